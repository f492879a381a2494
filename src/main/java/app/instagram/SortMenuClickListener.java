/*
 * Opens a popup sort menu, anchored to the clicked view and inflated from the main menu resource.
 * Before it is shown, the item matching the fragment's sortOrder is checked: 0 and 1 are name
 * ascending and descending, 2 and 3 date, 4 and 5 size. Any other value leaves nothing checked.
 * Item selection goes to a new instance of the fragment's inner SortMenuListener.
 */
package app.instagram;

import android.view.View;
import android.widget.PopupMenu;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.fragment.MainVideoFragment;

public class SortMenuClickListener implements View.OnClickListener {
    private final MainVideoFragment fragment;

    public SortMenuClickListener(MainVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(fragment.getActivity(), v);
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());

        // Check the currently selected sort order
        if (fragment.sortOrder == 0) {
            popup.getMenu().findItem(R.id.sort_name_asc).setChecked(true);
        } else if (fragment.sortOrder == 1) {
            popup.getMenu().findItem(R.id.sort_name_dsc).setChecked(true);
        } else if (fragment.sortOrder == 2) {
            popup.getMenu().findItem(R.id.sort_date_asc).setChecked(true);
        } else if (fragment.sortOrder == 3) {
            popup.getMenu().findItem(R.id.sort_date_dsc).setChecked(true);
        } else if (fragment.sortOrder == 4) {
            popup.getMenu().findItem(R.id.sort_size_asc).setChecked(true);
        } else if (fragment.sortOrder == 5) {
            popup.getMenu().findItem(R.id.sort_size_dsc).setChecked(true);
        }

        // Handle menu item clicks
        popup.setOnMenuItemClickListener(fragment.new SortMenuListener());
        // The checked state is set before show(), so the popup opens with the current order
        // already marked.
        popup.show();
    }
}
