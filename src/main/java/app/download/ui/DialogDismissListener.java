/*
 * Closes the given dialog when its button is tapped; the fragment argument is accepted but not
 * stored.
 */
package app.download.ui;

import android.app.Dialog;
import android.view.View;

public class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(FacebookWebFragment browseFragment, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
