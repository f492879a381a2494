package app.player.adapter;

import a.e.a.k_2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import l.l.c.m_2;

import vide.xplayer.videoplayer.mediaplayer.R;

import app.player.glide.ArtworkLoader;
import app.player.helper.MusicController;
import app.player.helper.artwork.ArtworkDrawable;
import app.player.helper.artwork.ArtworkTranscoder;
import app.player.model.Song;

/**
 * Shows recent songs in the item_recent layout. The listener is an empty interface, and it only
 * decides whether taps start playback.
 */
public class RecentAdapter extends RecyclerView.e {
    public List<Song> items;
    public Context context;
    public interface RecentSelectionListener{}
    public RecentSelectionListener listener;

    @Override
    public int a() {
        return items.size();
    }

    public class RecentViewHolder extends RecyclerView.a0 {
        public TextView titleView;
        public TextView durationView;

        public ImageView artView;

        public RecentViewHolder(View itemView) {
            super(itemView);
            durationView = (TextView) itemView.findViewById(R.id.text);
            titleView = (TextView) itemView.findViewById(R.id.title);
            artView = itemView.findViewById(R.id.image);
        }
    }

    @Override
    public void e(RecyclerView.a0 viewHolder, int position) {
        RecentViewHolder holder = (RecentViewHolder) viewHolder;

        // Title, subtitle and artwork are set only for views that the row layout provides.
        if (holder.titleView != null) {
            holder.titleView.setText(items.get(position).title);
        }
        if (holder.durationView != null) {
            holder.durationView.setText(items.get(position).subtitle);
        }
        if (holder.artView != null) {
            Song song=items.get(position);
            if (holder.artView!=null){
                // The artwork is converted to an ArtworkDrawable by ArtworkTranscoder, faded in,
                // and placed in the image view by RecentArtTarget.
                k_2 requestManager = a.e.a.g.h(context);
                a.e.a.d request = ArtworkLoader.load(requestManager, song, true);
                k_2.a_2 optionsApplier = request.z;
                a.e.a.b transcodeRequest = new a.e.a.b<>(request, request.x, request.y, optionsApplier);
                ArtworkTranscoder transcoder = new ArtworkTranscoder(context);
                a.e.a.a_2 builder = new a.e.a.a_2<>(a.e.a.b.l(transcodeRequest.B, transcodeRequest.z, transcodeRequest.A, ArtworkDrawable.class, transcoder),
                        ArtworkDrawable.class, transcodeRequest);
                builder.u = a.e.a.o.i.b.NONE;
                builder.m = R.drawable.icouple1;
                builder.a(new a.e.a.s.f.g<>(builder.d, android.R.anim.fade_in));
                builder.j(new a.e.a.t.b("", song.dateModified, 0));
                builder.d(new RecentArtTarget(this, holder.artView));

            }

        }
        // Needs a non-null current song with non-null data. Both branches set colors, so a reused
        // row loses an earlier highlight.
        if (MusicController.currentSong().data.equals(items.get(position).data)) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            holder.durationView.setTextColor(context.getResources().getColor(R.color.colorAccent));
        }else{
            holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
            holder.durationView.setTextColor(context.getResources().getColor(R.color.textoffcolor));
        }

        holder.a_5.setOnClickListener(new RecentClickListener(this, position));
    }

    @Override
    public RecyclerView.a0 f(ViewGroup viewGroup, int i) {
        // Rows are inflated with the adapter's context. Passing false leaves attaching to the
        // list.
        View v = LayoutInflater.from(context).inflate(R.layout.item_recent, viewGroup, false);
        return new RecentViewHolder(v);
    }

    public RecentAdapter(m_2 context, List<Song> items, RecentSelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

}
