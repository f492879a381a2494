/*
 * Holds a fixed table of seven drawable resource ids and a shared index into it, starting at 4.
 */
package app.player;

import vide.xplayer.videoplayer.mediaplayer.R;

public class IconIds {

    public static int[] iconIds={
            R.drawable.weddingcamrecord,
            R.drawable.parttyrecord,
            R.drawable.livestream,
            R.drawable.camrecord,
            R.drawable.hdcamrecord,
            R.drawable.hdconcertrecord,
            R.drawable.birthday
    };
    public static int iconIndex=4;
}
