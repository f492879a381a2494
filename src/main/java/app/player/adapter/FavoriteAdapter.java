package app.player.adapter;

import a.e.a.k_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.musicplayer.activity.FavoriteActivty;

import app.player.glide.ArtworkLoader;
import app.player.helper.MusicController;
import app.player.helper.artwork.ArtworkDrawable;
import app.player.helper.artwork.ArtworkTranscoder;
import app.player.model.Song;

/**
 * Lists favorite songs. The row count is items.size(), and items is the caller's list, not a copy.
 */
public class FavoriteAdapter extends RecyclerView.e {
    public List<Song> items;
    public FavoriteActivty activity;

    @Override
    public int a() {
        return items.size();
    }

    public class FavoriteViewHolder extends RecyclerView.a0 {
        public TextView titleView;
        public TextView durationView;
        public TextView viewsTimeView;
        public ImageView artView;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_titile);
            durationView = itemView.findViewById(R.id.txt_lenth);
            viewsTimeView = itemView.findViewById(R.id.txt_views_time);
            artView = itemView.findViewById(R.id.img_custome);

        }
    }

    @Override
    public void e(RecyclerView.a0 viewHolder, int position) {
        FavoriteViewHolder holder = (FavoriteViewHolder) viewHolder;
        // currentSong() and its data must be non-null here. Both branches set colors, so a reused
        // row loses an earlier highlight.
        if (MusicController.currentSong().data.equals(items.get(position).data)) {
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            holder.durationView.setTextColor(activity.getResources().getColor(R.color.colorAccent));
        }else{
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.white));
            holder.durationView.setTextColor(activity.getResources().getColor(R.color.textoffcolor));
        }


        holder.titleView.setText(items.get(position).title);
        // Concatenation turns a null subtitle into the text "null".
        holder.durationView.setText("" + items.get(position).subtitle);
        holder.viewsTimeView.setText("" + SongAdapter.formatDuration(items.get(position).duration));

        //Loading Thumbnail Image
        k_2 requestManager = a.e.a.g.i(this.activity);
        Song song=items.get(position);
        a.e.a.d request = ArtworkLoader.load(requestManager, song, true);
        k_2.a_2 optionsApplier = request.z;
        a.e.a.b transcodeRequest = new a.e.a.b<>(request, request.x, request.y, optionsApplier);
        ArtworkTranscoder transcoder = new ArtworkTranscoder(activity);
        a.e.a.a_2 builder = new a.e.a.a_2<>(a.e.a.b.l(transcodeRequest.B, transcodeRequest.z, transcodeRequest.A, ArtworkDrawable.class, transcoder), ArtworkDrawable.class,
                transcodeRequest);
        builder.u = a.e.a.o.i.b.NONE;
        builder.m = R.drawable.icouple1;
        builder.a(new a.e.a.s.f.g<>(builder.d, android.R.anim.fade_in));
        builder.j(new a.e.a.t.b("", song.dateModified, 0));
        builder.d(new FavoriteArtTarget(this, holder.artView));
        // The listener captures the position of this binding.
        holder.a_5.setOnClickListener(new FavoriteClickListener(this, position));
    }

    @Override
    public RecyclerView.a0 f(ViewGroup viewGroup, int i) {
        // Passing the parent with false gives the row its layout params without attaching it,
        // because the list attaches rows itself.
        return new FavoriteViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list1, viewGroup, false));

    }

    public FavoriteAdapter(FavoriteActivty activity, List<Song> items) {
        this.activity = activity;
        this.items = items;
    }
}
