/*
 * Exercises the Twitter saver end to end against a local TwitterServer that serves the data in
 * stubs/data/twitter; the twitter.api.url system property points the app at it, and tearDown
 * clears the property and stops the server. setUp opens TwitterActivity the way the download pane
 * does, closes the first-visit overlay, lays out the pager and takes its first tab's fragment. The
 * tests paste from the clipboard, enter links and download on that fragment, waiting on the toast
 * for the result.
 */
package saver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.instagram.TwitterFragment;
import app.util.AppHelper;
import servers.TwitterServer;
import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.TwitterActivity;

@RunWith(RobolectricTestRunner.class)
public class SaverTwitterTest {
    private TwitterServer server;
    private TwitterActivity activity;
    private TwitterFragment fragment;

    @Before
    public void setUp() throws Exception {
        SaverTestSupport.reset();
        server = new TwitterServer(new File("stubs/data/twitter"));
        System.setProperty("twitter.api.url", server.url() + "/");
        ActivityController<TwitterActivity> controller = Robolectric.buildActivity(TwitterActivity.class,
                new Intent().putExtra("CopyIntent", "")).setup();
        activity = controller.get();
        // the how-to overlay of the first visit hides the tabs until it is closed
        assertEquals(android.view.View.VISIBLE, activity.howToScroll.getVisibility());
        // Closing the overlay and then laying out lets the pager create its tab pages before
        // getItem is used.
        activity.openDoneText.performClick();
        SaverTestSupport.layout(activity);
        fragment = (TwitterFragment) ((TwitterActivity.TabPagerAdapter) activity.viewPager.getAdapter()).getItem(0);
    }

    @After
    public void tearDown() {
        // Cleared so later tests in the same JVM do not reach the stopped server.
        System.clearProperty("twitter.api.url");
        server.stop();
    }

    private void clip(String text) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", text));
    }

    @Test
    public void pasteTakesOnlyATwitterLinkFromTheClipboard() {
        // A non-Twitter link on the clipboard is ignored, and the input stays empty.
        clip("https://example.org/page");
        fragment.pasteButton.performClick();
        assertEquals("", fragment.urlInput.getText().toString());
        clip("https://twitter.com/someone/status/1234567890");
        fragment.pasteButton.performClick();
        assertEquals("https://twitter.com/someone/status/1234567890", fragment.urlInput.getText().toString());
    }

    @Test
    public void pasteReadsTheClipboardWhenOpenedWithoutTheCopyExtra() {
        // Opened without the CopyIntent extra and without closing the overlay; paste must still
        // read the clipboard.
        TwitterActivity bare = Robolectric.buildActivity(TwitterActivity.class).setup().get();
        SaverTestSupport.layout(bare);
        TwitterFragment tab = (TwitterFragment) ((TwitterActivity.TabPagerAdapter) bare.viewPager.getAdapter()).getItem(0);
        clip("https://twitter.com/someone/status/1234567890");
        tab.pasteButton.performClick();
        assertEquals("https://twitter.com/someone/status/1234567890", tab.urlInput.getText().toString());
    }

    @Test
    public void emptyOrForeignLinksGetTheirToast() {
        fragment.urlInput.setText("");
        fragment.downloadButton.performClick();
        assertEquals(activity.getString(R.string.enter_url), ShadowToast.getTextOfLatestToast());
        // Covers a foreign host, text that is not a URL, and a Twitter profile link with no status
        // id; the bad input is the assertion message, so a failure names it.
        for (String bad : new String[]{"https://example.org/someone/status/1", "not a link", "https://twitter.com/someone"}) {
            // Resetting first makes the latest toast the one this click produced, not the previous
            // pass's.
            ShadowToast.reset();
            fragment.urlInput.setText(bad);
            fragment.downloadButton.performClick();
            assertEquals(bad, activity.getString(R.string.enter_valid_url), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void tweetLinkSavesItsMediaAndTheDownloadTabListsThem() throws Exception {
        // The ?s=20 query must not stop the link from being accepted; the status id 1234567890
        // reappears in the saved file names.
        fragment.urlInput.setText("https://twitter.com/someone/status/1234567890?s=20");
        fragment.downloadButton.performClick();
        // The download finishes off the main thread, so the test polls until a toast appears.
        testsupport.Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());

        String[] names = AppHelper.twitterDir.list();
        // Sorted because File.list gives no order; the .jpg then precedes the .mp4, so names[1] is
        // the video.
        Arrays.sort(names);
        assertArrayEquals(new String[]{"Twitter_1234567890_1.jpg", "Twitter_1234567890_2.mp4"}, names);
        // the video is the highest-bitrate mp4 variant
        assertEquals(new String(Files.readAllBytes(new File("stubs/data/twitter/media/clip.mp4").toPath())),
                new String(Files.readAllBytes(new File(AppHelper.twitterDir, names[1]).toPath())));

        ViewPager pager = activity.viewPager;
        // Switching to the second tab and laying out again creates that page, whose list then
        // shows the two saved files.
        pager.setCurrentItem(1);
        SaverTestSupport.layout(activity);
        RecyclerView list = activity.findViewById(R.id.rv_fileList);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(list.getChildCount() > 0);
    }

    @Test
    public void unknownTweetReportsFailure() throws Exception {
        // The mobile host form is accepted as a Twitter link; the test expects the download of
        // status 99 to fail and leave the folder empty.
        fragment.urlInput.setText("https://mobile.twitter.com/someone/status/99");
        fragment.downloadButton.performClick();
        testsupport.Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppHelper.twitterDir.list().length);
    }
}
