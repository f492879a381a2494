/*
 * Receives Volley error callbacks for the feedback request and does nothing with them, so a failed
 * send leaves the screen as it is.
 */
package app.ui.clicks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import vide.xplayer.videoplayer.mediaplayer.activity.FeedBackActivity;

public class FeedbackErrorListener implements Response.ErrorListener {

    public FeedbackErrorListener(FeedBackActivity activity) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
