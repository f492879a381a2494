/*
 * Static helpers for the start-screen tests. reset restores the app statics and the stub property,
 * online sets or clears the active network, and run advances the main looper by a given number of
 * milliseconds.
 */
package vide.xplayer.videoplayer.mediaplayer.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.util.AppHelper;
import app.util.AppPrefs;

/** Shared setup of the start-screen tests: app statics back to their first-run values, network on or off. */
final class StartTestSupport {
    private StartTestSupport() {
    }

    /**
     * Must run before an activity is built: statics survive between tests in the same JVM, and a
     * null AppPrefs.instance forces a new singleton bound to the current application.
     */
    static void reset() {
        System.setProperty("firebase.database.file", "stubs/firebase-database.json");
        AppHelper.splashInterstitialUnitId = AppHelper.interstitialUnitId = AppHelper.nativeBigUnitId = AppHelper.nativeUnitId = "";
        AppHelper.interstitialAd = null;
        AppHelper.nativeAd = null;
        AppHelper.showAds = true;
        AppPrefs.instance = null;
    }

    static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes connectivity checks read as offline.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static void run(long ms) {
        // idleFor moves the clock forward and runs every task due in that time, including delayed
        // posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
