/*
 * Shows the detail page of a picture-and-text live broadcast: a header with the live's picture,
 * title, intro, like and view counts sits above a paged list of reports, and each report carries
 * its own paged comments. On first load only the live-info request is sent; its success callback
 * then asks for the first report page and posts a view-count increment, so liveinfo is set before
 * reports arrive. Pull-to-refresh reloads both, load-more advances the shared page counter, and
 * likes or comments post to the server and then patch the matching adapter item. A share card is
 * built in onResume only when the "showcard" preference is true and "showcardstr" equals
 * "livepic", the marker the title share button writes. Broadcasts with action
 * "android.share.choice.action" carry success 0 when the card is shown and success 1 when it is
 * closed or the fragment is destroyed.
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
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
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
 * The adapter holds one header view, so report item i of the data list sits at RecyclerView
 * position i + 1; every getViewByPosition and notifyItemChanged call below adds 1 to a data index
 * for that reason.
 */
public class LivePicTextDetailFragment extends BaseFragment {

    /**
     * Except titleShare, these views are found in headerView, not in the fragment's own layout, so
     * they exist only after initView has inflated the header.
     */
    private ImageView image, ivAnimateZan, titleShare, ivZan;
    private RecyclerView rvData;
    private TextView tvReportCount, live_invalidate;
    private SmartRefreshLayout smartRefreshLayout;
    private TextView liveCompereName, liveCompereZan,liveCompereInrto, tvViewCount, tvPublish;


    //分享
    private ImageView cardQrcodeIv;
    /**
     * Share-card views, all found in the fragment layout; they are filled and wired only in
     * onResume, once live info is loaded and the share preferences match.
     */
    private ImageView card_iv;
    private TextView card_type_tv;
    private TextView card_title_tv;
    private TextView card_content_tv;
    private TextView card_time_tv;
    private RelativeLayout shareRl;
    private LinearLayout card_save_ll;
    private LinearLayout card_share_ll;
    private ImageView card_back_iv;
    private FrameLayout titleBack;
    /**
     * Container of the whole card; its drawing cache is the bitmap that is saved or shared, and
     * onResume sizes it to screen width minus 30dp with a height 1.408 times that width.
     */
    private RelativeLayout ll;


    /**
     * The fragment's own title bar, hidden in initView.
     */
    private RelativeLayout title_layout;
    private View headerView;

    //直播id
    private long liveId;
    /**
     * Report that the next comment sent from commentDialog belongs to; set by the comment taps and
     * reset to 0 after a successful addComment.
     */
    private long reportId;
    /**
     * Stays null until the first successful detail response and is never set back to null; the
     * share and publish taps return early and onResume draws no card while it is null.
     */
    private LiveInfoBean liveinfo;
    private MyLoadingDialog myLoadingDialog;
    private ReportCommentDialog commentDialog;
    private LiveReportAdapter adapter;
    /**
     * Comment being replied to; the comment-count tap sets it to "0" and shows no reply hint,
     * which is how a direct comment on the report is sent, and addComment resets it to "0" after
     * success.
     */
    private String commentId = "0";
    //是否显示播放次数
    private int showNum = 0;

    /**
     * Returns the id read from the fragment arguments, 0 when the argument was absent.
     */
    public long getLiveId() {
        return liveId;
    }

    /**
     * Holds whichever like animation was started last, the header's or a report row's, so
     * onDestroyView can stop it if it is still running.
     */
    private AnimationDrawable animationDrawable;

