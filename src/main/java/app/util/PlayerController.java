/*
 * Wraps one activity's VideoView and a MediaController for it. The constructor finds the view,
 * ties the controls to it and installs completion and error listeners. Those listeners update
 * status and forward to the optional callbacks. setVideoPath loads a source, and startPlayback
 * starts it, marks it playing and restarts a once-a-second progress ticker on the main looper.
 * Every status change goes through setStatus, which also tells the activity whether it is now
 * playing when the activity implements PlayerCallback.
 */
package app.util;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.OrientationEventListener;
import android.widget.MediaController;
import android.widget.VideoView;

import vide.xplayer.videoplayer.mediaplayer.R;

/**
 * The app's video player controller: plays one file on the platform VideoView of the layout
 * (id videoView), with the platform MediaController as its controls.
 */
public class PlayerController {
    /**
     * Values kept in status: -1 after a player error, 0 before anything starts, 2 after
     * startPlayback, 4 once the video ends.
     */
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PLAYING = 2;
    public static final int STATUS_COMPLETED = 4;

    /**
     * Implemented by the hosting activity, never registered; setStatus finds it with instanceof
     * and passes true only for STATUS_PLAYING.
     */
    public interface PlayerCallback {
        void onPlayStateChanged(boolean isPlaying);
    }

    /**
     * Receives VideoView's current position and duration, both in milliseconds, from
     * progressTicker.
     */
    public interface ProgressListener {
        void onProgress(int position, int duration);
    }

    /**
     * Gets MediaPlayer's what and extra codes unchanged.
     */
    public interface ErrorListener {
        void onError(int type, int extra);
    }

    public interface StateListener {
    }

    public final Activity activity;
    public final VideoView videoView;
    public final MediaController mediaController;
    /**
     * A main-looper handler, so the ticker runs on the UI thread, where VideoView may be read.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public OrientationEventListener orientationListener;
    public Runnable completionCallback;
    public ProgressListener progressListener;
    public ErrorListener errorListener;
    public StateListener stateListener;
    public int status = STATUS_IDLE;
    public int statusBeforePause;
    public int savedPosition;

    /** Reports the position once a second while playing. */
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // While paused or stopped the report is skipped but the ticker still reposts, so
            // reports resume on their own once playback continues.
            if (progressListener != null && videoView.isPlaying()) {
                progressListener.onProgress(videoView.getCurrentPosition(), videoView.getDuration());
            }
            // Reposting from inside run keeps the chain going until its callbacks are removed.
            handler.postDelayed(this, 1000);
        }
    };

    public PlayerController(Activity activity) {
        this.activity = activity;
        this.videoView = activity.findViewById(R.id.videoView);
        this.mediaController = new MediaController(activity);
        // The controls need both the player they drive and the view they float above;
        // setMediaController lets the VideoView show them on touch.
        mediaController.setMediaPlayer(videoView);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // Rotation itself is left to the system (the activity handles configChanges).
        orientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
            }
        };
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Status is set before completionCallback runs, so the callback sees
                // STATUS_COMPLETED and the activity has already been told playback stopped.
                setStatus(STATUS_COMPLETED);
                if (completionCallback != null) {
                    completionCallback.run();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setStatus(STATUS_ERROR);
                if (errorListener != null) {
                    errorListener.onError(what, extra);
                }
                // Returning true marks the error handled, so VideoView shows no error dialog of
                // its own and does not go on to its completion listener.
                return true;
            }
        });
    }

    public void setVideoPath(String path) {
        // Only loads the source; nothing plays until startPlayback.
        videoView.setVideoPath(path);
    }

    public void startPlayback(String path) {
        videoView.requestFocus();
        videoView.start();
        setStatus(STATUS_PLAYING);
        // Removing before posting leaves one ticker chain even if startPlayback is called again,
        // and the first report runs at once rather than a second later.
        handler.removeCallbacks(progressTicker);
        handler.post(progressTicker);
    }

    /** Shows the controls for timeout ms; 0 keeps them until hidden. */
    public void showControls(int timeout) {
        // The controls are shown in a window anchored to the view, so they are skipped until the
        // view is attached to a window.
        if (videoView.getWindowToken() != null) {
            mediaController.show(timeout);
        }
    }

    private void setStatus(int newStatus) {
        // Stored before the callback, so the activity reads the new value.
        status = newStatus;
        if (activity instanceof PlayerCallback) {
            ((PlayerCallback) activity).onPlayStateChanged(newStatus == STATUS_PLAYING);
        }
    }
}
