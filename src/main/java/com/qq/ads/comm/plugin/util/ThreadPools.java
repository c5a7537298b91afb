/*
 * Creates three executors at class load: an unbounded cached pool, a single-thread executor and a
 * single-thread scheduler. Each uses a factory that gives its threads a fixed name. mainPool and
 * scheduledAlias point to the same instances under other names, so shutting down either name stops
 * the shared executor.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public class ThreadPools {

    /**
     * Creates threads on demand and reuses idle ones, so tasks do not wait in a queue but the
     * thread count has no bound.
     */
    public static final ExecutorService CACHED_POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            return new Thread(task, HexDecryptUtils.decrypt(
                    new byte[]{}
                    , 57));
        }
    });

    /**
     * Runs tasks one at a time in the order they were submitted.
     */
    public static final ExecutorService singleThreadPool = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            return new Thread(task, HexDecryptUtils.decrypt(
                    new byte[]{}
                    , 120));
        }
    });

    public static final ScheduledExecutorService scheduledPool = Executors
            .newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable task) {
                    return new Thread(task, Base64DecryptUtils.decrypt(
                            new byte[]{}
                            , 136));
                }
            });
    /**
     * Same object as CACHED_POOL, not a separate pool.
     */
    public static final ExecutorService mainPool = CACHED_POOL;

    public static final ScheduledExecutorService scheduledAlias = scheduledPool;
}
