package app.ui.clicks;

import android.graphics.PorterDuff;

import com.google.android.material.tabs.TabLayout;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.WhatsappActivity;

public class WhatsappTabListener implements TabLayout.d {
    private final WhatsappActivity activity;

    public WhatsappTabListener(WhatsappActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(TabLayout.g tab) {

    }

    @Override
    public void b(TabLayout.g tab) {
        // Tints tab.a with notselect. SRC_IN keeps the drawable's shape and replaces its colour.
        tab.a.setColorFilter(activity.getResources().getColor(R.color.notselect), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void c(TabLayout.g tab) {
        // Tints tab.a with the accent colour, which must differ from notselect.
        tab.a.setColorFilter(activity.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
    }
}
