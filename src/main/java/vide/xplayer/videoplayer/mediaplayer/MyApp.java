package vide.xplayer.videoplayer.mediaplayer;

import android.app.Application;

import vide.xplayer.videoplayer.mediaplayer.ad.AppOpenManager;

/**
 * The application: starts the app-open ad manager, which follows the activities and the
 * process lifecycle from here on.
 */
public class MyApp extends Application {
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
