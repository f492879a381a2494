package common.rating;

import com.willy.ratingbar.RotationRatingBar;

/**
 * Told the rating picked on a rating bar.
 */
public interface RatingCallback {
    void onRatingChange(RotationRatingBar ratingBar, float rating);
}
