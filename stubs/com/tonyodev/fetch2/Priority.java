// Stand-in for Fetch2 (com.tonyodev.fetch2.Priority): the value the app sets on its requests.
package com.tonyodev.fetch2;

public enum Priority {
    HIGH
}
