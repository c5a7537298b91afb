/*
 * Three independent checks: a status result passes only with code 100, a string is valid when
 * non-empty and at most 12 characters long, and hasPrefix tests for one fixed prefix.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.base.status.StatusResult;

public class ValidationUtils {
    public static boolean isStatusOk(StatusResult result) {
        return result.getCode() == 100;
    }

    public static boolean isValidLength(String str) {
        return !TextUtils.isEmpty(str) && str.length() <= 12;
    }

    public static boolean hasPrefix(String str) {
        // str must be non-null; unlike isValidLength there is no empty check.
        return str.startsWith(HexDecryptUtils.decrypt(new byte[0], 197));
    }
}
