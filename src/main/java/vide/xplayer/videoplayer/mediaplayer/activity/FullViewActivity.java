/*
 * Shows one file from a list passed in the intent, chosen by the file's extension: a video plays
 * in a UniversalVideoView and an image is loaded with Glide. The "ImageDataFile" extra carries the
 * list and "Position" the index to show. The delete, share, WhatsApp and repost buttons are
 * handled by listener classes built with this activity. onPause stores the playback position and
 * onResume seeks back to it, then shows the cached or newly loaded native ad. A static helper
 * offers a uri to one fixed app, either as a plain share or as a story.
 */
package vide.xplayer.videoplayer.mediaplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.File;
import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import app.ui.clicks.DeleteVideoDialogListener;
import app.ui.clicks.FullViewCallbackListener;
import app.ui.clicks.FullViewCompletionListener;
import app.ui.clicks.WhatsappShareListener;
import app.ui.clicks.ShareVideoListener;
import app.ui.clicks.ShareViaFileProviderListener;
import app.util.AppHelper;
import app.util.AppPrefs;

import vide.xplayer.videoplayer.mediaplayer.R;

public class FullViewActivity extends AppCompatActivity {
    public String instagramSource;
    public FrameLayout videoLayout;
    public UniversalVideoView videoView;
    public UniversalMediaController mediaController;
    /**
     * Video position in milliseconds, saved in onPause and restored in onResume.
     */
    public int playbackPosition;
    public ImageView imageView;
    public LinearLayout whatsappButton;
    public LinearLayout shareButton;
    public LinearLayout repostButton;
    public LinearLayout deleteButton;
    /**
     * Files handed in by the intent; only the entry at position is displayed.
     */
    public ArrayList<File> files;
    /**
     * Index into files of the item on screen; it stays 0 when the intent has no "Position" extra.
     */
    public int position = 0;
    public AppPrefs appPrefs;
    public ImageView mainImage;
    public UnifiedNativeAdView nativeAdView;
    public LinearLayout adContainer;

    public static void shareToInstagram(FullViewActivity fullViewActivity, Uri uri, boolean isVideo) {
        Intent intentSocial = new Intent("android.intent.action.SEND");
        intentSocial.setType(isVideo ? "video/*" : "image/*");
        intentSocial.putExtra("android.intent.extra.STREAM", uri);
        intentSocial.setPackage("com.instagram.android");
        Intent intentStory = new Intent("com.instagram.share.ADD_TO_STORY");
        intentStory.setDataAndType(uri, isVideo ? "video/mp4" : "image/jpeg");
        intentStory.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentStory.setPackage("com.instagram.android");
        // Read access is granted to the target package up front, besides the flag on the story
        // intent. The SEND intent carries no grant flag of its own, so either choice can open the
        // uri.
        fullViewActivity.grantUriPermission("com.instagram.android", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intentSocial, fullViewActivity.getString(R.string.social_instagram));
        chooser.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{intentStory});
        fullViewActivity.startActivity(chooser);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_view);

        AppHelper.setTransparentStatusBar(this);

        mainImage = findViewById(R.id.lnr_main);
        AppHelper.setTransparentStatusBar(this);
        appPrefs = AppPrefs.getInstance(this);
        AppHelper.setThemeImage(appPrefs, mainImage);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FullViewActivity.this.onBackPressed();
            }
        });

        adContainer = findViewById(R.id.linear_ads_shows);
        nativeAdView = findViewById(R.id.ad_view);

        videoLayout = findViewById(R.id.video_layout);
        videoView = findViewById(R.id.videoView);
        imageView = findViewById(R.id.img_main);

        deleteButton = findViewById(R.id.lnr_delete);
        whatsappButton = findViewById(R.id.lnr_whtassapp_share);
        shareButton = findViewById(R.id.lnr_share);
        repostButton = findViewById(R.id.lnr_repost);

        if (getIntent().getExtras() != null) {
            instagramSource = getIntent().getStringExtra("instgram");
            files = (ArrayList) getIntent().getSerializableExtra("ImageDataFile");
            position = getIntent().getIntExtra("Position", 0);
        }

        // The name must contain a dot. Only ".mp4", in any case ("clip.MP4" too), plays as video;
        // every other extension goes to the image view
        String type = files.get(position).getName().substring(files.get(position).getName().lastIndexOf("."));
        if (type.equalsIgnoreCase(".mp4")) {
            ((TextView) findViewById(R.id.txt_title)).setText("Play Video");
            videoLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

            mediaController = findViewById(R.id.media_controller);
            mediaController.hideComplete();
            videoView.setMediaController(mediaController);
            videoView.setVideoPath(files.get(position).getPath());
            videoView.start();
            videoView.requestFocus();
            videoView.setAutoRotation(false);
            // UniversalVideoView callbacks and end of playback are handled by listener classes
            // that are given this activity.
            videoView.setVideoViewCallback(new FullViewCallbackListener(FullViewActivity.this));
            videoView.setOnCompletionListener(new FullViewCompletionListener(FullViewActivity.this));
        } else {
            ((TextView) findViewById(R.id.txt_title)).setText("Show Image");
            videoLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(files.get(position).getPath()).into(imageView);
        }
        // Each of the four actions is handled by its own listener class, each constructed with
        // this activity.
        deleteButton.setOnClickListener(new DeleteVideoDialogListener(FullViewActivity.this));
        shareButton.setOnClickListener(new ShareVideoListener(FullViewActivity.this));
        whatsappButton.setOnClickListener(new WhatsappShareListener(FullViewActivity.this));
        repostButton.setOnClickListener(new ShareViaFileProviderListener(FullViewActivity.this));
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item acts like back, and the event still goes on to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
        // Saved before pausing so onResume can seek back to the same millisecond.
        playbackPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    public void onResume() {
        super.onResume();
        // Seeks to the position saved in onPause; on first start the value is 0, the start of the
        // video.
        videoView.seekTo(playbackPosition);

        loadNativeAd(FullViewActivity.this);

    }

    /**
     * Follows the same cache-or-load pattern as ExitActivity, but with the small native unit id
     * and its own cache, AppHelper.nativeAdBackup, so the two screens never bind the same cached
     * ad.
     */
    public final void loadNativeAd(final Activity activity) {
        // Hidden first and shown only once an ad is bound, so a failed load leaves the container
        // hidden.
        adContainer.setVisibility(View.GONE);
        if (AppHelper.nativeAdBackup == null) {
            AdLoader adLoader = new AdLoader.Builder(activity, AppHelper.nativeUnitId).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                    adContainer.setVisibility(View.VISIBLE);
                    // Stored for reuse, so later resumes and other instances bind it without a new
                    // request.
                    AppHelper.nativeAdBackup = ad;
                    populateAdView(ad, FullViewActivity.this.nativeAdView);
                }

            }).withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // The clicked ad is dropped and a new one is requested for the same activity.
                    AppHelper.nativeAdBackup = null;
                    adContainer.setVisibility(View.GONE);
                    loadNativeAd(activity);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // With the cache empty, the next onResume requests again.
                    AppHelper.nativeAdBackup = null;
                }
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            adContainer.setVisibility(View.VISIBLE);
            populateAdView(AppHelper.nativeAdBackup, nativeAdView);
        }

    }

    /**
     * Binds the media, headline, body and call-to-action views; no icon view is registered here.
     * setNativeAd comes last, once every asset view is filled.
     */
    public void populateAdView(UnifiedNativeAd nativeAd, final UnifiedNativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        // Media content is set only when the layout supplied a media view.
        if (adView.getMediaView() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }

        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        adView.setNativeAd(nativeAd);
    }
}
