/*
 * Lazily computes and caches two values in public static fields. One is a boolean flag, obtained
 * by reflectively invoking a no-argument method and comparing its result with a decrypted string.
 * The other is a string read through a reflectively found static getter that takes one String key.
 * The string value and the secure-settings integer are only queried when the flag is true;
 * otherwise they fall back to an empty string and -1.
 */
package com.qq.ads.comm.plugin.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AppContextHolder;

import java.lang.reflect.Method;

public class DeviceInfoUtil {

    /**
     * null means the value has not been computed yet. Once set, each field is returned as is on
     * later calls.
     */
    public static String cachedValue = null;
    public static Boolean cachedFlag = null;

    /**
     * The empty-string result for a false flag is cached as well, so later calls neither recheck
     * the flag nor retry the lookup.
     */
    public static String getCachedValue() {
        if (cachedValue == null) {
            if (checkFlag()) {
                cachedValue = resolveViaReflection(HexDecryptUtils.decrypt(new byte[]{}, 21),
                        Base64DecryptUtils.decrypt(new byte[]{}, 9));
            } else {
                cachedValue = "";
            }
        }
        return cachedValue;
    }

    // Reads a value through a reflectively resolved static getter; falls back to defaultValue on failure.
    public static String resolveViaReflection(String key, String defaultValue) {
        // retVal keeps defaultValue when the key is empty or when any reflective step throws,
        // including a ClassCastException if the getter returns a non-String.
        String retVal = defaultValue;
        if (!TextUtils.isEmpty(key)) {
            String className = Base64DecryptUtils.decrypt(new byte[]{}, 8);
            String methodName = HexDecryptUtils.decrypt(new byte[]{}, 114);
            try {
                Class<?> clazz = Class.forName(className);
                Method getter = clazz.getDeclaredMethod(methodName, String.class);
                // The Class object is passed as the receiver; for a static method, invoke ignores
                // the receiver.
                retVal = (String) getter.invoke(clazz, key);
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 214) + retVal);
            } catch (Throwable e) {
                Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 246) + e.getMessage());
            }
        }
        return retVal;
    }


    public static int getSecureInt() {
        // Returns -1 both when the flag is false and when the setting is absent, so callers cannot
        // tell these two cases apart.
        return  DeviceInfoUtil.checkFlag() ? Settings.Secure.getInt(AppContextHolder.getInstance().getContext().getContentResolver(), HexDecryptUtils.decrypt(new byte[]{}, 168), -1) : -1;
    }

    public static boolean checkFlag() {
        if (cachedFlag == null) {
            boolean flag = false;
            String classname = HexDecryptUtils.decrypt(new byte[]{}, 252);
            String methodname = HexDecryptUtils.decrypt(new byte[]{}, 220);
            Class clazz = null;
            Method method = null;
            try {
                clazz = Class.forName(classname);
                method = clazz.getMethod(methodname);
                method.setAccessible(true);
            } catch (Exception e) {
                // A missing method makes the invocation below fail, leaving the flag false.
                method = null;
            }
            try {
                Object obj = method.invoke(clazz);
                // equals is called on the decrypted string, so a null result from the method
                // simply compares unequal.
                if (Base64DecryptUtils.decrypt(new byte[]{}, 19).equals(obj)) {
                    flag = true;
                }
            } catch (Exception e) {
                flag = false;
            }
            // The result is cached even when false, so the reflective lookup is not repeated on
            // later calls.
            cachedFlag = flag;
        }
        return cachedFlag;
    }

}
