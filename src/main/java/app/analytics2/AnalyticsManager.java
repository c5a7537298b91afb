/*
 * Filters, enriches and queues app events, and measures how long activities that implement IBase
 * stay in the foreground. An event passes through shouldDropEvent, gets extra report params for
 * two chosen names, then addCommonParams, then ReportManager, and finally either an immediate
 * upload or a local insert through EventReporter. The queue is uploaded once 30 events are
 * pending, and again on each pause of an IBase activity. The field foregroundStartTime is shared
 * state: onActivityResumed and isLoaded open a span, and onActivityPaused closes it. initialize
 * sets up the event database that trackEvent later writes to.
 */
package app.analytics2;

import android.app.Activity;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.base.IBase;

import app.assets.loader.DebugLog;
import app.assets.loader.MmkvStore;
import app.assets.loader.ServerTimeSync;
import app.config.store.ConfigStore;
import app.database.EventReporter;
import app.core.analytics.report.DeviceInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class AnalyticsManager {

    /**
     * Filled lazily by getInstance2 and then reused.
     */
    public static AnalyticsManager instance2;
    /**
     * A value of 0 means no foreground span is open. Any other value is the server-time start of
     * the open span, in milliseconds.
     */
    public long foregroundStartTime = 0L;
    public long lastActiveTime = 0L;
    public Context context;

    public void flushData() {
        AdContainer.getInstance().notifyStatus();
    }

    public void onActivityPaused(Activity activity) {
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 225) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 176), Base64DecryptUtils.decrypt(new byte[]{}, 121) + foregroundStartTime);
            // Reading and clearing the start time under the lock means one span is reported at
            // most once.
            synchronized (this) {
                if (foregroundStartTime > 0L) {
                    // The duration is the server time minus the start, in milliseconds. For
                    // example, a start of 1,000,000 and a now of 1,004,500 give 4500.
                    int duration = (int) (ServerTimeSync.getInstance().now().getTime() - foregroundStartTime);
                    // The span is cleared before reporting, so a second pause with no resume in
                    // between reports nothing.
                    foregroundStartTime = 0L;
                    // A zero or negative duration, as when the clock moved backwards, is not
                    // reported.
                    if (duration > 0) {
                        ReportManager.getInstance().uploadReport(duration);
                    }
                }
            }
            EventReporter.getInstance().uploadPendingEvents();
        }
    }

    public void saveStringPreference(String value) {
        MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 214), value);
    }

    public synchronized void trackEvent(String eventName, Map<String, Object> params) {
        try {
            // A dropped event returns before any counter is incremented or any parameter is added.
            if (shouldDropEvent(eventName, params))
                return;
            // A non-null caller map is used and changed in place. A null map is replaced so that
            // the later puts work.
            if (params == null)
                params = new HashMap<>();
            // Only these two event names get the extra report params from ConfigStore.
            if (Base64DecryptUtils.decrypt(new byte[]{}, 76).equals(eventName)
                    || HexDecryptUtils.decrypt(new byte[]{}, 48).equals(eventName)) {
                params.putAll(ConfigStore.getInstance().buildReportParams(eventName, 0));
            }
            addCommonParams(eventName, params);
            ReportManager.getInstance().handleEvent(eventName, params);
            // Events that RemoteConfig marks as pending are uploaded at once and skip the local
            // queue.
            if (!handleSpecialEvent(eventName, params)) {
                EventReporter.getInstance().insertEvent(eventName, new JSONObject(params).toString());
            }
            // Flush once enough events are queued
            int pendingCount = EventReporter.getInstance().getPendingCount();
            // For example, the insert that brings the pending count to 30 triggers an upload.
            if (pendingCount >= 30) {
                EventReporter.getInstance().uploadPendingEvents();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void trackWithParams(String eventName, HashMap<String, String> params) {
        ConfigStore.getInstance().reportEvent(eventName, params);
    }

    public void addCommonParams(String eventName, Map<String, Object> params) {
        // Each event gets its name, the server time, a fresh random UUID and two persistent
        // counters. Each counter is incremented by 1 on every call.
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 1), eventName);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 223), ServerTimeSync.getInstance().now().getTime());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 17), UUID.randomUUID().toString());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 27), ConfigStore.getInstance().incrementInt(HexDecryptUtils.decrypt(new byte[]{}, 48), 1));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 217), ConfigStore.getInstance().incrementInt(HexDecryptUtils.decrypt(new byte[]{}, 150), 1));
        // The flag is 1 when ServerTimeSync reports synced, otherwise 0.
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 212), ServerTimeSync.getInstance().synced ? 1 : 0);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 206), MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 233), ""));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 75), ServerTimeSync.getInstance().elapsedRealtime());
        // The extras are added last, so they override any common key of the same name.
        HashMap extras = ConfigStore.getInstance().extrasMap;
        if (extras != null && extras.size() > 0) {
            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 134), HexDecryptUtils.decrypt(new byte[]{}, 241) + extras);
            params.putAll(extras);
        }
    }

    public String getDailyState() {
        // 86400000 ms is 24 hours. A missing stored timestamp defaults to 0, so now minus 0 takes
        // the first branch.
        if (ServerTimeSync.getInstance().now().getTime() - MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 203), 0L) >= 86400000L)
            return HexDecryptUtils.decrypt(new byte[]{}, 235);
        return Base64DecryptUtils.decrypt(new byte[]{}, 44);
    }

    public void isLoaded() {
        // lastActiveTime is always updated. A foreground span is opened only if none is open, so
        // an earlier start is kept.
        lastActiveTime = ServerTimeSync.getInstance().now().getTime();
        if (foregroundStartTime == 0L) {
            foregroundStartTime = ServerTimeSync.getInstance().now().getTime();
        }
    }

    public final boolean handleSpecialEvent(String eventName, Map<String, Object> params) {
        // When it returns true, trackEvent skips the local insert.
        if (RemoteConfig.getInstance().isPending(eventName)) {
            EventReporter.getInstance().uploadEvent(eventName, params);
            return true;
        }
        return false;
    }

    public static AnalyticsManager getInstance2() {
        if (instance2 == null) {
            instance2 = new AnalyticsManager();
        }
        return instance2;
    }

    public void initFirstLaunchTime() {
        // The current server time is stored only when the value read is 0.
        if (MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 123), 0L) == 0L) {
            MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 113), ServerTimeSync.getInstance().now().getTime());
        }
    }

    public void trackSystemEvent(int flag, String key, String value) {
        // The event then goes through the full trackEvent pipeline under one fixed event name,
        // including the drop checks.
        HashMap<String, Object> chandle = ReportManager.getInstance().buildParams(flag, key, value);
        this.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 188), chandle);
    }

    public void initialize(Context context) {
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 220), HexDecryptUtils.decrypt(new byte[]{}, 4));
        this.context = context;
        try {
            // A stored int is reset to 0 before the rest of the setup runs.
            ConfigStore.getInstance().saveInt(HexDecryptUtils.decrypt(new byte[]{}, 47), 0);
            RemoteConfig.getInstance().refresh();
            ServerTimeSync.getInstance().sync();
            EventReporter.getInstance().initDatabase(context);
            ConfigStore.getInstance().fetchRemoteConfig();
            DeviceInfo.getInstance().init();
            ReportManager.getInstance().loadFromPrefs();
            AdContainer.getInstance().application();
            ConfigStore.getInstance().loadCache();
            ConfigStore.getInstance().loadExtras();
        } catch (Throwable e) {
            e.printStackTrace();
            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 71), Base64DecryptUtils.decrypt(new byte[]{}, 146) + e);
        }
    }

    public void sendRawData(Map<String, Object> data) {
        ConfigStore.getInstance().updateExtras(data);
    }

    public void reportEventName(String name) {
        ConfigStore.getInstance().parseCache(name);
    }

    public void onActivityResumed(Activity activity) {
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 226) + activity.getLocalClassName());
        // Only IBase activities open a span, matching the check in onActivityPaused.
        if (activity instanceof IBase) {
            if (foregroundStartTime == 0L) {
                foregroundStartTime = ServerTimeSync.getInstance().now().getTime();
            }
        }
    }

    public void checkPendingReports() {
        ConfigStore.getInstance().recordTimestamp();
    }

    public boolean shouldDropEvent(String eventName, Map<String, Object> chandle) {
        // A sync version of 0 drops every event.
        if (ConfigStore.getInstance().getSyncVersion() == 0) {
            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 133), Base64DecryptUtils.decrypt(new byte[]{}, 35));
            return true;
        }
        String currentState = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 58), "");
        // When the stored state matches the given value, only events that RemoteConfig allows get
        // through.
        if (HexDecryptUtils.decrypt(new byte[]{}, 249).equals(currentState) && !RemoteConfig.getInstance().isAllowed(eventName)) {
            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 122), eventName + HexDecryptUtils.decrypt(new byte[]{}, 98) + currentState + HexDecryptUtils.decrypt(new byte[]{}, 135));
            return true;
        }
        int type = RemoteConfig.getInstance().getListType(eventName);
        // A list type of -1 means the event is on no list. Any other type has the event counted by
        // RemoteConfig, and the event is then dropped.
        if (type != -1) {
            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 247), HexDecryptUtils.decrypt(new byte[]{}, 32) + eventName + Base64DecryptUtils.decrypt(new byte[]{}, 181) + chandle);
            RemoteConfig.getInstance().countEvent(type, eventName, chandle);
            return true;
        }
        return false;
    }
}
