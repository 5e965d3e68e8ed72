/*
 * Shows one text row with the dressing index taken from a WeatherStye1Bean.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.WeatherStye1Bean;

/**
 * The day's living index: what to wear.
 */
public class WeatherIndexView extends LinearLayout {

    private final TextView dressView;

    public WeatherIndexView(Context context) {
        this(context, null);
    }

    public WeatherIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        dressView = new TextView(context);
        addView(dressView);
    }

    public void setData(WeatherStye1Bean bean) {
        // A null bean or null index clears the row instead of keeping stale text or printing
        // "null".
        dressView.setText(bean == null || bean.getDrsg_brf() == null ? "" : "穿衣指数：" + bean.getDrsg_brf());
    }
}
