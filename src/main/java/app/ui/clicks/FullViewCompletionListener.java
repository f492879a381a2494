/*
 * Completion listener for the full-view screen's media player. Its onCompletion body is empty, so
 * reaching the end of playback triggers nothing here.
 */
package app.ui.clicks;

import android.media.MediaPlayer;

import vide.xplayer.videoplayer.mediaplayer.activity.FullViewActivity;

public class FullViewCompletionListener implements MediaPlayer.OnCompletionListener {
    public FullViewCompletionListener(FullViewActivity activity) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }
}
