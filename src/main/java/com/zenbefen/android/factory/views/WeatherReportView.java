/*
 * Rebuilds one text row per daily entry of a WeatherStye1Bean on every setData call, in the list's
 * order.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.WeatherDayBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;

/**
 * The forecast for the coming days: weather, wind and temperatures of each day.
 */
public class WeatherReportView extends LinearLayout {

    public WeatherReportView(Context context) {
        this(context, null);
    }

    public WeatherReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(WeatherStye1Bean bean) {
        // Cleared first, so a null bean or null daily list leaves no rows.
        removeAllViews();
        if (bean == null || bean.getDailyBean() == null) {
            return;
        }
        for (WeatherDayBean day : bean.getDailyBean()) {
            TextView row = new TextView(getContext());
            // Weather, wind direction and wind scale, then the range: min 12 and max 20 give
            // "12~20℃". Null fields print as "null".
            row.setText(day.getTxt_n() + "  " + day.getDir() + " " + day.getSc() + "  "
                    + day.getTmpMin() + "~" + day.getTmpMax() + "℃");
            addView(row);
        }
    }
}
