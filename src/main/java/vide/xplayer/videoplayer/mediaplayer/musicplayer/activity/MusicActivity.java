/*
 * Lists the device's music from MediaStore and shows it in a RecyclerView, with a mini player
 * container and a native ad slot around it. onCreate binds the views, publishes the static
 * instance used by PlayerFragment, wires the back and favorites buttons, then starts
 * SongLoaderTask, whose background query and cursor read feed onPostExecute, which builds the
 * SongAdapter or shows the empty view. The favorites button may first show a shared interstitial,
 * gated by a seconds timestamp stored under "mytime". onResume reloads the native ad each time,
 * reusing the one cached in AppHelper.nativeAdBackup when present.
 */
package vide.xplayer.videoplayer.mediaplayer.musicplayer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common.AdRequestHelper;
import app.player.adapter.SongAdapter;
import app.player.base.BaseMusicActivity;
import app.prefs.SharedPrefsHelper;
import app.util.AppHelper;
import app.player.helper.MusicController;
import app.player.model.Song;

import vide.xplayer.videoplayer.mediaplayer.R;

public class MusicActivity extends BaseMusicActivity {
    
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public LinearLayout emptyView;
    public SongAdapter adapter;
    public FrameLayout miniPlayerContainer;
    /**
     * Set in onCreate and cleared in onDestroy. PlayerFragment reads it to hide the mini player
     * container and to refresh the adapter.
     */
    public static MusicActivity instance;
    public LinearLayout adsContainer;
    /**
     * Bound to the layout view that populateNativeAd fills; adsContainer around it stays GONE
     * until an ad is available.
     */
    public UnifiedNativeAdView nativeAdView;

    /**
     * Shows the mini player only when there is a current song whose data path is non-null and
     * non-empty; otherwise it is GONE.
     */
    @Override
    public void onConnected() {
        super.onConnected();
        miniPlayerContainer.setVisibility(
        (MusicController.getCurrentSong() != null
        &&
        MusicController.getCurrentSong().data != null
         &&
        !MusicController.getCurrentSong().data.equals(""))
         ? View.VISIBLE : View.GONE);
    }

