/*
 * Records launch timestamps in the MmkvStore key-value store and reports how much time has passed
 * since them. init() must run first, because until then both fields are 0 and the getters measure
 * from the epoch. firstLaunchTime is written to the store only once, while the last-launch value
 * is overwritten on every init().
 */
package app.assets.loader;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.cache.Singleton;

public class AppUsageTimer extends Singleton {
    public long firstLaunchTime;

    public long launchTime;

    public static AppUsageTimer shared() {
        return (AppUsageTimer) Singleton.getInstance(AppUsageTimer.class);
    }

    /**
     * Whole seconds since this launch, truncated, so 2500 ms gives 2. Returns 0 if the clock reads
     * at or before launchTime.
     */
    public int getElapsedSeconds() {
        long cur = System.currentTimeMillis();

        if (cur > launchTime) {
            return (int) ((cur - launchTime) / 1000);
        }

        return 0;
    }

    /**
     * Measures from firstLaunchTime, the earliest launch recorded in the store, not from this
     * launch.
     */
    public long getElapsedMillis() {
        long cur = System.currentTimeMillis();

        if (cur > firstLaunchTime) {
            return (cur - firstLaunchTime);
        }

        return 0;
    }

    public void init() {
        int diff;
        long cur = System.currentTimeMillis();

        firstLaunchTime = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{},
                38), 0);

        // A stored value of 0 (the default) means nothing was saved yet, so the current time
        // becomes the first launch.
        if (0 == firstLaunchTime) {
            MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{},
                    186), cur);
            firstLaunchTime = cur;
        }

        long lastLaunchTime = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{},
                159), 0);

        if (0 < lastLaunchTime) {
            diff = -1;
        } else if (0 == lastLaunchTime) {
            diff = 0;
        } else {
            diff = 1;
        }


        // Overwritten with the current time on every call, after the previous value has been read
        // above.
        MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{},
                55), cur);

        launchTime = cur;
    }
}
