/*
 * Callback interface that a refresh layout calls when loading more starts.
 */
package com.zenbefen.android.factory.smartrefresh.listener;

import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;

/**
 * 加载监听器
 */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
