/*
 * Calls the presenter makes on the login screen: setting up login platforms from JSON or from
 * config beans, showing and hiding progress, and handing over the logged-in user.
 */
package com.zenbefen.android.factory.view;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;

import java.util.ArrayList;

/**
 * The login screen as its presenter sees it.
 */
public interface ILoginView {

    void initLoginPlat(String json);

    void handlerPlatConfig(ArrayList<UserConfigBean> configBeans);

    void showLoginProgress();

    void hideLoginProgress();

    void loginSuccessToView(UserBean userBean);
}
