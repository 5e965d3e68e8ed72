/*
 * Keeps two preference files and fetches weather for a city. The "citiyname" file holds one
 * comma-separated "cities" string. Each key of the "weather" file is a chosen city, and its long
 * value is the time of that city's last fetch, with 0 meaning never. Each fetch method builds a
 * URL from the encoded city name, sends it through DataRequestUtil and parses the reply with
 * BaseJsonUtil. It then posts NEW with the parsed object or FAIL with a message string to the
 * caller's Handler. The raw reply is cached in FinalDb under the URL built from the unencoded
 * name, which is the key getWeatherInfo reads back.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.json.BaseJsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.security.EncodeUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class WeatherProcessor {

    /**
     * Message "what" codes: SUCCESS carries cached data from getWeatherInfo, FAIL carries a
     * user-facing message string, and NEW carries freshly downloaded data.
     */
    public final static int SUCCESS = 1;
    public final static int FAIL = 2;
    public final static int NEW = 3;

    private SharedPreferences getPres() {
        return BaseApplication.getInstance().getSharedPreferences("weather", Context.MODE_PRIVATE);
    }

    private SharedPreferences getPres2() {
        return BaseApplication.getInstance().getSharedPreferences("citiyname", Context.MODE_PRIVATE);
    }

    /**
     * Spaces are stripped before splitting, so "a, b" gives [a, b]. An empty or missing entry
     * gives an empty list, and so does any exception. String.split drops trailing empty strings,
     * so "a,b," also gives [a, b]. The contains check only separates the one-city case, and both
     * branches return a mutable ArrayList.
     */
    public List<String> getAllCities() {
        try {
            String cityies = getPres2().getString("cities", "");
            cityies = cityies.replace(" ", "");
            List<String> list = new ArrayList<String>();
            if (cityies.length() > 0) {
                if (cityies.contains(",")) {
                    String[] datas = cityies.split(",");
                    list = new ArrayList<String>(Arrays.asList(datas));
                } else {
                    String[] datas = {cityies};
                    list = new ArrayList<String>(Arrays.asList(datas));
                }
            }
            return list;
        } catch (Exception e) {
            return new ArrayList<String>();
        }
    }

    /**
     * Wipes every key in the file before writing, so "cities" is the only entry left. The string
     * is stored as given, and spaces are removed only when it is read. Returns 1 when the commit
     * succeeds and 0 otherwise.
     */
    public int addAllCities(String citys) {
        SharedPreferences pres = getPres2();
        pres.edit().clear().apply();

        return pres.edit().putString("cities", citys).commit() ? 1 : 0;
    }

    /**
     * City names are the keys of the "weather" file, and their order follows the Map returned by
     * getAll.
     */
    public List<String> getCustomerCities() {
        try {
            SharedPreferences pres = getPres();
            Map<String, ?> map = pres.getAll();
            return new ArrayList<String>(map.keySet());
        } catch (Exception e) {
            return new ArrayList<String>();
        }
    }

    /**
     * Returns -1 while the file holds one entry or none, so the last city cannot be removed. This
     * check runs before the city is looked up. Otherwise it returns 1 on a successful commit and 0
     * on failure.
     */
    public int delCity(String city) {
        SharedPreferences pres = getPres();
        if (pres.getAll().size() <= 1)
            return -1;
        return pres.edit().remove(city).commit() ? 1 : 0;
    }

    /**
     * A new city gets timestamp 0, which getWeatherInfo treats as never fetched, so the first call
     * downloads it. Returns -1 if the city already exists.
     */
    public int addCity(String city) {
        SharedPreferences pres = getPres();
        if (pres.contains(city))
            return -1;
        return pres.edit().putLong(city, 0l).commit() ? 1 : 0;
    }

    /**
     * Returns 0 both for unknown cities and for cities never fetched.
     */
    public long getUpdateTime(String city) {
        SharedPreferences pres = getPres();
        return pres.getLong(city, 0l);
    }

    public void setUpdateTime(String city, long value) {
        SharedPreferences pres = getPres();
        pres.edit().putLong(city, value).commit();
    }

    /**
     * NEW carries a List<WeatherBean> and is posted before the cache write. If that write throws,
     * the catch posts FAIL after NEW was already sent. Encoding or request-setup exceptions reach
     * the outer catch and are only printed, so the handler gets no message.
     */
    public void getWeather(Context mContext, final String cityName, final Handler handler) {
        try {
            String url = ConfigureUtils.getWeatherUrl(URLEncoder.encode(cityName, "UTF-8"));
            DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String result) {
                    try {
                        List<WeatherBean> list = BaseJsonUtil
                                .getWeatherList(result);
                        handler.obtainMessage(NEW, list).sendToTarget();
                        Util.save(Util.getFinalDb(), DBListBean.class, result, ConfigureUtils.getWeatherUrl(cityName));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The message is two resource strings joined by a full-width comma.
                        handler.obtainMessage(FAIL, Util.getString(R.string.no_get_weatherinfo) + "，" + Util.getString(R.string.try_again)).sendToTarget();
                        return;
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String result) {
                    handler.obtainMessage(FAIL, Util.getString(R.string.net_breakdown) + "，" + Util.getString(R.string.try_later)).sendToTarget();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getCloudWeather(Context mContext, final String cityName, final Handler handler) {
        try {
            // A null or empty name returns without posting any message.
            if (TextUtils.isEmpty(cityName)) {
                return;
            }
            // The request URL encodes the name with EncodeUtils.urlEncode, while the cache key
            // below uses the raw name.
            String url = ConfigureUtils.getWeatherCloudUrl(EncodeUtils.urlEncode(cityName));

            DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String result) {
                    try {
                        WeatherCloudBean weatherCloudBean = BaseJsonUtil.getWeatherCloudBean(result);
                        // Here NEW carries a single WeatherCloudBean rather than a list.
                        handler.obtainMessage(NEW, weatherCloudBean).sendToTarget();
                        Util.save(Util.getFinalDb(), DBListBean.class, result, ConfigureUtils.getWeatherCloudUrl(cityName));
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.obtainMessage(FAIL, Util.getString(R.string.no_get_weatherinfo) + "，" + Util.getString(R.string.try_again)).sendToTarget();
                        return;
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String result) {
                    handler.obtainMessage(FAIL, Util.getString(R.string.net_breakdown) + "，" + Util.getString(R.string.try_later)).sendToTarget();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same request URL, parsing, messages and cache key as the three-argument getWeather.
     */
    public void getCloudServicesWeather(Context mContext, final String cityName, final Handler handler) {

        try {
            String url = ConfigureUtils.getWeatherUrl(URLEncoder.encode(cityName, "UTF-8"));

            DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String result) {
                    try {
                        List<WeatherBean> list = BaseJsonUtil
                                .getWeatherList(result);
                        handler.obtainMessage(NEW, (Object) list).sendToTarget();
                        Util.save(Util.getFinalDb(), DBListBean.class, result, ConfigureUtils.getWeatherUrl(cityName));
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.obtainMessage(FAIL, Util.getString(R.string.no_get_weatherinfo) + "，" + Util.getString(R.string.try_again)).sendToTarget();
                        return;
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String result) {
                    handler.obtainMessage(FAIL, Util.getString(R.string.net_breakdown) + "，" + Util.getString(R.string.try_later)).sendToTarget();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getWeather(final Context c, final Handler handler) {
        // Reads Variable.CITY_NAME at call time.
        getWeather(c, Variable.CITY_NAME, handler);
    }


    public void getCloudWeather(final Context c, final Handler handler) {
        getCloudWeather(c, Variable.CITY_NAME, handler);
    }

    /**
     * Can post two messages in turn: SUCCESS with the cached list, read synchronously, and then
     * NEW or FAIL from the network. lastTime is read before anything is posted.
     */
    public void getWeatherInfo(final FinalDb db, final String cityName, final Handler handler) {
        long lastTime = getUpdateTime(cityName);
        final String url = ConfigureUtils.getWeatherUrl(cityName);

        try {
            DBListBean dbListBean = null;
            dbListBean = Util.find(db, DBListBean.class, url);

            // With no cache entry nothing is posted yet. A cached entry that fails to parse is
            // only printed.
            if (dbListBean != null) {
                List<WeatherBean> beans = BaseJsonUtil.getWeatherList(dbListBean.getData());
                handler.obtainMessage(SUCCESS, beans).sendToTarget();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        //每小时更新一次
        if (System.currentTimeMillis() - lastTime > 1000 * 60 * 60 || lastTime == 0) {
            try {
                DataRequestUtil.getInstance(BaseApplication.getInstance()).request(ConfigureUtils.getWeatherUrl(URLEncoder.encode(cityName, "UTF-8")), new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        try {
                            // The time is recorded before parsing. A reply that then fails to
                            // parse still counts as fresh for the next hour and posts nothing.
                            setUpdateTime(cityName, System.currentTimeMillis());
                            List<WeatherBean> list = BaseJsonUtil.getWeatherList(result);
                            handler.obtainMessage(NEW, list).sendToTarget();
                            Util.save(db, DBListBean.class, result, ConfigureUtils.getWeatherUrl(cityName));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String result) {
                        // This FAIL message is a single string with no retry hint.
                        handler.obtainMessage(FAIL, Util.getString(R.string.unable_get_weatherInfo)).sendToTarget();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
