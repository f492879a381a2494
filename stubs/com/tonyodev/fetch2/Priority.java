// Stand-in for Fetch2 (com.tonyodev.fetch2.Priority): queued downloads of a higher priority start first.
package com.tonyodev.fetch2;

public enum Priority {
    LOW, NORMAL, HIGH
}
