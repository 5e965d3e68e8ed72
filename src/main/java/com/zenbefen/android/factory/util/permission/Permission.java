/*
 * Permission name arrays, grouped so a feature can request related permissions in one call.
 */
package com.zenbefen.android.factory.util.permission;

import android.Manifest;

/**
 * The permissions that a feature asks for together.
 */
public final class Permission {

    public static final class Group {
        /**
         * Fine and coarse location together.
         */
        public static final String[] LOCATION = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        /**
         * Calendar read and write together.
         */
        public static final String[] CALENDAR = new String[]{
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR};
    }
}
