package app.folder.ui;

import java.util.Comparator;

import app.folder.model.FolderItem;

/**
 * Orders FolderItems by name (path) or by the number held in videoCount, depending on sortMode.
 */
public class FolderSortComparator implements Comparator {
    public final int sortMode;

    public FolderSortComparator(FolderAdapter folderAdapter, int sortMode) {
        this.sortMode = sortMode;
    }

    public int compare(Object first, Object second) {
        FolderItem firstFolder = (FolderItem) first;
        FolderItem secondFolder = (FolderItem) second;
        // Mode 1 sorts by name descending. Mode 4 sorts videoCount ascending and mode 5 descending.
        // Every other mode, including 2 and 3, sorts by name ascending. Names are compared
        // ignoring case.
        switch (this.sortMode) {
            case 1:
                return secondFolder.path.compareToIgnoreCase(firstFolder.path);
            case 2:
            case 3:
            default:
                return firstFolder.path.compareToIgnoreCase(secondFolder.path);
            case 4:
                // If either count is not numeric, the pair compares equal instead of throwing.
                try {
                    return Integer.valueOf(firstFolder.videoCount).compareTo(Integer.valueOf(secondFolder.videoCount));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return 0;
                }
            case 5:
                try {
                    return Integer.valueOf(secondFolder.videoCount).compareTo(Integer.valueOf(firstFolder.videoCount));
                } catch (NumberFormatException e2) {
                    e2.printStackTrace();
                    return 0;
                }
        }
    }
}
