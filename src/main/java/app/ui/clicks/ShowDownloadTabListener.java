/*
 * Together with the video and setting tab listeners, switches HomeActivity's bottom tabs; this one
 * selects the download tab. It colours the download label and icon with selected_color and the
 * video and setting ones with notselect, then shows only the download container.
 */
package app.ui.clicks;

import android.view.View;

import common.helpers.ViewColorHelper;
import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.HomeActivity;

public class ShowDownloadTabListener implements View.OnClickListener {
    private final HomeActivity activity;

    public ShowDownloadTabListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ViewColorHelper.setLabelColor(activity, R.color.notselect, activity.videoLabel);
        ViewColorHelper.setIconColor(activity, R.color.notselect, activity.videoIcon);
        ViewColorHelper.setLabelColor(activity, R.color.selected_color, activity.downloadLabel);
        ViewColorHelper.setIconColor(activity, R.color.selected_color, activity.downloadIcon);
        ViewColorHelper.setLabelColor(activity, R.color.notselect, activity.settingLabel);
        ViewColorHelper.setIconColor(activity, R.color.notselect, activity.settingIcon);


        // All three containers are set on every click, so the result never depends on which tab
        // was shown before.
        activity.videoContainer.setVisibility(View.GONE);
        activity.settingContainer.setVisibility(View.GONE);
        activity.downloadContainer.setVisibility(View.VISIBLE);
    }
}
