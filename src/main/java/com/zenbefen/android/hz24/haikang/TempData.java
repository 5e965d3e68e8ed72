/*
 * Keeps the camera platform sign-in result in one shared instance, which getIns and getInstance
 * both return.
 */
package com.zenbefen.android.hz24.haikang;

import com.hikvision.vmsnetsdk.ServInfo;

/**
 * The session of the camera platform after signing in.
 */
public class TempData {

    private static final TempData INSTANCE = new TempData();

    /**
     * Null until setLoginData runs; each later call overwrites it.
     */
    private ServInfo loginData;

    public static TempData getIns() {
        return INSTANCE;
    }

    public static TempData getInstance() {
        return INSTANCE;
    }

    public ServInfo getLoginData() {
        return loginData;
    }

    public void setLoginData(ServInfo loginData) {
        this.loginData = loginData;
    }
}
