package vide.xplayer.videoplayer.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures with one spec for both sides, picking the one of smaller size. A side whose spec is
     * unspecified (a scrolling parent's) takes the other side's spec.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                && MeasureSpec.getSize(widthMeasureSpec) < MeasureSpec.getSize(heightMeasureSpec))) {
            width = widthMeasureSpec;
            height = width;
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            width = heightMeasureSpec;
            height = width;
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(MeasureSpec.getSize(width), MeasureSpec.getSize(height));
    }
}
