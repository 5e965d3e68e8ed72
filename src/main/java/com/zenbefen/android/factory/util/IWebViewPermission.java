/*
 * Declares a single entry point for web-page permission requests, which are answered through an
 * IWebViewPermissionCallBack.
 */
package com.zenbefen.android.factory.util;

public interface IWebViewPermission {

    //Web页面统一权限请求
    void requestWebPermission(int requestCode, String[] permission, IWebViewPermissionCallBack callback);
}
