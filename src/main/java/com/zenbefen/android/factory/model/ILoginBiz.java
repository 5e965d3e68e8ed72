/*
 * Declares the three login steps (load login platforms, log in with credentials or third-party
 * data, log in with a ticket), each reporting back through the callback interfaces nested in
 * LoginBiz.
 */
package com.zenbefen.android.factory.model;

import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;

public interface ILoginBiz {
    void getPlatData(LoginBiz.GetPlatListener platListener);
    void onLoginAction(String userName, String password, UserBean bean, String uid, ThirdBean thirdBean, LoginBiz.LoginListener loginListener);
    void onLoginResult(String ticket, LoginBiz.LoginListener loginListener);
}
