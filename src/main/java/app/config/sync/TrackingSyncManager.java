package app.config.sync;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppSettings;

import analytics.core.AnalyticsManager;
import app.core.analytics.task.config.SyncSettings;
import app.core.analytics.task.config.SyncSettings.ConfigRecord;
import app.async.TaskExecutor;
import app.assets.loader.DebugLog;
import app.assets.loader.MmkvStore;
import app.assets.loader.TextCodec;
import app.network.http.HttpClientManager;
import app.network.http.HttpResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the callbacks, the Timer and the in-memory usage counters on the instance, so events and
 * timer ticks must reach the same object for the counters and the one-time timer start to stay
 * consistent; getInstance supplies that shared object.
 */
public class TrackingSyncManager {

    /**
     * Set on the first getInstance call and reused afterwards; calling the public constructor
     * directly creates a separate object with its own counters and timer flag.
     */
    public static TrackingSyncManager instance;
    /**
     * Receives a group id from handleTaskResult on the normal path, or one fixed message on the
     * trigger path; while it is null, the normal path also skips the id-dependent onComplete call.
     */
    public MessageCallback callback;
    /**
     * Called with onComplete on the trigger path, and on the normal path only when the group id
     * equals one fixed value.
     */
    public CompleteCallback reportCallback;

    public TrackingSyncManager() {
    }

    /**
     * Lazily creates the instance on the first call and returns that same object on later calls.
     */
    public static TrackingSyncManager getInstance() {
        if (instance == null)
            instance = new TrackingSyncManager();
        return instance;
    }

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    public void setReportCallback(CompleteCallback callback) {
        this.reportCallback = callback;
    }

