/*
 * Fills the fragment's urlInput from the activity's CopyIntent extra or, when that is empty or
 * missing, from the first clipboard item. The text is used only if it contains instagram.com;
 * otherwise the field is left empty.
 */
package app.instagram;

import android.content.ClipData;
import android.view.View;

import java.util.Objects;

public class InstagramUrlPasteListener implements View.OnClickListener {
    public final InstagramUrlFragment fragment;

    public InstagramUrlPasteListener(InstagramUrlFragment frag) {
        this.fragment = frag;
    }

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(fragment);
        try {
            // Clearing first means any path that returns without a match leaves the field empty.
            fragment.urlInput.setText("");
            // A non-empty extra takes precedence over the clipboard; a missing extra counts as
            // empty.
            String copiedText = fragment.getActivity().getIntent().getStringExtra("CopyIntent");
            if (copiedText == null || copiedText.equals("")) {
                if (!fragment.clipboard.hasPrimaryClip()) {
                    return;
                }
                if (fragment.clipboard.getPrimaryClipDescription().hasMimeType("text/plain")) {
                    ClipData.Item currentPrimaryItem = fragment.clipboard.getPrimaryClip().getItemAt(InstagramUrlFragment.CLIP_ITEM_INDEX);
                    if (currentPrimaryItem.getText().toString().contains("instagram.com")) {
                        fragment.urlInput.setText(currentPrimaryItem.getText().toString());
                        return;
                    }
                    return;
                } else if (!fragment.clipboard.getPrimaryClip().getItemAt(InstagramUrlFragment.CLIP_ITEM_INDEX).getText().toString().contains("instagram.com")) {
                    return;
                } else {
                    fragment.urlInput.setText(fragment.clipboard.getPrimaryClip().getItemAt(InstagramUrlFragment.CLIP_ITEM_INDEX).getText().toString());
                    return;
                }
            } else if (copiedText.contains("instagram.com")) {
                fragment.urlInput.setText(copiedText);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
