package app.download.callbacks;

import app.model.VideoItem;

/**
 * Told when a video row is tapped (with its position) or when a video's file is deleted (with its
 * path).
 */
public interface VideoListCallback {
  void onVideoDeleted(String path);
  void onVideoClick(int position, VideoItem video);
}
