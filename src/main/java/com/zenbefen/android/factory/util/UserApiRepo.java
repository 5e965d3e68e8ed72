package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The member's profile for the account screens: the callback gets it, or null when it can't be
 * loaded.
 */
public class UserApiRepo {

    public static void getUserInfo(final Function1<? super UserBean, Unit> callback) {
        Util.getUserInfo(BaseApplication.getInstance(), new LoadUserInfoListener() {
            @Override
            public void success(UserBean bean) {
                callback.invoke(bean);
            }

            @Override
            public void error() {
                callback.invoke(null);
            }
        });
    }
}
