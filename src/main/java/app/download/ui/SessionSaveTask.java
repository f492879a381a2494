/*
 * Writes the activity's session through its SessionStore, at most once each time the flag is set.
 * It throws NullPointerException when no session is loaded, and DownloadAdapter posts it to the UI
 * thread when a download completes.
 */
package app.download.ui;

import java.util.Objects;

import vide.xplayer.videoplayer.mediaplayer.facebook.view.FacebookVideoActivity;

public class SessionSaveTask implements Runnable {

    public final FacebookVideoActivity activity;

    public SessionSaveTask(FacebookVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Objects.requireNonNull(activity.sessionStore.session);

        // Saves the session once if it is marked as changed.
        if (activity.sessionStore.session.needsSave) {
            // Clearing the flag first means a second run with no new change writes nothing.
            activity.sessionStore.session.needsSave = false;
            activity.sessionStore.save();
        }
    }

}
