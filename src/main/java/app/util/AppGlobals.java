package app.util;

/**
 * Flags shared between screens.
 */
public class AppGlobals {
    /** Set while grouping videos by folder: true when the video's folder is already listed. */
    public static boolean folderFound;
}
