package com.zenbefen.android.factory.util.thirdlib;

/**
 * Answer of the one-tap login's pre-login (the masked number, as the SDK's JSON message).
 */
public interface GeYanPreLoginCallBack {
    void onSuccess(String msg);

    void onFail(int code, String msg);
}
