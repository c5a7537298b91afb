/*
 * Rewrites ad URLs with position and package parameters, and checks app ids against an id list
 * from SDK config. The StringUtil helpers do the actual parameter editing.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AppContextHolder;
import com.qq.e.comm.plugin.model.AdData;

import java.util.HashSet;
import java.util.Set;

public class UrlParamUtil {

	public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 85);

	public static String appendPosParams(String adUrl,AdData adData) {
		if(TextUtils.isEmpty(adUrl)){
			return adUrl;
		}
		if(adData == null){
			return adUrl;
		}
		// Only ad types 1 and 4 are rewritten. Any other type, an empty URL or null ad data
		// returns the URL unchanged.
		if (adData.getAdType() != 1 && adData.getAdType() != 4) {
			return adUrl;
		}
		String status = Base64DecryptUtils.decrypt(new byte[]{}, 54);
		// The status keeps its default unless the ad is time based. In that case a start time
		// after the end time picks one value, and any other order picks the ordinary time-based
		// value.
		if (adData.isTimeBased()) {
			if (adData.getStartTime() > adData.getEndTime()) {
				status = HexDecryptUtils.decrypt(new byte[]{}, 135);
			} else {
				status = Base64DecryptUtils.decrypt(new byte[]{}, 36);
			}
		}
		adUrl = StringUtil.replaceParam(adUrl, HexDecryptUtils.decrypt(new byte[]{}, 196), status);
		String extraValue = String.valueOf(adData.getExtraInfo().value);
		adUrl = StringUtil.replaceParam(adUrl, Base64DecryptUtils.decrypt(new byte[]{}, 213), extraValue);
		return adUrl;
	}
	
	public static String appendParam(String adUrl, String pkg){
		return StringUtil.appendParam(adUrl,HexDecryptUtils.decrypt(new byte[]{}, 234), pkg);
	}
	
	public static boolean isInIdList(String blackAppIdList, int appId) {
		String appSpecialValue = AppContextHolder.getInstance().getSdkConfig().getString(Base64DecryptUtils.decrypt(new byte[]{}, 246),  blackAppIdList, HexDecryptUtils.decrypt(new byte[]{}, 203));
		String[] appIds = appSpecialValue.split(HexDecryptUtils.decrypt(new byte[]{-96}, 140));
		Set<Integer> idList = new HashSet<Integer>();
		try {
			// A non-integer entry throws and ends parsing, so only ids before it are kept and the
			// check uses that partial set.
			for (String id : appIds) {
				idList.add(Integer.parseInt(id));
			}
		} catch (Exception e) {
			Logger.log(TAG, e.getMessage());
		}
		return idList.contains(appId);
	}
}
