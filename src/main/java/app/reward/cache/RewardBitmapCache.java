/*
 * Process-wide store of ad bitmaps and reward-video interaction listeners, both keyed by a long ad
 * id. Bitmaps live in a list holding at most one entry per id, trimmed to its newest half on
 * reaching 20 entries. Listeners sit in a separate map that the trimming never touches.
 */
package app.reward.cache;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RewardBitmapCache {
    public static RewardBitmapCache instance;
    public List<CacheEntry> entries = new ArrayList<>();
    public HashMap<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new HashMap<>();

    /**
     * Creates the instance lazily on the first call.
     */
    public static RewardBitmapCache getInstance() {
        if (instance == null) {
            synchronized (RewardBitmapCache.class) {
                instance = new RewardBitmapCache();
            }
        }
        return instance;
    }

    public Bitmap getBitmap(long adId) {
        int index = indexOfBitmap(adId);
        return index < 0 ? null : entries.get(index).bitmap;
    }

    /**
     * Removing first keeps one entry per id and moves a replaced bitmap to the newest end.
     * Example: the add that makes 20 entries keeps indices 10 to 19, leaving 10.
     */
    public void putBitmap(long adId, Bitmap bitmap) {
        removeBitmap(adId);
        entries.add(new CacheEntry(adId, bitmap));
        if (entries.size() >= 20) {
            // copy so the dropped entries are really released
            entries = new ArrayList<>(entries.subList(10, entries.size()));
        }
    }

    public final void removeBitmap(long adId) {
        int index = indexOfBitmap(adId);
        if (index >= 0) {
            entries.remove(index);
        }
    }

    /**
     * Linear scan that skips null slots; returns -1 when absent, which getBitmap turns into null
     * and removeBitmap ignores.
     */
    public final int indexOfBitmap(long adId) {
        for (int i = 0; i < entries.size(); i++) {
            CacheEntry entry = entries.get(i);
            if (entry != null && entry.adId == adId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Overwrites any listener already stored for the id.
     */
    public void putListener(long adId, RewardVideoAd.RewardVideoInteractionListener listener) {
        listeners.put(adId, listener);
    }

    public void removeListener(long adId) {
        listeners.remove(adId);
    }

    public RewardVideoAd.RewardVideoInteractionListener getListener(long adId) {
        return listeners.get(adId);
    }

    public class CacheEntry {
        public long adId;
        public Bitmap bitmap;

        public CacheEntry(long adId, Bitmap bitmap) {
            this.adId = adId;
            this.bitmap = bitmap;
        }
    }
}
