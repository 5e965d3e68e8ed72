/*
 * Callback base for login flows: only onLoginSuccess must be implemented, while failure, cancel
 * and bind default to doing nothing. An optional subscribe action lets LoginUtil decide whether to
 * keep the listener after an event.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;

public abstract class ILoginListener {

    /**
     * LoginUtil compares this with the class name of its recorded subscriber to decide whether to
     * drop the listener after dispatch.
     */
    private String subscribeAction;

    public ILoginListener() {
        super();
    }

    public ILoginListener(String subscribeAction) {
        this.subscribeAction = subscribeAction;
    }

    public String getSubscribeAction() {
        return subscribeAction;
    }

    public abstract void onLoginSuccess(Context mContext);


    public void onLoginFailure(Context mContext) {

    }

    public void onLoginCancel(Context mContext) {

    }

    public void onBindSuccess(Context mContext) {

    }

}
