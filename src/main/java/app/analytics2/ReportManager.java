/*
 * Keeps a set of identity strings and a JSON array of campaign records in static fields, mirrors
 * them to the key-value store, and sends them as one analytics event. loadFromPrefs restores the
 * fields from the store. handleEvent and saveRecord update the fields from incoming event maps and
 * write each non-empty change back. uploadReport prunes dated records once per run, merges cached
 * config parameters and hands the map to AnalyticsManager. All state is static, so the singleton
 * and the static methods read and write the same fields.
 */
package app.analytics2;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.assets.loader.DebugLog;
import app.assets.loader.MmkvStore;
import app.assets.loader.ServerTimeSync;
import app.config.store.ConfigStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportManager {
    public static ReportManager instance;

    public static String regId = "";
    public static String userId = "";
    public static String deviceId = "";
    public static String oaid = "";
    /**
     * Campaign records, one JSONObject per campaign id; null until loaded from the store or until
     * saveRecord first creates it.
     */
    public static JSONArray records;
    /**
     * Set before pruning starts, so removeExpiredRecords scans at most once per process, even if
     * that scan throws part-way.
     */
    public static boolean expiredChecked = false;

    public void loadFromPrefs() {

        // Each identity field falls back to the empty string when its key is absent, which
        // uploadReport treats as not set.
        regId = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 117), "");
        userId = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 153), "");
        deviceId = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 124), "");
        oaid = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 40), "");

        String jsonString = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 206), "");
        // An empty stored string leaves records as it was, which is null on a fresh start.
        if (jsonString.length() > 0) {
            try {
                records = new JSONArray(jsonString);
            } catch (JSONException e) {
                // A corrupt stored array is only logged, and records keeps its previous value.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new three-entry map; type is boxed as an Integer, not turned into a string as
     * uploadReport does with mode.
     */
    public HashMap<String, Object> buildParams(int type, String deviceToken, String appVersion) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 252), type);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 255), deviceToken);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 25), appVersion);
        return params;
    }

    public void handleEvent(String event, Map<String, Object> values) {

        // Only one specific event carrying the expected key updates regId; the field is assigned
        // regardless, but the store is written only if the value is non-empty.
        if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 234), event)
                && values.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 201))) {
            regId = (String)values.get(Base64DecryptUtils.decrypt(new byte[]{}, 200));
            putIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 46), regId);
        }

        // Two event names pass the whole value map to saveRecord, which picks out the identity and
        // campaign fields itself.
        if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 124), event)
                || TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 104), event)) {
            saveRecord(values);
        }
    }

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static ReportManager getInstance() {
        if (instance == null)
            instance = new ReportManager();

        return instance;
    }

    public void uploadReport(int mode) {

        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 27));

        HashMap params = new HashMap<>();

        // mode is sent as its decimal string, so 2 becomes "2".
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 107), "" + mode);

        // Identity fields that are null or empty are left out of the map rather than sent blank.
        if (!TextUtils.isEmpty(regId))
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 80), regId);

        if (!TextUtils.isEmpty(userId))
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 226), userId);

        if (!TextUtils.isEmpty(deviceId))
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 120), deviceId);

        if (!TextUtils.isEmpty(oaid))
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 125), oaid);

        if (records != null && records.length() > 0) {

            // Pruning can empty the array, hence the second length check before adding it.
            removeExpiredRecords();

            if (records.length() > 0) {
                // The records go as one JSON text value, not as a nested structure.
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 210), records.toString());
            }
        }

        HashMap cachedParams = ConfigStore.getInstance().cachedParams;

        if (cachedParams != null && cachedParams.size() > 0) {
            // Merged last, so a cached parameter with the same key as one set above replaces it.
            params.putAll(cachedParams);

            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 165), Base64DecryptUtils.decrypt(new byte[]{}, 201) + cachedParams.size());
        }

        // The map is sent through AnalyticsManager's second instance accessor; nothing here waits
        // for or checks a result.
        AnalyticsManager.getInstance2().trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 101), params);
    }

    public static void putIfNotEmpty(String key, String value) {

        // TextUtils.isEmpty is true for null as well as "", so neither overwrites a stored value,
        // though the caller's in-memory field has already changed.
        if (!TextUtils.isEmpty(value))
            MmkvStore.putString(key, value);
    }

    /**
     * Updates identity fields and upserts one campaign record from an event map. Any failure,
     * including a ClassCastException from a non-String value, is caught and logged, and updates
     * made before it stay in place.
     */
    public static void saveRecord(Map<String, Object> parameters) {

        try {

            if (parameters.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 47))) {
                regId = (String)parameters.get(Base64DecryptUtils.decrypt(new byte[]{}, 99));
                putIfNotEmpty(HexDecryptUtils.decrypt(new byte[]{}, 246), regId);
            }

            if (parameters.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 250))) {

                String identityType = (String)parameters.get(HexDecryptUtils.decrypt(new byte[]{}, 114));
                String identityValue = (String)parameters.get(Base64DecryptUtils.decrypt(new byte[]{}, 3));

                // Only one of the three identity fields is set, chosen by the type value; an
                // unmatched type changes nothing.
                if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 162), identityType)) {
                    userId = identityValue;
                    putIfNotEmpty(HexDecryptUtils.decrypt(new byte[]{}, 149), userId);
                }
                else if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 136), identityType)) {
                    deviceId = identityValue;
                    putIfNotEmpty(HexDecryptUtils.decrypt(new byte[]{}, 62), deviceId);
                }
                else if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 73), identityType)) {
                    oaid = identityValue;
                    putIfNotEmpty(HexDecryptUtils.decrypt(new byte[]{}, 215), oaid);
                }
            }

            if (parameters.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 171))) {

                String campaignId = (String)parameters.get(Base64DecryptUtils.decrypt(new byte[]{}, 144));
                // Channel, placement and adset default to empty strings when their keys are
                // missing, so every record written here carries all four fields.
                String adset = "";
                String channel = "";
                String placement = "";

                if (parameters.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 87))) {
                    channel = (String)parameters.get(HexDecryptUtils.decrypt(new byte[]{}, 254));
                }

                if (parameters.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 0))) {
                    placement = (String)parameters.get(HexDecryptUtils.decrypt(new byte[]{}, 191));
                }

                if (parameters.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 209))) {
                    adset = (String)parameters.get(Base64DecryptUtils.decrypt(new byte[]{}, 212));
                }

                boolean updateRecord = false;

                if (records != null && records.length() > 0) {
                    // The first record whose campaign field equals campaignId is overwritten in
                    // place and the scan stops; any later duplicates are untouched.
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject record = (JSONObject) records.get(i);

                        if (record.has(Base64DecryptUtils.decrypt(new byte[]{}, 122))) {
                            if (TextUtils.equals(record.getString(Base64DecryptUtils.decrypt(new byte[]{}, 196)), campaignId)) {
                                record.put(HexDecryptUtils.decrypt(new byte[]{}, 84), campaignId);
                                record.put(Base64DecryptUtils.decrypt(new byte[]{}, 127), channel);
                                record.put(Base64DecryptUtils.decrypt(new byte[]{}, 128), placement);
                                record.put(Base64DecryptUtils.decrypt(new byte[]{}, 202), adset);
                                updateRecord = true;
                                break;
                            }
                        }
                    }
                }
                else if (records == null) {
                    // An existing but empty array is kept; only null is replaced.
                    records = new JSONArray();
                }

                // No match means a new record is appended, so two calls with different campaign
                // ids leave two records.
                if (!updateRecord) {

                    JSONObject record = new JSONObject();
                    record.put(HexDecryptUtils.decrypt(new byte[]{}, 56), campaignId);
                    record.put(HexDecryptUtils.decrypt(new byte[]{}, 129), channel);
                    record.put(HexDecryptUtils.decrypt(new byte[]{}, 23), placement);
                    record.put(Base64DecryptUtils.decrypt(new byte[]{}, 30), adset);

                    records.put(record);
                }

                // The whole array is persisted after each update, replacing the previously stored
                // text.
                putIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 102), records.toString());
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // Once per run, drops records whose date parts are earlier than the current server date.
    public static void removeExpiredRecords() {

        // A server time of zero is treated as not yet known, and the method returns without
        // setting expiredChecked, so a later call can retry.
        if (ServerTimeSync.getInstance().now().getTime() == 0 || expiredChecked)
            return;

        expiredChecked = true;

        if (records != null && records.length() > 0) {
            for (int i = 0; i < records.length(); i++) {
                try {
                    JSONObject record = (JSONObject) records.get(i);

                    if (record.has(HexDecryptUtils.decrypt(new byte[]{}, 7))) {

                        String date = record.getString(Base64DecryptUtils.decrypt(new byte[]{}, 255));
                        // The stored date and the formatted current date are split into parts and
                        // compared numerically, first part most significant.
                        String[] dateParts = date.split(HexDecryptUtils.decrypt(new byte[]{}, 3));

                        Date now = new Date(ServerTimeSync.getInstance().now().getTime());
                        SimpleDateFormat sdf = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{}, 232));
                        String formattedDate = sdf.format(now);

                        String[] nowParts = formattedDate.split(Base64DecryptUtils.decrypt(new byte[]{}, 184));

                        // For example, current parts 3,5,9 against stored 3,5,8 tie on the first
                        // two and are greater on the third, so the record is removed; all-equal
                        // parts keep it.
                        if (Integer.parseInt(nowParts[0]) > Integer.parseInt(dateParts[0]) ||
                            Integer.parseInt(nowParts[0]) == Integer.parseInt(dateParts[0]) && Integer.parseInt(nowParts[1]) > Integer.parseInt(dateParts[1]) ||
                            Integer.parseInt(nowParts[0]) == Integer.parseInt(dateParts[0]) && Integer.parseInt(nowParts[1]) == Integer.parseInt(dateParts[1]) && Integer.parseInt(nowParts[2]) > Integer.parseInt(dateParts[2])) {

                            // JSONArray.remove exists only from KitKat, so on older releases
                            // nothing is removed.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                // Only the in-memory array shrinks here; the stored copy changes
                                // when saveRecord next persists the array.
                                records.remove(i);
                                // Stepping back one index keeps the element that shifted into slot
                                // i from being skipped.
                                i--;
                            }
                        }
                    }
                }
                catch (Throwable t) {
                    // A record with a missing or non-numeric part is logged and skipped, and the
                    // scan continues with the next index.
                    t.printStackTrace();
                }
            }
        }
    }
}
