/*
 * A singleton that wraps one private SharedPreferences file to store and read string settings.
 * getInstance keeps the application context, so the instance does not hold on to an activity.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    public static AppPrefs instance;
    public Context context;

    public AppPrefs(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppPrefs getInstance(final Context con) {
        if (instance == null) {
            instance = new AppPrefs(con.getApplicationContext());
        }
        return instance;
    }

    public void putPreference(String key, String value) {
        SharedPreferences pref = context.getSharedPreferences("movious", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getPreference(String key) {
        SharedPreferences pref = context.getSharedPreferences("movious", Context.MODE_PRIVATE);
        // Every key, not only the theme key, returns "theme1" when it is unset.
        return pref.getString(key, "theme1");
    }
}
