/*
 * Builds a string that identifies the app's signing certificates. Each certificate's bytes are
 * digested, bytesToHex turns each digest into uppercase hex, and the parts are joined with a
 * separator. The result is kept in a static cache that later calls return directly.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureHelper {

    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    public static volatile String signatureCache = null;

    // Digests every signing certificate of the app and joins the hex values; the result is cached.
    public static String getAppSignature(Context context) {
        // An empty cached value counts as not cached, so a result with no certificates is
        // recomputed on every call. Concurrent first calls may each compute it, and the last write
        // wins.
        if (!TextUtils.isEmpty(signatureCache)) {
            return signatureCache;
        }

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);

            int signatureCount = packageInfo.signatures.length;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < signatureCount; i++) {
                Signature signature = packageInfo.signatures[i];

                MessageDigest messageDigest = null;
                try {
                    messageDigest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 64));
                    messageDigest.update(signature.toByteArray());
                    String signatureHash = bytesToHex(messageDigest.digest());
                    sb.append(signatureHash);

                    // The separator goes only between entries. A certificate whose digest can't be
                    // created adds neither a hash nor a separator.
                    if (i != signatureCount - 1) {
                        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 88));
                    }

                } catch (NoSuchAlgorithmException e) {
                    Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 172) + e.getMessage());
                }
            }
            signatureCache = sb.toString();
            return signatureCache;

        } catch (Exception e) {
            // Any other failure, such as a failed package lookup, is logged and yields null
            // without caching.
            Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 163) + e.getMessage());
        }
        return null;
    }

    /**
     * Each byte becomes two characters, high nibble first. Example: byte -1 is sign-extended by
     * >>>, giving 0x0FFFFFFF after the shift; & 0x0F keeps 15, so the output is "FF". A byte 0x3A
     * gives "3A".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];

        for (int i = 0; i < bytes.length; i++) {
            chars[2 * i] = HEX_DIGITS[(bytes[i] >>> 4) & 0x0F];
            chars[2 * i + 1] = HEX_DIGITS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }
}
