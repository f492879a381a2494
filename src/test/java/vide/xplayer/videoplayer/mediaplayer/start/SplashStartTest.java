/*
 * Checks the splash screen's start-up path. Before each test the ad preferences hold a cached
 * interstitial id and a 12 second interval. Online, the splash stores remote settings in AppHelper
 * statics and the ad preferences, then builds an interstitial with the splash unit id; because
 * that ad gets no fill, its listener opens the main screen. Offline, the splash reads the cached
 * values and opens the main screen only after a delay, building no ad. A third test destroys the
 * splash before the splash ad id is set and checks that no ad is built afterwards.
 */
package vide.xplayer.videoplayer.mediaplayer.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.SpleshLoadActivity;
import vide.xplayer.videoplayer.mediaplayer.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {
    /**
     * The splash screen's ad preferences file, seeded in setUp and read back to see what the
     * splash stored.
     */
    private SharedPreferences ads;

    @Before
    public void setUp() {
        StartTestSupport.reset();
        ads = RuntimeEnvironment.getApplication().getSharedPreferences("GoogleAds", Context.MODE_PRIVATE);
        // commit writes synchronously, so the seeded values are in place before the activity reads
        // them.
        ads.edit().putString("Intrestitial_All", "cached-interstitial").putInt("Time_interval", 12).commit();
    }

    @Test
    public void onlineStoresRemoteConfigAndOpensMainThroughSplashAd() {
        StartTestSupport.online(true);
        SpleshLoadActivity splash = Robolectric.buildActivity(SpleshLoadActivity.class).setup().get();
        // 100 ms of looper time lets the remote fetch callbacks and the ad load result run.
        StartTestSupport.run(100);
        assertEquals("interstitial-unit", AppHelper.interstitialUnitId);
        assertEquals("splash-interstitial-unit", AppHelper.splashInterstitialUnitId);
        assertEquals("native-big-unit", ads.getString("Google_native_Big", null));
        // 30 replaces the 12 seeded in setUp, so the remote value overwrote the cached one.
        assertEquals(30, ads.getInt("Time_interval", 0));
        // the splash interstitial got no fill: its listener opens the main screen
        assertEquals("splash-interstitial-unit", splash.interstitialAd.getAdUnitId());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The loading flag must be cleared after the failed load, or later screens would take an
        // ad as still loading.
        assertEquals(false, AppHelper.interstitialLoading);
    }

    @Test
    public void offlineOpensMainAfterTheDelay() {
        StartTestSupport.online(false);
        SpleshLoadActivity splash = Robolectric.buildActivity(SpleshLoadActivity.class).setup().get();
        // the settings cached by an earlier run
        assertEquals("cached-interstitial", AppHelper.interstitialUnitId);
        // 12 is the Time_interval seeded in setUp, read into timeoutSeconds.
        assertEquals(12, AppHelper.timeoutSeconds);
        // After 9900 ms nothing has started. Another 200 ms, 10100 ms in all, starts the main
        // screen, so the delay falls between these two bounds.
        StartTestSupport.run(9900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        StartTestSupport.run(200);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The offline path never builds an interstitial.
        assertNull(splash.interstitialAd);
    }

    @Test
    public void splashClosedBeforeTheAdIdArrivesBuildsNoAd() {
        StartTestSupport.online(true);
        // With this property cleared, the test supplies the splash unit id itself below. reset
        // sets the property again before the next test.
        System.clearProperty("firebase.database.file");
        // The splash is destroyed right after setup, before any id is present.
        SpleshLoadActivity splash = Robolectric.buildActivity(SpleshLoadActivity.class).setup().destroy().get();
        // the id comes in after the splash is gone
        AppHelper.splashInterstitialUnitId = "splash-interstitial-unit";
        StartTestSupport.run(100);
        // An id that arrives after destroy must not produce an ad on the dead screen.
        assertNull(splash.interstitialAd);
    }
}
