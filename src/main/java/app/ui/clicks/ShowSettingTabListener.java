/*
 * Together with the video and download tab listeners, switches HomeActivity's bottom tabs; this
 * one selects the setting tab. It colours the setting label and icon with selected_color and the
 * video and download ones with notselect, then shows only the setting container.
 */
package app.ui.clicks;

import android.view.View;

import common.helpers.ViewColorHelper;
import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.HomeActivity;

public class ShowSettingTabListener implements View.OnClickListener {
    private final HomeActivity activity;

    public ShowSettingTabListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ViewColorHelper.setLabelColor(activity, R.color.notselect, activity.videoLabel);
        ViewColorHelper.setIconColor(activity, R.color.notselect, activity.videoIcon);
        ViewColorHelper.setLabelColor(activity, R.color.notselect, activity.downloadLabel);
        ViewColorHelper.setIconColor(activity, R.color.notselect, activity.downloadIcon);
        ViewColorHelper.setLabelColor(activity, R.color.selected_color, activity.settingLabel);
        ViewColorHelper.setIconColor(activity, R.color.selected_color, activity.settingIcon);

        // Every container is set on each click, so exactly one stays visible whatever the earlier
        // state was.
        activity.videoContainer.setVisibility(View.GONE);
        activity.settingContainer.setVisibility(View.VISIBLE);
        activity.downloadContainer.setVisibility(View.GONE);
    }
}
