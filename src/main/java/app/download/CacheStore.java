/*
 * Contract for a keyed file cache: reserve a write path, read entries, then commit or abort.
 */
package app.download;

public interface CacheStore {

    String getFilePath(String resource);

    String openForWrite(String resource);

    String readString(String resource);

    boolean finishEdit(String resource, boolean commit);

}
