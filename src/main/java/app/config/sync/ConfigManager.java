/*
 * Fetches the tracking task config from the configured server on the work pool and parses it into
 * SyncSettings groups, each holding ConfigRecord tasks. Until loaded is set, every load call
 * starts a new request; parse stores only the first successful reply, so overlapping replies
 * cannot add groups twice. The parsed groups are added to items, a copy-on-write list readers can
 * walk while it changes, and loaded turns true in the same locked step.
 */
package app.config.sync;

import com.reyun.tracking.utils.AppSettings;

import app.assets.loader.DebugLog;
import app.async.TaskExecutor;
import app.core.analytics.task.config.SyncSettings;
import app.network.http.HttpClientManager;
import app.network.http.HttpResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tracking task groups the task engine checks events against; the engine runs only once they are loaded.
 * They come from the configured server as a json reply: a list of groups, each with its tasks. Every required task
 * of a group must be done; of its other tasks, any one is enough.
 */
public class ConfigManager {
    private static final String TAG = "TaskConfig";
    // The task config's address on the configured server
    private static final String CONFIG_PATH = "tracking/";
    private static final String CONFIG_NAME = "tasks";
    // The fields of the task config reply
    private static final String KEY_GROUPS = "groups";
    /**
     * Field names read from each group and task object; a missing field falls back to optString's
     * empty string or optInt's 0.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_TASK_TYPE = "taskType";
    private static final String KEY_PAYLOAD = "payload";
    private static final String KEY_TASKS = "tasks";
    private static final String KEY_KEY = "key";
    private static final String KEY_NAME = "name";
    private static final String KEY_TYPE = "type";
    private static final String KEY_ACTION = "action";
    private static final String KEY_TRIGGER = "trigger";
    private static final String KEY_TAG = "tag";
    private static final String KEY_LAST_VALUE = "lastValue";
    private static final String KEY_LIMIT = "limit";
    private static final String KEY_MODE = "mode";
    private static final String KEY_MIN_COUNT = "minCount";
    private static final String KEY_THRESHOLD = "threshold";
    private static final String KEY_REQUIRED_TYPE = "requiredType";
    private static final String KEY_EXPECTED_LEVEL = "expectedLevel";
    private static final String KEY_PROBABILITY = "probability";
    private static final String KEY_SOURCE_TYPE = "sourceType";
    private static final String KEY_REQUIRED = "required";

    private static ConfigManager instance;

    /**
     * volatile, so a check in load on any thread sees the value parse set on the work thread.
     */
    public volatile boolean loaded = false;
    public final CopyOnWriteArrayList<SyncSettings> items = new CopyOnWriteArrayList<>();

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    // Asks for the task config while none is loaded (the address may be set after start-up).
    public void load() {
        // Several calls made before the first reply each start a request; parse discards all
        // results after the first that loads.
        if (loaded) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = HttpClientManager.getInstance().getSync(AppSettings.serverAddress(CONFIG_PATH, CONFIG_NAME));
                // Only a 200 reply is parsed; any other status leaves loaded false, so the next
                // load asks again.
                if (response.getStatusCode() == 200) {
                    parse(response.getUrl());
                }
            }
        });
    }

    /**
     * synchronized, so two replies finishing together cannot both see loaded as false and both add
     * their groups.
     */
    private synchronized void parse(String text) {
        try {
            // A reply without a groups array, or with an entry that is not an object, throws and
            // is only logged, and nothing is loaded.
            JSONArray groups = new JSONObject(text).getJSONArray(KEY_GROUPS);
            // Groups are collected first and added all together, so a failure partway through
            // leaves items unchanged.
            List<SyncSettings> parsed = new ArrayList<>();
            for (int i = 0; i < groups.length(); i++) {
                JSONObject json = groups.getJSONObject(i);
                SyncSettings group = new SyncSettings();
                group.id = json.optString(KEY_ID);
                group.taskType = json.optInt(KEY_TASK_TYPE);
                group.payload = json.optString(KEY_PAYLOAD);
                JSONArray tasks = json.optJSONArray(KEY_TASKS);
                // A group with no tasks array gets no tasks added.
                for (int j = 0; tasks != null && j < tasks.length(); j++) {
                    group.records.add(parseTask(tasks.getJSONObject(j)));
                }
                parsed.add(group);
            }
            // A reply that arrives after loaded is set is still parsed, but its groups are
            // discarded.
            if (!loaded) {
                items.addAll(parsed);
                loaded = true;
            }
        } catch (Throwable e) {
            DebugLog.logDebugTagged(TAG, "task config not read: " + e);
        }
    }

    private static SyncSettings.ConfigRecord parseTask(JSONObject json) {
        SyncSettings.ConfigRecord task = new SyncSettings.ConfigRecord();
        task.key = json.optString(KEY_KEY);
        task.name = json.optString(KEY_NAME);
        task.type = json.optInt(KEY_TYPE);
        task.action = json.optString(KEY_ACTION);
        task.trigger = json.optString(KEY_TRIGGER);
        task.tag = json.optString(KEY_TAG);
        task.lastValue = json.optString(KEY_LAST_VALUE);
        task.limit = json.optInt(KEY_LIMIT);
        task.mode = json.optInt(KEY_MODE);
        task.minCount = json.optInt(KEY_MIN_COUNT);
        task.threshold = json.optInt(KEY_THRESHOLD);
        task.requiredType = json.optInt(KEY_REQUIRED_TYPE);
        task.expectedLevel = json.optInt(KEY_EXPECTED_LEVEL);
        task.probability = json.optInt(KEY_PROBABILITY);
        task.sourceType = json.optInt(KEY_SOURCE_TYPE);
        // required defaults to true when the field is absent; a required task is put into its own
        // prereqMap under its key, an optional one into its requirementMap, so
        // {"key":"a","required":false} lands in requirementMap under "a".
        if (json.optBoolean(KEY_REQUIRED, true)) {
            task.prereqMap.put(task.key, task);
        } else {
            task.requirementMap.put(task.key, task);
        }
        return task;
    }
}
