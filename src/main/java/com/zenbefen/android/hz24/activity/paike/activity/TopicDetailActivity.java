/*
 * Shows one topic, received as a parcelable extra, and lets a signed-in user join it. onCreate
 * binds the views, reads the TopicBean, configures the WebView and then fills the header views.
 * Depending on the topic type, the WebView shows the content either as a URL or as inline HTML.
 * Links tapped inside the page are caught by the WebViewClient: custom-scheme links open matching
 * app screens, document links go to an external viewer, and each caught URL is appended to
 * loadHistoryUrls, which onBackPressed pops. Tapping join checks login and posts a join request
 * through Retrofit; on success the publish screen opens unless an upload is flagged as pending.
 */
package com.zenbefen.android.hz24.activity.paike.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.LiveHZActivity;
import com.zenbefen.android.hz24.activity.LiveListActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.NewsSubjectActivity;
import com.zenbefen.android.hz24.activity.VidioActivity;
import com.zenbefen.android.hz24.activity.WebViewActivity;
import com.zenbefen.android.hz24.activity.home.LiveBookActivity;
import com.zenbefen.android.hz24.activity.paike.bean.TopicBean;
import com.zenbefen.android.hz24.activity.paike.param.JoinTopicParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.SharePreferenceUtil;
import com.zenbefen.android.hz24.util.URLUtil;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class TopicDetailActivity extends BaseActivity {
    @Bind(R.id.tv_left_text)
    TextView tvLeftText;
    @Bind(R.id.tv_center_text)
    TextView tvCenterText;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.li_contain)
    LinearLayout liContain;
    @Bind(R.id.v_line)
    View vLine;
    @Bind(R.id.bar)
    LinearLayout bar;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.topic)
    TextView topic;
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.cl_info)
    ConstraintLayout clInfo;
    @Bind(R.id.webview)
    WebView webview;
    @Bind(R.id.tv_join)
    TextView tvJoin;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_join_num)
    TextView tvJoinNum;
    /**
     * Null when the launching intent has no "data" extra; onCreate then stops after configuring
     * the WebView and leaves the header views unfilled.
     */
    private TopicBean topicBean;
    /**
     * URLs recorded by shouldOverrideUrlLoading, newest last; onBackPressed removes from the end
     * and reloads the entry before it.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();
    private MyLoadingDialog myLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        // Binding must come before initWebView and the view setup below, because both read the
        // bound fields.
        ButterKnife.bind(this);
        // Must run before the null check below, which tests the bean this call reads.
        getIntentData();

        // The WebView is configured even when no topic arrived, so its settings and link client
        // are in place before any content is loaded.
        initWebView();
        if (topicBean == null) {
            return;
        }
        Glide.with(this).load(topicBean.getThumbPicUrl()).into(image);
        topic.setText(topicBean.getName());
        content.setText(topicBean.getDescription());
        tvJoinNum.setText("已有" + topicBean.getJoinCount() + "人参与");
        tvTime.setText(topicBean.getAddTime());
        // Type 2 hides the info block and treats the content as a URL. Type 1 keeps the info block
        // and accepts either a URL or an HTML fragment. Any other type loads nothing into the
        // WebView and leaves the info block's visibility as the layout set it.
        if (topicBean.getType() == 2) {
            clInfo.setVisibility(View.GONE);
            webview.loadUrl(topicBean.getContent());
        } else if (topicBean.getType() == 1) {
            clInfo.setVisibility(View.VISIBLE);
            // Content beginning with "http", which also matches "https", is loaded as a page;
            // anything else is rendered as UTF-8 HTML with a null base URL.
            if (topicBean.getContent().startsWith("http")) {
                webview.loadUrl(topicBean.getContent());
            } else {
                webview.loadDataWithBaseURL(null, topicBean.getContent(), "text/html", "utf-8", null);
            }
        }
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "活动详情";
    }

    private void getIntentData() {
        topicBean = getIntent().getParcelableExtra("data");
    }

    /**
     * Reads webview, so it must run after ButterKnife.bind. It turns on JavaScript and DOM
     * storage, disables caching, fits pages to the screen width and installs the link-intercepting
     * client.
     */
    private void initWebView() {
        WebSettings webSettings = webview.getSettings();

        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);

        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        //缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据.

        //开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);

        webSettings.setDefaultTextEncodingName("UTF-8");//设置编码格式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        webSettings.setPluginState(WebSettings.PluginState.ON);
        // 支持https /http 混合
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webview.setHapticFeedbackEnabled(false);
        // shouldOverrideUrlLoading returns true on every path, so a tapped link never navigates
        // this WebView by itself; only the explicit loadUrl calls in this class change the page.
        webview.setWebViewClient(new WebViewClient() {
            private String startUrl;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                startUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A mail link opens the in-app web screen with the parsed MailTo's string form.
                // This activity then finishes, so going back does not return here, and the link is
                // not added to the history list.
                if (MailTo.isMailTo(url)) {
                    MailTo mailTo = MailTo.parse(url);
                    startActivity(new Intent(TopicDetailActivity.this, WebViewActivity.class)
                            .putExtra("vedio_url_myhelp", mailTo.toString()));
                    TopicDetailActivity.this.finish();
                    return true;
                }
                // Parsed once up front for the custom-scheme branches below; only the
                // ahzlivesdetail branch checks the result for null.
                Map<String, String> paramMap = URLUtil.getRequestParamMap(url);
                // For http and https links, only the listed document endings are handed to an
                // external app through ACTION_VIEW. Any other web link is neither opened nor
                // loaded here, because the method still returns true.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    if (url.endsWith(".pdf") || url.endsWith(".doc") || url.endsWith(".zip")
                            || url.endsWith(".docx") || url.endsWith(".pdf")
                            || url.endsWith(".xlsx") || url.endsWith(".xls") || url.endsWith(".csv")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                } else if (url.startsWith("ahzbaoliaodetail:")){
                    // The whole URL is percent-decoded before getParams splits it, so query values
                    // such as the title arrive as plain text; if decoding fails, the raw URL is
                    // used.
                    try {
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {

                    }
                    Map<String, String> params = TopicDetailActivity.this.getParams(url);
                    // A logged-in user gets the publish screen prefilled with title, placeholder
                    // and topic from the query, and any key missing from the query becomes a null
                    // extra. Otherwise the login screen opens.
                    if(CommonUtils.checkLogin(TopicDetailActivity.this)){

                        TopicDetailActivity.this.startActivity(new Intent(TopicDetailActivity.this,
                                PaiKePublishActivity.class)
                                .putExtra("title",params.get("title"))
                                .putExtra("placeholder",params.get("placeholder"))
                                .putExtra("topic",params.get("topic")));

                    }else {
                        TopicDetailActivity.this.startActivity(new Intent(TopicDetailActivity.this,
                                LoginActivity.class));
                    }


                } else if (url.startsWith("ahzbloghomepage:")) {
                    try {
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {

                    }
                    //进主页
                    startActivity(new Intent(TopicDetailActivity.this, MenuActivityNew.class).putExtra("from","web"));

                } else if (url.startsWith("ahzlivedetail:")) {
                    // The path decides the target. For /live, the live room opens only when liveid
                    // is present. For /appiont, the booking screen always opens, with whatever ids
                    // are available.
                    if (url.contains("/live")) {
                        String liveId = paramMap.get("liveid");
                        if (!isEmpty(liveId)) {
                            startActivity(new Intent(TopicDetailActivity.this, LiveHZActivity.class)
                                    .putExtra("liveId", CommonUtils.parseLong(liveId)));
                        }
                    } else if (url.contains("/appiont")) {
                        //预约
                        String liveId = paramMap.get("liveid");
                        String isappiont = paramMap.get("isappiont");
                        Intent intent  = new Intent();
                        intent.setClass(TopicDetailActivity.this,LiveBookActivity.class);
                        // Both extras are optional. isappiont becomes true only for the value "2",
                        // so "1" gives false and an absent value adds no extra at all.
                        if(!isEmpty(liveId)){
                            intent.putExtra("liveId",CommonUtils.parseLong(liveId));
                        }
                        if(!isEmpty(isappiont)){
                            intent.putExtra("isappiont",isappiont.equals("2")?true:false);
                        }
                        startActivity(intent);
                    }

                } else if (url.startsWith("ahzspecialdetail:")) {
                    if (url.contains("/special")) {
                        String specialid = paramMap.get("specialid");

                        if (!isEmpty(specialid)) {
                            Intent intent = new Intent(TopicDetailActivity.this, NewsSubjectActivity.class);
                            intent.putExtra("SUBJECT_NEWS_ID", specialid);
                            startActivity(intent);
                        }
                    }
                } else if (url.startsWith("ahzarticledetail:")) {
                    if (url.contains("/article")) {
                        String articleid = paramMap.get("articleid");
                        if (!isEmpty(articleid)) {
                            Intent intent = new Intent(TopicDetailActivity.this, InformationDetailActivity.class);
                            intent.putExtra("EXTRA_COMMENT_ID", articleid);
                            startActivity(intent);
                        }
                    }
                } else if (url.startsWith("ahzwxarticledetail:")) {
                    // Same handling as the article branch, except that it also sets the boolean
                    // flag extra to true.
                    if (url.contains("/wxArticle")) {
                        String articleid = paramMap.get("articleid");
                        if (!isEmpty(articleid)) {
                            Intent intent = new Intent(TopicDetailActivity.this, InformationDetailActivity.class);
                            intent.putExtra("flag", true);
                            intent.putExtra("EXTRA_COMMENT_ID", articleid);
                            startActivity(intent);
                        }
                    }
                } else if (url.startsWith("ahznewsvideodetail:")) {
                    if (url.contains("/newsVideo")) {
                        String vedioid = paramMap.get("newsid");
                        if (!isEmpty(vedioid)) {
                            Intent intent = new Intent(TopicDetailActivity.this, VidioActivity.class);
                            // With SINGLE_TOP, a VidioActivity already on top of the task is
                            // reused rather than stacked again.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("EXTRA_COMMENT_ID", vedioid);
                            startActivity(intent);

                        }
                    }

                } else if (url.startsWith("ahzlivesdetail:")) {
                    // With an id in the query, that live room opens; with no query map or no id,
                    // the live list opens instead.
                    if (url.contains("/topics.example")) {
                        if (paramMap != null) {
                            String liveid = paramMap.get("id");
                            if (!isEmpty(liveid)) {
                                startActivity(new Intent(TopicDetailActivity.this, LiveHZActivity.class)
                                        .putExtra("liveId", CommonUtils.parseLong(liveid)));
                            } else {
                                startActivity(new Intent(TopicDetailActivity.this, LiveListActivity.class));
                            }
                        } else {
                            startActivity(new Intent(TopicDetailActivity.this, LiveListActivity.class));
                        }
                    }
                }
                // Every URL that reaches this point is recorded, whether or not a branch handled
                // it; for the two decoded schemes, the decoded form is stored.
                loadHistoryUrls.add(url);
                return true;
            }

        });

    }

    /**
     * Called through the generated binder, which debounces taps on both views.
     */
    @OnClick({R.id.tv_join, R.id.tv_left_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_join:
                // Joining requires a login. Otherwise the login screen opens, and nothing retries
                // the join afterwards, so the user must tap join again.
                if (CommonUtils.checkLogin(TopicDetailActivity.this)) {
                    joinTopic();
                } else {
                    startActivity(new Intent(TopicDetailActivity.this, LoginActivity.class));
                }
                break;
            case R.id.tv_left_text:
                onBackPressed();
                break;
        }
    }

    /**
     * Splits the query by hand on & and = with no decoding. A pair without "=" or with an empty
     * value is dropped, and a repeated key keeps its last value. For example,
     * "x:?title=a&b=&c=1=2" yields title→a and c→1: "b=" splits to one element, and "c=1=2" keeps
     * only the part between the first and second "=".
     */
    private Map<String, String> getParams(String url) {
        Map<String, String> paraMap = new HashMap<>();
        if (url.contains("?")) {

            String params = url.substring(url.indexOf("?") + 1);
            if (params.length() > 0) {
                String[] p = params.split("&");
                for (String pp : p) {
                    if (pp.contains("=")) {

                        String[] single = pp.split("=");
                        if (single.length > 1) {
                            paraMap.put(single[0], single[1]);
                        }

                    }
                }


            }

        }

        return paraMap;
    }

    /**
     * When the WebView can go back and URLs were recorded, back removes the newest recorded URL
     * and reloads the one now last; if only one was recorded, it is removed and nothing reloads.
     * Otherwise the activity closes, first opening the home menu when it is the only activity in
     * the application's list.
     */
    @Override
    public void onBackPressed() {
        if (webview.canGoBack() && loadHistoryUrls.size() > 0) {
            // 出栈
            if (loadHistoryUrls.size() > 0) {
                String oldUrl = loadHistoryUrls.get(loadHistoryUrls.size() - 1);
                loadHistoryUrls.remove(oldUrl);
                if (loadHistoryUrls.size() > 0) {
                    String newUrl = loadHistoryUrls.get(loadHistoryUrls.size() - 1);
                    webview.loadUrl(newUrl);
                }
            }
        } else {
            //当前activity列表中，只有这个activity时使用返回，则跳转到首页
            if(AppApplication.mActivityList.size()==1){
                // Started before super.onBackPressed finishes this activity, so closing the last
                // activity leads to the home menu instead of an empty task.
                startActivity(new Intent(TopicDetailActivity.this, MenuActivityNew.class));
            }
            super.onBackPressed();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView's processing with the activity; the null check covers the field
        // being cleared in onDestroy.
        if (webview != null) {
            webview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView's extra processing while the activity is not in the foreground.
        if (webview != null) {
            webview.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and the field is nulled so the null
        // checks in the lifecycle methods skip it.
        if (webview != null) {
            webview.destroy();
            webview = null;
        }
        super.onDestroy();
    }

    /**
     * Retrofit service whose map is sent as form-urlencoded fields in a POST to this relative
     * path, resolved against the base URL that joinTopic passes to buildRetrofit.
     */
    private interface Topic {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/blog/joinTopic")
        Call<BaseResult> joinTopic(
                @FieldMap Map<String, Object> map);
    }



    /**
     * Sends the join request asynchronously; the outcome arrives in the callback below, where the
     * loading dialog is also dismissed.
     */
    private void joinTopic() {
        if (myLoadingDialog != null && !myLoadingDialog.isShowing()) {
            myLoadingDialog.show();
        }
        JoinTopicParam param = new JoinTopicParam();
        // An empty user id is sent as "0" rather than left blank.
        param.setUserId(TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()) ? "0" : AppApplication.mUserInfo.getUserid());
        // The numeric id is sent as its decimal string, so 37 becomes "37".
        param.setTopicId(topicBean.getId() + "");
        Topic topic = CommonUtils.buildRetrofit("https://topics.example/").create(Topic.class);
        Call<BaseResult> call = topic.joinTopic(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // The dialog is dismissed first on both the response and the failure path.
                if (myLoadingDialog != null && myLoadingDialog.isShowing()) {
                    myLoadingDialog.dismiss();
                }
                // The response body goes to the shared result handler. Only onSuccess acts here;
                // the error and net-error callbacks do nothing.
                OkhttpResultHandler.Handle(TopicDetailActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult bean) {
                        // A stored flag of "1" means an earlier upload is still running, so a
                        // toast is shown instead of opening the publish screen; otherwise the
                        // whole TopicBean is passed as the topic extra.
                        if(SharePreferenceUtil.getHasPaike(TopicDetailActivity.this).equals("1")){
                            Toast.makeText(TopicDetailActivity.this, "有拍客内容正在上传，请稍候", Toast.LENGTH_SHORT).show();
                        }else{
                            startActivity(new Intent(TopicDetailActivity.this, PaiKePublishActivity.class).putExtra("topic", topicBean));
                        }

                    }

                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // A transport failure, as opposed to a response handled above, dismisses the
                // dialog and shows a generic failure toast.
                if (myLoadingDialog != null && myLoadingDialog.isShowing()) {
                    myLoadingDialog.dismiss();
                }
                Toast.makeText(TopicDetailActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
            }
        });


    }

}
