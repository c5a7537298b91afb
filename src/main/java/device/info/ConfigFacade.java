package device.info;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.Prefs;

/**
 * Simple facade that reads and writes a single string value in a preferences store.
 */
public class ConfigFacade {

    public static Prefs store = new Prefs(HexDecryptUtils.decrypt(new byte[]{}, 61));

    public static String getValue() {
        return store.getString(Base64DecryptUtils.decrypt(new byte[]{}, 29), "");
    }

    public static void setValue(String blob) {
        store.putString(HexDecryptUtils.decrypt(new byte[]{}, 161), blob);
    }
}
