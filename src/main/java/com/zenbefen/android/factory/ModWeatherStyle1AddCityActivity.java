/*
 * Offers every city of the bundled province list for the weather module and narrows the list as
 * the search text changes. A tap saves the city in fdb as a WeatherCityBean unless a row with that
 * city_name already exists. It then closes with RESULT_OK so the caller can reload. Cancel closes
 * without setting a result.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.address.CityModel;
import com.zenbefen.android.factory.address.ProvinceModel;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a city to the weather module: the cities of the app's city list, filtered by the search
 * text; the chosen one is saved and the screen returns RESULT_OK.
 */
public class ModWeatherStyle1AddCityActivity extends BaseActivity {

    private EditText weatherSearchEt;
    private TextView weatherSearchCancel;
    private ListView weatherCityList;
    /**
     * allCitys is filled once in onCreate; shownCitys is the very list the ArrayAdapter holds.
     * Filtering therefore empties and refills it in place and calls notifyDataSetChanged, rather
     * than replacing it.
     */
    private final List<String> allCitys = new ArrayList<>();
    private final List<String> shownCitys = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather1_add_city_layout);
        // Optional background image address; when it is absent, nothing is loaded into the view.
        String bgUrl = getIntent().getStringExtra("bg");
        ImageView bg = (ImageView) findViewById(R.id.weather_add_bg);
        if (bgUrl != null) {
            ImageLoaderUtil.loadingImg(mContext, bgUrl, bg);
        }
        weatherSearchEt = (EditText) findViewById(R.id.weather_search_et);
        weatherSearchCancel = (TextView) findViewById(R.id.weather_search_cancel);
        weatherCityList = (ListView) findViewById(R.id.weather_city_list);
        // Flattens provinces to city names in file order; a null parse result or a province
        // without a city list adds nothing, which can leave the list empty.
        List<ProvinceModel> provinces = JsonUtil.getJsonList(ResourceUtils.geFileFromAssets(mContext, "citylist/allCityList.json"), ProvinceModel.class);
        if (provinces != null) {
            for (ProvinceModel province : provinces) {
                if (province.getCityList() == null) {
                    continue;
                }
                for (CityModel city : province.getCityList()) {
                    allCitys.add(city.getName());
                }
            }
        }
        // Before any search text, every city is shown.
        shownCitys.addAll(allCitys);
        adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, shownCitys);
        weatherCityList.setAdapter(adapter);
        initListener();
    }

    private void initListener() {
        weatherSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without setResult, so the caller gets RESULT_CANCELED.
                finish();
            }
        });
        weatherSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The key is trimmed, so blank text shows all cities; otherwise the match is a
                // case-sensitive substring. With cities [Alpha, Beta] and the key "ta", only Beta
                // stays.
                String key = s.toString().trim();
                shownCitys.clear();
                for (String city : allCitys) {
                    if (TextUtils.isEmpty(key) || city.contains(key)) {
                        shownCitys.add(city);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        weatherCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes shownCitys, which is the filtered list on screen, not
                // allCitys.
                String city = shownCitys.get(position);
                // Checks for a saved row with the same name so the same city is not stored twice;
                // an already-saved city still returns RESULT_OK.
                List<WeatherCityBean> saved = fdb.findAllByWhere(WeatherCityBean.class, new String[]{"city_name"}, new String[]{city});
                if (saved == null || saved.isEmpty()) {
                    WeatherCityBean bean = new WeatherCityBean();
                    bean.setCity_name(city);
                    fdb.save(bean);
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
