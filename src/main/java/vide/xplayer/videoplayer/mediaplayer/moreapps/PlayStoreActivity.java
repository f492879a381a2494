/*
 * Shows a screen of promoted apps as an auto-scrolling banner pager above a vertical list, plus a
 * native ad. onCreate fetches the app list over the network only when the static
 * AppHelper.moreApps is empty. When the list is already there, it builds the pager and list at
 * once through setupViewPager. Each onResume runs loadNativeAd. That method either binds the ad
 * cached in the static AppHelper.nativeAdBackup or requests a new one, and hands it to
 * populateAdView.
 */
package vide.xplayer.videoplayer.mediaplayer.moreapps;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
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

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import app.common.AdRequestHelper;

import app.splash.ads.moreapps.AppItem;
import app.splash.ads.moreapps.AppServiceErrorListener;
import app.splash.ads.moreapps.AppServiceListener;
import app.splash.ads.moreapps.AppServiceRequest;
import app.splash.ads.moreapps.BannerPagerAdapter;
import app.splash.ads.moreapps.MoreAppsAdapter;

import app.util.AppHelper;
import app.util.AppPrefs;

import vide.xplayer.videoplayer.mediaplayer.R;

/**
 * Shows the promoted-app banner pager and list, plus a native ad. The app list is kept in the
 * static AppHelper.moreApps, so it is fetched only while that list is empty.
 */
@SuppressWarnings("deprecation")
public class PlayStoreActivity extends AppCompatActivity
{
    public static final int INITIAL_STATE = 0;

    public ImageView lineMainView;
    public AppPrefs appPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_store);
        AppHelper.setTransparentStatusBar(this);

        appPrefs = AppPrefs.getInstance(this);
        lineMainView = findViewById(R.id.line_main);
        AppHelper.setThemeImage(appPrefs, lineMainView);

        adsContainer = findViewById(R.id.linear_ads_shows);
        adView = findViewById(R.id.ad_view);

        // AppHelper.moreApps is static, so a list filled during an earlier visit is reused. A null
        // field is first replaced with an empty list, so the size check below cannot throw.
        if (AppHelper.moreApps == null) {
            AppHelper.moreApps = new ArrayList<>();
        }
        if (AppHelper.moreApps.size() < 1) {
            AppHelper.moreApps = new ArrayList<>();
            // An empty list triggers one Volley POST to the URL in the system property
            // moreapps.url, or to the built-in default. The response goes to AppServiceListener
            // and failures to AppServiceErrorListener. In this branch onCreate does not build the
            // pager or the list itself.
            Volley
                    .newRequestQueue(this)
                    .add(
                            new AppServiceRequest(
                                    this,
                                    Request.Method.POST,
                                    System.getProperty("moreapps.url", "https://www.vendor.example/third_party_service/app_service.php"),
                                    new AppServiceListener(this, this),
                                    new AppServiceErrorListener(this)));
        } else {
            // With apps already cached, the banners and list are built right away and no request
            // is sent.
            setupViewPager();
        }

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the screen either rebinds the shared cached ad
        // or requests a new one.
        loadNativeAd(this);
    }

    public LinearLayout adsContainer;
    public UnifiedNativeAdView adView;

    /**
     * Hides the ad container first and shows it only once an ad is bound. The cache
     * AppHelper.nativeAdBackup is a static field that FavoriteActivty uses too, so an ad loaded on
     * either screen is reused on the other. With no cached ad, a new one is requested for
     * AppHelper.nativeUnitId through AdRequestHelper.
     */
    public final void loadNativeAd(final Activity a) {
        adsContainer.setVisibility(View.GONE);
        if (AppHelper.nativeAdBackup == null) {
            AdRequestHelper.loadAd(new AdLoader.Builder(a, AppHelper.nativeUnitId).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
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
                            // A click drops the cached ad and starts a fresh request, so the
                            // clicked ad is not shown again.
                            AppHelper.nativeAdBackup = null;
                            adsContainer.setVisibility(View.GONE);
                            loadNativeAd(a);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // After a failure the cache stays empty and the container stays
                            // hidden. Nothing retries here, so the next onResume makes the next
                            // attempt.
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
     * Registers each asset view with the native ad view, fills in the texts, and calls setNativeAd
     * last, after every view is registered. The layout must hold these ids. The headline, body and
     * call-to-action views must be TextViews, or the casts below throw.
     */
    public void populateAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView contentAdView) {
        MediaView mediaContent = contentAdView.findViewById(R.id.ad_media);
        contentAdView.setMediaView(mediaContent);
        // The media content is handed over only when a MediaView with the ad_media id was found
        // and registered.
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
     * Expects AppHelper.moreApps to be filled already. The pager turns every 3000 ms with cycling
     * enabled and stops scrolling while touched.
     */
    public final void setupViewPager() {
        AutoScrollViewPager mPager = findViewById(R.id.viewpager);
        mPager.startAutoScroll();
        mPager.setInterval(3000);
        mPager.setCycle(true);
        mPager.setStopScrollWhenTouch(true);
        mPager.setAdapter(new BannerPagerAdapter(getSupportFragmentManager()));

        RecyclerView mRecyclerView = findViewById(R.id.recycler_view);
        ArrayList<AppItem> mediaItemsList = new ArrayList<AppItem>();
        // With N apps, the list gets the entries from index BannerPagerAdapter.BANNERS to N-1. For
        // example, N=10 and BANNERS=4 give indices 4 to 9, which is six rows. When N is not above
        // BANNERS the list is empty. When moreApps is empty, the RecyclerView gets no adapter at
        // all.
        if (AppHelper.moreApps != null && AppHelper.moreApps.size() > 0) {
            // The list shows the items after the first four
            for (int i = BannerPagerAdapter.BANNERS; i < AppHelper.moreApps.size(); i++) {
                mediaItemsList.add(AppHelper.moreApps.get(i));
            }
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            mRecyclerView.setAdapter(new MoreAppsAdapter(this, mediaItemsList));
        }
    }
}
