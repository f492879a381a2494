package app.ui.clicks;

import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.activity.FeedBackActivity;

public class FeedbackSuccessListener implements a.d.b.p_2.b {
    private final FeedBackActivity activity;

    public FeedbackSuccessListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    /**
     * The response object is ignored. A toast is shown, then the activity closes.
     */
    @Override
    public void a(Object o) {
        AppHelper.showToast(activity, "Successfully Send Your Feedback");
        activity.finish();
    }
}
