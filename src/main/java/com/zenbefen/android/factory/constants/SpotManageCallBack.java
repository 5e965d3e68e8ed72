/*
 * Gives subclasses empty success and failure hooks to override as needed. The static clear method
 * resets the shared SpotManageUtil.MANAGE_CALLBACK field to null.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.SpotManageUtil;

public abstract class SpotManageCallBack {
    public void manageSuccess(String state) {}

    public void manageFailed() {}

    public static void clearManageCallBack() {
        if (SpotManageUtil.MANAGE_CALLBACK != null) SpotManageUtil.MANAGE_CALLBACK = null;
    }
}
