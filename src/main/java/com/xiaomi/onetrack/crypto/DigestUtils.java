/*
 * Computes message digests. Strings become bytes with a named charset, or with the platform
 * default in hashStringHex, and then go through one of the MessageDigest instances built by
 * getDigest. The result is returned as raw bytes or as hex. Each call builds its own
 * MessageDigest, so no digest state is shared between calls. toHex writes two characters per byte,
 * while hexDigestBytes formats the digest through a BigInteger and lower-cases it.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要加密工具类
 */
public class DigestUtils {
    private static final char[] HEX_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] HEX_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final String charsetName = Base64DecryptUtils.decrypt(new byte[]{}, 96);

    private static MessageDigest newDigestA() {
        return getDigest(Base64DecryptUtils.decrypt(new byte[]{}, 30));
    }

    private static MessageDigest newDigestC() {
        return getDigest(Base64DecryptUtils.decrypt(new byte[]{}, 19));
    }

    private static MessageDigest getDigestB() {
        return getDigest(HexDecryptUtils.decrypt(new byte[]{}, 208));
    }

    /**
     * 加密方式A
     */
    public static byte[] digestBytesA(byte[] data) {
        return newDigestA().digest(data);
    }

    /**
     * 加密方式B
     */
    public static byte[] digestBytesB(byte[] data) {
        return getDigestB().digest(data);
    }

    /**
     * 转 16 进制
     */
    public static String toHex(byte[] string, boolean lower) {
        return new String(encodeHex(string, lower ? HEX_LOWER : HEX_UPPER));
    }

    /**
     * The output is exactly twice the input length, high nibble before low nibble.
     */
    private static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        char[] out = new char[l << 1];

        int i = 0;
        for (int j = 0; i < l; ++i) {
            // Masking with 240 after the byte widens to int drops the sign-extended bits, so the
            // index stays within 0..15. For byte -1, 240 >>> 4 = 15 gives 'f', then 15 & -1 = 15
            // gives another 'f'.
            out[j++] = toDigits[(240 & data[i]) >>> 4];
            out[j++] = toDigits[15 & data[i]];
        }
        return out;
    }

    /**
     * Returns null both for a null string and for an unknown charset name rather than throwing.
     */
    private static byte[] getBytesWithCharset(String string, String charsetName) {
        if (string == null) {
            return null;
        } else {
            try {
                return string.getBytes(charsetName);
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
    }

    public static byte[] digestString(String s) {
        return digestBytesA(getBytesWithCharset(s, Base64DecryptUtils.decrypt(new byte[]{}, 47)));
    }

    public static String digestStringHex(String s) {
        return toHex(digestString(s), true);
    }

    public static String digestStringAltHex(String s) {
        return toHex(digestStringAltDigest(s), true);
    }

    public static String digestStringAltBytesHex(String s) {
        return toHex(digestStringAltBytes(s), true);
    }

    public static byte[] digestStringAltBytes(String s) {
        return digestBytesB(getBytesWithCharset(s, Base64DecryptUtils.decrypt(new byte[]{}, 240)));
    }

    public static byte[] digestStringAltDigest(String s) {
        return newDigestC().digest(getBytesWithCharset(s, Base64DecryptUtils.decrypt(new byte[]{}, 134)));
    }

    public static String hashStringHex(String inputString) {
        // Null and "" both return "" without hashing; other strings are encoded with the platform
        // default charset.
        if (TextUtils.isEmpty(inputString)) {
            return "";
        }
        return hexDigestBytes(inputString.getBytes());
    }

    /**
     * Wraps the checked NoSuchAlgorithmException in an unchecked RuntimeException carrying only
     * its message, so the digest helpers need no throws clause.
     */
    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static String digestBytesHex(byte[] data) {
        return toHex(digestBytesA(data), true);
    }

    public static String digestBytesAltHex(byte[] data) {
        return toHex(digestBytesB(data), true);
    }

    public static String hexDigestBytes(byte[] msgBytes) {
        String res = "";
        if (null != msgBytes) {
            try {
                MessageDigest md = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 182));
                md.update(msgBytes);
                byte[] bytes = md.digest();
                // Signum 1 reads the digest as a non-negative number whatever its first byte.
                BigInteger bi = new BigInteger(1, bytes);
                res = String.format(HexDecryptUtils.decrypt(new byte[]{}, 229), bi);
            } catch (Exception ex) {
                // Any failure is logged and leaves res as "", so callers get "" rather than an
                // exception.
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 22), Base64DecryptUtils.decrypt(new byte[]{}, 123) + ex);
            }
        } else {
            res = "";
        }
        // Lower-cases whatever the format produced; "" stays "".
        return res.toLowerCase();
    }
}
