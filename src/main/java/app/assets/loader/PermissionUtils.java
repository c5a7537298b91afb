/*
 * Checks whether this process holds a permission and requests permissions on Android 6.0 and
 * later; before that version, requestPermissions does nothing, since permissions were granted at
 * install.
 */
package app.assets.loader;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 请求码 1：游戏 Activity 在 onRequestPermissionsResult 中按它处理结果
            activity.requestPermissions(permissions, 1);
        }
    }
}
