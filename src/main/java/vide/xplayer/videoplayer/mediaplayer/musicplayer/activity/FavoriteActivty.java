/*
 * Lists the songs the user has liked. Their ids are read from the Like table of FavouriteDatabase,
 * newest time_played first. queryLikedSongs turns those ids into a single MediaStore query, and
 * loadFavorites deletes ids whose songs are reported missing before choosing between the list and
 * an empty-state layout. The clear button deletes every row and reloads. The native ad logic
 * matches PlayStoreActivity and shares its static cache, and onConnected shows the mini player
 * only while a playable song is current.
 */
package vide.xplayer.videoplayer.mediaplayer.musicplayer.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

import app.common.AdRequestHelper;

import app.player.adapter.FavoriteAdapter;
import app.player.base.BaseMusicActivity;
import app.player.data.SongCursor;
import app.player.helper.FavouriteDatabase;
import app.player.helper.MusicController;
import app.player.helper.SongQuery;
import app.player.model.Song;

import app.util.AppHelper;

import vide.xplayer.videoplayer.mediaplayer.R;

@SuppressWarnings("deprecation")
public class FavoriteActivty extends BaseMusicActivity {

    public FrameLayout miniPlayerLayout;
    public ImageView clearHistoryButton;
    public LinearLayout noHistoryLayout;
    public RecyclerView recyclerView;
    /**
     * Holds the most recently created instance; it is assigned in onCreate.
     */
    public static FavoriteActivty instance;
    /**
     * Stays null until loadFavorites finds at least one song, which is why onResume checks it
     * before notifying.
     */
    public FavoriteAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        instance = this;

        adsContainer = findViewById(R.id.linear_ads_shows);
        adView = findViewById(R.id.ad_view);

        recyclerView = findViewById(R.id.recycler_views);
        noHistoryLayout = findViewById(R.id.lin_noHistory);
        miniPlayerLayout = findViewById(R.id.frame_layout_Mini_player);
        clearHistoryButton = findViewById(R.id.img_history_clear);