    /**
     * Static helper so the anonymous click listener can trigger the normal back handling of the
     * given activity.
     */
    public static void navigateBack(MusicActivity activity) {
        activity.onBackPressed();   
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        // Published before the views are bound, so PlayerFragment callbacks must still null-check
        // miniPlayerContainer and adapter on it.
        instance=this;
        adsContainer=findViewById(R.id.linear_ads_shows);
        nativeAdView=findViewById(R.id.ad_view);
        recyclerView = findViewById(R.id.recycler_views);
        progressBar = findViewById(R.id.progress_bar);
        miniPlayerContainer=findViewById(R.id.frame_layout_Mini_player);
        emptyView=findViewById(R.id.linear_data_not_found);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              navigateBack(MusicActivity.this);
            }
        });

        // Opens FavoriteActivty, possibly after an interstitial. Offline shows the no-internet
        // dialog and does not navigate; with ads off, or fewer than AppHelper.timeoutSeconds since
        // the last stored close, it navigates at once. Example: stored 1000, now 1030 gives diff
        // 30, so the ad path runs only if timeoutSeconds is at most 30.
        findViewById(R.id.img_history_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                final SharedPrefsHelper mSharedPrefsHelper = new SharedPrefsHelper(MusicActivity.this);
                int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                // Epoch seconds saved when the last interstitial was closed; diff measures time
                // since then.
                int myPreviousSeconds = mSharedPrefsHelper.getInt("mytime");
                int diff = seconds - myPreviousSeconds;

                if (AppHelper.isConnected(MusicActivity.this)){

                    if (AppHelper.showAds){

                        if (diff>= AppHelper.timeoutSeconds){

                            if (AppHelper.interstitialAd != null                                                        &&
                                    AppHelper.interstitialAd.isLoaded()){

                                // The ad is shown only while the activity is at least STARTED;
                                // otherwise the activity finishes instead of showing it.
                                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)){
                                    AppHelper.interstitialLoading = true;
                                    AppHelper.interstitialAd.show();
                                }else {
                                    finish();
                                }

                                // On close, the next interstitial is requested, the loading flag
                                // is cleared, the "mytime" stamp is reset to now, and only then
                                // does navigation happen, so the timeout counts from the close.
                                AppHelper.interstitialAd.setAdListener(new AdListener(){
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();

                                        AppHelper.loadInterstitialAd(MusicActivity.this);
                                        AppHelper.interstitialLoading = false;

                                        // Set current second as previous second
                                        int seconds =(int)
                                                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                        mSharedPrefsHelper.putInt("mytime",seconds);

                                        startActivity(new Intent(MusicActivity.this, FavoriteActivty.class));
                                    }
                                });

                            }else {

                                // No ready ad: a load is requested for the next click and
                                // navigation is not delayed.
                                AppHelper.loadInterstitialAd(MusicActivity.this);
                                startActivity(new Intent(MusicActivity.this, FavoriteActivty.class));
                            }

                        }else {
                            startActivity(new Intent(MusicActivity.this, FavoriteActivty.class));
                        }


                    }else {
                        startActivity(new Intent(MusicActivity.this, FavoriteActivty.class));
                    }

                }else {
                    AppHelper.showNoInternetDialog(MusicActivity.this);
                }

            }
        });
        
        new SongLoaderTask().execute();
    }

    /**
     * Loads songs off the UI thread: onPreExecute shows the spinner, doInBackground queries and
     * reads the cursor, onPostExecute hides the spinner and fills the list.
     */
    public class SongLoaderTask extends AsyncTask<Void, Void, List<Song>> {
        /**
         * Column order matters: readSongs reads values by index 0 to 10 in this exact order, so
         * adding or reordering columns here needs the same change there.
         */
        public final String[] projection = {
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

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public List<Song> doInBackground(Void... voids) {
            List<Song> songs = new ArrayList<>();
            // Any failure during query or read leaves the empty list, which onPostExecute turns
            // into the empty view.
            try {
                Cursor cursor = queryMusic(MusicActivity.this, null, null);
                songs = readSongs(cursor);
            } catch (Exception e) {
                // keep the empty list
            }
            return songs;
        }

    @Override
        public void onPostExecute(List<Song> songs) {
            super.onPostExecute(songs);
            progressBar.setVisibility(View.GONE);
            // When the list is empty, adapter stays null, which is why PlayerFragment checks it
            // before notifying.
            if (songs == null) songs = new ArrayList<>();
            if (songs.size()>0){

            emptyView.setVisibility(View.GONE);

            adapter = new SongAdapter(MusicActivity.this,songs);
            recyclerView.setLayoutManager(new LinearLayoutManager(MusicActivity.this));
            recyclerView.setAdapter(adapter);


        }  else {

            emptyView.setVisibility(View.VISIBLE);


        }
        }

        /**
         * The selection arguments are not used; the query always filters to rows flagged as music
         * with a non-empty title, sorted by TITLE_KEY. A SecurityException yields null, which
         * readSongs treats as no rows.
         */
        public Cursor queryMusic(Context context, String selection, String[] selectionValues) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.TITLE + " != ''",
                        null,
                        MediaStore.Audio.Media.TITLE_KEY);
            } catch (SecurityException ignored) {
            }
            return cursor;
        }

        /**
         * Builds one Song per row. A null or empty cursor gives an empty list, and the cursor is
         * closed in both cases once reading ends.
         */
        public List<Song> readSongs(Cursor cursor) {
            List<Song> songs = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(0);
                    String title = cursor.getString(1);
                    int trackNumber = cursor.getInt(2);
                    int year = cursor.getInt(3);
                    long duration = cursor.getLong(4);
                    String data = cursor.getString(5);
                    long dateModified = cursor.getLong(6);
                    long albumId = cursor.getLong(7);
                    String albumName = cursor.getString(8);
                    long artistId = cursor.getLong(9);
                    String artistName = cursor.getString(10);

                    Song song = new Song(id, title, trackNumber, year, duration, data, dateModified, albumId, albumName, artistId, artistName);
                    songs.add(song);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            return songs;
        }
    }


    @Override
    public void onDestroy() {
        // Cleared only when the static still points to this activity, so a newer instance that set
        // itself first is not wiped.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the ad slot is refreshed each time the screen returns to the
        // foreground.
        loadNativeAd(this);
    }

    /**
     * Hides the slot first, then either shows the cached ad at once or requests a new one. A
     * loaded ad is cached in AppHelper.nativeAdBackup for reuse; a click drops the cache and
     * requests a fresh ad; a failure clears the cache and keeps the slot hidden.
     */
    public final void loadNativeAd(Activity activity) {
        adsContainer.setVisibility(View.GONE);

        if(AppHelper.nativeAdBackup == null){
            AdLoader adLoader= new AdLoader.Builder(activity, AppHelper.nativeUnitId).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    adsContainer.setVisibility(View.VISIBLE);
                    AppHelper.nativeAdBackup = unifiedNativeAd;
                    populateNativeAd(unifiedNativeAd, nativeAdView);
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    AppHelper.nativeAdBackup = null;
                    adsContainer.setVisibility(View.GONE);
                    loadNativeAd(activity);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    AppHelper.nativeAdBackup = null;
                    adsContainer.setVisibility(View.GONE);
                }
            }).build();
            AdRequestHelper.loadAd(adLoader);
        }else {
            adsContainer.setVisibility(View.VISIBLE);
            populateNativeAd(AppHelper.nativeAdBackup, nativeAdView);
        }
    }

    /**
     * Registers the asset views on the ad view, fills headline, body and call-to-action text, and
     * finally calls setNativeAd so the ad is bound to the views already assigned.
     */
    public void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        // Media content is assigned only when the layout provides a media view.
        if (adView.getMediaView() != null){
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        adView.setNativeAd(nativeAd);
    }

}
