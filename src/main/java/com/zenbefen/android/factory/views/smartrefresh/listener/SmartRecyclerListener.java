package com.zenbefen.android.factory.views.smartrefresh.listener;

import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

/**
 * What a loader may do to the SmartRecyclerViewLayout that asked it for data.
 */
public interface SmartRecyclerListener {

    BaseSimpleSmartRecyclerAdapter getAdapter();

    void setPullLoadEnable(boolean enable);

    void showData(boolean isLoadMore);

    void showEmpty();

    void showFailure();

    void stopRefresh();
}
