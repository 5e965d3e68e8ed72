/*
 * Shows one live broadcast by its liveId: it loads the live detail, turns its JSON line list into
 * selectable stream URLs and plays the first one, and fills the host header, like count and
 * product cards. Once the detail loads, a Handler runnable polls the text and picture-text comment
 * lists every 5 seconds. Pull-down refresh reloads both lists plus the products, while pull-up
 * pages older entries of the visible tab only. Both comment tasks share mComments, picTextComments
 * and the isPullUpLoading flag, which makes refresh results give way to an outstanding pull-up.
 * Comments, replies, likes and appointments go out through JSONAccessor AsyncTasks or Retrofit
 * calls, and the share flow writes a preference that onResume reads to draw a share card with a QR
 * code. onInitView must run findViews, addListeners and initViews in that order, because each step
 * uses views or dialogs the step before created.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BannerWebView;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.Share1Activity;
import com.zenbefen.android.hz24.activity.ShareActivity;
import com.zenbefen.android.hz24.adapter.LiveCommentAdapter;
import com.zenbefen.android.hz24.adapter.PicTextAdapter;
import com.zenbefen.android.hz24.adapter.ShopAdapter;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.Comment;
import com.zenbefen.android.hz24.livefloat.LiveFloatingService;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.GetCommentParam;
import com.zenbefen.android.hz24.net.data.GetCommentResult;
import com.zenbefen.android.hz24.net.data.GetDynamicResult;
import com.zenbefen.android.hz24.net.data.GetInforCommentParams;
import com.zenbefen.android.hz24.net.data.GetPicTextCommentParam;
import com.zenbefen.android.hz24.net.data.GetVideoParam;
import com.zenbefen.android.hz24.net.data.LinesVo;
import com.zenbefen.android.hz24.net.data.LiveCountParam;
import com.zenbefen.android.hz24.net.data.LiveDetailResult;
import com.zenbefen.android.hz24.net.data.LiveInfoDetailParam;
import com.zenbefen.android.hz24.net.data.PublicCommentParam;
import com.zenbefen.android.hz24.net.data.ShopResult;
import com.zenbefen.android.hz24.net.data.ZanParam;
import com.zenbefen.android.hz24.photopick.activity.PicTextEditActivity;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.EncodingUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.ResultHandler;
import com.zenbefen.android.hz24.view.CommentDialog;
import com.zenbefen.android.hz24.view.MyListView;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.zenbefen.android.hz24.view.MyVideoPlayer;
import com.zenbefen.android.hz24.view.OnItemCustomListener;
import com.zenbefen.android.hz24.view.ReplyDialog;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Serves as the click listener for the share icon, like counter and comment box, and as the check
 * listener for the chat-mode radio group, so both callbacks below branch on view or radio ids.
 */
