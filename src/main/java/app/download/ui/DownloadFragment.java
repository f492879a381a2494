/*
 * Shows the downloads list using the adapter held by FacebookVideoActivity. When that adapter has
 * no rows, it shows the empty view and leaves the list without an adapter or layout manager;
 * otherwise it attaches both. The empty view is kept in a static field so DownloadAdapter can show
 * or hide it after removals.
 */
package app.download.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.facebook.view.FacebookVideoActivity;

public class DownloadFragment extends Fragment {

    public RecyclerView recyclerView;
    /**
     * Static and replaced on each view creation, so it points at the most recently inflated
     * layout.
     */
    public static RelativeLayout emptyView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_download, container, false);

        emptyView = view.findViewById(R.id.noDownload_constraintLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        recyclerView.setAdapter(null);

        // Any other host activity leaves both the list and the empty view untouched.
        if (getActivity() instanceof FacebookVideoActivity) {
            FacebookVideoActivity activity = (FacebookVideoActivity) getActivity();
            if(activity.adapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(activity.adapter);
            }
        }

        return view;
    }
}
