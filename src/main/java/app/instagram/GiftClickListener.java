package app.instagram;

import android.content.Intent;
import android.view.View;

import vide.xplayer.videoplayer.mediaplayer.fragment.MainVideoFragment;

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
        Intent intent = new Intent();
        intent.setClassName(fragment.getActivity(), "vide.xplayer.videoplayer.mediaplayer.moreapps.PlayStoreActivity");
        fragment.startActivity(intent);
    }
}
