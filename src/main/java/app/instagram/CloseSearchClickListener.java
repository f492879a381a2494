/*
 * Leaves search mode in the host fragment. It shows the title, gift, search-icon frame and menu
 * again, hides the search bar and empties the field. It then re-runs the list filters with an
 * empty query so full lists return. It undoes each visibility change that OpenSearchClickListener
 * makes, so the two must keep touching the same set of views.
 */
package app.instagram;

import android.view.View;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.fragment.MainVideoFragment;

public class CloseSearchClickListener implements View.OnClickListener {
    /**
     * Host fragment whose views, pager and adapter this listener reads and changes on each click.
     */
    private final MainVideoFragment fragment;

    public CloseSearchClickListener(MainVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Restore UI visibility
        fragment.titleText.setVisibility(View.VISIBLE);
        fragment.giftLayout.setVisibility(View.VISIBLE);
        fragment.searchFrame.setVisibility(View.VISIBLE);
        fragment.menuLayout.setVisibility(View.VISIBLE);

        // Hide search bar and clear text
        fragment.searchLayout.setVisibility(View.GONE);
        // Once the field is emptied, the branch below resets both pager tabs, not only the current
        // one, because SearchTextWatcher filters just the tab on screen and the other tab may
        // still hold an earlier query.
        fragment.searchField.setText("");

        // Reset filters in the appropriate list
        if (fragment.viewPager.getVisibility() == View.VISIBLE) {
            // Filter video and folder fragments
            ((VideoListFragment) fragment.pagerAdapter.getFragment(0)).filterVideos("");
            ((FolderListFragment) fragment.pagerAdapter.getFragment(1)).filterFolders("");
        } else if (fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof FolderContentFragment) {
            // Filter folder content fragment
            ((FolderListFragment) fragment.pagerAdapter.getFragment(1)).detailFragment.filterVideos("");
        }
    }
}
