/*
 * Turns a list of Song objects into item_list1 rows for MusicActivity and provides formatDuration,
 * which FavoriteAdapter reuses. Binding highlights the row whose data matches
 * MusicController.getCurrentSong(), fills texts, starts a Glide artwork load into a SongArtTarget
 * and gives the row a SongClickListener; a tap queues the whole list and rebinds every row.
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
import vide.xplayer.videoplayer.mediaplayer.musicplayer.activity.MusicActivity;

import app.player.glide.ArtworkLoader;
import app.player.helper.MusicController;
import app.player.helper.artwork.ArtworkDrawable;
import app.player.helper.artwork.ArtworkTranscoder;
import app.player.model.Song;

/**
 * Lists songs for MusicActivity. getItemCount() reports items.size(), and items is the caller's list, not a
 * copy.
 */
public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Song> items;
    /**
     * Owner of the list; gives resources and the Glide lifecycle here, and miniPlayerContainer to
     * SongClickListener.
     */
    public MusicActivity activity;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public TextView durationView;
        public ImageView artView;

        public SongViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_titile);
            subtitleView = itemView.findViewById(R.id.txt_lenth);
            durationView = itemView.findViewById(R.id.txt_views_time);
            artView = itemView.findViewById(R.id.img_custome);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SongViewHolder holder = (SongViewHolder) viewHolder;
        // Accent colors mark the playing song; otherwise a white title and textoffcolor subtitle
        // restore a recycled row.
        if (MusicController.getCurrentSong().data.equals(items.get(position).data)) {
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            holder.subtitleView.setTextColor(activity.getResources().getColor(R.color.colorAccent));
        } else {
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.white));
            holder.subtitleView.setTextColor(activity.getResources().getColor(R.color.textoffcolor));
        }
        holder.titleView.setText(items.get(position).title);
        // The empty-string prefix makes the argument a String, so the text overload of setText
        // runs.
        holder.subtitleView.setText("" + items.get(position).subtitle);
        holder.durationView.setText("" + formatDuration(items.get(position).duration));

        //Loading Thumbnail Image
        RequestManager requestManager = Glide.with(this.activity);
        Song song=items.get(position);
        // Artwork skips the disk cache and is keyed on the file's dateModified through
        // MediaStoreSignature; failures show icouple1.
        ArtworkLoader.load(requestManager, song, true).asBitmap()
                .transcode(new ArtworkTranscoder(activity), ArtworkDrawable.class)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.icouple1)
                .animate(android.R.anim.fade_in)
                .signature(new MediaStoreSignature("", song.dateModified, 0))
                .into(new SongArtTarget(this, holder.artView));
        // The listener keeps the bind-time position, which indexes items when the queue is opened.
        holder.itemView.setOnClickListener(new SongClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SongViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list1, viewGroup, false));

    }

    public SongAdapter(MusicActivity activity, List<Song> items) {
        this.activity = activity;
        this.items = items;
    }


    /**
     * Formats a length in milliseconds as [h:]mm:ss, with hours shown only when nonzero and
     * unpadded. Example: 3725000 gives hrs 1, remainder 125000, min 2, sec 5, so 1:02:05; 65000
     * gives 01:05.
     */
    public static String formatDuration(long length) {

        int hrs = (int) (length / 3600000L);
        long remainder = length % 3600000L;
        // The cast binds to remainder before the division; remainder is below 3600000, so it fits
        // an int and integer division yields whole minutes.
        int min = (int) remainder / 60000;
        int sec = (int) (remainder % 60000L / 1000L);

        String formatTime = (hrs > 0) ? hrs + ":" : "";
        formatTime += ((min < 10) ? "0" + min : "" + min) + ":" + ((sec < 10) ? "0" + sec : "" + sec);

        return formatTime;
    }

}
