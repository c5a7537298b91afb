/*
 * Thin wrappers that answer style and package-name questions about an ad's JSON by handing it to
 * AdDataParser.
 */
package com.qq.ads.comm.plugin.util;

import org.json.JSONObject;

public class AdStyleUtil {

    public static boolean isNewStyle(JSONObject json) {
        return AdDataParser.isNewStyle(json);
    }

    public static String getPackageName(JSONObject json) {
        return AdDataParser.parseAdData(json).getPackageName();
    }
}
