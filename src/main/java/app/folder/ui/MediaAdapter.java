/*
 * Shows a mixed list of File objects and UnifiedNativeAd objects in one RecyclerView.
 * getItemViewType gives 3 for ads and 1 for everything else; onCreateViewHolder picks the ad
 * layout or the file layout from that type; and onBindViewHolder fills either the native ad view
 * or a file row with its thumbnail, name and size. The adapter keeps the caller's list itself
 * rather than a copy, so the caller's edits appear once the adapter is refreshed. Taps on a file
 * row go to the FileClickCallback with the position and the file.
 */
package app.folder.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import com.bumptech.glide.Glide;

import app.download.callbacks.FileClickCallback;

import vide.xplayer.videoplayer.mediaplayer.R;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Elements must be File or UnifiedNativeAd; anything else gets type 1 and fails the cast to
     * File when bound.
     */
    public ArrayList<Object> items;
    public FileClickCallback listener;

    public MediaAdapter(Context context, ArrayList<Object> arrayList, FileClickCallback fileClickCallback) {
        this.context = context;
        this.items = arrayList;
        this.listener = fileClickCallback;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public int getItemViewType(int position) {
        return this.items.get(position) instanceof UnifiedNativeAd ? 3 : 1;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any type other than 3 gets the file layout, mirroring getItemViewType.
        if (viewType != 3) {
            return new FileViewHolder(LayoutInflater.from(this.context).inflate(R.layout.items_file_view, viewGroup, false));
        }
        return new AdViewHolder(LayoutInflater.from(this.context).inflate(R.layout.google_native_banner_ad, viewGroup, false));
    }

    @SuppressLint({"RestrictedApi"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType != 1) {
            if (itemViewType == 3) {
                UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) this.items.get(position);
                UnifiedNativeAdView unifiedNativeAdView = ((AdViewHolder) holder).adView;
                MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
                // The media view is registered with the ad view before its content is set, and
                // setNativeAd comes last, after every asset view has been registered and filled.
                unifiedNativeAdView.setMediaView(mediaView);
                if (unifiedNativeAdView.getMediaView() != null) {
                    mediaView.setMediaContent(unifiedNativeAd.getMediaContent());
                }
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
            } else {
                return;
            }
        } else {
            File file = (File) this.items.get(position);
            FileViewHolder fileViewHolder = (FileViewHolder) holder;
            try {
                // Glide loads the file's path into the thumbnail; any exception is swallowed so
                // the row still shows its name and size.
                Glide.with(this.context).load(file.getPath()).into(fileViewHolder.thumbnail);
            } catch (Exception e) {
            }
            fileViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Captures position at bind time and reads items.get(position) again when clicked.
                    MediaAdapter.this.listener.onFileClick(position, (File) MediaAdapter.this.items.get(position));
                }
            });
            fileViewHolder.fileNameText.setText(file.getName());
            // Kilobytes come from integer division: 1,500,000 bytes gives 1464 KB, then 1464 /
            // 1024 is about 1.43 and shows "1.43 MB"; 800,000 bytes gives "781.00 KB"; exactly
            // 1024 KB is not above 1.0 and shows "1024.00 KB"; under 1024 bytes shows "0.00 KB".
            int sizeKb = Integer.parseInt(String.valueOf(file.length() / 1024));
            // Size in MB when above one MB, otherwise in KB
            double sizeMb = sizeKb / 1024.0d;
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String format;
            String unit;
            // The KB figure is formatted from a whole number, so it always ends in ".00".
            if (sizeMb > 1.0d) {
                format = decimalFormat.format(sizeMb);
                unit = " MB";
            } else {
                format = decimalFormat.format(sizeKb);
                unit = " KB";
            }
            fileViewHolder.sizeText.setText(format + unit);
        }
    }


    /**
     * Holder for file rows; rootLayout is the tap target and thumbnail is where Glide loads.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView fileNameText;
        public LinearLayout rootLayout;
        public TextView sizeText;
        public ImageView thumbnail;

        public FileViewHolder(View view) {
            super(view);
            this.fileNameText = view.findViewById(R.id.tv_fileName);
            this.thumbnail = view.findViewById(R.id.pc);
            this.rootLayout = view.findViewById(R.id.rl_main);
            this.sizeText = view.findViewById(R.id.tv_Size);
        }
    }

    /**
     * Holder for ad rows; adView is the UnifiedNativeAdView that onBindViewHolder populates.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public UnifiedNativeAdView adView;

        public AdViewHolder(View view) {
            super(view);
            this.adView = view.findViewById(R.id.ad_view);
        }
    }
}
