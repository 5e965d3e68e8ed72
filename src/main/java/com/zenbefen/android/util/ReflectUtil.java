package com.zenbefen.android.util;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reaching classes that may not be in the build (optional modules, SDKs) by name.
 */
public class ReflectUtil {
    private static final String TAG = "ReflectUtil";

    public static Class getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            LogUtil.w(TAG, "no class " + className);
            return null;
        }
    }

    /**
     * The value of the object's field of that name (any visibility, own or inherited).
     */
    public static Object getField(Object object, String fieldName) {
        if (object == null) {
            return null;
        }
        Class<?> c = object.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * A new fragment of the class name, or null.
     */
    public static Fragment getFragment(String className) {
        try {
            return (Fragment) Class.forName(className).newInstance();
        } catch (Exception e) {
            LogUtil.w(TAG, "no fragment " + className + ": " + e);
            return null;
        }
    }

    /**
     * Calls the class's static method; null when the class or method is missing.
     */
    public static Object invokeByStaticMethod(String className, String methodName, Class[] types, Object[] args) {
        try {
            Method m = Class.forName(className).getMethod(methodName, types);
            return m.invoke(null, args);
        } catch (Exception e) {
            LogUtil.w(TAG, "cannot call " + className + "." + methodName + ": " + e);
            return null;
        }
    }

    /**
     * Makes an object of the class with the constructor arguments and calls the method on it;
     * the method's answer, or null when anything is missing.
     */
    public static Object invokeByConstructor(String className, Class[] ctorTypes, Object[] ctorArgs, String methodName,
                                             Class[] types, Object[] args) {
        try {
            Class<?> c = Class.forName(className);
            Constructor<?> ctor = c.getConstructor(ctorTypes);
            Object obj = ctor.newInstance(ctorArgs);
            Method m = c.getMethod(methodName, types);
            return m.invoke(obj, args);
        } catch (Exception e) {
            LogUtil.w(TAG, "cannot call " + className + "." + methodName + ": " + e);
            return null;
        }
    }
}
