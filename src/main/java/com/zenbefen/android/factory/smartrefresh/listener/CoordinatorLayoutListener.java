package com.zenbefen.android.factory.smartrefresh.listener;

/**
 * Told whether the app bar now allows refreshing and loading more.
 */
public interface CoordinatorLayoutListener {

    void onCoordinatorUpdate(boolean enableRefresh, boolean enableLoadMore);
}
