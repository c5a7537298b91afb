/*
 * Turns a byte count into size text, using a megabyte format above 1048576 bytes and a kilobyte
 * format otherwise.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Locale;

public class FileSizeFormatter {

    public static String format(long bytes) {
        // The comparison is strict, so exactly 1048576 bytes goes to the kilobyte format as
        // 1024.0.
        if (bytes > 1048576L) {
            return formatMegabytes(bytes);
        }
        return formatKilobytes(bytes);
    }

    public static String formatKilobytes(long bytes) {
        // Locale.ENGLISH keeps number formatting independent of the device locale.
        return String.format(Locale.ENGLISH, HexDecryptUtils.decrypt(new byte[]{}, 143), new Object[]{Float.valueOf(((float) bytes) / 1024.0f)});
    }

    public static String formatMegabytes(long bytes) {
        return String.format(Locale.ENGLISH, Base64DecryptUtils.decrypt(new byte[]{}, 98), new Object[]{Float.valueOf(((float) bytes) / 1048576.0f)});
    }
}
