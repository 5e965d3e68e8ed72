/*
 * Pull-to-refresh header whose arrow icon grows with the pull distance and spins while refreshing,
 * with an optional pull-down ad image. refreshContentHeight starts at 55dp and grows by the ad
 * height when an ad is shown. onHeaderMove clamps the pull offset to that height and scales the
 * arrow from it. onStateRefreshing starts an endless rotation, which onHeaderMove ends once the
 * offset is back at 0. Move and finish events are also passed on to the listener, if one is set.
 */
package com.zenbefen.android.factory.views.xrefreshview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

@SuppressWarnings("unused")
public class XRefreshViewExtendHeaderStyle3 extends LinearLayout implements IHeaderCallBack{
	private Context mContext;
	private ImageView smart_refresh_header_arrow_iv,mADImageView;
	/** 刷新箭头图片的参数 **/
	private RelativeLayout.LayoutParams arrowParams;
	private RecyclerHeaderMoveListener headerMoveListener;
	/**刷新内容高度*/
	private int refreshContentHeight = SizeUtils.dp2px(55),arrowSize = SizeUtils.dp2px(35);

	private ObjectAnimator animator;
	public XRefreshViewExtendHeaderStyle3(Context context) {
		// Passes null attrs so both constructors share one setup path.
		this(context,null);
	}

	public XRefreshViewExtendHeaderStyle3(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}
	
	private void initView(){
		View headerRootView = LayoutInflater.from(mContext).inflate(R.layout.smart_refresh_header_layout3, null);
		smart_refresh_header_arrow_iv = headerRootView.findViewById(R.id.smart_refresh_header_arrow_iv);
		mADImageView = headerRootView.findViewById(R.id.smart_refresh_header_adimage_iv);

		// Must run before addView below, because it can raise refreshContentHeight and that height
		// is used for the root view.
		initADImage();

		addView(headerRootView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,refreshContentHeight));

		// The cast needs the arrow's parent in the inflated layout to be a RelativeLayout, or it
		// throws ClassCastException.
		arrowParams = (RelativeLayout.LayoutParams) smart_refresh_header_arrow_iv.getLayoutParams();
	}

	/**
	 * 初始化广告
	 */
	private void initADImage() {
		if(Variable.HAS_REFRESH_AD && !TextUtils.isEmpty(Variable.PULL_DOWN_AD)) {
			Util.setVisibility(mADImageView,View.VISIBLE);
			LayoutParams params = (LayoutParams) mADImageView.getLayoutParams();
			// The chained assignment stores the height in both params and adHeight. For a width of
			// 1080 this is 324.
			int adHeight = params.height = (int) (Variable.WIDTH*0.3d);
			mADImageView.setLayoutParams(params);

			ImageLoaderUtil.loadingImg(mContext, Variable.PULL_DOWN_AD, mADImageView,Variable.WIDTH,(int) (Variable.WIDTH*0.3d));

			// With an ad, the pull needed to fully grow the arrow becomes 55dp plus the ad height.
			refreshContentHeight += adHeight;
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
		return getMeasuredHeight();
	}

	@Override
	public void onStateRefreshing() {
		startRotateAnimator();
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
		// The offset is clamped to 0..refreshContentHeight, so the ratio below stays between 0 and
		// 1.
		if(offsetY < 0){
			offsetY = 0;
		}
		if(offsetY > refreshContentHeight){
			offsetY = refreshContentHeight;
		}

		if(arrowParams == null){
			return;
		}

		// The width leads the height by 0.2 and is capped at arrowSize. At offset 0 the arrow is
		// 0.2×arrowSize wide and 0 high. At half height it is 0.7× wide and 0.5× high. At full
		// height it is arrowSize square, with the width capped from 1.2×.
		int currentWidth = (int)(((float)offsetY/refreshContentHeight + 0.2d)*arrowSize);
		int currentHeight = (int)((float)offsetY/refreshContentHeight*arrowSize);
		arrowParams.width = currentWidth > arrowSize ? arrowSize : currentWidth;
		arrowParams.height = currentHeight;
		smart_refresh_header_arrow_iv.setLayoutParams(arrowParams);

		// When the header is back to no offset, the spin is ended and the reference dropped, so
		// the next refresh starts fresh.
		if(offsetY == 0) {
			if (animator != null) {
				animator.end();
				animator = null;
			}
		}
	}

	/**
	 * A new infinite animator is created on every refresh, after the previous one is cancelled.
	 * Only the last one is held, so only that one can be ended in onHeaderMove.
	 */
	private void startRotateAnimator(){
		if (animator != null) {
			// The earlier endless animator is cancelled so two rotations never drive the same
			// view.
			animator.cancel();
		}
		// One full turn takes 500 ms at constant speed and repeats until ended or cancelled.
		animator = ObjectAnimator.ofFloat(smart_refresh_header_arrow_iv, "rotation", 0F, 359f);
		animator.setDuration(500);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ObjectAnimator.RESTART);
		animator.start();
	}

	@Override
	public void setRefreshTime(long lastRefreshTime) {

	}

	@Override
	public void onStateNormal() {
	}

	@Override
	public void onStateReady() {
	}

	@Override
	public void setHeaderMoveListener(RecyclerHeaderMoveListener headerMoveListener) {
		this.headerMoveListener = headerMoveListener;
	}
}
