/*
 * Shows one home column as a paged, pull-to-refresh card list, loaded by a form-encoded Retrofit
 * POST. initview marks the fragment ready and loads page 1. Pulling down resets to page 1, and
 * pulling up advances the page unless the last response said there was no more. On success, the
 * callback replaces or appends adapter data depending on the page, sets the pull modes from
 * havemore, and records the loaded count. Failures go to opsNoData. setSelect checks the network
 * only while the adapter is empty.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.adapter.List_Card_adapter;
import com.zenbefen.android.hz24.data.HomeHotCardVo;
import com.zenbefen.android.hz24.net.data.GetVideoParam;
import com.zenbefen.android.hz24.net.data.HomeColumnDataResult;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class Home7_CustomFragment extends BaseFragment {
    private PullToRefreshListView listView;
    private List_Card_adapter mAdapter;

    private List<HomeHotCardVo> dataList = new ArrayList<HomeHotCardVo>();

    /**
     * Item count after the last success. A value of 0 makes the next success clear dataList first.
     */
    private int mOffset = 0;
    /**
     * Set once the server reports no more pages, and while set, pull-up does no loading.
     */
    private boolean showFoot = false;
    private int page = 1;
    /**
     * Set in initview, so checkNetWork refetches only after the first load has started.
     */
    private boolean onInit = false;

    /*** 重写 onInitView 方法，在其中初始化界面 */
    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        View bodyview = inflater.inflate(R.layout.frag2, container, false);

        findViews(bodyview);
        initview();
        addListeners();

        return bodyview;
    }

    private void findViews(View v) {

        listView = v.findViewById(R.id.information_list);
        mAdapter = new List_Card_adapter(getActivity());
        listView.setAdapter(mAdapter);
    }

    /**
     * The host is assumed to be MenuActivityNew. Any exception from the cast or the view lookup is
     * printed and ignored.
     */
    public void checkNetWork() {
        try {
            // 检测网络连接状态
            if (((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView != null) {
                if (!CommonUtils.checkNetworkState(getActivity())) {

                    ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView
                            .setVisibility(View.VISIBLE);
                } else {
                    ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView
                            .setVisibility(View.GONE);

                    if (onInit) {

                        // Reloads whatever page is current. From setSelect this only happens while
                        // the adapter is empty.
                        getHomeVideo();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initview() {
        onInit = true;

        getHomeVideo();

    }

    // 视频列表监听
    private void addListeners() {

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Resetting both makes the next success clear dataList and replace the adapter
                // contents with setData.
                mOffset = 0;
                page = 1;

                getHomeVideo();

            }

            @Override
            public void onPullUpToRefresh(
                    final PullToRefreshBase<ListView> refreshView) {

                if (!showFoot) {
                    // page is advanced before the request. A failed load rolls it back, so the
                    // next pull-up asks for the same page again.
                    page += 1;
                    getHomeVideo();

                } else {
                    // The pull-up still has to end its refresh animation. onRefreshComplete is
                    // handed back to the UI thread, so it runs after the listener has returned.
                    new Thread(new Runnable() {
                        public void run() {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    refreshView.onRefreshComplete();
                                }
                            });
                        }
                    }).start();
                }

            }

        });

    }

    @Override
    public void setSelect() {
        super.setSelect();

        // Emptiness is judged by the adapter count, not dataList.
        if (mAdapter.getCount() == 0) {
            checkNetWork();
        } else {
            if (getActivity() == null) {
                return;
            }
            ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView
                    .setVisibility(View.GONE);
        }

    }

    /**
     * The relative path resolves against the base address given to buildRetrofit. The fields from
     * getPostMap are sent form-encoded.
     */
    private interface GetHomeVideoData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/gethomecolumndetail")
        Call<HomeColumnDataResult> getData(@FieldMap Map<String, Object> params);
    }

    private void getHomeVideo() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.example/");
        GetHomeVideoData postService = retrofit.create(GetHomeVideoData.class);
        GetVideoParam praram = new GetVideoParam();
        praram.setId(columnId);
        praram.setPage(page);
        // The sign is computed from the fields already set, so id and page have to be set before
        // it.
        praram.setSign(CommonUtils.getMapParams(praram));

        Call<HomeColumnDataResult> call = postService
                .getData(CommonUtils.getPostMap(praram));
        call.enqueue(new Callback<HomeColumnDataResult>() {
            @Override
            public void onResponse(Call<HomeColumnDataResult> call,
                                   Response<HomeColumnDataResult> response) {

                // response.body() is passed on unchecked, so it may be null for HTTP error
                // responses.
                OkhttpResultHandler
                        .Handle(getContext(), response.body(),
                                new OkhttpResultHandler.OnHandleListener<HomeColumnDataResult>() {
                                    @Override
                                    public void onSuccess(
                                            HomeColumnDataResult bean) {

                                        if (listView.isRefreshing()) {
                                            listView.onRefreshComplete();
                                        }

                                        // mOffset is 0 only before the first success or after a
                                        // pull-down.
                                        if (mOffset == 0) {
                                            dataList.clear();
                                        }

                                        dataList.addAll(bean.getDetailList());

                                        // A havemore of 0 leaves only pull-down enabled. Any other
                                        // value enables both directions.
                                        if (bean.getHavemore() == 0) {

                                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                            showFoot = true;
                                        } else {
                                            showFoot = false;
                                            listView.setMode(PullToRefreshBase.Mode.BOTH);

                                        }

                                        // Page 1 replaces the adapter data, and later pages
                                        // append. For example, page 1 with 10 cards sets mOffset
                                        // to 10, then page 2 with 10 more appends and sets it to
                                        // 20.
                                        if (page == 1) {
                                            mAdapter.setData(bean
                                                    .getDetailList());
                                        } else {
                                            mAdapter.addData(bean
                                                    .getDetailList());
                                        }

                                        mOffset = mAdapter.getCount();

                                    }

                                    @Override
                                    public void onNetError() {

                                        opsNoData();
                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMessage) {

                                        opsNoData();
                                    }
                                });
            }

            @Override
            public void onFailure(Call<HomeColumnDataResult> call, Throwable t) {

                // Transport failures take the same rollback path as server errors.
                opsNoData();
            }
        });

    }

    /**
     * Errors stop the refresh indicator and step a page above 1 back to the last loaded page.
     * Existing data is left as it is.
     */
    private void opsNoData() {
        if (page > 1) {
            page -= 1;
        }
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }

    }
}
