/*
 * Follows an app-open ad's full-screen lifetime for AppOpenManager. It keeps the static
 * isAdShowing flag in step and asks for the next ad once one is dismissed.
 */
package app.prefs;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import vide.xplayer.videoplayer.mediaplayer.ad.AppOpenManager;

public class AppOpenAdCallback extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AppOpenAdCallback(AppOpenManager appOpenManager) {
        this.manager = appOpenManager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The used ad is dropped before loadAd requests a replacement. A failure to show changes
        // neither the ad nor the flag.
        manager.appOpenAd = null;
        AppOpenManager.isAdShowing = false;
        manager.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {

    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isAdShowing = true;

    }
}
