/*
 * Resolves the Activity behind a Context or View by unwrapping ContextWrapper chains, and falls
 * back to scanning a view tree's children when the root view's own context does not lead to one.
 * It also holds app-wide helpers: moving this app's task to the front when a setting and the
 * runtime permission allow it, checking whether an Activity is still usable, and reading an
 * integer from the global system settings. All shared context and settings come from the
 * AppContextHolder singleton.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AppContextHolder;

import java.util.List;

public class ActivityUtil {
    /**
     * Recursively follows getBaseContext() until it reaches an Activity. Any context that is not a
     * ContextWrapper, including null, ends the walk with null.
     */
    public static Activity getActivityFromContext(Context context) {
        Activity activity = null;
        if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else {
                activity = getActivityFromContext(((ContextWrapper) context).getBaseContext());
            }
        }
        return activity;
    }

    public static Activity getActivityFromView(View view) {
        if (view == null) {
            return null;
        }
        // Starting from the root view means any view in the same window resolves to the same
        // Activity.
        View root = view.getRootView();
        if (root == null) {
            return null;
        }
        Activity activity = getActivityFromContext(root.getContext());
        // The root's children are searched only when the root's own context does not unwrap to an
        // Activity.
        if (activity == null && (root instanceof ViewGroup)) {
            return getActivityFromViewGroup((ViewGroup) root);
        }
        return activity;
    }

    public static Activity getActivityFromViewGroup(ViewGroup parent) {
        Activity activity = null;
        if (parent == null) {
            return null;
        }
        // Each child is tested through its own context, in order. An empty group, or one where
        // nothing matches, yields null.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child == null) {
                continue;
            } else {
                Activity temp = getActivityFromContext(child.getContext());
                if (temp != null) {
                    return temp;
                }
                if (child instanceof ViewGroup) {
                    // only the first nested group is searched
                    return getActivityFromViewGroup((ViewGroup) child);
                } else {
                    continue;
                }
            }
        }
        return activity;
    }

    @SuppressLint({"MissingPermission"})
    public static void bringAppToFront() {
        // Runs only when this setting is nonzero; it defaults to 1. On API 23 and later the
        // runtime permission is checked first, and older releases skip that check.
        if (AppContextHolder.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[]{}, 220), 1) != 0) {
            try {
                Context ctx = AppContextHolder.getInstance().getContext();
                if (Build.VERSION.SDK_INT < 23 || ctx.checkSelfPermission(HexDecryptUtils.decrypt(new byte[]{}, 230)) == 0) {
                    ActivityManager am = (ActivityManager) ctx.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 114));
                    // Up to 20 tasks are inspected. The first task whose top activity belongs to
                    // this app's package is moved to the front and the method returns, so later
                    // matches are ignored.
                    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(20);
                    if (tasks != null) {
                        for (ActivityManager.RunningTaskInfo task : tasks) {
                            if (ctx.getPackageName().equals(task.topActivity.getPackageName())) {
                                am.moveTaskToFront(task.id, 1);
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure inside the block, such as a null service or a task with no top
                // activity, is logged instead of thrown.
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 119), e);
            }
        }
    }

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        // isDestroyed() exists only from API 17, so older releases rely on isFinishing() alone.
        if (Build.VERSION.SDK_INT < 17) {
            return !activity.isFinishing();
        }
        return !(activity.isFinishing() || activity.isDestroyed());
    }

    public static boolean isAdbEnabled() {
        Context context = AppContextHolder.getInstance().getContext();
        // Settings.Global needs API 17. Below that, or when the value is absent (default 0), the
        // result is false; only a stored 1 gives true.
        if (Build.VERSION.SDK_INT >= 17 && Settings.Global.getInt(context.getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{}, 39), 0) == 1) {
            return true;
        }
        return false;
    }
}
