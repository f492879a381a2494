/*
 * Opens the song-details bottom sheet fully once its view has been laid out, and sets how it
 * collapses. SongDetailsSheet registers onGlobalLayout on its view tree. Each call finds the
 * Material bottom-sheet container inside the sheet's dialog and forces it open. It then sets the
 * peek height from the navigation bar and installs a DetailsSheetCallback, which dismisses the
 * sheet when it collapses.
 */
package app.ui.sheet;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewTreeObserver;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.R;

public final class DetailsLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SongDetailsSheet sheet;

    public DetailsLayoutListener(SongDetailsSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onGlobalLayout() {

        // The container id comes from the Material library's R, not the app's, because the dialog
        // supplies that view.
        BottomSheetBehavior behavior =
                BottomSheetBehavior.from(
                        sheet.getDialog()
                                .findViewById(R.id.design_bottom_sheet)
                );

        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        Activity activity = sheet.requireActivity();
        Resources r = activity.getResources();

        int id = r.getIdentifier(
                "navigation_bar_height", "dimen", "android"
        );

        int navbarHeight = 0;

        // getIdentifier returns 0 when the platform has no such dimension, so the peek height can
        // only come out as 0.
        if(id > 0) navbarHeight =
                r.getDimensionPixelSize(id);

        Display d = activity.getWindowManager()
                .getDefaultDisplay();

        DisplayMetrics real = new DisplayMetrics();
        d.getRealMetrics(real);

        // Example: real metrics of 1080x2340 against usable metrics of 1080x2214 give a height gap
        // of 126, so the navigation bar height becomes the peek height.
        int realHeight = real.heightPixels;
        int realWidth = real.widthPixels;

        DisplayMetrics display = new DisplayMetrics();
        d.getMetrics(display);

        int displayHeight = display.heightPixels;
        int displayWidth = display.widthPixels;

        // The navigation bar height is used only when the real screen is larger than the usable area
        behavior.setPeekHeight(
                (realWidth - displayWidth > 0
                        || realHeight - displayHeight > 0)
                        ? navbarHeight : 0
        );

        // With hiding off, a downward drag stops at the peek height, and the callback turns that
        // collapsed state into a dismiss.
        behavior.setHideable(false);
        DetailsSheetCallback callback = new DetailsSheetCallback(sheet);
        // setBottomSheetCallback replaces the callback set on an earlier layout pass, so repeated
        // passes leave only one callback.
        behavior.setBottomSheetCallback(callback);
    }
}
