/*
 * Shows a full-screen, vertically paged list of short videos and plays the one the user lands on.
 * The list comes either from the fragment arguments (a parcelable list or a JSON string) or from
 * paged requests that read the DB cache first and then the network. One shared player view is
 * moved into the item that the snap helper reports, and startPlay also rebinds that item's like,
 * comment and progress views. currentPos, currentPosId and videoBean together mark the playing
 * item; the comment count and list return through the CommentPresenter callbacks. Page start and
 * end statistics are sent on each page change and again from onStop.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ShortVideo12DetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ShortVideo12Bean;
import com.zenbefen.android.factory.listener.ShortVideo12ActionListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshortvideostyle12.R;
import com.zenbefen.android.factory.player.impl.VideoPlayerProgressListener;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.util.CommentPresenter;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ShortVideo12CloudStatisticsUtils;
import com.zenbefen.android.factory.util.ShortVideo12Go2Util;
import com.zenbefen.android.factory.util.ShortVideo12JsonUtil;
import com.zenbefen.android.factory.util.ShortVideoSnapHelper;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.ShortVideo12CommentPop;
import com.zenbefen.android.factory.view.ShortVideo12Player;
import com.zenbefen.android.factory.view.ShortVideoZanView;
import com.zenbefen.android.factory.view.shortvideo.ShortVideoLikeButton;
import com.zenbefen.android.factory.views.ICommentDataView;
import com.zenbefen.android.factory.views.recyclerview.SwipeRecyclerView;
import com.zenbefen.android.factory.views.recyclerview.listener.SwipeRefreshListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.bean.StatsPageType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the view for CommentPresenter (setCommentCount and showCommentList are its callbacks)
 * and as the SwipeRecyclerView's refresh listener, whose onRefresh also loads the next page.
 */
public class ModShortVideoStyle12DetailFragment extends BaseSimpleFragment implements ICommentDataView, SwipeRefreshListener {
    private SwipeRecyclerView mRefreshView;
    private RecyclerView mRecyclerView;
    private ShortVideo12DetailAdapter mAdapter;
    /**
     * Every load path adds the same items here and to the adapter in the same step, so currentPos
     * indexes both alike.
     */
    private ArrayList<ShortVideo12Bean> mVideoList;
    /**
     * The list passed in the arguments; initData reads it only once.
     */
    private ArrayList<ShortVideo12Bean> mVlist;
    private ImageView request_loading_iv;

    private ShortVideoSnapHelper snapHelper;
    /**
     * One player instance, moved from item to item by startPlay instead of one player per row.
     */
    private ShortVideo12Player mVideoView;
    private ShortVideoLikeButton likeButton;
    private TextView tvCommentNum;
    private ProgressBar progress;
    private NoDragSeekBar seek_bar;
    private ShortVideoZanView shortVideoZanView;
    private ShortVideo12CommentPop commentPop;
    private ImageView ivInfo;
    private String dataId;
    private String columnId;
    private String pageTitle;
    private String userId;
    private boolean is_my;
    private boolean isCloud;
    private String progressBarStyle;
    /**
     * A player tap sets this false and checks it 300 ms later; a like from the zan view sets it
     * true in between, so that tap does not also pause or resume playback.
     */
    private boolean changeLike;
    /**
     * Stays -1 when initData finds no item matching dataId, so setVideoData starts nothing until
     * the snap helper reports a page.
     */
    private int currentPos = -1;
    /**
     * Id of the item startPlay last loaded; setVideoData skips a start for the same id, and a
     * refresh clears it to "" so the first refreshed item plays again.
     */
    private String currentPosId;

    /**
     * The playing item; comments, comment count and statistics all read it.
     */
    private ShortVideo12Bean videoBean;
    /**
     * Makes initData run only on the first onResume, after getContentView has built the views and
     * mVideoList.
     */
    boolean isFirst = true;
    /**
     * 拖动进度条标识，防止冲突
     */
    private boolean isProgressChange;
    /**
     * Set by onShare; the next onPause skips pausing and the next onResume skips resuming once and
     * clears it.
     */
    private boolean isGoShare;

