package com.qq.e.comm.plugin.stat;

import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

// Stand-in for the Tencent GDT ad SDK: the report of a failed ad answer.
public class ErrorReporter {

    public static void report(ReportParams params, int code, boolean flag) {
        ReportManager.reportEvent(code, params, flag);
    }
}
