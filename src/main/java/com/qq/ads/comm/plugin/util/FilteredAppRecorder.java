package com.qq.ads.comm.plugin.util;

import android.content.Context;

import com.qq.e.comm.plugin.ad.AdRequestInfo;

/**
 * Records (in the plugin's log) the packages whose ads were filtered out by their install state.
 */
public class FilteredAppRecorder {

    public static void record(Context context, String packageName, AdRequestInfo request, String source) {
        Logger.debug("filtered", packageName, request == null ? null : request.getPosId(), source);
    }
}
