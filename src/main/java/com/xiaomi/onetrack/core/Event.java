/*
 * Models a tracked event as a mutable bean with seven fields, and EventBuilder offers a chained
 * way to fill the same fields before build() copies them in. The static methods assemble an event
 * JSON object. buildEventJson delegates to buildEventJsonWithPlugin with an empty plugin id.
 * buildApiEventJson produces the same shape from a TrackEvent, taking name, time, app id and
 * channel from that event. Both read device, region, network and session state from shared helpers
 * at call time. Both leave out identifiers, session, plugin, referrer and region code when the
 * event is internal, and take their key names from EventKeys.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.TrackEvent;
import com.xiaomi.onetrack.network.NetworkChecker;
import com.xiaomi.onetrack.util.AppInfoUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.ExtraInfo;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.ConfigValidator;
import com.xiaomi.onetrack.util.SessionInfo;
import com.xiaomi.onetrack.util.StringUtil;
import com.xiaomi.onetrack.util.oaid.OaidProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {
    /**
     * Named priority values for the priority field; nothing in this class checks that priority
     * holds one of them.
     */
    public static final int TYPE_REALTIME = 0;
    public static final int TYPE_BATCH = 1;
    public static final int TYPE_IMMEDIATE = 2;

    private static final String TAG = null;

    private String category; // 宽泛的事件类型
    private String eventName; // 具体的事件名称
    /**
     * Neither the no-arg constructor nor EventRecord sets this, so it stays 0 until setEventId or
     * the builder assigns it.
     */
    private long eventId;
    private String source; // 事件来源
    private int priority;
    private JSONObject payload;
    private long createTime;

    public Event() {
        super();
    }

    /**
     * Copies every builder field as is. The payload is the same JSONObject reference, so later
     * changes made through the builder's payload object also show up in this event.
     */
    private Event(EventBuilder builder) {
        this.eventId = builder.eventId;
        this.eventName = builder.eventName;
        this.category = builder.category;
        this.source = builder.source;
        this.priority = builder.priority;
        this.payload = builder.payload;
        this.createTime = builder.createTime;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getCategory() {
        return category;
    }

    public String getSource() {
        return source;
    }

    public int getPriority() {
        return priority;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isValid() {
        try {
            // True only when the payload exists and has both decoded keys, and name and category
            // are non-empty. Source and priority are not checked. A null payload short-circuits
            // before any has() call.
            return (payload != null && payload.has(HexDecryptUtils.decrypt(new byte[]{}, 163)) && payload.has(Base64DecryptUtils.decrypt(new byte[]{}, 50)) && !TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(category));
        } catch (Exception e) {
            // Any exception is logged and turned into false instead of propagating to the caller.
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 142), e);
        }
        return false;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Each key name is decoded once, when this class is initialised. The fields are public and not
     * final, so assigning one changes the key used by every later build call.
     */
    public static class EventKeys {
        public static String KEY_EVENT_NAME           = Base64DecryptUtils.decrypt(new byte[]{}, 29);
        public static String KEY_IMEI                 = Base64DecryptUtils.decrypt(new byte[]{}, 187);
        public static String KEY_OAID                 = HexDecryptUtils.decrypt(new byte[]{}, 185);
        public static String KEY_SERIAL               = HexDecryptUtils.decrypt(new byte[]{}, 49);
        public static String KEY_ACCOUNT              = Base64DecryptUtils.decrypt(new byte[]{}, 17);
        public static String KEY_SESSION_ID           = HexDecryptUtils.decrypt(new byte[]{}, 194);
        public static String KEY_DEVICE_MODEL         = HexDecryptUtils.decrypt(new byte[]{}, 150);
        public static String KEY_OS_VERSION           = Base64DecryptUtils.decrypt(new byte[]{}, 174);
        public static String KEY_PLATFORM             = HexDecryptUtils.decrypt(new byte[]{}, 121);
        public static String KEY_REGION               = Base64DecryptUtils.decrypt(new byte[]{}, 65);
        public static String KEY_MIUI_VERSION         = Base64DecryptUtils.decrypt(new byte[]{}, 6);
        public static String KEY_IS_MIUI              = Base64DecryptUtils.decrypt(new byte[]{}, 179);
        public static String KEY_APP_ID               = HexDecryptUtils.decrypt(new byte[]{}, 83);
        public static String KEY_PACKAGE              = Base64DecryptUtils.decrypt(new byte[]{}, 32);
        public static String KEY_SDK_VERSION          = HexDecryptUtils.decrypt(new byte[]{}, 223);
        public static String KEY_CHANNEL              = Base64DecryptUtils.decrypt(new byte[]{}, 252);
        public static String KEY_NETWORK              = HexDecryptUtils.decrypt(new byte[]{}, 208);
        public static String KEY_NETWORK_TYPE         = HexDecryptUtils.decrypt(new byte[]{}, 237);
        public static String KEY_EVENT_TIME           = HexDecryptUtils.decrypt(new byte[]{}, 188);
        public static String KEY_LANGUAGE             = HexDecryptUtils.decrypt(new byte[]{}, 93);
        public static String KEY_PLUGIN_ID            = HexDecryptUtils.decrypt(new byte[]{}, 181);
        public static String KEY_PROCESS              = Base64DecryptUtils.decrypt(new byte[]{}, 154);

        public static String KEY_REFERRER             = Base64DecryptUtils.decrypt(new byte[]{}, 120);
        public static String KEY_REFERRER_ID          = Base64DecryptUtils.decrypt(new byte[]{}, 142);
        public static String KEY_REGION_CODE          = Base64DecryptUtils.decrypt(new byte[]{}, 187);
        public static String KEY_IS_AD                = HexDecryptUtils.decrypt(new byte[]{}, 16);
        public static String KEY_MODE                 = HexDecryptUtils.decrypt(new byte[]{}, 11);

        public static String KEY_OS                   = HexDecryptUtils.decrypt(new byte[]{}, 0);
        public static String KEY_DEBUG                = Base64DecryptUtils.decrypt(new byte[]{}, 27);
        public static String KEY_EXTRA                = Base64DecryptUtils.decrypt(new byte[]{}, 239);
        public static String KEY_ABI                  = HexDecryptUtils.decrypt(new byte[]{}, 141);
        public static String KEY_IS_INTERNAL          = HexDecryptUtils.decrypt(new byte[]{}, 208);

        public static String KEY_CLIENT_TIME          = Base64DecryptUtils.decrypt(new byte[]{}, 222);
        public static String KEY_EXTRA_INFO           = Base64DecryptUtils.decrypt(new byte[]{}, 152);

        public static String KEY_RECOMMEND_INFO       = HexDecryptUtils.decrypt(new byte[]{}, 104);

    }

    /***
     * 构造OneTrack事件
     * @param eventName 事件名称（埋点名称）
     * @param configuration SDK配置
     * @param eventHook 事件Hook
     * @param isInternal 是否是SDK内部事件
     * @param isAd 是否是营销广告事件
     * @return 事件json
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration, OneTrack.IEventHook eventHook,
                                            ExtraInfo extraInfo, boolean isInternal, boolean isAd) throws JSONException {
        // The empty plugin id makes addPluginId fall back to the configured plugin id for
        // non-internal events.
        return buildEventJsonWithPlugin(eventName, configuration, eventHook, "", extraInfo, isInternal, isAd);
    }

    /***
     * 构造OneTrack事件，比buildEventJson多一个自定义插件参数
     * @param eventName 事件名称（埋点名称）
     * @param configuration SDK配置
     * @param eventHook 事件Hook
     * @param pluginId 自定义埋点插件信息
     * @param isInternal 是否是SDK内部事件
     * @param isAd 是否是营销广告事件
     * @return 事件json
     */
    public static JSONObject buildEventJsonWithPlugin(String eventName, Configuration configuration, OneTrack.IEventHook eventHook,
                                                      String pluginId, ExtraInfo extraInfo, boolean isInternal, boolean isAd) throws JSONException {
        JSONObject event = new JSONObject();
        // This context feeds the GAID, IMEI hash, OAID and network-type lookups below.
        Context context = AppContext.getContext();

        event.put(EventKeys.KEY_EVENT_NAME, eventName);
        /*
         *如果是SDK内部事件，不携带设备等信息
         */
        if (!isInternal) {
            // When useSystemRegion() is true, the system's international flag decides; otherwise
            // the configuration's flag does. International events carry only the GAID, and only
            // when the hook marks this name as a recommend event and the GAID is non-empty. Other
            // events carry the IMEI hash and OAID. For example, with a null hook an international
            // event gets no identifier key at all.
            if (ConfigValidator.useSystemRegion() ? ConfigValidator.isSystemInternational(): configuration.isInternational()) {
                if (eventHook != null && eventHook.isRecommendEvent(eventName)) {
                    String gaid = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(gaid)) {
                        event.put(EventKeys.KEY_RECOMMEND_INFO, gaid);
                    }
                }
            } else {
                String imeiHashB = DeviceUtil.getPrimaryImeiHashB(context);
                event.put(EventKeys.KEY_IMEI, imeiHashB);
                event.put(EventKeys.KEY_OAID, OaidProvider.getInstance().getOaid(context));
            }
            // Session, plugin id, referrer pair and region code are written only for non-internal
            // events.
            event.put(EventKeys.KEY_SESSION_ID, SessionInfo.getInstance().getSessionId());
            addPluginId(event, configuration, pluginId);
            addAppInfo(event, context);
            event.put(EventKeys.KEY_REGION_CODE, ConfigValidator.getRegionCode());
        }
        // From here on, every field is written for internal and non-internal events alike.
        event.put(EventKeys.KEY_DEVICE_MODEL, DeviceUtil.getManufacturer());
        event.put(EventKeys.KEY_OS_VERSION, DeviceUtil.getModel());
        event.put(EventKeys.KEY_PLATFORM, HexDecryptUtils.decrypt(new byte[]{}, 95));
        event.put(EventKeys.KEY_REGION, ConfigValidator.getRegion());
        event.put(EventKeys.KEY_MIUI_VERSION, ConfigValidator.getMiuiVersion());
        event.put(EventKeys.KEY_IS_MIUI, ConfigValidator.isMiui());
        event.put(EventKeys.KEY_PACKAGE, AppContext.getPackageName());
        // The time is taken when the JSON is built, not when the event happened. buildApiEventJson
        // uses the TrackEvent's own time instead.
        event.put(EventKeys.KEY_EVENT_TIME, System.currentTimeMillis());

        event.put(EventKeys.KEY_NETWORK, ConfigValidator.getNetwork());
        event.put(EventKeys.KEY_NETWORK_TYPE, NetworkChecker.getNetworkType(context).toString());
        event.put(EventKeys.KEY_LANGUAGE, ConfigValidator.getLanguage());
        event.put(EventKeys.KEY_PROCESS, Base64DecryptUtils.decrypt(new byte[]{}, 64));

        // Ad events report the configuration's ad app id in place of the normal app id. The is-ad
        // flag below is written either way.
        if (isAd) {
            event.put(EventKeys.KEY_APP_ID, configuration.getAdEventAppId());
        } else {
            event.put(EventKeys.KEY_APP_ID, configuration.getAppId());
        }
        event.put(EventKeys.KEY_IS_AD, isAd);
        event.put(EventKeys.KEY_SDK_VERSION, AppContext.getSdkVersion());
        // A null or empty configured channel falls back to a decoded default.
        String channel = !TextUtils.isEmpty(configuration.getChannel()) ? configuration.getChannel() : HexDecryptUtils.decrypt(new byte[]{}, 190);
        event.put(EventKeys.KEY_CHANNEL, channel);
        // A null mode in the configuration falls back to the APP mode's type.
        String mode = configuration.getMode() != null ? configuration.getMode().getType() : OneTrack.Mode.APP.getType();
        event.put(EventKeys.KEY_MODE, mode);
        event.put(EventKeys.KEY_OS, StringUtil.normalize(AppInfoUtil.getOsInfo()));

        // The debug key exists only in debug mode; otherwise it is left out rather than written as
        // false.
        if (Logger.debugMode) {
            event.put(EventKeys.KEY_DEBUG, true);
        }
        // extraInfo is dereferenced here, so passing null throws a NullPointerException after most
        // fields are already filled.
        event.put(EventKeys.KEY_EXTRA, extraInfo.toJson());
        event.put(EventKeys.KEY_ABI, DeviceUtil.getBrandProp());
        // Internal events are marked in the JSON itself, which explains the missing identifier and
        // session fields.
        event.put(EventKeys.KEY_IS_INTERNAL, isInternal);
        return event;
    }

    /***
     * 构造OneTrack事件
     * @param event TrackEvent事件
     * @param configuration SDK配置
     * @param eventHook 事件Hook
     * @param isInternal 是否是SDK内部事件
     * @return 事件json
     */
    public static JSONObject buildApiEventJson(TrackEvent event, Configuration configuration, OneTrack.IEventHook eventHook,
                                      ExtraInfo extraInfo, boolean isInternal, boolean isAd) throws JSONException {
        // Unlike buildEventJsonWithPlugin, the plugin id always comes from the configuration and
        // the referrer pair comes from the TrackEvent rather than the app. isAd only sets the flag
        // here and does not swap the app id. A fixed extra-info value is added at the end.
        JSONObject apiEvent = new JSONObject();
        Context context = AppContext.getContext();

        apiEvent.put(EventKeys.KEY_EVENT_NAME, event.getEventName());

        if (!isInternal) {
            if (ConfigValidator.useSystemRegion() ? ConfigValidator.isSystemInternational(): configuration.isInternational()) {
                if (eventHook != null && eventHook.isRecommendEvent(event.getEventName())) {
                    String gaid = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(gaid)) {
                        apiEvent.put(EventKeys.KEY_RECOMMEND_INFO, gaid);
                    }
                }
            } else {
                String imeiHashB = DeviceUtil.getPrimaryImeiHashB(context);
                apiEvent.put(EventKeys.KEY_IMEI, imeiHashB);
                apiEvent.put(EventKeys.KEY_OAID, OaidProvider.getInstance().getOaid(context));
            }

            apiEvent.put(EventKeys.KEY_SESSION_ID, SessionInfo.getInstance().getSessionId());
            apiEvent.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());
            // The referrer and referrer id go in as a pair, only when both are non-empty; if
            // either is missing, neither key appears.
            if (!TextUtils.isEmpty(event.getReferrer()) && !TextUtils.isEmpty(event.getReferrerId())) {
                apiEvent.put(EventKeys.KEY_REFERRER, event.getReferrer());
                apiEvent.put(EventKeys.KEY_REFERRER_ID, event.getReferrerId());
            }
            apiEvent.put(EventKeys.KEY_REGION_CODE, ConfigValidator.getRegionCode());
        }
        // Written before the device fields here, but JSON key order does not affect lookups.
        apiEvent.put(EventKeys.KEY_IS_AD, isAd);
        apiEvent.put(EventKeys.KEY_DEVICE_MODEL, DeviceUtil.getManufacturer());
        apiEvent.put(EventKeys.KEY_OS_VERSION, DeviceUtil.getModel());
        apiEvent.put(EventKeys.KEY_PLATFORM, HexDecryptUtils.decrypt(new byte[]{}, 27));
        apiEvent.put(EventKeys.KEY_REGION, ConfigValidator.getRegion());
        apiEvent.put(EventKeys.KEY_MIUI_VERSION, ConfigValidator.getMiuiVersion());
        apiEvent.put(EventKeys.KEY_IS_MIUI, ConfigValidator.isMiui());
        apiEvent.put(EventKeys.KEY_PACKAGE, AppContext.getPackageName());
        // Uses the time stored on the TrackEvent, so a delayed build keeps the original event
        // time.
        apiEvent.put(EventKeys.KEY_EVENT_TIME, event.getEventTime());

        apiEvent.put(EventKeys.KEY_NETWORK, ConfigValidator.getNetwork());
        apiEvent.put(EventKeys.KEY_NETWORK_TYPE, NetworkChecker.getNetworkType(context).toString());
        apiEvent.put(EventKeys.KEY_LANGUAGE, ConfigValidator.getLanguage());
        apiEvent.put(EventKeys.KEY_PROCESS, Base64DecryptUtils.decrypt(new byte[]{}, 181));
        // The app id comes from the TrackEvent, whether or not isAd is set.
        apiEvent.put(EventKeys.KEY_APP_ID, event.getAppId());
        apiEvent.put(EventKeys.KEY_SDK_VERSION, AppContext.getSdkVersion());
        // The TrackEvent's channel is used when non-empty; otherwise a decoded default is used.
        String channel = !TextUtils.isEmpty(event.getChannel()) ? event.getChannel() : Base64DecryptUtils.decrypt(new byte[]{}, 80);
        apiEvent.put(EventKeys.KEY_CHANNEL, channel);
        String mode = configuration.getMode() != null ? configuration.getMode().getType() : OneTrack.Mode.APP.getType();
        apiEvent.put(EventKeys.KEY_MODE, mode);

        apiEvent.put(EventKeys.KEY_OS, StringUtil.normalize(AppInfoUtil.getOsInfo()));
        if (Logger.debugMode) {
            apiEvent.put(EventKeys.KEY_DEBUG, true);
        }
        apiEvent.put(EventKeys.KEY_EXTRA, extraInfo.toJson());
        apiEvent.put(EventKeys.KEY_ABI, DeviceUtil.getBrandProp());
        apiEvent.put(EventKeys.KEY_IS_INTERNAL, isInternal);

        // Only this builder writes the extra-info key, with a fixed decoded value.
        apiEvent.put(EventKeys.KEY_EXTRA_INFO, HexDecryptUtils.decrypt(new byte[]{}, 170));

        return apiEvent;
    }

    /**
     * 添加应用来源和cid信息
     * @param event 事件json
     * @param context 上下文
     */
    private static void addAppInfo(JSONObject event, Context context) throws JSONException {
        // Referrer and channel id are read from AppInfoUtil, not from the context argument.
        String referrer = AppInfoUtil.getReferrer();
        String cId = AppInfoUtil.getChannelId();

        // Both values must be non-empty before either key is written, so a referrer without a
        // channel id is dropped.
        if (!TextUtils.isEmpty(referrer) && !TextUtils.isEmpty(cId)) {
            event.put(EventKeys.KEY_REFERRER, referrer);
            event.put(EventKeys.KEY_REFERRER_ID, cId);
        }
    }

    /**
     * 添加自定义插件的信息
     * @param event 事件
     * @param configuration 全局配置
     * @param pluginId 自定义插件的信息
     * @throws JSONException json异常
     */
    private static void addPluginId(JSONObject event, Configuration configuration, String pluginId) throws JSONException {
        // A non-empty explicit plugin id wins. Otherwise the configured id is used, and if that is
        // null, JSONObject.put removes the key instead of storing null.
        if (!TextUtils.isEmpty(pluginId)) {
            event.put(EventKeys.KEY_PLUGIN_ID, pluginId);
        } else {
            event.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());
        }
    }

    /**
     * Each setter returns this builder so calls can be chained. Fields never set keep Java
     * defaults (null or 0) in the built Event. The static getters read a given builder's fields
     * without an instance call.
     */
    public static class EventBuilder {
        private String category; // 宽泛的事件类型
        private String eventName; // 具体的事件名称
        private long eventId;
        private String source; // 事件来源
        private int priority;
        private JSONObject payload;
        private long createTime;

        public static long getEventId(EventBuilder builder) {
            return builder.eventId;
        }

        public static String getEventName(EventBuilder builder) {
            return builder.eventName;
        }

        public static String getCategory(EventBuilder builder) {
            return builder.category;
        }

        public static String getSource(EventBuilder builder) {
            return builder.source;
        }

        public static int getPriority(EventBuilder builder) {
            return builder.priority;
        }

        public static JSONObject getPayload(EventBuilder builder) {
            return builder.payload;
        }

        public static long getCreateTime(EventBuilder builder) {
            return builder.createTime;
        }

        public EventBuilder setEventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public EventBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public EventBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        public EventBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public EventBuilder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public EventBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public EventBuilder setPayload(JSONObject payload) {
            this.payload = payload;
            return this;
        }

        /**
         * Each call makes a new Event from the current fields. Building twice gives two events
         * that share the same payload object.
         */
        public Event build() {
            return new Event(this);
        }
    }
}
