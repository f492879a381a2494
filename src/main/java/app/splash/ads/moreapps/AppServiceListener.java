/*
 * Handles a successful app-list response. Gson parses the body as an array of AppItem, the items
 * go into the shared AppHelper.moreApps list, and then the activity builds its pages.
 */
package app.splash.ads.moreapps;

import android.app.Activity;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.Arrays;

import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.moreapps.PlayStoreActivity;

/**
 * Reads the app list (a JSON array of apps) into AppHelper.moreApps, then shows it.
 */
public class AppServiceListener implements Response.Listener<String> {
    private final PlayStoreActivity activity;

    public AppServiceListener(PlayStoreActivity activity, Activity context) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // addAll appends, so a second response adds the apps again after the first ones.
        AppHelper.moreApps.addAll(Arrays.asList(new Gson().fromJson(response, AppItem[].class)));
        activity.setupViewPager();
    }
}
