package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * Called by RecyclerViewLayout when it needs the first page (isRefresh) or the next one.
 */
public interface RecyclerDataLoadListener {

    void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh);
}
