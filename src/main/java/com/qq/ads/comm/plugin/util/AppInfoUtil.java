/*
 * Answers questions about the host application from its Context and package metadata: whether it
 * is the default handler for a fixed intent, its installed APK size, whether it is debuggable or a
 * system app, and whether a context belongs to the package AppContextHolder records. Only the
 * debuggable check keeps its answer, in a shared static field.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AppContextHolder;

import java.io.File;

public class AppInfoUtil {

    /**
     * Stays null until the first successful isDebuggable call. After that, every call returns this
     * value whatever context is passed.
     */
    public static Boolean debuggableCache;



	public static boolean isHandlingIntentApp(Context context) {   // 是否为处理intent的app
		if (context != null) {
			String packageName = context.getApplicationInfo().packageName;
			if (!TextUtils.isEmpty(packageName)) {
				Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 180));
				intent.addCategory(HexDecryptUtils.decrypt(new byte[]{}, 213));
				// resolveActivity returns the single activity the system would pick for this
				// action and category, so the result is true only when that pick lives in the
				// host's own package.
				ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
				if (resolveInfo != null) {
					ActivityInfo activityInfo = resolveInfo.activityInfo;
					if (activityInfo != null) {
						return packageName.equals(activityInfo.packageName);
					}
				}
			}
		}
		return false;
	}

	/**
	 * 获取apk大小
	 * 
	 * @param context
	 *            Context
	 * @return apk大小
	 */
	public static long getApkSize(Context context) {
		if (context != null) {
			try {
				String path = context.getApplicationContext().getPackageManager()
						.getApplicationInfo(context.getPackageName(), 0).sourceDir;
				File apkFile = new File(path);
				return apkFile.length();
			} catch (Exception e) {
				Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 28) + e.getMessage(), new Object[0]);
			}
		}
		return 0L;
	}

	/**
	 * 应用是否可调试
	 */
	public static Boolean isDebuggable(Context context) {
		if(debuggableCache == null){
			try {
				// If this throws, for example with a null context, the cache stays null, null is
				// returned, and the next call tries again.
				debuggableCache = ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
			} catch (Exception e) {
			}
		}
		return debuggableCache;
	}

	/**
	 * 是否系统应用
	 */
	public static boolean isSystemApp(Context context) {
		if (context != null) {
			boolean isSystem = false;
			ApplicationInfo applicationInfo = context.getApplicationInfo();
			// 如果是系统预制应用
			if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
				isSystem = true;
			}
			return isSystem;
		}
		return false;
	}

    public static boolean isCurrentPackage(Context context) {
        String curPkgName = context.getApplicationContext().getPackageName();
        // Needs a non-null context. TextUtils.equals treats two null package names as equal.
        String adPkgName = AppContextHolder.getInstance().getAppInfo().getPackageName();
        return TextUtils.equals(curPkgName, adPkgName);
    }
}
