package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings store: the Instagram session (IsInstaLogin, Cookies, csrf, session_id,
 * user_id), the feedback flag and the music sort orders.
 */
public class PreferenceHelper {
    public final SharedPreferences prefs;

    private PreferenceHelper(Context context) {
        prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        return new PreferenceHelper(context);
    }
}
