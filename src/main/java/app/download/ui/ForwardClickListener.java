/*
 * Moves the fragment's web view forward one history entry when tapped, and does nothing when there
 * is no forward entry.
 */
package app.download.ui;

import android.view.View;

public class ForwardClickListener implements View.OnClickListener {
    public final FacebookWebFragment fragment;

    public ForwardClickListener(FacebookWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.webView.canGoForward()) {
            this.fragment.webView.goForward();
        }
    }
}
