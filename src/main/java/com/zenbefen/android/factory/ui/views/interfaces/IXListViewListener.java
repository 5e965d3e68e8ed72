package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * Pull-down refresh and pull-up load-more of an XListView.
 */
public interface IXListViewListener {

    void onRefresh();

    void onLoadMore();
}
