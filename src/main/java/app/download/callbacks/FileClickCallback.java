package app.download.callbacks;

import java.io.File;

/**
 * Told when a file row is tapped, with its position and its file.
 */
public interface FileClickCallback {
  void onFileClick(int position, File file);
}
