/*
 * Runs the screen for one live or replay broadcast. It loads the broadcast detail, builds a list
 * of stream lines and quality variants, and drives a VideoView through a small integer state
 * machine in play(). A pull-to-refresh panel below the video shows text and picture-text comments,
 * votes, products and a gift button. The fields path, state, mLastPos and nowPos are shared by the
 * line adapter, the quality buttons, the seek bar, the error handler and the lifecycle methods.
 * Two timers run beside playback: a one-second TrafficStats sampler that feeds the download-rate
 * label while a stream loads, and a five-second comment poll that starts once the detail arrives.
 * Gift rewards are free or paid through Alipay or WeChat Pay, and a confirmed success plays a
 * one-shot SVGA animation.
 */
package com.zenbefen.android.hz24.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaScannerConnection;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.IdRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.adapter.LiveCommentAdapter;
import com.zenbefen.android.hz24.adapter.PicTextAdapter;
import com.zenbefen.android.hz24.adapter.ShopAdapter;
import com.zenbefen.android.hz24.adapter.live.LiveVoteAdapter;
import com.zenbefen.android.hz24.callback.DialogOptionCallBack;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.Comment;
import com.zenbefen.android.hz24.data.GiftBean;
import com.zenbefen.android.hz24.livefloat.LiveFloatingService;
import com.zenbefen.android.hz24.net.GiftAliPayResult;
import com.zenbefen.android.hz24.net.GiftWxPayResult;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.GetCommentParam;
import com.zenbefen.android.hz24.net.data.GetCommentResult;
import com.zenbefen.android.hz24.net.data.GetDynamicResult;
import com.zenbefen.android.hz24.net.data.GetInforCommentParams;
import com.zenbefen.android.hz24.net.data.GetPicTextCommentParam;
import com.zenbefen.android.hz24.net.data.GetVideoParam;
import com.zenbefen.android.hz24.net.data.GetVotesParam;
import com.zenbefen.android.hz24.net.data.LinesVo;
import com.zenbefen.android.hz24.net.data.LiveCountParam;
import com.zenbefen.android.hz24.net.data.LiveDetailResult;
import com.zenbefen.android.hz24.net.data.LiveInfoDetailParam;
import com.zenbefen.android.hz24.net.data.PublicCommentParam;
import com.zenbefen.android.hz24.net.data.ShopResult;
import com.zenbefen.android.hz24.net.data.ZanParam;
import com.zenbefen.android.hz24.net.live.LiveVoteResult;
import com.zenbefen.android.hz24.params.RewardGiftParam;
import com.zenbefen.android.hz24.pay.PayResult;
import com.zenbefen.android.hz24.pay.PayValue;
import com.zenbefen.android.hz24.photopick.activity.PicTextEditActivity;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.EncodingUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.ResultHandler;
import com.zenbefen.android.hz24.util.SystemUtil;
import com.zenbefen.android.hz24.util.videoutil.M3u8Server;
import com.zenbefen.android.hz24.view.CommentDialog;
import com.zenbefen.android.hz24.view.GiftDialog;
import com.zenbefen.android.hz24.view.GiftSendSuccessDialog;
import com.zenbefen.android.hz24.view.MyListView;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.zenbefen.android.hz24.view.OnItemCustomListener;
import com.zenbefen.android.hz24.view.ReplyDialog;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.vov.vitamio.Vitamio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The activity is its own listener for clicks, player info, buffering and the chat-mode radio
 * group. onClick serves the title bar, the like, share and comment views, the pause icon and the
 * full-screen icon. onCheckedChanged switches between the text and picture-text comment tabs.
 */
public class LiveHZActivity extends BaseActivity implements OnClickListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, RadioGroup.OnCheckedChangeListener {

    private static final String POWER_LOCK = "VideoActivity";
    /**
     * Message.what used when the Alipay thread posts its result. mHandler matches it in its case
     * 1, so the two values must stay equal.
     */
    private static final int SDK_PAY_FLAG = 1;

    private RelativeLayout title_layout;
    private LinearLayout bottomView;
    private RelativeLayout mTopRl;
    private FrameLayout titleBack;
    private ImageView titleShare;
    private RelativeLayout comment_layout;

    /**
     * Overlay shown instead of the player while the detail's superscript reports that a replay is
     * still being generated.
     */
    private RelativeLayout rl_video_prepare;

    private VideoView mVideoView;
    private MyLoadingDialog mProgressDialog;

    /**
     * The text of tv_view_type also records the current quality. Click handlers compare it with
     * 高清, 标清 and 超清 to decide which panel button to hide and whether a tap is a no-op. gaoqing,
     * biaoqing and chaoqing are the three buttons in choose_type_rl.
     */
    private TextView tv_view_type, mCurrPostion, mDuration, gaoqing, biaoqing, chaoqing;
    private LinearLayout choose_type_rl;
    /**
     * View-count labels for portrait and for landscape. They are shown only while both showNum and
     * showCount are 0.
     */
    private TextView tvTotaViewlCount, tvTotaViewlCount11;

    private ProgressBar pb;
    private TextView downloadRateView, loadRateView;
    private LinearLayout ll_seek;
    private ImageView livePause, allScreen, allScreen11, allScreen2;
    private ImageView fullBack;
    private RelativeLayout no_live_rl;
    private Button book_btn;

    private RecyclerView linesView;
    private LinesAdapter linesAdater;
    private SeekBar mProgress;
    private LinearLayout control_rl;

    private ImageView liveComperePortrait;
    private TextView liveCompereName;
    private TextView liveCompereZan;
    private ImageView ivZan;
    private TextView liveCompereInrto;
    private RadioGroup rgChatMode;
    private RadioButton rb_text_chat, rb_pic_text_chat;
    private MyListView commentsListView;
    private MyListView picCommentsListView;
    private TextView commentEt;
    private ImageView chatSendPic;
    private ImageView imgGift;
    private ImageView ivAnimateZan;
    private SVGAImageView svgGift;

    private RecyclerView rvShop;
    private ConstraintLayout oneCl;
    private TextView oneTv;
    private TextView oneContent;
    private TextView onePrice;
    private TextView onebuy;
    private ImageView oneIv;

    private ConstraintLayout shopCl;
    private TextView shopTv;
    private TextView shopContent;
    private TextView shopPrice;
    private TextView shopbuy;


    private AnimationDrawable animationDrawable;
    private RecyclerView rvVote;
    private View rbLine;

    private CommentDialog commentDialog;
    private ReplyDialog replayDialog;
    private GiftDialog giftDialog;

    /**
     * Broadcast id, taken from the intent extra or, failing that, from the data URI. It stays 0
     * when neither supplies one, and it is sent unchanged in every request this screen makes.
     */
    private long liveId;
    /**
     * Stream URL that the next play() or error reload opens. The line adapter, the quality buttons
     * and tidyLinesDatas rewrite it before they start playback.
     */
    private String path;


    /**
     * Detail of the broadcast, set only after a successful GetLiveDetailTask. It stays null until
     * then, which the share and comment handlers check before reading it.
     */
    private GetDynamicResult.LiveInfo liveinfo;
    /**
     * Id of the comment being replied to. Tapping a list item captures it, and replayCommont sends
     * it with the reply.
     */
    private String commentId;


    private List<ShopResult.ResultBean.ProduceBean> shops = new ArrayList<>();
    /**
     * Index of the selected product in shops. The multi-product buy button reads it when tapped,
     * so the button always follows the latest selection.
     */
    private int shopPos;
    private ShopAdapter adapter;


    private LiveVoteAdapter voteAdapter;

    private WindowManager windowManager;

    private LiveCommentAdapter mCommentAdapter;
    private final int REQUEST_COMMENT = 10012;
    /**
     * Backing lists for the two comment adapters. A refresh replaces their contents and a pull-up
     * appends to them. Their last element's addtime and sorttime are the cursor sent with the next
     * request.
     */
    private List<Comment> mComments = new ArrayList<Comment>();
    private List<Comment> picTextComments = new ArrayList<Comment>();


    private PullToRefreshScrollView scrollView;
    /**
     * Share link, filled only by a successful getVotes response. The share handlers do nothing
     * while it is still null.
     */
    private String shareUrl;

    /**
     * One entry per stream line parsed from the detail's line JSON. The adapter keeps exactly one
     * entry marked chosen, and nowPos indexes it.
     */
    private List<LinesVo> linesDatas = new ArrayList<LinesVo>();

    /**
     * Copied from AppApplication.showLive in getIntentData. Any nonzero value hides the view
     * counts regardless of showCount.
     */
    private int showNum;
    private boolean isPrepare = true;
    /**
     * Relation type sent as relativetype by replayCommont: "4" for the text tab and "5" for the
     * picture-text tab. Tab switches set it, and so does tapping a text comment, according to that
     * comment's type.
     */
    private String commentType = "4";
    /**
     * showCount from the vote response. A nonzero value hides both view-count labels.
     */
    private int showCount = 0;
    /**
     * Ensures initMediaPlayer reports a view only once per activity instance, even though the
     * player is re-initialised on every line or quality switch.
     */
    private boolean isFirstPlay = true;
    /**
     * True when the detail's superscript equals 直播. Live streams never show the seek row.
     */
    private boolean isLive;
    /**
     * True while the picture-text tab is active. It decides which list a pull-up loads and whether
     * the comment box opens the picture-text editor for hosts.
     */
    private boolean isPic = false;
    private String liveUserName = "";
    private String livePortrait = "";
    private IWXAPI api;
    private TextView card_title_tv, card_type_tv, card_content_tv, card_time_tv;
    private ImageView card_back_iv;
    private ImageView card_iv;
    private LinearLayout card_save_ll;
    private LinearLayout card_share_ll;
    private RelativeLayout ll;
    private ImageView cardQrcodeIv;
    private RelativeLayout shareRl;
    /**
     * Auto-hide delay of the control bar, in milliseconds (10 000). play() and screen taps queue
     * hideControlBar with it.
     */
    private int showTime = 10 * 1000;

    /**
     * Position in milliseconds to seek to on the next start. Quality switches and onPause record
     * it. play() seeks to it and resets it to 0 in states 0, 5 and 9, and a value of 0 means no
     * seek.
     */
    private int mLastPos = 0;
    /**
     * While either flag is true, the seek bar neither seeks on release nor follows the player in
     * mUIHandler.
     */
    private boolean turnLeft = false;
    private boolean turnRight = false;
    /**
     * Set when the user releases the seek bar. mUIHandler holds the bar still until the player's
     * position is within 8 ms of the bar, then clears it.
     */
    private boolean isSeeking = false;
    /**
     * Time of the last ACTION_DOWN on the video area, used to tell a short tap from a longer
     * press.
     */
    private long mTouchTime;
    /**
     * Playback state read by play(). 0 means a fresh player must be built, 4 playing, 5 paused,
     * and 9 reloading after an error. onPrepared moves 9 to 4, and the error handler uses 9 to
     * avoid a second reload before the first one prepares.
     */
    int state = 0;
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Records whether the control bar is visible, so a tap can toggle it.
     */
    private boolean barShow = true;

    /**
     * True while playback is paused by onPause or by the pause icon. onResume and the pause icon
     * use it to resume. MEDIA_INFO_BUFFERING_END leaves the video paused while it is set.
     */
    private boolean isOnPause;

