/*
 * Persists a list of PopupAdInfo records as one JSON string in a Prefs store, along with a
 * separately stored count and an expiry timestamp. save merges incoming records with the stored
 * ones, can replace entries that share an id, sorts by load time and writes both the JSON and the
 * count. remove deletes one record by id and rewrites them, while loadAll and getFirst read them
 * back. All access goes through getPrefs, which creates the Prefs instance on first use.
 */
package app.ad.info;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.util.DebugLog;
import app.util.Prefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InstallRecordStore {
    public static Prefs prefs;

    /**
     * Reads the stored count rather than parsing the JSON, so it reflects whatever save or remove
     * last wrote, and it is 0 when nothing was written.
     */
    public static int size() {
        return getPrefs().getInt( 
                Base64DecryptUtils.decrypt(new byte[]{}, 195),
                0);
    }

    public static PopupAdInfo getFirst() {
        List<PopupAdInfo> result = loadAll();
        if (result == null || result.isEmpty()) {
            return null;
        }

        // Null entries in the parsed list are skipped; since save sorts by load time, this picks
        // the non-null record with the earliest load time.
        int index = -1;
        for (int i = 0; i < result.size(); ++i) {
            PopupAdInfo record = result.get(i);
            if (record == null) {
                continue;
            }

            index = i;
            break;
        }

        if (index == -1) {
            return null;
        }

        return result.get(index);
    }

    /**
     * Matches by getId alone, so a different object with the same id counts as found; null entries
     * in the list are skipped and -1 means no match.
     */
    public static int indexOf(List<PopupAdInfo> recordList, PopupAdInfo record) {

        for (int i = 0; i < recordList.size(); ++i) {
            PopupAdInfo _record = recordList.get(i);
            if (_record == null) {
                continue;
            }

            if (_record.getId() != record.getId()) {
                continue;
            }

            return i;
        }

        return -1;

    }

    public static void setExpiry(long expiry) {
        getPrefs().putLong(
                Base64DecryptUtils.decrypt(new byte[]{}, 85), expiry);
    }

    /**
     * Returns null both when nothing is stored and when the JSON cannot be parsed (after logging
     * the error); callers treat null like an empty list.
     */
    public static List<PopupAdInfo> loadAll() {
        String content = getPrefs().getString(
                HexDecryptUtils.decrypt(new byte[]{}, 23), null);
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        List<PopupAdInfo> result = null;
        try {
            result = GsonHolder.b().fromJson(content, new TypeToken<List<PopupAdInfo>>() {
            }.getType());
        } catch (Exception e) {
            DebugLog.logError( 
                    HexDecryptUtils.decrypt(new byte[]{}, 169), e.getMessage());
        }

        return result;
    }

    public static long getExpiry() {
        return getPrefs().getLong(
                HexDecryptUtils.decrypt(new byte[]{}, 219), 0);
    }

    public static void remove(PopupAdInfo record) {
        // A zero count returns early, before any JSON is parsed.
        if (isEmpty()) {
            return;
        }

        List<PopupAdInfo> recordList = loadAll();
        // The count is non-zero but the list is missing or unreadable, so the count is reset to 0
        // to match.
        if (recordList == null || recordList.isEmpty()) {
            getPrefs().putInt(
                    HexDecryptUtils.decrypt(new byte[]{}, 158), 0);
            return;
        }

        int recordIndex = indexOf(recordList, record);
        if (recordIndex == -1) {
            return;
        }

        // Only the first entry with that id is removed, and the remaining order is kept, so the
        // list stays sorted by load time.
        recordList.remove(recordIndex);

        String content = GsonHolder.b().toJson(recordList);
        getPrefs().putString(
                HexDecryptUtils.decrypt(new byte[]{},
                        210), content);
        getPrefs().putInt(
                Base64DecryptUtils.decrypt(new byte[]{}, 8),
                recordList.size());
    }

    /**
     * Clears every entry in the preferences file, including the expiry, not only the record list.
     */
    public static void clear() {
        getPrefs().clear();
    }

    public static Prefs getPrefs() {
        if (prefs == null) {
            prefs = new Prefs( 
                    HexDecryptUtils.decrypt(new byte[]{}, 130));
        }

        return prefs;
    }

    public static boolean isEmpty() {
        return size() == 0;
    }

    /**
     * Example with dedupe: stored ids [1, 2] and incoming ids [2, 3] give [1, 2, 3], where 2 is
     * the incoming copy; without dedupe both copies of id 2 are kept. A null or empty input
     * returns without writing anything.
     */
    public static void save(List<PopupAdInfo> recordList, boolean dedupe) {

        if (recordList == null || recordList.isEmpty()) {
            return;
        }

        List<PopupAdInfo> currentRecords = loadAll();
        if (currentRecords != null) {
            if (dedupe) {
                List<PopupAdInfo> toDelete = new ArrayList<>();
                for (PopupAdInfo record : recordList) {
                    int recordIndex = indexOf(currentRecords, record);
                    if (recordIndex == -1) {
                        continue;
                    }

                    toDelete.add(currentRecords.get(recordIndex));
                }

                currentRecords.removeAll(toDelete);
            }

            currentRecords.addAll(recordList);
            // When nothing is stored or the stored JSON is unreadable, the caller's own list is
            // sorted in place and written as the whole store.
            recordList = currentRecords;
        }

        // Sorts ascending by load time, and Collections.sort is stable, so equal times keep their
        // order. Example: load times 300, 100, 200 become 100, 200, 300.
        Collections.sort(recordList, new Comparator<PopupAdInfo>() {
            @Override
            public int compare(PopupAdInfo o1, PopupAdInfo o2) {
                if (o1.getLoadTime() == o2.getLoadTime()) {
                    return 0;
                }

                return o1.getLoadTime() < o2.getLoadTime() ? -1 : 1;
            }
        });


        String content = GsonHolder.b().toJson(recordList);
        getPrefs().putString(
                Base64DecryptUtils.decrypt(new byte[]{}, 40), content);
        // The count is written after the JSON so that size() reflects the merged list.
        getPrefs().putInt(
                HexDecryptUtils.decrypt(new byte[]{}, 46),
                recordList.size());
    }
}
