package app.player.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of one album, while an artist's songs are grouped.
 */
public class AlbumGroup {
    public final List<Song> songs = new ArrayList<>();
}
