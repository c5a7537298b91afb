/*
 * Wraps MmkvStore string storage behind a lazily created shared instance. It reads and writes
 * text, name and count values, each under a key that the method gets by passing a byte array and a
 * number to a decrypt utility.
 */
package app.notice;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.assets.loader.MmkvStore;

public class PrefStore {
    public static PrefStore instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards; the context
     * argument is not read.
     */
    public static PrefStore getInstance(Context context) {
        if( instance == null ) {
            instance = new PrefStore();
        }
        return instance;
    }

    public String getText() {
        return MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 183), "");
    }

    public void saveText(String value) {
        MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 188), "" + value);
    }

    public void saveName(String name) {
        MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 76), "" + name);
    }

    public String getName() {
        return MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 62), "");
    }

    /**
     * The int is stored as a string through concatenation, so 5 is saved as "5".
     */
    public void saveCount(int value) {
        MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 154), "" + value);
    }

}
