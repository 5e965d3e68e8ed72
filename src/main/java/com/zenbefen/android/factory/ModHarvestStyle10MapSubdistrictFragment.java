/*
 * Requests a news map list and, once valid data arrives, builds a ViewPager of child pages with a
 * tab strip above it. Page 0 is always a ModHarvestStyle10MapFragment. Page 1 is a
 * ModHarvestStyle10SubdistrictFragment for the local district, or else for the first returned
 * entry. An optional last page comes from a configured custom link. Loading starts in
 * getContentView, or waits for the first visible hint when the fragment sits in a list container.
 * Event bus messages for a selected subscription retitle tab 1 and switch to it; the fragment
 * registers in getContentView and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.Harvest10FragmentAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.LocalDistrictBean;
import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle10.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsLocationTabUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.utils.Harvest10JsonUtils;
import com.zenbefen.android.factory.utils.Harvest10MapMarkerUtil;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图频道
 */
public class ModHarvestStyle10MapSubdistrictFragment extends BaseSimpleFragment {

    /**
     * Empty container; initTabMagicIndicator adds the MagicIndicator to it at runtime.
     */
    private RelativeLayout indicatorLayout;
    private MyViewPager viewPager;

    /**
     * Kept in step with titles: entry i of titles labels page i here. Both lists are rebuilt in
     * setFragment and read by the navigator adapter.
     */
    private List<Fragment> fragments;
    private ArrayList<String> titles;
    private CommonNavigator commonNavigator;

    /**
     * Fill color of the tab indicator background, taken from module data with #FF5422 as the
     * default.
     */
    private int btnColor;
    /**
     * JSON text from attrs/custom_column; when empty, no custom tab is added.
     */
    private String customTagConfig;

    /**
     * Name shown on tab 1 and passed to pageReportManager; it stays null until setFragment picks a
     * district.
     */
    private String currentSiteName;
    private String currentSiteId;

    /**
     * Set from the argument isFromListContainer, where only the int 1 means true; it decides
     * whether loading waits for visibility.
     */
    private boolean isFromListContainer = false;//是否为fromlistcontainer
    /**
     * Set true only by a valid response and false again by a network error, so a failed load can
     * retry on the next visible hint.
     */
    private boolean isDataLoad = false;

    /**
     * The bundle becomes the arguments that getModuleData and initView read later.
     */
    public static ModHarvestStyle10MapSubdistrictFragment newInstance(Bundle bundle) {
        ModHarvestStyle10MapSubdistrictFragment fragment = new ModHarvestStyle10MapSubdistrictFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Registers with EventUtil so onEventMainThread receives events; the matching unregister is in
     * onDestroy. Outside a list container, data loads here at once.
     */
    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.harvest10_district_map_layout, null);
        initView();
        initBaseViews(mContentView);
        initListener();
        EventUtil.getInstance().register(this);
        if(!isFromListContainer){
            loadData();
        }
        return mContentView;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        if (getArguments() != null) {
            // A missing key reads as 0, so the flag stays false and loading starts immediately.
            isFromListContainer = getArguments().getInt("isFromListContainer", 0) == 1;
        }

