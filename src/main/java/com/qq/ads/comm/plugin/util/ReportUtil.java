/*
 * Fires report URLs as GET requests through HttpRequestUtil. The URL comes from a JSON field, from
 * the ad data, or from the caller directly, and empty or missing URLs are skipped.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.ad.AdConfig;
import com.qq.e.comm.plugin.model.AdData;

import org.json.JSONObject;

public class ReportUtil {
    public static void reportByConfig(AdConfig config, JSONObject reportJson) {
        // Skips the request when config type is 1 or either argument is null. If the key is
        // absent, optString returns an empty string, which reportUrl ignores.
        if (config != null && reportJson != null && config.getType() != 1) {
            reportUrl(reportJson.optString(Base64DecryptUtils.decrypt(new byte[]{}, 75)));
        }
    }


    public static void reportByAd(AdData ad) {
        if (ad != null && ad.shouldReport()) {
            reportUrl(ad.getReportUrl());
        }

    }

    public static void reportUrl(String reportUrl) {
        if (!TextUtils.isEmpty(reportUrl)) {
            HttpRequestUtil.sendGet(reportUrl, true);
        }
    }
}
