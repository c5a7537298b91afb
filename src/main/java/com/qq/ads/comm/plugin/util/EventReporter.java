/*
 * Builds report events and submits them through ReportManager. Both methods set the given time,
 * count and params and attach the detail string. They differ in event id (2020001 or 2020002), and
 * reportEventWithCount also records the value of the current app status state.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AppContextHolder;
import com.qq.e.comm.plugin.report.ReportData;
import com.qq.e.comm.plugin.report.ReportEvent;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

public class EventReporter {

    public static void reportEventWithCount(long time, int count, String detail, ReportParams params) {
        ReportEvent reportData = new ReportEvent(2020001).setTime(time).setCount(count);
        reportData.setParams(params);
        // The status value is read from AppContextHolder when this method runs, alongside the
        // caller's detail string.
        reportData.setData(new ReportData().put(HexDecryptUtils.decrypt(new byte[]{ -124, -16 }, 234), AppContextHolder.getInstance().getStatus().getCurrentState().getValue()).put(Base64DecryptUtils.decrypt(new byte[]{}, 152), detail));
        ReportManager.report(reportData);
    }

    public static void reportEvent(long time, int count, String detail, ReportParams params) {
        ReportEvent reportData = new ReportEvent(2020002).setTime(time).setCount(count);
        reportData.setParams(params);
        reportData.setData(new ReportData().put(HexDecryptUtils.decrypt(new byte[]{}, 137), detail));
        ReportManager.report(reportData);
    }
}
