/*
 * Builds a pull-to-refresh list: a vertical RecyclerView inside XRefreshView, with pull-down
 * refresh on and pull-up loading off. The header class is picked once, during construction, from
 * the global Variable.HGRefreshStyle string. It is kept as headerCallBack so that a move listener
 * set later can be forwarded to it. Callers fill the list through getRecyclerview.
 */
package com.zenbefen.android.factory.views.xrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.variable.Variable;

public class XRefreshRecycleView extends XRefreshView {
    private RecyclerView recyclerview;
    private RecyclerHeaderMoveListener headerMoveListener;
    private IHeaderCallBack headerCallBack;

    /**
     * Forwards the listener to the header chosen at construction; when no style matched,
     * headerCallBack is null and the listener is only kept in the field.
     */
    public void setHeaderMoveListener(RecyclerHeaderMoveListener headerMoveListener) {
        this.headerMoveListener = headerMoveListener;
        if (headerCallBack != null) {
            headerCallBack.setHeaderMoveListener(headerMoveListener);
        }
    }

    public XRefreshRecycleView(Context context) {
        super(context);
        initView(context);
    }

    public XRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        recyclerview = new RecyclerView(context);
        // A LinearLayoutManager with its default orientation lays the list out vertically, so
        // callers need not supply a layout manager.
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerview, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setPinnedTime(1000);

        //设置是否可以下拉刷新
        setPullRefreshEnable(true);
        //设置是否可以上拉加载
        setPullLoadEnable(false);
        //设置自定义头部
        switch (Variable.HGRefreshStyle) {
            // Style "0" uses the default extended header, "1" and "2" both build the style-2
            // header, and "3" builds the style-3 header. Any other string sets no custom header
            // and leaves headerCallBack null. A null style makes the String switch throw
            // NullPointerException.
            case "0":
                XRefreshViewExtendHeader header = new XRefreshViewExtendHeader(context);
                setCustomHeaderView(header);
                headerCallBack = header;
                break;
            case "1":
                XRefreshViewExtendHeaderStyle2 header2 = new XRefreshViewExtendHeaderStyle2(context);
                setCustomHeaderView(header2);
                headerCallBack = header2;
                break;
            case "2":
                header2 = new XRefreshViewExtendHeaderStyle2(context);
                setCustomHeaderView(header2);
                headerCallBack = header2;
                break;
            case "3":
                XRefreshViewExtendHeaderStyle3 header3 = new XRefreshViewExtendHeaderStyle3(context);
                setCustomHeaderView(header3);
                headerCallBack = header3;
                break;
        }
    }

    public RecyclerView getRecyclerview() {
        return recyclerview;
    }

}
