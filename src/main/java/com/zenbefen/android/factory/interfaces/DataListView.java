package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.adapter.DataListAdapter;

/**
 * A list view that loads its pages through a DataLoadListener.
 */
public interface DataListView {
    DataListAdapter getAdapter();

    void showData(boolean isRefresh);

    void showFailure();

    void setPullLoadEnable(boolean enable);

    void setRefreshTime(String time);

    void updateRefreshTime();

    void showRefreshProgress(int progress);

    boolean isLocal();

    void setSelection(int position);
}
