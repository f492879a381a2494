/*
 * Opens the privacy policy through AppHelper when its view on PermissionActivity is tapped. The
 * tapped view itself is ignored.
 */
package app.ui.clicks;

import android.view.View;

import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.activity.PermissionActivity;

public class PermissionPrivacyPolicyListener implements View.OnClickListener {
    public final PermissionActivity activity;

    public PermissionPrivacyPolicyListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppHelper.openPrivacyPolicy(activity);

    }
}
