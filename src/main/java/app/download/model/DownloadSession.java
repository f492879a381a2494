package app.download.model;

import java.util.ArrayList;
import java.util.List;

/*
 * Holds the state of the download session. It is stored
 * as JSON in the shared preferences by SessionStore.
 */
public class DownloadSession {

    public List<DownloadEntry> downloads;

    public String url;

    public DownloadEntry current;

    /*
     * When set, the URL screen shows its how-to layout.
     */
    public boolean isReady;

    /*
     * Marks unsaved changes; SessionSaveTask clears it
     * when it saves the session.
     */
    public boolean needsSave = true;

    public DownloadSession(String url) {
        this.downloads = new ArrayList<>();
        this.isReady = true;
        this.url = url;
    }
}
