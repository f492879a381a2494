/*
 * Receives one call per playback or library event, such as play state, shuffle, repeat, queue or
 * metadata changes. The calls carry no arguments, so an implementer learns only which event
 * happened.
 */
package app.player.helper;

/**
 * Playback events relayed by BaseMusicActivity from MusicService's broadcasts. Every method is
 * optional.
 */
public interface MusicStateListener {
    default void onConnected() {}

    default void onDisconnected() {}

    default void onPlayStateChanged() {}

    default void onShuffleModeChanged() {}

    default void onRepeatModeChanged() {}

    default void onMetaChanged() {}

    default void onQueueChanged() {}

    default void onMediaStoreChanged() {}

    default void onSongsLoaded() {}

    default void onSongSelected() {}

    default void onSongRemoved() {}

    default void onPlaybackChanged() {}

    default void onRingtoneSet() {}

    default void onAlarmSet() {}

    default void onNotificationSet() {}
}
