/*
 * Callback that creates a RefreshHeader for a given Context and RefreshLayout.
 */
package com.zenbefen.android.factory.smartrefresh.api;

import android.content.Context;

/**
 * 刷新头部创建接口
 */
public interface DefaultRefreshHeaderCreator {

    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
