// Stand-in for SimpleRatingBar's RotationRatingBar (com.github.ome450901:SimpleRatingBar): a plain
// RatingBar that tells the app's RatingCallback the picked rating.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

import common.rating.RatingCallback;

public class RotationRatingBar extends RatingBar {

    public RotationRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingChangeListener(final RatingCallback callback) {
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                callback.onRatingChange(RotationRatingBar.this, rating);
            }
        });
    }
}
