/*
 * Shows one news column as a pull-to-refresh list and opens the tapped item. onInitView reads the
 * column id from the arguments, logs a StatService event for some ids and wires the listeners.
 * Pull-down resets page to 1 and mOffset to 0, and pull-up advances page; both then dispatch to
 * GetHostsListTask for column "99" or to getColumnData for any other column. The two loaders share
 * page, showFoot and mNewsDatas: a first page replaces the list, later pages append, and a failed
 * later page steps page back so the next pull-up asks for it again. toNewsDetail picks the target
 * screen from the item's source type and type.
 */
package com.zenbefen.android.hz24.InformationsListItem;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.ILoadingLayout;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.LiveHZActivity;
import com.zenbefen.android.hz24.activity.VidioActivity;
import com.zenbefen.android.hz24.adapter.InformationAdapter;
import com.zenbefen.android.hz24.data.NewsData;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.GetNewsListResult;
import com.zenbefen.android.hz24.net.data.HotLiveParam;
import com.zenbefen.android.hz24.net.data.HotLiveResult;
import com.zenbefen.android.hz24.params.GetNewsListParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.view.NetWorkErrView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 资讯列表fragment
 */
public class InforListFragment extends BaseFragment {
    private PullToRefreshListView listView;
    private ImageView iv_totop;
    private InformationAdapter mAdapter;
    private Activity mMenuActivity;
    /**
     * Number of items shown after the last column load. When it is 0, the next column result
     * replaces the list instead of appending to it; only pull-down resets it to 0.
     */
    private int mOffset = 0;
    /**
     * Backing list that both loaders fill and that is handed to the adapter in onInitView; changes
     * are published with notifyDataSetChanged.
     */
    private List<NewsData> mNewsDatas = new ArrayList<>();
    /**
     * Set when the server reports pageflg 0, meaning no further page. While it is true, a pull-up
     * only closes the indicator and sends no request.
     */
    private boolean showFoot = false;
    /**
     * 1-based page to request. It is raised before a pull-up request and lowered again when that
     * request fails.
     */
    private int page = 1;
    private String columnId;
    private NetWorkErrView netWorkErrView;
    private boolean isInit = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMenuActivity = activity;
    }

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.fragment_infor_list, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.information_list);
        iv_totop = (ImageView) view.findViewById(R.id.iv_totop);
        netWorkErrView = (NetWorkErrView) view.findViewById(R.id.net_work_err_view);
        mAdapter = new InformationAdapter(getActivity());
        mAdapter.setData(mNewsDatas);
        listView.setAdapter(mAdapter);
        if (getArguments() != null) {
            // Both the string id and the analytics switch read the "columId" argument, which
            // defaults to 0 when it is absent.
            columnId = getArguments().getInt("columId", 0) + "";
            // Only the listed column ids log an event; any other id logs nothing.
            switch (getArguments().getInt("columId", 0)) {
                case 79:
                    StatService.onEvent(getContext(), "minsheng", "新闻-点击民生", 1);
                    break;
                case 81:
                    StatService.onEvent(getContext(), "jiankong", "新闻-点击监控", 1);
                    break;
                case 82:
                    StatService.onEvent(getContext(), "fangchan", "新闻点击房产", 1);
                    break;
                case 83:
                    StatService.onEvent(getContext(), "qiche", "新闻-点击汽车", 1);
                    break;
                case 85:
                    StatService.onEvent(getContext(), "chengshipin", "新闻-点击橙视频", 1);
                    break;

            }
        }
        isInit = true;
        listView.setRefreshing();
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsData entity = (NewsData) parent.getItemAtPosition(position);
                toNewsDetail(entity);
            }

        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // On every pull-down, sets the loading texts to the load-more wording before the
                // list is reset.
                ILoadingLayout startLabels = listView.getLoadingLayoutProxy(false, true);
                startLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
                startLabels.setRefreshingLabel("正在加载...");// 刷新时
                startLabels.setReleaseLabel("松开加载");// 上拉达到一定距离时，显示的提示

                // Resetting both counters makes the coming result replace the list: the live
                // loader clears it when page is 1, and the column loader clears it when mOffset is
                // 0.
                mOffset = 0;
                page = 1;
                if (columnId.equals("99")) {
                    new GetHostsListTask().execute();
                } else {
                    getColumnData();
                }
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // page is raised before the request, and both loaders read it, so page 1 becomes 2
                // on the first pull-up.
                if (!showFoot) {
                    page++;
                    if (columnId.equals("99")) {
                        new GetHostsListTask().execute();
                    } else {
                        getColumnData();
                    }
                } else {
                    // With no further page, the gesture is only ended. Calling runOnUiThread from
                    // a new thread posts onRefreshComplete to the UI queue, so it runs after this
                    // callback returns instead of inside it.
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
        iv_totop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the inner ListView back to its first row.
                listView.getRefreshableView().setSelection(0);
            }
        });
        return view;
    }

    @Override
    public void setSelect() {
        super.setSelect();

    }

    private void checkNetWork() {
    }

    private class GetHostsListTask extends AsyncTask<BaseParam, Void, HotLiveResult> {
        /**
         * Each task instance gets its own accessor, which is stopped once the result arrives.
         */
        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);

        @Override
        protected HotLiveResult doInBackground(BaseParam... params) {
            HotLiveParam para = new HotLiveParam();
            para.setAction("GETLIVEDATA");
            para.setPage(page);
            return accessor.execute("https://news-app.example/ihangzhou/home", para, HotLiveResult.class);
        }

        @Override
        protected void onPostExecute(HotLiveResult result) {
            super.onPostExecute(result);
            // The indicator is closed first, so it stops on every outcome, including a null
            // result.
            listView.onRefreshComplete();
            accessor.stop();
            if (result != null) {
                if (result.getCode() == 1) {
                    List<HotLiveResult.HotLiveList> hotLiveList = result.getFavtimelist();
                    if (hotLiveList != null) {
                        // A first page replaces the list: page 1 after a pull-down clears it,
                        // while page 2 appends.
                        if (page == 1) {
                            mNewsDatas.clear();
                        }
                        if (result.getPageflg() == 0) {
                            showFoot = true;
                        } else {
                            showFoot = false;
                            // More pages exist, so both pull directions are enabled.
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }

                        for (int i = 0; i < hotLiveList.size(); i++) {
                            HotLiveResult.HotLiveList data = hotLiveList.get(i);
                            // Each live entry becomes a NewsData with type 99, which toNewsDetail
                            // routes to LiveHZActivity.
                            mNewsDatas.add(new NewsData(Integer.valueOf((int) data.getId()), data.getTitle(), 99, data.getPicurl(), data
                                    .getLine(), data.getSuperscript()));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A rejected later page is undone: a failed page 3 leaves page at 2, so the
                    // next pull-up asks for 3 again.
                    if (page > 1) {
                        page--;
                    }
                    Toast.makeText(mMenuActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else if (page > 1) {
                page--;
            }
        }
    }

    private void getColumnData() {
        // A new Retrofit service is built for each request.
        GetNewsColumnData getNewsColumnData = CommonUtils.buildRetrofit("https://news-app.example/").create(GetNewsColumnData.class);
        GetNewsListParam getNewsListParam = new GetNewsListParam();
        getNewsListParam.setColumn_id(columnId);
        getNewsListParam.setPage(page + "");
        // The sign is computed from the parameter object after column_id and page are set, so it
        // covers them; changing either field afterwards would leave the sign out of date.
        getNewsListParam.setSign(CommonUtils.getMapParams(getNewsListParam));
        Call<GetNewsListResult> call = getNewsColumnData.getData(CommonUtils.getPostMap(getNewsListParam));
        call.enqueue(new Callback<GetNewsListResult>() {
            @Override
            public void onResponse(Call<GetNewsListResult> call, Response<GetNewsListResult> response) {
                // Any HTTP response hides the network error view, before the body is checked.
                if (netWorkErrView != null && netWorkErrView.getVisibility() == View.VISIBLE) {
                    netWorkErrView.setVisibility(View.GONE);
                }
                // OkhttpResultHandler receives the response body and reports through one of the
                // three listener methods below.
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<GetNewsListResult>() {
                    @Override
                    public void onSuccess(GetNewsListResult result) {
                        if (listView!=null) {
                            listView.onRefreshComplete();
                        }

                        if (result != null) {
                            // The list is updated only when the result code is 1 and listView
                            // exists; otherwise the page is stepped back and the server message is
                            // shown.
                            if (result.getCode() == 1&&listView!=null) {
                                if (mOffset == 0) {
                                    mNewsDatas.clear();
                                }
                                mNewsDatas.addAll(result.getNewsList());
                                if (result.getPageflg() == 0) {
                                    showFoot = true;
                                } else {
                                    showFoot = false;
                                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                                mAdapter.notifyDataSetChanged();
                                // Storing the adapter count makes later results append. For
                                // example, a first page of 20 items gives mOffset 20, so page 2 is
                                // added after them.
                                mOffset = mAdapter.getCount();
                            } else {
                                if (page > 1) {
                                    page--;
                                }
                                Toast.makeText(mMenuActivity, result.getMessage(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            if (page > 1) {
                                page--;
                            }
                            Toast.makeText(mMenuActivity, R.string.net_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNetError() {
                        // Network and handler errors go through opsNoData, just as onFailure does.
                        opsNoData();
                    }

                    @Override
                    public void onError(String code, String message) {
                        opsNoData();
                    }
                });
            }

            @Override
            public void onFailure(Call<GetNewsListResult> call, Throwable t) {
                opsNoData();
            }

        });


    }

    /**
     * Every failure path stops the refresh indicator, steps the page back after a failed pull-up,
     * and leaves the current list as it is.
     */
    private void opsNoData() {
        if (page > 1) {
            page--;
        }
        listView.onRefreshComplete();
    }



    /**
     * 跳转到新闻详情
     */
    private void toNewsDetail(NewsData entity) {

        // Items with source type 1 open the detail screen by their id with the flag extra, before
        // any type check is made.
        if (entity.getSourceType() == 1) {
            Intent intent = new Intent();
            intent.setClass(mMenuActivity, InformationDetailActivity.class);
            intent.putExtra("flag", true);
            intent.putExtra("EXTRA_COMMENT_ID", entity.getId().toString());
            startActivity(intent);
            return;
        }

        // 视频
        if (entity.getType() == 5) {
            Intent intent = new Intent(mMenuActivity, VidioActivity.class);
            intent.putExtra("EXTRA_COMMENT_ID", entity.getNews_id());
            intent.putExtra("EXTRA_COMMENT_TYPE", entity.getNewstype());
            startActivity(intent);
        } else if (entity.getType() == 99) {
            // Live items pass their id, widened to long, as "liveId". They pass their superscript
            // as "zb", or the default label when the superscript is empty.
            startActivity(new Intent(mMenuActivity, LiveHZActivity.class).putExtra("liveId", (long) entity.getId().intValue()).putExtra("zb", TextUtils
                    .isEmpty(entity
                            .getSuperscript()) ? "直播" : entity.getSuperscript()));
        }
        // 新闻
        else {
            // Every other type, including an unknown one, opens the news detail screen with
            // news_id and newstype.
            Intent intent = new Intent(mMenuActivity, InformationDetailActivity.class);
            intent.putExtra("EXTRA_COMMENT_ID", entity.getNews_id());
            intent.putExtra("EXTRA_COMMENT_TYPE", entity.getNewstype());
            startActivity(intent);
        }
    }

    /**
     * Formats a millisecond duration as h:mm:ss, or as mm:ss under one hour; the variable minute
     * holds the hour count. For example, 3725000 ms becomes 3725 s, which is 1 hour with 125 s
     * left, giving "1:02:05"; 65000 ms gives "01:05".
     */
    private String changeTime(int time) {
        time /= 1000;
        String minute = time / 3600 + "";
        String hour = "";
        if (minute.equals("0")) {
            hour = "";
        } else {
            hour = minute + ":";
        }
        int sec = time % 3600;
        String second = hour + (sec / 60 < 10 ? "0" : "") + sec / 60 + ":";
        second += sec % 60 < 10 ? "0" + sec % 60 : sec % 60 + "";

        return second;
    }

    /**
     * Retrofit endpoint for the column list: a form-encoded POST whose fields come from
     * CommonUtils.getPostMap.
     */
    private interface GetNewsColumnData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/news/getNewsListByColumn")
        Call<GetNewsListResult> getData(@FieldMap Map<String, Object> values);
    }
}
