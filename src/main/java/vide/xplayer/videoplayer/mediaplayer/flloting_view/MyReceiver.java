/*
 * A broadcast receiver whose onReceive accepts every intent and does nothing with it.
 */
package vide.xplayer.videoplayer.mediaplayer.flloting_view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
