/*
 * Converts between dp and pixels using the display density; the five dp-to-pixel methods all give
 * the same result.
 */
package app.util.ui;

import android.content.Context;

public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 is 27.5 + 0.5 = 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    // 像素值换算为dp值
    public static float scaleToDensity(Context context, float px) {
        // This direction does no rounding: 28px at density 2.75 gives about 10.18dp.
        return px / context.getResources().getDisplayMetrics().density;
    }
}
