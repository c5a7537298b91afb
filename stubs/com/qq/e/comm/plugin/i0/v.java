package com.qq.e.comm.plugin.i0;

import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

// Stand-in for the Tencent GDT ad SDK: its short report call.
public class v {

    public static void a(int id, ReportParams params) {
        ReportManager.report(id, params);
    }
}
