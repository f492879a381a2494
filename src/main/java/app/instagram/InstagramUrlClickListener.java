package app.instagram;

import android.util.Patterns;
import android.view.View;

import java.net.URL;
import java.util.Objects;

import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.R;

public class InstagramUrlClickListener implements View.OnClickListener {
    public final InstagramWebFragment fragment;

    @Override
    public final void onClick(View view) {
        String obj = fragment.urlInput.getText().toString();
        if (obj.equals("")) {
            AppHelper.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.enter_url));
        } else if (Patterns.WEB_URL.matcher(obj).matches()) {
            Objects.requireNonNull(fragment);
            try {
                AppHelper.createDirectories();
                if (new URL(fragment.urlInput.getText().toString()).getHost().equals("www.instagram.com")) {
                    fragment.fetchUrl(fragment.urlInput.getText().toString());
                } else {
                    AppHelper.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.enter_valid_url));
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppHelper.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.enter_valid_url));
            }
        } else {
            AppHelper.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.enter_valid_url));
        }
    }

    public InstagramUrlClickListener(InstagramWebFragment instagramFragment) {
        this.fragment = instagramFragment;
    }
}
