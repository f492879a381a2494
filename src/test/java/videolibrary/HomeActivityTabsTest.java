/*
 * Checks the home screen's three panes (videos, download and settings), of which one is visible at
 * a time. The bottom buttons switch panes and give the active label the selected color. Back from
 * another pane returns to videos, and only back from videos finishes the activity. The "val" extra
 * of 1 or 2 picks the download or settings pane at start.
 */
package videolibrary;

import vide.xplayer.videoplayer.mediaplayer.activity.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vide.xplayer.videoplayer.mediaplayer.R;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTabsTest {
    @Before
    public void start() {
        // Installs the fake media provider, so the video pane can query without failing.
        VideoLibraryFixture.setUp();
    }

    /**
     * Takes the expected visibility of each container in the order video, download, setting.
     */
    private static void assertPanes(HomeActivity home, int video, int download, int setting) {
        assertEquals(video, home.videoContainer.getVisibility());
        assertEquals(download, home.downloadContainer.getVisibility());
        assertEquals(setting, home.settingContainer.getVisibility());
    }

    @Test
    public void bottomTabsSwitchPanesAndBackReturnsToVideosThenFinishes() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertPanes(home, View.VISIBLE, View.GONE, View.GONE);
        // The selected color is read from resources and compared with each label's current text
        // color.
        int selected = home.getResources().getColor(R.color.selected_color);

        home.videoDownloadButton.performClick();
        assertPanes(home, View.GONE, View.VISIBLE, View.GONE);
        assertEquals(selected, home.downloadLabel.getCurrentTextColor());
        home.settingButton.performClick();
        assertPanes(home, View.GONE, View.GONE, View.VISIBLE);
        assertEquals(selected, home.settingLabel.getCurrentTextColor());
        // The label that was selected before switches back to the not-selected color.
        assertEquals(home.getResources().getColor(R.color.notselect), home.downloadLabel.getCurrentTextColor());

        home.onBackPressed();
        assertPanes(home, View.VISIBLE, View.GONE, View.GONE);
        assertEquals(selected, home.videoLabel.getCurrentTextColor());
        // The first back only changes pane; the second one, from videos, finishes.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void valExtraPicksTheStartingPane() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // The same Intent is reused, so the second putExtra replaces "val" with 2 for the second
        // activity.
        assertPanes(Robolectric.buildActivity(HomeActivity.class, intent.putExtra("val", 1)).setup().get(),
                View.GONE, View.VISIBLE, View.GONE);
        assertPanes(Robolectric.buildActivity(HomeActivity.class, intent.putExtra("val", 2)).setup().get(),
                View.GONE, View.GONE, View.VISIBLE);
    }
}
