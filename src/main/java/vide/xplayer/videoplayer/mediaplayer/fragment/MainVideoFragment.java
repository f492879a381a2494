/*
 * Builds a two-tab screen, with videos on tab 0 and folders on tab 1, in a ViewPager under a
 * toolbar of menu, search, close, gift and grid buttons. Each button's click handling lives in an
 * outside listener class that is given this fragment. A sort choice flows from SortMenuListener
 * into applySortOrder, which saves the index, keeps it in sortOrder and re-sorts whichever list is
 * on screen. TabPagerAdapter holds the pages and swaps in the fragments the pager really shows, so
 * applySortOrder reaches live adapters. onCreateView must run before applySortOrder, because it
 * sets sortPrefs, viewPager and pagerAdapter.
 */
package vide.xplayer.videoplayer.mediaplayer.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.folder.ui.FolderAdapter;
import app.folder.ui.FolderSortComparator;
import app.folder.ui.VideoAdapter;
import app.instagram.CloseSearchClickListener;
import app.instagram.FolderContentFragment;
import app.instagram.FolderListFragment;
import app.instagram.GiftClickListener;
import app.instagram.LayoutToggleClickListener;
import app.instagram.OpenSearchClickListener;
import app.instagram.SearchTextWatcher;
import app.instagram.SortMenuClickListener;
import app.instagram.VideoListFragment;
import app.util.UserPrefs;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.SquareFrameLayout;

public class MainVideoFragment extends Fragment {
    public TabPagerAdapter pagerAdapter;

    public EditText searchField;

    public ImageView menuButton;

    public ImageView searchButton;

    public ImageView closeButton;

    public SquareFrameLayout giftLayout;

    public ImageView giftButton;

    public SquareFrameLayout menuLayout;

    public UserPrefs sortPrefs;

    public SquareFrameLayout searchFrame;

    public ImageView gridButton;
    public TabLayout tabLayout;
    public TextView titleText;

    public RelativeLayout searchLayout;

    public ViewPager viewPager;
    public TextView folderNameText;

