// Stand-in for Fetch2 (com.tonyodev.fetch2.Fetch): downloads files over HTTP(S) and reports to listeners.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Func;

public interface Fetch {
    /** Adds a download; func gets the request once it is queued, error gets REQUEST_ALREADY_EXIST for a known id. */
    Fetch enqueue(Request request, Func<Request> func, Func<Error> error);

    Fetch addListener(FetchListener listener);

    Fetch removeListener(FetchListener listener);

    /** Stops the transfer and keeps the partial file. */
    Fetch pause(int id);

    /** Continues a paused download where it stopped if the server allows ranges, else from the start. */
    Fetch resume(int id);

    /** Stops and forgets the download; the file stays. */
    Fetch remove(int id);

    final class Impl {
        private Impl() {
        }

        /** The one instance of the app's namespace, made on the first call. */
        public static Fetch getInstance(FetchConfiguration configuration) {
            return FetchImpl.forNamespace(configuration);
        }
    }
}
