/*
 * Callback interface that a refresh layout calls when refreshing starts.
 */
package com.zenbefen.android.factory.smartrefresh.listener;

import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;

/**
 * 刷新监听器
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
