package app.player.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The "modify system settings" permission, and the default sounds it allows to set.
 */
public class WriteSettingsHelper {

    public static boolean hasPermission(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(activity);
    }

    /** Opens the system screen where the user grants the permission to this app. */
    public static void requestPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /** type is RingtoneManager.TYPE_RINGTONE, TYPE_ALARM or TYPE_NOTIFICATION. */
    public void setDefaultSound(Context context, int type, Uri uri) {
        if (uri != null) {
            RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
        }
    }
}