    /**
     * 1-based page of the report list, shared by refresh and load-more; getReportList reads it
     * when the request is built and again in its callback to choose between replacing and
     * appending.
     */
    private int page = 1;

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_live_pic_text_detail, container, false);
        ButterKnife.bind(this, view);
        // Defaults to 0 when the "liveId" argument is missing; every request below sends this
        // value as a string.
        liveId = getArguments().getLong("liveId", 0);
        showNum=getArguments().getInt("showNum",0);
        // The value kept is the app-wide AppApplication.showLive; initView shows the view counter
        // only when it is 0.
        showNum=AppApplication.showLive;
        // initView must run first: addListener attaches listeners to views, to commentDialog and
        // to the adapter that initView creates, and the reverse order would reach null fields.
        initView(view);
        addListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = getActivity().getSharedPreferences("PrefsFile",
                Context.MODE_PRIVATE);
        boolean shareImg = prefs.getBoolean("showcard", false);

        if (!shareImg) {
            return;
        }

        if(liveinfo==null){
            return;
        }

        // The marker holds "livepic" only when it was last written with that value, which this
        // class does in the title share listener just before opening Share1Activity.
        String str= prefs.getString("showcardstr","");
        if(!str.equals("livepic")){
            return;
        }

        Glide.with(getActivity()).
                load(liveinfo.getSharePicUrl()).
                centerCrop().into(card_iv);
        card_title_tv.setText("          " + liveinfo.getTitle());
        card_type_tv.setText("直播");
        card_type_tv.setTextColor(Color.parseColor("#ff4f1e"));
        card_type_tv.setBackgroundResource(R.drawable.shape_oval_green);
        card_time_tv.setText(TimeUtil.getStrTime(liveinfo.getStartTime()));
        card_content_tv.setText(liveinfo.getIntro());

        // The QR code encodes the live's share URL at 60dp square, converted to pixels for this
        // screen's density, with the decoded loading_icon bitmap passed as the fourth argument.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_icon);
        cardQrcodeIv.setImageBitmap(
                EncodingUtils.createQRCode(
                        liveinfo.getShareUrl(),
                        DensityUtils.dp2px(getActivity(), 60),
                        DensityUtils.dp2px(getActivity(), 60),
                        bitmap));
        shareRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //仅拦截点击
            }
        });

        // Closing hides the overlay, stores "showcard" as false so the next onResume does not
        // rebuild the card, and broadcasts success 1, the same signal onDestroy sends.
        card_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareRl.setVisibility(View.GONE);

                SharedPreferences prefs = getActivity().getSharedPreferences("PrefsFile",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("showcard",false);
                // commit writes synchronously, so the flag is already stored when the broadcast
                // below goes out.
                editor.commit();

                Intent it = new Intent();
                it.setAction("android.share.choice.action");
                it.putExtra("success",1);
                getActivity().sendBroadcast(it);
            }
        });

        card_save_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1056 / 750 = 1.408, the same ratio onResume uses for ll's height, so rescaling
                // the captured card to 750 by 1056 keeps its shape.
                ll.buildDrawingCache();
                Bitmap cardBitmap= ll.getDrawingCache();
                cardBitmap= EncodingUtils.getNewBitmap(cardBitmap,750,1056);
                saveImageToGallery(getActivity(),cardBitmap);
            }
        });

        // Captures the card the same way as saving, hands the bitmap to MenuActivityNew's static
        // instance when one exists, then opens ShareActivity with the live's share data.
        card_share_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll.buildDrawingCache();
                Bitmap cardBitmap = ll.getDrawingCache();
                cardBitmap = EncodingUtils.getNewBitmap(cardBitmap, 750, 1056);

                if(MenuActivityNew.mMenuActivity!=null){
                    MenuActivityNew.mMenuActivity.setBitmap(cardBitmap);
                }

                // Same content id and share type 2 as the title share button sets, written before
                // the share screen starts.
                AppApplication.contentID = liveId+"";
                AppApplication.shareType = 2;


                Intent itent;
                // An empty title or intro is replaced by fixed text and an empty picture URL by
                // "", so those three extras are never empty-checked again downstream in this
                // class.
                if (liveinfo != null) {
                    String shareurl = liveinfo.getShareUrl();
                    itent = new Intent(getActivity(),
                            ShareActivity.class);
                    itent.putExtra(
                            "shareinfo",
                            shareurl);
                    itent.putExtra(
                            "sharetitle",
                            !TextUtils.isEmpty(liveinfo.getTitle()) ? liveinfo.getTitle() : "杭州之家");
                    itent.putExtra(
                            "shareContent",
                            !TextUtils.isEmpty(liveinfo.getIntro()) ? liveinfo.getIntro() : "直播");
                    itent.putExtra(
                            "sharepic",
                            (!TextUtils.isEmpty(liveinfo.getSharePicUrl())) ? liveinfo.getSharePicUrl() : "");
                    itent.putExtra("sharefrom", "Live");
                    startActivity(itent);
                } else {

                    itent = new Intent(getActivity(),
                            ShareActivity.class);
                    itent.putExtra(
                            "shareinfo",
                            liveinfo.getShareUrl());
                    itent.putExtra(
                            "sharetitle",
                            "杭州之家");
                    itent.putExtra(
                            "shareContent",
                            "图文直播");
                    itent.putExtra(
                            "sharepic",
                            "");
                    itent.putExtra("sharefrom", "Live");
                    startActivity(itent);
                }
            }
        });


        // The card is made visible only after its views are filled and every listener is attached.
        shareRl.setVisibility(View.VISIBLE);

        // Width is screen width minus 30dp and height is that width times 1.408; for example a
        // 1080 px screen at density 3 gives 1080 - 90 = 990 px wide and (int)(990 * 1.408) = 1393
        // px high.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
        layoutParams.width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(getActivity(), 30);
        layoutParams.height = (int) ((Settings.DISPLAY_WIDTH - DensityUtils.dp2px(getActivity(), 30)) * 1.408f);
        ll.setLayoutParams(layoutParams);

        // Success 0 is sent once the card is on screen; closing it or destroying the fragment
        // sends success 1.
        Intent it = new Intent();
        it.setAction("android.share.choice.action");
        it.putExtra("success",0);
        getActivity().sendBroadcast(it);
    }

    /**
     * Finds the fragment and header views, creates the dialogs and the report adapter, and sends
     * the first live-info request, which in turn loads the report list.
     */
    private void initView(View view) {

        cardQrcodeIv=(ImageView)view.findViewById(R.id.qrcode_iv);

        shareRl=(RelativeLayout)view.findViewById(R.id.share_rl);
        card_back_iv=(ImageView)view.findViewById(R.id.card_back_iv);

        card_iv=(ImageView)view.findViewById(R.id.card_iv);
        card_type_tv=(TextView)view.findViewById(R.id.card_type_tv);
        card_title_tv=(TextView)view.findViewById(R.id.card_title_tv);
        card_content_tv=(TextView)view.findViewById(R.id.card_content_tv);
        card_time_tv=(TextView)view.findViewById(R.id.card_time_tv);
        card_save_ll=(LinearLayout)view.findViewById(R.id.save_ll);
        card_share_ll=(LinearLayout)view.findViewById(R.id.share_ll);
        ll=(RelativeLayout)view.findViewById(R.id.ll);

        title_layout = view.findViewById(R.id.title_layout);
        title_layout.setVisibility(View.GONE);

        titleBack = view.findViewById(R.id.title_back);

        smartRefreshLayout = view.findViewById(R.id.smart_refresh);
        titleShare = view.findViewById(R.id.iv_share);
        rvData = view.findViewById(R.id.rv_data);
        tvPublish = view.findViewById(R.id.tv_publish);

        // Inflated with no parent and added to the adapter as its header, so it scrolls with the
        // reports and takes RecyclerView position 0.
        headerView = View.inflate(getActivity(), R.layout.header_live_pic_text_detail, null);

        image = headerView.findViewById(R.id.image);
        live_invalidate = headerView.findViewById(R.id.live_invalidate);
        ivZan = headerView.findViewById(R.id.iv_zan);
        tvViewCount = headerView.findViewById(R.id.tv_view_count);
        ivAnimateZan = headerView.findViewById(R.id.iv_animate_zan);
        liveCompereName = headerView.findViewById(R.id.live_compere_name);
        liveCompereZan = headerView.findViewById(R.id.dian_zan_number);
        liveCompereInrto = headerView.findViewById(R.id.live_intro_tv);
        tvReportCount = headerView.findViewById(R.id.tv_report_count);

        myLoadingDialog = new MyLoadingDialog(getActivity());
        commentDialog = new ReportCommentDialog(getActivity());
        // The view counter is shown only when showNum is 0.
        tvViewCount.setVisibility(showNum==0?View.VISIBLE:View.GONE);

        // With setHeaderAndEmpty(true) the header stays visible while this empty view is shown for
        // an empty report list.
        View emptyView = View.inflate(getActivity(), R.layout.empty_no_report, null);

        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LiveReportAdapter(new ArrayList<>());
        adapter.setHeaderView(headerView);
        adapter.setEmptyView(emptyView);
        adapter.setHeaderAndEmpty(true);
        // Binding also attaches the adapter to rvData and lets getViewByPosition find row views,
        // which addReportLike uses to start its animation.
        adapter.bindToRecyclerView(rvData);

        // Load-more stays off until a report page arrives with hasMore equal to 1.
        smartRefreshLayout.setEnableLoadMore(false);

        getInfoDetail();

    }

    /**
     * Wires refresh and load-more, the share, comment-send, like and publish taps, report row taps
     * and the adapter's comment callbacks; all of them depend on objects initView created.
     */
    private void addListener() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, so getReportList asks for the next page
                // and appends its reports because page is no longer 1.
                page++;
                getReportList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getInfoDetail();
                page = 1;
                getReportList();
            }
        });
        // Needs loaded live info; it records the content id and share type, writes the "livepic"
        // marker that onResume checks, and opens Share1Activity with the same extras and fallbacks
        // as the card's share button.
        titleShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveinfo == null) {
                    return;
                }

                AppApplication.contentID = liveId + "";
                AppApplication.shareType = 2;

                SharedPreferences prefs = getActivity().getSharedPreferences("PrefsFile",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("showcardstr","livepic");
                // Committed before the share screen starts, so the marker is stored by the time
                // this fragment resumes again.
                editor.commit();

                Intent intent;
                if (liveinfo != null) {
                    String shareurl = liveinfo.getShareUrl();
                    intent = new Intent(getActivity(),
                            Share1Activity.class);
                    intent.putExtra(
                            "shareinfo",
                            shareurl);
                    intent.putExtra(
                            "sharetitle",
                            !TextUtils.isEmpty(liveinfo.getTitle()) ? liveinfo.getTitle() : "杭州之家");
                    intent.putExtra(
                            "shareContent",
                            !TextUtils.isEmpty(liveinfo.getIntro()) ? liveinfo.getIntro() : "直播");
                    intent.putExtra(
                            "sharepic",
                            (!TextUtils.isEmpty(liveinfo.getSharePicUrl())) ? liveinfo.getSharePicUrl() : "");
                    intent.putExtra("sharefrom", "Live");
                    startActivity(intent);
                } else {

                    intent = new Intent(getActivity(),
                            Share1Activity.class);
                    intent.putExtra(
                            "shareinfo",
                            liveinfo.getShareUrl());
                    intent.putExtra(
                            "sharetitle",
                            "杭州之家");
                    intent.putExtra(
                            "shareContent",
                            "图文直播");
                    intent.putExtra(
                            "sharepic",
                            "");
                    intent.putExtra("sharefrom", "Live");
                    startActivity(intent);
                }


            }
        });
        // Sends the typed text with the reportId and commentId set by the tap that opened the
        // dialog; empty text only shows a toast and leaves the dialog open.
        commentDialog.releseBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(commentDialog.getCommentInfo())) {
                    if (commentDialog.isShowing()) {
                        commentDialog.dismiss();
                    }
                    addComment(commentDialog.getCommentInfo());
                } else {
                    Toast.makeText(getActivity(), "请输入评论内容", Toast.LENGTH_SHORT).show();

                }
            }
        });
        // Guests with an empty user id are sent to login; logged-in users post a like, and the
        // animation starts at once while the counter changes only when the server reports success.
        ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                addLiveLike();

                // The cast requires R.drawable.zan_show to be an animation-list drawable; the
                // started animation is kept so onDestroyView can stop it.
                ivZan.setImageResource(R.drawable.zan_show);
                animationDrawable = (AnimationDrawable) ivZan.getDrawable();
                animationDrawable.start();

            }
        });
        // The button is visible only for the compere (isCompere == 1 in getInfoDetail); status 1
        // opens the publishing screen, 0 and 2 show a toast, and any other status does nothing.
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                if (liveinfo == null) {
                    return;
                }
                //直播中
                if (liveinfo.getStatus() == 1) {
                    startActivity(new Intent(getActivity(), LivePicTextActivity.class).putExtra("liveId", liveId));
                } else if (liveinfo.getStatus() == 0) {
                    Toast.makeText(getActivity(), "直播未开始", Toast.LENGTH_SHORT).show();
                } else if (liveinfo.getStatus() == 2) {
                    Toast.makeText(getActivity(), "直播已结束", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // position is used as a data index here: getItem(position) reads the tapped report, and
        // addReportLike adds 1 for the header when it reaches row views.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_zan:
                        if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            return;
                        }
                        addReportLike(LivePicTextDetailFragment.this.adapter.getItem(position).getId() + "", position);
                        break;
                    case R.id.tv_comment_num:
                        if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            return;
                        }
                        // A tap on the comment count targets the report itself, so commentId goes
                        // back to "0" and the reply hint is cleared.
                        reportId = LivePicTextDetailFragment.this.adapter.getItem(position).getId();
                        commentId = "0";
                        commentDialog.show();
                        commentDialog.setHint("");
                        break;

                }
            }
        });
        // addSecondComment targets a given comment of a report and shows a "回复：" hint only for a
        // non-empty id other than "0"; loadMoreComment pages one report's comments.
        adapter.setCommentCallBack(new LiveReportAdapter.CommentCallBack() {
            @Override
            public void addSecondComment(long reportId, String commentId, String replyName) {

                if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }

                LivePicTextDetailFragment.this.reportId = reportId;
                LivePicTextDetailFragment.this.commentId = commentId;
                commentDialog.show();
                if (!TextUtils.isEmpty(commentId) && !commentId.equals("0")) {
                    commentDialog.setHint("回复：" + replyName);
                }

            }

            @Override
            public void loadMoreComment(int position) {
                // Here position counts the header, so 1 is subtracted for the data index; for
                // example position 3 reads report 2, raises its page from 1 to 2 and requests page
                // 2 for that report, appended at index 2. The page is stored on each ReportBean,
                // so every report pages its comments on its own.
                ReportBean reportBean = adapter.getItem(position - 1);
                reportBean.setPage(reportBean.getPage() + 1);
                getLiveReportComment(reportBean.getId(), reportBean.getPage(), position - 1);

            }
        });


    }

    /**
     * autoRefresh runs the onRefresh listener set in addListener, so callers reload both info and
     * reports.
     */
    public void onRefresh() {
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {

        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }

        ButterKnife.unbind(this);
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        SharedPreferences prefs = getActivity().getSharedPreferences("PrefsFile",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("showcard", false);
        editor.commit();


        Intent it = new Intent();
        it.setAction("android.share.choice.action");
        it.putExtra("success",1);
        getActivity().sendBroadcast(it);
    }

    /**
     * Shows the loading dialog unless it is already up and dismisses it on both response and
     * failure. Guests send user id "0", which is also the test that keeps them out of the viewing
     * history. On success it fills the header and then asks for reports and the view-count
     * increment.
     */
    private void getInfoDetail() {

        if (myLoadingDialog != null && !myLoadingDialog.isShowing()) {
            myLoadingDialog.show();
        }

        GetLiveInfoParam param = new GetLiveInfoParam();
        param.setUserId(TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()) ? "0" : AppApplication.mUserInfo.getUserid());
        param.setLiveId(liveId + "");

        CommonUtils.buildRetrofit("https://api.example/").create(GetDetailData.class)
                .getInfoDetail(CommonUtils.getPostMap(param)).enqueue(new Callback<LiveInfoResult>() {
            @Override
            public void onResponse(Call<LiveInfoResult> call, Response<LiveInfoResult> response) {

                if (myLoadingDialog != null && myLoadingDialog.isShowing()) {
                    myLoadingDialog.dismiss();
                }

                OkhttpResultHandler.Handle(getActivity(), response.body(), new OkhttpResultHandler.OnHandleListener<LiveInfoResult>() {
                    @Override
                    public void onSuccess(LiveInfoResult resultBean) {

                        // Skips the UI update when the header views are no longer set or the
                        // fragment is no longer attached to its activity.
                        if (image == null || getActivity() == null) return;

                        if (resultBean != null && resultBean.getLiveInfo() != null) {
                            liveinfo = resultBean.getLiveInfo();

                            //缓存观看历史
                            if (!param.getUserId().equals("0")) {
                                AppApplication.addHistory(getActivity().getApplicationContext(), 8,
                                        liveinfo.getTitle(), liveId + "");
                            }

                            // Reports are first requested here, after liveinfo is set; on first
                            // load page is still 1, so the list is replaced.
                            getReportList();
                            // The total count from this response is passed on; addLiveCount then
                            // shows it plus one, for example 99 becomes getCountStr(100).
                            addLiveCount(resultBean.getLiveInfo().getTotalCount());
                            Glide.with(getActivity()).load(resultBean.getLiveInfo().getPicUrl()).into(image);
                            liveCompereName.setText(resultBean.getLiveInfo().getTitle());
                            liveCompereInrto.setText(resultBean.getLiveInfo().getIntro());
                            liveCompereZan.setText(CommonUtils.getCountStr(resultBean.getLiveInfo().getLikeCount()));
                            tvReportCount.setText("已有" + resultBean.getLiveInfo().getReportCount() + "条报道");
                            tvReportCount.setVisibility(resultBean.getLiveInfo().getReportCount() == 0 ? View.GONE : View.VISIBLE);
                            // Only a compere (isCompere == 1) sees the publish button; everyone
                            // else has it hidden.
                            tvPublish.setVisibility(resultBean.getLiveInfo().getIsCompere()== 1 ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onError(String errCode, String errDesc) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });

            }

            @Override
            public void onFailure(Call<LiveInfoResult> call, Throwable t) {
                // A failed request leaves liveinfo and the header as they were.
                if (myLoadingDialog != null && myLoadingDialog.isShowing()) {
                    myLoadingDialog.dismiss();
                }
                Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts only the live id. The counter shows liveCount + 1 on success and also on a network
     * failure, while a server error reported through onError leaves the text unchanged.
     */
    private void addLiveCount(int liveCount) {

        GetLiveInfoParam param = new GetLiveInfoParam();
        param.setLiveId(liveId + "");

        CommonUtils.buildRetrofit("https://api.example/").create(GetDetailData.class)
                .addLiveCount(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                OkhttpResultHandler.Handle(getActivity(), response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult resultBean) {
                        tvViewCount.setText(CommonUtils.getCountStr((liveCount + 1)) + "");
                    }

                    @Override
                    public void onError(String errCode, String errDesc) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });


            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                tvViewCount.setText(CommonUtils.getCountStr((liveCount + 1)) + "");

            }
        });
    }

    /**
     * Posts the like with the live id and the current user id; the caller has already checked that
     * the user id is not empty.
     */
    private void addLiveLike() {


        GetLiveInfoParam param = new GetLiveInfoParam();
        param.setLiveId(liveId + "");
        param.setUserId(AppApplication.mUserInfo.getUserid());


        CommonUtils.buildRetrofit("https://api.example/").create(GetDetailData.class)
                .addLiveLike(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                OkhttpResultHandler.Handle(getActivity(), response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult resultBean) {


                        // The new count is read back from the label rather than from liveinfo, so
                        // each successful like adds one to what is shown: "12" becomes "13", then
                        // "14".
                        liveCompereZan.setText(CommonUtils.getCountStr((int) (CommonUtils.parseLong(liveCompereZan.getText().toString()) + 1)));

                    }

                    @Override
                    public void onError(String errCode, String errDesc) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });


            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Toast.makeText(getActivity(), "点赞失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Toggles the like on one report: the loading dialog covers the request, the server's message
     * is shown as a toast, and the bean's isLike and likeCount are flipped locally rather than
     * reloaded.
     */
    private void addReportLike(String reportId, final int position) {

        if (myLoadingDialog != null && !myLoadingDialog.isShowing()) {
            myLoadingDialog.show();
        }

        AddCommentParam param = new AddCommentParam();
        param.setReportId(reportId);
        param.setUserId(AppApplication.mUserInfo.getUserid());

        CommonUtils.buildRetrofit("https://api.example/").create(GetDetailData.class)
                .addReportLike(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                if (myLoadingDialog != null && myLoadingDialog.isShowing()) {
                    myLoadingDialog.dismiss();
                }
                OkhttpResultHandler.Handle(getActivity(), response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult resultBean) {
                        Toast.makeText(getActivity(), resultBean.getMessage(), Toast.LENGTH_SHORT).show();
                        if (adapter.getItem(position).getIsLike() == 0) {
                            adapter.getItem(position).setIsLike(1);
                            adapter.getItem(position).setLikeCount(adapter.getItem(position).getLikeCount() + 1);
                            // position + 1 skips the header row, so these lookups find the views
                            // of the tapped report.
                            TextView tv_zan_num = ((TextView) adapter.getViewByPosition(position + 1, R.id.tv_zan_num));
                            ImageView zan = ((ImageView) adapter.getViewByPosition(position + 1, R.id.iv_zan));
                            zan.setImageResource(R.drawable.zan_show_35);
                            animationDrawable = (AnimationDrawable) zan.getDrawable();
                            animationDrawable.start();
                            tv_zan_num.setText(adapter.getItem(position).getLikeCount() + "");
                            // Rebinding is delayed 200 ms so the row is redrawn from the updated
                            // bean only after the like animation has had time to play.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyItemChanged(position + 1);
                                }
                            }, 200);
                        } else {
                            // Unliking needs no animation, so the row is rebound at once with the
                            // lowered count.
                            adapter.getItem(position).setIsLike(0);
                            adapter.getItem(position).setLikeCount(adapter.getItem(position).getLikeCount() - 1);
                            adapter.notifyItemChanged(position + 1);
                        }
                    }

                    @Override
                    public void onError(String errCode, String errDesc) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });


            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                if (myLoadingDialog != null && myLoadingDialog.isShowing()) {
                    myLoadingDialog.dismiss();
                }
                Toast.makeText(getActivity(), "点赞失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the comment for the current reportId with commentId as the reply target. On success it
     * reloads page 1 of that report's comments so the new comment shows, then resets both fields.
     */
    private void addComment(String content) {

        if (myLoadingDialog != null && !myLoadingDialog.isShowing()) {
            myLoadingDialog.show();
        }

        AddCommentParam param = new AddCommentParam();
        param.setReportId(reportId + "");
        param.setUserId(AppApplication.mUserInfo.getUserid());
        param.setContent(content);
        param.setCommentId(commentId);

        CommonUtils.buildRetrofit("https://api.example/").create(GetDetailData.class)
                .addComment(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                if (myLoadingDialog != null && myLoadingDialog.isShowing()) {
                    myLoadingDialog.dismiss();
                }
                OkhttpResultHandler.Handle(getActivity(), response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult resultBean) {
                        if (resultBean == null) return;

                        Toast.makeText(getActivity(), resultBean.getMessage(), Toast.LENGTH_LONG).show();

                        int position = 0;
                        // Linear search for the data index of the report just commented on; when
                        // no item has that id, position stays 0.
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (adapter.getData().get(i).getId() == reportId) {
                                position = i;
                                break;
                            }

                        }


                        // Called before the reset below, because resetting first would reload
                        // comments for report 0 instead.
                        getLiveReportComment(reportId, 1, position);
                        reportId = 0;
                        commentId = "0";

                    }

                    @Override
                    public void onError(String errCode, String errDesc) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });


            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                if (myLoadingDialog != null && myLoadingDialog.isShowing()) {
                    myLoadingDialog.dismiss();
                }
                Toast.makeText(getActivity(), "评论提交失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads one page of comments for a report and patches that report's bean at data index
     * position: page 1 replaces its comment list, later pages append, and the count and hasMore
     * flag come from the response.
     */
    private void getLiveReportComment(long reportId, final int page, final int position) {
        LoadCommentParam param = new LoadCommentParam();
        param.setReportId(reportId);
        param.setPage(page);

        CommonUtils.buildRetrofit("https://api.example/").create(GetDetailData.class)
                .getLiveReportComment(CommonUtils.getPostMap(param)).enqueue(new Callback<CommentListResult>() {
            @Override
            public void onResponse(Call<CommentListResult> call, Response<CommentListResult> response) {
                if (myLoadingDialog != null && myLoadingDialog.isShowing()) {
                    myLoadingDialog.dismiss();
                }


                OkhttpResultHandler.Handle(getActivity(), response.body(), new OkhttpResultHandler.OnHandleListener<CommentListResult>() {
                    @Override
                    public void onSuccess(CommentListResult resultBean) {
                        if (resultBean != null) {
                            adapter.getItem(position).setCommentCount(resultBean.getCommentCount());
                            adapter.getItem(position).setHasMore(resultBean.getHasMore());
                            if (page == 1) {
                                adapter.getItem(position).getCommentList().clear();
                            }
                            adapter.getItem(position).getCommentList().addAll(resultBean.getCommentList());
                            // position + 1 is the report's row below the header.
                            adapter.notifyItemChanged(position + 1);
                        }

                    }

                    @Override
                    public void onError(String errCode, String errDesc) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });

            }

            @Override
            public void onFailure(Call<CommentListResult> call, Throwable t) {
                if (myLoadingDialog != null && myLoadingDialog.isShowing()) {
                    myLoadingDialog.dismiss();
                }
                Toast.makeText(getActivity(), "评论获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests the report page held in page, sending user id "0" for guests. Both the response and
     * failure paths stop the refresh and load-more spinners, and only a successful body changes
     * the list.
     */
    private void getReportList() {

        GetLiveInfoParam param = new GetLiveInfoParam();
        param.setUserId(TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()) ? "0" : AppApplication.mUserInfo.getUserid());
        param.setLiveId(liveId + "");
        param.setPage(page);

        CommonUtils.buildRetrofit("https://api.example/").create(GetDetailData.class)
                .getReportList(CommonUtils.getPostMap(param)).enqueue(new Callback<LiveReportListResult>() {
            @Override
            public void onResponse(Call<LiveReportListResult> call, Response<LiveReportListResult> response) {
                if (smartRefreshLayout == null) return;
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();


                OkhttpResultHandler.Handle(getActivity(), response.body(), new OkhttpResultHandler.OnHandleListener<LiveReportListResult>() {
                    @Override
                    public void onSuccess(LiveReportListResult resultBean) {
                        if (resultBean != null && resultBean.getReportList() != null) {
                            // Page 1, from first load or refresh, replaces the list; any later
                            // page is appended, so page 2 adds to the first page's reports.
                            if (page == 1) {
                                adapter.getData().clear();
                                adapter.setNewData(resultBean.getReportList());
                            } else {
                                adapter.addData(resultBean.getReportList());
                            }
                            // Load-more is enabled only while the server reports hasMore equal to
                            // 1, which stops paging after the last page.
                            smartRefreshLayout.setEnableLoadMore(resultBean.getHasMore() == 1);
                        }
                    }

                    @Override
                    public void onError(String errCode, String errDesc) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });

            }

            @Override
            public void onFailure(Call<LiveReportListResult> call, Throwable t) {
                Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
                if (smartRefreshLayout == null) return;
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Retrofit endpoints for this screen; each takes the form fields CommonUtils.getPostMap builds
     * from a param object. Each call site builds a new Retrofit instance with the same base URL
     * before creating this interface.
     */
    private interface GetDetailData {
        //图文直播详情
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/getImgTextLiveDetail")
        Call<LiveInfoResult> getInfoDetail(@FieldMap Map<String, Object> params);

        //图文直播报道列表
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/getLiveReportList")
        Call<LiveReportListResult> getReportList(@FieldMap Map<String, Object> params);

        //获取报道评论列表
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/getLiveReportComment")
        Call<CommentListResult> getLiveReportComment(@FieldMap Map<String, Object> params);

        //给报道点赞
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/addReportLike")
        Call<BaseResult> addReportLike(@FieldMap Map<String, Object> params);

        //给直播点赞
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/addLiveLike")
        Call<BaseResult> addLiveLike(@FieldMap Map<String, Object> params);

        //增加直播观看次数
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/liveCount")
        Call<BaseResult> addLiveCount(@FieldMap Map<String, Object> params);

        //添加评论、回复
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/addComment")
        Call<BaseResult> addComment(@FieldMap Map<String, Object> params);
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 named "ihangzhou" plus a random UUID, then
     * registers it with the media store and media scanner; a null bitmap only shows a toast.
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap != null) {
            // 首先保存图片
            String fileName = "ihangzhou" + UUID.randomUUID().toString();
            String file_path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
                    + File.separator + "Camera" + File.separator;
            // From API level 29 the file goes to the app-specific Pictures directory instead of
            // the shared DCIM/Camera path.
            if (Build.VERSION.SDK_INT >= 29) {
                file_path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
            }
            File appDir = new File(file_path);

            FileOutputStream fos = null;
            File file;
            String fileName1 = "";
            try {
                // fileName1 holds the full path and is reused below as the media store title.
                file = new File(appDir, fileName + ".jpg");
                fileName1 = file.toString();
                fos = new FileOutputStream(fileName1);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.getStackTrace();
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                Toast.makeText(context, "保存失败，请打开系统相册权限", Toast.LENGTH_SHORT).show();
                return;
            }
            // insertImage stores the bitmap in the media store as its own entry, titled with the
            // file path, separate from the file written above.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, fileName1, null);
            // Both the scan-file broadcast and MediaScannerConnection.scanFile are asked to index
            // the written file so it is picked up by the gallery.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // 最后通知图库更新
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
            MediaScannerConnection.scanFile(context, new String[]{file_path + fileName + ".jpg"}, null, null);
            Toast.makeText(context, R.string.prompt_saved, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "图片下载失败", Toast.LENGTH_LONG).show();
        }
    }

}
