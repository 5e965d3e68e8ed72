/*
 * Draws a pull-to-refresh header whose inner container grows from zero height as setVisiableHeight
 * is called, choosing an image frame from the pull distance while in the normal or ready state.
 * setState switches the hint text. On entering refreshing it spins the last frame with an endless
 * rotation, and leaving refreshing stops it. The frame ids live in the static loadingpics array,
 * filled by the first instance and shared by every later one. The construction context must be an
 * Activity for the density lookup.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.ui.util.UIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class WeatherHeaderView extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;
	/**
	 * Frame resource ids shared by all instances; index 0 is the resting frame and the last one is
	 * spun while refreshing.
	 */
	public static  Integer[] loadingpics;


	/**
	 * Display density, used to turn the 45dp threshold into pixels.
	 */
	private float DESITY;

	private Context context;

	private LinearLayout mContainer;
	private TextView mHintTextView;
	private ImageView mArrowImageView;
	private Animation mRotateAnim;
	private int mState = STATE_NORMAL;
	private ImageView mADImageView;

	public WeatherHeaderView(Context context) {
		super(context);
		initView(context,-1);
	}

	public WeatherHeaderView(Context context,int LoadingPicId) {
		super(context);
		initView(context,LoadingPicId);
	}

	public WeatherHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context,-1);
	}

	private void initView(Context context,int LoadingPicId) {
		this.context = context;
		// Loaded only while still null, so later instances never reload; the list needs at least
		// one id or the frame indexing below fails.
		if (loadingpics == null) {
			List<Integer> picList = UIUtil.getLoadingPicPath(context, "refresh_weather");
			loadingpics = new Integer[picList.size()];
			loadingpics = picList.toArray(loadingpics);
		}

		// The cast below requires an Activity context; any other Context throws
		// ClassCastException.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		DESITY = dm.density;

		// Zero height keeps the header collapsed until setVisiableHeight enlarges it, and bottom
		// gravity keeps the content pinned to the lower edge as it opens.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.weather_header_layout, null);
		addView(mContainer, lp);
		setGravity(Gravity.BOTTOM);

		mADImageView = (ImageView) findViewById(R.id.xlistview_header_adimage);
		mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
		mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);

		mHintTextView.setTextColor(Color.WHITE);
		// One turn about the image centre every 750 ms, at constant speed, repeating until
		// clearAnimation is called.
		mRotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnim.setInterpolator(new LinearInterpolator());
		mRotateAnim.setDuration(750);
		mRotateAnim.setFillAfter(false);
		mRotateAnim.setRepeatCount(Animation.INFINITE);
	}

	private void initADImage() {
		if (Variable.HAS_REFRESH_AD) {
			Util.setVisibility(mADImageView, View.VISIBLE);
			LayoutParams lp = (LayoutParams) mADImageView.getLayoutParams();
			lp.height = (int) (Variable.WIDTH * 0.3);
			mADImageView.setLayoutParams(lp);
			if (!TextUtils.isEmpty(Variable.PULL_DOWN_AD)) {
				ImageLoaderUtil.loadingImg(context, Variable.PULL_DOWN_AD,
						mADImageView, Variable.WIDTH, (int) (Variable.WIDTH * 0.3));
			}
		}
	}

	public void setState(int state) {
		// Repeating the current state does nothing, so a running spin is not restarted.
		if (state == mState) return;

		if (state == STATE_REFRESHING) {
			ThemeUtil.setImageResource(context, mArrowImageView, loadingpics[loadingpics.length - 1]);
			mArrowImageView.startAnimation(mRotateAnim);
		} else {
			mArrowImageView.clearAnimation();
		}

		switch(state){
			case STATE_NORMAL:
				mHintTextView.setText(R.string.xlistview_header_hint_normal);
				break;
			case STATE_READY:
				if (mState != STATE_READY) {
					mHintTextView.setText(R.string.xlistview_header_hint_ready);
				}
				break;
			case STATE_REFRESHING:
				mHintTextView.setText(R.string.xlistview_header_hint_loading);
				break;
			default:
		}

		mState = state;
	}

	public void setVisiableHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);

		// While refreshing, the frame is left alone so the spinning image is not replaced.
		if(mState == STATE_NORMAL || mState == STATE_READY) {
			if (height < 45 * DESITY) {
				ThemeUtil.setImageResource(context, mArrowImageView, loadingpics[0]);
			} else {
				// pick the frame from how far the header is pulled past 45dp
				int step = (int) ((int) (height - 45 * DESITY) / (loadingpics.length * 0.5));
				// Worked case: with density 2 and ten frames, height 100 gives (100-90)/5 = 2;
				// height 150 gives 12, capped to frame 9.
				step = step < loadingpics.length -1 ? step : loadingpics.length - 1;
				ThemeUtil.setImageResource(context, mArrowImageView, loadingpics[step]);
			}
		}
	}

	/**
	 * Returns the laid-out height of the whole view, which can lag the height just set on the
	 * container until the next layout pass.
	 */
	public int getVisiableHeight() {
		return getHeight();
	}

}
