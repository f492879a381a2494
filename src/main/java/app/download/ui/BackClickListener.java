/*
 * Handles the browser back button: it steps back through web history, and once there is none it
 * clears the history, hides the web container and shows the scroll view instead.
 */
package app.download.ui;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
    public final FacebookWebFragment fragment;

    public BackClickListener(FacebookWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.webView.canGoBack()) {
            this.fragment.webView.goBack();
            return;
        }
        this.fragment.webView.clearHistory();
        this.fragment.webContainer.setVisibility(View.GONE);
        this.fragment.scrollView.setVisibility(View.VISIBLE);
    }
}
