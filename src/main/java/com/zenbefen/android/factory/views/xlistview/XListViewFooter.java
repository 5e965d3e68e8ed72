/*
 * A footer showing either a progress bar or a hint text, with a bottom margin on its content that
 * the list grows while pulling up. setState(2) shows only the progress bar. Any other state shows
 * only the hint, whose text depends on the flag set by showState. The margin is read and written
 * through the content view's LinearLayout params.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;

public class XListViewFooter extends LinearLayout implements IXListViewFooter{
	private View mContentView;
	private View mProgressBar;
	private TextView mHintView;
	private Context mContext;
	/**
	 * No-more-data flag set by showState. setState reuses it to choose the hint text.
	 */
	private boolean isShow;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@Override
	public void setState(int state) {
		// Both views are hidden first, so exactly one of them ends up visible.
		mHintView.setVisibility(INVISIBLE);
		mProgressBar.setVisibility(INVISIBLE);
		mHintView.setVisibility(INVISIBLE);
		if (state == 2) {
			mProgressBar.setVisibility(VISIBLE);
		} else {
			mHintView.setVisibility(VISIBLE);
			if (isShow) {
				Util.setText(mHintView, Util.getString(R.string.xlistview_footer_hint_no_more_data));
			} else {
				Util.setText(mHintView, Util.getString(R.string.xlistview_footer_hint_normal));
			}
		}
	}

	@Override
	public void showState(boolean show) {
		isShow = show;
		if (isShow) {
			Util.setText(mHintView, Util.getString(R.string.xlistview_footer_hint_no_more_data));
		} else {
			Util.setText(mHintView, Util.getString(R.string.xlistview_footer_hint_normal));
		}
	}

	@Override
	public void setBottomMargin(int height) {
		// Negative heights are ignored and the previous margin stays, unlike the empty header,
		// which clamps to 0.
		if (height < 0)
			return;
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
	public void initView(Context conext) {
		mContext = conext;
		// Inflated without a parent, then given full-width, wrap-content params and vertical
		// padding from Util.dip2px(14f).
		LinearLayout footerView = (LinearLayout)LayoutInflater.from(conext).inflate(R.layout.xlistview_footer, null);
		addView(footerView);
		footerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		footerView.setPadding(0, Util.dip2px(14f), 0, Util.dip2px(14f));
		
		mContentView = footerView.findViewById(R.id.xlistview_footer_content);
		mProgressBar = footerView.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView)footerView.findViewById(R.id.xlistview_footer_hint_textview);
	}

	@Override
	public View getView() {
		return this;
	}

}
