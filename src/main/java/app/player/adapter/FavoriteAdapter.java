/*
 * Binds a list of Song objects into item_list1 rows for FavoriteActivty. Each bind compares the
 * row's song data with MusicController.getCurrentSong() to choose accent or normal text colors,
 * fills title, subtitle and formatted duration, starts a Glide artwork load into a
 * FavoriteArtTarget, and attaches a FavoriteClickListener carrying the bound position. The list is
 * the caller's own reference, so changes to it appear only after a notify call.
 */
package app.player.adapter;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.MediaStoreSignature;

import java.util.List;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.musicplayer.activity.FavoriteActivty;

import app.player.glide.ArtworkLoader;
import app.player.helper.MusicController;
import app.player.helper.artwork.ArtworkDrawable;
import app.player.helper.artwork.ArtworkTranscoder;
import app.player.model.Song;

public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference; getItemCount and FavoriteClickListener both read it, so its order defines
     * queue positions.
     */
    public List<Song> items;
    /**
     * Supplies resources and the Glide lifecycle here, and miniPlayerLayout to
     * FavoriteClickListener.
     */
    public FavoriteActivty activity;

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the four views of an inflated row so findViewById runs once per row, not on every
     * bind.
     */
    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public TextView durationView;
        public ImageView artView;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_titile);
            subtitleView = itemView.findViewById(R.id.txt_lenth);
            durationView = itemView.findViewById(R.id.txt_views_time);
            artView = itemView.findViewById(R.id.img_custome);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FavoriteViewHolder holder = (FavoriteViewHolder) viewHolder;
        // getCurrentSong() and its data must be non-null here. Both branches set colors, so a reused
        // row loses an earlier highlight.
        if (MusicController.getCurrentSong().data.equals(items.get(position).data)) {
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            holder.subtitleView.setTextColor(activity.getResources().getColor(R.color.colorAccent));
        }else{
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.white));
            holder.subtitleView.setTextColor(activity.getResources().getColor(R.color.textoffcolor));
        }


        holder.titleView.setText(items.get(position).title);
        // Prefixing an empty string makes the argument a String whatever the field's type, so the
        // text overload of setText is used.
        holder.subtitleView.setText("" + items.get(position).subtitle);
        // Reuses SongAdapter.formatDuration, so a duration of 65000 ms shows as 01:05.
        holder.durationView.setText("" + SongAdapter.formatDuration(items.get(position).duration));

        //Loading Thumbnail Image
        RequestManager requestManager = Glide.with(this.activity);
        Song song=items.get(position);
        // Artwork skips the disk cache, shows icouple1 on error, fades in, and is keyed by a
        // MediaStoreSignature on dateModified so a changed file gets a new cache key.
        ArtworkLoader.load(requestManager, song, true).asBitmap()
                .transcode(new ArtworkTranscoder(activity), ArtworkDrawable.class)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.icouple1)
                .animate(android.R.anim.fade_in)
                .signature(new MediaStoreSignature("", song.dateModified, 0))
                .into(new FavoriteArtTarget(this, holder.artView));
        // A fresh listener per bind captures this position, so a recycled row always acts on its
        // latest bind.
        holder.itemView.setOnClickListener(new FavoriteClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FavoriteViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list1, viewGroup, false));

    }

    public FavoriteAdapter(FavoriteActivty activity, List<Song> items) {
        this.activity = activity;
        this.items = items;
    }
}
