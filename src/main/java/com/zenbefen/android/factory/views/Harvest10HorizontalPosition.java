/*
 * Source-only annotation holding int codes for horizontal placement: centre, left, right, and left
 * or right alignment.
 */
package com.zenbefen.android.factory.views;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
    public @interface Harvest10HorizontalPosition {
        int CENTER = 0;
        int LEFT = 1;
        int RIGHT = 2;
        int ALIGN_LEFT = 3;
        int ALIGN_RIGHT = 4;
    }
