/*
 * Reads one string value from a content provider whose URI is picked by an integer type, appending
 * the caller's key for some types. The value comes from the first row of the query result, and a
 * null cursor is logged and yields null.
 */
package app.config.observer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ContentQuery {
    public Context context;

    public ContentQuery(Context context) {
        this.context = context;
    }

    /**
     * Only types 0, 1, 2 and 4 assign a URI. Types 0 and 4 use a fixed URI and ignore key, while
     * types 1 and 2 append key to a prefix.
     */
    public String queryValue(int type, String key) {
        Uri uri = null;
        switch(type) {
            case 0:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[] {}, 173));
                break;
            case 1:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[] {}, 71) + key);
                break;
            case 2:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[] {}, 189) + key);
                break;
            case 4:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[] {}, 101));
                break;
        }

        Cursor cursor = this.context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            String value = null;
            // Only the first row is read. An empty cursor returns null, and any further rows are
            // ignored.
            if (cursor.moveToNext()) {
                value = cursor.getString(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[] {}, 138)));
            }

            // The cursor is closed on both paths, whether or not a row was found.
            cursor.close();
            return value;
        } else {
            Log.d(HexDecryptUtils.decrypt(new byte[] {}, 203), HexDecryptUtils.decrypt(new byte[] {}, 141));
            return null;
        }
    }
}
