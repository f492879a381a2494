/*
 * Keeps the shared AppHelper.nativeAd in step with the main screen's native ad events. A click
 * clears the cached ad and at once asks MainActivity to load a fresh one into the same layout. A
 * failed load only clears the cache, so a null nativeAd marks that no ad is ready.
 */
package app.ui.clicks;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.activity.MainActivity;

public class MainNativeAdListener extends AdListener {

    private final MainActivity mainActivity;
    private final Activity activity;
    private final RelativeLayout layout;

    public MainNativeAdListener(MainActivity mainActivity, Activity activity, RelativeLayout layout) {
        this.mainActivity = mainActivity;
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        AppHelper.nativeAd = null;
        MainActivity.loadNativeAd(mainActivity,activity, layout);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        AppHelper.nativeAd = null;
    }
}
