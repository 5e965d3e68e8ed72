/*
 * Shows one video news item: its player, title, publish time, play count, expandable intro, like
 * and collect state, and a paged comment list with replies. onInitView reads the arguments, binds
 * the views, registers listeners and then starts three things: the detail request, the like and
 * collect status request, and the first comment page through the pull-to-refresh listener. The
 * detail result is kept in mGetNewsDetailResult and feeds the player, the share intent and the
 * share card built in onResume. The card's visibility follows the "showcard" and "showcardstr"
 * entries in the "PrefsFile" preferences. The card's state is announced with
 * "android.share.choice.action" broadcasts carrying a "success" extra of 0 or 1.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.Share1Activity;
import com.zenbefen.android.hz24.activity.ShareActivity;
import com.zenbefen.android.hz24.adapter.NewReplyAdapter;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.Comment;
import com.zenbefen.android.hz24.event.VideoPlayEvent;
import com.zenbefen.android.hz24.livefloat.LiveFloatingService;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.CollectionParam;
import com.zenbefen.android.hz24.net.data.GetCommentParam;
import com.zenbefen.android.hz24.net.data.GetCommentResult;
import com.zenbefen.android.hz24.net.data.GetInforCommentParams;
import com.zenbefen.android.hz24.net.data.GetNewsDetailParam;
import com.zenbefen.android.hz24.net.data.GetNewsDetailResult;
import com.zenbefen.android.hz24.net.data.HasZanOrCollectedResult;
import com.zenbefen.android.hz24.net.data.PublicCommentParam;
import com.zenbefen.android.hz24.net.data.ZanParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.EncodingUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.ResultHandler;
import com.zenbefen.android.hz24.view.CommentDialog;
import com.zenbefen.android.hz24.view.MyListView;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.zenbefen.android.hz24.view.MyVideoPlayer;
import com.zenbefen.android.hz24.view.ReplyDialog;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Fragment whose UI fields are all bound once in findViews, so every listener and task below
 * assumes onInitView has already run.
 */
public class VidioFragment extends BaseFragment {

    private RelativeLayout rl_nowifi;
    private TextView run_nowifi, time_nowifi;
    private FrameLayout back;
    private ProgressBar pb;
    private TextView downloadRateView;
    public TxVideoPlayerController mController;
    private RelativeLayout control_rl, ll;
    private MyVideoPlayer videoView;
    private LinearLayout card_save_ll, card_share_ll;
    private ImageView down, card_iv, card_back_iv, cardQrcodeIv;
    private TextView title_talk, title, createTime, body, add_comment,
            dianzan;
    private TextView readTime;
    private ImageView livePause, ivDianZzan, share, ilike;
    private AnimationDrawable animationDrawable;
    private TextView card_type_tv, card_title_tv, card_content_tv,
            card_time_tv;
    private RelativeLayout shareRl;
    private View mStatusBar;
    private MyListView talk_list;
    private View layoutView;
    private TextView mNoCommentIv;
    /**
     * True while the server reports this item as collected; the collect icon's click handler reads
     * it to choose between the add and cancel requests.
     */
    private boolean isColleted;
    /**
     * Local like count, first taken from the status request and then increased by one after each
     * successful like, so the label can change without a new status fetch.
     */
    private long dianzannum = 0;
    /**
     * One-based page number for the next comment request; setData increments it after each page it
     * applies, and a pull-down resets it to 1.
     */
    private int mPage = 1;
    /**
     * Backing list for CommentAdapter; page 1 replaces its contents and later pages append to it.
     */
    private List<Comment> mComments = new ArrayList<Comment>();
    /**
     * True once the user has liked the item; while it is set, a click on the like label only shows
     * a toast and sends no request.
     */
    private boolean isDianzan;
    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Null until the detail request succeeds with code 1; the share click and the share card both
     * return early or skip work while it is null.
     */
    private GetNewsDetailResult mGetNewsDetailResult;
    private String mNewsid;
    private boolean needResult = false;
    /**
     * Item position passed in the arguments, default -1, which is forwarded unchanged in the
     * VideoPlayEvent posted after the detail loads.
     */
    private int position = -1;
    private CommentAdapter mCommentAdapter;
    private PublicCommentTask mCommentTask;
    private ReplyDialog replayDialog;
    /**
     * Id of the comment being replied to, set by a comment row click and read by the reply
     * dialog's send button.
     */
    private String commentId;
    private CommentDialog commentDialog;
    private MyLoadingDialog mProgressDialog;
    /**
     * Copied from AppApplication.showVideo in getIntentData; only the value 0 makes the play-count
     * label visible.
     */
    private int showNum = 0;


