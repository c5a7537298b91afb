/*
 * Builds two JSON parameter payloads and turns each into a transport string through
 * compressAndEncode. encryptRequest gathers an install check, a ParamsProvider value, flags and
 * app version, plus a per-ad-type support map from buildAdTypeSupport. encryptParams gathers
 * device identifiers, gated by a stored setting, and an offset taken from ConfigManager.
 * compressAndEncode passes the compact JSON bytes through CipherUtil.unwrapKey and then Base64,
 * and decodeAndDecompress reverses this with Base64 decoding and CipherUtil.wrapKey. Both builders
 * log the error and return "" if any step throws.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.game.AdTypeChecker;
import com.qq.e.comm.plugin.ad.AdProductType;
import com.qq.e.comm.plugin.apkmanager.install.ApkInstallChecker;
import com.qq.e.comm.plugin.constants.PluginConstants;
import com.qq.e.comm.plugin.core.AppContextHolder;
import com.qq.e.comm.plugin.deviceid.DeviceIdType;
import com.qq.e.comm.plugin.gdtnativead.NativeExpressHelper;
import com.qq.e.comm.plugin.intersitial2.InterstitialHelper;
import com.qq.e.comm.plugin.params.ParamsProvider;
import com.qq.e.comm.plugin.report.ReportManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestJsonBuilder {

    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 100);

    /**
     * posId is passed to AdFlagUtil and buildAdTypeSupport, so the flags and the support map
     * depend on the placement.
     */
    public static String encryptRequest(String posId) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 209),
                    ApkInstallChecker.check(AppContextHolder.getInstance().getContext(),
                            HexDecryptUtils.decrypt(new byte[]{}, 125)));
            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 102), ParamsProvider.getValue());
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 37), AdFlagUtil.computeExtendedFlags(posId));
            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 142), AppVersionUtil.getDefaultValue());
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 158), buildAdTypeSupport(posId));
            String compactJsonString = jSONObject.toString();
            // Encodes the compact toString form, with no indentation, and logs it next to the
            // encoded result.
            String compressAndEncode = compressAndEncode(compactJsonString);
            String str = TAG;
            Logger.debug(str, HexDecryptUtils.decrypt(new byte[]{}, 10), compactJsonString, compressAndEncode);
            return compressAndEncode;
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            return "";
        }
    }

    public static String encryptParams(Map<String, Object> map) {
        // The report is sent before the try block, so it fires on every call, even when building
        // the payload later fails.
        ReportManager.report(1408000, null);
        try {
            int index = 0;
            // index stays 0 when map is null or the entry is missing or not a String.
            Object value = map != null ? map.get(Base64DecryptUtils.decrypt(new byte[]{}, 72)) : null;
            if (value instanceof String) {
                index = ConfigManager.getInstance().indexOf((String) value);
            }
            int size = ConfigManager.getInstance().size();
            boolean enabled = true;
            JSONObject jSONObject = new JSONObject();
            // The identifier fields below are written only when this stored int is exactly 1. A
            // missing setting defaults to 0 and disables them.
            if (AppContextHolder.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[]{}, 221), 0) != 1) {
                enabled = false;
            }
            Pair idPair = DeviceIdUtil.getIdPair();
            if (idPair != null) {
                // idPair.first is written whenever a pair exists. idPair.second and the Android ID
                // also require the setting to be enabled.
                jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 22), idPair.first);
                if (enabled) {
                    jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 182), idPair.second);
                }
            }
            if (enabled) {
                jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 41),
                        DeviceIdType.ANDROIDID.getValue(AppContextHolder.getInstance().getContext()));
            }
            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 211), ParamsProvider.getValue());
            // Sends the sum of the list size and the matched index. For example, size 5 and index
            // 2 send 7.
            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 3), size + index);
            String compactJsonString = jSONObject.toString();
            String compressAndEncode = compressAndEncode(compactJsonString);
            String str = TAG;
            Logger.debug(str, HexDecryptUtils.decrypt(new byte[]{}, 6), compactJsonString, compressAndEncode);
            return compressAndEncode;
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            return "";
        }
    }

    /**
     * Maps stringified AdProductType ids to 2. Splash is always present. Interstitial and native
     * express depend on their helpers. Fullscreen interstitial and reward video need both
     * AdTypeChecker support and an AdLoadHelper cache hit for the placement str.
     */
    public static JSONObject buildAdTypeSupport(String str) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put(String.valueOf(AdProductType.SPLASH.id), 2);
        if (InterstitialHelper.isEnabled(str)) {
            jSONObject.put(String.valueOf(AdProductType.UNIFIED_INTERSTITIAL.id), 2);
        }
        if (NativeExpressHelper.isEnabled(str)) {
            jSONObject.put(String.valueOf(AdProductType.NATIVEEXPRESSAD.id), 2);
        }
        Context context = AppContextHolder.getInstance().getContext();
        if (AdTypeChecker.isSupported(HexDecryptUtils.decrypt(new byte[]{}, 14), context, str)
                && AdLoadHelper.isAdCached(HexDecryptUtils.decrypt(new byte[]{}, 218), str)) {
            jSONObject.put(String.valueOf(AdProductType.UNIFIED_INTERSTITIAL_FULLSCREEN.id), 2);
        }
        if (AdTypeChecker.isSupported(HexDecryptUtils.decrypt(new byte[]{}, 246), context, str)
                && AdLoadHelper.isAdCached(Base64DecryptUtils.decrypt(new byte[]{}, 254), str)) {
            jSONObject.put(String.valueOf(AdProductType.REWARDVIDEOAD.id), 2);
        }
        return jSONObject;
    }

    public static String compressAndEncode(String str) throws CipherUtil.CryptoException {
        // A null or empty input is logged and returns "" before the CipherUtil step.
        if (TextUtils.isEmpty(str)) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 95), Base64DecryptUtils.decrypt(new byte[]{}, 207));
            return "";
        }
        // Base64 flag 10 is URL_SAFE (8) plus NO_WRAP (2), so the output has no line breaks.
        // replaceAll then removes every match of a regular expression from the result.
        String replaceAll = Base64.encodeToString(CipherUtil.unwrapKey(str.getBytes(PluginConstants.CHARSET)), 10)
                .replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 241), "");
        Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 210) + str
                + HexDecryptUtils.decrypt(new byte[]{}, 177) + replaceAll, new Object[0]);
        return replaceAll;
    }

    /**
     * Undoes compressAndEncode by decoding with the same Base64 flags and applying
     * CipherUtil.wrapKey. Empty input or a null result from wrapKey returns "".
     */
    public static String decodeAndDecompress(String str) throws CipherUtil.CryptoException {
        if (!TextUtils.isEmpty(str)) {
            byte[] wrapKey = CipherUtil.wrapKey(Base64.decode(str, 10));
            if (wrapKey != null) {
                return new String(wrapKey, PluginConstants.CHARSET);
            }
        }
        return "";
    }
}
