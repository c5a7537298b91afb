/*
 * Measures foreground time in whole seconds on the elapsed-realtime clock and adds it to a running
 * total and to three counters saved in MmkvStore. The today counter grows only while a stored date
 * equals today, and the recent counter only while a stored timestamp lies within the past day.
 * startTiming must come first, and stopTiming folds in the time since the last tick.
 */
package analytics.core;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppSettings;

import app.assets.loader.MmkvStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UsageDurationTracker {
    public long totalSeconds;
    public long todaySeconds;
    public long recentSeconds;
    public long storedSeconds;
    public long lastTickMillis;

    /**
     * Does nothing until startTiming has set lastTickMillis. The division truncates, so 2500 ms
     * adds 2 s, and the tick then resets to now, losing the 500 ms remainder. Intervals under a
     * second add nothing but still reset the tick.
     */
    public void accumulate() {
        if (this.lastTickMillis > 0) {
            long delta = (AppSettings.getElapsedRealtime() - this.lastTickMillis) / 1000;
            if (delta > 0) {
                totalSeconds += delta;
                storedSeconds += delta;
                MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 224), storedSeconds);
                if (isToday()) {
                    todaySeconds += delta;
                    MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 204), todaySeconds);
                }
                if (isRecent()) {
                    recentSeconds += delta;
                    MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 8), recentSeconds);
                }
            }
            this.lastTickMillis = AppSettings.getElapsedRealtime();
        }
    }

    public final String getTodayDate() {
        // Uses a fixed pattern and Locale.CHINA, so the text matches the stored date only if it
        // was written with the same format.
        return new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{}, 111), Locale.CHINA).format(new Date(System.currentTimeMillis()));
    }

    public boolean isToday() {
        String saved = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 180), "");
        return saved.equals(getTodayDate());
    }

    public void startTiming() {
        this.lastTickMillis = AppSettings.getElapsedRealtime();
    }

    public void stopTiming() {
        accumulate();
    }

    public void onBackground() {
    }

    public void onForeground() {
    }

    public boolean isRecent() {
        // A timestamp in the future gives a negative interval and false. A missing value reads as
        // 0, which makes the interval the whole current epoch time, far over a day, so it is also
        // false.
        long interval = System.currentTimeMillis() - MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 78), 0L);
        // within the last 24 hours
        return interval > 0 && interval <= 86400000L;
    }
}
