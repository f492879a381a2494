// Stand-in for Fetch2 (com.tonyodev.fetch2.Download): a snapshot of one download as a listener sees it.
package com.tonyodev.fetch2;

public class Download {
    private final Request request;
    private final Status status;
    private final long downloaded;
    private final long total;

    Download(Request request, Status status, long downloaded, long total) {
        this.request = request;
        this.status = status;
        this.downloaded = downloaded;
        this.total = total;
    }

    public int getId() {
        return request.getId();
    }

    public String getUrl() {
        return request.getUrl();
    }

    public String getFile() {
        return request.getFile();
    }

    public Status getStatus() {
        return status;
    }

    /** 0-100, or -1 while the size is unknown. */
    public int getProgress() {
        if (total <= 0) return status == Status.COMPLETED ? 100 : -1;
        return (int) Math.min(100, downloaded * 100 / total);
    }
}
