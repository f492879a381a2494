/*
 * Closes the song-details sheet when the user drags it down to its collapsed state; sliding itself
 * is ignored.
 */
package app.ui.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class DetailsSheetCallback
        extends BottomSheetBehavior.BottomSheetCallback
{
    public final SongDetailsSheet sheet;

    public DetailsSheetCallback(SongDetailsSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onSlide(
            View bottomSheet,
            float slideOffset
    ) {}

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // Collapsed is the lowest state the sheet can reach, because the layout listener turns
        // hiding off.
        if(newState == BottomSheetBehavior.STATE_COLLAPSED) {
            this.sheet.dismiss();
        }
    }
}
