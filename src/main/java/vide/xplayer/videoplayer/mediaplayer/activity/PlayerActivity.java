/*
 * Plays one video from a list passed in the launching intent, and hands playback to a floating
 * window when the user leaves. onCreate decodes the "path" extra as a JSON list of VideoItem,
 * picks the entry at "position" and starts it through PlayerController. onPause saves the
 * position; if the video was playing and the activity is not finishing, it stores path and
 * position in UserPrefs and starts ServiceFloating. onResume stops that service and seeks back,
 * and onNewIntent takes the position from PlaybackState when the same path comes back. Back pauses
 * the video and may show the shared interstitial before leaving.
 */
package vide.xplayer.videoplayer.mediaplayer.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import app.model.VideoItem;
import app.prefs.SharedPrefsHelper;
import app.util.AppHelper;
import app.util.AppPrefs;
import app.util.PlayerController;
import app.util.UserPrefs;
import common.playback.PlaybackState;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.Service.ServiceFloating;

public class PlayerActivity extends AppCompatActivity implements PlayerController.PlayerCallback {

    /**
     * Index into videoList from the "position" extra; 0 when the extra is absent.
     */
    public int startPosition;
    public ArrayList<VideoItem> videoList = new ArrayList<>();
    public String videoPath;
    public PlayerController playerController;

    /**
     * Leaving needs a connection: offline, it shows AppHelper's no-internet dialog and stays.
     * Online with ads off, it leaves at once. With ads on, it follows the same interstitial steps
     * as MainActivity's back press, but ends with super.onBackPressed, which finishes this
     * activity, instead of opening ExitActivity.
     */
    @Override
    public void onBackPressed() {
        if (playerController != null) {
            if (playerController.videoView != null && playerController.videoView.isPlaying())
                playerController.videoView.pause();
        }
        if (AppHelper.isConnected(this)) {
            if (AppHelper.showAds) {
                SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(PlayerActivity.this);

                if (AppHelper.interstitialAd != null) {

                    if (AppHelper.interstitialAd != null && AppHelper.interstitialAd.isLoaded()) {

                        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {

                            AppHelper.interstitialLoading = true;
                            AppHelper.interstitialAd.show();
                        }else {

                            // Not at least STARTED: the activity leaves without showing the ad.
                            super.onBackPressed();
                        }
                        AppHelper.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                AppHelper.loadInterstitialAd(PlayerActivity.this);
                                AppHelper.interstitialLoading = false;

                                // Same "mytime" record in whole seconds as in MainActivity.
                                int myTime = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                        sharedPrefsHelper.putInt("mytime", myTime);
                                        // The qualified PlayerActivity.super reaches the
                                        // activity's own back handling from inside the anonymous
                                        // listener, not the listener's.
                                        PlayerActivity.super.onBackPressed();

                            }
                        });
                    } else {
                        AppHelper.loadInterstitialAd(this);
                        super.onBackPressed();
                    }


                } else {
                    AppHelper.loadInterstitialAd(this);
                    super.onBackPressed();
                }
            } else
                super.onBackPressed();
        } else
            AppHelper.showNoInternetDialog(this);

    }

    /**
     * The "path" extra must hold a Gson JSON array of VideoItem, and "position" must be a valid
     * index into it, or videoList.get fails.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        AppHelper.setTransparentStatusBar(this);
        AppPrefs.getInstance(this);
        startPosition = getIntent().getIntExtra("position", 0);
        String listJson = getIntent().getStringExtra("path");
        // The anonymous TypeToken subclass keeps the generic ArrayList<VideoItem> type, so Gson
        // builds VideoItem elements instead of maps.
        Type type = new TypeToken<ArrayList<VideoItem>>() {
        }.getType();
        videoList = new Gson().fromJson(listJson, type);
        VideoItem video = videoList.get(startPosition);
        videoPath = video.path;
        getSharedPreferences("USER PREFS", Context.MODE_PRIVATE).edit();
        playerController = new PlayerController(this);

        playerController.completionCallback = new Runnable() {

            @Override
            public void run() {
            }
        };

        // Set up player progress listener
        playerController.progressListener = new PlayerController.ProgressListener() {
            @Override
            public void onProgress(int position, int duration) {
            }
        };

        // Set up player error listener
        playerController.errorListener = new PlayerController.ErrorListener() {
            @Override
            public void onError(int type, int extra) {
                Toast.makeText(getApplicationContext(), "Vide player play error", Toast.LENGTH_SHORT).show();
            }
        };

        // Set up player state listener
        playerController.stateListener = new PlayerController.StateListener() {
        };

        // The listeners are assigned before these calls, so they are in place once playback
        // starts.
        playerController.setVideoPath(videoPath);
        playerController.startPlayback(videoPath);
        findViewById(R.id.app_video_previous).setVisibility(View.GONE);

    }

    /**
     * Stops orientation sensing, drops every pending handler message (null matches all of them)
     * and stops playback, so no queued callback reaches the controller after the activity is gone.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        if (playerController != null) {
            playerController.orientationListener.disable();
            playerController.handler.removeCallbacksAndMessages(null);
            playerController.videoView.stopPlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerController != null) {
            playerController.showControls(0);
            // Remember a running playback and its position so onResume can continue it
            if (playerController.status == PlayerController.STATUS_PLAYING) {
                // Records that playback was running, so onResume can continue it even when status
                // no longer reads STATUS_PLAYING.
                playerController.statusBeforePause = PlayerController.STATUS_PLAYING;
                playerController.videoView.pause();
                playerController.savedPosition = playerController.videoView.getCurrentPosition();
                // Leaving a playing video (not finishing) goes on in the floating player
                if (!isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this))) {
                    // Path and position are stored before startService runs.
                    new UserPrefs(this).editor.putString("video_path", videoPath).putInt("video_position", playerController.savedPosition).apply();
                    startService(new Intent(this, ServiceFloating.class));
                }
            }
        }
    }

    /**
     * Stops the floating player first. If status still reads STATUS_PLAYING, it seeks to
     * savedPosition; otherwise it continues only when statusBeforePause recorded playing, then
     * resets statusBeforePause to STATUS_IDLE so a later resume without a new pause does not start
     * playback. A savedPosition of 0 skips the seek.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (playerController != null) {
            stopService(new Intent(this, ServiceFloating.class));
            if (playerController.status == PlayerController.STATUS_PLAYING) {
                int position = playerController.savedPosition;
                if (position > 0) {
                    playerController.videoView.seekTo(position);
                }
            } else {
                if (playerController.statusBeforePause != PlayerController.STATUS_PLAYING) {
                    return;
                }
                int position = playerController.savedPosition;
                if (position > 0) {
                    playerController.videoView.seekTo(position);
                }
                playerController.statusBeforePause = PlayerController.STATUS_IDLE;
            }
            playerController.videoView.start();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Back from the floating player (double tap): go on where it was
        if (playerController != null && videoPath.equals(PlaybackState.videoPath)) {
            playerController.savedPosition = PlaybackState.playbackPosition;
        }
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {

    }
}
