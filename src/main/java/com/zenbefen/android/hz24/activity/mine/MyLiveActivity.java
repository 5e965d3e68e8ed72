/*
 * Shows the signed-in user's live-stream bookings in a pull-to-refresh list, loading them page by
 * page from a form-encoded POST endpoint. Opening the screen, pull-down and each onResume reset
 * page to 1 and call gethomeliveappoint, while pull-up moves to the next page only while the
 * server reports more rows. Responses fill appointlist, which backs BookAdapter, and the first
 * page is also cached as JSON in shared preferences. Tapping a row opens one of three live
 * screens, chosen from the row's livetype and type.
 */
package com.zenbefen.android.hz24.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.google.gson.Gson;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.LiveHZActivity;
import com.zenbefen.android.hz24.activity.home.LiveBookActivity;
import com.zenbefen.android.hz24.activity.live.LivePicTextDetailActivity;
import com.zenbefen.android.hz24.adapter.BookAdapter;
import com.zenbefen.android.hz24.net.data.GethomeliveappointResult;
import com.zenbefen.android.hz24.params.GethomeliveappointParams;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;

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
 * @Introduction 我的直播界面
 */
public class MyLiveActivity extends BaseActivity {

    private ImageView titleBack;
    private PullToRefreshListView listView;
    private SharedPreferences mPreferences;
    private BookAdapter bookAdapter;
    /**
     * Page that the next request asks for. It starts at 1 and is reset to 1 by pull-down and
     * onResume; the failure paths never lower it below 1.
     */
    private int page = 1;
    /**
     * True when the last response had havemore other than 1, meaning there are no further pages;
     * pull-up then only ends the refresh animation.
     */
    private boolean showFoot;
    /**
     * Rows from every page loaded so far, in load order. The list is cleared only when a page-1
     * response carries rows.
     */
    private List<GethomeliveappointResult.Appoint> appointlist = new ArrayList<>();
    private LinearLayout ll_no_data;

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "我的直播订阅";
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);

        // initData writes the cached first page into this same preferences file.
        mPreferences = getApplicationContext().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);

        findViews();
        addListners();
        initDatas();
    }

    private void findViews() {
        titleBack = (ImageView) findViewById(R.id.back);
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        ((TextView) findViewById(R.id.title_tv)).setText("我的直播预约");
        ((TextView) findViewById(R.id.title)).setText("暂无订阅");
    }

    private void addListners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from the first page, so its response replaces appointlist
                // instead of appending to it.
                page = 1;
                gethomeliveappoint();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // 显示更多
                if (!showFoot) {
                    // The page is raised before the request and lowered again if the request
                    // fails, so a retry asks for the same page.
                    page++;
                    gethomeliveappoint();
                } else {
                    // When there are no more pages, no request is sent; the refresh is ended
                    // through a task posted to the UI thread so the pull-up indicator closes.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {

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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is one ahead of the appointlist index, so tapping position 1 opens
                // appointlist[0]. A livetype of 1 opens the picture-and-text live screen.
                // Otherwise type 2 or 4 opens LiveHZActivity, and every other type opens
                // LiveBookActivity with isappiont set to true.
                if (appointlist.get(position - 1).getLivetype() == 1) {// 图文直播
                    startActivity(new Intent(MyLiveActivity.this, LivePicTextDetailActivity.class).putExtra("liveId",
                            appointlist.get(position - 1).getId()));
                } else {
                    if (appointlist.get(position - 1).getType() == 2 || appointlist.get(position - 1).getType() == 4) {
                        startActivity(new Intent(MyLiveActivity.this, LiveHZActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra(
                                "liveId", appointlist.get(position - 1).getId()));

                    } else {
                        startActivity(new Intent(MyLiveActivity.this, LiveBookActivity.class).putExtra("liveId",
                                appointlist.get(position - 1).getId()).putExtra("isappiont", true));
                    }
                }

            }
        });
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initDatas() {
        bookAdapter = new BookAdapter(MyLiveActivity.this);
        listView.getRefreshableView().setAdapter(bookAdapter);
        // Only pull-down is allowed until a response reports more pages and switches the mode to
        // BOTH.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setRefreshing();
        mPreferences.getString("PREFS_KEY_ASK_LIVEBOOK_DATA", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so opening the screen fires both this request and the
        // one started by setRefreshing; each page-1 response clears the list before adding its
        // rows, so appointlist ends up with one copy rather than two. Returning to the screen also
        // reloads from page 1.
        page = 1;
        gethomeliveappoint();
    }

    private interface Gethomeliveappoint {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/gethomeliveappointNew")
        Call<GethomeliveappointResult> gethomeliveappoint(@FieldMap Map<String, Object> params);
    }

    private void gethomeliveappoint() {
        // A new Retrofit service is built for every request.
        Gethomeliveappoint gethomeliveappoint = CommonUtils.buildRetrofit("https://server.example/").create
                (Gethomeliveappoint.class);
        GethomeliveappointParams params = new GethomeliveappointParams();
        params.setUserid(AppApplication.mUserInfo.getUserid());
        params.setPage(page);
        params.setType(1);
        // setSign runs after userid, page and type are set, so the object passed to getMapParams
        // already holds them. type is always 1 here.
        params.setSign(CommonUtils.getMapParams(params));
        Call<GethomeliveappointResult> call = gethomeliveappoint.gethomeliveappoint(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<GethomeliveappointResult>() {
            @Override
            public void onResponse(Call<GethomeliveappointResult> call, Response<GethomeliveappointResult> response) {
                // The refresh indicator is stopped before the body is handled, so it also stops
                // when the handler reports an error.
                listView.onRefreshComplete();
                OkhttpResultHandler.Handle(MyLiveActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<GethomeliveappointResult>() {
                    @Override
                    public void onSuccess(GethomeliveappointResult result) {
                        List<GethomeliveappointResult.Appoint> appoint = result.getAppointlist();
                        // A null or empty list shows the no-data view and leaves appointlist and
                        // the adapter untouched. The havemore check below still runs.
                        if (appoint == null || appoint.size() == 0) {
                            ll_no_data.setVisibility(View.VISIBLE);
                        } else {
                            ll_no_data.setVisibility(View.GONE);
                            // Page 1 caches the whole result and replaces the list, while later
                            // pages append. For example, page 2 with 10 rows after a first page of
                            // 10 gives 20 rows.
                            if (page == 1) {
                                initData(result);
                                appointlist.clear();
                            }
                            appointlist.addAll(appoint);
                            bookAdapter.setData(appointlist);
                        }
                        // A havemore of 1 means more pages exist, so pull-up is enabled and will
                        // request page+1.
                        if (result.getHavemore() == 1) {// 不显示更多
                            showFoot = false;
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {// 显示更多
                            showFoot = true;
                        }
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                        // For example, a failed page 3 leaves page at 2; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onNetError() {
                        // A network error reported by the handler gets the same rollback.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<GethomeliveappointResult> call, Throwable t) {
                // On a transport failure onResponse never ran, so the page rollback and the
                // indicator stop both happen here.
                if (page > 1) {
                    page--;
                }
                listView.onRefreshComplete();
            }
        });
    }


    private void initData(GethomeliveappointResult result) {
        // commit writes synchronously on the UI thread. The stored JSON is the full page-1 result,
        // havemore included.
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("PREFS_KEY_ASK_LIVEBOOK_DATA", new Gson().toJson(result));
        editor.commit();
    }

}
