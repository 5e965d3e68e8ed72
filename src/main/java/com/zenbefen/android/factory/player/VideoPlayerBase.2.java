package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.player.ad.BaseVideoPlayerAdLayout;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.AirPlayUtil;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.util.GetVideoInfoListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;
import com.minminaya.widget.GeneralRoundFrameLayout;
import java.util.ArrayList;
import java.util.List;

public abstract class VideoPlayerBase extends FrameLayout implements IVideoPlayerLifeCycle, GetVideoInfoListener {
    private long _operationOccurTime;  //操作产生的时间
    protected BaseVideoPlayerAdLayout adLayout;
    protected RelativeLayout adcontainer;
    protected AirPlayUtil airPlayUtil;
    protected IVideoPlayAllStatusCallBack allStatusCallBack;
    protected RelativeLayout audiocontainer;
    protected ImageView back_btn;
    protected RelativeLayout bottom_bar;
    private LinearLayout bottom_bar_ex;
    protected ImageView channel_logo;
    protected TextView channel_name;
    protected ImageView close_video;
    private View contentView;
    protected TextView current_time;
    protected ImageView full_screen;
    protected GeneralRoundFrameLayout generalRoundFrameLayout;
    protected boolean hideScreeShot;
    private boolean hideloadingcolor;
    protected boolean isPause;
    protected ImageView ivRightVolume;
    private LinearLayout landscape_screen_tools;
    protected LinearLayout left_layout;
    protected ImageView light_icon;
    protected LinearLayout light_layout;
    protected TextView light_value;
    protected LinearLayout live_interactivre_layout;
    protected LinearLayout ll_control_seek_bar;
    protected FrameLayout load_parent_layout;
    protected LinearLayout loading_layout;
    protected RelativeLayout loading_root_layout;
    protected ToggleButton lock_screen;
    private boolean mDragging;
    private LinearLayout mTitleContainer;
    protected int mainColor;
    private int netTipTimeInterval;
    protected RelativeLayout new_share;
    protected ImageView open_airplay;
    protected ImageView open_airplay2;
    private ToggleButton open_gift_v;
    protected ToggleButton open_visual;
    protected ImageView play_next;
    private Button play_resume_bt;
    protected ImageView play_start;
    private Button play_stop_bt;
    protected LinearLayout player_visual_angle_layout;
    protected TextView progress_current;
    protected ImageView progress_icon;
    protected LinearLayout progress_layout;
    protected TextView progress_total;
    protected ImageView screen_shot;
    protected NoDragSeekBar seek_bar;
    private TextView share_btn;
    protected TextView share_screen;
    private ImageView shot_picture_tip;
    private boolean showtip;
    protected CheckedTextView switch_videorate;
    private int tipColor;
    private RelativeLayout tip_layout;
    protected TextView tip_tv;
    protected RelativeLayout top_bar;
    protected LinearLayout top_bar_ex;
    protected TextView total_time;
    protected String videoUrl;
    protected RelativeLayout video_container;
    protected TextView video_drama;
    private ImageView video_floating;
    protected ImageView video_loading_icon;
    protected TextView video_more_setting;
    private TextView video_play_free_play_tip_bottom_tv;
    protected RelativeLayout video_player;
    private RelativeLayout video_player_free_play_tip_layout;
    protected ImageView video_shadow;
    private ImageView video_tip_back;
    protected IVideoPlayer video_view;
    protected ImageView video_view_img;
    private LinearLayout visual_angle_layout;
    private ListView visual_angle_list;
    protected ImageView volume_icon;
    protected LinearLayout volume_layout;
    protected TextView volume_value;
    protected boolean isShowAdBack = true;
    protected boolean isVerticalFull = false;
    protected long oldPosition = 0;
    protected List<PlayBean> playBeans = new ArrayList<>();
    protected boolean canOffline = true;
    protected boolean showOfflineBtn = false;
    protected boolean isShow = false;
    protected int viewModleType = 0;
    boolean isEnter = true;
    boolean locked = false;
    GestureDetector gesture = new GestureDetector(getContext(), new SimpleGestureHelper());
    private long pos = 0;
    private boolean isLiveInteractive = false;
    private int screenshottime = 0;
    private boolean is_audio = false;
    private List<PlayBean> visualangles = new ArrayList<>();
    private VideoState videoState = VideoState.PlayVideo;
    private boolean playerBack = false;
    private NetState netState = NetState.G4;
    private boolean isLiveVideo = false;
    private String video_quality = "";
    private boolean isInit = false;
    private long liveTimes = 0;
    private long free_time = -1;
    protected boolean isPauseBySelf = false;
    protected boolean smallplayer = false;
    protected boolean isShowSendDanmuIcon = true;
    private boolean isBanSlide = false;
    private boolean interceptTouch = false;
    private boolean isShowTitle = true;
    protected boolean isShowLastFrame = false;
    protected boolean closeVideoLocationIsLeft = true;

