/*
 * Loads the same mobile start page that onCreateView first opens into the fragment's web view,
 * whatever page is currently shown.
 */
package app.download.ui;

import android.view.View;

public class HomeClickListener implements View.OnClickListener {
    public final FacebookWebFragment fragment;

    public HomeClickListener(FacebookWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.webView.loadUrl("https://m.facebook.com/");
    }
}
