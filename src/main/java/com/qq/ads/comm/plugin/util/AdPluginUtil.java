/*
 * Helpers for ad loading. They work out when a loaded ad expires on the elapsed-realtime clock,
 * sort ad JSON and AdInfo objects by numeric type fields, and drop ads from a server response
 * depending on whether the advertised app is installed. parseAdArray takes one position's ad array
 * out of a response and maps each failure to an error code and a detail code. filterAds then keeps
 * only the ads whose install state does not trigger filtering, queues the others in one
 * AdFilterBatch that is committed at the end, and reports each removal. resolveInstallAction
 * applies the same install rule to a single ad without recording or reporting anything. A
 * permission check result is cached for the whole process in a volatile field guarded by
 * class-level locking.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdFilterBatch;
import com.qq.e.comm.plugin.ad.AdRequestInfo;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusManager;
import com.qq.e.comm.plugin.apkmanager.util.AppInstallUtil;
import com.qq.e.comm.plugin.experiment.ExperimentManager;
import com.qq.e.comm.plugin.core.AppContextHolder;
import com.qq.e.comm.plugin.model.AdInfo;
import com.qq.e.comm.plugin.report.ReportData;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.plugin.stat.ErrorReporter;
import com.qq.e.comm.plugin.stat.PositionInfoBuilder;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdPluginUtil {
    /**
     * Null until the first hasPermission call with a non-null context, then fixed for the life of
     * the process. Later calls never query the package manager again, whatever context they pass.
     * It is volatile so the unsynchronized null check in hasPermission sees a value written inside
     * the lock.
     */
    public static volatile Boolean permissionCache;

    /**
     * Expiry time of the ad on the elapsed-realtime clock. The expiry is taken in minutes from the ad,
     * or else from the configuration for its ad type (1560 minutes by default).
     */
    public static long getTimeoutMillis(AdInfo adInfo) {
        // The expiry is measured from the load time already moved to the elapsed clock, so it
        // stays correct if the wall clock is changed.
        long baseTime = toElapsedTime(adInfo);
        int expireMinutes = adInfo.getExpireMinutes();
        int minutes = 1560;
        // A positive per-ad value always wins over configuration. For example, 30 minutes gives a
        // result of 1,800,000 ms plus the base time.
        if (expireMinutes > 0) {
            minutes = adInfo.getExpireMinutes();
        } else {
            String key;
            // Ad types that share a case use the same configuration key, so their expiry can only
            // be tuned together.
            switch (adInfo.getAdType()) {
                case SPLASH:
                    key = HexDecryptUtils.decrypt(new byte[]{}, 102);
                    break;
                case REWARDVIDEOAD:
                case REWARDVIDEOAD2:
                    key = Base64DecryptUtils.decrypt(new byte[]{}, 161);
                    break;
                case UNIFIED_INTERSTITIAL_FULLSCREEN:
                case INTERSTITIAL3_FULL:
                    key = Base64DecryptUtils.decrypt(new byte[]{}, 67);
                    break;
                case UNIFIED_INTERSTITIAL:
                case INTERSTITIAL3:
                    key = HexDecryptUtils.decrypt(new byte[]{}, 23);
                    break;
                case UNIFIED_BANNER:
                case Banner2:
                    key = HexDecryptUtils.decrypt(new byte[]{}, 8);
                    break;
                case NATIVEUNIFIEDAD:
                case NATIVEEXPRESSAD:
                case EXPRESS2:
                    key = Base64DecryptUtils.decrypt(new byte[]{}, 204);
                    break;
                default:
                    key = "";
                    break;
            }
            // The configuration lookup is scoped to the ad's position id, so one position can
            // override the per-type value.
            int configured = AppContextHolder.getInstance().getConfig().getInt(adInfo.getPosId(), key, 1560);
            // Configured values of 0 or less are ignored and leave the 1560-minute default. Values
            // from 1 to 10000 are used as minutes. Larger values are used as an experiment key: a
            // configured 20000 looks up experiment "20000" for the ad's app, and that experiment's
            // value, or 1560, becomes the minutes.
            if (configured > 0 && configured <= 10000) {
                minutes = configured;
            } else if (configured > 10000) {
                // values above 10000 name an experiment whose value holds the minutes
                minutes = ExperimentManager.getInstance().getInt(adInfo.getAppId(), String.valueOf(configured), 1560);
            }
        }
        // The 1000L factor turns the product into a long before the base time is added. For 1560
        // minutes this gives 93,600,000 ms, that is 26 hours after the base time.
        return minutes * 60 * 1000L + baseTime;
    }

    /**
     * Always returns 1 and takes no input.
     */
    public static int getDefaultValue() {
        return 1;
    }

    /**
     * Plain comparisons against raw type codes. The AdInfo and JSON overloads below feed these
     * with different fields.
     */
    public static boolean isTypeFortySix(int type) {
        return type == 46;
    }

    public static boolean isSplashType(int type) {
        return type == 3;
    }

    /**
     * Checks the ad's product type, and a null ad counts as not matching.
     */
    public static boolean isTypeFortySix(AdInfo adInfo) {
        return adInfo == null ? false : isTypeFortySix(adInfo.getProductType());
    }

    /**
     * Checks the sub type rather than the product type, so an ad can match both this method and
     * isTypeFortySix.
     */
    public static boolean isSplashAd(AdInfo adInfo) {
        return adInfo == null ? false : isSplashType(adInfo.getSubType());
    }

    /**
     * True when either the product type is 46 or the sub type is 3.
     */
    public static boolean isTypeFortySixAd(AdInfo adInfo) {
        return adInfo != null && (isTypeFortySix(adInfo) || isSplashAd(adInfo));
    }

    /**
     * A missing field reads as 0 through optInt, so objects without it never match.
     */
    public static boolean isTypeTwentyFive(JSONObject object) {
        return object != null && object.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 215)) == 25;
    }

    public static boolean isSpecialType1000(JSONObject object) {
        return object != null && object.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 94)) == 1000;
    }

    /**
     * Returns 2 when the ad's app is installed and the ad expects value 1, 1 when it is not installed
     * and the ad expects value 2, otherwise 0.
     */
    public static int resolveInstallAction(Context context, JSONObject object) {
        boolean isNewStyle = AdStyleUtil.isNewStyle(object);
        boolean isTypeTwentyFive = isTypeTwentyFive(object);
        boolean isSpecialType1000 = isSpecialType1000(object);
        JSONObject extObject = object.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 82));
        String packageName = null;
        String extPackageName;
        if (extObject != null) {
            extPackageName = extObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 167));
        } else {
            extPackageName = null;
        }
        int action = 0;
        // An ad of type 1000 joins the install check only when its extension object carries a
        // non-empty package name. Without one the result stays 0.
        boolean hasExtPackage = isSpecialType1000 && !TextUtils.isEmpty(extPackageName);
        if (isNewStyle || isTypeTwentyFive || hasExtPackage) {
            // When several flags hold, the first one in this order picks the package name source.
            // The codes returned match the filter reasons that filterAds passes to AdFilterBatch
            // for the same cases.
            if (isNewStyle) {
                packageName = AdStyleUtil.getPackageName(object);
            } else if (isTypeTwentyFive) {
                packageName = Base64DecryptUtils.decrypt(new byte[]{}, 37);
            } else if (hasExtPackage) {
                packageName = extPackageName;
            }
            boolean installed = AppInstallUtil.isInstalled(context, packageName);
            // A missing field reads as 0, which matches neither 1 nor 2, so the action stays 0
            // whatever the install state.
            int expected = object.optInt(HexDecryptUtils.decrypt(new byte[]{}, 78));
            if (installed && expected == 1) {
                action = 2;
            } else if (!installed && expected == 2) {
                action = 1;
            }
        }
        return action;
    }

    @Deprecated
    public static boolean isSplashAd(JSONObject object) {
        return object == null ? false
                : isSplashType(object.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 239)));
    }

    @Deprecated
    public static boolean isTypeFortySixJson(JSONObject object) {
        return object == null ? false
                : isTypeFortySix(object.optInt(HexDecryptUtils.decrypt(new byte[]{}, 191)));
    }

    /**
     * In filterAds this type only takes part in install filtering when its configuration switch is
     * above 0.
     */
    public static boolean isTypeThirty(JSONObject object) {
        return object != null && object.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 246)) == 30;
    }

    @Deprecated
    public static boolean isSpecialObject(JSONObject object) {
        return isTypeFortySixJson(object) || isSplashAd(object);
    }

    /**
     * Converts the ad's load time to the elapsed-realtime clock. Values of at least five years in
     * milliseconds are taken as wall-clock time; smaller ones as elapsed realtime already.
     */
    public static long toElapsedTime(AdInfo adInfo) {
        // An unrecorded load time, or one later than the current wall clock, falls through to the
        // current elapsed time, so the ad's expiry counts from now.
        long time;
        if (adInfo != null) {
            time = adInfo.getLoadTime();
            if (adInfo.isLoadTimeRecorded() && time <= System.currentTimeMillis()) {
                if (time >= 157680000000L) {
                    // This shifts a wall-clock value by the gap between the two clocks. For
                    // example, a load 10,000 ms ago on the wall clock becomes the current
                    // elapsedRealtime minus 10,000.
                    return time - System.currentTimeMillis() + SystemClock.elapsedRealtime();
                }
                // A small value larger than the current elapsedRealtime cannot have come from this
                // boot's elapsed clock, so it is also replaced by now.
                if (time <= SystemClock.elapsedRealtime()) {
                    return time;
                }
            }
        }
        time = SystemClock.elapsedRealtime();
        return time;
    }

    public static boolean isExpired(long expireTime) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        boolean expired = false;
        // An expire time of 0 or less never counts as expired, so an unset value leaves the ad
        // usable.
        if (elapsedRealtime > expireTime && expireTime > 0L) {
            long overdue = elapsedRealtime - expireTime;
            // Overdue time is split into hours, minutes and seconds for the log. For example,
            // 3,725,000 ms overdue gives 1, 2 and 5.
            Object[] args = {elapsedRealtime, expireTime, overdue / 3600000L, overdue / 60000L % 60L, overdue / 1000L % 60L};
            GDTLogger.e(String.format(HexDecryptUtils.decrypt(new byte[]{}, 30), args));
            expired = true;
        }
        return expired;
    }

    /**
     * The adInfo must be non-null. Only app ads can match, and only when the status manager
     * reports status 1 for their package.
     */
    public static boolean hasApkStatus(Context context, AdInfo adInfo) {
        boolean appAd = adInfo.isAppAd();
        if (appAd) {
            String packageName = adInfo.getAppInfo().getPackageName();
            if (ApkStatusManager.getInstance().getStatus(context, packageName) == 1) {
                return true;
            }
        }
        return false;
    }

    public static void checkTargetSdkPermission(Context context) {
        if (context != null) {
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            // The check runs only when both the device and the app's target SDK are at API 30 or
            // later. A missing permission is logged and reported as event 1130005, and nothing
            // else happens.
            if (Build.VERSION.SDK_INT >= 30 && targetSdkVersion >= 30 && !hasPermission(context)) {
                Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 13), new Object[0]);
                ReportManager.report(1130005, null);
            }
        }
    }

    public static boolean hasPermission(Context context) {
        if (context == null) {
            return false;
        }
        // Double-checked locking: the outer test skips the lock once the cache is set, and the
        // inner test stops two threads from both scanning the package.
        if (permissionCache == null) {
            Class<AdPluginUtil> lockClass = AdPluginUtil.class;
            synchronized (lockClass) {
                if (permissionCache == null) {
                    // Storing false before the lookup means a failed lookup or a missing
                    // permission list leaves a cached false rather than null.
                    permissionCache = Boolean.FALSE;
                    String packageName = context.getPackageName();
                    try {
                        // 4096 is PackageManager.GET_PERMISSIONS
                        String[] requestedPermissions = context.getPackageManager().getPackageInfo(packageName, 4096).requestedPermissions;
                        if (requestedPermissions != null) {
                            int length = requestedPermissions.length;
                            int i = 0;
                            // Stops at the first requested permission equal to the wanted name. If
                            // there is no match after the whole array, the value stays false.
                            while (i < length) {
                                if (!Base64DecryptUtils.decrypt(new byte[]{}, 118).equals(requestedPermissions[i])) {
                                    i++;
                                } else {
                                    permissionCache = Boolean.TRUE;
                                    break;
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // the cached value stays false
                    }
                }
            }
        }
        return permissionCache.booleanValue();
    }

    /**
     * Returns null when the context is null or the configuration switch is not exactly 1.
     * Otherwise it returns the stored preference, or an empty string if nothing is stored.
     */
    public static String getStoredString(Context context) {
        return context != null && AppContextHolder.getInstance().getConfig()
                .getInt(HexDecryptUtils.decrypt(new byte[]{}, 211), 0) == 1
                ? PrefStore.getStringPref(Base64DecryptUtils.decrypt(new byte[]{}, 154), "") : null;
    }

    public static void saveAdSetting(JSONObject object, Context context) throws JSONException {
        // Nothing is written unless the object has a non-empty value in the checked field, the
        // context is non-null, and the configuration switch equals 1.
        if (object != null && !TextUtils.isEmpty(object.optString(Base64DecryptUtils.decrypt(new byte[]{}, 125)))
                && context != null && AppContextHolder.getInstance().getConfig()
                .getInt(Base64DecryptUtils.decrypt(new byte[]{}, 59), 0) == 1) {
            String value = object.optString(HexDecryptUtils.decrypt(new byte[]{}, 88));
            PrefStore.putStringPref(HexDecryptUtils.decrypt(new byte[]{}, 134), value);
        }
    }

    /**
     * Extracts the ad array for the given position. The second element holds an error code and a
     * detail code (2000 for success).
     */
    public static Pair<JSONArray, Pair<Integer, Integer>> parseAdArray(JSONObject response, String posId,
            ReportParams params, boolean flag) {
        // The response must be non-null. Each failure stage reports through ErrorReporter and
        // returns a null array with its own detail code from 2001 to 2005, checked in that order.
        int code = response.optInt(HexDecryptUtils.decrypt(new byte[]{}, 128));
        Integer errorCode = 5004;
        Pair<JSONArray, Pair<Integer, Integer>> pair;
        // A non-zero top-level code is reported as it stands, but the returned error code is still
        // 5004.
        if (code != 0) {
            ErrorReporter.report(params, code, flag);
            pair = new Pair<>(null, new Pair<>(errorCode, 2001));
        } else {
            JSONObject data = response.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 101));
            if (data == null) {
                ErrorReporter.report(params, 5004, flag);
                pair = new Pair<>(null, new Pair<>(errorCode, 2002));
            } else {
                JSONObject posObject = data.optJSONObject(posId);
                if (posObject == null) {
                    ErrorReporter.report(params, 5004, flag);
                    pair = new Pair<>(null, new Pair<>(errorCode, 2003));
                } else {
                    // A non-zero code for the position is the only failure that is returned as the
                    // error code itself, with detail 2004.
                    int retCode = posObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 191));
                    if (retCode != 0) {
                        ErrorReporter.report(params, retCode, flag);
                        pair = new Pair<>(null, new Pair<>(retCode, 2004));
                    } else {
                        JSONArray list = posObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 54));
                        if (list != null && list.length() > 0) {
                            pair = new Pair<>(list, new Pair<>(2000, 2000));
                        } else {
                            // An empty or missing list is reported as 5025 but returned as 5004
                            // with detail 2005.
                            ErrorReporter.report(params, 5025, flag);
                            pair = new Pair<>(null, new Pair<>(errorCode, 2005));
                        }
                    }
                }
            }
        }
        return pair;
    }

    /**
     * Convenience overload that does not record per-index filter flags.
     */
    public static List<JSONObject> filterAds(JSONArray array, AdRequestInfo request, String source) {
        return filterAds(array, request, source, null);
    }

    /**
     * Returns the ads that are not filtered out by the install state of their app. When given,
     * filteredFlags receives per index whether the ad was filtered.
     */
    public static List<JSONObject> filterAds(JSONArray array, AdRequestInfo request, String source,
            boolean[] filteredFlags) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray reportArray = new JSONArray();
        if (array != null) {
            // A flags array of the wrong length makes the method return an empty list at once,
            // without filtering, reporting or committing the batch.
            if (filteredFlags != null && array.length() != filteredFlags.length) {
                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 164));
                return list;
            }
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 237) + array.length(), new Object[0]);
            AdFilterBatch filterBatch = new AdFilterBatch();
            Context context = AppContextHolder.getInstance().getContext();
            // When this switch is 0 or less, type-thirty ads are kept unless they also match one
            // of the other types.
            boolean checkTypeThirty = AppContextHolder.getInstance().getConfig()
                    .getInt(Base64DecryptUtils.decrypt(new byte[]{}, 12), 0) > 0;
            for (int index = 0; index < array.length(); index++) {
                JSONObject object = array.optJSONObject(index);
                boolean isNewStyle = AdStyleUtil.isNewStyle(object);
                boolean isTypeTwentyFive = isTypeTwentyFive(object);
                boolean isSpecialType1000 = isSpecialType1000(object);
                boolean isTypeThirty = isTypeThirty(object);
                // Ads of no filterable type are kept with no install check. Type-thirty ads that
                // get past this test take the extension-object branch below, just as type-1000 ads
                // do.
                if (!isNewStyle && !isTypeTwentyFive && !isSpecialType1000 && (!checkTypeThirty || !isTypeThirty)) {
                    list.add(object);
                    if (filteredFlags != null) {
                        filteredFlags[index] = false;
                    }
                    continue;
                }
                String packageName = null;
                if (isNewStyle) {
                    packageName = AdStyleUtil.getPackageName(object);
                } else if (isTypeTwentyFive) {
                    packageName = Base64DecryptUtils.decrypt(new byte[]{}, 86);
                } else {
                    JSONObject extObject = object.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 137));
                    if (extObject != null) {
                        packageName = extObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 137));
                    }
                    // An ad with no package name to check cannot be judged by install state, so it
                    // is kept.
                    if (TextUtils.isEmpty(packageName)) {
                        list.add(object);
                        if (filteredFlags != null) {
                            filteredFlags[index] = false;
                        }
                        continue;
                    }
                }
                boolean installed = AppInstallUtil.isInstalled(context, packageName);
                int expected = object.optInt(HexDecryptUtils.decrypt(new byte[]{}, 240));
                try {
                    boolean filtered;
                    // Filter reasons are 2 for an installed app the ad does not expect and 1 for a
                    // missing app the ad needs. Any other expected value keeps the ad.
                    if (installed && expected == 1) {
                        String key = object.optString(Base64DecryptUtils.decrypt(new byte[]{56, 74, 119, 61, 10}, 150));
                        filterBatch.add(key, 2);
                        filtered = true;
                    } else if (!installed && expected == 2) {
                        String key = object.optString(Base64DecryptUtils.decrypt(new byte[]{}, 171));
                        filterBatch.add(key, 1);
                        filtered = true;
                    } else {
                        list.add(object);
                        filtered = false;
                    }
                    // The flag is written before any reporting, so an exception thrown by the
                    // reporting below still leaves the ad filtered and out of the list.
                    if (filteredFlags != null) {
                        filteredFlags[index] = filtered;
                    }
                    if (!filtered) {
                        continue;
                    }
                    FilteredAppRecorder.record(context, packageName, request, source);
                    // One report record is built per filtered ad. It is sent with two events and
                    // also collected into reportArray for the all-filtered report at the end.
                    ReportData reportData = new ReportData();
                    reportData.put(Base64DecryptUtils.decrypt(new byte[]{}, 190), packageName);
                    reportData.put(HexDecryptUtils.decrypt(new byte[]{}, 207),
                            new StringBuilder().append(System.currentTimeMillis()).append("").toString());
                    String installState = installed ? HexDecryptUtils.decrypt(new byte[]{}, 242)
                            : Base64DecryptUtils.decrypt(new byte[]{}, 59);
                    reportData.put(Base64DecryptUtils.decrypt(new byte[]{120, 113, 106, 98, 114, 56, 54, 105, 122, 112,
                            72, 105, 108, 118, 101, 68, 57, 111, 85, 61, 10}, 175), installState);
                    reportData.put(Base64DecryptUtils.decrypt(new byte[]{48, 55, 118, 74, 114, 77, 50, 112, 119, 75,
                            81, 61, 10}, 167), source);
                    reportData.put(Base64DecryptUtils.decrypt(new byte[]{}, 115), PositionInfoBuilder.build(request));
                    reportArray.put(reportData);
                    ReportParams params = new ReportParams();
                    // The request must be non-null once any ad is filtered, because its position
                    // id is read here without a check.
                    params.setPosId(request.getPosId());
                    params.setAdType(request.getAdType());
                    params.setAdId(object.optString(HexDecryptUtils.decrypt(new byte[]{}, 29)));
                    params.setAdData(object);
                    ReportManager.report(100202, params, Integer.valueOf(expected), reportData);
                    // The second event carries the ad type code, so it is skipped when the request
                    // has no ad type.
                    if (request.getAdType() != null) {
                        ReportManager.report(100212, params, Integer.valueOf(request.getAdType().getCode()), reportData);
                    }
                } catch (Exception e) {
                    Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 171) + e.getMessage(), new Object[0]);
                }
            }
            int size = list.size();
            // For splash requests, kept ads after the first that have an empty value in the
            // checked field are also queued with reason 3. They still stay in the returned list.
            if (request.getAdType() == AdType.SPLASH && size > 1) {
                for (int index = 1; index < size; index++) {
                    JSONObject object = list.get(index);
                    if (TextUtils.isEmpty(object.optString(HexDecryptUtils.decrypt(new byte[]{}, 4)))) {
                        filterBatch.add(object.optString(HexDecryptUtils.decrypt(new byte[]{}, 253)), 3);
                    }
                }
            }
            // All queued filter entries from this call are committed together, once, after the
            // loop.
            filterBatch.commit();
        }
        // When a non-empty input leaves no ads, the collected records of filtered ads are sent at
        // once as event 100222, with the ad type code when one is known.
        if (array != null && array.length() > 0 && list.size() == 0) {
            ReportData reportData = new ReportData();
            reportData.put(Base64DecryptUtils.decrypt(new byte[]{}, 108), reportArray);
            ReportManager.reportNow(100222, new ReportParams().setPosId(request.getPosId()),
                    request.getAdType() == null ? null : Integer.valueOf(request.getAdType().getCode()), reportData);
        }
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 25) + list.size(), new Object[0]);
        return list;
    }
}
