/*
 * Fetches remote per-event configuration over HTTP, decides which stored entries to change, and
 * writes the results through ConfigManager2. Requests enter through requestConfig, which first
 * checks whether the stored record is stale, or through requestConfigs, and both reach
 * performRequest. performRequest posts device and app fields plus the current local JSON for each
 * path, then hands the reply to parseResponse. A successful reply sets a half-hour throttle per
 * path in expireTimes, and processItems compares each returned item's version with the local one
 * to choose an update, a merge or an expiry-only write. It also saves placeholders for requested
 * paths the server left out.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.network.NetworkChecker;
import com.xiaomi.onetrack.util.ConfigValidator;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.maintenance.executor.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidProvider;
import com.xiaomi.onetrack.util.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members: all callers in the process share one in-flight flag, one throttle map, one
 * main-looper handler and one enabled map.
 */
public class RemoteConfigManager {
    private static final String ENCODED_HEX_199 = HexDecryptUtils.decrypt(new byte[]{}, 199);
    public static final String ENCODED_BASE64_106 = Base64DecryptUtils.decrypt(new byte[]{}, 106);
    public static final String ENCODED_HEX_243 = HexDecryptUtils.decrypt(new byte[]{}, 243);
    public static final String ENCODED_HEX_148 = HexDecryptUtils.decrypt(new byte[]{}, 148);
    public static final String ENCODED_HEX_3 = HexDecryptUtils.decrypt(new byte[]{}, 3);
    public static final String ENCODED_HEX_226 = HexDecryptUtils.decrypt(new byte[]{}, 226);
    public static final String ENCODED_HEX_132 = HexDecryptUtils.decrypt(new byte[]{}, 132);
    public static final String ENCODED_BASE64_19 = Base64DecryptUtils.decrypt(new byte[]{}, 19);
    private static final String ENCODED_BASE64_122 = Base64DecryptUtils.decrypt(new byte[]{}, 122);
    private static final String ENCODED_HEX_240 = HexDecryptUtils.decrypt(new byte[]{}, 240);
    private static final String ENCODED_BASE64_227 = Base64DecryptUtils.decrypt(new byte[]{}, 227);
    public static final String ENCODED_BASE64_121 = Base64DecryptUtils.decrypt(new byte[]{}, 121);
    private static final String ENCODED_HEX_179 = HexDecryptUtils.decrypt(new byte[]{}, 179);
    private static final String ENCODED_HEX_202 = HexDecryptUtils.decrypt(new byte[]{}, 202);
    private static final String ENCODED_HEX_134 = HexDecryptUtils.decrypt(new byte[]{}, 134);
    private static final String ENCODED_HEX_148_INTERNAL = HexDecryptUtils.decrypt(new byte[]{}, 148);

    /**
     * Any other response code skips markRequested and processItems, so throttling and stored items
     * stay as they were.
     */
    private static final int RESULT_OK = 0;
    private static final int DEFAULT_PRIORITY = 100;

    /**
     * Values of each item's action field: 0 and 1 take the update path, 2 takes the field-merge
     * path, and any other value is logged and nothing is saved.
     */
    private static final int STATUS_NORMAL = 0;
    private static final int STATUS_UPDATE = 1;
    private static final int STATUS_DELETE = 2;

    private static final long ONE_DAY_MILLI_SECONDS = 24 * 60 * 60 * 1000L;
    /**
     * isStale treats a stored expiry more than this far ahead as invalid; processItems never sets
     * one beyond two days, so this catches a clock that moved backwards.
     */
    private static final long EXPIRE_MS = 2 * ONE_DAY_MILLI_SECONDS; // 2days
    private static final long HALF_HOUR_MS = 30 * 60 * 1000L; // 半小时
    /**
     * Set by compareAndSet in performRequest so at most one request runs at a time; a call made
     * while it is true is dropped, not queued.
     */
    private static AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Per-path time before which isRequestDue reports false; written only by markRequested after a
     * successful reply.
     */
    private static ConcurrentHashMap<String, Long> expireTimes = new ConcurrentHashMap<>();
    /**
     * Created when the class loads, bound to the main looper, so handleMessage always runs on the
     * main thread.
     */
    private static ResponseHandler handler = new ResponseHandler(Looper.getMainLooper());
    /**
     * Handed out by getEnabledMap; nothing in this class reads or writes it.
     */
    private static ConcurrentHashMap<String, Boolean> enabledMap = new ConcurrentHashMap<>();

    public static ConcurrentHashMap<String, Boolean> getEnabledMap() {
        return enabledMap;
    }

