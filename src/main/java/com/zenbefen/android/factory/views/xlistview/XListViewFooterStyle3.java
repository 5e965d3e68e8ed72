/*
 * A load-more footer that builds its own row of a hidden 20 dp spinner and a hint text, then
 * rewrites them from the state number. State 2 shows the spinner and the loading text. Any other
 * state hides the spinner and shows the no-more text if showState(true) was called; otherwise it
 * shows the release hint for 1 and the tap hint for the rest. The bottom-margin methods act on the
 * inner row, not on the footer itself.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;

/**
 * Footer with a small spinner while loading and a tap hint otherwise; showState(true) shows the
 * "no more" text instead of the hint.
 */
public class XListViewFooterStyle3 extends LinearLayout implements IXListViewFooter {

    private LinearLayout mContentView;
    private ProgressBar mProgressBar;
    private TextView mClickTv;
    /**
     * Set only by showState. It takes precedence over states 0 and 1 but not over loading.
     */
    private boolean noMore;

    public XListViewFooterStyle3(Context context) {
        super(context);
        initView(context);
    }

    public XListViewFooterStyle3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        setOrientation(VERTICAL);
        mContentView = new LinearLayout(context);
        mContentView.setOrientation(HORIZONTAL);
        mContentView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mContentView.setPadding(0, pad, 0, pad);
        mProgressBar = new ProgressBar(context);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        mProgressBar.setVisibility(GONE);
        mContentView.addView(mProgressBar, new LayoutParams(size, size));
        mClickTv = new TextView(context);
        // A fixed id lets other code find the hint view by id.
        mClickTv.setId(R.id.xrefreshview_footer_click);
        mClickTv.setGravity(Gravity.CENTER);
        mClickTv.setText("点击加载更多");
        mContentView.addView(mClickTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setState(int state) {
        if (state == 2) {
            mProgressBar.setVisibility(VISIBLE);
            mClickTv.setText("正在加载...");
        } else {
            mProgressBar.setVisibility(GONE);
            // For example, with noMore false, state 1 gives the release hint and state 0 or any
            // other value gives the tap hint.
            mClickTv.setText(noMore ? "没有更多了" : state == 1 ? "松开加载更多" : "点击加载更多");
        }
    }

    @Override
    public void showState(boolean show) {
        noMore = show;
        // Redraws at state 0 so the no-more text appears or goes away at once.
        setState(0);
    }

    @Override
    public void setBottomMargin(int height) {
        // Negative heights are ignored, leaving the margin as it was.
        if (height < 0) {
            return;
        }
        // The row was added with LinearLayout params, so this cast holds.
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    @Override
    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        return lp.bottomMargin;
    }

    @Override
    public View getView() {
        return this;
    }
}
