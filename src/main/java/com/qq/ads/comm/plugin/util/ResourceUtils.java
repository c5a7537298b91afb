/*
 * Takes a view out of the view tree so it can be dropped or added somewhere else.
 */
package com.qq.ads.comm.plugin.util;

import android.view.View;
import android.view.ViewGroup;

public class ResourceUtils {

    /** Detaches the view from its parent. */
    public static void release(View view) {
        // Null views, and views whose parent isn't a ViewGroup, are left as they are.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
