/*
 * Stacks a status text over a SwipeRefreshLayout that holds a RecyclerView. A pull, startRefresh
 * or a scroll past the last row calls the RecyclerDataLoadListener, which must answer through
 * showData, showEmpty, showFailure or stopRefresh. Each of these clears the loading flag and the
 * spinner. The status text either covers the whole area when there are no rows, or sits as a strip
 * at the bottom over rows already shown.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.views.listener.OnCommentListener;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * A RecyclerView under pull-to-refresh that asks its RecyclerDataLoadListener for the first page
 * on refresh and for the next page when the list is scrolled to its end, and shows a loading,
 * empty or failure text in place of the list.
 */
public class RecyclerViewLayout extends FrameLayout implements RecyclerListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerview;
    private TextView statusView;
    private BaseSimpleRecycleAdapter adapter;
    private RecyclerDataLoadListener listLoadCall;
    private OnCommentListener onCommentListener;
    private boolean pullLoadEnable = true;
    /**
     * Set from the moment a load is asked for until stopRefresh runs; while set, reaching the end
     * of the list asks for nothing.
     */
    private boolean loading;
    private String empty_tip = "暂无数据";
    private int empty_img;
    private RecyclerHeaderMoveListener headerMoveListener;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerview = new RecyclerView(context);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.addView(recyclerview, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        statusView = new TextView(context);
        statusView.setGravity(Gravity.CENTER);
        statusView.setVisibility(GONE);
        // Added after the refresh layout so the FrameLayout draws it on top of the list.
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(true);
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
        if (listLoadCall == null) {
            // Without a listener nobody would call stopRefresh, so the spinner is cleared here
            // instead of spinning forever.
            refreshLayout.setRefreshing(false);
            return;
        }
        // Set before the call so that a listener that answers at once, within onLoadMore, still
        // clears it through stopRefresh.
        loading = true;
        listLoadCall.onLoadMore(this, isRefresh);
    }

    public RecyclerViewLayout getxRefreshRecycleView() {
        return this;
    }

    public RecyclerView getRecyclerview() {
        return recyclerview;
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        this.adapter = adapter;
        recyclerview.setAdapter(adapter);
    }

    @Override
    public BaseSimpleRecycleAdapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerview.setLayoutManager(layoutManager);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerview.setItemAnimator(animator);
    }

    public void setDivider(RecyclerView.ItemDecoration decoration) {
        // Each call adds one more decoration; earlier ones stay.
        recyclerview.addItemDecoration(decoration);
    }

    public void setHeaderView(View headerView) {
        // The header goes only to the current adapter and is not kept here, so the adapter must be
        // set first.
        if (adapter != null) {
            adapter.setHeaderView(headerView);
        }
    }

    public void setListLoadCall(RecyclerDataLoadListener listLoadCall) {
        this.listLoadCall = listLoadCall;
    }

    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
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

    @Override
    public void stopRefresh() {
        loading = false;
        // Read before clearing, so that onStateFinish is sent only when a refresh was actually
        // showing.
        boolean wasRefreshing = refreshLayout.isRefreshing();
        refreshLayout.setRefreshing(false);
        // The list content never moves under the spinner, so the listener only hears the end of a
        // refresh.
        if (wasRefreshing && headerMoveListener != null) {
            headerMoveListener.onStateFinish();
        }
    }

    public void setHeaderMoveListener(RecyclerHeaderMoveListener headerMoveListener) {
        this.headerMoveListener = headerMoveListener;
    }

    public void setEmpty_tip(String empty_tip) {
        this.empty_tip = empty_tip;
    }

    /**
     * Picture shown above the empty tip (0 for none).
     */
    public void setEmpty_Img(int empty_img) {
        this.empty_img = empty_img;
    }

    public void showLoading() {
        showStatus("加载中...", null);
    }

    @Override
    public void showData(boolean isLoadMore) {
        // Ends the load, hides the status text and redraws every row.
        stopRefresh();
        statusView.setVisibility(GONE);
        refreshLayout.setVisibility(VISIBLE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmpty() {
        stopRefresh();
        showStatus(empty_tip, null);
        // Runs after showStatus because showStatus clears all compound drawables; an empty_img of
        // 0 leaves the tip without a picture.
        statusView.setCompoundDrawablesWithIntrinsicBounds(0, empty_img, 0, 0);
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

    public void showCommentEmpty() {
        stopRefresh();
        showStatus("暂无评论，点击发表评论", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens on tap if no comment listener was set.
                if (onCommentListener != null) {
                    onCommentListener.setOnCommentListener();
                }
            }
        });
    }

    private void showStatus(String text, OnClickListener click) {
        // Clears any empty-state picture left over from showEmpty.
        statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        statusView.setText(text);
        statusView.setOnClickListener(click);
        // Needed because passing a null listener does not make the view unclickable again.
        statusView.setClickable(click != null);
        boolean hasRows = adapter != null && !adapter.isEmpty();
        LayoutParams lp = (LayoutParams) statusView.getLayoutParams();
        // With rows on screen, the text shrinks to a strip at the bottom over the list. With no
        // rows (or no adapter), it fills the whole area.
        lp.height = hasRows ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
        lp.gravity = hasRows ? Gravity.BOTTOM : Gravity.NO_GRAVITY;
        statusView.setLayoutParams(lp);
        statusView.setVisibility(VISIBLE);
        if (adapter == null || adapter.isEmpty()) {
            // INVISIBLE keeps the list in the layout while hiding it; when rows exist, its
            // visibility is left as it was.
            refreshLayout.setVisibility(INVISIBLE);
        }
    }
}
