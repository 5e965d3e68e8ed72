package com.zenbefen.android.factory.util;

/**
 * Outcome of the permissions a web page asked for.
 */
public interface IWebViewPermissionCallBack {
    void callback(boolean granted);
}
