/*
 * Builds a one-column list of folders that contain videos. onCreateView resets the lists and
 * starts LoadFoldersTask. Its background step queries MediaStore for each video's file path,
 * groups the paths by parent directory with a count per folder, and creates the FolderAdapter.
 * onPostExecute then hides the progress bar and attaches that adapter. filterFolders narrows the
 * adapter's list by path, and AdClosedListener reads detailFragment and sets adShown when a folder
 * is opened after an ad.
 */
package app.instagram;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import vide.xplayer.videoplayer.mediaplayer.R;
import app.folder.ui.FolderAdapter;
import app.folder.model.FolderItem;
import app.util.AppGlobals;

public class FolderListFragment extends Fragment {

    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public ProgressBar progressBar;
    public FolderAdapter adapter;
    public FolderContentFragment detailFragment;
    public ArrayList<FolderItem> folders;
    public ArrayList<String> folderPaths;
    public boolean adShown = false;
    public int viewType = 0;
    public ArrayList<FolderItem> folderList = new ArrayList<>();

    /**
     * Matches by lowercase substring of the full folder path, so "cam" finds
     * "/storage/DCIM/Camera". An empty query restores every folder. The query must not be null,
     * and folders must already exist, which onCreateView ensures.
     */
    public void filterFolders(String query) {

        ArrayList<FolderItem> matches = new ArrayList<>();
        String lowerCase = query.toLowerCase(Locale.getDefault());
        if (lowerCase.length() == 0) {
            matches.addAll(folders);
        } else {
            for (int i = 0; i < folders.size(); i++) {
                if (folders.get(i) instanceof FolderItem) {
                    FolderItem fileItem = folders.get(i);
                    if (fileItem.path.toLowerCase(Locale.getDefault()).contains(lowerCase)) {
                        matches.add(folders.get(i));
                    }
                }

            }
        }
        // Before LoadFoldersTask has created the adapter, the matches are computed and then
        // dropped.
        if (adapter != null) {
            adapter.folders = new ArrayList<>();
            adapter.folders = matches;
            adapter.notifyDataSetChanged();
        }
    }

    public FolderListFragment() {

    }

    public class LoadFoldersTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }



        @Override
        protected Void doInBackground(Void... arg0) {
            // Runs off the main thread, and the fragment must still be attached for getActivity()
            // to return a context.
            Context activity = getActivity();
            ArrayList<String> paths = new ArrayList<>();
            Cursor cursor = activity.getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_display_name"}, null,
                            null, null);
            try {
                // If there are no rows, the first read in the do-while throws. A null cursor
                // throws on moveToFirst. In both cases the catch leaves paths empty.
                cursor.moveToFirst();
                do {
                    paths.add(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            folderPaths = new ArrayList<>(paths);
            ArrayList<String> videoPaths = folderPaths;
            // folderItems is the same list as folders, so the counts collected here are what
            // filterFolders later searches.
            ArrayList<FolderItem> folderItems = folders;
            // group the videos by parent folder, counting the videos in each
            for (int i = 0; i < videoPaths.size(); i++) {
                // Each path is compared against every folder found so far. A match adds one to
                // that folder's count. A miss adds a new folder with count 1. For example,
                // /a/x.mp4, /a/y.mp4, /b/z.mp4 give [/a:2, /b:1].
                if (folderItems != null) {
                    if (folderItems.size() > 0) {
                        File file = new File(videoPaths.get(i));
                        for (int j = 0; j < folderItems.size(); j++) {
                            if (folderItems.get(j).path.equals(file.getParent())) {
                                folderItems.get(j).videoCount = folderItems.get(j).videoCount + 1;
                                AppGlobals.folderFound = true;
                                break;
                            }
                            // The shared flag is reset on each non-matching folder and set on a
                            // match, so after the inner loop it tells whether this video's parent
                            // was found.
                            AppGlobals.folderFound = false;
                        }
                        if (!AppGlobals.folderFound) {
                            folderItems.add(new FolderItem(file.getParent(), 1));
                        }
                        continue;
                    }
                    // The first path lands here, because the folder list is still empty.
                    folderItems.add(new FolderItem(new File(videoPaths.get(i)).getParent(), 1));
                }
            }
            // folderList, folders and the adapter's list all refer to one list.
            folderList = folderItems;
            // The adapter is created on the background thread but is attached to the RecyclerView
            // only in onPostExecute, on the main thread.
            adapter = new FolderAdapter(FolderListFragment.this, folderList);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            setupRecyclerView();
        }
    }

    public void setupRecyclerView() {
        layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_f_folder, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.proogress_bar);

        // Fresh lists on each view creation make the task recount from zero rather than add to the
        // old counts.
        folders = new ArrayList<>();
        folderPaths = new ArrayList<>();
        new LoadFoldersTask().execute();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
