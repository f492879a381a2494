/*
 * Receives a loaded native ad and caches it in AppHelper.nativeAd. It then inflates the scrollable
 * native ad layout, lets MainActivity fill its ad view from the cached ad and puts the result into
 * the given container.
 */
package app.ui.clicks;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.MainActivity;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    private final MainActivity mainActivity;
    private final RelativeLayout layout;

    public NativeAdLoadedListener(MainActivity mainActivity, RelativeLayout layout) {
        this.mainActivity = mainActivity;
        this.layout = layout;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        AppHelper.nativeAd = nativeAd;
        View googleNativeScrView = mainActivity.getLayoutInflater().inflate(R.layout.google_native_scrollable,null);
        UnifiedNativeAdView adView = googleNativeScrView.findViewById(R.id.ad_view);
        // Reads the ad back from the static field just set, not from the parameter, so both refer
        // to the same object here.
        mainActivity.populateAdView(AppHelper.nativeAd, adView);
        // Clearing the container first means each newly loaded ad replaces the previous one rather
        // than stacking beside it.
        layout.removeAllViews();
        layout.addView(googleNativeScrView);
    }
}
