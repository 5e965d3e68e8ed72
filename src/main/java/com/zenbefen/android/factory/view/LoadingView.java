package com.zenbefen.android.factory.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.modunimp.R;

/**
 * Shows a horizontal row of three dots and highlights one at a time in a loop. Each handler
 * message sets the dark drawable on the dot at counter modulo the child count and the light
 * drawable on the others. It then increments counter and reposts itself after CHANGE_INTERVAL
 * milliseconds. The constructor starts the loop, and destroyView removes the pending messages to
 * stop it.
 */
public class LoadingView extends LinearLayout {
	private Context mContext;

	private Handler handler;
	private int counter = 0;
	/**
	 * Delay in milliseconds between highlight steps.
	 */
	private long CHANGE_INTERVAL = 200l;

	private float dotWidth = 6;
	private float dotHeight = 6;
	private float dotSpace = 6;
	private int dotCount = 3;
	private int originRes = R.drawable.shape_loading_dot_light;
	private int changedRes = R.drawable.shape_loading_dot_dark;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
		handler = new LoadingHandler();
		handler.sendEmptyMessage(0);
	}

	private void initView(Context context) {
		setOrientation(HORIZONTAL);
		ViewGroup.LayoutParams groupParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayoutParams(groupParam);
		// One LayoutParams object is shared by every dot, with its sizes converted from dp to px.
		LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.width = dp2px(dotWidth);
		param.height = dp2px(dotHeight);
		for (int i = 0; i < dotCount; i++) {
			if (i != 0) {
				param.leftMargin = dp2px(dotSpace);
			}
			View view = new View(context);
			view.setLayoutParams(param);
			addView(view);
		}
	}

	private void change() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Picks the highlighted dot. For example, counter 4 with 3 dots gives 4 % 3 = 1, the
			// middle dot.
			boolean checked = i == counter || i == counter % count;
			child.setBackgroundResource(checked ? changedRes : originRes);
		}
	}

	private int dp2px(float dp) {
		final float scale = Resources.getSystem().getDisplayMetrics().density;
		// Adds 0.5 so the cast rounds. For example, 6 dp at density 2.75 gives 16.5 + 0.5 = 17 px.
		return (int) (dp * scale + 0.5f);
	}

	class LoadingHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			change();
			counter++;
			// Reposts the same message, which keeps the loop running until destroyView clears it.
			sendEmptyMessageDelayed(msg.what, CHANGE_INTERVAL);
		}
	}

	public void destroyView() {
		handler.removeCallbacksAndMessages(null);
	}
}
