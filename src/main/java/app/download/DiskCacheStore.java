/*
 * Implements CacheStore on a ReceiptHandler disk cache with one value per entry. Each entry is
 * keyed by the hex digest of the resource string. Open editors are tracked per resource in
 * editors, so openForWrite can hand out an editor's file path and finishEdit can later commit or
 * abort it. Each successful read and each finished edit is followed by a flush. Errors are logged
 * and turned into null or false results.
 */
package app.download;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.DebugLog;
import app.assets.loader.HashUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class DiskCacheStore implements CacheStore {

    public ReceiptHandler diskCache;
    /**
     * Keyed by the raw resource, not by its digest. It holds at most one open editor per resource.
     */
    public ConcurrentHashMap<String, ReceiptHandler.Editor> editors = new ConcurrentHashMap<>();

    public DiskCacheStore() {
    }

    public static DiskCacheStore open(String directory, long maxSize) {
        try {
            DiskCacheStore cacheStore = new DiskCacheStore();
            // Opened with version 1 and one value per entry, which is why the editor and snapshot
            // calls below use index 0.
            cacheStore.diskCache = ReceiptHandler.open(new File(directory), 1, 1, maxSize);
            return cacheStore;
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[] {}, 218),HexDecryptUtils.decrypt(new byte[] {}, 41), e);
            return null;
        }
    }

    public final String toKey(String resource) {
        return HashUtils.digestToHex(resource);
    }

    @Override
    public String getFilePath(String resource) {
        return toKey(resource) + Base64DecryptUtils.decrypt(new byte[] {}, 19);
    }

    @Override
    public String openForWrite(String resource) {
        try {
            ReceiptHandler cache = diskCache;
            if (cache == null) {
                return null;
            }

            ReceiptHandler.Editor editor = cache.edit(toKey(resource));
            // putIfAbsent refuses a second concurrent edit of the same resource, and that call
            // then returns null.
            if (editor != null && editors.putIfAbsent(resource, editor) == null) {
                return editor.getPath(0);
            }
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[] {}, 156),Base64DecryptUtils.decrypt(new byte[] {}, 32), e);
        }

        return null;
    }


    @Override
    public String readString(String resource) {
        String value = null;

        try {
            ReceiptHandler cache = diskCache;
            if (cache == null) {
                return null;
            }

            ReceiptHandler.Snapshot snapshot = cache.get(toKey(resource));
            if (snapshot != null) {
                // Reads value 0 as text and closes the snapshot before flushing.
                value = snapshot.getString(0);
                snapshot.close();
                diskCache.flush();
            }
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[] {}, 36),Base64DecryptUtils.decrypt(new byte[] {}, 241), e);
        }

        return value;
    }

    @Override
    public boolean finishEdit(String resource, boolean commit) {
        // Removed before committing, so an exception in commit or abort does not leave an editor
        // blocking later openForWrite calls.
        ReceiptHandler.Editor editor = editors.get(resource);
        editors.remove(resource);
        if (editor != null) {
            try {
                if (commit) {
                    editor.commit();
                } else {
                    editor.abort();
                }

                ReceiptHandler cache = diskCache;
                if (cache == null) {
                    return false;
                }

                cache.flush();
            } catch (Exception e) {
                DebugLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[] {}, 99),HexDecryptUtils.decrypt(new byte[] {}, 77), e);
                return false;
            }
        }

        // Also returns true when the resource had no pending editor.
        return true;
    }

}
