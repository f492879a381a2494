/*
 * Reads and writes int values in a private preferences file named "var_" plus the package name.
 * The file is reopened on every call.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {
    public Context context;
    public SharedPreferences prefs;

    public SharedPrefsHelper(Context context) {
        this.context = context;

    }

    public int getInt(String place) {
        int rs;
        try {
            prefs = context.getSharedPreferences("var_" + context.getPackageName(), Context.MODE_PRIVATE);
            // A missing key gives 0, and so does any exception, so a stored 0 looks the same as an
            // absent key or a failed read.
            rs = prefs.getInt(place, 0);
        } catch (Exception e) {
            rs = 0;
        }
        return rs;
    }

    public void putInt(String place, int value) {
        try {
            prefs = context.getSharedPreferences("var_" + context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(place, value);
            // commit writes synchronously on the calling thread. Any exception is caught and
            // dropped, so a failed write gives no signal.
            editor.commit();
        } catch (Exception e) {
        }
    }
}
