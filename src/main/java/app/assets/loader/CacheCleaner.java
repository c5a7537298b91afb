package app.assets.loader;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

/**
 * 缓存清理管理
 *
 */
public class CacheCleaner {
    public static void clearDataPackageDir(Context context) {
        File packageDir = new File(HexDecryptUtils.decrypt(new byte[]{},212) + context.getPackageName() + HexDecryptUtils.decrypt(new byte[]{},3));
        deleteRecursively(packageDir);
    }

    public static void clearExternalPackageDir(Context context) {
        File packageDir = new File(Base64DecryptUtils.decrypt(new byte[]{},66) + context.getPackageName() + HexDecryptUtils.decrypt(new byte[]{},68));
        deleteRecursively(packageDir);
    }

    public static void clearPath(String dir) {
        File packageDir = new File(dir);
        deleteRecursively(packageDir);
    }

    public static void clearCacheDir(Context context) {
        File cacheDir = context.getCacheDir();
        deleteRecursively(cacheDir);
    }

    public static void clearAll(Context context, String... dirs) {
        clearCacheDir(context);
        clearExternalCache(context);
        clearExternalPackageDir(context);
        clearDataPackageDir(context);
        clearFilesDir(context);
        for (String dir : dirs) {
            clearPath(dir);
        }
    }

    public static void clearExternalCache(Context context) {
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(HexDecryptUtils.decrypt(new byte[]{},2))) {
            File[] files = new File[1];
            files[0] = context.getExternalCacheDir();
            for (File file : files) {
                deleteRecursively(file);
            }

        }
    }

    public static void deleteRecursively(File file) {
        if (file != null) {
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            Log.i(Base64DecryptUtils.decrypt(new byte[]{},251), HexDecryptUtils.decrypt(new byte[]{},214) + f.getPath());
                            try {
                                if (f.isDirectory()) {
                                    deleteRecursively(f);
                                } else {
                                    boolean r = f.delete();
                                    Log.i(HexDecryptUtils.decrypt(new byte[]{},59), Base64DecryptUtils.decrypt(new byte[]{},87) + r);
                                }
                            } catch (Exception e) {
                                Log.i(Base64DecryptUtils.decrypt(new byte[]{},67), Base64DecryptUtils.decrypt(new byte[]{},120) + e.toString());
                            }
                        }
                    }
                    file.delete();
                }
            }

        }
    }

    public static void clearFilesDir(Context context) {
        File filesDir = context.getFilesDir();
        deleteRecursively(filesDir);
    }
}
