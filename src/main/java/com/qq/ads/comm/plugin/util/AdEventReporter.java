/*
 * Sends ad lifecycle reports through ReportManager, with one static method per event. Each method
 * picks a fixed numeric report id and optionally attaches a result code or a ReportData payload.
 * The load reports build ReportParams from AdData, while the other methods take prepared
 * ReportParams. Methods with a boolean or product-type input choose between pairs of ids, and the
 * duration methods hand off to DurationReporter. buildErrorInfo assembles the payload for failed
 * interstitial reports. The class holds no state, so its calls need no particular order.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdProductType;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.report.ReportData;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

public class AdEventReporter {
    /**
     * Reports id 1130103 with parameters derived from the ad and no code or payload.
     */
    public static void reportLoadStart(AdData adData) {
        ReportParams reportParams = ReportParams.from(adData);
        int reportId = 1130103;
        ReportManager.reportEvent(reportId, reportParams);
    }


    /**
     * Packs the result code and the start and end values into a ReportData under three keys and
     * reports id 1130105. The fourth argument, which reportErrorCode uses for a code, stays null
     * because the code travels in the payload.
     */
    public static void reportLoadResult(AdData adData, int code, long start, long end) {
        ReportParams params = ReportParams.from(adData);
        ReportData reportData = new ReportData()
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 131), code)
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 187), start)
                .put(HexDecryptUtils.decrypt(new byte[]{}, 82), end);
        ReportManager.reportEvent(1130105,
                params, null, null, reportData);
    }

    /**
     * Same shape as reportLoadResult, but it reports id 1130104 and uses its own three keys.
     */
    public static void reportLoadResultDetail(AdData adData, int code, long start, long end) {
        ReportParams params = ReportParams.from(adData);
        ReportData reportData = new ReportData()
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 21), code)
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 92), start)
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 252), end);
        ReportManager.reportEvent(1130104,
                params, null, null, reportData);
    }


    /**
     * Chooses the id from product type and outcome. A fullscreen interstitial gives 1030009 on
     * success and 1030007 on failure; a plain interstitial gives 1031007 and 1031008. Any other
     * type, including null, returns without reporting.
     */
    public static void reportInterstitialError(AdProductType adProductType, boolean isSuccess,
                                               ReportParams reportParams, int code, Exception exception) {
        int reportId = 0;
        if (adProductType == AdProductType.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            reportId = isSuccess ? 1030009 : 1030007;
        } else if (adProductType == AdProductType.UNIFIED_INTERSTITIAL) {
            reportId = isSuccess ? 1031007 : 1031008;
        } else {
            return;
        }
        // Failures carry the exception message through buildErrorInfo; if the exception is null,
        // an empty ReportData is sent. Successes send no payload.
        ReportData reportData = !isSuccess ? buildErrorInfo(exception, null) : null;
        ReportManager.reportStatus(reportId, reportParams, code, reportData);
    }

    /**
     * Success and failure share id 1401007 and differ only by status code, 1001 versus 1002.
     */
    public static void reportRequestSuccess(ReportParams reportParams) {
        ReportManager.reportStatus(1401007, reportParams, 1001);
    }

    public static void reportRequestFailure(ReportParams reportParams) {
        ReportManager.reportStatus(1401007, reportParams, 1002);
    }

    public static void reportErrorCode(ReportParams reportParams, int code) {
        // The code goes in the fourth argument with no payload, unlike the load-result methods,
        // which put it in the payload.
        ReportManager.reportEvent(1401001, reportParams, null, code, null);
    }

    public static void reportExposureEvent(ReportParams reportParams) {
        int reportId = 1401002;
        ReportManager.reportEvent(reportId, reportParams);
    }

    /**
     * From here to reportEventWithExtra, each event has its own id in the range 9411000 to
     * 9411009, and most pass the caller's code as the third argument.
     */
    public static void reportExposureCode(ReportParams reportParams, int code) {
        int reportId = 9411000;
        ReportManager.reportEvent(reportId, reportParams, code);
    }

    public static void reportClickEvent(ReportParams reportParams) {
        int reportId = 1401000;
        ReportManager.reportEvent(reportId, reportParams);
    }

    public static void reportClickCode(ReportParams reportParams, int code) {
        int reportId = 9411002;
        ReportManager.reportEvent(reportId, reportParams, code);
    }

    public static void reportSkipEvent(ReportParams reportParams) {
        int reportId = 1030013;
        ReportManager.reportEvent(reportId, reportParams);
    }

    public static void reportSkipCode(ReportParams reportParams, int code) {
        int reportId = 9411001;
        ReportManager.reportEvent(reportId, reportParams, code);
    }

    public static void reportFinishCode(ReportParams reportParams, int code) {
        int reportId = 9411003;
        ReportManager.reportEvent(reportId, reportParams, code);
    }


    public static void reportCloseEvent(ReportParams reportParams) {
        int reportId = 1401005;
        ReportManager.reportEvent(reportId, reportParams);
    }

    public static void reportCloseCode(ReportParams reportParams, int code) {
        int reportId = 9411004;
        ReportManager.reportEvent(reportId, reportParams, code);
    }

    public static void reportShowEvent(ReportParams reportParams) {
        int reportId = 9411009;
        // Always sends code 3 instead of a code supplied by the caller.
        ReportManager.reportEvent(reportId, reportParams, 0x3);
    }

    public static void reportShowCode(ReportParams reportParams, int code) {
        int reportId = 9411008;
        ReportManager.reportEvent(reportId, reportParams, code);
    }

    public static void reportEventWithCode(ReportParams reportParams, int code) {
        int reportId = 9411007;
        ReportManager.reportEvent(reportId, reportParams, code);
    }

    public static void reportEventWithCodeAlt(ReportParams reportParams, int code) {
        int reportId = 9411006;
        ReportManager.reportEvent(reportId, reportParams, code);
    }

    public static void reportEventWithExtra(ReportParams reportParams, ReportData reportData) {
        int reportId = 9411005;
        // Also fixed at code 3; the caller's ReportData is passed along unchanged.
        ReportManager.reportEvent(reportId, reportParams, 0x3, reportData);
    }


    /**
     * 上报boolean类型事件
     *
     * @param result       事件结果
     * @param reportParams 上报参数
     */
    public static void reportBooleanEvent(boolean result, ReportParams reportParams) {
        // A true result reports 1030023 and a false one 1030022, with no extra data.
        int value = 1030023;
        if (!result) {
            value = 1030022;
        }
        ReportManager.reportEvent(value, reportParams);


    }

    /**
     * 上报boolean类型事件
     *
     * @param result       事件结果
     * @param reportParams 上报参数
     */
    public static void reportBooleanEventWithExtra(boolean result, ReportParams reportParams, ReportData reportData) {
        // A true result reports 1030020 and a false one 1030017; the payload rides in the fifth
        // argument with the middle ones null, as in the load-result methods.
        int value = 1030020;
        if (!result) {
            value = 1030017;
        }
        ReportManager.reportEvent(value, reportParams, null, null, reportData);
    }

    /**
     * The duration methods forward their arguments unchanged to the matching DurationReporter
     * method.
     */
    public static void reportDuration(ReportParams reportParams, long reportValue) {
        DurationReporter.reportDuration(reportParams, reportValue);
    }

    public static void reportDurationEnd(ReportParams reportParams, long duration) {
        DurationReporter.reportDurationEnd(reportParams, duration);
    }

    public static void reportDurationRange(ReportParams reportParams, long start, long end) {
        DurationReporter.reportDurationRange(reportParams, start, end);
    }

    public static void reportCloseDuration(ReportParams reportParams, long duration) {
        DurationReporter.reportCloseDuration(reportParams, duration);
    }

    public static void reportShowDuration(ReportParams reportParams, long duration) {
        DurationReporter.reportShowDuration(reportParams, duration);
    }


    /**
     * Always returns a new ReportData, even an empty one when both inputs are null. The exception
     * message, which may itself be null, goes under one key; extraMsg is added under another only
     * when it is non-null.
     */
    public static ReportData buildErrorInfo(Exception e, String extraMsg) {
        ReportData errorInfo = new ReportData();
        if (e != null) {
            String msg = e.getMessage();
            errorInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 91), msg);
        }
        if (extraMsg != null) {
            errorInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 13), extraMsg);
        }
        return errorInfo;
    }
}
