/*
 * Exercises InstagramActivity and its Web and URL tabs under Robolectric against a local
 * InstagramServer that serves files from stubs/data/instagram. The tests cover clipboard pasting,
 * link checks, login and logout, story lists, and saving posts into AppHelper.statusInstaDir. One
 * server is shared by the whole class. Before each test the saved folder is emptied and the
 * AppPrefs singleton is dropped. Tests seed a session with logIn, host a fragment in a bare
 * activity, click its views, then poll with Wait.until for results that arrive off the main
 * thread, such as toasts, filled adapters or non-empty files.
 */
package app.instagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;

import app.network.ApiClient;
import app.util.AppHelper;
import app.util.AppPrefs;
import app.util.PreferenceHelper;
import servers.InstagramServer;
import testsupport.Wait;
import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.InstagramActivity;
import vide.xplayer.videoplayer.mediaplayer.activity.LoginActivity;

/** InstagramActivity and its Web (InstagramWebFragment) and URL (InstagramUrlFragment) tabs against the stand-in Instagram. */
@RunWith(RobolectricTestRunner.class)
public class InstagramSaverTest {
    /**
     * Shared by every test in the class; created in startServer and stopped in stopServer, so
     * tests must not stop or replace it.
     */
    static InstagramServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new InstagramServer(new File("stubs/data/instagram"));
        // Order matters here: the base URL property is set and the cached retrofit field is
        // cleared before new ApiClient() runs, so the client is rebuilt only after the server's
        // address is in place. The trailing slash is added to the server URL so relative request
        // paths resolve beneath it.
        System.setProperty("instagram.base.url", server.url() + "/");
        ApiClient.retrofit = null;
        new ApiClient();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs before each test so saved() and the file count in urlTabSavesAVideoAndEachCarouselItem
     * see only files written by the current test.
     */
    @Before
    public void clearSaved() {
        // AppPrefs keeps the first test's context
        AppPrefs.instance = null;
        // File.listFiles returns null when the folder does not exist yet, which is why the loop is
        // guarded.
        File[] files = AppHelper.statusInstaDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Hosts a fragment in a plain AppCompatActivity whose intent carries an empty CopyIntent
     * extra, like start(). commitNow attaches the fragment at once so its views exist on return,
     * and idling the main looper runs posted work, such as the Web tab's paste on resume, before
     * the caller reads any view.
     */
    static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class,
                new Intent().putExtra("CopyIntent", "")).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Writes the preferences the fragments read as a signed-in session. apply() updates the
     * in-memory SharedPreferences at once, so a fragment created right after sees the values.
     */
    static void logIn() {
        prefs().edit().putBoolean("IsInstaLogin", true).putString("user_id", "900")
                .putString("session_id", "900:s").apply();
    }

