package com.zenbefen.android.factory.smartrefresh.listener;

import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;
import com.zenbefen.android.factory.smartrefresh.constant.RefreshState;

/**
 * Called on every state transition with both the previous and the new state, so a handler can
 * react to a specific change rather than just the current state.
 */
public interface OnStateChangedListener {
    /**
     * 状态改变事件
     * @param refreshLayout RefreshLayout
     * @param oldState RefreshState
     * @param newState RefreshState
     */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
