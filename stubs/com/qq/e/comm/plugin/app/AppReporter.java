package com.qq.e.comm.plugin.app;

import com.qq.e.comm.plugin.model.AppInfo;
import com.qq.e.comm.plugin.report.ReportManager;

// Stand-in for the Tencent GDT ad SDK: the report of an app check.
public class AppReporter {

    public static void report(int step, int adType, AppInfo appInfo) {
        ReportManager.report(step, null, adType, appInfo == null ? null : appInfo.getPackageName());
    }
}
