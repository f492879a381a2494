/*
 * Binds each UserItem to a row showing its username and a profile picture loaded by Glide from
 * profilePicUrl, and passes that user to the UserClickListener when the row's layout is tapped.
 * The list is held by reference, and a null list counts as zero rows.
 */
package app.folder.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Objects;

import app.download.callbacks.UserClickListener;
import app.model.users.UserItem;

import vide.xplayer.videoplayer.mediaplayer.R;

/**
 * Adapter for UserItem rows inflated from item_user_list; a tap on a row tells the
 * UserClickListener listener.
 */
public class UserListAdapter extends RecyclerView.Adapter  {

    public Context context;
    public ArrayList<UserItem> users;
    public UserClickListener listener;

    public UserListAdapter(Context context, ArrayList<UserItem> users, UserClickListener userClickListener) {
        this.context = context;
        this.users = users;
        this.listener = userClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows instead of a NullPointerException.
        if (this.users == null) {
            return 0;
        }
        return this.users.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent without attaching, so the row keeps its layout_ attributes
        // and RecyclerView adds it itself.
        return new UserViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder userViewHolder = (UserViewHolder) holder;
        // A null element throws NullPointerException here, at bind time.
        UserItem user = Objects.requireNonNull(this.users.get(position));
        userViewHolder.nameText.setText(user.username);
        Glide.with(this.context).load(user.profilePicUrl).into(userViewHolder.storyIcon);
        // The lambda captures the bound user object, not the position, so a tap reports the user
        // this row showed even if the list shifts afterwards.
        userViewHolder.storyLayout.setOnClickListener(v -> this.listener.onUserClick(user));
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ShapeableImageView storyIcon;
        public LinearLayout storyLayout;

        public UserViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.real_name);
            this.storyIcon = view.findViewById(R.id.story_icon);
            this.storyLayout = view.findViewById(R.id.RLStoryLayout);
        }
    }
}
