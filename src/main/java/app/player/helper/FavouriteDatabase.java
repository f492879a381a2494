/*
 * Stores favourite song ids in SQLite through one shared helper. getInstance creates it lazily,
 * isFavourite checks for any row with the id and removeFavourite deletes every row with it.
 */
package app.player.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourite songs: table "Like" with one row (song_id, time_played) per favourite.
 */
public class FavouriteDatabase extends SQLiteOpenHelper {
    public static FavouriteDatabase instance;

    public FavouriteDatabase(Context context) {
        super(context, "favourites.db", null, 1);
    }

    public static synchronized FavouriteDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the shared helper from holding on to an activity.
            instance = new FavouriteDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"Like\" (song_id INTEGER NOT NULL, time_played INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isFavourite(long songId) {
        Cursor cursor = getReadableDatabase().query("Like", new String[]{"song_id"}, "song_id=?",
                new String[]{String.valueOf(songId)}, null, null, null);
        try {
            // True when at least one row matches, so duplicate rows for an id still count as one
            // favourite.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void removeFavourite(long songId) {
        // Deletes all rows for the id, duplicates included. An id with no rows changes nothing.
        getWritableDatabase().delete("Like", "song_id=?", new String[]{String.valueOf(songId)});
    }
}
