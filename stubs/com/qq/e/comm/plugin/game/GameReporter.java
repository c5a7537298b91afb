package com.qq.e.comm.plugin.game;

import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

// Stand-in for the Tencent GDT ad SDK: the report of the reward view being shown.
public class GameReporter {

    public static void report(AdData adData, int action) {
        ReportManager.report(action, ReportParams.from(adData));
    }
}
