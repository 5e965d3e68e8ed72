/*
 * Switches an Activity's window between translucent and opaque by calling non-public Activity
 * methods through reflection, picking the translucent variant by SDK level. Each method looks up
 * its target by name at run time and swallows any Throwable, so where the platform lacks the
 * method the call quietly does nothing.
 */
package com.zenbefen.android.factory.views.swipeback;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

public class SwipeBackUtils {

    private SwipeBackUtils() {
    }
    /**
     * 将一个透明的Activity转换回去
     */
    public static void convertActivityFromTranslucent(Activity activity) {
        try {
            // getDeclaredMethod finds this no-argument method although it is not public, and
            // setAccessible lets invoke reach it.
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 将一个Activity转换为透明的
     */
    public static void convertActivityToTranslucent(Activity activity) {
        // Lollipop (API 21) and later use the two-argument form that also passes ActivityOptions;
        // earlier releases use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            convertActivityToTranslucentAfterL(activity);
        } else {
            convertActivityToTranslucentBeforeL(activity);
        }
    }

    /**
     * Android 5.0以下通过反射将Activity转换为透明的
     */
    public static void convertActivityToTranslucentBeforeL(Activity activity) {
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            // The listener parameter type is a nested class of Activity, found by its simple name;
            // if several names match, the last one wins, and if none match the class stays null.
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
            method.setAccessible(true);
            // The listener is null, so no callback is requested; wrapping null in an Object array
            // passes it as one argument instead of as a null varargs array.
            method.invoke(activity, new Object[] {
                null
            });
        } catch (Throwable ignored) {

        }
    }

    private static void convertActivityToTranslucentAfterL(Activity activity) {
        try {
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            // The activity's current options are read first so they can be handed back unchanged
            // to convertToTranslucent below.
            Object options = getActivityOptions.invoke(activity);

            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable ignored) {
        }
    }
}
