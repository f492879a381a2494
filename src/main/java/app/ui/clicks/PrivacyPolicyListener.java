/*
 * Opens the privacy policy from MainActivity for any clicked view. AppHelper decides how the
 * policy is shown.
 */
package app.ui.clicks;

import android.view.View;

import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.activity.MainActivity;

public class PrivacyPolicyListener implements View.OnClickListener {
    private final MainActivity activity;

    public PrivacyPolicyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Delegates to AppHelper.openPrivacyPolicy.
        AppHelper.openPrivacyPolicy(activity);
    }
}
