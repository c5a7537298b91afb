/*
 * Reports the display size in pixels as an IntPair of width, then height, read from the resources'
 * DisplayMetrics.
 */
package app.assets.loader;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceInfo {

    /**
     * 屏幕尺寸：first 为宽，second 为高（像素）
     */
    public static IntPair getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new IntPair(metrics.widthPixels, metrics.heightPixels);
    }
}
