/*
 * Robolectric tests of the status screen in WhatsappActivity. setUp rebuilds the first status
 * folder with three images, one video and a .nomedia file, and each test then opens the activity
 * and reads the fragments its pager holds. The helpers open, page and fileNames turn the pager's
 * adapters and rows into plain values for the assertions. The save test also checks the copy
 * written under AppHelper.whatsappDir and the row buttons. The last two tests drive the button
 * that hands over to the com.whatsapp package.
 */
package saver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.folder.ui.WhatsAppAdapter;
import app.instagram.StatusImagesFragment;
import app.instagram.StatusVideosFragment;
import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.activity.WhatsappActivity;

@RunWith(RobolectricTestRunner.class)
public class SaverWhatsappTest {
    /**
     * Every test works in this one folder, the first entry of StatusImagesFragment.STATUS_DIRS,
     * which is why setUp clears it before writing.
     */
    private static final File STATUSES = StatusImagesFragment.STATUS_DIRS[0];

    @Before
    public void setUp() throws Exception {
        // Resets the shared support state first, so nothing from an earlier test leaks into the
        // folder or the screen.
        SaverTestSupport.reset();
        SaverTestSupport.clear(STATUSES);
        // The last argument sets the expected order. Images are listed by it in descending order:
        // 3,000,000 (new), 2,000,000 (mid), then 1,000,000 (old). The .mp4 and .nomedia files stay
        // out of the images tab.
        SaverTestSupport.write(STATUSES, "aaaaaaaaaaaaold.jpg", 10, 1_000_000L);
        SaverTestSupport.write(STATUSES, "bbbbbbbbbbbbnew.jpg", 20, 3_000_000L);
        SaverTestSupport.write(STATUSES, "ccccccccccccmid.png", 30, 2_000_000L);
        SaverTestSupport.write(STATUSES, "ddddddddddddclip.mp4", 40, 1_500_000L);
        SaverTestSupport.write(STATUSES, ".nomedia", 0, 1_000L);
    }

    /**
     * Builds and sets up the activity, clicks openOkView, then lays the activity out so the
     * RecyclerViews create view holders the tests can query.
     */
    private WhatsappActivity open() {
        WhatsappActivity activity = Robolectric.buildActivity(WhatsappActivity.class).setup().get();
        activity.openOkView.performClick();
        SaverTestSupport.layout(activity);
        return activity;
    }

    /**
     * Maps each adapter item's path to its bare file name, in adapter order, so whole lists can be
     * compared with assertArrayEquals.
     */
    private String[] fileNames(WhatsAppAdapter adapter) {
        String[] names = new String[adapter.getItemCount()];
        for (int i = 0; i < names.length; i++) names[i] = new File(adapter.items.get(i).path).getName();
        return names;
    }

    /**
     * Reaches a fragment through the pager's TabPagerAdapter by index: 0 is the images tab and 1
     * the videos tab.
     */
    private Object page(WhatsappActivity activity, int i) {
        return ((WhatsappActivity.TabPagerAdapter) activity.pager.getAdapter()).getItem(i);
    }

    @Test
    public void imagesAndVideosTabsListTheStatusesNewestFirst() {
        WhatsappActivity activity = open();
        StatusImagesFragment images = (StatusImagesFragment) page(activity, 0);
        assertArrayEquals(new String[]{"bbbbbbbbbbbbnew.jpg", "ccccccccccccmid.png", "aaaaaaaaaaaaold.jpg"}, fileNames(images.adapter));
        // The second tab has to be selected and laid out before its adapter is read.
        activity.pager.setCurrentItem(1);
        SaverTestSupport.layout(activity);
        StatusVideosFragment videos = (StatusVideosFragment) page(activity, 1);
        assertArrayEquals(new String[]{"ddddddddddddclip.mp4"}, fileNames(videos.adapter));
    }

    @Test
    public void savingAStatusCopiesItAndMarksTheRowSaved() throws Exception {
        WhatsappActivity activity = open();
        RecyclerView list = ((StatusImagesFragment) page(activity, 0)).statusList;
        // Position 0 holds bbbbbbbbbbbbnew.jpg, the newest image, following the ordering checked
        // in the previous test.
        WhatsAppAdapter.StatusViewHolder holder = (WhatsAppAdapter.StatusViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, holder.downloadButton.getVisibility());
        holder.downloadButton.performClick();
        // The saved copy's name drops the first twelve characters, so bbbbbbbbbbbbnew.jpg becomes
        // new.jpg.
        File saved = new File(AppHelper.whatsappDir, "new.jpg");
        assertTrue(saved.isFile());
        assertArrayEquals(Files.readAllBytes(new File(STATUSES, "bbbbbbbbbbbbnew.jpg").toPath()), Files.readAllBytes(saved.toPath()));
        // The same holder swaps its download button for the saved marker right after the click.
        assertEquals(View.GONE, holder.downloadButton.getVisibility());
        assertEquals(View.VISIBLE, holder.saveButton.getVisibility());

        // listed again, the saved status still shows as saved and the others do not
        activity.pager.setCurrentItem(1);
        // Switching to the videos tab and back, then laying out, rebinds the image rows. Position
        // 0 must still be marked saved after this, and position 1 must still offer download.
        activity.pager.setCurrentItem(0);
        SaverTestSupport.layout(activity);
        list = ((StatusImagesFragment) page(activity, 0)).statusList;
        assertEquals(View.VISIBLE, ((WhatsAppAdapter.StatusViewHolder) list.findViewHolderForAdapterPosition(0)).saveButton.getVisibility());
        assertEquals(View.VISIBLE, ((WhatsAppAdapter.StatusViewHolder) list.findViewHolderForAdapterPosition(1)).downloadButton.getVisibility());
    }

    @Test
    public void openWhatsappToastsWhenItIsNotInstalled() {
        // No com.whatsapp package is registered in this test, so the button has nothing to launch.
        WhatsappActivity activity = Robolectric.buildActivity(WhatsappActivity.class).setup().get();
        activity.openWhatsappView.performClick();
        assertEquals("Please Install WhatsApp First", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openWhatsappLaunchesItAndTheHowToStaysAwayOnceSeen() {
        // Registers com.whatsapp with one activity that answers MAIN with the LAUNCHER category,
        // so a launch intent for the package can resolve to com.whatsapp.Main.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp");
        ActivityInfo main = new ActivityInfo();
        main.packageName = "com.whatsapp";
        main.name = "com.whatsapp.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new android.content.ComponentName("com.whatsapp", "com.whatsapp.Main"),
                        new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});

        org.robolectric.android.controller.ActivityController<WhatsappActivity> controller =
                Robolectric.buildActivity(WhatsappActivity.class).setup();
        WhatsappActivity activity = controller.get();
        // the how-to overlay shows until WhatsApp has been opened from it
        assertEquals(View.VISIBLE, activity.howToWorkLayout.getVisibility());
        // A pause and resume on their own must not hide the overlay; only the launch from the
        // button does.
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.howToWorkLayout.getVisibility());

        activity.openWhatsappView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", started.getComponent().getPackageName());
        // The overlay is checked again after a resume that follows the recorded launch.
        controller.pause().resume();
        assertEquals(View.GONE, activity.howToWorkLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.mainLayout.getVisibility());
    }
}
