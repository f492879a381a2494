/*
 * Retry handler for the main screen's no-internet dialog. It closes that dialog only when
 * AppHelper reports the network as connected or connecting. Otherwise it leaves the dialog open
 * and shows a short toast asking for a connection.
 */
package app.ui.clicks;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.activity.MainActivity;

public class InternetCheckListener implements View.OnClickListener {

    private final MainActivity mainActivity;
    /**
     * Used for the connectivity check and the toast, while the dialog itself is taken from
     * mainActivity.
     */
    private final Activity activity;

    public InternetCheckListener(MainActivity mainActivity, Activity activity) {
        this.mainActivity = mainActivity;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!AppHelper.isConnectedOrConnecting(activity))
        {
            Toast.makeText(activity, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
        }
        else
        {
            mainActivity.noInternetDialog.dismiss();
        }
    }
}
