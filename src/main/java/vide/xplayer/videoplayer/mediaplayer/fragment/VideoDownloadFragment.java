/*
 * Shows a screen with four buttons that open the WhatsApp, Instagram, Facebook and Twitter
 * download activities, sometimes after a full-screen interstitial ad, plus a native ad refreshed
 * on every resume. Each click runs the same gate: a connectivity check, the AppHelper.showAds
 * flag, the seconds elapsed since the "mytime" preference, then whether the shared
 * AppHelper.interstitialAd is loaded. When the interstitial is shown, the destination activity
 * opens only from its onAdClosed listener, which also requests the next interstitial and stores a
 * new "mytime". The native ad is cached in AppHelper.nativeAd, so later resumes reuse it instead
 * of issuing a new request.
 */
package vide.xplayer.videoplayer.mediaplayer.fragment;

import app.common.AdRequestHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import app.prefs.SharedPrefsHelper;
import app.util.AppHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.concurrent.TimeUnit;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.InstagramActivity;
import vide.xplayer.videoplayer.mediaplayer.activity.TwitterActivity;
import vide.xplayer.videoplayer.mediaplayer.activity.WhatsappActivity;
import vide.xplayer.videoplayer.mediaplayer.facebook.view.FacebookVideoActivity;

/**
 * Fragment behind the download screen; its two view fields are set in onCreateView and must exist
 * before onResume calls loadNativeAd.
 */
