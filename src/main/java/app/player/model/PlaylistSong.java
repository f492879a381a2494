package app.player.model;

/**
 * A song read from a MediaStore playlist, with the playlist and its row id in it.
 */
public class PlaylistSong extends Song {
    public final long playlistId;
    public final long idInPlaylist;

    public PlaylistSong(long id, String title, int trackNumber, int year, long duration, String data, int dateModified,
                        long albumId, String albumName, long artistId, String artistName, long playlistId, long idInPlaylist) {
        super(id, title, trackNumber, year, duration, data, dateModified, albumId, albumName, artistId, artistName);
        this.playlistId = playlistId;
        this.idInPlaylist = idInPlaylist;
    }
}
