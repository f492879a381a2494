package app.splash.ads.moreapps;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import vide.xplayer.videoplayer.mediaplayer.moreapps.PlayStoreActivity;

/**
 * A failed list request leaves the screen without the list.
 */
public class AppServiceErrorListener implements Response.ErrorListener {

    public AppServiceErrorListener(PlayStoreActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
