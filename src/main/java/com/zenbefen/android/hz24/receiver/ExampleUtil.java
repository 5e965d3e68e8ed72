package com.zenbefen.android.hz24.receiver;

/**
 * Small checks of the push messages.
 */
public class ExampleUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
