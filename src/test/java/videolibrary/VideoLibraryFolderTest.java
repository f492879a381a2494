/*
 * Checks the folder tab, page 1 of the main fragment's pager. Setup makes three 1 MB videos, one
 * in Movies and two in Camera, builds the home screen and switches the pager to page 1. The tests
 * check folder names and item counts, sorting and search, opening a folder into a content fragment
 * in MainContainer with its own search and grid toggle, and back navigation from a folder to the
 * list and then to page 0. They also check the "new" badge, which stays until every video of the
 * folder has been played; played paths are kept as a JSON array in the "newtab" preference.
 */
package videolibrary;

import vide.xplayer.videoplayer.mediaplayer.activity.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static videolibrary.VideoLibraryFixture.idle;
import static videolibrary.VideoLibraryFixture.texts;
import static videolibrary.VideoLibraryFixture.video;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import app.instagram.FolderContentFragment;
import app.instagram.FolderListFragment;
import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.fragment.MainVideoFragment;

@RunWith(RobolectricTestRunner.class)
public class VideoLibraryFolderTest {
    HomeActivity home;
    MainVideoFragment main;
    FolderListFragment folders;
    File beach, cat, dog;

    @Before
    public void start() throws Exception {
        VideoLibraryFixture.setUp();
        // The modified times (1.6e12, 1.7e12 and 1.5e12 ms) differ, so the files have distinct
        // ages.
        beach = video("Movies", "beach.mp4", 1048576, 65_000, 1_600_000_000_000L);
        cat = video("Camera", "cat.mp4", 1048576, 5_000, 1_700_000_000_000L);
        dog = video("Camera", "dog.mp4", 1048576, 5_000, 1_500_000_000_000L);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        main = home.mainVideoFragment;
        // Taken from the pager adapter at position 1 before the pager is moved there.
        folders = (FolderListFragment) main.pagerAdapter.getFragment(1);
        main.viewPager.setCurrentItem(1);
        // Idles again so the folder list loads after the page change.
        idle();
    }

    @Test
    public void listsFoldersWithCountsAndOpensOneAndBackReturns() {
        RecyclerView list = folders.recyclerView;
        // Default order puts Movies first. Counts are 1 for Movies and 2 for Camera.
        assertEquals(Arrays.asList("Movies", "Camera"), texts(list, R.id.txt_folder_name));
        assertEquals(Arrays.asList("1 items", "2 items"), texts(list, R.id.txt_folder_video_no));
        // Order 5 reverses the list to Camera, Movies.
        main.applySortOrder(5);
        assertEquals(Arrays.asList("Camera", "Movies"), texts(list, R.id.txt_folder_name));
        // "mov" matches "Movies" despite the case difference.
        main.searchField.setText("mov");
        assertEquals(Arrays.asList("Movies"), texts(list, R.id.txt_folder_name));
        // Closing the search clears it, and the list shows both folders in the original order
        // again.
        main.closeButton.performClick();
        assertEquals(Arrays.asList("Movies", "Camera"), texts(list, R.id.txt_folder_name));

        // Row 1 is Camera in the restored order.
        list.getChildAt(1).performClick();
        idle();
        // While a folder is open the pager is hidden and the folder's name is shown.
        assertEquals(View.GONE, main.viewPager.getVisibility());
        assertEquals("Camera", main.folderNameText.getText().toString());
        FolderContentFragment content = (FolderContentFragment) home.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        // FolderPath is the folder's directory, the parent of each of its videos.
        assertEquals(cat.getParent(), content.getArguments().getString("FolderPath"));
        assertEquals(Arrays.asList("cat.mp4", "dog.mp4"), texts(content.recyclerView, R.id.txt_video_name));
        main.searchField.setText("dog");
        // The shared search field now filters the open folder's videos.
        assertEquals(Arrays.asList("dog.mp4"), texts(content.recyclerView, R.id.txt_video_name));
        // The grid button also reaches the open folder, giving a 2-span grid.
        main.gridButton.performClick();
        assertEquals(2, ((GridLayoutManager) content.recyclerView.getLayoutManager()).getSpanCount());

        // The first back closes the folder: the content fragment is removed, the pager returns on
        // page 1 and the name is hidden.
        home.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, main.viewPager.getVisibility());
        assertEquals(View.GONE, main.folderNameText.getVisibility());
        assertFalse(content.isAdded());
        assertEquals(1, main.viewPager.getCurrentItem());
        home.onBackPressed();
        // The second back moves the pager from page 1 to page 0.
        assertEquals(0, main.viewPager.getCurrentItem());
    }

    @Test
    public void newBadgeHidesOnceEveryVideoOfTheFolderWasPlayed() {
        RecyclerView list = folders.recyclerView;
        // Both folders start with unplayed videos, so both badges show.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE), badges(list));
        list.getChildAt(1).performClick();
        idle();
        FolderContentFragment content = (FolderContentFragment) home.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        // Called only to lay out the content list, so getChildAt returns rows.
        texts(content.recyclerView, R.id.txt_video_name);
        // cat twice (a replay is stored once), then dog
        content.recyclerView.getChildAt(0).performClick();
        content.recyclerView.getChildAt(0).performClick();
        content.recyclerView.getChildAt(1).performClick();
        // Cat appears once despite two taps, and paths are kept in tap order.
        assertEquals("[\"" + cat.getPath() + "\",\"" + dog.getPath() + "\"]",
                home.getSharedPreferences("USER PREFS", Context.MODE_PRIVATE).getString("newtab", null));
        home.onBackPressed();
        idle();
        // Camera's badge hides because both of its videos were played; Movies still has an
        // unplayed beach.mp4.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), badges(folders.recyclerView));
    }

    /**
     * Lays the list out through texts, then collects each row's badge visibility in row order.
     */
    private static java.util.List<Integer> badges(RecyclerView list) {
        texts(list, R.id.txt_folder_name);
        java.util.List<Integer> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i).findViewById(R.id.txt_newtab).getVisibility());
        }
        return out;
    }
}
