/*
 * Maps an ad product type to a config key and reads an integer setting for that key and the given
 * sub-key from the shared app config. Types outside the three handled groups, and settings that
 * are absent, both come back as 50.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdProductType;
import com.qq.e.comm.plugin.core.AppContextHolder;

public class AdConfigUtil {
	/**
	 * 按广告类型读取配置值，其他类型返回默认值50
	 *
	 * @param adProductType
	 * @param v
	 * @return
	 */
	public static int getAdConfigValue(AdProductType adProductType, String v) {
		String k;
		switch (adProductType) {
		case NATIVEEXPRESSAD:
		case NATIVEUNIFIEDAD:
		case EXPRESS2:
			k = HexDecryptUtils.decrypt(new byte[]{},253);
			break;
		case UNIFIED_BANNER:
		case Banner2:
			k = Base64DecryptUtils.decrypt(new byte[]{},0);
			break;
		case UNIFIED_INTERSTITIAL:
		case INTERSTITIAL3:
			k = Base64DecryptUtils.decrypt(new byte[]{},202);
			break;
		// Unlisted types return early without touching the config.
		default:
			return 50;
		}
		return AppContextHolder.getInstance().getConfig().getInt(k, v, 50);
	}
}
