/*
 * A SwipeRefreshLayout holding a vertical RecyclerView that asks a SwipeRefreshListener for the
 * first page on a pull and for the next one on scrolling past the last row. The loading flag
 * blocks further end-of-list requests until showData clears it.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenbefen.android.factory.views.recyclerview.listener.SwipeRefreshListener;

/**
 * A RecyclerView under a swipe-to-refresh: pulling down asks for the first page, reaching the end
 * asks for the next; showData ends the refresh.
 */
public class SwipeRecyclerView extends SwipeRefreshLayout {

    private final RecyclerView recyclerView;
    private SwipeRefreshListener refreshListener;
    private boolean loading;

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Registers the base class's pull listener; it is separate from the SwipeRefreshListener
        // stored by setOnRefreshListener.
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // There is no paging switch here, so any downward scroll that reaches the bottom
                // asks for the next page once the previous load has ended.
                if (dy > 0 && !loading && !view.canScrollVertically(1)) {
                    load(false);
                }
            }
        });
    }

    private void load(boolean isRefresh) {
        if (refreshListener == null) {
            // Without a listener nobody would call showData, so the spinner is cleared here.
            setRefreshing(false);
            return;
        }
        // Set before the call so that a listener that answers at once still clears it through
        // showData.
        loading = true;
        refreshListener.onRefresh(recyclerView, isRefresh);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnRefreshListener(SwipeRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * The only place loading is cleared; the listener must call it after every load, even a failed
     * one, or the end of the list never asks again.
     */
    public void showData() {
        loading = false;
        setRefreshing(false);
    }
}
