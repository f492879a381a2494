/*
 * Checks the permission screen and the exit screen under Robolectric. Tapping the access button
 * requests storage and camera permissions with request code 100. A full grant starts the home
 * screen and stores "Allow" under the "permission" preference, while a denial shows a toast and
 * starts nothing. Once the platform reports that a rationale should be shown, the button instead
 * opens a dialog whose positive button leads to the app-details settings page. The exit screen
 * stays open on back but finishes on either yes or no.
 */
package vide.xplayer.videoplayer.mediaplayer.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AppPrefs;
import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.ExitActivity;
import vide.xplayer.videoplayer.mediaplayer.activity.PermissionActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionExitTest {
    /**
     * Kept as a class-name string and compared with the class name of the started intent's
     * component.
     */
    private static final String HOME = "vide.xplayer.videoplayer.mediaplayer.activity.HomeActivity";
    /**
     * Order matters: assertArrayEquals compares element by element, so this must match the order
     * the screen requests in. STORAGE[0] is also the permission whose rationale flag the denial
     * test sets.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Before
    public void setUp() {
        // Clears app statics and the shared prefs singleton so a value stored by one test cannot
        // steer the next.
        StartTestSupport.reset();
    }

    @Test
    public void accessAsksForStorageAndOpensHomeOnceGranted() {
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        screen.findViewById(R.id.txt_access).performClick();
        // The shadow records each requestPermissions call; this reads the most recent one made by
        // the tap above.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);

        // No system prompt appears under Robolectric, so the result is delivered by hand, with all
        // three entries granted.
        screen.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(HOME, shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Allow", AppPrefs.getInstance(screen).getPreference("permission"));

        // already granted: the button goes straight on
        shadowOf(screen.getApplication()).grantPermissions(STORAGE);
        screen.findViewById(R.id.txt_access).performClick();
        // getNextStartedActivity takes from a queue, so this reads the second start, not the one
        // already consumed above.
        assertEquals(HOME, shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedToastsAndAfterADenialTheSettingsPageIsOffered() {
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // One denied entry, shorter than STORAGE, is enough to drive the screen down its denied
        // path.
        screen.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        // Null means the denial started no activity.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // With the rationale flag set for the first permission, the next tap shows a dialog
        // instead of requesting again.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        screen.findViewById(R.id.txt_access).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles 10 ms of main-looper time so work posted by the dialog button runs before the
        // started intent is read.
        StartTestSupport.run(10);
        // The intent carries the app-details settings action and a "package:" URI built from this
        // app's package name.
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + screen.getPackageName(), settings.getDataString());
    }

    @Test
    public void exitYesAndNoCloseTheScreenBackDoesNot() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Back on the exit screen must leave it open, which isFinishing confirms.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.txt_no).performClick();
        assertTrue(exit.isFinishing());

        // A fresh instance is needed because the first one is already finishing.
        exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.txt_yes).performClick();
        assertTrue(exit.isFinishing());
    }
}
