// Stand-in for Fetch2 (com.tonyodev.fetch2.FetchConfiguration): the settings a Fetch instance is built with.
// Setters for features this stand-in lacks (logging, network watching, retries, hash checks, notifications)
// are accepted and have no effect.
package com.tonyodev.fetch2;

import android.content.Context;

/**
 * The Builder starts from fixed defaults and keeps the last value given to each setter, with the
 * concurrent limit raised to at least 1. build() copies those six settings into final fields that
 * only code in com.tonyodev.fetch2 can read.
 */
public class FetchConfiguration {
    final Context appContext;
    final String namespace;
    final int concurrentLimit;
    final long progressInterval;
    final boolean createFileOnEnqueue;
    final boolean preAllocateFile;

    private FetchConfiguration(Builder b) {
        appContext = b.appContext;
        namespace = b.namespace;
        concurrentLimit = b.concurrentLimit;
        progressInterval = b.progressInterval;
        createFileOnEnqueue = b.createFileOnEnqueue;
        preAllocateFile = b.preAllocateFile;
    }

    public static class Builder {
        private final Context appContext;
        private String namespace = "LibGlobalFetchLib";
        private int concurrentLimit = 1;
        private long progressInterval = 2000;
        private boolean createFileOnEnqueue = true;
        private boolean preAllocateFile = true;

        public Builder(Context context) {
            this.appContext = context.getApplicationContext();
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            this.concurrentLimit = Math.max(1, limit);
            return this;
        }

        public Builder setProgressReportingInterval(long millis) {
            this.progressInterval = millis;
            return this;
        }

        public Builder createDownloadFileOnEnqueue(boolean create) {
            this.createFileOnEnqueue = create;
            return this;
        }

        public Builder preAllocateFileOnCreation(boolean preAllocate) {
            this.preAllocateFile = preAllocate;
            return this;
        }

        public Builder enableLogging(boolean enabled) { return this; }
        public Builder setGlobalNetworkType(NetworkType networkType) { return this; }
        public Builder enableAutoStart(boolean enabled) { return this; }
        public Builder enableRetryOnNetworkGain(boolean enabled) { return this; }
        public Builder enableHashCheck(boolean enabled) { return this; }
        public Builder enableFileExistChecks(boolean enabled) { return this; }
        public Builder setNotificationManager(DefaultFetchNotificationManager manager) { return this; }
        public Builder setHasActiveDownloadsCheckInterval(long millis) { return this; }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
