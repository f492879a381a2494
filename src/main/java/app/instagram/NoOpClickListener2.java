/*
 * Click handler that performs no action; attaching it makes a view clickable while a click changes
 * nothing.
 */
package app.instagram;

import android.view.View;

import vide.xplayer.videoplayer.mediaplayer.fragment.MainVideoFragment;

public class NoOpClickListener2 implements View.OnClickListener {
    public NoOpClickListener2(MainVideoFragment fragment) {
        // no-op constructor
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
