/*
 * Checks and creates files by path string, treating a null or empty path as a file that is absent
 * and never created.
 */
package app.util.io;

import android.text.TextUtils;

import app.util.DebugLog;

import java.io.File;

public class FileChecker {

    public static final String TAG = FileChecker.class.getSimpleName();

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    // 文件存在且有内容（如下载完成的apk）
    public static boolean isUsable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // A directory or a zero-byte file does not count as usable.
        return file.isFile() && file.length() > 0;
    }

    public static void createFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // Missing parent folders are made first, because createNewFile fails when the
                // parent folder is absent.
                parent.mkdirs();
            }
            // Does nothing if the file already exists; any failure is logged, not thrown.
            file.createNewFile();
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(TAG, path, e);
        }
    }
}
