/*
 * Footer for XRefreshView that shows a GIF while more items load and a tap-to-load view otherwise.
 * The container drives it through IFooterCallBack: onStateRefreshing swaps in the loading content,
 * and onStateFinish swaps the click view back. callWhenNotAutoLoadMore wires a tap on that view to
 * notifyLoadMore. Several callbacks are empty, and isShowing always returns true because nothing
 * here changes showing.
 */
package com.zenbefen.android.factory.views.xrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IFooterCallBack;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.HGLImageLoader;

public class XRefreshViewExtendFooterStyle2 extends LinearLayout implements IFooterCallBack {

    private boolean showing = true;
    private Context mContext;
    private ImageView mFooterGif;
    private View mClickView, mContentView;

    public XRefreshViewExtendFooterStyle2(Context context) {
        super(context);
        initView(context);
    }

    public XRefreshViewExtendFooterStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View root = LayoutInflater.from(context).inflate(R.layout.xrefreshview_footer_style2, this);
        // inflate with this as parent attaches the layout and returns this view, so the footer
        // itself gets full width and the Util.toDip(50) height.
        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.toDip(50)));
        mFooterGif = (ImageView) root.findViewById(R.id.xrefreshview_footer_gif);
        mContentView = root.findViewById(R.id.xrefresh_footer_content);
        mClickView = root.findViewById(R.id.xrefreshview_footer_click);
        // The pullload_footer GIF is loaded once here; later states only toggle which views are
        // visible.
        HGLImageLoader.loadingGifImg(mContext, R.drawable.pullload_footer, mFooterGif);
    }

    @Override
    public void callWhenNotAutoLoadMore(final XRefreshView xRefreshView) {
        // Each call replaces the click listener, so a tap triggers loading on whichever
        // XRefreshView was passed most recently.
        mClickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                xRefreshView.notifyLoadMore();
            }
        });
    }

    @Override
    public void onStateReady() {

    }

    @Override
    public void onStateRefreshing() {
        // While loading, the click view is GONE and cannot take taps until onStateFinish makes it
        // visible again.
        Util.setVisibility(mClickView, View.GONE);
        Util.setVisibility(mContentView, View.VISIBLE);
        show(true);
    }

    /**
     * 加载结束，隐藏加载中视图，重新显示点击加载
     */
    @Override
    public void onStateFinish(boolean hideFooter) {
        Util.setVisibility(mClickView, View.VISIBLE);
        Util.setVisibility(mContentView, View.GONE);
    }

    @Override
    public void onStateComplete() {

    }

    @Override
    public boolean isShowing() {

        return showing;
    }

    @Override
    public void show(boolean show) {

    }

    @Override
    public int getFooterHeight() {
        // This is the measured height, which is 0 until the footer has gone through a measure
        // pass.
        return getMeasuredHeight();
    }

    @Override
    public void onReleaseToLoadMore() {

    }

}
