package com.qq.e.comm.plugin.fullscreen;

import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

public class ReportSender {

    /** Reports a failed render (event 110) with its reason. */
    public static void reportRenderFail(ReportParams params, int reason) {
        ReportManager.reportEvent(110, params, reason);
    }
}
