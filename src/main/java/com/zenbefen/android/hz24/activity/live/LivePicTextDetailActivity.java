/*
 * Shows one picture-and-text live broadcast and lets the user like it, like its reports, comment
 * on them and share it. onCreate runs getIntentData, findViews, initViews and addListeners in that
 * order, and initViews starts getInfoDetail. When getInfoDetail succeeds it stores liveinfo, fills
 * the header and then calls getReportList and addLiveCount. Click handlers store the target in the
 * shared fields reportId, commentId and page, which the network methods read later; the callbacks
 * then patch adapter items in place. When the "showcard" preference flag is set, onResume builds a
 * share card with a QR code that can be saved to the gallery or handed to ShareActivity.
 */
package com.zenbefen.android.hz24.activity.live;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.Share1Activity;
import com.zenbefen.android.hz24.activity.ShareActivity;
import com.zenbefen.android.hz24.activity.live.adapter.LiveReportAdapter;
import com.zenbefen.android.hz24.activity.live.bean.LiveInfoBean;
import com.zenbefen.android.hz24.activity.live.bean.ReportBean;
import com.zenbefen.android.hz24.activity.live.param.AddCommentParam;
import com.zenbefen.android.hz24.activity.live.param.GetLiveInfoParam;
import com.zenbefen.android.hz24.activity.live.param.LoadCommentParam;
import com.zenbefen.android.hz24.activity.live.result.CommentListResult;
import com.zenbefen.android.hz24.activity.live.result.LiveInfoResult;
import com.zenbefen.android.hz24.activity.live.result.LiveReportListResult;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.EncodingUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.TimeUtil;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 图文直播详情
 */
public class LivePicTextDetailActivity extends BaseActivity {

    private FrameLayout titleBack;
    private SmartRefreshLayout smartRefreshLayout;
    private ImageView titleShare;
    private RecyclerView rvData;
    private TextView tvPublish;
    /**
     * Holds the ReportBean items under one header view, so data index i sits at adapter position i
     * + 1; the code adds 1 whenever it notifies or looks up a row.
     */
    private LiveReportAdapter adapter;
    private View headerView;
    private ImageView ivZan;
    private TextView tvViewCount;
    private ImageView ivAnimateZan;
    private ReportCommentDialog commentDialog;
    /**
     * Report that the next addComment call posts to; the comment click handlers set it and a
     * successful post resets it to 0.
     */
    private long reportId;
    /**
     * "0" posts a top-level comment on the report; any other value is the id of the comment being
     * replied to, set through addSecondComment.
     */
    private String commentId = "0";
    /**
     * 0 shows the header's view count and any other value hides it (see initViews).
     */
    private int showNum = 0;
    /**
     * Report list page; onRefresh sets it to 1 and onLoadMore increments it before fetching, and
     * getReportList replaces the list when it is 1 and appends otherwise.
     */
    private int page = 1;

    /**
     * Returns the live id read from the launching Intent, or 0 when the extra was absent.
     */
    public long getLiveId() {
        return liveId;
    }

    private long liveId;
    private ImageView image;
    private TextView live_invalidate;
    private TextView liveCompereName;
    private TextView liveCompereInrto;
    private TextView liveCompereZan;
    private TextView tvReportCount;
    // loading加载框
    private MyLoadingDialog myLoadingDialog;
    /**
     * Stays null until getInfoDetail succeeds; until then the share button, the publish button and
     * the share card in onResume do nothing.
     */
    private LiveInfoBean liveinfo;
    /**
     * Holds the most recently started like animation, from either the header like or a report
     * like, so onDestroy can stop it if it is still running.
     */
    private AnimationDrawable animationDrawable;
    private TextView card_title_tv;
    private TextView card_type_tv;
    private TextView card_content_tv;
    private TextView card_time_tv;
    private ImageView card_iv;
    private ImageView card_back_iv;
    private RelativeLayout shareRl;
    private ImageView cardQrcodeIv;
    private LinearLayout card_save_ll, card_share_ll;
    /**
     * Card container whose drawing cache is captured as the image to save or share.
     */
    private RelativeLayout ll;

    /**
     * The order matters: findViews must come before initViews, which uses headerView and
     * tvViewCount, and addListeners attaches to the adapter and commentDialog that initViews
     * creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_pic_text_detail);
        getIntentData();
        findViews();
        initViews();
        addListeners();
    }

    @Override
    protected void setBaiduTitle() {
        // Sets the page name in the baiduTitle field inherited from BaseActivity.
        baiduTitle = "图文直播详情";
    }


    /**
     * 获取传过来的数据
     */
    private void getIntentData() {
        // liveId defaults to 0 when the caller passed no "liveId" extra; that 0 is then sent as
        // the live id in every request.
        liveId = getIntent().getLongExtra("liveId", 0);
        showNum = getIntent().getIntExtra("showNum", 0);
        // The value read from the Intent on the previous line is replaced here by
        // AppApplication.showLive, so the global setting decides whether the view count shows.
        showNum = AppApplication.showLive;
    }