        btnColor = ModuleData.getButtonBgColor(module_data, "#FF5422");
        customTagConfig = ConfigureUtils.getMultiValue(module_data, "attrs/custom_column", "");
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void onResume() {
        // Refreshes the reporting tag with the current district name; before data has loaded this
        // is null.
        if (pageReportManager != null) {
            pageReportManager.updateTagName(currentSiteName);
        }
        super.onResume();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (pageReportManager != null) {
            pageReportManager.updateTagName(currentSiteName);
        }
        // Inside a list container, the first visible hint starts the load. A later hint reloads
        // only if no valid response has arrived yet.
        if (isFromListContainer && isVisibleToUser && !isDataLoad) {//数据已加载则不再请求
            loadData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initView() {
        indicatorLayout = (RelativeLayout) mContentView.findViewById(R.id.indicator_layout);
        viewPager = (MyViewPager) mContentView.findViewById(R.id.viewpager);

        // The argument MENU_HEIGHT wins. If it is 0 and the module is not a more module, the
        // config's attrs/menuActualHeight is used, then attrs/menuHeight, then 0.
        int menuHeight = 0;
        if (getArguments() != null) {
            menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
        }
        if (menuHeight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            //非更多频道，直接通过配置文件获取实际高度
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }

        // Pads the bottom by the menu height in px; for example, 50 dp at density 3 gives 150 px.
        mContentView.setPadding(0, 0, 0, SizeUtils.dp2px(menuHeight));
    }

    private void initListener() {
        // The retry text reruns the full request.
        if (mFailureRetryText != null) {
            mFailureRetryText.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    loadData();
                }
            });
        }
    }

    /**
     * Shows the progress view, then requests the map URL. Invalid data shows the failure
     * container. Valid data marks the load done, hands the parsed list to the marker util and
     * builds pages, or shows a no-data toast when the list is empty. Both valid cases end by
     * showing the content view.
     */
    private void loadData() {
        showProgressView(false,mContentView);

        String url = ModHarvestApi.getNewsMap(api_data);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String str) {
                if (!ValidateHelper.isHogeValidData(mContext, str)) {
                    showLoadingFailureContainer(false,mContentView);
                    return;
                }
                isDataLoad = true;
                List<ModHarvestDataBean> datas = Harvest10JsonUtils.mapSubscribeList(str);
                // Runs before the emptiness check, so the marker util also receives null or empty
                // results.
                Harvest10MapMarkerUtil.setMapData(datas);
                if(datas!=null&&datas.size()>0){
                    setFragment(datas);
                }else {
                    showToast("暂无数据");
                }
                showContentView(false,mContentView);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String str) {
                isDataLoad = false;
                showLoadingFailureContainer(false,mContentView);
            }
        });
    }

    /**
     * An empty list leaves the pager untouched. One bundle carries sign and isFromListContainer=1,
     * and site_id and listTopMargin are added to it later for the district page.
     */
    private void setFragment(List<ModHarvestDataBean> classifies) {
        if (ListUtils.isEmpty(classifies))
            return;
        fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString("sign",sign);
        bundle.putInt("isFromListContainer",1);

        ModHarvestStyle10MapFragment   mListFragment;
        ModHarvestStyle10SubdistrictFragment mapListFragment = null;
        titles = new ArrayList<>();
        titles.add("街道地图");
        mListFragment = new ModHarvestStyle10MapFragment();
        mListFragment.setArguments(bundle);
        fragments.add(mListFragment);

        // The located district takes priority over the first list entry. If neither exists (the
        // local district is null and entry 0 is null), no district page is added and
        // currentSiteId/currentSiteName keep their old values.
        LocalDistrictBean districtBean = NewsLocationTabUtil.getLocalDistrict();
        if (districtBean != null) {
            titles.add(districtBean.getName());
            currentSiteId = districtBean.getSite_id();
            currentSiteName = districtBean.getName();
            mapListFragment=new ModHarvestStyle10SubdistrictFragment();
            bundle.putString("site_id",districtBean.getSite_id());
        }else {
            ModHarvestDataBean dataBean = classifies.get(0);
            if (dataBean != null) {
                titles.add(dataBean.getName());
                currentSiteId = dataBean.getId();
                currentSiteName = dataBean.getName();
                mapListFragment=new ModHarvestStyle10SubdistrictFragment();
                bundle.putString("site_id",dataBean.getId());
            }
        }
        if (mapListFragment != null) {
            // The district page gets a 62 dp top margin converted to px.
            bundle.putInt("listTopMargin", SizeUtils.dp2px(62));
            mapListFragment.setArguments(bundle);
            fragments.add(mapListFragment);
        }

        // A custom tab is added only when the JSON parses and both link and column_name are
        // non-empty and getFragment returns a page. Malformed JSON is printed and skipped.
        JSONObject dataJson = null;
        if (!TextUtils.isEmpty(customTagConfig)) {
            try {
                dataJson = new JSONObject(customTagConfig);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (dataJson != null) {
                String customLink = JsonUtil.parseJsonBykey(dataJson, "link");
                String customName = JsonUtil.parseJsonBykey(dataJson, "column_name");
                if (!TextUtils.isEmpty(customLink) && !TextUtils.isEmpty(customName)) {
                    Fragment customFragment = getFragment(customLink);
                    if (customFragment != null) {
                        fragments.add(customFragment);
                        titles.add(customName);
                    }
                }
            }
        }

        Harvest10FragmentAdapter adapter = new Harvest10FragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The limit equals the page count, so with 3 pages all 3 stay attached.
        viewPager.setOffscreenPageLimit(fragments.size());
        initTabMagicIndicator();
        //如果定位成功，自动展示 当前区县
        if (LocationUtil.isLocationGet() && fragments.size() > 1) {
            // With no district page but a custom page, index 1 is the custom page, so it is the
            // one opened.
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Builds a page from a link of the form module/ui?query. For example, "news/list?id=5" gives
     * module_id and sign "news", native_ui "list" and the query params. Any link without "?"
     * returns null.
     */
    private Fragment getFragment(String data) {
        Fragment fragment = null;
        if (!TextUtils.isEmpty(data) && data.contains("?")) {

            Bundle paramsBundle = new Bundle();
            String[] params = data.split("\\?");
            if (params.length > 1 && !TextUtils.isEmpty(params[1])) {
                String tempParams = params[1];

                // Normalizes the query to begin with "&" before parsing; for example, "id=5"
                // becomes "&id=5".
                if (!tempParams.startsWith("&")) {
                    tempParams = "&" + tempParams;
                }
                Bundle tempBundle = Go2Util.parseParamsToBundle(tempParams);
                paramsBundle.putAll(tempBundle);
            }
            String type = params[0];
            if (!TextUtils.isEmpty(type) && type.contains("/")) {
                // Trailing empty parts are dropped, so "news/" yields only a module_id, while
                // "/list" yields an empty module_id with native_ui "list".
                String[] typeParams = type.split("/");
                if (typeParams.length > 0) {
                    String module_id = typeParams[0];
                    paramsBundle.putString("module_id", module_id);
                    paramsBundle.putString("sign", module_id);

                    if (typeParams.length > 1) {
                        paramsBundle.putString("native_ui", typeParams[1]);
                    }
                }
            }

            // Gives the custom page the same top margin and container flag as the district page.
            paramsBundle.putInt("listTopMargin", SizeUtils.dp2px(62));
            paramsBundle.putInt("isFromListContainer", 1);
            fragment = ConfigureUtils.getFragment(mContext, paramsBundle);
        }
        return fragment;
    }

    /**
     * Does nothing until tabs exist, because commonNavigator is null before initTabMagicIndicator.
     * It assumes position 1 exists and retitles and selects it.
     */
    private void updateSelected(ModHarvestDataBean dataBean) {
        if (dataBean == null || commonNavigator == null || viewPager == null){
            return;
        }
        commonNavigator.updateTitleTextByPosition(1, dataBean.getName());
        viewPager.setCurrentItem(1);
    }

    /**
     * Tabs scroll rather than fit the width. Titles fade from #333333 to white at 15 sp with 16 dp
     * by 8 dp padding, over a WrapPagerIndicator filled with btnColor.
     */
    private void initTabMagicIndicator() {
        final int normalColor = ColorUtil.getColor("#333333");
        final int verticalPadding = SizeUtils.dp2px(8);
        final int horizonPadding = SizeUtils.dp2px(16);
        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Returns 0 before any pages are built.
                return fragments != null ? fragments.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setNormalColor(normalColor);
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                simplePagerTitleView.setPadding(horizonPadding, verticalPadding, horizonPadding, verticalPadding);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Jumps without a scroll animation, then reports a column switch using the
                        // tab title.
                        viewPager.setCurrentItem(index, false);
                        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getColumnSwitchParams(mContext, sign, titles.get(index)));
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator linePagerIndicator = new WrapPagerIndicator(context);
                linePagerIndicator.setVerticalPadding(verticalPadding);
                linePagerIndicator.setHorizontalPadding(horizonPadding);
                linePagerIndicator.setFillColor(btnColor);
                return linePagerIndicator;
            }
        });
        MagicIndicator magicIndicator = new MagicIndicator(mContext);
        magicIndicator.setNavigator(commonNavigator);

        // The ViewPager drives the indicator: each of the three page callbacks is forwarded
        // unchanged.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int i) {
                magicIndicator.onPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                magicIndicator.onPageScrollStateChanged(i);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorLayout.addView(magicIndicator, params);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Only selected_subscribe events with an update_selected_subscribe action and a
        // ModHarvestDataBean payload move the tabs; the base class still sees every event.
        if (EventUtil.isEvent(eventBean, "selected_subscribe", "update_selected_subscribe") && eventBean.object instanceof ModHarvestDataBean) {
            updateSelected((ModHarvestDataBean)eventBean.object);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in getContentView so the bus no longer delivers to this
        // fragment.
        EventUtil.getInstance().unregister(this);
    }
}
