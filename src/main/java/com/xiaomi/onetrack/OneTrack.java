/*
 * The SDK is started and events are recorded here. createInstance stores the context and
 * configuration in AppContext, opens EventDatabase, registers the receivers and starts the config
 * fetch, then returns the instance whose track calls build event JSON and insert it as an
 * EventRecord. The static switches forward to ConfigValidator and Logger and apply to the whole
 * process. The privacy flag belongs to each instance and starts false, so track drops every event
 * until setCustomPrivacyPolicyAccepted(true) is called.
 */
package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.core.ReceiverRegistrar;
import com.xiaomi.onetrack.database2.EventDatabase;
import com.xiaomi.onetrack.record.EventRecord;
import com.xiaomi.onetrack.util.ConfigValidator;
import com.xiaomi.onetrack.util.ExtraInfo;
import com.xiaomi.onetrack.util.Logger;

import org.json.JSONObject;

import java.util.Map;

public class OneTrack {
    private static final String TAG = "OneTrack";

    private final Configuration configuration;
    /**
     * Volatile so a flag set on one thread is seen by track running on another.
     */
    private volatile boolean privacyPolicyAccepted;

    public enum Mode {
        APP("app"),
        SDK("sdk");

        private final String type;

        Mode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    // Keeps the context and configuration, opens the event store and starts the receivers and the config fetch.
    public static OneTrack createInstance(Context context, Configuration configuration) {
        // AppContext.init must come first, because the next two calls take their context from
        // AppContext.getContext().
        AppContext.init(context, configuration);
        EventDatabase.init(AppContext.getContext());
        ReceiverRegistrar.init(AppContext.getContext());
        ConfigManager.startConfigFetch();
        return new OneTrack(configuration);
    }

    /**
     * The context argument is not used; the flag is held globally in ConfigValidator.
     */
    public static void setAccessNetworkEnable(Context context, boolean enable) {
        ConfigValidator.setNetworkAccessEnabled(enable);
    }

    public static void setDebugMode(boolean debug) {
        Logger.setDebugMode(debug);
    }

    public static void setDisable(boolean disable) {
        ConfigValidator.setDisabled(disable);
    }

    public static void setTestMode(boolean testMode) {
        Logger.quickUpload = testMode;
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        privacyPolicyAccepted = accepted;
    }

    // Builds the event with the device and app fields plus the given properties and hands it to the event store.
    public void track(String eventName, Map<String, Object> properties) {
        // Both checks run before any JSON is built. A dropped event is only logged and is not kept
        // for later.
        if (!privacyPolicyAccepted || ConfigValidator.isDisabled(TAG)) {
            Logger.warn(TAG, "dropped (privacy policy not accepted or SDK off): " + eventName);
            return;
        }
        try {
            // Base fields come from Event.buildEventJson and the properties are put on top, so a
            // property with the same key as a base field replaces it.
            JSONObject json = Event.buildEventJson(eventName, configuration, null, new ExtraInfo(), false, false);
            if (properties != null) {
                for (Map.Entry<String, Object> entry : properties.entrySet()) {
                    // JSONObject.wrap turns maps, collections and arrays into JSON values, so
                    // nested properties are stored as JSON rather than as their toString text.
                    json.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                }
            }
            EventDatabase.getInstance().insert(new EventRecord(eventName, configuration.getAppId(),
                    AppContext.getPackageName(), json.toString()));
        } catch (Exception e) {
            // An exception while building or inserting is logged and the event is lost; exceptions
            // are not passed to the caller.
            Logger.error(TAG, "event not built: " + eventName, e);
        }
    }
}
