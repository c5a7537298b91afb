package com.qq.e.comm.plugin.apkmanager;

import com.qq.e.comm.plugin.apkmanager.install.ApkInstallChecker;
import com.qq.e.comm.plugin.core.AppContextHolder;

// Stand-in for the Tencent GDT ad SDK: the download/install state of an app (1 installed, 0 not).
public class ApkManager {

    private static final ApkManager instance = new ApkManager();

    public static ApkManager getInstance() {
        return instance;
    }

    public int getStatus(String packageName) {
        return ApkInstallChecker.check(AppContextHolder.getInstance().getContext(), packageName);
    }
}
