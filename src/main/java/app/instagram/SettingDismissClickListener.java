/*
 * Closes the dialog given at construction when the attached view is clicked.
 */
package app.instagram;

import android.app.Dialog;
import android.view.View;

import vide.xplayer.videoplayer.mediaplayer.fragment.SettingFragment;

public class SettingDismissClickListener implements View.OnClickListener {
    /**
     * Must be non-null, since dismiss is called on it with no check.
     */
    private final Dialog dialog;

    public SettingDismissClickListener(SettingFragment fragment, Dialog dialog) {
        this.dialog = dialog; // fragment is not used
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
