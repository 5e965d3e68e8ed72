package com.zenbefen.android.factory.smartrefresh.constant;

/**
 * Where a pull-to-refresh header is in its cycle.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    RefreshReleased,
    Refreshing,
    RefreshFinish
}
