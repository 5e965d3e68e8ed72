/*
 * Callback that creates a RefreshFooter for a given Context and RefreshLayout.
 */
package com.zenbefen.android.factory.smartrefresh.api;

import android.content.Context;

/**
 * 刷新尾部创建接口
 */
public interface DefaultRefreshFooterCreator {

    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
