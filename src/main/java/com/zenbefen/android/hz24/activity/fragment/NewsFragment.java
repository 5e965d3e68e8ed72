/*
 * Shows a pull-to-refresh, paged news list for the fixed column "49". A pull-down sets `page` to 1
 * and, on success, replaces the list, while a pull-up advances `page` and appends the results. The
 * adapter shares the `mNewsDatas` instance that the response callback mutates, and it is notified
 * after every successful response. Tapping an item opens a detail, video or live activity, chosen
 * by the item's source type and type.
 */
package com.zenbefen.android.hz24.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cyterel.lib.listview.ILoadingLayout;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.LiveHZActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.VidioActivity;
import com.zenbefen.android.hz24.adapter.news.NewsAdapter;
import com.zenbefen.android.hz24.data.NewsData;
import com.zenbefen.android.hz24.net.data.GetNewsListResult;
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

public class NewsFragment extends BaseFragment {
    private int mOffset = 0;
    private MenuActivityNew mMenuActivity;
    private PullToRefreshListView listView;
    private NewsAdapter mAdapter;
    private List<NewsData> mNewsDatas = new ArrayList<>();
    private ImageView iv_totop;
    /**
     * Set to true when the server reports `pageflg` 0, and to false otherwise.
     */
    private boolean showFoot = false;
    private NetWorkErrView netWorkErrView;
    /**
     * Number of the last requested page. It is reset to 1 on refresh and incremented before each
     * load-more request.
     */
    private int page = 1;
    private boolean isInit = false;

