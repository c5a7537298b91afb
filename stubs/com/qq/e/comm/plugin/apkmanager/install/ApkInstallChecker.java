package com.qq.e.comm.plugin.apkmanager.install;

import android.content.Context;

import com.qq.e.comm.plugin.apkmanager.util.AppInstallUtil;

// Stand-in for the Tencent GDT ad SDK: the install state of an app (1 installed, 0 not).
public class ApkInstallChecker {

    public static boolean isInstalled(Context context, String packageName) {
        return AppInstallUtil.isInstalled(context, packageName);
    }

    public static int check(Context context, String packageName) {
        return isInstalled(context, packageName) ? 1 : 0;
    }
}