    public static ResponseHandler getHandler() {
        return handler;
    }

    public static boolean shouldRequest(String path) {
        return isRequestDue(path);
    }

    /**
     * Returns false with no network, so requestConfig does nothing offline. Without a stored
     * record it returns true. Otherwise the stored timestamp is the expiry set by processItems or
     * saveItems.
     */
    private static boolean isStale(String eventName) {
        if (!NetworkChecker.isNetworkAvailable()) {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 65),
                    Base64DecryptUtils.decrypt(new byte[]{}, 91));
            return false;
        }
        EventRecord item = ConfigManager2.getInstance().getItem(eventName);
        if (item == null) {
            return true;
        }
        long timestamp = item.timestamp;
        // Stale if the expiry has passed or lies more than two days ahead; for example, an expiry
        // three days ahead after a clock change forces a new request.
        return timestamp < System.currentTimeMillis() ||
                timestamp - System.currentTimeMillis() > EXPIRE_MS;
    }

    /**
     * Due when no time is recorded, when the recorded time has passed, or when it is more than
     * half an hour ahead, which markRequested never sets unless the clock moved back.
     */
    private static boolean isRequestDue(String key) {
        Long time = expireTimes.get(key);
        return (time == null) || (time - System.currentTimeMillis() < 0)
                || (time - System.currentTimeMillis() > HALF_HOUR_MS);
    }

    /**
     * Skips the isStale check that requestConfig applies, so every call reaches performRequest and
     * only its disabled check and in-flight flag can stop it.
     */
    public static void requestConfigs(List paths) {
        performRequest(paths);
    }

    public static void requestConfig(String path) {
        if (isStale(path)) {
            ArrayList<String> newList = new ArrayList<>();
            newList.add(path);
            performRequest(newList);
        } else {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 88),
                    Base64DecryptUtils.decrypt(new byte[]{}, 92));
        }
    }

    /**
     * One object per path holding the path and the JSON string ConfigManager2 stores for it, so
     * the server can compare against the local state.
     */
    private static String buildItemsJson(List<String> paths) {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < paths.size(); i++) {
                JSONObject obj = new JSONObject();
                String key = paths.get(i);
                obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 219), key);
                obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 149),
                        ConfigManager2.getInstance().getJsonString(key));
                array.put(obj);
            }
        } catch (Exception e) {
            // An exception stops the loop, and the array built up to that point is still returned.
            e.printStackTrace();
        }
        return array.toString();
    }

    /**
     * Only posts a RequestTask with the payload to TaskExecutor; nothing here waits for it.
     */
    public static void parseResponseAsync(final String payload) {
        TaskExecutor.post(new RequestTask(payload));
    }

    public static void parseResponse(String payload, List<String> paths) {
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(payload);
            int code = obj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 82));
            // Paths are throttled before items are read, so a reply with code 0 but a broken data
            // section still suppresses isRequestDue for half an hour; that exception is caught and
            // logged below.
            if (code == RESULT_OK) {
                markRequested(paths);
                JSONObject data = obj.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 208));
                JSONArray itemArray = data.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 64));
                processItems(itemArray, paths);
            }
        } catch (Exception e) {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 103),
                    HexDecryptUtils.decrypt(new byte[]{}, 73) + e.toString());
        }
    }

    /**
     * Sets each path's next allowed request to now plus 30 minutes; for example, a reply at 10:00
     * blocks those paths until 10:30.
     */
    private static void markRequested(List<String> paths) {
        if (paths == null || paths.size() == 0) {
            return;
        }
        for (int i = 0; i < paths.size(); i++) {
            String tmpKey = paths.get(i);
            expireTimes.put(tmpKey, System.currentTimeMillis() + HALF_HOUR_MS);
        }
    }

    /**
     * Runs the whole exchange on the calling thread: builds the form, posts it, then parses the
     * reply before it returns.
     */
    private static void performRequest(List<String> paths) {
        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 75),
                Base64DecryptUtils.decrypt(new byte[]{}, 238) + paths.toString());
        // When ConfigValidator reports this check as disabled, the method returns before the
        // in-flight flag is touched.
        if (ConfigValidator.isDisabled(HexDecryptUtils.decrypt(new byte[]{}, 139))) {
            return;
        }

        // Only the caller that flips the flag from false to true sends; a second concurrent caller
        // returns at once with its paths unrequested.
        if (requesting.compareAndSet(false, true)) {
            Map<String, String> params = new HashMap<>();
            try {
                Context context = AppContext.getContext();
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 231),
                        OaidProvider.getInstance().getOaid(context));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 153), ConfigValidator.getOsVersion());
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 19), ConfigValidator.getDeviceModel());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 227),
                        ConfigValidator.isInternationalBuild() ? Base64DecryptUtils.decrypt(new byte[]{}, 29)
                        : Base64DecryptUtils.decrypt(new byte[]{}, 134));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 112),
                        HexDecryptUtils.decrypt(new byte[]{}, 111));
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 106), AppContext.getAppId());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 161), ConfigValidator.getRegion());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 29), DeviceUtil.getDeviceName());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 50), ConfigValidator.getRomVersion());
                // The per-path local state from buildItemsJson travels as one form field.
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 145), buildItemsJson(paths));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 23), AppContext.getAppVersion());
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 41),
                        Base64DecryptUtils.decrypt(new byte[]{}, 71));
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 26),
                        Base64DecryptUtils.decrypt(new byte[]{}, 10));
                String url = AppConfig.getInstance().getConfigUrl();
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 41),
                        Base64DecryptUtils.decrypt(new byte[]{}, 102) + url);
                String result = HttpClient.postForm(url, params, true);
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 79),
                        Base64DecryptUtils.decrypt(new byte[]{}, 98) + result);
                // Parsing happens inside the try, so a runtime failure while saving is also caught
                // and logged here.
                parseResponse(result, paths);
            } catch (Exception e) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 243),
                        Base64DecryptUtils.decrypt(new byte[]{}, 216) + e.getMessage());
            } finally {
                // Clearing in finally keeps one failed request from blocking every later one.
                requesting.set(false);
            }
        }
    }

    private static void processItems(JSONArray items, List<String> paths) throws org.json.JSONException {
        Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 196),
                HexDecryptUtils.decrypt(new byte[]{}, 30));
        // expires at a random point between one and two days from now
        long expireAt = System.currentTimeMillis() + ONE_DAY_MILLI_SECONDS
                + new Random().nextInt((int) ONE_DAY_MILLI_SECONDS);
        // A null or empty array means the server returned nothing for any requested path, so all
        // of them get placeholder records.
        if (items != null && items.length() > 0) {
            List<String> tmpReceivedList = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject obj = items.optJSONObject(i);
                String eventName = obj == null ? ""
                        : obj.optString(HexDecryptUtils.decrypt(new byte[]{}, 40));
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 182),
                        Base64DecryptUtils.decrypt(new byte[]{}, 249) + eventName);

                // Entries that are not objects or have an empty name are skipped and are not
                // counted as received, so their paths fall to removeStaleAndSave.
                if (!TextUtils.isEmpty(eventName)) {
                    tmpReceivedList.add(eventName);
                    processItem(eventName, obj, expireAt);
                }
            }
            // All saved records in one reply share the same expireAt, so they expire together.
            removeStaleAndSave(paths, expireAt, tmpReceivedList);
        } else {
            //no items
            saveItems(paths, expireAt);
        }
    }

    /**
     * Uses version numbers: localCode comes from ConfigManager2 and configCode from the item, with
     * 0 when the item is null.
     */
    private static void processItem(String eventName, JSONObject item, long expireAt)
            throws org.json.JSONException {
        int configCode = item == null ? 0 : item.optInt(HexDecryptUtils.decrypt(new byte[]{}, 140));
        int localCode = ConfigManager2.getInstance().getIntValue(eventName);
        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 211),
                HexDecryptUtils.decrypt(new byte[]{}, 239) + localCode
                + Base64DecryptUtils.decrypt(new byte[]{}, 199) + configCode);
        // Acts when nothing usable is stored locally or the server is newer; for example, local 3
        // and remote 5 goes on to read the action, while local 5 and remote 5 only refreshes the
        // expiry.
        if (localCode <= 0 || configCode > localCode) {
            int action = -1;
            if (item != null) {
                action = item.optInt(HexDecryptUtils.decrypt(new byte[]{}, 82));
            }
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 205),
                    HexDecryptUtils.decrypt(new byte[]{}, 240) + action);
            if (action == STATUS_UPDATE || action == STATUS_NORMAL) {
                saveItemWithAction(item, expireAt, configCode);
            } else if (action == STATUS_DELETE) {
                saveNewItem(item, expireAt);
            } else {
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 246),
                        Base64DecryptUtils.decrypt(new byte[]{}, 1));
            }
        } else {
            // The local version is current, so only the name and a new expiry are written, which
            // pushes the next isStale check out by one to two days.
            saveDefaultItem(item, expireAt);
        }
    }

    /**
     * Reached for action 2. It writes a record only when the item holds the required key, and the
     * payload is the item after mergeItemFields combines its field array with the stored one.
     */
    private static void saveNewItem(JSONObject item, long expireAt) {
        ArrayList<EventRecord> saveItemList = new ArrayList<>();
        if (item != null
                && item.has(HexDecryptUtils.decrypt(new byte[]{}, 222))) {
            EventRecord record = new EventRecord();
            record.category = item.optString(HexDecryptUtils.decrypt(new byte[]{}, 98));
            String eventNameStr = item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 7));
            record.name = eventNameStr;
            record.flags = parsePriority(item);
            record.timestamp = expireAt;
            // If the merge throws, mergeItemFields returns null and the record is saved with no
            // payload.
            record.payload = mergeItemFields(eventNameStr, item);
            saveItemList.add(record);
        } else {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 254),
                    HexDecryptUtils.decrypt(new byte[]{}, 122));
        }

        if (!saveItemList.isEmpty()) {
            ConfigManager2.getInstance().saveItemsAsync(saveItemList);
        } else {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 94),
                    HexDecryptUtils.decrypt(new byte[]{}, 93));
        }
    }

    /**
     * Writes a record with only name and timestamp set; category, flags and payload are not
     * assigned here.
     */
    private static void saveDefaultItem(JSONObject item, long expireAt) {
        ArrayList<EventRecord> saveItemList = new ArrayList<>();
        if (item != null) {
            EventRecord record = new EventRecord();
            String eventNameStr = item.optString(HexDecryptUtils.decrypt(new byte[]{}, 53));
            record.name = eventNameStr;
            record.timestamp = expireAt;
            saveItemList.add(record);
        }
        if (!saveItemList.isEmpty()) {
            ConfigManager2.getInstance().saveItemsAsync(saveItemList);
        } else {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 144),
                    Base64DecryptUtils.decrypt(new byte[]{}, 163));
        }
    }

    /**
     * Stores the incoming item as the payload. If the item lacks one field, an array from the
     * previously stored payload is copied into it first, so an update that leaves that part out
     * keeps the old value.
     */
    private static void saveItemWithAction(JSONObject item, long expireAt, int configCode) throws org.json.JSONException {
        ArrayList<EventRecord> saveItemList = new ArrayList<>();
        if (item != null) {
            EventRecord record = new EventRecord();
            record.category = item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 226));
            record.name = item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 38));
            record.flags = parsePriority(item);
            record.timestamp = expireAt;
            if (!item.has(Base64DecryptUtils.decrypt(new byte[]{}, 31))) {
                EventRecord preRecord = ConfigManager2.getInstance().getItem(record.name);
                if (preRecord != null
                        && preRecord.payload != null
                        && preRecord.payload.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 112)) != null) {
                    JSONArray oldArray = preRecord.payload.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 108));
                    item.put(Base64DecryptUtils.decrypt(new byte[]{}, 111), oldArray);
                }
            }
            // The item object itself is stored, including anything put into it above.
            record.payload = item;
            saveItemList.add(record);
        }
        if (!saveItemList.isEmpty()) {
            ConfigManager2.getInstance().saveItemsAsync(saveItemList);
        } else {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 201),
                    Base64DecryptUtils.decrypt(new byte[]{}, 238));
        }
    }

    /**
     * Reads the priority field with a default of 100; only values in 0..100 are kept, so 40 stays
     * 40, while 150 or -1 fall back to 100.
     */
    private static int parsePriority(JSONObject item) {
        int priority = DEFAULT_PRIORITY; // 默认优先级
        try {
            int value = item.optInt(HexDecryptUtils.decrypt(new byte[]{}, 120), DEFAULT_PRIORITY);
            if (value >= 0 && value <= 100) {
                priority = value;
            }
        } catch (Exception e) {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 153),
                    Base64DecryptUtils.decrypt(new byte[]{}, 151) + e.getMessage());
        }
        return priority;
    }

    /**
     * Combines the stored record's array with the item's array through mergeArrays and writes the
     * result back into the item. A missing stored payload throws, and then null is returned.
     */
    private static JSONObject mergeItemFields(String eventName, JSONObject item) {
        try {
            EventRecord preRecord = ConfigManager2.getInstance().getItem(eventName);
            //合并新老字段
            JSONArray oldArray = (preRecord == null) ? null
                    : preRecord.payload.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 142));
            JSONArray newArray = item.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 108));
            JSONArray mergeArray = mergeArrays(oldArray, newArray);
            item.put(HexDecryptUtils.decrypt(new byte[]{}, 161), mergeArray);
            return item;
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 181),
                    Base64DecryptUtils.decrypt(new byte[]{}, 96) + e.toString());
        }
        return null;
    }

    /**
     * Merges entries by path. Each new entry replaces the first old entry with the same path, and
     * the new entry is appended only when it passes the check below. The old array is changed in
     * place and returned.
     */
    private static JSONArray mergeArrays(JSONArray oldArray, JSONArray newArray) {
        JSONArray result = oldArray;
        try {
            for (int i = 0; newArray != null && i < newArray.length(); i++) {
                JSONObject item = newArray.optJSONObject(i);
                String path = item.optString(HexDecryptUtils.decrypt(new byte[]{}, 160));
                for (int j = 0; result != null && j < result.length(); j++) {
                    String preReportPath = result.optJSONObject(j)
                            .optString(Base64DecryptUtils.decrypt(new byte[]{}, 52));
                    // Only the first match is removed; duplicates further on stay in the array.
                    if (TextUtils.equals(path, preReportPath)) {
                        result.remove(j);
                        break;
                    }
                }
                // A new entry that fails this test removes its path without a replacement. For
                // example, old [A, B] and a failing B' gives [A], while a passing B' gives [A,
                // B'].
                if (!item.has(HexDecryptUtils.decrypt(new byte[]{}, 23))
                        || (item.has(Base64DecryptUtils.decrypt(new byte[]{}, 109))
                        && !TextUtils.equals(item.optString(HexDecryptUtils.decrypt(new byte[]{}, 117)),
                        Base64DecryptUtils.decrypt(new byte[]{}, 34)))) {
                    // Created lazily, so with no old array and no qualifying entries the result
                    // stays null.
                    if (result == null) {
                        result = new JSONArray();
                    }
                    result.put(item);
                }
            }
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 143),
                    Base64DecryptUtils.decrypt(new byte[]{}, 207) + e.toString());
        }
        return result;
    }

    /**
     * Writes placeholders for requested paths the reply did not include. It changes the caller's
     * list with removeAll, which drops every occurrence of each received name.
     */
    private static void removeStaleAndSave(List<String> localPaths, long expireAt, List<String> tmpReceivedList) {
        try {
            // When the reply names as many items as were requested, no placeholder is written,
            // whatever the names are.
            if (localPaths.size() != tmpReceivedList.size()) {
                localPaths.removeAll(tmpReceivedList);
                saveItems(localPaths, expireAt);
            }
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 40),
                    HexDecryptUtils.decrypt(new byte[]{}, 186) + e.toString());
        }
    }

    /**
     * Placeholder records hold a name, priority 100 and an expiry with no payload. isStale then
     * finds a record and stops requesting these paths for one to two days.
     */
    private static void saveItems(List<String> paths, long expireAt) {
        try {
            ArrayList<EventRecord> saveItemList = new ArrayList<>();
            for (int i = 0; i < paths.size(); i++) {
                EventRecord record = new EventRecord();
                record.name = paths.get(i);
                record.flags = 100L;
                record.timestamp = expireAt;
                saveItemList.add(record);
            }
            ConfigManager2.getInstance().saveItemsAsync(saveItemList);
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 11),
                    Base64DecryptUtils.decrypt(new byte[]{}, 85) + e.toString());
        }
    }

    /**
     * Only posts a DelayedSendTask for the response to TaskExecutor.
     */
    public static void handleResponseAsync(final JSONObject response) {
        TaskExecutor.post(new DelayedSendTask(response));
    }

    /**
     * The constructor is private, so the static field built on the main looper is the only
     * instance.
     */
    public static class ResponseHandler extends Handler {
        private ResponseHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 189),
                    Base64DecryptUtils.decrypt(new byte[]{}, 34) + msg.what);
            // Only message code 0 is handled; other codes are logged and ignored.
            if (msg.what == 0) {
                Object obj = msg.obj;
                if (obj != null) {
                    try {
                        // A non-String obj throws ClassCastException, which the catch below logs,
                        // and no task is posted.
                        String delayedMetas = (String) obj;
                        Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 33),
                                Base64DecryptUtils.decrypt(new byte[]{}, 225) + delayedMetas);
                        TaskExecutor.post(new HandleTask(this, delayedMetas));
                    } catch (Exception e) {
                        Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 236),
                                Base64DecryptUtils.decrypt(new byte[]{}, 197) + e.getMessage());
                    }
                } else {
                    Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 6),
                            Base64DecryptUtils.decrypt(new byte[]{}, 238));
                }
            }
        }
    }
}
