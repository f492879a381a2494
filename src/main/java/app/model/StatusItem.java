package app.model;

/**
 * One WhatsApp status file, shown as a row of WhatsAppAdapter.
 */
public class StatusItem {
    public String path;

    public StatusItem(String path) {
        this.path = path;
    }
}
