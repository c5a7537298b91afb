/*
 * Builds an AdInfo from an ad's JSON object. A nested detail object is parsed whenever it is
 * present, and the app fields are then filled from one of two layouts, chosen by type checks on
 * the top-level object. isSpecialStyle is tested before isNewStyle, so a type of 38 takes the
 * first layout even though isSupportedType also accepts 38. Every key is produced at runtime by
 * HexDecryptUtils or Base64DecryptUtils, and all reads use opt* getters, so absent keys give
 * defaults rather than exceptions. getAppName follows the same style branching but extracts only
 * the name, and install status comes from ApkManager, keyed by the parsed package name.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdDetail;
import com.qq.e.comm.plugin.model.AdInfo;
import com.qq.e.comm.plugin.apkmanager.ApkManager;

import org.json.JSONObject;

public class AdDataParser {

	/**
	 * Returns a new AdInfo even when json has none of the expected keys. Fields that no branch
	 * sets are left untouched.
	 */
	public static AdInfo parseAdData(JSONObject json) {
		AdInfo adInfo = new AdInfo();
		JSONObject data = json.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 23));
		if (data != null) {
			JSONObject adDetail = data.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 198));
			if (adDetail != null) {
				adInfo.setAdDetail(parseAdDetail(adDetail));
			}
		}

		// The special layout reads every field directly from data. Rating defaults to 5 and size
		// to 100000 when their keys are missing or not numeric.
		if (isSpecialStyle(json) && data != null) {
			adInfo.setAppName(data.optString(HexDecryptUtils.decrypt(new byte[]{}, 123)));
			adInfo.setRating(data.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 70), 5));
			adInfo.setSize(data.optLong(HexDecryptUtils.decrypt(new byte[]{}, 176), 100000));
			adInfo.setScore(data.optDouble(Base64DecryptUtils.decrypt(new byte[]{}, 52)));
			adInfo.setIconUrl(data.optString(Base64DecryptUtils.decrypt(new byte[]{}, 71)));
			adInfo.setPackageName(data.optString(Base64DecryptUtils.decrypt(new byte[]{}, 121)));
			adInfo.setDescription(data.optString(HexDecryptUtils.decrypt(new byte[]{}, 192)));
			adInfo.setDownloadCount(data.optLong(HexDecryptUtils.decrypt(new byte[]{}, 217)));
			// Status must be looked up after the package name is set, because the lookup is keyed
			// on that name.
			adInfo.setStatus(ApkManager.getInstance().getStatus(adInfo.getPackageName()));
		} else if(isNewStyle(json)&&data!=null){
			JSONObject innerData = data.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 44));
			if(innerData!=null){
				// The name comes from a nested object when one exists, and otherwise from a plain
				// string on innerData.
				JSONObject nameSource = innerData.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 104));
				String appName;
				if (nameSource != null) {
					appName = nameSource.optString(HexDecryptUtils.decrypt(new byte[]{}, 156));
				} else {
					appName = innerData.optString(HexDecryptUtils.decrypt(new byte[]{}, 124));
				}
				adInfo.setAppName(appName);
				// Unlike the name, these metrics are read from data rather than innerData. Missing
				// keys give 0 for optInt and optLong and NaN for optDouble.
				adInfo.setRating(data.optInt(HexDecryptUtils.decrypt(new byte[]{}, 55)));
				adInfo.setScore(data.optDouble(HexDecryptUtils.decrypt(new byte[]{}, 236)));
				adInfo.setIconUrl(data.optString(HexDecryptUtils.decrypt(new byte[]{}, 164)));
				adInfo.setDescription(data.optString(Base64DecryptUtils.decrypt(new byte[]{}, 183)));
				adInfo.setDownloadCount(data.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 110)));
				// Size and package name come from the group entry when both group and entry exist.
				// With a group but no entry, only size is read from data and the package name is
				// not set, so the status lookup below gets whatever getPackageName returns at that
				// point.
				JSONObject group = innerData.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 133));
				if (group != null) {
					JSONObject groupEntry = group.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 5));
					if (groupEntry == null) {
						adInfo.setSize(data.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 224)));
					} else {
						adInfo.setSize(groupEntry.optLong(HexDecryptUtils.decrypt(new byte[]{}, 32)));
						String packageName = groupEntry.optString(HexDecryptUtils.decrypt(new byte[]{}, 47));
						adInfo.setPackageName(packageName);
					}
				} else {
					adInfo.setSize(data.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 14)));
					String packageName = data.optString(HexDecryptUtils.decrypt(new byte[]{}, 45));
					adInfo.setPackageName(packageName);
				}
				adInfo.setStatus(ApkManager.getInstance().getStatus(adInfo.getPackageName()));
			}
		}
		return adInfo;
	}

	/**
	 * True only for a non-null object whose decrypted type key holds 38. A missing key reads as 0
	 * and gives false.
	 */
	public static boolean isSpecialStyle(JSONObject json) {
		boolean special = false;
		if (null != json && json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 208)) == 38) {
			 special = true;
		}
		return special;
	}

	/**
	 * A supported type counts as new unless the flag equals 1 and the type is also legacy. For
	 * example, type 5 with flag 1 is new because 5 is not legacy, type 12 with flag 1 is not new,
	 * and type 12 with flag 0 is new.
	 */
	public static boolean isNewStyle(JSONObject json) {
		boolean isNew = false;
		if (null != json) {
			boolean hasFlag = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 183)) == 1;
			int type = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 77));
			if (!hasFlag || !isLegacyType(type)) {
				isNew = isSupportedType(type);
			}
		}
		return isNew;
	}

	public static boolean isLegacyType(int type) {
		return type == 19 || type == 12;
	}

	public static boolean isSupportedType(int type) {
		return type == 19 || type == 12 || type == 5 || type == 38;
	}



	/**
	 * Copies six flat fields. Missing strings become empty strings and a missing id becomes 0.
	 */
	public static AdDetail parseAdDetail(JSONObject json) {
		AdDetail adDetail = new AdDetail();
		adDetail.setName(json.optString(Base64DecryptUtils.decrypt(new byte[]{}, 211)));
		adDetail.setDescription(json.optString(Base64DecryptUtils.decrypt(new byte[]{}, 20)));
		adDetail.setId(json.optLong(HexDecryptUtils.decrypt(new byte[]{}, 3)));
		adDetail.setIconUrl(json.optString(HexDecryptUtils.decrypt(new byte[]{}, 133)));
		adDetail.setUrl(json.optString(HexDecryptUtils.decrypt(new byte[]{}, 112)));
		adDetail.setExtra(json.optString(HexDecryptUtils.decrypt(new byte[]{}, 244)));
		return adDetail;
	}

	/**
	 * Returns null for null input, for a type that matches neither style, or when a needed nested
	 * object is missing. Otherwise it returns an empty string when the name key is absent.
	 */
	public static String getAppName(JSONObject json) {
		String appName = null;
		if (null != json) {
			JSONObject data = json.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 197));
			if (isSpecialStyle(json) && data!=null) {
				appName  = data.optString(Base64DecryptUtils.decrypt(new byte[]{}, 39));
			}else if(isNewStyle(json)&&data!=null){
                JSONObject innerData = data.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 154));
                if(innerData!=null){
                	JSONObject nameSource = innerData.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 49));
                    if (nameSource != null) {
                    	appName = nameSource.optString(HexDecryptUtils.decrypt(new byte[]{}, 135));
                    } else {
                    	appName = innerData.optString(Base64DecryptUtils.decrypt(new byte[]{}, 119));
                    }
                }
            }
		}
		return appName;
	}

}
