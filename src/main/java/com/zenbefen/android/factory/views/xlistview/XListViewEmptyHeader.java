/*
 * A header with no visible content: a zero-height container, aligned to the bottom, whose height
 * XListView sets during pulls. State and height changes reach only the optional move listener, as
 * hint text and as the new height. ad_Height is never assigned, so getAd_Height returns 0, and the
 * ad-image and finish-animation hooks do nothing.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.util.ResourceUtils;

public class XListViewEmptyHeader extends LinearLayout implements IXListViewHeader {

	private LinearLayout mContainer;

	private IXListViewMoveListener moveListener;
	private int mState = STATE_NORMAL;

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;
	private int topExtraMargin = 0;
	private Context context;
	private int ad_Height = 0;

	public XListViewEmptyHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewEmptyHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@Override
	public void initView(Context context) {
		this.context = context;
		// 初始情况，设置下拉刷新view高度为0
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		// Inflated without a parent, so the zero-height params built just above set its size.
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_empty_header, null);
		addView(mContainer, lp);
		setGravity(Gravity.BOTTOM);
	}

	@Override
	public int getAd_Height() {
		return ad_Height;
	}
	
	@Override
	public void setState(int state, int currentHight, float percent) {
		// Calls repeating the current state return early, so the listener hears each transition
		// once. States the switch doesn't match are still stored.
		if (state == mState)
			return;

		switch (state) {
		case STATE_NORMAL:
			if (moveListener != null)
				moveListener.setRefreshText(ResourceUtils.getString(R.string.xlistview_header_hint_normal));
			break;
		case STATE_READY:
			if (moveListener != null)
				moveListener.setRefreshText(ResourceUtils.getString(R.string.xlistview_header_hint_ready));
			break;
		case STATE_REFRESHING:
			if (moveListener != null)
				moveListener.setRefreshText(ResourceUtils.getString(R.string.xlistview_header_hint_loading));
			break;
		default:
		}

		mState = state;
	}

	@Override
	public void setTopExtraMargin(int topExtraMargin) {
		this.topExtraMargin = topExtraMargin;
	}

	@Override
	public int getVisiableHeight() {
		// Returns the height from the last layout pass, which can lag behind a height just set.
		return mContainer.getHeight();
	}

	@Override
	public void setVisiableHeight(int height) {
		// Negative heights from upward drags are clamped to 0 before being applied and reported.
		if (height < 0){
			height = 0;
		}
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
		if (moveListener != null) {
			moveListener.getHeaderHeight(height);
		}
	}

	@Override
	public void setHeaderMoveListener(
			IXListViewMoveListener headerMoveListener) {
		this.moveListener = headerMoveListener;
	}

	@Override
	public void initADImage() {

	}

	@Override
	public void finishAnimation(float height) {

	}

	@Override
	public View getView() {
		return this;
	}
}
