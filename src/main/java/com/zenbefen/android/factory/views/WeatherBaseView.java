/*
 * Builds its rows in code as TextViews stacked vertically: today's summary, air quality, a share
 * label and a read-aloud label. setData stores the fragment and sign, then fills the rows from a
 * WeatherStye1Bean. setShareButtonState shows or hides the share label on its own.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.bean.WeatherDayBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;

/**
 * The head of a city's weather page: today's weather and temperatures, the air quality, and the
 * share and read-aloud buttons (read-aloud only when show_play_audio is "1").
 */
public class WeatherBaseView extends LinearLayout {

    private final TextView todayView;
    private final TextView airView;
    private final TextView shareButton;
    private final TextView audioButton;
    private Fragment fragment;
    private String sign;

    public WeatherBaseView(Context context) {
        this(context, null);
    }

    public WeatherBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        todayView = new TextView(context);
        todayView.setTextSize(20);
        addView(todayView);
        airView = new TextView(context);
        addView(airView);
        shareButton = new TextView(context);
        shareButton.setText("分享");
        addView(shareButton);
        audioButton = new TextView(context);
        audioButton.setText("播报");
        audioButton.setVisibility(GONE);
        addView(audioButton);
    }

    public void setData(WeatherStye1Bean bean, Fragment fragment, String sign, String showPlayAudio) {
        // Stored before the null check, so a null bean still updates them while the rows keep
        // their earlier text.
        this.fragment = fragment;
        this.sign = sign;
        if (bean == null) {
            return;
        }
        if (bean.getDailyBean() != null && !bean.getDailyBean().isEmpty()) {
            // The first daily entry is taken as today; a null or empty list leaves the old text.
            // Min 12 and max 20 show as "12~20℃" after the weather text.
            WeatherDayBean today = bean.getDailyBean().get(0);
            todayView.setText(today.getTxt_n() + "  " + today.getTmpMin() + "~" + today.getTmpMax() + "℃");
        }
        // An empty quality clears the row; otherwise quality and aqi are both shown, aqi as
        // returned even when null.
        airView.setText(TextUtils.isEmpty(bean.getQlty()) ? "" : "空气质量：" + bean.getQlty() + " " + bean.getAqi());
        // Only the exact string "1" shows the label; null or any other value hides it.
        audioButton.setVisibility("1".equals(showPlayAudio) ? VISIBLE : GONE);
    }

    public void setShareButtonState(boolean show) {
        shareButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
