/*
 * Gives fragments a subscription to a BaseMusicActivity's listener list for the life of their
 * view, with empty music-event handlers. onAttach keeps the activity as host, and onViewCreated
 * adds the fragment to host.listeners. onDestroyView removes it and onDetach clears the host.
 * Because of that lifecycle order, the host is set whenever the view exists.
 */
package app.ui.sheet;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.player.base.BaseMusicActivity;
import app.player.helper.MusicStateListener;

public class SheetFragment extends Fragment
        implements MusicStateListener {

    public BaseMusicActivity host;

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Removing here pairs with the add in onViewCreated, so each view lifetime subscribes
        // once.
        host
                .listeners
                .remove(this);
    }

    @Override
    public void onViewCreated(
            View view,
            @Nullable Bundle savedInstanceState
    ) {

        super.onViewCreated(view, savedInstanceState);

        this.host
                .listeners
                .add(this);
    }

    /**
     * Empty handlers; a subclass overrides only the events it needs.
     */
    @Override
    public void onSongsLoaded() {}

    @Override
    public void onSongSelected() {}

    @Override
    public void onSongRemoved() {}

    @Override
    public void onPlaybackChanged() {}

    @Override
    public void onQueueChanged() {}

    @Override
    public void onRingtoneSet() {}

    @Override
    public void onAlarmSet() {}

    @Override
    public void onNotificationSet() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {

            // If the context is not a BaseMusicActivity, the cast throws and host is left
            // unassigned.
            host = (BaseMusicActivity)context;

        } catch (ClassCastException e) {
            return;
        }
    }

    @Override
    public void onDetach() {

        super.onDetach();

        host = null;
    }
}
