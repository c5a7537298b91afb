/*
 * Reports which apps from a configured list are installed. getInstalledAppIds reads a config
 * string of id and package-name pairs, parses them with parseIdMap, checks each package with
 * joinInstalledIds and returns the installed ids as one joined string. The result is cached with
 * the config text it came from, and any exception yields "".
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.apkmanager.install.ApkInstallChecker;
import com.qq.e.comm.plugin.core.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public class InstalledAppUtil {

    // Last computed result and the configuration it was computed from
    public static volatile String cachedResult;
    public static volatile String cachedConfig;

    public static String getInstalledAppIds() {
        try {
            Context context = AppContextHolder.getInstance().getAppContext();
            String config = AppContextHolder.getInstance().getSdkConfig().getString(Base64DecryptUtils.decrypt(new byte[]{}, 209));
            if (!TextUtils.isEmpty(config)) {
                // Recomputes only when the config text changes; with unchanged config the cached
                // string is returned even if installations changed since.
                if (cachedConfig == null || !cachedConfig.equals(config)) {
                    // A null context falls through to "" and leaves the cache untouched, so the
                    // next call tries again.
                    if (!(context == null || TextUtils.isEmpty(config))) {
                        String result = joinInstalledIds(context, parseIdMap(config.split(Base64DecryptUtils.decrypt(new byte[]{}, 196))));
                        cachedResult = result;
                        cachedConfig = config;
                        return result;
                    }
                } else {
                    Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 197), new Object[0]);
                    return cachedResult;
                }
            }
        } catch (Throwable unused) {
        }
        return "";
    }

    public static String joinInstalledIds(Context context, Map<Integer, String> map) {
        StringBuilder sb = new StringBuilder();
        // HashMap iteration order is not fixed, so the order of ids in the result can vary.
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            if (ApkInstallChecker.isInstalled(context, entry.getValue())) {
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 142));
                sb.append(entry.getKey());
            }
        }
        // Drop the leading separator
        if (sb.length() > 1) {
            return sb.substring(1);
        }
        return "";
    }

    @SuppressLint({"UseSparseArrays"})
    public static Map<Integer, String> parseIdMap(String[] items) {
        HashMap hashMap = new HashMap();
        for (String item : items) {
            if (!TextUtils.isEmpty(item)) {
                String[] split = item.split(Base64DecryptUtils.decrypt(new byte[]{}, 174));
                // Items that do not split into exactly two parts are skipped; a non-numeric id is
                // dropped by the catch, and a repeated id keeps the last package name.
                if (split.length == 2) {
                    try {
                        hashMap.put(Integer.valueOf(Integer.parseInt(split[0])), split[1]);
                    } catch (Throwable unused) {
                    }
                }
            }
        }
        return hashMap;
    }
}
