/*
 * Checks the download pane's four source tiles. With a network, each tap starts its saver screen
 * with the expected extras; with no active network, a tap starts nothing and shows a dialog with a
 * retry button. setUp resets the shared saver state and hosts a fresh VideoDownloadFragment in a
 * plain activity.
 */
package saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.fragment.VideoDownloadFragment;

@RunWith(RobolectricTestRunner.class)
public class SaverDownloadPaneTest {
    private AppCompatActivity host;
    private View pane;

    @Before
    public void setUp() {
        SaverTestSupport.reset();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VideoDownloadFragment fragment = new VideoDownloadFragment();
        // commitNow creates the fragment's view synchronously, so getView is not null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        pane = fragment.getView();
    }

    @Test
    public void eachTileOpensItsSaver() {
        // The screen names below are joined to this prefix to form fully qualified class names.
        String pkg = "vide.xplayer.videoplayer.mediaplayer.";
        int[] tiles = {R.id.img_wtsapp, R.id.img_insta, R.id.img_facebook, R.id.img_twitter};
        String[] screens = {"activity.WhatsappActivity", "activity.InstagramActivity",
                "facebook.view.FacebookVideoActivity", "activity.TwitterActivity"};
        for (int i = 0; i < tiles.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each pass sees only the one
            // its own tap started.
            pane.findViewById(tiles[i]).performClick();
            Intent started = shadowOf(host).getNextStartedActivity();
            assertEquals(pkg + screens[i], started.getComponent().getClassName());
            // the WhatsApp saver gets no extra, the others an empty "CopyIntent" (paste from the clipboard)
            assertEquals(i == 0 ? null : "", started.getStringExtra("CopyIntent"));
            assertEquals(i != 0, started.hasExtra("CopyIntent"));
        }
    }

    @Test
    public void offlineATileShowsTheNoInternetDialog() {
        // Clearing the active network makes the pane's connectivity check fail.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pane.findViewById(R.id.img_twitter).performClick();
        // Null means the tap started no activity.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.img_retry) == null);
    }
}
