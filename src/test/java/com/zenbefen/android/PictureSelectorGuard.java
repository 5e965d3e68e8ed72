package com.zenbefen.android;

import com.luck.picture.lib.tools.DoubleUtils;

import java.lang.reflect.Field;

/**
 * The picture selector's guard against a double tap: it opens nothing within 800 ms of its last opening (DoubleUtils
 * keeps that time in a static, read from System.currentTimeMillis, which is Robolectric's clock). The clock starts
 * again with each test while the static keeps an earlier test's time, so a test that opens the album clears it
 * first, as a phone's clock, which never goes back, would leave it.
 */
public final class PictureSelectorGuard {
    private PictureSelectorGuard() {
    }

    public static void clear() {
        try {
            Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, -800); // 800 ms before the clock's start
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
