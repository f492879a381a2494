package app.player.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 reports the playback progress to the listener and posts itself again, so one message
 * keeps the updates going until it is removed.
 */
public class PlaybackHandler extends Handler {
    public static final long INTERVAL_MS = 500;

    public interface PlaybackListener {
        void onProgressUpdate(int progress, int total);
    }

    public final PlaybackListener listener;

    public PlaybackHandler(PlaybackListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            listener.onProgressUpdate(MusicController.getSongProgressMillis(), MusicController.getSongDurationMillis());
            sendMessageDelayed(obtainMessage(1), INTERVAL_MS);
        }
    }
}
