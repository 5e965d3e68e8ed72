package com.zenbefen.android.factory.util;

/**
 * The X5 web screen's helpers.
 */
public class X5WebViewUtil {

    /**
     * The settings a X5 web screen was opened with.
     */
    public static class X5WebViewParams {
    }
}
