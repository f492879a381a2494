package app.ui.clicks;

import android.graphics.PorterDuff;

import com.google.android.material.tabs.TabLayout;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.TwitterActivity;

public class TwitterTabListener implements TabLayout.OnTabSelectedListener {
    private final TwitterActivity activity;

    public TwitterTabListener(TwitterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Tints the tab icon white. SRC_IN keeps the drawable's shape and replaces its colour.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tab.getIcon().setColorFilter(activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Tints the tab icon with the accent colour, so this state stands out from onTabUnselected.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tab.getIcon().setColorFilter(activity.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
    }
}
