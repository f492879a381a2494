/*
 * Holds the stored state of one download: its id, output file path, progress percentage, fetch2
 * status as an integer, and the source URL the list loads as a thumbnail.
 */
package app.download.model;

/*
 * Saved state of a single download.
 */
public class DownloadEntry {

    public String path;
    public String sourceUrl;
    public int id, progress, status;

    public DownloadEntry(int id, String size, String path,
                         int progress, int status, String sourceUrl) {
        this.id = id;
        this.path = path;
        this.progress = progress;
        this.status = status;
        this.sourceUrl = sourceUrl;
    }
}
