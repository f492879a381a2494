/*
 * Starts and binds MusicService for its subclasses and relays playback broadcasts to registered
 * MusicStateListener objects. onCreate binds through a ContextWrapper and records the connection
 * in MusicController.connections; once the service connects, onConnected registers a
 * PlaybackReceiver for six actions and notifies listeners. The receiver turns each action into the
 * matching callback on this activity, and each callback fans out to the listeners list in order,
 * skipping null entries. onDisconnected and onDestroy unregister the receiver, and onDestroy also
 * unbinds.
 */
package app.player.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

import app.player.helper.MusicController;
import app.player.helper.MusicStateListener;

import vide.xplayer.videoplayer.mediaplayer.musicplayer.service.MusicService;

public abstract class BaseMusicActivity extends AppCompatActivity
        implements MusicStateListener {
    /**
     * Maps each broadcast action to the same-named callback on the activity; actions outside the
     * six cases are ignored.
     */
    public static final class PlaybackReceiver extends BroadcastReceiver {

        /**
         * Weak so a registered receiver does not keep a finished activity from being collected;
         * once the reference is cleared, broadcasts are dropped.
         */
        public final WeakReference<BaseMusicActivity> activityRef;

        public PlaybackReceiver(BaseMusicActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BaseMusicActivity activity = activityRef.get();
            if (activity != null) {
                switch (action) {
                    case MusicService.PLAY_STATE_CHANGED:
                        activity.onPlayStateChanged();
                        break;
                    case MusicService.SHUFFLE_MODE_CHANGED:
                        activity.onShuffleModeChanged();
                        break;
                    case "com.example.gramophone.repeatmodechanged":
                        activity.onRepeatModeChanged();
                        break;
                    case MusicService.META_CHANGED:
                        activity.onMetaChanged();
                        break;
                    case MusicService.QUEUE_CHANGED:
                        activity.onQueueChanged();
                        break;
                    case MusicService.MEDIA_STORE_CHANGED:
                        activity.onMediaStoreChanged();
                        break;
                }
            }
        }
    }

    /**
     * Subscribers for every callback below; this class only reads the list, and null entries are
     * skipped.
     */
    public final List<MusicStateListener> listeners = new ArrayList<>();
    /**
     * Recreated on each connect while unregistered; receiverRegistered tracks whether it is
     * registered, so unregisterReceiver runs only on a registered receiver.
     */
    public PlaybackReceiver receiver;
    public boolean receiverRegistered;
    /** The context this activity bound the service through, released in onDestroy. */
    public ContextWrapper serviceContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

                BaseMusicActivity.this.onConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                BaseMusicActivity.this.onDisconnected();
            }
        };
        MusicService service = MusicController.service;
        // Uses the parent activity when this one is embedded, so the binding is made through the
        // outer activity.
        Activity activity = this.getParent() == null ? this : this.getParent();
        try {
            ContextWrapper context = new ContextWrapper(activity);
            // Starting before binding makes it a started service, so it keeps running after
            // onDestroy unbinds until it stops itself or is stopped.
            context.startService(new Intent(context, MusicService.class));
            // This wrapper, not serviceConnection itself, is what gets bound, so it is the object
            // onDestroy must pass to unbindService.
            MusicController.MusicServiceConnection binder = new MusicController.MusicServiceConnection(serviceConnection);
            // Only a bind that succeeds is recorded in MusicController.connections, and unbound in
            // onDestroy.
            if (context.bindService((new Intent()).setClass(context, MusicService.class), binder, Context.BIND_AUTO_CREATE)) {
                MusicController.connections.put(context, binder);
                serviceContext = context;
            }
        } catch (Exception e) {
            // failures while starting or binding the service are ignored
        }
    }

    /**
     * Each forwarding method iterates listeners in order; a listener must not add or remove
     * entries during its callback, since ArrayList iteration fails on concurrent modification.
     */
    @Override
    public void onRepeatModeChanged() {
        for (MusicStateListener listener : listeners) {
            if (listener != null) {
                listener.onRepeatModeChanged();
            }
        }
    }

    @Override
    public void onDisconnected() {
        // Unregisters first so no broadcasts arrive while disconnected; onConnected registers a
        // new receiver on reconnect.
        if (receiverRegistered) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        for (MusicStateListener listener : listeners) {
            if (listener != null) {
                listener.onDisconnected();
            }
        }
    }

    @Override
    public void onMetaChanged() {
        for (MusicStateListener listener : listeners) {
            if (listener != null) {
                listener.onMetaChanged();
            }
        }
    }

    @Override
    public void onShuffleModeChanged() {
        for (MusicStateListener listener : listeners) {
            if (listener != null) {
                listener.onShuffleModeChanged();
            }
        }
    }

    @Override
    public void onPlayStateChanged() {
        for (MusicStateListener listener : listeners) {
            if (listener != null) {
                listener.onPlayStateChanged();
            }
        }
    }

    @Override
    public void onQueueChanged() {
        for (MusicStateListener listener : listeners) {
            if (listener != null) {
                listener.onQueueChanged();
            }
        }
    }

    @Override
    public void onMediaStoreChanged() {
        for (MusicStateListener listener : listeners) {
            if (listener != null) {
                listener.onMediaStoreChanged();
            }
        }
    }

    @Override
    public void onConnected() {
        // The flag prevents a second registration when the service reconnects while the receiver
        // is still registered.
        if (!receiverRegistered) {
            receiver = new PlaybackReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(MusicService.PLAY_STATE_CHANGED);
            filter.addAction(MusicService.SHUFFLE_MODE_CHANGED);
            filter.addAction("com.example.gramophone.repeatmodechanged");
            filter.addAction(MusicService.META_CHANGED);
            filter.addAction(MusicService.QUEUE_CHANGED);
            filter.addAction(MusicService.MEDIA_STORE_CHANGED);
            // Registered only after the connection exists, so listeners get state broadcasts only
            // while the service is bound.
            registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
        for (MusicStateListener listener : listeners) {
            if (listener != null) {
                listener.onConnected();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (receiverRegistered) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        if (serviceContext != null) {
            // Removes the connection from the shared map and unbinds with that same object;
            // serviceContext stays null when binding failed or threw, which skips this step.
            serviceContext.unbindService(MusicController.connections.remove(serviceContext));
            serviceContext = null;
        }
        super.onDestroy();
    }
}