    public LiveHZActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stream playing in LiveFloatingService is paused so that only one plays at a time.
        // play(), onResume and the buffering end repeat this check before each start.
        if (LiveFloatingService.isPlaying()) {
            LiveFloatingService.pause();
        }
        // The status bar is made transparent with dark icons on Lollipop and later, except on one
        // device model matched by SystemUtil.getSystemModel(). findViews then sizes mStatusBar to
        // fill the space the bar covers.
        if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP&&!SystemUtil.getSystemModel().equals("HUAWEI TAG-AL00")) {
            Window window = getWindow();
            //取消透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置状态栏字体颜色为黑色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色，这样做可以去除半透明效果
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        Vitamio.isInitialized(getApplicationContext());
        setContentView(R.layout.activity_live_hz);
        windowManager = ((WindowManager) getSystemService(WINDOW_SERVICE));
        // getIntentData must run before findViews, because findViews reads showNum to set the
        // view-count visibility. Every later request also needs liveId.
        getIntentData();
        findViews();
        CommonUtils.sendLivePlayBroadcast(this, mVideoView, livePause);

        addListeners();
        // initViews runs last because it starts the shop, comment, detail and vote requests. Their
        // callbacks need every view and listener set up above.
        initViews();
    }

    private void getIntentData() {
        // path starts empty. Playback starts only after tidyLinesDatas or a line or quality choice
        // fills it.
        path = "";
        liveId = getIntent().getLongExtra("liveId", 0);
        showNum = AppApplication.showLive;

        // A missing extra reads as 0 and means no id was supplied. A deep link whose query has
        // liveId=123 then gives liveId 123; with neither source, liveId stays 0.
        if (liveId == 0) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                if (!isEmpty(uri.getQueryParameter("liveId"))) {

                    liveId = CommonUtils.parseLong(uri.getQueryParameter("liveId"));
                }
            }
        }

    }

    private void findViews() {

        title_layout = ((RelativeLayout) findViewById(R.id.title_layout));
        rl_video_prepare = (RelativeLayout) findViewById(R.id.rl_video_prepare);
        comment_layout = ((RelativeLayout) findViewById(R.id.comment_layout));
        bottomView = ((LinearLayout) findViewById(R.id.bottom_view));
        titleBack = ((FrameLayout) findViewById(R.id.title_back));
        titleShare = ((ImageView) findViewById(R.id.iv_share));

        mTopRl = ((RelativeLayout) findViewById(R.id.live_layout));
        // The player box is 16:9 of the screen width, using integer division: a width of 1080
        // gives 1080 * 9 / 16 = 607 px. onConfigurationChanged restores this same height when the
        // screen returns to portrait.
        mTopRl.getLayoutParams().height = Settings.DISPLAY_WIDTH * 9 / 16;
        mTopRl.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mVideoView = ((VideoView) findViewById(R.id.live_view));
        tvTotaViewlCount = ((TextView) findViewById(R.id.tv_view_count));
        tvTotaViewlCount11 = ((TextView) findViewById(R.id.tv_view_count11));
        tvTotaViewlCount11.setVisibility(View.INVISIBLE);
        // This is the first guess, from showNum alone. tidyLinesDatas and getVotes later recompute
        // the visibility with the server's show flags.
        tvTotaViewlCount.setVisibility(showNum == 0 ? View.VISIBLE : View.GONE);
        pb = ((ProgressBar) findViewById(R.id.probar));
        downloadRateView = ((TextView) findViewById(R.id.download_rate));
        loadRateView = ((TextView) findViewById(R.id.load_rate));
        ll_seek = ((LinearLayout) findViewById(R.id.ll_seek));
        livePause = ((ImageView) findViewById(R.id.live_parse_icon));
        tv_view_type = ((TextView) findViewById(R.id.tv_view_type));
        choose_type_rl = ((LinearLayout) findViewById(R.id.choose_type_rl));
        gaoqing = ((TextView) findViewById(R.id.gaoqing_tv));
        biaoqing = ((TextView) findViewById(R.id.biaoqing_tv));
        chaoqing = ((TextView) findViewById(R.id.chaoqing_tv));
        allScreen = ((ImageView) findViewById(R.id.all_screen_icon));
        allScreen11 = ((ImageView) findViewById(R.id.all_screen_icon11));

        scrollView = ((PullToRefreshScrollView) findViewById(R.id.all_scrollview));
        // BOTH enables a pull down, which reloads comments, votes and products, and a pull up,
        // which loads older comments for the visible tab.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);

        linesView = ((RecyclerView) findViewById(R.id.lines_grid_view));
        liveComperePortrait = ((ImageView) findViewById(R.id.live_compere_portrait));
        liveCompereName = ((TextView) findViewById(R.id.live_compere_name));
        liveCompereZan = ((TextView) findViewById(R.id.dian_zan_number));
        ivZan = ((ImageView) findViewById(R.id.iv_zan));


        liveCompereInrto = ((TextView) findViewById(R.id.live_intro_tv));
        rgChatMode = (RadioGroup) findViewById(R.id.rg_chat_mode);
        // The text tab is checked before addListeners registers onCheckedChanged, so this default
        // selection runs no tab-switch code. isPic and commentType keep their text-tab initial
        // values.
        RadioButton rb = (RadioButton) rgChatMode.findViewById(R.id.rb_text_chat);
        rb.setChecked(true);
        commentsListView = ((MyListView) findViewById(R.id.comment_list_view));
        picCommentsListView = ((MyListView) findViewById(R.id.pic_comment_list_view));
        commentEt = ((TextView) findViewById(R.id.et_add_comment));
        chatSendPic = ((ImageView) findViewById(R.id.img_chat_pic));
        imgGift = ((ImageView) findViewById(R.id.img_gift));
        control_rl = ((LinearLayout) findViewById(R.id.control_rl));
        mProgress = ((SeekBar) findViewById(R.id.media_progress));
        mDuration = ((TextView) findViewById(R.id.time_total));
        mCurrPostion = ((TextView) findViewById(R.id.time_current));
        allScreen2 = (ImageView) findViewById(R.id.all_screen_icon2);
        fullBack = ((ImageView) findViewById(R.id.full_back));
        no_live_rl = ((RelativeLayout) findViewById(R.id.no_live_rl));
        book_btn = ((Button) findViewById(R.id.book_btn));

        // Both dialogs are built once and reused. addListeners attaches their send buttons, so
        // they must exist before it runs.
        commentDialog = new CommentDialog(this);
        replayDialog = new ReplyDialog(this);
        rb_text_chat = (RadioButton) findViewById(R.id.rb_text_chat);
        rb_pic_text_chat = (RadioButton) findViewById(R.id.rb_pic_text_chat);
        rbLine = findViewById(R.id.line);
        rvVote = (RecyclerView) findViewById(R.id.rv_vote);

        ivAnimateZan = (ImageView) findViewById(R.id.iv_animate_zan);
        svgGift = (SVGAImageView) findViewById(R.id.svg_gift);

        mStatusBar = findViewById(R.id.my_status_bar);
        // From API 21 the window draws behind the status bar, so this placeholder gets the status
        // bar's height to push the content below it. API 23 and later use a transparent color; API
        // 21 and 22 use the sb_color resource. Below 21 the placeholder is removed.
        if (Build.VERSION.SDK_INT >= 21) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
            layoutParams.height = DensityUtils.getStatusBarHeight(this);
            mStatusBar.setLayoutParams(layoutParams);
            mStatusBar.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= 23) {
                mStatusBar.setBackgroundColor(getResources().getColor(R.color.transparent));
            } else {
                mStatusBar.setBackgroundColor(getResources().getColor(R.color.sb_color));
            }
        } else {
            mStatusBar.setVisibility(View.GONE);
        }
    }

    /**
     * Reaches the MediaPlayer inside the framework VideoView through its private field
     * mMediaPlayer, because VideoView has no seek-complete listener, and hides the spinner when a
     * seek finishes. If the field is missing, inaccessible or not yet a MediaPlayer, nothing is
     * registered and only a stack trace is printed.
     */
    private void setSeekCompleteListener() {
        try {
            Field field = VideoView.class.getDeclaredField("mMediaPlayer");
            field.setAccessible(true);
            Object fieldValue = field.get(mVideoView);
            if (fieldValue instanceof MediaPlayer) {
                MediaPlayer mPlayer = (MediaPlayer) fieldValue;
                mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        pb.setVisibility(View.GONE);
                    }
                });
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires every interactive view. The order matters: registerCallbackForControl runs before
     * livePause is given this activity as its listener.
     */
    private void addListeners() {
        tv_view_type.setOnClickListener(new OnClickListener() {//设置显示类型
            @Override
            public void onClick(View v) {
                // Toggles the quality panel. When opening, each non-empty variant URL shows its
                // button and adds to length. For example, with url_sjm and url_hdv set, url_svg
                // empty and the label on 标清, length is 2 and the panel shows only 高清.
                if (choose_type_rl.getVisibility() == View.VISIBLE) {
                    choose_type_rl.setVisibility(View.GONE);
                } else {
                    int length = 0;
                    if (linesDatas.get(nowPos).getUrl_sjm().equals("")) {
                        biaoqing.setVisibility(View.GONE);
                    } else {
                        biaoqing.setVisibility(View.VISIBLE);
                        length++;
                    }
                    if (linesDatas.get(nowPos).getUrl_hdv().equals("")) {
                        gaoqing.setVisibility(View.GONE);
                    } else {
                        gaoqing.setVisibility(View.VISIBLE);
                        length++;
                    }
                    if (linesDatas.get(nowPos).getUrl_svg().equals("")) {
                        chaoqing.setVisibility(View.GONE);
                    } else {
                        chaoqing.setVisibility(View.VISIBLE);
                        length++;
                    }
                    // With at most one variant there is nothing to switch to, so the panel stays
                    // closed.
                    if (length <= 1) {
                        return;
                    }
                    // The panel opens only for lines whose qualityFlag is 1. The button for the
                    // variant already playing is hidden, so only real switches are offered.
                    if (linesDatas.get(nowPos).getQualityFlag() == 1) {//流畅度标识 1：开启 0：关闭
                        choose_type_rl.setVisibility(View.VISIBLE);
                        if (tv_view_type.getText().toString().equals("高清")) {
                            gaoqing.setVisibility(View.GONE);
                        }
                        if (tv_view_type.getText().toString().equals("标清")) {
                            biaoqing.setVisibility(View.GONE);
                        }
                        if (tv_view_type.getText().toString().equals("超清")) {
                            chaoqing.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        gaoqing.setOnClickListener(new OnClickListener() {//高清
            @Override
            public void onClick(View v) {
                // Tapping the variant that is already playing does nothing.
                if (tv_view_type.getText().toString().equals("高清")) {
                    return;
                }
                choose_type_rl.setVisibility(View.GONE);
                path = linesDatas.get(nowPos).getUrl_hdv();
                if (!TextUtils.isEmpty(path)) {
                    // A quality switch keeps the playback position. mLastPos takes the current
                    // position and state 0 makes play() build a fresh player on the new path and
                    // seek there, so a switch at 65 000 ms resumes at 65 000 ms.
                    mLastPos = mVideoView.getCurrentPosition();
                    tv_view_type.setText("高清");
                    state = 0;
                    pb.setVisibility(View.VISIBLE);
                    // Starts the download-rate sampler unless one is running: the task fires every
                    // 1000 ms after a 1000 ms delay. onPrepared cancels both objects and sets them
                    // to null. The next switch therefore builds a new task, because a cancelled
                    // TimerTask cannot be scheduled again.
                    if (task == null) {
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                // The rate is the difference between two readings one second
                                // apart. With old_KB at 50 000 and a new reading of 50 350, the
                                // message carries 350, which handler shows as 视频加载中(350K/S)... The
                                // message goes through handler because this runs on the Timer
                                // thread.
                                new_KB = getUidRxBytes() - old_KB;

                                old_KB = getUidRxBytes();
                                System.out.println("++++++++++++++++++++++++++++"
                                        + s_KB);
                                Message message = new Message();
                                message.what = 0;
                                message.obj = new_KB;
                                handler.sendMessage(message);
                            }
                        };
                    }
                    if (timer == null) {
                        timer = new Timer();
                        old_KB = getUidRxBytes();
                        timer.schedule(task, 1000, 1000); // 开始计时器

                    }
                    play();
                }
            }
        });

        // Same flow as the 高清 button, but it uses url_sjm and the 标清 label.
        biaoqing.setOnClickListener(new OnClickListener() {//标清
            @Override
            public void onClick(View v) {
                if (tv_view_type.getText().toString().equals("标清")) {
                    return;
                }
                choose_type_rl.setVisibility(View.GONE);

                path = linesDatas.get(nowPos).getUrl_sjm();
                if (!TextUtils.isEmpty(path)) {
                    mLastPos = mVideoView.getCurrentPosition();
                    tv_view_type.setText("标清");
                    state = 0;
                    pb.setVisibility(View.VISIBLE);
                    if (task == null) {
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                new_KB = getUidRxBytes() - old_KB;

                                old_KB = getUidRxBytes();
                                System.out.println("++++++++++++++++++++++++++++"
                                        + s_KB);
                                Message message = new Message();
                                message.what = 0;
                                message.obj = new_KB;
                                handler.sendMessage(message);
                            }
                        };
                    }
                    if (timer == null) {
                        timer = new Timer();
                        old_KB = getUidRxBytes();
                        timer.schedule(task, 1000, 1000); // 开始计时器

                    }

                    play();
                }
            }
        });

        // Same flow as the 高清 button, but it uses url_svg and the 超清 label.
        chaoqing.setOnClickListener(new OnClickListener() {//超清
            @Override
            public void onClick(View v) {
                if (tv_view_type.getText().toString().equals("超清")) {
                    return;
                }
                choose_type_rl.setVisibility(View.GONE);

                path = linesDatas.get(nowPos).getUrl_svg();
                if (!TextUtils.isEmpty(path)) {
                    mLastPos = mVideoView.getCurrentPosition();
                    tv_view_type.setText("超清");
                    state = 0;
                    pb.setVisibility(View.VISIBLE);
                    if (task == null) {
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                new_KB = getUidRxBytes() - old_KB;

                                old_KB = getUidRxBytes();
                                System.out.println("++++++++++++++++++++++++++++"
                                        + s_KB);
                                Message message = new Message();
                                message.what = 0;
                                message.obj = new_KB;
                                handler.sendMessage(message);
                            }
                        };
                    }
                    if (timer == null) {
                        timer = new Timer();
                        old_KB = getUidRxBytes();
                        timer.schedule(task, 1000, 1000); // 开始计时器

                    }

                    play();
                }
            }
        });

        book_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The booking request sends liveId as a string. On success doAppoint hides this
                // button; failures are silent.
                doAppoint("" + liveId);
            }

            // 预约
        });

        // Fires when a newly set path finishes preparing. A reload started by the error handler
        // (state 9) counts as playing again (state 4). The spinner and the rate sampler started
        // for the load are stopped.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {//加载完毕
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (state == 9) {
                    state = 4;
                }
                pb.setVisibility(View.GONE);
                // The rate label is hidden only when a sampler was running, so its last text stays
                // until the next load shows it again.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                    downloadRateView.setVisibility(View.GONE);
                }
                if (task != null) {
                    task.cancel();
                    task = null;
                }
            }
        });

        registerCallbackForControl();

        titleBack.setOnClickListener(this);
        titleShare.setOnClickListener(this);
        // This registration comes after registerCallbackForControl. A View keeps only its latest
        // click listener, so taps on livePause are handled by the live_parse_icon case of onClick.
        livePause.setOnClickListener(this);
        allScreen.setOnClickListener(this);
        liveCompereZan.setOnClickListener(this);
        ivZan.setOnClickListener(this);
        rgChatMode.setOnCheckedChangeListener(this);
        commentEt.setOnClickListener(this);
        chatSendPic.setOnClickListener(this);

        // 设置上下都能刷新
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新的时候，添时传最后一条的addtime
                String time = "";
                String sorttime = "";
                String imgTime = "";

                // The newest cursor is the last element's addtime from each list. With empty lists
                // the values stay "", which requests from the start.
                if (mComments != null && mComments.size() > 0) {
                    time = mComments.get(mComments.size() - 1)
                            .getAddtime();
                    sorttime = mComments.get(mComments.size() - 1).getSorttime();
                }
                // When the picture-text list is not empty, its sorttime overwrites the text
                // list's, and that single value is sent with both requests.
                if (picTextComments != null && picTextComments.size() > 0) {
                    imgTime = picTextComments.get(picTextComments.size() - 1).getAddtime();
                    sorttime = picTextComments.get(picTextComments.size() - 1)
                            .getSorttime();
                }

                // refresh=true makes each task replace its list with the response instead of
                // appending to it.
                new GetCommentTask(time, true, sorttime).execute();
                new GetPicCommentTask(imgTime, true, sorttime).execute();
                getVotes(liveId + "");//投票列表
                getShop();//商品列表
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // isPullUpLoading stops any refresh result, from a poll or a pull down, from
                // clearing the list while the older page is in flight. The pull-up task's
                // onPostExecute clears the flag.
                isPullUpLoading = true;
                String time = "";
                String sorttime = "";
                // The last entry's addtime goes out as lasttime, which asks the server for entries
                // older than it.
                if (isPic) {
                    if (picTextComments != null && picTextComments.size() > 0) {
                        time = picTextComments.get(picTextComments.size() - 1)
                                .getAddtime();
                        sorttime = picTextComments.get(picTextComments.size() - 1)
                                .getSorttime();
                    }
                    new GetPicCommentTask(time, false, sorttime).execute();
                } else {

                    if (mComments != null && mComments.size() > 0) {
                        time = mComments.get(mComments.size() - 1)
                                .getAddtime();
                        sorttime = mComments.get(mComments.size() - 1).getSorttime();
                    }
                    new GetCommentTask(time, false, sorttime).execute();
                }

            }

        });

        findViewById(R.id.screen_click_layout).setOnTouchListener(new OnTouchListener() {//点击屏幕
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下
                    mTouchTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {//抬起
                    long tempTime = System.currentTimeMillis();
                    // A press and release within 400 ms counts as a tap and toggles the control
                    // bar. When the bar ends up shown, hideControlBar is queued for showTime (10
                    // 000 ms). Returning true consumes the whole gesture, so longer presses do
                    // nothing.
                    if (tempTime - mTouchTime < 400) {
                        updateControlBar(!barShow);//隐藏暂停  分辨率 开始按钮
                        if (barShow) {
                            mUIHandler.postDelayed(hideControlBar, showTime);
                        }
                    }
                }
                return true;
            }
        });

        fullBack.setOnClickListener(new OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Returns to portrait and clears the full-screen flag; the layout itself is
                // restored in onConfigurationChanged. The portrait view count comes back only when
                // neither showCount nor showNum hides it, and the landscape label stays hidden.
                LiveHZActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                allScreen.setVisibility(View.VISIBLE);
                allScreen11.setVisibility(View.INVISIBLE);
                if (showCount == 0 && showNum == 0) {
                    tvTotaViewlCount.setVisibility(View.VISIBLE);
                } else {
                    tvTotaViewlCount.setVisibility(View.GONE);
                }
                tvTotaViewlCount11.setVisibility(View.INVISIBLE);
            }
        });

        commentDialog.releseBtn().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty input leaves the dialog open with a toast. Otherwise the dialog closes
                // before PublicCommentTask shows its progress dialog and posts.
                if (!TextUtils.isEmpty(commentDialog.getCommentInfo())) {
                    if (commentDialog.isShowing()) {
                        commentDialog.dismiss();
                    }
                    PublicCommentTask task = new PublicCommentTask(commentDialog.getCommentInfo());
                    task.execute();

                } else {
                    Toast.makeText(LiveHZActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                }

            }
        });

        replayDialog.getSendButton().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(replayDialog.getReplayInfo())) {
                    if (replayDialog.isShowing()) {
                        replayDialog.dismiss();
                    }
                    // Sends the reply for the commentId and commentType captured when a list item
                    // was tapped.
                    replayCommont(replayDialog.getReplayInfo(), commentId);

                } else {
                    Toast.makeText(LiveHZActivity.this, "请输入回复内容", Toast.LENGTH_SHORT).show();
                }

            }
        });


        allScreen2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Forwards to allScreen, so the same all_screen_icon case of onClick handles both
                // icons.
                allScreen.performClick();
            }
        });

        imgGift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gift dialog is created once, after a successful login check, and reused. Its
                // confirm callback passes the pay type as o (0 free, 1 Alipay, 2 WeChat) and the
                // chosen GiftBean, which rewardGift dispatches on.
                if (checkLogin("")) {
                    if (giftDialog == null) {
                        giftDialog = new GiftDialog(LiveHZActivity.this);
                        giftDialog.setCallBack(new DialogOptionCallBack() {
                            @Override
                            public void onConfirm(Object o, Object data) {
                                GiftBean giftBean = (GiftBean) data;
                                rewardGift(giftBean, (int) o);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                    giftDialog.show();
                }
            }
        });
    }

    private void registerCallbackForControl() {
        livePause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("czx", "zb_a");

                play();
            }
        });

        // Seek-bar handling. Values are milliseconds, because mUIHandler sets the bar's maximum to
        // the video duration.
        OnSeekBarChangeListener mSeekListener = new OnSeekBarChangeListener() {//滑动进度条
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires for setProgress calls from mUIHandler, so the current-time label
                // follows both drags and playback.
                updateTextViewWithTimeFormat(mCurrPostion, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starts the rate sampler for the coming seek and stops position polling, so the
                // poll does not move the thumb under the user's finger.
                if (task == null) {
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            new_KB = getUidRxBytes() - old_KB;

                            old_KB = getUidRxBytes();
                            System.out.println("++++++++++++++++++++++++++++" + s_KB);
                            Message message = new Message();
                            message.what = 0;
                            message.obj = new_KB;
                            handler.sendMessage(message);
                        }
                    };
                }
                if (timer == null) {
                    timer = new Timer();
                    old_KB = getUidRxBytes();
                    timer.schedule(task, 1000, 1000); // 开始计时器

                }
                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (turnLeft || turnRight) {
                    return;
                }
                // The spinner stays until the seek-complete listener from setSeekCompleteListener
                // or onPrepared hides it. isSeeking keeps the bar still until the player catches
                // up, and polling restarts immediately.
                pb.setVisibility(View.VISIBLE);
                progress = seekBar.getProgress();
                isSeeking = true;
                mVideoView.seekTo(progress);
                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
            }
        };
        mProgress.setOnSeekBarChangeListener(mSeekListener);
    }


    /**
     * Advances the playback state. State 0 builds the player and starts it (to 4); 4 pauses (to
     * 5); 5 resumes (to 4); 9 reopens path after an error and waits for onPrepared to set 4. Every
     * branch that starts playback first seeks to mLastPos if it is positive, and restarts the 200
     * ms position poll.
     */
    public void play() {
        if (LiveFloatingService.isPlaying()) {
            LiveFloatingService.pause();
        }
        if (state == 0) {
            // FLAG_KEEP_SCREEN_ON is added on the first start and is never cleared within this
            // activity.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            initMediaPlayer();
            state = 4;
            if (mLastPos > 0) {
                mVideoView.seekTo(mLastPos);
                mLastPos = 0;
            }
            mVideoView.start();
            livePause.setImageResource(R.drawable.icon_stop);
            mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
        } else if (state == 4) {
            state = 5;
            mVideoView.pause();
            livePause.setImageResource(R.drawable.icon_running);
            mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        } else if (state == 5) {
            state = 4;
            if (mLastPos > 0) {
                mVideoView.seekTo(mLastPos);
                mLastPos = 0;
            }
            mVideoView.start();
            livePause.setImageResource(R.drawable.icon_stop);
            mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
        } else if (state == 9) {
            // The listeners set by initMediaPlayer stay attached to the VideoView, so a reload
            // only sets the path again and starts.
            mVideoView.setVideoPath(path);
            if (mLastPos > 0) {
                mVideoView.seekTo(mLastPos);
                mLastPos = 0;
            }
            mVideoView.start();
            livePause.setImageResource(R.drawable.icon_stop);
            mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
        }
        // Any pending hide is removed before a new one is posted, so after each call the bar hides
        // exactly showTime later.
        mUIHandler.removeCallbacks(hideControlBar);
        updateControlBar(true);
        mUIHandler.postDelayed(hideControlBar, showTime);
    }

    /**
     * Opens path and attaches the seek-complete, info, completion and error handlers to the
     * player. It runs whenever play() sees state 0. On the first call only, it also reports the
     * view count.
     */
    private void initMediaPlayer() {
        try {
            // If setVideoPath throws, none of the handlers below is attached. play() still moves
            // to state 4 afterwards.
            mVideoView.setVideoPath(path);
        } catch (Exception e) {

            return;
        }

        setSeekCompleteListener();
        // VideoView.setOnInfoListener exists from API 17 on. Older devices get no buffering pause
        // or resume from onInfo.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
            mVideoView.setOnInfoListener(this);
        mVideoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end of a replay only the icon changes. state stays 4, so the next play()
                // call takes the pause branch.
                livePause.setImageResource(R.drawable.icon_running);
            }

        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int errCode, int extra) {
                // Returning true marks the error as handled, so VideoView shows no dialog of its
                // own. play() then takes the state 9 branch and reloads path. A stream that fails
                // again before its reload has prepared is not reloaded once more.
                boolean reloaded = state == 9;
                state = 9;
                mp.stop();
                mp.reset();
                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
                if (!reloaded) {
                    play();
                }
                return true;
            }
        });

        // The view count is reported only once per activity, even though every line or quality
        // switch re-runs this method.
        if (isFirstPlay) {
            isFirstPlay = false;
            SendVideoPlayTask videoPlayTask = new SendVideoPlayTask();
            videoPlayTask.execute();
        }

    }

    /**
     * Despite the parameter name, second is a millisecond value. 3 723 000 gives hh 1, mm 2, ss 3
     * and shows 01:02:03. 125 000 gives hh 0 and shows 02:05 with no hour field.
     */
    private void updateTextViewWithTimeFormat(TextView view, int second) {
        int hh = second / 1000 / 3600;
        int mm = second / 1000 % 3600 / 60;
        int ss = second / 1000 % 60;
        String strTemp = null;
        if (0 != hh) {
            strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            strTemp = String.format("%02d:%02d", mm, ss);
        }
        view.setText(strTemp);
    }


    /**
     * Shows or hides the overlay controls: the pause icon, the control row and, in full screen,
     * the back arrow. Hiding also closes the quality panel. barShow records the result for the tap
     * toggle.
     */
    public void updateControlBar(boolean isShow) {
        if (isShow) {//设置暂停 和 分辨率
            if (isFull) {
                fullBack.setVisibility(View.VISIBLE);
            }
            control_rl.setVisibility(View.VISIBLE);
            livePause.setVisibility(View.VISIBLE);
            // A duration of 0, or a label still reading 00:00 (under one second), means the length
            // is unknown, so the seek row is hidden. For live streams the row is not shown here
            // either.
            if (mVideoView.getDuration() == 0 || mDuration.getText().equals("00:00")) {
                ll_seek.setVisibility(View.GONE);
            } else {
                if (!isLive) {
                    ll_seek.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (isFull) {
                fullBack.setVisibility(View.GONE);
            }
            control_rl.setVisibility(View.GONE);
            choose_type_rl.setVisibility(View.GONE);
            livePause.setVisibility(View.GONE);
        }
        barShow = isShow;
    }


    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait, with the same view-count rules as the
        // full-screen back arrow.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            LiveHZActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            allScreen.setVisibility(View.VISIBLE);
            allScreen11.setVisibility(View.INVISIBLE);
            if (showCount == 0 && showNum == 0) {
                tvTotaViewlCount.setVisibility(View.VISIBLE);
            } else {
                tvTotaViewlCount.setVisibility(View.GONE);
            }
            tvTotaViewlCount11.setVisibility(View.INVISIBLE);
            return;
        }

        // When this is the only activity in AppApplication.mActivityList, the menu screen opens
        // first. The app's task then holds the menu screen and not nothing.
        if (AppApplication.mActivityList.size() == 1) {
            Intent intent = new Intent(this, MenuActivityNew.class);
            startActivity(intent);
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // Same rule as onBackPressed: the menu screen opens first when no other activity
                // of the app is open.
                if (AppApplication.mActivityList.size() == 1) {
                    Intent intent = new Intent(this, MenuActivityNew.class);
                    startActivity(intent);
                }
                finish();
                break;


            // The like count and the like icon both send a ZanTask.
            case R.id.dian_zan_number:
                new ZanTask().execute();
                break;

            case R.id.iv_zan:
                new ZanTask().execute();
                break;


            case R.id.iv_share://分享
                // contentID and shareType are set even when shareUrl is still null and the tap
                // then does nothing. shareUrl arrives only with a successful getVotes.
                AppApplication.contentID = "" + liveId;
                AppApplication.shareType = 2;
                if (shareUrl == null) {
                    return;
                }
                // Missing title, intro or picture fall back to fixed texts and an empty picture
                // URL. Without a detail, all three fallbacks are used.
                if (liveinfo != null) {
                    Intent intent = new Intent(LiveHZActivity.this, Share1Activity.class);
                    intent.putExtra("shareinfo", shareUrl);
                    intent.putExtra("sharetitle", !TextUtils.isEmpty(liveinfo.getTitle()) ? liveinfo.getTitle() : "杭州之家");
                    intent.putExtra("shareContent", !TextUtils.isEmpty(liveinfo.getIntro()) ? liveinfo.getIntro() : "直播");
                    intent.putExtra("sharepic", !TextUtils.isEmpty(liveinfo.getSharepicurl()) ? liveinfo.getSharepicurl() : "");
                    intent.putExtra("sharefrom", "Live");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(LiveHZActivity.this, Share1Activity.class);
                    intent.putExtra("shareinfo", shareUrl);
                    intent.putExtra("sharetitle", "杭州之家");
                    intent.putExtra("shareContent", "直播");
                    intent.putExtra("sharepic", "");
                    intent.putExtra("sharefrom", "Live");
                    startActivity(intent);
                }
                break;
            case R.id.et_add_comment://点击评论框
                // A user counts as logged in when mUserInfo has a non-empty userid. Otherwise the
                // login screen opens.
                if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    // The detail's user_id is a comma-separated list of host ids. With "12,34" and
                    // a current user of "34", flag becomes true.
                    String userIds = liveinfo != null ? liveinfo.getUser_id() : null;
                    boolean flag = false;
                    if (userIds != null) {
                        String[] userIds_;
                        userIds_ = userIds.split(",");
                        for (int i = 0; i < userIds_.length; i++) {
                            if (userIds_[i].equals(AppApplication.mUserInfo.getUserid())) {
                                flag = true;
                            }
                        }
                    }
                    // Only a host on the picture-text tab goes to the picture-text editor.
                    // Everyone else, hosts on the text tab included, gets the text comment dialog.
                    if (getUserInfo() == null || getUserInfo().getUserid() == null ||
                            liveinfo == null || liveinfo.getUser_id() == null || !flag || !isPic) {
                        commentDialog.show();
                    } else {
                        Intent intent = new Intent(this, PicTextEditActivity.class);
                        intent.putExtra("liveId", liveId);//直播间id
                        startActivity(intent);
                    }

                } else {
                    startActivity(new Intent(this, LoginActivity.class));

                }
                break;
            case R.id.img_chat_pic://图片按钮
                if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    String userIds = liveinfo.getUser_id();
                    boolean flag = false;
                    String[] userIds_;
                    userIds_ = userIds.split(",");
                    for (int i = 0; i < userIds_.length; i++) {
                        if (userIds_[i].equals(AppApplication.mUserInfo.getUserid())) {
                            flag = true;
                        }
                    }
                    // Only ids from the comma-separated user_id list may open the picture-text
                    // editor. Others see a toast.
                    if (flag) {
                        Intent intent = new Intent(this, PicTextEditActivity.class);
                        intent.putExtra("liveId", liveId);//直播间id
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "只有主播才可以发布图文直播", Toast.LENGTH_LONG).show();
                    }

                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.live_parse_icon://点击暂停图片
                Log.i("czx", "zb_b");
                // Pause and resume here use isOnPause directly and do not touch state, so play()
                // keeps its own record of what it last did.
                if (!isOnPause) {
                    if (isPrepare) {
                        mVideoView.pause();
                        isOnPause = true;
                        livePause.setImageResource(R.drawable.icon_running);
                    }
                } else {
                    if (isPrepare) {
                        if (LiveFloatingService.isPlaying()) {
                            LiveFloatingService.pause();
                        }
                        mVideoView.start();
                    } else {
                        // Without a prepared player, resuming reloads the detail and the votes
                        // instead of starting the VideoView.
                        new GetLiveDetailTask().execute();
                        getVotes(liveId + "");
                    }
                    livePause.setImageResource(R.drawable.icon_stop);
                    isOnPause = false;
                }


                break;

            case R.id.all_screen_icon://设置横屏
                // Requests landscape and a full-screen window; onConfigurationChanged then resizes
                // the views. Both full-screen icons are hidden, and both count labels follow the
                // showCount and showNum rule.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    LiveHZActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置为全屏窗口
                    allScreen.setVisibility(View.GONE);
                    allScreen11.setVisibility(View.GONE);
                    if (showCount == 0 && showNum == 0) {
                        tvTotaViewlCount.setVisibility(View.VISIBLE);
                        tvTotaViewlCount11.setVisibility(View.VISIBLE);
                    } else {
                        tvTotaViewlCount.setVisibility(View.GONE);
                        tvTotaViewlCount11.setVisibility(View.GONE);
                    }

                }

                break;

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_text_chat://切换为公屏聊天

                // Each branch is guarded by its list's visibility, so re-selecting the active tab
                // does nothing.
                if (commentsListView.getVisibility() == View.GONE) {
                    isPic = false;
                    // The text tab sets commentType to "4" and hides the picture button, then
                    // redraws the text list, which may have changed while hidden.
                    commentType = "4";
                    if (chatSendPic.getVisibility() == View.VISIBLE) {
                        chatSendPic.setVisibility(View.GONE);
                    }
                    commentsListView.setVisibility(View.VISIBLE);
                    picCommentsListView.setVisibility(View.GONE);
                    mCommentAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.rb_pic_text_chat://切换为图文聊天

                if (picCommentsListView.getVisibility() == View.GONE) {
                    commentsListView.setVisibility(View.GONE);
                    picCommentsListView.setVisibility(View.VISIBLE);
                    isPic = true;
                    // The picture-text tab sets commentType to "5". The picture list is not
                    // redrawn here, because GetPicCommentTask notifies its adapter whenever data
                    // arrives.
                    commentType = "5";
                    if (chatSendPic.getVisibility() == View.GONE) {
                        TextUtils.isEmpty(AppApplication.mUserInfo.getUserid());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful return from the comment screen puts the list back into its refreshing
        // state. initViews uses the same call to start the first comment load.
        if (resultCode == RESULT_OK && requestCode == REQUEST_COMMENT) {
            scrollView.setRefreshing();
            return;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {//屏幕旋转回调
        super.onConfigurationChanged(newConfig);
        // Landscape gives the player box the whole screen and hides the title, comment bar, bottom
        // bar and scroll panel. The video spans the full height, keeps its natural width and is
        // centred.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            mStatusBar.setVisibility(View.GONE);
            isFull = true;
            mTopRl.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            mTopRl.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mVideoView.setLayoutParams(layoutParams);

            title_layout.setVisibility(View.GONE);
            comment_layout.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            fullBack.setVisibility(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            // Portrait restores the 16:9 box from findViews and every panel. The status-bar
            // placeholder returns only on API 21 and later, matching findViews.
            if (Build.VERSION.SDK_INT >= 21)
                mStatusBar.setVisibility(View.VISIBLE);
            isFull = false;
            mTopRl.getLayoutParams().height = Settings.DISPLAY_WIDTH * 9 / 16;
            mTopRl.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mVideoView.setLayoutParams(layoutParams);
            title_layout.setVisibility(View.VISIBLE);
            comment_layout.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            fullBack.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // getShop also binds the product views, so it runs before anything else here reads them.
        getShop();
        // A single-row horizontal staggered grid shows the line buttons side by side.
        linesView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

        linesAdater = new LinesAdapter();
        linesView.setAdapter(linesAdater);


        // Vertical scrolling is turned off because the vote list sits inside the outer
        // pull-to-refresh scroll view, which does the scrolling.
        rvVote.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        voteAdapter = new LiveVoteAdapter(new ArrayList<>());
        rvVote.setAdapter(voteAdapter);

        voteAdapter.setListener(new LiveVoteAdapter.VoteListener() {
            @Override
            public void doVote(long voteId, long answerId) {
                LiveHZActivity.this.doVote("" + voteId, "" + answerId);
            }
        });


        mCommentAdapter = new LiveCommentAdapter(mComments, this, new OnItemCustomListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping a text comment needs a login. It opens the reply dialog and picks
                // commentType from the comment: type 1 sends "4", and any other type sends "5".
                if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    //回复评论
                    replayDialog.show();
                    replayDialog.setName(mComments.get(position).getUsername());
                    commentId = mComments.get(position).getCommentid() + "";
                    if (1 == mComments.get(position).getType()) {
                        commentType = "4";
                    } else {
                        commentType = "5";
                    }
                } else {
                    startActivity(new Intent(LiveHZActivity.this, LoginActivity.class));
                }
            }
        });
        mCommentAdapter.setNeedSetTop(true);
        commentsListView.setAdapter(mCommentAdapter);

        picTextAdapter = new PicTextAdapter(this, picTextComments, new OnItemCustomListener() {
            @Override
            public void onItemClick(int position) {
                if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    //回复评论
                    replayDialog.show();
                    replayDialog.setName(picTextComments.get(position).getUsername());
                    // Picture-text replies take the item's getId() rather than getCommentid().
                    // commentType is left as the tab set it.
                    commentId = picTextComments.get(position).getId() + "";
                } else {
                    startActivity(new Intent(LiveHZActivity.this, LoginActivity.class));
                }
            }
        });
        picTextAdapter.setNeedSetTop(true);
        picCommentsListView.setAdapter(picTextAdapter);
        // Starts the first comment load. Further loads come from the five-second poll that starts
        // after the detail arrives.
        scrollView.setRefreshing();
        if (isOnPause) {
            if (isPrepare) {
                if (LiveFloatingService.isPlaying()) {
                    LiveFloatingService.pause();
                }
                mVideoView.start();
            } else {
                new GetLiveDetailTask().execute();
            }
            livePause.setImageResource(R.drawable.icon_stop);
            isOnPause = false;
        } else {
            // The detail fetch leads, through tidyLinesDatas, to the first play() call.
            new GetLiveDetailTask().execute();
        }
        getVotes(liveId + "");
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "直播播放";
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences settings = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        boolean isShow = settings.getBoolean("showcard", false);
        // The share-card overlay appears when the "showcard" preference is true and the detail has
        // loaded. Its views are bound here, on demand, each time.
        if (isShow) {//显示微信卡片
            if (liveinfo == null) {
                return;
            }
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
            ll = (RelativeLayout) findViewById(R.id.ll);
            Glide.with(this).load(liveinfo.getPicurl()).centerCrop().into(card_iv);
            card_title_tv.setText("          " + liveinfo.getTitle());
            card_type_tv.setText("直播");
            card_type_tv.setTextColor(Color.parseColor("#ff4f1e"));
            card_type_tv.setBackgroundResource(R.drawable.shape_oval_green);
            // createtime is shown with its last three characters removed. It must therefore be at
            // least three characters long.
            card_time_tv.setText(liveinfo.getCreatetime().substring(0, liveinfo.getCreatetime().length() - 3));
            card_content_tv.setText(liveinfo.getIntro());

            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_icon);
            // The card's QR code encodes shareUrl in a 60 dp square, with the loading_icon bitmap
            // as its logo.
            cardQrcodeIv.setImageBitmap(EncodingUtils.createQRCode(shareUrl, DensityUtils.dp2px(this, 60), DensityUtils.dp2px(this, 60), logoBitmap));
            // An empty click listener makes the overlay clickable, so taps on it do not reach the
            // page underneath.
            shareRl.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            card_back_iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareRl.setVisibility(View.GONE);
                    SharedPreferences settings = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("showcard", false);
                    editor.commit();

                }
            });
            card_save_ll.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The card's drawing cache is rescaled to 750 x 1056 before it is saved to the
                    // gallery.
                    ll.buildDrawingCache();
                    Bitmap bmp = ll.getDrawingCache();
                    bmp = EncodingUtils.getNewBitmap(bmp, 750, 1056);
                    saveImageToGallery(LiveHZActivity.this, bmp);
                }
            });
            card_share_ll.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ll.buildDrawingCache();
                    Bitmap bmp = ll.getDrawingCache();
                    bmp = EncodingUtils.getNewBitmap(bmp, 750, 1056);

                    // The rescaled card bitmap goes to the menu activity, if one exists, before
                    // ShareActivity opens with the same extras as the share icon.
                    if (MenuActivityNew.mMenuActivity != null) {
                        MenuActivityNew.mMenuActivity.setBitmap(bmp);
                    }
                    AppApplication.contentID = "" + liveId;
                    AppApplication.shareType = 2;
                    if (shareUrl == null) {
                        return;
                    }
                    if (liveinfo != null) {
                        Intent intent = new Intent(LiveHZActivity.this, ShareActivity.class);
                        intent.putExtra("shareinfo", shareUrl);
                        intent.putExtra("sharetitle", !TextUtils.isEmpty(liveinfo.getTitle()) ? liveinfo.getTitle() : "杭州之家");
                        intent.putExtra("shareContent", !TextUtils.isEmpty(liveinfo.getIntro()) ? liveinfo.getIntro() : "直播");
                        intent.putExtra("sharepic", !TextUtils.isEmpty(liveinfo.getSharepicurl()) ? liveinfo.getSharepicurl() : "");
                        intent.putExtra("sharefrom", "Live");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(LiveHZActivity.this, ShareActivity.class);
                        intent.putExtra("shareinfo", shareUrl);
                        intent.putExtra("sharetitle", "杭州之家");
                        intent.putExtra("shareContent", "直播");
                        intent.putExtra("sharepic", "");
                        intent.putExtra("sharefrom", "Live");
                        startActivity(intent);
                    }
                }
            });

            shareRl.setVisibility(View.VISIBLE);
            // The card is the screen width less 30 dp, and its height is that width times 1.408.
            // On a 1080 px screen where 30 dp is 90 px, that gives 990 x 1393 px.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
            layoutParams.width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(this, 30);
            layoutParams.height = (int) ((Settings.DISPLAY_WIDTH - DensityUtils.dp2px(this, 30)) * 1.408f);
            ll.setLayoutParams(layoutParams);

        }

        // Resumes only what onPause stopped, seeking back to the position it recorded.
        if (isOnPause) {
            isOnPause = false;
            mVideoView.seekTo(mLastPos);
            if (LiveFloatingService.isPlaying()) {
                LiveFloatingService.pause();
            }
            mVideoView.start();
            livePause.setImageResource(R.drawable.icon_stop);
        }

        // The WeChat Pay outcome arrives through the shared flag wechatPaySucess: 1 means success
        // and -1 failure. The flag is reset to 0, so the result is handled only once. Success also
        // plays the gift animation.
        if (AppApplication.myAppLication.wechatPaySucess == 1) {
            AppApplication.myAppLication.wechatPaySucess = 0;
            if (giftDialog != null) {
                if (giftDialog.getPayDialog() != null) {
                    giftDialog.getPayDialog().setPaySuccess(true);
                }
                rewardGiftSuccess(giftDialog.getGiftBean());
            }
        } else if (AppApplication.myAppLication.wechatPaySucess == -1) {
            AppApplication.myAppLication.wechatPaySucess = 0;
            if (giftDialog != null) {
                if (giftDialog.getPayDialog() != null) {
                    giftDialog.getPayDialog().setPaySuccess(false);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing video is paused and has its position recorded, so onResume restarts only
        // what was actually playing.
        if (mVideoView.isPlaying()) {
            isOnPause = true;
            mLastPos = mVideoView.getCurrentPosition();
            mVideoView.pause();
            livePause.setImageResource(R.drawable.icon_running);
        }
    }


    /**
     * Index of the chosen line in linesDatas. The quality panel reads that line's variant URLs.
     */
    private int nowPos = 0;

    /**
     * 选择直播视频线路
     */
    class LinesAdapter extends RecyclerView.Adapter<LinesAdapter.MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(getLayoutInflater().inflate(R.layout.live_lines_item_layout, null));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, final int position) {
            holder.name.setText(linesDatas.get(position).getName());
            // The chosen line gets the orange style with white text, and the others get gray with
            // dark text.
            if (linesDatas.get(position).isChosen()) {
                holder.name.setBackgroundResource(R.drawable.shape_oval_orange_back);
                holder.name.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.name.setBackgroundResource(R.drawable.shape_oval_gray_back);
                holder.name.setTextColor(Color.parseColor("#333333"));
            }
            holder.name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the chosen line does nothing. The loop then marks only the tapped
                    // line as chosen.
                    if (!linesDatas.get(position).isChosen() && isPrepare) {
                        for (int i = 0; i < linesDatas.size(); i++) {
                            if (i == position) {

                                linesDatas.get(i).setIsChosen(true);
                            } else {
                                linesDatas.get(i).setIsChosen(false);
                            }
                        }
                        linesAdater.notifyDataSetChanged();
                        path = linesDatas.get(position).getUrl();
                        tv_view_type.setVisibility(View.GONE);
                        // A line with qualityFlag 1 prefers 标清, then 高清, then 超清, and falls back
                        // to the base url when all three are empty. With url_sjm empty and url_hdv
                        // set, the path becomes url_hdv under the label 高清.
                        if (linesDatas.get(position).getQualityFlag() == 1) {//流畅度标识 1：开启 0：关闭
                            int length = 0;
                            if (!linesDatas.get(position).getUrl_sjm().equals("")) {
                                path = linesDatas.get(position).getUrl_sjm();
                                tv_view_type.setText("标清");
                                tv_view_type.setVisibility(View.VISIBLE);
                            } else if (!linesDatas.get(position).getUrl_hdv().equals("")) {
                                path = linesDatas.get(position).getUrl_hdv();
                                tv_view_type.setText("高清");
                                tv_view_type.setVisibility(View.VISIBLE);
                            } else if (!linesDatas.get(position).getUrl_svg().equals("")) {
                                path = linesDatas.get(position).getUrl_svg();
                                tv_view_type.setText("超清");
                                tv_view_type.setVisibility(View.VISIBLE);
                            }else{
                                tv_view_type.setVisibility(View.GONE);
                                path = linesDatas.get(position).getUrl();
                            }

                            if (linesDatas.get(position).getUrl_sjm().equals("")) {
                                biaoqing.setVisibility(View.GONE);
                            } else {
                                biaoqing.setVisibility(View.VISIBLE);
                                length++;
                            }
                            if (linesDatas.get(position).getUrl_hdv().equals("")) {
                                gaoqing.setVisibility(View.GONE);
                            } else {
                                gaoqing.setVisibility(View.VISIBLE);
                                length++;
                            }
                            if (linesDatas.get(position).getUrl_svg().equals("")) {
                                chaoqing.setVisibility(View.GONE);
                            } else {
                                chaoqing.setVisibility(View.VISIBLE);
                                length++;
                            }

                            if (tv_view_type.getText().toString().equals("高清")) {
                                gaoqing.setVisibility(View.GONE);
                            }
                            if (tv_view_type.getText().toString().equals("标清")) {
                                biaoqing.setVisibility(View.GONE);
                            }
                            if (tv_view_type.getText().toString().equals("超清")) {
                                chaoqing.setVisibility(View.GONE);
                            }

                            // With at most one variant the label turns gray and the panel is
                            // closed; otherwise the label is white.
                            if (length <= 1) {
                                tv_view_type.setTextColor(Color.parseColor("#999999"));
                                choose_type_rl.setVisibility(View.GONE);
                            } else {
                                tv_view_type.setTextColor(Color.parseColor("#ffffff"));
                            }
                        } else {
                            choose_type_rl.setVisibility(View.GONE);
                        }
                        nowPos = position;
                        if (!TextUtils.isEmpty(path)) {
                            // state 0 makes play() build a fresh player on the new line's path.
                            state = 0;
                            pb.setVisibility(View.VISIBLE);
                            if (task == null) {
                                task = new TimerTask() {
                                    @Override
                                    public void run() {
                                        new_KB = getUidRxBytes() - old_KB;

                                        old_KB = getUidRxBytes();
                                        System.out.println("++++++++++++++++++++++++++++"
                                                + s_KB);
                                        Message message = new Message();
                                        message.what = 0;
                                        message.obj = new_KB;
                                        handler.sendMessage(message);
                                    }
                                };
                            }
                            if (timer == null) {
                                timer = new Timer();
                                old_KB = getUidRxBytes();
                                timer.schedule(task, 1000, 1000); // 开始计时器
                            }
                            play();
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // linesDatas is never reassigned, so this always returns its current size.
            return linesDatas != null ? linesDatas.size() : 0;
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView name;

            public MyHolder(View itemView) {
                super(itemView);
                name = ((TextView) itemView.findViewById(R.id.lines_name));
            }

        }
    }


    private final int EVENT_PLAY = 0;
    private final int UI_EVENT_UPDATE_CURRPOSITION = 1;


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Shows the player's buffered percentage in the load-rate label.
        loadRateView.setText(percent + "%");
    }


    /**
     * Returns received traffic in kilobytes for the rate sampler. When per-UID statistics for the
     * app's uid are unsupported it returns 0; otherwise it returns the device-wide received bytes
     * divided by 1024.
     */
    public long getUidRxBytes() {
        PackageManager pm = LiveHZActivity.this.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo("com.zenbefen.android.hz24", PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return (TrafficStats.getUidRxBytes(ai != null ? ai.uid : 0) == TrafficStats.UNSUPPORTED ? 0
                : (TrafficStats.getTotalRxBytes() / 1024));
    }

    /**
     * One shared sampler pair, created on demand by the quality buttons, the line adapter, a seek
     * start, the start of buffering and tidyLinesDatas. onPrepared, the end of buffering and
     * onDestroy cancel both and set them to null.
     */
    TimerTask task;
    private Timer timer;
    private long old_KB;
    private long new_KB;

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            // When buffering starts during playback, the rate sampler starts, the video pauses,
            // and the spinner and empty rate labels are shown until buffering ends.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (mVideoView.isPlaying()) {
                    if (timer == null) {
                        if (task == null)
                            task = new TimerTask() {
                                @Override
                                public void run() {
                                    new_KB = getUidRxBytes() - old_KB;

                                    old_KB = getUidRxBytes();
                                    System.out
                                            .println("++++++++++++++++++++++++++++"
                                                    + s_KB);
                                    Message message = new Message();
                                    message.what = 0;
                                    message.obj = new_KB;
                                    handler.sendMessage(message);
                                }
                            };
                        old_KB = getUidRxBytes();
                        timer = new Timer();
                        timer.schedule(task, 1000, 1000); // 开始计时器

                    }
                    mVideoView.pause();
                    pb.setVisibility(View.VISIBLE);
                    downloadRateView.setText("");
                    loadRateView.setText("");
                    downloadRateView.setVisibility(View.VISIBLE);
                    loadRateView.setVisibility(View.VISIBLE);
                }
                break;
            // When buffering ends, the sampler stops and playback resumes unless the user or
            // onPause paused it. Returning true marks every info event as handled.
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (task != null) {
                    task.cancel();
                    task = null;
                }
                if (!isOnPause) {
                    if (LiveFloatingService.isPlaying()) {
                        LiveFloatingService.pause();
                    }
                    mVideoView.start();
                }
                pb.setVisibility(View.GONE);
                downloadRateView.setVisibility(View.GONE);
                loadRateView.setVisibility(View.GONE);
                break;
        }
        return true;
    }

    private void initProgressDialog() {
        // Builds a new dialog on each call, cancellable with back but not by a touch outside it.
        mProgressDialog = new MyLoadingDialog(this);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("提交中...");
    }

    /**
     * 回复评论
     */
    private void replayCommont(String content, String commentId) {
        // GetData's @POST holds an absolute URL, which Retrofit uses in place of the base URL
        // passed here.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.example/");
        GetData getData = retrofit.create(GetData.class);
        PublicCommentParam params = new PublicCommentParam();
        params.setAction("PUBLISHCOMMENT");
        params.setUserid(AppApplication.mUserInfo.getUserid());
        // commentType decides whether the reply belongs to a text comment ("4") or a picture-text
        // entry ("5").
        params.setRelativetype(commentType);
        params.setRelativeid(liveId + "");
        params.setContent(content);
        params.setCommentid(commentId);
        initProgressDialog();
        final Call<BaseResult> call = getData.getData(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                OkhttpResultHandler.Handle(LiveHZActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        mProgressDialog.dismiss();
                        // After a reply the text tab is selected, and a successful post starts a
                        // refresh so the new reply appears.
                        if (isPic) {
                            rgChatMode.check(R.id.rb_text_chat);
                        }
                        if (result != null) {
                            if (1 == result.getCode()) {
                                Toast.makeText(LiveHZActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                scrollView.setRefreshing();
                            } else {
                                Toast.makeText(LiveHZActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(LiveHZActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNetError() {
                        mProgressDialog.dismiss();
                        Toast.makeText(LiveHZActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        mProgressDialog.dismiss();
                        Toast.makeText(LiveHZActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(LiveHZActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private long s_KB;

    public long getLiveId() {
        return liveId;
    }


    //定时获取评论
    private Handler commentHandler = new Handler();
    /**
     * Re-posts itself every 5000 ms once GetLiveDetailTask starts it. onDestroy removes it.
     */
    private Runnable commentRunnable = new Runnable() {
        @Override
        public void run() {
            getComment();
            commentHandler.postDelayed(this, 5000);
        }
    };

    /**
     * Poll step. It uses the same cursors as a pull down, so a picture-text sorttime overrides the
     * text one for both requests.
     */
    public void getComment() {
        String time = "";
        String sorttime = "";
        String imgTime = "";

        if (mComments != null && mComments.size() > 0) {
            time = mComments.get(mComments.size() - 1)
                    .getAddtime();
            sorttime = mComments.get(mComments.size() - 1).getSorttime();
        }
        if (picTextComments != null && picTextComments.size() > 0) {
            imgTime = picTextComments.get(picTextComments.size() - 1).getAddtime();
            sorttime = picTextComments.get(picTextComments.size() - 1)
                    .getSorttime();
        }

        new GetCommentTask(time, true, sorttime).execute();
        new GetPicCommentTask(imgTime, true, sorttime).execute();
    }

    private Handler handler = new Handler() {//刷新网速
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    // The value comes from the sampler. Only rates below 10 000 are shown, and
                    // larger values leave the label unchanged.
                    s_KB = (Long) msg.obj;
                    System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" + s_KB);
                    if (!(s_KB < 10000))
                        return;
                    else
                        downloadRateView.setText("视频加载中(" + s_KB + "K/S)...");

                    break;

                default:
                    break;
            }
        }
    };

    private PicTextAdapter picTextAdapter;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String resultInfo = (String) msg.obj;
                    PayResult payResult = new PayResult(resultInfo);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // The Alipay result's status string "9000" is treated as success. Any other
                    // status marks the gift dialog's payment as failed.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (giftDialog != null) {
                            if (giftDialog.getPayDialog() != null) {
                                giftDialog.getPayDialog().setPaySuccess(true);
                            }
                            rewardGiftSuccess(giftDialog.getGiftBean());
                        }
                    } else {
                        if (giftDialog != null) {
                            if (giftDialog.getPayDialog() != null) {
                                giftDialog.getPayDialog().setPaySuccess(false);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    Runnable hideControlBar = new Runnable() {
        public void run() {
            updateControlBar(false);
        }
    };

    /**
     * This self-rescheduling loop polls the player every 200 ms to move the seek bar and the time
     * labels. It is started by play() and seek release, and stopped by removeMessages on pause,
     * on seek start or on error, and cleared in onDestroy.
     */
    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_EVENT_UPDATE_CURRPOSITION:
                    int position = mVideoView.getCurrentPosition();
                    int duration = mVideoView.getDuration();
                    updateTextViewWithTimeFormat(mDuration, duration);
                    // The bar's maximum is reset each tick to the current duration, so progress
                    // stays in milliseconds, the same scale seekTo uses.
                    mProgress.setMax(duration);
                    if (mVideoView.isPlaying() && !turnLeft && !turnRight) {
                        // After a seek, the bar moves again only once the player is within 8 ms of
                        // the released value, which keeps the thumb from jumping back to the old
                        // position.
                        if (!isSeeking || Math.abs(mProgress.getProgress() - position) < 8) {
                            if (position > 9433100) {
                                position -= 9433198;
                            }
                            mProgress.setProgress(position);
                            updateTextViewWithTimeFormat(mCurrPostion, position);
                            isSeeking = false;
                        }
                    }
                    mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 200);
                    break;
            }
        }
    };


    private boolean isFull = false;//是否为全屏

    /**
     * 获取直播节目
     */
    private class GetLiveDetailTask extends AsyncTask<Void, Void, LiveDetailResult> {
        JSONAccessor access = new JSONAccessor(LiveHZActivity.this, 1);

        @Override
        protected LiveDetailResult doInBackground(Void... params) {
            LiveInfoDetailParam detailParams = new LiveInfoDetailParam();
            Log.e("ceshi", "直播id:" + liveId);
            detailParams.setAction("liveDetail");
            detailParams.setLive_id(liveId);
            // Requests action liveDetail for liveId. The result comes back on the main thread in
            // onPostExecute.
            return access.execute("https://api.example/ihangzhou/news",
                    detailParams, LiveDetailResult.class);
        }

        @Override
        protected void onPostExecute(LiveDetailResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if (1 == result.getCode()) {
                    if (result.getLiveinfo() != null) {
                        AppApplication.addHistory(getApplicationContext(), 3,
                                result.getLiveinfo().getTitle(), liveId + "");
                        // isLive must be set before tidyLinesDatas, which reads it to hide the
                        // seek row.
                        isLive = result.getLiveinfo().getSuperscript().equals("直播");
                        // The comment poll starts only after a detail arrives successfully.
                        commentHandler.postDelayed(commentRunnable, 5000);
                        liveinfo = result.getLiveinfo();
                        tidyLinesDatas(liveinfo);
                    } else {
                        Toast.makeText(LiveHZActivity.this, "获取直播内容失败",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LiveHZActivity.this, result.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LiveHZActivity.this, "网络连接错误，请稍后再试",
                        Toast.LENGTH_SHORT).show();
            }
            access.stop();

        }
    }

    /**
     * 直播点赞
     */
    private class ZanTask extends AsyncTask<ZanParam, Void, BaseResult> {
        JSONAccessor accessor = new JSONAccessor(LiveHZActivity.this, 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The like animation starts when the request goes out, whether or not it succeeds.
            ivZan.setImageResource(R.drawable.zan_show);
            animationDrawable = (AnimationDrawable) ivZan.getDrawable();
            animationDrawable.start();
        }

        @Override
        protected BaseResult doInBackground(ZanParam... params) {
            ZanParam zanParam = new ZanParam();
            zanParam.setAction("livelike");
            zanParam.setLive_id(liveId + "");
            return accessor.execute("https://api.example/ihangzhou/news", zanParam, BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            accessor.stop();
            if (result != null) {
                if (1 == result.getCode()) {
                    // An empty count, shown for zero likes, is read as 0. For example, "41" goes
                    // through getCountStr as 42.
                    if (liveCompereZan.getText().equals("")) {
                        liveCompereZan.setText("0");
                    }
                    try {
                        liveCompereZan.setText("" + CommonUtils.getCountStr(Integer.parseInt(liveCompereZan.getText().toString().trim()) + 1));
                    } catch (Exception e) {
                        // 点赞数无法解析为整数时不更新
                    }
                } else {
                    Toast.makeText(LiveHZActivity.this, result.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 将直播节目详情数据填充到相对应的控件里面
     *
     * @param object 直播节目详情
     */

    private void tidyLinesDatas(GetDynamicResult.LiveInfo object) {
        // Fills the header from the detail, parses the line list and starts playback on the first
        // line.
        String liveIntroPicUrl = "";
        ll_seek.setVisibility(isLive ? View.GONE : View.VISIBLE);
        tvTotaViewlCount.setText(CommonUtils.getCountStr(object.getTotalcount()));
        tvTotaViewlCount11.setText(CommonUtils.getCountStr(object.getTotalcount()));
        // The portrait label is visible, and the landscape label invisible (but holding its
        // space), only when both showNum and show_count are 0. Otherwise both are gone.
        tvTotaViewlCount.setVisibility(showNum == 0 && object.getShow_count() == 0 ? View.VISIBLE : View.GONE);
        tvTotaViewlCount11.setVisibility(showNum == 0 && object.getShow_count() == 0 ? View.INVISIBLE : View.GONE);
        if (!TextUtils.isEmpty(object.getIntropicurl())) {
            liveIntroPicUrl = object.getIntropicurl();
            LoadHeadImage(getApplicationContext(), liveIntroPicUrl, DensityUtils.dp2px(this, 29), DensityUtils.dp2px(this, 29), liveComperePortrait);
        }
        liveCompereName.setText(!TextUtils.isEmpty(object.getTitle()) ? object.getTitle() : "");
        // A like count of 0 leaves the label empty, which ZanTask later reads as 0.
        liveCompereZan.setText((!TextUtils.isEmpty(object.getCount() + "") && object.getCount() != 0) ? CommonUtils.getCountStr(object.getCount()) : "");
        liveCompereInrto.setText(!TextUtils.isEmpty(object.getIntro()) ? object.getIntro() : "");
        // While a replay is still being generated, the overlay is shown and no line is parsed or
        // played.
        if (object.getSuperscript().equals("回放生成中")) {
            rl_video_prepare.setVisibility(View.VISIBLE);
        } else {
            rl_video_prepare.setVisibility(View.GONE);
            if (object.getLine() != null) {
                String line = object.getLine();
                try {
                    // Each element has name, url and qualityFlag. Flagged lines also carry
                    // url_sjm, url_hdv and url_svg; optString returns "" for missing keys, which
                    // the equals("") checks rely on.
                    JSONArray jsonArray = new JSONArray(line);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        String name = jsonObject.optString("name");
                        String url = jsonObject.optString("url");

                        int qualityFlag;//流畅度标识 1：开启 0：关闭
                        String url_sjm;//url_sjm:标清	url_hdv:高清	url_svg:超清
                        String url_hdv;
                        String url_svg;

                        Log.d("ceshi", "直播url:" + url);
                        // The first line starts out chosen, matching nowPos 0 below.
                        if (i == 0) {
                            if (jsonObject.optInt("qualityFlag") == 1) {
                                url_sjm = jsonObject.optString("url_sjm");
                                url_hdv = jsonObject.optString("url_hdv");
                                url_svg = jsonObject.optString("url_svg");
                                qualityFlag = 1;
                                linesDatas.add(new LinesVo(true, name, url, url_sjm, url_hdv, url_svg, qualityFlag));
                            } else {
                                linesDatas.add(new LinesVo(true, name, url));
                            }
                        } else {
                            if (jsonObject.optInt("qualityFlag") == 1) {
                                url_sjm = jsonObject.optString("url_sjm");
                                url_hdv = jsonObject.optString("url_hdv");
                                url_svg = jsonObject.optString("url_svg");
                                qualityFlag = 1;
                                linesDatas.add(new LinesVo(false, name, url, url_sjm, url_hdv, url_svg, qualityFlag));
                            } else {
                                linesDatas.add(new LinesVo(false, name, url));
                            }
                        }

                    }
                } catch (JSONException e) {
                    // On a parse error, the entries added before it are kept.
                    e.printStackTrace();
                }
                // An empty line list takes the else branch, which hides the picker and does not
                // start playback.
                if (linesDatas != null && !linesDatas.isEmpty()) {
                    // With a single line the line picker is hidden, since there is nothing to
                    // choose from.
                    if (linesDatas.size() == 1) {
                        linesView.setVisibility(View.GONE);
                    } else {
                        linesView.setVisibility(View.VISIBLE);
                    }

                    // Same variant preference as the line adapter: 标清, then 高清, then 超清, then the
                    // base url.
                    path = linesDatas.get(0).getUrl();
                    tv_view_type.setVisibility(View.GONE);
                    nowPos = 0;
                    if (linesDatas.get(0).getQualityFlag() == 1) {//流畅度标识 1：开启 0：关闭
                        int length = 0;
                        if (!linesDatas.get(0).getUrl_sjm().equals("")) {
                            tv_view_type.setText("标清");
                            tv_view_type.setVisibility(View.VISIBLE);
                            path = linesDatas.get(0).getUrl_sjm();
                        } else if (!linesDatas.get(0).getUrl_hdv().equals("")) {
                            tv_view_type.setText("高清");
                            tv_view_type.setVisibility(View.VISIBLE);
                            path = linesDatas.get(0).getUrl_hdv();
                        } else if (!linesDatas.get(0).getUrl_svg().equals("")) {
                            tv_view_type.setText("超清");
                            tv_view_type.setVisibility(View.VISIBLE);
                            path = linesDatas.get(0).getUrl_svg();
                        }else{
                            tv_view_type.setVisibility(View.GONE);
                            path = linesDatas.get(0).getUrl();
                        }

                        if (linesDatas.get(0).getUrl_sjm().equals("")) {
                            biaoqing.setVisibility(View.GONE);
                        } else {
                            biaoqing.setVisibility(View.VISIBLE);
                            length++;
                        }
                        if (linesDatas.get(0).getUrl_hdv().equals("")) {
                            gaoqing.setVisibility(View.GONE);
                        } else {
                            gaoqing.setVisibility(View.VISIBLE);
                            length++;
                        }
                        if (linesDatas.get(0).getUrl_svg().equals("")) {
                            chaoqing.setVisibility(View.GONE);
                        } else {
                            chaoqing.setVisibility(View.VISIBLE);
                            length++;
                        }
                        if (tv_view_type.getText().toString().equals("高清")) {
                            gaoqing.setVisibility(View.GONE);
                        }
                        if (tv_view_type.getText().toString().equals("标清")) {
                            biaoqing.setVisibility(View.GONE);
                        }
                        if (tv_view_type.getText().toString().equals("超清")) {
                            chaoqing.setVisibility(View.GONE);
                        }
                        if (length <= 1) {
                            choose_type_rl.setVisibility(View.GONE);
                            tv_view_type.setTextColor(Color
                                    .parseColor("#999999"));
                        } else {
                            tv_view_type.setTextColor(Color
                                    .parseColor("#ffffff"));
                        }
                    } else {
                        choose_type_rl.setVisibility(View.GONE);
                    }
                } else {
                    linesView.setVisibility(View.GONE);
                    return;
                }
                linesAdater.notifyDataSetChanged();
                // The rate sampler starts before play() so the label shows progress while the
                // first stream loads.
                if (task == null) {
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            new_KB = getUidRxBytes() - old_KB;

                            old_KB = getUidRxBytes();
                            System.out.println("++++++++++++++++++++++++++++"
                                    + s_KB);
                            Message message = new Message();
                            message.what = 0;
                            message.obj = new_KB;
                            handler.sendMessage(message);
                        }
                    };
                }

                if (timer == null) {
                    old_KB = getUidRxBytes();
                    timer = new Timer();
                    timer.schedule(task, 1000, 1000); // 开始计时器

                }

                play();

            }
        }

    }

    /**
     * 直播计数
     */
    private class SendVideoPlayTask extends AsyncTask<PublicCommentParam, Void, BaseResult> {
        JSONAccessor accessor = new JSONAccessor(LiveHZActivity.this, 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected BaseResult doInBackground(PublicCommentParam... params) {
            LiveCountParam liveCountParam = new LiveCountParam();
            liveCountParam.setAction("LIVECOUNT");
            liveCountParam.setLiveid(liveId);
            return accessor.execute("https://api.example/ihangzhou/news", liveCountParam, BaseResult.class);

        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            accessor.stop();
            if (result != null) {
                if (1 == result.getCode()) {
                    // The count shown is the detail's totalcount plus one, covering the view just
                    // reported.
                    tvTotaViewlCount.setText(CommonUtils.getCountStr(liveinfo.getTotalcount() + 1));
                    tvTotaViewlCount11.setText(CommonUtils.getCountStr(liveinfo.getTotalcount() + 1));
                } else {
                    Toast.makeText(LiveHZActivity.this, result.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(LiveHZActivity.this,
                        getString(R.string.net_error), Toast.LENGTH_SHORT)
                        .show();
            }

        }
    }

    public class GetCommentTask extends
            AsyncTask<GetInforCommentParams, Void, GetCommentResult> {

        JSONAccessor accessor = new JSONAccessor(LiveHZActivity.this, 1);
        private String time;
        private boolean refresh = true;
        private String sortTime;

        public GetCommentTask(String time, boolean refresh, String sortTime) {
            this.time = time;
            this.refresh = refresh;
            this.sortTime = sortTime;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected GetCommentResult doInBackground(GetInforCommentParams... params) {
            accessor.enableJsonLog(true);
            GetCommentParam getCommentParam = new GetCommentParam();
            getCommentParam.setAction("LIVECOMMENTLISTBYTIME");
            getCommentParam.setLiveid(liveId + "");
            getCommentParam.setSorttime(sortTime);
            // refresh sends the cursor as addtime, for entries newer than it. A pull-up sends it
            // as lasttime, for entries older than it.
            if (refresh) {
                getCommentParam.setAddtime(time);
                getCommentParam.setLasttime("");
            } else {
                getCommentParam.setAddtime("");
                getCommentParam.setLasttime(time);
            }
            Log.d("live", "live_id:>>>>>" + liveId);
            return accessor.execute("https://api.example/ihangzhou/common",
                    getCommentParam, GetCommentResult.class);

        }

        @Override
        protected void onPostExecute(GetCommentResult result) {
            super.onPostExecute(result);

            // The refresh indicator is ended before the result is checked, so a failed request
            // also ends it.
            scrollView.onRefreshComplete();
            if (!refresh) isPullUpLoading = false;
            new ResultHandler<GetCommentResult>(LiveHZActivity.this, result,
                    new ResultHandler.ResultCodeListener<GetCommentResult>() {

                        @Override
                        public void resultCodeOk(GetCommentResult result) {
                            // A refresh that finishes during a pull-up is dropped, so it cannot
                            // clear the list the pull-up is about to extend.
                            if (refresh && isPullUpLoading) {
                                return;
                            }

                            if (refresh) {
                                mComments.clear();
                            } else {
                                isPullUpLoading = false;
                            }
                            mComments.addAll(result.getList());
                            mCommentAdapter.notifyDataSetChanged();

                        }
                    });

        }
    }

    private class GetPicCommentTask extends
            AsyncTask<GetPicTextCommentParam, Void, GetCommentResult> {

        JSONAccessor accessor = new JSONAccessor(LiveHZActivity.this, 1);
        private String time;
        private boolean refresh = true;
        private String sortTime;

        public GetPicCommentTask(String time, boolean refresh, String sortTime) {
            this.time = time;
            this.refresh = refresh;
            this.sortTime = sortTime;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected GetCommentResult doInBackground(GetPicTextCommentParam... params) {
            accessor.enableJsonLog(true);
            GetPicTextCommentParam getCommentParam = new GetPicTextCommentParam();
            getCommentParam.setAction("GETIMGTEXTLISTBYTIME");
            getCommentParam.setLiveid(liveId + "");
            getCommentParam.setSorttime(sortTime);
            if (refresh) {
                getCommentParam.setAddtime(time);
                getCommentParam.setLasttime("");
            } else {
                getCommentParam.setAddtime("");
                getCommentParam.setLasttime(time);
            }
            return accessor.execute("https://api.example/ihangzhou/common",
                    getCommentParam, GetCommentResult.class);

        }

        @Override
        protected void onPostExecute(GetCommentResult result) {
            super.onPostExecute(result);
            // The refresh is ended only if it is still running, since GetCommentTask may already
            // have ended it.
            if (scrollView.isRefreshing())
                scrollView.onRefreshComplete();
            if (!refresh) isPullUpLoading = false;

            new ResultHandler<GetCommentResult>(LiveHZActivity.this, result,
                    new ResultHandler.ResultCodeListener<GetCommentResult>() {

                        @Override
                        public void resultCodeOk(GetCommentResult result) {
                            if (refresh && isPullUpLoading) {
                                return;
                            }

                            if (refresh) {
                                picTextComments.clear();
                            } else {
                                isPullUpLoading = false;
                            }
                            picTextComments.addAll(result.getList());
                            picTextAdapter.notifyDataSetChanged();
                        }
                    });

        }
    }

    /**
     * 公屏评论
     */
    private class PublicCommentTask extends
            AsyncTask<PublicCommentParam, Void, BaseResult> {

        JSONAccessor accessor = new JSONAccessor(LiveHZActivity.this, 1);
        String commentInfo;

        PublicCommentTask(String commentInfo) {
            this.commentInfo = commentInfo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            initProgressDialog();
            // Cancelling the progress dialog stops the accessor, which aborts the post.
            mProgressDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            accessor.stop();

                        }
                    });
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }

        }

        @Override
        protected BaseResult doInBackground(PublicCommentParam... params) {
            PublicCommentParam publicCommentParam = new PublicCommentParam();
            publicCommentParam.setAction("PUBLISHCOMMENT");
            publicCommentParam.setUserid(AppApplication.mUserInfo.getUserid());
            // New comments from the dialog are always posted with relation type "4".
            publicCommentParam.setRelativetype("4");
            publicCommentParam.setRelativeid(liveId + "");
            publicCommentParam.setContent(commentInfo);
            return accessor.execute("https://api.example/ihangzhou/common",
                    publicCommentParam, BaseResult.class);

        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            accessor.stop();
            mProgressDialog.dismiss();
            // After posting, the text tab is selected. On success a refresh starts so the new
            // comment shows.
            if (isPic) {
                rgChatMode.check(R.id.rb_text_chat);
            }
            if (result != null) {
                if (1 == result.getCode()) {
                    scrollView.setRefreshing();
                } else {
                    Toast.makeText(LiveHZActivity.this, result.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(LiveHZActivity.this,
                        getString(R.string.net_error), Toast.LENGTH_SHORT)
                        .show();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("LiveActivity", "onDestry");
        // On teardown the comment poll, every mUIHandler message and both timers are stopped, so
        // no callback touches the destroyed views.
        M3u8Server.finish();
        commentHandler.removeCallbacks(commentRunnable);
        mUIHandler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
            timer = null;
            downloadRateView.setVisibility(View.GONE);
        }

        if (task != null) {
            task.cancel();
            task = null;
        }

        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }

        // Resets the card flag, so the share card is not shown the next time this screen opens.
        SharedPreferences settings = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("showcard", false);
        editor.commit();
    }


    private void getPicCommentsList() {
    }

    @Override
    public void initStatusBar() {
    }

    private View mStatusBar;

    private void getShop() {
        // Rebinds the product views on each call; a pull down repeats the whole request.
        rvShop = findViewById(R.id.rv_shop);
        oneCl = findViewById(R.id.one_cl);
        shopCl = findViewById(R.id.shop_cl);
        oneTv = findViewById(R.id.one_tv);
        oneContent = findViewById(R.id.one_content_tv);
        onePrice = findViewById(R.id.one_price_tv);
        onebuy = findViewById(R.id.one_buy_tv);

        shopTv = findViewById(R.id.shop_tv);
        shopContent = findViewById(R.id.shop_content_tv);
        shopPrice = findViewById(R.id.shop_price_tv);
        shopbuy = findViewById(R.id.shop_buy_tv);

        oneIv = findViewById(R.id.one_iv);

        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.example/");
        GetShop getOpinion = retrofit.create(GetShop.class);
        final Call<ShopResult> call = getOpinion.getData(String.valueOf(liveId));
        call.enqueue(new Callback<ShopResult>() {
            @Override
            public void onResponse(Call<ShopResult> call, Response<ShopResult> response) {
                OkhttpResultHandler.Handle(LiveHZActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<ShopResult>() {
                    @Override
                    public void onSuccess(ShopResult result) {
                        // No products hides all three product views. One product fills the single
                        // card. Two or more show the selectable list.
                        if (result.getCode() == 1) {
                            if (result.getResult().getProductList() == null || result.getResult().getProductList().size() == 0) {
                                rvShop.setVisibility(View.GONE);
                                oneCl.setVisibility(View.GONE);
                                shopCl.setVisibility(View.GONE);
                                return;
                            } else if (result.getResult().getProductList().size() == 1) {
                                rvShop.setVisibility(View.GONE);
                                oneCl.setVisibility(View.VISIBLE);
                                shopCl.setVisibility(View.GONE);
                                Glide.with(LiveHZActivity.this).load(result.getResult().getProductList().get(0).getPicUrl()).into(oneIv);
                                oneTv.setText(result.getResult().getProductList().get(0).getName());
                                oneContent.setText(result.getResult().getProductList().get(0).getIntro());
                                onePrice.setText("¥" + result.getResult().getProductList().get(0).getPrice());
                                if (result.getResult().getProductList().get(0).getPrice().endsWith(".0")) {
                                    onePrice.setText("¥" + Double.valueOf(result.getResult().getProductList().get(0).getPrice().replace(".0", "")));
                                }
                                onebuy.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(LiveHZActivity.this, BannerWebView.class).putExtra("url", result.getResult().getProductList().get(0).getLinkUrl()).putExtra("needShare", false));
                                    }
                                });
                                return;
                            } else {
                                rvShop.setVisibility(View.VISIBLE);
                                oneCl.setVisibility(View.GONE);
                                shopCl.setVisibility(View.VISIBLE);
                                rvShop.setLayoutManager(new LinearLayoutManager(LiveHZActivity.this, RecyclerView.HORIZONTAL, false));

                                // The response list replaces shops, and its first entry is marked
                                // selected to match shopPos 0.
                                shops = result.getResult().getProductList();
                                for (int i = 0; i < shops.size(); i++) {
                                    if (i == 0) {
                                        shops.get(i).setSelect(1);
                                    } else {
                                        shops.get(i).setSelect(0);
                                    }
                                }

                                shopPos = 0;

                                shopTv.setText(result.getResult().getProductList().get(shopPos).getName());
                                shopContent.setText(result.getResult().getProductList().get(shopPos).getIntro());
                                shopPrice.setText("¥" + result.getResult().getProductList().get(shopPos).getPrice());
                                // A price ending in ".0" is shown as a whole number: "25.0"
                                // becomes ¥25.
                                if (result.getResult().getProductList().get(shopPos).getPrice().endsWith(".0")) {
                                    shopPrice.setText("¥" + Integer.valueOf(result.getResult().getProductList().get(shopPos).getPrice().replace(".0", "")));
                                }
                                shopbuy.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reads shopPos when tapped, so the buy button opens the
                                        // product selected last.
                                        startActivity(new Intent(LiveHZActivity.this, BannerWebView.class).putExtra("url", result.getResult().getProductList().get(shopPos).getLinkUrl()).putExtra("needShare", false));
                                    }
                                });


                                adapter = new ShopAdapter(R.layout.item_shop, shops);
                                rvShop.setAdapter(adapter);

                                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Moves the single selection mark to the tapped product
                                        // and refreshes the detail texts and the list highlight.
                                        shopPos = position;
                                        for (int i = 0; i < shops.size(); i++) {
                                            if (i == position) {
                                                shops.get(i).setSelect(1);
                                            } else {
                                                shops.get(i).setSelect(0);
                                            }
                                        }
                                        shopTv.setText(result.getResult().getProductList().get(shopPos).getName());
                                        shopContent.setText(result.getResult().getProductList().get(shopPos).getIntro());
                                        shopPrice.setText("¥" + result.getResult().getProductList().get(shopPos).getPrice());
                                        if (result.getResult().getProductList().get(shopPos).getPrice().endsWith(".0")) {
                                            shopPrice.setText("¥" + Integer.valueOf(result.getResult().getProductList().get(shopPos).getPrice().replace(".0", "")));
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                });

                            }
                        } else {
                            rvShop.setVisibility(View.GONE);
                            oneCl.setVisibility(View.GONE);
                            shopCl.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        rvShop.setVisibility(View.GONE);
                        oneCl.setVisibility(View.GONE);
                        shopCl.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNetError() {
                        rvShop.setVisibility(View.GONE);
                        oneCl.setVisibility(View.GONE);
                        shopCl.setVisibility(View.GONE);

                    }
                });
            }

            @Override
            public void onFailure(Call<ShopResult> call, Throwable t) {
                rvShop.setVisibility(View.GONE);
                oneCl.setVisibility(View.GONE);
                shopCl.setVisibility(View.GONE);
            }
        });

    }

    private interface GetShop {
        /**
         * A GET request with the broadcast id as the liveId query parameter.
         */
        @GET("ihangzhou-web-manage/api/live/productList")
        Call<ShopResult> getData(@Query("liveId") String liveId);
    }

    private interface GetData {
        @FormUrlEncoded
        @POST("https://api.example/ihangzhou/common")
        Call<BaseResult> getData(@FieldMap Map<String, Object> params);
    }

    /**
     * Set by a pull-up and cleared when that page's task finishes. While it is set, refresh
     * results are ignored.
     */
    private boolean isPullUpLoading = false;

    private interface DoAppoint {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/liveappiont")
        Call<BaseResult> getData(@FieldMap Map<String, Object> params);
    }

    private void doAppoint(String liveId) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.example/");
        DoAppoint getOpinion = retrofit.create(DoAppoint.class);
        GetVideoParam params = new GetVideoParam();
        params.setLiveid(liveId);
        params.setUserid(AppApplication.mUserInfo.getUserid());

        // The sign is computed from the fields set above and then added to the same parameter
        // object.
        params.setSign(CommonUtils.getMapParams(params));
        final Call<BaseResult> call = getOpinion.getData(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                OkhttpResultHandler.Handle(LiveHZActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Toast.makeText(LiveHZActivity.this, "预约成功", Toast.LENGTH_SHORT).show();
                        book_btn.setVisibility(View.GONE);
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
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    private interface VoteList {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/vote/getLiveDetail")
        Call<LiveVoteResult> getData(@FieldMap Map<String, Object> params);
    }

    /**
     * Loads the vote block and several screen settings together: the vote list, the gift button,
     * the picture-text tab, the view-count visibility and shareUrl.
     */
    private void getVotes(String liveId) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.example/");
        VoteList getOpinion = retrofit.create(VoteList.class);
        GetVotesParam params = new GetVotesParam();
        params.setLive_id(liveId);
        params.setUser_id(AppApplication.mUserInfo.getUserid());

        // The sign is computed after live_id and user_id are set.
        params.setSign(CommonUtils.getMapParams(params));
        final Call<LiveVoteResult> call = getOpinion.getData(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<LiveVoteResult>() {
            @Override
            public void onResponse(Call<LiveVoteResult> call, Response<LiveVoteResult> response) {
                OkhttpResultHandler.Handle(LiveHZActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<LiveVoteResult>() {
                    @Override
                    public void onSuccess(LiveVoteResult result) {
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        if (result.getData().getVotes() != null) {
                            // Votes show only when openVote is 1. A missing vote list leaves the
                            // list as it was.
                            if (result.getData().getOpenVote() == 1) {
                                rvVote.setVisibility(View.VISIBLE);
                                voteAdapter.setNewData(result.getData().getVotes());
                            } else {
                                rvVote.setVisibility(View.GONE);
                            }

                        }
                        if (result.getData().getIsReward() == 1) {
                            imgGift.setVisibility(View.VISIBLE);
                        } else {
                            imgGift.setVisibility(View.GONE);
                        }

                        // An openNews value of 0 hides the picture-text tab and its divider.
                        if (result.getData().getOpenNews() == 0) {
                            rbLine.setVisibility(View.GONE);
                            rb_pic_text_chat.setVisibility(View.GONE);
                        } else {
                            rbLine.setVisibility(View.VISIBLE);
                            rb_pic_text_chat.setVisibility(View.VISIBLE);
                        }

                        showCount = result.getData().getShowCount();

                        if (showCount == 0 && showNum == 0) {
                            tvTotaViewlCount.setVisibility(View.VISIBLE);
                            tvTotaViewlCount11.setVisibility(View.VISIBLE);
                        } else {
                            tvTotaViewlCount.setVisibility(View.GONE);
                            tvTotaViewlCount11.setVisibility(View.GONE);
                        }
                        shareUrl = result.getLiveShareUrl();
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
            public void onFailure(Call<LiveVoteResult> call, Throwable t) {
            }
        });
    }

    private interface Vote {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/vote/addVote")
        Call<BaseResult> getData(@FieldMap Map<String, Object> params);
    }

    private void doVote(String voteId, String answerId) {
        // Voting needs a login. On success the vote list is reloaded to show the new tallies.
        if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.example/");
        Vote getOpinion = retrofit.create(Vote.class);
        GetVotesParam params = new GetVotesParam();
        params.setVote_id(voteId);
        params.setAnswer_id(answerId);
        params.setUser_id(AppApplication.mUserInfo.getUserid());

        params.setSign(CommonUtils.getMapParams(params));
        final Call<BaseResult> call = getOpinion.getData(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                OkhttpResultHandler.Handle(LiveHZActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        getVotes(liveId + "");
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
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });

    }

    /**
     * Three typed variants of one endpoint. The response type differs with the pay type: no order,
     * an Alipay order string or a WeChat payment object.
     */
    private interface RewardGift {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/reward/rewardGift")
        Call<BaseResult> payFree(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/reward/rewardGift")
        Call<GiftAliPayResult> payAliPay(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/reward/rewardGift")
        Call<GiftWxPayResult> payWeChat(@FieldMap Map<String, Object> params);
    }

    private void rewardGift(GiftBean giftBean, int type) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.example/");
        RewardGift rewardGift = retrofit.create(RewardGift.class);
        RewardGiftParam params = new RewardGiftParam();
        params.setLiveId(liveId + "");
        params.setUserId(AppApplication.mUserInfo.getUserid());
        params.setGiftId(giftBean.getId() + "");
        params.setPayType(type);

        // The sign is computed only after every field, payType included, is set. A field set later
        // would not be part of what getMapParams saw.
        params.setSign(CommonUtils.getMapParams(params));
        switch (type) {
            case 0:
                payFree(giftBean, params, rewardGift);
                break;
            case 1:
                payAliPay(giftBean, params, rewardGift);
                break;
            case 2:
                payWeChat(giftBean, params, rewardGift);
                break;
            default:
                break;
        }
    }

    /**
     * A free gift needs no payment step, so success goes straight to the animation.
     */
    private void payFree(final GiftBean giftBean, RewardGiftParam params, RewardGift rewardGift) {
        final Call<BaseResult> call = rewardGift.payFree(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                OkhttpResultHandler.Handle(LiveHZActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        rewardGiftSuccess(giftBean);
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
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Toast.makeText(LiveHZActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void payAliPay(final GiftBean giftBean, RewardGiftParam params, RewardGift rewardGift) {
        final Call<GiftAliPayResult> call = rewardGift.payAliPay(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<GiftAliPayResult>() {
            @Override
            public void onResponse(Call<GiftAliPayResult> call, Response<GiftAliPayResult> response) {
                OkhttpResultHandler.Handle(LiveHZActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<GiftAliPayResult>() {
                    @Override
                    public void onSuccess(GiftAliPayResult result) {
                        // The Alipay order string from the server is handed to toPay.
                        toPay(1, giftBean, result);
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
            public void onFailure(Call<GiftAliPayResult> call, Throwable t) {
                Toast.makeText(LiveHZActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void payWeChat(final GiftBean giftBean, RewardGiftParam params, RewardGift rewardGift) {
        final Call<GiftWxPayResult> call = rewardGift.payWeChat(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<GiftWxPayResult>() {
            @Override
            public void onResponse(Call<GiftWxPayResult> call, Response<GiftWxPayResult> response) {
                OkhttpResultHandler.Handle(LiveHZActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<GiftWxPayResult>() {
                    @Override
                    public void onSuccess(GiftWxPayResult result) {
                        // The WeChat payment fields from the server are handed to toPay.
                        toPay(2, giftBean, result);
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
            public void onFailure(Call<GiftWxPayResult> call, Throwable t) {
                Toast.makeText(LiveHZActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void rewardGiftSuccess(GiftBean giftBean) {
        // Plays the gift animation once, then shows the success dialog.
        if (giftBean == null) {
            return;
        }
        SVGAParser svgaParser = new SVGAParser(this);
        svgGift.setLoops(1);
        svgGift.setVisibility(View.VISIBLE);
        int who = -1;
        // The gift name chooses one of six SVGA assets. A name not listed keeps who at -1 and
        // reaches the default branch of the second switch.
        switch (giftBean.getName()) {
            case "爱心":
                who = 0;
                break;
            case "鲜花":
                who = 1;
                break;
            case "荧光棒":
                who = 2;
                break;
            case "飞机":
                who = 3;
                break;
            case "火箭":
                who = 4;
                break;
            case "热气球":
                who = 5;
                break;
            default:
                break;
        }

        String svg = "";
        switch (who) {
            case 0:
                svg = "love.svga";
                break;
            case 1:
                svg = "flower.svga";
                break;
            case 2:
                svg = "light_stick.svga";
                break;
            case 3:
                svg = "airplane.svga";
                break;
            case 4:
                svg = "rocket.svga";
                break;
            case 5:
                svg = "hot_balloon.svga";
                break;
            default:
                break;
        }

        svgaParser.parse(svg, new SVGAParser.ParseCompletion() {

            @Override
            public void onError() {
            }

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svgGift.setImageDrawable(drawable);
                svgGift.startAnimation();
            }
        });

        // When the single loop finishes, the animation view is hidden and a success dialog opens.
        svgGift.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                svgGift.setVisibility(View.GONE);
                GiftSendSuccessDialog dialog = new GiftSendSuccessDialog(LiveHZActivity.this);
                dialog.show();
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {
            }
        });
    }

    private void toPay(int type, GiftBean giftBean, Object result) {
        switch (type) {
            case 1:
                // PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread.
                // The result goes back through mHandler with what SDK_PAY_FLAG.
                final String orderInfo = ((GiftAliPayResult) result).getResult();
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(LiveHZActivity.this);
                        String payResult = alipay.pay(orderInfo, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = payResult;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
            case 2:
                onPayOrder(((GiftWxPayResult) result).getResult());
                break;
            default:
                break;
        }
    }

    /**
     * Sends a WeChat Pay request built from the server's fields. The outcome comes back later
     * through AppApplication's wechatPaySucess flag, which onResume reads.
     */
    private void onPayOrder(PayValue payValue) {
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = payValue.getPartnerId();
        request.prepayId = payValue.getPrepayId();
        request.nonceStr = payValue.getNonceStr();
        request.timeStamp = payValue.getTimeStamp();
        request.packageValue = payValue.getPackageName();
        request.sign = payValue.getSign();

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(request);
    }

    /**
     * 保存图片到系统相册
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        if (bmp != null) {
            //生成随机字符串
            String uuid = UUID.randomUUID().toString();
            // A random UUID with a fixed prefix gives each saved card a file name that does not
            // clash with earlier ones.
            uuid = "ihangzhou" + uuid;
            String folderPath;
            FileOutputStream fos = null;
            // From Android Q the file goes into the app's own pictures directory. Older versions
            // write to DCIM/Camera on shared storage.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                folderPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
            } else {
                folderPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
            }

            String filePath;
            File file;
            try {
                file = new File(folderPath, uuid + ".jpg");
                filePath = file.toString();
                fos = new FileOutputStream(filePath);
                // The image is written as a JPEG at quality 90.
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
                // Any failure opening or writing the file shows a toast and stops before the
                // gallery steps.
                Toast.makeText(context, "保存失败，请打开系统相册权限", Toast.LENGTH_SHORT).show();
                return;
            }
            // 其次把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    bmp, filePath, null);
            // 发送无序广播，通知扫描图库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The saved file is announced to the media scanner twice, by broadcast and by
            // MediaScannerConnection.scanFile. Before that, insertImage also adds a copy of the
            // bitmap to the MediaStore.
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
            // 通知图库更新
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
            Toast.makeText(context, R.string.prompt_saved, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "图片下载失败", Toast.LENGTH_LONG).show();
        }
    }
}
