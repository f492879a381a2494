/*
 * Shows an app-open ad each time the process comes back to the foreground. It observes ON_START of
 * the process lifecycle and tracks the foreground activity through activity callbacks. On start it
 * shows a held ad unless isAdShowing or AppHelper.interstitialLoading is set. With no ad held, or
 * isAdShowing set, it calls loadAd, whose callback stores the result in appOpenAd.
 */
package vide.xplayer.videoplayer.mediaplayer.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.prefs.AppOpenAdCallback;
import app.util.AppHelper;

import vide.xplayer.videoplayer.mediaplayer.MyApp;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * When true, onStart goes to loadAd instead, which returns at once if an ad is already held.
     */
    public static boolean isAdShowing = false;
    public final MyApp app;
    public Activity currentActivity;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public AppOpenAd appOpenAd = null;

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // If an ad is held but an interstitial is loading, nothing happens and the ad is kept for
        // the next start.
        if (!isAdShowing && this.appOpenAd != null) {
            if (!AppHelper.interstitialLoading) {
                AppOpenAdCallback appOpenAdCallback = new AppOpenAdCallback(this);
                // currentActivity is the activity most recently started or resumed, as set by the
                // callbacks below.
                this.appOpenAd.show(currentActivity, appOpenAdCallback);
            }
        } else {
            this.loadAd();
        }
    }

    /**
     * Registers for both activity callbacks and process events, so one instance per application is
     * enough.
     */
    public AppOpenManager(MyApp myApp) {
        this.app = myApp;
        this.app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * A failed load leaves appOpenAd null, so the next foreground start tries again.
     */
    public void loadAd() {
        if (this.appOpenAd != null) {
            return;
        }
        this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
            }

            public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
                AppOpenManager.this.appOpenAd = appOpenAd;
            }
        };
        AppOpenAd.load(this.app, AppHelper.appOpenUnitId, new AdRequest.Builder().build(), 1, this.loadCallback);
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    /**
     * Clears the reference when any activity is destroyed, even one that is not the current one.
     */
    public void onActivityDestroyed(Activity activity) {
        this.currentActivity = null;
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    public void onActivityStopped(Activity activity) {
    }
}
