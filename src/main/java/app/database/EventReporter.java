/*
 * Queues analytics events in a SQLite table through DatabaseHelper and uploads them as gzipped
 * JSON batches over HTTP. uploadPendingEvents runs checkPreconditions and sets the shared
 * uploading flag. On a TaskExecutor thread it reads the rows, wraps each one with parseEventJson
 * inside the device envelope from DeviceInfoCollector, deletes those rows by id and posts the
 * batch. On a failed status or body code it passes the payload to handleUploadResponse, which
 * posts once more and re-inserts the events if that fails. uploadEvent posts a single event at
 * once and stores it through insertEvent only when the server reports failure. initDatabase must
 * run first, or every storage path logs and skips, or fails inside its catch.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import sdk.tracking.app.core.DeviceInfo;
import app.analytics2.AnalyticsManager;
import app.analytics2.DeviceInfoCollector;
import app.assets.loader.DebugLog;
import app.assets.loader.MmkvStore;
import app.assets.loader.ObfuscatedStrings;
import app.assets.loader.ServerTimeSync;
import app.config.store.ConfigStore;
import app.async.TaskExecutor;
import app.core.AppSdkManager;
import app.counter.Counter;
import app.network.http.HttpClientManager;
import app.network.http.HttpResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件上报, 整个流程为:
 * 1判断上传条件是否满足
 * checkPreconditions
 * 2根据条件从数据库读取数据并上传
 * uploadPendingEvents
 * 3.上传失败根据条件入库
 * handleUploadResponse
 */
public class EventReporter {

    /**
     * Created lazily by getInstance on its first call and then shared by all callers.
     */
    public static EventReporter instance;

    /**
     * Null until initDatabase runs; insertEvent and deleteByIds return early while it is null, and
     * getPendingCount reaches its catch and returns -1.
     */
    public DatabaseHelper dbHelper;

    /**
     * Upload-in-progress flag. It is set to 1 once uploadPendingEvents passes its checks, and set
     * back to 0 on every worker exit: empty table, success, failure handed to
     * handleUploadResponse, or exception. checkPreconditions refuses a new batch while it is 1.
     */
    public int uploading = 0;

    /**
     * Static accessor that lets the anonymous Runnable in uploadPendingEvents reach dbHelper.
     */
    public static DatabaseHelper getDbHelper(EventReporter reporter) {
        return reporter.dbHelper;
    }

    /**
     * Returns the shared instance, building it on the first call.
     */
    public static EventReporter getInstance(){
        if(instance == null)
            instance = new EventReporter();
        return instance;
    }