    /**
     * When true, onRefresh adds column_id, and on a refresh also id, to the request.
     */
    private boolean needRequestParams;


    private CommentPresenter commentPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before getContentView, because startPlay calls getCommentCount through it.
        commentPresenter = new CommentPresenter(mActivity, this);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Keeps the screen awake while this page is showing.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mContentView = mLayoutInflater.inflate(R.layout.short_video12_detail_layout, null);
        // Order matters: setListener uses snapHelper, mAdapter and shortVideoZanView, which
        // initView creates.
        initView();
        initVideo();
        setListener();
        EventUtil.getInstance().register(this);
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }

    @Override
    public void left2Right() {
        // In style "2" startPlay makes the seek bar draggable, and the inherited left2Right
        // handling is then skipped.
        if (!TextUtils.equals(progressBarStyle, "2")) {
            super.left2Right();
        }
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        Bundle bundle = getArguments();
        // Without arguments nothing is read, so progressBarStyle stays null and startPlay hides
        // both progress views.
        if (bundle == null) return;
        // isCloud decides what a page change reports: cloud click statistics, or a
        // contribute_detail request.
        isCloud = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isCloud", ""));
        progressBarStyle = ConfigureUtils.getMultiValue(module_data, "attrs/progressBarStyle", "0");
        // The "needId" string becomes a boolean that defaults to false.
        needRequestParams = ConvertUtils.toBoolean(bundle.getString("needId", "0"), false);
        dataId = bundle.getString("id");
        columnId = bundle.getString("column_id");
        userId = bundle.getString("userId");
        is_my = bundle.getBoolean("is_my");
        mVlist = bundle.getParcelableArrayList("VIDEO_LIST");
        // Falls back to the JSON form when the parcelable list is missing or empty.
        if (ListUtils.isEmpty(mVlist)) {
            String json = bundle.getString("VIDEO_LIST_JSON");
            if (!TextUtils.isEmpty(json)) {
                mVlist = ShortVideo12JsonUtil.parseItemBeanByPassData(json);
            }
        }
        pageTitle = bundle.getString("title");
    }

    private void initData() {
        if (mVlist != null && mVlist.size() > 0) {
            for (int i = 0; i < mVlist.size(); i++) {
                ShortVideo12Bean bean = mVlist.get(i);
                // Starts at the item the caller opened; if no id matches, currentPos keeps its
                // earlier value.
                if (TextUtils.equals(dataId, bean.getId())) {
                    currentPos = i;
                    break;
                }
            }
            mVideoList.addAll(mVlist);
            mAdapter.appendData(mVideoList);
            mAdapter.setCurrentIndex(currentPos);
            mRecyclerView.scrollToPosition(currentPos);
            showLoadingView(false);
            mRefreshView.showData();
            // Playback starts from a posted task, because the item view does not exist until the
            // scroll has been laid out.
            setVideoData();
        } else {
            // With no list passed in, playback starts at the top of the first fetched page.
            currentPos = 0;
            onRefresh(mRecyclerView, true);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackView(R.drawable.short_video12_back_white);
        // Fully transparent bar and divider, so the video shows behind the action bar.
        actionBar.setBackgroundColor(0x00000000);
        actionBar.setDividerColor(0x00000000);
        int padding = SizeUtils.dp2px(12);
        ivInfo = new ImageView(mContext);
        ivInfo.setPadding(padding, padding, padding, padding);
        ThemeUtil.setImageResource(ivInfo, R.drawable.short_video12_mine_icon);
        // Menu id 1 is handled in onMenuClick, which opens the user's own videos.
        actionBar.addMenu(1, ivInfo);
        if (!TextUtils.isEmpty(pageTitle)) {
            actionBar.setTitle(pageTitle);
        }
    }

    private void initView() {
        mRefreshView = mContentView.findViewById(R.id.refresh_layout);
        request_loading_iv = mContentView.findViewById(R.id.video_request_loading);
        initRequestLoadingAnimation(request_loading_iv);
        shortVideoZanView = mContentView.findViewById(R.id.video_zanview);
        shortVideoZanView.setHeartView(R.drawable.short_video12_heart_red);
        mRefreshView.setOnRefreshListener(this);
        mRecyclerView = mRefreshView.getRecyclerView();
        snapHelper = new ShortVideoSnapHelper();
        // The snap helper's page-change callback, set in setListener, is what drives startPlay
        // while scrolling.
        snapHelper.attachToRecyclerView(mRecyclerView);
        mAdapter = new ShortVideo12DetailAdapter(module_data, mContext, sign, getClass().getName());
        mAdapter.setColumnId(columnId, userId, is_my);
        mRecyclerView.setAdapter(mAdapter);
        // Created only here, so initData and onRefresh must not run before getContentView.
        mVideoList = new ArrayList<>();
    }

    private void setListener() {
        shortVideoZanView.setZanLayoutClickListener(new ShortVideoZanView.IZanLayoutClickListener() {
            @Override
            public void zanActionNext() {
                // Without a token the user is sent to log in and the success callback does
                // nothing, so the like needs another gesture.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, ModShortVideoStyle12DetailFragment.this.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {

                        }
                    });
                } else {
                    changeLike = true;
                    //执行点赞事件
                    if (!likeButton.isLiked()) {
                        likeButton.callOnClick(); // as a tap on the heart: its listener sends the like and counts it
                        likeButton.animOfLike();
                    }
                }
            }
        });
        snapHelper.setOnPageChangedListener(new ShortVideoSnapHelper.onPageChangedListener() {
            @Override
            public void next(View currentView, int position) {
                // Repeated reports for the page already playing are ignored.
                if (currentPos == position) {
                    return;
                }
                showLoadingView(true);
                // For example, moving from position 3 to 4 gives -1.
                int isNext = currentPos - position;//大于0 回到上一个，小于0 切到下一个
                // Updated before startPlay, which reads currentPos to choose the item.
                currentPos = position;
                startPlay(currentView, isNext);
                // Loads more only when landing exactly five from the end; with 20 items that is
                // position 15. It runs as a posted task after this callback returns.
                if (position == mAdapter.getAdapterItemCount() - 5) {
                    // 加载下一页
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            onRefresh(mRecyclerView, false);
                        }
                    });
                }
                if (currentPos < mVideoList.size()) {
                    videoBean = mVideoList.get(currentPos);
                    // Otherwise a contribute_detail request is sent for the new item; its response
                    // and error are both ignored.
                    if (isCloud) {
                        ShortVideo12CloudStatisticsUtils.statisticsClick(mContext, videoBean, String.valueOf(StatsEventType.click));
                    } else {
                        Map<String, String> params = new HashMap<>();
                        params.put("id", videoBean.getId());
                        String url = ConfigureUtils.getUrl(api_data, "contribute_detail", params);
                        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                                    @Override
                                    public void successResponse(String responseInfo) {

                                    }
                                }
                                , new HGLNet.ErrorResponseListener() {
                                    @Override
                                    public void errorResponse(String error) {

                                    }
                                });
                    }

                }
            }

            @Override
            public void getPosition(int position) {

            }
        });
        mAdapter.setShortVideoActionListener(new ShortVideo12ActionListener() {
            @Override
            public void onComment(ShortVideo12Bean videoBean) {
                // Comments are loaded for the field set by startPlay, reached through the
                // outer-class qualifier because the parameter shadows it.
                if (ModShortVideoStyle12DetailFragment.this.videoBean == null) {
                    return;
                }
                // The popup is built once and reused; showCommentList fills it when the presenter
                // answers.
                if (commentPop == null) {
                    commentPop = new ShortVideo12CommentPop(mActivity, sign);
                }
                loadCommentList();
                commentPop.showAtLocation(findViewById(R.id.short_main_layout), Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onShare() {
                // Only raises the flag; onPause and onResume consume it.
                isGoShare = true;
            }
        });
    }

    private void initVideo() {
        mVideoView = new ShortVideo12Player(mContext);
        mVideoView.setVideoLayoutData(Variable.WIDTH, Variable.HEIGHT);
        mVideoView.setVideoPreparedListener(new ShortVideo12Player.VideoPreparedListener() {
            @Override
            public void onPrepared() {
                // Hides the loading view that was shown when the page changed.
                showLoadingView(false);
            }
        });
        mVideoView.setVideoProgressListener(new VideoPlayerProgressListener() {
            @Override
            public void onProgress(int progressNum) {
                if (progress != null) {
                    progress.setProgress(progressNum);
                }
                // The seek bar is not moved while the user drags it, or playback progress would
                // fight the thumb.
                if (seek_bar != null && !isProgressChange) {
                    seek_bar.setProgress(progressNum);
                }
            }
        });
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLike = false;
                // Waits 300 ms so a like gesture that follows the tap can cancel the play/pause
                // toggle.
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!changeLike) {
                            if (mVideoView.isPlay()) {
                                mVideoView.onPause();
                            } else {
                                mVideoView.onResume();
                            }
                        }
                    }
                }, 300);

            }
        });
    }

    private void setVideoData() {
        // Returns on -1 or on an index past the list, for example after a refresh that returned
        // fewer items.
        if (currentPos < 0 || currentPos >= mVideoList.size()) {
            return;
        }
        // The item already loaded here is not restarted, so cache and network loads do not restart
        // the same video.
        if (TextUtils.equals(currentPosId, mVideoList.get(currentPos).getId())) {
            return;
        }
        // Posted so layout has created the row; if findViewByPosition still returns null,
        // startPlay returns without playing.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView.getLayoutManager() == null) return;
                mFirstView = mRecyclerView.getLayoutManager().findViewByPosition(currentPos);
                // The old playback is destroyed first, and isNext 0 makes the statistics count
                // this as a first play.
                mVideoView.onDestroy();
                startPlay(mFirstView, 0);
            }
        });
    }

    /**
     * Only setVideoData writes this.
     */
    private View mFirstView;

    private void startPlay(View view, int isNext) {
        // A null view or an index past the list leaves the current playback as it is.
        if (view == null || currentPos >= mVideoList.size()) {
            return;
        }
        videoBean = mVideoList.get(currentPos);
        if (videoBean == null) {
            return;
        }

        //查询评论
        getCommentCount();

        // Sent before currentPosId changes, while currentPos already points at the new item.
        onActionStatistics(isNext, false);

        currentPosId = videoBean.getId();
        // A view can have only one parent, so the player is detached from the previous item's
        // container before addView; otherwise Android throws IllegalStateException.
        ViewParent parent = mVideoView.getParent();
        if (parent != null && parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(mVideoView);
        }

        ((FrameLayout) view.findViewById(R.id.video_container_layout)).addView(mVideoView);

        ImageView iv_index_pic = view.findViewById(R.id.video_index_cover);
        // The item's cover image is hidden one second after playback starts.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Util.setVisibility(iv_index_pic, View.GONE);
                    }
                });
            }
        }, 1000);


        // These fields now point at the new item's views, so progress updates and comment counts
        // go to the visible row.
        likeButton = view.findViewById(R.id.video_like_btn);
        tvCommentNum = view.findViewById(R.id.video_comment_num);
        progress = view.findViewById(R.id.progress);
        seek_bar = view.findViewById(R.id.seek_bar);
        // Style "2" gives a draggable seek bar, "1" a display-only seek bar, and any other value
        // hides both; the plain ProgressBar is hidden in every branch.
        if (seek_bar != null && TextUtils.equals(progressBarStyle, "2")) {
            seek_bar.setDragEnable(true);
            Util.setVisibility(seek_bar, View.VISIBLE);
            Util.setVisibility(progress, View.GONE);
        } else if (seek_bar != null && TextUtils.equals(progressBarStyle, "1")) {
            seek_bar.setDragEnable(false);
            Util.setVisibility(seek_bar, View.VISIBLE);
            Util.setVisibility(progress, View.GONE);
        } else {
            Util.setVisibility(seek_bar, View.GONE);
            Util.setVisibility(progress, View.GONE);
        }
        // The user's own videos never show a progress view, whatever the style.
        if (is_my) {
            Util.setVisibility(seek_bar, View.GONE);
            Util.setVisibility(progress, View.GONE);
        }


        mVideoView.resetState();
        // isNext tells the player which way the user moved.
        mVideoView.setVideoUrl(videoBean.getVideoUrl(), isNext);
        mVideoView.play();
        // Neighbour URLs for the player; at the ends they stay null, for example at position 0 of
        // 3 pre is null and next is item 1's URL.
        String next = null;
        String pre = null;
        if (currentPos + 1 < mVideoList.size()) {
            next = mVideoList.get(currentPos + 1).getVideoUrl();
        }
        if (currentPos - 1 >= 0) {
            pre = mVideoList.get(currentPos - 1).getVideoUrl();
        }
        mVideoView.setPrepared(pre, next);
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //滑动结束
                seekBar.setProgress(seekBar.getProgress());
                // Treats progress as a percentage of getTime(): 25 on a getTime() of 60000 gives
                // 15000, while a result of 0 skips the seek.
                long time = (long) (mVideoView.getTime() * (seekBar.getProgress() / 100.0));
                if (time != 0) {
                    mVideoView.seekTo(time);
                    if (!mVideoView.isPlay()) {
                        mVideoView.play();
                    }
                }
                // Lets onProgress drive the seek bar again.
                isProgressChange = false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops onProgress moving the thumb while the finger is down.
                isProgressChange = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
    }

    @Override
    public void showCommentList(ArrayList<CommentBean> cb) {
        // When the popup has never been opened the result is dropped.
        if (commentPop != null) {
            commentPop.setData(videoBean, cb);
        }
    }

    /**
     * 评论的数量
     *
     * @param dataCount
     */
    @Override
    public void setCommentCount(String dataCount) {
        // The count is stored on the bean, but the label changes only for counts above zero, so 0
        // leaves its current text.
        if (videoBean != null) {
            videoBean.setCommentNum(dataCount);
        }
        if (tvCommentNum != null) {
            if (ConvertUtils.toInt(dataCount) > 0) {
                tvCommentNum.setText(dataCount);
            }
        }
    }

    private void getCommentCount() {
        // Needs a non-null videoBean; startPlay checks that before calling, and the event handler
        // relies on a video having started.
        commentPresenter.getCommentCount(videoBean.getId(), "shortvideo");
    }

    /**
     * 加载评论列表
     */
    private void loadCommentList() {
        if (videoBean == null) return;
        // Both ids fall back to "shortvideo" when the bean has none.
        String moduleId = TextUtils.isEmpty(videoBean.getModule_id()) ? "shortvideo" : videoBean.getModule_id();
        String bundleId = !TextUtils.isEmpty(videoBean.getBundle_id()) ? videoBean.getBundle_id() : "shortvideo";
        commentPresenter.loadCommentList(videoBean.getId(), moduleId, bundleId);
    }

    /**
     * @param isNext     0 首次播放，小于0 切到下一个，大于0 回到上一个
     * @param pageFinish 页面结束
     */
    private void onActionStatistics(int isNext, boolean pageFinish) {
        // Reported on every call, including the page-finish call from onStop.
        CCMemberCreditUtil.creditOpration("watch_dsp", null);
        HashMap<String, Object> shareMap = NewsReportDataUtil.getContentDataParams(mContext, ShortVideo12CloudStatisticsUtils.getCloudStatisticsShareBean(videoBean)
                , String.valueOf(StatsEventType.click));
        // Leaving the page only ends the current item.
        if (pageFinish) {
            onPageEndStatistics(shareMap);
            return;
        }
        if (isNext == 0) {//首次播放
            onPageStartStatistics(shareMap);
        } else if (isNext < 0) {
            if ((currentPos - 1 < 0) || (currentPos >= mVideoList.size()))
                return;
            ShortVideo12Bean startBean = mVideoList.get(currentPos - 1);
            HashMap<String, Object> lastMap = NewsReportDataUtil.getContentDataParams(mContext, ShortVideo12CloudStatisticsUtils.getCloudStatisticsShareBean(startBean)
                    , String.valueOf(StatsEventType.click));
            onPageEndStatistics(lastMap);
            onPageStartStatistics(shareMap);
        } else if (isNext > 0) {
            if (currentPos + 1 >= mVideoList.size())
                return;
            ShortVideo12Bean startBean = mVideoList.get(currentPos + 1);
            HashMap<String, Object> lastMap = NewsReportDataUtil.getContentDataParams(mContext, ShortVideo12CloudStatisticsUtils.getCloudStatisticsShareBean(startBean)
                    , String.valueOf(StatsEventType.click));
            onPageEndStatistics(lastMap);
            onPageStartStatistics(shareMap);
        }
    }

    private void onPageStartStatistics(HashMap<String, Object> startMap) {
        // Start and end reports carry the same page type and the same page-name string.
        startMap.put("come_from_which_pages", String.valueOf(StatsPageType.news_detail));
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageStartParams(sign,
                "\u77ed\u89c6\u9891\u8be6\u60c5\u9875", startMap));
    }

    private void onPageEndStatistics(HashMap<String, Object> endMap) {
        endMap.put("come_from_which_pages", String.valueOf(StatsPageType.news_detail));
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageEndParams(sign,
                "\u77ed\u89c6\u9891\u8be6\u60c5\u9875", endMap));
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData runs here rather than in getContentView, and only on the first resume.
        if (isFirst) {
            initData();
            isFirst = false;
        }
        // Coming back from sharing leaves the player as it was, since onPause did not pause it.
        if (isGoShare) {
            isGoShare = false;
        } else {
            mVideoView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop always ends the statistics for the current item and pauses, even while sharing.
        onActionStatistics(0, true);
        mVideoView.onPause();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause keeps playing while sharing; onStop still pauses.
        if (!isGoShare) {
            mVideoView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the two registrations made in getContentView.
        EventUtil.getInstance().unregister(this);
        LoginUtil.getInstance(mContext).unregister(this);
        mVideoView.onDestroy();
    }

    @Override
    public void onRefresh(RecyclerView recyclerView, final boolean isRefresh) {
        // A refresh starts at 0; loading more uses the number already shown, for example 20 items
        // give offset 20.
        final int offset = isRefresh ? 0 : mAdapter.getAdapterItemCount();
        showLoadingView(true);
        // Stays 100 on both paths, because loadDataFromDB also returns 100.
        int delay = 100;
        Map<String, String> params = new HashMap<String, String>();
        params.put("offset", offset + "");

        // The item id is sent only on a refresh; column_id is sent on every page.
        if (needRequestParams) {
            if (isRefresh) {
                params.put("id", dataId);
            }
            params.put("column_id", columnId);
        }
        String url = ConfigureUtils.getUrl(api_data, "video_show", params);
        // The user's own videos use another endpoint with the same parameters.
        if (is_my) {
            url = ConfigureUtils.getUrl(api_data, "contribute_show_self", params);
        }
        // 当第一次加载或者下拉刷新时，先加载缓存
        if (isRefresh && mAdapter.getAdapterItemCount() == 0)
            delay = loadDataFromDB(url);
        final String finalUrl = url;
        // The network load runs on the thread pool after the delay, so cached items can show
        // first.
        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                loadDataFromNet(finalUrl, isRefresh);
            }
        }, delay);
    }

    private int loadDataFromDB(String url) {
        // The cache key is the full URL, so each offset and id has its own entry.
        DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null) {
            ArrayList<ShortVideo12Bean> mlist = ShortVideo12JsonUtil.getShortVideoList(dbListBean.getData());
            if (mlist != null && mlist.size() > 0) {
                // Cached items are shown at once; a successful network refresh clears them again.
                mAdapter.appendData(mlist);
                mVideoList.addAll(mlist);
            }
            mRefreshView.showData();
            setVideoData();
        }

        return 100;
    }

    private void loadDataFromNet(final String url, final boolean isRefresh) {
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String responseInfo) {
                // An empty response changes nothing.
                if (Util.isEmpty(responseInfo)) return;
                ArrayList<ShortVideo12Bean> mlist = ShortVideo12JsonUtil.getShortVideoList(responseInfo);
                if (isRefresh) {
                    // The raw response is cached before it is checked, so an empty refresh result
                    // is cached too.
                    Util.save(fdb, DBListBean.class, responseInfo, url);
                    mAdapter.clearData();
                    mVideoList.clear();
                    currentPosId = "";
                }
                if (mlist == null || mlist.size() <= 0) {
                    // An empty refresh leaves the list empty, hides the loading view and
                    // returns.
                    if (isRefresh) {
                        showLoadingView(false);
                        mRefreshView.showData();
                        return;
                    } else {
                        // Loading more with no items shows a toast, then hides the loader below.
                        showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                    }
                } else {
                    mVideoList.addAll(mlist);
                    mAdapter.appendData(mlist);
                    if (isRefresh) {
                        // currentPos is kept, so after a refresh triggered by deleting a video,
                        // playback resumes at the same index if it still exists.
                        mAdapter.setSelected(currentPos);
                        mAdapter.setCurrentIndex(currentPos);
                        mRecyclerView.scrollToPosition(currentPos);
                        setVideoData();
                    }

                }
                showLoadingView(false);
                mRefreshView.showData();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The toast appears only when the device is offline; other errors just hide the
                // loader.
                if (!Util.isConnected()) {
                    CustomToast.showToast(
                            mContext,
                            ResourceUtils
                                    .getString(R.string.error_connection),
                            100);
                }
                showLoadingView(false);

            }
        });
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        if (mid == 1) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        // After login the user's video page opens.
                        ShortVideo12Go2Util.goToMyVideo(mContext, sign);
                    }
                });
            } else {
                ShortVideo12Go2Util.goToMyVideo(mContext, sign);
            }
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // A deleted video reloads the list from offset 0; a successful comment reloads the count
        // and the list.
        if (EventUtil.isEvent(eventBean, sign, "refreshAfterDelVideo")) {//刷新列表
            onRefresh(mRecyclerView, true);
        } else if (EventUtil.isEvent(eventBean, sign, "comment_action_comment")) {
            if (TextUtils.equals((String) eventBean.object, "success")) {
                getCommentCount();
                loadCommentList();
            }
        }
    }

    @Override
    protected boolean isBelowActionBar() {
        // Content is laid out under the transparent action bar.
        return false;
    }

    public void showLoadingView(boolean isShow) {
        // Called before initView may have run, so the view may still be null.
        if (request_loading_iv != null) {
            request_loading_iv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    private void initRequestLoadingAnimation(ImageView imageView) {
        if (imageView != null) {
            Drawable loadingAnimation = Util.getRequestLoading(mContext);
            imageView.setImageDrawable(loadingAnimation);
        }
    }
}
