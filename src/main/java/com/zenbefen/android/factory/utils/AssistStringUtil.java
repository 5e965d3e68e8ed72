package com.zenbefen.android.factory.utils;

import java.util.regex.Pattern;

/**
 * Checks of the help request form's fields.
 */
public class AssistStringUtil {
    private static final Pattern PHONE = Pattern.compile("^(1\\d{10}|0\\d{2,3}-?\\d{7,8})$");

    /**
     * Whether the text is null, empty or only blanks.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * Whether the text is a mobile number (11 digits starting with 1) or a fixed line number
     * with its area code.
     */
    public static boolean isCorrectNumber(String number) {
        return number != null && PHONE.matcher(number.trim()).matches();
    }
}
