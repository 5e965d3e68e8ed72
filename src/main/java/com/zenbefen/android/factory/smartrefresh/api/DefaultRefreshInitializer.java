package com.zenbefen.android.factory.smartrefresh.api;

import android.content.Context;

/**
 * 默认值初始化接口
 */
public interface DefaultRefreshInitializer {

    /**
     * 当任意 Layout 创建以后，进行默认初始化设置回调
     *
     * @param context 一般是Activity，用这个Context可以获取DisplayMetrics、Theme
     * @param layout  任意 SmartRefreshLayout 实例对象，可以直接修改
     */
    void initialize(Context context, RefreshLayout layout);
}
