package app.ui.clicks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import vide.xplayer.videoplayer.mediaplayer.activity.FeedBackActivity;

public class FeedbackEmptyListener implements Response.ErrorListener {

    public FeedbackEmptyListener(FeedBackActivity activity) {

    }

    /**
     * This error callback does nothing, so a failed send leaves the screen unchanged.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
