/*
 * Converts between dp and pixels with the display density and reads the screen size in pixels from
 * the context's resources.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;

public class DisplayUtil {

    public static int dpToPx(Context context, int dp) {
        // The result is rounded, so at density 2.75 a value of 10 dp gives 27.5, which becomes 28
        // px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