    /**
     * 初始化控件
     */
    private void findViews() {
        titleBack = findViewById(R.id.title_back);
        smartRefreshLayout = findViewById(R.id.smart_refresh);
        titleShare = findViewById(R.id.iv_share);
        rvData = findViewById(R.id.rv_data);
        tvPublish = findViewById(R.id.tv_publish);
        // The header is inflated without a parent because the adapter attaches it; its child views
        // are therefore looked up on headerView, not on the activity.
        headerView = View.inflate(this, R.layout.header_live_pic_text_detail, null);

        image = headerView.findViewById(R.id.image);
        live_invalidate = headerView.findViewById(R.id.live_invalidate);
        ivZan = headerView.findViewById(R.id.iv_zan);
        tvViewCount = headerView.findViewById(R.id.tv_view_count);
        ivAnimateZan = headerView.findViewById(R.id.iv_animate_zan);
        liveCompereName = headerView.findViewById(R.id.live_compere_name);
        liveCompereZan = headerView.findViewById(R.id.dian_zan_number);
        liveCompereInrto = headerView.findViewById(R.id.live_intro_tv);
        tvReportCount = headerView.findViewById(R.id.tv_report_count);
    }

    /**
     * 初始化
     */
    private void initViews() {
        myLoadingDialog = new MyLoadingDialog(this);
        commentDialog = new ReportCommentDialog(this);

        // Example: showNum 0 makes the view count VISIBLE, and 1 makes it GONE.
        tvViewCount.setVisibility(showNum == 0 ? View.VISIBLE : View.GONE);
        View emptyView = View.inflate(this, R.layout.empty_no_report, null);
        rvData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LiveReportAdapter(new ArrayList<>());
        adapter.setHeaderView(headerView);
        adapter.setEmptyView(emptyView);
        // Keeps the header shown together with the empty view, so the live's title, intro and
        // likes still appear when there are no reports.
        adapter.setHeaderAndEmpty(true);
        adapter.bindToRecyclerView(rvData);
        // Load more stays off until getReportList sees hasMore == 1 in a response.
        smartRefreshLayout.setEnableLoadMore(false);
        // Only the details are requested here; the first report page follows from getInfoDetail's
        // success handler.
        getInfoDetail();
    }