    /**
     * The steps run in a fixed order: arguments first, because findViews reads showNum; views
     * next, because the broadcast needs videoView and the listeners need the dialogs; requests
     * last.
     */
    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        // Pauses the floating live player before this video player is created, so the two do not
        // play at once.
        if (LiveFloatingService.isPlaying()) {
            LiveFloatingService.pause();
        }
        this.layoutView = inflater.inflate(R.layout.fragment_vidio, container, false);
        getIntentData();
        findViews(layoutView);
        // Passes the newly bound player to the shared live-play broadcast helper, which needs
        // videoView to exist.
        CommonUtils.sendLivePlayBroadcast(getActivity(), videoView);
        addListeners();
        initViews();
        return this.layoutView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the share-card flag and broadcasts success 1 when the fragment is destroyed, the
        // same steps as the card's back button, so a card left open is not shown again later.
        SharedPreferences sp = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("showcard", false);
        editor.commit();
        Intent intent = new Intent();
        intent.setAction("android.share.choice.action");
        intent.putExtra("success", 1);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Binds every view of fragment_vidio and builds the player controller and both dialogs.
     * addListeners depends on replayDialog and commentDialog created here.
     */
    private void findViews(View layoutView) {
        cardQrcodeIv = (ImageView) layoutView.findViewById(R.id.qrcode_iv);

        shareRl = (RelativeLayout) layoutView.findViewById(R.id.share_rl);
        card_back_iv = (ImageView) layoutView.findViewById(R.id.card_back_iv);
        card_iv = (ImageView) layoutView.findViewById(R.id.card_iv);
        card_type_tv = (TextView) layoutView.findViewById(R.id.card_type_tv);
        card_title_tv = (TextView) layoutView.findViewById(R.id.card_title_tv);
        card_content_tv = (TextView) layoutView.findViewById(R.id.card_content_tv);
        card_time_tv = (TextView) layoutView.findViewById(R.id.card_time_tv);
        card_save_ll = (LinearLayout) layoutView.findViewById(R.id.save_ll);
        card_share_ll = (LinearLayout) layoutView.findViewById(R.id.share_ll);
        ll = (RelativeLayout) layoutView.findViewById(R.id.ll);

        back = (FrameLayout) layoutView.findViewById(R.id.back);
        // The back button and the status bar view are hidden in this fragment.
        back.setVisibility(View.GONE);
        videoView = (MyVideoPlayer) layoutView.findViewById(R.id.live_view);
        // Selects the IJK player type before the controller is attached and before setUp is called
        // in the detail task.
        videoView.setPlayerType(NiceVideoPlayer.TYPE_IJK);
        mController = new TxVideoPlayerController(mContext);
        videoView.setController(mController);
        pb = (ProgressBar) layoutView.findViewById(R.id.probar);
        downloadRateView = (TextView) layoutView.findViewById(R.id.download_rate);
        livePause = (ImageView) layoutView.findViewById(R.id.live_parse_icon);
        ivDianZzan = (ImageView) layoutView.findViewById(R.id.iv_dian_zan);
        control_rl = (RelativeLayout) layoutView.findViewById(R.id.control_rl);

        rl_nowifi = (RelativeLayout) layoutView.findViewById(R.id.without_wifi);
        time_nowifi = (TextView) layoutView.findViewById(R.id.time_nowifi);
        run_nowifi = (TextView) layoutView.findViewById(R.id.run_nowifi);
        down = (ImageView) layoutView.findViewById(R.id.imageView2);
        title = (TextView) layoutView.findViewById(R.id.live_compere_name);
        createTime = (TextView) layoutView.findViewById(R.id.time);
        body = (TextView) layoutView.findViewById(R.id.live_intro_tv);
        readTime = (TextView) layoutView.findViewById(R.id.readtimes);
        // showNum must already be set by getIntentData when this line runs.
        readTime.setVisibility(showNum == 0 ? View.VISIBLE : View.GONE);
        mNoCommentIv = (TextView) layoutView.findViewById(R.id.iv_no_comment);
        title_talk = (TextView) layoutView.findViewById(R.id.title_talk);
        talk_list = (MyListView) layoutView.findViewById(R.id.comment_list_view);
        share = (ImageView) layoutView.findViewById(R.id.iv_share);
        dianzan = (TextView) layoutView.findViewById(R.id.dian_zan_number);
        ilike = (ImageView) layoutView.findViewById(R.id.iv_ilike);
        add_comment = (TextView) layoutView.findViewById(R.id.et_add_comment);
        pullToRefreshScrollView = (PullToRefreshScrollView) layoutView.findViewById(R.id.all_scrollview);
        // Both dialogs are created once and reused; their send buttons get listeners in
        // addListeners.
        commentDialog = new CommentDialog(mContext);
        mStatusBar = layoutView.findViewById(R.id.my_status_bar);
        mStatusBar.setVisibility(View.GONE);
        replayDialog = new ReplyDialog(mContext);

    }

    @Override
    public void getIntentData() {
        // The item id comes from the "EXTRA_COMMENT_ID" argument and is sent as the news id,
        // relative id or collect id in every request below.
        this.mNewsid = getArguments().getString("EXTRA_COMMENT_ID");
        Log.d("ceshi", "newsId" + mNewsid);
        needResult = getArguments().getBoolean("needResult", false);
        position = getArguments().getInt("position", -1);
        showNum = AppApplication.showVideo;
    }

    /**
     * Starts the detail and like/collect status requests in parallel and attaches the adapter
     * before any comment page can arrive.
     */
    private void initViews() {
        new GetNewsDetailTask().execute();
        mCommentAdapter = new CommentAdapter();
        talk_list.setAdapter(mCommentAdapter);
        // VoteTask is started only from the refresh listener, so this call is what loads the first
        // comment page.
        pullToRefreshScrollView.setRefreshing();
        new HasZanOrCollectedTask().execute();
    }


