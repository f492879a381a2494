/*
 * Opens the downloads screen from the options sheet: it puts a new DownloadFragment in place,
 * checks the third bottom navigation item so the bar matches, and closes the sheet dialog.
 */
package app.download.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import vide.xplayer.videoplayer.mediaplayer.facebook.view.FacebookVideoActivity;

public class OpenDownloadsListener implements View.OnClickListener {

    public final FacebookVideoActivity.OptionsSheet sheet;
    public final BottomSheetDialog dialog;

    public OpenDownloadsListener(FacebookVideoActivity.OptionsSheet sheet,
                                 BottomSheetDialog dialog) {
        this.sheet = sheet;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        sheet.activity.replaceFragment(new DownloadFragment());
        // Index 2 is the third menu item; checking it keeps the bar in step with the fragment just
        // shown.
        sheet.activity.bottomNavigation.getMenu().getItem(2).setChecked(true);
        dialog.dismiss();
    }

}
