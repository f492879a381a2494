package app.download.ui;

import android.view.View;

public class DownloadClickListener implements View.OnClickListener {

    public final UrlInputFragment fragment;

    public DownloadClickListener(UrlInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String url = fragment.linkInput.getEditText().getText().toString();

        fragment.linkInput.setError(null);
        fragment.progressDialog.show();
        fragment.webView.loadUrl(url);

    }

}
