/*
 * Static helpers that read manifest meta-data, divide with decimal rounding and hide the system
 * bars on an Activity; the methods share no state.
 */
package app.assets.loader;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DeviceUtils {

    /**
     * 读取 AndroidManifest 中 application 的 meta-data，没有时返回空串
     */
    public static String getMetaDataString(Context context, String key) {
        try {
            // Without GET_META_DATA, info.metaData would be null; a value of any type is returned
            // through toString, so an integer 5 gives "5".
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object value = metaData.get(key);
                if (value != null) {
                    return value.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 两数相除，结果保留 scale 位小数（四舍五入）
     */
    public static double divideDouble(double dividend, double divisor, int scale) {
        // Going through Double.toString keeps the short decimal form, so 1.1 / 3 at scale 2 is
        // 0.3666… rounded HALF_UP to 0.37; a zero divisor makes BigDecimal throw
        // ArithmeticException.
        return new BigDecimal(Double.toString(dividend))
                .divide(new BigDecimal(Double.toString(divisor)), scale, RoundingMode.HALF_UP)
                .doubleValue();
    }

    /**
     * 隐藏状态栏和导航栏（沉浸模式）
     */
    public static void enableImmersiveMode(Activity activity) {
        // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again; the LAYOUT_
        // flags lay content out as if the bars were absent, so it does not shift when they toggle.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
