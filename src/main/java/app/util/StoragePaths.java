/*
 * Builds a directory under the app's external or internal files area, creating it and any parents
 * if absent, and returns its absolute path.
 */
package app.util;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.io.File;

public final class StoragePaths {

    public static String getExternalDir(Context context) {
        File root = new File(context.getExternalFilesDir(null).getAbsolutePath(), Base64DecryptUtils.decrypt(new byte[]{}, 25));
        if (!root.exists()) {
            root.mkdirs();
        }
        return root.getAbsolutePath();
    }

    public static String getInternalDir(Context context, String path) {
        // path may hold separators; mkdirs then creates each missing level.
        File root = new File(context.getFilesDir(), path);
        if (!root.exists()) {
            root.mkdirs();
        }
        return root.getAbsolutePath();
    }
}
