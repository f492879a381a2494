/*
 * Shows a grid of status media items and marks which ones already have a saved copy in the app's
 * save folder. Each bind builds the saved file name from the status path and looks it up in
 * savedPaths. It then shows either the download button or the saved marker. A click on the
 * download button goes to a SaveStatusClickListener, which gets this adapter, the item and the
 * holder. savedPaths is rebuilt from a folder listing each time a view holder is created, which
 * always happens before the first bind.
 */
package app.folder.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import app.model.StatusItem;
import app.util.AppHelper;

import vide.xplayer.videoplayer.mediaplayer.R;

public class WhatsAppAdapter extends RecyclerView.Adapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<StatusItem> items;
    /**
     * Folder path with a trailing slash, so a file name can be appended directly.
     */
    public String savedDir = AppHelper.whatsappDir + "/";
    public ArrayList<String> savedPaths;

    public WhatsAppAdapter(Context context, ArrayList<StatusItem> itemList) {
        this.context = context;
        this.items = itemList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StatusViewHolder statusViewHolder = (StatusViewHolder) holder;
        StatusItem statusItem = this.items.get(position);
        String statusPath = statusItem.path;
        // Saved copies drop the first 12 characters of the status file name
        String fileName = statusPath.substring(statusPath.lastIndexOf("/") + 1).substring(12);
        // A status named with a 12-character prefix before clip.mp4 maps to savedDir plus
        // clip.mp4. A file name shorter than 12 characters would throw at the substring call.
        String absolutePath = new File(this.savedDir + fileName).getAbsolutePath();
        // This is an exact string match against getPath() of the listed files, so it finds a saved
        // copy only when the save folder's path is already absolute.
        if (this.savedPaths.contains(absolutePath)) {
            statusViewHolder.downloadButton.setVisibility(View.GONE);
            statusViewHolder.saveButton.setVisibility(View.VISIBLE);
        } else {
            statusViewHolder.downloadButton.setVisibility(View.VISIBLE);
            statusViewHolder.saveButton.setVisibility(View.GONE);
        }
        Glide.with(this.context).load(statusItem.path).into(statusViewHolder.pictureView);
        // The listener gets the holder so that it can work on this row's two buttons.
        statusViewHolder.downloadButton.setOnClickListener(new SaveStatusClickListener(this, statusItem, statusViewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The inflater is created once, from the first parent's context, and reused for every
        // later holder.
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(viewGroup.getContext());
        }
        return new StatusViewHolder(this.inflater.inflate(R.layout.items_whatsapp_view, viewGroup, false));
    }

    public class StatusViewHolder extends RecyclerView.ViewHolder {
        public ImageView downloadButton;
        public ImageView pictureView;
        public ImageView saveButton;

        public StatusViewHolder(View view) {
            super(view);
            this.downloadButton = view.findViewById(R.id.tv_download);
            this.pictureView = view.findViewById(R.id.pcw);
            this.saveButton = view.findViewById(R.id.tv_download_save);
            // The list is shared by the whole adapter and replaced with a fresh listing on each
            // holder creation, so it reflects the folder as it was when the latest holder was
            // built.
            WhatsAppAdapter.this.savedPaths = new ArrayList<>();
            File[] savedFiles = AppHelper.whatsappDir.listFiles();
            for (int index = 0; index < savedFiles.length; index++) {
                WhatsAppAdapter.this.savedPaths.add(savedFiles[index].getPath());
            }
        }
    }
}
