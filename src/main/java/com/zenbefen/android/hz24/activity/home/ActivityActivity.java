/*
 * Lists activity entries fetched page by page with a form-encoded Retrofit POST, and opens the
 * matching screen when an entry is tapped. A pull-down resets page and mOffset, so the next
 * success replaces the list. A pull-up raises page first and lets the next success append. Any
 * failure path goes through opsNoData, which closes the header and steps page back. showFoot
 * records the server's last-page flag and makes a later pull-up end at once without a request.
 */
package com.zenbefen.android.hz24.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BannerWebView;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.NewsSubjectActivity;
import com.zenbefen.android.hz24.activity.VidioActivity;
import com.zenbefen.android.hz24.adapter.MoreActionAdapter;
import com.zenbefen.android.hz24.data.MoreActivityVo;
import com.zenbefen.android.hz24.params.GetNewsListParam;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.view.CommonTitlebar;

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

public class ActivityActivity extends BaseActivity {
    private PullToRefreshListView listView;
    private MoreActionAdapter mAdapter;
    private CommonTitlebar titlebar;
    /**
     * Number of items loaded so far. Zero means the next successful response replaces the list;
     * after each success it is set to the adapter's count.
     */
    private int mOffset = 0;
    private static final String TAG = ActivityActivity.class.getSimpleName() + "---";
    private List<MoreActivityVo.ActiveListBean> mNewsDatas = new ArrayList<>();
    /**
     * True once the server's pageflg is 0; pull-up then only closes the refresh header.
     */
    private boolean showFoot = false;
    private int   page = 1;

    @Override
    protected void setBaiduTitle() {
        // A "title" extra replaces the default page title and, in findViews, the title bar text.
        baiduTitle = "活动列表";
        if(getIntent().getStringExtra("title")!=null){
            baiduTitle = getIntent().getStringExtra("title");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity);
        findViews();
        initView();
        addListener();
    }

    @Override
    public void  initStatusBar(){
        setStatusBar(R.color.title_bar_orange,false);
        immersionBar.init();
    }

    private void findViews() {
        titlebar = (CommonTitlebar)findViewById(R.id.titlebar);
        listView = (PullToRefreshListView)findViewById(R.id.information_list);
        if(getIntent().getStringExtra("title")!=null){
            titlebar.setCenterText(getIntent().getStringExtra("title"));
        }
    }

    private void initView(){
        //初始化adapter
        mAdapter = new MoreActionAdapter(this);
        // mNewsDatas is the list that getColumnData clears and fills before it calls
        // notifyDataSetChanged.
        mAdapter.setData(mNewsDatas);
        listView.setAdapter(mAdapter);
    }

