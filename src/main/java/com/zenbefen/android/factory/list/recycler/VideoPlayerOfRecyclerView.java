/*
 * Drives one floating video player laid over a RecyclerView list and keeps it lined up with the
 * item that was tapped. initVideoView builds the player, setParams adds it to the float container,
 * setPlayInfo loads an item, and startMoveFloatContainer pins the container to the tapped view's
 * screen position. The scroll, header-move and smart-refresh listeners then shift the container by
 * the list's movement through the shared mOriginalHeight, mMoveDeltaY and mCurrentY offsets, and
 * they destroy the player once its item leaves the visible range or a refresh ends. Orientation
 * changes switch the container between the item size and full screen, and seekMap keeps the
 * playback position per URL across destroys.
 */
package com.zenbefen.android.factory.list.recycler;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.list.OnDestoryListener;
import com.zenbefen.android.factory.list.ViewAnimator;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayerOfRecyclerView implements IVideoPlayerOfRecyclerView {
    /**
     * setPlayerSize falls back to these when a dimension is not positive, so initVideoView(ctx,
     * data, 0, 0) yields a 4 by 3 player.
     */
    private static final int ratioWidth = 4;
    private static final int ratioHeight = 3;

    public VideoPlayerOfRecyclerView() {
    }

    private boolean mCanMoveVideoContainer = true;
    private View mCurrentPlayArea;
    private ViewGroup mVideoFloatContainer;
    private boolean mUserTouchHappened;
    private int mCurrentActiveVideoItem = -1;
    /**
     * Settled vertical translation of the container. It is set when play starts, rebased when
     * scrolling goes idle and when the header moves, and restored when the screen returns to
     * portrait.
     */
    private float mOriginalHeight;
    /**
     * Translation currently applied. startMoveFloatContainer recomputes it from mOriginalHeight,
     * and moveFloatContainer adds dy to it.
     */
    private float mCurrentY;
    /**
     * Offset the current gesture adds to mOriginalHeight: the negated scroll total, the header
     * extend height, or the smart-refresh header or footer offset.
     */
    private float mMoveDeltaY;

    private VideoPlayerBase mVideoPlayer;
    private Context mContext;
    /**
     * Screen X of the tapped item, reapplied as translationX when returning to portrait.
     */
    private int mCurrentPlayAreaX;
    /**
     * "-1" means unset. The four-argument initVideoView forwards the share flag only when it was
     * changed, so setOpenShare must be called before it.
     */
    private String openShare = "-1";
    /**
     * Read only by the four-argument initVideoView, so showVideoCloseBtnLocation must be called
     * before that call to take effect.
     */
    private boolean closeVideoLocationIsLeft = true;
    private OnDestoryListener destoryListener;
    private LinearLayoutManager mLayoutManager;
    private Map<String, String> module_data;
    /**
     * Last position per video URL. onDestroy writes it and setPlayInfo reads it back as the seek
     * time, so replaying the same URL resumes where it stopped.
     */
    private Map<String, Long> seekMap = new HashMap<>();
    /**
     * Set when the share screen opens and cleared in onResume. While it is true, onDestroy does
     * nothing, so the player survives the trip to the share activity.
     */
    private boolean isShare;
    private boolean needShareState;
    private ListVideoBean bean;
    private String sign;
    private boolean hideAll;
    private int videoWidth, videoHeight;
    private SystemBarTintManager tintManager;
    private View rootView;
    /**
     * Set by the completion callback and consumed by portraitDestory, which destroys the player
     * once the screen is back in portrait.
     */
    private boolean isPlayComplete;


    public void setOnDestoryListener(OnDestoryListener listener) {
        this.destoryListener = listener;
    }

    @Override
    public void initVideoView(final Context context, Map<String, String> module_data, int width, int height) {
        this.mContext = context;
        this.module_data = module_data;
        setPlayerSize(width, height);
        mVideoPlayer = VideoPlayer.createVideoPlayer(context, false);
        mVideoPlayer.setFixSize(videoWidth, videoHeight);
        VideoPlayerBase videoPlayerBase = mVideoPlayer.setVideoLayoutBaseData(module_data.get("sign"), module_data,  videoWidth, videoHeight, Variable.WIDTH).setOnVideoPlayListener(videoPlayListener)
                .setVideoVerticalFullListener(verticalFullListener);
        if (!TextUtils.equals(openShare, "-1")) {
            videoPlayerBase.setOpenShare(ConvertUtils.toBoolean(openShare));
        }
        mVideoPlayer.showVideoCloseBtn(closeVideoLocationIsLeft);
        videoPlayerBase.onOrientationPortrait();
        mVideoPlayer.setBanSlide(true);
        mVideoPlayer.setCanOffline(false);
        // A landscape full-screen player is only rotated back to portrait here;
        // onConfigurationChanged then reaches portraitDestory, which tears it down because
        // isPlayComplete is set. A vertically full player is updated, and in any other state the
        // player is destroyed at once.
        mVideoPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                isPlayComplete = true;
                if (mVideoPlayer.isFull()){
                    ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else if (mVideoPlayer.isVerticalFull()){
                    mVideoPlayer.updateOrientationPortraitFull();
                }else {
                    onDestroy();
                }
            }
        });
        mVideoPlayer.showVideoCloseBtn();
    }

    /**
     * Same setup, but the layout width comes from screen_width instead of Variable.WIDTH. The
     * openShare value and the close-button side are not applied on this path.
     */
    public void initVideoView(final Context context, Map<String, String> module_data, int width, int height, int screen_width) {
        this.mContext = context;
        this.module_data = module_data;
        setPlayerSize(width, height);
        mVideoPlayer = VideoPlayer.createVideoPlayer(context, false);
        mVideoPlayer.setFixSize(videoWidth, videoHeight);
        mVideoPlayer.setVideoLayoutBaseData(module_data.get("sign"), module_data,  videoWidth, videoHeight, screen_width).setOnVideoPlayListener(videoPlayListener)
                .setVideoVerticalFullListener(verticalFullListener).onOrientationPortrait();
        mVideoPlayer.setBanSlide(true);
        mVideoPlayer.setCanOffline(false);
        mVideoPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                isPlayComplete = true;
                if (mVideoPlayer.isFull()){
                    ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else if (mVideoPlayer.isVerticalFull()){
                    mVideoPlayer.updateOrientationPortraitFull();
                }else {
                    onDestroy();
                }
            }
        });
        mVideoPlayer.showVideoCloseBtn();
    }


    /**
     * Each dimension falls back on its own, so (720, 0) gives a 720 by 3 player.
     */
    private void setPlayerSize(int width, int height) {
        if (width > 0) {
            videoWidth = width;
        } else {
            videoWidth = ratioWidth;
        }
        if (height > 0) {
            videoHeight = height;
        } else {
            videoHeight = ratioHeight;
        }
    }

    public void setForceHideTipBackBtn(boolean forceHideTipBackBtn) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setForceHideTipBackBtn(forceHideTipBackBtn);
        }
    }

    /**
     * 是否展示静音按钮
     */
    public void setShowQuiet(boolean show) {
        // Like the other setters that skip the null check, this requires initVideoView to have run
        // and onDestroy not to have cleared the player.
        mVideoPlayer.setShowQuiet(show);
    }

    /**
     * 设置控制条静音按钮是否置顶
     */
    public void setMuteIsTop(boolean isTop) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setMuteIsTop(isTop);
        }
    }

    /**
     * 是否展示跳转到稿件的按钮
     */
    public void setShowDetailBtn(String go_detail_outlink) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setShowDetailBtn(go_detail_outlink);
        }
    }

    public void setIsAudio(String is_audio) {
        mVideoPlayer.setIs_audio(is_audio);
    }

    /**
     * 播放器是否存在
     */
    public boolean isPlayerOn() {
        // True only after both initVideoView and setParams have run and the player is still
        // attached. onDestroy clears mVideoPlayer, which makes this false.
        return mVideoPlayer != null && mVideoFloatContainer != null && mVideoPlayer.getParent() != null;
    }

    /**
     * 播放器是否正在播放中
     */
    public boolean isPlaying() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.isPlaying();
        }
        return false;
    }

    public void setPlayPosition(long position) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setPlay_position(position);
        }
    }

    /**
     * With no player this returns 0, the same value as the start of a video.
     */
    public long getPlayPosition() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * 设置声音播放时的图标
     * @param logo  图标url
     */
    public void setAudioLogo(String logo) {
        ImageLoaderUtil.loadingImg(mContext, logo, mVideoPlayer.getAudioLogo());
    }

    /**
     * 显示声音关闭状态
     */
    public void setVolumeState() {
        mVideoPlayer.quiet();
    }

    /**
     * @param need  是否显示直播状态
     */
    public void needShareState(boolean need) {
        needShareState = need;
    }

    /**
     * @param showVideoCloseBtn  快速视图播放器显示左边还是右边 true表示左边
     */
    public void showVideoCloseBtnLocation(boolean showVideoCloseBtn) {
        closeVideoLocationIsLeft = showVideoCloseBtn;
    }

    /**
     * @param hideAll true表示隐藏
     */
    public void hideCloseBackBtn(boolean hideAll) {
        // Kept in a field so updatePortraitVideo keeps the buttons hidden after rotating back.
        this.hideAll = hideAll;
        if (hideAll)
            mVideoPlayer.hideCloseBackBtn();
    }

    public void setOpenShare(String open) {
        this.openShare = open;
    }

    public void hideLoadingColor(boolean isTransparent) {
        mVideoPlayer.hideLoadingColor(isTransparent);
    }

    public void hideFullScreenBtn() {
        mVideoPlayer.hideFullScreenBtn();
    }

    @Override
    public void startMoveFloatContainer(View clickVideoArea, boolean startAtPos) {
        // Needs setParams to have supplied the container. A hidden container is left where it is.
        if (mVideoFloatContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        if (startAtPos) {
            // The translation is reset before measuring, so the container's screen position is its
            // untranslated origin. For example, an item at screen y 900 and a container at 200
            // give mOriginalHeight 700.
            ViewAnimator.putOn(mVideoFloatContainer).translationY(0);
            int[] area = new int[2];
            int[] container = new int[2];
            mCurrentPlayArea = clickVideoArea;
            clickVideoArea.getLocationOnScreen(area);
            mVideoFloatContainer.getLocationOnScreen(container);
            mOriginalHeight = area[1] - container[1];
            scrolledY = area[1];
            mCurrentPlayAreaX = area[0];
            ViewAnimator.putOn(mVideoFloatContainer).translationX(mCurrentPlayAreaX);
            // The scroll accumulator restarts, so later scroll deltas are measured from this tap.
            totalScrollDy = 0;
        }

        // on scroll the move delta is applied on top of the last settled offset
        mCurrentY = startAtPos ? mOriginalHeight : mMoveDeltaY + mOriginalHeight;
        ViewAnimator.putOn(mVideoFloatContainer).translationY(mCurrentY);
    }

    private int scrolledY;

    public int getScrolledY() {
        return scrolledY;
    }


    @Override
    public void moveFloatContainer(int dy) {
        // Adds dy to the current translation without rebasing mOriginalHeight, unlike the
        // listeners, which recompute the translation from the base.
        mCurrentY += dy;
        ViewAnimator.putOn(mVideoFloatContainer).translationY(mCurrentY);
    }

    @Override
    public VideoPlayerBase getVideoPlayer() {
        return mVideoPlayer;
    }

    @Override
    public void onStop() {
        if (mVideoPlayer != null) {
            mVideoPlayer.onStop();
        }
    }

    @Override
    public void onResume() {
        isShare = false;
        if (mVideoPlayer != null) {
            mVideoPlayer.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mVideoPlayer != null) {
            mVideoPlayer.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The steps run in this order: the listener is notified, the activity is forced to
        // portrait, the position is stored under the URL before the player is destroyed, and the
        // container is emptied so setParams can add a new player later. mContext must be an
        // Activity.
        if (mVideoPlayer != null && !isShare) {
            if (destoryListener != null) {
                destoryListener.destory();
            }
            ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            seekMap.put(mVideoPlayer.getVideoUrl(), mVideoPlayer.getCurrentPosition());
            mVideoPlayer.onDestroy();
            mVideoPlayer = null;
            if (mVideoFloatContainer != null) {
                mVideoFloatContainer.removeAllViews();
            }
        }
    }

    public boolean getShare() {
        return isShare;
    }

    @Override
    public void setParams(ViewGroup videoFloatContainer, LinearLayoutManager mLayoutManager) {
        this.mVideoFloatContainer = videoFloatContainer;
        if (videoFloatContainer != null && videoHeight != 0 && videoWidth != 0) {
            ViewGroup.LayoutParams params = videoFloatContainer.getLayoutParams();
            params.height = videoHeight;
            params.width = videoWidth;
        }
        this.mLayoutManager = mLayoutManager;
        videoFloatContainer.addView(mVideoPlayer);
    }

    @Override
    public void setFragmentParent(SystemBarTintManager tintManager, View parentView) {
        this.tintManager = tintManager;
        this.rootView = parentView;
    }

    @Override
    public void setPlayInfo(ListVideoBean bean, String sign) {
        this.sign = sign;
        this.bean = bean;
        PlayBean playBean = new PlayBean();
        playBean.setId(bean.getId());
        playBean.setM3u8(bean.getUrl());
        playBean.setTitle(bean.getTitle());
        // A non-empty is_svideo decides orientation ("1" means vertical); otherwise the bean's own
        // vertical flag is used.
        if (!TextUtils.isEmpty(bean.getIs_svideo())) {
            playBean.setVertical(TextUtils.equals("1", bean.getIs_svideo()));
        }else {
            playBean.setVertical(bean.getIsVertical());
        }
        // Resumes from the position saved in seekMap for the same URL, if there is one.
        if (seekMap.get(bean.getUrl()) != null){
            playBean.setSeekTime(seekMap.get(bean.getUrl()));
        }
        if (!ConfigureUtils.isMoreModule(sign)) {
            setForceHideTipBackBtn(true);
        }
        mVideoPlayer.setPlayBean(playBean);
        // The scroll listener compares this position against the visible range to decide when to
        // destroy the player.
        mCurrentActiveVideoItem = bean.getPosition();
    }

    /**
     * 设置展示视屏标题
     */
    public void setShowTitle(boolean show) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setShowTitle(false);
        }
    }

    /**
     * 设置视屏标题
     */
    public void setVideoTitle(String title) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setVideoTitle(title);
        }
    }

    @Override
    public VRPlayerOfRecyclerView.IListScrollListener getVRScrollListener() {
        // No VR scroll handling is offered by this player, so callers get null.
        return null;
    }

    @Override
    public void showLoading() {
        mVideoPlayer.showLoading();
    }


    private VideoPlayListener videoPlayListener = new VideoPlayListener() {
        @Override
        public void share() {
            // Without a bean there is nothing to share. isShare is set before launching, so an
            // onDestroy that arrives during navigation is ignored.
            if (bean == null) {
                return;
            }
            isShare = true;
            Go2Util.goShareActivity(mContext, sign, getShareBundle(bean), null);
        }

        @Override
        public void loadVideoUrl(String url) {

        }

        @Override
        public void back() {
            onDestroy();
        }

        @Override
        public void finish() {

        }

        @Override
        public void fullScreen() {

        }

        @Override
        public void comment() {

        }
    };

    private int totalScrollDy = 0;

    private IListScrollListener scrollListener = new IListScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // On idle the current translation becomes the new base and the accumulator resets, so
            // the next scroll continues from where the container stopped rather than from the tap
            // position.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mOriginalHeight = mVideoFloatContainer.getTranslationY();
                totalScrollDy = 0;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Sums dy since the last idle and negates it, so content moving up moves the container
            // up. For example, dy 40 then 60 gives totalScrollDy 100 and mMoveDeltaY -100.
            totalScrollDy += dy;
            mMoveDeltaY = -totalScrollDy;
            startMoveFloatContainer(null, false);
            // Adapters with leading extra rows report them through getStart. Subtracting it aligns
            // layout positions with bean positions: with a start of 2, first visible 5 becomes 3.
            int startPos = 0;
            if (recyclerView.getAdapter() instanceof BaseSimpleRecycleAdapter) {
                startPos = ((BaseSimpleRecycleAdapter) recyclerView.getAdapter()).getStart();
            } else if (recyclerView.getAdapter() instanceof BaseSimpleSmartRecyclerAdapter) {
                startPos = ((BaseSimpleSmartRecyclerAdapter) recyclerView.getAdapter()).getStart();
            }
            int firstItem = mLayoutManager.findFirstVisibleItemPosition();
            int lastItem = mLayoutManager.findLastVisibleItemPosition();
            if (startPos > 0) {
                firstItem -= startPos;
                lastItem -= startPos;
            }
            // Destroys the player once the playing item is fully outside the visible range. -1
            // means nothing has been played yet.
            if ((mCurrentActiveVideoItem < firstItem || mCurrentActiveVideoItem > lastItem) && mCurrentActiveVideoItem != -1) {
                onDestroy();
            }
        }
    };

    @Override
    public IListScrollListener getScrollListener() {
        return scrollListener;
    }

    private RecyclerHeaderMoveListener headerMoveListener = new RecyclerHeaderMoveListener() {

        @Override
        public void onHeaderMove(double percent, int offset, int extendHeight) {
            // Each header move rebases on the current translation and then adds extendHeight on
            // top of it.
            mOriginalHeight = mVideoFloatContainer.getTranslationY();
            mMoveDeltaY = extendHeight;
            startMoveFloatContainer(null, false);
        }

        @Override
        public void onStateFinish() {
            onDestroy();
        }
    };

    public RecyclerHeaderMoveListener getHeaderMoveListener() {
        return headerMoveListener;
    }

    protected String getShareText() {
        // Adds a live-status prefix only when needShareState is set. Status "0", "1" and "2"
        // choose preview, live and replay labels, and any other status gives "". The bean must
        // already be set.
        if (!needShareState) {
            return "";
        }
        String shareText = "";
        if (TextUtils.equals("0", bean.getStatus())) {
            shareText = "直播预告:";
        } else if (TextUtils.equals("1", bean.getStatus())) {
            shareText = "正在直播:";
        } else if (TextUtils.equals("2", bean.getStatus())) {
            shareText = "直播回顾:";
        }
        return shareText;
    }

    public SmartRecycleMoveListener getSmartRecycleMoveListener() {
        return smartRecycleMoveListener;
    }

    private SmartRecycleMoveListener smartRecycleMoveListener = new SmartRecycleMoveListener() {
        @Override
        public void onHeaderMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
            // Shifts the container by the header offset from the unchanged base. When
            // refreshIsDestory is set, any header movement also destroys the player.
            mMoveDeltaY = offset;
            startMoveFloatContainer(null, false);
            if(refreshIsDestory){
                onDestroy();
            }
        }

        @Override
        public void onFooterMoving(boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
            LogUtil.i("offset:" + offset);
            // Pulling the footer moves the content up, so the offset is negated.
            mMoveDeltaY = -offset;
            startMoveFloatContainer(null, false);
        }

        @Override
        public void onFinish(RefreshLayout refreshLayout, boolean success) {
            // With refreshIsDestory set, the end of a refresh destroys the player.
            if(refreshIsDestory){
                onDestroy();
            }
        }
    };


    public interface IListScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Returning to portrait restores the item-sized layout and destroys a finished player. Any
        // other orientation fills the screen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            portraitDestory();
        }else {
            updateLandScapeVideo();
        }
    }

    public void portraitDestory(){
        // The layout is restored first. The completion flag is then cleared, so a later rotation
        // does not destroy a new video.
        updatePortraitVideo();
        if (isPlayComplete){
            onDestroy();
            isPlayComplete = false;
        }
    }

    public void updateLandScapeVideo() {
        ViewGroup.LayoutParams params = mVideoFloatContainer.getLayoutParams();
        // The tab-hide event goes out only for signs that are not "more" modules;
        // video_play_action is posted on every path, with 2 for full screen and 1 for portrait.
        if (!ConfigureUtils.isMoreModule(sign)) {
            EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 2);
        }
        EventUtil.getInstance().post(sign, "video_play_action", 2);
        params.height = Variable.WIDTH;
        params.width = Variable.HEIGHT;
        mVideoPlayer.onOrientationLandscape();
        // Both translations are cleared so the enlarged container starts at the origin.
        ViewAnimator.putOn(mVideoFloatContainer).translationX(0);
        ViewAnimator.putOn(mVideoFloatContainer).translationY(0);
        mVideoPlayer.showVideoBackBtn();
    }

    public void updatePortraitVideo() {
        ViewGroup.LayoutParams params = mVideoFloatContainer.getLayoutParams();
        if (!ConfigureUtils.isMoreModule(sign)) {
            EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
        }
        EventUtil.getInstance().post(sign, "video_play_action", 1);
        // On API 21 and later, the status bar takes the configured colour, defaulting to
        // "#000000".
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            SystemBarTintUtil.setSystemBarTintManagerColor(tintManager, ConfigureUtils.getMultiColor(ConfigureUtils.config_map,"attrs/statusbar_color","#000000"));}
        params.height = videoHeight;
        params.width = videoWidth;
        LogUtil.e("sam" + "width = " + videoWidth + "  height = " + videoHeight);
        mVideoFloatContainer.setLayoutParams(params);
        mVideoPlayer.onOrientationPortrait();
        // Puts the container back over the tapped item, using the X captured at tap time and the
        // last settled Y.
        ViewAnimator.putOn(mVideoFloatContainer).translationX(mCurrentPlayAreaX);
        ViewAnimator.putOn(mVideoFloatContainer).translationY(mOriginalHeight);
        // The close buttons follow hideAll, so a hidden state survives the round trip through full
        // screen.
        if (hideAll) {
            mVideoPlayer.hideCloseBackBtn();
        } else {
            mVideoPlayer.showVideoCloseBtn();
        }
    }

    /**
     * Posts the same events as landscape, then fills the container with Variable.WIDTH by
     * Variable.HEIGHT at the origin and shows the back button.
     */
    public void updateVericalFull() {
        ViewGroup.LayoutParams params = mVideoFloatContainer.getLayoutParams();
        if (!ConfigureUtils.isMoreModule(sign)) {
            EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 2);
        }
        EventUtil.getInstance().post(sign, "video_play_action", 2);
        params.height = Variable.HEIGHT;
        params.width = Variable.WIDTH;
        mVideoFloatContainer.setLayoutParams(params);
        mVideoPlayer.onOrientationPortraitFull();
        ViewAnimator.putOn(mVideoFloatContainer).translationX(0);
        ViewAnimator.putOn(mVideoFloatContainer).translationY(0);
        mVideoPlayer.showVideoBackBtn();
    }

    protected VideoOrientationPortraitFullListener verticalFullListener = new VideoOrientationPortraitFullListener() {
        @Override
        public void verticalFull(boolean isFull) {
            // Callbacks that arrive after onDestroy cleared the player are ignored.
            if (mVideoPlayer ==null){
                return;
            }
            if (isFull){
                updateVericalFull();
            }else {
                updatePortraitVideo();
            }
        }
    };

    /**
     * When true, header movement and the end of a refresh both destroy the player.
     */
    private boolean refreshIsDestory;

    public void setRefreshIsDestory(boolean refreshIsDestory) {
        this.refreshIsDestory = refreshIsDestory;
    }

    /**
     * After clearing, later plays start without a seek.
     */
    public void clearSeekMap() {
        this.seekMap.clear();
    }

    /**
     * Returns null when the bean or its title is missing. The vod and news modules get a
     * detail-page link; any other module returns content_url with the status-prefixed title and a
     * brief built by ShareUtils.
     */
    public Bundle getShareBundle(ListVideoBean bean) {
        Bundle bundle = new Bundle();
        if (bean == null || TextUtils.isEmpty(bean.getTitle())) {
            return null;
        }
        String _hgOutLink;
        if (!TextUtils.isEmpty(bean.getModule_id()) && TextUtils.equals("vod", bean.getModule_id())) {
            _hgOutLink = "vod/VideoDetail";
        } else if (!TextUtils.isEmpty(bean.getModule_id()) && TextUtils.equals("news", bean.getModule_id())){
            _hgOutLink = "news/NewsDetail";
        }else {
            bundle.putString("content", ShareUtils.getShareContent(bean.getBrief()));
            bundle.putString("title", (getShareText() + bean.getTitle()));
            bundle.putString("content_url", bean.getContent_url());
            if (bean.getIndexPicBean() != null && !Util.isEmpty(bean.getIndexPicBean().getUrl())) {
                bundle.putString("pic_url", Util.getImageUrlByWidthHeight(bean.getIndexPicBean().getUrl(), Util.toDip(640), Util.toDip(480)));
            }
            return bundle;
        }

        String url = "";
        // Without a default share link, the link parameters are appended to content_url using "&"
        // or "?" as needed; for example, "a?b=1" with id 7 and vod gives
        // "a?b=1&_hgOutLink=vod/VideoDetail&id=7". An empty content_url returns the empty bundle.
        if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            if (TextUtils.isEmpty(bean.getContent_url())) {
                return bundle;
            }
            if (!TextUtils.isEmpty(bean.getContent_url()) && bean.getContent_url().contains("?")) {
                url = bean.getContent_url() + "&_hgOutLink=" + _hgOutLink + "&id=" + bean.getId();
            } else {
                url = bean.getContent_url() + "?_hgOutLink=" + _hgOutLink + "&id=" + bean.getId();
            }
        } else {
            // With a default share link configured, the link is that prefix plus the news page
            // path and the item id.
            url = Variable.SHARE_Default_Link + "pages/news/index.html?id=" + bean.getId();
        }
        if (bean.getIndexPicBean() != null && !Util.isEmpty(bean.getIndexPicBean().getUrl())) {
            bundle.putString("pic_url", Util.getImageUrlByWidthHeight(bean.getIndexPicBean().getUrl(), Util.toDip(640), Util.toDip(480)));
        }
        bundle.putString("content", bean.getBrief());
        bundle.putString("content_url", url);
        bundle.putString("title", bean.getTitle());
        bundle.putString("pic_url", bean.getImg_url());
        return bundle;
    }
}
