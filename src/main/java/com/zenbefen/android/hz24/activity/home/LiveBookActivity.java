/*
 * Shows a scheduled live broadcast page with its host header, playback-line chips, a booking
 * button and two comment feeds, text and picture-text. onCreate reads the live id from the intent
 * or a deep-link URI and wires the views, then starts background loads of both comment lists and
 * the live detail. The detail result fills the header and line chips, sets the booking state and
 * stores liveinfo, which commenting, sharing and the share card all read. Pull-to-refresh pages
 * the lists through mPage and mPage1, and isPic decides which list a pull-up extends. Posts and
 * replies send commentType, and a successful post reloads the lists by putting the scroll view
 * into its refreshing state.
 */
package com.zenbefen.android.hz24.activity.home;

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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.Share1Activity;
import com.zenbefen.android.hz24.activity.ShareActivity;
import com.zenbefen.android.hz24.adapter.LiveCommentAdapter;
import com.zenbefen.android.hz24.adapter.PicTextAdapter;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.Comment;
import com.zenbefen.android.hz24.event.ReplayEvent;
import com.zenbefen.android.hz24.event.VideoPlayEvent;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.GetCommentParam;
import com.zenbefen.android.hz24.net.data.GetCommentResult;
import com.zenbefen.android.hz24.net.data.GetDynamicResult;
import com.zenbefen.android.hz24.net.data.GetInforCommentParams;
import com.zenbefen.android.hz24.net.data.GetPicTextCommentParam;
import com.zenbefen.android.hz24.net.data.GetVideoParam;
import com.zenbefen.android.hz24.net.data.LinesVo;
import com.zenbefen.android.hz24.net.data.LiveDetailResult;
import com.zenbefen.android.hz24.net.data.LiveInfoDetailParam;
import com.zenbefen.android.hz24.net.data.PublicCommentParam;
import com.zenbefen.android.hz24.net.data.ZanParam;
import com.zenbefen.android.hz24.photopick.activity.PicTextEditActivity;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.EncodingUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.ResultHandler;
import com.zenbefen.android.hz24.util.videoutil.M3u8Server;
import com.zenbefen.android.hz24.view.CommentDialog;
import com.zenbefen.android.hz24.view.MyListView;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.zenbefen.android.hz24.view.OnItemCustomListener;
import com.zenbefen.android.hz24.view.ReplyDialog;

import io.vov.vitamio.Vitamio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The activity is its own click and radio-group listener: onClick and onCheckedChanged switch on
 * view ids registered in addListeners.
 */
