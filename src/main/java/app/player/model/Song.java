package app.player.model;

/**
 * A song row of MediaStore. {@link #EMPTY_SONG} (id -1, empty data) stands for "nothing queued".
 */
public class Song {
    public static final Song EMPTY_SONG = new Song(-1, "", -1, -1, -1, "", -1, -1, "", -1, "");

    public final long id;
    public final String title;
    public final int trackNumber;
    public final int year;
    public final long duration;
    /** The file path (MediaStore's _data); {@link #path} holds the same value. */
    public final String data;
    public final String path;
    public final long dateModified;
    public final long albumId;
    public final String albumName;
    public final long artistId;
    public final String artistName;
    /** The second line of a song row. */
    public final String subtitle;

    public Song(long id, String title, int trackNumber, int year, long duration, String data, long dateModified,
                long albumId, String albumName, long artistId, String artistName) {
        this.id = id;
        this.title = title;
        this.trackNumber = trackNumber;
        this.year = year;
        this.duration = duration;
        this.data = data;
        this.path = data;
        this.dateModified = dateModified;
        this.albumId = albumId;
        this.albumName = albumName;
        this.artistId = artistId;
        this.artistName = artistName;
        this.subtitle = artistName;
    }
}
