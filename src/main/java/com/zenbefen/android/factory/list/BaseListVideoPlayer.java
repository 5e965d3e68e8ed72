/*
 * Keeps one floating video player over a scrolling list. The player sits in a float container that
 * is moved so it stays over the list row being played, and the player is torn down once that row
 * scrolls out of view. initVideoView builds the player; it must run before setParent, which adds
 * it to the container, and before setPlayInfo, which records the active row. The scroll listener
 * feeds scroll events to ListScrollDistanceCalculator and moves the container through
 * startMoveFloatContainer. Orientation changes and the portrait-full callback resize the container
 * between the stored video size and the Variable screen size, posting tab and play-state events
 * through EventUtil.
 */
package com.zenbefen.android.factory.list;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

public class BaseListVideoPlayer implements IListVideoPlayer {//基本列表视频播放器

    /**
     * Controls whether scroll events move the container and reset its baseline; nothing in this
     * class changes it from true.
     */
    private boolean mCanMoveVideoContainer = true;//是否可移动视频容器
    /**
     * Baseline Y translation of the container. startMoveFloatContainer sets it to the play area's
     * vertical offset, scroll idle sets it to the current translation, and leaving full screen
     * moves the container back to it.
     */
    private float mOriginalHeight;//原始高度
    /**
     * Y translation last applied to the container; moveFloatContainer adds to it.
     */
    private float mCurrentY;//当前y轴
    private View mCurrentPlayArea;//当前播放区域
    /**
     * Screen x of the play area, reused as translationX whenever the container returns to the
     * normal size.
     */
    private int mCurrentPlayAreaX;//当前播放区域x轴
    private View rootView;//根View
    private SystemBarTintManager tintManager;//系统状态栏管理器
    private String sign;
    /**
     * Size passed to initVideoView, restored when leaving full screen or when playback completes.
     */
    private int videoheight, videoWidth;

    private ListScrollDistanceCalculator mDistanceListener = new ListScrollDistanceCalculator();//List滚动距离计算器
    /**
     * Row index of the playing item, not counting header views, so it can be compared with the
     * visible range in onScroll. It stays -1 until setPlayInfo is called.
     */
    private int mCurrentActiveVideoItem = -1;						//当前活动的视频项
    /**
     * True only while a drag or fling is in progress; onScroll ignores callbacks otherwise, so
     * scroll callbacks without one do not move or destroy the player.
     */
    private boolean mUserTouchHappened;								//用户是否接触发生
    private ViewGroup mVideoFloatContainer;							//视频浮动容器
    private VideoPlayerBase mVideoPlayer;							//视频播放器
    private ListVideoBean bean;
    private Map<String, String> module_data;
    private Context mContext;

    /**
     * Copied into mDistanceListener inside initVideoView, so it has to be set before that call to
     * have an effect.
     */
    private boolean isBaseCardItemView = false;

    public void setIsBaseCardItemView(boolean isBaseCardItemView){
        this.isBaseCardItemView = isBaseCardItemView;
    }

