/*
 * Groups settings-driven switches used around reporting. reportIfEnabled sends an HTTP GET for a
 * non-empty string unless its switch is set to 0 (the default is on). The three isXSwitchOff
 * methods each read a different setting and treat a missing value as off.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AppContextHolder;
import com.tencent.ams.a.a.a.a_2;

public class ReportHelper {
    public static void reportIfEnabled(String str) {
        if (AppContextHolder.getInstance().getSettings().getInt(Base64DecryptUtils.decrypt(new byte[0], 234), 1) == 0 || TextUtils.isEmpty(str)) {
            return;
        }
        // Passes the context and a settings string to a_2's instance before asking it for the
        // value to request for str.
        a_2.a().b(AppContextHolder.getInstance().getContext(), AppContextHolder.getInstance().getSettings().getString(HexDecryptUtils.decrypt(new byte[0], 150)));
        HttpRequestUtil.sendGet(a_2.a().a(str));
    }

    public static boolean isFirstSwitchOff() {
        return AppContextHolder.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[0], 87), 0) == 0;
    }

    public static boolean isSecondSwitchOff() {
        return AppContextHolder.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[0], 169), 0) == 0;
    }

    public static boolean isThirdSwitchOff() {
        return AppContextHolder.getInstance().getSettings().getInt(Base64DecryptUtils.decrypt(new byte[0], 86), 0) == 0;
    }
}
