package com.zenbefen.android.factory.views.xlistview;

/**
 * Told how far the header is pulled down and which hint it shows.
 */
public interface IXListViewMoveListener {

    void getHeaderHeight(int height);

    void setRefreshText(String text);
}
