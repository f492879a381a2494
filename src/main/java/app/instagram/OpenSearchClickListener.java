/*
 * Enters search mode in the host fragment by hiding the title, menu, gift and search-icon views
 * and showing the search bar. CloseSearchClickListener reverses each of these changes, so both
 * listeners must change the same set of views.
 */
package app.instagram;

import android.view.View;

import vide.xplayer.videoplayer.mediaplayer.fragment.MainVideoFragment;

public class OpenSearchClickListener implements View.OnClickListener {
    private final MainVideoFragment fragment;

    public OpenSearchClickListener(MainVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Hide normal title and icons
        fragment.titleText.setVisibility(View.GONE);
        fragment.menuLayout.setVisibility(View.GONE);
        fragment.giftLayout.setVisibility(View.GONE);
        fragment.searchFrame.setVisibility(View.GONE);

        // Show search bar
        fragment.searchLayout.setVisibility(View.VISIBLE);
    }
}
