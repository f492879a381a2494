package app.model.response;

import java.util.ArrayList;
import java.util.List;

import app.model.ApiResponse;
import app.model.users.UserItem;

/**
 * The logged-in user's story tray (api/v1/feed/reels_tray/): one entry per user with stories.
 */
public class FeedResponse extends ApiResponse {
    public List<Tray> tray;

    public static class Tray {
        public UserItem user;
    }

    public ArrayList<UserItem> getUsers() {
        ArrayList<UserItem> users = new ArrayList<>();
        if (tray != null) {
            for (Tray item : tray) {
                users.add(item.user);
            }
        }
        return users;
    }
}
