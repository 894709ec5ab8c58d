package com.tmall.wireless.common.core;

/**
 * Flags the request classes set when they go to the network: busy for Ya, post for MTOP and
 * monitoring for TOP.
 */
public class NetworkState {
    private volatile boolean busy;
    private volatile boolean post;
    private volatile boolean monitoring;

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public void setMonitoring(boolean monitoring) {
        this.monitoring = monitoring;
    }
}
