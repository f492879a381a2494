package app.player.music;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * Once the file is scanned, makes it the default sound of its type (the ringtone here; the alarm
 * and notification listeners pass their own type).
 */
public class RingtoneScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final WriteSettingsHelper setter;
    public final Context context;
    public final int type;

    public RingtoneScanListener(WriteSettingsHelper setter, Context context) {
        this(setter, context, RingtoneManager.TYPE_RINGTONE);
    }

    RingtoneScanListener(WriteSettingsHelper setter, Context context, int type) {
        this.setter = setter;
        this.context = context.getApplicationContext();
        this.type = type;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        setter.setDefaultSound(context, type, uri);
    }
}
