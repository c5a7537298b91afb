/*
 * Reads only an image file's header to get its MIME type and checks it against a fixed list of
 * supported types.
 */
package app.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class ImageChecker {

    public static final String[] supportedMimeTypes = {};

    public static boolean isSupportedImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills outMimeType without decoding any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);
        for (String supportedMimeType : supportedMimeTypes) {
            if (TextUtils.equals(options.outMimeType, supportedMimeType)) {
                return true;
            }
        }
        return false;
    }
}
