/*
 * Shows one help request in detail, loads it from the server and lets a logged-in user comment on
 * it, reply to a comment, mark it useful or open a complaint page. onCreate reads the help id from
 * the intent, binds views, wires listeners and starts GetDataTask, whose result goes through
 * initData into the labels, text, reply area and comment list and is kept in data.
 * SubmitCommentTask, UsefulHelpTask and the Retrofit call in replayCommont each post to the same
 * affairs endpoint with an action name in a Param, and on code 1 call requestData to reload the
 * page. On back, data, position and type go back to the caller.
 */
package com.zenbefen.android.hz24.activity.helpanddo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.WebViewActivity;
import com.zenbefen.android.hz24.activity.paike.ComplainDialog;
import com.zenbefen.android.hz24.adapter.HelpAndDoDetailAdapter;
import com.zenbefen.android.hz24.adapter.RequestReplyAdapter;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.RequestResult;
import com.zenbefen.android.hz24.util.AndroidBug5497Workaround;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.JsonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.view.CommonTitlebar;
import com.zenbefen.android.hz24.view.MyListView;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.zenbefen.android.hz24.view.OnItemCustomListener;
import com.zenbefen.android.hz24.view.ReplyDialog;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The async tasks are inner classes, so they read helpId, the views and the login state straight
 * from this activity's fields.
 */
public class HelpAndDoDetailActivity extends BaseActivity {

    /**
     * Bound in initView. textView is the login prompt, shown only when there is no user id.
     * initData shows either usefulTv or usefulInvalidateTv, never both.
     */
    private TextView nameTv,timeTv,contentTv,usefulInvalidateTv,usefulTv,textView,talkOverTv,label1,label2,label3;
    private ImageView portrat_iv;
    private View centerLine;
    private MyListView mListView;
    private EditText commentEt;
    /**
     * Sent as a string in every request. It is 0 when the extra is missing.
     */
    private long helpId;
    /**
     * Set by each successful load and returned from onBackPressed. It stays null until a load with
     * code 1 carries a feedback object.
     */
    private RequestResult.ResuestVo data;

    private PullToRefreshScrollView scrollView;
    private CommonTitlebar mCommonTitleBar;
    /**
     * Only replayCommont uses this dialog; each AsyncTask builds its own.
     */
    private MyLoadingDialog mProgressDialog;
    private WebView webView;
    private MyListView replyListView;
    /**
     * Built once in initView. Its send button reads commentId, so a comment item click must set
     * commentId before a reply is sent.
     */
    private ReplyDialog replayDialog;
    /**
     * Id of the comment being replied to, stored as text by the comment item click in initData.
     */
    private String commentId;
    private Context context;
    //返回时回传的参数
    private int position=-1;
    private int type=0;
    /**
     * Set when a pull-to-refresh starts. GetDataTask then skips its loading dialog, so the pull
     * header is the only progress shown.
     */
    private boolean isRefresh = false;

    /**
     * The back key can cancel this dialog, but a touch outside it cannot.
     */
    private void initProgressDialog() {
        mProgressDialog = new MyLoadingDialog(this);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("提交中...");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_do_detail);
        AndroidBug5497Workaround.assistActivity(this);
        // Order matters. Intent data supplies helpId before any request. initView must run before
        // addListener, because the listeners attach to views and to replayDialog created there.
        // requestData runs last, so the first load has views to fill.
        getIntentData();
        // mReportListener reads context for its login check and for building the complaint dialog.
        context = this;
        initView();

