/*
 * A FrameLayout that stacks an XListView, a loading view with a spinner and an empty/failure view,
 * and shows one of them as loading goes on. Loading is driven from outside: firstLoad, onRefresh
 * and the list's pull-to-refresh ask the DataLoadListener with true for the first page, pull-up
 * load-more with false, and the caller reports back through showData, showEmpty or showFailure,
 * each of which first stops the list's refresh and load-more indicators. The caller owns the
 * DataListAdapter's rows; this layout only notifies it or reads its count.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.Map;

/**
 * An XListView with pull-to-refresh and load-more that asks its DataLoadListener for pages, and a
 * loading view, an empty view (image and text) and a failure view (tap to retry) shown in its
 * place.
 */
public class ListViewLayout extends FrameLayout implements DataListView {

    private XListView listView;
    private LinearLayout mRequestLayout;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private DataListAdapter adapter;
    private DataLoadListener listLoadCall;
    private Object tabData;
    /**
     * Text for the empty state; showEmpty restores it because showFailure writes the retry text
     * into the same TextView.
     */
    private String emptyTip = "暂无数据";
    private int index;
    private boolean isLocal;

    public ListViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public ListViewLayout(Context context, AttributeSet attrs, int topMargin, int bottomMargin) {
        super(context, attrs);
        // The list starts hidden and the loading view visible, so nothing shows until the first
        // result arrives; later children of the FrameLayout draw above earlier ones.
        listView = new XListView(context, null);
        listView.init(topMargin, bottomMargin);
        listView.setVisibility(GONE);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mRequestLayout = new LinearLayout(context);
        mRequestLayout.setGravity(Gravity.CENTER);
        mRequestLayout.addView(new ProgressBar(context));
        addView(mRequestLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        emptyLayout = new LinearLayout(context);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setGravity(Gravity.CENTER);
        emptyImage = new ImageView(context);
        emptyImage.setVisibility(GONE);
        emptyLayout.addView(emptyImage, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        emptyText = new TextView(context);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setText(emptyTip);
        emptyLayout.addView(emptyText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        emptyLayout.setVisibility(GONE);
        addView(emptyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // With no listener the pulled header or footer is stopped at once, so it does not keep
        // spinning with no one to answer.
        listView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                if (listLoadCall != null) {
                    listLoadCall.onLoadMore(ListViewLayout.this, true);
                } else {
                    listView.stopRefresh();
                }
            }

            @Override
            public void onLoadMore() {
                if (listLoadCall != null) {
                    listLoadCall.onLoadMore(ListViewLayout.this, false);
                } else {
                    listView.stopLoadMore();
                }
            }
        });
    }

    /**
     * With showDivider, the rows are parted by a 1px line in the module's list line colour;
     * without, they touch.
     */
    public ListViewLayout(Context context, AttributeSet attrs, int topMargin, int bottomMargin, boolean showDivider,
                          Map<String, String> module_data) {
        this(context, attrs, topMargin, bottomMargin);
        if (showDivider) {
            // The height is set after the divider because ListView.setDivider resets it to the
            // drawable's intrinsic height, which a ColorDrawable doesn't have.
            listView.setDivider(new ColorDrawable(
                    ConfigureUtils.getMultiColor(module_data, "attrs/listLineColor", "#D9D9D9")));
            listView.setDividerHeight(1);
        } else {
            listView.setDivider(null);
            listView.setDividerHeight(0);
        }
    }

    /**
     * Keeps the divider line this far from the left and right edges.
     */
    public void setDividerPadding(int padding) {
        // With no divider there is nothing to inset. The height is saved and put back for the same
        // reason as in the constructor; each call wraps the current divider again, so two calls of
        // 20 leave it 40 px from each edge.
        if (listView.getDivider() == null) {
            return;
        }
        int height = listView.getDividerHeight();
        listView.setDivider(new InsetDrawable(listView.getDivider(), padding, 0, padding, 0));
        listView.setDividerHeight(height);
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }

    public XListView getListView() {
        return listView;
    }

    public View getmRequestLayout() {
        return mRequestLayout;
    }

    public void setAdapter(DataListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public DataListAdapter getAdapter() {
        return adapter;
    }

    public void setListLoadCall(DataLoadListener listLoadCall) {
        this.listLoadCall = listLoadCall;
    }

    public void setTabData(Object tabData) {
        this.tabData = tabData;
    }

    public Object getTabData() {
        return tabData;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public boolean isLocal() {
        return isLocal;
    }

    /**
     * Background colour of the list and of the views shown in its place.
     */
    public void setModeBg(int color) {
        setBackgroundColor(color);
        listView.setBackgroundColor(color);
    }

    /**
     * Asks the listener for the first page again, keeping what is shown until it answers.
     */
    public void onRefresh() {
        // Unlike firstLoad, the loading view is not shown, and with no listener nothing happens.
        if (listLoadCall != null) {
            listLoadCall.onLoadMore(this, true);
        }
    }

    public void setHeaderView(View headerView) {
        listView.addHeaderView(headerView);
    }

    public void setEmptyImage(int resId) {
        emptyImage.setImageResource(resId);
        emptyImage.setVisibility(VISIBLE);
    }

    public void setEmptyHeadImage(int resId) {
        setEmptyImage(resId);
    }

    public void setEmptyText(String text) {
        emptyTip = text;
        emptyText.setText(text);
    }

    public void setEmptyTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
        // hex value without the leading #.
        emptyText.setTextColor(Color.parseColor(color));
    }

    public void setPullRefreshEnable(boolean enable) {
        listView.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        listView.setPullLoadEnable(enable);
    }

    public void setRefreshTime(String time) {
        listView.setRefreshTime(time);
    }

    public void updateRefreshTime() {
        // Passes the current time in milliseconds as a decimal string.
        listView.setRefreshTime(System.currentTimeMillis() + "");
    }

    public void showRefreshProgress(int progress) {
        listView.showRefreshProgress(progress);
    }

    /**
     * Shows the loading view and asks the listener for the first page.
     */
    public void firstLoad() {
        // Only the loading and empty views change here; the list keeps its visibility until a
        // result comes back.
        mRequestLayout.setVisibility(VISIBLE);
        emptyLayout.setVisibility(GONE);
        if (listLoadCall != null) {
            listLoadCall.onLoadMore(this, true);
        }
    }

    public void stopRefresh() {
        // Both indicators are stopped because the caller's result does not say whether a pull-down
        // or a pull-up asked for it.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    public void stopListRefresh(boolean updateTime) {
        stopRefresh();
        if (updateTime) {
            updateRefreshTime();
        }
    }

    public void showData(boolean isRefresh) {
        stopRefresh();
        mRequestLayout.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
        // The adapter is notified after the views are switched, so rows the caller put into it
        // appear in the now visible list.
        listView.setVisibility(VISIBLE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void showEmpty() {
        stopRefresh();
        mRequestLayout.setVisibility(GONE);
        emptyText.setText(emptyTip);
        // Clears the retry tap a previous showFailure may have set, so tapping the empty view does
        // nothing.
        emptyLayout.setOnClickListener(null);
        emptyLayout.setClickable(false);
        emptyLayout.setVisibility(VISIBLE);
        // The list stays visible when the adapter still has rows, and is hidden when there is no
        // adapter or it is empty.
        listView.setVisibility(adapter == null || adapter.getCount() == 0 ? GONE : VISIBLE);
    }

    public void showFailure() {
        stopRefresh();
        mRequestLayout.setVisibility(GONE);
        // A failure with rows already shown keeps the list and leaves the other views as they
        // were.
        if (adapter != null && adapter.getCount() > 0) {
            listView.setVisibility(VISIBLE);
            return;
        }
        emptyText.setText("加载失败，点击重试");
        emptyLayout.setVisibility(VISIBLE);
        // Tapping the failure view runs firstLoad, which shows the loading view and asks the
        // listener for the first page again.
        emptyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                firstLoad();
            }
        });
        listView.setVisibility(GONE);
    }
}
