/*
 * Filters the host fragment's lists live as the search text changes. After each edit it lowercases
 * the field's text with the default locale and sends it to the list on screen. With the pager
 * visible, only the current tab is filtered: videos at 0, folders at 1. Otherwise a folder-content
 * fragment in the main container receives the query.
 */
package app.instagram;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Locale;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.fragment.MainVideoFragment;

public class SearchTextWatcher implements TextWatcher {
    private final MainVideoFragment fragment;

    public SearchTextWatcher(MainVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No action needed
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // No action needed
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Get the text and convert it to lowercase
        String query = fragment.searchField.getText().toString().toLowerCase(Locale.getDefault());

        // Update the filter depending on the visible fragment
        if (fragment.viewPager.getVisibility() == View.VISIBLE) {
            // Other page indexes get no filter call, and a hidden pager with some other fragment
            // in the container ignores the edit.
            if (fragment.viewPager.getCurrentItem() == 0) {
                ((VideoListFragment) fragment.pagerAdapter.getFragment(0)).filterVideos(query);
            } else if (fragment.viewPager.getCurrentItem() == 1) {
                ((FolderListFragment) fragment.pagerAdapter.getFragment(1)).filterFolders(query);
            }
        } else if (fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof FolderContentFragment) {
            ((FolderListFragment) fragment.pagerAdapter.getFragment(1)).detailFragment.filterVideos(query);
        }
    }
}
