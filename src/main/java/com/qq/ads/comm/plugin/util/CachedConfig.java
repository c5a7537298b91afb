/*
 * Reads an integer mode from the app config on first use and caches it in a static field. With the
 * default of 1, isActiveMode is true and isSpecialMode is false.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AppContextHolder;

public class CachedConfig {

    public static volatile Integer cachedMode;

    public static int getCachedMode() {
        // The null check has no lock, so concurrent first callers may each read the config.
        if (null == cachedMode) {
            cachedMode = AppContextHolder.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(
                    new byte[]{}, 77), 1);
        }

        return cachedMode;
    }

    public static boolean isActiveMode() {
        int mode = getCachedMode();

        return mode == 2 || mode == 1;
    }

    public static boolean isSpecialMode() {
        int mode = getCachedMode();

        return mode == 2 || mode == 3;
    }
}
