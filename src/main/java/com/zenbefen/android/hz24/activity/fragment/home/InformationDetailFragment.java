/*
 * Shows one news article in a WebView inside a MenuActivityNew, and lets the user like, collect,
 * comment on, resize and share it. onInitView reads the arguments, binds views, wires listeners,
 * configures the WebView and starts the detail request. When the "flag" argument is set, the
 * request and the like calls go through Retrofit (the Wx path); otherwise they go through
 * JSONAccessor AsyncTasks. Either way the result lands in mGetNewsDetailResult, and initData
 * renders its HTML. Each onResume re-reads the like and collect state into hasZan and isColleted,
 * which the click handlers consult. A share card overlay is filled on resume when the "PrefsFile"
 * preferences ask for it, and each show or hide of the card is announced with an
 * "android.share.choice.action" broadcast.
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
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cyterel.lib.communication.data.DownloadParameter;
import com.cyterel.lib.communication.http.DownloadAccessor;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.DensityUtils;
import com.cyterel.lib.util.FileUtils;
import com.cyterel.lib.view.OnSingleClickListener;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.CommentListActivity;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.InformationDetailDialog;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.ScanImagesActivity;
import com.zenbefen.android.hz24.activity.Share1Activity;
import com.zenbefen.android.hz24.activity.ShareActivity;
import com.zenbefen.android.hz24.activity.VoteActivity;
import com.zenbefen.android.hz24.activity.home.PlayVideoActivity;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.VideoNewsData;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.CollectionParam;
import com.zenbefen.android.hz24.net.data.GetNewsDetailParam;
import com.zenbefen.android.hz24.net.data.GetNewsDetailResult;
import com.zenbefen.android.hz24.net.data.HasZanOrCollectedResult;
import com.zenbefen.android.hz24.net.data.PublicCommentParam;
import com.zenbefen.android.hz24.net.data.WeChatExclusiveResult;
import com.zenbefen.android.hz24.net.data.ZanParam;
import com.zenbefen.android.hz24.net.data.ZanResult;
import com.zenbefen.android.hz24.params.WeChatExclusiveDetailParam;
import com.zenbefen.android.hz24.task.ZanTask;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.EncodingUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.view.CommentDialog;
import com.zenbefen.android.hz24.view.GiftCommenDialog;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class InformationDetailFragment extends BaseFragment {

    /**
     * Request code that onActivityResult matches; a RESULT_OK result carrying it triggers a
     * GetNewsDetail refresh of the comment count.
     */
    private final int REQUEST_COMMENT = 10011;

    /**
     * Views of the share card overlay inside shareRl, filled from mGetNewsDetailResult in
     * onResume.
     */
    private TextView card_type_tv, card_title_tv, card_time_tv, card_content_tv, tv_source_type;
    private ImageView card_back_iv, card_iv;
    private RelativeLayout shareRl;
    private TextView zanNumber;
    private ImageView zanImg;


    /**
     * card_save_ll and card_share_ll act on cardContainerRl, whose drawing cache is turned into
     * the card bitmap.
     */
    private LinearLayout card_save_ll, card_share_ll, linearLayout;
    private RelativeLayout cardContainerRl;
    private ImageView cardQrcodeIv;

    private InformationDetailDialog informationdialog;

    private RelativeLayout mRootRl;
    private ImageView mBackIv;
    private ImageView ivNewsBack, ivNewsForward;
    private TextView mTitleTv;
    private ImageView collectImg;
    private RelativeLayout mCommentContainRl;
    private TextView mCommentNumTv;
    private ImageView mTextSizeIv;
    /**
     * Overlay that plays the like animation and is hidden again 200 ms after a successful like.
     */
    private ImageView iv_animate_zan;
    /**
     * Besides toggling visibility, this layout's tag records the tag of the selected text-size
     * button, so choosing the current size again does not reload the page.
     */
    private LinearLayout mTextSizeLayout;
    private Button mSmallSizeBtn, mMiddleSizeBtn, mLargeSizeBtn;
    private Animation mFrontAnima, mBackAnima;
    private MyLoadingDialog mProgressDialog;
    private PublicCommentTask mCommentTask;
    /**
     * Filled in findViews in the order large, middle, small; addListeners iterates it, so
     * findViews must run first or no size button gets a listener.
     */
    private List<Button> mTextSizeBtnList = new ArrayList<Button>();

    private AnimationDrawable animationDrawable;
    private WebView mNewsDetailView;
    private GiftCommenDialog giftCommenDialog;
    private ImageView mShareIv;
    private ImageView mToTopIv;
    private TextView mAddCommentTv;
    /**
     * Stays -1 until initData copies vote_id from the detail; it is passed to VoteActivity by
     * initVoteDialog.
     */
    private int mVoteId = -1;
    /**
     * Comma-separated related-news ids; a "relativenews:N" link picks entry N.
     */
    private String mRelativeNews;
    private String mNewsid2;

    /**
     * Retry overlay: reloadData makes it clickable after a failed load, and a successful load
     * hides it.
     */
    private RelativeLayout mRefreshLayout;
    private TextView mRefreshOne;
    private TextView mRefreshTwo;

    /**
     * Null until a detail load succeeds (or an empty shell on the Wx path); the share button and
     * the card overlay do nothing while it is null.
     */
    private GetNewsDetailResult mGetNewsDetailResult;
    /**
     * Article HTML after the img-style rewrite in initData; setTextSize always starts from this
     * text, not from the page currently shown.
     */
    private String mNewsDetail;
    private String mNewsid;
    private int mNewsType;
    /**
     * True selects the Retrofit endpoints for detail, like and like-status, and comment type "6"
     * instead of "1".
     */
    private boolean isWxNews;
    /**
     * Image list handed to ScanImagesActivity when the page follows a "showimage" link.
     */
    private ArrayList<String> mImgeUrls;
    private MenuActivityNew mMenuActivity;
    private CommentDialog commentDialog;
    /**
     * Decides whether a collect tap runs CollectionTask or CancleCelloctTask; the status tasks and
     * both collect tasks write it.
     */
    private boolean isColleted;

    /**
     * Once true, further like taps only show a toast; the like-status tasks can set it back to
     * false.
     */
    private boolean hasZan = false;

    InputMethodManager manager;
    /**
     * Kept so onDestroy can stop it; doRequest creates it on both paths but executes it only when
     * isWxNews is false.
     */
    private GetNewsDetailTask getNewsDetailTask;

    int REQUEST_PERMISSION = 0;

    /**
     * The host must be a MenuActivityNew; any other activity makes this cast throw
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mMenuActivity = (MenuActivityNew) activity;
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_news_detail, container, false);
        getIntentData();
        findViews(view);
        addListeners();
        initViews(view);
        // Returns at once; the page is rendered later, when the task or the Retrofit callback
        // delivers the result.
        doRequest();
        giftCommenDialog = new GiftCommenDialog(mMenuActivity, mNewsid);
        manager = (InputMethodManager) mMenuActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The card is built only when showcard is true, showcardstr is "infor" (which the share
        // button writes) and a detail is loaded; this class itself only ever writes false to
        // showcard.
        SharedPreferences prefs = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        boolean showcard = prefs.getBoolean("showcard", false);
        if (showcard && mGetNewsDetailResult != null && "infor".equals(prefs.getString("showcardstr", ""))) {
            Glide.with(getActivity()).load(mGetNewsDetailResult.getNewsdetail().getImg_data()).centerCrop()
                    .into(card_iv);
            card_title_tv.setText("          " + mGetNewsDetailResult.getNewsdetail().getTitle());
            card_type_tv.setText("新闻");
            card_type_tv.setTextColor(Color.parseColor("#ff4f1e"));
            card_type_tv.setBackgroundResource(R.drawable.shape_oval_orange);

            // Both time fields drop their last three characters, e.g. "10:15:30" becomes "10:15";
            // values of three characters or fewer are left out, and when both qualify
            // publish_time_format wins because it is set second.
            if (mGetNewsDetailResult.getNewsdetail().getGrabtime() != null
                    && mGetNewsDetailResult.getNewsdetail().getGrabtime().length() > 3) {
                card_time_tv.setText(mGetNewsDetailResult.getNewsdetail().getGrabtime().substring(0,
                        mGetNewsDetailResult.getNewsdetail().getGrabtime().length() - 3));
            }
            if (mGetNewsDetailResult.getNewsdetail().getPublish_time_format() != null
                    && mGetNewsDetailResult.getNewsdetail().getPublish_time_format().length() > 3) {
                card_time_tv
                        .setText(mGetNewsDetailResult.getNewsdetail().getPublish_time_format().substring(0,
                                mGetNewsDetailResult.getNewsdetail().getPublish_time_format().length() - 3));
            }

            card_content_tv.setText("");
            Bitmap logoBtimap = BitmapFactory.decodeResource(this.getResources(), R.drawable.loading_icon);
            // The card's QR code encodes the article's content_url at 60 dp square, with
            // loading_icon passed as the logo bitmap.
            cardQrcodeIv.setImageBitmap(EncodingUtils.createQRCode(
                    mGetNewsDetailResult.getNewsdetail().getContent_url(), DensityUtils.dp2px(getActivity(), 60.0f),
                    DensityUtils.dp2px(getActivity(), 60.0f), logoBtimap));

            // An empty listener still makes the overlay clickable, so taps on it are consumed
            // instead of reaching the article underneath.
            shareRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Closing the card hides it, clears showcard so the next resume does not rebuild it,
            // and broadcasts success 1.
            card_back_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareRl.setVisibility(View.GONE);
                    SharedPreferences prefs = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("showcard", false);
                    editor.commit();
                    Intent intent = new Intent();
                    intent.setAction("android.share.choice.action");
                    intent.putExtra("success", 1);
                    getActivity().sendBroadcast(intent);
                }
            });
            card_save_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardContainerRl.buildDrawingCache();
                    // 750 x 1056 keeps the 1.408 height-to-width ratio that the card container is
                    // laid out with below (1056 / 750 = 1.408).
                    Bitmap cardBitmap = EncodingUtils.getNewBitmap(cardContainerRl.getDrawingCache(), 750, 1056);
                    saveImageToGallery(getActivity(), cardBitmap);
                }
            });
            card_share_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardContainerRl.buildDrawingCache();
                    Bitmap cardBitmap = EncodingUtils.getNewBitmap(cardContainerRl.getDrawingCache(), 750, 1056);
                    // The bitmap travels through the static MenuActivityNew.mMenuActivity rather
                    // than the intent; when that static is null no bitmap is handed over.
                    if (MenuActivityNew.mMenuActivity != null) {
                        MenuActivityNew.mMenuActivity.setBitmap(cardBitmap);
                    }
                    Intent shareit = new Intent(mMenuActivity, ShareActivity.class);
                    if (mGetNewsDetailResult != null) {
                        if (mGetNewsDetailResult.getNewsdetail() != null) {
                            // contentID and shareType are set on AppApplication before the share
                            // screen starts, next to the intent extras.
                            AppApplication.contentID = mGetNewsDetailResult.getNewsdetail().getId() + "";
                            AppApplication.shareType = 1;
                            shareit.putExtra("shareinfo", mGetNewsDetailResult.getNewsdetail().getContent_url());
                            shareit.putExtra("sharetitle", mGetNewsDetailResult.getNewsdetail().getTitle());
                            shareit.putExtra("sharepic", mGetNewsDetailResult.getNewsdetail().getImg_data());
                            shareit.putExtra("sharecommentnum", mGetNewsDetailResult.getNewsdetail().getComment_num() + "");
                            shareit.putExtra("sharePicUrl", mGetNewsDetailResult.getNewsdetail().getPicurl());
                            shareit.putExtra("sharefrom", "InformationDetailActivity");
                        }
                    }
                    startActivity(shareit);
                }
            });
            shareRl.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardContainerRl.getLayoutParams();
            // Width is the screen width minus 30 dp and height is width times 1.408; with
            // DISPLAY_WIDTH 1080 and 30 dp equal to 90 px, that gives 990 by (int) 1393.92 = 1393.
            params.width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(getActivity(), 30.0f);
            params.height = (int) ((Settings.DISPLAY_WIDTH - DensityUtils.dp2px(getActivity(), 30.0f)) * 1.408f);
            cardContainerRl.setLayoutParams(params);

            // Broadcasts success 0 to announce that the card is now showing.
            Intent intent = new Intent();
            intent.setAction("android.share.choice.action");
            intent.putExtra("success", 0);
            getActivity().sendBroadcast(intent);
        }
        // The WebView is null after onDestroy, so nothing below may run then.
        if (mNewsDetailView == null) {
            return;
        }

        // resumeTimers pairs with pauseTimers in onPause; those timers are shared by all WebViews
        // in the process.
        mNewsDetailView.resumeTimers();
        mNewsDetailView.onResume();
        // Each resume re-reads the like and collect state, and on the JSONAccessor path also the
        // comment count, so the icons match the server when the user comes back to this screen.
        try {
            if (CommonUtils.checkNetworkState(mMenuActivity)) {
                if (!isWxNews) {
                    new HasZanOrCollectedTask().execute();
                    new GetNewsDetail().execute();
                } else {
                    // On the Wx path only the like and collect state is refreshed; the comment
                    // count is left as it is.
                    wxNewsHasLike();
                }
            } else {
                Toast.makeText(mMenuActivity, "网络已断开，请检查网络设置", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mNewsDetailView == null) {
            return;
        }

        mNewsDetailView.pauseTimers();
        mNewsDetailView.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the detail request before teardown so that its onPostExecute does not touch
        // released views.
        if (getNewsDetailTask != null) {
            getNewsDetailTask.stop();
        }
        super.onDestroy();
        if (mNewsDetailView == null) {
            return;
        }

        mNewsDetailView.destroy();
        mNewsDetailView = null;//主动清除webview引用
        // The card flag is cleared, and success 1 broadcast, only when the WebView still existed,
        // i.e. on the first destroy after initialisation.
        SharedPreferences prefs = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("showcard", false);
        editor.commit();
        Intent intent = new Intent();
        intent.setAction("android.share.choice.action");
        intent.putExtra("success", 1);
        getActivity().sendBroadcast(intent);
    }

    private void initAnima() {
        mBackAnima = AnimationUtils.loadAnimation(mMenuActivity, R.anim.root_back);
        mFrontAnima = AnimationUtils.loadAnimation(mMenuActivity, R.anim.root_front);
    }

    @Override
    public void getIntentData() {
        if (getArguments() != null) {
            isWxNews = getArguments().getBoolean("flag", false);
            mNewsid = getArguments().getString("EXTRA_COMMENT_ID");
            mNewsType = getArguments().getInt("EXTRA_COMMENT_TYPE", 1);
        }
    }

    private void findViews(View contentView) {
        cardQrcodeIv = (ImageView) contentView.findViewById(R.id.qrcode_iv);
        shareRl = (RelativeLayout) contentView.findViewById(R.id.share_rl);
        card_back_iv = (ImageView) contentView.findViewById(R.id.card_back_iv);
        card_iv = (ImageView) contentView.findViewById(R.id.card_iv);
        card_type_tv = (TextView) contentView.findViewById(R.id.card_type_tv);
        card_title_tv = (TextView) contentView.findViewById(R.id.card_title_tv);
        card_content_tv = (TextView) contentView.findViewById(R.id.card_content_tv);
        card_time_tv = (TextView) contentView.findViewById(R.id.card_time_tv);
        card_save_ll = (LinearLayout) contentView.findViewById(R.id.save_ll);
        card_share_ll = (LinearLayout) contentView.findViewById(R.id.share_ll);
        cardContainerRl = (RelativeLayout) contentView.findViewById(R.id.ll);
        tv_source_type = (TextView) contentView.findViewById(R.id.tv_source_type);
        mRootRl = (RelativeLayout) contentView.findViewById(R.id.rl_root);
        mBackIv = (ImageView) contentView.findViewById(R.id.iv_back);
        ivNewsBack = (ImageView) contentView.findViewById(R.id.iv_news_back);
        ivNewsForward = (ImageView) contentView.findViewById(R.id.iv_forward);
        // The back and forward buttons stay disabled until MyWebClient.onPageFinished reports
        // WebView history.
        ivNewsBack.setEnabled(false);
        ivNewsForward.setEnabled(false);
        mTitleTv = (TextView) contentView.findViewById(R.id.tv_title);
        mCommentContainRl = (RelativeLayout) contentView.findViewById(R.id.rl_comment_contain);
        mCommentNumTv = (TextView) contentView.findViewById(R.id.tv_comment_num);
        mTextSizeIv = (ImageView) contentView.findViewById(R.id.iv_text_size);
        iv_animate_zan = (ImageView) contentView.findViewById(R.id.iv_animate_zan);
        mTextSizeLayout = (LinearLayout) contentView.findViewById(R.id.select_text_size_layout);
        mLargeSizeBtn = (Button) contentView.findViewById(R.id.text_l);
        mMiddleSizeBtn = (Button) contentView.findViewById(R.id.text_m);
        mSmallSizeBtn = (Button) contentView.findViewById(R.id.text_s);
        linearLayout = (LinearLayout) contentView.findViewById(R.id.add_comment_layout);
        mTextSizeBtnList.add(mLargeSizeBtn);
        mTextSizeBtnList.add(mMiddleSizeBtn);
        mTextSizeBtnList.add(mSmallSizeBtn);
        mNewsDetailView = (WebView) contentView.findViewById(R.id.news_detail_view);
        mShareIv = (ImageView) contentView.findViewById(R.id.iv_share);
        mToTopIv = (ImageView) contentView.findViewById(R.id.iv_totop);
        mAddCommentTv = (TextView) contentView.findViewById(R.id.tv_add_comment);

        mRefreshLayout = (RelativeLayout) contentView.findViewById(R.id.refresh_layout);
        mRefreshOne = (TextView) contentView.findViewById(R.id.refresh_one);
        mRefreshTwo = (TextView) contentView.findViewById(R.id.refresh_two);

        zanImg = (ImageView) contentView.findViewById(R.id.zan_img);
        collectImg = (ImageView) contentView.findViewById(R.id.colect_img);
        zanNumber = (TextView) contentView.findViewById(R.id.zan_number);
        // One CommentDialog serves every comment attempt; the comment button rebinds its release
        // button each time.
        commentDialog = new CommentDialog(mMenuActivity);

    }

    private void addListeners() {
        zanImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user id that CommonUtils.isEmptyString reports as empty counts as logged out,
                // and the tap opens LoginActivity instead.
                if (!CommonUtils.isEmptyString(AppApplication.mUserInfo.getUserid())) {
                    if (hasZan) {
                        Toast.makeText(mMenuActivity, "你已经点过赞了", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isWxNews) {
                            wxNewsLike();
                        } else {
                            // ZanTask performs the request, and the listener applies the result:
                            // liked icon, animation, the count from the callback, a toast and
                            // addPoint with 5.
                            ZanTask zanTask = new ZanTask(mMenuActivity, AppApplication.mUserInfo.getUserid(), mNewsid);
                            zanTask.setGiftSendLisenter(new ZanTask.GiftSendListener() {
                                @Override
                                public void sendSuccess(long zannum) {
                                    hasZan = true;
                                    zanImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.haszan_icon));

                                    iv_animate_zan.setVisibility(View.VISIBLE);
                                    iv_animate_zan.setImageResource(R.drawable.zan_show_35);
                                    animationDrawable = (AnimationDrawable) iv_animate_zan.getDrawable();
                                    animationDrawable.start();
                                    // The overlay is hidden after a fixed 200 ms, whatever length
                                    // the animation has.
                                    Handler handler = new Handler();
                                    Runnable runnable = new Runnable() {
                                        public void run() {
                                            iv_animate_zan.setVisibility(View.GONE);
                                        }

                                    };
                                    handler.postDelayed(runnable, 200);
                                    zanNumber.setVisibility(View.VISIBLE);
                                    // Unlike the status tasks, this path shows the raw count
                                    // rather than passing it through CommonUtils.doMellion.
                                    zanNumber.setText(zannum + "");
                                    Toast.makeText(mMenuActivity, "点赞成功", Toast.LENGTH_SHORT).show();
                                    addPoint(mMenuActivity, 5);
                                }

                                @Override
                                public void sendFail(String msg) {
                                    Toast.makeText(mMenuActivity, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                            zanTask.execute();
                        }
                    }
                } else {
                    startActivity(new Intent(mMenuActivity, LoginActivity.class));
                }
            }
        });

        collectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here both null and "" count as logged out.
                if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                    if (!isColleted) {
                        new CollectionTask().execute();
                    } else {
                        new CancleCelloctTask().execute();
                    }

                } else {
                    startActivity(new Intent(mMenuActivity, LoginActivity.class));
                }
            }
        });


        mCommentContainRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mMenuActivity, CommentListActivity.class);
                intent.putExtra("EXTRA_COMMENT_ID", mNewsid);
                // Comment type "6" for Wx news and "1" otherwise, the same mapping that the
                // "showcomment" link uses.
                intent.putExtra("EXTRA_COMMENT_TYPE", isWxNews ? "6" : "1");
                startActivity(intent);
            }
        });
        mTextSizeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTextSizeLayout.getVisibility() == View.GONE) {
                    mTextSizeLayout.setVisibility(View.VISIBLE);
                } else {
                    mTextSizeLayout.setVisibility(View.GONE);
                }
            }
        });
        for (Button btn : mTextSizeBtnList) {
            // Each size button toggles the panel and reloads the page only when its tag differs
            // from the one stored on the panel; both the button and the panel must carry a tag, or
            // toString throws.
            btn.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    if (mTextSizeLayout.getVisibility() == View.GONE) {
                        mTextSizeLayout.setVisibility(View.VISIBLE);
                    } else {
                        mTextSizeLayout.setVisibility(View.GONE);
                    }
                    if (!v.getTag().toString().equals(mTextSizeLayout.getTag().toString())) {
                        setTextSize(v);
                    }
                }
            });
        }
        mShareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a detail has loaded, so showcardstr is written only for a
                // loaded article.
                if (mGetNewsDetailResult == null) {
                    return;
                }
                SharedPreferences prefs = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Marks this screen as the card owner, so onResume builds the card here once
                // showcard is also true.
                editor.putString("showcardstr", "infor");
                editor.commit();

                Intent shareit = new Intent(mMenuActivity, Share1Activity.class);
                if (mGetNewsDetailResult != null) {
                    if (mGetNewsDetailResult.getNewsdetail() != null) {
                        AppApplication.contentID = mGetNewsDetailResult.getNewsdetail().getId() + "";
                        AppApplication.shareType = 1;
                        shareit.putExtra("shareinfo", mGetNewsDetailResult.getNewsdetail().getContent_url());
                        shareit.putExtra("sharetitle", mGetNewsDetailResult.getNewsdetail().getTitle());
                        shareit.putExtra("sharepic", mGetNewsDetailResult.getNewsdetail().getImg_data());
                        shareit.putExtra("sharecommentnum", mGetNewsDetailResult.getNewsdetail().getComment_num() + "");
                        shareit.putExtra("sharePicUrl", mGetNewsDetailResult.getNewsdetail().getPicurl());
                        shareit.putExtra("sharefrom", "InformationDetailActivity");
                    }
                }
                startActivity(shareit);
            }
        });
        mToTopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNewsDetailView != null) {
                    mNewsDetailView.scrollTo(0, 0);
                }
            }
        });
        mAddCommentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isEmptyString(AppApplication.mUserInfo.getUserid())) {
                    // Setting the listener replaces the one from an earlier opening, so repeated
                    // openings do not stack handlers.
                    commentDialog.releseBtn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty comment keeps the dialog open and shows a toast; otherwise
                            // the dialog closes and PublicCommentTask reads the text from it in
                            // the background.
                            if (!TextUtils.isEmpty(commentDialog.getCommentInfo())) {
                                if (commentDialog.isShowing()) {
                                    commentDialog.dismiss();
                                }
                                // Stored so that cancelling the progress dialog can reach this
                                // task through PublicCommentTask.stop.
                                mCommentTask = new PublicCommentTask();
                                mCommentTask.execute();
                            } else {
                                Toast.makeText(mMenuActivity, "请输入评论内容", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    commentDialog.show();
                } else {
                    startActivity(new Intent(mMenuActivity, LoginActivity.class));
                }

            }
        });
        ivNewsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigates the WebView history; the button is enabled only while onPageFinished
                // found a page to go back to.
                mNewsDetailView.goBack();
            }
        });
        ivNewsForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNewsDetailView.goForward();
            }
        });

    }

    private void initViews(View contentView) {
        // The middle button starts selected, matching the 16px font size that setTextSize looks
        // for in the HTML.
        mMiddleSizeBtn.setSelected(true);
        WebSettings settings = mNewsDetailView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        settings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= 19) {
            // Mixed HTTP and HTTPS content is allowed only on API 21 and above, where
            // setMixedContentMode exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        }
        mNewsDetailView.setHapticFeedbackEnabled(false);

        // onShowCustomView is empty, so full-screen views that the page requests are not shown.
        mNewsDetailView.setWebChromeClient(m_chromeClient);

    }

    private WebChromeClient m_chromeClient = new WebChromeClient() {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
        }
    };

    private void initVoteDialog() {
        // The result comes back with code 10086, but onActivityResult acts only on
        // REQUEST_COMMENT, so it triggers no reload.
        Intent it = new Intent(mContext, VoteActivity.class);
        it.putExtra("EXTRA_VOTE_ID", mVoteId);
        startActivityForResult(it, 10086);
    }

    private void doRequest() {
        getNewsDetailTask = new GetNewsDetailTask();
        // The JSONAccessor task is created even on the Wx path, so onDestroy always has a task
        // object to stop.
        if (isWxNews) {
            loadData();
        } else {
            getNewsDetailTask.execute();
        }
    }

    private void loadData() {
        // Every field must be set before setSign, since the signature is computed from the filled
        // parameter object by CommonUtils.getMapParams.
        WeChatExclusiveDetailParam params = new WeChatExclusiveDetailParam();
        params.setWx_id(mNewsid);
        params.setSign(CommonUtils.getMapParams(params));
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.newsapp.example/");   //构建retrofit2
        GetData getData = retrofit.create(GetData.class);   //构建访问接口
        Call<WeChatExclusiveResult> call = getData.getData(CommonUtils.getPostMap(params)); //封装需要传入后台的值
        // Retrofit on Android delivers these callbacks on the main thread, so they can touch views
        // directly; OkhttpResultHandler then routes the body to onSuccess, onNetError or onError.
        call.enqueue(new Callback<WeChatExclusiveResult>() {
            @Override
            public void onResponse(Call<WeChatExclusiveResult> call, Response<WeChatExclusiveResult> response) {
                OkhttpResultHandler.Handle(mMenuActivity, response.body(), new OkhttpResultHandler.OnHandleListener<WeChatExclusiveResult>() {
                    @Override
                    public void onSuccess(WeChatExclusiveResult result) {
                        // Maps the Wx result into GetNewsDetailResult and VideoNewsData so that
                        // initData and both share paths can treat it like a regular article;
                        // news_image fills both img_data and picurl, and news_desc becomes the
                        // HTML.
                        GetNewsDetailResult resultData = new GetNewsDetailResult();
                        if (result != null) {
                            if (result.getResult() != null) {
                                VideoNewsData newsData = new VideoNewsData();
                                newsData.setId(result.getResult().getId());
                                newsData.setContent_url(result.getResult().getOriginalUrl());
                                newsData.setComment_num(result.getResult().getCommentCount());
                                newsData.setImg_data(result.getResult().getNews_image());
                                newsData.setTitle(result.getResult().getNews_title());
                                newsData.setPicurl(result.getResult().getNews_image());
                                newsData.setGrabtime(result.getResult().getGrabtime());
                                resultData.setNewsdetail(newsData);
                                resultData.setShowcontent(result.getResult().getNews_desc());

                                if (result.getResult().getCommentCount() != 0) {
                                    mCommentNumTv.setVisibility(View.VISIBLE);
                                    mCommentNumTv.setText(result.getResult().getCommentCount() + "");
                                } else {
                                    mCommentNumTv.setVisibility(View.GONE);
                                }
                                // History is recorded with type 7 here, while the regular path
                                // uses 1.
                                AppApplication.addHistory(getContext(), 7, newsData.getTitle(), mNewsid + "");
                            }
                        }
                        // When result or its payload is null, an empty GetNewsDetailResult is
                        // still stored, so initData loads an empty page and sharing finds no
                        // newsdetail.
                        mGetNewsDetailResult = resultData;
                        initData();

                        zanImg.setEnabled(true);
                        collectImg.setEnabled(true);
                        mRefreshLayout.setVisibility(View.GONE);
                        addPoint(mMenuActivity, 2);
                    }

                    // Both failure callbacks, and onFailure below, arm the retry overlay and
                    // disable like and collect until a load succeeds.
                    @Override
                    public void onNetError() {
                        reloadData();
                        Toast.makeText(mMenuActivity, R.string.net_error, Toast.LENGTH_SHORT).show();
                        zanImg.setEnabled(false);
                        collectImg.setEnabled(false);

                    }

                    @Override
                    public void onError(String code, String message) {
                        reloadData();
                        zanImg.setEnabled(false);
                        collectImg.setEnabled(false);
                    }
                });
            }

            @Override
            public void onFailure(Call<WeChatExclusiveResult> call, Throwable t) {
                reloadData();
                Toast.makeText(mMenuActivity, R.string.net_error, Toast.LENGTH_SHORT).show();
                zanImg.setEnabled(false);
                collectImg.setEnabled(false);
            }
        });

    }

    /**
     * Copies vote, related-news and image-list fields, shows the comment count only when it is
     * non-zero, downloads the cover image and then renders the HTML.
     */
    private void initData() {
        if (mGetNewsDetailResult != null) {
            mNewsDetail = mGetNewsDetailResult.getShowcontent();
            if (mGetNewsDetailResult.getNewsdetail() != null) {
                mVoteId = mGetNewsDetailResult.getNewsdetail().getVote_id();
                mRelativeNews = mGetNewsDetailResult.getNewsdetail().getRelative_news();
                mImgeUrls = mGetNewsDetailResult.getNewsdetail().getImg_list();
                if (mGetNewsDetailResult.getNewsdetail().getComment_num() != 0) {
                    mCommentNumTv.setVisibility(View.VISIBLE);
                    mCommentNumTv.setText(mGetNewsDetailResult.getNewsdetail().getComment_num() + "");
                } else {
                    mCommentNumTv.setVisibility(View.GONE);
                }

                new ImageLoaderTask(mGetNewsDetailResult.getNewsdetail().getImg_data()).execute();
            }
        }

        // Every img tag gets a width cap, e.g. <img src="a.jpg"> becomes <img
        // style="max-width:100%;height:auto" src="a.jpg">; null HTML becomes an empty page.
        mNewsDetail = mNewsDetail == null ? "" : mNewsDetail.replace("<img", "<img style=\"max-width:100%;height:auto\"");
        mNewsDetailView.loadDataWithBaseURL(null, mNewsDetail, "text/html", "utf-8", null);
        mNewsDetailView.setWebViewClient(new MyWebClient());
    }

    /**
     * Routes in-page links by prefix and always returns true, so the WebView never follows a link
     * itself; unmatched URLs go to the system with ACTION_VIEW.
     */
    private class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("showvideo")) {
                String vurl = url.replace("showvideo:", "");
                Intent intentvideo = new Intent(mMenuActivity, PlayVideoActivity.class);
                intentvideo.putExtra("videoUrl", vurl);
                startActivity(intentvideo);

            } else if (url.startsWith("showimage")) {
                // "showimage:2" passes the string "2" as the index extra together with mImgeUrls.
                String num = url.replace("showimage:", "");
                Intent intent = new Intent(mMenuActivity, ScanImagesActivity.class);
                intent.putStringArrayListExtra("picArray", mImgeUrls);
                intent.putExtra("index", num);
                startActivity(intent);
            } else if (url.startsWith("showcomment")) {
                Intent intent = new Intent(mMenuActivity, CommentListActivity.class);
                intent.putExtra("EXTRA_COMMENT_ID", mNewsid);
                intent.putExtra("EXTRA_COMMENT_TYPE", isWxNews ? "6" : "1");
                startActivity(intent);

            } else if (url.startsWith("vote")) {
                initVoteDialog();
            } else if (url.startsWith("relativenews")) {
                if (mRelativeNews != null) {
                    // With mRelativeNews "11,22,33" and link "relativenews:1", the loop picks
                    // "22"; an index outside the list leaves mNewsid2 at its previous value.
                    String[] relativeNewsArrays = mRelativeNews.split(",");
                    if (relativeNewsArrays != null) {
                        String position = url.replace("relativenews:", "");
                        for (int i = 0; i < relativeNewsArrays.length; i++) {
                            if (i == Integer.parseInt(position)) {
                                mNewsid2 = relativeNewsArrays[i];
                            }
                        }
                    }
                }
                Intent intent = new Intent(mMenuActivity, InformationDetailActivity.class);
                intent.putExtra("EXTRA_COMMENT_ID", mNewsid2);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // History state is read after each page load to enable or disable the navigation
            // buttons.
            ivNewsBack.setEnabled(mNewsDetailView.canGoBack());
            ivNewsForward.setEnabled(mNewsDetailView.canGoForward());
        }
    }

    /**
     * Selects the button whose tag matches, records that tag on the panel, and reloads the HTML
     * with the 16px style on the content element swapped for the tag's pixel value.
     */
    public void setTextSize(View view) {
        for (Button btn : mTextSizeBtnList) {
            if (view.getTag().toString().equals(btn.getTag().toString())) {
                btn.setSelected(true);
                mTextSizeLayout.setTag(view.getTag().toString());
            } else {
                btn.setSelected(false);
            }
        }
        int textSize = Integer.parseInt(view.getTag().toString());
        // Tag "20" turns id="content" style="font-size:16px; into id="content"
        // style="font-size:20px;; if that exact text is absent, the page reloads unchanged.
        String replaceString = mNewsDetail.replace("id=\"content\" style=\"font-size:16px;",
                "id=\"content\" style=\"font-size:" + textSize + "px;");
        mNewsDetailView.loadDataWithBaseURL(null, replaceString, "text/html", "utf-8", null);
    }

    /**
     * Arms the retry overlay; a tap hides its texts, makes it unclickable so one tap starts only
     * one retry, and repeats the load on the same path.
     */
    private void reloadData() {
        mRefreshLayout.setClickable(true);
        mRefreshOne.setVisibility(View.VISIBLE);
        mRefreshTwo.setVisibility(View.VISIBLE);
        mRefreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRefreshOne.setVisibility(View.INVISIBLE);
                mRefreshTwo.setVisibility(View.INVISIBLE);
                mRefreshLayout.setClickable(false);
                if (isWxNews) {
                    loadData();
                } else {
                    // This new task is not stored in getNewsDetailTask, so onDestroy does not stop
                    // it.
                    new GetNewsDetailTask().execute();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_COMMENT) {
                new GetNewsDetail().execute();
            }
        }
    }


    /**
     * Downloads the cover image into Settings.PIC_PATH through a file in Settings.TEMP_PATH, both
     * named by FileUtils.getFileFullNameByUrl.
     */
    private class ImageLoaderTask extends AsyncTask<Void, Void, String> {
        private String mImageUrl;

        public ImageLoaderTask(String url) {
            mImageUrl = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // A null or empty URL skips the download and returns null.
            if (mImageUrl == null || mImageUrl.length() <= 0) {
                return null;
            }

            String filename = FileUtils.getFileFullNameByUrl(mImageUrl);
            DownloadParameter downloadParameter = new DownloadParameter();
            downloadParameter.setSaveFilePath(Settings.PIC_PATH + File.separator + filename);
            downloadParameter.setTempFilePath(Settings.TEMP_PATH + File.separator + filename);
            Boolean result = new DownloadAccessor(mMenuActivity).execute(mImageUrl, downloadParameter);
            if (result != null) {
                // DownloadAccessor may return null; null and false both produce a null path.
                return result ? downloadParameter.getSaveFilePath() : null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }

    }

    /**
     * A light refresh that only records history and updates the comment label; it neither replaces
     * mGetNewsDetailResult nor reloads the page.
     */
    private class GetNewsDetail extends AsyncTask<Void, Void, GetNewsDetailResult> {
        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);

        @Override
        protected GetNewsDetailResult doInBackground(Void... params) {
            accessor.enableJsonLog(true);
            GetNewsDetailParam newsparams = new GetNewsDetailParam();
            newsparams.setAction("GETDETAIL");
            newsparams.setId(mNewsid);
            return accessor.execute("https://api.newsapp.example/ihangzhou/news", newsparams, GetNewsDetailResult.class);
        }

        @Override
        protected void onPostExecute(GetNewsDetailResult result) {
            super.onPostExecute(result);
            accessor.stop();
            if (result != null) {
                if (result.getNewsdetail() != null) {
                    AppApplication.addHistory(getContext(), 1, result.getNewsdetail().getTitle(),
                            mNewsid + "");
                    if (result.getNewsdetail().getComment_num() != 0) {
                        mCommentNumTv.setVisibility(View.VISIBLE);
                        mCommentNumTv.setText(result.getNewsdetail().getComment_num() + "");
                    } else {
                        mCommentNumTv.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private class HasZanOrCollectedTask extends AsyncTask<ZanParam, Void, HasZanOrCollectedResult> {
        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);

        @Override
        protected HasZanOrCollectedResult doInBackground(ZanParam... zanParams) {
            accessor.enableJsonLog(true);
            ZanParam param = new ZanParam();
            param.setAction("isLikeOrCollect");
            // Logged-out users are queried as user "0".
            if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                param.setUserid(AppApplication.mUserInfo.getUserid());
            } else {
                param.setUserid("0");
            }

            param.setNewsid(mNewsid);
            return accessor.execute("https://api.newsapp.example/ihangzhou/news", param, HasZanOrCollectedResult.class);
        }

        @Override
        protected void onPostExecute(HasZanOrCollectedResult result) {
            super.onPostExecute(result);
            accessor.stop();
            // The result can arrive after the fragment is detached, when getContext no longer
            // yields resources, so it is dropped then.
            if (!isAdded()) {
                return;
            }
            if (result != null) {
                // isLike "1" means liked, and any other non-null value means not liked; a null
                // field leaves hasZan and the icon unchanged, and iscollect below is handled the
                // same way.
                if (result.getIsLike() != null) {
                    if (result.getIsLike().equals("1")) {
                        hasZan = true;
                        zanImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.haszan_icon));
                    } else {
                        hasZan = false;
                        zanImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.zan_icon));
                    }
                }
                // A count of 0 hides the label; other counts are formatted by
                // CommonUtils.doMellion.
                if (result.getLikenum() == 0) {
                    zanNumber.setVisibility(View.GONE);
                } else {
                    zanNumber.setVisibility(View.VISIBLE);
                    zanNumber.setText(CommonUtils.doMellion(result.getLikenum()));
                }

                if (result.getIscollect() != null) {
                    if (result.getIscollect().equals("1")) {
                        collectImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.has_celect_icon));
                        isColleted = true;
                    } else {
                        collectImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.celect_icon));
                        isColleted = false;
                    }
                }
            }
        }
    }

    private class CollectionTask extends AsyncTask<CollectionParam, Void, BaseResult> {
        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);

        @Override
        protected BaseResult doInBackground(CollectionParam... params) {
            accessor.enableJsonLog(true);
            CollectionParam param = new CollectionParam();
            param.setAction("addcollection");
            param.setUserid(AppApplication.mUserInfo.getUserid());
            param.setCollectid(mNewsid);
            // Type 1 marks the collected item as a news article; the cancel task sends the same
            // type.
            param.setType(1);
            return accessor.execute("https://api.newsapp.example/ihangzhou/user", param, BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            accessor.stop();
            if (!isAdded()) {
                return;
            }
            if (result != null) {
                // Code 1 means success; any other code shows the server message, or a fallback
                // text, and resets the icon to not collected.
                if (result.getCode() == 1) {
                    Toast.makeText(mMenuActivity, "收藏成功",
                            Toast.LENGTH_SHORT).show();
                    collectImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.has_celect_icon));
                    isColleted = true;
                } else {
                    Toast.makeText(mMenuActivity, result.getMessage() != null ? result.getMessage() : "收藏失败",
                            Toast.LENGTH_SHORT).show();
                    collectImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.celect_icon));
                    isColleted = false;
                }

            }

            super.onPostExecute(result);
        }
    }

    private class CancleCelloctTask extends AsyncTask<CollectionParam, Void, BaseResult> {
        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);

        @Override
        protected BaseResult doInBackground(CollectionParam... params) {
            accessor.enableJsonLog(true);
            CollectionParam param = new CollectionParam();
            param.setAction("cancelCollect");
            param.setUserid(AppApplication.mUserInfo.getUserid());
            param.setCollectid(mNewsid);
            param.setType(1);
            return accessor.execute("https://api.newsapp.example/ihangzhou/user", param, BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            accessor.stop();
            if (!isAdded()) {
                return;
            }
            if (result != null) {
                // On success the host is given RESULT_OK so its caller can see that a collection
                // was removed; on any other code the item stays marked collected and no toast is
                // shown.
                if (result.getCode() == 1) {
                    collectImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.celect_icon));
                    isColleted = false;
                    mMenuActivity.setResult(Activity.RESULT_OK);
                } else {
                    isColleted = true;
                }
            }

        }
    }

    /**
     * A new dialog is built for every comment; it can be cancelled with back but not by touching
     * outside it.
     */
    private void initProgressDialog() {
        mProgressDialog = new MyLoadingDialog(mMenuActivity);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("提交中...");
    }

    private class PublicCommentTask extends AsyncTask<PublicCommentParam, Void, BaseResult> {
        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            initProgressDialog();
            // Cancelling the progress dialog stops the accessor and cancels the task through stop.
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    stop();
                }
            });
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }

        @Override
        protected com.zenbefen.android.hz24.net.data.BaseResult doInBackground(PublicCommentParam... params) {
            PublicCommentParam param = new PublicCommentParam();
            param.setAction("PUBLISHCOMMENT");
            param.setUserid(AppApplication.mUserInfo.getUserid());
            // The comment is attached to mNewsid with relative type "1"; the text is read from
            // commentDialog on the background thread.
            param.setRelativetype("1");
            param.setRelativeid(mNewsid);
            param.setContent(commentDialog.getCommentInfo());
            return accessor.execute("https://api.newsapp.example/ihangzhou/common", param, com.zenbefen.android.hz24.net.data.BaseResult.class);
        }

        @Override
        protected void onPostExecute(com.zenbefen.android.hz24.net.data.BaseResult result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            if (result != null) {
                // On code 1 it calls addPoint with 4, gives the host RESULT_OK, closes the dialog
                // and re-runs GetNewsDetail so the comment count updates.
                if (result.getCode() == 1) {
                    addPoint(mMenuActivity, 4);
                    mMenuActivity.setResult(Activity.RESULT_OK);
                    commentDialog.dismiss();
                    Toast.makeText(mMenuActivity, "评论成功", Toast.LENGTH_SHORT).show();
                    new GetNewsDetail().execute();

                } else {
                    Toast.makeText(mMenuActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mMenuActivity, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Cancels through the mCommentTask field and clears it, so a second cancel finds nothing
         * to cancel.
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
     * Main loader for the JSONAccessor path; unlike GetNewsDetail it shows a loading dialog, sends
     * the app version and renders the page on code 1.
     */
    private class GetNewsDetailTask extends AsyncTask<Void, Void, GetNewsDetailResult> {
        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);
        MyLoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(mMenuActivity);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("加载中...");
            // The cancel listener is empty, so backing out only closes the dialog and the request
            // keeps running.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            progressDialog.show();
        }

        @Override
        protected GetNewsDetailResult doInBackground(Void... params) {
            accessor.enableJsonLog(true);
            GetNewsDetailParam newsparams = new GetNewsDetailParam();
            newsparams.setAction("GETDETAIL");
            newsparams.setId(mNewsid);
            newsparams.setVersion(AppApplication.getAppVersionName(mMenuActivity));
            return accessor.execute("https://api.newsapp.example/ihangzhou/news", newsparams, GetNewsDetailResult.class);
        }

        @Override
        protected void onPostExecute(GetNewsDetailResult result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result != null) {
                if (result.getCode() == 1) {
                    mGetNewsDetailResult = result;
                    // A code-1 response is expected to carry newsdetail, which is read here
                    // without a null check.
                    AppApplication.addHistory(getContext(), 1, result.getNewsdetail().getTitle(),
                            mNewsid + "");
                    initData();

                    zanImg.setEnabled(true);
                    collectImg.setEnabled(true);
                    mRefreshLayout.setVisibility(View.GONE);
                    addPoint(mMenuActivity, 2);
                } else {
                    reloadData();
                    Toast.makeText(mMenuActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                    zanImg.setEnabled(false);
                    collectImg.setEnabled(false);
                }
            } else {
                reloadData();
                Toast.makeText(mMenuActivity, R.string.net_error, Toast.LENGTH_SHORT).show();
                zanImg.setEnabled(false);
                collectImg.setEnabled(false);
            }

        }

        /**
         * Nulling accessor makes a second stop call a no-op; the cancel goes through the
         * fragment's getNewsDetailTask field, which holds the task created in doRequest.
         */
        private void stop() {
            if (accessor != null) {
                accessor.stop();
                accessor = null;
            }
            if (getNewsDetailTask != null) {
                getNewsDetailTask.cancel(true);
                getNewsDetailTask = null;
            }
        }
    }

    /**
     * Form-encoded POST endpoints, resolved against the base URL that CommonUtils.buildRetrofit
     * receives; the field map comes from CommonUtils.getPostMap.
     */
    private interface GetData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/rzj/wxnewsDetail")
        Call<WeChatExclusiveResult> getData(@FieldMap Map<String, Object> params);
    }

    private interface WxNewsLike {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/news/rzjNewsLike")
        Call<ZanResult> getData(@FieldMap Map<String, Object> params);
    }

    private interface WxNewsHasLike {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/news/rzjNewsLikeOrCollect")
        Call<HasZanOrCollectedResult> getData(@FieldMap Map<String, Object> params);
    }


    /**
     * Like request for Wx news, signed the same way as loadData; logged-out users are sent as "0",
     * although the click handler only calls this when logged in.
     */
    private void wxNewsLike() {
        WeChatExclusiveDetailParam params = new WeChatExclusiveDetailParam();
        if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
            params.setUser_id(AppApplication.mUserInfo.getUserid());
        } else {
            params.setUser_id("0");
        }
        params.setNews_id(mNewsid);
        params.setSign(CommonUtils.getMapParams(params));
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.newsapp.example/");   //构建retrofit2
        WxNewsLike getData = retrofit.create(WxNewsLike.class);   //构建访问接口
        Call<ZanResult> call = getData.getData(CommonUtils.getPostMap(params)); //封装需要传入后台的值
        call.enqueue(new Callback<ZanResult>() {
            @Override
            public void onResponse(Call<ZanResult> call, Response<ZanResult> response) {
                OkhttpResultHandler.Handle(getActivity(), response.body(), new OkhttpResultHandler.OnHandleListener<ZanResult>() {
                    @Override
                    public void onSuccess(final ZanResult result) {
                        // Applies the same liked state, animation, toast and addPoint with 5 as
                        // the ZanTask path, but formats the count with CommonUtils.doMellion.
                        hasZan = true;
                        iv_animate_zan.setVisibility(View.VISIBLE);
                        zanImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.haszan_icon));
                        iv_animate_zan.setImageResource(R.drawable.zan_show_35);
                        animationDrawable = (AnimationDrawable) iv_animate_zan.getDrawable();
                        animationDrawable.start();
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            public void run() {
                                iv_animate_zan.setVisibility(View.GONE);
                            }

                        };
                        handler.postDelayed(runnable, 200);
                        zanNumber.setVisibility(View.VISIBLE);
                        zanNumber.setText(CommonUtils.doMellion(result.getLikenum()));
                        Toast.makeText(getActivity(), "点赞成功", Toast.LENGTH_SHORT).show();
                        addPoint(getActivity(), 5);
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                    }

                    // Server-reported errors are ignored here, so a refused like leaves the UI
                    // unchanged.
                    @Override
                    public void onError(String code, String message) {
                    }
                });
            }

            @Override
            public void onFailure(Call<ZanResult> call, Throwable t) {
                Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Like and collect status for Wx news, mapped exactly as in HasZanOrCollectedTask but fetched
     * through Retrofit.
     */
    private void wxNewsHasLike() {
        WeChatExclusiveDetailParam params = new WeChatExclusiveDetailParam();
        if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
            params.setUser_id(AppApplication.mUserInfo.getUserid());
        } else {
            params.setUser_id("0");
        }
        params.setNews_id(mNewsid);
        params.setSign(CommonUtils.getMapParams(params));
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.newsapp.example/");   //构建retrofit2
        WxNewsHasLike hasLikeService = retrofit.create(WxNewsHasLike.class);   //构建访问接口
        Call<HasZanOrCollectedResult> call = hasLikeService.getData(CommonUtils.getPostMap(params)); //封装需要传入后台的值
        call.enqueue(new Callback<HasZanOrCollectedResult>() {
            @Override
            public void onResponse(Call<HasZanOrCollectedResult> call, Response<HasZanOrCollectedResult> response) {
                OkhttpResultHandler.Handle(getActivity(), response.body(), new OkhttpResultHandler.OnHandleListener<HasZanOrCollectedResult>() {
                    @Override
                    public void onSuccess(HasZanOrCollectedResult result) {
                        // Dropped when the fragment is no longer added, since the icon updates
                        // need getContext.
                        if (!isAdded()) {
                            return;
                        }
                        if (result != null) {
                            if (result.getIsLike() != null) {
                                if (result.getIsLike().equals("1")) {
                                    hasZan = true;
                                    zanImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.haszan_icon));
                                } else {
                                    hasZan = false;
                                    zanImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.zan_icon));
                                }
                            }
                            if (result.getLikenum() == 0) {
                                zanNumber.setVisibility(View.GONE);
                            } else {
                                zanNumber.setVisibility(View.VISIBLE);
                                zanNumber.setText(CommonUtils.doMellion(result.getLikenum()));
                            }
                            if (result.getIscollect() != null) {
                                if (result.getIscollect().equals("1")) {
                                    collectImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.has_celect_icon));
                                    isColleted = true;
                                } else {
                                    collectImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.celect_icon));
                                    isColleted = false;
                                }
                            }
                        }
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String message) {
                    }
                });
            }

            @Override
            public void onFailure(Call<HasZanOrCollectedResult> call, Throwable t) {
                Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A null bitmap only shows a toast. Otherwise the image is written as a JPEG at quality 90
     * under a random UUID name, then also inserted into MediaStore and announced to the media
     * scanner both by broadcast and by MediaScannerConnection.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        if (bmp != null) {
            FileOutputStream fos = null;
            String bitmapName = "ihangzhou" + UUID.randomUUID().toString();
            File file;
            String fileName = "";
            String BITMAP_SAVE_PATH = Environment.getExternalStorageDirectory() + File.separator
                    + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
            // From API 29 the file goes to the app's own external Pictures directory instead of
            // DCIM/Camera.
            if (Build.VERSION.SDK_INT >= 29) {
                BITMAP_SAVE_PATH = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
            }
            try {
                file = new File(BITMAP_SAVE_PATH, bitmapName + ".jpg");
                fileName = file.toString();
                //文件输出流
                fos = new FileOutputStream(fileName);
                //将Bitmap压缩成JPEG写入文件输出流
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.getStackTrace();
                // Any failure while opening or writing closes the stream if it was opened, shows a
                // permission hint and returns before the gallery steps.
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
            // MediaStore.Images.Media.insertImage stores the bitmap itself as a new gallery entry,
            // using fileName as its title.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, fileName, null);

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
            MediaScannerConnection.scanFile(context,
                    new String[]{fileName}, null, null);
            Toast.makeText(context, R.string.prompt_saved, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "图片下载失败", Toast.LENGTH_LONG).show();
        }
    }


}
