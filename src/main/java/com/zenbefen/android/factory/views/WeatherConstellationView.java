/*
 * Shows a constellation panel: a cover-flow strip of twelve constellation images plus star ratings
 * and text fields for one sign. Construction inflates the layout, binds the child views and fills
 * the strip, preselecting the sign for today's date at a large position in the strip. setData()
 * fills the ratings and text from a bean and, on each selection change, asks the fragment to load
 * the sign for that position after a 500 ms delay.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ModWeatherStyle1PagerFragment;
import com.zenbefen.android.factory.adapter.WeatherConstellationAdapter;
import com.zenbefen.android.factory.bean.WeatherConsBean;
import com.zenbefen.android.factory.fancy.FancyCoverFlow;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeatherConstellationView extends RelativeLayout {
    private Context mContext;
    private TextView weatherConColor, weatherConLucky, weatherConFit;
    private TextView weatherConDescribe;
    private TextView weatherConHealth;

    private FancyCoverFlow fancyCoverFlow;
    private WeatherStarView weatherConStarAll;
    private WeatherStarView weatherConStarLove;
    private WeatherStarView weatherConStarMoney;
    private WeatherStarView weatherConStarWork;
    private WeatherConstellationAdapter adapter;

    private Calendar c;
    private List<Integer> mList;
    /**
     * Zero-based sign index sent to the fragment as posStr + 1; it starts at 0 and changes only
     * for positions above 12.
     */
    private int posStr;// 选中星座的索引

    public WeatherConstellationView(Context context) {
        super(context);
        initView(context);
    }

    public WeatherConstellationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        c = Calendar.getInstance();
        // Inflating into this view must come before assignViews(), whose findViewById calls look
        // up the inflated children.
        View.inflate(context, R.layout.view_weather_constellation, this);
        assignViews();
    }

    private void assignViews() {
        fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
        weatherConDescribe = (TextView) findViewById(R.id.weather_con_describe);
        weatherConStarAll = (WeatherStarView) findViewById(R.id.weather_con_star_all);
        weatherConHealth = (TextView) findViewById(R.id.weather_con_health);
        weatherConStarLove = (WeatherStarView) findViewById(R.id.weather_con_star_love);
        weatherConColor = (TextView) findViewById(R.id.weather_con_color);
        weatherConStarMoney = (WeatherStarView) findViewById(R.id.weather_con_star_money);
        weatherConLucky = (TextView) findViewById(R.id.weather_con_lucky);
        weatherConStarWork = (WeatherStarView) findViewById(R.id.weather_con_star_work);
        weatherConFit = (TextView) findViewById(R.id.weather_con_fit);

        // initData() needs fancyCoverFlow, so it runs only after the lookups above.
        initData();
    }

    public void initData() {
        mList = new ArrayList<Integer>();
        // Twelve images, one per constellation index 0 to 11.
        mList.add(R.drawable.weather_con1);
        mList.add(R.drawable.weather_con2);
        mList.add(R.drawable.weather_con3);
        mList.add(R.drawable.weather_con4);
        mList.add(R.drawable.weather_con5);
        mList.add(R.drawable.weather_con6);
        mList.add(R.drawable.weather_con7);
        mList.add(R.drawable.weather_con8);
        mList.add(R.drawable.weather_con9);
        mList.add(R.drawable.weather_con10);
        mList.add(R.drawable.weather_con11);
        mList.add(R.drawable.weather_con12);
        adapter = new WeatherConstellationAdapter(mContext, fancyCoverFlow, mList);
        fancyCoverFlow.setAdapter(adapter);
        // Calendar.MONTH is zero-based. 25 March gives month 2, 25 is not before 21, index 2 and
        // selection 482; 10 January gives index -1 and selection 479. 480 is a multiple of 12, so
        // the selection modulo 12 is the index, with -1 wrapping to 11.
        int j = getIndex(c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)) + 480;// 当前日期对应星座的位置
        fancyCoverFlow.setSelection(j);
    }

    private int getIndex(int month, int day) {
        // arr[m] is the first day of month m that belongs to index m; earlier days fall to index m
        // - 1.
        int[] arr = { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22 };// 两个星座分割日
        int index = month;
        if (day < arr[month]) {// 所查询日期在分割日之前，索引-1，否则不变
            index = index - 1;
        }
        return index;
    }

    public void setData(WeatherConsBean consBean, final ModWeatherStyle1PagerFragment fragment) {
        // Each rating is parsed as an int; a non-numeric value makes parseInt throw
        // NumberFormatException.
        weatherConStarAll.showStart(Integer.parseInt(consBean.getZhys()));
        weatherConStarLove.showStart(Integer.parseInt(consBean.getAqys()));
        weatherConStarMoney.showStart(Integer.parseInt(consBean.getLctz()));
        weatherConStarWork.showStart(Integer.parseInt(consBean.getGzzk()));

        Util.setText(weatherConDescribe, consBean.getZhgs());
        Util.setText(weatherConHealth, consBean.getJkzs());
        Util.setText(weatherConColor, consBean.getXyys());
        Util.setText(weatherConLucky, consBean.getXysz());
        Util.setText(weatherConFit, consBean.getSpxz());

        // Each setData call replaces the previous listener, so the latest fragment receives the
        // callbacks.
        fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, long id) {

                // Positions 12 and below keep the previous posStr. Position 482 gives 482 % 12 =
                // 2, and the fragment is asked for 3.
                if (position > 12) {
                    posStr = position % 12;
                }
                // Each selection posts its own delayed task; quick successive selections each call
                // loadConstellation 500 ms later with whatever posStr holds when the task runs.
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.loadConstellation(posStr + 1);
                    }
                }, 500);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });
    }

}
