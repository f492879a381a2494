/*
 * Handles a tap on a favorites row: shows the activity's mini player if present, refreshes
 * MusicActivity's song list when that activity and its adapter exist, opens the whole favorites
 * list as the play queue at the tapped position, then rebinds the favorites rows so their
 * highlight follows the current song.
 */
package app.player.adapter;

import android.view.View;

import app.player.helper.MusicController;
import vide.xplayer.videoplayer.mediaplayer.musicplayer.activity.MusicActivity;

public class FavoriteClickListener implements View.OnClickListener {
    public final FavoriteAdapter adapter;
    public final int position;

    public FavoriteClickListener(FavoriteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.activity.miniPlayerLayout != null) {
            adapter.activity.miniPlayerLayout.setVisibility(View.VISIBLE);
        }
        if (MusicActivity.instance!=null){
            if (MusicActivity.instance.adapter!=null) {
                MusicActivity.instance.adapter.notifyDataSetChanged();
            }
        }
        MusicController.openQueue(adapter.items, position, true);
        adapter.notifyDataSetChanged();
    }
}
