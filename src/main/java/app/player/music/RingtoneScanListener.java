package app.player.music;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * Once the file is scanned, makes it the default ringtone sound.
 */
public class RingtoneScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final WriteSettingsHelper setter;
    public final Context context;

    public RingtoneScanListener(WriteSettingsHelper setter, Context context) {
        this.setter = setter;
        this.context = context.getApplicationContext();
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        setter.setDefaultSound(context, RingtoneManager.TYPE_RINGTONE, uri);
    }
}
