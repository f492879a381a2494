/*
 * Exit confirmation screen with a themed background, a native ad and two buttons. "Yes" finishes
 * this activity together with the activities below it in the same task through finishAffinity, and
 * "No" just closes this screen. Back presses are swallowed, so one of the buttons must be used.
 * Each onResume calls loadNativeAd, which reuses the native ad cached in AppHelper or requests a
 * new one, and binds it through populateAdView.
 */
package vide.xplayer.videoplayer.mediaplayer.activity;

import android.os.Bundle;
import android.view.View;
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

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppHelper;
import app.util.AppPrefs;

import vide.xplayer.videoplayer.mediaplayer.R;

public class ExitActivity extends AppCompatActivity {
    public AppPrefs appPrefs;
    public ImageView mainImage;
    public UnifiedNativeAdView nativeAdView;
    public LinearLayout adContainer;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        AppHelper.setTransparentStatusBar(this);

        appPrefs = AppPrefs.getInstance(this);
        mainImage = findViewById(R.id.lnr_main);
        AppHelper.setThemeImage(appPrefs, mainImage);

        adContainer = findViewById(R.id.linear_ads_shows);
        nativeAdView = findViewById(R.id.ad_view);

        findViewById(R.id.txt_yes).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                // finishAffinity closes the rest of this task's activities, so the app leaves the
                // screen instead of returning to the previous one.
                finishAffinity();
            }
        });
        findViewById(R.id.txt_no).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Leaving this empty, without calling super, makes the back button do nothing on this screen.
     */
    public void onBackPressed() {

    }

    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to the screen shows the cached ad or retries a load
        // that failed earlier.
        loadNativeAd();

    }

    /**
     * The ad is cached in static AppHelper.nativeAd and shared by every instance. The container
     * stays hidden until an ad is bound, and loading uses nativeBigUnitId
     */
    public final void loadNativeAd() {
        adContainer.setVisibility(View.GONE);
        if (AppHelper.nativeAd == null) {
            AdLoader adLoader = new AdLoader.Builder(this, AppHelper.nativeBigUnitId).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                    adContainer.setVisibility(View.VISIBLE);
                    // Caching the ad lets later resumes and other instances bind it without
                    // sending a new request.
                    AppHelper.nativeAd = ad;

                    populateAdView(ad, ExitActivity.this.nativeAdView);

                }

            }).withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // A clicked ad is dropped from the cache and a fresh one is requested, so the
                    // same ad is not shown again after the user returns.
                    AppHelper.nativeAd = null;
                    adContainer.setVisibility(View.GONE);
                    loadNativeAd();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // On failure the cache stays empty, so the next onResume tries again.
                    AppHelper.nativeAd = null;
                    adContainer.setVisibility(View.GONE);
                }
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            adContainer.setVisibility(View.VISIBLE);
            populateAdView(AppHelper.nativeAd, nativeAdView);
        }

    }

    /**
     * Each asset view is looked up, registered with the ad view and filled. setNativeAd comes
     * last, after every asset view is in place.
     */
    public void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        TextView cta = adView.findViewById(R.id.ad_call_to_action);

        adView.setMediaView(mediaView);
        if (adView.getMediaView() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }

        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(cta);

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // With no icon the icon view is hidden. With one it is made visible again, because a later
        // load in this activity can refill the same view after an ad without an icon.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }
}