    private void addListener() {

        titlebar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //开始就刷新一次
        listView.setRefreshing();
        // Item clicks go on the inner ListView, and the tapped item is cast to an activity entry
        // and dispatched by toNewsDetail.
        ListView lv = listView.getRefreshableView();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MoreActivityVo.ActiveListBean bean = (MoreActivityVo.ActiveListBean) parent.getItemAtPosition(position);
                toNewsDetail(bean);
            }
        });

        //设置下拉上啦刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //网络加载
                mOffset = 0;
                // Both counters go back to their start, so the response is treated as a fresh
                // first page.
                page = 1;
                getColumnData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //网络加载
                if (!showFoot) {
                    // The page goes up before the request, and it is lowered again if the request
                    // fails. A retry then asks for the same page again.
                    page++;
                    getColumnData();
                } else {
                    // When the last page is already loaded, no request is sent; the header is
                    // closed from a runnable posted to the UI thread, not directly inside the
                    // listener call.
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
    }

    /**
     * Dispatches on the entry type. Type 0 opens a news item, using the video screen when the news
     * type is 5 and the detail screen otherwise. Type 1 opens a subject page with content as its
     * id. Type 2 opens a web page. Type 6 opens the detail screen with content as the id. Any
     * other type does nothing.
     */
    private void toNewsDetail(MoreActivityVo.ActiveListBean result) {
        if(result.getType()==0){
            if(5 == result.getNews().getType()){
                Intent intent = new Intent(ActivityActivity.this,VidioActivity.class);
                intent.putExtra("EXTRA_COMMENT_ID", "" + result.getNews().getNews_id());
                intent.putExtra("EXTRA_COMMENT_TYPE", result.getNews().getType());
                startActivity(intent);
            }else{
                Intent intent = new Intent(ActivityActivity.this, InformationDetailActivity.class);
                intent.putExtra("EXTRA_COMMENT_ID", "" + result.getNews().getNews_id());
                intent.putExtra("EXTRA_COMMENT_TYPE", result.getNews().getType());
                startActivity(intent);
            }
        }else{
            if(1==result.getType()){
                startActivity(new Intent(this,NewsSubjectActivity.class).putExtra("SUBJECT_NEWS_ID",result.getContent()));
            }else if(2==result.getType()){
                String replacedurl = result.getContent();
                boolean needLogin = true;
                // Despite its name, true means the page may open: when is_login is 1 it takes the
                // result of checkLogin, and otherwise it is always true.
                if(result.getIs_login()==1){
                    needLogin = CommonUtils.checkLogin(ActivityActivity.this);
                }else{
                    needLogin = true;
                }
                if((needLogin)) {
                    String url;
                    if(result.getContent().contains("?")){
                        url = replacedurl+"&userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                    }else{
                        url = replacedurl+"?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                    }
                    // is_share 0 puts the link under "url" with sharing off; any other value uses
                    // "vedio_url_myhelp" with sharing on.
                    startActivity(new Intent(ActivityActivity.this, BannerWebView.class)
                            .putExtra( result.getIs_share()==0?"url":"vedio_url_myhelp", url)
                            .putExtra("titleString", result.getShare_title())
                            .putExtra("subTitleString", result.getShare_intro())
                            .putExtra("picUrl", result.getShare_picurl())
                            .putExtra("needShare", result.getIs_share()==0?false:true));
                }else {
                     // The login screen gets the content URL without a user id, along with toWeb
                     // and the share data it needs to continue to the page after login.
                     startActivity(new Intent(ActivityActivity.this, LoginActivity.class)
                            .putExtra("toWeb", true)
                            .putExtra("is_share", result.getIs_share())
                            .putExtra("url", replacedurl)
                            .putExtra("titleString", result.getShare_title())
                            .putExtra("subTitleString", result.getShare_intro())
                            .putExtra("picUrl", result.getShare_picurl())
                            .putExtra("needShare", result.getIs_share()==0?false:true));
                }

            }else if(result.getType() ==6){
                Intent intent = new Intent();
                intent.setClass(ActivityActivity.this, InformationDetailActivity.class);
                intent.putExtra("flag", true);
                // Type 6 passes the raw content string as the news id, with flag set to true.
                intent.putExtra("EXTRA_COMMENT_ID", result.getContent());
                startActivity(intent);
            }
        }

    }

    /**
     * Builds the Retrofit client on each call and sends the current page as a string. The sign is
     * set after page, so it is computed with the page already filled in, and then everything is
     * posted as form fields.
     */
    private void getColumnData() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://service.example/");
        GetActivityData homeService = retrofit.create(GetActivityData.class);
        GetNewsListParam homeParams = new GetNewsListParam();
        homeParams.setPage(""+page);
        homeParams.setSign(CommonUtils.getMapParams(homeParams));
        Call<MoreActivityVo> call = homeService.getData(CommonUtils.getPostMap(homeParams));
        call.enqueue(new Callback<MoreActivityVo>() {
            @Override
            public void onResponse(Call<MoreActivityVo> call, Response<MoreActivityVo> response) {
                OkhttpResultHandler.Handle(ActivityActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<MoreActivityVo>() {
                    @Override
                    public void onSuccess(MoreActivityVo result) {
                        listView.onRefreshComplete();
                        if (result != null) {
                            if (result.getCode() == 1) {
                                // A pull-down or first load (mOffset 0) replaces the list;
                                // otherwise the new entries are appended.
                                if (mOffset == 0) {
                                    mNewsDatas.clear();
                                }
                                mNewsDatas.addAll(result.getActiveList());
                                // pageflg 0 marks the last page and leaves the mode as it is; any
                                // other value turns on pull-up through mode BOTH.
                                if (result.getPageflg() == 0) {
                                    showFoot = true;
                                } else {
                                    showFoot = false;
                                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                                mAdapter.notifyDataSetChanged();
                                // For example, ten entries loaded makes mOffset 10, so the next
                                // pull-up appends rather than replaces.
                                mOffset = mAdapter.getCount();
                            } else {
                                // A non-1 code only shows the message; page is not stepped back
                                // here, unlike in opsNoData.
                                Toast.makeText(ActivityActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ActivityActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNetError() {
                        // Network errors and handler-reported errors both go through opsNoData, so
                        // page is rolled back the same way as for a transport failure.
                        opsNoData();
                    }

                    @Override
                    public void onError(String code, String message) {
                        opsNoData();
                    }
                });
            }

            @Override
            public void onFailure(Call<MoreActivityVo> call, Throwable t) {
                // Called when the request could not complete at all, such as no connection.
                opsNoData();
            }
        });
    }

    /**
     * Every failure path closes the refresh header and steps a raised page back, leaving the
     * current items as they were.
     */
    private void opsNoData() {
        listView.onRefreshComplete();
        // A failed pull-down at page 1 leaves it at 1, while a failed pull-up that raised it from
        // 2 to 3 brings it back to 2, so a retry asks for page 3 again.
        if (page > 1) {
            page--;
        }
    }

    /**
     * Form-encoded POST to a path resolved against the base URL given in getColumnData; every map
     * entry becomes one form field.
     */
    private interface GetActivityData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/getActiveList")
        Call<MoreActivityVo> getData(@FieldMap Map<String, Object> params);
    }
}
