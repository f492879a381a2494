package app.download.callbacks;

import java.io.File;

/**
 * Receives a finished download's id and its file.
 */
public interface FileDownloadCallback {
  void onDownloaded(int id, File file);
}
