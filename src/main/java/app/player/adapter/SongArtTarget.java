package app.player.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.player.glide.ArtworkTarget;

public class SongArtTarget extends ArtworkTarget {

    @Override
    public void onLoadStarted(int i) {
    }

    @Override
    public void showDrawable(Drawable drawable) {
        ((ImageView) view).setImageDrawable(drawable);
    }

    public SongArtTarget(SongAdapter songAdapter, ImageView imageview) {
        super(imageview);
    }
}
