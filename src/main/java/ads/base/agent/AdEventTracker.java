/*
 * Counts incoming event steps and turns patterns in them into analytics reports through sendEvent,
 * which forwards each event to both AnalyticsUtil and EventSender. recordStartEvent and
 * recordEvent write 1 or 2 into a 16-slot ring that they share under its lock, and failCount
 * tracks how many slots hold 2; six such slots trigger flushSession and reset the ring.
 * recordEvent also advances step and matchCount, which reportByStage checks for milestone values,
 * and keeps up to nine timestamps to detect ten calls within three minutes. trackRequestRate
 * counts calls in one-minute windows and calls flushBatch past 100, while isAllowed filters steps
 * for the ring and rate paths.
 */
package ads.base.agent;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppSettings;
import com.tracker.EventSender;

import app.assets.loader.DebugLog;
import app.cache.Singleton;
import app.core.AnalyticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 事件追踪助手
 */
public class AdEventTracker extends Singleton {

    /**
     * Created eagerly when the class loads; getInstance4 simply returns it.
     */
    public static final AdEventTracker instance = new AdEventTracker();

    public static AdEventTracker getInstance4() {
        return instance;
    }

    /**
     * Running write position into ringBuffer; the slot is ringIndex modulo 16, so write 16 reuses
     * slot 0, and it returns to 0 only after flushSession.
     */
    public int ringIndex;
    /**
     * Each slot holds 0 (empty), 1 (written by recordStartEvent) or 2 (written by recordEvent);
     * both methods lock on this array.
     */
    public final int[] ringBuffer = new int[16]; // 线程安全的环形缓冲区

    /**
     * Elapsed-realtime start of the current trackRequestRate window; it starts at 0, so the first
     * call opens a new window once elapsed time exceeds 60000 ms.
     */
    public long lastWindowStart;

    /**
     * Up to nine elapsed-realtime stamps from recordEvent, oldest first.
     */
    public ArrayList<Long> timestamps = new ArrayList<>();

    /**
     * 发送事件
     */
    public void sendEvent(String eventName, Map<String, String> params) {
        // Non-null params go to the parameterised report, and null yields a bare event.
        if (params != null) {
            AnalyticsUtil.report(eventName, params);
        } else {
            AnalyticsUtil.reportEvent(eventName);
        }

        // The EventSender copy is widened to Map<String, Object>; any exception there is
        // swallowed, so the AnalyticsUtil report above still stands.
        try {
            Map<String, Object> map = new HashMap<>();
            if (params != null) {
                map.putAll(params);
            }
            EventSender.send(eventName, map);
        } catch (Exception ignore) {
        }
    }

    /**
     * 基础事件上报 — 简化调用，不携带参数
     */
    public void reportEvent(String eventName) {
        sendEvent(eventName, null);
    }

