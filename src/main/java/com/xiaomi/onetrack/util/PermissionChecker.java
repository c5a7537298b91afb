package com.xiaomi.onetrack.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionChecker {

    public static boolean canReadPhoneState(Context context) {
        return context != null
                && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    // From Android 10 on, apps may no longer read the device ids even with the phone-state permission.
    public static boolean canReadDeviceIds(Context context) {
        return Build.VERSION.SDK_INT < 29 && canReadPhoneState(context);
    }
}