    private View mStatusBar;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mMenuActivity = (MenuActivityNew) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_news, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.information_list);
        iv_totop = (ImageView) view.findViewById(R.id.iv_totop);
        netWorkErrView = (NetWorkErrView) view.findViewById(R.id.net_work_err_view);

        mStatusBar = view.findViewById(R.id.my_status_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            params.height = DensityUtils.getStatusBarHeight(getContext());
            mStatusBar.setLayoutParams(params);
            mStatusBar.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                setBackGroundColor(mStatusBar, R.color.transparent);
            }else {
                setBackGroundColor(mStatusBar, R.color.sb_color);
            }
        }else {
            mStatusBar.setVisibility(View.GONE);
        }
        mAdapter = new NewsAdapter(getActivity());
        // The adapter holds this same list object, so the `clear` and `addAll` calls in the
        // callback followed by `notifyDataSetChanged` update the rows.
        mAdapter.setData(mNewsDatas);
        listView.setAdapter(mAdapter);
        isInit = true;
        listView.setRefreshing();

        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsData item = (NewsData) parent.getItemAtPosition(position);
                toNewsDetail(item);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // `getLoadingLayoutProxy(false, true)` addresses only the end (pull-up) loading
                // layout, so these labels change the load-more text, not the pull-down header.
                ILoadingLayout startLabels = listView.getLoadingLayoutProxy(false, true);
                startLabels.setPullLabel("上拉加载");
                startLabels.setRefreshingLabel("正在加载...");
                startLabels.setReleaseLabel("松开加载");
                // true resets to page 1 and clears the list on success; false (below) requests the
                // next page and appends.
                getColumnData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getColumnData(false);
            }
        });
        iv_totop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.getRefreshableView().setSelection(0);
            }
        });

        return view;
    }

    @Override
    public void setSelect() {
        super.setSelect();
    }


    /**
     * Example: the first refresh requests page 1, and two pull-ups then request pages 2 and 3. A
     * later pull-down goes back to page 1.
     */
    private void getColumnData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
            Log.d("ceshi","refresh");
        } else {
            page++;
        }

        GetNewsColumnData apiService=CommonUtils.buildRetrofit("https://api.example/").create(GetNewsColumnData.class);
        GetNewsListParam param=new GetNewsListParam();
        // The column is fixed at "49" whatever the enclosing screen has selected.
        param.setColumn_id("49");
        param.setPage(""+page);
        // Signs the parameters before the form map is built, so the sign field is posted with
        // them.
        param.setSign(CommonUtils.getMapParams(param));
        Call<GetNewsListResult> call=apiService.getData(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<GetNewsListResult>() {
            @Override
            public void onResponse(Call<GetNewsListResult> call, Response<GetNewsListResult> response) {
                // Any HTTP response hides the error view and stops the refresh spinner before the
                // body is examined.
                if (netWorkErrView!=null&&netWorkErrView.getVisibility()==View.VISIBLE){
                    netWorkErrView.setVisibility(View.GONE);
                }
                if(listView!=null){
                    listView.onRefreshComplete();
                }

                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<GetNewsListResult>() {
                    @Override
                    public void onSuccess(GetNewsListResult result) {
                        // The old items are cleared only inside `onSuccess`, so on a failed
                        // refresh the previous list stays visible.
                        if (isRefresh) {
                            mNewsDatas.clear();
                        }
                        if (result!=null) {
                            // Items are appended only when code is 1, the list view exists and the
                            // news list is non-null. A non-zero `pageflg` switches the list to
                            // allow both pull directions; `pageflg` 0 leaves the mode unchanged.
                            if (result.getCode() == 1 && listView != null && result.getNewsList() != null) {
                                mNewsDatas.addAll(result.getNewsList());
                                if (result.getPageflg() == 0) {
                                    showFoot = true;
                                } else {
                                    showFoot = false;
                                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                            }else {
                                // A non-1 code shows the server's message; a null result shows the
                                // net_error string. The adapter is notified in every case, so a
                                // refresh that cleared the list shows as empty.
                                Toast.makeText(mMenuActivity,result.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(mMenuActivity,R.string.net_error,Toast.LENGTH_SHORT).show();
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNetError() {
                        opsNoData();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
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
     * Only stops the refresh indicator. The list contents stay as they were and no error view is
     * shown.
     */
    private void opsNoData() {
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    private void toNewsDetail(NewsData data) {

        // Source type 1 always opens the detail screen with flag set. Otherwise, type 5 opens
        // video, type 99 opens live, and any other type opens the detail screen with the item's
        // news type.
        if (data.getSourceType() == 1) {
            Intent intent = new Intent();
            intent.setClass(mMenuActivity, InformationDetailActivity.class);
            intent.putExtra("flag", true);
            intent.putExtra("EXTRA_COMMENT_ID", data.getNews_id());
            startActivity(intent);
        } else {
            if (data.getType() == 5) {
                Intent intent = new Intent(mMenuActivity, VidioActivity.class);
                intent.putExtra("EXTRA_COMMENT_ID", data.getNews_id());
                intent.putExtra("EXTRA_COMMENT_TYPE", data.getNewstype());
                startActivity(intent);
            } else if (data.getType() == 99) {
                // The id is widened to long, so the receiver must read "liveId" as a long. An
                // empty superscript is replaced by the default label literal.
                startActivity(new Intent(mMenuActivity, LiveHZActivity.class)
                        .putExtra("liveId", (long) data.getId().intValue())
                        .putExtra("zb", TextUtils.isEmpty(data.getSuperscript())?"直播":data.getSuperscript()));
            } else {
                Intent intent = new Intent(mMenuActivity, InformationDetailActivity.class);
                intent.putExtra("EXTRA_COMMENT_ID", data.getNews_id());
                intent.putExtra("EXTRA_COMMENT_TYPE", data.getNewstype());
                startActivity(intent);
            }
        }
    }

    /**
     * Integer division drops leftover milliseconds, and the hour part appears only when non-zero.
     * Example: 3828000 ms becomes 3828 s, which gives hour 1, minute 3 and second 48, so the
     * result is "1:03:48". 228000 ms becomes 228 s, which gives "03:48".
     */
    private String changeTime(int duration) {//将毫秒时间转换成03:48或1:03:48格式的
        duration = duration / 1000;
        String time = "";
        String hour = (duration / 3600) + "";
        if (hour.equals("0")) {
            time = "";
        } else {
            time = hour + ":";
        }
        int minute = (duration % 3600) / 60;
        if (minute < 10) {
            time = time + "0";
        }
        time = time + minute + ":";
        int second = duration % 60;
        if (second < 10) {
            time = time + "0";
        }
        time = time + second;
        return time;
    }

    /**
     * Retrofit interface: each map entry is posted as a URL-encoded form field.
     */
    private interface GetNewsColumnData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/getNewsByColumnId")
        Call<GetNewsListResult> getData(@FieldMap Map<String, Object> map);
    }
}
