package app.splash.ads.moreapps;

import com.android.volley.toolbox.StringRequest;

import vide.xplayer.videoplayer.mediaplayer.moreapps.PlayStoreActivity;

/**
 * Asks the app service for the list of promoted apps.
 */
public class AppServiceRequest extends StringRequest {

    public AppServiceRequest(PlayStoreActivity activity, int method, String url, AppServiceListener listener, AppServiceErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
