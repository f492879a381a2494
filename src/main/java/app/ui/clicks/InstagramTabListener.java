package app.ui.clicks;

import android.graphics.PorterDuff;

import com.google.android.material.tabs.TabLayout;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.InstagramActivity;

public class InstagramTabListener implements TabLayout.d {
    private final InstagramActivity activity;

    public InstagramTabListener(InstagramActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(TabLayout.g tab) {

    }

    @Override
    public void b(TabLayout.g tab) {
        // Tints tab.a white. SRC_IN keeps the drawable's shape and replaces its colour.
        tab.a.setColorFilter(activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void c(TabLayout.g tab) {
        // Tints tab.a with the accent colour, so this state stands out from b.
        tab.a.setColorFilter(activity.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
    }
}
