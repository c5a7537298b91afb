package com.qq.e.comm.plugin.apkmanager.status;

import android.content.Context;

import com.qq.e.comm.plugin.apkmanager.install.ApkInstallChecker;

// Stand-in for the Tencent GDT ad SDK: the download/install state of an app (1 installed, 0 not).
public class ApkStatusManager {

    private static final ApkStatusManager instance = new ApkStatusManager();

    public static ApkStatusManager getInstance() {
        return instance;
    }

    public int getStatus(Context context, String packageName) {
        return ApkInstallChecker.check(context, packageName);
    }
}
