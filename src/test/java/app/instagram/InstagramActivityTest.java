package app.instagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.network.ApiClient;
import app.util.AppHelper;
import app.util.AppPrefs;
import app.util.PreferenceHelper;
import servers.InstagramServer;
import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.InstagramActivity;

/** InstagramActivity: its tabs and how-to overlay; a post saved on the URL tab is listed on the Download tab. */
@RunWith(RobolectricTestRunner.class)
public class InstagramActivityTest {
    static InstagramServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new InstagramServer(new File("stubs/data/instagram"));
        System.setProperty("instagram.base.url", server.url() + "/");
        ApiClient.retrofit = null;
        new ApiClient();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void forgetAppPrefs() {
        // AppPrefs keeps the first test's context
        AppPrefs.instance = null;
    }

    static InstagramActivity start() {
        InstagramActivity activity = Robolectric.buildActivity(InstagramActivity.class,
                new Intent().putExtra("CopyIntent", "")).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void tabsAndTheHowToShownOnTheFirstVisit() {
        InstagramActivity activity = start();
        assertEquals(3, activity.tabLayout.getTabCount());
        String[] titles = {"Web", "URL", "Download"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], activity.tabLayout.getTabAt(i).getText().toString());
            assertNotNull(activity.tabLayout.getTabAt(i).getIcon());
        }
        activity.tabLayout.getTabAt(1).select();
        assertEquals(1, activity.viewPager.getCurrentItem());

        assertEquals(View.VISIBLE, activity.howToWorkScroll.getVisibility());
        assertEquals(View.GONE, activity.mainLayout.getVisibility());
        assertEquals("Showdata", AppPrefs.getInstance(activity).getPreference("firstInsta"));
        activity.openDoneLabel.performClick();
        assertEquals(View.GONE, activity.howToWorkScroll.getVisibility());
        assertEquals(View.VISIBLE, activity.mainLayout.getVisibility());
        activity.findViewById(R.id.img_howto).performClick();
        assertEquals(View.VISIBLE, activity.howToWorkScroll.getVisibility());
        // back closes the overlay first, then the screen
        activity.findViewById(R.id.img_back).performClick();
        assertEquals(View.GONE, activity.howToWorkScroll.getVisibility());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());

        assertEquals(View.GONE, start().howToWorkScroll.getVisibility());
    }

    @Test
    public void aPostSavedOnTheUrlTabIsListedOnTheDownloadTab() throws Exception {
        new File(AppHelper.statusInstaDir, "post_photo.png").delete();
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).prefs.edit()
                .putBoolean("IsInstaLogin", true).putString("user_id", "900").putString("session_id", "900:s").apply();
        // not the first visit: the pager is shown, so it lays out its pages
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).putPreference("firstInsta", "Showdata");
        InstagramActivity activity = start();
        InstagramActivity.TabPagerAdapter adapter = (InstagramActivity.TabPagerAdapter) activity.viewPager.getAdapter();
        InstagramFragment2 url = (InstagramFragment2) adapter.getItem(1);
        activity.tabLayout.getTabAt(1).select();
        url.urlInput.setText("https://www.instagram.com/p/PHOTO1/");
        url.loginButton.performClick();
        File saved = new File(AppHelper.statusInstaDir, "post_photo.png");
        for (int i = 0; i < 1500 && saved.length() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(saved.length() > 0);
        activity.tabLayout.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        HistoryFragment2 history = (HistoryFragment2) adapter.getItem(2);
        assertTrue(history.items.contains(saved));
    }
}
