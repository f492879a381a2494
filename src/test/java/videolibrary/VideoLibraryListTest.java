/*
 * Checks the all-videos tab, page 0 of the main fragment's pager. Setup makes three videos whose
 * sizes, durations and modified times all differ, so each sort key gives its own order. The tests
 * cover row texts, the grid toggle, six sort orders, the last of them saved under "Short_list",
 * and search. They also cover opening the player with the whole list as JSON plus the tapped
 * position, the row menu's details, share and delete, release of the media player used for
 * details, a reload after detach and attach, the header square's measuring and the gift button.
 */
package videolibrary;

import vide.xplayer.videoplayer.mediaplayer.activity.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static videolibrary.VideoLibraryFixture.idle;
import static videolibrary.VideoLibraryFixture.texts;
import static videolibrary.VideoLibraryFixture.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import app.instagram.VideoListFragment;
import app.model.VideoItem;
import app.util.ScanShareListener;
import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.PlayerActivity;
import vide.xplayer.videoplayer.mediaplayer.fragment.MainVideoFragment;

@RunWith(RobolectricTestRunner.class)
public class VideoLibraryListTest {
    HomeActivity home;
    MainVideoFragment main;
    VideoListFragment videos;
    File beach, cat, dog;

    @Before
    public void start() throws Exception {
        VideoLibraryFixture.setUp();
        // Sizes are 3, 1 and 2 MB; durations 65 s, 3725 s and 5 s; modified times in the order
        // dog, beach, cat.
        beach = video("Movies", "beach.mp4", 3 * 1048576, 65_000, 1_600_000_000_000L);
        cat = video("Camera", "cat.mp4", 1048576, 3_725_000, 1_700_000_000_000L);
        dog = video("Camera", "dog.mp4", 2 * 1048576, 5_000, 1_500_000_000_000L);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        main = home.mainVideoFragment;
        videos = (VideoListFragment) main.pagerAdapter.getFragment(0);
    }

