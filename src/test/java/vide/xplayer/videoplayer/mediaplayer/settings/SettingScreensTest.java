/*
 * Robolectric tests of the three screens reached from settings. PlayStoreActivity loads its app
 * list from the moreapps.url property, FeedBackActivity posts its form to feedback.url, and
 * ThemeActivity stores the chosen theme that the other screens then show. Each network test starts
 * its own server and points the system property at it. In finally it clears the property and stops
 * the server, so later tests cannot reach it. Wait.until runs the main looper while background
 * requests post their results back.
 */
package vide.xplayer.videoplayer.mediaplayer.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.util.AppHelper;
import app.util.AppPrefs;
import servers.AppListServer;
import servers.FeedbackServer;
import testsupport.Wait;
import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.FeedBackActivity;
import vide.xplayer.videoplayer.mediaplayer.activity.ThemeActivity;
import vide.xplayer.videoplayer.mediaplayer.moreapps.AutoScrollViewPager;
import vide.xplayer.videoplayer.mediaplayer.moreapps.PlayStoreActivity;

/** The screens the settings pane opens: more apps, feedback, theme. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    @Before
    public void setUp() {
        // AppPrefs.instance and AppHelper.moreApps are static, so they are reset here; otherwise a
        // theme or app list from an earlier test would carry over.
        AppPrefs.instance = null;
        AppHelper.moreApps = new ArrayList<>();
    }

    @Test
    public void moreAppsListsServerAppsAndRowOpensStore() throws Exception {
        AppListServer server = new AppListServer(new File("stubs/data/apps.json"));
        System.setProperty("moreapps.url", server.listUrl());
        try {
            PlayStoreActivity activity = Robolectric.buildActivity(PlayStoreActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            // The test waits until the list's adapter is set before reading the loaded data.
            Wait.until(() -> list.getAdapter() != null);
            // All 8 apps from the server are kept in AppHelper.moreApps, while the list and the
            // banner pager each show 4.
            assertEquals(8, AppHelper.moreApps.size());
            assertEquals(4, list.getAdapter().getItemCount());

            AutoScrollViewPager pager = activity.findViewById(R.id.viewpager);
            assertEquals(4, pager.getAdapter().getCount());
            int[] pages = new int[4];
            for (int i = 0; i < 4; i++) {
                // Each pass advances the looper clock by 3 seconds and records the page the pager
                // has reached.
                ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
                pages[i] = pager.getCurrentItem();
            }
            // one page every 3 seconds; after the last banner it turns back to the first
            assertArrayEquals(new int[]{1, 2, 3, 0}, pages);

            // The list is measured and laid out by hand before view holders are looked up; the raw
            // ints are passed directly as measure specs.
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            // Tapping the first row opens the store page for that row's app package.
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals("http://play.google.com/store/apps/details?id=com.example.moreapps.ringtonemaker",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        } finally {
            System.clearProperty("moreapps.url");
            server.stop();
        }
    }

    @Test
    public void feedbackIsPostedThenScreenCloses() throws Exception {
        FeedbackServer server = new FeedbackServer();
        System.setProperty("feedback.url", server.feedbackUrl());
        try {
            FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
            activity.emailEdit.setText("user@mail.com");
            activity.appNameEdit.setText("Video Player");
            activity.suggestionEdit.setText("More themes");
            activity.sendButton.performClick();
            // Waiting for isFinishing lets the post complete; the success toast and the received
            // form are checked after that.
            Wait.until(activity::isFinishing);
            assertEquals("Successfully Send Your Feedback", ShadowToast.getTextOfLatestToast());
            // The fields map from the screen's inputs: emailEdit to email, appNameEdit to
            // package_name and suggestionEdit to summary.
            Map<String, String> form = server.received.get(0);
            assertEquals("user@mail.com", form.get("email"));
            assertEquals("Video Player", form.get("package_name"));
            assertEquals("More themes", form.get("summary"));
        } finally {
            System.clearProperty("feedback.url");
            server.stop();
        }
    }

    @Test
    public void incompleteOrBadFeedbackIsNotPosted() throws Exception {
        FeedbackServer server = new FeedbackServer();
        System.setProperty("feedback.url", server.feedbackUrl());
        try {
            FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
            // Each row holds an email, an app name and the toast expected for that pair. The four
            // rows cover both fields empty, app name empty, email empty, and a domain without a
            // dot.
            String[][] cases = {
                    {"", "", "Plaese Enter Email & App Name"},
                    {"user@mail.com", "", "Plaese Enter Empty text"},
                    {"", "Video Player", "Please Enter Your Email"},
                    {"user@mail", "Video Player", "Enter Valid Email Address"}};
            for (String[] c : cases) {
                activity.emailEdit.setText(c[0]);
                activity.appNameEdit.setText(c[1]);
                activity.sendButton.performClick();
                assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            }
            // Gives any request time to arrive before checking that the server received nothing.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            assertTrue(server.received.isEmpty());
        } finally {
            System.clearProperty("feedback.url");
            server.stop();
        }
    }

    @Test
    public void addressWithSubdomainHyphenDigitOrCapitalIsPosted() throws Exception {
        FeedbackServer server = new FeedbackServer();
        System.setProperty("feedback.url", server.feedbackUrl());
        try {
            FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
            activity.appNameEdit.setText("Video Player");
            // Four valid address shapes: a subdomain, a hyphen, a digit and a capital. Each click
            // posts a form, so the server must receive exactly 4.
            for (String email : new String[]{"user@mail.example.com", "user@my-mail.com", "user@mail2.com", "user@Mail.com"}) {
                activity.emailEdit.setText(email);
                activity.sendButton.performClick();
            }
            Wait.until(() -> server.received.size() == 4);
        } finally {
            System.clearProperty("feedback.url");
            server.stop();
        }
    }

    /**
     * Returns the drawable resource id the image was created from, so it can be compared against
     * R.drawable.theme7.
     */
    private static int imageRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickedThemeIsStoredMarkedAndShownOnScreens() {
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        assertNotNull(theme.mthemelayout1.getBackground());
        // Tapping the seventh theme stores theme7 under settheme, moves the highlight background
        // from layout 1 to layout 7, and swaps the main image.
        theme.findViewById(R.id.img_theme7).performClick();
        assertEquals("theme7", new AppPrefs(theme).getPreference("settheme"));
        assertNull(theme.mthemelayout1.getBackground());
        assertNotNull(theme.mthemelayout7.getBackground());
        assertEquals(R.drawable.theme7, imageRes(theme.mainImage));

        // A fresh ThemeActivity reads the stored choice, so its highlight starts on layout 7.
        ThemeActivity again = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        assertNotNull(again.mthemelayout7.getBackground());
        assertNull(again.mthemelayout1.getBackground());
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        assertEquals(R.drawable.theme7, imageRes(feedback.mainImage));
        // moreapps.url is set only while PlayStoreActivity is opened here and is cleared in
        // finally; only the screen's header image is checked.
        System.setProperty("moreapps.url", "http://127.0.0.1:9/none");
        try {
            PlayStoreActivity store = Robolectric.buildActivity(PlayStoreActivity.class).setup().get();
            assertEquals(R.drawable.theme7, imageRes(store.lineMainView));
        } finally {
            System.clearProperty("moreapps.url");
        }
    }
}
