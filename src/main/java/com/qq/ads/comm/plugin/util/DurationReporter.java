/*
 * Each kind of duration becomes one debug line in the plugin's log, labelled with its kind.
 */
package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.report.ReportParams;

/**
 * Duration reports of an ad's show: written to the plugin's log.
 */
public class DurationReporter {

    /**
     * Every public method comes through here with its own kind label. The call picks
     * Logger.debug(tag, msg, args), so a range of 100 to 250 logs "duration range [params, [100,
     * 250]]".
     */
    private static void report(String kind, ReportParams params, long... values) {
        Logger.debug("duration", kind, params, java.util.Arrays.toString(values));
    }

    public static void reportDuration(ReportParams params, long value) {
        report("total", params, value);
    }

    public static void reportDurationEnd(ReportParams params, long duration) {
        report("end", params, duration);
    }

    public static void reportDurationRange(ReportParams params, long start, long end) {
        report("range", params, start, end);
    }

    public static void reportCloseDuration(ReportParams params, long duration) {
        report("close", params, duration);
    }

    public static void reportShowDuration(ReportParams params, long duration) {
        report("show", params, duration);
    }
}
