package com.zenbefen.android.factory.views.recyclerview.listener;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

/**
 * What a loader may do to the list that asked it for data.
 */
public interface RecyclerListener {

    BaseSimpleRecycleAdapter getAdapter();

    void setPullLoadEnable(boolean enable);

    void showData(boolean isLoadMore);

    void showEmpty();

    void showFailure();

    void stopRefresh();
}
