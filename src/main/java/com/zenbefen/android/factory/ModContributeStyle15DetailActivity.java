/*
 * Loads one submitted post by its id, shows it in a header view at the top of a comment list, and
 * loads that list below it. onCreate builds the header, then the list views, then the click
 * listeners, and then sends the detail request; each step needs views made by the step before. The
 * network callback stores detailBean. The share, report and comment actions do nothing until
 * detailBean is set. Comments come either from a comment view model that pages by number, or from
 * a configured comment URL that pages by offset and is cached in the local database. Tapping the
 * video cover starts a list video player that follows the list as it scrolls and can switch to
 * vertical full screen, which hides the bars around it.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.comment.XYCommentUtil;
import com.zenbefen.android.factory.comment.XYCommentViewModel;
import com.zenbefen.android.factory.comment.bean.XYCommentCountParam;
import com.zenbefen.android.factory.comment.bean.XYCommentListParam;
import com.zenbefen.android.factory.comment.bean.XYCommentListResult;
import com.zenbefen.android.factory.constants.ContributeModuleData;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.modcontributestyle15.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContributeAudioViewLayout;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 爆料 投诉帖子详情
 */
public class ModContributeStyle15DetailActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private static final int MENU_REPORT = 1000;//爆料举报

    /**
     * Content id read from the launch bundle key "id". It is sent with the detail request, both
     * comment requests, the report screen, the comment screens and the share link.
     */
    private String id_2;
    /**
     * Both stay empty until setDataToView reads the post's media source. The video cover tap does
     * nothing while videoUrl is empty.
     */
    private String videoUrl = "", audioUrl = "";
    /**
     * First entry of the parsed detail response, or null until one arrives. Share, report and the
     * footer comment button check it before doing anything.
     */
    private ContributeBean detailBean;
    /**
     * Play info handed to the list video player when the cover is tapped. It is built in
     * setDataToView only for video posts, with position -1.
     */
    private ListVideoBean videobean;
    private NewCommentListAdapter adapter;
    private LinearLayout root_main;
    private LinearLayout contribute_header_pic_layout;
    private CircleImageView contribute_detail_head_img;
    private TextView contribute_detail_tag;
    private TextView contribute_detail_location;
    private TextView contribute_detail_commentnum;
    private ImageView img;
    private TextView contribute_detail_name;
    private TextView contribute_detail_time;
    private TextView contribute_detail_content;
    private TextView contribute_reply_content;
    private RelativeLayout contribute_detail_video_layout;//视频布局
    private ImageView contribute_detail_video_img;
    private ContributeAudioViewLayout audio_layout;
    private LinearLayout contribute_detail_edit_reply_layout;
    private LinearLayout contribute_detail_location_layout;
    private RecyclerViewLayout mListView;
    private LinearLayout note_footer_ll;//底部评论栏
    private LinearLayout video_parent_ll;
    private RelativeLayout contribute_views_layout;
    private LinearLayout comment_new_view_layout;
    /**
     * Created on the first cover tap and reused on later taps. Every lifecycle callback checks it
     * for null, and onDestroy clears it.
     */
    private VideoPlayerOfRecyclerView listVideoPlayer;
    /**
     * Taken from the player when playback starts. The list scroll listener forwards scroll events
     * here so the player can follow the cover as it scrolls.
     */
    private VideoPlayerOfRecyclerView.IListScrollListener listScrollListener;
    private RecyclerHeaderMoveListener headerMoveListener;
    /**
     * When true, onResume reloads the first page of comments. It is set after opening a comment
     * screen and cleared by share and video taps, so coming back from those does not reload the
     * list. onResume does not reset it, so later resumes reload again.
     */
    private boolean isRefreshComment;
    private LinearLayout detail_comment_layout;
    private TextView comment_num_tv;
    /**
     * Statistics bean built from the detail in setDataToView. It is passed to the share screen and
     * the comment screens, and stays null until the detail has loaded.
     */
    private CloudStatisticsShareBean statisticsShareBean;
    private View detailHeaderView;
    private FrameLayout comment_list_layout;//评论列表

    /**
     * From module config, default "1". The share menu shows only if this is true and the post's
     * audit value is "2".
     */
    private boolean detailShowRightShare;
    /**
     * From module config, default "0". When true, the share bundle gets an empty pic_url instead
     * of the post image.
     */
    private boolean shareImageIsAppIcon;

    /**
     * Width of images and the video cover: the screen width value minus 24dp. With a width of 1080
     * and 24dp = 72px, this is 1008 and picHeight starts at 564 (1008 × 0.56 = 564.48, truncated).
     * A video aspect value later replaces picHeight.
     */
    private int picWidth;
    private int picHeight;
    /**
     * When true, the footer comment bar stays hidden at every point where the layout would
     * otherwise show it: initial layout, leaving vertical full screen, and returning to portrait.
     */
    private boolean hideCommentLayout;
    /**
     * Created at the end of onCreate, after the detail request is sent. The response callbacks
     * that use it (onLoadMore and getCommentCount when the XY member flag is on) run later, once
     * the request completes.
     */
    private XYCommentViewModel mXYCommentViewModel;
    /**
     * Share menu icon. It is added hidden in initActionBar and only made visible once the detail
     * is loaded and passes the audit and config checks.
     */
    private ImageView shareImg;

    /**
     * Called by the video player when it enters or leaves vertical full screen. Entering hides the
     * action bar, list and footer so the video fills the screen. Leaving restores them, but the
     * footer only when comments are not hidden by config.
     */
    protected VideoOrientationPortraitFullListener verticalFullListener = new VideoOrientationPortraitFullListener() {
        @Override
        public void verticalFull(boolean vertical) {
            if (vertical) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.updateVericalFull();
                }
                Util.setVisibility(actionBar, View.GONE);
                Util.setVisibility(mListView, View.GONE);
                Util.setVisibility(note_footer_ll, View.GONE);
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.updatePortraitVideo();
                }
                Util.setVisibility(actionBar, View.VISIBLE);
                Util.setVisibility(mListView, View.VISIBLE);
                if (!hideCommentLayout) {
                    Util.setVisibility(note_footer_ll, View.VISIBLE);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // base class onCreate runs first because bundle, module_data and the other inherited
        // fields used below are read after it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute15_detail_layout);
        id_2 = bundle.getString("id");
        // Convert the 24dp margin to pixels, e.g. 72px at 3x density, and derive the default cover
        // height as 0.56 of the width.
        picWidth = Variable.WIDTH - Util.dip2px(24);
        picHeight = (int) (picWidth * 0.56);
        // Registers for event bus callbacks handled in onEventMainThread; onDestroy unregisters.
        EventUtil.getInstance().register(this);

        detailShowRightShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/detailShowRightShare", "1"), true);
        shareImageIsAppIcon = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/shareImageIsAppIcon", "0"));
        hideCommentLayout = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, ContributeModuleData.hiddenComment, "0"));

        // initHeader must run before initViews, which attaches detailHeaderView to the list.
        // setListeners needs views from both. getDataFromNet runs last so its callbacks find every
        // view assigned.
        initHeader();
        initViews();
        setListeners();
        getDataFromNet();

        mXYCommentViewModel = new ViewModelProvider(((ViewModelStoreOwner) mContext)).get(XYCommentViewModel.class);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // One 38dp square LayoutParams object with 8dp padding is shared by both menu icons, so
        // they have the same size.
        RelativeLayout.LayoutParams reportImgParams = new RelativeLayout.LayoutParams(SizeUtils.dp2px(38), SizeUtils.dp2px(38));
        int padding = SizeUtils.dp2px(8);
        ImageView reportImg = new ImageView(mContext);
        reportImg.setPadding(padding, padding, padding, padding);
        reportImg.setLayoutParams(reportImgParams);
        ThemeUtil.setImageResource(reportImg, R.drawable.contribute15_detail_menu_report);
        // MENU_REPORT is the id onMenuClick matches to open the report screen.
        actionBar.addMenu(MENU_REPORT, reportImg);

        shareImg = new ImageView(mContext);
        shareImg.setPadding(padding, padding, padding, padding);
        shareImg.setLayoutParams(reportImgParams);
        ThemeUtil.setImageResource(shareImg, R.drawable.contribute15_detail_share);
        // Hidden until setDataToView decides from the audit value and config whether sharing is
        // allowed.
        Util.setVisibility(shareImg, View.GONE);
        // 3: 分享菜单
        actionBar.addMenu(3, shareImg);
    }

    @Override
    public void onMenuClick(int id, View v) {
        super.onMenuClick(id, v);
        // Share from the action bar passes "" so the bundle gets no from_full_video flag. Clearing
        // isRefreshComment stops the return from the share screen from reloading comments.
        if (id == 3) {
            clickOnShare("");
            isRefreshComment = false;
        } else if (id == MENU_REPORT) {
            onMenuReport();
        }
    }

    private void onMenuReport() {
        // Nothing to report until the detail has loaded, since title, brief and user come from
        // detailBean.
        if (null == detailBean) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", id_2);// 内容id
        bundle.putString("content_title", detailBean.getTitle());
        bundle.putString("content", detailBean.getBrief());
        bundle.putString("userid", detailBean.getUser_id());//所举报单个评论人的id
        bundle.putString("username", detailBean.getUserName());// 所举报单个评论人的用户名
        // Opens the report screen of the same module sign, passing the post and its author.
        Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeBaseReport", null), "", "", bundle);
    }

    /**
     * 分享
     *
     * @param isFromFull 值为1时是全屏分享
     */
    private void clickOnShare(String isFromFull) {
        // Share text is at most 25 characters of the brief plus the client name. A 40-character
        // brief becomes its first 25 characters followed by that name, and an empty or null brief
        // becomes just the name.
        if (detailBean == null) return;
        String abs = detailBean.getBrief();
        abs = TextUtils.isEmpty(abs) ? "" : abs;
        if (abs.length() > 25) {
            abs = abs.substring(0, 25);
        }
        abs += ShareCommonUtil.getShareClientName();
        String title = this.detailBean.getTitle();
        title = TextUtils.isEmpty(title) ? "" : title;
        String sLink = "";
        // URL choice in order: a short link when a share prefix is configured and a non-empty link
        // comes back; otherwise, when no default share link is set, the post's content URL with
        // the out-link parameters added; otherwise the default link plus the contribute page path.
        // The default share URL is used only when both the default link and the content URL are
        // empty.
        if (!TextUtils.isEmpty(ShareVariable.share_url_prefix)) { // 配置了ShareVariable.share_url_prefix时使用短链接
            sLink = ShareUtils.getShareLink("contribute", detailBean.getId(), null, null);
        }
        String serviceUrl = detailBean.getContent_url();
        if (TextUtils.isEmpty(sLink)) { // 拼接的分享地址
            if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
                if (!TextUtils.isEmpty(serviceUrl)) {
                    // The out-link parameters join with "&" if the URL already has a query string
                    // and with "?" if not, so the query stays well formed.
                    if (serviceUrl.contains("?"))
                        serviceUrl = serviceUrl + "&_hgOutLink=contribute/contributeDetail&id=" + id_2;//添加外链打开详情页的参数
                    else
                        serviceUrl = serviceUrl + "?_hgOutLink=contribute/contributeDetail&id=" + id_2;//添加外链打开详情页的参数
                } else {
                    serviceUrl = Variable.SHARE_URL_DEFAULT;
                }
            } else {
                serviceUrl = Variable.SHARE_Default_Link + "pages/contribute/index.html?id=" + id_2;
            }
        } else {
            serviceUrl = sLink;
        }
        Bundle bundle = new Bundle();
        bundle.putString("content", abs);
        bundle.putString("module", sign);
        bundle.putString("title", title);
        bundle.putString("content_url", serviceUrl);
        String pic_path = "";
        // Share image: the index picture first, otherwise the first picture of the post's image
        // list. The list must have a non-null first entry for the second choice.
        if (!Util.isEmpty(detailBean.getIndexPic())) {
            pic_path = detailBean.getIndexPic();
        } else if (detailBean.getPicList() != null && detailBean.getPicList().size() > 0 && detailBean.getPicList().get(0) != null) {
            pic_path = detailBean.getPicImageDataLists().get(0).getUrl();
        }
        if ("1".equals(isFromFull)) {
            bundle.putString("from_full_video", "1");
        }
        bundle.putString("pic_url", shareImageIsAppIcon ? "" : pic_path);
        // Sends the share bundle with the statistics bean built in setDataToView, which is null if
        // the detail has not loaded.
        bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    /**
     * Looks up every header child by id inside the inflated header, not the activity layout,
     * because the header lives inside the list.
     */
    private void assignViews(View v) {
        root_main = v.findViewById(R.id.root_main);
        contribute_detail_head_img = v.findViewById(R.id.contribute_detail_head_img);

        contribute_detail_tag = v.findViewById(R.id.contribute_detail_tag);
        contribute_detail_name = v.findViewById(R.id.contribute_detail_name);
        contribute_detail_time = v.findViewById(R.id.contribute_detail_time);
        contribute_detail_content = v.findViewById(R.id.contribute_detail_content);
        contribute_detail_video_layout = v.findViewById(R.id.contribute_detail_video_layout);
        contribute_detail_video_img = v.findViewById(R.id.contribute_detail_video_img);

        audio_layout = v.findViewById(R.id.audio_layout);
        contribute_header_pic_layout = v.findViewById(R.id.contribute_header_pic_layout);
        contribute_detail_location_layout = v.findViewById(R.id.contribute_detail_location_layout);
        contribute_detail_location = v.findViewById(R.id.contribute_detail_location);
        contribute_detail_commentnum = v.findViewById(R.id.contribute_detail_commentnum);
        img = v.findViewById(R.id.img);
        contribute_detail_edit_reply_layout = v.findViewById(R.id.contribute_detail_edit_reply_layout);
        contribute_reply_content = v.findViewById(R.id.contribute_reply_content);
        contribute_views_layout = v.findViewById(R.id.contribute_views_layout);
        comment_new_view_layout = v.findViewById(R.id.comment_new_view_layout);
    }

    private void initHeader() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with no parent, so initViews sets its LayoutParams before handing it to the
        // list as its header.
        detailHeaderView = inflater.inflate(R.layout.contribute15_detail_header_layout, null);
        assignViews(detailHeaderView);
        // Gives the tag label a grey 3dp outline and the location row a light grey background with
        // 15dp corners.
        ThemeUtil.setStrokeBg(contribute_detail_tag, Color.parseColor("#999999"), SizeUtils.dp2px(3));
        contribute_detail_location_layout.setBackground(ContributeJsonUtil.getGradientDrawable(Color.parseColor("#f2f2f2"),
                SizeUtils.dp2px(15)));
    }

    private void setListeners() {

        contribute_detail_video_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setDataToView has found a video source. Audio playback is
                // stopped first so the two do not play at once.
                if (!TextUtils.isEmpty(videoUrl)) {
                    stopService(new Intent(mContext, AudioService.class));
                    // A second tap while the video is playing does nothing, so playback is not
                    // restarted.
                    if (listVideoPlayer != null && listVideoPlayer.isPlaying()) {
                        return;
                    }
                    try {
                        if (listVideoPlayer == null) {
                            listVideoPlayer = new VideoPlayerOfRecyclerView();
                        } else {
                            // An existing player is torn down before it is set up again for this
                            // tap.
                            listVideoPlayer.onDestroy();
                        }
                        // The player is sized to the tapped cover's measured size and attached to
                        // the full-screen container and the list's LinearLayoutManager. Its scroll
                        // and header-move listeners are wired into the list so the floating video
                        // tracks the cover.
                        listVideoPlayer.initVideoView(mContext, module_data, v.getMeasuredWidth(), v.getMeasuredHeight());
                        listVideoPlayer.setParams(video_parent_ll, (LinearLayoutManager) mListView.getRecyclerview().getLayoutManager());
                        listVideoPlayer.setFragmentParent(tintManager, layout_4);
                        listScrollListener = listVideoPlayer.getScrollListener();
                        headerMoveListener = listVideoPlayer.getHeaderMoveListener();
                        mListView.getxRefreshRecycleView().setHeaderMoveListener(headerMoveListener);
                        listVideoPlayer.setPlayInfo(videobean, sign);
                        listVideoPlayer.startMoveFloatContainer(v, true);
                        listVideoPlayer.getVideoPlayer().setVideoVerticalFullListener(verticalFullListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Clearing the flag stops a later resume from reloading comments.
                    isRefreshComment = false;
                }
            }
        });

        mListView.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Scroll events reach the player only after a cover tap has created it and
                // supplied its listener.
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });

        //投诉\爆料帖子详情点击评论按钮进入评论列表
        detail_comment_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (detailBean == null || Util.isEmpty(id_2)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("content_id", id_2);
                bundle.putString("content_title", TextUtils.isEmpty(detailBean.getTitle()) ? "" : detailBean.getTitle());
                bundle.putString("app_uniqueid", "contribute");
                bundle.putString("mod_uniqueid", "contribute");
                bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
                Go2Util.goToComment(mContext, sign, true, bundle);
                isRefreshComment = true;
            }
        });

        // Opens the comment screen with false and no loaded-detail check, passing the id as both
        // cid and content_id.
        comment_list_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("cid", id_2);
                bundle.putString("app_uniqueid", "contribute");
                bundle.putString("mod_uniqueid", "contribute");
                bundle.putString("content_id", id_2);
                bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
                Go2Util.goToComment(mContext, sign, false, bundle);
                isRefreshComment = true;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The audio view's receiver is registered here and unregistered in onDestroy.
        audio_layout.registerReceiver();
    }

    //初始化View
    private void initViews() {
        // These views belong to the activity layout, unlike the header views assigned in
        // assignViews.
        mListView = findViewById(R.id.listView);
        note_footer_ll = findViewById(R.id.note_footer_ll);
        video_parent_ll = findViewById(R.id.video_play_full_ll);
        detail_comment_layout = findViewById(R.id.contribute2_detail_comment_layout);
        comment_num_tv = findViewById(R.id.contribute2_comment_num_tv);
        comment_list_layout = findViewById(R.id.comment_list_layout);
        if (hideCommentLayout) {
            note_footer_ll.setVisibility(View.GONE);
        } else {
            note_footer_ll.setVisibility(View.VISIBLE);
        }
        // This activity is the list's load callback, so pull-to-refresh and load-more call
        // onLoadMore. Load-more starts disabled and is turned on only after a comment page comes
        // back full.
        mListView.setListLoadCall(this);
        adapter = new NewCommentListAdapter(mContext, mDataRequestUtil, sign, fdb);
        mListView.setAdapter(adapter);
        mListView.setPullLoadEnable(false);
        detailHeaderView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The post detail is the list's header, so it scrolls together with the comments.
        mListView.setHeaderView(detailHeaderView);
    }

    private void setDataToView() {
        if (detailBean != null) {
            //构造统计数据集合对象
            statisticsShareBean = ContributeJsonUtil.getCloudBean(detailBean);
            ContributeJsonUtil.onContributeStatic(mContext, statisticsShareBean);
            //传递模块参数给评论模块
            adapter.setBundleData(sign, "", id_2, "contribute", "contribute", "",
                    TextUtils.isEmpty(detailBean.getTitle()) ? "" : detailBean.getTitle(), "");
            // The share icon shows only when the audit value is exactly "2" and right-side share
            // is enabled in config.
            Util.setVisibility(shareImg, TextUtils.equals("2", detailBean.getAudit()) && detailShowRightShare ? View.VISIBLE : View.GONE);
            Util.setVisibility(root_main, View.VISIBLE);
            // Avatar loads at 30dp square with the default user icon as placeholder; with no
            // avatar the default icon is set directly.
            ImageData avatarUrl = detailBean.getAvatarUrl();
            if (avatarUrl != null) {
                ImageLoaderUtil.loadingImg(mContext, avatarUrl.url, contribute_detail_head_img, R.drawable.contribute15_user_default_icon,
                        SizeUtils.dp2px(30), SizeUtils.dp2px(30));
            } else {
                ThemeUtil.setImageResource(contribute_detail_head_img, R.drawable.contribute15_user_default_icon);
            }
            // Display name falls back in order: nickname, user name, masked phone number, then a
            // label chosen from the client type.
            if (!Util.isEmpty(detailBean.getNickName())) {
                contribute_detail_name.setText(detailBean.getNickName());
            } else if (!Util.isEmpty(detailBean.getUserName())) {
                contribute_detail_name.setText(detailBean.getUserName());
            } else if (!Util.isEmpty(detailBean.getTel())) {
                contribute_detail_name.setText(getTelText(detailBean.getTel()));
            } else {
                contribute_detail_name.setText(getNameText(detailBean.getClient()));
            }
            // Shows the count from the detail; with the XY member flag on, getCommentCount later
            // replaces it.
            setCommentCount(detailBean.getComm_num());
            Util.setText(contribute_detail_tag, detailBean.getName());
            if (!Util.isEmpty(detailBean.getAddr())) {
                Util.setVisibility(contribute_detail_location_layout, View.VISIBLE);
                contribute_detail_location.setText(detailBean.getAddr());
            } else {
                Util.setVisibility(contribute_detail_location_layout, View.GONE);
            }
            String time = "";
            if (!Util.isEmpty(detailBean.getCreate_time())) {
                // Create time is in seconds, so it is multiplied by 1000 to milliseconds before
                // formatting as year, month, day, hour and minute.
                time = DataConvertUtil.timestampToString(Long.parseLong(detailBean.getCreate_time()) * 1000, "yyyy年MM月dd日 HH:mm");
            }
            contribute_detail_time.setText(time);
            contribute_detail_content.setText(detailBean.getText());
            // An opinion text on the post shows the reply block; without one the block is hidden.
            if (!TextUtils.isEmpty(detailBean.getOpinion())) {
                Util.setVisibility(contribute_detail_edit_reply_layout, View.VISIBLE);
                contribute_reply_content.setText(detailBean.getOpinion());
            } else {
                Util.setVisibility(contribute_detail_edit_reply_layout, View.GONE);
            }
            if (!TextUtils.isEmpty(detailBean.getVideoSource())) {
                // The one media source is played as audio when is_audio is "1" and as video
                // otherwise. Only the matching layout is shown.
                if (!TextUtils.isEmpty(detailBean.getIs_audio()) && "1".equals(detailBean.getIs_audio())) {
                    contribute_detail_video_layout.setVisibility(View.GONE);
                    audio_layout.setVisibility(View.VISIBLE);
                    audioUrl = detailBean.getVideoSource();
                    audio_layout.setAudioUrl(audioUrl);
                } else {
                    audio_layout.setVisibility(View.GONE);
                    contribute_detail_video_layout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(detailBean.getIndexPic())) {
                        // The video aspect is height over width. For example, 0.75 with a 1008px
                        // width makes the cover 756px tall. A missing or non-positive aspect keeps
                        // the current height.
                        float aspect = ConvertUtils.toFloat(detailBean.getVideoAspect());
                        if (aspect > 0) {
                            picHeight = (int) (picWidth * aspect);
                        }
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(picWidth, picHeight);
                        contribute_detail_video_img.setLayoutParams(layoutParams);
                        ImageLoaderUtil.loadingImg(mContext, detailBean.getIndexPic(), contribute_detail_video_img, ImageLoaderUtil.loading_400, picWidth, picHeight);
                    } else {
                        ThemeUtil.setImageResource(contribute_detail_video_img, ImageLoaderUtil.loading_400);
                    }
                    videoUrl = detailBean.getVideoSource();
                    videobean = new ListVideoBean();
                    videobean.setVideoId(detailBean.getId());
                    videobean.setPosition(-1);
                    videobean.setUrl(videoUrl);
                }
            } else {
                contribute_detail_video_layout.setVisibility(View.GONE);
                audio_layout.setVisibility(View.GONE);
            }
            // The image block shows only when the post has pictures; setImgView then adds one view
            // per picture.
            if (detailBean.getPicList() != null && detailBean.getPicList().size() > 0) {
                Util.setVisibility(contribute_header_pic_layout, View.VISIBLE);
                setImgView();
            } else {
                Util.setVisibility(contribute_header_pic_layout, View.GONE);
            }
        }
    }

    private void setCommentCount(String count) {
        // Counts show only when non-empty and above zero; "0" or empty hides the number and its
        // icon in both the footer and the header.
        if (!TextUtils.isEmpty(count) && Integer.parseInt(count) > 0) {
            Util.setText(comment_num_tv, count);
            Util.setText(contribute_detail_commentnum, count);
            Util.setVisibility(comment_num_tv, View.VISIBLE);
            Util.setVisibility(img, View.VISIBLE);
            Util.setVisibility(contribute_detail_commentnum, View.VISIBLE);
        } else {
            Util.setVisibility(comment_num_tv, View.GONE);
            Util.setVisibility(img, View.GONE);
            Util.setVisibility(contribute_detail_commentnum, View.GONE);
        }
    }

    //图片集布局
    private void setImgView() {
        // Each entry, even a null one, gets an ImageView and its index as tag. View i then matches
        // index i of the URL array built on tap.
        final ArrayList<ImageData> picList = detailBean.getPicImageDataLists();
        for (int i = 0; i < picList.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (picList.get(i) != null) {
                int width = picList.get(i).getWidth();
                int height = picList.get(i).getHeight();
                int picItemHeight;
                // Height keeps the image's aspect at picWidth. For example, 800×600 at 1008px wide
                // gives 1008 × 600 / 800 = 756. Without valid dimensions it falls back to 0.56 of
                // the width.
                if (width > 0 && height > 0) {
                    picItemHeight = picWidth * height / width;
                } else {
                    picItemHeight = (int) (picWidth * 0.56);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(picWidth, picItemHeight);
                layoutParams.setMargins(0, SizeUtils.dp2px(10), 0, 0);
                imageView.setLayoutParams(layoutParams);
                ImageLoaderUtil.loadingImg(mContext, imageView,
                        ImageLoaderUtil.setImageLoadMap(picList.get(i).getUrl(), ImageLoaderUtil.loading_400, picWidth, picItemHeight, width, height),
                        null);
            }
            contribute_header_pic_layout.addView(imageView);
            imageView.setTag(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //图片放大查看
                    ArrayList<String> urls2 = new ArrayList<>();
                    // The viewer gets every picture URL, with "" for null entries so positions
                    // stay aligned, and opens at the tapped view's tag.
                    for (int in = 0; in < picList.size(); in++) {
                        urls2.add(picList.get(in) != null ? picList.get(in).getUrl() : "");
                    }
                    String[] urls = new String[urls2.size()];
                    urls2.toArray(urls);
                    Bundle bd = new Bundle();
                    bd.putSerializable("urls", urls);
                    bd.putInt("position", (Integer) (v.getTag()));
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bd);
                }
            });
        }
    }

    //详情页数据 -  第一步
    private void getDataFromNet() {
        // The detail URL is the configured contribute_detail API with the id appended.
        final String url = ConfigureUtils.getUrl(api_data, "contribute_detail") + "&id=" + id_2;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // Invalid responses stop here, so the detail stays null and the actions that
                // depend on it stay inert.
                if (!ValidateHelper.isValidData(mActivity, result)) return;
                //缓存保存不使用缓存
                Util.save(fdb, DBDetailBean.class, result, url);
                // Only the first parsed entry is used as the detail.
                ArrayList<ContributeBean> submitList = ContributeJsonUtil.getSubmitList(result);
                if (submitList != null && submitList.size() > 0) {
                    detailBean = submitList.get(0);
                    setDataToView();
                    //获取评论列表
                    if (detailBean != null) {
                        // Loads the first comment page now that the detail is shown.
                        onLoadMore(mListView, true);
                        // The report title falls back to the post text when the title is empty.
                        String title = TextUtils.isEmpty(detailBean.getTitle()) ? detailBean.getText() : detailBean.getTitle();
                        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContributeParams(detailBean.getId(), title));

                        // A second statistics bean used only for the detail-enter event. It puts
                        // the title in both title and column name, and the comment count in
                        // praise_num.
                        CloudStatisticsShareBean cloudStatisticsShareBean = new CloudStatisticsShareBean();
                        cloudStatisticsShareBean.setTitle(detailBean.getTitle());
                        cloudStatisticsShareBean.setColumn_name(detailBean.getTitle());
                        cloudStatisticsShareBean.setAddress(detailBean.getAddr());
                        cloudStatisticsShareBean.setPublish_time(detailBean.getCreate_time());
                        cloudStatisticsShareBean.setUserName(detailBean.getUserName());
                        cloudStatisticsShareBean.setUserId(detailBean.getUser_id());
                        cloudStatisticsShareBean.setPraise_num(detailBean.getComm_num());

                        //统计文章详情
                        HashMap<String, Object> params = getContributeDetailDataParams(mContext, sign, EventTrackNameUtil.EventTrackOpType.detail_enter, cloudStatisticsShareBean);
                        HGLNewsReport.sendNewsReportByPlat(params, "ZhuGeStatistics");
                    }
                    // With XY membership on, the count from the comment service replaces the
                    // detail's comment count.
                    if (Variable.USE_XY_MEMBER) {
                        getCommentCount();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                // The failure state is shown in the list area.
                mListView.showFailure();
            }
        });
    }

    /**
     * Keeps the first three and last four digits. For example, 13812345678 becomes 138****5678.
     * Numbers too short for either substring throw, and the catch returns "".
     */
    private String getTelText(String tel) {
        if (Util.isEmpty(tel)) {
            return "";
        }
        try {
            return tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Matches the client string exactly; anything else, including null, gets the generic label.
     */
    private String getNameText(String clientType) {
        if ("Android客户端".equals(clientType)) {
            return getString(R.string.user_android);
        } else if ("ios客户端".equals(clientType)) {
            return getString(R.string.user_ios);
        } else
            return getString(R.string.user_other);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page one after returning from a comment screen, then resumes any video.
        if (isRefreshComment) {
            onLoadMore(mListView, true);
        }
        if (listVideoPlayer != null) {
            listVideoPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listVideoPlayer != null) {
            listVideoPlayer.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (listVideoPlayer != null) {
            listVideoPlayer.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The audio receiver and event bus registration are released before the base teardown. The
        // player is destroyed last and cleared so no later callback uses it.
        audio_layout.unregisterReceiver(false);
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
        if (listVideoPlayer != null) {
            listVideoPlayer.onDestroy();
            listVideoPlayer = null;
        }
    }


    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        //评论添加成功
        if (EventUtil.isEvent(event, sign, "comment_action_comment")) {
            if (event.object instanceof String && TextUtils.equals((String) event.object, "success")) {
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player is told about the change only if it has a video view.
        if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer() != null) {
            listVideoPlayer.onConfigurationChanged(newConfig);
        }
        // Landscape hides the action bar, footer and list so the video has the screen. Portrait
        // restores them, the footer only if comments are not hidden.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enabledActionBar(false);
            Util.setVisibility(note_footer_ll, View.GONE);
            Util.setVisibility(mListView, View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            enabledActionBar(true);
            if (!hideCommentLayout) {
                Util.setVisibility(note_footer_ll, View.VISIBLE);
            }
            Util.setVisibility(mListView, View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves vertical full screen if the video is in it; otherwise it calls goBack.
        // Back is always consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer() != null && listVideoPlayer.getVideoPlayer().isVerticalFull()) {
                listVideoPlayer.getVideoPlayer().updateOrientationPortraitFull();
            } else {
                goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void right2Left() {

    }

    @Override
    public void left2Right() {

    }

    //获取评论数
    private void getCommentCount() {
        // The count request uses the same module id and source type as the XY comment list.
        String moduleId = XYCommentUtil.getXYModuleId("contribute");
        String sourceType = XYCommentUtil.getRequestSourceType(moduleId);
        XYCommentCountParam countParam = new XYCommentCountParam(sourceType, id_2, moduleId);
        // The MutableLiveData subclass acts as a one-shot callback: the view model's setValue call
        // delivers the count. The value is converted to an int and back, so setCommentCount always
        // gets a numeric string.
        mXYCommentViewModel.getCommentCount(countParam, new MutableLiveData<String>() {
            @Override
            public void setValue(String value) {
                setCommentCount(String.valueOf(ConvertUtils.toInt(value)));
            }
        });
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // Two paths. With XY membership on, comments are fetched by page through the view model
        // and the method returns. Otherwise they are fetched by offset from the configured comment
        // URL.
        if (Variable.USE_XY_MEMBER) {
            String moduleId = XYCommentUtil.getXYModuleId("contribute");
            String sourceType = XYCommentUtil.getRequestSourceType(moduleId);
            // For example, with a page size of 20 and 40 comments shown, load-more asks for page
            // 40 / 20 + 1 = 3.
            int page = isRefresh ? 1 : recyclerLayout.getAdapter().getAdapterItemCount() / Variable.DEFAULT_COUNT + 1;
            XYCommentListParam listParam = new XYCommentListParam(sourceType, id_2, moduleId, page);
            mXYCommentViewModel.getCommentList(listParam, new MutableLiveData<XYCommentListResult>() {
                @Override
                public void setValue(XYCommentListResult value) {
                    // The list is copied, so the adapter never holds the view model's own list.
                    // A refresh asks for page 1, and a load-more call asks for the page after the
                    // comments already shown.
                    ArrayList beans = new ArrayList<>(value.getOldBeans());

                    // An empty page on load-more shows a toast. On refresh it leaves the current
                    // list unchanged.
                    if (beans.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        //这里直接添加所有数据
                        adapter.appendData(beans);
                    }
                    // Load-more stays on only while a full page came back, so a short page ends
                    // paging.
                    recyclerLayout.setPullLoadEnable(beans.size() >= Variable.DEFAULT_COUNT);
                    recyclerLayout.showData(true);
                }
            }, new MutableLiveData<String>() {
                @Override
                public void setValue(String value) {
                    recyclerLayout.showFailure();
                    ValidateHelper.showFailureError(mActivity, value);
                }
            });
            return;
        }
        // Offset is the number of comments already shown, or 0 on refresh.
        BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        if (adapter == null) return;
        int offset;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        } else {
            offset = 0;
        }
        Map<String, String> params = new HashMap<>();
        params.put("cid", id_2);//内容id
        params.put("offset", offset + "");
        params.put("mod_uniqueid", "contribute");
        params.put("app_uniqueid", "contribute");
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", params);
        // On a first refresh with an empty list, a cached page for this URL is shown right away.
        // The network result then replaces it.
        if (isRefresh && recyclerLayout.getAdapter().isEmpty()) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<CommentBean> commentBeanList = JsonUtil.getCommentBeanList(dbListBean.getData());
                if (commentBeanList != null && commentBeanList.size() != 0) {
                    adapter.clearData();
                    adapter.appendData(commentBeanList);
                    recyclerLayout.showData(false);
                }
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid or empty response hides the comment header views. On refresh, a
                    // body of "[]" means the post has no comments, so that empty list is cached
                    // and the adapter cleared.
                    if (!ValidateHelper.isValidData(mActivity, response, false)) {
                        Util.setVisibility(contribute_views_layout, View.GONE);
                        Util.setVisibility(comment_new_view_layout, View.GONE);
                        //返回的数据为[]说明此篇爆料没有评论
                        if (isRefresh && TextUtils.equals("[]", response)) {
                            Util.save(fdb, DBListBean.class, response, url);
                            adapter.clearData();
                        }
                        return;
                    }
                    Util.setVisibility(contribute_views_layout, View.VISIBLE);
                    Util.setVisibility(comment_new_view_layout, View.VISIBLE);
                    // Only the first page is cached, under the URL whose offset is 0.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, response, url);
                    }
                    ArrayList<CommentBean> beans = JsonUtil.getCommentBeanList(response);
                    if (beans.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(beans);
                    }
                    // Load-more stays on only while a full page came back.
                    recyclerLayout.setPullLoadEnable(beans.size() >= Variable.DEFAULT_COUNT);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // showData runs in finally, so the loading state ends even if parsing throws.
                    recyclerLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                recyclerLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    /**
     * Detail-enter event parameters: the app info map plus the operation type name, module sign
     * and the fields of the given statistics bean.
     */
    private HashMap<String, Object> getContributeDetailDataParams(Context context, String moduleSign, EventTrackNameUtil.EventTrackOpType opType, CloudStatisticsShareBean dataBean) {
        HashMap<String, Object> params = NewsReportDataUtil.getAppInfos(context);
        params.put("op_type", opType + "");
        params.put("data_module_sign", moduleSign);
        params.put("data_title", dataBean.getTitle());
        params.put("data_column_name", dataBean.getColumn_name());
        params.put("address", dataBean.getAddress());
        params.put("data_publish_time", dataBean.getPublish_time());
        params.put("nick_name", dataBean.getUserName());
        params.put("praise_num", dataBean.getPraise_num());
        params.put("user_id", dataBean.getUserId());
        return params;
    }
}