        // Runs after all views are looked up, because it toggles the list, the empty-state layout
        // and the clear button.
        loadFavorites();

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack(FavoriteActivty.this);
            }
        });
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavouriteDatabase db = FavouriteDatabase.getInstance(FavoriteActivty.this);
                // A null where clause deletes every row of the Like table. The reload then
                // rebuilds the views from the now empty table.
                db.getWritableDatabase().delete("Like", null, null);
                loadFavorites();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadNativeAd(this);
        // Only redraws the rows the adapter already holds; the database is not queried again here.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public LinearLayout adsContainer;
    public UnifiedNativeAdView adView;

    /**
     * Same flow as the ad loader in PlayStoreActivity. The container is hidden first, the shared
     * AppHelper.nativeAdBackup is reused if present, a click clears it and requests again, and a
     * failure leaves it empty and hidden.
     */
    public final void loadNativeAd(final Activity activity) {
        adsContainer.setVisibility(View.GONE);
        if (AppHelper.nativeAdBackup == null) {
            AdRequestHelper.loadAd(new AdLoader.Builder(activity, AppHelper.nativeUnitId).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    adsContainer.setVisibility(View.VISIBLE);
                    AppHelper.nativeAdBackup = unifiedNativeAd;
                    populateAdView(unifiedNativeAd, adView);
                }
            })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            AppHelper.nativeAdBackup = null;
                            adsContainer.setVisibility(View.GONE);
                            loadNativeAd(activity);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            AppHelper.nativeAdBackup = null;
                            adsContainer.setVisibility(View.GONE);
                        }
                    })
                    .build());
        } else {
            adsContainer.setVisibility(View.VISIBLE);
            populateAdView(AppHelper.nativeAdBackup, adView);
        }
    }

    /**
     * The layout must contain these ids, with TextViews for the headline, body and call to action.
     * setNativeAd comes after every asset view is registered.
     */
    public void populateAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView contentAdView) {
        MediaView mediaContent = contentAdView.findViewById(R.id.ad_media);
        contentAdView.setMediaView(mediaContent);
        if (contentAdView.getMediaView() != null) {
            mediaContent.setMediaContent(unifiedNativeAd.getMediaContent());
        }
        mediaContent.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        contentAdView.setHeadlineView(contentAdView.findViewById(R.id.ad_headline));
        contentAdView.setBodyView(contentAdView.findViewById(R.id.ad_body));
        contentAdView.setCallToActionView(contentAdView.findViewById(R.id.ad_call_to_action));
        contentAdView.setIconView(contentAdView.findViewById(R.id.ad_app_icon));

        ((TextView) contentAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) contentAdView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((TextView) contentAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        contentAdView.setNativeAd(unifiedNativeAd);
    }

    /**
     * Reads the liked ids, resolves them through queryLikedSongs, removes ids reported missing,
     * and then shows either the list or the empty state. Each call creates a new adapter and
     * layout manager, so calling it again replaces the old list.
     */
    public final void loadFavorites() {
        FavouriteDatabase db = FavouriteDatabase.getInstance(this);
        Cursor cursor = db.getReadableDatabase().query("Like", new String[]{"song_id"}, null, null, null, null,
                "time_played DESC");
        SongCursor songs = null;
        try {
            songs = queryLikedSongs(FavoriteActivty.this, cursor,
                    cursor.getColumnIndex("song_id"));
        } finally {
            // The id cursor is closed even if the lookup throws. queryLikedSongs has already
            // copied every id into its own array, and that cursor is not passed on to SongCursor.
            if (cursor != null) {
                cursor.close();
            }
        }
        // songs is null when the Like table has no rows or when the MediaStore query returns no
        // cursor. Pruning is skipped in that case.
        if (songs != null) {
            // Every id in songs.missingIds is passed to removeFavourite before the list is built.
            if (songs.missingIds != null && songs.missingIds.size() > 0) {
                for (Long id : songs.missingIds) {
                    FavouriteDatabase.getInstance(this).removeFavourite(id);
                }
            }
        }
        List<Song> songsList = SongQuery.getSongs(songs);
        if (songsList.size() > 0) {
            clearHistoryButton.setVisibility(View.VISIBLE);
            noHistoryLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new FavoriteAdapter(FavoriteActivty.this, songsList);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
        } else {
            clearHistoryButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            noHistoryLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConnected() {
        // super runs before the visibility check; a null current song or an empty data path hides
        // the mini player.
        super.onConnected();
        // The mini player is shown only when the current song has a non-empty data path.
        if (MusicController.getCurrentSong() != null
                && MusicController.getCurrentSong().data != null
                && !MusicController.getCurrentSong().data.equals("")) {
            miniPlayerLayout.setVisibility(View.VISIBLE);
        } else {
            miniPlayerLayout.setVisibility(View.GONE);
        }
    }

    public static void navigateBack(FavoriteActivty activity) {
        activity.onBackPressed();
    }

    /**
     * Expects a non-null cursor whose index points at the song_id column. It walks the cursor
     * once, building a selection such as _id IN (12,7,30) for liked ids 12, 7 and 30. The same ids
     * go into songIds by cursor position, so the array keeps the time_played DESC order. Returns
     * null if the cursor has no rows or if SongQuery.makeSongCursor returns null.
     */
    public static SongCursor queryLikedSongs(Context context, Cursor cursor, int index) {
        if (cursor.moveToFirst()) {
            StringBuilder selection = new StringBuilder(MediaStore.Audio.Media._ID).append(" IN (");
            // getCount sizes the array exactly. Cursor positions run from 0 to count-1, so every
            // write below stays in range.
            long[] songIds = new long[cursor.getCount()];
            long id = cursor.getLong(index);

            // The first id is written with no comma before it; every later id in the loop gets
            // one.
            selection.append(id);
            songIds[cursor.getPosition()] = id;
            while (cursor.moveToNext()) {
                selection.append(",");

                id = cursor.getLong(index);
                songIds[cursor.getPosition()] = id;
                selection.append(String.valueOf(id));
            }
            selection.append(")");

            Cursor rawCursor = SongQuery.makeSongCursor(context, selection.toString(), null);
            if (rawCursor != null) {
                // The raw MediaStore rows are wrapped together with songIds and the _ID column
                // name.
                return new SongCursor(rawCursor, songIds, MediaStore.Audio.Media._ID);
            }
        }
        return null;
    }
}
