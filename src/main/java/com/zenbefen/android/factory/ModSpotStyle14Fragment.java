/*
 * Builds a live-event list screen: a pull-to-refresh list whose header can hold an image slider, a
 * scrolling announcement bar, a recommended-subscription strip and a two-column slow-live grid.
 * Loading runs as a chain of requests. getSlideData starts the slow-live and announcement
 * requests, the announcement request leads to getSubscribeList, and that ends in
 * getListData(true), so the header sections settle before the list decides whether to attach the
 * header. Each request saves its reply in fdb under its own URL and, on a network error, falls
 * back to that saved copy. Module configuration picks the endpoints through openBigLive and the
 * list adapter through listShowStyle, and a sid parsed from mxu_param narrows most requests.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModSpotStyle14Adapter;
import com.zenbefen.android.factory.adapter.ModSpotStyle14Adapter2;
import com.zenbefen.android.factory.adapter.ModSpotStyle14Adapter3;
import com.zenbefen.android.factory.adapter.ModSpotStyle14SlowLiveAdapter;
import com.zenbefen.android.factory.adapter.ModSpotStyle14SubscriptionAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.bean.SpotAnnounceBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotSubscribeBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.MarqueeView;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.recyclerview.CCRecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements RecyclerDataLoadListener so that CCRecyclerViewLayout reports both pull-to-refresh
 * and load-more to onLoadMore.
 */
