/*
 * Checks the three saved-file tabs. Each lists the files in its save folder with readable sizes
 * and shows the empty text for an empty folder. A tap starts FullViewActivity with the whole file
 * list, the tapped position and the source name; with no network, a retry dialog appears instead.
 * listsAndOpens runs the same checks for each tab against its folder from AppHelper.
 */
package saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import app.folder.ui.MediaAdapter;
import app.instagram.TwitterHistoryFragment;
import app.instagram.InstagramHistoryFragment;
import app.instagram.WhatsAppHistoryFragment;
import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.FullViewActivity;

@RunWith(RobolectricTestRunner.class)
public class SaverHistoryTest {
    private AppCompatActivity host;

    @Before
    public void setUp() {
        SaverTestSupport.reset();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * The layout pass after commitNow makes the RecyclerView bind its rows, so
     * findViewHolderForAdapterPosition can find them.
     */
    private View show(Fragment fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        SaverTestSupport.layout(host);
        return fragment.getView();
    }

    /** Each Download tab lists its folder; a tap opens the viewer on that file with its source. */
    private void listsAndOpens(Fragment fragment, File dir, String source) throws Exception {
        SaverTestSupport.write(dir, "big.mp4", 1_536_000, 2_000_000L);
        SaverTestSupport.write(dir, "small.jpg", 2048, 1_000_000L);
        View view = show(fragment);
        RecyclerView list = view.findViewById(R.id.rv_fileList);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tv_NoResult).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            // Rows are matched by the name they show, so the check does not depend on the
            // adapter's sort order.
            MediaAdapter.FileViewHolder row = (MediaAdapter.FileViewHolder) list.findViewHolderForAdapterPosition(i);
            String name = row.fileNameText.getText().toString();
            assertEquals(name.equals("big.mp4") ? "1.46 MB" : "2.00 KB", row.sizeText.getText().toString());
            // A non-null tag is taken as proof that the row asked for a thumbnail.
            assertNotNull("thumbnail requested", row.thumbnail.getTag());
        }
        // The name at position 1 is read before the tap, so the assertion holds whichever file
        // sorts there.
        MediaAdapter.FileViewHolder row = (MediaAdapter.FileViewHolder) list.findViewHolderForAdapterPosition(1);
        String tapped = row.fileNameText.getText().toString();
        row.rootLayout.performClick();
        Intent viewer = shadowOf(host).getNextStartedActivity();
        assertEquals(FullViewActivity.class.getName(), viewer.getComponent().getClassName());
        ArrayList<File> files = (ArrayList<File>) viewer.getSerializableExtra("ImageDataFile");
        assertEquals(2, files.size());
        // The Position extra must index the tapped file in the passed list; the -1 default would
        // make get throw if the extra were missing.
        assertEquals(tapped, files.get(viewer.getIntExtra("Position", -1)).getName());
        // Every tab, Twitter and WhatsApp included, carries its source under the key "instgram".
        assertEquals(source, viewer.getStringExtra("instgram"));
    }

    @Test
    public void twitterTabListsAndOpensSavedFiles() throws Exception {
        listsAndOpens(new TwitterHistoryFragment(), AppHelper.twitterDir, "Twitter");
    }

    @Test
    public void instagramTabListsAndOpensSavedFiles() throws Exception {
        listsAndOpens(new InstagramHistoryFragment(), AppHelper.statusInstaDir, "Instagram");
    }

    @Test
    public void whatsappTabListsAndOpensSavedFiles() throws Exception {
        listsAndOpens(new WhatsAppHistoryFragment(), AppHelper.whatsappDir, "WhatsApp");
    }

    @Test
    public void emptyFolderShowsTheEmptyText() {
        // reset left every folder empty, so each tab should show its no-result text and hide the
        // list.
        for (Fragment fragment : new Fragment[]{new TwitterHistoryFragment(), new InstagramHistoryFragment(), new WhatsAppHistoryFragment()}) {
            View view = show(fragment);
            assertEquals(View.VISIBLE, view.findViewById(R.id.tv_NoResult).getVisibility());
            assertEquals(View.GONE, view.findViewById(R.id.rv_fileList).getVisibility());
        }
    }

    @Test
    public void offlineTapShowsTheNoInternetDialogInsteadOfTheViewer() throws Exception {
        SaverTestSupport.write(AppHelper.twitterDir, "one.jpg", 10, 1_000L);
        View view = show(new TwitterHistoryFragment());
        // The network is cut after the list is shown, so the listing works and only the tap meets
        // the connectivity check.
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        RecyclerView list = view.findViewById(R.id.rv_fileList);
        ((MediaAdapter.FileViewHolder) list.findViewHolderForAdapterPosition(0)).rootLayout.performClick();
        // Null means the viewer was not started.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.img_retry));
    }
}
