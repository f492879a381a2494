/*
 * Reads user settings from a private SharedPreferences file. Tabs are stored there as a JSON
 * string list and decoded with Gson.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class UserPrefs
{
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public UserPrefs(Context context)
    {
        prefs = context.getSharedPreferences("USER PREFS", Context.MODE_PRIVATE);
        // One editor is made here and kept in a field, for callers to write through.
        editor = prefs.edit();
    }

    public String getVideoPath()
    {
        // Returns "" when no path has been saved.
        return prefs.getString("video_path", "");
    }

    public ArrayList<String> getNewTabs()
    {
        Gson gson = new Gson();
        String json = prefs.getString("newtab", null);
        // An unset key returns null rather than an empty list, so callers must check for null.
        if (json == null)
            return null;
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

}