    /**
     * Holds the last index passed to applySortOrder; the starting value 2 is the index
     * SortMenuListener uses for sort_date_asc. Nothing shown here loads it back from the stored
     * "Short_list" value.
     */
    public int sortOrder = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_video_, container, false);
        viewPager = root.findViewById(R.id.viewpager);
        menuButton = root.findViewById(R.id.img_ic_menu2);
        giftButton = root.findViewById(R.id.img_gift);
        searchButton = root.findViewById(R.id.img_ic_search);
        titleText = root.findViewById(R.id.tv_title);
        searchField = root.findViewById(R.id.et_search);
        giftLayout = root.findViewById(R.id.layout_gift);
        searchFrame = root.findViewById(R.id.layout_search);
        menuLayout = root.findViewById(R.id.layout_menu2);
        searchLayout = root.findViewById(R.id.search_layout);
        closeButton = root.findViewById(R.id.img_close);
        gridButton = root.findViewById(R.id.img_list_grid);
        tabLayout = root.findViewById(R.id.tabs);
        folderNameText = root.findViewById(R.id.txt_folder_name);
        gridButton.setOnClickListener(new LayoutToggleClickListener(this));
        // mutate() gives this EditText its own copy of the background drawable, so the colour
        // filter does not spread to other views that share the same drawable state.
        searchField.getBackground().mutate().setColorFilter(getResources().getColor(R.color.shimmer_item_color), PorterDuff.Mode.SRC_ATOP);
        // applySortOrder writes through this object's editor, so it depends on this line having
        // run.
        this.sortPrefs = new UserPrefs(getActivity());
        menuButton.setOnClickListener(new SortMenuClickListener(this));
        // Tab order is fixed: index 0 must be VideoListFragment and index 1 FolderListFragment,
        // because applySortOrder casts getFragment(0) and getFragment(1) to those types.
        this.pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pagerAdapter.fragments.add(new VideoListFragment());
        pagerAdapter.titles.add("Video");
        pagerAdapter.fragments.add(new FolderListFragment());
        pagerAdapter.titles.add("Folder");
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager labels the tabs from getPageTitle, so both titles must already be in
        // the list before this call.
        tabLayout.setupWithViewPager(viewPager);
        searchButton.setOnClickListener(new OpenSearchClickListener(this));
        closeButton.setOnClickListener(new CloseSearchClickListener(this));
        giftButton.setOnClickListener(new GiftClickListener(this));
        searchField.addTextChangedListener(new SearchTextWatcher(this));
        return root;
    }

    // Stores the chosen sort order and re-sorts the list that is currently shown.
    public void applySortOrder(int index) {
        // The index is committed before any sorting. The folder branch below does not use index
        // directly; it reads a "Short_list" value from folderAdapter.fileStore.prefs, with 3 as
        // the default.
        this.sortPrefs.editor.putInt("Short_list", index).commit();
        this.sortOrder = index;
        VideoAdapter adapter;
        // Pager visible: tab 0 falls through to sortItems at the end, tab 1 sorts the folders here
        // and returns, and any other tab does nothing. Pager hidden: see the branch below.
        if (viewPager.getVisibility() == View.VISIBLE) {
            if (viewPager.getCurrentItem() != 0) {
                if (viewPager.getCurrentItem() == 1) {
                    FolderAdapter folderAdapter = ((FolderListFragment) pagerAdapter.getFragment(1)).adapter;
                    // For example, if the key is absent, sortMode is 3 and FolderSortComparator
                    // sorts with mode 3 whatever index was passed in.
                    int sortMode = folderAdapter.fileStore.prefs.getInt("Short_list", 3);
                    Collections.sort(folderAdapter.folders, new FolderSortComparator(folderAdapter, sortMode));
                    // The list was sorted in place, so the adapter must be told that its whole
                    // data set changed before the rows redraw.
                    folderAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            adapter = ((VideoListFragment) pagerAdapter.getFragment(0)).adapter;
        } else if (viewPager.getCurrentItem() != 1 || !(getActivity().getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof FolderContentFragment)) {
            return;
        } else {
            adapter = ((FolderListFragment) pagerAdapter.getFragment(1)).detailFragment.adapter;
        }
        // Reached only from the video tab or from an open folder's content; in both cases the
        // chosen VideoAdapter re-sorts itself.
        adapter.sortItems();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * fragments and titles are parallel lists. getCount() counts fragments while getPageTitle() indexes
     * titles, so a fragment added without a matching title makes getPageTitle() throw IndexOutOfBoundsException.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles;

        @Override
        public CharSequence getPageTitle(int index) {
            return this.titles.get(index);
        }

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            this.titles = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int index) {
            return this.fragments.get(index);
        }

        // Once the activity is re-created (e.g. rotated) the pager shows the pages the fragment
        // manager restored, not the new ones added in onCreateView: keep those, so getFragment
        // returns the page on screen.
        @Override
        public Object instantiateItem(ViewGroup container, int index) {
            Fragment fragment = (Fragment) super.instantiateItem(container, index);
            // set() only replaces an existing position, so the page must have been added to
            // fragments before the pager asks for it; otherwise set() throws
            // IndexOutOfBoundsException.
            this.fragments.set(index, fragment);
            return fragment;
        }

        /**
         * Same lookup as getItem(). An index outside 0..size-1 throws.
         */
        public Fragment getFragment(int index) {
            return this.fragments.get(index);
        }
    }

    /**
     * Maps the six sort menu items to the indices that applySortOrder stores: name ascending is 0,
     * name descending 1, date ascending 2, date descending 3, size ascending 4 and size descending
     * 5.
     */
    public class SortMenuListener implements PopupMenu.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.sort_date_asc:
                    applySortOrder(2);
                    break;
                case R.id.sort_date_dsc:
                    applySortOrder(3);
                    break;
                case R.id.sort_name_asc:
                    applySortOrder(0);
                    break;
                case R.id.sort_name_dsc:
                    applySortOrder(1);
                    break;
                case R.id.sort_size_asc:
                    applySortOrder(4);
                    break;
                case R.id.sort_size_dsc:
                    applySortOrder(5);
                    break;
                default:
                    // An unknown item id returns before setChecked, so that item is not marked
                    // checked and no sort runs.
                    return false;
            }
            // Marks the chosen item as checked. The method returns false on this path as well as
            // on the unknown-id path.
            item.setChecked(true);
            return false;
        }
    }
}
