/*
 * Stacks an empty view (an image over a text) over a SwipeRefreshLayout that holds a RecyclerView.
 * A pull, startRefresh or a scroll past the last row calls the SmartRecyclerDataLoadListener,
 * which answers through showData, showEmpty, showFailure or stopRefresh. The header view is kept
 * here as well as in the adapter, so it survives setting a new adapter and the list stays visible
 * behind an empty view.
 */
package com.zenbefen.android.factory.views.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;

/**
 * A RecyclerView under pull-to-refresh that asks its SmartRecyclerDataLoadListener for the first
 * page on refresh and for the next page at the end of the list, with an empty/failure view (an
 * optional image over a text) in place of the list.
 */
public class SmartRecyclerViewLayout extends FrameLayout implements SmartRecyclerListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private ImageView emptyImg;
    private TextView emptyText;
    private BaseSimpleSmartRecyclerAdapter adapter;
    private SmartRecyclerDataLoadListener dataLoadListener;
    private View headerView;
    private boolean pullLoadEnable = true;
    /**
     * Set from the moment a load is asked for until stopRefresh runs; while set, reaching the end
     * of the list asks for nothing.
     */
    private boolean loading;
    private String empty_tip = "暂无数据";

    public SmartRecyclerViewLayout(Context context) {
        this(context, null);
    }

    public SmartRecyclerViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRecyclerViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        emptyLayout = new LinearLayout(context);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setGravity(Gravity.CENTER);
        emptyImg = new ImageView(context);
        emptyImg.setVisibility(GONE);
        emptyLayout.addView(emptyImg, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        emptyText = new TextView(context);
        emptyText.setGravity(Gravity.CENTER);
        emptyLayout.addView(emptyText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        emptyLayout.setVisibility(GONE);
        // Added after the refresh layout so the FrameLayout draws the empty view on top of the
        // list.
        addView(emptyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (adapter != null) {
                    // Tells the adapter whether the list is moving; any state but
                    // SCROLL_STATE_IDLE counts as moving.
                    adapter.setScrolling(newState != RecyclerView.SCROLL_STATE_IDLE);
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Fires only on a downward scroll (dy > 0) that leaves the list unable to scroll
                // further down. Paging must be enabled, and no load may be running already.
                if (dy > 0 && pullLoadEnable && !loading && !view.canScrollVertically(1)) {
                    load(false);
                }
            }
        });
    }

    private void load(boolean isRefresh) {
        if (dataLoadListener == null) {
            // Without a listener nobody would call stopRefresh, so the spinner is cleared here
            // instead of spinning forever.
            refreshLayout.setRefreshing(false);
            return;
        }
        // Set before the call so that a listener that answers at once, within onLoadMore, still
        // clears it through stopRefresh.
        loading = true;
        dataLoadListener.onLoadMore(this, isRefresh);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(BaseSimpleSmartRecyclerAdapter adapter) {
        this.adapter = adapter;
        // A header set before any adapter is handed to the new adapter before it is attached to
        // the list.
        if (headerView != null) {
            adapter.setHeaderView(headerView);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public BaseSimpleSmartRecyclerAdapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setHeaderView(View headerView) {
        // Kept here so that a later setAdapter can pass it on.
        this.headerView = headerView;
        if (adapter != null) {
            adapter.setHeaderView(headerView);
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    public void removeHeaderView() {
        headerView = null;
        if (adapter != null) {
            adapter.removeHeaderView();
        }
    }

    public void setSmartRecycleDataLoadListener(SmartRecyclerDataLoadListener listener) {
        this.dataLoadListener = listener;
    }

    public void setViewBackGround(int color) {
        setBackgroundColor(color);
        // Sets both this layout and the list, so no other colour shows between them.
        recyclerView.setBackgroundColor(color);
    }

    public void setEmptyImg(int resId) {
        emptyImg.setImageResource(resId);
        // Once set, the image stays visible for every status shown, loading and failure included,
        // until hideEmptyImg.
        emptyImg.setVisibility(VISIBLE);
    }

    public void hideEmptyImg() {
        emptyImg.setVisibility(GONE);
    }

    public void setEmpty_tip(String empty_tip) {
        this.empty_tip = empty_tip;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    public void startRefresh() {
        // Shows the spinner itself, because setRefreshing does not fire the pull listener; load
        // then asks for the first page.
        refreshLayout.setRefreshing(true);
        load(true);
    }

    public void autoRefresh() {
        // Same as startRefresh.
        startRefresh();
    }

    @Override
    public void stopRefresh() {
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    public void showLoading() {
        showStatus("加载中...", null);
    }

    @Override
    public void showData(boolean isLoadMore) {
        // Ends the load, hides the empty view and redraws every row.
        stopRefresh();
        emptyLayout.setVisibility(GONE);
        refreshLayout.setVisibility(VISIBLE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmpty() {
        stopRefresh();
        showStatus(empty_tip, null);
    }

    @Override
    public void showFailure() {
        stopRefresh();
        showStatus("加载失败，点击重试", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the failure text starts a fresh first-page load.
                startRefresh();
            }
        });
    }

    private void showStatus(String text, OnClickListener click) {
        emptyText.setText(text);
        emptyLayout.setOnClickListener(click);
        // Needed because passing a null listener does not make the view unclickable again.
        emptyLayout.setClickable(click != null);
        boolean hasRows = adapter != null && !adapter.isEmpty();
        LayoutParams lp = (LayoutParams) emptyLayout.getLayoutParams();
        // With rows on screen, the empty view shrinks to a strip at the bottom over the list. With
        // no rows (or no adapter), it fills the whole area.
        lp.height = hasRows ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
        lp.gravity = hasRows ? Gravity.BOTTOM : Gravity.NO_GRAVITY;
        emptyLayout.setLayoutParams(lp);
        emptyLayout.setVisibility(VISIBLE);
        if (adapter == null || adapter.isEmpty()) {
            // With no rows, the list is hidden unless a header is set. In that case the list stays
            // visible so the header still shows under the empty view.
            refreshLayout.setVisibility(headerView == null ? INVISIBLE : VISIBLE);
        }
    }
}
