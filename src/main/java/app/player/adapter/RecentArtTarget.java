/*
 * Puts each finished artwork drawable into the inherited view, set through the constructor, and
 * does nothing when a load starts, ignoring its color.
 */
package app.player.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.player.glide.ArtworkTarget;

public class RecentArtTarget extends ArtworkTarget {

    @Override
    public void onLoadStarted(int color) {
    }

    @Override
    public void showDrawable(Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    public RecentArtTarget(RecentAdapter adapter, ImageView imageView) {
        super(imageView);
    }
}
