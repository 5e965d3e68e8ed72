/*
 * Defines one key under a "webview/" prefix rather than "attrs/".
 */
package com.zenbefen.android.factory.constants;

public class WebApi {
    public static final String webview_url = "webview/webview_url";
}
