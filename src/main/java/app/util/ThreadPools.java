/*
 * Creates the app's shared executors once, at class load: an unbounded cached pool, a fixed pool
 * sized to the CPUs, and a single scheduler thread. executor and ioExecutor are aliases, not extra
 * pools.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadPools {

    public static final ExecutorService cachedExecutor = Executors.newCachedThreadPool();

    /**
     * Keeps at least two threads even on a single-core device.
     */
    public static final ExecutorService workExecutor =
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));

    public static final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();

    public static final ExecutorService executor = workExecutor;

    public static final ExecutorService ioExecutor = cachedExecutor;
}
