/*
 * Loads the sign-in page in a WebView and reads the cookies after each page finishes. The first
 * cookie string with a non-empty session id is split into name/value pairs. The session, user id,
 * CSRF token and raw cookies are then saved, and the activity returns the user id under "key".
 */
package vide.xplayer.videoplayer.mediaplayer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import app.network.ApiClient;
import app.util.PreferenceHelper;
import vide.xplayer.videoplayer.mediaplayer.R;

/**
 * Instagram's sign-in page in a WebView. Once the site's cookies hold a session, the session is
 * stored in PreferenceHelper and RESULT_OK is returned (request code 100 of the Instagram tabs).
 */
public class LoginActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        webView = findViewById(R.id.webView);
        // Both settings are applied before the first load, so the very first page already has
        // them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every finished page is checked, so the session is caught on whichever page the
                // login ends on.
                String cookies = CookieManager.getInstance().getCookie(url);
                // Only a quick filter; saveSession parses the cookies again and also drops a
                // sessionid that is present but empty.
                if (cookies != null && cookies.contains("sessionid=")) {
                    saveSession(cookies);
                }
            }
        });
        // The site's address is the one ApiClient is built with (instagram.base.url).
        webView.loadUrl(ApiClient.retrofit.baseUrl() + "accounts/login/");
    }

    public void saveSession(String cookies) {
        Map<String, String> values = new HashMap<>();
        for (String cookie : cookies.split(";")) {
            // Split on the first '=' only, so a value containing '=' stays whole; an entry without
            // '=' is skipped, and a repeated name keeps its last value. Example: "a=1;
            // sessionid=x=y" gives sessionid "x=y".
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2) {
                values.put(pair[0], pair[1]);
            }
        }
        String sessionId = values.get("sessionid");
        // Returns without saving or finishing, so the page stays open and the next finished page
        // is checked again.
        if (sessionId == null || sessionId.isEmpty()) {
            return;
        }
        SharedPreferences.Editor editor = PreferenceHelper.getInstance(this).prefs.edit();
        editor.putBoolean("IsInstaLogin", true);
        // When ds_user_id or csrftoken is absent, null is written, and for SharedPreferences that
        // removes the key.
        editor.putString("user_id", values.get("ds_user_id"));
        editor.putString("session_id", sessionId);
        editor.putString("csrf", values.get("csrftoken"));
        editor.putString("Cookies", cookies);
        // apply writes to disk in the background; the new values are visible at once to later
        // reads in this process.
        editor.apply();
        setResult(RESULT_OK, new Intent().putExtra("key", values.get("ds_user_id")));
        finish();
    }
}
