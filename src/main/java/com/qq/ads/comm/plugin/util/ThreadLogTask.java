/*
 * Runs the task queue's processing on whichever thread executes this task, logging that thread's
 * name and setting the queue's processing flag around the call to process().
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public final class ThreadLogTask implements Runnable {
    @Override
    public void run() {
        Object[] args = {Thread.currentThread().getName()};
        Logger.debug(Base64DecryptUtils.decrypt(new byte[0], 93), args);
        TaskQueue.setProcessing(true);
        TaskQueue.process();
        TaskQueue.setProcessing(false);
    }
}
