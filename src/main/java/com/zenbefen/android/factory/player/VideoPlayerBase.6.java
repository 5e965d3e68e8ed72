package com.zenbefen.android.factory.player;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.notification.RadioNotification;
import com.zenbefen.android.factory.player.ad.BaseVideoPlayerAdLayout;
import com.zenbefen.android.factory.player.adapter.VisualAngleAdapter;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.util.GetVideoInfoListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floattigerview.TigerFloatViewUtil;
import com.zenbefen.android.factory.views.floatwindow.util.MediaOpenFloat;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class VideoPlayerBase extends FrameLayout implements IVideoPlayerLifeCycle, GetVideoInfoListener {

    protected IVideoPlayer video_view;
    protected ImageView play_start;
    protected ImageView play_next;
    protected RelativeLayout video_player;
    protected RelativeLayout bottom_bar;
    protected RelativeLayout top_bar;
    protected LinearLayout top_bar_ex;//上标题栏
    protected ToggleButton lock_screen;
    protected CheckedTextView switch_videorate;//清晰度
    protected String videoUrl;
    protected boolean hideScreeShot;
    protected LinearLayout live_interactivre_layout;//互动层，显示送礼物的地方
    protected ToggleButton open_visual;  //按钮打开可视角度
    private ToggleButton open_gift_v;
    protected BaseVideoPlayerAdLayout adLayout;
    protected ImageView screen_shot;
    protected RelativeLayout new_share;
    protected RelativeLayout video_container;
    protected NoDragSeekBar seek_bar;
    protected TextView channel_name;
    protected ImageView full_screen;
    protected LinearLayout player_visual_angle_layout;
    private LinearLayout visual_angle_layout;
    private ListView visual_angle_list;
    protected Context mContext;
    protected HogeActionBar actionBar;
    protected int playerWidth;
    protected int playerHeight;
    protected int videoWidth = 0;
    protected int videoHeight = 0;
    protected int maxWidth;
    protected boolean isFull;
    protected boolean isShow;
    protected boolean isOpenShare;//是否开启分享
    protected boolean isComplete;
    protected boolean isPause;
    protected boolean isVerticalFull;//是否展示竖直全屏模式
    protected long oldPosition;
    protected VideoOrientationPortraitFullListener verticalFullListener;

    protected int viewModleType;
    protected List<PlayBean> playBeans;
    protected boolean isLive;//是否是直播
    protected boolean playBackHidderSeekBar;//回放时是否显示进度条和时间
    String lastVideoUrl;
    protected boolean videoIsVertical;
    private RadioNotification mRadioNotification;
    //是否后台播放
    private boolean playerBack;
    private String sign;
    private ImageView mLoadingChildView;
    protected Map<String, String> module_data;
    protected String module_sign;
    private int loadImgWidth;
    private int loadImgHeight;
    protected PlayBean mPlayBean;
    //播放器中的分享按钮
    private TextView share_btn;
    //锁屏
    boolean locked;
    //屏幕截图的提示框
    private ImageView shot_picture_tip;
    //显示标题的开关
    private boolean isShowTitle;
    private ImageView video_tip_back;
    //是否正在显示网络提示
    private boolean showtip;
    //非wifi网络提示的间隔时间
    private int netTipTimeInterval;
    private boolean ignoredata;

    //透视视角
    private List<PlayBean> visualangles;
    private boolean isLiveInteractive;//直播模式
    private int fixHeight;//配置的高度
    private int fixWidth;//配置的宽度


    private VisualAngleAdapter visualAngleAdapter;
    private PopupWindow switchrate_pop;
    private ArrayList<VideoRateBean> mLiveChannelRateList;

    private boolean isShowShareBtn;
    boolean isEnter;

    private enum VideoState {
        Idle, WaitingAd, PlayAd, WatingPlayVideo, PlayVideo, Error
    }

    private enum NetState {
        OffLine, Wifi, G4
    }

    private VideoState videoState;
    private NetState netState;

    private boolean isBanSlide;

    private View tapView;

    public void setBanSlide(boolean banSlides) {
        this.isBanSlide = banSlides;
        addTouchView();
    }

    private boolean interceptTouch;

    public void setInterceptTouch(boolean isIntercept) {
        interceptTouch = isIntercept;
    }

    protected void addTouchView() {
        // The tap view is only added when sliding is banned. It then takes taps in place of
        // gestures.
        if (!isBanSlide) return;

        // Created only once; later calls only resize it.
        if (null == tapView) {
            tapView = new View(mContext);
            tapView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // While the network tip is showing, a tap dismisses the tip instead of
                    // toggling the controls.
                    if (showtip) {
                        hideTip();
                    } else {
                        showOrHideController();
                    }
                }
            });
            video_player.addView(tapView);
        }
        RelativeLayout.LayoutParams lp = null;
        if (isFull) {
            //横屏
            int padding = Util.dip2px(50);

            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(padding, padding, padding, padding);

        } else {
            lp = new RelativeLayout.LayoutParams(Util.dip2px(120), Util.dip2px(120));
        }
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tapView.setLayoutParams(lp);
    }

    public PlayBean getPlayBean() {
        return mPlayBean;
    }

    public VideoPlayerBase setVideoUrl(String url) {
        // The progress bars are reset before the empty check, so an empty URL still clears them
        // but leaves the current video unchanged.
        seek_bar.setProgress(0);
        seek_bar.setSecondaryProgress(0);
        if (TextUtils.isEmpty(url)) return this;
        videoUrl = url;
        isComplete = false;
        isPause = false;
        // -1 marks that no earlier playback position is kept for the new source.
        oldPosition = -1;
        Util.setVisibility(shot_picture_tip, GONE);
        // A screenshot file left over from the previous video is deleted.
        FileUtils.deleteFile(new File(Util.getScreenShotPath()));
        setVideoUrlOnly(url);
        long last = SharedPreferenceService.getInstance(mContext).get("NET_TIP_SHOW", 0l);
        // The mobile-data prompt appears only on 4G, when not suppressed by ignoredata, and when
        // the last prompt time stored under NET_TIP_SHOW is older than netTipTimeInterval. In that
        // case playback is deferred in the WatingPlayVideo state and no URL reaches the player.
        if (netState == NetState.G4 && !ignoredata && (System.currentTimeMillis() - last) > netTipTimeInterval) {
            videoState = VideoState.WatingPlayVideo;
            showTip();
        } else {
            //关闭悬浮窗
            MediaOpenFloat.closeFloatView(mContext);
            //停止语音服务
            MediaOpenFloat.stopBaiDuSpeechService(mContext);
            video_view.setUrl(videoUrl);
            videoState = VideoState.PlayVideo;
        }

        return this;
    }

    public VideoPlayerBase setVideoTitle(String title) {
        if (channel_name != null) {
            channel_name.setText(!isShowTitle ? "" : title);
        }
        return this;
    }

    /**
     * @param module_sign    模板sign
     * @param module_data    模板data
     * @param aspectRatioW   视频播放比例w
     * @param aspectRatioH   视频播放比例h
     * @param aspectRatioMax 预设置一个最大播放的宽度
     */

    public VideoPlayerBase setVideoLayoutBaseData(String module_sign, Map<String, String> module_data, int aspectRatioW, int aspectRatioH, int aspectRatioMax) {
        this.module_data = module_data;
        this.module_sign = module_sign;
        getConfig();
        hidderSeekBarPlayBack(playBackHidderSeekBar);
        videoWidth = aspectRatioW;
        videoHeight = aspectRatioH;
        maxWidth = aspectRatioMax;
        return this;
    }

    protected int maxHeight;//最大高度

    public VideoPlayerBase setVideoLayoutBaseData(String module_sign, Map<String, String> module_data, int aspectRatioW, int aspectRatioH, int aspectRatioWMax, int aspectRatioHMax) {
        setVideoLayoutBaseData(module_sign, module_data, aspectRatioW, aspectRatioH, aspectRatioWMax);
        this.maxHeight = aspectRatioHMax;
        return this;
    }

    public VideoPlayerBase setPlayBean(PlayBean playBean) {
        // A null bean or one without an m3u8 URL is ignored, and the previous bean stays current.
        if (playBean == null || TextUtils.isEmpty(playBean.getM3u8())) {
            return this;
        }
        mPlayBean = playBean;
        videoIsVertical = playBean.isVertical();
        //开启后台播放
        if (playerBack && mRadioNotification == null) {
            mRadioNotification = new RadioNotification(mContext);
        }
        isLive = playBean.isLive();

        seek_bar.setProgress(0);
        hide();
        isComplete = false;
        videoUrl = playBean.getM3u8();
        isPause = false;
        oldPosition = -1;
        Util.setVisibility(shot_picture_tip, View.GONE);
        FileUtils.deleteFile(new File(Util.getScreenShotPath()));
        setVideoUrlOnly(videoUrl);
        String videoTitle = TextUtils.isEmpty(playBean.getTitle()) ? "" : playBean.getTitle();
        setVideoTitle(videoTitle);
        long last = SharedPreferenceService.getInstance(mContext).get("NET_TIP_SHOW", 0l);
        if (netState == NetState.G4 && !ignoredata && (System.currentTimeMillis() - last) > netTipTimeInterval) {
            videoState = VideoState.WatingPlayVideo;
            showTip();
        } else {
            hideTip();
            //关闭悬浮窗
            MediaOpenFloat.closeFloatView(mContext);
            //停止语音服务
            MediaOpenFloat.stopBaiDuSpeechService(mContext);
            // The live flag is passed to the player before the URL so the new source is opened in
            // the right mode.
            video_view.setLive(isLive);
            video_view.setUrl(videoUrl);
            lastVideoUrl = videoUrl;
            videoState = VideoState.PlayVideo;
            reportPlay(false);
        }
        // Statistics are reported even when playback is held back by the network prompt.
        upLoadDataStatistics("playing");
        autoRoateSwitch(true);
        return this;
    }

    /**
     * 设置多视角数据
     */
    public void setVisualangle(List<PlayBean> visualangles) {
        // The list is copied, so later changes to the caller's list are not seen here.
        this.visualangles.clear();
        this.visualangles.addAll(visualangles);
        if (visualAngleAdapter == null) {
            visualAngleAdapter = new VisualAngleAdapter(mContext, this, viewModleType);
            visual_angle_list.setAdapter(visualAngleAdapter);
        }
        visualAngleAdapter.clearData();
        if (this.visualangles.size() > 0) {
            visualAngleAdapter.appendData((ArrayList) visualangles);
            // The first angle starts selected whenever data is present.
            visualAngleAdapter.setSelected(0);
            // View mode 101 never shows the viewing-angle button, even when there is angle data.
            if (viewModleType == 101) {
                player_visual_angle_layout.setVisibility(GONE);
            } else {
                player_visual_angle_layout.setVisibility(VISIBLE);
            }
        } else {
            player_visual_angle_layout.setVisibility(GONE);
        }

    }


    public void setFixSize(int fixwidth, int fixheight) {
        fixWidth = fixwidth;
        fixHeight = fixheight;
    }

    public void setVideoLayout() {
        setVideoLayout(false);
    }

    public void setVideoLayout(boolean isFromFullBtn) {
        /*容器区域大小*/
        int width;
        int height;
        // A zero in either ratio term falls back to 4:3, so the divisions below never divide by
        // zero.
        if (videoWidth == 0 || videoHeight == 0) {
            videoWidth = 4;
            videoHeight = 3;
        }

        if (isVerticalFull) {
            height = Variable.HEIGHT;
            width = Variable.WIDTH;
        } else if (isFull) {
            // In landscape the screen values are swapped, so the long side becomes the width.
            height = Variable.WIDTH;
            width = Variable.HEIGHT;
        } else {
            width = fixWidth == 0 ? Variable.WIDTH : fixWidth;
            // Without a fixed height, the small-screen height follows the screen width and the
            // ratio. For example, a width of 1080 at 4:3 gives 1080*3/4 = 810.
            height = fixHeight == 0 ? (Variable.WIDTH * videoHeight / videoWidth) : fixHeight;
        }
        playerWidth = width;
        playerHeight = height;

        if (adLayout != null) {
            adLayout.setAdVideoSize(playerWidth, playerHeight);
        }
        video_container.getLayoutParams().width = width;
        video_container.getLayoutParams().height = height;
        if (isVerticalFull) {
            /*竖直全屏 显示容器区域的大小*/
            setVideoSize(4);
            video_container.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            video_player.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            return;
        }

        if (isFull) {
            /*视频显示横向区域的大小*/
            setVideoSize(3);
        } else {
            /*显示 头图区域的 大小*/
            //播放竖屏视频 走这里

            if (!isFromFullBtn && video_view.getVideoWidth()  > 0 && video_view.getVideoHeight()  > 0 && video_view.getVideoWidth() < video_view.getVideoHeight()) {
                //限制图显示的高度
                int vw = video_view.getVideoWidth();
                int vh = video_view.getVideoHeight();
                int w = maxWidth;
                // Frame height comes from the configured aspect ratio at maxWidth, and the width
                // is then scaled to the source's own proportions. For example, maxWidth 1080 with
                // a 16:9 ratio gives a height of 607, and a 720x1280 source then gets a width of
                // 720*607/1280 = 341.
                int h = w * videoHeight / videoWidth;
                int height_limit = h;
                w = vw * height_limit / vh;
                h = height_limit;
                video_view.setParams(new RelativeLayout.LayoutParams(w, h));
            } else {
                //设置画面区域大小
                int w = maxWidth;
                int h = w * videoHeight / videoWidth;
                int height_limit = h;
                // When maxHeight is set and the ratio height exceeds it, the width is derived back
                // from maxHeight so the ratio stays the same. For example, 16:9 with maxHeight 500
                // gives a width of 16*500/9 = 888.
                if (maxHeight > 0 && height_limit > maxHeight) {
                    w = videoWidth * maxHeight / videoHeight;
                    height_limit = maxHeight;
                }
                h = height_limit;

                video_view.setParams(new RelativeLayout.LayoutParams(w, h));
            }
        }

        // A positive maxHeight overrides the computed container height, even when the ratio height
        // is smaller.
        video_container.setLayoutParams(new RelativeLayout.LayoutParams(width, maxHeight > 0 ? maxHeight : height));
        video_player.setLayoutParams(new RelativeLayout.LayoutParams(width, maxHeight > 0 ? maxHeight : height));
        addTouchView();
    }

    /*
     * 0 - 高度为屏宽的1/2
     * 1 - 高度为屏宽的3/4
     * 2 - 高度为屏宽
     * 3 - 横屏全屏
     * 4 - 竖直全屏
     * */
    public void setVideoSize(int type) {
        // A missing ratio is reset to 4:3 and the method returns without sizing the view, so this
        // call has no effect until a later one.
        if (videoWidth == 0 || videoHeight == 0) {
            videoWidth = 4;
            videoHeight = 3;
            return;
        }
        switch (type) {
            case 0:
                // For a 16:9 ratio on a 1080 screen width, h_0 is 540 and w_0 is 16*540/9 = 960.
                int h_0 = (int) (Variable.WIDTH * 0.50);
                int w_0 = videoWidth * h_0 / videoHeight;
                video_view.setParams(new RelativeLayout.LayoutParams(w_0, h_0));
                break;
            case 1://头图区域大小
                int h_1 = (int) (Variable.WIDTH * 0.75);
                int w_1 = videoWidth * h_1 / videoHeight;
                video_view.setParams(new RelativeLayout.LayoutParams(w_1, h_1));
                break;
            case 2:
                //横向区域大小
                int h_2 = Variable.WIDTH;
                if (video_view.getVideoWidth()  > 0 && video_view.getVideoHeight()  > 0 && video_view.getVideoWidth() < video_view.getVideoHeight()) {
                    //限制图显示的高度
                    int vw = video_view.getVideoWidth();
                    int vh = video_view.getVideoHeight();
                    // The width is capped at Variable.HEIGHT so a wide frame never exceeds the
                    // other screen dimension.
                    int w_2 = Math.min(Variable.HEIGHT, vw * h_2 / vh);
                    video_view.setParams(new RelativeLayout.LayoutParams(w_2, h_2));
                } else {
                    //设置画面区域大小
                    int w_2 = Math.min(Variable.HEIGHT, Variable.WIDTH * videoWidth / videoHeight);
                    video_view.setParams(new RelativeLayout.LayoutParams(w_2, h_2));
                }
                break;
            case 3:
                //横屏全屏区域大小
                video_view.setParams(new RelativeLayout.LayoutParams(Variable.HEIGHT, Variable.WIDTH));
                break;
            case 4:
                //竖直全屏
                video_view.setParams(new RelativeLayout.LayoutParams(Variable.WIDTH, Variable.HEIGHT));
                break;
            default:
                break;
        }
    }

    // 重置video的布局
    public void setVideoSize(int w, int h) {
        video_view.setParams(new RelativeLayout.LayoutParams(w, h));
    }

    protected void updatePausePlay() {

        if (video_view.isplay()) {
            ThemeUtil.setImageResource(play_start, R.drawable.video_player_pause);
            if (playerBack) {
                // Code 0 is shown while playing and 1 while paused. This needs mRadioNotification,
                // which is only created in setPlayBean.
                mRadioNotification.showSpot(mContext, 0, "live", sign + "/ModSpotStyle6LiveDetail2");
            }

        } else {
            ThemeUtil.setImageResource(play_start, R.drawable.video_player_play);
            if (playerBack) {
                mRadioNotification.showSpot(mContext, 1, "live", sign + "/ModSpotStyle6LiveDetail2");
            }
        }
    }

    public void onOrientationPortrait() {
        Variable.InterceptSystemBackAction = false;
        // With landscape orientation still in effect and isEnter set, landscape is applied again
        // once and the flag is cleared, instead of switching to portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && isEnter) {
            onOrientationLandscape();
            isEnter = false;
            return;
        }
        orientationPortrait();
    }

    public void orientationPortrait() {

        // isFull must be cleared before setVideoLayout so the small-screen sizes are used.
        isFull = false;
        showSystemUI();
        setVideoLayout();
        Util.setHideActionBar(actionBar, true);
        Util.setVisibility(actionBar, GONE);
        Util.setVisibility(new_share, hideScreeShot ? GONE : View.VISIBLE);
        Util.setVisibility(top_bar_ex, GONE);
        Util.setVisibility(play_next, GONE);
        Util.setVisibility(share_btn, isShowShareBtn && isOpenShare ? VISIBLE : GONE);
        Util.setVisibility(top_bar, GONE);
        Util.setVisibility(screen_shot, GONE);
        Util.setVisibility(bottom_bar, GONE);
        Util.setVisibility(lock_screen, locked ? View.VISIBLE : GONE);
        // The rate switch only appears when there is more than one rate to choose from.
        Util.setVisibility(switch_videorate, mLiveChannelRateList != null && mLiveChannelRateList.size() > 1 ? View.VISIBLE : GONE);
        if (switchrate_pop != null && switchrate_pop.isShowing()) {
            switchrate_pop.dismiss();
        }
        // 有透视数据，则显示按钮
        Util.setVisibility(player_visual_angle_layout, visualAngleAdapter != null && visualAngleAdapter.getCount() > 0 ? View.VISIBLE : GONE);

        ThemeUtil.setImageResource(full_screen, isFull ? R.drawable.video_outfull_btn_hover : R.drawable.video_full_btn_hover);


        hide();
        hideDialog();
        // The gift layout only shows when interactive mode is on and isShow is set.
        if (isLiveInteractive() && isShow) {//小屏且为互动模式，才显示送礼布局
            live_interactivre_layout.setVisibility(VISIBLE);
            open_gift_v.setChecked(isGiftOpen());
        } else {
            live_interactivre_layout.setVisibility(GONE);
        }
        // The angle toggle swaps the gift layer and the angle list, so only one of them is visible
        // at a time.
        open_visual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    Util.setVisibility(live_interactivre_layout, GONE);
                    Util.setVisibility(visual_angle_layout, VISIBLE);
                } else {
                    Util.setVisibility(visual_angle_layout, GONE);
                    Util.setVisibility(live_interactivre_layout, VISIBLE);
                }
            }
        });
        if (adLayout != null) {
            adLayout.onViewChanged();
        }

        if (null != mLoadingChildView) {
            mLoadingChildView.getLayoutParams().width = loadImgWidth;
            mLoadingChildView.getLayoutParams().height = loadImgHeight;

        }

        // A visible tip back button is moved back to a 22dp top margin for the small screen.
        if (video_tip_back.getVisibility() == VISIBLE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) video_tip_back.getLayoutParams();
            layoutParams.setMargins(0, Util.dip2px(22), 0, 0);
        }


        // 调整全屏->小屏的时候的顶部间距
        if ((actionBar != null && adLayout != null)) {
            adLayout.setTopViewLocation(true);
        }

        TigerFloatViewUtil.isHideTigerFloatView = false;
        TigerFloatViewUtil.setFloatViewVisibility(mContext, true);


        reportIsFullScreen(isFull);
    }

    private boolean hideAboutActionView;

    public void hideAboutActionView() {
        hideAboutActionView = true;
        Util.setVisibility(full_screen, GONE);
        Util.setVisibility(top_bar, GONE);
    }

    public void hideTopView() {
        hideAboutActionView = true;
        Util.setVisibility(top_bar, GONE);
    }

    public void showAboutActionView() {
        hideAboutActionView = false;
        Util.setVisibility(full_screen, VISIBLE);
        Util.setVisibility(top_bar, VISIBLE);
    }

    //设置是否隐藏全屏按钮等操作视图
    public VideoPlayerBase setShowAboutActionView(boolean hide) {
        hideAboutActionView = hide;
        return this;
    }

    /**
     * 切换小屏竖直全屏状态
     */
    public void updateOrientationPortraitFull() {
        if (verticalFullListener != null) {
            // The state is only flipped when a listener exists, so without one the call does
            // nothing.
            isVerticalFull = !isVerticalFull;
            verticalFullListener.verticalFull(isVerticalFull);
        }
    }

    /**
     * 竖直全屏
     */
    public void onOrientationPortraitFull() {
        onOrientationPortraitFull(true, false);

    }

    public void onOrientationPortraitFull(boolean fullScreen, boolean isFitSystemWindows) {

        //竖直全屏设置真是全屏
        if (isFitSystemWindows) {
            hideSystemUI();
        }
        //拦截Back系统事件
        Variable.InterceptSystemBackAction = true;

        setVideoLayout();

        if (adLayout != null) {
            adLayout.onViewChanged();
        }
        if (null != mLoadingChildView) {
            mLoadingChildView.getLayoutParams().height = Variable.HEIGHT;
            mLoadingChildView.getLayoutParams().width = Variable.WIDTH;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) video_player.getLayoutParams();
        // A 24dp top margin is used when fullScreen is set. Otherwise the player starts at the top
        // edge.
        layoutParams.setMargins(0, fullScreen ? SizeUtils.dp2px(24) : 0, 0, 0);
        video_player.setLayoutParams(layoutParams);
        if ((actionBar != null && adLayout != null)) {
            adLayout.setTopViewLocation(false);
        }
        ThemeUtil.setImageResource(full_screen, R.drawable.video_outfull_btn_hover);
    }

}
