/*
 * Shows a district subscription feed: a header with a slider and a horizontal strip of recommended
 * subscriptions, above a list of content items for one column and site. getContentView builds the
 * list first and then the header, registers for events and starts a first refresh after 500 ms.
 * Each refresh through onLoadMore shows the cached response for the same URL, reloads the
 * recommendations and then requests fresh data, which setDataToView splits into slider items and
 * list items. Events carrying a newly selected district replace site_id and refresh again, and
 * login or permission events reload only the recommendations.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.Harvest10DistrictAdapter;
import com.zenbefen.android.factory.adapter.Harvest10DistrictRecommendAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Harvest10ItemBean;
import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle10.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.HarvestHelper;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.utils.Harvest10Go2Util;
import com.zenbefen.android.factory.utils.Harvest10JsonUtils;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModHarvestStyle10SubdistrictFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {

    /**
     * Holds the main content items; it is cleared and refilled on each refresh, and its size would
     * be the paging offset for a non-refresh load.
     */
    private Harvest10DistrictAdapter adapter;
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private HarvestHelper mHarvestHelper;
    /**
     * Both ids come from the arguments, default to an empty string, and are sent as request
     * parameters only when non-empty.
     */
    private String column_id; //-- 栏目ID
    /**
     * Replaced by the id of a selected district when a selection event arrives, so later requests
     * target the new site.
     */
    private String site_id; //-地市标签id
    private FrameLayout slideContainer;
    private ConstraintLayout recommendLayout;
    private Harvest10DistrictRecommendAdapter recommendAdapter;
    /**
     * Set to 1 by the host when the fragment is embedded in a list container; this hides the
     * action bar and adds the top padding.
     */
    private int isFromListContainer;
    /**
     * Top padding in pixels applied to the list when embedded; it is 0 when the argument is
     * absent.
     */
    private int listTopMargin = 0;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The arguments are read right after inflation so the embedding flag and margin are set
        // before initRecyclerView uses them.
        mContentView = inflater.inflate(R.layout.harvest10_subscribe_district_layout, null);
        if(getArguments() != null){
            Bundle bundle = getArguments();
            isFromListContainer = bundle.getInt("isFromListContainer", 0);
            listTopMargin = bundle.getInt("listTopMargin");
        }
        // This must run before initHeaderView, which attaches the header to
        // smartRecyclerViewLayout and would otherwise use a null layout.
        initRecyclerView();
        initHeaderView();
        // Registration is paired with the unregister in onDestroy so that events stop reaching a
        // destroyed fragment.
        EventUtil.getInstance().register(this);
        // The first load is posted 500 ms later rather than run inline, so it starts after the
        // view has been returned to the host.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoadMore(smartRecyclerViewLayout, true);
            }
        },500);
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // When embedded, the bar is both flagged hidden and set to GONE, so it takes no space and
        // the list padding takes its place.
        if(isFromListContainer == 1){
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        if (getArguments() != null) {
            column_id = getArguments().getString("column_id", "");
            site_id = getArguments().getString("site_id", "");
        }
        //设置RecyclerView的适配器
        smartRecyclerViewLayout = (SmartRecyclerViewLayout) mContentView.findViewById(R.id.recycler_view);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        adapter = new Harvest10DistrictAdapter(mContext, sign, module_data);
        smartRecyclerViewLayout.setAdapter(adapter);
        // Load-more by pulling is turned off, so this screen loads through refreshes from the
        // delayed start and from district selection events.
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setBackgroundColor(Color.parseColor("#F8F7F7"));
        if (isFromListContainer == 1) {
            // Only the top edge is padded, by listTopMargin, leaving room above the list when it
            // sits inside a container.
            smartRecyclerViewLayout.setPadding(0, listTopMargin, 0, 0);
        }
    }

    private void initHeaderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.harvest10_subscribe_district_header, null);
        recommendLayout = view.findViewById(R.id.subscribe_recommend_layout);
        RecyclerView recommendRecycler = view.findViewById(R.id.subscribe_recommend);
        TextView moreView = view.findViewById(R.id.subscribe_more);
        slideContainer = view.findViewById(R.id.district_slider_container);

        // A tap on "more" sends the statistics report first and then opens the full recommendation
        // list for this module.
        moreView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                reportSubscribeMore();
                Harvest10Go2Util.goRecommendList(mContext, sign);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recommendRecycler.setLayoutManager(linearLayoutManager);
        // Every item gets a 10 dp left gap and the last item also gets a 10 dp right gap, so the
        // strip has even spacing with matching margins at both ends.
        recommendRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if(position == 0) {
                    outRect.left = SizeUtils.dp2px(10);
                }else if(position == parent.getAdapter().getItemCount() - 1) {
                    outRect.left = SizeUtils.dp2px(10);
                    outRect.right = SizeUtils.dp2px(10);
                }else{
                    outRect.left = SizeUtils.dp2px(10);
                }
            }
        });
        recommendAdapter = new Harvest10DistrictRecommendAdapter(mContext, sign, getClass().getName(), module_data);
        recommendRecycler.setAdapter(recommendAdapter);

        // The header scrolls with the list because it is installed as the list's header view
        // rather than placed beside it.
        smartRecyclerViewLayout.setHeaderView(view);

        // Created here because setDataToSlide needs it to build the slider on every data load.
        mHarvestHelper = new HarvestHelper();
    }

    /**
     * Sends a click record containing the module sign and the "more" operation type.
     */
    private void reportSubscribeMore() {
        HashMap<String, Object> infoMap = new HashMap<>();
        infoMap.put("data_module_sign", sign);
        infoMap.put("op_type", EventTrackNameUtil.EventTrackOpType.more.name());
        HGLNewsReport.sendNewsReportWithDict(infoMap);
    }

    private void getRecommendList() {
        String url = ModHarvestApi.getRecommend(api_data);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // An empty or null result hides the strip, and a non-empty one replaces the old
                // items and shows it, so stale recommendations never stay on screen.
                ArrayList<SubscribeBean> list = Harvest10JsonUtils.parseSubscribeList(json, "");
                if(list != null && list.size()>0){
                    recommendAdapter.clearData();
                    recommendAdapter.appendData(list);
                    Util.setVisibility(recommendLayout, View.VISIBLE);
                }else{
                    Util.setVisibility(recommendLayout, View.GONE);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                // A failed request also hides the strip instead of keeping earlier items.
                Util.setVisibility(recommendLayout, View.GONE);
            }
        });
    }

    private void setDataToSlide(List<SliderDataBean> dataList){
        // Old slider views are removed first so that repeated refreshes do not stack sliders; an
        // empty list leaves the container empty.
        slideContainer.removeAllViews();
        if (ListUtils.isEmpty(dataList)) {
            return;
        }
        SliderImageViewBase sliderImageViewBase = mHarvestHelper.getSlideImage(mContext, module_data, dataList);
        // The helper may return no view, in which case nothing is added.
        if(sliderImageViewBase != null) {
            slideContainer.addView(sliderImageViewBase);
        }
    }

    /**
     * The slider is updated before the JSON is parsed, so a response that fails to parse still
     * refreshes the slider, and the list keeps its old items.
     */
    private void setDataToView(String data){
        List<SliderDataBean> dataList = ModHarvestJsonUtil.getSlideDataList(data);
        setDataToSlide(dataList);
        try {
            JSONObject jsonObject = new JSONObject(data);
            String listStr = JsonUtil.parseJsonBykey(jsonObject, "list");
            if (!TextUtils.isEmpty(listStr)) {
                ArrayList<Harvest10ItemBean> itemBeans = Harvest10JsonUtils.getItemBeanList(listStr);
                // The list is replaced only when the parsed "list" array holds items; a missing or
                // empty array keeps what is already shown.
                if (itemBeans != null && itemBeans.size() > 0) {
                    adapter.clearData();
                    adapter.appendData(itemBeans);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore(SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
        // A refresh starts at offset 0; otherwise the offset is the count of loaded items, for
        // example 20 loaded items send offset=20.
        int offset = isRefresh?0:adapter.getAdapterItemCount();
        Map<String,String> params = new HashMap<>();
        if(!Util.isEmpty(column_id)){
            params.put("column_id",column_id);
        }
        if(!Util.isEmpty(site_id)){
            params.put("site_id",site_id);
        }
        params.put("offset",""+offset);
        // The full URL, including its parameters, is also the cache key, so each column, site and
        // offset combination is cached separately.
        final String url = ModHarvestApi.getSubscribeHotContentList(api_data,params);
        if(isRefresh) {
            // On refresh the cached copy for this URL is shown at once while the network request
            // runs, and the recommendations reload in parallel.
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                setDataToView(dbListBean.getData());
                smartRecyclerViewLayout.showData(true);
            }
            getRecommendList();
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response clears the list, and a valid refresh response is saved under
                // the URL and replaces the list, so the next start shows it from the cache.
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    adapter.clearData();
                } else {
                    if(isRefresh){
                        Util.save(fdb, DBListBean.class,response,url);
                        adapter.clearData();
                    }
                    setDataToView(response);
                }
                // The data state is shown whatever the outcome, which ends the loading display.
                smartRecyclerViewLayout.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String VolleyError) {
                smartRecyclerViewLayout.showData(true);
                // The connection toast appears only when the device is offline; other request
                // errors fail silently.
                if (!Util.isConnected()) {
                    showToast(ResourceUtils.getString(R.string.error_connection));
                }
            }
        });

    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (EventUtil.isEvent(event, "selected_subscribe", "update_selected_subscribe")) {
            // The type check also filters out null, so a missing or foreign payload leaves site_id
            // unchanged and triggers no reload.
            if (event.object instanceof ModHarvestDataBean) {
                ModHarvestDataBean bean = (ModHarvestDataBean) event.object;
                if (bean != null) {
                    site_id = bean.getId();
                    onLoadMore(smartRecyclerViewLayout, true);
                }
            }
        } else if (EventUtil.isEvent(event, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            try {
                Bundle b = (Bundle) event.object;
                b.getString("id", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(TextUtils.equals("AUTHORITY_LOGIN_SUCCESS",event.action) ||
                TextUtils.equals("AUTHORITY_PRMS_FAIL",event.action)) {
            //刷新推荐列表
            getRecommendList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

}