    private Runnable netRunnable = new Runnable() {
        @Override
        public void run() {
            getNetState();
            // Offline takes precedence: the network error toast is shown and usemobiledata is left
            // unchanged.
            if (netState == NetState.OffLine) {
                CustomToast.showToast(VideoPlayerBase.this.mContext, VideoPlayerBase.this.getResources().getString(R.string.video_network_error), 0);
            } else {
                // The time of the last mobile-data tip is persisted under this key; 0 as the
                // default means a first run always passes the interval check.
                long lastTime = SharedPreferenceService.getInstance(mContext).get("NET_TIP_SHOW", 0l);
                // The mobile-data tip appears only on a cellular connection, when the user has not
                // opted to ignore data use (the IS_USE_4G preference), and when more than
                // netTipTimeInterval ms have passed since the stored time.
                if (netState == NetState.G4 && !ignoredata && System.currentTimeMillis() - lastTime > netTipTimeInterval) {
                    Util.setText(tip_tv, VideoPlayerBase.this.getResources().getString(R.string.video_use_mobile_network));
                    // usemobiledata is true only while the tip is shown; every other connected
                    // case clears it.
                    usemobiledata = true;
                    showTip();
                } else {
                    usemobiledata = false;
                }
            }
        }
    };

    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message -1 shows the loading overlay only when it is not already showing,
                // playback is not paused and no tip is up, so repeated posts do not pause the
                // danmu or hide the controls twice.
                case -1:
                    // 显示加载中
                    if (loading_layout.getVisibility() == GONE && !isPause && !showtip) {
                        if (!hideloadingcolor) {
                            loading_root_layout.setBackgroundColor(0);
                        }
                        Util.setVisibility(loading_root_layout, VISIBLE);
                        Util.setVisibility(loading_layout, VISIBLE);
                        pauseDanmu();
                        hide();
                    }
                    break;
                case 0:
                    // 隐藏加载中
                    Util.setVisibility(loading_root_layout, is_audio ? VISIBLE : GONE);
                    Util.setVisibility(loading_layout, GONE);
                    Util.setVisibility(video_container, VISIBLE);
                    // Danmu resumes only when no tip is covering the player, matching the check
                    // that paused it under message -1.
                    if (!showtip) {
                        resumeDanmu();
                    }
                    if (allStatusCallBack != null) {
                        allStatusCallBack.hideLoading();
                    }
                    break;
                case 1:
                    // 刷新进度
                    pos = setProgress();
                    if (!mDragging && isShow) {
                        msg = obtainMessage(1);
                        // Re-arms itself on a step that lands on the next whole second of
                        // playback: with pos 3400 the delay is 1000 - 400 = 600 ms. The loop stops
                        // while the user drags the seek bar or the controls are hidden, so
                        // whatever sets mDragging false or isShow true must post message 1 again.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        updatePausePlay();
                    }
                    break;
                case 2:
                    hide();
                    break;
                case 3:
                    // 广告计时
                    if (video_view.isplay()) {
                        adLayout.setAdShow(liveTimes);
                        liveTimes += 1000;
                    }
                    break;
                case 4:
                    getVideoViewPosition();
                    break;
            }
            // Every case breaks out of the switch and then reaches this call, so unknown message
            // codes simply fall through to the default handling.
            super.handleMessage(msg);
        }
    };

    View.OnClickListener openAirplayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            airPlayUtil.openDLNA(videoUrl);
        }
    };

    private boolean forceHideTipBackBtn = false;
    private int timerCount = 0;
    private int effectiveTimerCount = 0;
    private int effectiveTimerCountTotal = 0;
    private boolean isEffective = false;
    String lastVideoUrl = null;
    protected boolean isClearPlayer = false;
    protected Context mContext;
    private boolean usemobiledata;
    private String className;
    protected AudioManager mAM;
    protected int maxVolume;
    protected SharedPreferenceService shared;
    private boolean ignoredata;

    private enum VideoState {
        Idle, WaitingAd, PlayAd, WatingPlayVideo, PlayVideo, Error
    }

    private enum NetState {
        OffLine, Wifi, G4
    }

    /**
     * The setup order matters: mContext must be set before anything reads it, getConfig runs
     * before init so that mainColor and tipColor are ready when init tints views, and init runs
     * before initTimer.
     */
    public VideoPlayerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAnim();
        getNetState();
        // Counts as mobile data when connected and Wi-Fi is not active. netRunnable may overwrite
        // this later.
        usemobiledata = Util.isConnected() && !Util.isWifiActive(context);
        className = context.getClass().getCanonicalName();
        mAM = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        shared = SharedPreferenceService.getInstance(mContext);
        // IS_USE_4G read as true suppresses the mobile-network tip in netRunnable.
        ignoredata = shared.get("IS_USE_4G", false);
        getConfig();
        initListener();
        // The constructor path always passes player type 12; setVideoPlay lets the caller choose
        // another type.
        init(mContext, 12);
        initTimer();
    }

    public VideoPlayerBase(Context context) {
        this(context, null);
    }

    public VideoPlayerBase(Context context, int playerType) {
        this(context, playerType, 0);
    }

    /**
     * This repeats the constructor's setup for a caller-chosen context, player type and model
     * type, so it inflates and adds a second layout on top of any already built. It also turns
     * automatic rotation off, which the constructor does not do.
     */
    public void setVideoPlay(Context context, int playertype, int modleType, boolean UserTencent) {
        mContext = context;
        viewModleType = modleType;
        initAnim();
        getNetState();
        usemobiledata = Util.isConnected() && !Util.isWifiActive(context);
        className = context.getClass().getCanonicalName();
        mAM = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        shared = SharedPreferenceService.getInstance(mContext);
        ignoredata = shared.get("IS_USE_4G", false);
        getConfig();
        initListener();
        init(mContext, playertype);
        initTimer();
        autoRoateSwitch(false);
    }

    public VideoPlayerBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The cast means the context must be an Activity, or a ClassCastException is thrown. The value
     * comes from the window's layout parameters, where a negative value means the window follows
     * the system brightness.
     */
    public static float getLightness(Context context) {
        return ((Activity) context).getWindow().getAttributes().screenBrightness;
    }

    /**
     * Inflates the layout from getLayoutId, binds every control and wraps the tree in a rounded
     * frame layout with radius 0 that becomes this view's only child. The ids must exist in every
     * subclass layout that the code below calls methods on (for example shot_picture_tip,
     * open_gift_v, switch_videorate, seek_bar, play_stop_bt, progress_current, open_visual),
     * otherwise a NullPointerException follows. The airplay buttons are the only ones checked for
     * null.
     */
    public void init(final Context mContext, final int playerType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View vv = inflater.inflate(getLayoutId(), null);
        open_visual = (ToggleButton) vv.findViewById(R.id.open_visual);
        visual_angle_layout = (LinearLayout) vv.findViewById(R.id.visual_angle_layout);
        left_layout = (LinearLayout) vv.findViewById(R.id.left_layout);
        ivRightVolume = (ImageView) vv.findViewById(R.id.video_volumn_top);
        visual_angle_list = (ListView) vv.findViewById(R.id.visual_angle_list);
        player_visual_angle_layout = (LinearLayout) vv.findViewById(R.id.player_visual_angle_layout);
        video_player = (RelativeLayout) vv.findViewById(R.id.video_player);
        video_container = (RelativeLayout) vv.findViewById(R.id.video_container);
        top_bar = (RelativeLayout) vv.findViewById(R.id.top_bar);
        bottom_bar = (RelativeLayout) vv.findViewById(R.id.bottom_bar);
        tip_tv = (TextView) vv.findViewById(R.id.tip_tv);
        tip_layout = (RelativeLayout) vv.findViewById(R.id.tip_layout);
        video_tip_back = (ImageView) vv.findViewById(R.id.video_tip_back);
        play_resume_bt = (Button) vv.findViewById(R.id.video_resume_play);
        play_stop_bt = (Button) vv.findViewById(R.id.video_stop_play);
        // The stop button starts hidden, and only the resume button is visible in the tip layout
        // at first.
        Util.setVisibility(play_stop_bt, GONE);
        loading_layout = (LinearLayout) vv.findViewById(R.id.loading_layout);
        loading_root_layout = (RelativeLayout) vv.findViewById(R.id.loading_root_layout);
        load_parent_layout = (FrameLayout) vv.findViewById(R.id.load_parent_layout);
        video_view_img = (ImageView) vv.findViewById(R.id.video_view_img);
        video_loading_icon = (ImageView) vv.findViewById(R.id.video_loading_icon);

        /**
         * 底部 top 布局
         */
        bottom_bar_ex = (LinearLayout) vv.findViewById(R.id.bottom_bar_ex);
        top_bar_ex = (LinearLayout) vv.findViewById(R.id.top_bar_ex);
        channel_logo = (ImageView) vv.findViewById(R.id.channel_logo);

        /**
         * 调节布局
         */
        volume_layout = (LinearLayout) vv.findViewById(R.id.volume_layout);
        volume_icon = (ImageView) vv.findViewById(R.id.volume_icon);
        volume_value = (TextView) vv.findViewById(R.id.volume_value);
        light_layout = (LinearLayout) vv.findViewById(R.id.light_layout);
        light_icon = (ImageView) vv.findViewById(R.id.light_icon);
        light_value = (TextView) vv.findViewById(R.id.light_value);
        progress_layout = (LinearLayout) vv.findViewById(R.id.progress_layout);
        progress_icon = (ImageView) vv.findViewById(R.id.progress_icon);
        progress_current = (TextView) vv.findViewById(R.id.progress_current);
        progress_total = (TextView) vv.findViewById(R.id.progress_total);

        landscape_screen_tools = (LinearLayout) vv.findViewById(R.id.landscape_screen_tools);
        screen_shot = (ImageView) vv.findViewById(R.id.screen_shot);
        lock_screen = (ToggleButton) vv.findViewById(R.id.lock_screen);

        adcontainer = (RelativeLayout) vv.findViewById(R.id.adcontainer);

        /**
         * top bar控件
         */
        back_btn = (ImageView) vv.findViewById(R.id.back_btn);
        close_video = (ImageView) vv.findViewById(R.id.close_video);
        channel_name = (TextView) vv.findViewById(R.id.channel_name);
        video_drama = (TextView) vv.findViewById(R.id.video_drama);
        new_share = (RelativeLayout) vv.findViewById(R.id.new_share);
        share_screen = (TextView) vv.findViewById(R.id.share_screen);
        share_btn = (TextView) vv.findViewById(R.id.share_btn);

        /**
         * bottom bar控件
         */
        play_start = (ImageView) vv.findViewById(R.id.play_start);
        play_next = (ImageView) vv.findViewById(R.id.play_next);
        seek_bar = (NoDragSeekBar) vv.findViewById(R.id.seek_bar);
        full_screen = (ImageView) vv.findViewById(R.id.full_screen);

        current_time = (TextView) vv.findViewById(R.id.current_time);
        total_time = (TextView) vv.findViewById(R.id.total_time);

        /**
         * 音频播放界面
         */
        audiocontainer = (RelativeLayout) vv.findViewById(R.id.audio_layout);

        /**
         * 展示上次播放截图
         */
        shot_picture_tip = (ImageView) vv.findViewById(R.id.shot_picture_tip);
        shot_picture_tip.setBackground(VideoPlayerUtil.getOvalDrawable(mainColor));
        /**
         * 更多
         */
        video_more_setting = (TextView) vv.findViewById(R.id.video_more_setting);
        open_gift_v = (ToggleButton) vv.findViewById(R.id.open_gift_v);
        this.live_interactivre_layout = (LinearLayout) vv.findViewById(R.id.live_interactivre_layout);
        open_gift_v.setChecked(isGiftOpen());
        open_gift_v.setBackgroundDrawable(VideoPlayerUtil.getLiveCornerDrawable(Util.dip2px(10), mainColor));
        /**
         * 会员免费播放引导条
         */
        this.video_player_free_play_tip_layout = (RelativeLayout) vv.findViewById(R.id.video_player_free_play_tip_layout);
        this.video_play_free_play_tip_bottom_tv = (TextView) vv.findViewById(R.id.video_play_free_play_tip_bottom_tv);

        this.mTitleContainer = (LinearLayout) vv.findViewById(R.id.title_container);

        this.ll_control_seek_bar = (LinearLayout) vv.findViewById(R.id.ll_control_seek_bar);
        /**
         * 清晰度切换
         */
        switch_videorate = (CheckedTextView) vv.findViewById(R.id.switch_videorate);
        // The cast assumes the layout gives switch_videorate a shape drawable background. It is
        // recoloured with the global main colour, not mainColor, and the stroke width 0 removes
        // its border.
        GradientDrawable gradientDrawable = (GradientDrawable) switch_videorate.getBackground();
        gradientDrawable.setColor(Variable.MAIN_COLOR);
        gradientDrawable.setCornerRadius(20);
        gradientDrawable.setStroke(0, null);
        switch_videorate.setBackgroundDrawable(gradientDrawable);
        switch_videorate.setChecked(true);


        video_shadow = (ImageView) vv.findViewById(R.id.video_shadow);
        /**
         * 播放器悬浮按钮
         */
        video_floating = (ImageView) vv.findViewById(R.id.video_player_floating);
        /**
         * airplay
         */
        open_airplay = (ImageView) vv.findViewById(R.id.open_airplay);
        open_airplay2 = (ImageView) vv.findViewById(R.id.open_airplay2);
        if (open_airplay != null)
            open_airplay.setOnClickListener(openAirplayListener);
        if (open_airplay2 != null)
            open_airplay2.setOnClickListener(openAirplayListener);
        /*************视频控件**************/

        setVideoView(playerType);

        //加载loading菊花动画
        ImageLoaderUtil.loadingApngImage(mContext, video_loading_icon, R.raw.video_loading_icon);

        progress_current.setTextColor(mainColor);
        open_visual.setBackgroundDrawable(
                VideoPlayerUtil.getVisualCornerDrawable(mainColor, Util.dip2px(10)));
        contentView = vv;
        generalRoundFrameLayout = new GeneralRoundFrameLayout(mContext);
        generalRoundFrameLayout.setCornerRadius(0);
        // -1 is MATCH_PARENT for both width and height.
        generalRoundFrameLayout.addView(vv, new FrameLayout.LayoutParams(-1, -1));
        addView(generalRoundFrameLayout);

        setListener();
        // The seek bar works in thousandths of the duration, so progress 500 means halfway
        // whatever the video length.
        seek_bar.setMax(1000);

        VideoPlayerUtil.setSeekBarBg(seek_bar);

        play_stop_bt.setBackground(VideoPlayerUtil.getTipShapeDrawable(tipColor, Util.toDip(18)));

        // This marks the time of the last user operation; it starts at inflation so that auto-hide
        // timing has a starting point.
        _operationOccurTime = System.currentTimeMillis();

        // Any other value of the global setting, including empty, keeps the screenshot button.
        if (TextUtils.equals(Variable.moviePlayerShowScreenshot, "0")) {
            Util.setVisibility(screen_shot, GONE);
            hideScreeShot = true;
        }


        airPlayUtil = new AirPlayUtil(mContext);
        // DLNA is set up eagerly on every init, so openDLNA and the airplay buttons can cast
        // videoUrl without further setup; a null videoUrl is passed through as is.
        airPlayUtil.initDLNA();
    }

    public void openDLNA() {
        // airPlayUtil is null until init has run at least once.
        if (airPlayUtil != null) {
            airPlayUtil.openDLNA(videoUrl);
        }
    }
}
