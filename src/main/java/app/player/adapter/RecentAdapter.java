/*
 * Binds songs into item_recent rows for a FragmentActivity. Each bind sets title and subtitle,
 * loads artwork through Glide into a RecentArtTarget, colors the texts by whether the row's song
 * data equals the current song's, and attaches a RecentClickListener for that position. The
 * listener given to the constructor decides, inside RecentClickListener, whether a tap starts
 * playback.
 */
package app.player.adapter;


import android.content.Context;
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

import androidx.fragment.app.FragmentActivity;

import vide.xplayer.videoplayer.mediaplayer.R;

import app.player.glide.ArtworkLoader;
import app.player.helper.MusicController;
import app.player.helper.artwork.ArtworkDrawable;
import app.player.helper.artwork.ArtworkTranscoder;
import app.player.model.Song;

public class RecentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Song> items;
    /**
     * Used for inflation, resources and Glide's lifecycle; the constructor stores a
     * FragmentActivity here.
     */
    public Context context;
    /**
     * Declares no methods; RecentClickListener only tests whether one was supplied, so a non-null
     * value enables playback on tap.
     */
    public interface RecentSelectionListener{}
    public RecentSelectionListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class RecentViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;

        public ImageView artView;

        public RecentViewHolder(View itemView) {
            super(itemView);
            subtitleView = itemView.findViewById(R.id.text);
            titleView = itemView.findViewById(R.id.title);
            artView = itemView.findViewById(R.id.image);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecentViewHolder holder = (RecentViewHolder) viewHolder;

        // Each view is checked because findViewById returns null when the layout lacks that id; a
        // missing view just skips its text or artwork.
        if (holder.titleView != null) {
            holder.titleView.setText(items.get(position).title);
        }
        if (holder.subtitleView != null) {
            holder.subtitleView.setText(items.get(position).subtitle);
        }
        if (holder.artView != null) {
            Song song=items.get(position);
            if (holder.artView!=null){
                RequestManager requestManager = Glide.with(context);
                // Same request as the other adapters: no disk cache, icouple1 on error, a fade-in,
                // and a signature from dateModified so a changed file is not served from its old
                // cache entry.
                ArtworkLoader.load(requestManager, song, true).asBitmap()
                        .transcode(new ArtworkTranscoder(context), ArtworkDrawable.class)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error(R.drawable.icouple1)
                        .animate(android.R.anim.fade_in)
                        .signature(new MediaStoreSignature("", song.dateModified, 0))
                        .into(new RecentArtTarget(this, holder.artView));

            }

        }
        // Compares file data rather than object identity, so a Song object from another list still
        // matches the playing one.
        if (MusicController.getCurrentSong().data.equals(items.get(position).data)) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            holder.subtitleView.setTextColor(context.getResources().getColor(R.color.colorAccent));
        }else{
            holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
            holder.subtitleView.setTextColor(context.getResources().getColor(R.color.textoffcolor));
        }

        holder.itemView.setOnClickListener(new RecentClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates from the stored context rather than the parent's, still with attachToRoot false
        // because RecyclerView attaches rows itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_recent, viewGroup, false);
        return new RecentViewHolder(v);
    }

    public RecentAdapter(FragmentActivity context, List<Song> items, RecentSelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

}
