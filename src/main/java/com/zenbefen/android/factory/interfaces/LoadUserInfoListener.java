package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.bean.UserBean;

/**
 * Answer of loading the member's details.
 */
public interface LoadUserInfoListener {
    void success(UserBean bean);

    void error();
}
