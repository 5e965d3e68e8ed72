/*
 * Shows one city's weather page: a full-screen current-conditions block plus optional news,
 * constellation, air-quality, index and forecast sections. The sections are switched on by "1"
 * flags in module_data. The host passes in cityName, api_data and module_data; onSaveInstanceState
 * stores them so that a system-recreated instance can read them back in onCreateView. initData
 * asks WeatherModel for weather at once, then for news and constellation 300 ms later. The model
 * answers through the IWeatherView callbacks, which fill and show the views. Pull-to-refresh and a
 * tap on the failure layout both run initData again.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.bean.WeatherConsBean;
import com.zenbefen.android.factory.bean.WeatherDayBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.factory.model.IWeatherModel;
import com.zenbefen.android.factory.model.WeatherModel;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.shswiperefresh.core.SHSwipeRefreshLayout;
import com.zenbefen.android.factory.util.shswiperefresh.view.ShareScrollView;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.IWeatherView;
import com.zenbefen.android.factory.views.WeatherBaseView;
import com.zenbefen.android.factory.views.WeatherConstellationView;
import com.zenbefen.android.factory.views.WeatherIndexView;
import com.zenbefen.android.factory.views.WeatherNewsView;
import com.zenbefen.android.factory.views.WeatherQualityView;
import com.zenbefen.android.factory.views.WeatherReportView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ModWeatherStyle1PagerFragment extends BaseSimpleFragment implements IWeatherView {

    private static final String TAG = "ModWeatherStyle1PagerFragment";
    private ShareScrollView weather_scrollview;
    private WeatherBaseView weatherBaseLayout;
    private WeatherNewsView weatherNewsLayout;
    private WeatherQualityView weather_quality_layout;
    private WeatherIndexView weather_index_layout;
    private IWeatherModel weatherModel;
    private WeatherReportView weather_report_layout;
    private ImageView weatherBg;
    private WeatherConstellationView weather_cons_layout;
    private SHSwipeRefreshLayout weather_refesh_layout;
    private String cityName;
    private Map<String, String> api_data;
    private Map<String, String> module_data;
    private String bg_url;
    /**
     * The constellation id last requested; the success callback copies it onto the response bean.
     */
    private int con_index = 0;


    /**
     * The system recreates the fragment with the no-argument constructor; onCreateView then takes
     * these fields back from the state saved in onSaveInstanceState.
     */
    public ModWeatherStyle1PagerFragment() {
    }

    /**
     * The host creates one instance per city; the maps are kept as given, not copied.
     */
    public ModWeatherStyle1PagerFragment(String cityName, Map<String, String> api_data, Map<String, String> module_data) {
        this.cityName = cityName;
        this.api_data = api_data;
        this.module_data = module_data;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("city_name", cityName);
        // The maps must be Serializable at runtime, otherwise the casts throw ClassCastException.
        outState.putSerializable("api_data", (Serializable) api_data);
        outState.putSerializable("module_data", (Serializable) module_data);
    }
    /**
     * Filled from module_data in assignViews; only the exact text "1" turns a section on, so the
     * "" default leaves it off.
     */
    public String show_constellation="",show_weather_forecast="",show_weather_index="";
    public String show_air_quality="",show_play_audio="",show_hot_attention="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restoring must come before assignViews, which reads module_data for the flags and then
        // calls initData with api_data and cityName.
        if (savedInstanceState != null) {
            cityName = savedInstanceState.getString("city_name");
            api_data = (Map<String, String>) savedInstanceState.getSerializable("api_data");
            module_data = (Map<String, String>) savedInstanceState.getSerializable("module_data");
        }
        mContentView = inflater.inflate(R.layout.view_weather_pager, null);
        initBaseViews(mContentView);
        assignViews(mContentView);

        return mContentView;
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    private void assignViews(View view) {

        show_constellation = ConfigureUtils.getMultiValue(module_data, "attrs/show_constellation", "");
        show_weather_forecast = ConfigureUtils.getMultiValue(module_data, "attrs/show_weather_forecast", "");
        show_weather_index = ConfigureUtils.getMultiValue(module_data, "attrs/show_weather_index", "");
        show_air_quality = ConfigureUtils.getMultiValue(module_data, "attrs/show_air_quality", "");
        show_play_audio = ConfigureUtils.getMultiValue(module_data, "attrs/show_play_audio", "");
        show_hot_attention = ConfigureUtils.getMultiValue(module_data, "attrs/show_hot_attention", "");

        weatherBg = (ImageView) view.findViewById(R.id.weather_bg);
        weather_scrollview = (ShareScrollView) view.findViewById(R.id.weather_scrollview);
        weatherBaseLayout = (WeatherBaseView) view.findViewById(R.id.weather_base_layout);
        weatherNewsLayout = (WeatherNewsView) view.findViewById(R.id.weather_news_layout);
        weather_quality_layout = (WeatherQualityView) view.findViewById(R.id.weather_quality_layout);
        weather_index_layout = (WeatherIndexView) view.findViewById(R.id.weather_index_layout);
        weather_report_layout = (WeatherReportView) view.findViewById(R.id.weather_report_layout);
        weather_cons_layout = (WeatherConstellationView) view.findViewById(R.id.weather_cons_layout);
        weather_refesh_layout = (SHSwipeRefreshLayout) view.findViewById(R.id.weather_refesh_layout);
        // Display height is in pixels. Subtracting barHeight makes the base block fill the first
        // screen below the bar, e.g. 1920 - 72 = 1848 px, and the other sections scroll beneath
        // it.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height - barHeight);
        weatherBaseLayout.setLayoutParams(pp);

        // The model receives this fragment as its IWeatherView, so every result arrives in the
        // on...Success and on...Fail methods below.
        weatherModel = new WeatherModel(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) weather_refesh_layout.getLayoutParams();
        params.setMargins(0, barHeight, 0, 0);
        // Only pull-to-refresh is enabled, and a refresh reloads every section through initData.
        weather_refesh_layout.setLoadmoreEnable(false);
        weather_refesh_layout.setHeaderView(R.layout.xlistview_header);
        weather_refesh_layout.setOnRefreshListener(new SHSwipeRefreshLayout.SHSOnRefreshListener() {
            @Override
            public void onRefreshPulStateChange(float percent, int state) {

            }

            @Override
            public void onLoadmorePullStateChange(float percent, int state) {

            }

            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoading() {

            }
        });

        // First load, started as soon as the views and flags are ready.
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh header if the page is paused mid-refresh; the success and failure
        // paths also call finishRefresh.
        if (weather_refesh_layout != null) {
            weather_refesh_layout.finishRefresh();
        }
    }

    public void initData() {
        // The city name is appended to the configured "weather_index" URL, e.g. a base ending
        // "?a=1" becomes "?a=1&city_name=" followed by the name.
        String url = ConfigureUtils.getUrl(api_data, "weather_index") + "&city_name=" + cityName;
        weatherModel.getWeather(url, mContext, mDataRequestUtil);
        // Both secondary requests start 300 ms after the weather request and are skipped when
        // their flag is not "1"; constellation always asks for id 7.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals("1",show_hot_attention)){
                    // Asks the "related_content" API for three news items.
                    String url_news = ConfigureUtils.getUrl(api_data, "related_content") + "&bundle_id=news&keywords=&count=3";
                    weatherModel.getNewsBeanList(url_news, mDataRequestUtil, mContext, fdb);
                }
                if(TextUtils.equals("1",show_constellation)){
                    loadConstellation(7);
                }

            }
        }, 300);   //延长300毫秒

    }

    public void loadConstellation(int index) {
        con_index = index;
        // Example: index 7 appends "&id=7&type=1" to the configured "constellation" URL.
        String cons_url = ConfigureUtils.getUrl(api_data, "constellation") + "&id=" + index + "&type=1";
        weatherModel.getConstellation(cons_url, mContext, mDataRequestUtil);
    }

    /**
     * Returns null until a weather response that carries a background has arrived.
     */
    public String getBgUrl() {
        return bg_url;
    }

    @Override
    public void onWeatherSuccess(final WeatherStye1Bean bean) {
        loadSuccess();
        // cb carries only the temperature and icon, and it is written to the stored rows whose
        // city_name matches this page. Example: tmpMin 3 and tmpMax 12 give "3/12℃". With no daily
        // data those fields stay unset.
        WeatherCityBean cb = new WeatherCityBean();
        List<WeatherDayBean> dayBeans = bean.getDailyBean();
        if (dayBeans != null && dayBeans.size() > 0) {
            cb.setCity_temp(dayBeans.get(0).getTmpMin() + "/" + dayBeans.get(0).getTmpMax() + "℃");
            cb.setCity_img(dayBeans.get(0).getIcon_d().getUrl());
        }
        try {
            // escape quotes so the city name cannot break out of the SQL literal
            fdb.update(cb, "city_name='"+String.valueOf(cityName).replace("'", "''")+"'");
        }catch (Exception e){
            // A failed database update is printed and ignored, so the screen is still filled with
            // the response.
            e.printStackTrace();
        }
        // bg_url is left null when the response has no background; the delayed block below also
        // checks for that case.
        bg_url = bean.getBackground() != null ? bean.getBackground().getUrl() : null;
        if (weatherBaseLayout != null) {
            // The share button is shown unless attrs/isShowShareButton says otherwise; it defaults
            // to "1".
            weatherBaseLayout.setShareButtonState(ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowShareButton", "1")));
            weatherBaseLayout.setData(bean, this, sign, show_play_audio);
            Util.setVisibility(weatherBaseLayout, View.VISIBLE);
        }
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Index, air-quality and forecast sections and the background image are shown only
                // when the response has a background; otherwise they keep their layout state.
                if (bean.getBackground() != null) {
                    if (TextUtils.equals("1",show_weather_index)){
                        if (weather_index_layout != null) {
                            // The index view always gets the data but becomes visible only when
                            // getDrsg_brf is non-empty.
                            if (!TextUtils.isEmpty(bean.getDrsg_brf())) {
                                Util.setVisibility(weather_index_layout, View.VISIBLE);
                            }
                            weather_index_layout.setData(bean);
                        }
                    }
                    if(TextUtils.equals("1",show_air_quality)){
                        if (weather_quality_layout != null) {
                            weather_quality_layout.setData(bean);
                            Util.setVisibility(weather_quality_layout, View.VISIBLE);
                        }
                    }
                    if(TextUtils.equals("1",show_weather_forecast)){
                        if (weather_report_layout != null) {
                            weather_report_layout.setData(bean);
                            Util.setVisibility(weather_report_layout, View.VISIBLE);
                        }
                    }
                    // weather_bg_img is used as the placeholder, and the target size is
                    // Variable.WIDTH by Variable.HEIGHT converted with dip2px.
                    ImageLoaderUtil.loadingImg(mContext,weatherBg, ImageLoaderUtil.setImageLoadMap(bean.getBackground().getUrl(), R.drawable.weather_bg_img, false, true, Util.dip2px(Variable.WIDTH), Util.dip2px(Variable.HEIGHT), -1, -1),null);
                }
            }
        }, 300);  //延迟300毫秒

    }

    @Override
    public void onWeatherFail(String message) {
        loadFail();
        LogUtil.log(TAG, "weather fail==>" + message);
    }


    @Override
    public void onNewsSuccess(ArrayList<NewsBean> list) {
        // Shows the section only for a non-empty list, then scrolls the page back to the top after
        // the section's height changes.
        if (list.size() > 0 && weatherNewsLayout != null) {
            weatherNewsLayout.setData(list);
            Util.setVisibility(weatherNewsLayout, View.VISIBLE);
        } else {
            Util.setVisibility(weatherNewsLayout, View.GONE);
        }
        if (weather_scrollview != null) {
            weather_scrollview.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onNewsFail(String message) {
        if (weatherNewsLayout != null) {
            Util.setVisibility(weatherNewsLayout, View.GONE);
        }
        LogUtil.log(TAG, "weather_news fail==>" + message);
    }

    @Override
    public void onConstellationSuccess(WeatherConsBean cBean) {
        // The response is stamped with the requested id and today's date as yyyy/MM/dd before the
        // view draws it.
        cBean.setId(con_index);
        Long time = System.currentTimeMillis();
        Date date = new Date(time);
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy/MM/dd");
        cBean.setTime(format.format(date));
        if (weather_cons_layout != null) {
            weather_cons_layout.setData(cBean, this);
            Util.setVisibility(weather_cons_layout, View.VISIBLE);
        }
    }

    @Override
    public void onConstellationFail(String message) {
        if (weather_cons_layout != null) {
            Util.setVisibility(weather_cons_layout, View.GONE);
        }
        LogUtil.log(TAG, "weather_cons fail==>" + message);
    }

    /**
     * Hides both the loading and the failure layouts and ends any running pull-to-refresh.
     */
    public void loadSuccess() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        if (weather_refesh_layout != null) {
            weather_refesh_layout.finishRefresh();
        }
    }

    public void loadFail() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
        if (weather_refesh_layout != null) {
            weather_refesh_layout.finishRefresh();
        }
        // Each failure sets a new click listener that replaces the previous one, so a tap on the
        // failure layout reloads the whole page.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }


}
