/*
 * Fetches a list of news items from a test endpoint, shows them in a vertical RecyclerView, and
 * opens a different screen when an item is tapped, chosen by the item's news_type. onCreate builds
 * the views and an empty adapter, then addListener attaches the tap handler and getNews fills the
 * adapter asynchronously through Retrofit. The adapter is the only state the two share: the
 * handler reads items back from it by position, so it only acts on what getNews last delivered.
 */
package com.zenbefen.android.hz24.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BannerWebView;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.LiveHZActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.NewsSubjectActivity;
import com.zenbefen.android.hz24.activity.VidioActivity;
import com.zenbefen.android.hz24.activity.live.LivePicTextDetailActivity;
import com.zenbefen.android.hz24.adapter.mine.TestNewsAdapter;
import com.zenbefen.android.hz24.data.NewsRollingBean;
import com.zenbefen.android.hz24.net.TestNewsResult;
import com.zenbefen.android.hz24.params.BaseParam;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.view.CommonTitlebar;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class TestNewsActivity extends BaseActivity {

    private CommonTitlebar titlebar;
    private RecyclerView rvData;
    /**
     * Starts with an empty list; getNews replaces its contents once a non-empty result arrives,
     * and the tap handler reads items from it.
     */
    private TestNewsAdapter newsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_news);

        titlebar = (CommonTitlebar) findViewById(R.id.titlebar);
        titlebar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rvData = (RecyclerView) findViewById(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before addListener registers the click listener on it and before
        // getNews calls setNewData on it, so this order matters.
        newsAdapter = new TestNewsAdapter(new ArrayList<NewsRollingBean>());
        rvData.setAdapter(newsAdapter);

        addListener();
        getNews();
    }

    private void addListener() {
        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewsRollingBean bean = newsAdapter.getItem(position);
                // Each case passes getContent as the target's id or url; a news_type not listed
                // here, such as 6, matches no case and the tap does nothing.
                switch (bean.getNews_type()) {

                    // 专题
                    case 4:
                        startActivity(new Intent(TestNewsActivity.this, NewsSubjectActivity.class).putExtra("SUBJECT_NEWS_ID",
                                bean.getContent()));
                        break;

                    // 文字
                    case 1:
                        //跳转到文字详情页
                        startActivity(new Intent(TestNewsActivity.this, InformationDetailActivity.class).putExtra
                                ("EXTRA_COMMENT_ID", bean.getContent()));
                        break;
                    // 视频
                    case 2:
                        startActivity(new Intent(TestNewsActivity.this, VidioActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .putExtra("EXTRA_COMMENT_ID", bean.getContent()));
                        break;
                    // 视频直播
                    case 3:
                        // getContent holds the live id as text here, so it is converted to a long;
                        // SINGLE_TOP reuses the screen if it is already on top of the task instead
                        // of stacking a second copy.
                        startActivity(new Intent(TestNewsActivity.this, LiveHZActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .putExtra("liveId", CommonUtils.parseLong(bean.getContent())));
                        break;

                    // Opens the same detail screen as type 1 but adds flag=true.
                    case 7:
                        Intent intent = new Intent();
                        intent.setClass(TestNewsActivity.this, InformationDetailActivity.class);
                        intent.putExtra("flag", true);
                        intent.putExtra("EXTRA_COMMENT_ID", bean.getContent());
                        startActivity(intent);
                        break;

                    // As in type 3, the id is parsed to a long; showNum is passed as 0.
                    case 98:
                        startActivity(new Intent(TestNewsActivity.this, LivePicTextDetailActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .putExtra("showNum", 0)
                                .putExtra("liveId", CommonUtils.parseLong(bean.getContent())));
                        break;

                    case 5:
                        String url = bean.getContent();
                        // An is_login of 1 means a login check is needed; any other value skips it
                        // and the page opens directly.
                        boolean needCheckLogin = false;
                        if (bean.getIs_login() == 1) {
                            needCheckLogin = true;
                        }
                        boolean canTurnPage = true;
                        if (needCheckLogin) {
                            canTurnPage = CommonUtils.checkLogin(TestNewsActivity.this);
                        }
                        if (canTurnPage) {
                            // The encrypted user id is appended as a query parameter, using & when
                            // the url already has a query string: "page?a=1" becomes
                            // "page?a=1&userid=…", while "page" becomes "page?userid=…".
                            String rulUser = url.contains("?") ? url + "&userid=" + AES128.encrypt(AppApplication
                                    .mUserInfo.getUserid()) :
                                    url + "?userid=" +
                                            AES128.encrypt(AppApplication.mUserInfo.getUserid());
                            // With is_share 0 the url goes under the "url" key and needShare is
                            // false; any other value puts it under "vedio_url_myhelp" and sets
                            // needShare to true.
                            startActivity(new Intent(TestNewsActivity.this, BannerWebView.class)
                                    .putExtra(bean.getIs_share() == 0 ? "url" : "vedio_url_myhelp", rulUser)
                                    .putExtra("titleString", bean.getShare_title())//标题文本内容
                                    .putExtra("subTitleString", bean.getShare_intro()) //副标题
                                    .putExtra("picUrl", bean.getShare_picurl()) //分享图
                                    .putExtra("shareUrl", bean.getShare_url())//分享地址
                                    .putExtra("needShare", bean.getIs_share() == 0 ? false : true)); //是否需要分享
                        } else {//跳转登录页面
                            // When checkLogin returns false, the login screen receives the plain
                            // url without userid, together with toWeb, is_share and the share
                            // fields.
                            startActivity(new Intent(TestNewsActivity.this, LoginActivity.class).putExtra
                                    ("toWeb",
                                            true)
                                    .putExtra("is_share", bean.getIs_share())
                                    .putExtra("url", url)
                                    .putExtra("titleString", bean.getShare_title())   //标题文本内容
                                    .putExtra("subTitleString", bean.getShare_intro()) //副标题
                                    .putExtra("picUrl", bean.getShare_picurl()) //分享图
                                    .putExtra("shareUrl", bean.getShare_url())  //分享地址
                                    .putExtra("needShare", bean.getIs_share() == 0 ? false : true)); //是否需要分享
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void setBaiduTitle() {
        // Supplies the title stored in the inherited baiduTitle field.
        baiduTitle = "测试入口";
    }

    private void getNews() {
        GetNewsList getNewsList = CommonUtils.buildRetrofit("https://api.example/").create(GetNewsList.class);
        BaseParam param = new BaseParam();
        // The sign is computed from the parameters and stored on param before getPostMap turns
        // param into the form fields that are posted.
        param.setSign(CommonUtils.getMapParams(param));
        getNewsList.getData(CommonUtils.getPostMap(param)).enqueue(new Callback<TestNewsResult>() {
            @Override
            public void onResponse(Call<TestNewsResult> call, Response<TestNewsResult> response) {
                // response.body() is handed to OkhttpResultHandler, which decides which of the
                // listener's callbacks runs.
                OkhttpResultHandler.Handle(TestNewsActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<com.zenbefen
                        .android.hz24.net.TestNewsResult>() {
                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onSuccess(com.zenbefen.android.hz24.net.TestNewsResult testNewsResult) {
                        // A null result or an empty list leaves the adapter's current items
                        // untouched, so a first load with no news shows an empty list; the error
                        // callbacks here and onFailure do nothing, with the same outcome.
                        if (testNewsResult != null && testNewsResult.getNewsList() != null && testNewsResult.getNewsList()
                                .size() > 0) {
                            newsAdapter.setNewData(testNewsResult.getNewsList());
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }
                });
            }

            @Override
            public void onFailure(Call<TestNewsResult> call, Throwable t) {

            }
        });
    }

    /**
     * Retrofit interface for the news call: the map is sent form-url-encoded, one field per entry,
     * as a POST to this path relative to the base url given to buildRetrofit.
     */
    private interface GetNewsList {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/test/getNews")
        Call<TestNewsResult> getData(@FieldMap Map<String, Object> params);
    }


}
