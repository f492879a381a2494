// Stand-in for Fetch2 (com.tonyodev.fetch2.Error): why a request or a download failed.
package com.tonyodev.fetch2;

public enum Error {
    UNKNOWN, FILE_NOT_CREATED, HTTP_NOT_FOUND, REQUEST_ALREADY_EXIST
}
