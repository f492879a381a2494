/*
 * Supplies the device's music to the tests: they call setUp first, which empties the shared ROWS
 * list, resets the static singletons, registers this provider under the "media" authority and
 * binds a created MusicService; then they call addSong for each song. addSong writes a real WAV
 * file, gives its duration to the shadowed media player and appends a cursor row. query later
 * serves ROWS to whatever code asks the provider, optionally narrowed to one id.
 */
package app.player;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.player.helper.FavouriteDatabase;
import app.player.helper.MusicController;
import app.player.helper.SongQuery;

import vide.xplayer.videoplayer.mediaplayer.musicplayer.service.MusicService;

import static org.robolectric.Shadows.shadowOf;

/** The device's music for the tests: a "media" provider with a few songs, and the bound service. */
public class MusicTestMedia extends ContentProvider {
    /**
     * Static, so the provider instance Robolectric creates and the static helpers share one list;
     * each row must match SongQuery.PROJECTION in length and order, since query adds the rows to a
     * cursor built on those columns.
     */
    public static final List<Object[]> ROWS = new ArrayList<>();

    /** Adds a song whose file is a one-second WAV in external storage, playable by the shadowed player. */
    public static String addSong(long id, String title, String artist, long albumId) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Music/" + title + ".wav");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav(8000));
        }
        // Registers a duration of 200000 ms and no preparation delay for this path with
        // ShadowMediaPlayer, so the shadowed player can prepare it; the same 200000 goes into the
        // cursor row below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(200000, 0));
        ROWS.add(new Object[]{id, title, (int) id, 2020, 200000L, file.getAbsolutePath(), 1L, albumId, "Album", 7L, artist});
        return file.getAbsolutePath();
    }

    /** Registers the provider and binds every activity to a created MusicService. */
    public static MusicService setUp() {
        // Songs added before setUp are dropped here, so addSong calls must come after it.
        ROWS.clear();
        MusicController.service = null;
        FavouriteDatabase.instance = null;
        // Under the "media" authority, queries the app sends to the platform's media store reach
        // this provider.
        Robolectric.setupContentProvider(MusicTestMedia.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        // From here on, bindService for the MusicService component receives this service's binder,
        // so the app and the test share one service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
        return service;
    }

    /**
     * Builds a standard 44-byte WAV header followed by 8-bit mono PCM samples at 8000 Hz, so 8000
     * samples play for one second.
     */
    static byte[] wav(int samples) {
        byte[] b = new byte[44 + samples];
        String[] tags = {"RIFF", "WAVE", "fmt ", "data"};
        int[] at = {0, 8, 12, 36};
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) b[at[i] + j] = (byte) tags[i].charAt(j);
        }
        // Each triple is offset, value and byte count, written little-endian: RIFF size 36 +
        // samples, fmt chunk size 16, format 1 (PCM), 1 channel, 8000 Hz, 8000 bytes per second,
        // block align 1, 8 bits per sample, then the data size. For 8000 samples the RIFF size is
        // 8036.
        int[][] ints = {{4, 36 + samples, 4}, {16, 16, 4}, {20, 1, 2}, {22, 1, 2}, {24, 8000, 4}, {28, 8000, 4}, {32, 1, 2}, {34, 8, 2}, {40, samples, 4}};
        for (int[] v : ints) {
            for (int j = 0; j < v[2]; j++) b[v[0] + j] = (byte) (v[1] >> (8 * j));
        }
        // In unsigned 8-bit PCM, 128 is the midpoint, so the data is silence.
        for (int i = 44; i < b.length; i++) b[i] = (byte) 128;
        return b;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(SongQuery.PROJECTION);
        for (Object[] row : ROWS) {
            // Only a selection ending in " AND _id=?" together with arguments narrows the result;
            // args[0] is then compared with the row's first value as text, so args {"3"} returns
            // just the song added with id 3. projection and sortOrder are ignored.
            boolean byId = args != null && selection.endsWith(" AND _id=?");
            if (!byId || String.valueOf(row[0]).equals(args[0])) cursor.addRow(row);
        }
        return cursor;
    }

    /**
     * Nothing to prepare on create; the write methods change no rows.
     */
    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
