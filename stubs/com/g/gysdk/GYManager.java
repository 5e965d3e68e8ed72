// Stand-in for the Getui one-click login SDK (com.g.gysdk, not served by the registry): there is
// no carrier sign-in here, so pre-login and login report failure ("not available") to the caller's
// GyCallBack on the main thread. The theme config only holds what the builder is given.
package com.g.gysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.g.gysdk.cta.ELoginThemeConfig;

public class GYManager {
    /** The failure code handed to callbacks: one-click login is not available here. */
    private static final int CODE_NOT_AVAILABLE = -1;
    private static final GYManager INSTANCE = new GYManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static GYManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
    }

    public void init(Context context) {
    }

    public void ePreLogin(int timeoutMs, GyCallBack callBack) {
        fail(callBack);
    }

    public void eAccountLogin(ELoginThemeConfig themeConfig, GyCallBack callBack) {
        fail(callBack);
    }

    /** No sign-in page is ever opened, so there is none to close. */
    public void finishAuthActivity() {
    }

    private void fail(final GyCallBack callBack) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailed(new GYResponse(CODE_NOT_AVAILABLE, "one-click login not available", null));
            }
        });
    }
}
