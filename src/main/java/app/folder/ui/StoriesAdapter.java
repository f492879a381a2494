/*
 * Adapter for one user's stories. Each row loads the story's image URL with Glide. A tap passes
 * that story's media URL to InstaApi.saveMedia as a one-element list, and a MediaSaveObserver
 * bound to the same activity handles the result.
 */
package app.folder.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

import app.instagram.MediaSaveObserver;
import app.model.response.StoriesResponse;
import app.network.InstaApi;
import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.R;

/**
 * One user's stories (rows item_story); a tap saves that story into AppHelper.statusInstaDir.
 */
public class StoriesAdapter extends RecyclerView.Adapter<StoriesAdapter.StoryViewHolder> {
    public final Activity activity;
    public final List<StoriesResponse.Item> items;

    public StoriesAdapter(Activity activity, List<StoriesResponse.Item> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The list may be null, and then no rows are created or bound.
        return items == null ? 0 : items.size();
    }

    @Override
    public StoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new StoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_story, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(StoryViewHolder holder, int position) {
        StoriesResponse.Item item = items.get(position);
        // Glide is given the activity, so image loads follow that activity's lifecycle.
        Glide.with(activity).load(item.getImageUrl()).into(holder.image);
        // The lambda captures this position's item. A recycled holder gets a new listener on each
        // bind, so it always saves its current story, and every tap starts another save.
        holder.itemView.setOnClickListener(v -> InstaApi.getInstance(activity).saveMedia(
                new MediaSaveObserver(activity), Collections.singletonList(item.getMediaUrl()), AppHelper.statusInstaDir));
    }

    public static class StoryViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public StoryViewHolder(View view) {
            super(view);
            // The image view is found once per holder, and later binds reuse it.
            image = view.findViewById(R.id.story_image);
        }
    }
}
