/*
 * Wraps Java reflection to load classes, create instances, look up fields and methods, invoke
 * methods and set field values. Checked reflection exceptions are logged or printed and turned
 * into null or false returns. The lookups feed the other helpers: findField and findMethod return
 * the Field or Method that setFieldValue and invokeMethod then use. Only the class-and-name form
 * of setFieldValue throws, wrapping a failed lookup or a failed set in ReflectException.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public class ReflectUtil {
    /**
     * Only ClassNotFoundException is caught, so a missing class yields null, but errors raised
     * while Class.forName initializes the class still propagate.
     */
    public static Class loadClass(String className) {
        Class clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger.log(e.toString());
        }
        return clazz;
    }

    public static Object newInstance(Class clazz) {
        try {
            // Returns null for a null class, or when a no-argument instance can't be created or
            // accessed.
            return clazz == null ? null : clazz.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * With accessFlag true the method is used as is; with false it is made accessible first, which
     * non-public methods need. A null result can mean a null target, a failure, or a void or null
     * return, and callers can't tell which. Static methods can't be called here because a null
     * object returns early.
     */
    public static Object invokeMethod(Object object, Method method, boolean accessFlag, Object... args) {
        try {
            if (object == null || method == null) {
                return null;
            }
            if (!accessFlag && !method.isAccessible()) {
                method.setAccessible(true);
            }
            // An exception thrown by the target method arrives wrapped in
            // InvocationTargetException, and this helper swallows it.
            return method.invoke(object, args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Defaults accessFlag to true, so setAccessible is never called on this path.
     */
    public static Object invokeMethod(Object object, Method method, Object... args) {
        return invokeMethod(object, method, true, args);
    }

    public static Field findField(Class clazz, String name) {
        return findField(clazz, name, true);
    }

    public static Field findField(Class clazz, String name, boolean accessFlag) {
        try {
            if (clazz == null || TextUtils.isEmpty(name)) {
                return null;
            }
            // true uses getField, which finds public fields including inherited ones; false uses
            // getDeclaredField, which finds fields of any access but only those declared by this
            // class itself.
            return accessFlag ? clazz.getField(name) : clazz.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Method findMethod(Class clazz, String name, boolean accessFlag, Class... args) {
        try {
            if (clazz == null || TextUtils.isEmpty(name)) {
                return null;
            }
            // Same split for methods; the args must match the declared parameter types exactly.
            return accessFlag ? clazz.getMethod(name, args) : clazz.getDeclaredMethod(name, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Method findMethod(Class clazz, String name, Class... args) {
        return findMethod(clazz, name, true, args);
    }


    public static boolean setFieldValue(Class clazz, String fieldName, Object object, boolean force, Object value)
            throws ReflectException {

        // force is passed as accessFlag to both the lookup and the set, so false means a
        // declared-field lookup plus setAccessible, and true means a public-field lookup used as
        // is.
        Field field = findField(clazz, fieldName, force);
        if (field == null) {
            throw new ReflectException(Base64DecryptUtils.decrypt(new byte[]{}, 111));
        }
        // The inner call reports a null object or an IllegalAccessException as false, which
        // becomes an exception here, so this method only ever returns true.
        if (!setFieldValue(field, object, force, value)) {
            throw new ReflectException(Base64DecryptUtils.decrypt(new byte[]{}, 49));
        }
        return true;
    }

    public static boolean setFieldValue(Field field, Object object, Object value) {
        return setFieldValue(field, object, true, value);
    }

    public static boolean setFieldValue(Field field, Object object, boolean accessFlag, Object value) {
        try {
            // A null object returns false, so static fields can't be set through this helper.
            if (field == null || object == null) {
                return false;
            }
            if (!accessFlag && !field.isAccessible()) {
                field.setAccessible(true);
            }
            field.set(object, value);
            return true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static class ReflectException extends Exception {
        public ReflectException(String message) {
            super(message);
        }
    }
}
