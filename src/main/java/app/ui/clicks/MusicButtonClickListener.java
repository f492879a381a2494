/*
 * Opens MusicActivity, putting a ready interstitial ad first when there is one. When the shared ad
 * is loaded and the activity is at least STARTED, it sets interstitialLoading, shows the ad and
 * leaves navigation to the ad's close callback. In every other case it navigates at once. The
 * static ad, its loading flag and the "mytime" preference are shared with the home navigation
 * listener.
 */
package app.ui.clicks;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdListener;

import java.util.concurrent.TimeUnit;

import app.prefs.SharedPrefsHelper;
import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.activity.MainActivity;
import vide.xplayer.videoplayer.mediaplayer.musicplayer.activity.MusicActivity;

public class MusicButtonClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public MusicButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final SharedPrefsHelper prefsHelper = new SharedPrefsHelper(activity);

        // Without a loaded ad, the else branch requests a new one and opens MusicActivity
        // directly.
        if (AppHelper.interstitialAd != null && AppHelper.interstitialAd.isLoaded() ) {
            // Show the ad only while the activity is at least started
            if ( activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
                AppHelper.interstitialLoading = true;
                AppHelper.interstitialAd.show();
            } else {
                // Below STARTED the ad is not shown and navigation happens right away, yet the
                // close listener below is still attached.
                activity.startActivity(new Intent(activity, MusicActivity.class));
            }
            // Set after show() is called; it replaces any listener attached earlier to the shared
            // ad.
            AppHelper.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AppHelper.loadInterstitialAd(activity);
                    AppHelper.interstitialLoading = false;
                    // The close time is stored in whole seconds, so 90,500 ms becomes 90 under
                    // "mytime".
                    int mytime = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                    prefsHelper.putInt("mytime",mytime);
                    activity.startActivity(new Intent(activity,MusicActivity.class));
                }
            });
        } else {
            AppHelper.loadInterstitialAd(activity);
            activity.startActivity(new Intent(activity, MusicActivity.class));
        }
    }
}