    @Test
    public void listsVideosAndTogglesGridSortsAndSearches() {
        RecyclerView list = videos.recyclerView;
        assertEquals(3, list.getAdapter().getItemCount());
        int beachRow = texts(list, R.id.txt_video_name).indexOf("beach.mp4");
        // 65_000 ms is 1 min 5 s, shown as "01:05" with two-digit minutes when under an hour.
        assertEquals("01:05", texts(list, R.id.txt_video_time).get(beachRow));
        // 3 * 1048576 bytes shows as "3".
        assertEquals("3", texts(list, R.id.space).get(beachRow));
        assertEquals("640x360", texts(list, R.id.txt_video_size).get(beachRow));
        // The expected text is built with the same pattern and the default locale and time zone,
        // so it matches wherever the test runs.
        assertEquals(new java.text.SimpleDateFormat("dd-MM-yyyy  hh:mm a").format(new java.util.Date(1_600_000_000_000L)),
                texts(list, R.id.lastModDate).get(beachRow));
        // 3_725_000 ms is 1 h 2 min 5 s, shown as "1:02:05" with the hour unpadded.
        assertEquals("1:02:05", texts(list, R.id.txt_video_time).get(texts(list, R.id.txt_video_name).indexOf("cat.mp4")));

        main.gridButton.performClick();
        assertEquals(2, ((GridLayoutManager) videos.recyclerView.getLayoutManager()).getSpanCount());
        // In grid mode the button shows the list icon.
        assertEquals(R.drawable.list, shadowOf(main.gridButton.getDrawable()).getCreatedFromResId());
        main.gridButton.performClick();
        assertEquals(1, ((GridLayoutManager) videos.recyclerView.getLayoutManager()).getSpanCount());

        sortBy(R.id.sort_name_dsc);
        // The chosen sort is saved, with name-descending stored as 1.
        assertEquals(1, home.getSharedPreferences("USER PREFS", Context.MODE_PRIVATE).getInt("Short_list", -1));
        assertEquals(Arrays.asList("dog.mp4", "cat.mp4", "beach.mp4"), texts(videos.recyclerView, R.id.txt_video_name));
        sortBy(R.id.sort_name_asc);
        assertEquals(Arrays.asList("beach.mp4", "cat.mp4", "dog.mp4"), texts(videos.recyclerView, R.id.txt_video_name));
        sortBy(R.id.sort_date_asc);
        // Date ascending follows the modified times 1.5e12 < 1.6e12 < 1.7e12 ms.
        assertEquals(Arrays.asList("dog.mp4", "beach.mp4", "cat.mp4"), texts(videos.recyclerView, R.id.txt_video_name));
        sortBy(R.id.sort_date_dsc);
        assertEquals(Arrays.asList("cat.mp4", "beach.mp4", "dog.mp4"), texts(videos.recyclerView, R.id.txt_video_name));
        sortBy(R.id.sort_size_asc);
        // Size ascending goes 1, 2, 3 MB.
        assertEquals(Arrays.asList("cat.mp4", "dog.mp4", "beach.mp4"), texts(videos.recyclerView, R.id.txt_video_name));
        sortBy(R.id.sort_size_dsc);
        assertEquals(Arrays.asList("beach.mp4", "dog.mp4", "cat.mp4"), texts(videos.recyclerView, R.id.txt_video_name));

        home.findViewById(R.id.img_ic_search).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.search_layout).getVisibility());
        // "CA" matches only cat.mp4, ignoring case.
        main.searchField.setText("CA");
        assertEquals(Collections.singletonList("cat.mp4"), texts(videos.recyclerView, R.id.txt_video_name));
        // Closing the search empties the field and brings back all three rows.
        main.closeButton.performClick();
        assertEquals("", main.searchField.getText().toString());
        assertEquals(3, videos.recyclerView.getAdapter().getItemCount());
    }

    /**
     * Opens the sort popup from the menu button, hands the chosen item straight to its click
     * listener, then idles so the reload finishes.
     */
    private void sortBy(int itemId) {
        main.menuButton.performClick();
        android.widget.PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    @Test
    public void tappingAVideoOpensThePlayerWithTheListAndPosition() {
        int row = texts(videos.recyclerView, R.id.txt_video_name).indexOf("dog.mp4");
        videos.recyclerView.getChildAt(row).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The "path" extra is a JSON array of VideoItem that Gson decodes.
        VideoItem[] sent = new com.google.gson.Gson().fromJson(intent.getStringExtra("path"), VideoItem[].class);
        assertEquals(3, sent.length);
        // "position" indexes into that array, so it must point at the tapped video.
        assertEquals(dog.getPath(), sent[intent.getIntExtra("position", -1)].path);
        // Playing a video adds its path to "newtab".
        assertEquals("[\"" + dog.getPath() + "\"]", home.getSharedPreferences("USER PREFS", Context.MODE_PRIVATE).getString("newtab", null));
    }

    @Test
    public void rowMenuShowsDetailsSharesAndDeletes() {
        // Registers a 3_725_000 ms duration for cat, so the shadow MediaPlayer can prepare it and
        // the details show "1:02:05".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cat.getPath()), new ShadowMediaPlayer.MediaInfo(3_725_000, 0));
        int row = texts(videos.recyclerView, R.id.txt_video_name).indexOf("cat.mp4");
        videos.recyclerView.getChildAt(row).findViewById(R.id.img_video_menu).performClick();
        // The row menu is a dialog; its detail button opens a second dialog, which becomes the
        // latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.img_detail).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("cat.mp4", ((TextView) details.findViewById(R.id.file)).getText().toString());
        assertEquals(cat.getParent(), ((TextView) details.findViewById(R.id.Location)).getText().toString());
        // 1,048,576 bytes shows as "1.0".
        assertEquals("1.0", ((TextView) details.findViewById(R.id.Size)).getText().toString());
        assertEquals("1:02:05", ((TextView) details.findViewById(R.id.Length)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.Resolution)).getText().toString().contains("*"));

        videos.recyclerView.getChildAt(row).findViewById(R.id.img_video_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_share).performClick();
        // Share first hands the file to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(cat.getPath()));
        Uri scanned = Uri.parse("content://media/external/video/media/7");
        // The scan result is delivered by hand with a content URI; the share must carry that URI.
        new ScanShareListener("TITLE", home).onScanCompleted(cat.getPath(), scanned);
        // The started intent wraps the send intent in EXTRA_INTENT.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(scanned, send.getParcelableExtra(Intent.EXTRA_STREAM));

        videos.recyclerView.getChildAt(row).findViewById(R.id.img_video_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_delete).performClick();
        // Delete asks for confirmation; the ok button goes ahead with it.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        idle();
        // The provider saw a delete for cat's path.
        assertTrue(VideoLibraryFixture.deleted.contains(cat.getPath()));
        // Cat is gone from the rows and the adapter is down to 2 items.
        assertEquals(Arrays.asList(false, 2), Arrays.asList(texts(videos.recyclerView, R.id.txt_video_name).contains("cat.mp4"),
                videos.recyclerView.getAdapter().getItemCount()));
    }

    @Test
    public void fileInfoReleasesItsPlayerAndShowsAnUnplayableFile() {
        java.util.List<ShadowMediaPlayer> players = new java.util.ArrayList<>();
        // Records each shadow player as it is created, so index 0 is the one made for the first
        // details dialog.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Only cat gets media info, so the shadow player cannot play dog, yet dog's details must
        // still open with its name.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cat.getPath()), new ShadowMediaPlayer.MediaInfo(5_000, 0));
        for (String name : new String[]{"cat.mp4", "dog.mp4"}) {
            int row = texts(videos.recyclerView, R.id.txt_video_name).indexOf(name);
            videos.recyclerView.getChildAt(row).findViewById(R.id.img_video_menu).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.img_detail).performClick();
            assertEquals(name, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.file)).getText().toString());
        }
        // The first player is in END state, so it was released by the time the second details
        // dialog opened.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void reloadedListShowsEachVideoOnceWithItsFullSize() {
        // Row 0 is beach.mp4. Its size becomes 3 GiB as a long, past int range, and must show as
        // 3072 MB.
        VideoLibraryFixture.rows.get(0)[4] = 3L << 30;
        // Detach then attach with commitNow recreates the fragment's view at once, so the list
        // loads again from the provider.
        videos.getParentFragmentManager().beginTransaction().detach(videos).commitNow();
        videos.getParentFragmentManager().beginTransaction().attach(videos).commitNow();
        idle();
        java.util.List<String> names = texts(videos.recyclerView, R.id.txt_video_name);
        // Still 3 items: reloading does not add the videos a second time.
        assertEquals(3, videos.recyclerView.getAdapter().getItemCount());
        assertEquals("3072", texts(videos.recyclerView, R.id.space).get(names.indexOf("beach.mp4")));
    }

    @Test
    public void headerSquareKeepsItsWidthUnderAnUnboundedHeight() {
        // A height spec of 0 is UNSPECIFIED; the square takes its height from the exact 40 width.
        main.menuLayout.measure(android.view.View.MeasureSpec.makeMeasureSpec(40, android.view.View.MeasureSpec.EXACTLY), 0);
        assertEquals(40, main.menuLayout.getMeasuredHeight());
    }

    @Test
    public void giftOpensTheMoreAppsScreen() {
        main.giftButton.performClick();
        // The start is read from the application's shadow rather than from the home activity's
        // shadow.
        assertEquals("vide.xplayer.videoplayer.mediaplayer.moreapps.PlayStoreActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
