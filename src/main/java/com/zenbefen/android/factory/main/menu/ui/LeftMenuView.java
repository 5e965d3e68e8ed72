/*
 * A LinearLayout whose background colour and alpha come from ConfigureUtils.config_map. It shows
 * the normal pair when built and switches to the press pair while a touch is down. It also
 * measures itself as a square whose side is the height it is offered, and measures its children
 * against that square.
 */
package com.zenbefen.android.factory.main.menu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;

public class LeftMenuView extends LinearLayout {

	/**
	 * After each onMeasure, height holds an EXACTLY spec of the measured height, and width ends up
	 * holding that same spec.
	 */
	private int width, height;

	public LeftMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "menuItemBgNormalColor", ""));
		setGravity(Gravity.CENTER);
		// 透明度
		int alpha = (int) (ConvertUtils.toFloat(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "menuItemBgNormalAlpha", "1"))*255);
		// The configured alpha is a fraction scaled to 0–255 and truncated, so "0.5" gives 127 and
		// the default "1" gives 255. It must follow setBackgroundColor, which supplies the
		// drawable being faded.
		this.getBackground().setAlpha(alpha);
	}

	/**
	 * Takes the size the parent offers, then gives super an EXACTLY spec of the measured height
	 * for both dimensions. Offered 200 wide and 80 tall, the view measures 80 by 80.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		width = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		heightMeasureSpec = height;
		widthMeasureSpec = heightMeasureSpec;
		width = heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * The event still goes to super, whose result decides whether the rest of the gesture reaches
	 * this view. So UP or CANCEL, and with it the normal colour, arrives only when super consumed
	 * the DOWN, as it does for a clickable view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int colorPress = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "menuItemBgPressColor", "");
				setBackgroundColor(colorPress);
				int alphaPress = (int) (ConvertUtils.toFloat(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "menuItemBgPressAlpha", "1"))*255);
				this.getBackground().setAlpha(alphaPress);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "menuItemBgNormalColor", ""));
				int alphaNormal = (int) (ConvertUtils.toFloat(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "menuItemBgNormalAlpha", "1"))*255);
				this.getBackground().setAlpha(alphaNormal);
				break;
		}
		return super.onTouchEvent(event);
	}

}
