/*
 * Computes three strings once at class load and provides five static helpers. Each helper forwards
 * to gdtadv.getobjresult with a numeric selector and its argument wrapped in an Object array, then
 * casts the result to String or byte[]. configOrDefault holds the config value, or a fixed
 * fallback string when that value is empty.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AppContextHolder;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import yaq.gdtadv;

public class GdtAdvBridge {
    public static final String formattedValue;

    public static final String configOrDefault;

    /**
     * Static initialisers run in textual order, so this field is already set when the static block
     * below reads it.
     */
    public static final String configValue = AppContextHolder.getInstance().getConfig().getString(HexDecryptUtils.decrypt(new byte[]{}, 104));

    static {
        formattedValue = String.format(HexDecryptUtils.decrypt(
                new byte[]{}
                , 210)
                , new Object[]{HexDecryptUtils.decrypt(new byte[]{}, 229)});
        // TextUtils.isEmpty treats null and "" alike, so a missing config key also takes the
        // fallback.
        configOrDefault = TextUtils.isEmpty(configValue) ? (Base64DecryptUtils.decrypt(
                new byte[]{}
                , 202)) : configValue;
    }

    public static String getStringInfo() {
        // Each helper passes its own selector, 260 through 264, as the first argument, and always
        // passes 1 as the second.
        return (String) gdtadv.getobjresult(260, 1, new Object[]{});
    }

    public static String getStringInfoFor(String str) {
        return (String) gdtadv.getobjresult(261, 1, new Object[]{str});
    }

    public static byte[] encrypt(byte[] bArr) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return (byte[]) gdtadv.getobjresult(262, 1, new Object[]{bArr});
    }

    public static String decryptString(String str) {
        return (String) gdtadv.getobjresult(263, 1, new Object[]{str});
    }

    public static byte[] decrypt(byte[] bArr) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return (byte[]) gdtadv.getobjresult(264, 1, new Object[]{bArr});
    }
}
