/*
 * Tracks activity lifecycle states per task: for each task id it keeps an insertion-ordered map
 * from an activity's hash code to that activity's latest lifecycle state code. The lifecycle
 * callbacks write states through pushState. onActivityCreated first reads the task's last entry,
 * either to drop a record left by a configuration-change destroy or to set the foreground id when
 * that entry is stopped. One shared instance comes from getInstance, and the foreground id is
 * cleared when its activity is destroyed.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Keyed by task id. The inner maps are created lazily by getTaskStates, and no shown code
     * removes them from this array, even once they are empty.
     */
    public SparseArray<LinkedHashMap<Integer, Integer>> taskActivityStates = new SparseArray();
    /**
     * Hash code of an activity, with 0 meaning none. Only onActivityCreated sets it, and
     * onActivityDestroyed resets it.
     */
    public int foregroundActivityId;
    public volatile static ActivityTracker instance = null;

    /**
     * Double-checked locking; the volatile field makes the fully constructed tracker visible to
     * threads that skip the synchronized block.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the map for the activity's task, inserting an empty one on first access so callers
     * can write without null checks.
     */
    private LinkedHashMap<Integer, Integer> getTaskStates(Activity activity) {
        int tid = activity.getTaskId();
        LinkedHashMap<Integer, Integer> ret = (LinkedHashMap) this.taskActivityStates.get(tid);
        if (ret == null) {
            ret = new LinkedHashMap();
            this.taskActivityStates.put(tid, ret);
        }
        return ret;
    }

    // Lifecycle states per activity: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped,
    // 6 destroyed for a configuration change.
    private void pushState(Activity activity, int state) {
        LinkedHashMap<Integer, Integer> states = this.getTaskStates(activity);
        // A repeated put for the same hash code replaces the state but keeps the key's original
        // position in iteration order.
        states.put(activity.hashCode(), state);
    }

    /**
     * Walks the whole entry set to reach the last entry, i.e. the activity whose key was inserted
     * most recently in this task; returns null when the task has no entries.
     */
    private Map.Entry<Integer, Integer> peekTopState(Activity activity) {
        LinkedHashMap<Integer, Integer> states = this.getTaskStates(activity);
        Map.Entry<Integer, Integer> topState = null;

        Map.Entry entry;
        for (Iterator iterator = states.entrySet().iterator(); iterator.hasNext(); topState = entry) {
            entry = (Map.Entry) iterator.next();
        }

        return topState;
    }

    private void recordEvent(Activity activity, String event) {
    }

    public int getForegroundActivityId() {
        return this.foregroundActivityId;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Map.Entry<Integer, Integer> topState = this.peekTopState(activity);
        if (topState != null) {
            // Example: a rotation destroys A while changing configurations, so A's entry becomes
            // 6; when the new instance is created, this branch removes A's old key before the new
            // one is pushed as 1.
            if (topState.getValue() == 6) {
                this.getTaskStates(activity).remove(topState.getKey());
            } else if (topState.getValue() == 5) {
                this.foregroundActivityId = activity.hashCode();
            }
        }

        this.recordEvent(activity, Base64DecryptUtils.decrypt(new byte[]{}, 241));
        this.pushState(activity, 1);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.recordEvent(activity, HexDecryptUtils.decrypt(new byte[]{}, 219));
        this.pushState(activity, 2);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.recordEvent(activity, HexDecryptUtils.decrypt(new byte[]{}, 99));
        this.pushState(activity, 3);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.recordEvent(activity, HexDecryptUtils.decrypt(new byte[]{}, 57));
        this.pushState(activity, 4);
    }


    @Override
    public void onActivityStopped(Activity activity) {
        this.recordEvent(activity, HexDecryptUtils.decrypt(new byte[]{}, 210));
        this.pushState(activity, 5);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // During a configuration change the entry stays, marked 6, so the next create in the task
        // can recognize and drop it; otherwise it is removed at once.
        if (activity.isChangingConfigurations()) {
            this.pushState(activity, 6);
        } else {
            this.getTaskStates(activity).remove(activity.hashCode());
        }

        // Cleared so getForegroundActivityId never returns the hash code of a destroyed activity.
        if (activity.hashCode() == this.foregroundActivityId) {
            this.foregroundActivityId = 0;
        }

        this.recordEvent(activity, Base64DecryptUtils.decrypt(new byte[]{}, 62));

    }
}
