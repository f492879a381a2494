/*
 * Binds folder rows for a RecyclerView hosted in a Fragment. On each bind it lists the folder's
 * files on disk, keeps those whose names end in one of the video extensions, and counts how many
 * of their paths already appear in the list returned by UserPrefs.getNewTabs(); that count decides
 * the item's seen flag and whether the badge text shows. Taps go to a FolderClickListener that
 * holds this adapter and the bound item, so the listener reads the adapter's fragment field to
 * choose where to navigate. Every row uses the layout picked by the fragment's viewType.
 */
package app.folder.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import app.instagram.FolderListFragment;
import app.folder.model.FolderItem;
import app.util.UserPrefs;

import vide.xplayer.videoplayer.mediaplayer.R;

/**
 * Lists folders for a Fragment. The view type comes from FolderListFragment.viewType: 0 selects the
 * list layout, any other value the grid.
 */
public class FolderAdapter extends RecyclerView.Adapter {
    public UserPrefs fileStore;
    /**
     * Video paths of the row bound most recently; each onBindViewHolder call replaces it, so it
     * never holds more than one folder's paths.
     */
    public ArrayList<String> paths;
    /**
     * Host fragment, read by getItemViewType and by FolderClickListener to choose the layout and
     * the navigation path.
     */
    public Fragment fragment;
    public ArrayList<FolderItem> folders;

    public FolderAdapter(Fragment fragment, ArrayList<FolderItem> arrayList) {
        this.fragment = fragment;
        // Entries are copied into a new list, so later changes to the caller's list are not seen
        // here; the FolderItem objects are shared, so setting seen also changes the caller's
        // items.
        this.folders = new ArrayList<>();
        this.folders.addAll(arrayList);
        this.fileStore = new UserPrefs(fragment.getActivity());
    }

    public int getItemCount() {
        return this.folders.size();
    }

    public int getItemViewType(int position) {
        if (this.fragment instanceof FolderListFragment) {
            // Every row returns the same type, read from the fragment on each call, so a changed
            // viewType affects only holders created afterwards.
            return ((FolderListFragment) this.fragment).viewType;
        }
        return 0;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the item root's layout_ attributes are not applied and
        // RecyclerView gives the view default layout params.
        return new FolderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(viewType == 0 ? R.layout.folder_llist_item : R.layout.folder_grid_item, null));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
        final FolderItem folderItem = this.folders.get(position);
        UserPrefs userPrefs = new UserPrefs(this.fragment.getActivity());
        this.paths = new ArrayList<>();
        String folderPath = folderItem.path;
        ArrayList videoPaths = new ArrayList();
        // listFiles returns null when the path is not a readable directory, which leaves the video
        // list empty.
        File[] files = new File(folderPath).listFiles();
        if (files != null) {
            for (int index = 0; index < files.length; index++) {
                // The extension test is case-sensitive and skips directories, so "clip.MP4" or a
                // folder named "x.mp4" is not counted.
                if (!files[index].isDirectory() && (files[index].getName().endsWith(".mp4") || files[index].getName().endsWith(".mkv") || files[index].getName().endsWith(".avi") || files[index].getName().endsWith(".flv") || files[index].getName().endsWith(".mov") || files[index].getName().endsWith(".mpg") || files[index].getName().endsWith(".3gp") || files[index].getName().endsWith(".wmv") || files[index].getName().endsWith(".asf") || files[index].getName().endsWith(".ts") || files[index].getName().endsWith(".rmvb") || files[index].getName().endsWith(".m4v"))) {
                    videoPaths.add(files[index].getAbsolutePath());
                }
            }
        }
        this.paths = new ArrayList<>(videoPaths);
        // Count the folder's videos that are already in the stored list
        int seenCount = 0;
        for (int pathIndex = 0; pathIndex < this.paths.size(); pathIndex++) {
            File file = new File(this.paths.get(pathIndex));
            // Each matching stored entry adds one, so duplicates count more than once: with two
            // videos, one stored twice and the other absent, seenCount is 2 and the folder is
            // still marked seen.
            if (userPrefs.getNewTabs() != null) {
                for (int tabIndex = 0; tabIndex < userPrefs.getNewTabs().size(); tabIndex++) {
                    // Paths are compared as exact strings, so stored entries must use the same
                    // absolute form that getAbsolutePath produced.
                    if (userPrefs.getNewTabs().get(tabIndex).equals(file.getPath())) {
                        seenCount++;
                    }
                }
            }
        }
        // Marked seen when every video is in the stored list. An empty or unreadable folder gives
        // 0 == 0 and is marked too. Nothing here clears seen, so once hidden the badge stays hidden.
        if (seenCount == this.paths.size()) {
            folderItem.seen = true;
        }
        // Visibility is set in both branches because a recycled holder may still carry the state
        // of the row it showed before.
        if (folderItem.seen) {
            folderViewHolder.newTabText.setVisibility(View.GONE);
        } else {
            folderViewHolder.newTabText.setVisibility(View.VISIBLE);
        }
        folderViewHolder.folderNameText.setText(new File(folderItem.path).getName());
        // The count shown comes from videoCount, not from paths.size().
        folderViewHolder.videoCountText.setText(String.valueOf(folderItem.videoCount) + " items");
        folderViewHolder.itemView.setOnClickListener(new FolderClickListener(this,folderItem));

    }

    /**
     * The same holder serves the list and the grid layout, so both layouts need these three view
     * ids.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {

        public TextView newTabText;
        public TextView folderNameText;
        public TextView videoCountText;

        public FolderViewHolder(View view) {
            super(view);
            this.newTabText = view.findViewById(R.id.txt_newtab);
            this.folderNameText = view.findViewById(R.id.txt_folder_name);
            this.videoCountText = view.findViewById(R.id.txt_folder_video_no);
        }
    }
}
