package common.playback;

/**
 * Hands the floating player's video and position back to PlayerActivity.
 */
public class PlaybackState {
    public static String videoPath;
    public static int playbackPosition;
}
