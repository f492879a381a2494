/*
 * Shows a confirmation dialog for deleting the file at the activity's current position in its
 * shared files list. Confirming deletes the file on disk. Only when that delete succeeds does it
 * remove the entry from the list, close the dialog and call onBackPressed on the activity.
 * Cancelling just closes the dialog.
 */
package app.ui.clicks;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.FullViewActivity;

public class DeleteVideoDialogListener implements View.OnClickListener {
    private final FullViewActivity activity;

    public DeleteVideoDialogListener(FullViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final Dialog dialog1 = new Dialog(activity, R.style.DialogSlideAnim);

        View view1 = LayoutInflater.from(activity).inflate(R.layout.dialog_delete, null);
        TextView ok = view1.findViewById(R.id.txt_ok);
        TextView cancel = view1.findViewById(R.id.txt_cancel);
        dialog1.setContentView(view1);
        dialog1.show();
        // Back presses and outside touches no longer close the dialog, so only the two buttons can
        // end it.
        dialog1.setCancelable(false);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If delete() returns false, nothing else happens and the dialog stays open.
                if (activity.files.get(activity.position).delete()) {
                    // The list entry is removed only after the disk delete succeeds, using the
                    // same position index that chose the file, so list and disk stay matched.
                    activity.files.remove(activity.position);
                    dialog1.dismiss();
                    activity.onBackPressed();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
    }
}
