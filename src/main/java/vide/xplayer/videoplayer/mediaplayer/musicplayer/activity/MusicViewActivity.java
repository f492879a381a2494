/*
 * Drives the full-screen now-playing screen, showing the current song's title, artist, artwork
 * background, progress and favourite state, and routing button taps to MusicController and its
 * MusicService. Playback callbacks from the base activity and periodic progress updates tied to
 * PlaybackHandler keep the views in sync with whatever song MusicController reports as current.
 * Once the service connects, the launching intent is read and used to open a new queue: a
 * voice-style search, an opened audio URI, or a playlist, album or artist id. Favourites are kept
 * in the "Like" table of FavouriteDatabase, trimmed to the newest hundred rows.
 */
package vide.xplayer.videoplayer.mediaplayer.musicplayer.activity;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.MediaStoreSignature;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.player.IconIds;
import app.player.SeekBarListener;
import app.player.base.BaseMusicActivity;
import app.player.helper.FavouriteDatabase;
import app.player.helper.MusicController;
import app.player.helper.PlaybackHandler;
import app.util.PreferenceHelper;
import app.player.helper.SongQuery;
import app.player.helper.SongSorter;
import app.player.helper.artwork.ArtworkTranscoder;
import app.player.helper.artwork.ArtworkDrawable;
import app.player.glide.ArtworkLoader;
import app.player.glide.ArtworkTarget;
import app.player.model.AlbumGroup;
import app.player.model.PlaylistSong;
import app.player.model.Song;
import app.ui.sheet.RingtoneSheet;
import app.ui.sheet.SongDetailsSheet;
import app.ui.sheet.SongListSheet;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.musicplayer.service.MusicService;

/**
 * Receives playback callbacks through PlaybackHandler.PlaybackListener; the base activity provides
 * onConnected and the service hookup.
 */
public class MusicViewActivity extends BaseMusicActivity implements PlaybackHandler.PlaybackListener {

