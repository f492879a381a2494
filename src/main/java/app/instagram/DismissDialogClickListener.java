/*
 * Closes the dialog given at construction whenever the view it is attached to is clicked.
 */
package app.instagram;

import android.app.Dialog;
import android.view.View;

// Listener for dismissing the dialog
public final class DismissDialogClickListener implements View.OnClickListener {
    private final Dialog dialog;

    public DismissDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
