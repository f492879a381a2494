// Stand-in for Fetch2 (com.tonyodev.fetch2.NetworkType): the values the app passes; this stand-in does not watch the network.
package com.tonyodev.fetch2;

public enum NetworkType {
    GLOBAL_OFF, ALL
}
