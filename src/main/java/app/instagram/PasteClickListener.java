/*
 * Sends a paste button tap to the Instagram fragment's pasteFromClipboard.
 */
package app.instagram;

import android.view.View;

public class PasteClickListener implements View.OnClickListener {
    public final InstagramWebFragment fragment;

    public PasteClickListener(InstagramWebFragment instagramFragment) {
        this.fragment = instagramFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.pasteFromClipboard();
    }
}
