/*
 * Closes the dialog it was built with on each click. Only the dialog is stored; the activity
 * argument is not kept.
 */
package app.ui.clicks;

import android.app.Dialog;
import android.view.View;

import vide.xplayer.videoplayer.mediaplayer.activity.PermissionActivity;

public class DismissDialogListener implements View.OnClickListener {

    private final Dialog dialog;

    public DismissDialogListener(PermissionActivity permissionActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
