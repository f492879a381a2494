package app.download.callbacks;

/**
 * Declares no methods; implementing types are recognized only by this type.
 */
public interface DownloadStateMarker {
}
