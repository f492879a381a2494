/*
 * Feeds a RecyclerView with one list that mixes video entries and native ads. A video row shows
 * the thumbnail, name, duration, size, date and folder. Tapping the row reports to the callback,
 * and its menu button opens a bottom sheet with info, share and delete actions. An ad row binds a
 * native ad view. sortItems rebuilds the list from the videos alone, in the order stored in
 * preferences. When the host is the list fragment, it then either starts an ad load or splices
 * cached ads back in.
 */
package app.folder.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.download.callbacks.VideoListCallback;
import app.instagram.NativeAdInserter;
import app.instagram.NativeAdListener;
import app.instagram.VideoListFragment;
import app.model.VideoItem;
import app.util.AppHelper;
import app.util.TimeFormatter;
import app.util.UserPrefs;

import vide.xplayer.videoplayer.mediaplayer.R;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so every adapter instance shares it, and the constructor's write changes it for all
     * of them. 0 picks the list layout; any other value picks the grid layout.
     */
    public static int viewMode;
    /**
     * Holds VideoItem and UnifiedNativeAd objects side by side. getItemViewType tells them apart,
     * and any other type would fail the VideoItem cast during binding.
     */
    public ArrayList<Object> items;
    public VideoListCallback callback;
    /**
     * Set by the info dialog to the last probed video's length in milliseconds, then formatted for
     * display.
     */
    public long duration;
    /**
     * sortItems reads the sort mode from these preferences under the key Short_list.
     */
    public UserPrefs sortPrefs;
    public Fragment fragment;

    public boolean pathSeen = false;

    public VideoAdapter(Fragment fragment, int mode, ArrayList<Object> itemList, VideoListCallback videoListCallback) {
        this.fragment = fragment;
        this.viewMode = mode;
        this.items = itemList;
        this.sortPrefs = new UserPrefs(fragment.getActivity());
        this.callback = videoListCallback;
    }

    /**
     * Replaces the list reference rather than copying its contents, so the caller and the adapter
     * share one list. Every row is then redrawn.
     */
    public void setItems(ArrayList<Object> itemList) {
        this.items = itemList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any entry that is not an ad (type 3) is bound as a video.
        if (getItemViewType(position) != 3) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            final VideoItem videoItem = (VideoItem) this.items.get(position);
            UserPrefs userPrefs = new UserPrefs(this.fragment.getActivity());
            File file = new File(videoItem.path);
            if (userPrefs.getNewTabs() != null) {
                for (int tabIndex = 0; tabIndex < userPrefs.getNewTabs().size(); tabIndex++) {
                    userPrefs.getNewTabs().get(tabIndex).equals(file.getPath());
                }
            }
            // Glide draws a frame from the video path. With thumbnail(0.1f), a tenth-size version
            // shows while the full image loads.
            DrawableTypeRequest<String> thumbnailRequest = Glide.with(this.fragment.getActivity()).load(videoItem.path);
            thumbnailRequest.thumbnail(0.1f);
            thumbnailRequest.into(videoViewHolder.thumbnail);
            String name = videoItem.name;
            if (name != null) {
                videoViewHolder.nameText.setText(name);
            }
            String itemDuration = videoItem.duration;
            if (itemDuration != null) {
                // The duration must be a numeric string of milliseconds. Text that is not a number
                // throws NumberFormatException here.
                videoViewHolder.timeText.setText(TimeFormatter.formatDuration(Long.parseLong(itemDuration)));
            }
            String size = videoItem.size;
            if (size != null) {
                videoViewHolder.sizeText.setText(size);
            }
            if (videoItem.length != 0) {
                // Shown in megabytes
                videoViewHolder.spaceText.setText(String.valueOf((int) (videoItem.length / 1048576)));
            }
            String date = videoItem.date;
            if (date != null) {
                videoViewHolder.dateText.setText(date);
            }
            if (videoItem.path != null) {
                // Only the containing folder's name is shown: /storage/Movies/a.mp4 gives Movies.
                videoViewHolder.folderText.setText(file.getParentFile().getName());
            }
            videoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is looked up by the position captured at bind time, not by the
                    // holder's current position.
                    VideoItem clickedItem = (VideoItem) VideoAdapter.this.items.get(position);
                    VideoAdapter.this.callback.onVideoClick(position, clickedItem);
                }
            });
            // Copied into a final so the menu listener sees this bind's path.
            final String path = file.getPath();
            videoViewHolder.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap builds a fresh sheet and fresh listeners, so they act on this row's
                    // path and bind position. The info and delete actions share one File object
                    // built from that path.
                    final File menuFile = new File(path);
                    final BottomSheetDialog sheetDialog = new BottomSheetDialog(VideoAdapter.this.fragment.getActivity(), R.style.TransparentDialog);
                    View detailView = VideoAdapter.this.fragment.getLayoutInflater().inflate(R.layout.detail_dlg, null);
                    sheetDialog.setContentView(detailView);
                    sheetDialog.findViewById(R.id.img_detail).setOnClickListener(new FileInfoClickListener(VideoAdapter.this, sheetDialog, menuFile, path));
                    sheetDialog.findViewById(R.id.img_share).setOnClickListener(new ShareClickListener(VideoAdapter.this, sheetDialog, path));
                    sheetDialog.findViewById(R.id.img_delete).setOnClickListener(new DeleteClickListener(VideoAdapter.this, sheetDialog, menuFile, position));
                    sheetDialog.show();
                }
            });
            return;
        }
        // Ad rows register the media, headline, body and call-to-action views on the ad view
        // before setNativeAd, so the ad SDK knows which views show which assets.
        UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) this.items.get(position);
        UnifiedNativeAdView unifiedNativeAdView = ((AdViewHolder) holder).adView;
        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
        unifiedNativeAdView.setMediaView(mediaView);
        if (unifiedNativeAdView.getMediaView() != null) {
            mediaView.setMediaContent(unifiedNativeAd.getMediaContent());
        }
        // The media view is used without a null check, so the ad layout must contain
        // R.id.ad_media.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView headlineView = unifiedNativeAdView.findViewById(R.id.ad_headline);
        TextView bodyView = unifiedNativeAdView.findViewById(R.id.ad_body);
        TextView callToActionView = unifiedNativeAdView.findViewById(R.id.ad_call_to_action);
        unifiedNativeAdView.setHeadlineView(headlineView);
        unifiedNativeAdView.setBodyView(bodyView);
        unifiedNativeAdView.setCallToActionView(callToActionView);
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((TextView) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
    }

    public void sortItems() {
        // Sort mode: 0/1 name, 2/3 date, 4/5 size (ascending/descending)
        final int sortMode = this.sortPrefs.prefs.getInt("Short_list", 3);
        // Only VideoItem entries are copied, so any ads already in the list are dropped before
        // sorting and added back afterwards.
        ArrayList sortedItems = new ArrayList();
        for (int index = 0; index < this.items.size(); index++) {
            if (this.items.get(index) instanceof VideoItem) {
                VideoItem videoItem = (VideoItem) this.items.get(index);
                sortedItems.add(videoItem);
            }
        }
        // The mode is checked in order: 0 and 1 compare names case-insensitively, and 2 to 5 run
        // inside the try. For example, mode 3, the default, parses both dates and puts the newest
        // first.
        Collections.sort(sortedItems, new Comparator<Object>() {
            @Override
            public int compare(Object first, Object second) {
                VideoItem firstItem = (VideoItem) first;
                VideoItem secondItem = (VideoItem) second;
                if (sortMode == 0) {
                    return firstItem.name.compareToIgnoreCase(secondItem.name);
                }
                if (sortMode == 1) {
                    return secondItem.name.compareToIgnoreCase(firstItem.name);
                }
                try {
                    if (sortMode == 2) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy  hh:mm a");
                        // A date that fails to parse makes the pair compare equal, returning 0,
                        // instead of stopping the sort.
                        return simpleDateFormat.parse(firstItem.date).compareTo(simpleDateFormat.parse(secondItem.date));
                    }
                    if (sortMode == 3) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy  hh:mm a");
                        return simpleDateFormat.parse(secondItem.date).compareTo(simpleDateFormat.parse(firstItem.date));
                    } else if (sortMode == 4) {
                        // Modes 4 and 5 compare length as a long. Any mode outside 0 to 5 falls
                        // back to ascending name.
                        return Long.valueOf(firstItem.length).compareTo(Long.valueOf(secondItem.length));
                    } else {
                        if (sortMode == 5) {
                            return Long.valueOf(secondItem.length).compareTo(Long.valueOf(firstItem.length));
                        }
                        return firstItem.name.compareToIgnoreCase(secondItem.name);
                    }
                } catch (ParseException e2) {
                    e2.printStackTrace();
                    return 0;
                } catch (NumberFormatException e3) {
                    e3.printStackTrace();
                    return 0;
                }
            }
        });
        // The sorted videos go into a new list object, so the list this adapter held before is no
        // longer shared with it.
        this.items = new ArrayList<>();
        this.items.addAll(sortedItems);
        int adIndex = -1;
        if (this.fragment instanceof VideoListFragment) {
            VideoListFragment videoListFragment = (VideoListFragment) this.fragment;
            FragmentActivity activity = this.fragment.getActivity();
            ArrayList<Object> list = this.items;
            // AppHelper.nativeAds is a static cache kept for the whole process. It is created here
            // the first time it is needed.
            if (AppHelper.nativeAds == null) {
                AppHelper.nativeAds = new ArrayList<>();
            }
            // With no cached ads, up to 3 ads are requested, and the fragment's ad callbacks
            // receive this same list. Nothing is spliced in at this point.
            if (AppHelper.nativeAds.size() <= 0) {
                (videoListFragment.adLoader = new AdLoader.Builder(activity, AppHelper.nativeUnitId)
                        .forUnifiedNativeAd(new NativeAdInserter(videoListFragment, list))
                        .withAdListener(new NativeAdListener(videoListFragment, list))
                        .withNativeAdOptions(new NativeAdOptions.Builder().build()).build())
                        .loadAds(new AdRequest.Builder().build(), 3);
            } else {
                ArrayList<UnifiedNativeAd> nativeAds = AppHelper.nativeAds;
                if (nativeAds != null && nativeAds.size() > 0) {
                    int adCount = AppHelper.nativeAds.size();
                    // One ad at the top, then one every seventh position, cycling through the loaded ads
                    int counter = 8;
                    for (int index = 0; index < list.size(); index++) {
                        if (counter == 8) {
                            if (++adIndex >= 0 && adIndex < adCount) {
                                list.add(index, AppHelper.nativeAds.get(adIndex));
                            } else {
                                list.add(index, AppHelper.nativeAds.get(0));
                                adIndex = 0;
                            }
                            counter = 1;
                        }
                        counter++;
                    }
                    // The list goes to the fragment's adapter through setItems and is also stored
                    // as the fragment's videoItems.
                    videoListFragment.adapter.setItems(list);
                    videoListFragment.videoItems = list;
                }
                videoListFragment.adapter.setItems(list);
                videoListFragment.videoItems = list;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder and onBindViewHolder both branch on this value: 3 for an ad, 0 for
        // anything else.
        return this.items.get(position) instanceof UnifiedNativeAd ? 3 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType != 3) {
            // viewMode is read when a holder is created, so changing it affects only holders built
            // afterwards.
            if (this.viewMode == 0) {
                return new VideoViewHolder(LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.video_list, viewGroup, false));
            }
            return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_grid, viewGroup, false));
        }
        return new AdViewHolder(LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.google_native_video_banner, viewGroup, false));
    }

    /**
     * Holds the views of one video row. Both the list and the grid layouts must define these ids.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public TextView folderText;
        public ImageView menuButton;
        public TextView nameText;
        public TextView sizeText;
        public TextView spaceText;
        public TextView timeText;
        public ImageView thumbnail;

        public VideoViewHolder(View view) {
            super(view);
            this.sizeText = view.findViewById(R.id.txt_video_size);
            this.timeText = view.findViewById(R.id.txt_video_time);
            this.nameText = view.findViewById(R.id.txt_video_name);
            this.dateText = view.findViewById(R.id.lastModDate);
            this.spaceText = view.findViewById(R.id.space);
            this.thumbnail = view.findViewById(R.id.img_video);
            this.menuButton = view.findViewById(R.id.img_video_menu);
            this.folderText = view.findViewById(R.id.txt_folder_name);
        }
    }

    /**
     * Wraps the native ad view found at R.id.ad_view inside the ad banner layout.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public UnifiedNativeAdView adView;

        public AdViewHolder(View view) {
            super(view);
            this.adView = view.findViewById(R.id.ad_view);
        }
    }
}
