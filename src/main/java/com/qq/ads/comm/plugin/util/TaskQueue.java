/*
 * Holds runnables in a lock-free queue so a worker can run them in the order they were added.
 */
package com.qq.ads.comm.plugin.util;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Tasks waiting for the log thread; ThreadLogTask drains them.
 */
public class TaskQueue {

    private static final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private static volatile boolean processing;

    public static void add(Runnable task) {
        tasks.add(task);
    }

    public static void setProcessing(boolean value) {
        processing = value;
    }

    /**
     * Runs tasks on the calling thread until the queue is empty, including tasks added during the
     * drain. A task that throws stops the drain and leaves the remaining tasks queued.
     */
    public static void process() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }
}
