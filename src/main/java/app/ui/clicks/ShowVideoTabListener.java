/*
 * Together with the download and setting tab listeners, switches HomeActivity's bottom tabs; this
 * one selects the video tab. It colours the video label and icon with selected_color and the
 * download and setting ones with notselect, then shows only the video container.
 */
package app.ui.clicks;

import android.view.View;

import common.helpers.ViewColorHelper;
import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.HomeActivity;

public class ShowVideoTabListener implements View.OnClickListener {
    private final HomeActivity activity;

    public ShowVideoTabListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ViewColorHelper.setLabelColor(activity, R.color.selected_color, activity.videoLabel);
        ViewColorHelper.setIconColor(activity, R.color.selected_color, activity.videoIcon);
        ViewColorHelper.setLabelColor(activity, R.color.notselect, activity.downloadLabel);
        ViewColorHelper.setIconColor(activity, R.color.notselect, activity.downloadIcon);
        ViewColorHelper.setLabelColor(activity, R.color.notselect, activity.settingLabel);
        ViewColorHelper.setIconColor(activity, R.color.notselect, activity.settingIcon);

        // All three containers are set on every click, so the result never depends on which tab
        // was shown before.
        activity.videoContainer.setVisibility(View.VISIBLE);
        activity.downloadContainer.setVisibility(View.GONE);
        activity.settingContainer.setVisibility(View.GONE);
    }
}
