/*
 * Footer for a list that shows either a tappable hint text or, while loading, a content area
 * holding an animated gif. setState picks which of the two is visible, and setBottomMargin sets
 * the content area's bottom margin within the space the 50dp footer leaves around the gif. The
 * footer row is inflated once in initView, which both constructors call.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.SizeUtils;

public class XListViewFooterStyle2 extends
		LinearLayout implements IXListViewFooter {
	private Context mContext;
	private boolean isShow;
	private TextView mClickTv;
	private ImageView mFooterGifView;
	private View mContentView;
	/**
	 * Footer row height in pixels; it is the inflated row's height and also the reference for the
	 * bottom-margin limit.
	 */
	private int footerHeight = SizeUtils.dp2px(50);

	public XListViewFooterStyle2(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooterStyle2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@Override
	public void setState(int state) {
		// state 2 is loading: show the gif content instead of the click hint
		if (state == 2) {
			Util.setVisibility(mClickTv, View.GONE);
			Util.setVisibility(mContentView, View.VISIBLE);
		} else {
			// Any state other than 2, including unknown values, goes back to the click hint.
			Util.setVisibility(mContentView, View.GONE);
			Util.setVisibility(mClickTv, View.VISIBLE);
		}
	}

	@Override
	public void showState(boolean isShow) {
		this.isShow = isShow;
	}

	@Override
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		return lp.bottomMargin;
	}

	@Override
	public void setBottomMargin(int height) {
		// Accepts margins from 0 up to half the gap between footer and gif; for example, a 150px
		// footer with a 60px gif allows 0 to 45. Before layout the gif height is 0, so the limit
		// is half the footer height.
		if (height < 0
				|| height > ((footerHeight - mFooterGifView.getHeight()) / 2))
			return;
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}

	@Override
	public void initView(Context context) {
		mContext = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.xrefreshview_footer_style2, null);
		addView(view);
		// Inflating with a null parent drops the root's XML layout params, so full width and
		// footerHeight are set here.
		view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
		mContentView = view.findViewById(R.id.xrefresh_footer_content);
		mClickTv = view.findViewById(R.id.xrefreshview_footer_click);
		mFooterGifView = view.findViewById(R.id.xrefreshview_footer_gif);
		HGLImageLoader.loadingGifImg(mContext, R.drawable.pullload_footer,
				mFooterGifView);
	}


	@Override
	public View getView() {
		return this;
	}
}
