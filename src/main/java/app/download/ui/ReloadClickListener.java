/*
 * Reloads the page shown in the fragment's web view; the reload fires onPageStarted again, so the
 * script is injected anew.
 */
package app.download.ui;

import android.view.View;

public class ReloadClickListener implements View.OnClickListener {
    public final FacebookWebFragment fragment;

    public ReloadClickListener(FacebookWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.webView.reload();
    }
}
