package app.download.ui;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import vide.xplayer.videoplayer.mediaplayer.facebook.view.FacebookVideoActivity;

public class NavigationListener implements BottomNavigationView.b {

    public final FacebookVideoActivity activity;

    public NavigationListener(FacebookVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return true;
    }

}
