package app.player.music;

import android.content.Context;
import android.media.RingtoneManager;

/**
 * Once the file is scanned, makes it the default notification sound.
 */
public class NotificationScanListener extends RingtoneScanListener {
    public NotificationScanListener(WriteSettingsHelper setter, Context context) {
        super(setter, context, RingtoneManager.TYPE_NOTIFICATION);
    }
}
