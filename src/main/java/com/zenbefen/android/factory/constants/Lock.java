package com.zenbefen.android.factory.constants;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Flags that hold back an update while another part of the app is changing the same data.
 */
public class Lock {
    /**
     * Set while the navigation bar is being changed, so a fresh navigation answer is kept for
     * later instead of applied.
     */
    public static final AtomicBoolean updateNaviTag = new AtomicBoolean(false);
}