    /**
     * 判断上传条件是否满足
     */
    public boolean checkPreconditions(){
        // A true result means skip this upload. The checks run in order and the first one that
        // matches logs and returns; this first one rejects a call while a batch is already in
        // flight.
        if (uploading == 1 ){
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 72),
                    Base64DecryptUtils.decrypt(new byte[]{}, 137));
            return true;
        }

        // Uploads are turned off in ConfigStore for the AnalyticsManager context.
        if (!ConfigStore.getInstance().isUploadAllowed(AnalyticsManager.getInstance2().context)) {
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 192),
                    HexDecryptUtils.decrypt(new byte[]{}, 136));
            return true;
        }

        // Event timestamps and the envelope time come from ServerTimeSync.now(), so an unsynced
        // clock starts a sync and skips this round; a later call proceeds once synced is true.
        if (!ServerTimeSync.getInstance().synced){
            ServerTimeSync.getInstance().sync();
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 113),
                    Base64DecryptUtils.decrypt(new byte[]{}, 89));
            return true;
        }

        final long now = System.currentTimeMillis();
        // Counter's count is used as a millisecond time and compared with the wall clock; 0 means
        // it has never been set.
        final long lastTime = Counter.getInstance().count;
        // Skip while the count is unset and either the app key or the device id is empty.
        if(lastTime==0 && (TextUtils.isEmpty(DeviceInfo.deviceConfig().getAppKey()) || TextUtils.isEmpty(DeviceInfo.deviceConfig().getDeviceId()))){
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 218),
                    Base64DecryptUtils.decrypt(new byte[]{}, 100) + lastTime + HexDecryptUtils.decrypt(new byte[]{}, 112));
            return true;
        }
        // Skip while less than a minute has passed since lastTime and an identity value is
        // missing. Example: now 1,000,000 and lastTime 950,000 give 50,000 ≤ 60,000, so the upload
        // is skipped. With lastTime 900,000 the gap is 100,000, and the missing ids no longer
        // block.
        if(now-lastTime<=1000*60 && (TextUtils.isEmpty(DeviceInfo.deviceConfig().getAppKey()) || TextUtils.isEmpty(DeviceInfo.deviceConfig().getDeviceId()))){
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 224),
                    HexDecryptUtils.decrypt(new byte[]{}, 150));
            return true;
        }

        // There is no database to read, because initDatabase has not run.
        if (dbHelper == null){
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 49),
                    Base64DecryptUtils.decrypt(new byte[]{}, 70));
            return true;
        }
        // Every check passed, so the caller may start a batch.
        return false;
    }

    /**
     * Builds the helper only once, with schema version 1; later calls do nothing.
     */
    public void initDatabase(Context context) {
        if (dbHelper == null)
            dbHelper = new DatabaseHelper(context, Base64DecryptUtils.decrypt(new byte[]{}, 139), null, 1);
    }

    /**
     * 处理上报后的反馈需要处理系统配置
     */
    public void saveSettings(JSONObject jsonObject){
        // Handles a successful upload response. Each of the three stored strings is written only
        // while its MmkvStore entry is empty, so the first non-empty value from any response is
        // kept and later responses never replace it.
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 102),
                HexDecryptUtils.decrypt(new byte[]{}, 26)
        );
        if (TextUtils.isEmpty(MmkvStore.getString(ObfuscatedStrings.textSix, ""))) {
            String textSixValue = jsonObject.optString(
                    HexDecryptUtils.decrypt(new byte[]{}, 205));
            if (!TextUtils.isEmpty(textSixValue)) {
                // 不为空就存在里面
                MmkvStore.putString(ObfuscatedStrings.textSix, textSixValue);
                DebugLog.logDebug(
                        HexDecryptUtils.decrypt(new byte[]{}, 144),
                        HexDecryptUtils.decrypt(new byte[]{}, 204) + textSixValue
                );
            }
        }

        if (TextUtils.isEmpty(MmkvStore.getString(ObfuscatedStrings.textFive, ""))) {

            String textFiveValue = jsonObject.optString(
                    HexDecryptUtils.decrypt(new byte[]{}, 168));
            if (!TextUtils.isEmpty(textFiveValue)) {
                // 不为空就存在里面
                MmkvStore.putString(ObfuscatedStrings.textFive, textFiveValue);
                DebugLog.logDebug(
                        Base64DecryptUtils.decrypt(new byte[]{}, 74),
                        HexDecryptUtils.decrypt(new byte[]{}, 109) + textFiveValue
                );
            }
        }

        if (TextUtils.isEmpty(MmkvStore.getString(ObfuscatedStrings.textSeven, ""))) {
            String textSevenValue = jsonObject.optString(
                    Base64DecryptUtils.decrypt(new byte[]{}, 0));
            if (!TextUtils.isEmpty(textSevenValue)) {
                // 不为空就存在里面
                MmkvStore.putString(ObfuscatedStrings.textSeven, textSevenValue);
                DebugLog.logDebug(
                        HexDecryptUtils.decrypt(new byte[]{}, 67),
                        HexDecryptUtils.decrypt(new byte[]{}, 177) + textSevenValue
                );
            }
        }
        // While ConfigStore's flag is false and the response carries both a name and a value, an
        // int marker 1 and a boolean true are saved in MmkvStore, and the pair is forwarded
        // through AppSdkManager.reportEvent with 0.
        if (!ConfigStore.getInstance().getFlag()) {
            String eventName = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 124));
            String eventValue = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 243));
            if (!TextUtils.isEmpty(eventName) &&
                    !TextUtils.isEmpty(eventValue)) {
                MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 68), 1);
                AppSdkManager.getInstance().reportEvent(eventName, eventValue , 0);
                MmkvStore.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 82), true);
                DebugLog.logDebug(
                        HexDecryptUtils.decrypt(new byte[]{}, 162),
                        HexDecryptUtils.decrypt(new byte[]{}, 120) + eventValue + HexDecryptUtils.decrypt(new byte[]{}, 16) + eventName);
            }
        }

    }

    /**
     * 插入数据
     */
    public void insertEvents(JSONArray jsonArray) {
        // Stores each array element as its own row, all under the same fixed name.
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 65),
                Base64DecryptUtils.decrypt(new byte[]{}, 141));
        // A non-object element or an insert error ends the loop at that index: rows already
        // inserted stay and the remaining elements are dropped after logging.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                insertEvent(HexDecryptUtils.decrypt(new byte[]{}, 169), jsonObject.toString());
            }
        }catch (Throwable t){
            t.printStackTrace();
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 137),
                    HexDecryptUtils.decrypt(new byte[]{}, 173) + t);
        }
    }

    /**
     * 通过ID批量删除
     */
    public void deleteByIds(String ids){
        // The ids string is spliced between two fixed SQL fragments, so it must be the id list
        // built by uploadPendingEvents.
        if (dbHelper == null){
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 120),
                    HexDecryptUtils.decrypt(new byte[]{}, 119));
            return;
        }
        try {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 79) + ids + HexDecryptUtils.decrypt(new byte[]{}, 128));
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 25),
                    HexDecryptUtils.decrypt(new byte[]{}, 108) + ids + HexDecryptUtils.decrypt(new byte[]{}, 100)
            );
        }catch (Throwable ex) {
            ex.printStackTrace();
            DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 52), ex.getMessage());
        }
    }

    /**
     * 重新上传数据, 失败时入库
     * @param reqData 上传数据
     * @param jsonArray 所有事件的json
     */
    public void handleUploadResponse(byte[] reqData, JSONArray jsonArray){
        // Retry path. The already-gzipped bytes are posted to the URL from getStoredKey, which
        // differs from the getStoredChannel URL used on the first attempt. Only HTTP status 200
        // counts as success, and the body is not read. Any other status re-inserts the JSON events
        // for a later batch. An exception only clears the flag and logs.
        try {
            HttpResponse response = HttpClientManager.getInstance().postBytesAsString(ConfigStore.getInstance().getStoredKey(), reqData);
            int code = response.getStatusCode();
            if (code == 200) {
                // Every branch here clears uploading so the next uploadPendingEvents call can pass
                // checkPreconditions.
                uploading = 0;
                DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 12),
                        Base64DecryptUtils.decrypt(new byte[]{}, 5));
            } else {
                DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 160),
                        Base64DecryptUtils.decrypt(new byte[]{}, 11) + code + Base64DecryptUtils.decrypt(new byte[]{}, 191) + response.getUrl());
                uploading = 0;
                insertEvents(jsonArray);
            }
        } catch (Throwable t) {
            uploading = 0;
            t.printStackTrace();
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 176),
                    Base64DecryptUtils.decrypt(new byte[]{}, 113) + t);
        }
    }

    /**
     * 插入单条数据
     */
    public void insertEvent(String fName, String fData){
        // Uses execSQL with bind arguments, so fName and fData are bound as values and not spliced
        // into the SQL. With no helper the event is only logged and dropped.
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 33),
                Base64DecryptUtils.decrypt(new byte[]{}, 179) + fName);
        if (dbHelper == null) {
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 150),
                    HexDecryptUtils.decrypt(new byte[]{}, 201));
            return;
        }
        try {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 2), new String[]{fName, fData});
        }catch (Throwable ex) {
            ex.printStackTrace();
            DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 179), ex.getMessage());
        }
    }

    /**
     * 从数据库获取待上传的数据
     * @return 待上传数据数据条数
     */
    synchronized public int getPendingCount() {
        // Reads the first column of the first row of a count query. Any error, including a null
        // dbHelper or an empty cursor, gives -1. It is synchronized on the same instance monitor
        // as uploadPendingEvents.
        Cursor cursor = null;
        try {
            // 获取数据库对象
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            cursor = db.rawQuery(Base64DecryptUtils.decrypt(new byte[]{}, 101), null);
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Throwable e) {
            DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 148),
                    HexDecryptUtils.decrypt(new byte[]{}, 6) + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * 转换数据
     */
    public JSONObject parseEventJson(String e) {
        JSONObject eObject = null;
        try {
            eObject = new JSONObject(e);
            // optInt gives 0 when the field is missing, so events without that field also get a
            // wall-clock time.
            if (eObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 22)) == 0) {
                long recordedElapsed = eObject.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 52));
                long elapsedMs = SystemClock.elapsedRealtime();
                // Converts the stored elapsedRealtime value into server-clock time. Example:
                // device elapsed 500,000 and recorded 200,000 mean the event happened 300,000 ms
                // ago; with server now at 10,000,000, when is 9,700,000. A recorded value of 0 or
                // not below the current elapsed time leaves the object unchanged; elapsedRealtime
                // restarts at boot, so an older value can exceed it.
                if (recordedElapsed > 0 && recordedElapsed < elapsedMs) {
                    long timeStamp = ServerTimeSync.getInstance().now().getTime();
                    long startTime = elapsedMs - recordedElapsed;
                    long when = timeStamp - startTime;
                    eObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 8), when);
                }
            }
            // These two fields are removed whether or not the time conversion ran.
            eObject.remove(Base64DecryptUtils.decrypt(new byte[]{}, 83));
            eObject.remove(HexDecryptUtils.decrypt(new byte[]{}, 118));
        } catch (Throwable e1) {
            e1.printStackTrace();
            DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 145),
                    HexDecryptUtils.decrypt(new byte[]{}, 124) + e1);
        }
        // Null when the string is not valid JSON, because the assignment never completed.
        return eObject;
    }

    /**
     * 上传数据库中积压的数据
     */
    synchronized public void uploadPendingEvents() {
        // The method is synchronized, so the flag check and the set to 1 happen under the instance
        // monitor and two callers cannot both start a batch.
        if (checkPreconditions()) return;
        uploading = 1;
        // All database and network work runs on TaskExecutor; this call returns at once.
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                StringBuffer ids = new StringBuffer();
                // The query is a fixed prefix with ConfigStore's getTimeoutSeconds() value
                // appended, so that value shapes which rows are read.
                Cursor cursor = getDbHelper(EventReporter.this).getWritableDatabase().rawQuery(Base64DecryptUtils.decrypt(new byte[]{}, 105) + ConfigStore.getInstance().getTimeoutSeconds(), null);
                // An empty result clears the flag and closes the cursor before returning, since no
                // later path would reset it.
                final int total = cursor.getCount();
                if (total == 0) {
                    uploading = 0;
                    cursor.close();
                    DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 61),
                            Base64DecryptUtils.decrypt(new byte[]{}, 4));
                    // 如果没有数据直接return
                    return;
                }
                // The envelope from DeviceInfoCollector must hold an array under the key read
                // below; getJSONArray throws if it is absent, and the outer catch handles that.
                try {
                    // 获取事件json的格式
                    JSONObject eventData = DeviceInfoCollector.getInstance().toJson();
                    // 设置deviceId
                    eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 241), DeviceInfo.deviceConfig().getDeviceId());
                    // 设置appKey
                    eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 113), DeviceInfo.deviceConfig().getAppKey());
                    // 设置时间
                    eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 16), ServerTimeSync.getInstance().now().getTime());
                    // 设置总数
                    eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 252), total);
                    // 获取事件json数组
                    final JSONArray jsonArray = eventData.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 134));

                    // 循环数据 每组数据都需要在现有结构上包一层
                    while (cursor.moveToNext()) {
                        // Column indexes are looked up by name on each row. The id and the parsed
                        // event go into parallel collections: the event into the payload array,
                        // the id into the delete list.
                        int idColumnIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 155));
                        // 获取所有id
                        int id = cursor.getInt(idColumnIndex);
                        int eventColumnIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 143));
                        // 所有event数据
                        String eventJson = cursor.getString(eventColumnIndex);
                        JSONObject eObject = parseEventJson(eventJson);
                        jsonArray.put(eObject);
                        // Each id is followed by a fixed separator; the trailing one is trimmed
                        // after the loop, so three rows give three ids with two separators.
                        ids.append(id + HexDecryptUtils.decrypt(new byte[]{}, 121));
                    }
                    cursor.close();
                    if (ids.length() > 0) {
                        ids.deleteCharAt(ids.length() - 1);
                    }
                    // The rows read are deleted before the post. From here on, their content
                    // exists only in jsonArray, which handleUploadResponse re-inserts when the
                    // retry fails.
                    deleteByIds(ids.toString());
                    String eventsJson = eventData.toString();
                    DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 142),
                            Base64DecryptUtils.decrypt(new byte[]{}, 46) + eventsJson);
                    // ConfigStore compresses the serialized batch. The same bytes are reused by
                    // handleUploadResponse, so the payload is built only once.
                    byte[] gzipData = ConfigStore.getInstance().gzip(eventsJson);
                    // 获取通道地址
                    String storedChannel = ConfigStore.getInstance().getStoredChannel();
                    HttpResponse httpResult = HttpClientManager.getInstance().postBytesAsString(storedChannel, gzipData);
                    // The string from getUrl() is treated as the response body: it is logged and
                    // parsed as JSON below.
                    String resonpseBody = httpResult.getUrl();
                    DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 90),
                            Base64DecryptUtils.decrypt(new byte[]{}, 244) + storedChannel + Base64DecryptUtils.decrypt(new byte[]{}, 214) + resonpseBody);
                    // The HTTP status is turned into a string and compared with a fixed value.
                    // Only on a match is the body parsed and its own code field checked.
                    if (Base64DecryptUtils.decrypt(new byte[]{}, 10).equals("" + httpResult.getStatusCode())) {
                        JSONObject responseJson = new JSONObject(resonpseBody);
                        int code = responseJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 161));
                        String msg = responseJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 131));
                        // Success needs body code 200: settings from the response are saved and
                        // the flag is cleared. Any other code goes to handleUploadResponse, which
                        // clears the flag itself.
                        if (code == 200) {
                            saveSettings(responseJson);
                            uploading = 0;
                            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 107),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 147) + code + HexDecryptUtils.decrypt(new byte[]{}, 236) + msg);
                        } else {
                            // 处理失败的情况,上传的数据入库
                            handleUploadResponse(gzipData, jsonArray);
                        }
                    } else {
                        // 处理失败的情况,上传的数据入库
                        handleUploadResponse(gzipData, jsonArray);
                    }
                } catch (Throwable t) {
                    // Any exception, such as a body that is not JSON or a missing envelope array,
                    // clears the flag and closes the cursor so later batches can run.
                    t.printStackTrace();
                    uploading = 0;
                    if (cursor != null) {//获取完了记得关闭
                        cursor.close();
                    }
                    DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 147),
                            Base64DecryptUtils.decrypt(new byte[]{}, 229) + t);
                }
            }
        });
    }

    /**
     * 上传事件
     *
     * @param eventId 事件ID
     * @param map     事件属性
     */
    public void uploadEvent(String eventId, Map<String, Object> map) {
        // Sends one event at once without calling checkPreconditions or touching the uploading
        // flag, so it can run alongside a batch upload. Its envelope adds one extra fixed key and
        // value that the batch path does not set.
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    DeviceInfoCollector envInfo = DeviceInfoCollector.getInstance();
                    JSONObject eventBody = envInfo.toJson();
                    eventBody.put(HexDecryptUtils.decrypt(new byte[]{}, 15), DeviceInfo.deviceConfig().getDeviceId());
                    // 再放入 appKey
                    eventBody.put(Base64DecryptUtils.decrypt(new byte[]{}, 141), DeviceInfo.deviceConfig().getAppKey());
                    eventBody.put(HexDecryptUtils.decrypt(new byte[]{}, 254), ServerTimeSync.getInstance().now().getTime());
                    eventBody.put(Base64DecryptUtils.decrypt(new byte[]{}, 91), Base64DecryptUtils.decrypt(new byte[]{}, 102));
                    // 拿到内部的事件数组
                    JSONArray jsonArray = eventBody.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 61));
                    // The caller's map becomes the only entry in the envelope's event array.
                    JSONObject jsonObject = new JSONObject(map);
                    jsonArray.put(jsonObject);
                    // 再把数据转化为string
                    String eventJson = eventBody.toString();
                    DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 174),
                            Base64DecryptUtils.decrypt(new byte[]{}, 45) + eventJson);
                    byte[] gzipData = ConfigStore.getInstance().gzip(eventJson);

                    String storedChannel = ConfigStore.getInstance().getStoredChannel();
                    HttpResponse httpResult = HttpClientManager.getInstance().postBytesAsString(storedChannel, gzipData);
                    String resonpseBody = httpResult.getUrl();
                    DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 2),
                            HexDecryptUtils.decrypt(new byte[]{}, 123) + storedChannel + HexDecryptUtils.decrypt(new byte[]{}, 91) + resonpseBody);
                    // Success has the same two steps as the batch path: a matching HTTP status
                    // string and then body code 200.
                    if (Base64DecryptUtils.decrypt(new byte[]{}, 84).equals("" + httpResult.getStatusCode())) {
                        JSONObject responseJson = new JSONObject(resonpseBody);
                        int code = responseJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 161));
                        String msg = responseJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 163));
                        // On a failed body code, the map is serialized again and stored with
                        // eventId as the row name, so a later uploadPendingEvents batch sends it.
                        if (code == 200) {
                            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 3),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 72) + code + HexDecryptUtils.decrypt(new byte[]{}, 186) + msg);
                        } else {
                            // 处理失败的情况,上传的数据入库
                            EventReporter.getInstance().insertEvent(eventId, new JSONObject(map).toString());
                            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 183),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 102) + code + HexDecryptUtils.decrypt(new byte[]{}, 234) + msg);
                        }
                    } else {
                        // 处理失败的情况,上传的数据入库
                        EventReporter.getInstance().insertEvent(eventId, new JSONObject(map).toString());
                        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 150));
                    }
                } catch (Throwable t) {
                    // Network or JSON exceptions are only logged; the event is not stored for a
                    // retry.
                    t.printStackTrace();
                    DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 11), Base64DecryptUtils.decrypt(new byte[]{}, 82) + t);
                }
            }
        });
    }

}
