package app.ui.clicks;

import android.graphics.PorterDuff;

import com.google.android.material.tabs.TabLayout;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.TwitterActivity;

public class TwitterTabListener implements TabLayout.d {
    private final TwitterActivity activity;

    public TwitterTabListener(TwitterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(TabLayout.g tab) {

    }

    /**
     * Tints tab.a white. SRC_IN keeps the drawable's shape and replaces its colour.
     */
    @Override
    public void b(TabLayout.g tab) {
        tab.a.setColorFilter(activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Tints tab.a with the accent colour, so this state stands out from b.
     */
    @Override
    public void c(TabLayout.g tab) {
        tab.a.setColorFilter(activity.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
    }
}
