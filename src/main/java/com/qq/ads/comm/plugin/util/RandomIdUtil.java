/*
 * Builds a message from a three-part prefix and a formatted body. The prefix parts are chosen by
 * comparing one random draw against three configurable percentages. The body combines type,
 * origin, the current time and an id. The class also checks single characters of an id string.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AppContextHolder;

import java.util.Random;

@SuppressLint("DefaultLocale")
public class RandomIdUtil {

    /**
     * Seeded from the clock at class load and shared by every caller.
     */
    public static final Random RANDOM = new Random(System.currentTimeMillis());

    /**
     * Needs more than three characters, so "0011" gives true but "001" gives false even though its
     * index 2 is '1'.
     */
    public static boolean isFlag2Set(String uniqId) {
        return uniqId != null && uniqId.length() > 3 && uniqId.charAt(2) == '1';
    }

    public static boolean isFlag1Set(String uniqId) {
        return uniqId != null && uniqId.length() > 3 && uniqId.charAt(1) == '1';
    }

    public static int getConfigInt(String key, int defaultValue) {
        return AppContextHolder.getInstance().getConfig().getInt(key, defaultValue);
    }

    public static String buildMessage(String origin, String type, String uniqId) {
        String formatted = String.format(Base64DecryptUtils.decrypt(
                new byte[]{},
                196), type, origin, System.currentTimeMillis(), uniqId);

        StringBuilder sb = new StringBuilder();
        // One draw in [0, 100) serves all three thresholds. With the defaults 1, 1 and 100, a draw
        // of 0.5 takes the first branch of all three comparisons. A draw of 50 takes the else
        // branches of the first two and the first branch of the third.
        double random = RANDOM.nextDouble() * 100;

        if (random < getConfigInt(Base64DecryptUtils.decrypt(new byte[]{}, 169), 1)) {

            sb.append(HexDecryptUtils.decrypt(new byte[]{48}, 1));
        } else {
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 139));
        }

        if (random < getConfigInt(Base64DecryptUtils.decrypt(new byte[]{}, 222), 1)) {

            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 181));
        } else {
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 24));
        }

        if (random < getConfigInt(Base64DecryptUtils.decrypt(new byte[]{}, 245), 100)) {

            sb.append(HexDecryptUtils.decrypt(new byte[]{-37}, 234));
        } else {
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 55));
        }

        // The body always follows the three-part prefix.
        sb.append(formatted);

        return sb.toString();
    }
}
