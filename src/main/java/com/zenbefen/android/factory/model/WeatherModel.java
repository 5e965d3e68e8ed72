/*
 * Fetches weather, news and constellation data for a weather view. Each method appends
 * DataRequestUtil.getPrivacyInfo() to the given URL, parses the reply with WeatherJsonUtil and
 * sends the result to the matching IWeatherView success callback. A null parse result becomes a
 * data_null failure, and request errors are passed to the view unchanged. Nothing is cached in
 * this class.
 */
package com.zenbefen.android.factory.model;

import android.content.Context;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.WeatherConsBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.WeatherJsonUtil;
import com.zenbefen.android.factory.views.IWeatherView;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

public class WeatherModel implements IWeatherModel {
    /**
     * Receives every callback; it is set once in the constructor and never replaced.
     */
    private IWeatherView iWeatherView;

    public WeatherModel(IWeatherView mIWeatherView) {
        iWeatherView = mIWeatherView;
    }

    @Override
    public void getWeather(String url, Context mContext, DataRequestUtil mDataRequestUtil) {
        // The privacy info is joined onto the URL by plain concatenation, so the caller's URL must
        // accept it as a suffix.
        mDataRequestUtil.request(url + DataRequestUtil.getPrivacyInfo(),
                (result) -> {
                        WeatherStye1Bean bean = WeatherJsonUtil.getWeather(result);
                        if (bean == null) {
                            iWeatherView.onWeatherFail(mContext.getString(R.string.data_null));
                        } else {
                            iWeatherView.onWeatherSuccess(bean);
                        }
                },
                (error) -> {
                    iWeatherView.onWeatherFail(error);
                });
    }

    @Override
    public void getNewsBeanList(String url, DataRequestUtil mDataRequestUtil, Context mContext, FinalDb fdb) {
        mDataRequestUtil.request(url + DataRequestUtil.getPrivacyInfo(),
                (result) -> {
                    // The parser also gets the FinalDb and an offset of 0. Only a null list counts
                    // as failure, so an empty list still reaches onNewsSuccess.
                    ArrayList<NewsBean> mNewsBeans = WeatherJsonUtil.getNewsBeanList(fdb, result, 0);
                    if (mNewsBeans == null) {
                        iWeatherView.onNewsFail(mContext.getString(R.string.data_null));
                    } else {
                        iWeatherView.onNewsSuccess(mNewsBeans);
                    }
                }, (error) -> {
                    iWeatherView.onNewsFail(error);
                });
    }

    @Override
    public void getConstellation(String url, Context mContext, DataRequestUtil mDataRequestUtil) {
        mDataRequestUtil.request(url + DataRequestUtil.getPrivacyInfo(),
                (result) -> {
                    // Same pattern as getWeather: a null parse result shows the data_null text,
                    // and anything else goes to onConstellationSuccess.
                    WeatherConsBean consBean = WeatherJsonUtil.getConstellation(result);
                    if (consBean == null) {
                        iWeatherView.onConstellationFail(mContext.getString(R.string.data_null));
                    } else {
                        iWeatherView.onConstellationSuccess(consBean);
                    }
                },(error) -> {
                    iWeatherView.onConstellationFail(error);
                });
    }
}
