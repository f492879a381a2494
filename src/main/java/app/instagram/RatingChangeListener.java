package app.instagram;

import android.content.Context;
import android.widget.TextView;

import com.willy.ratingbar.RotationRatingBar;

import common.rating.RatingCallback;

/**
 * Holds a rating bar, its context and a label; the label shows the stars picked on the bar.
 */
public final class RatingChangeListener implements RatingCallback {

    public final RotationRatingBar ratingBar;
    public final Context context;
    public final TextView label;

    public RatingChangeListener(RotationRatingBar ratingBar, Context context, TextView label) {
        this.ratingBar = ratingBar;
        this.context = context;
        this.label = label;
    }

    @Override
    public void onRatingChange(RotationRatingBar ratingBar, float rating) {
        label.setText((int) rating + " / 5");
    }
}
