/*
 * Handles a tap on a recent row by refreshing lists and, only when the adapter holds a listener,
 * opening the recent list as the play queue at the tapped position.
 */
package app.player.adapter;

import android.view.View;

import app.player.helper.MusicController;
import vide.xplayer.videoplayer.mediaplayer.musicplayer.activity.MusicActivity;

public class RecentClickListener implements View.OnClickListener {
    public final RecentAdapter adapter;
    public final int position;

    public RecentClickListener(RecentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Playback starts only if the adapter was given a listener. The list refresh runs
        // either way.
        if (adapter.listener != null) {
            if (MusicActivity.instance != null) {
                if (MusicActivity.instance.adapter != null) {
                    MusicActivity.instance.adapter.notifyDataSetChanged();
                }
            }
            MusicController.openQueue(adapter.items, position, true);
        }
        // Runs last so every recent row rebinds against whichever song is current after the steps
        // above.
        adapter.notifyDataSetChanged();
    }
}
