/*
 * Fetches remote configuration, stores it and exposes an interval table built from it.
 * startConfigFetch hands the work to TaskExecutor, fetchConfigIfNeeded requests only when
 * isConfigExpired says so, and refreshConfig requests unconditionally. requestConfig posts device
 * and app parameters to the configured URL and passes the reply to parseConfig. parseConfig
 * updates AppConfig, saves the data JSON and id through AppInfoUtil and sets a new expiry time.
 * getIntervalMap later reads saved JSON and caches the parsed pairs in the static intervalMap.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.network.NetworkChecker;
import com.xiaomi.onetrack.util.AppInfoUtil;
import com.xiaomi.onetrack.util.AppConfig;
import com.xiaomi.onetrack.util.ConfigValidator;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.maintenance.executor.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    /**
     * Equals 48 hours in milliseconds, the same value written literally in isConfigExpired.
     */
    private static final long CONFIG_EXPIRE_MS = 172800000L;

    public static final String KEY_EXTRA;

    /**
     * Filled by getIntervalMap and never cleared in this class, so once non-empty it keeps its
     * pairs even after a newer config is saved.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalMap;

    private static final String keyB;

    private static final String keyC;

    private static final String keyD;

    private static final String keyE;

    static {
        intervalMap = new ConcurrentHashMap<>();
        keyB = HexDecryptUtils.decrypt(new byte[]{}, 229);
        KEY_EXTRA = HexDecryptUtils.decrypt(new byte[]{}, 65);
        keyC = Base64DecryptUtils.decrypt(new byte[]{}, 231);
        keyD = Base64DecryptUtils.decrypt(new byte[]{}, 36);
        keyE = Base64DecryptUtils.decrypt(new byte[]{}, 195);
    }

    public static void startConfigFetch() {
        TaskExecutor.post(new FetchConfigTask());
    }

    public static void fetchConfigIfNeeded() {
        if (isConfigExpired()) {
            requestConfig();
        } else {
            Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 142), HexDecryptUtils.decrypt(new byte[]{}, 203));
        }
    }

    public static Map<Integer, Integer> getIntervalMap() {
        try {
            // Returning the cached map skips parsing; ConcurrentHashMap lets several threads call
            // this, and two first callers may both parse and put the same pairs.
            if (!intervalMap.isEmpty()) {
                return intervalMap;
            }
            String configJson = AppInfoUtil.getConfigJson();
            if (!TextUtils.isEmpty(configJson)) {
                // optJSONArray returns null when the field is absent; the loop then throws, the
                // catch below logs it, and the defaults are returned.
                JSONArray intervalArray = (new JSONObject(configJson)).optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 119));
                for (int i = 0; i < intervalArray.length(); i++) {
                    JSONObject item = intervalArray.getJSONObject(i);
                    int key = item.optInt(HexDecryptUtils.decrypt(new byte[]{}, 70));
                    int value = item.optInt(HexDecryptUtils.decrypt(new byte[]{}, 192));
                    // Pairs with a zero or negative key or value are dropped, including missing
                    // fields, which optInt reads as 0.
                    if (key > 0 && value > 0) {
                        intervalMap.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 43), HexDecryptUtils.decrypt(new byte[]{}, 25) + e.toString());
        }
        if (intervalMap.isEmpty()) {
            // The defaults are a new map on each call and are not stored, so the next call tries
            // parsing again.
            return defaultIntervals();
        }
        return intervalMap;
    }

    public static void refreshConfig() {
        requestConfig();
    }

    private static boolean isConfigExpired() {
        // Without a network the config counts as fresh, so fetchConfigIfNeeded logs and skips the
        // request instead of attempting it.
        if (!NetworkChecker.isNetworkAvailable()) {
            Logger.warn(HexDecryptUtils.decrypt(new byte[]{}, 185), Base64DecryptUtils.decrypt(new byte[]{}, 181));
            return false;
        }
        String configJson = AppInfoUtil.getConfigJson();
        if (TextUtils.isEmpty(configJson)) {
            return true;
        }
        long expireTime = AppInfoUtil.getExpireTime();
        long currentTime = System.currentTimeMillis();
        // Expired if the stored time has passed, or if it lies more than 48 hours ahead, beyond
        // anything parseConfig sets. Example: now 1,000,000 with stored 173,800,001 is 172,800,001
        // ahead, so true.
        return (expireTime < currentTime || expireTime - currentTime > 172800000L);
    }

    private static void requestConfig() {
        // A disabled switch stops the request before any parameter is gathered or sent.
        if (ConfigValidator.isDisabled(HexDecryptUtils.decrypt(new byte[]{}, 167))) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        try {
            Context context = AppContext.getContext();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 140), OaidProvider.getInstance().getOaid(context));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 164), ConfigValidator.getRegion());
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 219), ConfigValidator.getDeviceId());
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 51), ConfigValidator.isMiui() ? Base64DecryptUtils.decrypt(new byte[]{}, 72) : HexDecryptUtils.decrypt(new byte[]{}, 155));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 222), HexDecryptUtils.decrypt(new byte[]{}, 143));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 18), AppContext.getChannel());
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 25), ConfigValidator.getImeiHash());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 4), DeviceUtil.getModel());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 96), ConfigValidator.getOsVersion());
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 156), Base64DecryptUtils.decrypt(new byte[]{}, 74));
            String configUrl = AppConfig.getInstance().getConfigUrl();
            // postForm may throw IOException, which is caught below; other exceptions from the
            // parameter getters pass to the caller.
            String postForm = HttpClient.postForm(configUrl, params, true);
            Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 48) + configUrl + Base64DecryptUtils.decrypt(new byte[]{}, 1) + postForm);
            parseConfig(postForm);
        } catch (IOException e) {
            Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 168), Base64DecryptUtils.decrypt(new byte[]{}, 11) + e.toString());
        }
    }

    private static HashMap<Integer, Integer> defaultIntervals() {
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, 1000);
        map.put(2, 15000);
        map.put(3, 900000);
        return map;
    }

    private static void parseConfig(String responseJson) {
        if (TextUtils.isEmpty(responseJson)) {
            return;
        }
        try {
            JSONObject response = new JSONObject(responseJson);
            // Only a reply whose status field is 0 is applied; optInt also yields 0 for a missing
            // field, so a reply without it is applied too.
            if (response.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 84)) == 0) {
                String configId = response.optString(HexDecryptUtils.decrypt(new byte[]{}, 182));
                JSONObject data = response.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 185));
                if (data != null) {
                    JSONObject config = data.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 179));
                    if (config != null) {
                        AppConfig.getInstance().updateConfig(config);
                    }
                    // The whole data object is saved even when it has no config part.
                    AppInfoUtil.saveConfigJson(data.toString());
                    AppInfoUtil.saveConfigId(configId);
                }
                // Expiry is now plus 24 hours plus a random 0 to 86,399,999 ms, so 86,400,000 to
                // 172,799,999 ms ahead, always inside the 48-hour limit in isConfigExpired; it is
                // set even when data is missing.
                AppInfoUtil.setExpireTime(System.currentTimeMillis() + 86400000L + new Random().nextInt(86400000));
            }
        } catch (JSONException e) {
            Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 250) + e.toString());
        }
    }
}
