/*
 * Exposes the app's custom permission names as string constants in the nested permission class,
 * for code that refers to them by name.
 */
package com.zenbefen.android.hz24;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE="com.zenbefen.android.hz24.permission.C2D_MESSAGE";

        public static final String JPUSH_MESSAGE="com.zenbefen.android.hz24.permission.JPUSH_MESSAGE";

        public static final String MIPUSH_RECEIVE="com.zenbefen.android.hz24.permission.MIPUSH_RECEIVE";
    }
}
