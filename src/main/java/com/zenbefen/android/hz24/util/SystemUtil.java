package com.zenbefen.android.hz24.util;

import android.os.Build;

/**
 * Facts about the device.
 */
public class SystemUtil {

    /** The device model, e.g. "HUAWEI TAG-AL00". */
    public static String getSystemModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