public class LiveBookActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private FrameLayout titleBack;
    private TextView book_btn;
    private ImageView titleShare;
    private MyListView commentsListView, picCommentsListView;
    private LiveCommentAdapter mCommentAdapter;
    private PicTextAdapter picTextAdapter;
    private RecyclerView linesView;
    /**
     * Playback lines parsed from the live detail's line JSON. LinesAdapter reads this list
     * directly, and after a chip tap exactly one entry is marked chosen.
     */
    private List<LinesVo> linesDatas = new ArrayList<LinesVo>();
    private LinesAdapter linesAdater;
    private TextView commentEt;
    private ImageView chatSendPic;
    private CommentDialog commentDialog;
    private ReplyDialog replayDialog;
    private long liveId;
    /**
     * Gates line switching in LinesAdapter; a tap only changes the chosen line while this is true.
     */
    private boolean isPrepare = true;
    /**
     * True while the picture-text tab is shown. It decides which page counter a pull-up advances,
     * and whether a successful post switches back to the text tab.
     */
    private boolean isPic = false;
    private PullToRefreshScrollView scrollView;
    private ImageView liveComperePortrait;
    private TextView liveCompereName, liveCompereZan, liveCompereInrto;
    private RadioGroup rgChatMode;
    private RelativeLayout title_layout, rl_video_prepare, comment_layout;
    private LinearLayout ll_seek, headLL;
    private RelativeLayout shareRl, ll;
    private RelativeLayout no_live_rl;
    //生成二维码ImageView
    private ImageView cardQrcodeIv;
    private TextView card_type_tv, card_title_tv, card_content_tv, card_time_tv;
    private ImageView card_iv, card_back_iv;
    private LinearLayout card_save_ll, card_share_ll;

    /**
     * Null until the first successful detail load. The comment and picture buttons, both share
     * flows and the share card in onResume all branch on it.
     */
    private GetDynamicResult.LiveInfo liveinfo;

    /**
     * shareUrl is built from liveId in initViews and feeds the share screens and the card's QR
     * code. commentId holds the id of the last comment row tapped and is sent as the reply target.
     */
    private String shareUrl, commentId;
    /**
     * Whether the current user has already booked this live; true hides the booking button through
     * setAppiont.
     */
    private boolean isappiont;
    /**
     * Request code that onActivityResult matches before refreshing the lists.
     */
    private final int REQUEST_COMMENT = 10012;

    /**
     * Reset to 0 when a line with a non-empty URL is chosen in LinesAdapter.
     */
    int state = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Vitamio.isInitialized(getApplicationContext());
        // Registration is needed for onReplayEvent to receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_live_book);
        // The order matters: liveId must be read before initViews builds shareUrl and before any
        // task sends it, and the dialogs created in findViews must exist before addListeners
        // attaches their button listeners.
        getIntentData();
        findViews();
        initViews();
        addListeners();
        // The three loads run independently and may finish in any order. initViews has already
        // started one detail load, so together with this one and the one at the end of onResume
        // the detail is requested several times on first display.
        new GetPicCommentTask().execute();
        new GetCommentTask().execute();
        new GetLiveDetailTask().execute();
    }

    private void getIntentData() {
        // An id of 0 means no extra was given, so the deep-link URI is consulted. For a URI query
        // liveId=15&isappiont=2 this gives liveId 15 and isappiont true; any isappiont value other
        // than "2" gives false. isappiont is read from the URI only when it also carries a liveId.
        liveId = getIntent().getLongExtra("liveId", 0);
        isappiont = getIntent().getBooleanExtra("isappiont", false);
        if (liveId == 0) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                if (!isEmpty(uri.getQueryParameter("liveId"))) {
                    liveId = CommonUtils.parseLong(uri.getQueryParameter("liveId"));
                    if (!isEmpty(uri.getQueryParameter("isappiont"))) {
                        isappiont = uri.getQueryParameter("isappiont").equals("2");
                    }
                }

            }

        }
    }

    private void findViews() {
        title_layout = findViewById(R.id.title_layout);
        comment_layout = findViewById(R.id.comment_layout);
        rl_video_prepare = findViewById(R.id.rl_video_prepare);
        titleBack = findViewById(R.id.title_back);
        titleShare = findViewById(R.id.iv_share);
        ll_seek = findViewById(R.id.ll_seek);

        scrollView = findViewById(R.id.all_scrollview);
        // BOTH enables pull-down and pull-up, which the OnRefreshListener2 in addListeners handles
        // separately.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        linesView = findViewById(R.id.lines_grid_view);
        liveComperePortrait = findViewById(R.id.live_compere_portrait);
        liveCompereName = findViewById(R.id.live_compere_name);
        liveCompereZan = findViewById(R.id.dian_zan_number);
        liveCompereInrto = findViewById(R.id.live_intro_tv);
        rgChatMode = findViewById(R.id.rg_chat_mode);
        ((RadioButton) rgChatMode.findViewById(R.id.rb_text_chat)).setChecked(true);
        commentsListView = findViewById(R.id.comment_list_view);
        picCommentsListView = findViewById(R.id.pic_comment_list_view);
        commentEt = findViewById(R.id.et_add_comment);
        chatSendPic = findViewById(R.id.img_chat_pic);
        headLL = findViewById(R.id.head_ll);
        no_live_rl = findViewById(R.id.no_live_rl);
        book_btn = findViewById(R.id.book_btn);
        // Both dialogs are created once here and reused; addListeners hooks their send buttons.
        commentDialog = new CommentDialog(this);
        replayDialog = new ReplyDialog(this);
        // The header is made focusable and given focus so it holds the initial focus.
        headLL.setFocusable(true);
        headLL.setFocusableInTouchMode(true);
        headLL.requestFocus();
    }


    /**
     * Button visibility mirrors isappiont: booked hides it, not booked shows it.
     */
    private void setAppiont() {
        if (isappiont) {
            book_btn.setVisibility(View.GONE);
        } else {
            book_btn.setVisibility(View.VISIBLE);
        }
    }

    private void addListeners() {
        book_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Books this live, passing the id as a string; doAppoint redirects to login when
                // no user id is set.
                doAppoint(liveId + "");
            }
        });
        titleBack.setOnClickListener(this);
        titleShare.setOnClickListener(this);
        liveCompereZan.setOnClickListener(this);
        rgChatMode.setOnCheckedChangeListener(this);
        commentEt.setOnClickListener(this);
        chatSendPic.setOnClickListener(this);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down resets both counters to 1 and reloads both lists, so each task's
                // page-1 branch replaces its list instead of appending.
                mPage1 = 1;
                new GetPicCommentTask().execute();
                mPage = 1;
                new GetCommentTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up loads the next page of the visible list only. For example, with the text
                // tab shown and mPage at 2, mPage becomes 3 and GetCommentTask appends that page.
                if (isPic) {
                    mPage1++;
                    new GetPicCommentTask().execute();
                } else {
                    mPage++;
                    new GetCommentTask().execute();
                }
            }
        });

        commentDialog.releseBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows a toast and keeps the dialog open. Otherwise the dialog is
                // dismissed and the text, read from the dialog again, is posted.
                if (!TextUtils.isEmpty(commentDialog.getCommentInfo())) {
                    if (commentDialog.isShowing()) {
                        commentDialog.dismiss();
                    }

                    new PublicCommentTask(commentDialog.getCommentInfo()).execute();
                } else {
                    Toast.makeText(LiveBookActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                }
            }
        });

        replayDialog.getSendButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(replayDialog.getReplayInfo())) {
                    if (replayDialog.isShowing()) {
                        replayDialog.dismiss();
                    }
                    // The reply goes to commentId and commentType as last set by a row tap in
                    // initViews.
                    replayCommont(replayDialog.getReplayInfo(), commentId);
                } else {
                    Toast.makeText(LiveBookActivity.this, "请输入回复内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "showcard" flag in PrefsFile decides whether the share card is built. When it is set
        // but liveinfo has not loaded yet, the early return also skips the detail reload at the
        // end of this method.
        SharedPreferences settings = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        boolean hasshowed = settings.getBoolean("showcard", false);
        if (hasshowed) {
            if (liveinfo == null) {
                return;
            }
            // The card views are looked up and their listeners rebound on each resume that shows
            // the card.
            cardQrcodeIv = findViewById(R.id.qrcode_iv);
            shareRl = findViewById(R.id.share_rl);
            card_back_iv = findViewById(R.id.card_back_iv);
            card_iv = findViewById(R.id.card_iv);
            card_type_tv = findViewById(R.id.card_type_tv);
            card_title_tv = findViewById(R.id.card_title_tv);
            card_content_tv = findViewById(R.id.card_content_tv);
            card_time_tv = findViewById(R.id.card_time_tv);
            card_save_ll = findViewById(R.id.save_ll);
            card_share_ll = findViewById(R.id.share_ll);
            ll = findViewById(R.id.ll);
            Glide.with(this).load(liveinfo.getPicurl()).centerCrop().into(card_iv);
            card_title_tv.setText("          " + liveinfo.getTitle());
            card_type_tv.setText("直播");
            card_type_tv.setTextColor(Color.parseColor("#ff4f1e"));
            card_type_tv.setBackgroundResource(R.drawable.shape_oval_green);
            // Drops the last three characters of the creation time, so the string must have at
            // least three.
            card_time_tv.setText(liveinfo.getCreatetime().substring(0, liveinfo.getCreatetime().length() - 3));
            card_content_tv.setText(liveinfo.getIntro());
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.loading_icon);
            // Encodes shareUrl as a 60dp-square QR code with the loading icon passed as the logo.
            cardQrcodeIv.setImageBitmap(EncodingUtils.createQRCode(shareUrl, DensityUtils.dp2px(this, 60),
                    DensityUtils.dp2px(this, 60), logo));
            shareRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            card_back_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing the card hides it and clears the flag, so later resumes do not
                    // rebuild it.
                    shareRl.setVisibility(View.GONE);
                    SharedPreferences settings = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("showcard", false);
                    editor.commit();
                }
            });
            card_save_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures the card layout's drawing cache and passes it to getNewBitmap with
                    // 750 by 1056, the same 1.408 aspect ratio as the layout size set in onResume;
                    // 1056 / 750 = 1.408.
                    ll.buildDrawingCache();
                    Bitmap bitmap = ll.getDrawingCache();
                    Bitmap result = EncodingUtils.getNewBitmap(bitmap, 750, 1056);
                    saveImageToGallery(LiveBookActivity.this, result);
                }
            });
            card_share_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll.buildDrawingCache();
                    Bitmap bitmap = ll.getDrawingCache();
                    Bitmap result = EncodingUtils.getNewBitmap(bitmap, 750, 1056);
                    // The bitmap is handed to the menu activity only when its static instance
                    // exists.
                    if (MenuActivityNew.mMenuActivity != null) {
                        MenuActivityNew.mMenuActivity.setBitmap(result);
                    }

                    // These globals are set before the shareUrl check, so they change even when
                    // the method returns early.
                    AppApplication.contentID = liveId + "";
                    AppApplication.shareType = 2;
                    if (shareUrl == null) {
                        return;
                    }
                    if (liveinfo != null) {
                        // When the loaded live has an empty title, intro or share picture, fixed
                        // fallback strings take their place.
                        Intent shareIntent = new Intent(LiveBookActivity.this, ShareActivity.class);
                        shareIntent.putExtra("shareinfo", shareUrl);
                        shareIntent.putExtra("sharetitle", !TextUtils.isEmpty(liveinfo.getTitle()) ? liveinfo.getTitle() : "杭州之家");
                        shareIntent.putExtra("shareContent", !TextUtils.isEmpty(liveinfo.getIntro()) ? liveinfo.getIntro() : "直播");
                        shareIntent.putExtra("sharepic", !TextUtils.isEmpty(liveinfo.getSharepicurl()) ? liveinfo.getSharepicurl() : "");
                        shareIntent.putExtra("sharefrom", "Live");
                        startActivity(shareIntent);
                    } else {
                        Intent shareIntent = new Intent(LiveBookActivity.this, ShareActivity.class);
                        shareIntent.putExtra("shareinfo", shareUrl);
                        shareIntent.putExtra("sharetitle", "杭州之家");
                        shareIntent.putExtra("shareContent", "直播");
                        shareIntent.putExtra("sharepic", "");
                        shareIntent.putExtra("sharefrom", "Live");
                        startActivity(shareIntent);
                    }


                }
            });
            shareRl.setVisibility(View.VISIBLE);
            // The card width is the display width minus 30dp, and its height is that width times
            // 1.408. On a 1080px display at density 3, 30dp is 90px, giving 990 by 1393 (990 ×
            // 1.408 = 1393.92, truncated).
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll.getLayoutParams();
            params.width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(this, 30);
            params.height = (int) ((Settings.DISPLAY_WIDTH - DensityUtils.dp2px(this, 30)) * 1.408f);
            ll.setLayoutParams(params);
        }
        // The detail is reloaded on every resume that gets past the early return, so the booking
        // state follows changes made elsewhere, such as logging in.
        new GetLiveDetailTask().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // When this is the only tracked activity, the main menu is opened first so that
                // finishing does not leave the task without a screen.
                if (AppApplication.mActivityList.size() == 1) {
                    startActivity(new Intent(LiveBookActivity.this, MenuActivityNew.class));
                }
                finish();
                break;
            case R.id.et_add_comment:
                // flag becomes true when the current user id appears in liveinfo's comma-separated
                // user_id list. For example, "12,34" with user "34" gives true.
                boolean flag = false;
                if (liveinfo != null && AppApplication.mUserInfo != null) {
                    String[] strusers = liveinfo.getUser_id().split(",");
                    for (int i = 0; i < strusers.length; i++) {
                        if (strusers[i].equals(AppApplication.mUserInfo.getUserid())) {
                            flag = true;
                        }
                    }
                }
                // A logged-in user who is not a host, or any logged-in user while liveinfo is
                // unknown, gets the text comment dialog. A host goes to the picture-text editor,
                // and a user without an id goes to login.
                if (AppApplication.mUserInfo != null && !TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    if ((liveinfo == null || !flag)) {
                        commentDialog.show();
                    } else {
                        startActivity(new Intent(LiveBookActivity.this, PicTextEditActivity.class).putExtra("liveId", liveId));
                    }

                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.img_chat_pic:
                // mUserInfo is dereferenced without a check, so the picture button must stay
                // hidden until it is available; a tap before the live detail loads does nothing.
                if (liveinfo == null) {
                    break;
                }
                // The same host test as for the comment field: only ids listed in user_id may open
                // the picture-text editor, and others get a toast.
                String[] strusers1 = liveinfo.getUser_id().split(",");
                boolean isLivesUser1 = false;
                for (int i = 0; i < strusers1.length; i++) {
                    if (strusers1[i].equals(AppApplication.mUserInfo.getUserid())) {
                        isLivesUser1 = true;
                    }
                }

                if (isLivesUser1) {
                    startActivity(new Intent(LiveBookActivity.this, PicTextEditActivity.class).putExtra("liveId", liveId));
                } else {
                    Toast.makeText(this, "只有主播才可以发布图文直播", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.dian_zan_number:
                // Sends a like. ZanTask increments the on-screen count only when the server
                // returns code 1.
                new ZanTask().execute();
                break;
            case R.id.iv_share:
                // Same share flow as the card's share button, but opens Share1Activity without
                // first exporting the card bitmap.
                AppApplication.contentID = liveId + "";
                AppApplication.shareType = 2;
                if (shareUrl == null) {
                    return;
                }
                if (liveinfo != null) {
                    Intent shareIntent = new Intent(LiveBookActivity.this, Share1Activity.class);
                    shareIntent.putExtra("shareinfo", shareUrl);
                    shareIntent.putExtra("sharetitle", !TextUtils.isEmpty(liveinfo.getTitle()) ? liveinfo.getTitle() : "杭州之家");
                    shareIntent.putExtra("shareContent", !TextUtils.isEmpty(liveinfo.getIntro()) ? liveinfo.getIntro() : "直播");
                    shareIntent.putExtra("sharepic", !TextUtils.isEmpty(liveinfo.getSharepicurl()) ? liveinfo.getSharepicurl() : "");
                    shareIntent.putExtra("sharefrom", "Live");
                    startActivity(shareIntent);
                } else {
                    Intent shareIntent = new Intent(LiveBookActivity.this, Share1Activity.class);
                    shareIntent.putExtra("shareinfo", shareUrl);
                    shareIntent.putExtra("sharetitle", "杭州之家");
                    shareIntent.putExtra("shareContent", "直播");
                    shareIntent.putExtra("sharepic", "");
                    shareIntent.putExtra("sharefrom", "Live");
                    startActivity(shareIntent);
                }

                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_text_chat:
                // Acts only when the text list is hidden, so re-checking the current tab does
                // nothing. Switching back sets commentType "4" and hides the picture button.
                if (commentsListView.getVisibility() == View.GONE) {
                    isPic = false;
                    commentType = "4";
                    if (chatSendPic.getVisibility() == View.VISIBLE) {
                        chatSendPic.setVisibility(View.GONE);
                    }
                    commentsListView.setVisibility(View.VISIBLE);
                    picCommentsListView.setVisibility(View.GONE);
                    // Redraws the text list now that it is visible again.
                    mCommentAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.rb_pic_text_chat:
                // Switching to picture-text sets commentType "5". The picture button appears only
                // when the user id is non-empty, and onClick then still checks that the user is a
                // host.
                if (picCommentsListView.getVisibility() == View.GONE) {
                    commentsListView.setVisibility(View.GONE);
                    picCommentsListView.setVisibility(View.VISIBLE);
                    isPic = true;
                    commentType = "5";
                    if (chatSendPic.getVisibility() == View.GONE) {
                        if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                            chatSendPic.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_COMMENT) {
            // Runs only for REQUEST_COMMENT returning RESULT_OK. Entering the refreshing state is
            // the same trigger the posting code uses to reload the comment lists.
            scrollView.setRefreshing();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Both lists are filled in place, so the adapters built in initViews always see the current
     * contents.
     */
    private List<Comment> mComments = new ArrayList<>();
    private List<Comment> picTextComments = new ArrayList<>();
    /**
     * Replaced by initProgressDialog before each post or reply.
     */
    private MyLoadingDialog mProgressDialog;
    /**
     * Also overwritten by a text-comment row tap in initViews, so after a reply tap it may differ
     * from the visible tab.
     */
    private String commentType = "4";//4文字直播，5图文直播
    /**
     * One-based page counters: mPage for text comments, mPage1 for picture-text comments.
     */
    private int mPage = 1;
    private int mPage1 = 1;


    private void initViews() {
        // A single-row horizontal staggered grid, so the line chips scroll sideways.
        linesView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        linesAdater = new LinesAdapter();
        linesView.setAdapter(linesAdater);
        // Tapping a text comment opens the reply dialog addressed to its author. commentType comes
        // from the row: type 1 gives "4", any other type gives "5".
        mCommentAdapter = new LiveCommentAdapter(mComments, this, new OnItemCustomListener() {
            @Override
            public void onItemClick(int position) {

                if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    replayDialog.show();
                    replayDialog.setName(mComments.get(position).getUsername());
                    commentId = mComments.get(position).getCommentid() + "";
                    if (1 == mComments.get(position).getType()) {
                        commentType = "4";
                    } else {
                        commentType = "5";
                    }
                } else {
                    startActivity(new Intent(LiveBookActivity.this, LoginActivity.class));
                }

            }
        });
        commentsListView.setAdapter(mCommentAdapter);
        // Picture-text rows use getId rather than getCommentid as the reply target and leave
        // commentType as the tab set it.
        picTextAdapter = new PicTextAdapter(this, picTextComments, new OnItemCustomListener() {
            @Override
            public void onItemClick(int position) {
                if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    replayDialog.show();
                    replayDialog.setName(picTextComments.get(position).getUsername());
                    commentId = picTextComments.get(position).getId() + "";
                } else {
                    startActivity(new Intent(LiveBookActivity.this, LoginActivity.class));
                }

            }
        });
        picCommentsListView.setAdapter(picTextAdapter);

        // Depends on liveId, which getIntentData has already set.
        shareUrl = "https://share.example/ihangzhou/iLive.do?id=" + liveId;
        new GetLiveDetailTask().execute();
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "直播预告";
    }

    /**
     * Renders linesDatas as chips: the chosen line is orange with white text, and the others are
     * gray with dark text.
     */
    class LinesAdapter extends RecyclerView.Adapter<LinesAdapter.MyHolder> {
        @Override
        public MyHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new MyHolder(getLayoutInflater().inflate(R.layout.live_lines_item_layout, null));
        }

        @Override
        public void onBindViewHolder(MyHolder myHolder, final int position) {
            myHolder.name.setText(linesDatas.get(position).getName());
            if (linesDatas.get(position).isChosen()) {
                myHolder.name.setBackgroundResource(R.drawable.shape_oval_orange_back);
                myHolder.name.setTextColor(Color.parseColor("#ffffff"));
            } else {
                myHolder.name.setBackgroundResource(R.drawable.shape_oval_gray_back);
                myHolder.name.setTextColor(Color.parseColor("#333333"));
            }

            myHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //只选中当前点击的线路
                    if (!linesDatas.get(position).isChosen() && isPrepare) {
                        for (int i = 0; i < linesDatas.size(); i++) {
                            if (i == position) {
                                linesDatas.get(i).setIsChosen(true);
                            } else {
                                linesDatas.get(i).setIsChosen(false);
                            }
                        }
                        linesAdater.notifyDataSetChanged();
                        if (!TextUtils.isEmpty(linesDatas.get(position).getUrl())) {
                            state = 0;
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Null-safe count; an empty list shows no chips.
            return linesDatas != null ? linesDatas.size() : 0;
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView name;

            public MyHolder(View convertView) {
                super(convertView);
                name = (TextView) convertView.findViewById(R.id.lines_name);
            }
        }
    }

    /**
     * 发布评论
     */
    private class PublicCommentTask extends AsyncTask<PublicCommentParam, Void, BaseResult> {
        /**
         * Posts a new top-level comment for this live on the background thread and then refreshes
         * the lists.
         */
        JSONAccessor accessor = new JSONAccessor(LiveBookActivity.this, 1);
        String commentInfo;

        PublicCommentTask(String commentInfo) {
            this.commentInfo = commentInfo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            initProgressDialog();
            // Cancelling the progress dialog with back stops the accessor's request.
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    accessor.stop();
                }
            });
            if (!mProgressDialog.isShowing())
                mProgressDialog.show();
        }

        @Override
        protected BaseResult doInBackground(PublicCommentParam... params) {
            // The request is built from activity fields and the constructor text; the execute
            // arguments are not read.
            PublicCommentParam param = new PublicCommentParam();
            param.setAction("PUBLISHCOMMENT");
            // Assumes a logged-in user object; onClick only opens the comment dialog after its
            // login check.
            param.setUserid(AppApplication.mUserInfo.getUserid());
            param.setRelativetype(commentType);
            param.setRelativeid(liveId + "");
            param.setContent(commentInfo);
            return accessor.execute("https://api.example/ihangzhou/common", param, BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            accessor.stop();
            mProgressDialog.dismiss();
            // A post from the picture tab switches back to the text tab, which through
            // onCheckedChanged resets commentType to "4".
            if (isPic) {
                rgChatMode.check(R.id.rb_text_chat);
            }
            if (result != null) {
                // Code 1 means success and triggers a reload; other codes show the server message,
                // and a null result shows the network-error text.
                if (result.getCode() == 1) {
                    scrollView.setRefreshing();
                } else {
                    Toast.makeText(LiveBookActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LiveBookActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A fresh dialog each call: back can cancel it, but touches outside cannot.
     */
    private void initProgressDialog() {
        mProgressDialog = new MyLoadingDialog(this);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("提交中...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the M3u8Server and clears the share-card flag, so the card does not reappear when
        // the page is opened again.
        M3u8Server.finish();
        EventBus.getDefault().unregister(this);
        SharedPreferences settings = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("showcard", false);
        editor.commit();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplayEvent(ReplayEvent replayEvent) {
        // Only events of type 1 show a toast; other types are ignored.
        if (1 == replayEvent.getType()) {
            Toast.makeText(LiveBookActivity.this, "show", Toast.LENGTH_SHORT).show();
        }
    }

    private interface GetData {
        @FormUrlEncoded
        @POST("https://api.example/ihangzhou/common")
        Call<BaseResult> getData(@FieldMap Map<String, Object> params);
    }

    /**
     * 一般回复
     *
     * @param content
     */
    private void replayCommont(String content, String commentId) {
        // Sends the same PUBLISHCOMMENT action as PublicCommentTask, adding commentid so the post
        // is a reply to that comment.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.example/");
        GetData getData = retrofit.create(GetData.class);
        PublicCommentParam data = new PublicCommentParam();
        data.setAction("PUBLISHCOMMENT");
        data.setUserid(AppApplication.mUserInfo.getUserid());
        data.setRelativetype(commentType);
        data.setRelativeid(liveId + "");
        data.setContent(content);
        data.setCommentid(commentId);
        // Creates the dialog that each callback below dismisses.
        initProgressDialog();
        getData.getData(CommonUtils.getPostMap(data))
                .enqueue(new Callback<BaseResult>() {

                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        // The response body goes to OkhttpResultHandler, which reports through the
                        // success, net-error and error callbacks.
                        OkhttpResultHandler.Handle(LiveBookActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult result) {
                                mProgressDialog.dismiss();
                                // On success the flow matches PublicCommentTask: leave the picture
                                // tab, reload on code 1, and show the server message otherwise.
                                if (isPic) {
                                    rgChatMode.check(R.id.rb_text_chat);
                                }
                                if (result != null) {
                                    if (result.getCode() == 1) {
                                        scrollView.setRefreshing();
                                        Toast.makeText(LiveBookActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(LiveBookActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(LiveBookActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onNetError() {
                                mProgressDialog.dismiss();
                                Toast.makeText(LiveBookActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(String code, String error_msg) {
                                mProgressDialog.dismiss();
                                Toast.makeText(LiveBookActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {
                        mProgressDialog.dismiss();
                        Toast.makeText(LiveBookActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Loads page mPage1 of picture-text posts with the GETIMGTEXTLIST action.
     */
    private class GetPicCommentTask extends AsyncTask<GetPicTextCommentParam, Void, GetCommentResult> {
        JSONAccessor accessor = new JSONAccessor(LiveBookActivity.this, 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected GetCommentResult doInBackground(GetPicTextCommentParam... params) {
            accessor.enableJsonLog(true);
            GetPicTextCommentParam param = new GetPicTextCommentParam();
            param.setAction("GETIMGTEXTLIST");
            param.setLiveid(liveId + "");
            param.setPage(mPage1);
            return accessor.execute("https://api.example/ihangzhou/common", param, GetCommentResult.class);
        }

        @Override
        protected void onPostExecute(GetCommentResult getCommentResult) {
            super.onPostExecute(getCommentResult);
            // Either list task ends the refresh spinner. Since pull-down starts both tasks,
            // whichever finishes first stops it.
            if (scrollView.isRefreshing()) {
                scrollView.onRefreshComplete();
            }
            new ResultHandler<GetCommentResult>(LiveBookActivity.this, getCommentResult, new ResultHandler.ResultCodeListener<GetCommentResult>() {
                @Override
                public void resultCodeOk(GetCommentResult result) {
                    // Page 1 replaces the list and later pages append. For example, pull-up to
                    // page 2 adds its items below page 1.
                    if (mPage1 == 1) {
                        picTextComments.clear();
                    }
                    picTextComments.addAll(result.getList());
                    picTextAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Loads page mPage of text comments with the LIVECOMMENTLIST action.
     */
    public class GetCommentTask extends AsyncTask<GetInforCommentParams, Void, GetCommentResult> {
        JSONAccessor accessor = new JSONAccessor(LiveBookActivity.this, 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected GetCommentResult doInBackground(GetInforCommentParams... params) {
            accessor.enableJsonLog(true);
            GetCommentParam param = new GetCommentParam();
            param.setAction("LIVECOMMENTLIST");
            param.setLiveid(liveId + "");
            param.setPage(mPage);
            return accessor.execute("https://api.example/ihangzhou/common", param, GetCommentResult.class);
        }

        @Override
        protected void onPostExecute(GetCommentResult getCommentResult) {
            super.onPostExecute(getCommentResult);
            if (scrollView.isRefreshing()) {
                scrollView.onRefreshComplete();
            }
            new ResultHandler<GetCommentResult>(LiveBookActivity.this, getCommentResult, new ResultHandler.ResultCodeListener<GetCommentResult>() {
                @Override
                public void resultCodeOk(GetCommentResult result) {
                    // Same paging rule as the picture list: page 1 clears first, and later pages
                    // append.
                    if (mPage == 1) {
                        mComments.clear();
                    }
                    mComments.addAll(result.getList());
                    mCommentAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Fetches the live detail and drives the header, line chips and booking button from it.
     */
    private class GetLiveDetailTask extends AsyncTask<Void, Void, LiveDetailResult> {
        JSONAccessor access = new JSONAccessor(LiveBookActivity.this, 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without a logged-in user id the booking button is shown before the request, since
            // booking then leads to login.
            if (AppApplication.mUserInfo == null || TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                isappiont = false;
                setAppiont();
            }
        }

        @Override
        protected LiveDetailResult doInBackground(Void... voids) {
            LiveInfoDetailParam liveInfoDetailParam = new LiveInfoDetailParam();
            liveInfoDetailParam.setAction("liveDetail");
            liveInfoDetailParam.setLive_id(liveId);
            // The user id is sent only when non-empty, so the server can report this user's
            // booking state in is_order.
            if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                liveInfoDetailParam.setUser_id(AppApplication.mUserInfo.getUserid());
            }
            return access.execute("https://api.example/ihangzhou/news", liveInfoDetailParam, LiveDetailResult.class);
        }

        @Override
        protected void onPostExecute(LiveDetailResult liveDetailResult) {
            super.onPostExecute(liveDetailResult);
            // Only code 1 with a non-null liveinfo changes state: it stores liveinfo, fills the
            // views, records history entry type 3, and sets isappiont from is_order. "0" means not
            // booked, and any other value, null included, counts as booked.
            if (liveDetailResult != null) {
                if (liveDetailResult.getCode() == 1) {
                    if (liveDetailResult.getLiveinfo() != null) {
                        liveinfo = liveDetailResult.getLiveinfo();
                        tidyLinesDatas(liveDetailResult.getLiveinfo());
                        AppApplication.addHistory(getApplicationContext(), 3, liveDetailResult.getLiveinfo().getTitle(), liveId + "");
                        if ("0".equals(liveDetailResult.getLiveinfo().getIs_order())) {
                            Log.d("ceshi", "live:" + liveDetailResult.getLiveinfo().getIs_order());
                            isappiont = false;
                        } else {
                            isappiont = true;
                        }
                    }
                }
                // Stops the accessor only when a result arrived.
                access.stop();
            } else {
                // A null result, such as a network failure, treats the live as not booked.
                isappiont = false;
            }
            // Runs on every outcome, so the button always reflects the final isappiont.
            setAppiont();
        }
    }

    /**
     * Exposes the id read in getIntentData.
     */
    public long getLiveId() {
        return liveId;
    }


    /**
     * The path is relative, so it resolves against the base URL given to buildRetrofit in
     * doAppoint.
     */
    private interface DoAppoint {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/liveappiont")
        Call<BaseResult> getData(@FieldMap Map<String, Object> params);
    }


    private void doAppoint(final String liveid) {
        // Without a user id the login screen opens and no request is sent.
        if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
            startActivity(new Intent(LiveBookActivity.this, LoginActivity.class));
        } else {
            Retrofit retrofit = CommonUtils.buildRetrofit("https://api.example/");
            DoAppoint appointService = retrofit.create(DoAppoint.class);
            GetVideoParam data = new GetVideoParam();
            data.setLiveid(liveid);
            data.setUserid(AppApplication.mUserInfo.getUserid());
            // The sign is computed from the filled parameter object before it becomes the post
            // map, so the map carries it.
            data.setSign(CommonUtils.getMapParams(data));
            appointService.getData(CommonUtils.getPostMap(data))
                    .enqueue(new Callback<BaseResult>() {

                        @Override
                        public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                            OkhttpResultHandler.Handle(LiveBookActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {

                                @Override
                                public void onSuccess(BaseResult result) {
                                    // A confirmed booking hides the button and posts
                                    // VideoPlayEvent type 3 with the live id to other subscribers.
                                    // The error callbacks leave the button as it is.
                                    Toast.makeText(LiveBookActivity.this, "预约成功", Toast.LENGTH_SHORT).show();
                                    isappiont = true;
                                    setAppiont();
                                    EventBus.getDefault().post(new VideoPlayEvent(3, liveid));
                                }

                                @Override
                                public void onError(String code, String error_msg) {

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

    }

    /**
     * Fills the header from the live detail and rebuilds the playback lines.
     */
    private void tidyLinesDatas(GetDynamicResult.LiveInfo liveInfo) {
        if (!TextUtils.isEmpty(liveInfo.getIntropicurl())) {
            // The host portrait is loaded at 29dp square only when an image URL is present.
            LoadHeadImage(this, liveInfo.getIntropicurl(), DensityUtils.dp2px(this, 29),
                    DensityUtils.dp2px(this, 29), liveComperePortrait);
        }
        liveCompereName.setText(!TextUtils.isEmpty(liveInfo.getTitle()) ? liveInfo.getTitle() : "");
        // A count of 0 leaves the label empty, which ZanTask later treats as 0 when incrementing.
        liveCompereZan.setText(!TextUtils.isEmpty(liveInfo.getCount() + "") && liveInfo.getCount() != 0 ? CommonUtils.getCountStr(liveInfo.getCount()) : "");
        liveCompereInrto.setText(!TextUtils.isEmpty(liveInfo.getIntro()) ? liveInfo.getIntro() : "");
        // A superscript reading "回放生成中" shows the preparing panel and hides the no-live panel; any
        // other value does the reverse.
        if (liveInfo.getSuperscript().equals("回放生成中")) {
            rl_video_prepare.setVisibility(View.VISIBLE);
            no_live_rl.setVisibility(View.GONE);
        } else {
            rl_video_prepare.setVisibility(View.GONE);
            no_live_rl.setVisibility(View.VISIBLE);
        }
        // line is a JSON array of objects with name and url, and the first entry is preselected.
        // For example, [{"name":"A","url":"u1"},{"name":"B","url":"u2"}] yields A chosen and B
        // not.
        if (liveInfo.getLine() != null) {
            String lines = liveInfo.getLine();
            try {
                JSONArray cityArray = new JSONArray(lines);
                // Clearing before parsing makes a reload replace the lines. A parse error partway
                // through keeps the entries read before it.
                linesDatas.clear();
                for (int i = 0; i < cityArray.length(); i++) {
                    JSONObject cityObj = (JSONObject) cityArray.get(i);
                    String name = cityObj.getString("name");
                    String url = cityObj.getString("url");
                    if (i == 0) {
                        linesDatas.add(new LinesVo(true, name, url));
                    } else {
                        linesDatas.add(new LinesVo(false, name, url));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (linesDatas != null) {
                // A single line with an empty name hides the chip row; any other result shows it.
                if (linesDatas.size() == 1 && TextUtils.isEmpty(linesDatas.get(0).getName())) {
                    linesView.setVisibility(View.GONE);
                } else {
                    linesView.setVisibility(View.VISIBLE);
                }
            } else {
                linesView.setVisibility(View.GONE);
            }
            linesAdater.notifyDataSetChanged();
        }
    }


    /***
     * 直播点赞
     */

    private class ZanTask extends AsyncTask<ZanParam, Void, BaseResult> {
        /**
         * Sends a like for this live and bumps the displayed count on success.
         */
        MyLoadingDialog progressDialog;
        JSONAccessor accessor = new JSONAccessor(LiveBookActivity.this, 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This task uses its own dialog, shown for the whole request.
            progressDialog = new MyLoadingDialog(LiveBookActivity.this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setTitle(getString(R.string.app_name));
            progressDialog.setMessage("提交中...");
            progressDialog.show();
        }

        @Override
        protected BaseResult doInBackground(ZanParam... zanParams) {
            ZanParam zanParam = new ZanParam();
            // The like request carries only the live id, not a user id.
            zanParam.setAction("livelike");
            zanParam.setLive_id(liveId + "");
            return accessor.execute("https://api.example/ihangzhou/news", zanParam, BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult baseResult) {
            super.onPostExecute(baseResult);
            accessor.stop();
            progressDialog.dismiss();
            if (baseResult != null) {
                if (baseResult.getCode() == 1) {
                    // An empty label counts as 0. The label is parsed, incremented and formatted,
                    // so "41" becomes getCountStr(42). If the text is not a plain integer, parsing
                    // throws, the catch keeps the old label, and the "+1" toast still shows.
                    if (liveCompereZan.getText().equals("")) {
                        liveCompereZan.setText("0");
                    }
                    try {
                        liveCompereZan.setText(CommonUtils.getCountStr(Integer.parseInt(liveCompereZan.getText().toString().trim()) + 1) + "");
                    } catch (Exception e) {

                    }
                    Toast.makeText(LiveBookActivity.this, "+1", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LiveBookActivity.this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Matches the title back button: the main menu opens first when this is the only tracked
        // activity.
        if (AppApplication.mActivityList.size() == 1) {
            startActivity(new Intent(LiveBookActivity.this, MenuActivityNew.class));
        }
        finish();
        super.onBackPressed();
    }


    /**
     * @描述 : 保存图片的方法
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // The default folder is DCIM/Camera on external storage. From Android Q on, the app's own
        // external Pictures directory is used instead.
        if (bmp != null) {
            //生成路径
            String root = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
            }
            //生成文件名
            String fileName = "ihangzhou" + UUID.randomUUID().toString();

            File file = null;
            FileOutputStream fos = null;
            String absolutePath = null;
            //创建文件
            try {
                file = new File(root, fileName + ".jpg");
                absolutePath = file.toString();
                fos = new FileOutputStream(absolutePath);
                // 压缩格式, 图片质量, 输出流
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                // Any failure while creating or writing the file closes the stream, shows the
                // permission hint and returns before the gallery steps.
                e.getStackTrace();
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }

                }
                Toast.makeText(context, "保存失败，请打开系统相册权限", Toast.LENGTH_SHORT).show();
                return;
            }
            //把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, absolutePath, null);

            //发送广播通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);

            //扫描单个文件
            MediaScannerConnection.scanFile(context, new String[]{absolutePath}, null, null);
            Toast.makeText(context, R.string.prompt_saved, Toast.LENGTH_SHORT).show();

        } else {
            // A null bitmap shows a failure toast and writes nothing.
            Toast.makeText(context, "图片下载失败", Toast.LENGTH_LONG).show();
        }
    }

}
