package app.ui.clicks;

import com.universalvideoview.UniversalVideoView;

import vide.xplayer.videoplayer.mediaplayer.activity.FullViewActivity;

public class FullViewCallbackListener implements UniversalVideoView.h {
    private final FullViewActivity activity;

    /**
     * Only stores the activity. No callback is overridden here.
     */
    public FullViewCallbackListener(FullViewActivity activity) {
        this.activity = activity;
    }
}
