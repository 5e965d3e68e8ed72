/*
 * Shows the WeatherCityBean rows saved in fdb in a grid driven by WeatherAddAdapter. The isDelete
 * flag, passed to the adapter through setStatus, switches between browsing and deleting. Outside
 * delete mode, a tap on a saved city posts a WeatherCityBean carrying its name and grid position
 * through EventUtil, then closes the screen. When the screen gets back request 4098 with
 * RESULT_OK, it reloads all cities into a new adapter and posts "true". cancel, isChange and
 * getBgUrl are public, unlike setDelete.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.WeatherAddAdapter;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather module's saved cities in a grid: a tap shows that city's page, a long press (or the
 * edit button) lets cities be deleted, and the last cell adds a city.
 */
public class ModWeatherStyle1CityActivity extends BaseActivity {

    private ImageView weatherCityBg;
    private ImageView weatherCityBack;
    private TextView weatherCityEdit;
    private GridView weatherCityGrid;
    private WeatherAddAdapter adapter;
    /**
     * Kept for getBgUrl, so the background address stays reachable after onCreate.
     */
    private String bgUrl;
    /**
     * Must match the adapter's status; setDelete and cancel change both together.
     */
    private boolean isDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather1_city_layout);
        bgUrl = getIntent().getStringExtra("bg");
        weatherCityBg = (ImageView) findViewById(R.id.weather_city_bg);
        weatherCityBack = (ImageView) findViewById(R.id.weather_city_back);
        weatherCityEdit = (TextView) findViewById(R.id.weather_city_edit);
        weatherCityGrid = (GridView) findViewById(R.id.weather_city_grid);
        if (bgUrl != null) {
            ImageLoaderUtil.loadingImg(mContext, bgUrl, weatherCityBg);
        }
        List<WeatherCityBean> citys = fdb.findAll(WeatherCityBean.class);
        // A null from findAll becomes an empty list, so the adapter is never given null.
        adapter = new WeatherAddAdapter(this, citys != null ? citys : new ArrayList<WeatherCityBean>(), fdb);
        weatherCityGrid.setAdapter(adapter);
        initListener();
    }

    private void initListener() {
        weatherCityBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        weatherCityEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDelete) {
                    cancel();
                } else {
                    setDelete();
                }
            }
        });
        weatherCityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In delete mode taps are ignored here; a position at or past the data size is a
                // cell beyond the saved cities. With 3 cities, position 3 does nothing here.
                if (isDelete || position >= adapter.getData().size()) {
                    return;
                }
                // This bean is not saved; it only carries the city name and its grid position (as
                // text) to whoever receives the event.
                WeatherCityBean bean = new WeatherCityBean();
                bean.setCity_name(adapter.getCity(position));
                bean.setPosition(String.valueOf(position));
                EventUtil.getInstance().post(bean);
                finish();
            }
        });
        weatherCityGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Any long-pressed cell enters delete mode. Returning true consumes the press, so
                // the item click does not also fire.
                setDelete();
                return true;
            }
        });
    }

    private void setDelete() {
        isDelete = true;
        weatherCityEdit.setText(R.string.weather_city_finish);
        adapter.setStatus(true);
    }

    /**
     * Leaves delete mode.
     */
    public void cancel() {
        // Does nothing outside delete mode, so it is harmless to call at any time.
        if (!isDelete) {
            return;
        }
        isDelete = false;
        weatherCityEdit.setText(R.string.weather_city_edit);
        adapter.setStatus(false);
    }

    /**
     * The saved cities changed: the weather pages are rebuilt on return.
     */
    public void isChange() {
        // Posts the plain string "true" on the event bus.
        EventUtil.getInstance().post("true");
    }

    public String getBgUrl() {
        return bgUrl;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result rebuilds the grid; on any other result the grid stays as it is.
        if (requestCode == 4098 && resultCode == RESULT_OK) {
            List<WeatherCityBean> citys = fdb.findAll(WeatherCityBean.class);
            adapter = new WeatherAddAdapter(this, citys != null ? citys : new ArrayList<WeatherCityBean>(), fdb);
            weatherCityGrid.setAdapter(adapter);
            isChange();
        }
    }
}
