/*
 * Shows a pull-to-refresh screen with two grids of columns loaded from the server, split by column
 * type. A tap hands the chosen column's id back to the calling activity. onCreate binds both grids
 * to adapters built on two list fields, then attaches listeners, then loads columns. Each pull
 * re-runs the same signed form POST through Retrofit. On success the two lists are cleared and
 * refilled in place, and both adapters are notified. A tap may log an analytics event for certain
 * ids, then finishes with result code 1005 and a "columnId" string extra.
 */
package com.zenbefen.android.hz24.activity.rong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.baidu.mobstat.StatService;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.adapter.rong.RongAreaWithPicAdapter;
import com.zenbefen.android.hz24.net.data.RongColumnsResult;
import com.zenbefen.android.hz24.params.BaseParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.view.CommonTitlebar;
import com.zenbefen.android.hz24.view.MyGridView;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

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

public class ChooseAreaActivity extends BaseActivity {
    private CommonTitlebar titlebar;
    private MyGridView gridView, gridViewCity;
    /**
     * Both lists are created once and afterwards only cleared and refilled. These same list
     * objects are passed to the two adapters in findViews.
     */
    private List<RongColumnsResult.ColumnsBean> columns = new ArrayList<>(), cityColumns = new ArrayList<>();
    private RongAreaWithPicAdapter adapter, cityAdapter;
    private MyLoadingDialog loadingDialog;
    private PullToRefreshScrollView scrollView;


    @Override
    protected void setBaiduTitle() {
        baiduTitle = "选择区县";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. findViews must run before addListener and getColumns, because both
        // use the views and adapters it assigns.
        setContentView(R.layout.activity_choose_area);
        findViews();
        addListener();
        initView();
    }


    @Override
    public void initStatusBar() {
        setStatusBar(R.color.title_bar_orange, false);
        immersionBar.init();
    }

