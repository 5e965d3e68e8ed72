package com.zenbefen.android.factory.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the switches of the operations the app runs by itself for the signed-in user; signing out
 * turns them all off.
 */
public class AutoOperationUtil {
    private static volatile AutoOperationUtil mInstance;
    private final Set<String> switchesOn = new HashSet<>();

    private AutoOperationUtil() {
    }

    public static AutoOperationUtil getInstance() {
        if (mInstance == null) {
            synchronized (AutoOperationUtil.class) {
                if (mInstance == null) {
                    mInstance = new AutoOperationUtil();
                }
            }
        }
        return mInstance;
    }

    public synchronized void turnOffSwitches() {
        switchesOn.clear();
    }
}
