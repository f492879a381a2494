/*
 * Fills the Twitter fragment's URL field when tapped, preferring a "CopyIntent" string from the
 * hosting activity's intent and falling back to the clipboard item at CLIP_ITEM_INDEX. Only text
 * containing twitter.com is written.
 */
package app.instagram;

import android.content.ClipData;
import android.view.View;
import android.widget.EditText;

import java.util.Objects;

public class TwitterPasteListener implements View.OnClickListener {
    public final TwitterFragment fragment;

    public TwitterPasteListener(TwitterFragment twitterFragment) {
        this.fragment = twitterFragment;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(fragment);
        try {
            // Clearing first means a rejected source leaves the field empty instead of holding the
            // previous URL.
            fragment.urlInput.setText("");
            // A non-empty intent extra takes priority; if it lacks twitter.com, the clipboard is
            // not checked at all.
            String stringExtra = fragment.getActivity().getIntent().getStringExtra("CopyIntent");
            if (stringExtra == null || stringExtra.equals("")) {
                if (!fragment.clipboardManager.hasPrimaryClip()) {
                    return;
                }
                // Both branches apply the same twitter.com check to the clip item; this one only
                // differs in checking for a text/plain MIME type first.
                if (fragment.clipboardManager.getPrimaryClipDescription().hasMimeType("text/plain")) {
                    ClipData.Item itemAt = fragment.clipboardManager.getPrimaryClip().getItemAt(TwitterFragment.CLIP_ITEM_INDEX);
                    if (itemAt.getText().toString().contains("twitter.com")) {
                        fragment.urlInput.setText(itemAt.getText().toString());
                        return;
                    }
                    return;
                } else if (!fragment.clipboardManager.getPrimaryClip().getItemAt(TwitterFragment.CLIP_ITEM_INDEX).getText().toString().contains("twitter.com")) {
                    return;
                } else {
                    fragment.urlInput.setText(fragment.clipboardManager.getPrimaryClip().getItemAt(TwitterFragment.CLIP_ITEM_INDEX).getText().toString());
                    return;
                }
            } else if (stringExtra.contains("twitter.com")) {
                fragment.urlInput.setText(stringExtra);
            }
        } catch (Exception e) {
            // Failures, such as a clip item without text, are only printed and leave the field
            // empty.
            e.printStackTrace();
        }
    }
}
