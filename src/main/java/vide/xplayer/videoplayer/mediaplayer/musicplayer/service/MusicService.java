package vide.xplayer.videoplayer.mediaplayer.musicplayer.service;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.player.model.Song;

/**
 * Plays the queue with a MediaPlayer. Each change is sent to the app as one of the
 * com.example.gramophone.* broadcasts that BaseMusicActivity relays.
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener {
    public static final String PLAY_STATE_CHANGED = "com.example.gramophone.playstatechanged";
    public static final String SHUFFLE_MODE_CHANGED = "com.example.gramophone.shufflemodechanged";
    public static final String META_CHANGED = "com.example.gramophone.metachanged";
    public static final String QUEUE_CHANGED = "com.example.gramophone.queuechanged";
    public static final String MEDIA_STORE_CHANGED = "com.example.gramophone.mediastorechanged";

    public class LocalBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    public final IBinder binder = new LocalBinder();
    /** The queue in play order, and the same songs in the order they were given. */
    public final List<Song> playingQueue = new ArrayList<>();
    public final List<Song> originalPlayingQueue = new ArrayList<>();
    /** Index of the current song in playingQueue; -1 when there is none. */
    public int position = -1;
    /** 0 = in order, 1 = shuffled. */
    public int shuffleMode;
    public MediaPlayer player;
    public boolean prepared;
    public ContentObserver mediaStoreObserver;

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        mediaStoreObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                notifyChange(MEDIA_STORE_CHANGED);
            }
        };
        getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaStoreObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(mediaStoreObserver);
        player.release();
        super.onDestroy();
    }

    public Song getCurrentSong() {
        return position >= 0 && position < playingQueue.size() ? playingQueue.get(position) : Song.EMPTY_SONG;
    }

    public void openQueue(List<Song> queue, int startPosition, boolean startPlaying) {
        originalPlayingQueue.clear();
        originalPlayingQueue.addAll(queue);
        playingQueue.clear();
        playingQueue.addAll(queue);
        if (shuffleMode == 1 && startPosition >= 0 && startPosition < queue.size()) {
            // the chosen song plays first, the rest follow in random order
            Song first = playingQueue.remove(startPosition);
            Collections.shuffle(playingQueue);
            playingQueue.add(0, first);
            startPosition = 0;
        }
        notifyChange(QUEUE_CHANGED);
        if (startPlaying) {
            playSongAt(startPosition);
        } else {
            setPosition(startPosition);
        }
    }

    /**
     * Loads the song at the position into the player without starting it; -1 (or any index
     * outside the queue) stops and leaves no current song.
     */
    public void setPosition(int newPosition) {
        player.reset();
        prepared = false;
        position = newPosition >= 0 && newPosition < playingQueue.size() ? newPosition : -1;
        if (position >= 0) {
            try {
                player.setDataSource(getCurrentSong().data);
                player.prepare();
                prepared = true;
            } catch (Exception e) {
                // an unreadable file stays current but does not play
            }
        }
        notifyChange(META_CHANGED);
        notifyChange(PLAY_STATE_CHANGED);
    }

    public void playSongAt(int newPosition) {
        setPosition(newPosition);
        play();
    }

    public void play() {
        if (prepared && !player.isPlaying()) {
            player.start();
            notifyChange(PLAY_STATE_CHANGED);
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            notifyChange(PLAY_STATE_CHANGED);
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    /** Goes to the next song, from the last one back to the first. */
    public void playNextSong(boolean force) {
        if (!playingQueue.isEmpty()) {
            playSongAt((position + 1) % playingQueue.size());
        }
    }

    /** Goes to the previous song, from the first one to the last. */
    public void playPreviousSong(boolean force) {
        if (!playingQueue.isEmpty()) {
            playSongAt(position > 0 ? position - 1 : playingQueue.size() - 1);
        }
    }

    public void seek(int millis) {
        if (prepared) {
            player.seekTo(millis);
        }
    }

    public int getSongProgressMillis() {
        return prepared ? player.getCurrentPosition() : -1;
    }

    public int getSongDurationMillis() {
        return prepared ? player.getDuration() : -1;
    }

    /** 1 shuffles the queue behind the current song; 0 puts the given order back. */
    public void setShuffleMode(int mode) {
        if (mode == shuffleMode) {
            return;
        }
        shuffleMode = mode;
        Song current = getCurrentSong();
        playingQueue.clear();
        playingQueue.addAll(originalPlayingQueue);
        if (mode == 1) {
            playingQueue.remove(current);
            Collections.shuffle(playingQueue);
            if (current != Song.EMPTY_SONG) {
                playingQueue.add(0, current);
            }
        }
        position = playingQueue.indexOf(current);
        notifyChange(SHUFFLE_MODE_CHANGED);
        notifyChange(QUEUE_CHANGED);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (position + 1 < playingQueue.size()) {
            playNextSong(false);
        } else {
            notifyChange(PLAY_STATE_CHANGED);
        }
    }

    /** Handles a change inside the service, then tells the app. */
    public void notifyChange(String what) {
        forwardChange(what);
        broadcastChange(what);
    }

    /** Sends the change to the app's own receivers only. */
    public void broadcastChange(String what) {
        sendBroadcast(new Intent(what).setPackage(getPackageName()));
    }

    /** A queue emptied from outside stops the player. */
    public void forwardChange(String what) {
        if (QUEUE_CHANGED.equals(what) && playingQueue.isEmpty() && position != -1) {
            setPosition(-1);
        }
    }
}
