/*
 * Glide calls transcode after a cover is decoded, and the bitmap is wrapped in an ArtworkDrawable
 * so its colour is computed along with the image.
 */
package app.player.helper.artwork;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * Turns a decoded cover bitmap into an ArtworkDrawable.
 */
public class ArtworkTranscoder implements ResourceTranscoder<Bitmap, ArtworkDrawable> {
    public final Context context;

    public ArtworkTranscoder(Context context) {
        this.context = context;
    }

    @Override
    public Resource<ArtworkDrawable> transcode(Resource<Bitmap> toTranscode) {
        return new SimpleResource<>(new ArtworkDrawable(context.getResources(), toTranscode.get()));
    }

    @Override
    public String getId() {
        // This fixed string identifies this transcoder to Glide.
        return "ArtworkTranscoder";
    }
}
