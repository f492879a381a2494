/*
 * On a successful Volley response to the feedback request, shows a confirmation toast and finishes
 * the feedback activity. The response body itself is not read.
 */
package app.ui.clicks;

import com.android.volley.Response;

import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.activity.FeedBackActivity;

public class FeedbackSuccessListener implements Response.Listener<String> {
    private final FeedBackActivity activity;

    public FeedbackSuccessListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String o) {
        AppHelper.showToast(activity, "Successfully Send Your Feedback");
        activity.finish();
    }
}
