/*
 * Pull-to-refresh header that inflates a list header layout, sizes its arrow icon from the
 * configured "attrs/RefreshIconSize" value, can show a pull-down ad image, and changes its hint
 * text as the refresh state changes. Both constructors run initView once. onStateNormal,
 * onStateReady and onStateRefreshing only set the hint. Finish and move events are passed on to
 * the listener given through setHeaderMoveListener. That listener is null until set, so those
 * events do nothing before then.
 */
package com.zenbefen.android.factory.views.xrefreshview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

@SuppressWarnings("unused")
public class XRefreshViewExtendHeaderStyle2 extends LinearLayout implements IHeaderCallBack{
	private Context context;
	private ImageView mArrowImageView;
	private TextView mHintTextView;
	private LinearLayout mContainer,mHeaderContent;
	private ImageView mADImageView;
	private RecyclerHeaderMoveListener headerMoveListener;

	public XRefreshViewExtendHeaderStyle2(Context context) {
		super(context);
		initView(context);
	}

	public XRefreshViewExtendHeaderStyle2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	
	public void initView(Context context){
		this.context = context;
		// The layout is inflated with no parent and then added to this view. Gravity keeps it
		// centered horizontally and pinned to the bottom as the header grows.
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, null);
		addView(mContainer);
		setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		
		// These lookups only find the children because addView has already attached the container
		// to this layout.
		mHeaderContent = findViewById(R.id.xlistview_header_content);
		mADImageView = findViewById(R.id.xlistview_header_adimage);
		mArrowImageView = findViewById(R.id.xlistview_header_arrow);
		mHintTextView = findViewById(R.id.xlistview_header_hint_textview);

		// Must run after mADImageView is looked up above, because initADImage reads and resizes
		// it.
		initADImage();

		// The params are changed in place without a setLayoutParams call, so the new size is used
		// on the first layout pass. With the default "22,22" the icon is dip2px(22) square.
		LayoutParams params = (LayoutParams) mArrowImageView.getLayoutParams();
		params.width = getRefreshIconSize(0);
		params.height = getRefreshIconSize(1);
		
		LayoutParams params0 = (LayoutParams) mHeaderContent.getLayoutParams();
		// The content row is the icon height plus 30dp. With the default this is dip2px(22) +
		// dip2px(30).
		params0.height = getRefreshIconSize(1)+Util.dip2px(30);

		ThemeUtil.setThemeGifResource(context, mArrowImageView, "list_refresh_logo");
		// Style "2" stacks the hint under the arrow and gives it a small top padding.
		if(TextUtils.equals("2", Variable.HGRefreshStyle)){
			mHeaderContent.setOrientation(LinearLayout.VERTICAL);
			mHintTextView.setPadding(0, Util.toDip(2), 0, 0);
		}
	}

	/**
	 * 初始化广告
	 */
	private void initADImage() {
		if(Variable.HAS_REFRESH_AD) {
			Util.setVisibility(mADImageView,View.VISIBLE);
			LayoutParams params = (LayoutParams) mADImageView.getLayoutParams();
			// The ad slot is 30% of Variable.WIDTH, so a width of 1080 gives 324.
			params.height = (int) (Variable.WIDTH*0.3d);
			mADImageView.setLayoutParams(params);

			// With an empty ad URL the slot stays visible and sized, but no image is loaded into
			// it.
			if(!TextUtils.isEmpty(Variable.PULL_DOWN_AD)) {
				ImageLoaderUtil.loadingImg(context, Variable.PULL_DOWN_AD, mADImageView,Variable.WIDTH,(int) (Variable.WIDTH*0.3d));
			}
		}
	}

	/**
	 * Index 0 picks the width and index 1 the height. For "22,30", index 1 gives dip2px(30). A
	 * value with a single entry falls back to 22dp for index 1. A non-numeric entry makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	private int getRefreshIconSize(int index){
		String videoSize = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/RefreshIconSize", "22,22");
		String[] sizes = videoSize.split(",");
		if(sizes.length > index){
			return Util.dip2px(Integer.valueOf(sizes[index]));
		}
		return Util.dip2px(22);
	}
	
	@Override
	public void setRefreshTime(long lastRefreshTime) {

	}

	@Override
	public void onStateNormal() {
		mHintTextView.setText(R.string.xlistview_header_hint_normal);
	}

	@Override
	public void onStateReady() {
		mHintTextView.setText(R.string.xlistview_header_hint_ready);
	}

	@Override
	public void onStateRefreshing() {
		mHintTextView.setText(R.string.xlistview_header_hint_loading);
	}

	@Override
	public void onStateFinish(boolean success) {
		if(headerMoveListener != null) {
			headerMoveListener.onStateFinish();
		}
	}

	@Override
	public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {
		if(headerMoveListener != null) {
			headerMoveListener.onHeaderMove(headerMovePercent, offsetY, deltaY);
		}
	}

	@Override
	public void hide() {
		setVisibility(View.GONE);
	}

	@Override
	public void show() {
		setVisibility(VISIBLE);
	}

	@Override
	public int getHeaderHeight() {
		// This is 0 until the view has been measured once.
		return getMeasuredHeight();
	}

	@Override
	public void setHeaderMoveListener(RecyclerHeaderMoveListener headerMoveListener) {
		this.headerMoveListener = headerMoveListener;
	}
}
