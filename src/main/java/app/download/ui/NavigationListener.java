/*
 * Swaps the activity's content when a bottom navigation item is picked, building a new fragment
 * each time. Returning true for every item, including unknown ids, marks the picked item as
 * selected.
 */
package app.download.ui;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.facebook.view.FacebookVideoActivity;

/**
 * Bottom navigation of FacebookVideoActivity: item 0 the web page, 1 paste a link, 2 downloads.
 */
public class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    public final FacebookVideoActivity activity;

    public NavigationListener(FacebookVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // An id that matches none of these cases changes no fragment.
        switch (item.getItemId()) {
            case R.id.nav_fb_web:
                activity.replaceFragment(new FacebookWebFragment());
                break;
            case R.id.nav_fb_url:
                activity.replaceFragment(new UrlInputFragment());
                break;
            case R.id.nav_fb_download:
                activity.replaceFragment(new DownloadFragment());
                break;
        }
        return true;
    }

}
