package app.reflect;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.DebugLog;

public final class StringReflector {
    public static String invokeString(String key) {
        return invokeStringMethod(key, "");
    }

    // Calls a static (String, String) method resolved by reflection; falls back to defaultValue on failure.
    public static String invokeStringMethod(String key, String defaultValue) {
        try {
            return (String) Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 84)).getMethod(HexDecryptUtils.decrypt(new byte[]{}, 69), String.class, String.class).invoke(null, key, defaultValue);
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 125), HexDecryptUtils.decrypt(new byte[]{}, 220), e);
        }
        return defaultValue;
    }
}
