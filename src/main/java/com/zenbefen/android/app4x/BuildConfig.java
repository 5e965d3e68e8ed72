package com.zenbefen.android.app4x;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean LOG_DEBUG = BuildConfig.DEBUG;
    public static final String APPLICATION_ID = "com.zenbefen.android.hz24";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "6.4.0";
    public static final int VERSION_CODE = 20230302;
    // Fields from build type: release
    public static final boolean DEBUG_MODE = false;
}
