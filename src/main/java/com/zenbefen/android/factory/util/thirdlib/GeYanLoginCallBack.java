package com.zenbefen.android.factory.util.thirdlib;

/**
 * Answer of the one-tap login: the SDK's user id and its data, or the failure.
 */
public interface GeYanLoginCallBack {
    void onSuccess(String gyUid, String datares);

    void onFail(int code, String msg);
}