public class LiveHZFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private View view;
    private RecyclerView rvShop;
    private TextView oneTv,oneContent,onePrice,onebuy,shopTv,shopContent,shopPrice,shopbuy;
    private ConstraintLayout oneCl,shopCl;
    private ShopAdapter adapter;
    /**
     * Read from the fragment arguments under "liveId" with a default of 0, and sent as the live id
     * in every request, in the share URL and in the appointment call.
     */
    private long liveId;
    /**
     * Stream URL handed to the player by play(); it is reset to empty in getIntentData, then set
     * to the first line's URL after the detail loads, or to a tapped line's URL.
     */
    private String path;
    /**
     * onActivityResult reacts only when this request code arrives together with RESULT_OK.
     */
    private final int REQUEST_COMMENT = 10012;
    private RecyclerView linesView;
    private LinesAdapter linesAdater;
    /**
     * Filled by tidyLinesDatas in the order of the server's JSON array; the first entry starts
     * chosen, and a tap on a line leaves exactly one entry chosen.
     */
    private List<LinesVo> linesDatas = new ArrayList<>();
    private MyListView commentsListView,picCommentsListView;
    private LiveCommentAdapter mCommentAdapter;
    private CommentDialog commentDialog;
    private ReplyDialog replayDialog;
    /**
     * Stays null until GetLiveDetailTask succeeds; the comment box, share icon and onResume card
     * all check it before reading fields.
     */
    private GetDynamicResult.LiveInfo liveinfo;
    private TextView liveCompereName, liveCompereInrto, commentEt, liveCompereZan;
    private ImageView liveComperePortrait;
    /**
     * Relative type sent with replies: "4" while the text tab is active and "5" for the
     * picture-text tab; a tap on a text comment can also set it from that comment's type.
     */
    private String commentType = "4";
    private MyVideoPlayer mVideoView;
    private RelativeLayout mTopRl,shareRl;
    private ImageView fullBack,cardQrcodeIv,titleShare,card_back_iv;
    public TxVideoPlayerController mController;
    private boolean isFirstPlay = true;
    /**
     * True while the picture-text list is shown; it picks the list that pull-up pages, and decides
     * whether the comment box opens the editor or the dialog.
     */
    private boolean isPic = false;
    private RadioGroup rgChatMode;
    private ImageView chatSendPic;
    private ImageView card_iv;
    private TextView card_type_tv,card_title_tv,card_content_tv,card_time_tv;
    private LinearLayout card_save_ll,card_share_ll;
    private RelativeLayout ll;
    private PullToRefreshScrollView scrollView;
    /**
     * Set when a pull-up starts and cleared when that pull-up's result arrives; while it is set,
     * refresh results are discarded so that they cannot clear a list being extended by pull-up.
     */
    private boolean isPullUpLoading;
    private String liveUserName = "";
    private RelativeLayout no_live_rl, comment_layout;
    private Button book_btn;
    private String livePortrait = "";
    /**
     * shopPos is the index of the selected product in the multi-product strip; the buy button
     * reads it at click time.
     */
    private int showTime = 5 * 1000, mLastPos = 0, shopPos;
    private boolean turnLeft = false, turnRight = false;
    private MyLoadingDialog mProgressDialog;
    private String shareUrl;
    /**
     * Id of the comment being replied to, set by an item tap in either list and passed to
     * replayCommont when the reply dialog's send button is pressed.
     */
    private String commentId;

    private boolean isSeeking = false;
    int state = 0;

    private static final String POWER_LOCK = "VideoActivity";

    private WindowManager windowManager;
    private PowerManager.WakeLock mWakeLock = null;

    private boolean barShow = true, isShowController;


    /**
     * getArguments() must not be null here; a fragment created without an arguments bundle would
     * throw at the liveId read.
     */
    @Override
    public void getIntentData() {

        path = "";
        liveId = getArguments().getLong("liveId", 0);
        showNum = AppApplication.showLive;
    }


    private long mTouchTime;
    private final int EVENT_PLAY = 0;
    private final int UI_EVENT_UPDATE_CURRPOSITION = 1;
    private List<Comment> mComments = new ArrayList<>();
    private List<Comment> picTextComments = new ArrayList<>();

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, which is
     * where the polling runnable and the AsyncTasks it starts will run.
     */
    private Handler commentHandler = new Handler();
    /**
     * The runnable re-posts itself after each poll. It is removed from commentHandler before each
     * new start and when the fragment is destroyed.
     */
    private Runnable commentRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick starts a fresh pair of refresh tasks; the next tick is scheduled 5000 ms
            // after this one starts, whether or not the previous results have arrived.
            getComment();
            commentHandler.postDelayed(this, 5000);
        }
    };
    /**
     * Set by GetLiveDetailTask to whether the detail's superscript equals a fixed label.
     */
    private boolean isLive = false;
    private int showNum = 0;


    /**
     * Pauses any floating player first, then reads the arguments, binds views, wires listeners and
     * starts the loads; the order matters because listeners attach to views and dialogs made in
     * findViews, and initViews needs liveId.
     */
    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup vg) {
        // Pausing the floating service here keeps it from playing alongside this fragment's
        // player.
        if(LiveFloatingService.isPlaying()){
            LiveFloatingService.pause();
        }
        view = inflater.inflate(R.layout.fragment_live_hz, vg, false);
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        getIntentData();
        findViews(view);

        // This broadcast uses mVideoView, so it has to come after findViews has created the
        // player.
        CommonUtils.sendLivePlayBroadcast(getActivity(), mVideoView);

        addListeners();
        initViews();

        return view;
    }

    /**
     * Binds every view by id, sizes the player area to 16:9, sets up the player with its
     * controller, enables pull in both directions and creates the comment and reply dialogs.
     */
    private void findViews(View view) {
        rvShop = view.findViewById(R.id.rv_shop);
        oneCl = view.findViewById(R.id.one_cl);
        shopCl = view.findViewById(R.id.shop_cl);
        oneTv = view.findViewById(R.id.one_tv);
        oneContent = view.findViewById(R.id.one_content_tv);
        onePrice = view.findViewById(R.id.one_price_tv);
        onebuy = view.findViewById(R.id.one_buy_tv);
        shopTv = view.findViewById(R.id.shop_tv);
        shopContent = view.findViewById(R.id.shop_content_tv);
        shopPrice = view.findViewById(R.id.shop_price_tv);
        shopbuy = view.findViewById(R.id.shop_buy_tv);
        oneIv = view.findViewById(R.id.one_iv);

        cardQrcodeIv = (ImageView) view.findViewById(R.id.qrcode_iv);
        shareRl = view.findViewById(R.id.share_rl);
        card_back_iv = view.findViewById(R.id.card_back_iv);
        card_iv = view.findViewById(R.id.card_iv);
        card_type_tv = view.findViewById(R.id.card_type_tv);
        card_title_tv = view.findViewById(R.id.card_title_tv);
        card_content_tv = view.findViewById(R.id.card_content_tv);
        card_time_tv = view.findViewById(R.id.card_time_tv);
        card_save_ll = view.findViewById(R.id.save_ll);
        card_share_ll = view.findViewById(R.id.share_ll);
        ll = view.findViewById(R.id.ll);
        comment_layout = view.findViewById(R.id.comment_layout);
        chatSendPic = view.findViewById(R.id.img_chat_pic);
        titleShare = view.findViewById(R.id.iv_share);

        mTopRl = (RelativeLayout) view.findViewById(R.id.live_layout);
        // Height is integer width * 9 / 16; with DISPLAY_WIDTH 1080 this gives 9720 / 16 = 607
        // pixels.
        mTopRl.getLayoutParams().height = Settings.DISPLAY_WIDTH * 9 / 16;
        mTopRl.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mVideoView = (MyVideoPlayer) view.findViewById(R.id.live_view);
        // The player type and controller are set before any URL is given to the player in play().
        mVideoView.setPlayerType(NiceVideoPlayer.TYPE_IJK);
        mController = new TxVideoPlayerController(mContext);
        mVideoView.setController(mController);

        scrollView = view.findViewById(R.id.all_scrollview);
        // BOTH mode turns on both the pull-down and pull-up callbacks that addListeners wires.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);

        linesView = view.findViewById(R.id.lines_grid_view);
        liveComperePortrait = view.findViewById(R.id.live_compere_portrait);
        liveCompereName = view.findViewById(R.id.live_compere_name);
        liveCompereZan = view.findViewById(R.id.dian_zan_number);
        liveCompereInrto = view.findViewById(R.id.live_intro_tv);

        rgChatMode = view.findViewById(R.id.rg_chat_mode);
        RadioButton rbTextChat = rgChatMode.findViewById(R.id.rb_text_chat);
        // The text tab is checked before addListeners attaches the check listener, so
        // onCheckedChanged does not run for this start state; isPic false and commentType "4"
        // already match it.
        rbTextChat.setChecked(true);
        commentsListView = view.findViewById(R.id.comment_list_view);
        picCommentsListView = view.findViewById(R.id.pic_comment_list_view);
        commentEt = view.findViewById(R.id.et_add_comment);
        fullBack = view.findViewById(R.id.full_back);

        no_live_rl = view.findViewById(R.id.no_live_rl);
        book_btn = view.findViewById(R.id.book_btn);

        // The dialogs are made here because addListeners wires their send buttons right after.
        commentDialog = new CommentDialog(mContext);
        replayDialog = new ReplyDialog(mContext);

    }

    /**
     * Wires the appointment button, the click and check listeners, the two-way pull refresh and
     * the send buttons of both dialogs.
     */
    private void addListeners() {
        book_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // liveId is sent as a string in the appointment request.
                doAppoint(liveId + "");
            }
        });

        titleShare.setOnClickListener(this);
        liveCompereZan.setOnClickListener(this);
        rgChatMode.setOnCheckedChangeListener(this);
        commentEt.setOnClickListener(this);

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Takes the addtime of the last text comment and of the last picture-text comment;
                // when both lists have items, the picture-text sortTime overwrites the text one,
                // so both tasks get the same sortTime.
                String time = "", sortTime = "";
                String picTime = "";
                if (mComments != null && mComments.size() > 0) {
                    time = mComments.get(mComments.size() - 1).getAddtime();
                    sortTime = mComments.get(mComments.size() - 1).getSorttime();
                }

                if (picTextComments != null && picTextComments.size() > 0) {
                    picTime = picTextComments.get(picTextComments.size() - 1).getAddtime();
                    sortTime = picTextComments.get(picTextComments.size() - 1).getSorttime();
                }

                // Pull-down always refreshes both lists and the product cards, whichever tab is
                // showing.
                new GetCommentTask(time, true, sortTime).execute();
                new GetPicCommentTask(picTime, true, sortTime).execute();
                getShop();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String time = "", sortTime = "";
                // The flag is raised before the task starts, so any refresh result that lands
                // first is dropped instead of clearing the list.
                isPullUpLoading = true;
                // Only the visible tab's list pages; the last item's addtime goes out as lasttime
                // because refresh is false.
                if (isPic) {
                    if (picTextComments != null && picTextComments.size() > 0) {
                        time = picTextComments.get(picTextComments.size() - 1).getAddtime();
                        sortTime = picTextComments.get(picTextComments.size() - 1).getSorttime();
                    }
                    new GetPicCommentTask(time, false, sortTime).execute();
                } else {
                    if (mComments != null && mComments.size() > 0) {
                        time = mComments.get(mComments.size() - 1).getAddtime();
                        sortTime = mComments.get(mComments.size() - 1).getSorttime();
                    }
                    new GetCommentTask(time, false, sortTime).execute();
                }
            }
        });

        // An empty input only shows a toast; otherwise the dialog closes before the post task
        // starts, and the text is read again for the task.
        commentDialog.releseBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(commentDialog.getCommentInfo())) {
                    if (commentDialog.isShowing()) {
                        commentDialog.dismiss();
                    }
                    // PublicCommentTask always posts with relative type "4", whichever tab is
                    // active.
                    new PublicCommentTask(commentDialog.getCommentInfo()).execute();
                } else {
                    Toast.makeText(mContext, "请输入评论内容", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Replies go to the comment whose id was stored by the last item tap, with the current
        // commentType.
        replayDialog.getSendButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(replayDialog.getReplayInfo())) {
                    if (replayDialog.isShowing()) {
                        replayDialog.dismiss();
                    }
                    replayCommont(replayDialog.getReplayInfo(), commentId);
                } else {
                    Toast.makeText(mContext, "请输入回复内容", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Handles taps on the views registered with this listener; the share branch returns early when
     * the detail is not loaded yet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // Starts the menu activity only when the application's activity list holds exactly
                // one entry.
                if (AppApplication.mActivityList.size() == 1) {
                    startActivity(new Intent(mContext, MenuActivityNew.class));
                }
                break;
            case R.id.et_add_comment:
                if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    // user_id is a comma-separated list of host ids; for example "12,34" with
                    // current user "34" splits into two ids, and the loop sets bBoolean on the
                    // second.
                    String[] string = liveinfo != null && liveinfo.getUser_id() != null
                            ? liveinfo.getUser_id().split(",") : new String[0];
                    boolean bBoolean = false;
                    for (int i = 0; i < string.length; i++) {
                        if (string[i].equals(AppApplication.mUserInfo.getUserid())) {
                            bBoolean = true;
                        }
                    }
                    // The plain comment dialog opens unless the user is listed in user_id and the
                    // picture-text tab is active; only then does the picture-text editor open for
                    // this liveId.
                    if (AppApplication.mUserInfo == null || AppApplication.mUserInfo.getUserid() == null
                            || liveinfo == null || liveinfo.getUser_id() == null
                            || bBoolean == false || isPic == false) {
                        commentDialog.show();
                    } else {
                        startActivity(new Intent(mContext, PicTextEditActivity.class).putExtra("liveId", liveId));
                    }

                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            // Only users listed in the live's user_id may open the picture-text editor; others get
            // a toast, and users who are not logged in go to login.
            case R.id.img_chat_pic:
                if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    String[] string = liveinfo != null && liveinfo.getUser_id() != null
                            ? liveinfo.getUser_id().split(",") : new String[0];
                    boolean bBoolean = false;
                    for (int i = 0; i < string.length; i++) {
                        if (string[i].equals(AppApplication.mUserInfo.getUserid())) {
                            bBoolean = true;
                        }
                    }
                    if (bBoolean) {
                        startActivity(new Intent(getActivity(), PicTextEditActivity.class)
                                .putExtra("liveId", liveId));
                    } else {
                        Toast.makeText(getActivity(), "只有主播才可以发布图文直播", Toast.LENGTH_LONG).show();
                    }
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.dian_zan_number:
                // Each tap starts a new like request; the count is raised locally when it
                // succeeds.
                new ZanTask().execute();
                break;
            case R.id.iv_share:
                if (liveinfo==null) {
                    return;
                }
                // Stores the content id and share type 2 globally, and writes "livehz" under
                // "showcardstr", which onResume requires before drawing the share card; commit
                // writes synchronously.
                AppApplication.contentID = liveId + "";
                AppApplication.shareType = 2;
                SharedPreferences preferences = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("showcardstr", "livehz");
                editor.commit();

                if (liveinfo != null) {
                    Intent intent = new Intent(mContext, Share1Activity.class);
                    intent.putExtra("shareinfo", shareUrl);
                    // Title and intro fall back to fixed strings when empty, and the picture URL
                    // falls back to an empty string.
                    intent.putExtra("sharetitle", !TextUtils.isEmpty(liveinfo.getTitle()) ? liveinfo.getTitle() : "杭州之家");
                    intent.putExtra("shareContent", !TextUtils.isEmpty(liveinfo.getIntro()) ? liveinfo.getIntro() : "直播");
                    intent.putExtra("sharepic", !TextUtils.isEmpty(liveinfo.getSharepicurl()) ? liveinfo.getSharepicurl() : "");
                    intent.putExtra("sharefrom", "Live");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, Share1Activity.class);
                    intent.putExtra("shareinfo", shareUrl);
                    intent.putExtra("sharetitle", "杭州之家");
                    intent.putExtra("shareContent", "直播");
                    intent.putExtra("sharepic", "");
                    intent.putExtra("sharefrom", "Live");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Switching tabs flips the two lists' visibility, isPic and commentType; the visibility checks
     * make re-selecting the current tab a no-op.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkId) {
        switch (checkId) {
            case R.id.rb_pic_text_chat:
                if (picCommentsListView.getVisibility() == View.GONE) {
                    commentsListView.setVisibility(View.GONE);
                    picCommentsListView.setVisibility(View.VISIBLE);
                    isPic = true;
                    commentType = "5";
                    // The picture button is shown on the picture-text tab only to logged-in users.
                    if (chatSendPic.getVisibility() == View.GONE) {
                        if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                            chatSendPic.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case R.id.rb_text_chat:
                if (commentsListView.getVisibility() == View.GONE) {
                    isPic = false;
                    commentType = "4";
                    if (chatSendPic.getVisibility() == View.VISIBLE) {
                        chatSendPic.setVisibility(View.GONE);
                    }
                    commentsListView.setVisibility(View.VISIBLE);
                    picCommentsListView.setVisibility(View.GONE);
                    // Rebinds the text list from mComments as it becomes visible again.
                    mCommentAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Puts the scroll view into its refreshing state to reload the lists after a successful
        // comment activity.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_COMMENT) {
            scrollView.setRefreshing();
        }
    }

    /**
     * Loads products, sets up the horizontal line selector and both comment adapters, builds the
     * share URL, then either resumes a prepared paused player or fetches the live detail.
     */
    private void initViews() {

        getShop();
        // A single-row horizontal staggered grid lays the line names out side by side.
        linesView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        linesAdater = new LinesAdapter();
        linesView.setAdapter(linesAdater);

        // The comment tasks clear and append mComments and then notify this adapter, so they must
        // keep working on this same list instance.
        mCommentAdapter = new LiveCommentAdapter(mComments, mContext, new OnItemCustomListener() {

            @Override
            public void onItemClick(int position) {
                if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    replayDialog.show();
                    replayDialog.setName(mComments.get(position).getUsername());
                    commentId = mComments.get(position).getCommentid() + "";
                    // A tap on a text comment picks the reply type from the comment: type 1 maps
                    // to "4", any other type to "5".
                    if (1 == mComments.get(position).getType()) {
                        commentType = "4";
                    } else {
                        commentType = "5";
                    }
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        mCommentAdapter.setNeedSetTop(true);
        commentsListView.setAdapter(mCommentAdapter);

        // Picture-text items reply by getId rather than getCommentid and leave commentType as the
        // tab set it.
        picTextAdapter = new PicTextAdapter(mContext, picTextComments, new OnItemCustomListener() {

            @Override
            public void onItemClick(int position) {
                if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    replayDialog.show();
                    replayDialog.setName(picTextComments.get(position).getUsername());
                    commentId = picTextComments.get(position).getId() + "";
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        picTextAdapter.setNeedSetTop(true);
        picCommentsListView.setAdapter(picTextAdapter);

        // Built from liveId alone; both share intents and the card's QR code use it.
        shareUrl = "https://share.backend.example/ihangzhou/iLive.do?id=" + liveId;
        scrollView.setRefreshing();

        // A paused player that is already prepared is resumed directly, after pausing the floating
        // service; in every other case the detail is fetched, and its line URL is played from
        // there.
        if (mVideoView.isPaused()) {
            if (mVideoView.isPrepared()) {
                if(LiveFloatingService.isPlaying()){
                    LiveFloatingService.pause();
                }
                mVideoView.start();
            } else {
                new GetLiveDetailTask().execute();
            }
        } else {
            new GetLiveDetailTask().execute();
        }
    }


    private PicTextAdapter picTextAdapter;

    /**
     * The share card is drawn only when "showcard" is true, "showcardstr" is "livehz" and the live
     * detail is loaded; otherwise resuming changes nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        if (preferences.getBoolean("showcard", false)) {
            if (!preferences.getString("showcardstr", "").equals("livehz") || liveinfo == null) {
                return;
            }
            Glide.with(this)
                    .load(liveinfo.getPicurl())
                    .centerCrop()
                    .into(card_iv);
            card_title_tv.setText("          " + liveinfo.getTitle());
            card_type_tv.setText("直播");
            card_type_tv.setTextColor(Color.parseColor("#ff4f1e"));
            card_type_tv.setBackgroundResource(R.drawable.shape_oval_green);
            // Drops the last three characters of createtime, so "12:34:56" shows as "12:34"; the
            // string must have at least three characters or substring throws.
            card_time_tv.setText(liveinfo.getCreatetime().substring(0, liveinfo.getCreatetime().length() - 3));
            card_content_tv.setText(liveinfo.getIntro());

            Bitmap loadingIcon = BitmapFactory.decodeResource(getResources(), R.drawable.loading_icon);
            // Encodes shareUrl as a 60 dp square QR bitmap, passing the loading icon bitmap to
            // createQRCode.
            cardQrcodeIv.setImageBitmap(
                    EncodingUtils.createQRCode(shareUrl, DensityUtils.dp2px(getActivity(), 60), DensityUtils.dp2px
                            (getActivity(), 60), loadingIcon)
            );
            // The empty listener makes the overlay consume taps so they do not reach the views
            // beneath it.
            shareRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Closing the card clears "showcard", hides the overlay and broadcasts success 1, the
            // same broadcast onDestroy sends.
            card_back_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences preferences = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("showcard", false);
                    editor.commit();
                    shareRl.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.setAction("android.share.choice.action");
                    intent.putExtra("success", 1);
                    getActivity().sendBroadcast(intent);
                }
            });
            card_save_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Renders ll through its drawing cache and scales it to 750 by 1056 before
                    // saving, the same size used for sharing.
                    ll.buildDrawingCache();
                    Bitmap bitmap = EncodingUtils.getNewBitmap(ll.getDrawingCache(),750,1056);
                    saveImageToGallery(getActivity(), bitmap);
                }
            });
            card_share_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll.buildDrawingCache();
                    Bitmap bitmap = EncodingUtils.getNewBitmap(ll.getDrawingCache(),750,1056);
                    // The rendered card is handed to the menu activity's static instance, if one
                    // exists, before ShareActivity opens.
                    if(MenuActivityNew.mMenuActivity!=null){
                        MenuActivityNew.mMenuActivity.setBitmap(bitmap);
                    }

                    AppApplication.contentID = liveId + "";
                    AppApplication.shareType = 2;

                    if (liveinfo != null) {
                        Intent intent = new Intent(mContext, ShareActivity.class);
                        intent.putExtra("shareinfo", shareUrl);
                        intent.putExtra("sharetitle", !TextUtils.isEmpty(liveinfo.getTitle()) ? liveinfo.getTitle() : "杭州之家");
                        intent.putExtra("shareContent", !TextUtils.isEmpty(liveinfo.getIntro()) ? liveinfo.getIntro() : "直播");
                        intent.putExtra("sharepic", !TextUtils.isEmpty(liveinfo.getSharepicurl()) ? liveinfo.getSharepicurl() : "");
                        intent.putExtra("sharefrom", "Live");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, ShareActivity.class);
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
            // Card width is the screen width minus 30 dp and height is width * 1.408, the ratio of
            // 1056 to 750; at 1080 px and density 3 that is 990 by 1393 pixels.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
            layoutParams.width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(getActivity(),30);
            layoutParams.height = (int)((Settings.DISPLAY_WIDTH - DensityUtils.dp2px(getActivity(),30))*1.408f);
            ll.setLayoutParams(layoutParams);

            // Broadcasts success 0 each time the card is shown.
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


    /**
     * Gives the current path to the player with no headers.
     */
    private void play() {
        mVideoView.setUp(path, null);
    }

    /**
     * Builds a fresh dialog on every call and replaces the field; back cancels it, touching
     * outside does not.
     */
    private void initProgressDialog() {
        mProgressDialog = new MyLoadingDialog(mContext);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("提交中...");
    }

    /**
     * Posts a reply through Retrofit with action PUBLISHCOMMENT, the current commentType, liveId
     * and the target commentId; every outcome dismisses mProgressDialog.
     */
    private void replayCommont(String content, String commentId) {
        GetData commentService = CommonUtils.buildRetrofit("https://api.backend.example/").create(GetData.class);
        PublicCommentParam data = new PublicCommentParam();
        data.setAction("PUBLISHCOMMENT");
        data.setUserid(AppApplication.mUserInfo.getUserid());
        data.setRelativetype(commentType);
        data.setRelativeid(liveId + "");
        data.setContent(content);
        data.setCommentid(commentId);
        initProgressDialog();
        // The POST annotation holds a full URL, which Retrofit uses in place of the base URL given
        // to buildRetrofit.
        Call<BaseResult> call = commentService.getData(CommonUtils.getPostMap(data));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {

                OkhttpResultHandler.Handle(mContext, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        mProgressDialog.dismiss();
                        // Checking the text tab here runs onCheckedChanged, which switches the
                        // lists back to text mode.
                        if (isPic) {
                            rgChatMode.check(R.id.rb_text_chat);
                        }
                        if (result != null) {
                            // Code 1 means success; the refresh then reloads the lists so the
                            // reply shows up.
                            if (result.getCode() == 1) {
                                Toast.makeText(mContext, "回复成功", Toast.LENGTH_SHORT).show();
                                scrollView.setRefreshing();
                            } else {
                                Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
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
                    public void onError(String resultCode, String message) {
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


    @Override
    public void initStatusBar() {
    }

    /**
     * Stops comment polling, broadcasts success 1 and clears "showcard", so a later onResume does
     * not show a stale card.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        commentHandler.removeCallbacks(commentRunnable);
        Intent intent = new Intent();
        intent.setAction("android.share.choice.action");
        intent.putExtra("success", 1);
        getActivity().sendBroadcast(intent);
        SharedPreferences preferences = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("showcard", false);
        editor.commit();

    }

/**
 * Fills the header from the detail, then parses its line JSON into linesDatas, chooses the first
 * line and plays its URL when it is not empty.
 */
private void tidyLinesDatas(GetDynamicResult.LiveInfo liveinfo) {
    if (!TextUtils.isEmpty(liveinfo.getIntropicurl())) {
        LoadHeadImage(liveinfo.getIntropicurl(), DensityUtils.dp2px(mContext, 29), DensityUtils.dp2px(mContext, 29), liveComperePortrait);
    }
    liveCompereName.setText(!TextUtils.isEmpty(liveinfo.getTitle()) ? liveinfo.getTitle() : "");
    // A count of 0 leaves the text empty; any other count goes through getCountStr.
    liveCompereZan.setText(
            !TextUtils.isEmpty(liveinfo.getCount() + "") && liveinfo.getCount() != 0 ?
                    CommonUtils.getCountStr(liveinfo.getCount()) :
                    ""
    );
    liveCompereInrto.setText(!TextUtils.isEmpty(liveinfo.getIntro()) ? liveinfo.getIntro() : "");
    // When the detail has no line string, the selector and player are left untouched.
    if (liveinfo.getLine() != null) {
        String line = liveinfo.getLine();
        try {
            // Expects a JSON array of objects with "name" and "url"; for example
            // [{"name":"A","url":"u1"},{"name":"B","url":"u2"}] adds A chosen and B not chosen,
            // and path becomes "u1"; optString gives "" for a missing key.
            JSONArray jsonArray = new JSONArray(line);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String name = jsonObject.optString("name");
                String linesUrl = jsonObject.optString("url");
                Log.d("ceshi", "直播url:" + linesUrl);
                if (i == 0) {
                    linesDatas.add(new LinesVo(true, name, linesUrl));
                } else {
                    linesDatas.add(new LinesVo(false, name, linesUrl));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (linesDatas != null && !linesDatas.isEmpty()) {
            // A single line with no name needs no selector, so the grid is hidden.
            if (linesDatas.size() == 1 && TextUtils.isEmpty(linesDatas.get(0).getName())) {
                linesView.setVisibility(View.GONE);
            } else {
                linesView.setVisibility(View.VISIBLE);
            }
            path = linesDatas.get(0).getUrl();
        } else {
            linesView.setVisibility(View.GONE);
        }
        linesAdater.notifyDataSetChanged();
        // An empty first URL leaves the player idle.
        if (!TextUtils.isEmpty(path)) {
            play();
        }
    }
}

    /**
     * Exposes the id read from the arguments.
     */
    public long getLiveId() {
        return liveId;
    }

    /**
     * Form-encoded POST whose absolute URL takes the place of the Retrofit base URL.
     */
    private interface GetData {
        @FormUrlEncoded
        @POST("https://api.backend.example/ihangzhou/common")
        public Call<BaseResult> getData(@FieldMap Map<String, Object> param);
    }

    /**
     * 评论
     *
     */
    private class PublicCommentTask extends AsyncTask<PublicCommentParam, Void, BaseResult> {
        /**
         * The accessor is stopped on dialog cancel and again after the result arrives.
         */
        JSONAccessor accessor = new JSONAccessor(mContext, 1);
        String commentInfo;

        /**
         * Holds the dialog text captured when send was pressed.
         */
        PublicCommentTask(String commentInfo) {
            this.commentInfo = commentInfo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            initProgressDialog();
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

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
            PublicCommentParam data = new PublicCommentParam();
            data.setAction("PUBLISHCOMMENT");
            data.setUserid(AppApplication.mUserInfo.getUserid());
            data.setRelativetype("4");
            data.setRelativeid(liveId + "");
            data.setContent(commentInfo);

            return accessor.execute("https://api.backend.example/ihangzhou/common", data, BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            accessor.stop();
            mProgressDialog.dismiss();
            if (isPic) {
                rgChatMode.check(R.id.rb_text_chat);
            }
            if (result != null) {
                if (result.getCode() == 1) {
                    scrollView.setRefreshing();
                } else {
                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                Toast.makeText(mContext, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Same pair of refresh requests as pull-down, minus the product reload; the polling runnable
     * calls it every 5 seconds.
     */
    public void getComment() {
        String time = "", sortTime = "";
        String picTime = "";
        if (mComments != null && mComments.size() > 0) {
            time = mComments.get(mComments.size() - 1).getAddtime();
            sortTime = mComments.get(mComments.size() - 1).getSorttime();
        }

        if (picTextComments != null && picTextComments.size() > 0) {
            picTime = picTextComments.get(picTextComments.size() - 1).getAddtime();
            sortTime = picTextComments.get(picTextComments.size() - 1).getSorttime();
        }

        new GetCommentTask(time, true, sortTime).execute();
        new GetPicCommentTask(picTime, true, sortTime).execute();
    }

    /**
     * 获取评论
     *
     */
    public class GetCommentTask extends AsyncTask<GetInforCommentParams, Void, GetCommentResult> {
        JSONAccessor accessor = new JSONAccessor(mContext, 1);
        private boolean refresh = true;
        private String time;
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
            GetCommentParam data = new GetCommentParam();
            data.setAction("LIVECOMMENTLISTBYTIME");
            data.setLiveid(liveId + "");
            data.setSorttime(sortTime);
            if(refresh){
                data.setAddtime(time);
                data.setLasttime("");
            }else{
                data.setAddtime("");
                data.setLasttime(time);
            }
            // Only logs the id; the request is built above.
            Log.d("live", "live_id:>>>>>" + liveId);
            return accessor.execute("https://api.backend.example/ihangzhou/common", data, GetCommentResult.class);
        }

        @Override
        protected void onPostExecute(GetCommentResult result) {
            super.onPostExecute(result);
            // Ends the pull animation unconditionally, while the picture-text task first checks
            // isRefreshing.
            scrollView.onRefreshComplete();
            // A pull-up task clears the flag before result handling, so a failed page does not
            // leave refreshes blocked.
            if (!refresh) isPullUpLoading = false;
            new ResultHandler<GetCommentResult>(mContext, result, new ResultHandler.ResultCodeListener<GetCommentResult>() {

                @Override
                public void resultCodeOk(GetCommentResult result) {
                    // A refresh result arriving while a pull-up is still out is dropped, so
                    // clearing the list cannot undo the page being loaded.
                    if (refresh) {
                        if (isPullUpLoading == true) {
                            return;
                        }
                    } else {
                        isPullUpLoading = false;
                    }
                    if (refresh) {
                        // Refresh replaces the whole list: if it held 20 comments and the result
                        // has 5, it holds 5 afterwards.
                        mComments.clear();
                    }
                    // getList() must be non-null, since addAll throws on null.
                    mComments.addAll(result.getList());
                    mCommentAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 获取图文评论
     */
    private class GetPicCommentTask extends AsyncTask<GetPicTextCommentParam, Void, GetCommentResult> {
        JSONAccessor accessor = new JSONAccessor(mContext, 1);
        private boolean refresh = true;
        private String time;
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
            GetPicTextCommentParam data = new GetPicTextCommentParam();
            data.setAction("GETIMGTEXTLISTBYTIME");
            data.setLiveid(liveId + "");
            data.setSorttime(sortTime);
            if(refresh){
                data.setAddtime(time);
                data.setLasttime("");
            }else{
                data.setAddtime("");
                data.setLasttime(time);
            }
            return accessor.execute("https://api.backend.example/ihangzhou/common", data, GetCommentResult.class);
        }

        @Override
        protected void onPostExecute(GetCommentResult result) {
            super.onPostExecute(result);
            // Checked first because the text task may already have ended the refresh.
            if (scrollView.isRefreshing()) {
                scrollView.onRefreshComplete();
            }
            if (!refresh) isPullUpLoading = false;
            new ResultHandler<GetCommentResult>(mContext, result, new ResultHandler.ResultCodeListener<GetCommentResult>() {

                @Override
                public void resultCodeOk(GetCommentResult result) {
                    if (refresh) {
                        if (isPullUpLoading) {
                            return;
                        }
                    } else {
                        isPullUpLoading = false;
                    }
                    if (refresh) {
                        // Refresh replaces the picture-text list; pull-up results are appended
                        // after its current last item.
                        picTextComments.clear();
                    }
                    picTextComments.addAll(result.getList());
                    picTextAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Lists stream lines by name; the chosen line has an orange background and white text, the
     * others gray with dark text.
     */
    class LinesAdapter extends RecyclerView.Adapter<LinesAdapter.MyHolder> {
        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(getLayoutInflater().inflate(R.layout.live_lines_item_layout, null));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            holder.name.setText(linesDatas.get(position).getName());
            if (linesDatas.get(position).isChosen()) {
                holder.name.setBackgroundResource(R.drawable.shape_oval_orange_back);
                holder.name.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.name.setBackgroundResource(R.drawable.shape_oval_gray_back);
                holder.name.setTextColor(Color.parseColor("#333333"));
            }
            // The listener uses the position from bind time, and notifyDataSetChanged rebinds
            // every item after a switch.
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A line is switched only when it is not already chosen and the player is
                    // prepared; all other lines are then unchosen.
                    if (linesDatas.get(position).isChosen() == false) {
                        if (mVideoView.isPrepared()) {
                            for (int i = 0; i < linesDatas.size(); i++) {
                                if (i == position) {
                                    linesDatas.get(i).setIsChosen(true);
                                } else {
                                    linesDatas.get(i).setIsChosen(false);
                                }
                            }
                            notifyDataSetChanged();
                            // An empty URL still moves the chosen mark but keeps the old path
                            // playing.
                            if (!TextUtils.isEmpty(linesDatas.get(position).getUrl())) {
                                path = linesDatas.get(position).getUrl();
                                // state is reset to 0 before the new path is handed to the player.
                                state = 0;
                                play();
                            }
                        }
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // Guards against a null list, returning 0 items.
            return linesDatas != null ? linesDatas.size() : 0;
        }

        /**
         * Holds the line-name view of one item.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView name;

            public MyHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.lines_name);
            }
        }
    }

    /**
     * 获取直播详情
     *
     */
    private class GetLiveDetailTask extends AsyncTask<Void, Void, LiveDetailResult> {
        JSONAccessor access = new JSONAccessor(mContext, 1);
        @Override
        protected LiveDetailResult doInBackground(Void... params) {
            LiveInfoDetailParam param = new LiveInfoDetailParam();
            Log.e("ceshi", "直播id:" + liveId);
            param.setAction("liveDetail");
            param.setLive_id(liveId);
            return access.execute("https://api.backend.example/ihangzhou/news", param, LiveDetailResult.class);
        }

        @Override
        protected void onPostExecute(LiveDetailResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.getCode() == 1) {
                    if (result.getLiveinfo() != null) {
                        // Adds a history entry of type 3 with the title and id.
                        AppApplication.addHistory(getContext(), 3, result.getLiveinfo()
                                .getTitle(), liveId + "");
                        // getSuperscript() must be non-null, or equals throws here.
                        isLive = result.getLiveinfo().getSuperscript().equals
                                ("直播");
                        // Removing before posting keeps only one pending poll even when the detail
                        // is loaded more than once.
                        commentHandler.removeCallbacks(commentRunnable);
                        commentHandler.postDelayed(commentRunnable, 5000);
                        // Stored before tidyLinesDatas so the share and card code can read it
                        // afterwards.
                        liveinfo = result.getLiveinfo();
                        tidyLinesDatas(liveinfo);
                    } else {
                        Toast.makeText(mContext, "获取直播内容失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "网络连接错误，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            access.stop();
        }
    }

    /**
     * Sends a like for liveId behind a progress dialog and bumps the shown count on success
     * instead of reloading it.
     */
    private class ZanTask extends AsyncTask<ZanParam, Void, BaseResult> {
        MyLoadingDialog progressDialog;
        JSONAccessor accessor = new JSONAccessor(mContext, 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(mContext);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("提交中...");
            progressDialog.show();
        }

        @Override
        protected BaseResult doInBackground(ZanParam... params) {
            ZanParam param = new ZanParam();
            param.setAction("livelike");
            param.setLive_id(liveId + "");
            return accessor.execute("https://api.backend.example/ihangzhou/news", param, BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            accessor.stop();
            progressDialog.dismiss();
            if (result != null) {
                if (result.getCode() == 1) {
                    // An empty label becomes "0", so the first like shows getCountStr(1); a label
                    // that does not parse as an integer throws inside the try and stays unchanged.
                    if (liveCompereZan.getText().equals("")) {
                        liveCompereZan.setText("0");
                    }
                    try {
                        liveCompereZan.setText("" + CommonUtils.getCountStr(Integer.parseInt(liveCompereZan.getText()
                                .toString().trim()) + 1));
                    } catch (Exception e) {
                    }

                    Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Reports a view count for liveId with action LIVECOUNT; success does nothing, and an error
     * code or null result shows a toast.
     */
    private class SendVideoPlayTask extends AsyncTask<PublicCommentParam, Void, BaseResult> {
        JSONAccessor accessor = new JSONAccessor(mContext, 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected BaseResult doInBackground(PublicCommentParam... params) {
            LiveCountParam data = new LiveCountParam();
            data.setAction("LIVECOUNT");
            data.setLiveid(liveId);

            BaseResult result = accessor.execute("https://api.backend.example/ihangzhou/news", data, BaseResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            accessor.stop();
            if (result != null) {
                if (result.getCode() == 1) {
                } else {
                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                Toast.makeText(mContext, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Books the live for the current user through Retrofit; sign is computed from data after
     * liveid and userid are set.
     */
    private void doAppoint(String live_id) {
        DoAppoint appointService = CommonUtils.buildRetrofit("https://api.backend.example/").create(DoAppoint.class);
        GetVideoParam data = new GetVideoParam();

        data.setLiveid(live_id);
        data.setUserid(AppApplication.mUserInfo.getUserid());
        data.setSign(CommonUtils.getMapParams(data));

        Call<BaseResult> call = appointService.getData(CommonUtils.getPostMap(data));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                OkhttpResultHandler.Handle(mContext, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Only success hides the booking button; network and server errors pass
                        // silently.
                        Toast.makeText(mContext, "预约成功", Toast.LENGTH_SHORT).show();
                        book_btn.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onError(String resultCode, String message) {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

    /**
     * Relative path resolved against the base URL given to buildRetrofit.
     */
    private interface DoAppoint {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/liveappiont")
        public Call<BaseResult> getData(@FieldMap Map<String, Object> params);
    }


    /**
     * Releases the player tracked by NiceVideoPlayerManager each time the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    /**
     * 保存图片到图库
     *
     * @param context
     * @param bitmap
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap != null) {
            String fileName = "ihangzhou" + UUID.randomUUID().toString();

            // Below Android 10 the file goes under DCIM/Camera on external storage; from Android
            // 10 on it goes to the app's own external pictures directory.
            String rootDir = Environment.getExternalStorageDirectory()
                    + File.separator + Environment.DIRECTORY_DCIM
                    + File.separator + "Camera" + File.separator;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//android10及以上
                rootDir = context
                        .getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                        + File.separator;
            }
            FileOutputStream fos = null;
            File appDir;
            String fileAbsolutePath;
            try {
                // 首先保存图片
                appDir = new File(rootDir, fileName + ".jpg");
                fileAbsolutePath = appDir.toString();
                fos = new FileOutputStream(fileAbsolutePath);
                // 通过io流的方式来压缩保存图片
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                // A failure to close after compressing is only logged, and the save still counts
                // as done.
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
            // insertImage stores the bitmap in MediaStore with the file path as its title.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    bitmap, fileAbsolutePath, null);
            // The file is announced to the scanner by broadcast and again by scanFile below.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(appDir);
            intent.setData(uri);
            context.sendBroadcast(intent);
            // 最后通知图库更新
            MediaScannerConnection.scanFile(context,
                    new String[]{fileAbsolutePath}, null,
                    null);
            Toast.makeText(context, R.string.prompt_saved, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "图片下载失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Image of the single-product card; bound in findViews and loaded by getShop.
     */
    private ImageView oneIv;




    /**
     * GET request that passes liveId as a query parameter.
     */
    private interface GetShop {
        @GET("ihangzhou-web-manage/api/live/productList")
        Call<ShopResult> getData(@Query("liveId") String live_id);
    }

    /**
     * Chooses the product layout by list size: none hides all three views, one fills the single
     * card, two or more show the strip and the selected-product card; any error also hides all
     * three.
     */
    private void getShop() {
        GetShop shopService = CommonUtils.buildRetrofit("https://api.backend.example/").create(GetShop.class);
        Call<ShopResult> call = shopService.getData(String.valueOf(liveId));
        call.enqueue(new Callback<ShopResult>() {
            @Override
            public void onResponse(Call<ShopResult> call, Response<ShopResult> response) {
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<ShopResult>() {
                    @Override
                    public void onSuccess(ShopResult result) {
                        if (result.getCode()==1){
                            if (result.getResult().getProductList()==null || result.getResult().getProductList().size()==0){
                                rvShop.setVisibility(View.GONE);
                                oneCl.setVisibility(View.GONE);
                                shopCl.setVisibility(View.GONE);
                            }else if (result.getResult().getProductList().size()==1){
                                rvShop.setVisibility(View.GONE);
                                oneCl.setVisibility(View.VISIBLE);
                                shopCl.setVisibility(View.GONE);
                                Glide.with(getActivity()).load(result.getResult().getProductList().get(0).getPicUrl()).into(oneIv);
                                oneTv.setText(result.getResult().getProductList().get(0).getName());
                                oneContent.setText(result.getResult().getProductList().get(0).getIntro());
                                onePrice.setText("¥"+result.getResult().getProductList().get(0).getPrice());
                                // A price ending in ".0" shows as a whole number, so "12.0" shows
                                // as ¥12; the price must not be null.
                                if (result.getResult().getProductList().get(0).getPrice().endsWith(".0")){
                                    onePrice.setText("¥"+Integer.valueOf(result.getResult().getProductList().get(0).getPrice().replace(".0","")));
                                }
                                onebuy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Opens the product link in the web view with sharing
                                        // turned off.
                                        startActivity(new Intent(getActivity(),BannerWebView.class)
                                                .putExtra("url",result.getResult().getProductList().get(0).getLinkUrl())
                                                .putExtra("needShare",false)
                                        );
                                    }
                                });
                            }else {
                                rvShop.setVisibility(View.VISIBLE);
                                oneCl.setVisibility(View.GONE);
                                shopCl.setVisibility(View.VISIBLE);
                                rvShop.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

                                // Replaces shops with the response list and marks only the first
                                // product selected.
                                shops = result.getResult().getProductList();
                                for (int i=0;i<shops.size();i++){
                                    if (i==0){
                                        shops.get(i).setSelect(1);
                                    }else {
                                        shops.get(i).setSelect(0);
                                    }
                                }
                                shopPos = 0;
                                shopTv.setText(result.getResult().getProductList().get(shopPos).getName());
                                shopContent.setText(result.getResult().getProductList().get(shopPos).getIntro());
                                shopPrice.setText("¥"+result.getResult().getProductList().get(shopPos).getPrice());
                                if (result.getResult().getProductList().get(shopPos).getPrice().endsWith(".0")){
                                    shopPrice.setText("¥"+Integer.valueOf(result.getResult().getProductList().get(shopPos).getPrice().replace(".0","")));
                                }
                                // Reads shopPos at click time, so the link follows the latest
                                // selection.
                                shopbuy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivity(new Intent(getActivity(),BannerWebView.class)
                                                .putExtra("url",result.getResult().getProductList().get(shopPos).getLinkUrl())
                                                .putExtra("needShare",false)
                                        );
                                    }
                                });

                                adapter = new ShopAdapter(R.layout.item_shop,shops);
                                rvShop.setAdapter(adapter);

                                // A tap moves the selection: it updates shopPos and the select
                                // flags, rewrites the card text, then redraws the strip.
                                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        shopPos = position;
                                        for (int ii=0;ii<shops.size();ii++){
                                            if (ii==position){
                                                shops.get(ii).setSelect(1);
                                            }else {
                                                shops.get(ii).setSelect(0);
                                            }
                                        }
                                        shopTv.setText(result.getResult().getProductList().get(shopPos).getName());
                                        shopContent.setText(result.getResult().getProductList().get(shopPos).getIntro());
                                        shopPrice.setText("¥"+result.getResult().getProductList().get(shopPos).getPrice());
                                        if (result.getResult().getProductList().get(shopPos).getPrice().endsWith(".0")){
                                            shopPrice.setText("¥"+Integer.valueOf(result.getResult().getProductList().get(shopPos).getPrice().replace(".0","")));
                                        }
                                        adapter.notifyDataSetChanged();

                                    }
                                });
                            }
                        }else {
                            rvShop.setVisibility(View.GONE);
                            oneCl.setVisibility(View.GONE);
                            shopCl.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNetError() {
                        rvShop.setVisibility(View.GONE);
                        oneCl.setVisibility(View.GONE);
                        shopCl.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(String resultCode, String message) {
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
/**
 * Product list shown in the strip; each entry's select flag is 1 for the chosen product and 0 for
 * the others.
 */
private       List<ShopResult.ResultBean.ProduceBean> shops = new ArrayList<>();
}
