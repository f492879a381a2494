/*
 * Drives FullViewActivity on two files in a Twitter save folder: a real 8 by 8 JPEG and a 200-byte
 * clip.mp4. open starts it with the same extras the history tabs send. The tests check that an
 * image is shown and a video played, and that delete asks first and removes the file only on
 * confirm. They also check that share, the WhatsApp button and the Instagram repost build their
 * intents with content URIs from the app's file provider.
 */
package saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.FullViewActivity;

/**
 * Native graphics let Robolectric decode the real JPEG, so the image view can get a drawable.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaverViewerTest {
    private File dir;
    private File image;
    private File video;

    @Before
    public void setUp() throws Exception {
        SaverTestSupport.reset();
        dir = new File(Environment.getExternalStorageDirectory(), "Download/StatusSaver/Twitter");
        image = SaverTestSupport.write(dir, "photo.jpg", 100, 1_000L);
        // ImageIO overwrites the zero bytes with a decodable JPEG; the video keeps its zero bytes,
        // since the shadowed VideoView only records its path.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", image);
        video = SaverTestSupport.write(dir, "clip.mp4", 200, 2_000L);
    }

    private FullViewActivity open(File file, String source) {
        // Both files are always passed, image at 0 and video at 1, so Position selects which one
        // is shown.
        Intent intent = new Intent()
                .putExtra("ImageDataFile", new ArrayList<>(Arrays.asList(image, video)))
                .putExtra("Position", file == image ? 0 : 1)
                .putExtra("instgram", source);
        return Robolectric.buildActivity(FullViewActivity.class, intent).setup().get();
    }

    private String title(FullViewActivity activity) {
        return ((TextView) activity.findViewById(R.id.txt_title)).getText().toString();
    }

    @Test
    public void imageIsShownAndVideoPlays() throws Exception {
        FullViewActivity shown = open(image, "Twitter");
        assertEquals("Show Image", title(shown));
        assertEquals(View.VISIBLE, shown.imageView.getVisibility());
        assertEquals(View.GONE, shown.videoLayout.getVisibility());
        // The image loads asynchronously, so the test waits for a drawable before asserting.
        testsupport.Wait.until(() -> shown.imageView.getDrawable() != null);
        assertNotNull("image shown", shown.imageView.getDrawable());

        FullViewActivity played = open(video, "Twitter");
        assertEquals("Play Video", title(played));
        assertEquals(View.VISIBLE, played.videoLayout.getVisibility());
        ShadowVideoView videoView = shadowOf(played.videoView);
        // ShadowVideoView records the path it was given, which must be the file's own path.
        assertEquals(video.getPath(), videoView.getVideoPath());
        assertTrue(played.videoView.isPlaying());
    }

    @Test
    public void deleteAfterConfirmRemovesTheFileAndCloses() {
        FullViewActivity activity = open(video, "WhatsApp");
        activity.deleteButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel dismisses the dialog and leaves both the file and the activity in place.
        dialog.findViewById(R.id.txt_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(video.exists());
        assertFalse(activity.isFinishing());

        activity.deleteButton.performClick();
        // Confirming deletes the file, finishes the viewer and drops the file from its list,
        // leaving 1 of the 2 files.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        assertFalse(video.exists());
        assertTrue(activity.isFinishing());
        assertEquals(1, activity.files.size());
    }

    @Test
    public void shareOffersThePictureInAChooserAndScansTheVideo() {
        FullViewActivity picture = open(image, "Twitter");
        picture.shareButton.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(picture).getNextStartedActivity().getAction());

        // Reset so the saved paths checked below come only from the video's share.
        ShadowMediaScannerConnection.reset();
        open(video, "Twitter").shareButton.performClick();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video.getPath()));
    }

    /**
     * Checks for a file-provider URI: the content scheme, the app's provider authority, and a path
     * ending in the file's name; the path is the failure message.
     */
    private void assertProviderUri(Uri uri, File file) {
        assertEquals("content", uri.getScheme());
        assertEquals("vide.xplayer.videoplayer.mediaplayer.provider", uri.getAuthority());
        assertTrue(uri.getPath(), uri.getPath().endsWith("/" + file.getName()));
    }

    @Test
    public void whatsappShareHandsTheFileToWhatsappThroughTheProvider() {
        FullViewActivity activity = open(image, "Twitter");
        activity.whatsappButton.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The share is aimed at WhatsApp's package, and the read grant lets it open the provider
        // URI.
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("image/*", sent.getType());
        assertProviderUri(sent.getParcelableExtra(Intent.EXTRA_STREAM), image);
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void instagramRepostOffersFeedAndStoryWithTheFilesType() {
        // Both file types are tried, because the feed and story intents each carry a type that
        // depends on the file.
        for (File file : new File[]{video, image}) {
            FullViewActivity activity = open(file, "WhatsApp");
            activity.repostButton.performClick();
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent feed = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("com.instagram.android", feed.getPackage());
            assertEquals(file == video ? "video/*" : "image/*", feed.getType());
            assertProviderUri(feed.getParcelableExtra(Intent.EXTRA_STREAM), file);
            // The story intent is the chooser's first initial intent; unlike the feed's wildcard
            // type, it gets a concrete one, video/mp4 or image/jpeg.
            Intent story = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
            assertEquals("com.instagram.share.ADD_TO_STORY", story.getAction());
            assertEquals(file == video ? "video/mp4" : "image/jpeg", story.getType());
            assertProviderUri(story.getData(), file);
        }
    }
}
