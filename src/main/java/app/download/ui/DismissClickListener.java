/*
 * Closes the bottom sheet dialog it was built with when its view is clicked.
 */
package app.download.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import vide.xplayer.videoplayer.mediaplayer.facebook.view.FacebookVideoActivity;

public class DismissClickListener implements View.OnClickListener {

    public final BottomSheetDialog dialog;

    public DismissClickListener(FacebookVideoActivity.OptionsSheet sheet,
                                BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
