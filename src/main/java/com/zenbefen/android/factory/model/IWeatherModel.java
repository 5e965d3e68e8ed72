/*
 * Declares three loads from a URL, each handed a Context and a DataRequestUtil; getNewsBeanList
 * also gets a FinalDb. Nothing is returned, so results arrive elsewhere.
 */
package com.zenbefen.android.factory.model;

import android.content.Context;
import com.zenbefen.android.factory.util.DataRequestUtil;
import net.tsz.afinal.db.FinalDb;

public interface IWeatherModel {

    void getWeather(String url, Context mContext, DataRequestUtil mDataRequestUtil);

    void getNewsBeanList(String url, DataRequestUtil mDataRequestUtil, Context mContext, FinalDb fdb);

    void getConstellation(String url, Context mContext, DataRequestUtil mDataRequestUtil);
}
