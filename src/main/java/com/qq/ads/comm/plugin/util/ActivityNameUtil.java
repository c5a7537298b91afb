/*
 * Resolves the component names the ad SDK launches: each getter asks CustomPkgConstants for a
 * host-configured activity or service name and uses a built-in default only when that lookup
 * returns null.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.constants.CustomPkgConstants;

/**
 * support custom activity name
 */
public class ActivityNameUtil {
	/**
	 * Only null selects the built-in name. Any non-null value, even an empty one, is passed
	 * through unchanged, so callers receive exactly what the host configured.
	 */
	public static String getAdActivityName() {
		String adActivityName = CustomPkgConstants.getADActivityName();
		if (adActivityName == null) {
			return HexDecryptUtils.decrypt(new byte[]{}, 5);
		} else {
			return adActivityName;
		}
	}
	
	public static String getLandscapeAdActivityName() {
		String adActivityName = CustomPkgConstants.getLandscapeADActivityName();
		if (adActivityName == null) {
			return Base64DecryptUtils.decrypt(new byte[]{}, 215);
		} else {
			return adActivityName;
		}
	}
	
	public static String getPortraitAdActivityName() {
		String adActivityName = CustomPkgConstants.getPortraitADActivityName();
		if (adActivityName == null) {
			return HexDecryptUtils.decrypt(new byte[]{}, 187);
		} else {
			return adActivityName;
		}
	}
	
	/**
	 * Reward video has its own landscape and portrait names, separate from the general orientation
	 * getters above, so a host can remap each one on its own.
	 */
	public static String getRewardvideoLandscapeAdActivityName() {
		String adActivityName = CustomPkgConstants.getRewardvideoLandscapeADActivityName();
		if (adActivityName == null) {
			return Base64DecryptUtils.decrypt(new byte[]{}, 74);
		} else {
			return adActivityName;
		}
	}
	
	public static String getRewardvideoPortraitAdActivityName() {
		String adActivityName = CustomPkgConstants.getRewardvideoPortraitADActivityName();
		if (adActivityName == null) {
			return Base64DecryptUtils.decrypt(new byte[]{}, 242);
		} else {
			return adActivityName;
		}
	}

	/**
	 * Applies the same null-only fallback rule as the activity getters, here to the download
	 * service component.
	 */
	public static String getDownloadServiceName() {
		String downloadServiceName = CustomPkgConstants.getDownLoadServiceName();
		if (downloadServiceName == null) {
			return Base64DecryptUtils.decrypt(new byte[]{}, 147);
		} else {
			return downloadServiceName;
		}
	}

}
