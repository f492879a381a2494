package app.model.users;

import com.google.gson.annotations.SerializedName;

/**
 * A user with stories, as Instagram's story tray names it.
 */
public class UserItem {
    public String pk;
    public String username;
    @SerializedName("profile_pic_url")
    public String profilePicUrl;
}
