/*
 * Answers questions about the running system: the maker's skin from a system property or the build
 * display string, a process name from the activity manager, and whether an su binary exists at one
 * of a fixed set of paths. Each check is done fresh on every call; nothing is cached.
 */
package com.zenbefen.android.factory.util.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Facts about the device's system: its maker's skin, the process, root.
 */
public class SystemUtils {
    /**
     * Searched in this order; checkRootFile returns the first one that exists.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
            "/vendor/bin/su", "/su/bin/su"};

    /**
     * Reads a system property through reflection on android.os.SystemProperties; any failure
     * there, such as the class or method not being reachable, gives "" instead of an exception.
     */
    private static String prop(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isMIUI() {
        // MIUI is taken to be present when its version-name property is not empty.
        return !TextUtils.isEmpty(prop("ro.miui.ui.version.name"));
    }

    public static boolean isFlymeOS() {
        // Case-insensitive match on the build display string; a null display counts as not Flyme.
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    public static String getProcessName(Context context) {
        return getProcessName(context, android.os.Process.myPid());
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null, hence the check before looping.
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // With no matching pid, or no process list, the package name is returned instead.
        return context.getPackageName();
    }

    /**
     * The su file found on the device, or null.
     */
    public static String checkRootFile() {
        for (String p : SU_PATHS) {
            if (new File(p).exists()) {
                return p;
            }
        }
        return null;
    }

    public static boolean checkSuFile() {
        return checkRootFile() != null;
    }
}
