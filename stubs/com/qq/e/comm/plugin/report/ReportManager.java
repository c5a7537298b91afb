package com.qq.e.comm.plugin.report;

import android.util.Log;

import java.util.Arrays;

// Stand-in for the Tencent GDT ad SDK: its report channel; the stand-in writes each report to the log (one class for i0.ReportManager and report.ReportManager).
public class ReportManager {

    private static void send(String kind, int id, ReportParams params, Object[] values) {
        Log.d("GDTReport", kind + " " + id + " " + params + " " + Arrays.toString(values));
    }

    public static void report(ReportEvent event) {
        Log.d("GDTReport", String.valueOf(event));
    }

    public static void report(int id, ReportParams params, Object... values) {
        send("report", id, params, values);
    }

    public static void reportNow(int id, ReportParams params, Object... values) {
        send("now", id, params, values);
    }

    public static void reportEvent(int id, ReportParams params, Object... values) {
        send("event", id, params, values);
    }

    public static void reportStatus(int id, ReportParams params, Object... values) {
        send("status", id, params, values);
    }

    public static void reportValue(int id, ReportParams params, Object... values) {
        send("value", id, params, values);
    }
}
