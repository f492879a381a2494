package app.download.ui;

import android.view.View;

import a.h.b.c.i.d;
import vide.xplayer.videoplayer.mediaplayer.facebook.view.FacebookVideoActivity;

public class OpenDownloadsListener implements View.OnClickListener {

    public final FacebookVideoActivity.OptionsSheet sheet;
    public final d dialog;

    public OpenDownloadsListener(FacebookVideoActivity.OptionsSheet sheet,
                                 d dialog) {
        this.sheet = sheet;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        FacebookVideoActivity activity = sheet.activity;
        activity.replaceFragment(new DownloadFragment());
        sheet.activity.bottomNavigation.getMenu().getItem(2).setChecked(true);
        dialog.dismiss();
    }

}