    /**
     * 添加监听
     */
    private void addListeners() {

        // The refresh layout drives both paging directions through this one listener.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // The page is advanced before the request, so page 1 becomes 2 and getReportList
                // appends the returned items.
                page++;
                getReportList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 获取信息详情
                getInfoDetail();
                // page is reset synchronously, so both this call and the getReportList call made
                // later from getInfoDetail's callback request page 1.
                page = 1;
                getReportList();
            }
        });

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is ignored until the live details have loaded.
                if (liveinfo == null) {
                    return;
                }
                // The content id and share type 2 are published through AppApplication before
                // Share1Activity starts.
                AppApplication.contentID = liveId + "";
                AppApplication.shareType = 2;
                if (liveinfo != null) {
                    Intent it = new Intent(LivePicTextDetailActivity.this, Share1Activity.class);
                    it.putExtra("shareinfo", liveinfo.getShareUrl());
                    // Empty fields fall back: title to "杭州之家", intro to "直播" and picture to an
                    // empty string.
                    it.putExtra("sharetitle", !TextUtils.isEmpty(liveinfo.getTitle()) ? liveinfo.getTitle() : "杭州之家");
                    it.putExtra("shareContent", !TextUtils.isEmpty(liveinfo.getIntro()) ? liveinfo.getIntro() : "直播");
                    it.putExtra("sharepic", !TextUtils.isEmpty(liveinfo.getSharePicUrl()) ? liveinfo.getSharePicUrl() : "");
                    it.putExtra("sharefrom", "Live");
                    startActivity(it);
                } else {
                    Intent it = new Intent(LivePicTextDetailActivity.this, Share1Activity.class);
                    it.putExtra("shareinfo", liveinfo.getShareUrl());
                    it.putExtra("sharetitle", "杭州之家");
                    it.putExtra("shareContent", "图文直播");
                    it.putExtra("sharepic", "");
                    it.putExtra("sharefrom", "Live");
                    startActivity(it);
                }
            }
        });

        commentDialog.releseBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty comment only shows a toast and leaves the dialog open; otherwise the
                // dialog closes and the text is posted using the current reportId and commentId.
                if (!TextUtils.isEmpty(commentDialog.getCommentInfo())) {
                    if (commentDialog.isShowing()) {
                        commentDialog.dismiss();
                    }
                    addComment(commentDialog.getCommentInfo());
                } else {
                    Toast.makeText(LivePicTextDetailActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty user id is treated as not logged in and opens LoginActivity instead of
                // liking.
                if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    startActivity(new Intent(LivePicTextDetailActivity.this, LoginActivity.class));
                    return;
                }
                addLiveLike();
                // The animation starts immediately, before the server replies; the displayed like
                // count changes only when addLiveLike succeeds.
                ivZan.setImageResource(R.drawable.zan_show);
                //获取AnimationDrawable对象。
                animationDrawable = (AnimationDrawable) ivZan.getDrawable();
                //启动动画
                animationDrawable.start();
            }
        });

        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    startActivity(new Intent(LivePicTextDetailActivity.this, LoginActivity.class));
                    return;
                }
                if (liveinfo == null) {
                    return;
                }
                // Status 1 opens the publishing screen for this live, 0 and 2 show "not started"
                // and "ended" toasts, and any other status does nothing.
                if (liveinfo.getStatus() == 1) {
                    startActivity(new Intent(LivePicTextDetailActivity.this, LivePicTextActivity.class).putExtra("liveId", liveId));
                } else if (liveinfo.getStatus() == 0) {
                    Toast.makeText(LivePicTextDetailActivity.this, "直播未开始", Toast.LENGTH_SHORT).show();
                } else if (liveinfo.getStatus() == 2) {
                    Toast.makeText(LivePicTextDetailActivity.this, "直播已结束", Toast.LENGTH_SHORT).show();
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position here is a data index, which is why getItem(position) is used without
                // subtracting the header.
                switch (view.getId()) {
                    case R.id.tv_comment_num:
                        if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                            startActivity(new Intent(LivePicTextDetailActivity.this, LoginActivity.class));
                            return;
                        }
                        reportId = LivePicTextDetailActivity.this.adapter.getItem(position).getId();
                        // Commenting from a report's comment count always posts a top-level
                        // comment, so any earlier reply target is cleared along with the hint.
                        commentId = "0";
                        commentDialog.show();
                        commentDialog.setHint("");
                        break;
                    case R.id.ll_zan:
                        if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                            startActivity(new Intent(LivePicTextDetailActivity.this, LoginActivity.class));
                            return;
                        }
                        // The report id is passed as a string together with the data index, which
                        // addReportLike uses to update the row.
                        addReportLike(LivePicTextDetailActivity.this.adapter.getItem(position).getId() + "", position);
                        break;
                }
            }
        });

        adapter.setCommentCallBack(new LiveReportAdapter.CommentCallBack() {
            @Override
            public void addSecondComment(long reportId, String commentId, String commentName) {
                if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    startActivity(new Intent(LivePicTextDetailActivity.this, LoginActivity.class));
                    return;
                }
                LivePicTextDetailActivity.this.reportId = reportId;
                LivePicTextDetailActivity.this.commentId = commentId;
                commentDialog.show();
                // The reply hint is set only for a real comment id; for "0" or an empty id the
                // dialog keeps whatever hint it already had.
                if (!TextUtils.isEmpty(commentId) && !commentId.equals("0")) {
                    commentDialog.setHint("回复：" + commentName);
                }
            }

            @Override
            public void loadMoreComment(int position) {
                // This callback receives an adapter position, so 1 is subtracted for the header;
                // for example, position 3 refers to data item 2.
                ReportBean reportBean = adapter.getItem(position - 1);
                // The report's comment page is stored on the bean itself, so each report pages its
                // comments independently of the report list's page field.
                reportBean.setPage(reportBean.getPage() + 1);
                getLiveReportComment(reportBean.getId(), reportBean.getPage(), position - 1);
            }
        });
    }

    /**
     * Starts the refresh animation, which in turn calls the listener's onRefresh and reloads both
     * the details and page 1.
     */
    public void onRefresh() {
        smartRefreshLayout.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences share_spf = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        // The "showcard" flag in "PrefsFile" decides whether the share card overlay is built on
        // resume. The card is built only once liveinfo has been loaded.
        boolean showcard = share_spf.getBoolean("showcard", false);
        // The card is rebuilt on every resume while the flag stays true.
        if (showcard && liveinfo != null) {
            cardQrcodeIv = (ImageView) findViewById(R.id.qrcode_iv);
            shareRl = (RelativeLayout) findViewById(R.id.share_rl);
            card_back_iv = (ImageView) findViewById(R.id.card_back_iv);
            card_iv = (ImageView) findViewById(R.id.card_iv);
            card_type_tv = (TextView) findViewById(R.id.card_type_tv);
            card_title_tv = (TextView) findViewById(R.id.card_title_tv);
            card_content_tv = (TextView) findViewById(R.id.card_content_tv);
            card_time_tv = (TextView) findViewById(R.id.card_time_tv);
            card_save_ll = (LinearLayout) findViewById(R.id.save_ll);
            card_share_ll = (LinearLayout) findViewById(R.id.share_ll);
            ll = findViewById(R.id.ll);
            Glide.with(this).load(liveinfo.getSharePicUrl()).centerCrop().into(card_iv);
            card_title_tv.setText("          " + liveinfo.getTitle());
            card_type_tv.setText("直播");
            card_type_tv.setTextColor(Color.parseColor("#ff4f1e"));
            card_type_tv.setBackgroundResource(R.drawable.shape_oval_green);
            card_time_tv.setText(TimeUtil.getStrTime(liveinfo.getStartTime()));
            card_content_tv.setText(liveinfo.getIntro());
            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_icon);
            // Encodes the share URL as a 60 dp square QR code, with loading_icon passed as the
            // logo bitmap.
            Bitmap bitmap = EncodingUtils.createQRCode(liveinfo.getShareUrl(), DensityUtils.dp2px(this, 60), DensityUtils.dp2px(this, 60), logoBitmap);
            cardQrcodeIv.setImageBitmap(bitmap);
            // The empty listener makes the overlay clickable, so taps on it are consumed instead
            // of reaching the list underneath.
            shareRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Closing the card also clears the flag, so the next onResume does not build it again.
            card_back_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareRl.setVisibility(View.GONE);
                    SharedPreferences share_spf = getSharedPreferences("PrefsFile", MODE_PRIVATE);
                    SharedPreferences.Editor edt = share_spf.edit();//得到一个编辑器
                    edt.putBoolean("showcard", false);//保存数据
                    edt.commit();//提交数据
                }
            });
            card_save_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Snapshots the card layout from its drawing cache and passes it to
                    // getNewBitmap with 750 × 1056, the same 1.408 ratio used for the card's
                    // height below.
                    ll.buildDrawingCache();
                    Bitmap shareImg1 = EncodingUtils.getNewBitmap(ll.getDrawingCache(), 750, 1056);
                    saveImageToGallery(LivePicTextDetailActivity.this, shareImg1);
                }
            });
            card_share_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll.buildDrawingCache();
                    Bitmap shareImg = EncodingUtils.getNewBitmap(ll.getDrawingCache(), 750, 1056);
                    // The bitmap is handed to the menu activity's static instance only when that
                    // instance exists; ShareActivity is then launched with the same extras and
                    // fallbacks as the title-bar share.
                    if (MenuActivityNew.mMenuActivity != null) {
                        MenuActivityNew.mMenuActivity.setBitmap(shareImg);
                    }
                    AppApplication.contentID = liveId + "";
                    AppApplication.shareType = 2;
                    if (liveinfo != null) {
                        Intent it = new Intent(LivePicTextDetailActivity.this, ShareActivity.class);
                        it.putExtra("shareinfo", liveinfo.getShareUrl());
                        it.putExtra("sharetitle", !TextUtils.isEmpty(liveinfo.getTitle()) ? liveinfo.getTitle() : "杭州之家");
                        it.putExtra("shareContent", !TextUtils.isEmpty(liveinfo.getIntro()) ? liveinfo.getIntro() : "直播");
                        it.putExtra("sharepic", !TextUtils.isEmpty(liveinfo.getSharePicUrl()) ? liveinfo.getSharePicUrl() : "");
                        it.putExtra("sharefrom", "Live");
                        startActivity(it);
                    } else {
                        Intent it = new Intent(LivePicTextDetailActivity.this, ShareActivity.class);
                        it.putExtra("shareinfo", liveinfo.getShareUrl());
                        it.putExtra("sharetitle", "杭州之家");
                        it.putExtra("shareContent", "图文直播");
                        it.putExtra("sharepic", "");
                        it.putExtra("sharefrom", "Live");
                        startActivity(it);
                    }
                }
            });
            shareRl.setVisibility(View.VISIBLE);
            // Sizes the card to screen width minus 30 dp, with height = width × 1.408; for
            // example, a 1080 px screen at 3× density gives 990 px × 1.408 = 1393.92, cast to 1393
            // px.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
            layoutParams.width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(this, 30);
            layoutParams.height = (int) ((Settings.DISPLAY_WIDTH - DensityUtils.dp2px(this, 30)) * 1.408f);
            ll.setLayoutParams(layoutParams);
        }
    }

    /**
     * Retrofit endpoints for this screen, all form-encoded POSTs; each caller builds a fresh
     * Retrofit instance and turns a param object into the field map with CommonUtils.getPostMap.
     */
    private interface GetDetailData {
        //获取图文直播详情
        @POST("ihangzhou-web-manage/api/getImgTextLiveDetail")
        @FormUrlEncoded
        Call<LiveInfoResult> getInfoDetail(@FieldMap Map<String, Object> params);

        //增加访问量
        @POST("ihangzhou-web-manage/api/liveCount")
        @FormUrlEncoded
        Call<BaseResult> addLiveCount(@FieldMap Map<String, Object> params);

        //增加直播点赞量
        @POST("ihangzhou-web-manage/api/addLiveLike")
        @FormUrlEncoded
        Call<BaseResult> addLiveLike(@FieldMap Map<String, Object> params);

        //增加报道点赞量
        @POST("ihangzhou-web-manage/api/addReportLike")
        @FormUrlEncoded
        Call<BaseResult> addReportLike(@FieldMap Map<String, Object> params);

        //提交评论
        @POST("ihangzhou-web-manage/api/addComment")
        @FormUrlEncoded
        Call<BaseResult> addComment(@FieldMap Map<String, Object> params);

        //获取评论
        @POST("ihangzhou-web-manage/api/getLiveReportComment")
        @FormUrlEncoded
        Call<CommentListResult> getLiveReportComment(@FieldMap Map<String, Object> params);

        //获取图文直播内容
        @POST("ihangzhou-web-manage/api/getLiveReportList")
        @FormUrlEncoded
        Call<LiveReportListResult> getReportList(@FieldMap Map<String, Object> params);

    }

    @Override
    protected void onDestroy() {
        // Stops a like animation that is still running when the screen closes.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        // Clears the card flag on exit with a synchronous commit, so a later visit does not open
        // with the share card showing.
        SharedPreferences share_spf = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor edt = share_spf.edit();//得到一个编辑器
        edt.putBoolean("showcard", false);//保存数据
        edt.commit();//提交数据
        super.onDestroy();
    }

    /**
     * 获取详情
     */
    private void getInfoDetail() {
        // Shows the loading dialog only if it is not already up; the response and failure
        // callbacks both dismiss it.
        if (myLoadingDialog != null && !myLoadingDialog.isShowing()) {
            myLoadingDialog.show();
        }
        final GetLiveInfoParam param = new GetLiveInfoParam();
        // Guests are sent as user id "0"; the success handler compares against the same "0" to
        // decide whether to record history.
        param.setUserId(TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()) ? "0" : AppApplication.mUserInfo.getUserid());
        param.setLiveId(liveId + "");
        CommonUtils.buildRetrofit("https://live-api.example/").create(GetDetailData.class).getInfoDetail(CommonUtils.getPostMap(param)).enqueue(new Callback<LiveInfoResult>() {
            @Override
            public void onResponse(@NonNull Call<LiveInfoResult> call, @NonNull Response<LiveInfoResult> response) {
                if (myLoadingDialog != null && myLoadingDialog.isShowing()) {
                    myLoadingDialog.dismiss();
                }
                OkhttpResultHandler.Handle(LivePicTextDetailActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<LiveInfoResult>() {
                    @Override
                    public void onSuccess(LiveInfoResult data) {
                        // Returns without touching the views when the header image reference is
                        // null.
                        if (image == null) {
                            return;
                        }
                        if (data != null && data.getLiveInfo() != null) {
                            liveinfo = data.getLiveInfo();
                            // Only logged-in users get a history entry of type 8, holding the
                            // live's title and id.
                            if (!param.getUserId().equals("0")) {
                                AppApplication.addHistory(getApplicationContext(), 8, liveinfo.getTitle(), liveId + "");
                            }
                            // The report list is fetched only after the details succeed, using the
                            // current page value.
                            getReportList();
                            // Passes the server's total count so addLiveCount can show it plus one
                            // for this visit.
                            addLiveCount(data.getLiveInfo().getTotalCount());
                            if (image != null) {
                                Glide.with(AppApplication.myAppLication).load(data.getLiveInfo().getPicUrl()).into(image);
                            }
                            liveCompereName.setText(data.getLiveInfo().getTitle());
                            liveCompereInrto.setText(data.getLiveInfo().getIntro());
                            liveCompereZan.setText(CommonUtils.getCountStr(data.getLiveInfo().getLikeCount()));
                            tvReportCount.setText("已有" + data.getLiveInfo().getReportCount() + "条报道");
                            // Example: a reportCount of 0 hides the "已有…条报道" line, and 3 shows
                            // "已有3条报道".
                            tvReportCount.setVisibility(data.getLiveInfo().getReportCount() == 0 ? View.GONE : View.VISIBLE);
                            // The publish button is shown only when isCompere is 1, which then
                            // gates the status check in its click handler.
                            tvPublish.setVisibility(data.getLiveInfo().getIsCompere() == 1 ? View.VISIBLE : View.GONE);
                        }
                    }

                    // Server-reported errors and network errors leave the screen unchanged.
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });
            }

            @Override
            public void onFailure(@NonNull Call<LiveInfoResult> call, @NonNull Throwable t) {
                if (myLoadingDialog != null && myLoadingDialog.isShowing()) {
                    myLoadingDialog.dismiss();
                }
                // A transport failure leaves liveinfo as it was, so on first load sharing and
                // publishing stay inactive.
                Toast.makeText(LivePicTextDetailActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 添加访问量
     *
     * @param count 当前访问量
     */
    private void addLiveCount(final int count) {
        // Only the live id is sent; no user id is set on this param.
        GetLiveInfoParam param = new GetLiveInfoParam();
        param.setLiveId(liveId + "");
        CommonUtils.buildRetrofit("https://live-api.example/").create(GetDetailData.class).addLiveCount(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(@NonNull Call<BaseResult> call, @NonNull Response<BaseResult> response) {
                OkhttpResultHandler.Handle(LivePicTextDetailActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        // Shows the fetched total plus this visit; for example, a totalCount of 99
                        // displays getCountStr(100).
                        tvViewCount.setText(CommonUtils.getCountStr(count + 1) + "");
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });
            }

            @Override
            public void onFailure(@NonNull Call<BaseResult> call, @NonNull Throwable t) {
                // The incremented count is also shown when the request fails in transport, so the
                // displayed view count does not depend on the call reaching the server.
                tvViewCount.setText(CommonUtils.getCountStr(count + 1) + "");
            }
        });
    }

    /**
     * 点赞
     */
    private void addLiveLike() {
        GetLiveInfoParam param = new GetLiveInfoParam();
        param.setLiveId(liveId + "");
        param.setUserId(AppApplication.mUserInfo.getUserid());
        CommonUtils.buildRetrofit("https://live-api.example/").create(GetDetailData.class).addLiveLike(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(@NonNull Call<BaseResult> call, @NonNull Response<BaseResult> response) {
                OkhttpResultHandler.Handle(LivePicTextDetailActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        // The new value is parsed back from the label's current text and
                        // incremented, rather than taken from liveinfo, so each successful like
                        // adds one to what is shown.
                        liveCompereZan.setText(CommonUtils.getCountStr((int) (CommonUtils.parseLong(liveCompereZan.getText().toString()) + 1)));
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });
            }

            @Override
            public void onFailure(@NonNull Call<BaseResult> call, @NonNull Throwable t) {
                // Only transport failures show this toast; server errors are silent and leave the
                // animation already started by the click handler.
                Toast.makeText(LivePicTextDetailActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 报道点赞
     */
    private void addReportLike(String reportId, final int position) {
        if (myLoadingDialog != null && !myLoadingDialog.isShowing()) {
            myLoadingDialog.show();
        }
        AddCommentParam param = new AddCommentParam();
        param.setReportId(reportId + "");
        param.setUserId(AppApplication.mUserInfo.getUserid());
        CommonUtils.buildRetrofit("https://live-api.example/").create(GetDetailData.class).addReportLike(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(@NonNull Call<BaseResult> call, @NonNull Response<BaseResult> response) {
                if (myLoadingDialog != null && myLoadingDialog.isShowing()) {
                    myLoadingDialog.dismiss();
                }
                OkhttpResultHandler.Handle(LivePicTextDetailActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        // Shows the server's message and then toggles the local like state to
                        // match the action just sent.
                        Toast.makeText(LivePicTextDetailActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                        // Example: isLike 0 with likeCount 5 becomes isLike 1 with likeCount 6,
                        // and "6" is written straight into the row if it is on screen.
                        if (adapter.getItem(position).getIsLike() == 0) {
                            adapter.getItem(position).setIsLike(1);
                            adapter.getItem(position).setLikeCount(adapter.getItem(position).getLikeCount() + 1);
                            // getViewByPosition needs the adapter position because of the header;
                            // the null check skips the animation when the row's views are not
                            // available.
                            TextView tvZanNum = (TextView) adapter.getViewByPosition(position + 1, R.id.tv_zan_num);
                            ImageView imageView = (ImageView) adapter.getViewByPosition(position + 1, R.id.iv_zan);
                            if (tvZanNum != null && imageView != null) {
                                //为ImageView设置动画图片资源
                                imageView.setImageResource(R.drawable.zan_show_35);
                                //获取AnimationDrawable对象。
                                animationDrawable = (AnimationDrawable) imageView.getDrawable();
                                //启动动画
                                animationDrawable.start();
                                tvZanNum.setText(adapter.getItem(position).getLikeCount() + "");
                            }
                            // The row is rebound 200 ms later rather than immediately, so the
                            // animation just started on its views shows before onBind resets them.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyItemChanged(position + 1);
                                }
                            }, 200);
                        } else {
                            // Un-liking reverses the change (for example, 6 becomes 5) and rebinds
                            // the row at once without an animation.
                            adapter.getItem(position).setIsLike(0);
                            adapter.getItem(position).setLikeCount(adapter.getItem(position).getLikeCount() - 1);
                            adapter.notifyItemChanged(position + 1);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });
            }

            @Override
            public void onFailure(@NonNull Call<BaseResult> call, @NonNull Throwable t) {
                if (myLoadingDialog != null && myLoadingDialog.isShowing()) {
                    myLoadingDialog.dismiss();
                }
                Toast.makeText(LivePicTextDetailActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 提交评论
     */
    private void addComment(String content) {
        if (myLoadingDialog != null && !myLoadingDialog.isShowing()) {
            myLoadingDialog.show();
        }
        // The target report and reply target come from the fields set by the click handlers, not
        // from parameters.
        AddCommentParam param = new AddCommentParam();
        param.setReportId(reportId + "");
        param.setUserId(AppApplication.mUserInfo.getUserid());
        param.setContent(content);
        param.setCommentId(commentId);
        CommonUtils.buildRetrofit("https://live-api.example/").create(GetDetailData.class).addComment(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(@NonNull Call<BaseResult> call, @NonNull Response<BaseResult> response) {
                if (myLoadingDialog != null && myLoadingDialog.isShowing()) {
                    myLoadingDialog.dismiss();
                }
                OkhttpResultHandler.Handle(LivePicTextDetailActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        if (data == null) {
                            return;
                        }
                        Toast.makeText(LivePicTextDetailActivity.this, data.getMessage(), Toast.LENGTH_LONG).show();
                        int position = 0;
                        // Finds the data index of the report that was commented on; if it is not
                        // found, position stays 0 and the first report's comments are reloaded.
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (adapter.getData().get(i).getId() == reportId) {
                                position = i;
                                break;
                            }
                        }
                        // Reloads page 1 so the new comment appears; the reset below does not
                        // affect this request because reportId is passed by value.
                        getLiveReportComment(reportId, 1, position);
                        // Resets the target so the next comment starts as top-level unless a click
                        // handler sets it again.
                        reportId = 0;
                        commentId = "0";
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });
            }

            @Override
            public void onFailure(@NonNull Call<BaseResult> call, @NonNull Throwable t) {
                if (myLoadingDialog != null && myLoadingDialog.isShowing()) {
                    myLoadingDialog.dismiss();
                }
                Toast.makeText(LivePicTextDetailActivity.this, "评论提交失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取评论
     *
     * @param reportId 报道id
     */
    private void getLiveReportComment(long reportId, final int page, final int position) {
        final LoadCommentParam param = new LoadCommentParam();
        param.setReportId(reportId);
        param.setPage(page);
        CommonUtils.buildRetrofit("https://live-api.example/").create(GetDetailData.class).getLiveReportComment(CommonUtils.getPostMap(param)).enqueue(new Callback<CommentListResult>() {
            @Override
            public void onResponse(@NonNull Call<CommentListResult> call, @NonNull Response<CommentListResult> response) {
                // Also dismisses the dialog shown by addComment, since that flow ends here.
                if (myLoadingDialog != null && myLoadingDialog.isShowing()) {
                    myLoadingDialog.dismiss();
                }
                OkhttpResultHandler.Handle(LivePicTextDetailActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<CommentListResult>() {
                    @Override
                    public void onSuccess(CommentListResult data) {
                        if (data == null) {
                            return;
                        }
                        // The comment count and hasMore flag are replaced with the server's values
                        // on every page.
                        adapter.getItem(position).setCommentCount(data.getCommentCount());
                        adapter.getItem(position).setHasMore(data.getHasMore());
                        // Page 1 replaces the report's loaded comments, and later pages append;
                        // for example, after posting, page 1 discards the stale list before adding
                        // the fresh one.
                        if (page == 1) {
                            adapter.getItem(position).getCommentList().clear();
                        }
                        adapter.getItem(position).getCommentList().addAll(data.getCommentList());
                        // Rebinds the report's row, shifted by one for the header.
                        adapter.notifyItemChanged(position + 1);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });
            }

            @Override
            public void onFailure(@NonNull Call<CommentListResult> call, @NonNull Throwable t) {
                if (myLoadingDialog != null && myLoadingDialog.isShowing()) {
                    myLoadingDialog.dismiss();
                }
                Toast.makeText(LivePicTextDetailActivity.this, "评论获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 获取直播报道列表
     */
    private void getReportList() {
        final GetLiveInfoParam param = new GetLiveInfoParam();
        // Guests are sent as "0", matching getInfoDetail.
        param.setUserId(TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()) ? "0" : AppApplication.mUserInfo.getUserid());
        param.setLiveId(liveId + "");
        param.setPage(page);
        CommonUtils.buildRetrofit("https://live-api.example/").create(GetDetailData.class).getReportList(CommonUtils.getPostMap(param)).enqueue(new Callback<LiveReportListResult>() {
            @Override
            public void onResponse(@NonNull Call<LiveReportListResult> call, @NonNull Response<LiveReportListResult> response) {
                // Returns without touching the views when smartRefreshLayout is null.
                if (smartRefreshLayout == null) {
                    return;
                }
                // Both the refresh and the load-more indicators are finished for every response,
                // whether it carries data or an error.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                OkhttpResultHandler.Handle(LivePicTextDetailActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<LiveReportListResult>() {
                    @Override
                    public void onSuccess(LiveReportListResult data) {
                        if (data == null || data.getReportList() == null) {
                            return;
                        }
                        // Page 1 clears the list before setting the new data, so a refresh
                        // replaces rather than duplicates reports; later pages append.
                        if (page == 1) {
                            adapter.getData().clear();
                            adapter.setNewData(data.getReportList());
                        } else {
                            adapter.addData(data.getReportList());
                        }
                        // Load more stays enabled only while the server reports hasMore == 1,
                        // which ends paging on the last page.
                        smartRefreshLayout.setEnableLoadMore(data.getHasMore() == 1);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });
            }

            @Override
            public void onFailure(@NonNull Call<LiveReportListResult> call, @NonNull Throwable t) {
                // On failure the toast is shown first and the refresh indicators are then stopped.
                Toast.makeText(LivePicTextDetailActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                if (smartRefreshLayout == null) {
                    return;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Writes the bitmap as a JPEG file, then registers it with the media store and scanner; a null
     * bitmap only shows a download-failed toast.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        if (bmp != null) {
            FileOutputStream fos = null;
            File file = null;
            String fileNameString;
            // The random UUID suffix gives each save a distinct file name, so repeated saves do
            // not overwrite one another.
            String fileName = "ihangzhou" + UUID.randomUUID().toString();
            // 首先保存图片
            String storePath = Environment.getExternalStorageDirectory() + File.separator
                    + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
            // From Android 10 (API 29) onward the file goes to the app-specific external Pictures
            // directory instead of DCIM/Camera on shared storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                storePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
            }
            try {
                file = new File(storePath, fileName + ".jpg");
                fileNameString = file.toString();
                fos = new FileOutputStream(fileNameString);
                // Quality 90 of 100 is used for the JPEG.
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Any exception while opening or writing the file closes the stream, shows the
                // permission hint and returns before anything is added to the gallery.
                e.getStackTrace();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                Toast.makeText(context, "保存失败，请打开系统相册权限", Toast.LENGTH_SHORT).show();
                return;
            }
            // 其次把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, fileNameString, null);
            // 通知图库更新
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The file URI is broadcast to the media scanner, and scanFile is called on the same
            // path as well, so the file is indexed on both routes; the insertImage call above
            // stores the bitmap as its own media store entry, titled with the file path.
            Uri uri = Uri.fromFile(file);
            scannerIntent.setData(uri);
            context.sendBroadcast(scannerIntent);
            MediaScannerConnection.scanFile(context, new String[]{fileNameString}, null, null);
            Toast.makeText(context, com.zenbefen.android.hz24.R.string.prompt_saved, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "图片下载失败", Toast.LENGTH_LONG).show();
        }

    }
}
