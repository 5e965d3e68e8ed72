package com.zenbefen.android.factory.views.recyclerview.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asked for the first page (isRefresh) or the next one of a SwipeRecyclerView.
 */
public interface SwipeRefreshListener {

    void onRefresh(RecyclerView recyclerView, boolean isRefresh);
}
