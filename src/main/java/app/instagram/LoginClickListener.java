package app.instagram;

import android.content.Intent;
import android.view.View;

import vide.xplayer.videoplayer.mediaplayer.activity.LoginActivity;

public class LoginClickListener implements View.OnClickListener {
    public final InstagramWebFragment instagramFragment;

    public LoginClickListener(InstagramWebFragment instagramFragment) {
        this.instagramFragment = instagramFragment;
    }

    @Override
    public void onClick(View view) {
        // Request code 100 is what InstagramWebFragment.onActivityResult matches to refresh the login
        // switch and load stories.
        this.instagramFragment.startActivityForResult(new Intent(this.instagramFragment.getActivity(), LoginActivity.class), 100);
    }
}