    /**
     * Wires the intro toggle, collect, like, share, refresh and comment actions. Every write
     * action except the comment-row reply goes through checkLogin("gotoLogin") first.
     */
    private void addListeners() {
        down.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A max of 2 lines means the intro is collapsed. The click then sets a large limit
                // to show all lines, and a second click collapses it back to 2.
                if (body.getMaxLines() == 2) {
                    body.setMaxLines(1000);
                    down.setImageResource(R.drawable.appiont_down_icon);

                } else {
                    body.setMaxLines(2);
                    down.setImageResource(R.drawable.appiont_up_icon);

                }

            }
        });

        ilike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // checkLogin decides whether to proceed; when it returns false, no request is
                // sent.
                if (checkLogin("gotoLogin")) {
                    // Chooses the request from the last known state, so a fast second click before
                    // the first result arrives sends the same request again.
                    if (!isColleted) {
                        new CollectionTask().execute();
                    } else {
                        new CancleCelloctTask().execute();
                    }
                }
            }
        });
        dianzan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (checkLogin("gotoLogin")) {
                    // Liking is one-way here; there is no request to remove a like.
                    if (!isDianzan) {
                        new ZanTask().execute();

                    } else {
                        Toast.makeText(mContext, "你已经点过赞了", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing needs the loaded detail for the item id, title and images, so clicks
                // before the detail arrives do nothing.
                if (mGetNewsDetailResult == null) {
                    return;
                }
                // Stores the id and share type in application-wide statics that the share screens
                // read.
                AppApplication.contentID = "" + mGetNewsDetailResult.getNewsdetail().getId();
                AppApplication.shareType = 1;
                // Records "vidio" as the card source; onResume shows the share card only when this
                // value and the "showcard" flag are both present.
                SharedPreferences sp = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("showcardstr", "vidio");
                editor.commit();

                Intent intent = new Intent(mContext, Share1Activity.class);
                if (mGetNewsDetailResult != null && mGetNewsDetailResult.getNewsdetail() != null) {
                    intent.putExtra("shareinfo", "https://share.video-portal.example/ihangzhou/iVideo.do?id=" + mGetNewsDetailResult.getNewsdetail().getId());
                    intent.putExtra("sharetitle", mGetNewsDetailResult.getNewsdetail().getTitle());
                    intent.putExtra("shareContent", mGetNewsDetailResult.getNewsdetail().getBrief());
                    intent.putExtra("sharepic", mGetNewsDetailResult.getNewsdetail().getImg_data());
                    intent.putExtra("sharePicUrl", mGetNewsDetailResult.getNewsdetail().getPicurl());
                    intent.putExtra("sharefrom", "Live");
                }
                startActivity(intent);

            }
        });

        // Pull-down reloads from page 1; pull-up fetches mPage, which setData has already moved to
        // the next page.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPage = 1;
                new VoteTask().execute();
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // mPage is not changed here because setData already advanced it after the last
                // page it applied.
                new VoteTask().execute();
            }
        });
        add_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin("gotoLogin")) {
                    // Pauses the video while the comment dialog is open.
                    videoView.pause();
                    // The send listener is set again on every click, so only the newest listener
                    // is attached to the dialog's button.
                    commentDialog.releseBtn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Blank input shows a toast and keeps the dialog open; otherwise the
                            // dialog closes and PublicCommentTask reads the text from it in the
                            // background.
                            if (!TextUtils.isEmpty(commentDialog.getCommentInfo())) {
                                if (commentDialog.isShowing()) {
                                    commentDialog.dismiss();
                                }
                                mCommentTask = new PublicCommentTask();
                                mCommentTask.execute();
                            } else {
                                Toast.makeText(mContext, "请输入评论内容", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    commentDialog.show();
                }
            }
        });

        // Sends a reply to the comment whose id the last row click stored in commentId.
        replayDialog.getSendButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(replayDialog.getReplayInfo())) {
                    if (replayDialog.isShowing()) {
                        replayDialog.dismiss();
                    }
                    // The text is read after dismiss, so the value comes from the dialog's current
                    // input.
                    replayCommont(replayDialog.getReplayInfo(), commentId);
                } else {
                    Toast.makeText(mContext, "请输入回复内容", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Posts a reply through Retrofit rather than JSONAccessor. The parameters match
     * PublicCommentTask's, plus the target comment id, and the result handling matches that task's
     * too.
     */
    private void replayCommont(String content, String commentId) {
        // The absolute URL in GetData's @POST overrides the base URL given here, as Retrofit does
        // with absolute endpoint paths.
        GetData data = CommonUtils.buildRetrofit("https://api.video-portal.example/")
                .create(GetData.class);
        PublicCommentParam params = new PublicCommentParam();
        params.setAction("PUBLISHCOMMENT");
        params.setUserid(AppApplication.mUserInfo.getUserid());
        params.setRelativetype("1");
        params.setRelativeid(mNewsid);
        params.setContent(content);
        params.setCommentid(commentId);

        // Replaces mProgressDialog with a new dialog, so every callback below can dismiss it.
        initProgressDialog();

        // Retrofit runs the call on its own thread and delivers onResponse or onFailure on the
        // main thread on Android, so the UI calls in the callbacks are allowed.
        data.getData(CommonUtils.getPostMap(params))
                .enqueue(new Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        // response.body() is null for non-2xx replies; OkhttpResultHandler decides
                        // which listener method receives that case.
                        OkhttpResultHandler.Handle(mContext, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult baseResult) {
                                mProgressDialog.dismiss();
                                if (baseResult != null) {
                                    // Code 1 is the success code used by every request in this
                                    // class; on success the list is refreshed so the new reply
                                    // appears.
                                    if (baseResult.getCode() == 1) {
                                        addPoint(mContext, 4);
                                        replayDialog.dismiss();
                                        Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
                                        pullToRefreshScrollView.setRefreshing();
                                    } else {
                                        Toast.makeText(mContext, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(mContext, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onNetError() {
                                mProgressDialog.dismiss();
                                Toast.makeText(mContext, getString(R.string.net_error), Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onError(String code, String error) {
                                mProgressDialog.dismiss();

                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {
                        mProgressDialog.dismiss();
                        Toast.makeText(mContext, getString(R.string.net_error), Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * Retrofit service for the form-encoded comment endpoint; the field map is built from the
     * parameter object by CommonUtils.getPostMap.
     */
    private interface GetData {
        @FormUrlEncoded
        @POST("https://api.video-portal.example/ihangzhou/common")
        Call<BaseResult> getData(@FieldMap Map<String, Object> map);
    }

    /**
     * Builds and shows the share card when the share flow has set "showcard" and "showcardstr" is
     * "vidio". Otherwise, or when the detail is not loaded yet, it leaves the card as it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sp = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);

        // "showcard" is written outside this class; this class only ever clears it.
        if (sp.getBoolean("showcard", false)) {
            if (!sp.getString("showcardstr", "").equals("vidio") || mGetNewsDetailResult == null) {
                return;
            }

            // This block reads mGetNewsDetailResult, so it runs only after the detail request has
            // finished with code 1 before the fragment resumes with the card flag set.
            Glide.with(getActivity()).load(mGetNewsDetailResult.getNewsdetail().getImg_data()).centerCrop().into(card_iv);
            // The leading spaces leave room at the start of the first line, where the type label
            // sits over the title.
            card_title_tv.setText("          " + mGetNewsDetailResult.getNewsdetail().getTitle());
            card_type_tv.setText("新闻");
            card_type_tv.setTextColor(Color.parseColor("#ff4f1e"));
            card_type_tv.setBackgroundResource(R.drawable.shape_oval_orange);
            // Drops the last three characters of the formatted publish time; for a value ending in
            // 10:20:30 it leaves 10:20.
            card_time_tv.setText(mGetNewsDetailResult.getNewsdetail().getPublish_time_format().substring(0, mGetNewsDetailResult.getNewsdetail().getPublish_time_format().length() - 3));
            card_content_tv.setText(mGetNewsDetailResult.getNewsdetail().getBrief());

            // The loading icon bitmap is passed to createQRCode together with the share address
            // and a 60 dp square size.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_icon);
            cardQrcodeIv.setImageBitmap(EncodingUtils.createQRCode("https://share.video-portal.example/ihangzhou/iVideo.do?id=" + mGetNewsDetailResult.getNewsdetail().getId(), DensityUtils.dp2px(getActivity(), 60), DensityUtils.dp2px(getActivity(), 60), bitmap));

            // An empty click listener makes the card overlay take clicks, so touches do not pass
            // through to the views under it.
            shareRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Closing the card clears the flag, hides the overlay and broadcasts success 1,
            // reversing the success 0 sent when it opened.
            card_back_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences sp = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("showcard", false);
                    editor.commit();
                    shareRl.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.setAction("android.share.choice.action");
                    intent.putExtra("success", 1);
                    getActivity().sendBroadcast(intent);
                }
            });
            // Both save and share capture ll's drawing cache, so the card layout must be visible
            // and laid out before either button is used.
            card_save_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll.buildDrawingCache();
                    Bitmap bitmap = EncodingUtils.getNewBitmap(ll.getDrawingCache(), 750, 1056);
                    saveImageToGallery(getActivity(), bitmap);
                }
            });
            card_share_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll.buildDrawingCache();
                    Bitmap bitmap = EncodingUtils.getNewBitmap(ll.getDrawingCache(), 750, 1056);
                    // The captured bitmap is handed to the menu activity's static instance only
                    // when that instance exists.
                    if (MenuActivityNew.mMenuActivity != null) {
                        MenuActivityNew.mMenuActivity.setBitmap(bitmap);
                    }
                    // The item id and share type are set again because the statics may have
                    // changed since the share button set them.
                    AppApplication.contentID = "" + mGetNewsDetailResult.getNewsdetail().getId();
                    AppApplication.shareType = 1;

                    Intent intent = new Intent(mContext, ShareActivity.class);
                    if (mGetNewsDetailResult != null && mGetNewsDetailResult.getNewsdetail() != null) {
                        intent.putExtra("shareinfo", "https://share.video-portal.example/ihangzhou/iVideo.do?id=" + mGetNewsDetailResult.getNewsdetail().getId());
                        intent.putExtra("sharetitle", mGetNewsDetailResult.getNewsdetail().getTitle());
                        intent.putExtra("shareContent", mGetNewsDetailResult.getNewsdetail().getBrief());
                        intent.putExtra("sharepic", mGetNewsDetailResult.getNewsdetail().getImg_data());
                        intent.putExtra("sharePicUrl", mGetNewsDetailResult.getNewsdetail().getPicurl());
                        intent.putExtra("sharefrom", "Live");
                    }
                    startActivity(intent);
                }
            });
            shareRl.setVisibility(View.VISIBLE);

            // Sizes the card to the screen width minus 30 dp, with a height 1.408 times that
            // width. With a 1080 px screen and 30 dp = 90 px, it is 990 by 1393 px after the int
            // cast.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
            layoutParams.width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(getActivity(), 30);
            layoutParams.height = (int) ((Settings.DISPLAY_WIDTH - DensityUtils.dp2px(getActivity(), 30)) * 1.408f);
            ll.setLayoutParams(layoutParams);

            // Broadcasts success 0 to report that the card is open.
            Intent intent = new Intent();
            intent.setAction("android.share.choice.action");
            intent.putExtra("success", 0);
            getActivity().sendBroadcast(intent);

        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the shared NiceVideoPlayer instance whenever the fragment stops, so playback
        // does not go on in the background.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" time into a relative label. It returns an empty string when
     * parsing fails or the time is not in the past.
     */
    @SuppressLint("SimpleDateFormat")
    private String caculTime(String formatTime) {
        String time = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d;
        try {
            d = sdf.parse(formatTime);
            long t1 = System.currentTimeMillis();
            long t2 = d.getTime();
            long lm = t1 - t2;
            // Times equal to or later than now leave time as the empty string.
            if (lm > 0) {
                // oneDayMillis is one day in milliseconds (86,400,000). day, hour and minute are whole units
                // of the remainder at each step; e.g. 90,061,000 ms gives 1 day, 1 hour, 1 minute.
                long oneDayMillis = 1 * 24 * 60 * 60 * 1000;
                long day = lm / oneDayMillis;// 超过指定时间的天数
                long wholeDaysMillis = oneDayMillis * day;
                long hour = (lm - wholeDaysMillis) / 3600000;// 超出的时间
                long minute = (lm - wholeDaysMillis - (hour * 60 * 60 * 1000)) / 60000;
                long second = (lm - wholeDaysMillis - (hour * 60 * 60 * 1000) - (minute * 60 * 1000)) / 1000;
                // Under one hour the label is minutes ago, or the "just now" text at 0 minutes;
                // for example, 45 s gives "刚刚" and 5 min 10 s gives "5分钟前".
                if (hour < 1 && day < 1) {
                    if (minute == 0) {
                        time = "刚刚";

                    } else {
                        time = minute + "分钟前";
                    }
                } else if (hour >= 1 && day < 1) {
                    time = hour + "小时前";
                } else if (day >= 1 && day <= 7) {
                    time = day + "天前";
                } else {
                    // From 8 days on, the label is the first ten characters of the input, its
                    // yyyy-MM-dd date part.
                    time = formatTime.substring(0, 10);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    @Override
    public void initStatusBar() {

    }

    /**
     * Applies one comment page. It updates the header count and the empty state, picks the refresh
     * modes from the page size, then replaces or appends the list and advances mPage.
     */
    private void setData(GetCommentResult result) {
        // The header count is only rewritten for a non-zero total, so after a drop to zero it
        // keeps its last text while the empty view is shown.
        if (result.getCommentnum() != 0) {
            title_talk.setText("评论区" + "(" + result.getCommentnum() + ")");
        }
        if (result.getCommentnum() == 0) {
            talk_list.setVisibility(View.GONE);
            mNoCommentIv.setVisibility(View.VISIBLE);
        } else {
            talk_list.setVisibility(View.VISIBLE);
            mNoCommentIv.setVisibility(View.GONE);
        }
        if (result.getCommentlist() != null) {
            // A page of 10 or more rows allows pull-up for the next page; a shorter page is taken
            // as the last one and leaves only pull-down.
            if (result.getCommentlist().size() >= 10) {
                pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            // Page 1 clears the list first, so a pull-down refresh does not duplicate rows. The
            // list view is then resized to its children because it sits inside a scroll view.
            if (mPage == 1) {
                mComments.clear();
                mComments.addAll(result.getCommentlist());
                mCommentAdapter.notifyDataSetChanged();
                CommonUtils.setListViewHeightBasedOnChildren(talk_list);
            } else {
                mComments.addAll(result.getCommentlist());
                mCommentAdapter.notifyDataSetChanged();
                CommonUtils.setListViewHeightBasedOnChildren(talk_list);
            }
            // Advanced only when a comment list came back, so a failed or empty response makes the
            // next pull-up ask for the same page again.
            mPage++;
        }
    }

    /**
     * Fetches whether the current user has collected and liked the item, plus the like count, and
     * sets the icons, flags and label from the result.
     */
    private class HasZanOrCollectedTask extends
            AsyncTask<ZanParam, Void, HasZanOrCollectedResult> {

        JSONAccessor accessor = new JSONAccessor(mContext, 1);

        @Override
        protected HasZanOrCollectedResult doInBackground(
                ZanParam... params) {
            accessor.enableJsonLog(true);
            ZanParam param = new ZanParam();
            param.setAction("isLikeOrCollect");
            // Users without an id are sent as "0", so the status can still load for guests.
            if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                param.setUserid(AppApplication.mUserInfo.getUserid());
            } else {
                param.setUserid("0");
            }

            param.setNewsid(mNewsid);
            return accessor.execute("https://api.video-portal.example/ihangzhou/news",
                    param, HasZanOrCollectedResult.class);
        }

        @Override
        protected void onPostExecute(HasZanOrCollectedResult result) {
            super.onPostExecute(result);
            accessor.stop();
            // A null result leaves the icons, flags and count at their defaults: not collected,
            // not liked, 0.
            if (result != null) {
                if (result.getIscollect() != null
                        && result.getIscollect().equals("1")) {
                    ilike.setImageResource(R.drawable.has_celect_icon);
                    isColleted = true;
                } else {
                    ilike.setImageResource(R.drawable.celect_icon);
                    isColleted = false;
                }
                if (result.getIsLike() != null
                        && result.getIsLike().equals("1")) {
                    Drawable dianzanicon = mContext.getResources()
                            .getDrawable(R.drawable.haszan_icon);
                    dianzanicon.setBounds(0, 0,
                            dianzanicon.getMinimumWidth(), dianzanicon
                                    .getMinimumHeight());
                    dianzan.setCompoundDrawables(dianzanicon, null, null, null);
                    isDianzan = true;
                } else {
                    Drawable dianzanicon = mContext.getResources()
                            .getDrawable(R.drawable.zan_icon);
                    dianzanicon.setBounds(0, 0,
                            dianzanicon.getMinimumWidth(), dianzanicon
                                    .getMinimumHeight());
                    dianzan.setCompoundDrawables(dianzanicon, null, null, null);
                    isDianzan = false;
                }
                // Seeds the local count that ZanTask later increments.
                dianzannum = result.getLikenum();
                dianzan.setText(CommonUtils.doMellion(dianzannum));
            }
        }

    }

    /**
     * Publishes a top-level comment from commentDialog's text and refreshes the list on success.
     * Cancelling its progress dialog stops the accessor and cancels this task through
     * mCommentTask.
     */
    private class PublicCommentTask extends AsyncTask<PublicCommentParam, Void, BaseResult> {
        JSONAccessor accessor = new JSONAccessor(mContext, 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            initProgressDialog();
            // Back-press cancellation of the progress dialog calls stop, which aborts the request
            // while it is running.
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    stop();
                }
            });
            if (!mProgressDialog.isShowing())
                mProgressDialog.show();
        }

        @Override
        protected BaseResult doInBackground(
                PublicCommentParam... params) {
            PublicCommentParam param = new PublicCommentParam();
            param.setAction("PUBLISHCOMMENT");
            param.setUserid(AppApplication.mUserInfo.getUserid());
            param.setRelativetype("1");
            param.setRelativeid(mNewsid);
            // Reads the dialog text on the background thread; the dialog is already dismissed by
            // then, and the text is taken from its input.
            param.setContent(commentDialog.getCommentInfo());
            return accessor
                    .execute("https://api.video-portal.example/ihangzhou/common", param,
                            BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed before the result is checked, so it closes on
            // success, error and null alike.
            mProgressDialog.dismiss();
            if (result != null) {
                if (result.getCode() == 1) {
                    addPoint(mContext, 4);
                    commentDialog.dismiss();
                    Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
                    // Refreshing through the pull view starts a page-1 reload, so the new comment
                    // appears at its server position.
                    pullToRefreshScrollView.setRefreshing();
                } else {
                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }


        }

        /**
         * Clears mCommentTask after cancelling, so a later stop call does not cancel it twice.
         */
        private void stop() {
            accessor.stop();
            if (mCommentTask != null) {
                mCommentTask.cancel(true);
                mCommentTask = null;
            }
        }
    }

    /**
     * Sends a like with its own local progress dialog and, on code 1, updates the count, shows a
     * short animation and marks the item as liked.
     */
    private class ZanTask extends AsyncTask<ZanParam, Void, BaseResult> {

        JSONAccessor accessor = new JSONAccessor(mContext, 1);
        MyLoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(mContext);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setTitle(mContext.getString(R.string.app_name));
            progressDialog.setMessage("加载...");
            progressDialog.show();
        }

        @Override
        protected BaseResult doInBackground(
                ZanParam... params) {
            ZanParam param = new ZanParam();
            param.setAction("clickOnLike");
            param.setUserid(AppApplication.mUserInfo.getUserid());
            param.setNewsid(mNewsid);
            return accessor.execute("https://api.video-portal.example/ihangzhou/news", param,
                    BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            accessor.stop();
            progressDialog.dismiss();
            if (result != null) {
                if (result.getCode() == 1) {

                    // Puts "0" into an empty label before the update.
                    if (dianzan.getText().equals("")) {
                        dianzan.setText("0");
                    }
                    // The count is incremented locally instead of being read back from the server.
                    dianzannum += 1;
                    dianzan.setText(CommonUtils.doMellion(dianzannum));
                    ivDianZzan.setVisibility(View.VISIBLE);
                    ivDianZzan.setImageResource(R.drawable.zan_show_35);
                    animationDrawable = (AnimationDrawable) ivDianZzan
                            .getDrawable();
                    animationDrawable.start();
                    // The animation view is hidden again 200 ms after the animation starts.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ivDianZzan.setVisibility(View.GONE);
                        }
                    }, 200);
                    // Set only after a confirmed success, so failed likes can be retried.
                    isDianzan = true;
                    Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
                    Drawable dianzanicon = getResources().getDrawable(
                            R.drawable.haszan_icon);

                    dianzanicon.setBounds(0, 0,
                            dianzanicon.getMinimumWidth(), dianzanicon
                                    .getMinimumHeight());
                    dianzan.setCompoundDrawables(dianzanicon, null, null, null);

                } else {
                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    /**
     * Adds the item to the user's collection with type 1 and sets the collect icon and flag from
     * the result.
     */
    private class CollectionTask extends
            AsyncTask<CollectionParam, Void, BaseResult> {

        JSONAccessor accessor = new JSONAccessor(mContext, 1);

        @Override
        protected BaseResult doInBackground(
                CollectionParam... params) {
            accessor.enableJsonLog(true);
            CollectionParam param = new CollectionParam();
            param.setAction("addcollection");
            param.setUserid(AppApplication.mUserInfo.getUserid());
            param.setCollectid(mNewsid);
            param.setType(1);
            return accessor.execute("https://api.video-portal.example/ihangzhou/user",
                    param, BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            // A null result leaves isColleted and the icon unchanged.
            accessor.stop();
            if (result != null) {
                if (result.getCode() == 1) {
                    Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
                    ilike.setImageDrawable(getResources().getDrawable(R.drawable.has_celect_icon));
                    isColleted = true;
                } else {
                    // Falls back to a fixed failure text when the server gives no message; on
                    // failure the icon is reset to the uncollected star and the flag is cleared.
                    Toast.makeText(mContext, result.getMessage() != null ? result.getMessage() : "收藏失败", Toast.LENGTH_SHORT).show();
                    ilike.setImageDrawable(getResources().getDrawable(R.drawable.white_star_big));
                    isColleted = false;
                }
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Removes the item from the collection with the same id and type as CollectionTask and clears
     * the flag on code 1.
     */
    private class CancleCelloctTask extends AsyncTask<CollectionParam, Void, BaseResult> {
        JSONAccessor accessor = new JSONAccessor(mContext, 1);

        @Override
        protected BaseResult doInBackground(
                CollectionParam... params) {
            accessor.enableJsonLog(true);
            CollectionParam param = new CollectionParam();
            param.setAction("cancelCollect");
            param.setUserid(AppApplication.mUserInfo.getUserid());
            param.setCollectid(mNewsid);
            param.setType(1);
            return accessor.execute("https://api.video-portal.example/ihangzhou/user",
                    param, BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            accessor.stop();
            if (result != null) {
                if (result.getCode() == 1) {
                    Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
                    ilike.setImageDrawable(getResources().getDrawable(R.drawable.white_star_big));
                    isColleted = false;
                } else {
                    // A non-success reply keeps the item marked as collected, so the next click
                    // sends another cancel.
                    isColleted = true;
                }
            }

        }
    }

    /**
     * Loads the item detail. Code 1 stores it, records history, fills the views, enables like and
     * collect, posts a VideoPlayEvent and calls addPoint; any other outcome disables like and
     * collect.
     */
    private class GetNewsDetailTask extends
            AsyncTask<Void, Void, GetNewsDetailResult> {

        @Override
        protected GetNewsDetailResult doInBackground(Void... params) {
            // The accessor is created inside doInBackground here, unlike the other tasks, which
            // create theirs as fields.
            JSONAccessor accessor = new JSONAccessor(mContext, 1);
            accessor.enableJsonLog(true);
            GetNewsDetailParam param = new GetNewsDetailParam();
            param.setAction("GETDETAIL");
            param.setId(mNewsid);
            return accessor.execute("https://api.video-portal.example/ihangzhou/news", param, GetNewsDetailResult.class);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(GetNewsDetailResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.getCode() == 1) {
                    // Stored before initData because initData and later share actions read the
                    // field rather than the result parameter.
                    mGetNewsDetailResult = result;
                    // Adds a history entry with type 2, the title and the item id for the detail
                    // just loaded.
                    AppApplication.addHistory(getContext(), 2,
                            result.getNewsdetail().getTitle(), "" + mNewsid);
                    initData();
                    dianzan.setEnabled(true);
                    ilike.setEnabled(true);
                    // The event carries the argument position so listeners elsewhere can tell
                    // which item is playing.
                    EventBus.getDefault().post(new VideoPlayEvent(2, position));
                    // addPoint is called only after a successful detail load.
                    addPoint(mContext, 2);
                } else {
                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                    dianzan.setEnabled(false);
                    ilike.setEnabled(false);
                }
            } else {
                Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
                dianzan.setEnabled(false);
                ilike.setEnabled(false);
            }
        }

        /**
         * Fills the title, time, play count and intro, then hands the video address to the player
         * with no headers.
         */
        private void initData() {
            if (mGetNewsDetailResult != null) {
                title.setText(mGetNewsDetailResult.getNewsdetail().getTitle());
                createTime.setText(mGetNewsDetailResult.getNewsdetail().getPublish_time_format());
                readTime.setText(mGetNewsDetailResult.getNewsdetail().getPv() + "次播放");
                body.setText(Html.fromHtml("<font color=black>简介：</font>" + mGetNewsDetailResult.getNewsdetail().getBrief()));
                // The intro's line count is only known after layout, so a one-time pre-draw
                // listener measures it with the full text.
                body.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        body.getViewTreeObserver().removeOnPreDrawListener(this);
                        // More than two lines collapses the intro to two and shows the toggle;
                        // otherwise the toggle is hidden but keeps its space.
                        if (body.getLineCount() > 2) {
                            down.setVisibility(View.VISIBLE);
                            body.setMaxLines(2);
                        }else{
                            down.setVisibility(View.INVISIBLE);
                        }
                        // Returning false skips the current frame, so the intro is next drawn with
                        // the collapsed line limit already applied.
                        return false;
                    }
                });
                // Only prepares the player with the address; playback is started through the
                // player's controller.
                videoView.setUp(mGetNewsDetailResult.getNewsdetail().getVideourl(), null);
            }
        }
    }

    /**
     * Loads comment page mPage for this item with relative type "1" and passes it to setData when
     * ResultHandler's resultCodeOk callback fires.
     */
    private class VoteTask extends AsyncTask<GetInforCommentParams, Void, GetCommentResult> {
        JSONAccessor accessor = new JSONAccessor(mContext, 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected GetCommentResult doInBackground(GetInforCommentParams... params) {
            accessor.enableJsonLog(true);
            GetCommentParam param = new GetCommentParam();
            param.setAction("COMMENTLIST");
            param.setRelativeid(mNewsid);
            param.setRelativetype("1");
            // mPage is read on the background thread at run time, so its value at that moment
            // decides which page is fetched.
            param.setPage(mPage);
            GetCommentResult getInforCommentResult = accessor.execute("https://api.video-portal.example/ihangzhou/common", param, GetCommentResult.class);

            return getInforCommentResult;
        }

        @Override
        protected void onPostExecute(GetCommentResult result) {
            super.onPostExecute(result);
            // The refresh indicator is stopped before the result is checked, so it also stops on
            // failure.
            pullToRefreshScrollView.onRefreshComplete();

            // setData runs only through resultCodeOk; failed or null results never reach it, so
            // the list and mPage stay as they were.
            new ResultHandler<GetCommentResult>(mContext, result, new ResultHandler.ResultCodeListener<GetCommentResult>() {
                @Override
                public void resultCodeOk(GetCommentResult result) {
                    setData(result);
                }
            });
        }
    }

    /**
     * Adapter over mComments. Each row shows the avatar, name, relative time and content, plus a
     * nested reply list when the comment has replies.
     */
    class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return mComments == null ? 0 : mComments.size();
        }

        @Override
        public Object getItem(int position) {

            return mComments.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Uses the view-holder pattern: a recycled row reuses the holder stored in its tag and
         * only rebinds data.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHold viewHold;
            if (convertView == null) {
                viewHold = new ViewHold();
                convertView = View.inflate(mContext, R.layout.infor_comment_item, null);
                viewHold.mHeadIv = (ImageView) convertView.findViewById(R.id.iv_head);
                viewHold.mNameTv = (TextView) convertView.findViewById(R.id.tv_name);
                viewHold.mTimeTv = (TextView) convertView.findViewById(R.id.tv_time);
                viewHold.mContentTv = (TextView) convertView.findViewById(R.id.tv_content);
                viewHold.recyclerView = (RecyclerView) convertView.findViewById(R.id.reply_recycler);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            // Null entries keep whatever the recycled row showed before, apart from the click
            // listener.
            if (mComments.get(position) != null) {
                Comment comment = mComments.get(position);
                // Without a portrait address, a default icon is set so a recycled row does not
                // keep another user's avatar.
                if (comment.getUserportrait() != null) {
                    LoadHeadImage(comment.getUserportrait(), DensityUtils.dp2px(mContext, 27), DensityUtils.dp2px(mContext, 27), viewHold.mHeadIv);
                } else {
                    viewHold.mHeadIv.setImageResource(R.drawable.infor_comment_default_icon);
                }
                viewHold.mNameTv.setText(comment.getUsername());
                // Relative time comes from caculTime, so an unparsable or future time shows as an
                // empty label.
                viewHold.mTimeTv.setText(caculTime(comment.getCreatetime()));
                viewHold.mContentTv.setText(comment.getContent());

                // A new layout manager and adapter are created on every bind; rows without replies
                // hide the nested list.
                if (comment.getCommentlist() != null && comment.getCommentlist().size() > 0) {
                    viewHold.recyclerView.setVisibility(View.VISIBLE);
                    viewHold.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    viewHold.recyclerView.setAdapter(new NewReplyAdapter(R.layout.item_reply, comment.getCommentlist()));
                } else {
                    viewHold.recyclerView.setVisibility(View.GONE);
                }
            }
            // A row click opens the reply dialog for that comment, or the login screen when there
            // is no user id.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Checks the user id directly instead of calling checkLogin, so this path
                    // always opens LoginActivity when the id is empty.
                    if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                        replayDialog.show();
                        replayDialog.setName(mComments.get(position).getUsername());
                        // Stores the id as a string for the reply dialog's send button to use.
                        commentId = mComments.get(position).getId() + "";
                    } else {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }


                }
            });
            return convertView;
        }

        /**
         * Holds the row's views so getView does not look them up again for recycled rows.
         */
        class ViewHold {
            private ImageView mHeadIv;
            private TextView mNameTv, mTimeTv, mContentTv;
            private RecyclerView recyclerView;
        }
    }

    /**
     * Creates a new cancelable progress dialog each call and stores it in mProgressDialog. Touches
     * outside do not close it, so only back-press cancels it.
     */
    private void initProgressDialog() {
        mProgressDialog = new MyLoadingDialog(mContext);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("提交中...");
    }

    /**
     * Returns true only when an active network exists and its type is Wi-Fi; no active network
     * returns false.
     */
    public boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 保存图片
     *
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        if (bmp != null) {
            // Writes the bitmap as a JPEG at quality 90 under a name made of a fixed prefix and a
            // random UUID, so repeated saves never share a name.
            String fname = "ihangzhou" + UUID.randomUUID().toString();
            // Before Android Q the file goes to DCIM/Camera in shared storage; from Q on, it goes
            // to the app's own Pictures directory.
            String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
            }

            String fileName = fname + ".jpg";
            File file = new File(path, fileName);
            FileOutputStream fos = null;
            String saveFilePath = null;
            // Any failure while opening or writing shows the permission toast and returns before
            // the gallery steps run.
            try {
                saveFilePath = file.toString();
                fos = new FileOutputStream(saveFilePath);
                // The stream is closed right after compressing on success; the catch block closes
                // it on failure.
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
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

            // 把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, saveFilePath, null);
            // 通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // After the file write, insertImage also adds the bitmap to MediaStore with the file
            // path as its title. The scan broadcast and scanFile then both tell the media scanner
            // about the written file.
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
            String[] paths = new String[]{saveFilePath};
            MediaScannerConnection.scanFile(context, paths, null, null);
            // The success toast is shown only after the file and gallery steps complete without an
            // exception.
            Toast.makeText(context, R.string.prompt_saved, Toast.LENGTH_SHORT).show();
        } else {//bmp为null
            Toast.makeText(context, "图片下载失败", Toast.LENGTH_LONG).show();
        }
    }
}
