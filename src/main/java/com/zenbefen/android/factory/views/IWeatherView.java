package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.WeatherConsBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;

import java.util.ArrayList;

/**
 * The weather screen as its data model sees it: the weather, the news and the star sign loaded,
 * or why not.
 */
public interface IWeatherView {

    void onWeatherSuccess(WeatherStye1Bean bean);

    void onWeatherFail(String message);

    void onNewsSuccess(ArrayList<NewsBean> list);

    void onNewsFail(String message);

    void onConstellationSuccess(WeatherConsBean bean);

    void onConstellationFail(String message);
}
