/*
 * Resolves a color resource through the context's resources and applies it as a text color or as
 * an image color filter, so a tab can be tinted by resource id.
 */
package common.helpers;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Tints the bottom tab labels and icons.
 */
public class ViewColorHelper {
    public static void setLabelColor(Context context, int colorRes, TextView textView) {
        textView.setTextColor(context.getResources().getColor(colorRes));
    }

    public static void setIconColor(Context context, int colorRes, ImageView imageView) {
        imageView.setColorFilter(context.getResources().getColor(colorRes));
    }
}
