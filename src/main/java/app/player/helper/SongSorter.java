package app.player.helper;

import java.util.Comparator;

import app.player.model.Song;

public class SongSorter {
    /** Orders the songs of an album by track number. */
    public static final Comparator<Song> SONG_COMPARATOR = new Comparator<Song>() {
        @Override
        public int compare(Song a, Song b) {
            return Integer.compare(a.trackNumber, b.trackNumber);
        }
    };
}
