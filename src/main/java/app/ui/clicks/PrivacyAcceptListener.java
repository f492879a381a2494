/*
 * Handles the confirm button of a privacy dialog by writing a flag through MainActivity's editor
 * and closing the dialog. The editor belongs to the activity, so the value lands in whatever
 * preferences it was opened on.
 */
package app.ui.clicks;

import android.app.Dialog;
import android.view.View;

import vide.xplayer.videoplayer.mediaplayer.activity.MainActivity;

public class PrivacyAcceptListener implements View.OnClickListener {

    private final MainActivity mainActivity;
    private final Dialog privacyDialog;

    public PrivacyAcceptListener(MainActivity mainActivity, Dialog privacyDialog) {
        this.mainActivity = mainActivity;
        this.privacyDialog = privacyDialog;
    }

    @Override
    public void onClick(View view) {
        // The uvs_Teame flag is set and persisted before the dialog is dismissed.
        mainActivity.firstTimeEditor.putBoolean("uvs_Teame",true);
        mainActivity.firstTimeEditor.commit();
        mainActivity.firstTimeEditor.apply();
        privacyDialog.dismiss();
    }
}
