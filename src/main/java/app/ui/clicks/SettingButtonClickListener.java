/*
 * Routes the settings button on MainActivity to HomeActivity, placing a loaded interstitial in
 * front when the activity is visible. Navigation then waits for the ad's close callback, which
 * reloads the ad, clears interstitialLoading and stores the close time in seconds under "mytime".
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

/**
 * Same flow as DownloaderButtonClickListener, except HomeActivity receives "val" set to 2.
 */
public class SettingButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public SettingButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The helper is created before the ad check so the close listener below can capture it.
        SharedPrefsHelper prefsHelper = new SharedPrefsHelper(activity);
        // A null ad or one still loading goes to the else branch, which never waits.
        if (AppHelper.interstitialAd != null && AppHelper.interstitialAd.isLoaded()) {
            // The ad is only shown while the activity is at least started
            if (activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
                AppHelper.interstitialLoading = true;
                AppHelper.interstitialAd.show();
            } else {
                activity.startActivity(new Intent(activity, HomeActivity.class).putExtra("val", 2));
            }

            // Setting the listener replaces any listener attached by an earlier tap, so only this
            // tap's navigation runs on close.
            AppHelper.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AppHelper.loadInterstitialAd(activity);
                    AppHelper.interstitialLoading = false;
                    int currentSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                    // The value is whole epoch seconds, truncated from milliseconds, so 12,400 ms
                    // is stored as 12.
                    prefsHelper.putInt("mytime", currentSeconds);
                    activity.startActivity(new Intent(activity, HomeActivity.class).putExtra("val", 2));
                }
            });
        } else {
            // A fresh ad is requested for the next tap while HomeActivity opens right away.
            AppHelper.loadInterstitialAd(activity);
            activity.startActivity(new Intent(activity, HomeActivity.class).putExtra("val", 2));
        }

    }
}
