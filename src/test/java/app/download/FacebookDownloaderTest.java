/*
 * Robolectric tests of the Facebook downloader screen, run against a local FileServer that serves
 * a fixed random video from a temporary folder. Each test opens the activity through an
 * ActivityController and drives its fragments, WebView shadows and bottom navigation. It then
 * waits with Wait.until for the download status of the adapter's first item. Static singletons are
 * cleared before each test, and reopen() rebuilds the activity, so state saved to storage can be
 * checked across a restart. Saved files are compared byte for byte with the served one in
 * DownloadFolder.path.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tonyodev.fetch2.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Random;

import app.download.list.DownloadAdapter;
import app.download.model.SessionStore;
import app.download.ui.DownloadFragment;
import app.download.ui.FacebookWebFragment;
import app.download.ui.UrlInputFragment;
import app.url.state.DownloadFolder;
import app.util.AppPrefs;
import servers.FileServer;
import testsupport.Wait;
import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.facebook.view.FacebookVideoActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookDownloaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Filled from a fixed seed in setUp, so every run serves the same content and a truncated or
     * altered save fails assertArrayEquals.
     */
    private final byte[] video = new byte[120_000];
    private FileServer server;
    private ActivityController<FacebookVideoActivity> controller;
    private FacebookVideoActivity activity;

    @Before
    public void setUp() throws Exception {
        // These statics outlive a single test in the same process, so they are reset before the
        // activity reads them.
        testsupport.FileProviderCache.clear();
        SessionStore.instance = null;
        AppPrefs.instance = null;
        File site = tmp.newFolder("site");
        new Random(6).nextBytes(video);
        Files.write(new File(site, "clip.mp4").toPath(), video);
        server = new FileServer(site, 0);
        // Granted before any activity opens, so permission checks made during setup already see
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // controller is null when a test failed before open(); the server is stopped either way.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    private FacebookVideoActivity open() {
        // setup() drives create, start and resume; idling the main looper then runs what the
        // activity posted during them.
        controller = Robolectric.buildActivity(FacebookVideoActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private void reopen() {
        // SessionStore is cleared after destroy, so the new activity loads its session from
        // storage, not from memory.
        controller.pause().stop().destroy();
        SessionStore.instance = null;
        open();
    }

    private Fragment pane() {
        // Pending fragment transactions run first, so the lookup sees the pane just selected.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private void select(int item) {
        activity.bottomNavigation.setSelectedItemId(item);
        ShadowLooper.idleMainLooper();
    }

    private File saved(String name) {
        // Read at call time, since the folder path is only known once the app has run.
        return new File(DownloadFolder.path, name);
    }

    private int status() {
        // The first row is the newest download, as the two-download test asserts.
        return activity.adapter.items.get(0).info.status;
    }

    private View row(int position) {
        RecyclerView list = ((DownloadFragment) pane()).recyclerView;
        // A RecyclerView creates no view holders until it is measured and laid out; a 1080x1920
        // size leaves room for both rows, so the holder lookup is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A call of the page script: the WebView makes it on a thread of its own. */
    private static void fromPage(Runnable call) throws InterruptedException {
        // join waits for the call on the bridge thread to end before the main looper is idled, so
        // whatever it posted to the main thread runs before the test goes on.
        Thread bridge = new Thread(call);
        bridge.start();
        bridge.join();
        ShadowLooper.idleMainLooper();
    }

    /** The script a finished page was given: the asset the app read, Base64-encoded in a javascript: URL. */
    private static String injected(WebView view, String url) {
        // onPageFinished is called by hand; the app reacts by loading a javascript: URL, which the
        // shadow records as the last loaded URL.
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        String js = shadowOf(view).getLastLoadedUrl();
        // Adding 6 skips the six characters of "atob('", so the substring is just the Base64 text
        // up to "')".
        int start = js.indexOf("atob('") + 6;
        js = js.substring(start, js.indexOf("')", start));
        return new String(Base64.getDecoder().decode(js), StandardCharsets.UTF_8);
    }

    @Test
    public void openShowsGuideOnceAndDrivesTheWebView() {
        open();
        // The first open shows the guide and records firstFb; after the reopen below, that record
        // keeps the guide hidden.
        assertEquals(View.VISIBLE, activity.rltv_howtowork.getVisibility());
        assertEquals(View.GONE, activity.lnr_main.getVisibility());
        assertEquals("Showdata", AppPrefs.getInstance(activity).getPreference("firstFb"));
        activity.open_done.performClick();
        assertEquals(View.GONE, activity.rltv_howtowork.getVisibility());

        FacebookWebFragment web = (FacebookWebFragment) pane();
        ShadowWebView page = shadowOf(web.webView);
        assertEquals("https://m.facebook.com/", page.getLastLoadedUrl());
        String script = injected(web.webView, "https://m.facebook.com/");
        assertTrue(script.contains("App.getVideo(") && script.contains("App.loadAgain("));
        // The shadow loads nothing, so history is pushed by hand and the buttons are checked only
        // by counting shadow invocations.
        page.pushEntryToHistory("https://m.facebook.com/");
        page.pushEntryToHistory("https://m.facebook.com/watch/");
        web.backButton.performClick();
        assertEquals(1, page.getGoBackInvocations());
        web.forwardButton.performClick();
        assertEquals(1, page.getGoForwardInvocations());
        web.refreshButton.performClick();
        assertEquals(1, page.getReloadInvocations());
        // Loading another page first shows that home goes back to the start page rather than
        // keeping the last URL.
        web.webView.loadUrl("https://m.facebook.com/watch/");
        web.homeButton.performClick();
        assertEquals("https://m.facebook.com/", page.getLastLoadedUrl());

        reopen();
        assertEquals(View.GONE, activity.rltv_howtowork.getVisibility());
    }

    /** What the page script does: a page starts loading, then the script reports its video. */
    private void report(FacebookWebFragment web, String page, String title) {
        // onPageStarted records the page being visited; getVideo is the bridge method the page
        // script calls, called here on the test thread.
        WebView view = web.webView;
        shadowOf(view).getWebViewClient().onPageStarted(view, page, null);
        web.getVideo(title, server.url("clip.mp4"), server.url("clip.jpg"));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void reportedVideoIsDownloadedOnceAsFacebookTitle() throws Exception {
        open();
        FacebookWebFragment web = (FacebookWebFragment) pane();
        // Tapping download before any video is reported shows the how-to dialog, and its done
        // button closes it.
        web.downloadButton.performClick();
        Dialog howTo = ShadowDialog.getLatestDialog();
        assertTrue(howTo.isShowing());
        howTo.findViewById(R.id.open_done).performClick();
        assertFalse(howTo.isShowing());

        // A report made while on a page outside m.facebook.com is ignored, so videoName stays
        // null.
        report(web, "https://example.com/watch", "clip");
        assertNull(web.videoName);
        report(web, "https://m.facebook.com/watch/", "clip");
        assertTrue(web.downloadButton.isEnabled());
        web.downloadButton.performClick();
        // Disabled right after the tap, while the download runs.
        assertFalse(web.downloadButton.isEnabled());
        Wait.until(() -> !activity.adapter.items.isEmpty() && status() == Status.COMPLETED.getValue());
        assertEquals("Download Started", ShadowToast.getTextOfLatestToast());
        // Saved as "Facebook_" plus the reported title plus ".mp4".
        assertArrayEquals(video, Files.readAllBytes(saved("Facebook_clip.mp4").toPath()));
        // sourceUrl keeps the thumbnail address, not the video's.
        assertEquals(server.url("clip.jpg"), activity.adapter.items.get(0).info.sourceUrl);

        // The same title reported and tapped again gives the toast instead of a second download.
        report(web, "https://m.facebook.com/watch/", "clip");
        web.downloadButton.performClick();
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadsListPausesResumesOpensSharesDeletesAndSurvivesReopen() throws Exception {
        // At 8,000 bytes a second the 120,000-byte file takes about 15 seconds, leaving time to
        // pause mid-file; the rate is set back to 0 before each wait for completion.
        server.bytesPerSecond = 8_000;
        open();
        activity.startDownload("Facebook_first", server.url("clip.mp4"), server.url("first.jpg"));
        Wait.until(() -> !activity.adapter.items.isEmpty());
        select(R.id.nav_fb_download);
        assertEquals("Facebook_first", ((android.widget.TextView) row(0).findViewById(R.id.title_textView)).getText().toString());

        Wait.until(() -> status() == Status.DOWNLOADING.getValue());
        android.widget.ImageButton playPause = row(0).findViewById(R.id.play_pause_imageButton);
        // A running row shows the pause icon, and tapping it pauses the download.
        assertEquals(R.drawable.ic_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        Wait.until(() -> status() == Status.PAUSED.getValue());
        int progress = activity.adapter.items.get(0).info.progress;
        // Progress strictly between 0 and 100 shows the pause came mid-file.
        assertTrue(progress > 0 && progress < 100);
        server.bytesPerSecond = 0;
        // The same button resumes, and the byte-for-byte check below shows the resumed file came
        // out whole.
        row(0).findViewById(R.id.play_pause_imageButton).performClick();
        Wait.until(() -> status() == Status.COMPLETED.getValue());
        assertEquals(View.GONE, row(0).findViewById(R.id.progressBar).getVisibility());
        assertArrayEquals(video, Files.readAllBytes(saved("Facebook_first.mp4").toPath()));

        // a running download's row shows its progress, also in the holder a finished row had
        server.bytesPerSecond = 8_000;
        activity.startDownload("Facebook_second", server.url("clip.mp4"), server.url("second.jpg"));
        Wait.until(() -> activity.adapter.items.size() == 2 && status() == Status.DOWNLOADING.getValue());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.progressBar).getVisibility());
        server.bytesPerSecond = 0;
        Wait.until(() -> status() == Status.COMPLETED.getValue());
        // The newer download is listed first.
        assertEquals("Facebook_second", ((android.widget.TextView) row(0).findViewById(R.id.title_textView)).getText().toString());

        // After the restart both items come back, newest first, and the PRE_KEY preferences still
        // name the first file.
        reopen();
        select(R.id.nav_fb_download);
        assertEquals(2, activity.adapter.items.size());
        assertEquals(server.url("second.jpg"), activity.adapter.items.get(0).info.sourceUrl);
        assertTrue(activity.getSharedPreferences("PRE_KEY", Context.MODE_PRIVATE)
                .getString("PRE_CONFIG_DATA", "").contains("Facebook_first.mp4"));

        // Tapping a finished row opens it with ACTION_VIEW through the app's FileProvider.
        row(1).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertTrue(view.getData().toString().startsWith("content://vide.xplayer.videoplayer.mediaplayer.provider/"));

        // Each action opens a fresh dialog from the row's menu button: share wraps an ACTION_SEND
        // for the file in a chooser, and repost targets the com.facebook.katana package.
        row(1).findViewById(R.id.menu_imageButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("Facebook_first.mp4"));
        row(1).findViewById(R.id.menu_imageButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_repost).performClick();
        assertEquals("com.facebook.katana", shadowOf(activity).getNextStartedActivity().getPackage());

        row(1).findViewById(R.id.menu_imageButton).performClick();
        // Delete removes the row, the file and the session entry together.
        ShadowDialog.getLatestDialog().findViewById(R.id.img_delete).performClick();
        Wait.until(() -> activity.adapter.items.size() == 1);
        assertFalse(saved("Facebook_first.mp4").exists());
        assertEquals(1, activity.sessionStore.session.downloads.size());
        // The regex strips the folder and ".mp4", leaving the name of the download that remains.
        assertEquals("Facebook_second", activity.adapter.items.get(0).info.path.replaceAll(".*/|\\.mp4", ""));
    }

    @Test
    public void pastedLinkIsLoadedAndItsVideoDownloaded() throws Exception {
        open();
        select(R.id.nav_fb_url);
        UrlInputFragment url = (UrlInputFragment) pane();
        // Paste copies the clipboard text into the link field.
        String link = "https://www.facebook.com/watch/?v=1";
        url.clipboard.setPrimaryClip(ClipData.newPlainText("", link));
        url.pasteButton.performClick();
        assertEquals(link, url.linkInput.getEditText().getText().toString());

        // An empty field shows the enter_url error instead of loading.
        url.linkInput.getEditText().setText("");
        url.downloadButton.performClick();
        assertEquals(activity.getString(R.string.enter_url), url.linkInput.getError().toString());

        url.linkInput.getEditText().setText(link);
        // A valid link clears the error, shows the progress dialog and loads the link into the
        // fragment's WebView.
        url.downloadButton.performClick();
        assertNull(url.linkInput.getError());
        assertTrue(url.progressDialog.isShowing());
        assertEquals(link, shadowOf(url.webView).getLastLoadedUrl());
        assertTrue(injected(url.webView, link).contains("App.getVideo("));

        // getVideo is called from another thread, as the page script would call it.
        fromPage(() -> url.getVideo("clip", server.url("clip.mp4"), server.url("clip.jpg")));
        Wait.until(() -> saved("Facebook_clip.mp4").length() == video.length && !activity.adapter.items.isEmpty()
                && status() == Status.COMPLETED.getValue());
        // Once the file is saved, the dialog is closed and both the field and the clipboard are
        // emptied.
        assertFalse(url.progressDialog.isShowing());
        assertEquals("", url.linkInput.getEditText().getText().toString());
        assertEquals("", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        // Reporting the same video again gives the toast and no new download.
        fromPage(() -> url.getVideo("clip", server.url("clip.mp4"), server.url("clip.jpg")));
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomNavigationSwitchesPanesAndBackReturnsToWebThenLeaves() {
        open();
        // Back while the guide shows hides the guide.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.rltv_howtowork.getVisibility());
        select(R.id.nav_fb_url);
        assertTrue(pane() instanceof UrlInputFragment);
        select(R.id.nav_fb_download);
        assertTrue(pane() instanceof DownloadFragment);
        select(R.id.nav_fb_web);
        assertTrue(pane() instanceof FacebookWebFragment);

        select(R.id.nav_fb_download);
        // Back from another pane returns to the web pane and checks its menu item instead of
        // leaving.
        activity.onBackPressed();
        assertTrue(pane() instanceof FacebookWebFragment);
        assertTrue(activity.bottomNavigation.getMenu().getItem(0).isChecked());
        assertFalse(activity.isFinishing());
        // Back on the web pane finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

