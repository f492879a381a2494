/*
 * Wraps a cover bitmap as a drawable and computes its colour once.
 */
package app.player.helper.artwork;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A cover bitmap with its average colour.
 */
public class ArtworkDrawable extends BitmapDrawable {
    public final int color;

    public ArtworkDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        // A filtered scale to one pixel blends the whole image into one ARGB value.
        color = Bitmap.createScaledBitmap(bitmap, 1, 1, true).getPixel(0, 0);
    }
}
