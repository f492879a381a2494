package app.url.state;

/**
 * Holds the folder the Facebook downloads are saved into.
 */
public final class DownloadFolder {
    public static String path = "";
}
