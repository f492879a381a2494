package app.ui.clicks;

import android.graphics.PorterDuff;

import com.google.android.material.tabs.TabLayout;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.WhatsappActivity;

public class WhatsappTabListener implements TabLayout.OnTabSelectedListener {
    private final WhatsappActivity activity;

    public WhatsappTabListener(WhatsappActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Tints the tab icon with notselect. SRC_IN keeps the drawable's shape and replaces its colour.
        tab.getIcon().setColorFilter(activity.getResources().getColor(R.color.notselect), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tints the tab icon with the accent colour, which must differ from notselect.
        tab.getIcon().setColorFilter(activity.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
    }
}