    /**
     * Reads the same SharedPreferences that PreferenceHelper hands to the app code, so assertions
     * see exactly what the code under test wrote.
     */
    static SharedPreferences prefs() {
        return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).prefs;
    }

    /**
     * True only when every named file exists in the saved folder with a non-zero size.
     * File.length() returns 0 for a missing file, so a missing file counts as not saved. With no
     * names at all, allMatch returns true.
     */
    static boolean saved(String... names) {
        return Arrays.stream(names).allMatch(name -> new File(AppHelper.statusInstaDir, name).length() > 0);
    }

    static void setClip(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", text));
    }

    /**
     * A RecyclerView creates view holders only after a layout pass, so the list is measured at
     * exactly 1000 by 2000 and laid out first. If the position is still not laid out,
     * findViewHolderForAdapterPosition returns null and this helper throws a NullPointerException.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pasteFillsTheLinkOnlyFromAnInstagramClip() {
        setClip(RuntimeEnvironment.getApplication(), "https://www.instagram.com/p/PHOTO1/");
        InstagramWebFragment web = new InstagramWebFragment();
        host(web);
        // the Web tab pastes by itself on resume
        assertEquals("https://www.instagram.com/p/PHOTO1/", web.urlInput.getText().toString());

        // The URL tab does not paste on its own; its input stays empty until the paste button is
        // clicked.
        InstagramUrlFragment url = new InstagramUrlFragment();
        host(url);
        assertEquals("", url.urlInput.getText().toString());
        url.pasteButton.performClick();
        assertEquals("https://www.instagram.com/p/PHOTO1/", url.urlInput.getText().toString());

        // A clip whose host is not Instagram clears the inputs on both tabs rather than leaving
        // the earlier link in place.
        setClip(RuntimeEnvironment.getApplication(), "https://example.com/p/PHOTO1/");
        url.pasteButton.performClick();
        web.pasteButton.performClick();
        assertEquals("", url.urlInput.getText().toString());
        assertEquals("", web.urlInput.getText().toString());
    }

    @Test
    public void pasteReadsTheClipboardWhenOpenedWithoutTheCopyExtra() {
        setClip(RuntimeEnvironment.getApplication(), "https://www.instagram.com/p/PHOTO1/");
        // Marking the visit as not the first keeps the how-to overlay hidden. The activity is
        // built without the CopyIntent extra, unlike start(), and the Web tab still shows the
        // clipboard link.
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).putPreference("firstInsta", "Showdata");
        InstagramActivity activity = Robolectric.buildActivity(InstagramActivity.class).setup().get();
        InstagramActivity.TabPagerAdapter adapter = (InstagramActivity.TabPagerAdapter) activity.viewPager.getAdapter();
        assertEquals("https://www.instagram.com/p/PHOTO1/", ((InstagramWebFragment) adapter.getItem(0)).urlInput.getText().toString());
        InstagramUrlFragment url = (InstagramUrlFragment) adapter.getItem(1);
        url.pasteButton.performClick();
        assertEquals("https://www.instagram.com/p/PHOTO1/", url.urlInput.getText().toString());
    }

    @Test
    public void aLinkWithoutASchemeGetsTheInvalidLinkToast() {
        InstagramWebFragment web = new InstagramWebFragment();
        host(web);
        InstagramUrlFragment url = new InstagramUrlFragment();
        host(url);
        web.urlInput.setText("www.instagram.com/p/PHOTO1/");
        web.loginButton.performClick();
        assertEquals(web.getString(R.string.enter_valid_url), ShadowToast.getTextOfLatestToast());
        // Clearing the toast record makes sure the URL tab's assertion below checks a toast of its
        // own, not the Web tab's.
        ShadowToast.reset();
        url.urlInput.setText("www.instagram.com/p/PHOTO1/");
        url.loginButton.performClick();
        assertEquals(url.getString(R.string.enter_valid_url), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreachableServerIsReportedAsANetworkFailure() throws Exception {
        int port;
        // Binding to port 0 yields a free port, and closing the socket leaves nothing listening
        // there, so the request is refused. The RxJava test observer waits for that failure and
        // checks that it is an IOException.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ApiClient.instance.getApiServices().getPostJson("http://127.0.0.1:" + port + "/p/PHOTO1/?__a=1", "")
                .test().await().assertError(IOException.class);
    }

    @Test
    public void webTabSavesAPostByLink() throws Exception {
        logIn();
        InstagramWebFragment web = new InstagramWebFragment();
        host(web);
        // An empty input gives enter_url, a link on another host gives enter_valid_url, and an
        // Instagram link with a query string still saves post_photo.png.
        web.urlInput.setText("");
        web.loginButton.performClick();
        assertEquals(web.getString(R.string.enter_url), ShadowToast.getTextOfLatestToast());
        web.urlInput.setText("https://twitter.com/p/PHOTO1/");
        web.loginButton.performClick();
        assertEquals(web.getString(R.string.enter_valid_url), ShadowToast.getTextOfLatestToast());

        web.urlInput.setText("https://www.instagram.com/p/PHOTO1/?utm_source=ig_web_copy_link");
        web.loginButton.performClick();
        Wait.until(() -> web.getString(R.string.saved_insta).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved("post_photo.png"));
    }

    @Test
    public void urlTabSavesAVideoAndEachCarouselItem() throws Exception {
        logIn();
        InstagramUrlFragment url = new InstagramUrlFragment();
        host(url);
        // A carousel link saves one file per item, here a photo and a video; a reel link then
        // saves its video.
        url.urlInput.setText("https://www.instagram.com/p/CAROUSEL1/");
        url.loginButton.performClick();
        Wait.until(() -> saved("carousel_photo.png", "carousel_video.mp4"));
        url.urlInput.setText("https://www.instagram.com/reel/VIDEO1/");
        url.loginButton.performClick();
        Wait.until(() -> saved("post_video.mp4"));
        // Three files in total confirms that nothing beyond the three items was written, which
        // depends on clearSaved having emptied the folder.
        assertEquals(3, AppHelper.statusInstaDir.listFiles().length);
        assertEquals(url.getString(R.string.saved_insta), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutASessionNothingIsSaved() throws Exception {
        InstagramUrlFragment url = new InstagramUrlFragment();
        host(url);
        url.urlInput.setText("https://www.instagram.com/p/PHOTO1/");
        url.loginButton.performClick();
        // No session is set, so the test waits for the progress dialog to be created and
        // dismissed, then sleeps and idles the looper so any late write would land before the file
        // is checked.
        Wait.until(() -> AppHelper.progressDialog != null && !AppHelper.progressDialog.isShowing());
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertFalse(saved("post_photo.png"));
    }

    @Test
    public void logInStoresTheSessionAndShowsTheUsersWithStories() throws Exception {
        InstagramWebFragment web = new InstagramWebFragment();
        AppCompatActivity activity = host(web);
        // The login image starts LoginActivity for a result, and the started intent is then used
        // to build that activity.
        web.loginImage.performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        String page = shadowOf(login.webView).getLastLoadedUrl();
        assertEquals(server.url() + "/accounts/login/", page);
        // Robolectric's WebView does not load pages, so the test plants the cookies itself and
        // calls onPageFinished by hand to trigger the login handling.
        CookieManager.getInstance().setCookie(page, "csrftoken=c1");
        CookieManager.getInstance().setCookie(page, "ds_user_id=900");
        CookieManager.getInstance().setCookie(page, "sessionid=900%3As");
        shadowOf(login.webView).getWebViewClient().onPageFinished(login.webView, page);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(prefs().getBoolean("IsInstaLogin", false));
        assertEquals("900", prefs().getString("user_id", ""));
        // The session id is stored as it appears in the cookie, still percent-encoded, and csrf is
        // taken from the csrftoken cookie.
        assertEquals("900%3As", prefs().getString("session_id", ""));
        assertEquals("c1", prefs().getString("csrf", ""));
        assertNotNull(prefs().getString("Cookies", null));

        // Passing the login result back to the host activity makes the fragment switch to its
        // signed-in state and fetch the users with stories; two users are expected.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        assertTrue(web.loginSwitch.isChecked());
        assertEquals(web.getString(R.string.stories), web.storiesText.getText().toString());
        assertEquals(View.GONE, web.loginImage.getVisibility());
        Wait.until(() -> web.userList.getAdapter() != null && web.userList.getAdapter().getItemCount() == 2);
        assertEquals("anna.stand.in", ((TextView) row(web.userList, 0).findViewById(R.id.real_name)).getText().toString());
    }

    @Test
    public void logOutClearsTheSession() {
        logIn();
        InstagramWebFragment web = new InstagramWebFragment();
        host(web);
        assertTrue(web.loginSwitch.isChecked());
        // Tapping the login row while signed in asks for confirmation; the dialog's positive
        // button performs the logout.
        web.loginLayout.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(prefs().getBoolean("IsInstaLogin", true));
        // The null defaults prove that the keys are kept and set to empty strings rather than
        // removed.
        assertEquals("", prefs().getString("session_id", null));
        assertEquals("", prefs().getString("user_id", null));
        assertFalse(web.loginSwitch.isChecked());
        assertEquals(View.GONE, web.userList.getVisibility());
        assertEquals(web.getString(R.string.view_stories), web.storiesText.getText().toString());
        assertEquals(View.VISIBLE, web.loginImage.getVisibility());
    }

    @Test
    public void tappingAUserShowsTheStoriesAndATapSavesOne() throws Exception {
        logIn();
        InstagramWebFragment web = new InstagramWebFragment();
        host(web);
        Wait.until(() -> web.userList.getAdapter() != null && web.userList.getAdapter().getItemCount() == 2);
        // On the Web tab the first user has two stories, and tapping the second one saves
        // story_video.mp4.
        row(web.userList, 0).performClick();
        Wait.until(() -> web.storyList.getAdapter() != null && web.storyList.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, web.storyList.getVisibility());
        row(web.storyList, 1).performClick();
        Wait.until(() -> saved("story_video.mp4"));

        // the URL tab shows a user's stories the same way
        InstagramUrlFragment url = new InstagramUrlFragment();
        host(url);
        Wait.until(() -> url.userList.getAdapter() != null && url.userList.getAdapter().getItemCount() == 2);
        // On the URL tab the second user has one story, which saves story_photo.png.
        row(url.userList, 1).performClick();
        Wait.until(() -> url.storiesList.getAdapter() != null && url.storiesList.getAdapter().getItemCount() == 1);
        row(url.storiesList, 0).performClick();
        Wait.until(() -> saved("story_photo.png"));
    }

    /**
     * Starts InstagramActivity with an empty CopyIntent extra and idles the main looper so startup
     * work has finished before the test inspects views.
     */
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

        // On the first visit the how-to overlay covers the main layout, and firstInsta is written
        // as "Showdata" so later visits skip it.
        assertEquals(View.VISIBLE, activity.howToWorkScroll.getVisibility());
        assertEquals(View.GONE, activity.mainLayout.getVisibility());
        assertEquals("Showdata", AppPrefs.getInstance(activity).getPreference("firstInsta"));
        activity.openDoneLabel.performClick();
        assertEquals(View.GONE, activity.howToWorkScroll.getVisibility());
        assertEquals(View.VISIBLE, activity.mainLayout.getVisibility());
        // The how-to image reopens the overlay after it has been dismissed.
        activity.findViewById(R.id.img_howto).performClick();
        assertEquals(View.VISIBLE, activity.howToWorkScroll.getVisibility());
        // back closes the overlay first, then the screen
        activity.findViewById(R.id.img_back).performClick();
        assertEquals(View.GONE, activity.howToWorkScroll.getVisibility());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());

        // A second start() reads the stored firstInsta and keeps the overlay hidden from the
        // beginning.
        assertEquals(View.GONE, start().howToWorkScroll.getVisibility());
    }

    @Test
    public void aPostSavedOnTheUrlTabIsListedOnTheDownloadTab() throws Exception {
        logIn();
        // not the first visit: the pager is shown, so it lays out its pages
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).putPreference("firstInsta", "Showdata");
        InstagramActivity activity = start();
        InstagramActivity.TabPagerAdapter adapter = (InstagramActivity.TabPagerAdapter) activity.viewPager.getAdapter();
        InstagramUrlFragment url = (InstagramUrlFragment) adapter.getItem(1);
        activity.tabLayout.getTabAt(1).select();
        url.urlInput.setText("https://www.instagram.com/p/PHOTO1/");
        url.loginButton.performClick();
        Wait.until(() -> saved("post_photo.png"));
        File saved = new File(AppHelper.statusInstaDir, "post_photo.png");
        activity.tabLayout.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        // Selecting the Download tab makes the history fragment reload its list. File.equals
        // compares paths, so the entry must point to statusInstaDir/post_photo.png.
        InstagramHistoryFragment history = (InstagramHistoryFragment) adapter.getItem(2);
        assertTrue(history.items.contains(saved));
    }
}
