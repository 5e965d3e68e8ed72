/*
 * Shows weather as one swipeable page per city stored in fdb, with the selected city's name in the
 * title bar and a dot indicator (weather_round) of page count and position. getContentView must
 * run assignViews, then initData, then initListener: initData needs the views, and the add-city
 * click reads the fragment that initData creates. EventBus delivers two events between onCreate
 * and onDestroy. A String event sets isChange, which makes onResume and the WeatherCityBean event
 * rebuild the pages. A WeatherCityBean event either jumps to a page or rebuilds every page from
 * the database.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.WeatherPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.WeatherRoundView;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModWeatherStyle1Fragment extends BaseSimpleFragment implements ModuleBackEvent {

    private RelativeLayout weather_title_layout;
    private ImageView weatherBack;
    private TextView weatherCity;
    private ImageView weatherAddCity;
    private MyViewPager weatherViewpager;
    private WeatherPagerAdapter adapter;
    private List<WeatherCityBean> citys;
    private ModWeatherStyle1PagerFragment fragment;
    private WeatherRoundView weather_round;
    /**
     * Set only by the String event; it stays true until a later event parses as false, so every
     * onResume rebuilds the pages until then.
     */
    private boolean isChange = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String change) {
        // Boolean.parseBoolean is true only for "true" in any letter case; null or any other text
        // gives false.
        isChange = Boolean.parseBoolean(change);
        if (isChange) {
            // This local list shadows the field, so the field and the pages are not refreshed
            // here; onResume does that while isChange is true.
            List<WeatherCityBean> citys = fdb.findAll(WeatherCityBean.class);
            Util.setText(weatherCity, citys.get(0).getCity_name());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeatherCityBean bean) {
        String city_name = bean.getCity_name();
        String position = bean.getPosition();
        List<WeatherCityBean> list = fdb.findAll(WeatherCityBean.class);
        // Same row count as the current pages and no pending change means the pages still match
        // the stored cities, so only the selection moves. Example: 3 rows, 3 pages, position "2"
        // selects page 2.
        if (list.size() == citys.size() && !isChange) {
            fdb.findAllByWhere(WeatherCityBean.class, new String[]{"city_name"}, new String[]{city_name});
            // position arrives as text; a value that is not an integer makes parseInt throw
            // NumberFormatException.
            weatherViewpager.setCurrentItem(Integer.parseInt(position));
        } else {
            // Rebuilds one page per stored row in row order, so page i shows citys.get(i).
            citys = list;
            ArrayList<Fragment> fragments = new ArrayList<>();
            for (int i = 0; i < citys.size(); i++) {
                fragment = new ModWeatherStyle1PagerFragment(citys.get(i).getCity_name(), api_data, module_data);
                fragments.add(fragment);
            }
            Util.setText(weatherCity, citys.get(Integer.parseInt(position)).getCity_name());
            adapter = new WeatherPagerAdapter(getChildFragmentManager(), fragments);
            weatherViewpager.setAdapter(adapter);
            weatherViewpager.setCurrentItem(Integer.parseInt(position));
            adapter.updateData(fragments);
        }
        if (list.size() > 1) {
            Util.setVisibility(weather_round, View.VISIBLE);
        } else {
            Util.setVisibility(weather_round, View.GONE);
        }
        // The indicator gets the row count and the selected index, e.g. setNum(4, 1) for the
        // second of four cities.
        weather_round.setNum(list.size(), Integer.parseInt(position));
    }

    private void assignViews(View view) {
        weather_title_layout = view.findViewById(R.id.weather_title_layout);
        weatherBack = view.findViewById(R.id.weather_back);
        weatherCity = view.findViewById(R.id.weather_city);
        weatherAddCity = view.findViewById(R.id.weather_add_city);
        weatherViewpager = view.findViewById(R.id.weather_viewpager);
        weather_round = view.findViewById(R.id.weather_round);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        Util.setVisibility(actionBar, View.GONE);
        // isBelowActionBar returns false, so content starts at the top of the window; the margin
        // moves the title down by barHeight.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) weather_title_layout.getLayoutParams();
        params.setMargins(0, barHeight, 0, 0);
    }

    @Override
    public void onResume() {
        // Fresh page fragments replace the old ones in the existing adapter, and the indicator is
        // reset to index 0.
        if (isChange) {
            List<WeatherCityBean> citys = fdb.findAll(WeatherCityBean.class);
            this.citys = citys;
            ArrayList<Fragment> fragments = new ArrayList<>();
            for (int i = 0; i < citys.size(); i++) {
                fragment = new ModWeatherStyle1PagerFragment(citys.get(i).getCity_name(), api_data, module_data);
                fragments.add(fragment);
            }
            adapter.updateData(fragments);
            if (citys.size() > 1) {
                Util.setVisibility(weather_round, View.VISIBLE);
            } else {
                Util.setVisibility(weather_round, View.GONE);
            }
            weather_round.setNum(citys.size(), 0);
        }
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtil.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The layout is inflated without a parent, so the base class places the returned view
        // itself.
        mContentView = inflater.inflate(R.layout.mod_weather, null);
        assignViews(mContentView);
        initData();
        initListener();

        return mContentView;
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    public void initData() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Pages and the indicator count both come from this list; onPageSelected later indexes
        // into it by page position.
        citys = fdb.findAll(WeatherCityBean.class);
        if (citys.size() != 0 && citys != null) {
            for (int i = 0; i < citys.size(); i++) {
                fragment = new ModWeatherStyle1PagerFragment(citys.get(i).getCity_name(), api_data, module_data);
                fragments.add(fragment);
            }
            if (!isChange) {
                Util.setText(weatherCity, citys.get(0).getCity_name());
            }
        } else {
            // With no stored city, a default row named Variable.CITY_NAME is saved, so the next
            // findAll returns one row and there is always at least one page.
            WeatherCityBean bean = new WeatherCityBean();
            bean.setCity_name(Variable.CITY_NAME);
            citys.add(bean);
            fdb.save(bean);
            fragment = new ModWeatherStyle1PagerFragment(Variable.CITY_NAME, api_data, module_data);
            weatherCity.setText(Variable.CITY_NAME);
            fragments.add(fragment);
        }
        // With one city the indicator keeps its layout visibility here; onResume and the bean
        // event set it to GONE instead.
        if (citys.size() > 1) {
            Util.setVisibility(weather_round, View.VISIBLE);
            weather_round.setNum(citys.size(), 0);
        }
        adapter = new WeatherPagerAdapter(getChildFragmentManager(), fragments);
        weatherViewpager.setAdapter(adapter);
    }

    @Override
    public void left2Right() {

    }

    public void initListener() {
        weatherBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        weatherAddCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ModWeatherStyle1CityActivity.class);
                // fragment holds the most recently created page, which is the last city in the
                // list, so its background URL is the one passed on.
                String bg_url = fragment.getBgUrl();
                if (bg_url != null) {
                    intent.putExtra("bg", bg_url);
                }
                Bundle bundle = new Bundle();
                // The city screen receives sign inside a nested Bundle under "extra", and the
                // background only when one is known.
                bundle.putString("sign", sign);
                intent.putExtra("extra", bundle);
                startActivity(intent);
            }
        });
        // The pager is made visible 300 ms after the listeners are set.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.setVisibility(weatherViewpager, View.VISIBLE);
            }
        }, 300);
        weatherViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The page position is assumed to match the order of citys, since both come from the
                // same list.
                weatherCity.setText(citys.get(position).getCity_name());
                // Keeps the indicator in step with swipes, using the same list size as the pages.
                weather_round.setNum(citys.size(), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

}
