package app.core.analytics.task.config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A tracking task group: its id, task type, the payload reported with it and its task records.
 */
public class SyncSettings {
    public String id;
    public int taskType;
    public String payload;
    public final List<ConfigRecord> records = new ArrayList<>();

    public String getId() {
        return id;
    }

    public int getTaskType() {
        return taskType;
    }

    public String getPayload() {
        return payload;
    }

    public List<ConfigRecord> getRecords() {
        return records;
    }

    /**
     * One task of a group: what triggers it (type, trigger event, network type, level/value), the limits it is
     * checked against, and the tasks it needs (prereqMap: all of them, requirementMap: any of them) with the ones
     * done so far (beforeMap, afterMap).
     */
    public static class ConfigRecord {
        public String key;
        public String name;
        public int type;
        public String action;
        public String trigger;
        public String tag;
        public String lastValue;
        public int limit;
        public int mode;
        public int minCount;
        public int threshold;
        public int requiredType;
        public int expectedLevel;
        public int probability;
        public int sourceType;
        public ConcurrentHashMap<String, ConfigRecord> prereqMap = new ConcurrentHashMap<>();
        public ConcurrentHashMap<String, ConfigRecord> beforeMap = new ConcurrentHashMap<>();
        public ConcurrentHashMap<String, ConfigRecord> requirementMap = new ConcurrentHashMap<>();
        public ConcurrentHashMap<String, ConfigRecord> afterMap = new ConcurrentHashMap<>();

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getAction() {
            return action;
        }

        public String getTrigger() {
            return trigger;
        }

        public String getTag() {
            return tag;
        }

        public String getLastValue() {
            return lastValue;
        }

        public int getLimit() {
            return limit;
        }

        public int getMode() {
            return mode;
        }

        public int getMinCount() {
            return minCount;
        }

        public int getThreshold() {
            return threshold;
        }

        public int getRequiredType() {
            return requiredType;
        }

        public int getExpectedLevel() {
            return expectedLevel;
        }

        public int getProbability() {
            return probability;
        }

        public int getSourceType() {
            return sourceType;
        }

        public ConcurrentHashMap<String, ConfigRecord> getPrereqMap() {
            return prereqMap;
        }

        public ConcurrentHashMap<String, ConfigRecord> getBeforeMap() {
            return beforeMap;
        }

        public ConcurrentHashMap<String, ConfigRecord> getRequirementMap() {
            return requirementMap;
        }

        public ConcurrentHashMap<String, ConfigRecord> getAfterMap() {
            return afterMap;
        }

        // Done as one of the tasks that are all needed
        public void markDone(String taskId, ConfigRecord record) {
            beforeMap.put(taskId, record);
        }

        // Done as one of the tasks of which any one is enough
        public void markFailed(String taskId, ConfigRecord record) {
            afterMap.put(taskId, record);
        }

        // The group was reported: the task starts over
        public void setOwner(String taskId) {
            beforeMap.remove(taskId);
        }

        public void clearOwner(String taskId) {
            afterMap.remove(taskId);
        }
    }
}
