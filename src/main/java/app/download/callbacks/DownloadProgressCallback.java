package app.download.callbacks;

import app.model.VideoItem;

/**
 * Receives an error message, or a result tagged with its id.
 */
public interface DownloadProgressCallback {
  void onError(String error);
  void onResult(int id, VideoItem instagramMedia);
}
