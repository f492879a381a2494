/*
 * Loads and saves the download session as Gson JSON in private shared preferences. The constructor
 * reads the stored string and leaves session null when nothing is stored. getInstance creates one
 * store on its first call and returns it afterward. save writes the current session with apply, so
 * the write finishes in the background.
 */
package app.download.model;

import com.google.gson.Gson;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SessionStore {

    public final SharedPreferences preferences;
    public DownloadSession session =  null;
    public static SessionStore instance;

    public SessionStore(Context context) {
        preferences = context.getSharedPreferences("PRE_KEY", Context.MODE_PRIVATE);
        String string = preferences.getString("PRE_CONFIG_DATA", "");
        if (!TextUtils.isEmpty(string)) {
            session = new Gson()
                    .fromJson(string, DownloadSession.class);
        }
    }

    // Get the local instance of SessionStore
    public static SessionStore getInstance(Context context) {
        if(instance == null) {
            instance = new SessionStore(context);
        }
        return instance;
    }

    public void save() {
        preferences.edit().putString("PRE_CONFIG_DATA", new Gson().toJson(session)).apply();
    }

}
