package app.download.callbacks;

import app.model.users.UserItem;

/**
 * Told when a user of the stories strip (UserListAdapter) is tapped.
 */
public interface DownloadStateMarker {
    void onUserClick(UserItem user);
}
