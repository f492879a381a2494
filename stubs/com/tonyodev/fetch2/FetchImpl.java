// Stand-in for Fetch2 (the engine behind com.tonyodev.fetch2.Fetch): one per app and namespace; downloads run on a
// pool of the configured size, events go to the listeners on the main thread.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs each enqueued request as one HTTP download on a pool of concurrentLimit threads, keeps
 * every download's state in an in-memory map keyed by request id, and posts all listener events to
 * the main thread. A paused or removed task stops at its next read, once its entry no longer
 * points at it. Unlike Fetch2, which keeps its downloads in a database, this stub loses every
 * download when the process ends. The Request's priority and network type are ignored, so
 * downloads start in the order they are queued.
 */
final class FetchImpl implements Fetch {
    private static final Map<List<Object>, FetchImpl> INSTANCES = new HashMap<>();

    private final FetchConfiguration config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<FetchListener> listeners = new CopyOnWriteArraySet<>();
    private final Map<Integer, Entry> entries = new HashMap<>();
    private final ThreadPoolExecutor executor;

    private FetchImpl(FetchConfiguration config) {
        this.config = config;
        executor = new ThreadPoolExecutor(config.concurrentLimit, config.concurrentLimit, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    static synchronized Fetch forNamespace(FetchConfiguration config) {
        List<Object> key = Arrays.<Object>asList(config.appContext, config.namespace);
        FetchImpl fetch = INSTANCES.get(key);
        if (fetch == null) {
            fetch = new FetchImpl(config);
            INSTANCES.put(key, fetch);
        }
        return fetch;
    }

    /** One download: its request and its state, guarded by the FetchImpl. */
    private static final class Entry {
        final Request request;
        Status status = Status.ADDED;
        long downloaded;
        long total = -1;
        Task task;

        Entry(Request request) {
            this.request = request;
        }

        Download snapshot() {
            return new Download(request, status, downloaded, total);
        }
    }

    /** Listener call to run on the main thread. */
    private interface Event {
        void send(FetchListener listener);
    }

    private void report(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (FetchListener listener : listeners) event.send(listener);
            }
        });
    }

    private <T> void answer(final Func<T> func, final T value) {
        if (func != null) mainHandler.post(new Runnable() {
            @Override
            public void run() {
                func.call(value);
            }
        });
    }

    @Override
    public synchronized Fetch enqueue(Request request, Func<Request> func, Func<Error> error) {
        if (entries.containsKey(request.getId())) {
            answer(error, Error.REQUEST_ALREADY_EXIST);
            return this;
        }
        if (config.createFileOnEnqueue) {
            File file = new File(request.getFile());
            try {
                File dir = file.getParentFile();
                if (dir != null) dir.mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                answer(error, Error.FILE_NOT_CREATED);
                return this;
            }
        }
        final Entry entry = new Entry(request);
        entries.put(request.getId(), entry);
        final Download added = entry.snapshot();
        report(l -> l.onAdded(added));
        start(entry);
        final Download queued = entry.snapshot();
        // waitingOnNetwork is always false here, because this stub never waits for a network and
        // starts every download at once.
        report(l -> l.onQueued(queued, false));
        answer(func, request);
        return this;
    }

    private void start(Entry entry) {
        entry.status = Status.QUEUED;
        entry.task = new Task(entry);
        executor.execute(entry.task);
    }

    @Override
    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    @Override
    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    @Override
    public synchronized Fetch pause(int id) {
        Entry entry = entries.get(id);
        if (entry != null && (entry.status == Status.QUEUED || entry.status == Status.DOWNLOADING)) {
            executor.remove(entry.task);
            entry.task = null;
            entry.status = Status.PAUSED;
            final Download paused = entry.snapshot();
            report(l -> l.onPaused(paused));
        }
        return this;
    }

    @Override
    public synchronized Fetch resume(int id) {
        Entry entry = entries.get(id);
        if (entry != null && entry.status == Status.PAUSED) {
            start(entry);
            final Download resumed = entry.snapshot();
            report(l -> l.onResumed(resumed));
        }
        return this;
    }

    @Override
    public synchronized Fetch remove(int id) {
        Entry entry = entries.remove(id);
        if (entry != null) {
            if (entry.task != null) executor.remove(entry.task);
            entry.task = null;
            entry.status = Status.REMOVED;
            final Download removed = entry.snapshot();
            report(l -> l.onRemoved(removed));
        }
        return this;
    }

    /** Reports progress with the speed since the last report and the time left at that speed. */
    private void reportProgress(Entry entry, long bytes, long millis) {
        final Download download = entry.snapshot();
        final long speed = millis > 0 ? bytes * 1000 / millis : 0;
        final long eta = speed > 0 && entry.total > 0 ? (entry.total - entry.downloaded) * 1000 / speed : -1;
        report(l -> l.onProgress(download, eta, speed));
    }

    /** One run of a download; it stops quietly once its entry no longer points at it (paused or removed). */
    private final class Task implements Runnable {
        final Entry entry;

        Task(Entry entry) {
            this.entry = entry;
        }

        @Override
        public void run() {
            long from;
            synchronized (FetchImpl.this) {
                if (entry.task != this) return;
                entry.status = Status.DOWNLOADING;
                from = entry.downloaded;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(entry.request.getUrl()).openConnection();
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                if (from > 0) connection.setRequestProperty("Range", "bytes=" + from + "-");
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    from = 0;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    fail(code == HttpURLConnection.HTTP_NOT_FOUND ? Error.HTTP_NOT_FOUND : Error.UNKNOWN,
                            new IOException("HTTP " + code));
                    return;
                }
                String length = connection.getHeaderField("Content-Length");
                try (InputStream in = connection.getInputStream();
                     RandomAccessFile out = new RandomAccessFile(entry.request.getFile(), "rw")) {
                    synchronized (FetchImpl.this) {
                        if (entry.task != this) return;
                        entry.downloaded = from;
                        entry.total = length != null ? from + Long.parseLong(length) : -1;
                        out.setLength(config.preAllocateFile && entry.total > 0 ? entry.total : from);
                        out.seek(from);
                    }
                    byte[] buffer = new byte[16384];
                    long lastTime = System.currentTimeMillis();
                    long lastBytes = from;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        synchronized (FetchImpl.this) {
                            if (entry.task != this) return;
                            out.write(buffer, 0, read);
                            entry.downloaded += read;
                            long now = System.currentTimeMillis();
                            if (now - lastTime >= config.progressInterval) {
                                reportProgress(entry, entry.downloaded - lastBytes, now - lastTime);
                                lastTime = now;
                                lastBytes = entry.downloaded;
                            }
                        }
                    }
                    synchronized (FetchImpl.this) {
                        if (entry.task != this) return;
                        out.setLength(entry.downloaded);
                        entry.total = entry.downloaded;
                        entry.task = null;
                        reportProgress(entry, entry.downloaded - lastBytes, System.currentTimeMillis() - lastTime);
                        entry.status = Status.COMPLETED;
                        final Download completed = entry.snapshot();
                        report(l -> l.onCompleted(completed));
                    }
                }
            } catch (IOException | RuntimeException e) {
                fail(Error.UNKNOWN, e);
            } finally {
                if (connection != null) connection.disconnect();
            }
        }

        private void fail(final Error error, final Throwable throwable) {
            synchronized (FetchImpl.this) {
                if (entry.task != this) return;
                entry.task = null;
                entry.status = Status.FAILED;
                final Download failed = entry.snapshot();
                report(l -> l.onError(failed, error, throwable));
            }
        }
    }
}
