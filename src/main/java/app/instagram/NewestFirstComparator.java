/*
 * Orders File objects by last-modified time so the newest comes first when sorting.
 */
package app.instagram;

import java.io.File;
import java.util.Comparator;

public class NewestFirstComparator implements Comparator {
    public NewestFirstComparator(StatusImagesFragment fragment) {
    }

    public int compare(Object obj, Object obj2) {
        File file = (File) obj;
        File file2 = (File) obj2;
        // Times 200 and 100 give -1, placing the 200 file first, and equal times give 0.
        if (file.lastModified() > file2.lastModified()) {
            return -1;
        }
        return file.lastModified() < file2.lastModified() ? 1 : 0;
    }
}
