package app.instagram;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.fragment.MainVideoFragment;

/**
 * Grid/list toggle for whichever list is on screen: the video tab, the folder tab, or an open
 * folder's contents.
 */
public class LayoutToggleClickListener implements View.OnClickListener {
    private final MainVideoFragment fragment;

    public LayoutToggleClickListener(MainVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The options menu is invalidated on every click, before any early return, so it is
        // rebuilt even when nothing below toggles.
        fragment.getActivity().supportInvalidateOptionsMenu();

        RecyclerView recyclerView;

        // Determine if we are toggling video list or folder list
        if (fragment.viewPager.getVisibility() == View.VISIBLE) {
            // Page 0 is cast to VideoListFragment and page 1 to FolderListFragment, so the pager
            // adapter must keep that order or these casts throw.
            if (fragment.viewPager.getCurrentItem() == 0) { // Video tab
                VideoListFragment videoFragment =
                        (VideoListFragment) fragment.pagerAdapter.getFragment(0);

                // Toggle view type
                videoFragment.viewType = (videoFragment.viewType == 0) ? 1 : 0;
                videoFragment.setViewType(videoFragment.viewType);
                recyclerView = videoFragment.recyclerView;

            } else if (fragment.viewPager.getCurrentItem() == 1) { // Folder tab
                FolderListFragment folderFragment =
                        (FolderListFragment) fragment.pagerAdapter.getFragment(1);

                // viewType acts as a two-state flag: 0 gives a one-column linear list with the grid
                // icon, and 1 gives a two-column grid with the list icon.
                folderFragment.viewType = (folderFragment.viewType == 0) ? 1 : 0;

                // Update folder toggle button icon in parent
                if (folderFragment.viewType == 0) {
                    if (folderFragment.getParentFragment() instanceof MainVideoFragment) {
                        ((MainVideoFragment) folderFragment.getParentFragment())
                                .gridButton.setImageResource(R.drawable.grid);
                    }
                } else {
                    if (folderFragment.getParentFragment() instanceof MainVideoFragment) {
                        ((MainVideoFragment) folderFragment.getParentFragment())
                                .gridButton.setImageResource(R.drawable.list);
                    }
                }

                // Set layout manager for the folder list (1 column or 2 columns)
                folderFragment.recyclerView.setLayoutManager(
                        folderFragment.viewType == 0
                                ? new LinearLayoutManager(folderFragment.getActivity())
                                : new GridLayoutManager(folderFragment.getActivity(), 2)
                );

                // Set the folder adapter again
                folderFragment.recyclerView.setAdapter(folderFragment.adapter);
                // The folder tab sets its own layout manager and adapter, so it returns before the
                // shared refresh at the end.
                return;
            } else {
                // Other pages: no action
                return;
            }

        } else {
            // ViewPager is hidden, assume folder content fragment is shown
            if (fragment.viewPager.getCurrentItem() == 1 &&
                    fragment.getActivity().getSupportFragmentManager()
                            .findFragmentById(R.id.MainContainer) instanceof FolderContentFragment) {

                // Get the folder list fragment
                FolderListFragment folderFragment =
                        (FolderListFragment) fragment.pagerAdapter.getFragment(1);

                // Toggle view style of folder content fragment (grid/list)
                folderFragment.detailFragment.viewType =
                        (folderFragment.detailFragment.viewType == 0) ? 1 : 0;
                folderFragment.detailFragment.setViewType(
                        folderFragment.detailFragment.viewType
                );

                // Get the recyclerView from folder detail fragment
                recyclerView = folderFragment.detailFragment.recyclerView;

            } else {
                // Currently not in folder content view
                return;
            }
        }

        // Refresh the list
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
