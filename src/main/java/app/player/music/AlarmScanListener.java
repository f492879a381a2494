package app.player.music;

import android.content.Context;
import android.media.RingtoneManager;

/**
 * Once the file is scanned, makes it the default alarm sound.
 */
public class AlarmScanListener extends RingtoneScanListener {
    public AlarmScanListener(WriteSettingsHelper setter, Context context) {
        super(setter, context, RingtoneManager.TYPE_ALARM);
    }
}
