/*
 * Rebuilds a vertical list of single-line TextViews, one per news title, on every setData call.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;

import java.util.ArrayList;

/**
 * Weather news: one line per title.
 */
public class WeatherNewsView extends LinearLayout {

    public WeatherNewsView(Context context) {
        this(context, null);
    }

    public WeatherNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(ArrayList<NewsBean> list) {
        // Old rows go first, so a null list leaves the view empty and repeated calls never stack
        // rows.
        removeAllViews();
        if (list == null) {
            return;
        }
        for (NewsBean news : list) {
            TextView row = new TextView(getContext());
            row.setText(news.getTitle());
            // Long titles are cut to one line instead of wrapping.
            row.setSingleLine();
            addView(row);
        }
    }
}