public class VideoDownloadFragment extends Fragment {
    /**
     * Wrapper around the native ad; loadNativeAd keeps it GONE until an ad is ready to bind, so no
     * empty ad frame appears.
     */
    public LinearLayout adsContainer;
    /**
     * Native ad layout whose child views populateAdView registers as the ad's asset views.
     */
    public UnifiedNativeAdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.activity_video_download, container, false);
        adsContainer = root.findViewById(R.id.linear_ads_shows);
        adView = root.findViewById(R.id.ad_view);

        // WhatsApp button; it is the only button whose launches carry no "CopyIntent" extra.
        View whatsappButton = root.findViewById(R.id.img_wtsapp);
        whatsappButton.setOnClickListener(view -> {
            SharedPrefsHelper prefs = new SharedPrefsHelper(getActivity());
            // Elapsed time uses whole seconds; for example, stored 1000 and now 1030 give 30, and
            // with timeoutSeconds of 60 the ad is skipped and the activity opens directly.
            int now = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            int elapsed = now - prefs.getInt("mytime");
            // Without a connection nothing is launched; only the no-internet dialog is shown.
            if (AppHelper.isConnected(getActivity())) {

                // When ads are switched off, every click opens the activity straight away.
                if (AppHelper.showAds) {
                    // "mytime" is written only in onAdClosed, so clicks that skip the ad never
                    // restart this interval.
                    if (elapsed >= AppHelper.timeoutSeconds) {
                        // The null check covers the case where no interstitial has been created
                        // yet; isLoaded avoids calling show on an ad that has not finished
                        // loading.
                        if (AppHelper.interstitialAd != null && AppHelper.interstitialAd.isLoaded()) {
                            // Shows the interstitial only while the fragment is at least STARTED;
                            // otherwise the activity is launched at once.
                            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                // Set before show and cleared in onAdClosed, so other code reading
                                // AppHelper.interstitialLoading sees true while this ad is on
                                // screen.
                                AppHelper.interstitialLoading = true;
                                AppHelper.interstitialAd.show();
                            } else {
                                Intent intent = new Intent(getActivity(), WhatsappActivity.class);
                                startActivity(intent);
                            }
                            // The listener is attached after show on the shared ad object, so the
                            // listener from the latest click is the one that runs on close.
                            AppHelper.interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    // The cast needs the host activity to be an AppCompatActivity.
                                    // The request is made first so a later click can find a loaded
                                    // interstitial.
                                    AppHelper.loadInterstitialAd((AppCompatActivity) getActivity());
                                    AppHelper.interstitialLoading = false;

                                    // save current time
                                    int now = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                    // Restarts the timeout window; the next ad becomes possible
                                    // only once timeoutSeconds more have passed.
                                    prefs.putInt("mytime", now);

                                    Intent intent = new Intent(getActivity(), WhatsappActivity.class);
                                    startActivity(intent);

                                }
                            });
                        } else {
                            // No ad is ready, so a load is requested for later clicks and the user
                            // is not made to wait for it.
                            AppHelper.loadInterstitialAd((AppCompatActivity) getActivity());
                            Intent intent = new Intent(getActivity(), WhatsappActivity.class);
                            startActivity(intent);
                        }

                    } else {
                        Intent intent = new Intent(getActivity(), WhatsappActivity.class);
                        startActivity(intent);
                    }

                } else {

                    Intent intent = new Intent(getActivity(), WhatsappActivity.class);
                    startActivity(intent);
                }

            } else {
                // Shown when AppHelper.isConnected returns false.
                AppHelper.showNoInternetDialog(getActivity());
            }

        });

        // Same gate as the WhatsApp button; every launch of InstagramActivity here adds an empty
        // "CopyIntent" extra.
        View instagramButton = root.findViewById(R.id.img_insta);
        instagramButton.setOnClickListener(view -> {
            SharedPrefsHelper prefs = new SharedPrefsHelper(getActivity());
            int now = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            int elapsed = now - prefs.getInt("mytime");
            if (AppHelper.isConnected(getActivity())) {

                if (AppHelper.showAds) {

                    if (elapsed >= AppHelper.timeoutSeconds) {

                        if (AppHelper.interstitialAd != null && AppHelper.interstitialAd.isLoaded()) {
                            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                AppHelper.interstitialLoading = true;
                                AppHelper.interstitialAd.show();
                            } else {
                                Intent intent = new Intent(getActivity(), InstagramActivity.class);
                                // Empty "CopyIntent" extra, put on every launch of
                                // InstagramActivity from this screen.
                                intent.putExtra("CopyIntent", "");
                                startActivity(intent);
                            }

                            AppHelper.interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    AppHelper.loadInterstitialAd((AppCompatActivity) getActivity());
                                    AppHelper.interstitialLoading = false;

                                    int now = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                    prefs.putInt("mytime", now);

                                    Intent intent = new Intent(getActivity(), InstagramActivity.class);
                                    intent.putExtra("CopyIntent", "");
                                    startActivity(intent);

                                }
                            });
                        } else {
                            AppHelper.loadInterstitialAd((AppCompatActivity) getActivity());
                            Intent intent = new Intent(getActivity(), InstagramActivity.class);
                            intent.putExtra("CopyIntent", "");
                            startActivity(intent);
                        }

                    } else {
                        Intent intent = new Intent(getActivity(), InstagramActivity.class);
                        intent.putExtra("CopyIntent", "");
                        startActivity(intent);
                    }

                } else {

                    Intent intent = new Intent(getActivity(), InstagramActivity.class);
                    intent.putExtra("CopyIntent", "");
                    startActivity(intent);
                }

            } else {
                AppHelper.showNoInternetDialog(getActivity());
            }
        });

        // Same gate again, opening FacebookVideoActivity with the empty "CopyIntent" extra on
        // every path.
        View facebookButton = root.findViewById(R.id.img_facebook);
        facebookButton.setOnClickListener(view -> {
            SharedPrefsHelper prefs = new SharedPrefsHelper(getActivity());
            int now = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            int elapsed = now - prefs.getInt("mytime");
            if (AppHelper.isConnected(getActivity())) {

                if (AppHelper.showAds) {

                    if (elapsed >= AppHelper.timeoutSeconds) {

                        if (AppHelper.interstitialAd != null && AppHelper.interstitialAd.isLoaded()) {
                            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                AppHelper.interstitialLoading = true;
                                AppHelper.interstitialAd.show();
                            } else {
                                Intent intent = new Intent(getActivity(), FacebookVideoActivity.class);
                                intent.putExtra("CopyIntent", "");
                                startActivity(intent);
                            }
                            AppHelper.interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    AppHelper.loadInterstitialAd((AppCompatActivity) getActivity());
                                    AppHelper.interstitialLoading = false;
                                    // save current time
                                    int now = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                    prefs.putInt("mytime", now);

                                    Intent intent = new Intent(getActivity(), FacebookVideoActivity.class);
                                    intent.putExtra("CopyIntent", "");
                                    startActivity(intent);

                                }
                            });
                        } else {
                            AppHelper.loadInterstitialAd((AppCompatActivity) getActivity());
                            Intent intent = new Intent(getActivity(), FacebookVideoActivity.class);
                            intent.putExtra("CopyIntent", "");
                            startActivity(intent);
                        }

                    } else {
                        Intent intent = new Intent(getActivity(), FacebookVideoActivity.class);
                        intent.putExtra("CopyIntent", "");
                        startActivity(intent);
                    }

                } else {

                    Intent intent = new Intent(getActivity(), FacebookVideoActivity.class);
                    intent.putExtra("CopyIntent", "");
                    startActivity(intent);
                }

            } else {
                AppHelper.showNoInternetDialog(getActivity());
            }
        });

        // Same gate again, opening TwitterActivity with the empty "CopyIntent" extra on every
        // path.
        View twitterButton = root.findViewById(R.id.img_twitter);
        twitterButton.setOnClickListener(view -> {
            SharedPrefsHelper prefs = new SharedPrefsHelper(getActivity());
            int now = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            int elapsed = now - prefs.getInt("mytime");
            if (AppHelper.isConnected(getActivity())) {

                if (AppHelper.showAds) {

                    if (elapsed >= AppHelper.timeoutSeconds) {

                        if (AppHelper.interstitialAd != null && AppHelper.interstitialAd.isLoaded()) {
                            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                AppHelper.interstitialLoading = true;
                                AppHelper.interstitialAd.show();
                            } else {
                                Intent intent = new Intent(getActivity(), TwitterActivity.class);
                                intent.putExtra("CopyIntent", "");
                                startActivity(intent);
                            }
                            AppHelper.interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    AppHelper.loadInterstitialAd((AppCompatActivity) getActivity());
                                    AppHelper.interstitialLoading = false;

                                    // save current time
                                    int now = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                    prefs.putInt("mytime", now);

                                    Intent intent = new Intent(getActivity(), TwitterActivity.class);
                                    intent.putExtra("CopyIntent", "");
                                    startActivity(intent);

                                }
                            });
                        } else {
                            AppHelper.loadInterstitialAd((AppCompatActivity) getActivity());
                            Intent intent = new Intent(getActivity(), TwitterActivity.class);
                            intent.putExtra("CopyIntent", "");
                            startActivity(intent);
                        }

                    } else {
                        Intent intent = new Intent(getActivity(), TwitterActivity.class);
                        intent.putExtra("CopyIntent", "");
                        startActivity(intent);
                    }

                } else {

                    Intent intent = new Intent(getActivity(), TwitterActivity.class);
                    intent.putExtra("CopyIntent", "");
                    startActivity(intent);
                }

            } else {
                AppHelper.showNoInternetDialog(getActivity());
            }
        });

        return root;
    }

    /**
     * Runs loadNativeAd on each resume, so coming back from a downloader activity rebinds the
     * cached ad or requests a new one.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadNativeAd();
    }

    /**
     * Hides the container first, then either binds the cached AppHelper.nativeAd at once or starts
     * an asynchronous load that shows the container only when an ad arrives.
     */
    public final void loadNativeAd() {
        adsContainer.setVisibility(View.GONE);
        // A cached ad is reused; a new request is made only when the cache is empty, either at
        // first use or after a click or failure cleared it.
        if (AppHelper.nativeAd == null) {
            // Uses AppHelper.nativeBigUnitId as the ad unit; the loader delivers a UnifiedNativeAd
            // through the listener below.
            AdLoader adLoader = new AdLoader.Builder(getActivity(), AppHelper.nativeBigUnitId)
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            adsContainer.setVisibility(View.VISIBLE);
                            // Caches the ad globally, so other screens reading AppHelper.nativeAd
                            // and later resumes skip a new request.
                            AppHelper.nativeAd = unifiedNativeAd;
                            // Binds the ad to this fragment's adView.
                            populateAdView(unifiedNativeAd, adView);
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            AppHelper.nativeAd = null;
                            adsContainer.setVisibility(View.GONE);
                            loadNativeAd();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            AppHelper.nativeAd = null;
                            adsContainer.setVisibility(View.GONE);
                        }
                    }).build();
            // The request is built and sent by AdRequestHelper.loadAd.
            AdRequestHelper.loadAd(adLoader);
        } else {
            // Cached ad: it is bound synchronously, so the container is shown right away.
            adsContainer.setVisibility(View.VISIBLE);
            populateAdView(AppHelper.nativeAd, adView);
        }
    }

    /**
     * Registers each asset view with the native ad view, fills in the text and icon, then hands
     * the ad to the view.
     */
    public void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        TextView callToActionButton = adView.findViewById(R.id.ad_call_to_action);

        // Set the mediaView
        adView.setMediaView(mediaView);
        // Media content is set only after the MediaView is registered and found.
        if (adView.getMediaView() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        // CENTER_CROP fills the media area and trims the image edges that do not fit.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(callToActionButton);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        /**populate view with assets*/
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Hide the icon view when the ad has no icon
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view is registered and filled, so the ad object is handed
        // the complete view.
        adView.setNativeAd(nativeAd);
    }


}
