/*
 * Reports whether the calling process or this app holds one fixed permission, by comparing the
 * check with PERMISSION_GRANTED.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class PermissionUtil {

	public static boolean hasPermission(Context context) {
		return context.checkCallingOrSelfPermission(
				HexDecryptUtils.decrypt(new byte[]{}, 54)) == PackageManager.PERMISSION_GRANTED;
	}

}
