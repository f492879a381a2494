/*
 * Plays the saved video in a small non-focusable window drawn over other apps, using the path and
 * start position kept in UserPrefs. onCreate builds the VideoView, adds it to the WindowManager
 * and attaches a touch listener. A single touch starts a drag of the window. A double tap hands
 * the current path and position to PlaybackState and opens PlayerActivity. onDestroy publishes the
 * same two values, removes the window and sends a broadcast with a fixed action so other
 * components can react to the window closing.
 */
package vide.xplayer.videoplayer.mediaplayer.Service;

import common.playback.PlaybackState;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import app.util.UserPrefs;

import vide.xplayer.videoplayer.mediaplayer.activity.PlayerActivity;

public class ServiceFloating extends Service {
    public WindowManager windowManager;
    public VideoView videoView;
    /**
     * Time of the last touch-down that was not a double tap; a later ACTION_DOWN within 300 ms of
     * it counts as a double tap.
     */
    public long lastTapTime;
    public UserPrefs store;

    /**
     * Returning null means the service cannot be bound and runs only while started.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        this.store = new UserPrefs(getApplication());
        this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        this.videoView = new VideoView(this);
        this.videoView.setVideoURI(Uri.parse(this.store.getVideoPath()));
        // A stored position of 0 or less means play from the beginning, so no seek is issued.
        if (store.prefs.getInt("video_position", 0) > 0) {
            videoView.seekTo(store.prefs.getInt("video_position", 0));
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                // The "language" preference picks a track index, defaulting to 2. The bounds check
                // skips selection when the media has too few tracks, e.g. index 2 when only tracks
                // 0 and 1 exist.
                int track = store.prefs.getInt("language", 2);
                if (track < mp.getTrackInfo().length) {
                    mp.selectTrack(track);
                }
                videoView.start();
            }
        });
        final android.view.WindowManager.LayoutParams params;
        // Android O and later require TYPE_APPLICATION_OVERLAY for windows over other apps, while
        // older releases use TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input with the app
        // underneath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
        }
        // Top-left gravity makes params.x and params.y plain pixel offsets from the screen's
        // top-left corner, which the drag code adds to.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;
        this.windowManager.addView(this.videoView, params);
        try {
            // Double tap reopens the player, otherwise the floating view is dragged
            this.videoView.setOnTouchListener(new View.OnTouchListener() {
                private int initialX = params.x;
                private int initialY = params.y;
                private float startRawX;
                private float startRawY;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        long currentTime = System.currentTimeMillis();
                        // Touch-downs at 1000 ms and 1250 ms are 250 ms apart, within the 300 ms
                        // limit, so the second one reopens the full player. stopSelf leads to
                        // onDestroy, which writes PlaybackState again and removes the window.
                        if (currentTime - lastTapTime <= 300) {
                            stopSelf();
                            PlaybackState.videoPath = store.getVideoPath();
                            PlaybackState.playbackPosition = videoView.getCurrentPosition();
                            Intent intent = new Intent(getApplicationContext(), PlayerActivity.class);
                            // NEW_TASK is needed to start an activity from a service context.
                            // SINGLE_TOP and REORDER_TO_FRONT bring an existing PlayerActivity
                            // forward instead of stacking another one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            getApplicationContext().startActivity(intent);
                        } else {
                            lastTapTime = currentTime;
                            // The window and finger positions at touch-down are the anchors every
                            // following move is measured from.
                            this.initialX = params.x;
                            this.initialY = params.y;
                            this.startRawX = event.getRawX();
                            this.startRawY = event.getRawY();
                        }
                        return true;
                    } else if (action != MotionEvent.ACTION_UP && action == MotionEvent.ACTION_MOVE) {
                        // The new offset is the anchor plus the raw finger travel: with the window
                        // at x 0 and the finger at rawX 100, a move to rawX 160 places the window
                        // at x 60.
                        params.x = this.initialX + ((int) (event.getRawX() - this.startRawX));
                        params.y = this.initialY + ((int) (event.getRawY() - this.startRawY));
                        windowManager.updateViewLayout(videoView, params);
                        return true;
                    }
                    // Every other action is consumed as well, so the VideoView never handles
                    // touches of its own.
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        // Publishing path and position here keeps PlaybackState current however the service stops,
        // not only after a double tap.
        PlaybackState.videoPath = this.store.getVideoPath();
        PlaybackState.playbackPosition = this.videoView.getCurrentPosition();
        if (this.videoView != null) {
            this.windowManager.removeView(this.videoView);
        }
        Intent goBack = new Intent();
        goBack.setAction("com.journaldev.broadcastreceiver.SOME_ACTION");
        sendBroadcast(goBack);
        super.onDestroy();
    }
}
