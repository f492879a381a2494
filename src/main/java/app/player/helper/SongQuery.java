/*
 * Builds MediaStore cursors over the external audio table and turns them into Song lists. The
 * cursor methods add the caller's filter to the fixed music filter and run the query, and getSongs
 * then walks the result and closes it.
 */
package app.player.helper;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import app.player.model.Song;

/**
 * MediaStore audio queries. The columns are read by position, in the order of {@link #PROJECTION}.
 */
public class SongQuery {
    /**
     * getSongs reads by index, with 0 as the id through 10 as the artist name, so inserting or
     * reordering an entry shifts every later read.
     */
    public static final String[] PROJECTION = {
            MediaStore.Audio.AudioColumns._ID,
            MediaStore.Audio.AudioColumns.TITLE,
            MediaStore.Audio.AudioColumns.TRACK,
            MediaStore.Audio.AudioColumns.YEAR,
            MediaStore.Audio.AudioColumns.DURATION,
            MediaStore.Audio.AudioColumns.DATA,
            MediaStore.Audio.AudioColumns.DATE_MODIFIED,
            MediaStore.Audio.AudioColumns.ALBUM_ID,
            MediaStore.Audio.AudioColumns.ALBUM,
            MediaStore.Audio.AudioColumns.ARTIST_ID,
            MediaStore.Audio.AudioColumns.ARTIST
    };
    /**
     * Every query keeps only rows flagged as music that have a non-empty title.
     */
    public static final String BASE_SELECTION =
            MediaStore.Audio.AudioColumns.IS_MUSIC + "=1 AND " + MediaStore.Audio.AudioColumns.TITLE + " != ''";

    /** Reads and closes the cursor; a null cursor gives an empty list. */
    public static List<Song> getSongs(Cursor cursor) {
        List<Song> songs = new ArrayList<>();
        // moveToFirst is false for an empty result, so no rows gives an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                songs.add(new Song(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3),
                        cursor.getLong(4), cursor.getString(5), cursor.getLong(6), cursor.getLong(7),
                        cursor.getString(8), cursor.getLong(9), cursor.getString(10)));
            } while (cursor.moveToNext());
        }
        // The cursor is closed even when it had no rows, so callers must not reuse it.
        if (cursor != null) {
            cursor.close();
        }
        return songs;
    }

    public static Cursor makeSongCursor(Context context, String selection, String[] selectionArgs) {
        return makeSortedSongCursor(context, selection, selectionArgs, MediaStore.Audio.Media.TITLE_KEY);
    }

    /** The music rows that also match selection; null when the query is refused. */
    public static Cursor makeSortedSongCursor(Context context, String selection, String[] selectionArgs, String sortOrder) {
        // A null or blank selection adds nothing; otherwise "album_id=?" becomes "is_music=1 AND
        // title != '' AND album_id=?".
        String where = selection != null && !selection.trim().isEmpty()
                ? BASE_SELECTION + " AND " + selection : BASE_SELECTION;
        try {
            return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, where, selectionArgs, sortOrder);
        } catch (SecurityException e) {
            // A refused read permission gives null, which getSongs turns into an empty list.
            return null;
        }
    }
}
