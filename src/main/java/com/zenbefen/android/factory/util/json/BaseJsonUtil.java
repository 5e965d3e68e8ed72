/*
 * Turns weather, air-quality and tide forecast JSON text into bean objects. getWeatherList reads
 * an array of days: the first element carries the full current-day detail and later elements carry
 * only a brief forecast. getWeatherCloudBean reads one nested object into a current-conditions
 * bean plus a list of daily beans, and parseTideForecastInfo reads a list of locations with
 * forecast times. Image descriptors are turned into a URL by joining their host, dir, filepath and
 * filename strings, and getWeatherCloudBean hands that work to parseImages. Each optional section
 * sits in its own try block, so a malformed part is logged and skipped while the rest of the
 * result is still filled in.
 */
package com.zenbefen.android.factory.util.json;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.TideForecastBean;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherCloudDayBean;
import com.zenbefen.android.factory.bean.WeatherIndexBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述 解析天气json数据工具类
 */
public class BaseJsonUtil {
    /**
     * Builds one WeatherBean per array element, in array order. Although it declares Exception,
     * every parse step sits inside the outer catch, so malformed input yields the beans completed
     * before the failure. For example, if the third element is not an object, the first two are
     * returned. An element that fails partway is not added, and no later element is read.
     */
    public static List<WeatherBean> getWeatherList(String json) throws Exception {
        ArrayList<WeatherBean> list_weatherData = new ArrayList<WeatherBean>();
        WeatherBean weatherBean = null;
        try {
            // Throws on text that is not a JSON array, which the outer catch turns into an empty
            // list.
            JSONArray jsonArray = new JSONArray(json);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                weatherBean = new WeatherBean();
                JSONObject jsonobj = jsonArray.getJSONObject(i);
                // Only index 0 is treated as today. It alone gets city, update time, indices, air
                // quality, realtime readings and background; index 1 onward gets the short
                // forecast fields in the else branch.
                if (i == 0) {
                    weatherBean.setCity_name(JsonUtil.parseJsonBykey(jsonobj, "name"));
                    weatherBean.setRay(JsonUtil.parseJsonBykey(jsonobj, "zwx"));
                    weatherBean.setTemp_range(JsonUtil.parseJsonBykey(jsonobj, "temp"));
                    weatherBean.setWeather_brief(JsonUtil.parseJsonBykey(jsonobj, "report"));
                    weatherBean.setWind_level(JsonUtil.parseJsonBykey(jsonobj, "fl"));
                    weatherBean.setUpdate_time(JsonUtil.parseJsonBykey(jsonobj, "format_update_time"));
                    weatherBean.setFormat_date(JsonUtil.parseJsonBykey(jsonobj, "format_date"));

                    ArrayList<WeatherIndexBean> list_weatherIndexBeans = new ArrayList<WeatherIndexBean>();
                    try {
                        // Life indices are optional. A missing key leaves the list empty, a broken
                        // entry keeps only the entries parsed before it, and the bean receives
                        // that list either way.
                        if (jsonobj.has("zs")) {
                            JSONArray jsonarray_weather_index_list = new JSONArray(jsonobj.getString("zs"));
                            WeatherIndexBean weatherIndexBean = null;
                            int count = jsonarray_weather_index_list.length();
                            for (int j = 0; j < count; j++) {
                                weatherIndexBean = new WeatherIndexBean();
                                JSONObject object = jsonarray_weather_index_list.getJSONObject(j);
                                weatherIndexBean.setName(JsonUtil.parseJsonBykey(object, "name"));
                                weatherIndexBean.setHint(JsonUtil.parseJsonBykey(object, "hint"));
                                weatherIndexBean.setDes(JsonUtil.parseJsonBykey(object, "des"));
                                // The img value holds a nested JSON object as text. It is parsed
                                // only when non-empty, so an index without an image gets no URL.
                                String img = JsonUtil.parseJsonBykey(object, "img");
                                if (!TextUtils.isEmpty(img)) {
                                    JSONObject img_json = new JSONObject(JsonUtil.parseJsonBykey(object, "img"));
                                    // The URL is plain concatenation with no separators added.
                                    // With host "h/", dir "d/", filepath "p/" and filename
                                    // "a.png", the result is "h/d/p/a.png", so the parts must
                                    // already carry their own slashes.
                                    String imgUrl = JsonUtil.parseJsonBykey(img_json, "host") + JsonUtil.parseJsonBykey(img_json, "dir") + JsonUtil.parseJsonBykey(img_json, "filepath") + JsonUtil.parseJsonBykey(img_json, "filename");
                                    weatherIndexBean.setImgUrl(imgUrl);
                                }
                                list_weatherIndexBeans.add(weatherIndexBean);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    weatherBean.setWeather_index_list(list_weatherIndexBeans);

                    //空气质量
                    try {
                        // Air data comes from pm25_data.avg. If either level is absent, the air
                        // fields stay unset without an error.
                        if (jsonobj.has("pm25_data")) {
                            JSONObject pm25_data = new JSONObject(jsonobj.getString("pm25_data"));
                            if (pm25_data.has("avg")) {
                                JSONObject avg_json = new JSONObject(pm25_data.getString("avg"));
                                weatherBean.setAir_index(JsonUtil.parseJsonBykey(avg_json, "aqi"));
                                weatherBean.setAir_quality(JsonUtil.parseJsonBykey(avg_json, "quality"));
                                weatherBean.setPm2_5(JsonUtil.parseJsonBykey(avg_json, "pm2_5"));
                                weatherBean.setPm10(JsonUtil.parseJsonBykey(avg_json, "pm10"));
                                weatherBean.setNo2(JsonUtil.parseJsonBykey(avg_json, "no2"));
                                weatherBean.setSo2(JsonUtil.parseJsonBykey(avg_json, "so2"));
                                weatherBean.setCo(JsonUtil.parseJsonBykey(avg_json, "co"));
                                weatherBean.setO3(JsonUtil.parseJsonBykey(avg_json, "o3"));
                                weatherBean.setAir_refresh_time(JsonUtil.parseJsonBykey(avg_json, "update_time"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //当前温度
                    try {
                        // Humidity and current temperature come from the realtime object rather
                        // than from the day element itself.
                        if (jsonobj.has("realtime")) {
                            JSONObject realtime_json = new JSONObject(jsonobj.getString("realtime"));
                            weatherBean.setHumidity(JsonUtil.parseJsonBykey(realtime_json, "humidity"));
                            weatherBean.setCur_temp(JsonUtil.parseJsonBykey(realtime_json, "temperature"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ArrayList<String> urllist = new ArrayList<String>();
                    //当前天气图标
                    try {
                        // There is no has check here. A missing icon key throws, is logged, and
                        // leaves the list empty; an error partway through keeps the URLs already
                        // added.
                        JSONArray icon_array = new JSONArray(jsonobj.getString("icon"));
                        int iconLen = icon_array.length();
                        for (int j = 0; j < iconLen; j++) {
                            JSONObject object = icon_array.getJSONObject(j);
                            String url = JsonUtil.parseJsonBykey(object, "host") + JsonUtil.parseJsonBykey(object, "dir") + JsonUtil.parseJsonBykey(object, "filepath") + JsonUtil.parseJsonBykey(object, "filename");
                            urllist.add(url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Set even when empty, so this field always holds a list once the step is
                    // reached.
                    weatherBean.setImage_url_list(urllist);

                    //天气背景
                    try {
                        JSONArray bg_image = new JSONArray(jsonobj.getString("bg_image"));
                        // Only the first background entry is used. An empty array, a missing key
                        // or a bad entry all land in the catch.
                        JSONObject bg_json = bg_image.getJSONObject(0);
                        String bg_img_url = JsonUtil.parseJsonBykey(bg_json, "host") + JsonUtil.parseJsonBykey(bg_json, "dir") + JsonUtil.parseJsonBykey(bg_json, "filepath") + JsonUtil.parseJsonBykey(bg_json, "filename");

                        weatherBean.setBg_img_url(bg_img_url);
                    } catch (Exception e) {
                        // Unlike the other sections, a failure here explicitly stores null instead
                        // of leaving the field untouched.
                        weatherBean.setBg_img_url(null);
                    }

                    // Read outside any inner try, so an exception here reaches the outer catch,
                    // this day is dropped and the loop ends.
                    weatherBean.setHigh_temp(JsonUtil.parseJsonBykey(jsonobj, "high"));
                    weatherBean.setLow_temp(JsonUtil.parseJsonBykey(jsonobj, "low"));
                } else {
                    // Forecast days use the same icon URL building as today, without the extra
                    // sections.
                    ArrayList<String> urllist = new ArrayList<String>();
                    weatherBean.setTemp_range(JsonUtil.parseJsonBykey(jsonobj, "temp"));
                    weatherBean.setWeather_brief(JsonUtil.parseJsonBykey(jsonobj, "report"));
                    weatherBean.setWind_level(JsonUtil.parseJsonBykey(jsonobj, "fl"));
                    weatherBean.setFormat_date(JsonUtil.parseJsonBykey(jsonobj, "format_date"));
                    //天气图标
                    try {
                        JSONArray icon_array = new JSONArray(jsonobj.getString("icon"));
                        int iconLen = icon_array.length();
                        for (int j = 0; j < iconLen; j++) {
                            JSONObject object = icon_array.getJSONObject(j);
                            String url = JsonUtil.parseJsonBykey(object, "host") + JsonUtil.parseJsonBykey(object, "dir") + JsonUtil.parseJsonBykey(object, "filepath") + JsonUtil.parseJsonBykey(object, "filename");

                            urllist.add(url);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    weatherBean.setImage_url_list(urllist);
                    weatherBean.setHigh_temp(JsonUtil.parseJsonBykey(jsonobj, "high"));
                    weatherBean.setLow_temp(JsonUtil.parseJsonBykey(jsonobj, "low"));
                }
                // Beans are added only after every step for the element has finished, so an outer
                // failure never leaves a half-built entry in the list.
                list_weatherData.add(weatherBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list_weatherData;
    }

    /**
     * Has three outcomes: an empty bean when the outer text or the city lookup fails, null when
     * the daily forecast array cannot be read, and a filled bean otherwise.
     */
    public static WeatherCloudBean getWeatherCloudBean(String json) throws Exception {
        WeatherCloudBean weatherCloudBean = new WeatherCloudBean();
        JSONObject basicObj = null;
        try {
            JSONObject json_outer = new JSONObject(json);
            // basicObj stays null when basic is empty. Unless the city-name lookup below already
            // fails and returns the empty bean, the later steps then fail on the null object, and
            // the forecast failure makes the method return null.
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(json_outer, "basic"))) {
                basicObj = json_outer.getJSONObject("basic");
            }
            weatherCloudBean.setCity_name(JsonUtil.parseJsonBykey(basicObj, "city_name"));
        } catch (Exception e) {
            e.printStackTrace();
            return weatherCloudBean;
        }

        try {
            /**
             * 当天数据部分
             */
            JSONObject nowObj = basicObj.getJSONObject("now");
            // A missing now or cond object skips the rest of this block, leaving text, icon,
            // temperature, humidity and visibility unset, but forecast parsing still runs.
            JSONObject condObj = nowObj.getJSONObject("cond");
            weatherCloudBean.setNowTxt(JsonUtil.parseJsonBykey(condObj, "txt"));
            // Icon parsing has its own try, so a bad icon does not stop the temperature, humidity
            // and visibility reads that follow.
            try {
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(condObj, "icon"))) {
                    JSONObject iconObj = condObj.getJSONObject("icon");
                    if (iconObj != null) {
                        ImageData imageData = parseImages(iconObj);
                        weatherCloudBean.setNowICon(imageData);
                        // typeface is read from the icon object itself, beside its image fields.
                        weatherCloudBean.setTypeface(JsonUtil.parseJsonBykey(iconObj, "typeface"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            weatherCloudBean.setNow_tmp(JsonUtil.parseJsonBykey(nowObj, "tmp"));
            weatherCloudBean.setNow_hum(JsonUtil.parseJsonBykey(nowObj, "hum"));
            weatherCloudBean.setNow_vis(JsonUtil.parseJsonBykey(nowObj, "vis"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            /**
             *未来几天数据
             */
            JSONArray weekJsonArray = basicObj.getJSONArray("daily_forecast");
            ArrayList<WeatherCloudDayBean> mWeatherCloudDayBeans = null;
            mWeatherCloudDayBeans = new ArrayList<WeatherCloudDayBean>();
            // Length is taken once before the loop, and each day bean is added in array order.
            for (int i = 0, weekCount = weekJsonArray.length(); i < weekCount; i++) {
                JSONObject objSub = weekJsonArray.getJSONObject(i);
                WeatherCloudDayBean cloudBean = new WeatherCloudDayBean();
                cloudBean.setDate(JsonUtil.parseJsonBykey(objSub, "date"));
                cloudBean.setHum(JsonUtil.parseJsonBykey(objSub, "hum"));
                cloudBean.setPop(JsonUtil.parseJsonBykey(objSub, "pop"));
                cloudBean.setPres(JsonUtil.parseJsonBykey(objSub, "pres"));

                // tmp, wind and cond are each optional and isolated, so a day missing one of them
                // still appears with its other fields.
                try {
                    if (objSub.has("tmp")) {
                        JSONObject tmp = objSub.getJSONObject("tmp");
                        cloudBean.setTmpMax(JsonUtil.parseJsonBykey(tmp, "max"));
                        cloudBean.setTmpMin(JsonUtil.parseJsonBykey(tmp, "min"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (objSub.has("wind")) {
                        JSONObject wind = objSub.getJSONObject("wind");
                        cloudBean.setDeg(JsonUtil.parseJsonBykey(wind, "deg"));
                        cloudBean.setDir(JsonUtil.parseJsonBykey(wind, "dir"));
                        cloudBean.setSc(JsonUtil.parseJsonBykey(wind, "sc"));
                        cloudBean.setSpd(JsonUtil.parseJsonBykey(wind, "spd"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (objSub.has("cond")) {
                        JSONObject cond = objSub.getJSONObject("cond");
                        cloudBean.setTxt_d(JsonUtil.parseJsonBykey(cond, "txt_d"));
                        cloudBean.setTxt_n(JsonUtil.parseJsonBykey(cond, "txt_n"));
                        // Day and night icons are parsed separately, so a broken day icon does not
                        // block the night icon.
                        try {
                            if (!Util.isEmpty(JsonUtil.parseJsonBykey(cond, "icon_d"))) {
                                JSONObject iconObj = cond.getJSONObject("icon_d");
                                if (iconObj != null) {
                                    ImageData imageData = parseImages(iconObj);
                                    cloudBean.setIcon_d(imageData);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (!Util.isEmpty(JsonUtil.parseJsonBykey(cond, "icon_n"))) {
                                JSONObject iconObj = cond.getJSONObject("icon_n");
                                if (iconObj != null) {
                                    ImageData imageData = parseImages(iconObj);
                                    cloudBean.setIcon_n(imageData);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mWeatherCloudDayBeans.add(cloudBean);
            }
            // Assigned only after the loop completes. An exception that escapes the per-section
            // tries, such as a non-object entry, skips this and reaches the catch below.
            weatherCloudBean.setDailyBean(mWeatherCloudDayBeans);
        } catch (Exception e) {
            e.printStackTrace();
            // a failure while reading the forecast list discards the whole result
            return null;
        }

        return weatherCloudBean;
    }

    /**
     * Fills an ImageData from one image descriptor, building the URL by the same host, dir,
     * filepath, filename concatenation used elsewhere.
     */
    public static ImageData parseImages(JSONObject picObj) {
        ImageData imageData = new ImageData();
        String imgurl = JsonUtil.parseJsonBykey(picObj, "host") + JsonUtil.parseJsonBykey(picObj, "dir") + JsonUtil.parseJsonBykey(picObj, "filepath") + JsonUtil.parseJsonBykey(picObj, "filename");
        imageData.setUrl(imgurl);
        try {
            // Height and width are set only when their keys exist. If reading or converting a
            // value throws, its catch records 0, and the other dimension is still read.
            if (picObj.has("imgheight")) {
                imageData.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgheight")));
            }
        } catch (Exception e) {
            imageData.setHeight(0);
        }
        try {
            if (picObj.has("imgwidth")) {
                imageData.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgwidth")));
            }
        } catch (Exception e) {
            imageData.setWidth(0);
        }
        return imageData;
    }

    /**
     * Returns one bean per object entry of the array, holding a location name plus the first and
     * last forecast times from its boreForecastList.
     */
    public static ArrayList<TideForecastBean> parseTideForecastInfo(String json) {
        ArrayList<TideForecastBean> mDatas = new ArrayList<>();
        // Null or empty text returns an empty list before any parsing.
        if (TextUtils.isEmpty(json)) {
            return mDatas;
        }

        try {
            JSONArray array = new JSONArray(json);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject gives null for entries that are not objects, so those entries
                    // are skipped rather than ending the loop.
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        TideForecastBean forecastBean = new TideForecastBean();

                        forecastBean.setLocation(JsonUtil.parseJsonBykey(object, "name"));

                        JSONArray fores = object.optJSONArray("boreForecastList");
                        if (fores != null && fores.length() > 0) {
                            for (int j = 0; j < fores.length(); j++) {
                                JSONObject childObj = fores.optJSONObject(j);
                                if (childObj != null) {
                                    // The start time comes from index 0 only, while every later
                                    // object entry overwrites the end time. For times A, B, C the
                                    // bean gets start A and end C. A single entry gives no end
                                    // time, and a non-object at index 0 gives no start time.
                                    if (j == 0) {
                                        forecastBean.setStartForeTime(JsonUtil.parseJsonBykey(childObj, "foreTime"));
                                    } else {
                                        forecastBean.setEndForeTime(JsonUtil.parseJsonBykey(childObj, "foreTime"));
                                    }
                                }
                            }
                        }

                        // Beans are added even when the forecast list is missing or empty, with
                        // only the location set.
                        mDatas.add(forecastBean);
                    }
                }
            }
        } catch (Exception e) {
            // Invalid array text is logged, and the list built so far is returned instead of an
            // exception.
            e.printStackTrace();
        }

        return mDatas;
    }
}