    private void findViews() {
        titlebar = (CommonTitlebar) findViewById(R.id.titlebar);
        gridView = (MyGridView) findViewById(R.id.data_list);
        gridViewCity = (MyGridView) findViewById(R.id.data_city_list);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scroll_view);
        adapter = new RongAreaWithPicAdapter(this, columns);
        cityAdapter = new RongAreaWithPicAdapter(this, cityColumns);
        gridView.setAdapter(adapter);
        gridViewCity.setAdapter(cityAdapter);
        // PULL_FROM_START allows refreshing only by pulling down from the top. The bottom has no
        // pull action.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private void initView() {
        getColumns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void addListener() {

        titlebar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Each pull repeats the full request. Results replace the current lists rather
                // than being appended.
                getColumns();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The switch only sends an analytics event. An id not listed skips the event, and
                // every tap still goes on to return its id below.
                switch (columns.get(position).getId()) {
                    case 82://江干
                        StatService.onEvent(ChooseAreaActivity.this, "rongzhijiajianggan", "融之家江干页面", 1);
                        break;
                    case 84://上城
                        StatService.onEvent(ChooseAreaActivity.this, "rongzhijiashangcheng", "融之家上城页面", 1);
                        break;
                    case 85://西湖
                        StatService.onEvent(ChooseAreaActivity.this, "rongzhijiaxihu", "融之家西湖页面", 1);
                        break;
                    case 86://下城
                        StatService.onEvent(ChooseAreaActivity.this, "rongzhijiaxiacheng", "融之家下城页面", 1);
                        break;
                    case 87://拱墅
                        StatService.onEvent(ChooseAreaActivity.this, "rongzhijiagongshu", "融之家拱墅页面", 1);
                        break;
                    case 90://滨江
                        StatService.onEvent(ChooseAreaActivity.this, "rongzhijiabinjiang", "融之家滨江页面", 1);
                        break;
                    case 91://萧山
                        StatService.onEvent(ChooseAreaActivity.this, "rongzhijiaxiaoshan", "融之家萧山页面", 1);
                        break;
                    case 92://余杭
                        StatService.onEvent(ChooseAreaActivity.this, "rongzhijiayuhang", "融之家余杭页面", 1);
                        break;
                    case 94://富阳
                        StatService.onEvent(ChooseAreaActivity.this, "rongzhijiafuyang", "融之家富阳页面", 1);
                        break;
                    case 95://临安
                        StatService.onEvent(ChooseAreaActivity.this, "rongzhijialinan", "融之家临安页面", 1);
                        break;
                    case 96://桐庐
                        StatService.onEvent(ChooseAreaActivity.this, "rongzhijiatonglu", "融之家桐庐页面", 1);
                        break;
                    case 97://建德
                        StatService.onEvent(ChooseAreaActivity.this, "rongzhijiajiande", "融之家建德页面", 1);
                        break;
                    case 98://淳安
                        StatService.onEvent(ChooseAreaActivity.this, "rongzhijiachunan", "融之家淳安页面", 1);
                        break;
                    case 99://钱塘新区
                        StatService.onEvent(ChooseAreaActivity.this, "rongzhijiaqiantang", "融之家钱塘新区页面", 1);
                        break;
                }
                Intent intent = new Intent();
                // The id is turned into a String by concatenation, so 85 becomes "85". A receiver
                // must read it as a string extra.
                intent.putExtra("columnId", "" + columns.get(position).getId());
                // 1005 is a custom result code, not RESULT_OK, so the caller's onActivityResult
                // has to check for 1005.
                setResult(1005, intent);
                finish();

            }
        });

        gridViewCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // In the city grid only id 105 logs an event. Every city tap still returns its id.
                if (cityColumns.get(position).getId() == 105)
                    StatService.onEvent(ChooseAreaActivity.this, "rongzhijiahuangshan", "融之家黄山页面", 1);
                Intent intent = new Intent();
                intent.putExtra("columnId", "" + cityColumns.get(position).getId());
                setResult(1005, intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getColumns() {
        // A fresh Retrofit instance and service proxy are built on every call, including each
        // pull-to-refresh.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://app-host.example/");
        GetColumns service = retrofit.create(GetColumns.class);
        BaseParam param = new BaseParam();
        // setSign runs before getPostMap so the post map is built from a param that already
        // carries its sign.
        param.setSign(CommonUtils.getMapParams(param));
        Map<String, Object> postMap = CommonUtils.getPostMap(param);
        // enqueue returns at once. The lists change only later, inside the callbacks.
        service.getData(postMap).enqueue(new Callback<RongColumnsResult>() {
            @Override
            public void onResponse(Call<RongColumnsResult> call, Response<RongColumnsResult> response) {
                // The refresh indicator is stopped before the body is examined, so it ends
                // whatever the outcome. onFailure does the same for transport failures.
                scrollView.onRefreshComplete();
                // In Retrofit, response.body() is null for a non-2xx status. It is passed on here
                // without a check.
                OkhttpResultHandler.Handle(ChooseAreaActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<RongColumnsResult>() {
                    @Override
                    public void onSuccess(RongColumnsResult result) {
                        // A null result or null column list leaves both grids showing their
                        // previous items.
                        if (result != null && result.getColumns() != null) {
                            columns.clear();
                            cityColumns.clear();
                            for (RongColumnsResult.ColumnsBean bean : result.getColumns()) {
                                // Type 1 goes to the city grid, and any other type goes to the
                                // main grid. For example, types [1, 2, 0] give one city item and
                                // two main items.
                                if (bean.getType() == 1) {
                                    cityColumns.add(bean);
                                } else {
                                    columns.add(bean);
                                }
                            }
                            // Both adapters are notified because both lists were cleared above,
                            // even when one of them ends up with the same items.
                            adapter.notifyDataSetChanged();
                            cityAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String errcode, String errdesc) {
                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<RongColumnsResult> call, Throwable throwable) {
                scrollView.onRefreshComplete();
            }
        });
    }

    private interface GetColumns {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/rzj/columns")
        Call<RongColumnsResult> getData(@FieldMap() Map<String, Object> params);
    }
}
