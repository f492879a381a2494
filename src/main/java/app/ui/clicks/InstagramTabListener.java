package app.ui.clicks;

import android.graphics.PorterDuff;

import com.google.android.material.tabs.TabLayout;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.InstagramActivity;

public class InstagramTabListener implements TabLayout.OnTabSelectedListener {
    private final InstagramActivity activity;

    public InstagramTabListener(InstagramActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Tints the tab's icon white. SRC_IN keeps the drawable's shape and replaces its colour.
        tab.getIcon().setColorFilter(activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tints the tab's icon with the accent colour, so the selected tab stands out.
        tab.getIcon().setColorFilter(activity.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
    }
}
