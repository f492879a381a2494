/*
 * Copies the clipboard's first text item into the link field. It does nothing when there is no
 * clip or the first item's text is null or empty, which also covers the empty clip that getVideo
 * leaves behind.
 */
package app.download.ui;

import android.content.ClipData;
import android.view.View;

public class PasteClickListener implements View.OnClickListener {

    public final UrlInputFragment fragment;

    public PasteClickListener(UrlInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        ClipData data = fragment.clipboard.getPrimaryClip();
        if(data == null) return;

        ClipData.Item item = data.getItemAt(0);
        if(item.getText() == null ||
                item.getText().toString().equals(""))
            return;

        fragment.linkInput.getEditText()
                .setText(item.getText().toString());
    }
}
