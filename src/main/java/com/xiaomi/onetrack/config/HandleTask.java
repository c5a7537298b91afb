/*
 * Removes one path's entry from RemoteConfigManager's enabled map, then requests that path's
 * config again.
 */
package com.xiaomi.onetrack.config;

// The delayed re-request that DelayedSendTask scheduled for one path.
public class HandleTask implements Runnable {
    public final RemoteConfigManager.ResponseHandler handler;
    public final String path;

    public HandleTask(RemoteConfigManager.ResponseHandler handler, String path) {
        this.handler = handler;
        this.path = path;
    }

    @Override
    public void run() {
        // The removal comes first, so the entry is already gone when requestConfig runs; run does
        // not use the handler field.
        RemoteConfigManager.getEnabledMap().remove(path);
        RemoteConfigManager.requestConfig(path);
    }
}
