/*
 * Converts dp sizes to pixels and lazily builds one shared BitmapFactory.Options that decodes to
 * RGB_565, at half size on KitKat and older.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public class BitmapUtils {
    public static BitmapFactory.Options decodeOptions;

    public static int dpToPx(Context context, int dpSize) {
        final float densityDpi = context.getResources().getDisplayMetrics().density;
        // For example, density 2.75 and 10 dp gives Math.round(27.5) = 28 px.
        return Math.round(dpSize * densityDpi);
    }

    public static BitmapFactory.Options getDecodeOptions() {
        // Built on the first call and then reused, so every caller shares the same Options
        // instance.
        if (decodeOptions == null) {
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                decodeOptions.inSampleSize = 2;
            }
        }

        return decodeOptions;
    }
}
