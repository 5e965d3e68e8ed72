/*
 * Callback for a two-level refresh that receives the RefreshLayout and returns a boolean.
 */
package com.zenbefen.android.factory.smartrefresh.api;

/**
 * 二级刷新事件监听器
 */
public interface OnTwoLevelListener {

    boolean onTwoLevel(RefreshLayout refreshLayout);
}
