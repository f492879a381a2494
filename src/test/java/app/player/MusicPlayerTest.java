package app.player;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import app.player.helper.MusicController;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.musicplayer.activity.MusicActivity;
import vide.xplayer.videoplayer.mediaplayer.musicplayer.activity.MusicViewActivity;
import vide.xplayer.videoplayer.mediaplayer.musicplayer.fragment.PlayerFragment;
import vide.xplayer.videoplayer.mediaplayer.musicplayer.service.MusicService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicPlayerTest {
    MusicService service;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        service = MusicTestMedia.setUp();
    }

    MusicActivity startLibrary() {
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.recycler_views);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void libraryListsSongsAndTapPlaysFromThere() throws Exception {
        MusicTestMedia.addSong(1, "Alpha", "Ann", 3);
        MusicTestMedia.addSong(2, "Beta", "Bob", 3);
        MusicActivity activity = startLibrary();
        RecyclerView list = activity.findViewById(R.id.recycler_views);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(1);
        assertEquals("Beta", text(row, R.id.txt_titile));
        assertEquals("Bob", text(row, R.id.txt_lenth));
        assertEquals("03:20", text(row, R.id.txt_views_time));
        assertEquals(View.GONE, activity.findViewById(R.id.linear_data_not_found).getVisibility());

        row.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Beta", MusicController.getCurrentSong().title);
        assertEquals(2, service.playingQueue.size());
        assertTrue(MusicController.isPlaying());
        assertEquals(View.VISIBLE, activity.miniPlayerContainer.getVisibility());
        list.layout(0, 0, 1080, 1920);
        int accent = activity.getResources().getColor(R.color.colorAccent);
        assertEquals(accent, ((TextView) list.getChildAt(1).findViewById(R.id.txt_titile)).getCurrentTextColor());
    }

    @Test
    public void libraryWithoutSongsShowsEmptyView() {
        MusicActivity activity = startLibrary();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_data_not_found).getVisibility());
        assertEquals(View.GONE, activity.miniPlayerContainer.getVisibility());
    }

    @Test
    public void miniPlayerFollowsPlayback() throws Exception {
        MusicTestMedia.addSong(1, "Alpha", "Ann", 3);
        MusicTestMedia.addSong(2, "Beta", "Bob", 3);
        MusicActivity activity = startLibrary();
        RecyclerView list = activity.findViewById(R.id.recycler_views);
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        View mini = activity.findViewById(R.id.frame_layout_Mini_player);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals("Alpha", text(mini, R.id.mini_player_title));
        assertTrue(text(mini, R.id.mini_player_play_conut), text(mini, R.id.mini_player_play_conut).startsWith("(00:02 / 03:20)"));

        mini.findViewById(R.id.mini_player_play_pause_button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(MusicController.isPlaying());
        assertEquals(R.drawable.g_play, shadowOf(((android.widget.ImageView) mini.findViewById(R.id.mini_player_play_pause_button)).getDrawable()).getCreatedFromResId());
        mini.findViewById(R.id.mini_player_play_pause_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(MusicController.isPlaying());

        mini.findViewById(R.id.mini_player_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Beta", text(mini, R.id.mini_player_title));
        mini.findViewById(R.id.mini_player_prev).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Alpha", MusicController.getCurrentSong().title);

        // a fling to the left plays the next song
        PlayerFragment.SwipeGestureListener swipe = new PlayerFragment.SwipeGestureListener(activity);
        long t = android.os.SystemClock.uptimeMillis();
        View root = mini.findViewById(R.id.frm_views);
        swipe.onTouch(root, android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 600, 50, 0));
        swipe.onTouch(root, android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 400, 52, 0));
        swipe.onTouch(root, android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 100, 55, 0));
        assertEquals("Beta", MusicController.getCurrentSong().title);

        mini.findViewById(R.id.frm_views).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicViewActivity.class.getName(), opened.getComponent().getClassName());

        mini.findViewById(R.id.img_close).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(service.playingQueue.isEmpty());
        assertEquals(-1L, MusicController.getCurrentSong().id);
        assertFalse(MusicController.isPlaying());
        assertEquals(View.GONE, activity.miniPlayerContainer.getVisibility());
    }
}
