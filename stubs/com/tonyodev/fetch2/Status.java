// Stand-in for Fetch2 (com.tonyodev.fetch2.Status): a download's state; each value's number is its ordinal.
package com.tonyodev.fetch2;

public enum Status {
    NONE, QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, FAILED, REMOVED, DELETED, ADDED;

    public int getValue() {
        return ordinal();
    }

    public static Status valueOf(int value) {
        return value >= 0 && value < values().length ? values()[value] : NONE;
    }
}