    public ImageView backgroundImage, playPauseButton, nextButton, previousButton, favouriteButton, backButton, infoButton, editButton;
    public TextView titleView, artistView, currentTimeView;
    /**
     * Path of the song whose artwork is currently loaded into backgroundImage; onProgressUpdate
     * compares against it to decide when to reload the background.
     */
    public String currentArtPath;
    public SeekBar seekBar;
    /**
     * Posts message 1 for progress refreshes; onResume starts it and onPause removes it, so it
     * only runs while the screen is visible.
     */
    public PlaybackHandler progressHandler;
    public ImageView drawerButton, shareButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_player_activity);

        backgroundImage = findViewById(R.id.img_bg);

        // Assumes MusicController already has a current song when this screen opens; the path is
        // cached so the first progress update does not reload the same artwork.
        currentArtPath = MusicController.getCurrentSong().data;
        loadBackground(MusicController.getCurrentSong(), backgroundImage);
        // The handler is created before onResume, which posts the first progress message to it.
        progressHandler = new PlaybackHandler(this);

        shareButton = findViewById(R.id.img_share);

        drawerButton = findViewById(R.id.img_drawer);

        backButton = findViewById(R.id.img_back);

        artistView = findViewById(R.id.mini_player_artist);

        favouriteButton = findViewById(R.id.img_fav);

        seekBar = findViewById(R.id.player_progress_slider);
        currentTimeView = findViewById(R.id.player_song_current_progress);
        titleView = findViewById(R.id.mini_player_title);

        playPauseButton = findViewById(R.id.img_play_pos);
        nextButton = findViewById(R.id.img_next);
        previousButton = findViewById(R.id.img_prev);

        infoButton = findViewById(R.id.img_info);
        editButton = findViewById(R.id.img_edit);


        // Both bottom sheets are shown under the same fragment tag, so they share that tag in the
        // fragment manager.
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SongListSheet songListSheet = new SongListSheet();
                songListSheet.show(getSupportFragmentManager(), "add_photo_dialog_fragment");

            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RingtoneSheet ringtoneSheet = new RingtoneSheet();
                ringtoneSheet.show(getSupportFragmentManager(), "add_photo_dialog_fragment");
            }
        });


        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a bound service a tap does nothing, and the icon stays as it was.
                MusicService service = MusicController.service;
                if (service == null) {
                    return;
                }
                if (!MusicController.isPlaying()) {
                    // The icon is switched before play starts; onPlayStateChanged later resets it
                    // from the real playing state through updatePlayPauseIcon.
                    playPauseButton.setImageResource(R.drawable.vpause);
                    service.play();
                } else {
                    service.pause();
                    playPauseButton.setImageResource(R.drawable.vplay);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTrack(MusicViewActivity.this, MusicController.getCurrentSong().data);
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SongDetailsSheet songInfoSheet = new SongDetailsSheet(MusicController.getCurrentSong());
                songInfoSheet.show(getSupportFragmentManager(), "add_photo_dialog_fragment");

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the favourite: an existing favourite is removed and the icon goes back
                // to unfilled; otherwise a fresh row is written and the icon is filled.
                if (FavouriteDatabase.getInstance(MusicViewActivity.this).isFavourite(MusicController.getCurrentSong().id)) {
                    favouriteButton.setImageResource(R.drawable.vfavourite);
                    FavouriteDatabase.getInstance(MusicViewActivity.this).removeFavourite(MusicController.getCurrentSong().id);
                } else {
                    favouriteButton.setImageResource(R.drawable.select_fav);
                    FavouriteDatabase database = FavouriteDatabase.getInstance(MusicViewActivity.this);
                    long songId = MusicController.getCurrentSong().id;
                    // An id of -1 is not written to the table, though the icon has already
                    // switched to filled.
                    if (songId != -1L) {
                        SQLiteDatabase writableDatabase = database.getWritableDatabase();
                        // The remove, insert and trim run in one transaction so the table is
                        // changed as a single step.
                        writableDatabase.beginTransaction();
                        try {
                            // Any earlier row for this song is cleared first, so re-liking the
                            // song leaves one row with the new timestamp.
                            database.removeFavourite(songId);
                            ContentValues values = new ContentValues(2);
                            values.put("song_id", songId);
                            values.put("time_played", System.currentTimeMillis());
                            Cursor cursor = null;
                            writableDatabase.insert("Like", null, values);
                            // keep only the 100 most recent entries
                            try {
                                cursor = writableDatabase.query("Like", new String[]{"time_played"}, null, null, null,
                                        null, "time_played ASC");
                                // Example: with 103 rows sorted oldest first, position 3 holds the
                                // fourth-oldest time; deleting rows strictly older than it drops
                                // the three oldest and leaves 100. Rows sharing that exact
                                // timestamp are all kept.
                                if (cursor != null && cursor.getCount() > 100) {
                                    cursor.moveToPosition(cursor.getCount() - 100);
                                    writableDatabase.delete("Like", "time_played < ?",
                                            new String[]{String.valueOf(cursor.getLong(0))});
                                }
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        } finally {
                            writableDatabase.setTransactionSuccessful();
                            writableDatabase.endTransaction();
                        }
                    }

                }
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The song list on the main music screen is told to redraw before the track
                // changes, if that activity and its adapter exist.
                if (MusicActivity.instance != null && MusicActivity.instance.adapter != null) {
                    MusicActivity.instance.adapter.notifyDataSetChanged();
                }
                MusicService service = MusicController.service;
                if (service != null) {
                    // Goes straight to the service rather than through MusicController; with no
                    // service the tap only refreshes the list.
                    service.playPreviousSong(true);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MusicActivity.instance != null && MusicActivity.instance.adapter != null) {
                    MusicActivity.instance.adapter.notifyDataSetChanged();
                }
                MusicController.playNextSong();
            }
        });

        // Only drags by the user seek; programmatic setProgress calls from onProgressUpdate also
        // land here but skip the seek and just refresh the play/pause icon.
        seekBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    MusicService service = MusicController.service;
                    if (service != null) {
                        service.seek(progress);
                    }
                    // Refreshes the time text right away instead of waiting for the next handler
                    // tick; with no service, -1 is passed as the progress, which formatTime shows
                    // as 00:00.
                    onProgressUpdate(service != null ? service.getSongProgressMillis() : -1, MusicController.getSongDurationMillis());
                }
                updatePlayPauseIcon();
            }
        });
    }

    /**
     * Shares the audio file at path together with a promotional text; a missing file means nothing
     * is sent.
     */
    private void shareTrack(Context context, String path) {
            File f = new File(path);
            if (f.exists()) {
                Uri mediaUri;
                // Above Lollipop the file is exposed through this app's FileProvider authority;
                // older releases get a plain file Uri.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    mediaUri = FileProvider.getUriForFile(context, "vide.xplayer.videoplayer.mediaplayer.provider", f);
                } else {
                    mediaUri = Uri.fromFile(f);
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Hey Please Check Out Our Fantastic Vide Video Player Application: https://play.google.com/store/apps/details?id=vide.xplayer.videoplayer.mediaplayer");
                intent.putExtra(Intent.EXTRA_STREAM, mediaUri);
                // A wildcard MIME type lets any share target that accepts streams be offered.
                intent.setType("*/*");
                // Any failure to start the chooser target, such as no app handling ACTION_SEND, is
                // swallowed and the share silently does nothing.
                try {
                    startActivity(intent);
                } catch (Exception ignore) {
                }
            }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the progress loop so no updates touch the views while the screen is paused.
        progressHandler.removeMessages(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any pending message 1 is cleared first so resuming never leaves two progress loops
        // queued; the new one fires after 1 ms.
        Message message = progressHandler.obtainMessage(1);
        progressHandler.removeMessages(1);
        progressHandler.sendMessageDelayed(message, 1);
    }

    @Override
    public void onConnected() {
        super.onConnected();
        updatePlayPauseIcon();
        updateFavouriteIcon();
        // Reads the launching intent only after connecting; handleIntent replaces it with an empty
        // Intent when handled so later connections do not replay it.
        handleIntent(getIntent());
    }

    @Override
    public void onMetaChanged() {
        updatePlayPauseIcon();
        updateFavouriteIcon();
    }

    @Override
    public void onShuffleModeChanged() {

    }

    @Override
    public void onRepeatModeChanged() {

    }

    @Override
    public void onPlayStateChanged() {
        updatePlayPauseIcon();
        updateFavouriteIcon();
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
        seekBar.setMax(total);
        seekBar.setProgress(progress);
        String currentProgressText = formatTime(progress);
        String totalProgressText = formatTime(total);
        currentTimeView.setText(" (" + currentProgressText + " | " + totalProgressText + ")");

        // Title, artist and favourite icon are refreshed on every tick so they follow song changes
        // even without a meta callback.
        titleView.setText(MusicController.getCurrentSong().title);
        artistView.setText(MusicController.getCurrentSong().artistName);

        updateFavouriteIcon();

        // When the cached path is no longer the current song's data object, a new fallback icon
        // index is picked and the background reloaded.
        if (currentArtPath != MusicController.getCurrentSong().data) {
            currentArtPath = MusicController.getCurrentSong().data;

            // iconIndex indexes IconIds.iconIds in loadBackground. nextInt(6) yields 0 to 5, so
            // that array needs at least six entries.
            IconIds.iconIndex = new Random().nextInt(6);
            loadBackground(MusicController.getCurrentSong(), backgroundImage);
        }
    }

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss once there is at least one hour; minutes and
     * seconds are zero-padded to two digits, hours are padded only when below ten.
     */
    public static String formatTime(int ms) {
        String timeStr;

        // Integer division truncates toward zero, so any input from -999 to 999 becomes 0 seconds
        // and prints 00:00.
        int second = ms / 1000;
        int s = second % 60;
        int m = second / 60 % 60;
        int h = second / 3600;
        // Example: 65,000 ms gives 65 s, m=1, s=5, and takes this branch to print 01:05.
        if (h == 0) {
            if (m >= 0 && m < 10) {
                if (s >= 0 && s < 10) {
                    timeStr = "0" + m + ":0" + s;
                } else {
                    timeStr = "0" + m + ":" + s;
                }
            } else {
                if (s >= 0 && s < 10) {
                    timeStr = m + ":0" + s;
                } else {
                    timeStr = m + ":" + s;
                }
            }
        } else if (h > 0 && h < 10) {
            if (m >= 0 && m < 10) {
                if (s >= 0 && s < 10) {
                    timeStr = "0" + h + ":0" + m + ":0" + s;
                } else {
                    timeStr = "0" + h + ":0" + m + ":" + s;
                }
            } else {
                if (s >= 0 && s < 10) {
                    timeStr = "0" + h + ":" + m + ":0" + s;
                } else {
                    timeStr = "0" + h + ":" + m + ":" + s;
                }
            }
        } else {
            if (m >= 0 && m < 10) {
                if (s >= 0 && s < 10) {
                    timeStr = h + ":0" + m + ":0" + s;
                } else {
                    timeStr = h + ":0" + m + ":" + s;
                }
            } else {
                if (s >= 0 && s < 10) {
                    timeStr = h + ":" + m + ":0" + s;
                } else {
                    timeStr = h + ":" + m + ":" + s;
                }
            }
        }
        return timeStr;
    }

    /**
     * Sets the icon from MusicController's real state rather than from what the last tap assumed.
     */
    public void updatePlayPauseIcon() {
        if (!MusicController.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.vplay);
        } else {
            playPauseButton.setImageResource(R.drawable.vpause);
        }
    }

    public void updateFavouriteIcon() {
        // Reads the favourite flag for the current song id from FavouriteDatabase on every call,
        // including each progress tick.
        if (FavouriteDatabase.getInstance(MusicViewActivity.this).isFavourite(MusicController.getCurrentSong().id)) {
            favouriteButton.setImageResource(R.drawable.select_fav);
        } else favouriteButton.setImageResource(R.drawable.vfavourite);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Loads the song's artwork into view, falling back to the icon chosen by IconIds.iconIndex
     * when loading fails.
     */
    public void loadBackground(Song song, ImageView view) {
        if (view == null) {
            return;
        }

        // The index is shared static state; onProgressUpdate changes it before calling here so a
        // new song can get a different fallback icon.
        int iconId = IconIds.iconIds[IconIds.iconIndex];
        // Disk caching is off and the signature carries the song's modification date, so artwork
        // edited on disk is fetched again instead of served stale.
        ArtworkLoader.load(Glide.with(this), song, true).asBitmap()
                .transcode(new ArtworkTranscoder(this), ArtworkDrawable.class)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(iconId)
                .animate(android.R.anim.fade_in)
                .signature(new MediaStoreSignature("", song.dateModified, 0)) // force refresh new artwork
                .into(new ArtworkTarget(view) {
            // The target only sets the drawable; the extracted colour is not used on this screen.
            @Override
            public void showDrawable(Drawable drawable) {
                view.setImageDrawable(drawable);
            }

            @Override
            public void onColorReady(int color) {
            }
        });
    }

    /**
     * Turns the launching intent into a new playback queue; a search action is handled first, then
     * either a data URI or one of the playlist, album or artist MIME types.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // an opened uri or a matched playlist, album or artist always clears the intent; otherwise only a handled search does
        boolean canDelete = true;
        Uri uri = intent.getData();
        String mime = intent.getType();

        List<Song> songs = null;
        boolean handled = false;

        // Search fallbacks go from most to least specific, stopping at the first non-empty result:
        // artist+album+title, artist+title, album+title, artist, album, title, then the free query
        // as artist, album, title, and finally a partial title match.
        if (intent.getAction() != null && intent.getAction().equals(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH)) {
            handled = true;
            Bundle extras = intent.getExtras();
            String query = extras.getString(SearchManager.QUERY, null);
            String sArtist = extras.getString(MediaStore.EXTRA_MEDIA_ARTIST, null);
            String  sAlbum = extras.getString(MediaStore.EXTRA_MEDIA_ALBUM, null);
            String  sTitle = extras.getString(MediaStore.EXTRA_MEDIA_TITLE, null);

            songs = new ArrayList<>();

            // Each field is lower-cased and trimmed and compared with lower() of the column, so
            // matching ignores case and outer spaces in the request.
            if (sArtist != null && sAlbum != null && sTitle != null) {
                songs = SongQuery.getSongs(SongQuery.makeSongCursor(this,
                        "lower(artist) = ? AND lower(album) = ? AND lower(title) = ?",
                        new String[] { sArtist.toLowerCase().trim(), sAlbum.toLowerCase().trim(), sTitle.toLowerCase().trim() } ));
            }

            if (songs.isEmpty() && sArtist != null && sTitle != null) {
                songs = SongQuery.getSongs(SongQuery.makeSongCursor(this,
                        "lower(artist) = ? AND lower(title) = ?",
                        new String[] { sArtist.toLowerCase().trim(), sTitle.toLowerCase().trim() } ));
            }

            if (songs.isEmpty() && sAlbum != null && sTitle != null) {
                songs = SongQuery.getSongs(SongQuery.makeSongCursor(this,
                        "lower(album) = ? AND lower(title) = ?",
                        new String[] { sAlbum.toLowerCase().trim(), sTitle.toLowerCase().trim() } ));
            }

            if (songs.isEmpty() && sArtist != null) {
                songs = SongQuery.getSongs(SongQuery.makeSongCursor(this,
                        "lower(artist) = ?",
                        new String[] { sArtist.toLowerCase().trim() } ));
            }
            if (songs.isEmpty() && sAlbum != null) {
                songs = SongQuery.getSongs(SongQuery.makeSongCursor(this,
                        "lower(album) = ?",
                        new String[] { sAlbum.toLowerCase().trim() } ));
            }

            if (songs.isEmpty() && sTitle != null) {
                songs = SongQuery.getSongs(SongQuery.makeSongCursor(this,
                        "lower(title) = ?",
                        new String[] { sTitle.toLowerCase().trim() } ));
            }

            // Reached only when none of the structured fields matched anything, including when
            // none were supplied.
            if (songs.isEmpty()) {
                songs = SongQuery.getSongs(SongQuery.makeSongCursor(this,
                        "lower(artist) = ?",
                        new String[] { query.toLowerCase().trim() } ));
                if (songs.isEmpty()) {
                    songs = SongQuery.getSongs(SongQuery.makeSongCursor(this,
                            "lower(album) = ?",
                            new String[] { query.toLowerCase().trim() } ));
                    if (songs.isEmpty()) {
                        songs = SongQuery.getSongs(SongQuery.makeSongCursor(this,
                                "lower(title) = ?",
                                new String[] { query.toLowerCase().trim() } ));
                        if (songs.isEmpty()) {
                            // The last try uses LIKE with % on both sides, so any title containing
                            // the query text matches.
                            songs = SongQuery.getSongs(SongQuery.makeSongCursor(this,
                                    "title LIKE ?",
                                    new String[] { "%" + query + "%" }));
                        }
                    }
                }
            }

            MusicService service = MusicController.service;
            // With shuffle mode 1 playback starts at a random match; an empty result uses index 0.
            if ((service != null ? service.shuffleMode : 0) == 1) {
                int startIdx;
                if (!songs.isEmpty()) {
                    startIdx = new Random().nextInt(songs.size());
                } else {
                    startIdx = 0;
                }

                // tryToHandleOpenPlayingQueue gets the first chance; only when it returns false
                // and the service exists is the queue opened here and shuffle re-applied.
                if (!MusicController.tryToHandleOpenPlayingQueue(songs, startIdx, true) && MusicController.service != null) {
                    MusicController.openQueue(songs, startIdx, true);
                    MusicController.setShuffleMode(1);
                }
            } else {
                MusicController.openQueue(songs, 0, true);
            }
        }

        // Resolves an opened audio URI to MediaStore rows, first by media id and then by file
        // path, and plays the results from the first song.
        if (uri != null && uri.toString().length() > 0) {
            if (MusicController.service != null) {
                songs = null;
                if (uri.getScheme() != null && uri.getAuthority() != null && uri.getScheme().equals("content")) {
                    String songId = null;
                    if (uri.getAuthority().equals("com.android.providers.media.documents")) {
                        // Media document ids have the form type:id, so an id such as audio:42
                        // yields 42.
                        songId = DocumentsContract.getDocumentId(uri).split(":")[1];
                    } else if (uri.getAuthority().equals("media")) {
                        // For the plain media authority, the last path segment is the row id, as
                        // in .../audio/media/42 giving 42.
                        songId = uri.getLastPathSegment();
                    }

                    if (songId != null) {
                        songs = SongQuery.getSongs(SongQuery.makeSongCursor(MusicController.service, "_id=?", new String[] {songId}));
                    }
                }

                // No id could be read from the URI, so a file path is worked out instead and
                // matched against the _data column.
                if (songs == null) {
                    File realPath = null;
                    if (uri.getAuthority() != null && uri.getAuthority().equals("com.android.externalstorage.documents")) {
                        // External storage document paths look like /document/primary:Music/a.mp3;
                        // splitting at the first colon keeps Music/a.mp3, resolved under the
                        // external storage directory.
                        final String[] split = uri.getPath().split(":", 2);
                        realPath = new File(Environment.getExternalStorageDirectory(), split[1]);
                    }

                    if (realPath == null) {
                        Cursor cursor = null;
                        try {
                            // Next, the URI's own provider is asked for its DATA column; any error
                            // just leaves realPath null for the next fallback.
                            cursor = MusicController.service.getContentResolver().query(uri, new String[]{MediaStore.Audio.AudioColumns.DATA}, null, null, null);

                            if (cursor != null && cursor.moveToFirst()) {
                                final String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
                                if (path != null) {
                                    realPath = new File(path);
                                }
                            }
                        } catch (final Exception e) {
                            e.getMessage();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }

                    // Last resort: treat the URI's path as a file path, as for file URIs.
                    if (realPath == null && uri.getPath() != null) {
                        realPath = new File(uri.getPath());
                    }

                    if (realPath != null) {
                        songs = SongQuery.getSongs(SongQuery.makeSongCursor(MusicController.service, "_data=?", new String[]{realPath.getAbsolutePath()}));
                    }
                }

                // An unresolvable URI leaves the current queue unchanged.
                if (songs != null && !songs.isEmpty()) {
                    MusicController.openQueue(songs, 0, true);
                }
            }
        } else if ("vnd.android.cursor.dir/playlist".equals(mime)) {
            // getIdExtra returns a long; the cast to int keeps -1 for a missing id, so the check
            // below still sees it as absent.
            final int id = (int) getIdExtra(intent, "playlistId", "playlist");
            if (id >= 0) {
                playPlaylist(id, intent.getIntExtra("position", 0));
            } else {
                canDelete = handled;
            }
        } else if ("vnd.android.cursor.dir/albums".equals(mime)) {
            final int id = (int) getIdExtra(intent, "albumId", "album");
            if (id >= 0) {
                int position = intent.getIntExtra("position", 0);

                // Sort orders come from saved preferences with album key and track order as
                // defaults, then the result is re-sorted with SONG_COMPARATOR.
                String albumSortOrder = PreferenceHelper.getInstance(MusicViewActivity.this).prefs.getString("album_sort_order", "album_key");
                String albumSongSortOrder = PreferenceHelper.getInstance(MusicViewActivity.this).prefs.getString("album_song_sort_order", "track, title_key");

                songs = SongQuery.getSongs(SongQuery.makeSortedSongCursor(this, "album_id=?",new String[] {String.valueOf(id)}, albumSortOrder + ", " + albumSongSortOrder));

                Collections.sort(songs, SongSorter.SONG_COMPARATOR);

                // The position extra defaults to 0 and is passed to openQueue as the start index.
                MusicController.openQueue(songs, position, true);
            } else {
                canDelete = handled;
            }
        } else if ("vnd.android.cursor.dir/artists".equals(mime)) {
            final int id = (int) getIdExtra(intent, "artistId", "artist");
            if (id >= 0) {
                int position = intent.getIntExtra("position", 0);
                String artistSortOrder = PreferenceHelper.getInstance(MusicViewActivity.this).prefs.getString("artist_sort_order", "artist_key");
                String albumSortOrder = PreferenceHelper.getInstance(MusicViewActivity.this).prefs.getString("artist_album_sort_order", "year DESC");
                String albumSongSortOrder = PreferenceHelper.getInstance(MusicViewActivity.this).prefs.getString("album_song_sort_order", "track, title_key");

                // Three preference orders are joined into one SQL ORDER BY, artist first, then
                // album (newest year first by default), then track.
                String sortOrder = artistSortOrder + ", " + albumSortOrder + ", " + albumSongSortOrder;

                songs = SongQuery.getSongs(SongQuery.makeSortedSongCursor(this, "artist_id=?",new String[] {String.valueOf(id)}, sortOrder));
                List<AlbumGroup> albumGroups = new ArrayList<>();

                // Groups songs by album id in the order each album first appears. Example: cursor
                // albums A, B, A for songs 1, 2, 3 give groups A=[1,3] and B=[2]. The group search
                // is linear, so cost grows with songs times albums.
                for (Song song : songs) {
                    long albumId = song.albumId;
                    AlbumGroup collection = null;
                    for (AlbumGroup c : albumGroups) {
                        // Groups are only created with a song added right after, so the emptiness
                        // test never skips a real group.
                        if (!c.songs.isEmpty() && c.songs.get(0).albumId == albumId) {
                            collection = c;
                            break;
                        }
                    }
                    if (collection == null) {
                        collection = new AlbumGroup();
                        albumGroups.add(collection);
                    }
                    collection.songs.add(song);
                }

                for (AlbumGroup collection : albumGroups) {
                    Collections.sort(collection.songs, SongSorter.SONG_COMPARATOR);
                }

                // Concatenates the groups, each sorted by SONG_COMPARATOR, so the example plays 1
                // and 3 in sorted order, then 2.
                songs = new ArrayList<>();
                for (AlbumGroup collection : albumGroups) {
                    songs.addAll(collection.songs);
                }

                MusicController.openQueue(songs, position, true);
            } else {
                canDelete = handled;
            }
        } else {
            canDelete = handled;
        }

        // Clearing the intent keeps a later reconnection from handling the same request again.
        if (canDelete) {
            setIntent(new Intent());
        }
    }

    /**
     * Reads an id from the long extra, and if that is missing or negative, parses the string extra
     * instead; returns -1 when neither yields a value, and keeps the long result when the string
     * does not parse.
     */
    public final long getIdExtra(Intent intent, String longKey, String stringKey) {
        long id = intent.getLongExtra(longKey, -1);
        if (id < 0) {
            final String idText = intent.getStringExtra(stringKey);
            if (idText != null) {
                try {
                    id = Long.parseLong(idText);
                } catch (final NumberFormatException e) {
                    e.getMessage();
                }
            }
        }
        return id;
    }

    /**
     * Loads a MediaStore playlist's members in play order and opens them as the queue starting at
     * position.
     */
    public void playPlaylist(long playlistId, int position) {
        List<PlaylistSong> playlistSongs = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The members URI is on the external volume, and each row's AUDIO_ID is the song id
            // while the members _ID is kept as the song's id inside the playlist.
            Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
            cursor = getContentResolver().query(uri,
                    new String[]{
                            MediaStore.Audio.Playlists.Members.AUDIO_ID,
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
                            MediaStore.Audio.Playlists.Members._ID,
                    },
                    MediaStore.Audio.AudioColumns.IS_MUSIC + "=1 AND " + MediaStore.Audio.AudioColumns.TITLE + " != ''",
                    null,
                    MediaStore.Audio.Playlists.Members.PLAY_ORDER);
        } catch (SecurityException ignored) {
        }

        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Column indexes follow the projection order above, from AUDIO_ID at 0 to the
                // member _ID at 11.
                long id = cursor.getLong(0);
                String title = cursor.getString(1);
                int trackNumber = cursor.getInt(2);
                int year = cursor.getInt(3);
                long duration = cursor.getLong(4);
                String path = cursor.getString(5);
                int dateModified = cursor.getInt(6);
                long albumId = cursor.getLong(7);
                String albumName = cursor.getString(8);
                long artistId = cursor.getLong(9);
                String artist = cursor.getString(10);
                long idInPlaylist = cursor.getLong(11);

                playlistSongs.add(new PlaylistSong(id, title, trackNumber, year, duration, path, dateModified, albumId, albumName, artistId, artist, playlistId, idInPlaylist));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // PlaylistSong items are passed on as plain songs, since openQueue takes a List of Song.
        List<Song> songs = new ArrayList<>(playlistSongs);

        MusicController.openQueue(songs, position, true);
    }

}
