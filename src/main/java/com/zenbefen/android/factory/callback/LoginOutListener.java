package com.zenbefen.android.factory.callback;

/**
 * Told when the member has been logged out.
 */
public interface LoginOutListener {
    void loginOutSuccess();
}
