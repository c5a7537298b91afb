package app.reflect;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.DebugLog;

import java.lang.reflect.Method;

public class IdReflector {
    public static Class<?> implClass;
    public static Method primaryIdMethod;
    public static Method secondaryIdMethod;
    public static Method tertiaryIdMethod;
    public static Object implInstance;

    // Resolves the implementation class and its Context-taking getters by reflection.
    static {
        try {
            implClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 166));
            implInstance = implClass.newInstance();
            primaryIdMethod = implClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 219), Context.class);
            secondaryIdMethod = implClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 49), Context.class);
            tertiaryIdMethod = implClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 63), Context.class);
            implClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 116), Context.class);
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 240), Base64DecryptUtils.decrypt(new byte[]{}, 45), e);
        }
    }

    public static String getSecondaryId(Context context) {
        return invokeIdMethod(context, secondaryIdMethod);
    }

    public static String getPrimaryId(Context context) {
        return invokeIdMethod(context, primaryIdMethod);
    }

    public static String getTertiaryId(Context context) {
        return invokeIdMethod(context, tertiaryIdMethod);
    }

    public static String invokeIdMethod(Context context, Method method) {
        if (implInstance == null || method == null) {
            return null;
        }
        try {
            Object result = method.invoke(implInstance, context);
            if (result != null) {
                return (String) result;
            }
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 115), HexDecryptUtils.decrypt(new byte[]{}, 229), e);
        }
        return null;
    }
}
