package app.player.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

import app.player.helper.artwork.ArtworkDrawable;

/**
 * Hands the loaded cover to showDrawable and its colour to onColorReady.
 */
public abstract class ArtworkTarget extends ImageViewTarget<ArtworkDrawable> {

    public ArtworkTarget(ImageView view) {
        super(view);
    }

    public abstract void showDrawable(Drawable drawable);

    /** Called with the colour of the placeholder (0 when there is none) when a load starts. */
    public void onLoadStarted(int color) {
    }

    public void onColorReady(int color) {
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        onLoadStarted(0);
    }

    @Override
    protected void setResource(ArtworkDrawable resource) {
        showDrawable(resource);
        onColorReady(resource.color);
    }
}
