/*
 * Keeps Fetch's default download notifications but resolves every namespace to the one Fetch
 * instance held by the owning FacebookVideoActivity, so notification actions act on that
 * activity's downloads.
 */
package app.download.ui;

import android.content.Context;

import com.tonyodev.fetch2.DefaultFetchNotificationManager;
import com.tonyodev.fetch2.Fetch;

import vide.xplayer.videoplayer.mediaplayer.facebook.view.FacebookVideoActivity;

public class FacebookNotificationManager extends DefaultFetchNotificationManager {

    /**
     * The activity's fetch field is read again on every lookup rather than copied, so whatever it
     * holds at that moment is what gets returned.
     */
    public final FacebookVideoActivity activity;

    public FacebookNotificationManager(FacebookVideoActivity activity,
                                  Context base) {
        super(base);
        this.activity = activity;
    }

    @Override
    public Fetch getFetchInstanceForNamespace(String ns) {
        // Always returns the instance held by the activity
        return activity.fetch;
    }

}
