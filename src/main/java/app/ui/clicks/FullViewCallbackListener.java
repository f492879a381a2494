/*
 * Receives start and pause events from the UniversalVideoView on the full-view screen. Both hooks
 * return at once, so registering this callback leaves playback and the activity as they were.
 */
package app.ui.clicks;

import android.media.MediaPlayer;

import com.universalvideoview.UniversalVideoView;

import vide.xplayer.videoplayer.mediaplayer.activity.FullViewActivity;

public class FullViewCallbackListener implements UniversalVideoView.VideoViewCallback {
    private final FullViewActivity activity;

    /**
     * Only stores the activity. The callbacks do nothing.
     */
    public FullViewCallbackListener(FullViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {
    }
}
