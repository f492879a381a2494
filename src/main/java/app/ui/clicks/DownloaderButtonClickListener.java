/*
 * Handles the downloader button on MainActivity. If an interstitial is loaded and the activity is
 * started, the ad is shown and HomeActivity opens with "val" 1 only after the ad closes; in every
 * other case HomeActivity opens at once. The static interstitialLoading flag is raised while the
 * ad is up and cleared on close, when the close time is also saved under "mytime".
 */
package app.ui.clicks;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdListener;

import java.util.concurrent.TimeUnit;

import app.prefs.SharedPrefsHelper;
import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.activity.HomeActivity;
import vide.xplayer.videoplayer.mediaplayer.activity.MainActivity;

public class DownloaderButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DownloaderButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharedPrefsHelper prefsHelper = new SharedPrefsHelper(activity);
        if (AppHelper.interstitialAd != null && AppHelper.interstitialAd.isLoaded()) {
            // The ad is only shown while the activity is at least started
            if (activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
                AppHelper.interstitialLoading = true;
                AppHelper.interstitialAd.show();
            } else {
                // A loaded ad that cannot be shown now is kept, and navigation goes ahead without
                // it.
                activity.startActivity(new Intent(activity, HomeActivity.class).putExtra("val", 1));
            }

            // The listener is attached after show(). The close callback comes only when the user
            // dismisses the ad, so it still reaches this listener.
            AppHelper.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AppHelper.loadInterstitialAd(activity);
                    AppHelper.interstitialLoading = false;
                    // Epoch milliseconds are truncated to whole seconds before the int cast, so
                    // 5,999 ms gives 5.
                    int currentSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                    prefsHelper.putInt("mytime", currentSeconds);
                    activity.startActivity(new Intent(activity, HomeActivity.class).putExtra("val", 1));
                }
            });
        } else {
            // With no ad ready, a new one is requested for a later tap and navigation is not
            // delayed.
            AppHelper.loadInterstitialAd(activity);
            activity.startActivity(new Intent(activity, HomeActivity.class).putExtra("val", 1));
        }

    }
}
