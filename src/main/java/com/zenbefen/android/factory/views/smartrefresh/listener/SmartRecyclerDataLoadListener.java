package com.zenbefen.android.factory.views.smartrefresh.listener;

/**
 * Called by SmartRecyclerViewLayout when it needs the first page (isRefresh) or the next one.
 */
public interface SmartRecyclerDataLoadListener {

    void onLoadMore(SmartRecyclerListener smartRecycleListener, boolean isRefresh);
}
