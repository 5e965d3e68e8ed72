package com.zenbefen.android.factory.smartrefresh.listener;

import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;

/**
 * Told how far the header or footer is pulled, and when a refresh ends.
 */
public interface SmartRecycleMoveListener {

    void onHeaderMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight);

    void onFooterMoving(boolean isDragging, float percent, int offset, int footerHeight, int extendHeight);

    void onFinish(RefreshLayout refreshLayout, boolean success);
}
