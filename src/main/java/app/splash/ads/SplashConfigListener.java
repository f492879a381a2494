/*
 * Receives the remote ad settings from a Firebase Realtime Database read, copies each one into an
 * AppHelper static, and saves them through the activity's prefsEditor under keys that differ from
 * the remote names. A missing or wrongly typed key throws JSONException; the statics already
 * assigned keep their new values and nothing is saved.
 */
package app.splash.ads;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppHelper;

import vide.xplayer.videoplayer.mediaplayer.SpleshLoadActivity;

public class SplashConfigListener implements ValueEventListener {
    public final SpleshLoadActivity activity;

    public SplashConfigListener(SpleshLoadActivity activity) {
        this.activity = activity;
    }


    // Reads the remote ad configuration and caches it in the activity's preferences
    @Override
    public void onDataChange(final DataSnapshot result) {
        final JSONObject jsonObject;
        try {
            // The snapshot's value must be a map of children; JSONObject wraps that map's entries.
            jsonObject = new JSONObject((Map<?, ?>) result.getValue());
            AppHelper.timeoutSeconds = jsonObject.getInt("adtime");
            AppHelper.nativeBigUnitId = jsonObject.getString("admob_native");
            AppHelper.nativeUnitId = jsonObject.getString("admob_native_banner");
            AppHelper.interstitialUnitId = jsonObject.getString("admob_intertitial");
            AppHelper.appOpenUnitId = jsonObject.getString("admob_app_open");
            AppHelper.bannerAdUnitId = jsonObject.getString("admob_banner");
            AppHelper.splashInterstitialUnitId = jsonObject.getString("admob_splash_intertitial");
            AppHelper.showAds = jsonObject.getBoolean("adshow");

            // Local keys differ from remote ones, e.g. remote "adtime" is saved as "Time_interval"
            // and "admob_native_banner" as "Google_native_Small".
            activity.prefsEditor.putInt("Time_interval", AppHelper.timeoutSeconds);
            activity.prefsEditor.putBoolean("AdShow", AppHelper.showAds);
            activity.prefsEditor.putString("Google_native_Small", AppHelper.nativeUnitId);
            activity.prefsEditor.putString("Intrestitial_All", AppHelper.interstitialUnitId);
            activity.prefsEditor.putString("Google_banner", AppHelper.bannerAdUnitId);
            activity.prefsEditor.putString("Google_native_Big", AppHelper.nativeBigUnitId);

            activity.prefsEditor.putString("Google_one_time_open_ads", AppHelper.appOpenUnitId);
            activity.prefsEditor.putString("admob_splash_intertitial", AppHelper.splashInterstitialUnitId);


            activity.prefsEditor.commit();
            activity.prefsEditor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCancelled(DatabaseError error) {

    }
}
