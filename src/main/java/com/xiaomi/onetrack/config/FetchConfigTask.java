/*
 * Wraps ConfigManager.fetchConfigIfNeeded as a Runnable so it can be scheduled.
 */
package com.xiaomi.onetrack.config;

public class FetchConfigTask implements Runnable {
    @Override
    public void run() {
        ConfigManager.fetchConfigIfNeeded();
    }
}
