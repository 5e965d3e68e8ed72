package com.zenbefen.android.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of the user's input.
 */
public class CheckUtil {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /**
     * Whether the text is a mainland mobile number (11 digits starting 13-19).
     */
    public static boolean checkPHONE(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isContainsChinese(String text) {
        return !TextUtils.isEmpty(text) && CHINESE.matcher(text).find();
    }
}
