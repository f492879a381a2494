package app.player.helper;

import android.view.View;

/**
 * Pauses when playing and plays otherwise. The icon follows from the play-state broadcast.
 */
public class PlayPauseClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        if (MusicController.service == null) {
            return;
        }
        if (MusicController.isPlaying()) {
            MusicController.service.pause();
        } else {
            MusicController.service.play();
        }
    }
}
