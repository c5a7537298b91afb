/*
 * Loads a class by a decoded name at run time and calls its static method taking a Context to get
 * a provider ID string, then logs it under a decoded tag. A failure in loading, lookup or
 * invocation returns null.
 */
package app.util;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

public class ReflectiveIdLoader {

    public static String loadProviderId(Context context) {
        String className = HexDecryptUtils.decrypt(new byte[]{}, 223);
        String providerId = null;
        Class<?> loaderClass;
        try {
            loaderClass = Class.forName(className);
        } catch (Exception ignored) {
            return providerId;
        }
        String methodName = Base64DecryptUtils.decrypt(new byte[]{}, 162);
        try {
            Method method = loaderClass.getMethod(methodName, Context.class);
            // The null receiver means the method must be static; a result that is not a String
            // throws ClassCastException, caught below, leaving providerId null.
            providerId = (String) method.invoke(null, context);
        } catch (Exception ignored) {
            return providerId;
        }
        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 149);
        try {
            DebugLog.logDebug(tag,
                    HexDecryptUtils.decrypt(new byte[]{}, 166) + providerId);
        } catch (Exception ignored) {
        }
        return providerId;
    }
}
