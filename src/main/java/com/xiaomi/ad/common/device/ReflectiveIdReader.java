/*
 * Loads an ID-provider class by reflection once, in the static initializer, and keeps one instance
 * and one lookup method for later calls. getDeviceId invokes that method with a Context and
 * returns its String result, or null.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;

import java.lang.reflect.Method;

public class ReflectiveIdReader {

    public static Object instance;
    public static Method idMethod;
    public static Class<?> implClass;

    static {
        // Reflectively obtain classes and methods
        try {
            implClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 255));
            instance = implClass.newInstance();
            // This lookup and the two later ones have their results discarded and act only as
            // existence checks. A missing method throws and skips the remaining steps, so idMethod
            // stays null only if the failure comes before it is assigned.
            implClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 85), Context.class);

            idMethod = implClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 203), Context.class);
            implClass.getMethod(HexDecryptUtils.decrypt(new byte[]{},212), Context.class);
            implClass.getMethod(HexDecryptUtils.decrypt(new byte[]{},194), Context.class);

        } catch (Exception e) {
            // Any failure while loading, instantiating or looking up leaves the fields not yet set
            // as null, which invokeIdMethod treats as no ID.
            MLog.e(Base64DecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 45), e);
        }
    }

    public static String invokeIdMethod(Context context, Method method) {
        if(instance == null || method == null){
            return null;
        }
        try {
            Object bytes = method.invoke(instance, context);
            if(bytes != null){
                // A non-String result makes this cast throw ClassCastException, which the catch
                // below turns into null.
                return (String)bytes;
            }
        } catch (Exception e) {
            MLog.e(Base64DecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 141), e);
        }
        return null;
    }

    public static String getDeviceId(Context context) {
        return invokeIdMethod(context, idMethod);
    }


}
