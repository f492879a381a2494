/*
 * Backs the downloads list: it keeps an in-memory list of rows, each a download id with its saved
 * DownloadEntry, and binds each row to a thumbnail, title, progress bar and three click listeners.
 * Download events reach updateDownload, which finds the row by id and removes it for removed or
 * deleted downloads. For any other status it copies progress and status and asks RecyclerView to
 * rebind that row. On completion it also copies the status into the activity's saved session,
 * starts a media scan of the file and posts a session save to the UI thread. After each removal
 * the static empty view of DownloadFragment is shown or hidden.
 */
package app.download.list;

import com.bumptech.glide.Glide;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.model.DownloadEntry;
import app.download.model.MediaScanner;
import app.download.ui.DownloadFragment;
import app.download.ui.SessionSaveTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.facebook.view.FacebookVideoActivity;

/**
 * Adapter for RecyclerView that shows all downloads in session.
 */
public final class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be the FacebookVideoActivity itself: updateDownload casts it to reach the session store
     * and to run the save on the UI thread.
     */
    public final FacebookVideoHost host;
    /**
     * Row order is position order; code that changes this list directly has to call the matching
     * notify method so RecyclerView stays in step.
     */
    public final List<DownloadItem> items = new ArrayList<>();

    /**
     * Used only for the Glide thumbnail request; labels take their context from the row view.
     */
    public Context context;

    public DownloadAdapter(FacebookVideoHost host, Context context) {
        this.host = host;
        this.context = context;
    }

    /**
     * Row data: the download id used to match events, and the saved entry the row displays.
     */
    public static class DownloadItem {

        public int id;
        public DownloadEntry info;

        /**
         * Equality and hash use only the id, so two items for the same download are equal even
         * when their entries differ.
         */
        @Override
        public boolean equals(Object obj) {
            return obj == this ||
                    obj instanceof DownloadItem && ((DownloadItem)obj).id == this.id;
        }

        @Override
        public int hashCode() {
            return this.id;
        }

        @Override
        public String toString() {
            // An item without an entry prints as an empty string.
            if(info == null) return "";
            return info.toString();
        }

    }

    /**
     * Looks up each row widget once when the row is inflated, so binding does not search the view
     * tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView thumbnailView;
        public final TextView titleView;
        public final ImageButton menuButton;
        public final ProgressBar progressBar;
        public final TextView progressText;
        public final LinearLayout rowLayout;
        public final ImageButton playPauseButton;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.frame_imageView);
            titleView = itemView.findViewById(R.id.title_textView);
            progressBar = itemView.findViewById(R.id.progressBar);
            progressText = itemView.findViewById(R.id.progress_textView);
            menuButton = itemView.findViewById(R.id.menu_imageButton);
            playPauseButton = itemView.findViewById(R.id.play_pause_imageButton);
            rowLayout = itemView.findViewById(R.id.download_constraintLayout);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_download, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Expects item.info to be set with a non-null path; the thumbnail comes from sourceUrl and the
     * stored status integer is turned back into a fetch2 Status.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                  final int index) {

        ViewHolder binding = (ViewHolder) holder;
        final DownloadItem item = this.items.get(index);
        Glide.with(context).load(item.info.sourceUrl)
                .into(binding.thumbnailView);

        // Completed rows hide the progress bar and percentage; every other status shows them.
        if (Status.valueOf(item.info.status) == Status.COMPLETED) {
            binding.progressBar.setVisibility(View.GONE);
            binding.progressText.setVisibility(View.GONE);
        } else {
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.progressText.setVisibility(View.VISIBLE);
        }

        // The icon is the play one unless the download is running.
        binding.playPauseButton.setImageResource(R.drawable.ic_play);
        // COMPLETED and PAUSED keep the play icon, while DOWNLOADING switches to pause and then
        // falls into default, which also covers every other status.
        switch (Status.valueOf(item.info.status)) {
            case COMPLETED:
                binding.playPauseButton.setImageResource(R.drawable.ic_play);
                break;
            case PAUSED:
                break;
            case DOWNLOADING:
                binding.playPauseButton.setImageResource(R.drawable.ic_pause);
                // falls through
            default: {
                final Context context = binding.itemView.getContext();
                int progress = item.info.progress;
                // Fetch reports -1 when the total size is unknown; it is shown as 0%.
                if (progress == -1) progress = 0;
                // The title is the file name up to its first dot, so
                // /storage/Download/Facebook_clip.mp4 gives Facebook_clip.
                String[] parts = item.info.path.split("/");
                binding.titleView.setText(parts[parts.length - 1]
                        .split("\\.")[0]);
                binding.progressBar.setProgress(progress);
                binding.progressText.setText(
                        context.getString(R.string.percent_progress, progress));
                binding.rowLayout.setOnClickListener(new FacebookPlayClickListener(this, item));
                binding.playPauseButton.setOnClickListener(new FacebookStateClickListener(this, item));
                binding.menuButton.setOnClickListener(new FacebookMenuClickListener(this, item));
            }
        }

        // This block runs for every status after the switch, so the title, progress and listeners
        // set here are the ones each row keeps.
        final Context context = binding.itemView.getContext();
        int progress = item.info.progress;
        if (progress == -1) progress = 0;
        String[] parts = item.info.path.split("/");
        binding.titleView.setText(parts[parts.length - 1]
                .split("\\.")[0]);
        binding.progressBar.setProgress(progress);
        binding.progressText.setText(
                context.getString(R.string.percent_progress, progress));

        // These replace any listeners set inside the switch.
        binding.rowLayout.setOnClickListener(new FacebookOpenClickListener(this, item));
        binding.playPauseButton.setOnClickListener(new FacebookStateAltClickListener(this, item));
        binding.menuButton.setOnClickListener(new FacebookMenuAltClickListener(this, item));

    }

    @Override
    public long getItemId(int position) {
        // IDs equal positions, so they shift when earlier rows are removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled holder is only reused for the same
        // position.
        return position;
    }

    /**
     * Updates the item in the list with the current information
     * in the download object.
     */
    public void updateDownload(Download download,
                               long downloadedBytesPerSecond,
                               long timeRemaining) {

        // Linear search by download id; an event for an id not in the list changes nothing.
        for (int i = 0; i < items.size(); i++) {
            DownloadItem item = items.get(i);
            if (item.id == download.getId()) {
                switch (download.getStatus()) {
                    case REMOVED:
                    case DELETED: {
                        // Removed and deleted downloads drop their row and return before the
                        // progress update below.
                        item = items.remove(i);
                        notifyItemRangeRemoved(i, 1);

                        if(items.size() <= 0) {
                            // emptyView is static on DownloadFragment and is set when that
                            // fragment creates its view.
                            DownloadFragment.emptyView.setVisibility(View.VISIBLE);
                        } else {
                            DownloadFragment.emptyView.setVisibility(View.GONE);
                        }
                        return;
                    }
                    case COMPLETED: {

                        // The status is copied before the session lookup so the saved entry
                        // receives COMPLETED.
                        item.info.status = download.getStatus().getValue();
                        DownloadEntry entry = item.info;
                        FacebookVideoActivity activity = (FacebookVideoActivity)host;

                        // Saved entries are matched by id and the loop stops at the first match; a
                        // download missing from the session leaves it unchanged.
                        List<DownloadEntry> downloads = activity.sessionStore.session.downloads;
                        for(DownloadEntry saved : downloads) {
                            if(saved.id == entry.id) {
                                saved.status = entry.status;
                                break;
                            }
                        }

                        // Request MediaScanner to scan the new file to be visible for all apps
                        new MediaScanner(activity, new File(entry.path));

                        // SessionSaveTask writes only when the session is flagged needsSave.
                        activity.runOnUiThread(new SessionSaveTask(activity));
                        // The break leads into the shared update below, which also stores progress
                        // and rebinds the row.
                        break;
                    }
                }
                // Every status except removed or deleted ends here: progress and status are copied
                // and only this row is rebound.
                item.info.progress = download.getProgress();
                item.info.status = download.getStatus().getValue();
                notifyItemChanged(i);
                return;
            }
        }
    }

}
