/*
 * Robolectric tests of the video player. Setup builds PlayerActivity from an intent holding a JSON
 * list of two VideoItems and index 1, and each test then drives the activity's lifecycle through
 * the controller and checks the VideoView's shadow. The first test leaves overlay permission
 * ungranted, so leaving starts no service. The second grants it: pausing hands the path and
 * position to ServiceFloating through the "USER PREFS" preferences, and a double tap on the
 * floating view reopens PlayerActivity at the position kept in PlaybackState.
 */
package videolibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.model.VideoItem;
import common.playback.PlaybackState;
import vide.xplayer.videoplayer.mediaplayer.Service.ServiceFloating;
import vide.xplayer.videoplayer.mediaplayer.activity.PlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    Application app;
    ActivityController<PlayerActivity> controller;
    PlayerActivity player;
    ShadowVideoView video;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // Index 1 selects b.mp4, so the tests can tell a chosen item from a default first item.
        Intent intent = new Intent(app, PlayerActivity.class)
                .putExtra("path", new com.google.gson.Gson().toJson(Arrays.asList(
                        new VideoItem("/sdcard/Movies/a.mp4", "a.mp4", "1000", "1x1", 1, "d"),
                        new VideoItem("/sdcard/Movies/b.mp4", "b.mp4", "1000", "1x1", 1, "d"))))
                .putExtra("position", 1);
        // setup() runs create, start and resume, so playback has already begun when each test
        // starts.
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        player = controller.get();
        video = shadowOf(player.playerController.videoView);
    }

    @Test
    public void playsTheChosenVideoPausesOnLeaveResumesWhereItWasAndBackCloses() {
        assertEquals("/sdcard/Movies/b.mp4", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        player.playerController.videoView.seekTo(4000);

        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(4000, player.playerController.savedPosition);
        assertNull(shadowOf(app).getNextStartedService());
        // Moving to 0 while paused proves that resume seeks to the saved 4000 rather than keeping
        // the view's own position.
        player.playerController.videoView.seekTo(0);
        controller.resume();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(4000, player.playerController.videoView.getCurrentPosition());

        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void leavingGoesOnInTheFloatingPlayerAndDoubleTapReturnsAtItsPosition() {
        ShadowSettings.setCanDrawOverlays(true);
        player.playerController.videoView.seekTo(4000);
        controller.pause();
        SharedPreferences prefs = app.getSharedPreferences("USER PREFS", Context.MODE_PRIVATE);
        assertEquals("/sdcard/Movies/b.mp4", prefs.getString("video_path", null));
        assertEquals(4000, prefs.getInt("video_position", 0));
        assertEquals(ServiceFloating.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ServiceFloating floating = Robolectric.buildService(ServiceFloating.class).create().get();
        assertEquals("/sdcard/Movies/b.mp4", shadowOf(floating.videoView).getVideoURIString());
        assertEquals(4000, floating.videoView.getCurrentPosition());
        floating.videoView.seekTo(9000);
        // Runs the main looper's tasks that fall due within ten seconds, so whatever the service
        // posted has run before the taps.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        tap(floating);
        // One tap alone must not reopen the player; only the second one does.
        assertNull(shadowOf(app).getNextStartedActivity());
        tap(floating);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(9000, PlaybackState.playbackPosition);

        // The same activity gets the returned intent and must continue at 9000, not at the 4000 it
        // saved earlier.
        controller.newIntent(back).resume();
        assertEquals(9000, player.playerController.videoView.getCurrentPosition());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    private static void tap(ServiceFloating floating) {
        long now = SystemClock.uptimeMillis();
        // Sends only a down event, with equal down and event times; two of these make the double
        // tap.
        floating.videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }
}