    /**
     * Entry point for app events and for the five-second timer tick, which passes null attributes.
     */
    public void processEvent(String eventType, HashMap<String, String> eventAttributes) {
        // Nothing is evaluated until ConfigManager reports its configuration loaded, so events
        // arriving earlier are dropped rather than held for later.
        if (!ConfigManager.getInstance().loaded) {
            return;
        }

        // Three exact event names and two name fragments are excluded before any counting, so they
        // neither add elapsed time nor advance any record counter.
        if (eventType.equals(HexDecryptUtils.decrypt(new byte[]{},
                31)) || eventType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 167)) ||
                eventType.equals(HexDecryptUtils.decrypt(new byte[]{},
                        67)) ||
                eventType.contains(HexDecryptUtils.decrypt(new byte[]{},
                        2)) ||
                eventType.contains(HexDecryptUtils.decrypt(new byte[]{},
                        44))) {
            return;
        }

        // Elapsed time is recorded before the group-count check, so it accumulates even when no
        // task groups are configured.
        recordElapsedEvent(eventType, eventAttributes);

        // The shared list is a CopyOnWriteArrayList, so the loop below iterates a snapshot and
        // does not throw if the list is changed while it runs.
        CopyOnWriteArrayList<SyncSettings> taskGroups = ConfigManager.getInstance().items;

        if (taskGroups.size() > 0) {
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{},
                            242),
                    HexDecryptUtils.decrypt(new byte[]{},
                            86));
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{},
                            75),
                    HexDecryptUtils.decrypt(new byte[]{},
                            150));
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{},
                            183),
                    Base64DecryptUtils.decrypt(new byte[]{},
                            30) + eventType);

            // Starting the timer here means periodic ticks begin only after the first event that
            // finds at least one configured group; later calls return at once.
            startTimer();

            for (SyncSettings taskGroup : taskGroups) {
                List<SyncSettings.ConfigRecord> records = taskGroup.getRecords();
                DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{},
                                100),
                        Base64DecryptUtils.decrypt(new byte[]{},
                                86));
                DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{},
                                133),
                        Base64DecryptUtils.decrypt(new byte[]{},
                                109) + taskGroup.getId());

                // Every record goes through all handlers; each handler ignores records whose type
                // is not its own.
                for (SyncSettings.ConfigRecord record : records) {
                    runAllChecks(eventType, eventAttributes, record);
                }

                // verifyTaskGroups returns true for a group whose records carry no non-empty
                // constraint maps, so handleTaskResult then runs for that group on each event that
                // reaches this point.
                if (verifyTaskGroups(taskGroup)) {
                    handleTaskResult(false, taskGroup);
                }
            }
        }
    }

    /**
     * Adds the value of one fixed attribute, parsed as whole seconds, to a stored long total, but
     * only for one fixed event name with non-null attributes. Example: a stored total of 120 and
     * an attribute of 30 give 150. A non-numeric value throws NumberFormatException, which
     * propagates out of processEvent.
     */
    public final void recordElapsedEvent(String eventType, HashMap<String, String> attributes) {
        if (eventType.equals(Base64DecryptUtils.decrypt(new byte[]{},
                241)) && attributes != null) {
            String elapsedValue = attributes.get(HexDecryptUtils.decrypt(new byte[]{},
                    231));

            // An empty or missing value is only logged; the stored total is left unchanged.
            if (!TextUtils.isEmpty(elapsedValue)) {
                int elapsedSeconds = Integer.parseInt(elapsedValue);
                long newValue = addStoredLong(HexDecryptUtils.decrypt(new byte[]{},
                        165), elapsedSeconds, 0);
                DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{},
                                141),
                        HexDecryptUtils.decrypt(new byte[]{},
                                65) + newValue);
            } else
                DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{},
                                54),
                        Base64DecryptUtils.decrypt(new byte[]{},
                                114));
        }
    }

    /**
     * Runs the seven handlers in a fixed order; their boolean results are only logged, and
     * processLimitedTask returns nothing. Because each handler tests the record type, at most one
     * of them acts on a given record, but types 2, 3 and 6 also require matchesEventType, so they
     * act only on the events it accepts.
     */
    public void runAllChecks(String eventType, HashMap<String, String> attributes, ConfigRecord record) {
        boolean checkA = processTypeThree(record, eventType, attributes);
        boolean checkB = processCountTask(record, eventType, attributes);
        boolean checkC = processDeferredTask(record, eventType, attributes);
        boolean checkD = handleTypeSeven(record, eventType, attributes);
        boolean checkE = handleTextMatch(record, eventType, attributes);
        boolean checkF = handleTypeFour(record, eventType, attributes);
        processLimitedTask(record, eventType, attributes);

        DebugLog.logDebug(
                Base64DecryptUtils.decrypt(new byte[]{}, 239),
                Base64DecryptUtils.decrypt(new byte[]{}, 250) + checkA +
                        Base64DecryptUtils.decrypt(new byte[]{}, 114) + checkB +
                        Base64DecryptUtils.decrypt(new byte[]{}, 4) + checkC +
                        HexDecryptUtils.decrypt(new byte[]{}, 146) + checkE +
                        HexDecryptUtils.decrypt(new byte[]{}, 143) + checkF +
                        Base64DecryptUtils.decrypt(new byte[]{}, 150) + checkD
        );
    }

    /**
     * Type 6 trigger: accumulates a numeric attribute across events per record key and completes
     * the record once the sum reaches getMinCount and the eligibility gates pass. Returns false
     * only when the record is type 6 but has not reached the sum or is not eligible; every other
     * case returns true.
     */
    public final boolean processDeferredTask(ConfigRecord record, String eventType, HashMap<String, String> attributes) {
        if (!matchesEventType(eventType, attributes)) {
            return true;
        }

        if (attributes == null) {
            return true;
        }

        int triggerType = record.getType();
        String taskId = record.getKey();
        String taskName = record.getName();

        // Both the type and the presence of a fixed attribute key are required; otherwise the
        // record is only logged and the method returns true.
        if (6 == triggerType && attributes.containsKey(Base64DecryptUtils.decrypt(new byte[]{},
                101))) {
            DebugLog.logDebug(
                    HexDecryptUtils.decrypt(new byte[]{}, 106),
                    Base64DecryptUtils.decrypt(new byte[]{},
                            3)
                            + taskName +
                            Base64DecryptUtils.decrypt(new byte[]{}, 65) +
                            taskId);

            String elapsedValue = attributes.get(HexDecryptUtils.decrypt(new byte[]{},
                    203));

            // A missing or non-numeric value throws NumberFormatException here and aborts
            // processing of the current event.
            int elapsedSeconds = Integer.parseInt(elapsedValue);
            // The running sum is stored per record key and not reset in this method, so once it
            // passes getMinCount every later qualifying event also passes this step. Example:
            // getMinCount 300, stored 250 and value 40 give 290 and return false; the next value
            // 40 gives 330 and continues.
            int accumulatedValue = addStoredInt(Base64DecryptUtils.decrypt(new byte[]{},
                    92) + record.getKey(), elapsedSeconds, 0);
            int minCount = record.getMinCount();

            DebugLog.logDebug(
                    HexDecryptUtils.decrypt(new byte[]{}, 179),
                    HexDecryptUtils.decrypt(new byte[]{},
                            138) +
                            accumulatedValue +
                            HexDecryptUtils.decrypt(new byte[]{},
                                    128)
                            + minCount);

            if (accumulatedValue < minCount) {
                DebugLog.logDebug(
                        Base64DecryptUtils.decrypt(new byte[]{}, 79),
                        HexDecryptUtils.decrypt(new byte[]{},
                                4)
                                + taskName +
                                Base64DecryptUtils.decrypt(new byte[]{}, 155)
                                + taskId);
                return false;
            }

            String taskAction = record.getAction();
            // Tag match, then occurrence count, then the random percentage; the && chain stops at
            // the first failure, so later gates do not touch their stored values.
            boolean isValid = checkEligibilityForType(record, eventType, attributes);

            DebugLog.logDebug(
                    Base64DecryptUtils.decrypt(new byte[]{}, 25),
                    HexDecryptUtils.decrypt(new byte[]{}, 114) + taskName +
                            Base64DecryptUtils.decrypt(new byte[]{}, 92) + taskId +
                            HexDecryptUtils.decrypt(new byte[]{},
                                    244) + taskAction +
                            HexDecryptUtils.decrypt(new byte[]{}, 207) + isValid
            );

            if (!isValid) {
                DebugLog.logDebug(
                        HexDecryptUtils.decrypt(new byte[]{}, 5),
                        HexDecryptUtils.decrypt(new byte[]{},
                                21) + taskName +
                                Base64DecryptUtils.decrypt(new byte[]{}, 129) + taskId);
                return false;
            }

            // The action string decides the outcome: one fixed value leads to markDone, any other
            // value, including null, to markFailed.
            if (HexDecryptUtils.decrypt(new byte[]{},
                    111).equals(taskAction)) {
                record.markDone(taskId, record);
            } else {
                record.markFailed(taskId, record);
            }

            DebugLog.logDebug(
                    Base64DecryptUtils.decrypt(new byte[]{}, 170),
                    Base64DecryptUtils.decrypt(new byte[]{}, 121) + taskName +
                            HexDecryptUtils.decrypt(new byte[]{},
                                    28) + taskId
            );

        } else {
            DebugLog.logDebug(
                    Base64DecryptUtils.decrypt(new byte[]{}, 192),
                    Base64DecryptUtils.decrypt(new byte[]{},
                            241) + taskName +
                            Base64DecryptUtils.decrypt(new byte[]{}, 30)
                            + taskId);
        }

        return true;
    }

    /**
     * Type 3 trigger: completes the record when the category code of the event equals
     * getRequiredType, or getRequiredType is 0, and full eligibility passes. Returns false for a
     * type 3 record that does not complete, true otherwise.
     */
    public final boolean processTypeThree(ConfigRecord record, String eventType, HashMap<String, String> attributes) {
        if (!matchesEventType(eventType, attributes)) {
            return true;
        }

        if (attributes == null) {
            return true;
        }

        int triggerType = record.getType();
        String taskName = record.getName();
        String taskId = record.getKey();
        int requiredType = record.getRequiredType();
        // resolveNetworkType runs before the type test, so on an accepted event with attributes
        // present, a missing category attribute throws NullPointerException from toLowerCase for a
        // record of any type.
        int currentType = resolveNetworkType(attributes);

        if (3 == triggerType) {
            // A getRequiredType of 0 acts as a wildcard, so even an unrecognised code of -1
            // passes; processCountTask has no such wildcard. Example: required 0 with resolved 4
            // passes, required 2 with resolved 4 returns false.
            if (requiredType == 0 || requiredType == currentType) {
                String taskAction = record.getAction();
                boolean isValid = checkEligibilityFull(record, eventType, attributes);

                DebugLog.logDebug(
                        Base64DecryptUtils.decrypt(new byte[]{}, 80),
                        Base64DecryptUtils.decrypt(new byte[]{},
                                127) + taskName +
                                Base64DecryptUtils.decrypt(new byte[]{}, 225) +
                                taskId +
                                Base64DecryptUtils.decrypt(new byte[]{}, 194) +
                                triggerType +
                                Base64DecryptUtils.decrypt(new byte[]{},
                                        18) +
                                currentType +
                                HexDecryptUtils.decrypt(new byte[]{},
                                        113) +
                                requiredType +
                                Base64DecryptUtils.decrypt(new byte[]{}, 115) +
                                isValid
                );

                if (isValid) {
                    if (Base64DecryptUtils.decrypt(new byte[]{},
                            171).equals(taskAction)) {
                        record.markDone(taskId, record);
                    } else {
                        record.markFailed(taskId, record);
                    }

                    DebugLog.logDebug(
                            Base64DecryptUtils.decrypt(new byte[]{}, 181),
                            Base64DecryptUtils.decrypt(new byte[]{},
                                    135) +
                                    taskName +
                                    Base64DecryptUtils.decrypt(new byte[]{},
                                            189) + taskId
                    );
                    return true;
                } else {
                    DebugLog.logDebug(
                            Base64DecryptUtils.decrypt(new byte[]{}, 4),
                            HexDecryptUtils.decrypt(new byte[]{},
                                    165) + taskName +
                                    Base64DecryptUtils.decrypt(new byte[]{}, 14)
                                    + taskId);
                    return false;
                }
            } else {
                DebugLog.logDebug(
                        Base64DecryptUtils.decrypt(new byte[]{}, 122),
                        HexDecryptUtils.decrypt(new byte[]{},
                                165) + taskName +
                                HexDecryptUtils.decrypt(new byte[]{},
                                        190) + taskId
                );
                return false;
            }
        } else {
            DebugLog.logDebug(
                    HexDecryptUtils.decrypt(new byte[]{},
                            140),
                    Base64DecryptUtils.decrypt(new byte[]{}, 42));
        }

        return true;
    }

    /**
     * Type 4 trigger: compares getTrigger with the event name ignoring case, then applies count
     * and percentage gates without a tag check. Returns true when the record is not type 4 or
     * completes; a type 4 record that does not complete returns false, whether the name differed
     * or eligibility failed.
     */
    public final boolean handleTypeFour(ConfigRecord record, String eventType, HashMap<String, String> attributes) {
        if (4 == record.getType()) {
            String expectedTrigger = record.getTrigger();
            String taskId = record.getKey();
            String taskName = record.getName();

            // Neither this comparison nor checkEligibilityBasic reads attributes, so the timer
            // tick with its null attributes can complete a type 4 record whose trigger equals the
            // tick's event name.
            if (expectedTrigger.equalsIgnoreCase(eventType)) {
                boolean isValid = checkEligibilityBasic(record, eventType, attributes);

                DebugLog.logDebug(
                        Base64DecryptUtils.decrypt(new byte[]{}, 87),
                        Base64DecryptUtils.decrypt(new byte[]{},
                                215) + taskName +
                                Base64DecryptUtils.decrypt(new byte[]{},
                                        93) + taskId +
                                HexDecryptUtils.decrypt(new byte[]{},
                                        150) +
                                expectedTrigger +
                                HexDecryptUtils.decrypt(new byte[]{}, 25) + isValid
                );

                if (isValid) {
                    String taskAction = record.getAction();

                    if (Base64DecryptUtils.decrypt(new byte[]{},
                            230).equals(taskAction)) {
                        record.markDone(taskId, record);
                    } else {
                        record.markFailed(taskId, record);
                    }

                    DebugLog.logDebug(
                            HexDecryptUtils.decrypt(new byte[]{},
                                    125),
                            HexDecryptUtils.decrypt(new byte[]{},
                                    189) + taskName +
                                    HexDecryptUtils.decrypt(new byte[]{},
                                            226) + taskId
                    );
                    return true;
                } else {
                    DebugLog.logDebug(
                            HexDecryptUtils.decrypt(new byte[]{},
                                    116),
                            Base64DecryptUtils.decrypt(new byte[]{},
                                    135) + taskName +
                                    HexDecryptUtils.decrypt(new byte[]{},
                                            138) + taskId
                    );
                }
            } else {
                DebugLog.logDebug(
                        Base64DecryptUtils.decrypt(new byte[]{}, 39),
                        Base64DecryptUtils.decrypt(new byte[]{},
                                35) + expectedTrigger);
            }
            return false;
        }

        // 如果记录类型不是4，则返回true
        return true;
    }

    /**
     * Type 5 trigger: derives a level and a remaining text from the event name by looking for
     * three markers, and completes the record when both equal getExpectedLevel and getLastValue.
     * Returns true when the record is not type 5 or no text remains; false when text remains but
     * does not match, or when eligibility fails.
     */
    public final boolean handleTextMatch(ConfigRecord record, String eventType, HashMap<String, String> attributes) {
        int triggerType = record.getType();
        String taskId = record.getKey();

        if (5 == triggerType) {
            int matchedLevel = 0;
            String expandedEvent = "";

            // Markers are tried in a fixed order and the first one found wins, giving level 2,
            // then 3, then 1; a name containing several markers gets the level of the earliest
            // matching branch.
            if (eventType.contains(Base64DecryptUtils.decrypt(new byte[]{},
                    130))) {
                matchedLevel = 2;
                expandedEvent = eventType.replace(HexDecryptUtils.decrypt(new byte[]{},
                        157), "");
            } else if (eventType.contains(HexDecryptUtils.decrypt(new byte[]{},
                    160))) {
                matchedLevel = 3;
                expandedEvent = eventType.replace(HexDecryptUtils.decrypt(new byte[]{},
                        192), "");
            } else if (eventType.contains(Base64DecryptUtils.decrypt(new byte[]{}, 46))) {
                matchedLevel = 1;
                expandedEvent = eventType.replace(HexDecryptUtils.decrypt(new byte[]{},
                        24), "");
            }

            // An empty remainder covers both no marker found and a name that becomes empty after
            // stripping; either way the record is skipped with true.
            if (!TextUtils.isEmpty(expandedEvent)) {
                String taskName = record.getName();
                int expectedLevel = record.getExpectedLevel();
                String expectedValue = record.getLastValue();

                DebugLog.logDebug(
                        Base64DecryptUtils.decrypt(new byte[]{}, 204),
                        HexDecryptUtils.decrypt(new byte[]{},
                                155) + expandedEvent +
                                Base64DecryptUtils.decrypt(new byte[]{}, 184) +
                                expectedValue +
                                Base64DecryptUtils.decrypt(new byte[]{}, 249) +
                                matchedLevel +
                                Base64DecryptUtils.decrypt(new byte[]{}, 194) + expectedLevel
                );

                // The level must match exactly and the text ignoring case. Example: a level 3
                // marker leaving text equal to getLastValue in different case, with
                // getExpectedLevel 3, proceeds; with getExpectedLevel 2 it falls through to return
                // false.
                if (matchedLevel == expectedLevel && expandedEvent.equalsIgnoreCase(expectedValue)) {
                    String taskAction = record.getAction();

                    boolean isValid = checkCountAndRate(record, eventType, attributes);

                    DebugLog.logDebug(
                            Base64DecryptUtils.decrypt(new byte[]{}, 223),
                            HexDecryptUtils.decrypt(new byte[]{},
                                    215) + isValid
                    );

                    if (isValid) {
                        if (Base64DecryptUtils.decrypt(new byte[]{}, 50).equals(taskAction)) {
                            record.markDone(taskId, record);
                        } else {
                            record.markFailed(taskId, record);
                        }

                        DebugLog.logDebug(
                                HexDecryptUtils.decrypt(new byte[]{},
                                        115),
                                HexDecryptUtils.decrypt(new byte[]{},
                                        217) + taskName +
                                        Base64DecryptUtils.decrypt(new byte[]{}, 99) +
                                        taskId +
                                        Base64DecryptUtils.decrypt(new byte[]{}, 255) + taskAction
                        );
                        return true;
                    } else {
                        DebugLog.logDebug(
                                Base64DecryptUtils.decrypt(new byte[]{}, 211),
                                Base64DecryptUtils.decrypt(new byte[]{},
                                        254) + taskName +
                                        Base64DecryptUtils.decrypt(new byte[]{}, 36) +
                                        taskId
                        );
                        return false;
                    }
                }
            } else {
                DebugLog.logDebug(
                        Base64DecryptUtils.decrypt(new byte[]{}, 178),
                        Base64DecryptUtils.decrypt(new byte[]{},
                                239) +
                                taskId +
                                Base64DecryptUtils.decrypt(new byte[]{},
                                        82));
                return true;
            }
        } else {
            DebugLog.logDebug(
                    Base64DecryptUtils.decrypt(new byte[]{}, 215),
                    HexDecryptUtils.decrypt(new byte[]{},
                            105) + taskId +
                            HexDecryptUtils.decrypt(new byte[]{},
                                    18)
            );
            return true;
        }
        return false;
    }

    /**
     * Type 1 trigger: compares one of four usage-second counters, chosen by getMode, with
     * getLimit, and marks the record when the counter is high enough and checkProbability passes.
     * Nothing is returned; the outcome is only logged.
     */
    public final void processLimitedTask(ConfigRecord record, String eventType, HashMap<String, String> attributes) {
        boolean isSuccessful = false;

        if (1 == record.getType()) {
            // Counters are brought up to date first, so the comparison sees the time elapsed up to
            // this call.
            updateUsageTime();

            int thresholdValue = record.getLimit();
            int usageType = record.getMode();
            String taskId = record.getKey();
            String expectedAction = record.getAction();

            // checkProbability runs before the mode comparison, so its random draw and first-seen
            // recording happen on every call for a type 1 record, even when no counter is high
            // enough.
            boolean verificationResult = checkProbability(record, attributes);

            DebugLog.logDebug(
                    HexDecryptUtils.decrypt(new byte[]{}, 73),
                    Base64DecryptUtils.decrypt(new byte[]{},
                            205) + taskId +
                            HexDecryptUtils.decrypt(new byte[]{},
                                    3) +
                            expectedAction +
                            HexDecryptUtils.decrypt(new byte[]{},
                                    10) + usageType +
                            Base64DecryptUtils.decrypt(new byte[]{}, 65) + thresholdValue
            );

            DebugLog.logDebug(
                    HexDecryptUtils.decrypt(new byte[]{}, 42),
                    Base64DecryptUtils.decrypt(new byte[]{},
                            30) + totalSeconds +
                            HexDecryptUtils.decrypt(new byte[]{},
                                    43) + dailySeconds +
                            Base64DecryptUtils.decrypt(new byte[]{}, 39) + sessionSeconds +
                            Base64DecryptUtils.decrypt(new byte[]{},
                                    157) + recentSeconds +
                            HexDecryptUtils.decrypt(new byte[]{},
                                    203) + verificationResult
            );

            // Mode 1 uses total seconds, mode 2 daily seconds but only while the stored date is
            // today, mode 3 the seconds counted by this instance, mode 4 seconds inside the stored
            // one-day window; modes 1 to 3 compare with >=, mode 4 with >. Example: getLimit 600,
            // mode 3, sessionSeconds 650 and a passing draw mark the record; a mode outside 1 to 4
            // marks nothing.
            if (1 == usageType && totalSeconds >= thresholdValue && verificationResult) {

                if (!HexDecryptUtils.decrypt(new byte[]{},
                        16).equals(expectedAction)) {
                    record.markFailed(taskId, record);
                } else {
                    record.markDone(taskId, record);
                }

                isSuccessful = true;
            } else if (2 == usageType && isSameDayStored() && dailySeconds >= thresholdValue && verificationResult) {

                if (!Base64DecryptUtils.decrypt(new byte[]{},
                        245).equals(expectedAction)) {
                    record.markFailed(taskId, record);
                } else {
                    record.markDone(taskId, record);
                }

                isSuccessful = true;
            } else if (3 == usageType && sessionSeconds >= thresholdValue && verificationResult) {
                if (!HexDecryptUtils.decrypt(new byte[]{},
                        73).equals(expectedAction)) {
                    record.markFailed(taskId, record);
                } else {
                    record.markDone(taskId, record);
                }

                isSuccessful = true;
            } else if (4 == usageType && recentSeconds > thresholdValue && verificationResult) {
                if (!Base64DecryptUtils.decrypt(new byte[]{},
                        241).equals(expectedAction)) {
                    record.markFailed(taskId, record);
                } else {
                    record.markDone(taskId, record);
                }

                isSuccessful = true;
            }

            DebugLog.logDebug(
                    HexDecryptUtils.decrypt(new byte[]{},
                            138),
                    Base64DecryptUtils.decrypt(new byte[]{},
                            138) + isSuccessful
            );
        }
    }

    /**
     * Type 2 trigger: counts or sums a numeric attribute through shouldTrigger, using getThreshold
     * as the counting rule, and completes the record once that rule fires and the tag and
     * percentage gates pass. Skipped records return true; a type 2 record whose rule has not fired
     * or that fails eligibility returns false.
     */
    public final boolean processCountTask(ConfigRecord record, String eventType, HashMap<String, String> attributes) {
        if (!matchesEventType(eventType, attributes)) {
            return true;
        }

        if (attributes == null) {
            return true;
        }

        int triggerType = record.getType();
        String taskId = record.getKey();
        String taskName = record.getName();

        if (2 == triggerType) {
            int thresholdCount = record.getThreshold();

            int currentType = resolveNetworkType(attributes);
            boolean hasPayload = attributes.containsKey(HexDecryptUtils.decrypt(new byte[]{},
                    25));

            DebugLog.logDebug(
                    HexDecryptUtils.decrypt(new byte[]{}, 127),
                    Base64DecryptUtils.decrypt(new byte[]{},
                            104) +
                            taskName +
                            Base64DecryptUtils.decrypt(new byte[]{}, 62) + taskId +
                            Base64DecryptUtils.decrypt(new byte[]{},
                                    186) +
                            thresholdCount +
                            HexDecryptUtils.decrypt(new byte[]{}, 92) +
                            currentType +
                            HexDecryptUtils.decrypt(new byte[]{},
                                    59) +
                            hasPayload
            );

            // A zero threshold disables the record, and the category code must equal
            // getRequiredType exactly; resolveNetworkType returns -1 or 1 to 6 and never 0, so a
            // getRequiredType of 0 can never match here.
            if (thresholdCount == 0 || record.getRequiredType() != currentType || !hasPayload) {
                DebugLog.logDebug(
                        Base64DecryptUtils.decrypt(new byte[]{}, 94),
                        Base64DecryptUtils.decrypt(new byte[]{},
                                249));
                return true;
            }

            // shouldTrigger updates its stored counters on this call whether or not it fires, so
            // every accepted event advances the record's progress.
            boolean thresholdReached = shouldTrigger(thresholdCount, record, attributes);

            if (thresholdReached) {

                String taskAction = record.getAction();
                // No occurrence-count gate for this type; only the tag match and the random
                // percentage.
                boolean isValid = checkEligibilityForRetry(record, eventType, attributes);

                DebugLog.logDebug(
                        HexDecryptUtils.decrypt(new byte[]{}, 188),
                        HexDecryptUtils.decrypt(new byte[]{},
                                187) +
                                thresholdReached +
                                Base64DecryptUtils.decrypt(new byte[]{},
                                        21) + taskName +
                                Base64DecryptUtils.decrypt(new byte[]{},
                                        140) + taskId +
                                HexDecryptUtils.decrypt(new byte[]{},
                                        66) + isValid
                );

                if (!isValid) {
                    DebugLog.logDebug(
                            Base64DecryptUtils.decrypt(new byte[]{}, 204),
                            HexDecryptUtils.decrypt(new byte[]{},
                                    203) +
                                    taskName +
                                    HexDecryptUtils.decrypt(new byte[]{},
                                            213) +
                                    taskId
                    );
                    return false;
                }

                if (HexDecryptUtils.decrypt(new byte[]{},
                        88).equals(taskAction)) {
                    record.markDone(taskId, record);
                } else {
                    record.markFailed(taskId, record);
                }

                DebugLog.logDebug(
                        HexDecryptUtils.decrypt(new byte[]{},
                                46),
                        HexDecryptUtils.decrypt(new byte[]{},
                                254) +
                                taskName +
                                Base64DecryptUtils.decrypt(new byte[]{}, 52) + taskId
                );
                return true;

            }

            return thresholdReached;
        }

        return true;
    }

    /**
     * The thresholdType parameter selects one of four counting rules; any other value returns
     * false after the shared counter has still been incremented. The event value comes from a
     * fixed attribute, and a missing or non-numeric value throws NumberFormatException.
     */
    public final boolean shouldTrigger(int thresholdType, ConfigRecord record, HashMap<String, String> attributes) {
        int eventValue = Integer.parseInt(attributes.get(HexDecryptUtils.decrypt(new byte[]{}, 144)));
        // triggerCount is incremented per record name on every call, before the rule is chosen,
        // although only rule 3 reads it.
        int triggerCount = incrementStoredCounter(Base64DecryptUtils.decrypt(new byte[]{}, 201)
                + record.getName(), 0);

        if (thresholdType == 1) {
            // Rule 1 counts consecutive qualifying events: a value below getMinCount stores -1, so
            // the next qualifying event brings the counter to 0. Example with getLimit 3:
            // qualifying values give 1, 2, 3 and fire on the third; after a miss they give 0, 1,
            // 2, 3 and fire on the fourth. Once fired, further qualifying events stay at or above
            // the limit.
            String counterKey = HexDecryptUtils.decrypt(new byte[]{}, 236) + record.getName() + record.getKey();
            if (eventValue >= record.getMinCount()) {
                if (incrementStoredCounter(counterKey, 0) >= record.getLimit()) {
                    return true;
                }
            } else {
                saveStoredInt(counterKey, -1);
            }
        } else if (thresholdType == 2) {
            String counterKey = Base64DecryptUtils.decrypt(new byte[]{}, 0) + record.getName()
                    + record.getKey();
            // Rule 2 counts qualifying events without any reset; the && means the counter advances
            // only for values of at least getMinCount.
            if (eventValue >= record.getMinCount() && incrementStoredCounter(counterKey, 0) >= record.getLimit()) {
                return true;
            }
        } else if (thresholdType == 3) {
            // Rule 3 compares the stored sum of values divided by getLimit with getMinCount, but
            // only while triggerCount has not passed getLimit; after that the sum stops growing
            // because the addition is short-circuited. Example: getLimit 5, getMinCount 20 and
            // values summing to 100 give 100 / 5 = 20, which fires.
            if (triggerCount <= record.getLimit()
                    && addStoredInt(Base64DecryptUtils.decrypt(new byte[]{}, 206) + record.getThreshold() + record.getKey(),
                    eventValue, 0) * 1.0F / record.getLimit() >= record.getMinCount()) {
                return true;
            }
        } else if (thresholdType == 4) {
            // Rule 4 fires once the stored sum of values reaches getMinCount and keeps firing
            // afterwards, since the sum is not reset here.
            if (addStoredInt(HexDecryptUtils.decrypt(new byte[]{}, 123) + record.getThreshold() + record.getKey(),
                    eventValue, 0) >= record.getMinCount()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Type 7 trigger: acts only on one fixed event name with non-null attributes, and completes
     * the record when tag, count and percentage gates pass. Returns false only for a type 7 record
     * that fails eligibility.
     */
    public final boolean handleTypeSeven(ConfigRecord record, String eventType, HashMap<String, String> attributes) {
        if (!eventType.equals(HexDecryptUtils.decrypt(new byte[]{},
                99))) {
            return true;
        }

        if (attributes == null) {
            return true;
        }

        int configType = record.getType();
        String recordId = record.getKey();
        String recordName = record.getName();

        if (7 == record.getType()) {
            String taskAction = record.getAction();
            boolean isValid = checkEligibilityForDelay(record, eventType, attributes);

            DebugLog.logDebug(
                    Base64DecryptUtils.decrypt(new byte[]{}, 6),
                    HexDecryptUtils.decrypt(new byte[]{},
                            175) +
                            recordName +
                            Base64DecryptUtils.decrypt(new byte[]{}, 164) + configType +
                            Base64DecryptUtils.decrypt(new byte[]{}, 142) + recordId +
                            Base64DecryptUtils.decrypt(new byte[]{}, 119) + isValid
            );

            if (isValid) {
                if (Base64DecryptUtils.decrypt(new byte[]{},
                        26).equals(taskAction)) {
                    record.markDone(recordId, record);
                } else {
                    record.markFailed(recordId, record);
                }

                DebugLog.logDebug(
                        HexDecryptUtils.decrypt(new byte[]{},
                                183),
                        HexDecryptUtils.decrypt(new byte[]{},
                                19) +
                                recordName +
                                HexDecryptUtils.decrypt(new byte[]{},
                                        152) +
                                recordId
                );
                return true;

            } else {
                DebugLog.logDebug(
                        HexDecryptUtils.decrypt(new byte[]{},
                                15),
                        Base64DecryptUtils.decrypt(new byte[]{},
                                61) + recordName +
                                HexDecryptUtils.decrypt(new byte[]{},
                                        115) + recordId
                );
                return false;
            }
        }
        return true;
    }

    /**
     * Combines a random draw with a rule picked by the record's source type. Percentages of 0 or
     * less, or 100 or more, become 100, and because Math.random() * 100 stays below 100 the draw
     * then always passes. Example: 30 passes when the draw is at most 30, about three times in
     * ten. Source types outside 1 to 6 never pass.
     */
    public boolean checkProbability(ConfigRecord config, HashMap<String, String> attrs) {
        int probPct = config.getProbability();
        if (probPct <= 0 || probPct >= 100) {
            probPct = 100;
        }

        double probRandom = Math.random() * 100;

        int sourceType = config.getSourceType();
        String recordKey = config.getKey();
        String recordName = config.getName();
        String firstKey = Base64DecryptUtils.decrypt(new byte[]{},
                105) + recordName + recordKey;
        // Runs before isWithinOneDay below, so for source types 5 and 6 a first-seen time exists
        // when the window is measured; the very first check therefore falls inside the window.
        recordFirstSeen(firstKey, sourceType);

        String accKey = HexDecryptUtils.decrypt(new byte[]{},
                209) + recordName + recordKey;
        // accVal must still be 0 for source types 1, 2 and 5; any other stored value blocks them
        // whatever the draw.
        int accVal = MmkvStore.getInt(accKey, 0);

        // 检查是否同一天
        boolean sameDay = isSameDayStored();
        // 检查首次记录时间是否在 24 小时内
        boolean firstWithin24h = isWithinOneDay(firstKey);

        DebugLog.logDebug(
                HexDecryptUtils.decrypt(new byte[]{},
                        180),
                HexDecryptUtils.decrypt(new byte[]{},
                        83) + recordKey +
                        HexDecryptUtils.decrypt(new byte[]{},
                                174) + probPct +
                        HexDecryptUtils.decrypt(new byte[]{},
                                76) + probRandom +
                        HexDecryptUtils.decrypt(new byte[]{},
                                120) + sourceType +
                        HexDecryptUtils.decrypt(new byte[]{},
                                185) + accVal +
                        HexDecryptUtils.decrypt(new byte[]{},
                                209) + sameDay +
                        Base64DecryptUtils.decrypt(new byte[]{}, 50) + firstWithin24h
        );

        boolean passed = false;

        // Types 1 and 3 also need the stored date to be today, types 5 and 6 need the first-seen
        // time within 24 hours, types 1, 2 and 5 need accVal 0, and type 4 depends on the draw
        // alone.
        switch (sourceType) {
            case 1:
                passed = (probRandom <= probPct) && sameDay && accVal == 0;
                break;
            case 2:
                passed = (probRandom <= probPct) && accVal == 0;
                break;
            case 3:
                passed = (probRandom <= probPct) && sameDay;
                break;
            case 4:
                passed = (probRandom <= probPct);
                break;
            case 5:
                passed = (probRandom <= probPct) && firstWithin24h && accVal == 0;
                break;
            case 6:
                passed = (probRandom <= probPct) && firstWithin24h;
                break;
        }

        DebugLog.logDebug(
                Base64DecryptUtils.decrypt(new byte[]{}, 75),
                Base64DecryptUtils.decrypt(new byte[]{},
                        125) + recordKey +
                        HexDecryptUtils.decrypt(new byte[]{},
                                246) + passed
        );

        return passed;
    }

    /**
     * Tag, count and percentage in that order; the chain stops at the first false, so
     * checkCountLimit increments its counter only when the tag matches, and the draw happens only
     * when the count passes.
     */
    public final boolean checkEligibilityForType(ConfigRecord record, String eventType, HashMap<String, String> attributes) {
        return checkVersionMatch(record, eventType, attributes) &&
                checkCountLimit(record, eventType, attributes) &&
                checkProbability(record, attributes);
    }

    /**
     * Same three gates in the same order as checkEligibilityForType.
     */
    public final boolean checkEligibilityForDelay(ConfigRecord record, String eventType, HashMap<String, String> attributes) {
        return checkVersionMatch(record, eventType, attributes) &&
                checkCountLimit(record, eventType, attributes) &&
                checkProbability(record, attributes);
    }

    /**
     * Skips the tag check, so it reads no attributes and works with the null attributes of the
     * timer tick.
     */
    public final boolean checkEligibilityBasic(ConfigRecord record, String eventType, HashMap<String, String> attributes) {
        return checkCountLimit(record, eventType, attributes) &&
                checkProbability(record, attributes);
    }

    /**
     * Skips the occurrence count, so type 2 records never increment the usage counter that
     * checkCountLimit keeps.
     */
    public final boolean checkEligibilityForRetry(ConfigRecord record, String eventType, HashMap<String, String> attributes) {
        return checkVersionMatch(record, eventType, attributes) &&
                checkProbability(record, attributes);
    }

    /**
     * Same gates and order as checkEligibilityForType and checkEligibilityForDelay.
     */
    public final boolean checkEligibilityFull(ConfigRecord record, String eventType, HashMap<String, String> attributes) {
        return checkVersionMatch(record, eventType, attributes) &&
                checkCountLimit(record, eventType, attributes) &&
                checkProbability(record, attributes);
    }

    /**
     * Passes when the event carries no tag attribute, when the record tag is empty or equals one
     * fixed value, and otherwise only on an exact, case-sensitive match. Attributes must be
     * non-null; every handler reaching this returns earlier when they are null.
     */
    public final boolean checkVersionMatch(ConfigRecord record, String eventType, HashMap<String, String> attributes) {
        String recordId = record.getKey();
        String versionFromAttr = attributes.get(HexDecryptUtils.decrypt(new byte[]{},
                160));
        String versionFromRecord = record.getTag();

        if (TextUtils.isEmpty(versionFromAttr) ||
                versionFromRecord.equals(HexDecryptUtils.decrypt(new byte[]{},
                        47)) ||
                TextUtils.isEmpty(versionFromRecord)) {
            return true;
        }

        DebugLog.logDebug(
                HexDecryptUtils.decrypt(new byte[]{},
                        153),
                Base64DecryptUtils.decrypt(new byte[]{},
                        189) +
                        eventType +
                        HexDecryptUtils.decrypt(new byte[]{},
                                223) +
                        recordId +
                        HexDecryptUtils.decrypt(new byte[]{},
                                217) +
                        versionFromRecord +
                        HexDecryptUtils.decrypt(new byte[]{},
                                183) +
                        versionFromAttr
        );

        if (versionFromAttr.equals(versionFromRecord)) {
            DebugLog.logDebug(
                    Base64DecryptUtils.decrypt(new byte[]{},
                            69),
                    Base64DecryptUtils.decrypt(new byte[]{},
                            214));
            return true;
        }

        DebugLog.logDebug(
                Base64DecryptUtils.decrypt(new byte[]{},
                        164),
                Base64DecryptUtils.decrypt(new byte[]{}, 10) +
                        recordId
        );

        return false;
    }

    /**
     * Works as a minimum, not a cap: each call increments the stored count for the record and
     * passes once the count reaches getLimit. Example with getLimit 3: the first two calls fail,
     * the third and every later one pass. A getLimit of 0 passes without touching the counter.
     */
    public final boolean checkCountLimit(ConfigRecord record, String eventType, HashMap<String, String> attributes) {
        int limitCount = record.getLimit();

        if (limitCount == 0) {
            return true;
        }

        String recordName = record.getName();
        String recordId = record.getKey();
        String usageKey = HexDecryptUtils.decrypt(new byte[]{},
                43) + recordName + recordId;

        int usageCount = incrementStoredCounter(usageKey, 0);

        DebugLog.logDebug(
                HexDecryptUtils.decrypt(new byte[]{},
                        217),
                HexDecryptUtils.decrypt(new byte[]{},
                        100) +
                        eventType +
                        HexDecryptUtils.decrypt(new byte[]{},
                                71) +
                        recordId +
                        HexDecryptUtils.decrypt(new byte[]{},
                                167) +
                        usageCount +
                        HexDecryptUtils.decrypt(new byte[]{},
                                156) +
                        limitCount
        );

        if (usageCount >= limitCount) {
            return true;
        }

        DebugLog.logDebug(
                Base64DecryptUtils.decrypt(new byte[]{},
                        241),
                Base64DecryptUtils.decrypt(new byte[]{},
                        214) +
                        eventType +
                        Base64DecryptUtils.decrypt(new byte[]{},
                                253) +
                        recordId +
                        Base64DecryptUtils.decrypt(new byte[]{}, 46) +
                        usageCount +
                        HexDecryptUtils.decrypt(new byte[]{},
                                60) +
                        limitCount
        );

        return false;
    }

    /**
     * Count then percentage, the same gates in the same order as checkEligibilityBasic.
     */
    public final boolean checkCountAndRate(ConfigRecord record, String eventType, HashMap<String, String> attributes) {
        return checkCountLimit(record, eventType, attributes) &&
                checkProbability(record, attributes);
    }

    /**
     * Decides whether a group's ordering constraints hold from map sizes alone. Both flags start
     * true and are overwritten by each record that has the relevant non-empty maps, so a later
     * record can cancel an earlier failure, and a group whose records carry no such maps passes.
     */
    public final boolean verifyTaskGroups(SyncSettings taskGroup) {
        boolean requirementsMet = true;
        boolean dependenciesMet = true;

        for (ConfigRecord record : taskGroup.getRecords()) {

            ConcurrentHashMap<String, ConfigRecord> prereqMap = record.getPrereqMap();
            ConcurrentHashMap<String, ConfigRecord> beforeMap = record.getBeforeMap();

            // Either map being null leaves dependenciesMet as the previous records set it.
            if (prereqMap != null && beforeMap != null) {
                int prereqCount = prereqMap.size();
                int beforeCount = beforeMap.size();

                DebugLog.logDebug(
                        Base64DecryptUtils.decrypt(new byte[]{},
                                254),
                        HexDecryptUtils.decrypt(new byte[]{}, 228));
                DebugLog.logDebug(
                        HexDecryptUtils.decrypt(new byte[]{},
                                49),
                        HexDecryptUtils.decrypt(new byte[]{}, 88));
                DebugLog.logDebug(
                        HexDecryptUtils.decrypt(new byte[]{},
                                26),
                        HexDecryptUtils.decrypt(new byte[]{},
                                170));

                DebugLog.logDebug(
                        HexDecryptUtils.decrypt(new byte[]{},
                                165),
                        record.getName() +
                                Base64DecryptUtils.decrypt(new byte[]{}, 29) +
                                prereqCount +
                                Base64DecryptUtils.decrypt(new byte[]{},
                                        254) +
                                beforeCount
                );

                // 以最后一个有前置项的记录为准
                if (prereqCount > 0) {
                    // Example: 2 entries in getPrereqMap against 2 or more in getBeforeMap satisfy
                    // it; 3 against 2 set the flag false.
                    if (prereqCount <= beforeCount) {
                        dependenciesMet = true;
                    } else {
                        DebugLog.logDebug(
                                HexDecryptUtils.decrypt(new byte[]{},
                                        176),
                                HexDecryptUtils.decrypt(new byte[]{},
                                        241));
                        dependenciesMet = false;
                    }
                }
            }

            ConcurrentHashMap<String, ConfigRecord> requirementMap = record.getRequirementMap();
            ConcurrentHashMap<String, ConfigRecord> afterMap = record.getAfterMap();

            if (requirementMap != null && afterMap != null) {
                int requirementCount = requirementMap.size();
                int afterCount = afterMap.size();

                DebugLog.logDebug(
                        Base64DecryptUtils.decrypt(new byte[]{},
                                158),
                        record.getName() +
                                HexDecryptUtils.decrypt(new byte[]{},
                                        151) +
                                requirementCount +
                                Base64DecryptUtils.decrypt(new byte[]{},
                                        229) +
                                afterCount
                );

                // Only whether getAfterMap is non-empty matters here, not how its size compares
                // with getRequirementMap.
                if (requirementCount > 0) {
                    if (afterCount > 0) {
                        // 满足后重置标记
                        requirementsMet = true;
                        // continue skips the failure branch below; since that branch ends the loop
                        // body, nothing else is skipped.
                        continue;
                    }
                    DebugLog.logDebug(
                            Base64DecryptUtils.decrypt(new byte[]{},
                                    77),
                            Base64DecryptUtils.decrypt(new byte[]{},
                                    11));
                    requirementsMet = false;
                }
            }
        }

        DebugLog.logDebug(
                Base64DecryptUtils.decrypt(new byte[]{},
                        204),
                taskGroup.getId() +
                        Base64DecryptUtils.decrypt(new byte[]{},
                                12) +
                        dependenciesMet +
                        HexDecryptUtils.decrypt(new byte[]{},
                                90) +
                        requirementsMet
        );

        if (requirementsMet && dependenciesMet) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing while the AnalyticsManager active flag is non-zero. With shouldTrigger true it
     * stores a flag, sends one fixed message and calls onComplete; otherwise it sends the group
     * id, uploads the group and rewrites the stored state of the records linked from each record.
     */
    public void handleTaskResult(boolean shouldTrigger, SyncSettings taskGroup) {
        int activeFlag = AnalyticsManager.getInstance().getActiveFlag();
        if (activeFlag != 0) {
            DebugLog.logDebug(
                    HexDecryptUtils.decrypt(new byte[]{},
                            103),
                    HexDecryptUtils.decrypt(new byte[]{},
                            75) +
                            activeFlag +
                            HexDecryptUtils.decrypt(new byte[]{},
                                    34));
            return;
        }

        if (shouldTrigger) {
            DebugLog.logDebug(
                    HexDecryptUtils.decrypt(new byte[]{},
                            176),
                    HexDecryptUtils.decrypt(new byte[]{},
                            241) + shouldTrigger
            );

            if (callback != null) {
                // The flag is stored only when a callback is set, so without one this path leaves
                // nothing in storage.
                MmkvStore.putBoolean(HexDecryptUtils.decrypt(new byte[]{},
                        191), true);
                callback.onMessage(Base64DecryptUtils.decrypt(new byte[]{}, 156));
            }

            // onComplete on this path does not depend on callback being set.
            if (reportCallback != null) {
                reportCallback.onComplete();
            }
            return;
        }

        // Only the non-trigger path needs the group, so null is checked after the trigger branch
        // has returned.
        if (taskGroup == null) {
            return;
        }

        List<ConfigRecord> records = taskGroup.getRecords();
        String callbackId;

        if (callback != null) {
            callbackId = taskGroup.getId();

            DebugLog.logDebug(
                    Base64DecryptUtils.decrypt(new byte[]{}, 124),
                    Base64DecryptUtils.decrypt(new byte[]{},
                            225) +
                            callbackId
            );

            // Callbacks run before uploadTaskResult hands the request off, so listeners hear of
            // the group before any server reply.
            callback.onMessage(callbackId);

            // Only one fixed group id additionally leads to onComplete, and only when a callback
            // is set.
            if (HexDecryptUtils.decrypt(new byte[]{}, 156).equals(callbackId)) {
                if (reportCallback != null) {
                    reportCallback.onComplete();
                }
            }
        }

        uploadTaskResult(taskGroup);

        for (ConfigRecord record : records) {
            // afterMap here holds getBeforeMap; the second loop handles getAfterMap. Both iterate
            // ConcurrentHashMap key sets, which are weakly consistent, so a map changed during the
            // loop does not throw ConcurrentModificationException.
            ConcurrentHashMap<String, ConfigRecord> afterMap = record.getBeforeMap();
            if (afterMap != null && afterMap.size() > 0) {
                for (String taskId : afterMap.keySet()) {
                    ConfigRecord afterRecord = afterMap.get(taskId);
                    String afterRecordName = afterRecord.getName();
                    String afterRecordKey = afterRecord.getKey();

                    if (HexDecryptUtils.decrypt(new byte[]{}, 22).equals(afterRecordName)) {
                        MmkvStore.putBoolean(HexDecryptUtils.decrypt(new byte[]{},
                                26), true);
                    }

                    // Resets a stored counter keyed by the linked record's name and key to 0.
                    saveStoredInt(HexDecryptUtils.decrypt(new byte[]{},
                            27) +
                            afterRecordName +
                            afterRecordKey, 0);
                    record.setOwner(taskId);

                    String stateKey = HexDecryptUtils.decrypt(new byte[]{},
                            218) +
                            afterRecordName +
                            afterRecordKey;
                    // The source type tested is the outer record's, not the linked record's; for
                    // types 1, 2 and 5 a stored state of 1 is written under the linked record's
                    // name and key.
                    if (1 == record.getSourceType() ||
                            2 == record.getSourceType() ||
                            5 == record.getSourceType()) {
                        MmkvStore.putInt(stateKey, 1);
                    }
                }
            }

            ConcurrentHashMap<String, ConfigRecord> afterDepMap = record.getAfterMap();
            if (afterDepMap != null && afterDepMap.size() > 0) {
                for (String taskId : afterDepMap.keySet()) {
                    ConfigRecord afterRecord = afterDepMap.get(taskId);
                    String afterRecordName = afterRecord.getName();
                    String afterRecordKey = afterRecord.getKey();

                    if (Base64DecryptUtils.decrypt(new byte[]{}, 186).equals(afterRecordName)) {
                        MmkvStore.putBoolean(Base64DecryptUtils.decrypt(new byte[]{},
                                209), true);
                    }

                    saveStoredInt(Base64DecryptUtils.decrypt(new byte[]{},
                            157) +
                            afterRecordName +
                            afterRecordKey, 0);
                    // Same counter reset and stored state as the first loop, but each linked task
                    // id is passed to clearOwner instead of setOwner.
                    record.clearOwner(taskId);
                    String stateKey = HexDecryptUtils.decrypt(new byte[]{},
                            92) +
                            afterRecordName +
                            afterRecordKey;
                    if (1 == record.getSourceType() ||
                            2 == record.getSourceType() ||
                            5 == record.getSourceType()) {
                        MmkvStore.putInt(stateKey, 1);
                    }
                }
            }
        }
    }

    /**
     * Must run before usage time can accumulate: it sets lastTickSeconds, and updateUsageTime does
     * nothing while that is still 0. It also loads the stored total, daily and recent seconds;
     * sessionSeconds is not loaded and stays at its current value, 0 for a fresh instance.
     */
    public void loadStats() {
        // 从存储中读取初始化 key
        if (TextUtils.isEmpty(MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{},
                232), ""))) {
            // 保存当前日期到存储
            MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{},
                    213), getCurrentDate());
        }

        // Counting starts from this moment, so time between process start and this call is not
        // added to any counter.
        lastTickSeconds = System.currentTimeMillis() / 1000L;

        // 加载历史统计数据
        totalSeconds = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{},
                49), 0);
        dailySeconds = MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{},
                113), 0);
        recentSeconds = MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{},
                72), 0);

        // 检查是否在最近 24 小时内
        boolean persistentFlag = isWithinLastDay();
        // A missing start time counts as outside the window, because isWithinLastDay then sees a
        // difference equal to the whole current epoch time.
        if (!persistentFlag) {
            // 如果不在最近 24 小时内，重置统计数据
            recentSeconds = 0;
            MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{},
                    95), 0);
        }

        DebugLog.logDebug(
                Base64DecryptUtils.decrypt(new byte[]{}, 55),
                HexDecryptUtils.decrypt(new byte[]{},
                        38) +
                        lastTickSeconds +
                        Base64DecryptUtils.decrypt(new byte[]{}, 239) +
                        totalSeconds +
                        HexDecryptUtils.decrypt(new byte[]{},
                                207) +
                        dailySeconds +
                        HexDecryptUtils.decrypt(new byte[]{},
                                33) +
                        recentSeconds
        );
    }

    /**
     * Formats the current time with a fixed pattern and the China locale; isSameDayStored compares
     * such strings by equality, so the stored date must come from this same method.
     */
    public final String getCurrentDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{},
                235),
                Locale.CHINA);
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Plain string equality with the stored date; a missing stored value reads as the empty
     * default, and the daily checks depend on this result.
     */
    public final boolean isSameDayStored() {
        String savedDate = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{},
                20), "");

        String currentDate = getCurrentDate();

        DebugLog.logDebug(
                HexDecryptUtils.decrypt(new byte[]{},
                        68),
                HexDecryptUtils.decrypt(new byte[]{},
                        20) +
                        savedDate +
                        Base64DecryptUtils.decrypt(new byte[]{}, 227) +
                        currentDate
        );

        return savedDate.equals(currentDate);
    }

    /**
     * Adds the whole seconds since the last tick to the session and total counters, and to daily
     * and recent only while their conditions hold. Example: lastTickSeconds 1000 and a current
     * time of 1005 add 5 to each counter that applies. A zero or negative difference adds nothing,
     * but the tick still moves to now.
     */
    public final void updateUsageTime() {
        if (lastTickSeconds > 0) {
            long currentSeconds = System.currentTimeMillis() / 1000L;
            long duration = currentSeconds - lastTickSeconds;

            if (duration > 0) {
                sessionSeconds += duration;
                totalSeconds += duration;
                // Each persisted counter is written to storage right after it changes;
                // sessionSeconds is never written and lives only in memory.
                MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{},
                        238), totalSeconds);

                if (isSameDayStored()) {
                    dailySeconds += duration;
                    MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{},
                            49), dailySeconds);
                }

                if (isWithinLastDay()) {
                    recentSeconds += duration;
                    MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{},
                            119), recentSeconds);
                }
            }

            lastTickSeconds = System.currentTimeMillis() / 1000L;
        }
    }

    /**
     * Stores the current time only if nothing is stored yet, so the first-seen moment for source
     * types 5 and 6 stays fixed and is not moved by later calls.
     */
    public final void recordFirstSeen(String key, int sourceType) {

        // 只为类型 5 和 6 记录首次事件时间
        if ((5 == sourceType || 6 == sourceType) &&
                MmkvStore.getLong(key, 0) == 0) {
            MmkvStore.putLong(key, System.currentTimeMillis());
        }
    }

    /**
     * True only when the stored start time lies in the past and at most 86,400,000 ms (24 hours)
     * ago; a missing value (0) or a time in the future gives false.
     */
    public final boolean isWithinLastDay() {
        long firstEventTime = MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{},
                206), 0);
        long timeDifference = System.currentTimeMillis() - firstEventTime;
        return timeDifference > 0 && timeDifference <= 86400000L;
    }

    /**
     * Has no lower bound, unlike isWithinLastDay: a stored time in the future counts as within the
     * day, while a missing value (0) makes the difference the whole epoch time and returns false.
     */
    public final boolean isWithinOneDay(String key) {
        long firstEventTime = MmkvStore.getLong(key, 0);
        long timeDifference = System.currentTimeMillis() - firstEventTime;

        DebugLog.logDebug(
                Base64DecryptUtils.decrypt(new byte[]{}, 3),
                Base64DecryptUtils.decrypt(new byte[]{},
                        129) + timeDifference
        );

        return timeDifference <= 86400000L;
    }

    /**
     * Uploads only groups of task types 1, 2 and 5, sending the group id and payload; other types
     * are only logged. The group id serves as both the endpoint argument and the request id. A
     * Throwable raised while preparing the request here is caught and printed.
     */
    public final void uploadTaskResult(SyncSettings taskGroup) {
        try {
            int taskType = taskGroup.getTaskType();
            if (1 == taskType ||
                    2 == taskType ||
                    5 == taskType) {

                HashMap<String, Object> params = new HashMap<>();
                params.put(HexDecryptUtils.decrypt(new byte[]{},
                                58),
                        taskGroup.getId());
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 89),
                        taskGroup.getPayload());

                sendRequestWithRetry(taskGroup.getId(), taskGroup.getId(), params, new ResultCallback() {
                    @Override
                    public void onResult(int code, String url, String syncId,
                                         HashMap<String, Object> attributes) {
                        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 131),
                                HexDecryptUtils.decrypt(new byte[]{},
                                        169) +
                                code +
                                Base64DecryptUtils.decrypt(new byte[]{}, 244)
                                + syncId + HexDecryptUtils.decrypt(new byte[]{},
                                1)
                                + attributes);

                        // code is the status field parsed from the response body, not the HTTP
                        // status, and the failure path reports 204, so only a body status of 200
                        // records the analytics event with the same params.
                        if (code == 200) {
                            app.analytics2.AnalyticsManager.getInstance2().trackEvent(HexDecryptUtils.decrypt(new byte[]{},
                                    78), attributes);
                        }
                    }
                });
            } else {
                DebugLog.logDebug(
                        Base64DecryptUtils.decrypt(new byte[]{}, 57),
                        Base64DecryptUtils.decrypt(new byte[]{},
                                230) +
                                taskGroup.getId() +
                                Base64DecryptUtils.decrypt(new byte[]{}, 121));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Read, add one, write back; with default 0 the first call for a key returns 1, and after a
     * stored -1 the next call returns 0.
     */
    public final int incrementStoredCounter(String key, int defaultValue) {
        int currentValue = MmkvStore.getInt(key, defaultValue);
        currentValue++;
        MmkvStore.putInt(key, currentValue);
        return currentValue;
    }

    /**
     * Adds to the stored int and returns the new sum; a negative addition lowers it.
     */
    public final int addStoredInt(String key, int additionalValue, int defaultValue) {
        int currentValue = MmkvStore.getInt(key, defaultValue);
        currentValue += additionalValue;
        MmkvStore.putInt(key, currentValue);
        return currentValue;
    }

    public final void saveStoredInt(String key, int value) {
        MmkvStore.putInt(key, value);
    }

    /**
     * Long counterpart of addStoredInt; the int increment and int default are widened to long.
     */
    public final long addStoredLong(String key, int additionalValue, int defaultValue) {
        long currentValue = MmkvStore.getLong(key, defaultValue);
        currentValue += additionalValue;
        MmkvStore.putLong(key, currentValue);
        return currentValue;
    }

    /**
     * Accepts exactly one event name, chosen by a fixed attribute: when that attribute contains a
     * marker only one fixed name matches, otherwise only another. Null attributes or an empty
     * attribute value reject every event, which is how the null-attribute timer tick skips types
     * 2, 3 and 6.
     */
    public final boolean matchesEventType(String eventType, HashMap<String, String> attributes) {
        if (attributes == null) {
            return false;
        }

        String typeValue = attributes.get(HexDecryptUtils.decrypt(new byte[]{},
                186));

        if (TextUtils.isEmpty(typeValue)) {
            return false;
        }

        if (typeValue.contains(Base64DecryptUtils.decrypt(new byte[]{}, 14))) {
            if (eventType.equals(HexDecryptUtils.decrypt(new byte[]{},
                    236))) {
                return true;
            } else {
                return false;
            }
        } else if (eventType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 220))) {
            return true;
        }

        return false;
    }

    /**
     * Maps a fixed attribute, lowercased, to a category code by substring tests in a fixed order;
     * the first match wins and -1 means none matched. A missing attribute throws
     * NullPointerException at toLowerCase.
     */
    public final int resolveNetworkType(HashMap<String, String> attributes) {
        String typeValue = attributes.get(Base64DecryptUtils.decrypt(new byte[]{},
                247))
                .toLowerCase();

        int parsedType = -1;

        if (typeValue
                .contains(Base64DecryptUtils.decrypt(new byte[]{}, 113))) {
            parsedType = 2;
        } else if (typeValue.contains(Base64DecryptUtils.decrypt(new byte[]{}, 87))) {
            parsedType = 3;
        } else if (typeValue.contains(Base64DecryptUtils.decrypt(new byte[]{}, 174))) {
            parsedType = 4;
        } else if (typeValue.contains(HexDecryptUtils.decrypt(new byte[]{},
                244))
                && !typeValue.contains(HexDecryptUtils.decrypt(new byte[]{},
                232))) {
            parsedType = 1;
        } else if (typeValue.contains(HexDecryptUtils.decrypt(new byte[]{},
                63))
                || typeValue.contains(Base64DecryptUtils.decrypt(new byte[]{},
                118))) {
            parsedType = 5;
        } else if (typeValue.contains(Base64DecryptUtils.decrypt(new byte[]{},
                237))
                || typeValue.contains(HexDecryptUtils.decrypt(new byte[]{},
                187))) {
            parsedType = 6;
        }

        // -1 is returned, not thrown, so callers compare it like any other code.
        if (parsedType == -1) {
            DebugLog.logDebug(
                    HexDecryptUtils.decrypt(new byte[]{}, 4),
                    HexDecryptUtils.decrypt(new byte[]{},
                            46) +
                            typeValue);
        }

        return parsedType;
    }

    /**
     * Runs once: the flag is set before the timer is built, so only the first call schedules.
     * java.util.Timer runs its task on its own background thread, first after 5000 ms and then
     * every 5000 ms, so processEvent can run there at the same time as on a caller's thread.
     */
    public final void startTimer() {
        if (timerStarted) {
            return;
        }
        timerStarted = true;

        // 如果尚未初始化，则创建 Timer 实例
        if (timer == null) {
            timer = new Timer();

            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{},
                            193),
                    HexDecryptUtils.decrypt(new byte[]{},
                            199));

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The tick passes null attributes, so only handlers that ignore attributes can
                    // act on it; type 1 records thereby advance and check usage time even without
                    // app events.
                    TrackingSyncManager.this.processEvent(Base64DecryptUtils.decrypt(new byte[]{}, 29),
                            null);
                }
            }, 5000, 5000);
        }
    }

    /**
     * Makes at most three GET attempts through TaskExecutor, rebuilding the URL each time. A
     * non-200 HTTP status retries at once with no pause; the first 200 response is parsed and
     * reported through resultCallback, and the loop stops. If all three attempts fail,
     * resultCallback is not called at all.
     */
    public final void sendRequestWithRetry(final String endpointUrl, final String requestId,
                                           final HashMap<String, Object> extraData, final ResultCallback resultCallback) {

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 最大尝试 3 次
                    int attempts = 3;

                    // The post-decrement test lets the body run three times at most: attempts goes
                    // 3, 2, 1 before the test fails.
                    while (attempts-- > 0) {
                        String payload = buildPayload(endpointUrl);

                        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{},
                                        222),
                                HexDecryptUtils.decrypt(new byte[]{},
                                        134) + endpointUrl +
                                        HexDecryptUtils.decrypt(new byte[]{},
                                                55) + payload);

                        HttpResponse response = HttpClientManager.getInstance().getSync(payload);

                        if (response.getStatusCode() != 200) {
                            // 请求失败，立即重试
                            continue;
                        }

                        DebugLog.logDebugTagged(
                                Base64DecryptUtils.decrypt(new byte[]{},
                                        193),
                                HexDecryptUtils.decrypt(new byte[]{},
                                        13)
                                        + response.getUrl());

                        // The JSON body is taken from getUrl of the response; optInt yields 0 when
                        // the status field is missing or not convertible to a number.
                        JSONObject json = new JSONObject(response.getUrl());
                        int status = json.optInt(
                                Base64DecryptUtils.decrypt(new byte[]{}, 7)
                        );

                        resultCallback.onResult(status, endpointUrl, requestId, extraData);
                        break;
                    }

                    // 返回前等待 2 秒
                    Thread.sleep(2000);

                } catch (Throwable t) {
                    // Any exception, such as a failed request, invalid JSON or an interrupted
                    // sleep, reports code 204 with a null request id; because the sleep follows a
                    // successful callback, an interrupt there yields a second callback.
                    if (resultCallback != null) {
                        resultCallback.onResult(204, endpointUrl, null, extraData);
                    }
                    DebugLog.logDebugMessage(
                            HexDecryptUtils.decrypt(new byte[]{},
                                    119),
                            HexDecryptUtils.decrypt(new byte[]{},
                                    86) + t);
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the GET URL: app id, project id, device identifiers, one fixed value and the task id
     * go into a JSON object, which TextCodec.encodeString encodes and which is appended to the
     * server address from AppSettings. On JSONException it returns an empty string, which
     * sendRequestWithRetry still requests.
     */
    public final String buildPayload(String taskId) {
        try {
            JSONObject payload = new JSONObject();
            payload.put(HexDecryptUtils.decrypt(new byte[]{},
                    49), AppSettings.getAppId());
            payload.put(Base64DecryptUtils.decrypt(new byte[]{}, 125), AppSettings.getProjectId());
            // With Android's JSONObject, put with a null value removes the name, so an identifier
            // that comes back null is left out of the payload rather than sent as null.
            payload.put(HexDecryptUtils.decrypt(new byte[]{},
                    188), AppSettings.getAndroidId());
            payload.put(HexDecryptUtils.decrypt(new byte[]{},
                    224), AppSettings.getImei());

            payload.put(
                    Base64DecryptUtils.decrypt(new byte[]{}, 36),
                    AppSettings.getOaid()
            );

            payload.put(Base64DecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 185));
            payload.put(HexDecryptUtils.decrypt(new byte[]{},
                    254), taskId);

            String baseUrl = AppSettings.serverAddress(HexDecryptUtils.decrypt(new byte[]{},
                    188), HexDecryptUtils.decrypt(new byte[]{},
                    167));
            String jsonStr = payload.toString();
            String encoded = TextCodec.encodeString(jsonStr);

            return baseUrl + encoded;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    // -------------------------
    // 内部定时器与状态变量
    // -------------------------
    public boolean timerStarted = false;
    /**
     * Assigned only in startTimer, after timerStarted has been set.
     */
    public Timer timer;
    /**
     * All-time seconds, loaded from storage by loadStats and saved on each change by
     * updateUsageTime.
     */
    public long totalSeconds = 0;
    /**
     * Seconds counted while the stored date equals today; loaded by loadStats and saved by
     * updateUsageTime.
     */
    public long dailySeconds = 0;
    /**
     * Seconds counted by this instance only; it is never loaded or saved, so it starts at 0 with
     * each new instance.
     */
    public long sessionSeconds = 0;
    /**
     * Seconds counted while isWithinLastDay holds; zeroed by loadStats once that window has
     * lapsed.
     */
    public long recentSeconds = 0;
    /**
     * Epoch seconds of the last update; 0 until loadStats runs, which keeps updateUsageTime from
     * counting.
     */
    public long lastTickSeconds = 0;
}
