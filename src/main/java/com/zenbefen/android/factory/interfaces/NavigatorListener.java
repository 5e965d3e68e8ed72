package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.util.navigator.bean.NavBean;

/**
 * Answer of loading a navigator: its data (and the raw answer), or the failure.
 */
public interface NavigatorListener {
    void success(NavBean navBean, String response);

    void error();
}
