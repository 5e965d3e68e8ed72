package com.zenbefen.android.factory.util;

/**
 * The switches of the operations the app runs by itself for the signed-in user; signing out turns
 * them off. No screen of this build turns one on, so there is none to turn off yet.
 */
public class AutoOperationUtil {
    private static volatile AutoOperationUtil mInstance;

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

    public void turnOffSwitches() {
    }
}
