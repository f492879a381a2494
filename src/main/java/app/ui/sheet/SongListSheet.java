/*
 * Lists the device's music in a bottom sheet. onCreateView sets up the RecyclerView, creates the
 * pick listener and starts LoadSongsTask. The task queries MediaStore off the main thread and
 * builds one Song per row. onPostExecute then either installs a RecentAdapter or shows the
 * empty-text view. onViewCreated adds SongListLayoutListener so the sheet opens fully and
 * dismisses on collapse.
 */
package app.ui.sheet;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.player.adapter.RecentAdapter;
import app.player.model.Song;

import java.util.ArrayList;
import java.util.List;

import vide.xplayer.videoplayer.mediaplayer.R;

public class SongListSheet extends BottomSheetDialogFragment {

    public RecyclerView recyclerView;
    public TextView emptyText;
    public RecentAdapter adapter;
    public RecentAdapter.RecentSelectionListener songPickListener;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        View view = inflater.inflate(R.layout.recent_all_song, container, false);
        this.recyclerView = view.findViewById(R.id.recycler_view);
        this.emptyText = view.findViewById(R.id.txt_empty);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The pick listener must exist before the task starts, because onPostExecute hands it to
        // the adapter.
        this.songPickListener = new SongPickListener(this);
        // The list loads each time the view is created; results reach the views later, on the main
        // thread.
        new LoadSongsTask().execute();
        return view;
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }


    @Override
    public void onResume() {

        super.onResume();

    }


    @Override
    public void onViewCreated(
            View view,
            @Nullable Bundle savedInstanceState
    ) {

        super.onViewCreated(
                view,
                savedInstanceState
        );


        view.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new SongListLayoutListener(this)
                );
    }

    public class LoadSongsTask extends AsyncTask<Void, Void, List<Song>> {

        /**
         * Column order matters: doInBackground reads by index 0 to 10, so adding or reordering a
         * column here shifts every read below.
         */
        public final String[] projection = {
                BaseColumns._ID,
                MediaStore.Audio.AudioColumns.TITLE,
                MediaStore.Audio.AudioColumns.TRACK,
                MediaStore.Audio.AudioColumns.YEAR,
                MediaStore.Audio.AudioColumns.DURATION,
                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.DATE_MODIFIED,
                MediaStore.Audio.AudioColumns.ALBUM_ID,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.ARTIST_ID,
                MediaStore.Audio.AudioColumns.ARTIST,
        };


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected List<Song> doInBackground(Void... param) {
            // Run query
            Context context = SongListSheet.this.getActivity();
            // A sheet dismissed before the task ran has no activity left to query with.
            if (context == null) {
                return null;
            }
            Cursor cursor = null;
            try {
                // Selects only rows flagged as music with a non-empty title, sorted by the media
                // store's title key.
                cursor = context.getContentResolver().query(

                        /*  Uri Of Table */
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        /* SELECT (SQL STATEMENT) */
                        projection,
                        // WHERE (SQL SELECTION)
                        MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.TITLE + " != ''",

                        null,

                        // SORT ORDER (SQL ORDER BY)
                        MediaStore.Audio.Media.TITLE_KEY
                );
            } catch (SecurityException e) {

            }


            // A SecurityException, for example without permission to read storage, leaves the
            // cursor null, so an empty list is returned and the empty text is shown.
            ArrayList<Song> result = new ArrayList<Song>();

            // moveToFirst is false for an empty result, so the do-while body runs only when at
            // least one row exists.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(0);
                    String name = cursor.getString(1);
                    int trackNumber = cursor.getInt(2);
                    int year = cursor.getInt(3);
                    long duration = cursor.getLong(4);
                    String data = cursor.getString(5);
                    long dateModified = cursor.getLong(6);
                    long albumId = cursor.getLong(7);
                    String albumName = cursor.getString(8);
                    long artistId = cursor.getLong(9);
                    String artistName = cursor.getString(10);
                    result.add(new Song(id, name, trackNumber, year, duration, data, dateModified, albumId, albumName, artistId, artistName));
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }

            return result;
        }

        @Override
        protected void onPostExecute(List<Song> songList) {
            super.onPostExecute(songList);

            // A null result, from a sheet that had lost its activity, is handled the same as no
            // songs.
            if (songList == null) {
                songList = new ArrayList<Song>();
            }
            if (songList.size() > 0) {

                // Each load builds a new adapter over the fresh list rather than updating an
                // existing one.
                SongListSheet.this.adapter = new RecentAdapter(SongListSheet.this.getActivity(), songList, SongListSheet.this.songPickListener);
                SongListSheet.this.recyclerView.setAdapter(SongListSheet.this.adapter);
                SongListSheet.this.recyclerView.setVisibility(View.VISIBLE);
                SongListSheet.this.emptyText.setVisibility(View.GONE);

            } else {
                SongListSheet.this.recyclerView.setVisibility(View.GONE);
                SongListSheet.this.emptyText.setVisibility(View.VISIBLE);
            }
        }


    }


}
