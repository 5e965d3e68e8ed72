/*
 * Identifies the maker's Android build: Huawei by the manufacturer, MIUI by a system property
 * being set, and Meizu by a Flyme display string or the manufacturer. The property is read by
 * reflection, and any failure reads as an empty value, so MIUI detection then simply answers
 * false.
 */
package com.zenbefen.android.util.rom;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * The maker's system of the device.
 */
public class RomUtils {

    /**
     * A system property ("" when it is not set or cannot be read).
     */
    public static String getSystemProperty(String key) {
        try {
            // SystemProperties is a hidden platform class, so its static get(String) is looked up
            // and invoked by reflection with a null receiver.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object v = get.invoke(null, key);
            return v == null ? "" : String.valueOf(v);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean checkIsHuaweiRom() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("huawei");
    }

    public static boolean checkIsMiuiRom() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean checkIsMeizuRom() {
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY.toLowerCase();
        return display.contains("flyme") || (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("meizu"));
    }
}
