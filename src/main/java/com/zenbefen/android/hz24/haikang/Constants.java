package com.zenbefen.android.hz24.haikang;

/**
 * Names shared by the surveillance camera classes.
 */
public class Constants {

    public static final String LOG_TAG = "haikang";
}
