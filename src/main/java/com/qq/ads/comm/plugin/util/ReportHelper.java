package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.AdManager;
import com.tencent.ams.cache.AdUrlBuilder;

public class ReportHelper {
    public static void reportIfEnabled(String str) {
        if (AdManager.getInstance().getSettings().getInt(Base64DecryptUtils.decrypt(new byte[0], 234), 1) == 0 || TextUtils.isEmpty(str)) {
            return;
        }
        AdUrlBuilder.getInstance().ensureInit(AdManager.getInstance().getContext(), AdManager.getInstance().getSettings().getString(HexDecryptUtils.decrypt(new byte[0], 150)));
        HttpRequestUtil.sendGet(AdUrlBuilder.getInstance().buildUrl(str));
    }

    public static boolean isFirstSwitchOff() {
        return AdManager.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[0], 87), 0) == 0;
    }

    public static boolean isSecondSwitchOff() {
        return AdManager.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[0], 169), 0) == 0;
    }

    public static boolean isThirdSwitchOff() {
        return AdManager.getInstance().getSettings().getInt(Base64DecryptUtils.decrypt(new byte[0], 86), 0) == 0;
    }
}
