/*
 * Starts PlayStoreActivity from the main activity on each click. It passes no extras or flags, so
 * the launched screen alone decides what it shows.
 */
package app.ui.clicks;

import android.content.Intent;
import android.view.View;

import vide.xplayer.videoplayer.mediaplayer.activity.MainActivity;
import vide.xplayer.videoplayer.mediaplayer.moreapps.PlayStoreActivity;

public class OpenPlayStoreListener implements View.OnClickListener {
    private final MainActivity activity;

    public OpenPlayStoreListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, PlayStoreActivity.class));
    }
}
