package app.url.state;

/**
 * Holds the current URL.
 */
public final class UrlHolder {
    public static String currentUrl = "";
}
