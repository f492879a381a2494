package app.download.ui;

import android.view.View;

import a.h.b.c.i.d;
import vide.xplayer.videoplayer.mediaplayer.facebook.view.FacebookVideoActivity;

public class DismissClickListener implements View.OnClickListener {

    public final d dialog;

    public DismissClickListener(FacebookVideoActivity.OptionsSheet sheet,
                                d dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
