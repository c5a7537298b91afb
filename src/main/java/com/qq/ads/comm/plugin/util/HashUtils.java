/*
 * Renders message digests as text by looking up each byte's high and low four bits in DIGITS and
 * joining the two entries. getFileHash feeds a file into a MessageDigest in 16384-byte chunks, and
 * getStringHash digests a string's bytes in one call. Both pass the digest to bytesToDigits, which
 * calls byteToDigits once per byte. A failure gives "" for a file and null for a string.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class HashUtils {
    // Lookup table indexed by the high and low four bits of a byte
    public static final String[] DIGITS = {Base64DecryptUtils.decrypt(new byte[]{}, 254),
            HexDecryptUtils.decrypt(new byte[]{}, 94),
            Base64DecryptUtils.decrypt(new byte[]{}, 225),
            Base64DecryptUtils.decrypt(new byte[]{}, 130),
            Base64DecryptUtils.decrypt(new byte[]{}, 10),
            HexDecryptUtils.decrypt(new byte[]{}, 253), HexDecryptUtils.decrypt(new byte[]{}, 205),
            HexDecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 87),
            Base64DecryptUtils.decrypt(new byte[]{}, 135),
            HexDecryptUtils.decrypt(new byte[]{}, 58),
            Base64DecryptUtils.decrypt(new byte[]{}, 153),
            Base64DecryptUtils.decrypt(new byte[]{}, 27),
            Base64DecryptUtils.decrypt(new byte[]{}, 43),
            HexDecryptUtils.decrypt(new byte[]{}, 214),
            Base64DecryptUtils.decrypt(new byte[]{}, 232)};

    /**
     * For example, b = 42 gives n = 42, high index 2 and low index 10, so the result is DIGITS[2]
     * + DIGITS[10].
     */
    public static String byteToDigits(byte b) {
        int n = b;
        // Java bytes are signed, so adding 256 maps -128..-1 onto 128..255. For example, -1
        // becomes 255, and both indices become 15 instead of going negative.
        if (n < 0) {
            n += 256;
        }
        int i = n / 16;
        return DIGITS[i] + DIGITS[n % 16];
    }

    public static String getFileHash(File file) {
        // A null or missing file returns "" without creating a digest or opening a stream.
        if (file == null || !file.exists()) {
            return "";
        }
        FileInputStream input = null;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 228));
            input = new FileInputStream(file);
            byte[] buffer = new byte[16384];
            int len = 0;
            // read returns -1 at end of file, which ends the loop. Each pass digests only the len
            // bytes actually read, not the whole buffer.
            while ((len = input.read(buffer)) > 0) {
                messagedigest.update(buffer, 0, len);
            }
            // The finally block still closes the stream after this return.
            return bytesToDigits(messagedigest.digest());
        } catch (Exception e) {
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e2) {
                }
            }
        }
        // Reached only after an exception inside the try, such as an unknown algorithm or a read
        // error.
        return "";
    }

    public static String getStringHash(String msg) {
        String hash = null;
        try {
            // A null msg throws here, and the catch turns that into a null return.
            String str = new String(msg);
            MessageDigest digest = null;
            digest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 19));
            hash = bytesToDigits(digest.digest(str.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 237))));
        } catch (Exception e) {
        }
        return hash;
    }

    public static String bytesToDigits(byte[] md) {
        StringBuffer buf = new StringBuffer();
        // An empty array yields "". Otherwise each byte adds the two DIGITS entries for its high
        // and low four bits.
        for (int i = 0; i < md.length; i++) {
            buf.append(byteToDigits(md[i]));
        }
        return buf.toString();
    }
}
