package app.instagram;

import android.util.Patterns;
import android.view.View;

import java.net.URL;
import java.util.Objects;

import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.R;

public class FetchClickListener implements View.OnClickListener {
    public final InstagramUrlFragment fragment;

    public FetchClickListener(InstagramUrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        String url = this.fragment.urlInput.getText().toString();
        if (url.equals("")) {
            AppHelper.showToast(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.enter_url));
        } else if (Patterns.WEB_URL.matcher(url).matches()) {
            Objects.requireNonNull(fragment);
            try {
                AppHelper.createDirectories();
                if (new URL(fragment.urlInput.getText().toString()).getHost().equals("www.instagram.com")) {
                    fragment.fetchPageJson(fragment.urlInput.getText().toString());
                } else {
                    AppHelper.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.enter_valid_url));
                }
            } catch (Exception e2) {
                // A link like instagram.com/p/x passes the WEB_URL check but has no protocol, so
                // new URL throws and the code lands here.
                e2.printStackTrace();
                AppHelper.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.enter_valid_url));
            }
        } else {
            AppHelper.showToast(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.enter_valid_url));
        }
    }
}
