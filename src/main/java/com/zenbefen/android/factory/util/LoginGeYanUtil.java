package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.util.thirdlib.GeYanLoginCallBack;
import com.zenbefen.android.factory.util.thirdlib.GeYanPreLoginCallBack;

/**
 * Stand-in for the carrier one-tap login SDK: the carrier service can't be reached here, so the
 * pre-login and the login answer a failure and the screen keeps its other ways to log in.
 */
public class LoginGeYanUtil {
    private static final int NOT_AVAILABLE = -1;
    private static final String MSG = "one-tap login is not available";

    public static void onPreLogin(GeYanPreLoginCallBack callBack) {
        if (callBack != null) {
            callBack.onFail(NOT_AVAILABLE, MSG);
        }
    }

    public static void onELogin(GeYanLoginCallBack callBack) {
        if (callBack != null) {
            callBack.onFail(NOT_AVAILABLE, MSG);
        }
    }
}
