package com.zenbefen.android.factory.interfaces;

/**
 * Loads a page of a list view: from the start when isRefresh, else the next one.
 */
public interface DataLoadListener {
    void onLoadMore(DataListView listView, boolean isRefresh);
}