    /**
     * 参数化事件上报 — 使用预构建的参数映射
     */
    public void reportWithParams(Map<String, String> params) {
        // Sends one fixed event name with the caller's params, then writes a debug line.
        sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 113), params);
        DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 149));
    }

    /**
     * 记录开始事件
     */
    public void recordStartEvent(String eventStep) {
        // Filtered steps leave the ring and failCount untouched.
        if (!isAllowed(eventStep)) {
            return;
        }
        synchronized (ringBuffer) {
            String tag = HexDecryptUtils.decrypt(new byte[]{}, 103);
            DebugLog.logDebugTagged(tag, HexDecryptUtils.decrypt(new byte[]{123, 20, 122, 19, 103, 8, 122, 41, 65, 46, 89, 121, 89, 121, 26, 118, 31, 124, 23, 86, 56, 92, 15, 103, 8, 127, 60, 83, 38, 72, 60, 79, 111, 82, 114}, 22) + ringIndex + HexDecryptUtils.decrypt(new byte[]{}, 205) + failCount);

            int slot = ringIndex % ringBuffer.length;
            // Overwriting a 2 takes one off failCount, which keeps failCount equal to the number
            // of slots holding 2.
            if (ringBuffer[slot] == 2) {
                failCount--;
            }
            ringBuffer[slot] = 1; // 标记为开始事件
            ringIndex++;
        }
    }

    /**
     * 记录兼容事件
     */
    public void recordEvent(String eventStep) {
        // step and matchCount advance on every call, before the isAllowed filter, so reportByStage
        // sees filtered steps too.
        step++;

        if (eventStep.equals(HexDecryptUtils.decrypt(new byte[]{}, 25))) {
            matchCount++;
        }

        // The first nine calls only record times. On the tenth, if it falls within 180000 ms of
        // the oldest stamp, the list is cleared and an event is reported. Otherwise the oldest
        // stamp is dropped and the current time appended, so the size stays 9 and each later call
        // is compared against the call nine before it.
        if (timestamps.size() < 9) {
            timestamps.add(AppSettings.getElapsedRealtime());
        } else {
            if (timestamps.size() == 9) {
                long tspanDiff = AppSettings.getElapsedRealtime() - timestamps.get(0);
                if (tspanDiff <= 1000 * 60 * 3) {
                    timestamps.clear();
                    reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 8));
                } else {
                    timestamps.remove(0);
                    timestamps.add(AppSettings.getElapsedRealtime());
                }
            }
        }

        // Milestones are checked on every call, whether or not the step passes isAllowed.
        reportByStage();

        if (!isAllowed(eventStep)) {
            return;
        }
        synchronized (ringBuffer) {
            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 194), Base64DecryptUtils.decrypt(new byte[]{}, 245) + ringIndex + HexDecryptUtils.decrypt(new byte[]{}, 70) + failCount);

            int slot = ringIndex % ringBuffer.length;
            // A 2 is counted only if the slot did not already hold one, so rewriting 2 over 2
            // leaves failCount unchanged.
            if (ringBuffer[slot] != 2) {
                failCount++;
            }
            ringBuffer[slot] = 2;
            ringIndex++;
            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 212), HexDecryptUtils.decrypt(new byte[]{}, 213) + ringIndex + HexDecryptUtils.decrypt(new byte[]{}, 17) + failCount);
            // Once six slots hold 2, flushSession fires, and then the index, the count and every
            // slot are zeroed so counting starts afresh.
            if (failCount >= 6) {
                flushSession();
                ringIndex = 0;
                failCount = 0;
                System.arraycopy(new int[ringBuffer.length], 0, ringBuffer, 0, ringBuffer.length);
            }
        }
    }

    /**
     * 会话数据刷新
     */
    public final void flushSession() {
        // Reports one fixed event name, then writes a debug line.
        reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 20));
        DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 120), Base64DecryptUtils.decrypt(new byte[]{}, 88));
    }

    /**
     * 批量数据刷新
     */
    public final void flushBatch() {
        // Reports a fixed event name distinct from flushSession's, then writes a debug line.
        reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 185));
        DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 233));
    }

    // 状态
    public int step;
    /**
     * Counts recordEvent calls whose step equals one fixed string; reportByStage reacts at 10, 20
     * and 30.
     */
    public int matchCount;
    /**
     * Allowed trackRequestRate calls in the current window.
     */
    public int requestCount;
    /**
     * Number of ringBuffer slots currently holding 2.
     */
    public int failCount;

    public void trackRequestRate(String eventStep) {
        if (!isAllowed(eventStep)) {
            return;
        }
        String sizes = Base64DecryptUtils.decrypt(new byte[]{}, 38) + requestCount + Base64DecryptUtils.decrypt(new byte[]{}, 42) + lastWindowStart;

        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 8), sizes);

        long timePass = AppSettings.getElapsedRealtime() - lastWindowStart;

        // A negative gap also opens a new window. For example, timePass 61000 resets the count,
        // while 30000 keeps counting.
        if (timePass > 1000 * 60 || timePass < 0) {
            lastWindowStart = AppSettings.getElapsedRealtime();
            requestCount = 0;
        }

        // The 101st allowed call in one window calls flushBatch and starts a new window with the
        // count at 0.
        if (++requestCount > 100) {
            lastWindowStart = AppSettings.getElapsedRealtime();
            requestCount = 0;
            flushBatch();
        }
    }

    /**
     * Returns false for null or empty steps and for any step whose lower-cased form contains one
     * of three fixed substrings; callers then skip their tracking.
     */
    public final boolean isAllowed(String eventStep) {
        if (TextUtils.isEmpty(eventStep)) {
            return false;
        }

        final String check = eventStep.toLowerCase();
        if (check.contains(HexDecryptUtils.decrypt(new byte[]{}, 165))) {
            return false;
        }
        if (check.contains(Base64DecryptUtils.decrypt(new byte[]{}, 225))) {
            return false;
        }
        if (check.contains(Base64DecryptUtils.decrypt(new byte[]{}, 251))) {
            return false;
        }
        return true;
    }

    /**
     * Exact equality means each milestone fires only when its counter lands on that value: step at
     * 20, 30, 40 or 50 and matchCount at 10, 20 or 30, each with its own event. Both switches can
     * fire in one call, and nothing fires past 50 and 30.
     */
    public void reportByStage() {
        switch (step) {
            case 20:
                reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 97));
                break;
            case 30:
                reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 46));
                break;
            case 40:
                reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 47));
                break;
            case 50:
                reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 73));
                break;
        }

        switch (matchCount) {
            case 10:
                reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 42));
                break;
            case 20:
                reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 69));
                break;
            case 30:
                reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 142));
                break;
        }
    }
}
