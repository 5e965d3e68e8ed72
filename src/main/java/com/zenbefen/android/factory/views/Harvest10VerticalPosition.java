/*
 * Source-only annotation holding int codes for vertical placement: centre, above, below, and top
 * or bottom alignment.
 */
package com.zenbefen.android.factory.views;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
    public @interface Harvest10VerticalPosition {
        int CENTER = 0;
        int ABOVE = 1;
        int BELOW = 2;
        int ALIGN_TOP = 3;
        int ALIGN_BOTTOM = 4;
    }
