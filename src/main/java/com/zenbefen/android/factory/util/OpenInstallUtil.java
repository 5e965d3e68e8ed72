package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenbefen.android.factory.views.jswebview.CallBackFunction;

/**
 * Stand-in for the install-attribution SDK: it has no key and no service here, so a wake-up brings
 * no bound data; bound data that does arrive is the address to open.
 */
public class OpenInstallUtil {

    public static String getOpenInstall_appKey() {
        return "";
    }

    public static void getWakeUp(Intent intent, CallBackFunction callBack) {
    }

    public static void go2OpenInstallAppLink(Context context, String bindData) {
        if (!TextUtils.isEmpty(bindData)) {
            Go2Util.goTo(context, "", bindData, "", null);
        }
    }
}
