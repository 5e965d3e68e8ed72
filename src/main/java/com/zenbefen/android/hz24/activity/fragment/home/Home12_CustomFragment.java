/*
 * Shows one home column's cards as a paged pull-to-refresh list, loading each page with a signed
 * form POST that carries the column id and page number. A request goes out as soon as the view is
 * built, on pull-down with the page reset to 1, on pull-up for the next page, and from the network
 * check when the tab is selected while the list is empty. A success replaces or appends the cards
 * and turns pull-up on or off from the server's more-pages flag. All three failure callbacks go
 * through opsNoData. The listeners and the response callbacks share page, mOffset and showFoot.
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
import com.zenbefen.android.hz24.adapter.Home12_adapter;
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

public class Home12_CustomFragment extends BaseFragment {
    private PullToRefreshListView listView;
    private Home12_adapter mAdapter;
    /**
     * Holds the loaded cards. It is cleared on a first-page success and appended on every success,
     * while the adapter is fed each page separately through setData or addData.
     */
    private List<HomeHotCardVo> dataList = new ArrayList();//存放所有数据
    /**
     * Row count the adapter held after the last success. A value of 0 makes the next success clear
     * dataList as a fresh first page.
     */
    private int mOffset = 0;
    /**
     * Set once the server reports no more pages, so that pull-up only ends its indicator instead
     * of sending a request.
     */
    private boolean showFoot = false;
    /**
     * Column to request. The first request is sent during onInitView, so it uses whatever value is
     * here at that moment.
     */
    private int columnId;
    private int page = 1;
    /**
     * Set once the view has been built, so checkNetWork only refetches after listView and mAdapter
     * exist.
     */
    private boolean onInit = false;
    @Override
    public View onInitView(LayoutInflater mInflater, ViewGroup frag_main) {
        View rootView = mInflater.inflate(R.layout.frag2, frag_main, false);
        // The views and adapter must exist before initview sends the first request, because its
        // callback touches listView and mAdapter.
        findViews(rootView);
        initview();
        addListeners();
        return rootView;
    }

    @Override
    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    private void findViews(View rootView) {
        listView = rootView.findViewById(R.id.information_list);
        mAdapter = new Home12_adapter(getActivity());
        listView.setAdapter(mAdapter);
    }

    public void checkNetWork() {
        try {
            // The error banner belongs to the host MenuActivityNew's mDynamicFragment. Any
            // exception here, such as a host of another type or a detached fragment, is printed
            // and ignored.
            if (((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView != null) {
                if (!CommonUtils.checkNetworkState(getActivity())) {
                    ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView.setVisibility(View.VISIBLE);
                } else {
                    ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView.setVisibility(View.GONE);
                    // With the network present, the current page is refetched, but only once the
                    // view exists.
                    if (onInit) {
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

    private void addListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting both makes the next success clear the old rows and call setData
                // instead of addData.
                mOffset = 0;
                page = 1;
                getHomeVideo();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                if (!showFoot) {
                    // The page is advanced before the request is sent.
                    page++;
                    getHomeVideo();
                } else {
                    // no more pages: just end the pull-up indicator
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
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
        // An empty list goes through the network check, which may refetch. A filled list only
        // hides the error banner.
        if (mAdapter != null && mAdapter.getCount() == 0) {
            checkNetWork();
        } else {
            if (getActivity() == null) {
                return;
            }
            ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView.setVisibility(View.GONE);
        }
    }

    private void getHomeVideo() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://backend.example/");
        GetHomeVideoData service = retrofit.create(GetHomeVideoData.class);
        GetVideoParam getVideoParam = new GetVideoParam();
        getVideoParam.setId(columnId);
        getVideoParam.setPage(page);

        // The sign is set after id and page, so getMapParams receives both values. The post map is
        // built after that, so it carries the sign.
        getVideoParam.setSign(CommonUtils.getMapParams(getVideoParam));
        Call<HomeColumnDataResult> call = service.getData(CommonUtils.getPostMap(getVideoParam));
        call.enqueue(new Callback<HomeColumnDataResult>() {
            @Override
            public void onResponse(Call<HomeColumnDataResult> call, Response<HomeColumnDataResult> response) {
                // response.body() is null for a non-2xx response. OkhttpResultHandler picks which
                // listener method runs.
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<HomeColumnDataResult>() {
                    @Override
                    public void onSuccess(HomeColumnDataResult result) {
                        if (listView.isRefreshing())
                            listView.onRefreshComplete();
                        // Example: pull-down sets mOffset to 0, so the 10 returned cards replace
                        // dataList.
                        if (mOffset == 0) {
                            dataList.clear();
                        }
                        dataList.addAll(result.getDetailList());
                        // A havemore of 0 marks the last page, so only pull-down stays enabled.
                        if (result.getHavemore() == 0) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            showFoot = true;
                        } else {
                            showFoot = false;
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        if (page == 1) {
                            mAdapter.setData(result.getDetailList());
                        } else {
                            mAdapter.addData(result.getDetailList());
                        }


                        // Example: 20 rows after page 2 gives an mOffset of 20, so a later success
                        // appends instead of clearing.
                        mOffset = mAdapter.getCount();
                    }

                    @Override
                    public void onNetError() {
                        opsNoData();
                    }

                    @Override
                    public void onError(String code, String message) {
                        opsNoData();
                    }
                });
            }

            @Override
            public void onFailure(Call<HomeColumnDataResult> call, Throwable t) {
                opsNoData();
            }
        });
    }


    /**
     * Failure paths leave data unchanged and stop the spinner. A failed pull-up has already
     * incremented page, so page goes back and the next pull-up asks for that page again.
     */
    private void opsNoData() {
        if (page > 1) page--;
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    /**
     * Retrofit endpoint that sends a form-encoded POST built from the signed field map. The
     * relative path resolves against the base URL passed to buildRetrofit.
     */
    private interface GetHomeVideoData {

        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/gethomecolumndetail")
        Call<HomeColumnDataResult> getData(@FieldMap Map<String, Object> params);
    }
}