    /**
     * 初始化视频视图
     *
     * @param context     上下文
     * @param module_data 模块数据
     * @param screenWidth 视频的宽度
     */
    @Override
    public void initVideoView(Context context, Map<String, String> module_data, int screenWidth, int screenHeigth) {//初始化视频播放器
        mContext = context;
        this.module_data = module_data;
        this.videoheight = screenHeigth;
        this.videoWidth = screenWidth;
        mVideoPlayer = VideoPlayer.createVideoPlayer(mContext, false);
        mVideoPlayer.setFixSize(screenWidth, screenHeigth);
        // module_data must be non-null, since its "sign" entry is read here.
        mVideoPlayer.setVideoLayoutBaseData(module_data.get("sign"), module_data, screenWidth, screenHeigth, Variable.WIDTH)
                .setOnVideoPlayListener(videoPlayListener)
                .setHideScreeShot(true)
                .showisListPLay(true)
                .setAutoRoate(true)
                .onOrientationPortrait();
        mVideoPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                // On completion the container goes back to the stored video size before the player
                // is destroyed.
                ViewGroup.LayoutParams params = mVideoFloatContainer.getLayoutParams();
                params.height = videoheight;
                params.width = videoWidth;
                mVideoFloatContainer.setLayoutParams(params);
                // onDestroy nulls mVideoPlayer and empties the container, so initVideoView and
                // setParent must run again before another video can play.
                onDestroy();
                // The tab event is posted only when ConfigureUtils.isMoreModule rejects the sign
                // given to setPlayInfo.
                if (!ConfigureUtils.isMoreModule(sign)) {
                    EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
                }

                EventUtil.getInstance().post(sign, "video_play_action", 1);
            }
        });
        mVideoPlayer.showVideoCloseBtn();
        mDistanceListener.setIsBaseCardItemView(isBaseCardItemView);
        mVideoPlayer.setVideoVerticalFullListener(new VideoOrientationPortraitFullListener() {
            @Override
            public void verticalFull(boolean isVerticalFull) {
                // The callback can arrive after onDestroy has cleared the player, or before
                // setParent has supplied a container.
                if (mVideoFloatContainer == null || mVideoPlayer == null) {
                    return;
                }
                ViewGroup.LayoutParams params = mVideoFloatContainer.getLayoutParams();
                if (isVerticalFull) {
                    EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 2);
                    EventUtil.getInstance().post("video_play_sign", "video_play_action", 2);
                    // Portrait-full covers the whole Variable.WIDTH by Variable.HEIGHT area at the
                    // origin. Action value 2 marks full mode and 1 marks normal mode in the events
                    // below.
                    params.height = Variable.HEIGHT;
                    params.width = Variable.WIDTH;
                    mVideoPlayer.onOrientationPortraitFull();
                    ViewAnimator.putOn(mVideoFloatContainer).translationX(0);
                    ViewAnimator.putOn(mVideoFloatContainer).translationY(0);
                } else {
                    EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
                    EventUtil.getInstance().post("video_play_sign", "video_play_action", 1);
                    params.height = videoheight;
                    params.width = videoWidth;
                    mVideoPlayer.onOrientationPortrait();
                    // Leaving full mode puts the container back over the play area, using the
                    // stored x and baseline.
                    ViewAnimator.putOn(mVideoFloatContainer).translationX(mCurrentPlayAreaX);
                    ViewAnimator.putOn(mVideoFloatContainer).translationY(mOriginalHeight);
                }
                mVideoFloatContainer.setLayoutParams(params);
            }
        });
    }

    /**
     * 开始移动浮动容器
     *
     * @param playArea
     * @param moveUpwards
     */
    public void startMoveFloatContainer(final View playArea, boolean moveUpwards) {//开始移动浮动容器
        // Requires setParent to have been called, because the container is dereferenced here.
        if (mVideoFloatContainer.getVisibility() != View.VISIBLE) {
            //容器不可见时不移动
            return;
        }

        float velocity;
        if (moveUpwards) {
            // Translation is cleared first so getLocationOnScreen reports the untranslated
            // position. For example, a play area at y 500 and a container at y 120 give an offset
            // of 380, which becomes the new baseline.
            ViewAnimator.putOn(mVideoFloatContainer).translationY(0);
            int[] playAreaLocation = new int[2];
            int[] containerLocation = new int[2];
            mCurrentPlayArea = playArea;
            mCurrentPlayArea.getLocationOnScreen(playAreaLocation);
            mVideoFloatContainer.getLocationOnScreen(containerLocation);
            velocity = playAreaLocation[1] - containerLocation[1];
            mOriginalHeight = velocity;
            mCurrentPlayAreaX = playAreaLocation[0];
            ViewAnimator.putOn(mVideoFloatContainer).translationX(mCurrentPlayAreaX);
        } else {
            // Scroll-driven path. It uses the calculator's accumulated distance, and a total of 0
            // leaves the container where it is.
            velocity = mDistanceListener.getTotalScrollDistance();
            if (velocity == 0) {
                return;
            }
        }
        // In the anchoring path the offset alone is used. In the scroll path the baseline is
        // added: a baseline of 380 with a total of -150 gives a translation of 230.
        mCurrentY = velocity + (!moveUpwards ? mOriginalHeight : 0);
        ViewAnimator.putOn(mVideoFloatContainer).translationY(mCurrentY);
    }

    /**
     * 移动浮动容器
     */
    @Override
    public void moveFloatContainer(int automaticScrollDistance) {//移动浮动容器
        // Relative shift: a translation of 230 moved by 40 becomes 270.
        mCurrentY += automaticScrollDistance;
        ViewAnimator.putOn(mVideoFloatContainer).translationY(mCurrentY);
    }

    /**
     * 获取视频播放器
     *
     * @return {@link VideoPlayerBase}
     */
    public VideoPlayerBase getVideoPlayer() {//获取视频播放器
        return mVideoPlayer;
    }



    /**
     * 停止
     */
    public void onStop() {//向外暴露的停止方法
        // Stops only when both the container and the player exist.
        if (mVideoFloatContainer != null && mVideoPlayer != null) {
            mVideoPlayer.onStop();
        }
    }

    /**
     * 恢复
     */
    public void onResume() {//向外暴露的恢复方法
        if (mVideoPlayer != null) {
            mVideoPlayer.onResume();
        }
    }

    /**
     * 暂停
     */
    public void onPause() {//向外暴露的暂停方法
        if (mVideoPlayer != null) {
            mVideoPlayer.onPause();
        }
    }

    /**
     * 销毁
     */
    public void onDestroy() {//向外暴露的销毁方法
        if (mVideoPlayer != null) {
            // The player is nulled after the first call, so later calls do nothing. The container
            // must be set, and mContext must be an Activity, because of the cast used to force
            // portrait orientation.
            mVideoPlayer.onDestroy();
            mVideoPlayer = null;
            mVideoFloatContainer.removeAllViews();
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 设置父容器
     *
     * @param parent 父容器
     */
    public void setParent(ViewGroup parent) {
        mVideoFloatContainer = parent;
        // Adds the player created by initVideoView, so that call must come first.
        mVideoFloatContainer.addView(mVideoPlayer);
    }


    /**
     * 设置碎片父容器
     *
     * @param tintManager 系统状态栏管理器
     * @param rootView    根视图
     */
    public void setFragmentParent(SystemBarTintManager tintManager, View rootView) {//设置全屏时父容器
        this.tintManager = tintManager;
        this.rootView = rootView;
    }


    /**
     * 设置播放信息
     *
     * @param bean 视频数据
     */
    public void setPlayInfo(ListVideoBean bean, String sign) {//设置播放信息
        // The sign is kept for the completion and configuration events. The bean's position
        // becomes the active row that onScroll checks.
        this.sign = sign;
        this.bean = bean;
        // Only the column name, id and stream URL are passed to the player.
        PlayBean playBean = new PlayBean();
        playBean.setColumnName(bean.getColumnName());
        playBean.setId(bean.getVideoId());
        playBean.setM3u8(bean.getUrl());
        mVideoPlayer.setPlayBean(playBean);
        mCurrentActiveVideoItem = bean.getPosition();
    }

    @Override
    public void showLoading() {//显示视频loading
        mVideoPlayer.showLoading();
    }


    public IListScrollListener getScrollListener() {//得到一个滚动监听器的实例
        return scrollListener;
    }

    /**
     * 获取重置头部监听器
     *
     * @return {@link XListView.ResetListHeaderListener}
     */
    public XListView.ResetListHeaderListener getResetHeaderListener() {//获取Header重置监听器
        return new XListView.ResetListHeaderListener() {
            @Override
            public void resetHeader() {
                // Resetting the list header destroys the current player.
                onDestroy();
            }
        };
    }

    /**
     * 列表滚动监听器
     */
    public interface IListScrollListener {
        //列表可滚动状态变化回调
        /**
         * 新滚动状态
         * @param scrollState
         */
        void onScrollStateChanged(AbsListView view, int scrollState);

        //列表滚动回调
        /**
         * 滚动
         * @param firstVisibleItem
         * @param visibleItemCount
         * @param totalItemCount
         */
        void onScroll(AbsListView view, int firstVisibleItem,
                      int visibleItemCount, int totalItemCount);
    }



    /**
     * 设置配置转换
     *
     * @param newConfig 新配置
     */
    public void onConfigurationChanged(Configuration newConfig) {//配置改变时
        ViewGroup.LayoutParams params = mVideoFloatContainer
                .getLayoutParams();
        // Portrait restores the stored size and position and shows the close button. Landscape
        // fills the screen at the origin and shows the back button.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!ConfigureUtils.isMoreModule(sign)) {
                EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
            }
            EventUtil.getInstance().post("video_play_sign", "video_play_action", 1);
            params.height = videoheight;
            params.width = videoWidth;
            mVideoPlayer.onOrientationPortrait();
            ViewAnimator.putOn(mVideoFloatContainer).translationX(mCurrentPlayAreaX);
            ViewAnimator.putOn(mVideoFloatContainer).translationY(mOriginalHeight);
            mVideoPlayer.showVideoCloseBtn();
        } else {
            if (!ConfigureUtils.isMoreModule(sign)) {
                EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 2);
            }
            EventUtil.getInstance().post("video_play_sign", "video_play_action", 2);
            // Variable.WIDTH goes to height and Variable.HEIGHT to width, the reverse of the
            // portrait-full assignment.
            params.height = Variable.WIDTH;
            params.width = Variable.HEIGHT;
            mVideoPlayer.onOrientationLandscape();
            ViewAnimator.putOn(mVideoFloatContainer).translationX(0);
            ViewAnimator.putOn(mVideoFloatContainer).translationY(0);
            mVideoPlayer.showVideoBackBtn();
        }
        mVideoFloatContainer.setLayoutParams(params);
    }

    private IListScrollListener scrollListener = new IListScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mCanMoveVideoContainer) {
                // The calculator receives state changes only while the container is allowed to
                // move.
                mDistanceListener.onScrollStateChanged(view, scrollState);
            }
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    mUserTouchHappened = true;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    mUserTouchHappened = false;
                    if (mCanMoveVideoContainer) {
                        // At idle the resting translation becomes the new baseline, so the next
                        // scroll-driven move starts from where the container is now.
                        mOriginalHeight = mVideoFloatContainer.getTranslationY(); //当前视图
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    mUserTouchHappened = true;
                    break;
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (!mUserTouchHappened) {
                return;
            }
            if (mCanMoveVideoContainer) {
                mDistanceListener.onScroll(view, firstVisibleItem,
                        visibleItemCount, totalItemCount);
                // A null play area is allowed because the downward branch never reads it.
                startMoveFloatContainer(null, false);
            }
            // position of the first visible item, not counting header views
            int firstActualFixTuple = 0;
            // With 2 header views and firstVisibleItem 5, the first data row is 3. While headers
            // are still visible it stays 0.
            if (firstVisibleItem >= ((ListView) view).getHeaderViewsCount()) { // if real header already out of range
                firstActualFixTuple = firstVisibleItem - ((ListView) view).getHeaderViewsCount();
            }
            // Continuing that example with visibleItemCount 4, rows 3 to 6 count as visible, so an
            // active row of 7 or of 2 destroys the player.
            if (mCurrentActiveVideoItem < firstActualFixTuple
                    || mCurrentActiveVideoItem > firstActualFixTuple + visibleItemCount - 1) {
                onDestroy();
            }
        }
    };

    /**
     * 视频播放器的事件接口
     */
    private VideoPlayListener videoPlayListener = new VideoPlayListener() {

        @Override
        public void loadVideoUrl(String url) {
        }

        @Override
        public void share() {

        }

        @Override
        public void back() {
            // The player's back action destroys the player like completion does, but without
            // posting events.
            onDestroy();
        }

        @Override
        public void comment() {

        }

        @Override
        public void fullScreen() {

        }

        @Override
        public void finish() {

        }

    };
}
