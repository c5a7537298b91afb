/*
 * Reads the app's version code and name from PackageManager once and caches both in static fields.
 * It writes them into preferences through PrefsUtils and compares the stored pair with the current
 * one. getVersionCode is what fills versionName, so reportVersion and hasVersionChanged each call
 * it before they read the name.
 */
package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.assets.loader.PrefsUtils;

public class VersionUtil {
    /**
     * The value -1 means the version is not loaded yet, and getVersionCode repeats the lookup for
     * as long as the field holds it.
     */
    public static long versionCode = -1;
    public static String versionName = "";

    public static long getVersionCode(final Context context) {
        if (versionCode == -1) {
            final PackageManager pm = context.getPackageManager();
            try {
                final PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                // getLongVersionCode exists only from API 28 onward; older releases expose the int
                // field, which is widened to long here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = packageInfo.getLongVersionCode();
                } else { // Android P以下版本
                    versionCode = packageInfo.versionCode;
                }
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // Leaving the field at -1 after a failed lookup makes the next call try again
                // instead of caching the failure.
                versionCode = -1;
            }
        }
        return versionCode;
    }

    public static void reportVersion(final Context context) {
        final long code = getVersionCode(context);
        PrefsUtils.putLong2(HexDecryptUtils.decrypt(new byte[]{}, 113), "", code);
        // This read comes after getVersionCode because that call is what sets versionName.
        final String name = versionName;
        PrefsUtils.putString2(Base64DecryptUtils.decrypt(new byte[]{}, 56), "", name);
    }

    public static boolean hasVersionChanged(final Context context) {
        // If either stored entry is absent, the method returns true without querying the package
        // at all.
        if (!PrefsUtils.contains(Base64DecryptUtils.decrypt(new byte[]{}, 246), "") || !PrefsUtils.contains(HexDecryptUtils.decrypt(new byte[]{}, 122), "")) {
            return true;
        }

        // Calling getVersionCode here, before versionName is read below, makes sure the cached
        // name has been loaded.
        final long nowVersionCode = getVersionCode(context);
        final long lastVersionCode = PrefsUtils.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 201), "", -1);
        final String lastVersionName = PrefsUtils.getString(Base64DecryptUtils.decrypt(new byte[]{}, 56), "", "");
        // For example, a stored code of 41 and a current code of 42 give true, while equal codes
        // and equal names give false.
        return (nowVersionCode != lastVersionCode) || (!versionName.equals(lastVersionName));
    }
}
