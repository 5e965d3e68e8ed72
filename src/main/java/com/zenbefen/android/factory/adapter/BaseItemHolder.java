/*
 * Contract for a list item holder: bind any data object to its views and expose the root view.
 */
package com.zenbefen.android.factory.adapter;

import android.view.View;

public interface BaseItemHolder {
    /**
     * 绑定视图数据
     *
     * @param object 数据源
     */
    void setData(Object object);

    View getViewRoot();
}
