package app.download.callbacks;

import app.model.users.UserItem;

/**
 * Told when a user of the stories strip (UserListAdapter) is tapped.
 */
public interface UserClickListener {
    void onUserClick(UserItem user);
}
