/*
 * Closes the ringtone sheet when the user drags it down to the collapsed state; slide progress is
 * ignored.
 */
package app.ui.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class RingtoneSheetCallback
        extends BottomSheetBehavior.BottomSheetCallback
{
    public final RingtoneSheet sheet;

    public RingtoneSheetCallback(RingtoneSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onSlide(
            View bottomSheet,
            float slideOffset
    ){}

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // Collapsed is reached only by dragging down, since the layout listener makes the sheet
        // non-hideable.
        if(newState == BottomSheetBehavior.STATE_COLLAPSED) {
            this.sheet.dismiss();
        }
    }
}
