package com.zhuge.analysis.deepshare.utils;

import android.util.Base64;

public class Base64Util {

    /** flags as android.util.Base64 takes them (2: no line breaks). */
    public static byte[] encode(byte[] input, int flags) {
        return Base64.encode(input, flags);
    }
}
