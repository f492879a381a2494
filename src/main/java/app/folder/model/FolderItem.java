package app.folder.model;

/**
 * A folder holding videos: its path, how many videos MediaStore lists in it, and whether every one
 * of them was already played (hides the "new" badge).
 */
public class FolderItem {
    public String path;
    public int videoCount;
    public boolean seen;

    public FolderItem(String path, int videoCount) {
        this.path = path;
        this.videoCount = videoCount;
    }
}
