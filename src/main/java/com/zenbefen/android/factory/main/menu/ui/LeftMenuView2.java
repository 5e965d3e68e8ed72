/*
 * A LinearLayout that paints its background from ConfigureUtils.config_map. It uses the normal
 * colour and alpha when built and again after a touch ends, and the press colour and alpha while a
 * finger is down. Measuring is left to LinearLayout.
 */
package com.zenbefen.android.factory.main.menu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;

public class LeftMenuView2 extends LinearLayout {
	
	public LeftMenuView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "menuItemBgNormalColor", ""));
		setGravity(Gravity.CENTER);
		int alpha = (int) (ConvertUtils.toFloat(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "menuItemBgNormalAlpha", "1"))*255);
		// The alpha fraction is scaled to 0–255 and truncated: "0.5" gives 127, and the default
		// "1" gives 255. It is applied after setBackgroundColor, which provides the drawable it
		// fades.
		this.getBackground().setAlpha(alpha);
	}

	/**
	 * The pressed look is undone only by UP or CANCEL. These reach this view only if super
	 * consumed the DOWN, for example because the view is clickable.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "menuItemBgPressColor", "");
				setBackgroundColor(color);
				int pressedAlpha = (int) (ConvertUtils.toFloat(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "menuItemBgPressAlpha", "1"))*255);
				this.getBackground().setAlpha(pressedAlpha);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "menuItemBgNormalColor", ""));
				int alpha = (int) (ConvertUtils.toFloat(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "menuItemBgNormalAlpha", "1"))*255);
				this.getBackground().setAlpha(alpha);
				break;
		}
		return super.onTouchEvent(event);
	}

}
