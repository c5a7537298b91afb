/*
 * Wraps the Umeng SDK. initSdk configures it once and records a start time, and the track methods
 * build a parameter map and send it through reportEvent. Each map carries common app fields from
 * AppSettings, the milliseconds since initSdk, and a play-time value in seconds capped at 40.
 * reportEvent adds the common fields again and posts the event using the context from
 * AppSdkManager.
 */
package analytics.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppSettings;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import app.assets.loader.DebugLog;
import app.assets.loader.DeviceUtils;
import app.core.AnalyticsUtil;
import app.core.AppSdkManager;

import java.util.HashMap;
import java.util.Map;

public class UmengAnalytics {
    public static final String tag = HexDecryptUtils.decrypt(
            new byte[]{}, 0x2b);

    private static boolean initialized = false;
    //事件打点开始时间
    private static long startTime;
    private static String sessionTag = "";

    static public void initSdk(Context context){
        // The flag is set first, so a call whose SDK init throws is not retried by later calls.
        if (initialized) return;
        initialized = true; // 在调用UMConfigure.init之前设置初始化标识

        // Start point of the elapsed time that buildEventParams adds to every event.
        startTime = System.currentTimeMillis();

        UMGameAgent.init(context); // Initialize UMGameAgent
        // The app key and a second value come from manifest meta-data, and the channel comes from
        // AppSettings; UMConfigure.init receives all three.
        String appKey = DeviceUtils.getMetaDataString(context, Base64DecryptUtils.decrypt(
                new byte[]{}, 0xa2));
        String pushKey = DeviceUtils.getMetaDataString(context, Base64DecryptUtils.decrypt(
                new byte[]{}, 0x53));
        String channel = AppSettings.getChannel();

        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 0xe4),
                HexDecryptUtils.decrypt(new byte[]{}, 0x36) + channel);
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, pushKey);
        UMConfigure.setLogEnabled(true); // 打开Log输出
        UMConfigure.setProcessEvent(true);

        // 设置页面采集模式为手动采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }

    static public void trackEvent(String eventId) {
        // For one fixed event id, the current Wi-Fi SSID from AppSettings is stored in sessionTag
        // before reporting.
        if (Base64DecryptUtils.decrypt(new byte[]{}, 0xd7).equals(eventId)) {
            sessionTag = AppSettings.getWifiSsid();
        }
        HashMap<String, Object> params = buildEventParams(eventId, 0);
        reportEvent(eventId, params);
    }

    // 统一事件上报方法
    public static void reportEvent(String eventId, Map<String, Object> params) {
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 0x9d),
                HexDecryptUtils.decrypt(new byte[]{}, 0x22) + eventId + Base64DecryptUtils.decrypt(new byte[]{}, 0xac) + params);
        Context context = AppSdkManager.getInstance().getContext();
        // Without a context from AppSdkManager the event is dropped. With null params it is sent
        // without parameters or common fields.
        if (context != null) {
            if (params != null) {
                MobclickAgent.onEventObject(context, eventId, withCommonParams(params));
            } else {
                MobclickAgent.onEvent(context, eventId);
            }
        }
    }

    //构造友盟需要上报的公共参数Map
    private static HashMap<String, Object> buildEventParams(String eventId, int duration) {
        HashMap<String, Object> params = buildCommonParams(null);
        // Milliseconds since initSdk, narrowed to int. A negative result is reported as 0.
        int eventDuration = (int)(System.currentTimeMillis() - startTime);

        eventDuration = eventDuration < 0 ? 0 : eventDuration;
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 0x96), eventDuration);

        int audioPlayTime = duration;
        // A duration of 0 means none was given, so seconds since AnalyticsUtil's start time are
        // used instead. The int cast applies before dividing by 1000, so 12,500 ms gives 12.
        if (audioPlayTime == 0) {
            audioPlayTime = (int)(System.currentTimeMillis() - AnalyticsUtil.getStartTime()) / 1000;
        }

        // Above 40 the value is capped: 65 seconds is stored as 40 in numeric and string form,
        // plus one extra fixed entry. A value of 40 or less, including a negative time passed in,
        // is stored as is.
        if (audioPlayTime > 40){
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 0x1e), 40);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 0xca), "" + 40);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 0xf4), HexDecryptUtils.decrypt(new byte[]{}, 0xc8));
        } else {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 0xcb), audioPlayTime);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 0x10), "" + audioPlayTime);
        }
        return params;
    }

    public static HashMap<String, Object> withCommonParams(Map<String, Object> params) {
        HashMap<String, Object> result = new HashMap<>();

        // Project id and app id are always added; buy channel and buy user id only when non-empty.
        // Caller entries are copied last, so they win on key clashes.
        result.put(Base64DecryptUtils.decrypt(new byte[]{}, 0x9a), AppSettings.getProjectId());

        if (!TextUtils.isEmpty(AppSettings.getBuyChannel())) {
            result.put(HexDecryptUtils.decrypt(new byte[]{}, 0x4c), AppSettings.getBuyChannel());
        }

        if (!TextUtils.isEmpty(AppSettings.getBuyUserId())) {
            result.put(HexDecryptUtils.decrypt(new byte[]{}, 0x1a), AppSettings.getBuyUserId());
        }

        result.put(HexDecryptUtils.decrypt(new byte[]{}, 0xe6), AppSettings.getAppId());

        if (params != null) {
            for (String key : params.keySet()) {
                result.put(key, params.get(key));
            }
        }

        return result;
    }

    // 打点事件上报: 系统参数 + 自定义参数
    static public void trackEventWithParams(String eventId, Map<String, Object> paramsIn) {

        HashMap<String, Object> params = buildEventParams(eventId, 0);
        if (paramsIn != null) {
            // Caller values overwrite system parameters that share a key.
            params.putAll(paramsIn);
        }
        reportEvent(eventId, params);
    }

    // 事件上报支持事件时长: 系统参数 + 打点事件耗时
    static public void trackEventWithTime(String eventId, int time) {

        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 0x74), HexDecryptUtils.decrypt(new byte[]{}, 0x9f) + eventId);
        // A time of 0 falls back to the elapsed seconds computed in buildEventParams.
        HashMap<String, Object> params = buildEventParams(eventId, time);
        reportEvent(eventId, params);
    }

    public static HashMap<String, Object> buildCommonParams(Map<String, String> params) {
        HashMap<String, Object> result = new HashMap<>();

        // Same fields as withCommonParams, but the caller map has string values. buildEventParams
        // calls this with null to seed each event's parameters.
        result.put(Base64DecryptUtils.decrypt(new byte[]{}, 0x7e), AppSettings.getProjectId());

        if (!TextUtils.isEmpty(AppSettings.getBuyChannel())) {
            result.put(Base64DecryptUtils.decrypt(new byte[]{}, 0x20), AppSettings.getBuyChannel());
        }

        if (!TextUtils.isEmpty(AppSettings.getBuyUserId())) {
            result.put(Base64DecryptUtils.decrypt(new byte[]{}, 0x46), AppSettings.getBuyUserId());
        }

        result.put(HexDecryptUtils.decrypt(new byte[]{}, 0x4a), AppSettings.getAppId());

        if (params != null) {
            for (String key : params.keySet()) {
                result.put(key, params.get(key));
            }
        }

        return result;
    }
}
