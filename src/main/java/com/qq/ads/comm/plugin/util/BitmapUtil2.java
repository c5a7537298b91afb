/*
 * Decodes base64 image strings into Bitmaps, optionally resizing them to a target size, and looks
 * up drawables by resource name in the given context's package. Empty input or a missing context
 * gives null.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class BitmapUtil2 {
    public static Bitmap decodeBitmap(String base64String) {
        if (!TextUtils.isEmpty(base64String)) {
            // Flag 0 is Base64.DEFAULT. Malformed base64 makes decode throw
            // IllegalArgumentException, and bytes that are not an image make decodeByteArray
            // return null.
            byte[] imageArray = Base64.decode(base64String, 0);
            if (imageArray != null && imageArray.length > 0) {
                return BitmapFactory.decodeByteArray(imageArray, 0, imageArray.length);
            }
        }
        return null;
    }

    public static Bitmap decodeScaledBitmap(String base64String, int width, int height) {
        Bitmap result = decodeBitmap(base64String);
        // Scaling happens only for positive target sizes that differ from the decoded size;
        // otherwise the decoded bitmap is returned as is.
        if (result != null && width > 0 && height > 0) {
            if (result.getWidth() != width || result.getHeight() != height) {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(result, width, height, true);
                // createScaledBitmap can return its source unchanged, so the original is recycled
                // only when a distinct copy was made; otherwise the returned bitmap itself would
                // be recycled.
                if (scaledBitmap != result) {
                    result.recycle();
                    result = scaledBitmap;
                }
            }
        }
        return result;
    }

    public static Drawable getDrawableByName(Context context, String drawableName) {
        if (context == null || TextUtils.isEmpty(drawableName)) {
            return null;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return null;
        }
        // getIdentifier returns 0 when no resource matches, and getDrawable(0) then throws; the
        // catch turns that into null.
        String defType = Base64DecryptUtils.decrypt(new byte[]{}, 220);
        try {
            return resources.getDrawable(resources.getIdentifier(drawableName, defType, context.getPackageName()));
        } catch (Exception e) {
            ErrorLogger.log(HexDecryptUtils.decrypt(new byte[]{}, 251));
            return null;
        }
    }
}
