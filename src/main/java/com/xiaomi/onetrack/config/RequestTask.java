package com.xiaomi.onetrack.config;

// Requests the per-event config of one path off the caller's thread.
public class RequestTask implements Runnable {
    public final String path;

    public RequestTask(String path) {
        this.path = path;
    }

    @Override
    public void run() {
        RemoteConfigManager.requestConfig(path);
    }
}
