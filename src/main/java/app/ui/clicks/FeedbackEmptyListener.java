package app.ui.clicks;

import vide.xplayer.videoplayer.mediaplayer.activity.FeedBackActivity;

public class FeedbackEmptyListener implements a.d.b.p_2.a_2 {

    public FeedbackEmptyListener(FeedBackActivity activity) {

    }

    /**
     * This error callback does nothing, so a failed send leaves the screen unchanged.
     */
    @Override
    public void a(a.d.b.t error) {

    }
}
