/*
 * On a tap in MusicActivity's list, reveals the mini player if it exists, opens the adapter's
 * whole list as the queue at the stored position and rebinds all rows.
 */
package app.player.adapter;

import android.view.View;

import app.player.helper.MusicController;

public class SongClickListener implements View.OnClickListener {
    public final SongAdapter adapter;
    public final int position;

    public SongClickListener(SongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.activity.miniPlayerContainer != null) {
            adapter.activity.miniPlayerContainer.setVisibility(View.VISIBLE);
        }
        MusicController.openQueue(adapter.items, position, true);
        adapter.notifyDataSetChanged();
    }
}
