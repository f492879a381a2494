package app.folder.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
    public ArrayList<String> paths;
    public Fragment fragment;
    public ArrayList<FolderItem> folders;

    public FolderAdapter(Fragment fragment, ArrayList<FolderItem> arrayList) {
        this.fragment = fragment;
        // Copies the caller's list, so later changes to it do not appear in this adapter.
        this.folders = new ArrayList<>();
        this.folders.addAll(arrayList);
        this.fileStore = new UserPrefs(fragment.getActivity());
    }

    public int getItemCount() {
        return this.folders.size();
    }

    public int getItemViewType(int i) {
        Fragment fragment = this.fragment;
        if (fragment instanceof FolderListFragment) {
            return ((FolderListFragment) fragment).viewType;
        }
        return 0;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 0 inflates the list row; every other value inflates the grid cell.
        return new FolderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(i == 0 ? R.layout.folder_llist_item : R.layout.folder_grid_item, null));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
        final FolderItem folderItem = this.folders.get(i);
        UserPrefs userPrefs = new UserPrefs(this.fragment.getActivity());
        this.paths = new ArrayList<>();
        this.fragment.getActivity();
        String str = folderItem.path;
        ArrayList arrayList = new ArrayList();
        // listFiles returns null for unreadable paths and non-directories; such folders contribute
        // no paths.
        File[] listFiles = new File(str).listFiles();
        if (listFiles != null) {
            for (int i2 = 0; i2 < listFiles.length; i2++) {
                // Only plain files with one of these endings count. Matching is case-sensitive, so
                // "CLIP.MP4" is skipped.
                if (!listFiles[i2].isDirectory() && (listFiles[i2].getName().endsWith(".mp4") || listFiles[i2].getName().endsWith(".mkv") || listFiles[i2].getName().endsWith(".avi") || listFiles[i2].getName().endsWith(".flv") || listFiles[i2].getName().endsWith(".mov") || listFiles[i2].getName().endsWith(".mpg") || listFiles[i2].getName().endsWith(".3gp") || listFiles[i2].getName().endsWith(".wmv") || listFiles[i2].getName().endsWith(".asf") || listFiles[i2].getName().endsWith(".ts") || listFiles[i2].getName().endsWith(".rmvb") || listFiles[i2].getName().endsWith(".m4v"))) {
                    arrayList.add(listFiles[i2].getAbsolutePath());
                }
            }
        }
        this.paths = new ArrayList<>(arrayList);
        // Count the folder's videos that are already in the stored list
        int i3 = 0;
        for (int i4 = 0; i4 < this.paths.size(); i4++) {
            File file = new File(this.paths.get(i4));
            // Each match adds one, so a path stored twice in the list is counted twice.
            if (userPrefs.getNewTabs() != null) {
                for (int i5 = 0; i5 < userPrefs.getNewTabs().size(); i5++) {
                    if (((String) userPrefs.getNewTabs().get(i5)).equals(file.getPath())) {
                        i3++;
                    }
                }
            }
        }
        // Marked seen when every video is in the stored list. An empty or unreadable folder gives
        // 0 == 0 and is marked too. Nothing here clears seen, so once hidden the badge stays hidden.
        if (i3 == this.paths.size()) {
            folderItem.seen = true;
        }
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

    public class FolderViewHolder extends RecyclerView.ViewHolder {

        public TextView newTabText;
        public TextView folderNameText;
        public TextView videoCountText;

        public FolderViewHolder(View view) {
            super(view);
            this.newTabText = (TextView) view.findViewById(R.id.txt_newtab);
            this.folderNameText = (TextView) view.findViewById(R.id.txt_folder_name);
            this.videoCountText = (TextView) view.findViewById(R.id.txt_folder_video_no);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_angle);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.main_click);
        }
    }
}
