/*
 * Starts a lookup for the link typed into the URL field. An empty field only gets an error
 * message. A filled one clears the error, shows the blocking progress dialog and loads the link in
 * the fragment's WebView, whose client then injects the page script.
 */
package app.download.ui;

import android.view.View;

import vide.xplayer.videoplayer.mediaplayer.R;

public class DownloadClickListener implements View.OnClickListener {

    public final UrlInputFragment fragment;

    public DownloadClickListener(UrlInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String url = fragment.linkInput.getEditText().getText().toString();
        if (url.isEmpty()) {
            fragment.linkInput.setError(fragment.getString(R.string.enter_url));
            return;
        }

        fragment.linkInput.setError(null);
        fragment.progressDialog.show();
        fragment.webView.loadUrl(url);

    }

}
