/*
 * Splash screen that copies the ad configuration cached in the "GoogleAds" preferences into
 * AppHelper's static fields, then takes one of two paths. With a network connection it starts
 * analytics, attaches SplashConfigListener to a database node and polls until a splash
 * interstitial unit id is known, then hands the ad to SplashAdListener. Without a connection it
 * opens MainActivity after 10 seconds. AppHelper.interstitialLoading is raised at start, and in
 * this class only the offline path clears it.
 */
package vide.xplayer.videoplayer.mediaplayer;

import com.google.firebase.database.FirebaseDatabase;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.appcompat.app.AppCompatActivity;

import app.splash.ads.SplashAdListener;
import app.splash.ads.SplashConfigListener;
import app.util.AppHelper;

import vide.xplayer.videoplayer.mediaplayer.activity.MainActivity;

public class SpleshLoadActivity extends AppCompatActivity {
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    public InterstitialAd interstitialAd;
    // Polls until the splash interstitial ad unit id is known, then loads the ad once
    public CountDownTimer countDownTimer = new CountDownTimer(10000000, 10) {
        // Runs every 10 ms. If the cached id read in onCreate is already non-empty, the first tick
        // loads the ad; otherwise polling continues until the id becomes non-empty.
        public void onTick(long duration) {
            if (!AppHelper.splashInterstitialUnitId.equals(""))
            {
                interstitialAd = new InterstitialAd(SpleshLoadActivity.this);
                interstitialAd.setAdUnitId(AppHelper.splashInterstitialUnitId);
                interstitialAd.loadAd(new AdRequest.Builder().build());
                interstitialAd.setAdListener(new SplashAdListener(SpleshLoadActivity.this));
                // Cancelling right after the first load stops later ticks from building another
                // interstitial.
                countDownTimer.cancel();

            }
        }

        // Nothing happens if the 10,000,000 ms window runs out without an id.
        public void onFinish() {

        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Marks an interstitial as in progress; the offline branch clears it before leaving.
        AppHelper.interstitialLoading = true;
        prefs = getSharedPreferences("GoogleAds", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // On a first run the defaults apply: ads shown, an interval of 30 and empty unit ids.
        AppHelper.showAds = this.prefs.getBoolean("AdShow", true);
        AppHelper.timeoutSeconds = this.prefs.getInt("Time_interval", 30);
        AppHelper.nativeUnitId = this.prefs.getString("Google_native_Small", "");
        AppHelper.interstitialUnitId = this.prefs.getString("Intrestitial_All", "");
        AppHelper.bannerAdUnitId = this.prefs.getString("Google_banner", "");
        AppHelper.nativeBigUnitId = this.prefs.getString("Google_native_Big", "");
        AppHelper.appOpenUnitId = this.prefs.getString("Google_one_time_open_ads", "");
        AppHelper.splashInterstitialUnitId = this.prefs.getString("admob_splash_intertitial", "");
        if (AppHelper.isConnectedOrConnecting(SpleshLoadActivity.this)) {
            FirebaseAnalytics.getInstance(this);
            FirebaseDatabase.getInstance().getReference().child("VideVideoPlayer").child("0").addValueEventListener(new SplashConfigListener(this));
            countDownTimer.start();
        } else {
            AppHelper.showAds = this.prefs.getBoolean("AdShow", true);
            AppHelper.timeoutSeconds = this.prefs.getInt("Time_interval", 30);
            AppHelper.nativeUnitId = this.prefs.getString("Google_native_Small", "");
            AppHelper.interstitialUnitId = this.prefs.getString("Intrestitial_All", "");
            AppHelper.bannerAdUnitId = this.prefs.getString("Google_banner", "");
            AppHelper.nativeBigUnitId = this.prefs.getString("Google_native_Big", "");
            AppHelper.appOpenUnitId = this.prefs.getString("Google_one_time_open_ads", "");
            AppHelper.splashInterstitialUnitId = this.prefs.getString("admob_splash_intertitial", "");
            // Offline, no ad is loaded; after a fixed 10,000 ms the loading flag is cleared and
            // MainActivity opens.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    AppHelper.interstitialLoading = false;
                    startActivity(new Intent(SpleshLoadActivity.this, MainActivity.class));
                }
            }, 10000);

        }
        try {
            // Writes "mytime" = 100 synchronously with commit; any exception is swallowed so it
            // cannot interrupt the splash.
            SharedPreferences.Editor editor = getSharedPreferences("var_" + getPackageName(), Context.MODE_PRIVATE).edit();
            editor.putInt("mytime", 100);
            editor.commit();
        } catch (Exception e) {
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the 10 ms polling so no ad is created for an activity that is already
        // gone.
        countDownTimer.cancel();
    }
}
