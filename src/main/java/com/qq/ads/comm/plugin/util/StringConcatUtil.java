/*
 * Joins two strings through StringOps.join only if their combined length stays within a config
 * limit, which defaults to 2000. Otherwise it logs, sends a report event and returns the base
 * unchanged. The two append variants differ only in config key, separator, log text and report id.
 * checkValid delegates to StringOps.check.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AppContextHolder;

public class StringConcatUtil {

    public static String appendLimited(final String base, final String addition) {
        // An empty or null base or addition returns base as it is, so a null base comes back as
        // null.
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(addition)) {

            return base;
        }
        int maxLen = AppContextHolder.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 15), 2000);
        // The separator is not counted here, so the joined result may exceed maxLen by the
        // separator's length. For example, lengths 1500 and 500 pass a limit of 2000.
        if ((base.length() + addition.length()) <= maxLen) {

            return StringOps.join(base, Base64DecryptUtils.decrypt(new byte[]{}, 4), addition);
        }
        Object[] args = {base, addition};

        Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 254)
                , Base64DecryptUtils.decrypt(new byte[]{}, 219), args);
        // Report id 100162 marks an overflow from this method; appendIfFits uses 100022.
        com.qq.e.comm.plugin.report.ReportManager.report(100162, null);

        return base;
    }

    public static String appendIfFits(final String base, final String addition) {
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(addition)) {
            return base;
        }

        int maxlen = AppContextHolder.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 192), 2000);

        if ((base.length() + addition.length()) <= maxlen) {

            return StringOps.join(base, HexDecryptUtils.decrypt(new byte[]{}, 33), addition);
        }

        Object[] args = {base, addition};

        Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 196)
                , Base64DecryptUtils.decrypt(new byte[]{}, 105), args);
        com.qq.e.comm.plugin.report.ReportManager.report(100022, null);

        return base;
    }

    public static boolean checkValid(String trackUrl) {

        return StringOps.check(trackUrl, HexDecryptUtils.decrypt(new byte[]{}, 58)
                , Base64DecryptUtils.decrypt(new byte[]{}, 174));

    }
}
