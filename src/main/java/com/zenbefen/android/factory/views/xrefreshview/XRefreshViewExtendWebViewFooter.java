/*
 * Load-more footer that inflates a webview footer layout into itself, plays the animated
 * pullload_footer drawable, and switches between a loading content view and a click view.
 * onStateRefreshing shows the content and hides the click view, and onStateFinish switches them
 * back. When auto load-more is off, tapping the click view calls notifyLoadMore on the given
 * XRefreshView. show is empty and showing is never changed, so isShowing always returns true.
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

/**
 * 自定义Footer
 */
public class XRefreshViewExtendWebViewFooter extends LinearLayout implements IFooterCallBack {
	private Context mContext;
	private View mContentView, mClickView;
	private ImageView mFooterGif;
	private boolean showing = true;

	public XRefreshViewExtendWebViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XRefreshViewExtendWebViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		// Inflating with this as the parent attaches the layout and returns this footer itself.
		// The next line therefore sets the footer's own params to full width and 200 in height.
		View rootView = LayoutInflater.from(context).inflate(R.layout.xrefreshview_webview_footer, this);
		rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(200)));
		mFooterGif = rootView.findViewById(R.id.xrefreshview_footer_gif);
		mContentView = rootView.findViewById(R.id.xrefresh_footer_content);
		mClickView = rootView.findViewById(R.id.xrefreshview_footer_click);
		
		HGLImageLoader.loadingGifImg(mContext, R.drawable.pullload_footer, mFooterGif);
	}

	@Override
	public void show(final boolean show){
	}

	@Override
	public boolean isShowing() {
		return showing;
	}

	@Override
	public void onStateReady() {

	}

	@Override
	public void onStateRefreshing() {
		Util.setVisibility(mClickView, View.GONE);
		Util.setVisibility(mContentView, View.VISIBLE);
		// show is empty, so this call changes nothing.
		show(true);
	}

	@Override
	public void onReleaseToLoadMore() {

	}

	@Override
	public void onStateFinish(boolean hideFooter) {
		// The content is hidden and the click view shown again for the next load, whatever hideFooter is.
		Util.setVisibility(mClickView, View.VISIBLE);
		Util.setVisibility(mContentView, View.GONE);
	}

	@Override
	public void onStateComplete() {

	}

	@Override
	public int getFooterHeight() {
		// This is 0 until the footer has been measured.
		return getMeasuredHeight();
	}
	
	@Override
	public void callWhenNotAutoLoadMore(final XRefreshView xRefreshView) {
		// Each call replaces the click listener, so only the latest XRefreshView gets the
		// load-more call.
		mClickView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				xRefreshView.notifyLoadMore();
			}
		});
	}
}
