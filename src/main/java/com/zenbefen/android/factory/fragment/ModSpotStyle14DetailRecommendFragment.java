/*
 * Lists live topics related to the current one, fetched page by page from the get_hotlive_related
 * endpoint. A refresh asks for offset 0. When the list is still empty, it first shows the copy
 * cached under the same URL, and the network response then replaces the list and updates that
 * cache. Load-more requests use the current item count as offset and append their results.
 * Load-more stays enabled only while the last page was full.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenbefen.android.factory.adapter.ModSpotStyle14DetailRecommendAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModSpotStyle14DetailRecommendFragment extends BaseFragment implements RecyclerDataLoadListener {

    private ModSpotStyle14DetailRecommendAdapter adapter;
    private RecyclerViewLayout recyclerViewLayout;
    private LinearLayoutManager linearLayoutManager;
    /**
     * URL of the latest request, also used as the database key for cached responses.
     */
    private String relatedUrl;
    /**
     * Id of the current live topic, read from the arguments and sent as current_live_id so the
     * endpoint can relate results to it.
     */
    private String topic_id;

    public static final ModSpotStyle14DetailRecommendFragment newInstance(String module, String id) {
        ModSpotStyle14DetailRecommendFragment fragment = new ModSpotStyle14DetailRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", module);
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView();
        return recyclerViewLayout;
    }

    private void initView() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        // The background comes from the module's list background, falling back to the global
        // background and then to the given colour.
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                "attrs/listBackground", "attrs/globalBackground", "#fff9f9f9"));
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewLayout.setLayoutManager(linearLayoutManager);
        recyclerViewLayout.getRecyclerview().setHasFixedSize(false);
        adapter = new ModSpotStyle14DetailRecommendAdapter(mContext, sign, module_data);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        // Refresh starts only after the layout manager, adapter and load callback are all in
        // place.
        recyclerViewLayout.startRefresh();
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Stores the topic id after the base class has loaded the module data.
        topic_id = getArguments().getString("id");
    }

    @Override
    public void left2Right() {
    }

    @Override
    public void right2Left() {
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, final boolean isRefresh) {
        //分页请求
        int offset = 0;
        if (!isRefresh) {
            //加载更多：offset为已有条数
            offset = adapter.getAdapterItemCount();
        }
        // The offset is part of the URL, so every page has its own cache key; only the offset=0
        // refresh URL is ever looked up below.
        relatedUrl = ConfigureUtils.getUrl(api_data, "get_hotlive_related") + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT + "&current_live_id=" + topic_id;
        // Cached data is shown only for a refresh into an empty list, so something appears while
        // the request runs; the network request below is made either way.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBDetailBean dbDetailBean = Util.find(fdb, DBDetailBean.class, relatedUrl);
            if (dbDetailBean != null) {
                String result = dbDetailBean.getData();
                if (!Util.isEmpty(result)) {
                    ArrayList<SpotBean> mSpotList = SpotJsonUtil.getSpotList(result);
                    if (mSpotList != null && mSpotList.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(mSpotList);
                        if (adapter.getAdapterItemCount() > 0) {
                            recyclerViewLayout.showData(true);
                        }
                    }
                }
            }
        }
        mDataRequestUtil.request(relatedUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    if (ValidateHelper.isValidData(mActivity, json, false)) {
                        //缓存
                        if (isRefresh) {
                            // Only refresh responses are saved, keyed by relatedUrl, which is what
                            // the lookup above reads.
                            Util.save(fdb, DBDetailBean.class, json, relatedUrl);
                        }
                        ArrayList<SpotBean> mSpotList = SpotJsonUtil.getSpotList(json);
                        if (mSpotList != null && mSpotList.size() > 0) {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(mSpotList);
                            // A page of at least DEFAULT_COUNT items enables load-more, and a
                            // shorter page is treated as the last one.
                            recyclerViewLayout.setPullLoadEnable(mSpotList.size() >= Variable.DEFAULT_COUNT);
                        } else {
                            // An empty page tells the user there is no more data only on
                            // load-more; on refresh the list is left unchanged, for example still
                            // showing cached items.
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                            }
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                    } else {
                        // Invalid data on refresh empties the list, cached items included; on
                        // load-more the existing items stay and further loading is switched off.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every success response, also after an exception in parsing.
                    recyclerViewLayout.showData(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error_code) {
                // On a network error, items already loaded stay visible; the failure view appears
                // only when the list is empty.
                if (adapter.getAdapterItemCount() > 0) {
                    recyclerViewLayout.showData(true);
                } else {
                    recyclerViewLayout.showFailure();
                }
                recyclerViewLayout.setPullLoadEnable(false);

                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    /**
     * Null until onCreateView has built the list.
     */
    public RecyclerViewLayout getRecyclerViewLayout() {
        return recyclerViewLayout;
    }
}
