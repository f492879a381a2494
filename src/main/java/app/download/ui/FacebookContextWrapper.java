package app.download.ui;

import android.content.Context;

import vide.xplayer.videoplayer.mediaplayer.facebook.view.FacebookVideoActivity;

public class FacebookContextWrapper extends a.a.a.d {

    public final FacebookVideoActivity activity;

    public FacebookContextWrapper(FacebookVideoActivity activity,
                                  Context base) {
        super(base);
        this.activity = activity;
    }

    @Override
    public a.a.a.i b(String ns) {
        // Always returns the instance held by the activity
        return activity.fetch;
    }

}
