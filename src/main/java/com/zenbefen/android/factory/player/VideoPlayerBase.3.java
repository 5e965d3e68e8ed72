package com.zenbefen.android.factory.player;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.GetVideoInfoListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class VideoPlayerBase extends FrameLayout implements IVideoPlayerLifeCycle, GetVideoInfoListener {

    private OnCompletionListener onCompletionListener;
    protected Context mContext;
    protected RelativeLayout video_container;
    private LinearLayout mTitleContainer;
    protected RelativeLayout top_bar;
    protected ImageView back_btn;// 返回button
    protected ImageView close_video;//返回按钮，关闭视频全屏
    protected ImageView right_close_video;//返回按钮，关闭视频全屏
    protected RelativeLayout bottom_bar;//底部控制bar
    protected NoDragSeekBar seek_bar;//进度条
    protected FrameLayout load_parent_layout;//正在加载ProgressBar Parent
    private ImageView mLoadingChildView;
    private int loadImgWidth;
    private int loadImgHeight;
    protected IVideoPlayer video_view;
    protected VideoPlayListener videoPlayListener;
    protected boolean isMuteTop;
    protected boolean showMuteBtn;//是否滑动设置静音

    private Animation anim_alpha_in;
    private Animation anim_top_in;
    private Animation anim_top_out;
    private Animation anim_right_in;
    private Animation anim_right_out;
    private Animation anim_bottom_in;
    private Animation anim_bottom_out;

    private boolean isAutoPlayNext;//当前视频播放完毕后是否自动播放下一条
    protected boolean isShowChannelBtn;//是否显示频道按钮
    protected boolean isListPLay;//是否为列表播放
    protected boolean isShowQuiet;
    protected boolean openRecordTime;//是否打开播放记录
    protected boolean isShowAdBack;//是否显示返回按钮
    protected boolean isOpenShare;//是否开启分享
    protected boolean isOpenAirPlay;//是否开启AirPlay
    protected boolean isOpenSmallScreenAirPlay;//小屏时是否开启airplay 默认不开启
    protected boolean canOffline;//是否可以开启离线（边播边存）；
    protected boolean showOfflineBtn;
    protected boolean smallplayer; //是否为小播放器
    private boolean isShowTitle;//是否显示Title

    protected boolean isShowSendDanmuIcon;
    protected boolean isShowLastFrame;//是否显示播放结束图片
    protected int mainColor;
    private int tipColor;
    protected boolean playBackHidderSeekBar;//回放隐藏拖动条
    protected boolean closeVideoLocationIsLeft;
    protected Map<String, String> module_data;
    protected String goDetailOutlink;//小屏播放时关联详情页链接
    private boolean forceHideTipBackBtn;//hide tipBack Btn

    protected VideoOrientationPortraitFullListener verticalFullListener;
    private VideoScrollListener scrollListener;
    private VideoSeekListener seekListener;
    protected SharedPreferenceService shared;
    private NetState netState;
    private int netTipTimeInterval;
    private ImageView video_floating;//悬浮窗播放视频
    private ImageView video_tip_back;//在播放器上显示的返回键
    protected Handler handler;
    private Timer timer;
    private TimerTask timerTask;
    private int timerCount;

    protected void getConfig() {
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#03b6a7");
        String stopPlayColor = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
        // Only the exact string "#ffffffff" selects the resource color. Any other value, including
        // the default "#ffffff", takes the configured scheme color or "#ff6600".
        if (!TextUtils.isEmpty(stopPlayColor) && TextUtils.equals(stopPlayColor, "#ffffffff")) {
            tipColor = BaseApplication.getInstance().getResources().getColor(R.color.video_stop_play_color);
        } else {
            tipColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff6600");
        }
        openRecordTime = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/openRecordTime", "0"));
        isAutoPlayNext = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/movieNext", "1"));
        // Share and playback-seekbar flags are read from this module's module_data, so it must be
        // set before getConfig runs. The other flags come from the global config_map.
        isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), false);
        playBackHidderSeekBar = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/playBackHidderSeekBar", "0"));
        isShowChannelBtn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isShowChannelBtn", "0"));
        isShowLastFrame = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isShowLastFrame", "0"));
        isOpenAirPlay = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isOpenAirpPlay", "0"), false);
        isOpenSmallScreenAirPlay = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isOpenSmallScreenAirPlay", "0"));
        showMuteBtn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/showMuteBtn", "0"));
        // Config holds the interval in minutes and the field keeps milliseconds. The default 60
        // gives 60 * 1000 * 60 = 3,600,000 ms. Very large configured values overflow int.
        netTipTimeInterval = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/netTipTimeInterval", 60) * 1000 * 60;
    }

    public boolean isOpenAirPlay() {
        return isOpenAirPlay;
    }

    public void setOpenAirPlay(boolean openAirPlay) {
        isOpenAirPlay = openAirPlay;
    }

    public void setShowSendDanmuIcon(boolean isShowSendDanmuIcon) {
        this.isShowSendDanmuIcon = isShowSendDanmuIcon;
    }

    public boolean isGiftOpen() {
        return shared.get("giftopen", false);
    }

    public void setShowQuiet(boolean isShowQuiet) {
        this.isShowQuiet = isShowQuiet;
    }

    public void setMuteIsTop(boolean flag) {
        isMuteTop = flag;
    }

    public void setShowAdBack(boolean isShowAdBack) {
        this.isShowAdBack = isShowAdBack;
    }

    /**
     * 设置关联详情页链接
     */
    public void setShowDetailBtn(String url) {
        goDetailOutlink = url;
    }


    /**
     * 显示或隐藏Title栏上的返回按钮
     */
    public void setShowTopBack(boolean isShowTopBack) {
        if (isShowTopBack) {
            Util.setVisibility(back_btn, View.VISIBLE);
        } else {
            Util.setVisibility(back_btn, View.GONE);
        }
    }

    public void setSeekBarThumb(int id) {
        seek_bar.setThumb(getResources().getDrawable(id));
    }

    public void setSeekBarProgressDrawable(int id) {
        seek_bar.setProgressDrawable(getResources().getDrawable(id));
    }

    public VideoPlayerBase showVideoCloseBtn() {
        return showVideoCloseBtn(closeVideoLocationIsLeft);
    }

    /**
     * Remembers the chosen side, so showVideoBackBtn and hideCloseBackBtn later hide the matching
     * button.
     */
    public VideoPlayerBase showVideoCloseBtn(boolean closeVideoLocationIsLeft) {
        this.closeVideoLocationIsLeft = closeVideoLocationIsLeft;
        //显示关闭视频全屏按钮
        Util.setVisibility(back_btn, View.GONE);
        if (closeVideoLocationIsLeft) {
            Util.setVisibility(close_video, View.VISIBLE);
        } else {
            Util.setVisibility(right_close_video, View.VISIBLE);
        }
        return this;
    }

    public void setTopBarMargin(int left, int top, int right, int bottom) {
        if (top_bar != null && top_bar.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) top_bar.getLayoutParams()).height += top;
            top_bar.setPadding(left, top, right, bottom);
        }
    }

    /**
     * 显示返回按钮，隐藏关闭视频按钮
     */
    public VideoPlayerBase showVideoBackBtn() {
        Util.setVisibility(back_btn, View.VISIBLE);
        if (closeVideoLocationIsLeft) {
            Util.setVisibility(close_video, View.GONE);
        } else {
            Util.setVisibility(right_close_video, View.GONE);
        }

        return this;
    }

    /**
     * Also sets forceHideTipBackBtn, so the on-player back button stays hidden until
     * setForceHideTipBackBtn(false) is called.
     */
    public VideoPlayerBase hideCloseBackBtn() {
        Util.setVisibility(back_btn, View.GONE);
        if (closeVideoLocationIsLeft) {
            Util.setVisibility(close_video, View.GONE);
        } else {
            Util.setVisibility(right_close_video, View.GONE);
        }
        Util.setVisibility(video_tip_back, View.GONE);

        forceHideTipBackBtn = true;
        return this;
    }

    /**
     * 显示列表播放
     */
    public VideoPlayerBase showisListPLay(boolean isListPLay) {
        this.isListPLay = isListPLay;
        return this;
    }

    /**
     * 当前播放为小播放器
     */
    public VideoPlayerBase setSmallPlayer(boolean smallplayer) {
        // Hides both control bars whatever the argument is, including false.
        this.smallplayer = smallplayer;
        Util.setVisibility(top_bar, View.GONE);
        Util.setVisibility(bottom_bar, View.GONE);
        return this;
    }

    /**
     * 设置是否可以离线（边播边存）
     */
    public VideoPlayerBase setCanOffline(boolean canOffline) {
        this.canOffline = canOffline;
        return this;
    }

    public VideoPlayerBase setShowOfflineBtn(boolean showOfflineBtn) {
        this.showOfflineBtn = showOfflineBtn;
        return this;
    }


    public VideoPlayerBase setShowTitle(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
        return this;
    }

    public VideoPlayerBase setVideoScrollListener(VideoScrollListener scrollListener) {
        this.scrollListener = scrollListener;
        return this;
    }

    public VideoPlayerBase setVideoSeekListener(VideoSeekListener seekListener) {
        this.seekListener = seekListener;
        return this;
    }

    public VideoPlayerBase setVideoVerticalFullListener(VideoOrientationPortraitFullListener verticalFullListener) {
        this.verticalFullListener = verticalFullListener;
        return this;
    }

    public LinearLayout getTitleContainer() {
        // Side effect: asking for the title container switches the top bar to WRAP_CONTENT,
        // undoing any fixed height or margin added by setTopBarMargin.
        top_bar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return mTitleContainer;
    }

    public TextView getChannel_name() {
        return channel_name;
    }

    protected TextView channel_name;


    /**
     * The loading view is inserted at index 0, below other children of load_parent_layout. It is
     * added only when it has no parent, so passing the same view again just resizes it. A view
     * already attached elsewhere is not moved.
     */
    public void setLoadImage(ImageView mLoadingChildView, int width, int height) {
        this.mLoadingChildView = mLoadingChildView;
        loadImgWidth = width;
        loadImgHeight = height;
        mLoadingChildView.setLayoutParams(new FrameLayout.LayoutParams(loadImgWidth, loadImgHeight));
        if (this.mLoadingChildView.getParent() == null) {
            load_parent_layout.addView(mLoadingChildView, 0);
        }
    }

    public void setLoadImgDrawable(Drawable drawable) {
        if (mLoadingChildView != null)
            mLoadingChildView.setImageDrawable(drawable);
    }

    public void setForceHideTipBackBtn(boolean forceHideTipBackBtn) {
        this.forceHideTipBackBtn = forceHideTipBackBtn;
    }

    /**
     * 显示加载图片
     */
    public void showLoadImage() {
        if (mLoadingChildView != null) {
            Util.setVisibility(load_parent_layout, View.VISIBLE);
        }
    }

    private void clearLoadImage() {
        if (mLoadingChildView != null) {
            Util.setVisibility(load_parent_layout, View.GONE);
        }
    }

    public void setShowFloating(boolean isShowFloat) {
        // VISIBLE and GONE are the View constants inherited through FrameLayout.
        Util.setVisibility(video_floating, isShowFloat ? VISIBLE : GONE);
    }

    public void setFloatingClicker(OnClickEffectiveListener onClickEffectiveListener) {
        // A null listener is ignored, so an existing click listener cannot be cleared through this
        // method.
        if (video_floating != null && onClickEffectiveListener != null) {
            video_floating.setOnClickListener(onClickEffectiveListener);
        }
    }

    public void setVideoView() {
        setVideoView(12);
    }

    /**
     * Picks the first optional player library present on the classpath, in the order Ali, Tencent,
     * Qiniu, and falls back to NormalPlayer only when none is found. The videoType argument is not
     * read here. A class that exists but lacks a public (Context) constructor, or whose
     * constructor throws, leaves video_view unset rather than falling back.
     */
    public void setVideoView(int videoType) {
        //依次查找阿里云、腾讯、七牛播放器，都没有则使用默认播放器
        Class videoClass = null;
        // Each lookup swallows its exception on purpose. A missing class is the normal way of
        // saying that library is not bundled.
        try {
            videoClass = Class.forName("com.zenbefen.android.factory.AliVideoPlayer"); //  阿里播放器
        } catch (Exception e) {
        }
        if (videoClass == null) {
            try {
                videoClass = Class.forName("com.zenbefen.android.factory.TencentPlayer"); //  腾讯播放器
            } catch (Exception e) {
            }
        }
        if (videoClass == null) {
            try {
                videoClass = Class.forName("com.zenbefen.android.factory.QiNiuPlayer");// 七牛播放器
            } catch (Exception e) {
            }
        }
        if (videoClass == null) {
            setNormal();
            return;
        }
        try {
            LogUtil.d("\u5f53\u524d\u4f7f\u7528\u64ad\u653e\u5668\uff1a", videoClass.getName());
            Constructor constructor = videoClass.getConstructor(Context.class);
            try {
                Object realVideoView = constructor.newInstance(mContext); //创建播放器实例
                // The player is reached only through an IVideoPlayer proxy, so the concrete class
                // needs no compile-time dependency on this module. Every call goes through
                // VideoPlayerHandler.
                InvocationHandler invocationHandler = new VideoPlayerHandler(realVideoView);
                // The proxy is defined in the player's own class loader so that IVideoPlayer
                // resolves in the same loader as the real instance.
                video_view = (IVideoPlayer) Proxy.newProxyInstance(realVideoView.getClass().getClassLoader(), new Class[]{IVideoPlayer.class}, invocationHandler);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams  .addRule(RelativeLayout.END_OF);
                video_container.addView(video_view.getView(), layoutParams);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a new player to video_container each time it is called. Calling it, or setVideoView,
     * more than once stacks several players.
     */
    public void setNormal() {
        video_view = new NormalPlayer(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams  .addRule(RelativeLayout.END_OF);
        video_container.addView((View)video_view, layoutParams);
    }

    private void initAnim() {
        anim_alpha_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_alpha_in);
        anim_top_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_top_in);
        anim_top_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_top_out);
        anim_right_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_right_in);
        anim_right_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_right_out);
        anim_bottom_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_in);
        anim_bottom_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_out);
    }

    private enum NetState {
        OffLine, Wifi, G4
    }

    /**
     * Any connected non-Wifi network is reported as G4.
     */
    public NetState getNetState() {
        if (Util.isConnected()) {
            if (Util.isWifiActive(mContext)) {
                netState = NetState.Wifi;
            } else {
                netState = NetState.G4;
            }
        } else {
            netState = NetState.OffLine;
        }
        return netState;
    }

    /**
     * Ticks every second after a one-second delay. Statistics are sent on ticks 0, 60, 120 and so
     * on, about once a minute. Each call creates a new Timer without cancelling the previous one.
     */
    public void initTimer() {
        timer = new Timer();
        // The returned value is discarded.
        ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/videoPlayEffectiveTime", "0");
        timerTask = new TimerTask() {
            @Override
            public void run() {
                sendMessage(4);
                isShowLoading();
                stopAudioService();// 停止音频播放服务
                // timerCount is an int that is only ever incremented, so it wraps after about 68
                // years of ticks.
                if (timerCount % 60 == 0)
                    upLoadDataStatistics("polling");
                ++timerCount;
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    public VideoPlayerBase setOnVideoPlayListener(VideoPlayListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
        return this;
    }

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

}
