/*
 * Lists the device's videos from the media store as a list or a grid and mixes native ads into the
 * list. onCreateView starts a background load that fills both videoItems and allVideos. When it
 * finishes, setViewType builds the layout and adapter, and only after that does loadNativeAds
 * insert ads into videoItems, because it needs the adapter. videoItems holds videos and ads as
 * plain objects and backs the adapter, while allVideos keeps videos only and is used to rebuild
 * videoItems after a deletion. A click opens PlayerActivity with the video-only list and the
 * tapped index.
 */
package app.instagram;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.download.callbacks.VideoListCallback;
import app.folder.ui.VideoAdapter;
import app.model.VideoItem;
import app.util.AppHelper;
import app.util.UserPrefs;
import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.PlayerActivity;
import vide.xplayer.videoplayer.mediaplayer.fragment.MainVideoFragment;

public class VideoListFragment extends Fragment implements VideoListCallback {
    /**
     * Media store bucket to show; a null value is replaced during the background load by the
     * string of Integer.MIN_VALUE, which selects all videos.
     */
    public String bucketId;
    public VideoAdapter adapter;
    public ArrayList<Object> videoItems = new ArrayList<>();
    /**
     * 1 gives a two-column grid and any other value a one-column list; it also picks the parent's
     * toggle icon.
     */
    public int viewType = 0;
    /**
     * Index of the last clicked video within the video-only list, which is sent to the player.
     */
    public int currentPos = 0;
    public RecyclerView recyclerView;
    public ProgressBar loadingBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_f_video, container, false);
        recyclerView = root.findViewById(R.id.recycler_view);
        loadingBar = root.findViewById(R.id.proogress_bar);
        System.gc();
        // Reset before each load so the videos do not pile up when the view is recreated.
        videoItems = new ArrayList<>();
        allVideos = new ArrayList<>();
        new VideoLoadTask().execute();
        return root;
    }

    /**
     * Builds the player's list from videoItems without the ads, so the position sent matches that
     * list rather than the adapter position. currentPos ends at the last entry with the clicked
     * path and keeps its earlier value when nothing matches.
     */
    @Override
    public void onVideoClick(int adapterPosition, VideoItem item) {
        String path = item.path;
        ArrayList<VideoItem> videos = new ArrayList<>();
        for (int i = 0; i < videoItems.size(); i++) {
            if (videoItems.get(i) instanceof VideoItem) {
                videos.add((VideoItem) videoItems.get(i));
            }
        }
        for (int k = 0; k < videos.size(); k++) {
            if (videos.get(k).path.equals(path)) {
                currentPos = k;
            }
        }
        UserPrefs prefs = new UserPrefs(this.getActivity());
        // pathSeen is reset first and set only when the stored newtab list already holds this
        // path, so only a first click stores it.
        adapter.pathSeen = false;
        if (prefs.getNewTabs() != null) {
            for (int j = 0; j < prefs.getNewTabs().size(); j++) {
                if (prefs.getNewTabs().get(j).equals(path)) {
                    adapter.pathSeen = true;
                    break;
                }
            }
        }
        // When pathSeen is unset, the path is appended to the stored "newtab" list, starting a
        // fresh list when none is stored. commit writes synchronously.
        if (!adapter.pathSeen) {
            ArrayList<String> savedPaths = prefs.getNewTabs();
            if (savedPaths == null) {
                savedPaths = new ArrayList<>();
            }
            savedPaths.add(path);
            Gson gson = new Gson();
            prefs.editor.putString("newtab", gson.toJson(savedPaths)).commit();
        }

        adapter.notifyDataSetChanged();
        Intent intent = new Intent(getActivity(), PlayerActivity.class);
        // The path extra carries the whole video list as JSON, not one path, and position indexes
        // into that list; onActivityResult matches request code 1001.
        intent.putExtra("path", new Gson().toJson(videos));
        intent.putExtra("position", currentPos);
        startActivityForResult(intent, 1001);
    }

    /**
     * Removes the entries whose path equals the deleted one from allVideos, then rebuilds
     * videoItems from that ad-free list, so loadNativeAds inserts ads among videos only instead of
     * on top of the old ads.
     */
    @Override
    public void onVideoDeleted(String path) {
        for (int i = 0; i < allVideos.size(); i++) {
            if (allVideos.get(i).path.equals(path)) {
                allVideos.remove(i);
            }
        }
        videoItems = new ArrayList<>();
        videoItems.addAll(allVideos);
        loadNativeAds();
    }

    public class VideoLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingBar.setVisibility(View.VISIBLE);
        }

        /**
         * Runs off the UI thread and appends straight into videoItems and allVideos, which the UI
         * only shows after onPostExecute builds the adapter.
         */
        @Override
        public Void doInBackground(Void... args) {


            if (bucketId == null) {
                bucketId = String.valueOf(Integer.MIN_VALUE);
            }

            String[] projection = {
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.MIME_TYPE,
                    MediaStore.Video.Media.DATE_TAKEN,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.WIDTH,
                    MediaStore.Video.Media.HEIGHT,
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.BUCKET_ID,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.DATE_ADDED,
                    MediaStore.Video.Media.DATE_MODIFIED,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.RESOLUTION
            };

            Cursor cursor = null;

            if (!TextUtils.equals(bucketId, String.valueOf(Integer.MIN_VALUE))) {
                // A bound ? argument carries the bucket id as a value rather than text spliced
                // into the selection. Both queries sort newest first by DATE_TAKEN.
                String bucket = MediaStore.Video.Media.BUCKET_ID + "=?";
                String[] bucketArgs = {bucketId};
                cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, bucket, bucketArgs, MediaStore.Video.Media.DATE_TAKEN + " DESC");
            } else {

                cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
            }


            // A null cursor leaves both lists empty, and onPostExecute still builds an empty
            // adapter.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

                    String videoName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                    String videoDuration = cursor.getString(
                            cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));

                    String resolution = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    String dateModified = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));


                    // Equal but separate VideoItem objects go to each list. The shown date comes
                    // from the file's own last-modified time, not the media store column, and
                    // File.lastModified gives 0 for a missing file. The pattern uses 12-hour hh
                    // with an AM/PM marker, so 14:05 shows as 02:05 PM, and two spaces separate
                    // the date from the time.
                    videoItems.add(new VideoItem(data, videoName, videoDuration, resolution, size, new SimpleDateFormat("dd-MM-yyyy  hh:mm a").format(new Date(new File(data).lastModified()))));
                    allVideos.add(new VideoItem(data, videoName, videoDuration, resolution, size, new SimpleDateFormat("dd-MM-yyyy  hh:mm a").format(new Date(new File(data).lastModified()))));


                }
                cursor.close();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            loadingBar.setVisibility(View.GONE);

            // Runs on the UI thread after the query; setViewType has to come first because
            // loadNativeAds calls adapter.setItems.
            setViewType(viewType);
            loadNativeAds();
        }

    }

    /**
     * Matches a case-insensitive substring of video names in the default locale. Empty text
     * restores the whole videoItems list, ads included, while any other text drops every ad and
     * keeps only matching videos; for example beach matches My_Beach.mp4. The adapter is left
     * alone while it has not been created.
     */
    public void filterVideos(String text) {

        ArrayList<Object> newList = new ArrayList<>();
        text = text.toLowerCase(Locale.getDefault());
        if (text.length() == 0) {
            newList.addAll(videoItems);
        } else {
            for (int i = 0; i < videoItems.size(); i++) {
                if (videoItems.get(i) instanceof VideoItem) {
                    if (((VideoItem) videoItems.get(i)).name.toLowerCase(Locale.getDefault()).contains(text)) {
                        newList.add(videoItems.get(i));
                    }
                }
            }

        }
        if (adapter != null) {
            adapter.setItems(newList) ;
        }

    }

    /**
     * Videos only, no ads; the source used to rebuild videoItems after a deletion.
     */
    public ArrayList<VideoItem> allVideos = new ArrayList<>();

    /**
     * Replaces the layout manager and the adapter for the given type, binding the new adapter to
     * the current videoItems list. Type 1 gives two columns, with the full-width rule only when
     * ads are cached; any other type gives one column.
     */
    public void setViewType(int type) {
        if (type == 1) {
            if (AppHelper.nativeAds != null) {
                if (AppHelper.nativeAds.size() > 0) {
                    GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
                    // Every seventh row is a full-width ad
                    manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Positions 0, 7, 14 and so on span both columns and the rest take
                            // one; these are the slots loadNativeAds fills with ads.
                            return (position % 7 > 0) ? 1 : 2;
                        }
                    });
                    recyclerView.setLayoutManager(manager);
                } else {
                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                }
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            }

            adapter = new VideoAdapter(this, type, videoItems, this);

        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            adapter = new VideoAdapter(this, type, videoItems, this);
        }
        recyclerView.setAdapter(adapter);


        // The parent's toggle icon follows the viewType field, not the type argument: grid when it
        // is 0, list otherwise. Without a MainVideoFragment parent no icon is set.
        if (viewType == 0) {

            if (getParentFragment() instanceof MainVideoFragment) {
                ((MainVideoFragment) getParentFragment()).gridButton.setImageResource(R.drawable.grid);
            } else {
                return;
            }
        } else {
            if (getParentFragment() instanceof MainVideoFragment) {
                ((MainVideoFragment) getParentFragment()).gridButton.setImageResource(R.drawable.list);
            } else {
                return;
            }

        }
    }

    public AdLoader adLoader;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the code used when opening PlayerActivity, and the adapter is redrawn on return
        // whatever the result code.
        if (requestCode == 1001) {

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests native ads into the shared AppHelper.nativeAds cache only when the cache is empty,
     * then inserts them. When the cache already holds ads, they are inserted at once without a
     * request. Whenever ads are available, videoItems gets an ad at every seventh position, and
     * the list is then passed to the adapter, which must already exist.
     */
    public final void loadNativeAds() {
        if (AppHelper.nativeAds == null) {
            AppHelper.nativeAds = new ArrayList<>();
        }
        if (AppHelper.nativeAds.size() <= 0) {
            AdLoader.Builder builder = new AdLoader.Builder(getActivity(), AppHelper.nativeUnitId);
            adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {


                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // Called once for each loaded ad; insertion waits until isLoading turns false,
                    // so all ads from the batch are spread together.
                    AppHelper.nativeAds.add(unifiedNativeAd);
                    if (!adLoader.isLoading()) {


                        if (AppHelper.nativeAds != null && AppHelper.nativeAds.size() > 0) {
                            int limit = AppHelper.nativeAds.size();
                            int indexOfAds = -1;
                            // Starting at 8 forces an ad at index 0, then one every seventh slot
                            // while the loop walks the growing list. With 20 videos and 3 ads they
                            // land at 0, 7, 14 and 21 as ads 0, 1, 2, 0, because the index wraps
                            // to 0 past the last ad.
                            int indexOfItem = 8;
                            for (int i = 0; i < videoItems.size(); i++) {
                                if (indexOfItem == 8) {
                                    indexOfAds += 1;
                                    if (indexOfAds >= 0 && indexOfAds < limit) {
                                        videoItems.add(i, AppHelper.nativeAds.get(indexOfAds));
                                    } else {
                                        videoItems.add(i, AppHelper.nativeAds.get(0));
                                        indexOfAds = 0;
                                    }
                                    indexOfItem = 1;
                                }
                                indexOfItem += 1;
                            }
                            adapter.setItems(videoItems);
                        }


                        adapter.setItems(videoItems);


                    }
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Runs after a failed request. Once the loader has finished, any ads that
                    // arrived are inserted the same way; with none, the list is only passed to the
                    // adapter.
                    if (!adLoader.isLoading()) {
                        if (AppHelper.nativeAds != null && AppHelper.nativeAds.size() > 0) {
                            int limit = AppHelper.nativeAds.size();
                            int indexOfAds = -1;
                            int indexOfItem = 8;
                            for (int i = 0; i < videoItems.size(); i++) {
                                if (indexOfItem == 8) {
                                    indexOfAds += 1;
                                    if (indexOfAds >= 0 && indexOfAds < limit) {
                                        videoItems.add(i, AppHelper.nativeAds.get(indexOfAds));
                                    } else {
                                        videoItems.add(i, AppHelper.nativeAds.get(0));
                                        indexOfAds = 0;
                                    }
                                    indexOfItem = 1;
                                }
                                indexOfItem += 1;
                            }
                            adapter.setItems(videoItems);
                        }

                        adapter.setItems(videoItems);
                    }
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

            // Requests up to three ads in one batch; the results arrive through the two callbacks
            // above.
            adLoader.loadAds(new AdRequest.Builder().build(), 3);
        } else {
            // The cache was filled by an earlier load, so no request is made and the cached ads
            // are reused.
            if (AppHelper.nativeAds != null && AppHelper.nativeAds.size() > 0) {
                int limit = AppHelper.nativeAds.size();
                int indexOfAds = -1;
                int indexOfItem = 8;
                for (int i = 0; i < videoItems.size(); i++) {
                    if (indexOfItem == 8) {
                        indexOfAds += 1;
                        if (indexOfAds >= 0 && indexOfAds < limit) {
                            videoItems.add(i, AppHelper.nativeAds.get(indexOfAds));
                        } else {
                            videoItems.add(i, AppHelper.nativeAds.get(0));
                            indexOfAds = 0;
                        }
                        indexOfItem = 1;
                    }
                    indexOfItem += 1;
                }
                adapter.setItems(videoItems);
            }

            adapter.setItems(videoItems);
        }
    }

}
