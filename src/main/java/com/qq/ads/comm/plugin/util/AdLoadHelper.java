/*
 * Decides how an ad is loaded. getLoadSequence builds a stack of load steps from per-position
 * settings, a per-app count cache and the ad's ext JSON, and reports the resolved value. Setting
 * values above 10000 are treated as indirect ids that are resolved through AdCountCache. saveAdId
 * stores such a resolved value in SharedPreferences, and isAdCached reads it back, both under a
 * key built from the position and the adv info. The static lastPosId is shared across calls so
 * that a change between consecutive loads can be reported.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AppContextHolder;
import com.qq.e.comm.plugin.a0.b.ServiceLocator;
import com.qq.e.comm.plugin.a0.b.ServiceType;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.plugin.j0.JsonProcessor;
import com.qq.e.comm.plugin.q.AdCountCache;
import com.qq.e.comm.plugin.game.AdTypeChecker;

import java.util.Deque;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLoadHelper {
    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 71);
    /**
     * Holds the last resolved value seen by getLoadSequence. MIN_VALUE means nothing has been seen
     * yet, so the first call skips the comparison report.
     */
    public static int lastPosId = Integer.MIN_VALUE;

    /**
     * The key comes from an encoded template filled with posId and then advInfo. saveAdId and
     * isAdCached both build it here so that writes and reads line up.
     */
    public static String buildPrefKey(String posId, String advInfo) {
        return String.format(HexDecryptUtils.decrypt(new byte[]{}, 3), new Object[]{posId, advInfo});
    }

    public static void saveAdId(String posId, String advInfo, AdData ad) {
        if (TextUtils.isEmpty(advInfo) || TextUtils.isEmpty(posId)) {
            Logger.warn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 117) + advInfo + HexDecryptUtils.decrypt(new byte[]{}, 132) + posId);
            return;
        }
        // A setting of 10000 or less is stored as is. A larger value is used as a key into
        // AdCountCache for the ad's app; for example, 10005 looks up "10005" with default 0.
        int realId = AppContextHolder.getInstance().getSettings().getIntForPos(posId, advInfo, 0);
        if (realId > 10000) {
            realId = AdCountCache.getInstance().getInt(ad.getAppId(), String.valueOf(realId), 0);
        }
        AppContextHolder.getInstance().getContext().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 37), 0).edit().putInt(buildPrefKey(posId, advInfo), realId).apply();
    }

    public static Deque<Integer> getLoadSequence(AdData ad) {
        int realId;
        Integer num;
        boolean preloadable = isPreloadable(ad);
        boolean prefetchEnabled = isPrefetchEnabled(ad);
        // getCachedAdId defaults to 1 when no setting exists for the position, so this branch
        // needs an explicit value above 10000.
        int adId = getCachedAdId(ad);
        if (adId > 10000 && (realId = AdCountCache.getInstance().getInt(ad.getAppId(), String.valueOf(adId), 0)) > 0) {
            // loadType is a bit mask: 1 always, plus 2 when prefetch is enabled, plus 4 when the
            // ad is preloadable. Both flags set gives 7; only preloadable gives 5.
            int loadType = 1;
            if (prefetchEnabled) {
                loadType = 1 | 2;
            }
            if (preloadable) {
                loadType |= 4;
            }
            Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 244), new Object[]{realId, loadType});
            ReportManager.reportEvent(9411106, ReportParams.fromAd(ad), Integer.valueOf(realId), Integer.valueOf(loadType), null);
            // Reports 0 when the resolved value equals the one from the previous call and 1 when
            // it differs.
            if (lastPosId != Integer.MIN_VALUE) {
                if (lastPosId == realId) {
                    num = 0;
                } else {
                    num = 1;
                }
                ReportManager.reportValue(9411104, ReportParams.fromAd(ad), num);
            }
            lastPosId = realId;
        }
        // push() adds at the head, so 10 ends up at the tail and any step pushed later is popped
        // first. For example, a preloadable ad without prefetch yields [3, 10].
        Deque<Integer> sequence = new LinkedList<>();
        sequence.push(10);
        if (preloadable && prefetchEnabled) {
            if (adId > 10000) {
                // When both flags hold, an indirect id is replaced by its cached strategy. The
                // strategy is also stored on the ad and sent to the service as adId*100+strategy;
                // for example, 10002 with strategy 3 gives 1000203. A strategy of 0 leaves only
                // step 10.
                int strategy = AdCountCache.getInstance().getInt(ad.getAppId(), String.valueOf(adId), 0);
                if (strategy > 0) {
                    ad.setLoadStrategy(strategy);
                    ServiceLocator.get(ad.getServiceKey(), ServiceType.class).setStrategy((adId * 100) + strategy);
                }
                adId = strategy;
            }
            // Only the values 2 and 3 add a step. Anything else, including the default 1, leaves
            // the sequence as [10].
            switch (adId) {
                case 2:
                    sequence.push(2);
                    break;
                case 3:
                    sequence.push(3);
                    break;
            }
        } else if (isPreloadable(ad)) {
            sequence.push(3);
        } else if (isPrefetchEnabled(ad)) {
            sequence.push(2);
        }
        return sequence;
    }

    public static boolean isAdCached(String posId, String advInfo) {
        if (!TextUtils.isEmpty(posId) && !TextUtils.isEmpty(advInfo)) {
            // Mirrors saveAdId: an indirect setting is replaced by the value saved in preferences
            // (default 0), and only a final value of 1 counts as cached.
            int realId = AppContextHolder.getInstance().getSettings().getIntForPos(posId, advInfo, 0);
            if (realId > 10000) {
                realId = AppContextHolder.getInstance().getContext().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 121), 0).getInt(buildPrefKey(posId, advInfo), 0);
            }
            if (realId == 1) {
                return true;
            }
            return false;
        }
        // Reached when either argument is empty.
        Logger.warn(TAG, HexDecryptUtils.decrypt(new byte[]{}, 19) + posId + Base64DecryptUtils.decrypt(new byte[]{}, 136) + advInfo);
        return false;
    }

    public static int getCachedAdId(AdData ad) {
        String key;
        String posId;
        // Only two ad types have a setting. Any other type returns 0, which isThirdPartyAd treats
        // as false.
        if (AdTypeChecker.isPrimaryAdType(ad)) {
            key = HexDecryptUtils.decrypt(new byte[]{}, 198);
            posId = ad.getPosId();
        } else if (!AdTypeChecker.isSecondaryAdType(ad)) {
            return 0;
        } else {
            key = Base64DecryptUtils.decrypt(new byte[]{}, 192);
            posId = ad.getPosId();
        }
        return AppContextHolder.getInstance().getSettings().getIntForPos(key, posId, 1);
    }

    public static boolean isThirdPartyAd(AdData ad) {
        return getCachedAdId(ad) > 10000;
    }

    public static boolean isPreloadable(AdData ad) {
        return FilterChain.passesAllFilters(ad);
    }

    public static boolean isPrefetchEnabled(AdData ad) {
        // When ext JSON is present it decides the result on its own, bypassing both the
        // per-position switch and the device check.
        boolean hasExt = !TextUtils.isEmpty(ad.getExtJson());
        if (hasExt) {
            return hasExtJson(ad);
        }
        // The per-position switch defaults to 1, meaning on. It must equal 1, and the device must
        // not be flagged as low-end.
        int sw = AppContextHolder.getInstance().getSettings().getIntForPos(AdTypeChecker.isPrimaryAdType(ad) ? Base64DecryptUtils.decrypt(new byte[]{}, 104) : Base64DecryptUtils.decrypt(new byte[]{}, 71), ad.getPosId(), 1);
        boolean enabled = sw == 1;
        return enabled && !DeviceUtils.isLowEndDevice();
    }

    private static boolean hasExtJson(AdData data) {
        try {
            String extJson = data.getExtJson();
            if (TextUtils.isEmpty(extJson)) {
                return false;
            }
            JSONObject obj = new JSONObject(extJson);
            // Each step parses a string field as JSON. An empty field or a parse failure gives
            // false, including new JSONObject on an empty string. Only a non-empty innermost
            // object gives true.
            String wrapperJson = JsonProcessor.getInstance().process(obj).optString(Base64DecryptUtils.decrypt(new byte[]{}, 212));
            if (TextUtils.isEmpty(wrapperJson)) {
                return false;
            }
            String adJson = new JSONObject(wrapperJson).optString(HexDecryptUtils.decrypt(new byte[]{}, 151));
            if (new JSONObject(adJson).length() > 0) {
                return true;
            }
            return false;
        } catch (JSONException e) {
            return false;
        }
    }
}
