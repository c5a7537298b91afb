/*
 * Turns a requested ADSize into a width and height in dp, clamped to the screen. Width -1 and
 * height -2 are accepted markers; any other non-positive value only logs a warning. A non-positive
 * width becomes the full screen width and a non-positive height becomes 0. For example, on a
 * 360x640 dp screen, (-1, 500) yields (360, 500) and (400, -2) yields (360, 0).
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.util.GDTLogger;

public class AdSizeUtil {
    public static Pair<Integer, Integer> calcAdSize(ADSize adSize, Context context) {
        int adHeight;
        if (adSize.getWidth() <= 0 && adSize.getWidth() != -1) {
            GDTLogger.w(Base64DecryptUtils.decrypt(new byte[]{}, 39), (Throwable) null);
        }
        if (adSize.getHeight() <= 0 && adSize.getHeight() != -2) {
            GDTLogger.w(Base64DecryptUtils.decrypt(new byte[]{}, 251), (Throwable) null);
        }
        int dpWidth = DisplayUtil.pxToDp(context, DisplayUtil.getScreenWidth(context));
        int dpHeight = DisplayUtil.pxToDp(context, DisplayUtil.getScreenHeight(context));
        int adWidth = adSize.getWidth() <= 0 ? dpWidth : adSize.getWidth();
        if (adSize.getHeight() > 0) {
            adHeight = adSize.getHeight();
        } else {
            adHeight = 0;
        }
        if (adWidth > dpWidth) {
            adWidth = dpWidth;
        }
        if (adHeight > dpHeight) {
            adHeight = dpHeight;
        }
        return new Pair<>(Integer.valueOf(adWidth), Integer.valueOf(adHeight));
    }
}
