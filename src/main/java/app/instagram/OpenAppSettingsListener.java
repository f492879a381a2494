/*
 * Dialog button handler that opens the system app-details settings screen for this app's own
 * package. It is launched for a result, so PermissionActivity is called back when the user
 * returns.
 */
package app.instagram;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.Objects;

import vide.xplayer.videoplayer.mediaplayer.activity.PermissionActivity;

public class OpenAppSettingsListener implements DialogInterface.OnClickListener {
    private final PermissionActivity activity;

    public OpenAppSettingsListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Objects.requireNonNull(activity);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Uri.fromParts builds a package URI from the app's package name, which tells the settings
        // screen which app to show.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // The result returns to the activity with request code 101.
        activity.startActivityForResult(intent, 101);
    }
}
