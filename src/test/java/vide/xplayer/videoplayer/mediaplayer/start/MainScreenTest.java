/*
 * Robolectric tests of MainActivity's start-up behaviour: the no-internet dialog with its retry
 * button and connectivity broadcasts, the first-run privacy dialog, the permission panel, the menu
 * buttons, back and the stored theme. setUp resets StartTestSupport and marks the device online.
 * start builds the activity and calls StartTestSupport.run(50) before the screen is inspected, and
 * started reads the class name of the next activity the screen launched. Tests that need other
 * conditions change connectivity, preferences or package info before calling start.
 */
package vide.xplayer.videoplayer.mediaplayer.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.ExitActivity;
import vide.xplayer.videoplayer.mediaplayer.activity.MainActivity;
import vide.xplayer.videoplayer.mediaplayer.activity.PermissionActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Prefix of the app's activity class names, used to compare menu targets by their full class
     * name.
     */
    private static final String PKG = "vide.xplayer.videoplayer.mediaplayer.";

    @Before
    public void setUp() {
        StartTestSupport.reset();
        StartTestSupport.online(true);
    }

    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartTestSupport.run(50);
        return main;
    }

    private static String started(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void offlineDialogRetryToastsUntilOnline() {
        // Going offline before start means the dialog is showing on arrival. Retry shows a toast
        // and keeps the dialog open while still offline, then closes it once online.
        StartTestSupport.online(false);
        MainActivity main = start();
        assertTrue(main.noInternetDialog.isShowing());
        View retry = main.noInternetDialog.findViewById(R.id.img_retry);
        retry.performClick();
        assertEquals("Please Connect Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(main.noInternetDialog.isShowing());

        StartTestSupport.online(true);
        retry.performClick();
        assertFalse(main.noInternetDialog.isShowing());
    }

    @Test
    public void offlineDialogClosesWhenTheNetworkComesBack() {
        StartTestSupport.online(false);
        MainActivity main = start();
        StartTestSupport.online(true);
        // A CONNECTIVITY_ACTION broadcast alone, without a retry click, closes the dialog once the
        // network is back.
        main.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        StartTestSupport.run(50);
        assertFalse(main.noInternetDialog.isShowing());
    }

    @Test
    public void broadcastWithoutMobileRadioAndWithWifiUnavailableKeepsTheDialog() {
        StartTestSupport.online(false);
        MainActivity main = start();
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no mobile network info and a disconnected Wi-Fi entry, the broadcast must leave the
        // dialog showing.
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartTestSupport.run(50);
        assertTrue(main.noInternetDialog.isShowing());
    }

    @Test
    public void firstRunPrivacyDialogOpensPolicyAndIsAcceptedOnce() {
        MainActivity main = start();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // txt1 opens the policy page. Allow closes the dialog and records uvs_Teame as true in the
        // FirstTimeViews prefs.
        privacy.findViewById(R.id.txt1).performClick();
        assertEquals("https://privacy-policy.example/", shadowOf(main).getNextStartedActivity().getDataString());
        privacy.findViewById(R.id.allow).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(main.getSharedPreferences("FirstTimeViews", Context.MODE_PRIVATE).getBoolean("uvs_Teame", false));

        // ShadowDialog.reset clears the latest dialog, so a null after the second start shows that
        // the stored flag kept the privacy dialog away.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void permissionPanelShowsWhileCameraIsMissingAndOpensPermissionScreen() {
        // With all requested permissions granted, the panel is hidden and the menu views are
        // shown.
        MainActivity granted = start();
        assertEquals(View.GONE, granted.relativePermission.getVisibility());
        assertEquals(View.VISIBLE, granted.linearViews.getVisibility());

        // Robolectric grants the app each permission it requests: take the camera out to have it missing
        PackageInfo info = shadowOf(granted.getPackageManager()).getInternalMutablePackageInfo(granted.getPackageName());
        List<String> requested = new ArrayList<>(Arrays.asList(info.requestedPermissions));
        requested.remove(Manifest.permission.CAMERA);
        info.requestedPermissions = requested.toArray(new String[0]);
        // With CAMERA removed from the requested list, the panel shows in place of the menu, and
        // tapping it opens PermissionActivity.
        MainActivity missing = start();
        assertEquals(View.VISIBLE, missing.relativePermission.getVisibility());
        assertEquals(View.GONE, missing.linearViews.getVisibility());
        missing.relativePermission.performClick();
        assertEquals(PermissionActivity.class.getName(), started(missing));
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        MainActivity main = start();
        // The three home buttons all open HomeActivity and are told apart by a val extra equal to
        // their index: video_player 0, video_downloader 1, img_setting 2.
        int[] homeButtons = {R.id.video_player, R.id.video_downloader, R.id.img_setting};
        for (int val = 0; val < 3; val++) {
            main.findViewById(homeButtons[val]).performClick();
            Intent home = shadowOf(main).getNextStartedActivity();
            assertEquals(PKG + "activity.HomeActivity", home.getComponent().getClassName());
            assertEquals(val, home.getIntExtra("val", -1));
        }
        // The remaining buttons open the more-apps screen, the music screen, and a store page for
        // another package.
        main.findViewById(R.id.video_more).performClick();
        assertEquals(PKG + "moreapps.PlayStoreActivity", started(main));
        main.findViewById(R.id.video_call).performClick();
        assertEquals(PKG + "musicplayer.activity.MusicActivity", started(main));
        main.findViewById(R.id.photo_video_maker).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=tiktikvideomaker.photovideomaker.videoeditor",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backOpensExitScreen() {
        MainActivity main = start();
        // Back starts ExitActivity.
        main.onBackPressed();
        assertEquals(ExitActivity.class.getName(), started(main));
    }

    @Test
    public void storedThemeIsTheBackground() {
        // Writes theme7 under settheme in the movious prefs; commit writes it synchronously,
        // before start builds the activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("movious", Context.MODE_PRIVATE)
                .edit().putString("settheme", "theme7").commit();
        ImageView background = start().findViewById(R.id.img_vv);
        assertEquals(R.drawable.theme7, shadowOf(background.getDrawable()).getCreatedFromResId());
    }
}