public class ModSpotStyle14Fragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    //视频列表
    private CCRecyclerViewLayout recyclerViewLayout;
    /**
     * Picked once by getAdapter from listShowStyle. Its item count also serves as the paging
     * offset in getListData.
     */
    private BaseSimpleRecycleAdapter adapter;
    /**
     * Inflated once in initViews and reused. getListData attaches it to or removes it from the
     * list, depending on whether any of its sections is visible.
     */
    private View mHeaderView;
    /**
     * Hidden or shown only by the permission reply in getPermission. Its click opens the spot list
     * screen.
     */
    private ImageView spot11_menu_list_icon;

    //轮播视频
    private LinearLayout mSpot11_header_vp;
    /**
     * Created lazily on the first non-empty slide reply and kept across refreshes. Each refresh
     * removes it from the header container and adds it back.
     */
    private SliderImageViewBase slideImageView;
    /**
     * Detail style for slider items that are neither external links nor videos. It is reread from
     * module_data every time the slider is rebuilt.
     */
    private String slideGoDetail;

    //顶部标题栏
    private RelativeLayout mSpot11_header_notice_view;
    private MarqueeView mSpot11_header_notice_marqueeView;
    private TextView mSpot11_header_notice_num;


    //订阅
    private LinearLayout mSpot11_header_subscription_view;
    private RecyclerView mSpot11_header_subscription_rv;

    //慢直播
    private RecyclerView mSpot14HeaderSlowLiveRv;
    private ModSpotStyle14SlowLiveAdapter mSpot14SlowLiveAdapter;
    /**
     * Number of columns the slow-live grid is meant to use.
     */
    private static final int SLOW_LIVE_ROW = 2;


    private ModSpotStyle14SubscriptionAdapter spotStyle11SubscriptionAdapter;
    /**
     * Divider under the slider. The finally block of getListData shows it only when the slider is
     * visible and both the notice bar and the subscription strip are hidden.
     */
    private View mSpot11_header_line;

    /**
     * Taken from attrs/showListBuyNew. Values 0 and 2 both use ModSpotStyle14Adapter (2 passes
     * false as an extra argument), 1 uses ModSpotStyle14Adapter2, and any other value uses
     * ModSpotStyle14Adapter3.
     */
    private int listShowStyle;

    /**
     * Read from the fragment arguments in getModuleData. A value of 1 hides the action bar.
     */
    protected int isFromListContainer;
    /**
     * Bottom padding of the content view, converted with Util.toDip, so the list is not covered by
     * the menu.
     */
    protected int menuHeight;
    /**
     * Date pattern placed in front of each marquee title. When it is empty, only the title is
     * shown.
     */
    private String mMarqueeTimeFormat;


    /**
     * Embedded use (isFromListContainer == 1) hides the bar. When Variable.ListScroll2TopAction is
     * on, tapping the title scrolls the list back to the first position.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (isFromListContainer == 1) {
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        }
        if (Variable.ListScroll2TopAction && actionBar.getTitleView() != null) {
            actionBar.getTitleView().setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    // recyclerViewLayout is set to null in onDestroy, so a late tap must not
                    // dereference it.
                    if (recyclerViewLayout != null) {
                        recyclerViewLayout.getRecyclerview().smoothScrollToPosition(0);
                    }

                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive refresh events. onDestroy undoes it.
        EventUtil.getInstance().register(this);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Bundle.getInt returns 0 when the key is absent, so a missing menu height adds no
        // padding.
        if (getArguments() != null) {
            menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
        }
        //用来判断是否是分类全拼还是直接是某一个模块。
        if ((!ConfigureUtils.isMoreModule(sign))) {
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }

        // Read before initViews because initViews starts getSlideData, which chooses its endpoint
        // from this flag. When true, every request goes to bigLiveList with a different filter
        // instead of the spot endpoints.
        openBigLive = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/openBigLive", "0"));
        // Must be set before initViews, because getAdapter switches on it.
        listShowStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/showListBuyNew", "0"), 0);
        mMarqueeTimeFormat = ConfigureUtils.getMultiValue(module_data, "attrs/mMarqueeTimeFormat", "");

        mContentView = mLayoutInflater.inflate(R.layout.spot14_fragment_layout, null);
        mContentView.setPadding(0, 0, 0, Util.toDip(menuHeight));
        // Views are looked up before setListeners runs, since setListeners uses
        // spot11_menu_list_icon.
        initViews();
        setListeners();
        return mContentView;
    }

    /**
     * Set from mxu_param. The recommendation request in getSubscribeList is made only when this is
     * true; otherwise the chain goes straight to the list.
     */
    private boolean showRecommendation;
    /**
     * Column id from mxu_param. While empty, no sid parameter is appended to any URL.
     */
    private String sid = "";


    @Override
    public void onResume() {
        super.onResume();
        // The report-permission check repeats on every resume, so the menu icon follows the
        // current login token.
        getPermission();
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFromListContainer = bundle.getInt("isFromListContainer");
        }
        // Without mxu_param, sid stays empty and showRecommendation stays false.
        if (Util.isEmpty(mxu_param)) {
            return;
        }
        // Each part of mxu_param is checked for column_id= and showRecommendation=. A part without
        // text after the key yields an empty value, because split keeps the trailing empty element.
        String moreParam[] = mxu_param.split("&");
        // Example: "column_id=12&showRecommendation=1" gives sid "12" and showRecommendation true,
        // while "showRecommendation=0" gives false. Because column_id= is tested first, a part
        // holding both keys only sets sid.
        if (moreParam != null && moreParam.length > 0) {
            for (int i = 0; i < moreParam.length; i++) {
                if (!Util.isEmpty(moreParam[i])) {
                    if (moreParam[i].contains("column_id=")) {
                        sid = moreParam[i].split("column_id=", -1)[1];
                    } else if (moreParam[i].contains("showRecommendation=")) {
                        showRecommendation = TextUtils.equals(moreParam[i].split("showRecommendation=", -1)[1], "1");
                    }
                }
            }
        }
    }

    private void getPermission() {
        // The check needs a context, the request helper and a logged-in token. If any is missing,
        // the icon keeps whatever visibility it already has.
        if (mContext == null || mDataRequestUtil == null) {
            return;
        }
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "plus_get_live_report_right");
        // No error listener is passed, so a failed request leaves the icon unchanged.
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (SpotJsonUtil.isHasReportPermission(response)) {
                    Util.setVisibility(spot11_menu_list_icon, View.VISIBLE);
                } else {
                    Util.setVisibility(spot11_menu_list_icon, View.GONE);
                }
            }
        }, null);
    }

    private void initViews() {
        spot11_menu_list_icon = (ImageView) mContentView.findViewById(R.id.spot11_menu_list_icon);
        recyclerViewLayout = (CCRecyclerViewLayout) mContentView.findViewById(R.id.spot11_home_rv);
        // The background colour comes from the module's listBackground, then the global
        // globalBackground, then the fixed default.
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#fff9f9f9"));

        // Inflated against the list for its layout parameters but not attached. attachHeaderView
        // adds it later, and only when needed.
        mHeaderView = mLayoutInflater.inflate(R.layout.spot14_sort_header_layout, recyclerViewLayout, false);
        mSpot11_header_vp = (LinearLayout) mHeaderView.findViewById(R.id.spot11_header_vp);
        mSpot11_header_line = mHeaderView.findViewById(R.id.spot11_header_line);
        //顶部标题栏
        mSpot11_header_notice_view = (RelativeLayout) mHeaderView.findViewById(R.id.spot11_header_notice_view);
        mSpot11_header_notice_marqueeView = mHeaderView.findViewById(R.id.spot11_header_notice_marqueeView);
        mSpot11_header_notice_num = mHeaderView.findViewById(R.id.spot11_header_notice_num);


        //订阅栏
        mSpot11_header_subscription_view = mHeaderView.findViewById(R.id.spot11_header_subscription_view);
        mSpot11_header_subscription_rv = mHeaderView.findViewById(R.id.spot11_header_subscription_rv);

        //慢直播
        mSpot14HeaderSlowLiveRv = mHeaderView.findViewById(R.id.spot14_header_slow_live_rv);

        //设置通知标题栏的样式颜色等
        int tagColor = ConfigureUtils.getMultiColor(module_data, "attrs/tagColor", "#FF2949");
        mSpot11_header_notice_num.setTextColor(tagColor);
        int tagBgColor = ColorUtil.changeAlpha(tagColor, 25);
        ThemeUtil.setSolideBg(mSpot11_header_notice_num, tagBgColor, SizeUtils.dp2px(13));

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSpot11_header_subscription_rv.setLayoutManager(layoutManager);
        spotStyle11SubscriptionAdapter = new ModSpotStyle14SubscriptionAdapter(mContext, sign);
        mSpot11_header_subscription_rv.setAdapter(spotStyle11SubscriptionAdapter);
        //慢直播

        GridLayoutManager slowLiveLayoutManager = new GridLayoutManager(mContext, 2);
        mSpot14HeaderSlowLiveRv.setLayoutManager(slowLiveLayoutManager);
        mSpot14SlowLiveAdapter = new ModSpotStyle14SlowLiveAdapter(mContext, sign);
        mSpot14HeaderSlowLiveRv.setAdapter(mSpot14SlowLiveAdapter);



        adapter = getAdapter();
        recyclerViewLayout.setAdapter(adapter);
        // Registers this fragment so pull-to-refresh and load-more reach onLoadMore.
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);

        // Starts the load chain right away. The first screen fills without a pull-to-refresh, and
        // the chain ends in getListData(true).
        getSlideData();

    }

    /**
     * Returns a new adapter instance on every call, so it is called only once, from initViews.
     */
    private BaseSimpleRecycleAdapter getAdapter() {
        switch (listShowStyle) {
            case 1:
                return new ModSpotStyle14Adapter2(mContext, sign);
            case 2:
                return new ModSpotStyle14Adapter(mContext, sign, false);
            case 0:
                return new ModSpotStyle14Adapter(mContext, sign);
            default:
                return new ModSpotStyle14Adapter3(mContext, sign);
        }
    }

    private void setListeners() {
        spot11_menu_list_icon.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle14SpotList", null, null);
            }
        });
    }

    boolean openBigLive = false;

    /**
     * Builds the slider URL. Big-live mode asks for items with is_top=1; otherwise it asks for
     * recommended spots, optionally limited to sid. Whether the request succeeds, fails or throws
     * while parsing, both the slow-live and the announcement requests start next.
     */
    private void getSlideData() {
        String slideUrl;
        if (openBigLive) {
            slideUrl = ConfigureUtils.getUrl(api_data, "bigLiveList") + "&is_top=1";
        } else {
            slideUrl = ConfigureUtils.getUrl(api_data, "get_spotlist_plus") + "&is_recommend=1";
            if (!TextUtils.isEmpty(sid)) {
                slideUrl += ("&sid=" + sid);
            }
        }
        final String finalSlideUrl = slideUrl;

        mDataRequestUtil.request(finalSlideUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                //对请求回来的数据做处理，
                try {
                    // A JSON object reply is reduced to its data member. A reply that is not an
                    // object, such as a bare array, is kept as it is.
                    Object object = new JSONTokener(response).nextValue();
                    if (object instanceof JSONObject) {
                        response = JsonUtil.parseJsonBykey((JSONObject) object, "data");
                    }
                    // The saved copy is keyed by the exact URL, which the error listener uses to
                    // read it back when offline.
                    Util.save(fdb, DBListBean.class, response, finalSlideUrl);
                    setSlideData(response);
                } catch (Exception e) {
                } finally {
                    // In finally, so a malformed reply still continues the chain instead of
                    // stopping it at the slider.
                    getSlowLiveData();
                    getAnnounceActivityList();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Shows the last cached slider data when present, then continues the chain as on
                // success.
                DBListBean dbListBean = Util.find(fdb, DBListBean.class, finalSlideUrl);
                if (dbListBean != null) {
                    String data = dbListBean.getData();
                    if (!Util.isEmpty(data)) {
                        setSlideData(data);
                    }
                }
                getSlowLiveData();
                getAnnounceActivityList();
            }
        });
    }

    /**
     * Clears the slider container before deciding. When the module has no CompSlider
     * configuration, the slider stays hidden whatever the data holds. That hidden state then
     * counts in getListData when it decides whether to keep the header.
     */
    private void setSlideData(String response) {
        ArrayList<SpotBean> jsonSlideBeanList = SpotJsonUtil.getSpotList(response);
        mSpot11_header_vp.removeAllViews();
        if (TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider", ""))) {
            Util.setVisibility(mSpot11_header_vp, View.GONE);
            return;
        }
        // An empty or unparsable list hides the slider instead of leaving an empty pager.
        if (jsonSlideBeanList != null && jsonSlideBeanList.size() > 0) {
            //创建轮播图
            creatSlideData(jsonSlideBeanList);
            Util.setVisibility(mSpot11_header_vp, View.VISIBLE);
        } else {
            Util.setVisibility(mSpot11_header_vp, View.GONE);
        }
    }

    /**
     * Turns each non-null SpotBean into a SliderDataBean with its title and status. time_status 0,
     * 1 and 2 map to the notice, live and recorded labels; any other value leaves the status text
     * unset.
     */
    private void creatSlideData(final ArrayList<SpotBean> jsonSlideBeanList) {

        int slideDataSize = jsonSlideBeanList.size();

        //直播topic  list
        List<SliderDataBean> sliderDataBeanList = new ArrayList<>();
        for (int i = 0; i < slideDataSize; i++) {
            SpotBean spot11SlideBean = jsonSlideBeanList.get(i);
            if (spot11SlideBean == null) {
                continue;
            }
            SliderDataBean sliderDataBean = new SliderDataBean();
            sliderDataBean.setTitle(spot11SlideBean.getTitle());
            sliderDataBean.setVideo_status(spot11SlideBean.getTime_status());
            if (spot11SlideBean.getTime_status() == 0) {
                sliderDataBean.setVideo_status_text(ResourceUtils.getString(R.string.spot14_item_notice_tv));
            } else if (spot11SlideBean.getTime_status() == 1) {
                sliderDataBean.setVideo_status_text(ResourceUtils.getString(R.string.spot14_item_live_tv));
            } else if (spot11SlideBean.getTime_status() == 2) {
                sliderDataBean.setVideo_status_text(ResourceUtils.getString(R.string.spot14_item_record_tv));
            }
            sliderDataBeanList.add(sliderDataBean);
        }
        // Reused when it already exists, so a refresh only swaps the data and images.
        if (slideImageView == null) {
            slideImageView = getSlideImage();
        }

        // CompUtil can return null for the configured slider; in that case nothing is added to the
        // container.
        if (slideImageView == null) {
            return;
        }

        slideGoDetail = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle14LiveDetail");
        slideImageView.setSliderData(sliderDataBeanList, null);
        slideImageView.setHeadItems(jsonSlideBeanList);
        //加载图片
        slideImageView.setImages(slideDataSize, new LoadImageCallback() {
            @Override
            public void loadImage(int index, SliderImageViewItem sliderImageViewItem) {
                initImageView(jsonSlideBeanList, index, sliderImageViewItem);
            }
        });

        slideImageView.show(mContext);
        // The container was emptied in setSlideData. This matters because the reused slider would
        // otherwise still have a parent, and Android refuses to add a view that already has one.
        mSpot11_header_vp.addView(slideImageView);
    }

    /**
     * Height starts from attrs/slideHeight (default 200) scaled by Util.parseSize320. A non-empty
     * ratio other than "0" replaces it with screen width times ratio. Example: WIDTH 1080 with the
     * default 0.448 gives (int) 483.84 = 483 pixels.
     */
    private SliderImageViewBase getSlideImage() {
        int mScreenWidth = Variable.WIDTH;
        int slideHeight = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));
        String sliderScpectRatio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.448");
        if (!TextUtils.isEmpty(sliderScpectRatio) && !"0".equals(sliderScpectRatio)) {
            slideHeight = (int) (mScreenWidth * Float.parseFloat(sliderScpectRatio));
        }
        SliderImageViewBase slideImage = CompUtil.getSliderImage(mContext, module_data);
        if (slideImage != null) {
            slideImage.setAttr(mContext, module_data, mScreenWidth, slideHeight);
            // The indicator starts on the first page.
            slideImage.setPageIndicator(0);
            slideImage.setVisibility(View.VISIBLE);
            return slideImage;
        } else {
            return null;
        }


    }

    /**
     * Returns early for a null list or a null item, which matches the null entries skipped in
     * creatSlideData.
     */
    private void initImageView(final ArrayList<SpotBean> jsonSlideBeanList, final int index, final SliderImageViewItem sliderImageViewItem) {
        if (jsonSlideBeanList == null) {
            return;
        }
        final SpotBean spotBean = jsonSlideBeanList.get(index);
        if (spotBean == null) {
            return;
        }
        // Repeats the height rule of getSlideImage, so each image is loaded at the same size as
        // the slider that shows it.
        int slideHeight = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));
        String sliderScpectRatio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.448");

        if (!TextUtils.isEmpty(sliderScpectRatio) && !"0".equals(sliderScpectRatio)) {
            slideHeight = (int) (Variable.WIDTH * Float.parseFloat(sliderScpectRatio));
        }
        ImageView imageView = sliderImageViewItem.getImageView();
        SpotUtil.loadImage(mContext, spotBean.getIndexPic(), imageView, Variable.WIDTH, slideHeight, 0);

        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Each tap is reported to statistics and credited under "twlive" before any
                // navigation.
                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageActionParams(mContext, "", spotBean.getTitle(), spotBean.getOutlink()));
                CCMemberCreditUtil.creditOpration("twlive", null);

                // An external link wins. The target is built from the item's own module id with
                // its id and title as parameters.
                if (!Util.isEmpty(spotBean.getOutlink())) {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", spotBean.getId());
                    map.put("title", spotBean.getTitle());

                    Go2Util.goTo(mContext, Go2Util.join(spotBean.getModule_id(), "", map), spotBean.getOutlink(), "", null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", spotBean.getId());
                    // Style "2" marks video items. A video that has not started (time_status 0)
                    // only shows a toast; any other status opens the play screen.
                    if (TextUtils.equals(spotBean.getStyle(), "2")) {//视频
                        if (spotBean.getTime_status() == 0) {
                            ToastUtil.showToast(mContext, ResourceUtils.getString(R.string.spot_live_no_start));
                            return;
                        }
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotStyle14LivePlay", null), null, null, bundle);
                    } else {
                        // Other items open the configured detail style, which defaults to
                        // ModSpotStyle14LiveDetail.
                        Go2Util.goTo(mContext, Go2Util.join(sign, slideGoDetail, null), null, null, bundle);
                    }
                }
            }
        });
    }

    /**
     * Puts the item count into the badge text, supplies a callback that builds one row view per
     * announcement, wires clicks, and starts scrolling last, once the list and callbacks are in
     * place.
     */
    public void setMarqueeData(final ArrayList<SpotAnnounceBean> marqueeBeanList) {

        mSpot11_header_notice_num.setText(String.format(ResourceUtils.getString(R.string.spot14_header_notice_num_tv), marqueeBeanList.size()));
        mSpot11_header_notice_marqueeView.setNewsList(marqueeBeanList);
        mSpot11_header_notice_marqueeView.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
            @Override
            public View getItemView(int position, Object obj) {
                SpotAnnounceBean bean = (SpotAnnounceBean) obj;
                TextView view = Util.getNewTextView(mContext);
                view.setHeight(Util.dip2px(25));
                view.setTextColor(0xff666666);
                view.setTextSize(15);
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setMaxLines(1);
                view.setEllipsize(TextUtils.TruncateAt.END);

                if (bean != null) {
                    StringBuilder sb = new StringBuilder();
                    // With a time format set, start_time is converted to a long and then formatted
                    // in front of the title. Example: a pattern of "MM-dd HH:mm" produces
                    // something like "05-01 20:00 Title". If the conversion throws, the row shows
                    // the title alone.
                    if (!TextUtils.isEmpty(mMarqueeTimeFormat)) {
                        try {
                            sb.append(DataConvertUtil.timestampToString(DataConvertUtil.timestampToLong(bean.getStart_time()), mMarqueeTimeFormat));
                            sb.append(" ");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    sb.append(bean.getTitle());
                    view.setText(sb.toString());
                }
                return view;
            }
        });
        // Both the bar and any single item open the notice screen with sid as the id, not with the
        // id of the tapped announcement.
        mSpot11_header_notice_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", sid);
                Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle14Notice", null, bundle);
            }
        });
        mSpot11_header_notice_marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", sid);
                Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle14Notice", null, bundle);
            }
        });
        mSpot11_header_notice_marqueeView.start();
    }

    @Override
    public void left2Right() {

    }

    /**
     * A refresh reruns the whole chain from getSlideData, which ends in getListData(true).
     * Load-more fetches only the next list page.
     */
    @Override
    public void onLoadMore(RecyclerListener refreshAbstract, boolean isRefresh) {
        if (isRefresh) {
            getSlideData();
        } else {
            getListData(isRefresh);
        }
    }

    /**
     * Big-live mode asks for items with time_status=0; otherwise it asks for the notice list,
     * optionally limited to sid. Whatever happens, the subscription step follows, so the chain
     * still reaches the main list.
     */
    private void getAnnounceActivityList() {
        final String url;
        if (openBigLive) {
            url = ConfigureUtils.getUrl(api_data, "bigLiveList") + "&time_status=0";
        } else {
            url = ConfigureUtils.getUrl(api_data, "get_notice_list_plus") + (TextUtils.isEmpty(sid) ? "" : ("&sid=" + sid));
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                //对请求回来的数据做处理，      解析数据的时候需要判断如果当前数据中有error_code  直接返回
                try {
                    Object object = new JSONTokener(response).nextValue();
                    if (object instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) object;
                        String errorCount = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");
                        String data = JsonUtil.parseJsonBykey(jsonObject, "data");
                        // An invalid reply makes the method return early. Because the return sits
                        // inside try, the finally block still runs getSubscribeList.
                        if (!ValidateHelper.isHogeValidData(mActivity, data, errorCount, false)) {
                            return;
                        }
                        response = data;
                    }

                    Util.save(fdb, DBListBean.class, response, url);
                    setAnnounceList(response);
                } catch (Exception e) {
                } finally {
                    // In finally, so parse errors and the validation return above both continue
                    // the chain.
                    getSubscribeList();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Offline fallback shows the cached announcements, then continues the chain the
                // same way.
                DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
                if (dbListBean != null) {
                    String data = dbListBean.getData();
                    if (!Util.isEmpty(data)) {
                        setAnnounceList(data);
                    }
                }
                getSubscribeList();
            }
        });
    }


    /**
     * Big-live mode asks for type=slow_live; otherwise it calls the slow_live endpoint, optionally
     * with sid. It starts nothing after itself and runs alongside the announcement and
     * subscription requests.
     */
    private void getSlowLiveData() {
        final String slowLiveUrl;
        if (openBigLive) {
            slowLiveUrl = ConfigureUtils.getUrl(api_data, "bigLiveList") + "&type=slow_live";
        } else {
            slowLiveUrl = ConfigureUtils.getUrl(api_data, "slow_live") + (TextUtils.isEmpty(sid) ? "" : ("&sid=" + sid));
        }

        mDataRequestUtil.request(slowLiveUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                //对请求回来的数据做处理，      解析数据的时候需要判断如果当前数据中有error_code  直接返回
                try {
                    // An empty reply returns without changing the grid, so earlier slow-live data
                    // stays on screen.
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    Object object = new JSONTokener(response).nextValue();
                    String data;
                    if (object instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) object;
                        data = JsonUtil.parseJsonBykey(jsonObject, "data");
                        // Validation receives the whole reply and no error code, unlike the
                        // announcement and subscription checks, which pass the data and the
                        // ErrorCode value.
                        if (!ValidateHelper.isHogeValidData(mActivity, response, null, false)) {
                            return;
                        }
                    } else {
                        data = response;
                    }

                    Util.save(fdb, DBListBean.class, response, slowLiveUrl);
                    setSlowLiveData(data);
                } catch (Exception e) {
                    LogUtil.d(e.getMessage());
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                DBListBean dbListBean = Util.find(fdb, DBListBean.class, slowLiveUrl);
                if (dbListBean != null) {
                    String data = dbListBean.getData();
                    if (!Util.isEmpty(data)) {
                        setSlowLiveData(data);
                    }
                }
            }
        });
    }

    /**
     * A non-empty announcement list fills and shows the notice bar. An empty or unparsable one
     * hides it, which counts against attaching the header.
     */
    private void setAnnounceList(String response) {
        ArrayList<SpotAnnounceBean> marqueeBeanList = SpotJsonUtil.getAnnounceList(response);
        if (marqueeBeanList != null && marqueeBeanList.size() > 0) {
            // 设置是否滚动显示
            setMarqueeData(marqueeBeanList);
            Util.setVisibility(mSpot11_header_notice_view, View.VISIBLE);
        } else {
            Util.setVisibility(mSpot11_header_notice_view, View.GONE);
        }
    }

    /**
     * Replaces the grid contents rather than appending. Because this reply can arrive after
     * getListData has already decided about the header, it attaches the header itself when it has
     * data.
     */
    private void setSlowLiveData(String response) {
        ArrayList<SpotBean> slowLiveList = SpotJsonUtil.getSpotList(response);
        if (slowLiveList != null && slowLiveList.size() > 0) {
            mSpot14SlowLiveAdapter.clearData();
            mSpot14SlowLiveAdapter.appendData(slowLiveList);
            Util.setVisibility(mSpot14HeaderSlowLiveRv, View.VISIBLE);
            attachHeaderView();
        } else {
            Util.setVisibility(mSpot14HeaderSlowLiveRv, View.GONE);
        }
    }

    /**
     * Without showRecommendation, the subscription strip is never requested and the chain goes
     * straight to the first page of the list.
     */
    private void getSubscribeList() {
        if (!showRecommendation) {
            getListData(true);
            return;
        }
        final String subscribeUrl = ConfigureUtils.getUrl(api_data, "get_subscribe_recommend_plus") + (TextUtils.isEmpty(sid) ? "" : ("&sid=" + sid));
        mDataRequestUtil.request(subscribeUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                //对请求回来的数据做处理，      解析数据的时候需要判断如果当前数据中有error_code  直接返回
                try {
                    // Parsed directly as an object, so a reply that is not an object throws. The
                    // empty catch swallows the error, and the finally block still loads the list.
                    JSONObject jsonObject = new JSONObject(response);
                    String errorCount = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");
                    String data = JsonUtil.parseJsonBykey(jsonObject, "data");
                    if (!ValidateHelper.isHogeValidData(mActivity, data, errorCount, false)) {
                        return;
                    }
                    Util.save(fdb, DBListBean.class, data, subscribeUrl);
                    setSubscribeList(data);
                } catch (Exception e) {
                } finally {
                    getListData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                DBListBean dbListBean = Util.find(fdb, DBListBean.class, subscribeUrl);
                if (dbListBean != null) {
                    String data = dbListBean.getData();
                    if (!Util.isEmpty(data)) {
                        setSubscribeList(data);
                    }
                }
                getListData(true);
            }
        });
    }

    /**
     * Clears first, so an empty reply removes old subscriptions instead of leaving them shown
     * under a hidden strip.
     */
    private void setSubscribeList(String response) {
        ArrayList<SpotSubscribeBean> subscribeBeanArrayList = SpotJsonUtil.getSubscribeList(response);
        spotStyle11SubscriptionAdapter.clearData();
        if (subscribeBeanArrayList != null && subscribeBeanArrayList.size() > 0) {
            spotStyle11SubscriptionAdapter.appendData(subscribeBeanArrayList);
            Util.setVisibility(mSpot11_header_subscription_view, View.VISIBLE);
        } else {
            Util.setVisibility(mSpot11_header_subscription_view, View.GONE);
        }
    }


    /**
     * Attaches the header only once. Repeated calls from getListData and setSlowLiveData do not
     * add it twice.
     */
    private void attachHeaderView() {
        if (recyclerViewLayout.getHeaderView() == null) {
            recyclerViewLayout.setHeaderView(mHeaderView);
        }
    }

    /**
     * Holds the URL of the latest getListData call. The success callback reads this field when it
     * caches a refreshed first page.
     */
    private String spotListUrl;

    private void getListData(final boolean isRefresh) {
        //判断头部视频View是否显示。否则不显示头部View
        if (mSpot11_header_vp.getVisibility() == View.VISIBLE || mSpot11_header_notice_view.getVisibility() == View.VISIBLE || mSpot11_header_subscription_view.getVisibility() == View.VISIBLE || mSpot14HeaderSlowLiveRv.getVisibility() == View.VISIBLE) {
            attachHeaderView();
        } else {
            recyclerViewLayout.removeHeaderView();
        }

        if (openBigLive) {
            spotListUrl = ConfigureUtils.getUrl(api_data, "bigLiveList") + "&time_status=2";
        } else {
            spotListUrl = ConfigureUtils.getUrl(api_data, "get_spotlist_plus") + "&is_vr=0";
            spotListUrl += "&is_vr=0";
            if (!TextUtils.isEmpty(sid)) {
                spotListUrl += ("&sid=" + sid);
            }
        }
        // A refresh starts at offset 0. Load-more continues from the items already shown. Example:
        // with 20 items loaded and DEFAULT_COUNT 20, the URL ends in "&offset=20&count=20".
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        spotListUrl += ("&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT);
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, spotListUrl);
            if (dbListBean != null) {
                String data = dbListBean.getData();
                if (!Util.isEmpty(data)) {
                    ArrayList<SpotBean> list = SpotJsonUtil.getSpotList(data);
                    adapter.clearData();
                    adapter.appendData(list);
                    if (recyclerViewLayout != null && adapter.getAdapterItemCount() > 0) {
                        recyclerViewLayout.showData(true);
                    }
                }
            }
        }

        mDataRequestUtil.request(spotListUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                //对请求回来的数据做处理，
                try {
                    // An empty reply clears the list on refresh. On load-more it instead reports
                    // that there is no more data and turns load-more off.
                    if (TextUtils.isEmpty(response)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                    } else {
                        Object object = new JSONTokener(response).nextValue();
                        if (object instanceof JSONObject) {
                            response = JsonUtil.parseJsonBykey((JSONObject) object, "data");
                        }
                        ArrayList<SpotBean> list = SpotJsonUtil.getSpotList(response);
                        if (list != null && list.size() > 0) {
                            // Only a refresh clears and caches. Load-more appends to what is
                            // already there and leaves the cached first page untouched.
                            if (isRefresh) {
                                adapter.clearData();
                                Util.save(fdb, DBListBean.class, response, spotListUrl);
                            }
                            adapter.appendData(list);
                            // Load-more stays enabled while the returned page holds no more than
                            // Variable.DEFAULT_COUNT items.
                            recyclerViewLayout.setPullLoadEnable(list.size() <= Variable.DEFAULT_COUNT);
                        } else {
                            // An empty parsed page on load-more only shows the toast. On refresh
                            // it empties the list. Either way, further paging is turned off.
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            } else {
                                adapter.clearData();
                            }
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The view can already be gone after onDestroy, since the reply may arrive
                    // late.
                    if (recyclerViewLayout == null) {
                        return;
                    }
                    recyclerViewLayout.showData(false);
                    // The divider appears only under a lone slider, when neither the notice bar
                    // nor the subscription strip follows it.
                    if (mSpot11_header_vp.getVisibility() == View.VISIBLE && mSpot11_header_notice_view.getVisibility() != View.VISIBLE && mSpot11_header_subscription_view.getVisibility() != View.VISIBLE) {
                        Util.setVisibility(mSpot11_header_line, View.VISIBLE);
                    } else {
                        Util.setVisibility(mSpot11_header_line, View.GONE);
                    }
                    // Any visible slider, notice bar or subscription strip keeps the screen
                    // non-empty. The empty view appears only when all three are hidden and the
                    // adapter holds no items.
                    if (mSpot11_header_vp.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    if (mSpot11_header_notice_view.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    if (mSpot11_header_subscription_view.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    if (adapter.getAdapterItemCount() == 0) {
                        recyclerViewLayout.showEmpty();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The connection toast appears only when the device is offline. Other failures
                // fall through to the same state handling.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                if (recyclerViewLayout == null) {
                    return;
                }
                recyclerViewLayout.showData(false);
                recyclerViewLayout.setPullLoadEnable(false);
                // Same rule as on success: the failure view replaces the screen only when the
                // slider, notice bar and subscription strip are all hidden and no items are
                // loaded.
                if (mSpot11_header_vp.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (mSpot11_header_notice_view.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (mSpot11_header_subscription_view.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (adapter.getAdapterItemCount() == 0) {
                    recyclerViewLayout.showFailure();
                }
            }
        });
    }


    @Override
    public void onEventMainThread(EventBean eventBean) {
        // Reacts only to a RefreshData event for this module's sign, and only while the fragment
        // is visible to the user. It scrolls to the top and then starts the animated refresh.
        if (EventUtil.isEvent(eventBean, "sign", Constants.RefreshData) && getUserVisibleHint()) {
            recyclerViewLayout.getxRefreshRecycleView().getRecyclerview().smoothScrollToPosition(0);
            recyclerViewLayout.startRefreshWithAnim();
        }
    }

    /**
     * Unregisters from events first so no refresh arrives during teardown. It then clears the
     * adapter and nulls views. The late network callbacks check recyclerViewLayout for null
     * because of this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        if (adapter != null) {
            adapter.clearData();
            adapter = null;
        }
        if (recyclerViewLayout != null) {
            recyclerViewLayout = null;
        }
        if (layout_4 != null) {
            layout_4.removeAllViews();
            layout_4 = null;
        }
        if (mContentView != null) {
            mContentView = null;
        }
    }
}
