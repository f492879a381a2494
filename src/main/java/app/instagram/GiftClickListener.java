/*
 * Launches PlayStoreActivity when tapped, building the intent with the fragment's host activity as
 * context and starting it through the fragment itself.
 */
package app.instagram;

import android.content.Intent;
import android.view.View;

import vide.xplayer.videoplayer.mediaplayer.fragment.MainVideoFragment;
import vide.xplayer.videoplayer.mediaplayer.moreapps.PlayStoreActivity;

/**
 * Gift icon of the video tab: opens the "more apps" screen (PlayStoreActivity).
 */
public class GiftClickListener implements View.OnClickListener {
    private final MainVideoFragment fragment;

    public GiftClickListener(MainVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), PlayStoreActivity.class));
    }
}
