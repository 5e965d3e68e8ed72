/*
 * Builds a tab bar over a pager in code, then asks the server for the notice time list of the
 * spot's column. Each entry of the returned JSON array adds one month-day tab title and one notice
 * list fragment for that entry's date, in the same order, so index i of one list matches index i
 * of the other. Only after the whole array is read does setPagerView link the tab bar, the pager
 * and the fragments. A failed request or JSON that cannot be read shows the loading failure view
 * instead.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.ModSpotStyle14DetailPagerAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.SpotApi;
import com.zenbefen.android.factory.fragment.ModSpotStyle14NoticeSortFragemnt;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Spot14Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices of the spot ("id", the spot's column; opened from the notice line of ModSpotStyle14Fragment): one tab
 * per date of the notice time list (get_notice_time_list_plus, or get_notice_time_list_bigLiveList with openBigLive),
 * each the module's ModSpotStyle14NoticeSortFragemnt of that date.
 */
public class ModSpotStyle14NoticeActivity extends BaseSimpleActivity {
    /**
     * Root view built in code; it is also the view handed to the failure display.
     */
    private LinearLayout container;
    private MagicIndicator titleView;
    private MyViewPager viewPager;
    /**
     * Tab titles and their pages, filled together in getTimeList and read by index in
     * setPagerView.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * The app's color scheme, "#FD5056" by default, used for the selected title and the indicator
     * line.
     */
    private int mainColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        titleView = new MagicIndicator(this);
        // Tab bar of a fixed 40 dp height; the pager below it has zero height and weight 1, so it
        // takes the rest.
        container.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.toDip(40)));
        viewPager = new MyViewPager(this);
        // A fragment pager adapter places its pages inside the pager by the pager's view id, so a
        // pager built in code needs an id.
        viewPager.setId(View.generateViewId());
        container.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(container);
        actionBar.setTitle(getString(R.string.spot14_notice));
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#FD5056");
        getTimeList();
    }

    private void getTimeList() {
        // openBigLive in the module settings picks the big live time list instead of the plus one;
        // its default is "0".
        boolean openBigLive = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/openBigLive", "0"));
        final String sid = bundle.getString("id");
        String url = ConfigureUtils.getUrl(api_data, openBigLive ? SpotApi.GET_NOTICE_TIMELIST_BIG_LIVELIST : SpotApi.GET_NOTICE_TIMELIST_PLUS)
                + (TextUtils.isEmpty(sid) ? "" : "&sid=" + sid);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        String date = JsonUtil.parseJsonBykey(obj, "date");
                        // The tab shows the entry's start_time as month-day, while the page gets
                        // the entry's date, the column id and the total.
                        titles.add(Spot14Util.getTimeDate(JsonUtil.parseJsonBykey(obj, "start_time"), "MM-dd"));
                        fragmentList.add(ModSpotStyle14NoticeSortFragemnt.newInstance(sign, date, sid, JsonUtil.parseJsonBykey(obj, "total")));
                    }
                    // An empty array still reaches this call and gives a bar and a pager with no
                    // tabs.
                    setPagerView();
                } catch (JSONException e) {
                    // JSON that is not an array of objects shows the failure view; entries added
                    // before the error stay in the lists.
                    showLoadingFailureContainer(true, container);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showLoadingFailureContainer(true, container);
            }
        });
    }

    private void setPagerView() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from titles, which has the same size as fragmentList.
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(0xff505050);
                simplePagerTitleView.setSelectedColor(mainColor);
                simplePagerTitleView.setTextSize(15);
                // Equal minimum and maximum scale keep every title the same size, so only the
                // color marks the selected title.
                simplePagerTitleView.setMinScale(1f);
                simplePagerTitleView.setMaxScale(1f);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final, so each title opens its own page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(mContext);
                linePagerIndicator.setColors(mainColor);
                linePagerIndicator.setLineWidth(Util.dip2px(10));
                linePagerIndicator.setLineHeight(Util.dip2px(2));
                linePagerIndicator.setRoundRadius(1);
                // MODE_EXACTLY draws the line at the fixed 10 dp width instead of the width of the
                // title.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return linePagerIndicator;
            }
        });
        titleView.setNavigator(commonNavigator);
        viewPager.setAdapter(new ModSpotStyle14DetailPagerAdapter(getSupportFragmentManager(), fragmentList));
        // The pager's scroll events are passed on to the tab bar, so the line and the selected
        // title follow swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                titleView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                titleView.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                titleView.onPageScrollStateChanged(state);
            }
        });
    }
}
