package vide.xplayer.videoplayer.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures with one spec for both sides, picking the smaller packed spec int. Mode bits are
     * part of that comparison, so it is the smaller size only when both modes match
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        if (widthMeasureSpec < heightMeasureSpec) {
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
