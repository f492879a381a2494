package app.player.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import app.player.model.Song;

import vide.xplayer.videoplayer.mediaplayer.musicplayer.service.MusicService;

/**
 * Static access to the bound MusicService. Every call is safe while the service is not bound.
 */
public class MusicController {
    /** The bound service, null until a MusicServiceConnection connects. */
    public static MusicService service;
    public static final Map<Context, MusicServiceConnection> connections = new WeakHashMap<>();

    /** The current song's id and path when {@link #getInstance()} was called. */
    public long songId;
    public String path;

    public static MusicController getInstance() {
        MusicController controller = new MusicController();
        Song song = getCurrentSong();
        controller.songId = song.id;
        controller.path = song.data;
        return controller;
    }

    /**
     * Keeps {@link #service} set while bound and passes the events on to the callback.
     */
    public static class MusicServiceConnection implements ServiceConnection {
        public final ServiceConnection callback;

        public MusicServiceConnection(ServiceConnection callback) {
            this.callback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((MusicService.LocalBinder) binder).getService();
            if (callback != null) {
                callback.onServiceConnected(name, binder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (callback != null) {
                callback.onServiceDisconnected(name);
            }
            service = null;
        }
    }

    /** Never null: {@link Song#EMPTY_SONG} when nothing is queued. */
    public static Song getCurrentSong() {
        return service != null ? service.getCurrentSong() : Song.EMPTY_SONG;
    }

    public static boolean isPlaying() {
        return service != null && service.isPlaying();
    }

    public static void playNextSong() {
        if (service != null) {
            service.playNextSong(true);
        }
    }

    public static int getSongProgressMillis() {
        return service != null ? service.getSongProgressMillis() : -1;
    }

    public static int getSongDurationMillis() {
        return service != null ? service.getSongDurationMillis() : -1;
    }

    public static void openQueue(List<Song> queue, int startPosition, boolean startPlaying) {
        if (service != null) {
            service.openQueue(queue, startPosition, startPlaying);
        }
    }

    /**
     * When the queue is the one already playing, only jumps to startPosition and returns true.
     */
    public static boolean tryToHandleOpenPlayingQueue(List<Song> queue, int startPosition, boolean startPlaying) {
        if (service == null || service.playingQueue.isEmpty() || !service.playingQueue.equals(queue)) {
            return false;
        }
        if (startPlaying) {
            service.playSongAt(startPosition);
        } else {
            service.setPosition(startPosition);
        }
        return true;
    }

    public static void setShuffleMode(int shuffleMode) {
        if (service != null) {
            service.setShuffleMode(shuffleMode);
        }
    }
}
