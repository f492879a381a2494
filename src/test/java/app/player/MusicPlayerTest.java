/*
 * Exercises the music screens under Robolectric: the library list in MusicActivity with its mini
 * player, the full player MusicViewActivity with its sheets, and the favourites list in
 * FavoriteActivty, with MusicController as the shared way to open queues and read playback state.
 * Each test starts from MusicTestMedia.setUp(), which returns the MusicService, and registers
 * songs with MusicTestMedia.addSong before any screen queries them. Views are driven by clicks or
 * direct listener calls. After each action the main looper is idled, or advanced by a set time, so
 * that posted updates and progress ticks have run before the assertions.
 */
package app.player;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;

import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.player.helper.FavouriteDatabase;
import app.player.helper.MusicController;
import app.player.helper.SongQuery;
import app.player.model.Song;
import app.player.music.AlarmScanListener;
import app.player.music.NotificationScanListener;
import app.player.music.RingtoneScanListener;
import app.player.music.WriteSettingsHelper;
import app.ui.sheet.RingtoneSheet;
import app.ui.sheet.SongDetailsSheet;
import vide.xplayer.videoplayer.mediaplayer.musicplayer.activity.FavoriteActivty;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.musicplayer.activity.MusicActivity;
import vide.xplayer.videoplayer.mediaplayer.musicplayer.activity.MusicViewActivity;
import vide.xplayer.videoplayer.mediaplayer.musicplayer.service.MusicService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    /**
     * Returned by MusicTestMedia.setUp() for each test; tests read its playingQueue to check what
     * playback was given.
     */
    MusicService service;

    @Before
    public void setUp() throws Exception {
        testsupport.FileProviderCache.clear();
        // Makes AsyncTasks run inline on execute, so work started through them finishes before the
        // test goes on.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        service = MusicTestMedia.setUp();
    }

    /**
     * Starts the library screen and forces a 1080 by 1920 measure and layout on its list, because
     * a RecyclerView creates no rows until it is laid out. After that, getChildAt(i) returns the
     * rows in adapter order.
     */
    MusicActivity startLibrary() {
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.recycler_views);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    /**
     * Reads the text of a TextView under root; it throws if the id is missing or is not a
     * TextView.
     */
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

        // Tapping a row plays that song with the whole library as the queue, so the queue holds
        // both songs.
        row.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Beta", MusicController.getCurrentSong().title);
        assertEquals(2, service.playingQueue.size());
        assertTrue(MusicController.isPlaying());
        assertEquals(View.VISIBLE, activity.miniPlayerContainer.getVisibility());
        // Laying the list out again applies the pending adapter updates to the rows, so the
        // playing row shows its title in the accent colour.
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
        // Advancing the clock by 2600 ms lets the progress text refresh. 2600 ms is 2 whole
        // seconds, which gives the expected "(00:02 / 03:20)" prefix.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals("Alpha", text(mini, R.id.mini_player_title));
        assertTrue(text(mini, R.id.mini_player_play_conut), text(mini, R.id.mini_player_play_conut).startsWith("(00:02 / 03:20)"));

        mini.findViewById(R.id.mini_player_play_pause_button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(MusicController.isPlaying());
        // The icon is checked by the drawable resource it was created from, so pausing must switch
        // the button to g_play.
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

        // a fling to the left across the title plays the next song
        View root = ((android.view.ViewGroup) mini).getChildAt(0);
        long t = android.os.SystemClock.uptimeMillis();
        // The touch moves from x 150 to x 10 within 20 ms while y changes by only 2, a quick
        // horizontal move to the left across the mini player's first child.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 150, 30, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 90, 31, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 10, 32, 0));
        assertEquals("Beta", MusicController.getCurrentSong().title);

        mini.findViewById(R.id.frm_views).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicViewActivity.class.getName(), opened.getComponent().getClassName());

        // Closing the mini player empties the queue, stops playback and hides the container.
        // MusicController then reports a current song with id -1.
        mini.findViewById(R.id.img_close).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(service.playingQueue.isEmpty());
        assertEquals(-1L, MusicController.getCurrentSong().id);
        assertFalse(MusicController.isPlaying());
        assertEquals(View.GONE, activity.miniPlayerContainer.getVisibility());
    }

    /**
     * Builds the full player with the given intent and idles the looper so its setup posts have
     * run.
     */
    MusicViewActivity startPlayer(Intent intent) throws Exception {
        MusicViewActivity activity = Robolectric.buildActivity(MusicViewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Returns the resource id that the ImageView's current drawable was created from, as recorded
     * by Robolectric.
     */
    static int icon(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks a view by id, then idles the main looper so any handler work the click posted has
     * finished.
     */
    static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fullPlayerControlsPlaybackFavouriteAndShare() throws Exception {
        MusicTestMedia.addSong(1, "Alpha", "Ann", 3);
        String beta = MusicTestMedia.addSong(2, "Beta", "Bob", 3);
        MusicViewActivity activity = startPlayer(new Intent());
        List<Song> songs = SongQuery.getSongs(SongQuery.makeSongCursor(activity, null, null));
        // Opens the queue at index 0, so Alpha plays first; the 1100 ms advance lets the screen
        // bind the song and move the seek bar past 0.
        MusicController.openQueue(songs, 0, true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("Alpha", activity.titleView.getText().toString());
        assertEquals("Ann", activity.artistView.getText().toString());
        assertTrue(activity.seekBar.getProgress() > 0);

        click(activity, R.id.img_play_pos);
        assertFalse(MusicController.isPlaying());
        assertEquals(R.drawable.vplay, icon(activity.playPauseButton));
        click(activity, R.id.img_play_pos);
        assertTrue(MusicController.isPlaying());
        click(activity, R.id.img_next);
        assertEquals("Beta", MusicController.getCurrentSong().title);
        click(activity, R.id.img_prev);
        // Previous from Beta returns to Alpha and next goes back to Beta, so Beta, id 2, is
        // current for the favourite and share checks.
        click(activity, R.id.img_next);

        SeekBar seekBar = activity.seekBar;
        // Calling the listener with fromUser true at 60000 seeks the player. 60000 ms is one
        // minute, which the time label shows as 01:00.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 60000, true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(MusicController.getSongProgressMillis() >= 60000);
        assertTrue(activity.currentTimeView.getText().toString().contains("01:00 | 03:20"));

        FavouriteDatabase db = FavouriteDatabase.getInstance(activity);
        // The favourite button toggles: the first click adds song 2 and shows select_fav, the
        // second removes it.
        click(activity, R.id.img_fav);
        assertTrue(db.isFavourite(2));
        assertEquals(R.drawable.select_fav, icon(activity.favouriteButton));
        click(activity, R.id.img_fav);
        assertFalse(db.isFavourite(2));

        // Sharing sends the current song file through the app's FileProvider authority, so the
        // stream URI's path ends with the file name that addSong created.
        click(activity, R.id.img_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("vide.xplayer.videoplayer.mediaplayer.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("Beta.wav"));
        assertTrue(beta.endsWith("Music/Beta.wav"));
    }

    @Test
    public void playPauseBeforeTheServiceConnectsDoesNotCrash() throws Exception {
        MusicViewActivity activity = startPlayer(new Intent());
        // Clearing MusicController.service imitates a service that has not connected yet;
        // play/pause must then do nothing and not throw.
        MusicController.service = null;
        click(activity, R.id.img_play_pos);
        assertFalse(MusicController.isPlaying());
    }

    @Test
    public void closedPlayerReleasesItsReceiverAndBinding() throws Exception {
        ActivityController<MusicViewActivity> controller = Robolectric.buildActivity(MusicViewActivity.class, new Intent()).setup();
        ShadowLooper.idleMainLooper();
        MusicViewActivity activity = controller.get();
        assertTrue(activity.receiverRegistered);
        // Taking the activity through pause, stop and destroy must unbind every service connection
        // and unregister the receiver for the metachanged action.
        controller.pause().stop().destroy();
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertTrue(app.getBoundServiceConnections().isEmpty());
        assertTrue(app.getReceiversForIntent(new Intent("com.example.gramophone.metachanged")).isEmpty());
    }

    @Test
    public void favouritesKeepTheNewestHundred() throws Exception {
        MusicTestMedia.addSong(1, "Alpha", "Ann", 3);
        MusicViewActivity activity = startPlayer(new Intent());
        SQLiteDatabase db = FavouriteDatabase.getInstance(activity).getWritableDatabase();
        // 105 likes for songs 1000 to 1104 with time_played 0 to 104. Favouriting song 1 makes 106
        // rows, and only the newest 100 by time_played are kept. So the six oldest, songs 1000 to
        // 1005, are dropped: 1005 is gone, 1006 stays, and the new row for song 1 survives.
        for (int i = 0; i < 105; i++) {
            ContentValues values = new ContentValues();
            values.put("song_id", 1000 + i);
            values.put("time_played", i);
            db.insert("Like", null, values);
        }
        MusicController.openQueue(SongQuery.getSongs(SongQuery.makeSongCursor(activity, null, null)), 0, true);
        click(activity, R.id.img_fav);
        assertEquals(100, android.database.DatabaseUtils.queryNumEntries(db, "Like"));
        assertTrue(FavouriteDatabase.getInstance(activity).isFavourite(1));
        assertFalse(FavouriteDatabase.getInstance(activity).isFavourite(1005));
        assertTrue(FavouriteDatabase.getInstance(activity).isFavourite(1006));
    }

    /**
     * Every sheet here is shown under the tag "add_photo_dialog_fragment". This returns the view
     * of whichever sheet has that tag; a missing sheet makes it throw.
     */
    View sheetView(MusicViewActivity activity) {
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("add_photo_dialog_fragment");
        return sheet.getView();
    }

    @Test
    public void sheetsShowDetailsSetSoundsAndPickSongs() throws Exception {
        String alpha = MusicTestMedia.addSong(1, "Alpha", "Ann", 3);
        MusicTestMedia.addSong(2, "Beta", "Bob", 3);
        ActivityController<MusicViewActivity> player = Robolectric.buildActivity(MusicViewActivity.class, new Intent()).setup();
        MusicViewActivity activity = player.get();
        MusicController.openQueue(SongQuery.getSongs(SongQuery.makeSongCursor(activity, null, null)), 0, true);
        ShadowLooper.idleMainLooper();

        click(activity, R.id.img_info);
        View details = sheetView(activity);
        assertEquals("Alpha.wav", text(details, R.id.txt_name));
        assertEquals(alpha, text(details, R.id.txt_path));
        // Size, length, bitrate and sample rate are read from the file that addSong wrote for
        // Alpha.
        assertEquals("7.86KB", text(details, R.id.txt_size));
        assertEquals("03:20", text(details, R.id.txt_length));
        assertEquals("64 kb/s", text(details, R.id.txt_bitrate));
        assertEquals("8000 Hz", text(details, R.id.txt_hz));
        assertTrue(text(details, R.id.txt_format).startsWith("WAV"));
        // After the activity is recreated, the fragment manager restores the details sheet, and it
        // still shows Alpha.
        activity = player.recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Alpha.wav", text(sheetView(activity), R.id.txt_name));
        ((SongDetailsSheet) activity.getSupportFragmentManager().findFragmentByTag("add_photo_dialog_fragment")).dismiss();
        ShadowLooper.idleMainLooper();

        click(activity, R.id.img_edit);
        RingtoneSheet ringtones = (RingtoneSheet) activity.getSupportFragmentManager().findFragmentByTag("add_photo_dialog_fragment");
        android.app.AppOpsManager appOps = activity.getSystemService(android.app.AppOpsManager.class);
        // With WRITE_SETTINGS set to errored in AppOps, the ringtone option sends the user to the
        // system's manage-write-settings screen instead of setting the sound.
        shadowOf(appOps).setMode(android.app.AppOpsManager.OP_WRITE_SETTINGS, android.os.Process.myUid(), activity.getPackageName(), android.app.AppOpsManager.MODE_ERRORED);
        ringtones.ringtoneOption.performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(appOps).setMode(android.app.AppOpsManager.OP_WRITE_SETTINGS, android.os.Process.myUid(), activity.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        // Once the op is allowed, the option asks the media scanner for the song's path and shows
        // the success toast.
        ringtones.ringtoneOption.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(alpha));
        assertEquals("Set RingTone SuccessFull", ShadowToast.getTextOfLatestToast());
        Uri uri = Uri.parse("content://media/external/audio/media/1");
        // Each scan listener is invoked directly with the same media URI, and each must set its
        // own default: ringtone, alarm and notification.
        new RingtoneScanListener(new WriteSettingsHelper(), activity).onScanCompleted(alpha, uri);
        new AlarmScanListener(new WriteSettingsHelper(), activity).onScanCompleted(alpha, uri);
        new NotificationScanListener(new WriteSettingsHelper(), activity).onScanCompleted(alpha, uri);
        for (int type : new int[]{RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION}) {
            assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(activity, type));
        }

        // The drawer sheet lists the songs. Tapping the second row plays Beta, which shows that
        // picking from the sheet switches playback.
        click(activity, R.id.img_drawer);
        RecyclerView list = sheetView(activity).findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        assertEquals("Beta", text(list.getChildAt(1), R.id.title));
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Beta", MusicController.getCurrentSong().title);
        assertTrue(MusicController.isPlaying());
    }

    @Test
    public void favouritesListNewestFirstPlayAndClear() throws Exception {
        MusicTestMedia.addSong(1, "Alpha", "Ann", 3);
        MusicTestMedia.addSong(2, "Beta", "Bob", 3);
        SQLiteDatabase db = FavouriteDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // The rows are song id and time_played. Song 99 has no matching media, and the other two
        // are ordered with Alpha at 2000 newer than Beta at 1000.
        long[][] likes = {{1, 2000}, {99, 3000}, {2, 1000}};
        for (long[] like : likes) {
            ContentValues values = new ContentValues();
            values.put("song_id", like[0]);
            values.put("time_played", like[1]);
            db.insert("Like", null, values);
        }
        FavoriteActivty activity = Robolectric.buildActivity(FavoriteActivty.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only likes with a matching song are listed, newest first, so Alpha comes before Beta.
        // The like for 99 no longer counts as a favourite once the list has loaded.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Alpha", text(list.getChildAt(0), R.id.txt_titile));
        assertEquals("Beta", text(list.getChildAt(1), R.id.txt_titile));
        assertFalse(FavouriteDatabase.getInstance(activity).isFavourite(99));

        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Beta", MusicController.getCurrentSong().title);
        assertEquals(View.VISIBLE, activity.miniPlayerLayout.getVisibility());

        // Clearing the history deletes every Like row and shows the empty layout.
        click(activity, R.id.img_history_clear);
        assertEquals(View.VISIBLE, activity.noHistoryLayout.getVisibility());
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(db, "Like"));
    }

    @Test
    public void openingAnAudioUriPlaysIt() throws Exception {
        MusicTestMedia.addSong(1, "Alpha", "Ann", 3);
        MusicTestMedia.addSong(2, "Beta", "Bob", 3);
        // An ACTION_VIEW intent for media id 2 plays Beta directly. The activity then clears the
        // intent's data, so getData() returns null afterwards.
        MusicViewActivity activity = startPlayer(new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/audio/media/2")));
        assertEquals("Beta", MusicController.getCurrentSong().title);
        assertTrue(MusicController.isPlaying());
        assertEquals(null, activity.getIntent().getData());
    }
}