        addListener();
        requestData();
    }

    private void getIntentData() {
        // Missing extras fall back to helpId 0, position -1 and type 0. Position and type are only
        // echoed back in onBackPressed.
        helpId = getIntent().getLongExtra("help_id", 0);
        position=getIntent().getIntExtra("position",-1);
        type=getIntent().getIntExtra("type",0);
    }

    /**
     * A logged-in user gets the complaint dialog; anyone else goes to login. The dialog is created
     * once and reused, but its callback is set again on every click. Submitting a complaint opens
     * WebViewActivity on a fixed page and does not use the typed content.
     */
    private View.OnClickListener mReportListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (CommonUtils.checkLogin(context)) {
                if (complainDialog == null) {
                    complainDialog = new ComplainDialog(context);
                }
                complainDialog.setCallBack(new ComplainDialog.CallBack() {
                    @Override
                    public void onComplain(String content) {
                        Intent intent = new Intent(HelpAndDoDetailActivity.this,WebViewActivity.class);
                        intent.putExtra("vedio_url_myhelp","https://www.12377.cn");
                        startActivity(intent);
                    }
                });
                complainDialog.show();
            } else {
                startActivity(new Intent(HelpAndDoDetailActivity.this, LoginActivity.class));
            }
        }
    };

    private void initView() {
        mCommonTitleBar = (CommonTitlebar) findViewById(R.id.title_bar);
        portrat_iv = (ImageView) findViewById(R.id.portrait_iv);
        nameTv = (TextView) findViewById(R.id.name_tv);
        timeTv = (TextView) findViewById(R.id.time_tv);
        label1 = (TextView) findViewById(R.id.tv_label1);
        label2 = (TextView) findViewById(R.id.tv_label2);
        label3 = (TextView) findViewById(R.id.tv_label3);
        textView = (TextView) findViewById(R.id.text_view);
        contentTv = (TextView) findViewById(R.id.content_tv);
        centerLine = findViewById(R.id.center_line);
        usefulTv = (TextView) findViewById(R.id.useful_tv);
        usefulInvalidateTv = (TextView) findViewById(R.id.useful_invalidate_tv);
        talkOverTv = (TextView) findViewById(R.id.talk_over_tv);
        commentEt = (EditText) findViewById(R.id.et_add_comment);
        webView = (WebView) findViewById(R.id.webView);
        replyListView = (MyListView) findViewById(R.id.reply_listview);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        // Only a pull down from the top triggers a refresh.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = (MyListView) findViewById(R.id.comment_list);
        findViewById(R.id.report_cl).setOnClickListener(mReportListener);
        // onResume repeats this check each time the screen returns.
        if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        WebSettings settings = webView.getSettings();
        // These settings apply to the WebView that shows the first reply's HTML: scripts are
        // enabled and UTF-8 is the default text encoding.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(false);
        // 关闭WebView的触感反馈
        webView.setHapticFeedbackEnabled(false);
        // This must exist before addListener wires its send button.
        replayDialog = new ReplyDialog(this);
        initProgressDialog();
    }

    private void addListener() {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelpAndDoDetailActivity.this, LoginActivity.class));
            }
        });

        mCommonTitleBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Submits a top-level comment from the keyboard's action key. Only action id 4 is handled
        // and other actions return false.
        commentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == 4) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // The keyboard is hidden before this check. TextUtils.isEmpty tests the raw
                    // text, so input made only of spaces passes and is sent.
                    if (TextUtils.isEmpty(commentEt.getText().toString())) {
                        Toast.makeText(HelpAndDoDetailActivity.this, "评价内容不能为空", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    // Returning true marks the editor action as consumed once the task has
                    // started.
                    new SubmitCommentTask().execute();

                    return true;
                }
                return false;
            }
        });
        // Users who are not logged in go to login. Otherwise UsefulHelpTask posts the vote and
        // reloads on success.
        usefulTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    startActivity(new Intent(HelpAndDoDetailActivity.this, LoginActivity.class));
                }else {
                    new UsefulHelpTask().execute();
                }
            }
        });
        // Runs the same load as requestData. GetDataTask stops the pull indicator in onPostExecute
        // whatever the outcome.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                isRefresh = true;
                new GetDataTask().execute();
            }
        });
        // Sends a reply to the comment stored in commentId. The dialog closes before the request
        // goes out; empty text only shows a toast and leaves the dialog open.
        replayDialog.getSendButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(replayDialog.getReplayInfo())) {
                    if (replayDialog.isShowing()) {
                        replayDialog.dismiss();
                    }
                    replayCommont(replayDialog.getReplayInfo(),commentId);
                } else {
                    Toast.makeText(HelpAndDoDetailActivity.this, "请输入回复内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Packs the last loaded detail, position and type under result code 813. data is null if
        // no load has succeeded yet.
        Intent backIntent = new Intent();
        Bundle backBundle = new Bundle();
        backBundle.putSerializable("data", data);
        backIntent.putExtra("position", position);
        backIntent.putExtra("type",type);
        backIntent.putExtras(backBundle);
        this.setResult(813,backIntent);
        // When this is the only activity in the app's list, the menu activity is started before
        // finishing, so a screen is still open afterwards.
        if (AppApplication.mActivityList.size() == 1) {
            startActivity(new Intent(this, MenuActivityNew.class));
        }
        finish();
    }

    /**
     * Fills every section from one detail result and stores it in data. It runs after each
     * successful load, so most branches set visibility both ways to undo the previous load's
     * state.
     */
    private void initData(final RequestResult.ResuestVo result) {
        data = result;
        // Shows as many label views as there are labels, up to three. A list of 2 shows label1 and
        // label2 and hides label3. An empty list, a list of 4 or more, or a null list hides all
        // three.
        if (result.getLabel() != null) {
            switch (result.getLabel().size()) {
                case 1:
                    label1.setVisibility(View.VISIBLE);
                    label2.setVisibility(View.GONE);
                    label3.setVisibility(View.GONE);
                    label1.setText(result.getLabel().get(0));
                    break;
                case 2:
                    label1.setVisibility(View.VISIBLE);
                    label2.setVisibility(View.VISIBLE);
                    label3.setVisibility(View.GONE);
                    label1.setText(result.getLabel().get(0));
                    label2.setText(result.getLabel().get(1));
                    break;
                case 3:
                    label1.setVisibility(View.VISIBLE);
                    label2.setVisibility(View.VISIBLE);
                    label3.setVisibility(View.VISIBLE);
                    label1.setText(result.getLabel().get(0));
                    label2.setText(result.getLabel().get(1));
                    label3.setText(result.getLabel().get(2));
                break;
                default:
                    label1.setVisibility(View.GONE);
                    label2.setVisibility(View.GONE);
                    label3.setVisibility(View.GONE);
                    break;
            }
        } else {
            label1.setVisibility(View.GONE);
            label2.setVisibility(View.GONE);
            label3.setVisibility(View.GONE);
        }

        // A null portrait leaves whatever image was already in place.
        if (result.getPortrait() != null) {
            CommonUtils.loadCircleImage(this, result.getPortrait(), portrat_iv);
        }

        nameTv.setText(result.getNick_name());
        // A count of 0 shows just 有用, while a count of 5 shows 有用(5).
        usefulInvalidateTv.setText("有用"+(result.getUseful_count()==0?"":"("+result.getUseful_count()+")"));

        // is_useful 0 shows the clickable usefulTv. Any other value shows the count-only view and
        // hides the clickable one.
        if (result.getIs_useful()==0) {
            usefulTv.setVisibility(View.VISIBLE);
            usefulInvalidateTv.setVisibility(View.GONE);
        }else {
            usefulTv.setVisibility(View.GONE);
            usefulInvalidateTv.setVisibility(View.VISIBLE);
        }

        if (result.getPublish_time()!=null) {
            // Only the first 16 characters of the publish time are shown.
            timeTv.setText(result.getPublish_time().subSequence(0,16));
        }

        // When the trimmed content starts with '(', its bracketed prefix is coloured red through
        // HTML. Other content is shown as received, without trimming.
        if (result.getContent()!=null&&result.getContent().length()>0){
            // 内容以括号开头时，括号部分用红色显示
            String title="";
            String body ="";
            String content = result.getContent().trim();
            // Worked case: for '(急)门牌', indexOf('(') is 0 and indexOf(')') is 2, so the title is
            // '(急)'. With no ')', the end index is -1 + 1 = 0, the title is empty and the
            // plain-text branch runs.
            if (content.length() > 0 && content.substring(0, 1).equals("(")) {
                title =  content.substring(content.indexOf("("), content.indexOf(")") + 1);
            }
            if (title.length() > 0) {
                // The body starts right after the title, trimmed: "(急)门牌" gives the body "门牌".
                // Content with no text after ")" has an empty body.
                body = "<font color = '#ff0000'>" + title + "</font>" + content.substring(title.length()).trim();
                contentTv.setText(Html.fromHtml(body));
            } else {
                contentTv.setText(result.getContent());
            }
        }else {
            contentTv.setText("");
        }

        // Only the first reply decides the mode. A non-empty newcontent is rendered as HTML in the
        // WebView; otherwise the whole reply list goes to RequestReplyAdapter. With no replies,
        // neither view's visibility changes.
        if (result.getReply_list() != null && result.getReply_list().size() > 0) {
            if (!CommonUtils.isEmptyString(result.getReply_list().get(0).getNewcontent())) {
                webView.setVisibility(View.VISIBLE);
                replyListView.setVisibility(View.GONE);
                // A null base URL loads the HTML string directly, with utf-8 as its encoding.
                webView.loadDataWithBaseURL(null, result.getReply_list().get(0).getNewcontent(), "text/html", "utf-8", null);
            } else {
                webView.setVisibility(View.GONE);
                replyListView.setVisibility(View.VISIBLE);
                RequestReplyAdapter adapter = new RequestReplyAdapter(this, result.getReply_list(), true);
                adapter.setDetail(true);
                replyListView.setAdapter(adapter);
            }
        }

        // The comment count, not the list size, decides whether the header and adapter are set. A
        // count of 0 hides the header and divider but leaves any adapter from an earlier load on
        // mListView.
        if (result.getComment_count()!=0) {
            centerLine.setVisibility(View.VISIBLE);
            talkOverTv.setVisibility(View.VISIBLE);
            talkOverTv.setText("大家说 (" + result.getComment_count() + ")");
            HelpAndDoDetailAdapter adapter= new HelpAndDoDetailAdapter(this,result.getComment_list(),new OnItemCustomListener() {
                @Override
                public void onItemClick(int position) {
                    // A click looks up the comment by position in this result's list, puts its
                    // user name in the reply dialog and saves its id in commentId for the send
                    // button. Users who are not logged in go to login.
                    if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                        replayDialog.show();
                        replayDialog.setName(result.getComment_list().get(position).getUser_name());
                        commentId=result.getComment_list().get(position).getId()+"";
                    } else {
                        startActivity(new Intent(HelpAndDoDetailActivity.this, LoginActivity.class));
                    }
                }
            });
            mListView.setAdapter(adapter);
        }else{
            centerLine.setVisibility(View.GONE);
            talkOverTv.setVisibility(View.GONE);
            scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * Used for the first load and for the reload after each successful post. isRefresh decides
     * whether a loading dialog shows.
     */
    private void requestData() {
        new GetDataTask().execute();
    }
    /**
     *
     * @param content 回复内容
     * @param commentId 被回复评论的ID
     */
    private void replayCommont(String content,String commentId){
        // Posts the reply through Retrofit instead of JSONAccessor. It uses the same action as a
        // top-level comment plus commentid, which marks the target comment.
        GetData getData = CommonUtils.buildRetrofit("https://server.example/").create(GetData.class);
        Param param = new Param();
        param.setAction("COMMENTAFFAIRSHELP");
        param.setHelp_id(helpId+"");
        param.setUser_id(AppApplication.mUserInfo.getUserid());
        param.setComment(content);
        param.setCommentid(commentId);
        // The shared dialog is shown only if it is not already up; every callback path below
        // dismisses it.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        getData.getData(CommonUtils.getPostMap(param)).enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // The body may be null. OkhttpResultHandler gets it and calls one of the three
                // listener methods below.
                OkhttpResultHandler.Handle(HelpAndDoDetailActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        //请求被服务器接收
                        mProgressDialog.dismiss();
                        // Code 1 also clears the top-level comment field, shows a toast and
                        // reloads so the new reply appears. Any other code shows the server's
                        // message.
                        if (result != null){
                            if (result.getCode()==1) {
                                commentEt.setText("");
                                Toast.makeText(HelpAndDoDetailActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                                requestData();
                            }else {
                                Toast.makeText(HelpAndDoDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onNetError() {
                        //断网时进行的操作
                        mProgressDialog.dismiss();
                        Toast.makeText(HelpAndDoDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    }

                    // When the server reports an error, only the dialog closes and no message is
                    // shown.
                    @Override
                    public void onError(String code, String message) {
                        //请求后服务器返回code和message时进行的操作
                        mProgressDialog.dismiss();
                    }
                });
            }

            // A transport failure closes the dialog and shows the network error string.
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                //请求失败
                mProgressDialog.dismiss();
                Toast.makeText(HelpAndDoDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    protected void setBaiduTitle() {
        baiduTitle = "帮办详情";
    }

    private interface GetData {
        @FormUrlEncoded
        @POST("https://server.example/ihangzhou/affairs")
        Call<BaseResult> getData(@FieldMap Map<String, Object> params);
    }

    /**
     * Shape of the detail response: BaseResult's code and message, plus the help item in feedback.
     * JSONAccessor parses into it in GetDataTask.
     */
    private class GetDataResult extends BaseResult {

        public RequestResult.ResuestVo feedback;

        public RequestResult.ResuestVo getFeedback() {
            return feedback;
        }

        public void setFeedback(RequestResult.ResuestVo feedback) {
            this.feedback = feedback;
        }

    }

    /**
     * Created on the first report click and reused after that.
     */
    private ComplainDialog complainDialog;

    /**
     * Loads the detail. The request is built in doInBackground from helpId and, when present, the
     * logged-in user id.
     */
    class GetDataTask extends AsyncTask<Param, Void, GetDataResult> {

        /**
         * Each task instance has its own accessor, stopped in onPostExecute once the result is in.
         */
        JSONAccessor accessor = new JSONAccessor(HelpAndDoDetailActivity.this, 1);
        MyLoadingDialog progressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            // During a pull-to-refresh no dialog is made and progressDialog stays null, which
            // onPostExecute checks for.
            if (!isRefresh) {
                progressDialog = new MyLoadingDialog(HelpAndDoDetailActivity.this);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("加载中...");
                progressDialog.show();
            }
        }

        @Override
        protected GetDataResult doInBackground(Param... params) {
            Param param = new Param();
            param.setAction("GETFEEDDETAIL");
            // ful_user_id is sent only when a user is logged in.
            if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                param.setFul_user_id(AppApplication.mUserInfo.getUserid());
            }
            param.setHelp_id(helpId+"");
            Log.d("ceshi","help:"+helpId);
            return accessor.execute("https://server.example/ihangzhou/affairs", param, GetDataResult.class);
        }

        @Override
        protected void onPostExecute(GetDataResult result) {
            super.onPostExecute(result);
            accessor.stop();
            // Errors while dismissing are swallowed, so the refresh still completes and the result
            // is still handled.
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            // Stops the pull header whether or not the load succeeded.
            scrollView.onRefreshComplete();
            Log.d("HelpAndDoFragment-tag", "HTTPresult:" + JsonUtils.pojoToJson(result));
            if (result != null) {
                // Code 1 with a feedback adds a history entry with the value 4 and fills the page.
                // Code 1 without a feedback does nothing, and a null result shows nothing.
                if (result.getCode()==1) {
                    if (result.getFeedback()!=null){
                        AppApplication.addHistory(getApplicationContext(), 4, result.getFeedback().getContent(), helpId + "");
                        initData(result.getFeedback());
                    }
                }else {
                    Toast.makeText(HelpAndDoDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Posts a top-level comment taken from commentEt. On code 1 it clears the field and reloads
     * the page.
     */
    class SubmitCommentTask extends AsyncTask<Param, Void, BaseResult> {

        JSONAccessor accessor = new JSONAccessor(HelpAndDoDetailActivity.this, 1);
        MyLoadingDialog progressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(HelpAndDoDetailActivity.this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("提交中...");
            progressDialog.show();
        }

        @Override
        protected BaseResult doInBackground(Param... params) {
            Param param = new Param();
            param.setAction("COMMENTAFFAIRSHELP");
            param.setHelp_id(helpId+"");
            param.setUser_id(AppApplication.mUserInfo.getUserid());
            // The text is read when the background step runs, not when the action key was pressed.
            param.setComment(commentEt.getText().toString());
            return accessor.execute("https://server.example/ihangzhou/affairs", param, BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            accessor.stop();
            // The dialog closes before the null check, so a failed request still closes it.
            progressDialog.dismiss();
            Log.d("HelpAndDoFragment-tag", "HTTPresult:" + JsonUtils.pojoToJson(result));
            if (result != null) {
                if (result.getCode()==1) {
                    commentEt.setText("");
                    Toast.makeText(HelpAndDoDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    requestData();
                } else {
                    Toast.makeText(HelpAndDoDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Marks the item useful for the logged-in user, then reloads so initData swaps usefulTv for
     * the count view.
     */
    class UsefulHelpTask extends AsyncTask<Param, Void, BaseResult> {

        JSONAccessor accessor = new JSONAccessor(HelpAndDoDetailActivity.this, 1);
        MyLoadingDialog progressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(HelpAndDoDetailActivity.this);
            progressDialog.setCancelable(true);
            // Cancelling the dialog with back stops the accessor; the task itself is not
            // cancelled.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    accessor.stop();
                }
            });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("提交中...");
            progressDialog.show();
        }

        @Override
        protected BaseResult doInBackground(Param... params) {
            Param param = new Param();
            param.setAction("USEFULHELP");
            param.setHelp_id(helpId+"");
            param.setUser_id(AppApplication.mUserInfo.getUserid());
            return accessor.execute("https://server.example/ihangzhou/affairs", param, BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            accessor.stop();
            progressDialog.dismiss();
            Log.d("HelpAndDoFragment-tag", "HTTPresult:" + JsonUtils.pojoToJson(result));
            if (result != null) {
                if (result.getCode()==1) {
                    requestData();
                } else {
                    Toast.makeText(HelpAndDoDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Request fields for all the actions. Each request sets only what its action needs: user_id
     * when posting, ful_user_id for the detail load, commentid only for replies.
     */
    private class Param extends BaseParam {

        String user_id;
        String ful_user_id;
        String comment;
        String help_id;
        String commentid;

        public String getCommentid() {
            return commentid;
        }

        public void setCommentid(String commentid) {
            this.commentid = commentid;
        }

        public String getFul_user_id() {
            return ful_user_id;
        }

        public void setFul_user_id(String ful_user_id) {
            this.ful_user_id = ful_user_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getHelp_id() {
            return help_id;
        }

        public void setHelp_id(String help_id) {
            this.help_id = help_id;
        }
    }
    @Override
    protected void onResume() {
        // Re-checks login each time the screen returns, for example after LoginActivity opened
        // from here, and shows or hides the prompt. The loaded detail is not fetched again.
        super.onResume();
        if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
