/*
 * Keeps a size-capped cache of files in one folder, with each entry made of valueCount files named
 * key.index. open rebuilds the index from the files, oldest first, and then trims it. An Editor
 * hands out key.index.tmp paths, and commit renames them into place, updates the size and trims
 * again. Snapshot only gives back clean-file paths. Apart from open, the methods that change
 * entries, editing and size are synchronized.
 */
package app.download;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A size-bounded disk cache: each entry is a set of files in one folder, named key.index; an edit writes
 * key.index.tmp files that a commit puts in place. The least recently used entries go when the size is over.
 */
public class ReceiptHandler {

    public final File directory;
    public final int valueCount;
    public final long maxSize;
    public long size;
    /**
     * The map is access-ordered (the true flag): a get or put moves a key to the end, so iteration
     * starts at the least recently used entry. Each value is the byte count of that entry's clean
     * files.
     */
    public final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * Holds the keys with an open Editor: edit refuses a second editor for them and trimToSize
     * never evicts them.
     */
    public final Map<String, Editor> editing = new LinkedHashMap<>();

    public ReceiptHandler(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static ReceiptHandler open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        ReceiptHandler cache = new ReceiptHandler(directory, valueCount, maxSize);
        File[] files = directory.listFiles();
        // Sorting puts the oldest modified files first, so the insertion order below already
        // places the least recently used entries first for trimming.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            String name = file.getName();
            // Only the index-0 file marks an entry: abc.0 gives the key abc, while a leftover
            // abc.0.tmp does not end in .0 and is ignored.
            if (name.endsWith(".0")) {
                String key = name.substring(0, name.length() - 2);
                long length = cache.entryLength(key);
                cache.entries.put(key, length);
                cache.size += length;
            }
        }
        cache.trimToSize();
        return cache;
    }

    public File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    public File dirtyFile(String key, int index) {
        return new File(directory, key + "." + index + ".tmp");
    }

    public long entryLength(String key) {
        long length = 0;
        for (int i = 0; i < valueCount; i++) {
            length += cleanFile(key, i).length();
        }
        return length;
    }

    // An editor for the entry, or null while another edit of it is open.
    public synchronized Editor edit(String key) {
        if (editing.containsKey(key)) {
            return null;
        }
        Editor editor = new Editor(key);
        editing.put(key, editor);
        return editor;
    }

    // The committed entry, or null.
    public synchronized Snapshot get(String key) {
        // The entries.get call counts as an access and makes this key the most recently used.
        if (entries.get(key) == null || !cleanFile(key, 0).exists()) {
            return null;
        }
        return new Snapshot(key);
    }

    public synchronized void flush() {
        trimToSize();
    }

    public synchronized void remove(String key) {
        Long length = entries.remove(key);
        if (length != null) {
            size -= length;
        }
        for (int i = 0; i < valueCount; i++) {
            cleanFile(key, i).delete();
        }
    }

    public synchronized void trimToSize() {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        // Evicts from the least recently used end until the size fits: with maxSize 100, A=60 then
        // B=70 gives a size of 130, so A goes and 70 stays. Entries under edit are stepped over,
        // so the size may stay above maxSize.
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> entry = it.next();
            String key = entry.getKey();
            if (editing.containsKey(key)) {
                continue;
            }
            size -= entry.getValue();
            it.remove();
            for (int i = 0; i < valueCount; i++) {
                cleanFile(key, i).delete();
            }
        }
    }

    public synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        String key = editor.key;
        editing.remove(key);
        // A commit with no index-0 temp file becomes an abort, since entries are recognised by
        // their .0 file.
        if (success && !dirtyFile(key, 0).exists()) {
            success = false;
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = dirtyFile(key, i);
            if (!success) {
                dirty.delete();
            } else if (dirty.exists()) {
                File clean = cleanFile(key, i);
                // The old file goes first because File.renameTo need not replace an existing file.
                // A failed rename throws with the editor already released and the index not
                // updated.
                clean.delete();
                if (!dirty.renameTo(clean)) {
                    throw new IOException("cannot commit " + clean);
                }
            }
        }
        if (success) {
            long length = entryLength(key);
            Long old = entries.put(key, length);
            // Adds only the change: an entry that grew from 40 to 55 bytes raises the size by 15.
            size += length - (old == null ? 0 : old);
        }
        trimToSize();
    }

    public class Editor {
        public final String key;

        public Editor(String key) {
            this.key = key;
        }

        // Where to write value index of this entry.
        public String getPath(int index) {
            // Writes go to the temp file, so get sees nothing new until commit.
            return dirtyFile(key, index).getAbsolutePath();
        }

        public void commit() throws IOException {
            completeEdit(this, true);
        }

        public void abort() throws IOException {
            completeEdit(this, false);
        }
    }

    public class Snapshot {
        public final String key;

        public Snapshot(String key) {
            this.key = key;
        }

        // The path of the file that holds value index of this entry.
        public String getString(int index) {
            return cleanFile(key, index).getAbsolutePath();
        }

        /**
         * Nothing to release, because a Snapshot holds only the key.
         */
        public void close() {
        }
    }
}
