package com.zenbefen.android.factory.compbaseui;

/**
 * Build settings of the base UI module.
 */
public final class BuildConfig {
    /** Debug builds send the customer keys with every request. */
    public static final boolean DEBUG_MODE = false;
}
