/*
 * A FrameLayout that wraps a video view with its own player controller. That controller covers the
 * top and bottom bars, touch gestures for seeking, brightness and volume, dialogs for settings,
 * episodes and sending danmu, pause and end ad popups, a stream-rate popup, and play statistics
 * uploads. init inflates the layout, builds the portrait controller, registers a connectivity
 * receiver and starts a 100 ms Timer. That Timer's task posts messages to mHandler on the UI
 * thread, which refreshes progress, volume and the loading spinner. The host configures it through
 * chained setters (setVideoLayoutBaseData, setUploadData, then setVideoUrl or initAdData), calls
 * onOrientationLandscape or onOrientationPortrait on rotation, and forwards onResume, onPause,
 * onStop and onDestroy. Danmu options and the picture ratio are stored in SharedPreferenceService
 * so that the dialogs and playback read the same values.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.bean.VideoChannelBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.MyVideoView;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.util.CaptureUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewHolder;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.DownloadDBHelper;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.CustomPopup;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Most state lives in fields shared between UI callbacks and the Timer task, which runs on the
 * Timer's own thread. That task reads fields such as timerCount, isPlayComplete and old_poaition
 * directly, and only hands UI work back through mHandler messages.
 */
public class VideoViewLayout extends FrameLayout {
    private RelativeLayout videoviewlayout, video_container;
    private ImageView send_danmu, next_btn;// 弹幕发送按钮及下一集按钮
    private ToggleButton open_danmu;// 打开弹幕按钮

    private String videoUrl;
    private Context context;
    /**
     * Seek bar progress (0 to 1000) captured on ACTION_DOWN; adjustProgress offsets the whole
     * horizontal drag from this value rather than from the live position.
     */
    int curPlayRate;
    /**
     * Window brightness sampled on ACTION_DOWN; lightAdjust reads the window value again on each
     * move.
     */
    float currentLigth;
    /**
     * The same action string serves as both the receiver's filter and the match test inside
     * NetChangeReceiver.onReceive.
     */
    private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private TextView channel_name;
    private ImageView logo;

    private TextView tip_tv;
    /**
     * Cover view shown in onStop over the stale frame; it is hidden again once the player is
     * prepared, resumed or restarted.
     */
    private View video_view_hide;
    private MyVideoView video_view;
    private ImageView video_view_img;
    private RelativeLayout loading_root_layout;
    private LinearLayout loading_layout;
    private View video_pop_layout;

    private HogeActionBar actionBar;
    private RelativeLayout controller_layout, top_bar;
    private ImageView back_btn;
    private TextView share_btn, video_drama;
    private FrameLayout bottom_bar;
    private TextView cur_time, end_time;
    private CheckedTextView switch_videorate;
    private ImageView pause_btn, volume_btn, full_screen, screen_shot;
    private ToggleButton lock_screen, danmu_toggle_position_top,
            danmu_toggle_position_scroll, danmu_toggle_position_bottom;

    ImageView bottom, top, scroll;
    private ImageView pop_pause_ad_image, pop_end_ad_image;
    private RadioGroup video_screen_size, rg_danmu_color, rg_danmu_font,
            rg_danmu_send_position;
    private ImageView video_loading_icon;

    private LinearLayout interaction_layout;
    private RadioGroup screenSize;// 影像画面大小
    private SeekBar volumn_seekbar, danmu_alpha_seekbar, light_seekbar,
            danmu_max_num_seekbar;
    private TextView tv_danmu_text_size;
    private Button btn_send_danmu;
    private ListView dramaList;
    private BaseAdapter dramaAdapter;
    private SharedPreferenceService shared;
    private AudioManager mAM;
    private LinearLayout resume_play, endresume;
    private FrameLayout danmaView;

    private LinearLayout share_layout, download_layout;

    private NoDragSeekBar seek_bar;
    private EditText et_edit_danmu;

    private LinearLayout new_volume_layout;
    private LinearLayout new_light_layout;
    private LinearLayout new_progress_layout;
    private ImageView new_volume_icon;
    private ImageView new_light_icon;
    private ImageView new_progress_icon;
    private TextView new_volume_value;
    private TextView new_light_value;
    private TextView new_progress_total, new_progress_start;
    private FrameLayout danmacontainer;
    private RelativeLayout new_share;
    private TextView new_share_tv;
    private ImageView shot_picture;

    private PopupWindow switchrate_pop;
    private SimpleAdapter adapter;

    /**
     * Each dialog is built lazily on its first show and then reused, so later opens only re-sync
     * values from preferences and the audio and window state.
     */
    private CustomDialog moredialog, dramadialog, danmudialog, adpausedialog, adenddialog;
    private VideoLayoutListener mVideoLayoutListener;
    private VideoCompletionListener mVideoCompletionListener;
    private VideoPayListener mVideoPayListener;

    private VideoStreamAdapter streamAdapter;
    private ArrayList<VideoChannelBean> streams;
    private PopupWindow picturePop;

    /**
     * Message codes for mHandler. Negative and zero values are legal Message.what codes;
     * CHECK_VIDEO_POSITION is posted every tick but handled as a no-op.
     */
    private final static int VOLUME_CHANGED = 3;
    private final static int PROGRESS_CHANGED = 1;
    private final static int HIDE_CONTROLBAR = 2;
    private final static int HIDE_LOADING = 0;
    private final static int CHECK_VIDEO_POSITION = 4;
    private final static int SHOW_LOADING = -1;
    /**
     * Pixels the finger must travel from the down point before a drag counts as a gesture:
     * horizontally for seeking, vertically for brightness or volume.
     */
    final int ACTION_DISTANCE = 150;
    /**
     * x1/y1 hold the ACTION_DOWN point and x2/y2 the latest ACTION_MOVE point, so distances are
     * measured from the start of the gesture.
     */
    int x1 = 0, y1 = 0, x2 = 0, y2 = 0;
    /**
     * Screen half of the touch-down point: 0 means left (brightness) and 1 means right (volume).
     * Locals named position in other methods shadow this field.
     */
    int position = 0;
    boolean adjustlightorvolume = false, adjustprogress = false;
    boolean locked = false;
    /**
     * Last coordinates already applied to a gesture; 0 means unset. They are seeded from the down
     * point on the first move and reset to 0 on ACTION_UP.
     */
    int oldX = 0;
    int oldY = 0;
    private long mDuration;
    private boolean mDragging;
    /**
     * The send-side codes are 1-based and match the radio buttons in showSendDanmuLayout: color 1
     * to 5, font 1 to 2, position 1 to 3.
     */
    private int danmuMaxNum = 10, danmuAlpha = 255, danmusendposition = 1, danmusendcolor = 1, danmusendfont = 1;
    /**
     * Counts successful screenshots; showPictureSharePop only builds its popup when this is
     * exactly 1.
     */
    private int screenshottime = 0;

    private String videoid, name, column_id, column_name;
    private boolean isLiveVideo = false;

    /**
     * Bit-like combinations of the three danmu areas. getDanmuPosition maps toggle states to these
     * codes, and setHideDanmuPosition maps a code back to toggles and indicator images.
     */
    private static final int POSITION_NORMAL = 0;        //无 top 和 bottom
    private static final int POSITION_TOP = 1;        //只有 top
    private static final int POSITION_SCROLL = 2;        //只有 scroll
    private static final int POSITION_BOTTOM = 3;        //只有 bottom
    private static final int POSITION_TOP_SCROLL = 4;        //只有 top 和 scroll
    private static final int POSITION_TOP_SCROLL_BOTTOM = 5;    //有 except normal 全部
    private static final int POSITION_TOP_BOTTOM = 6;        //只有 top 和 bottom
    private static final int POSITION_SCROLL_BOTTOM = 7;        //只有 scroll 和 bottom
    private int danmuPositin = 0;
    private boolean isLocal = false;
    private boolean hasDanmu = false;
    private boolean danmuopen = false;
    private boolean hasDrama = false;
    private boolean canOffline = false;
    private boolean hasGift = true;

    private boolean canShot = false;

    //设置宽度以及屏幕宽高比例
    private int maxWidth = Variable.WIDTH;
    /**
     * Portrait height is maxWidth * ratioHeight / ratioWidth, so with the 4:3 default a 1080 px
     * width gives an 810 px tall player.
     */
    private int ratioWidth = 4;//默认4:3
    private int ratioHeight = 3;

    private Map<String, String> module_data;

    /**
     * Real frame size reported by MediaPlayer in onPrepared; it stays 0 before that. setVideoSize
     * then substitutes the screen size to avoid dividing by zero.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int videoViewWidth, videoViewHight;

    private boolean autoRoate = false;

    /**
     * Position in ms saved by onStop for onResume to seek back to; -1 means nothing is pending,
     * and onResume resets it to -1 after use.
     */
    private long play_position = -1;
    private boolean is_audio = false;

    private boolean isOpenShare = false;
    private boolean isFull = false;
    private boolean isShow = false;
    private boolean isMute = false;
    private int savecurrentVolume = -1;

    /**
     * Playback position sampled by isShowLoading once per second; an unchanged value between
     * samples is treated as stalled playback.
     */
    private long old_poaition = -1;
    /**
     * URL shown by the last loading overlay; comparing it with videoUrl chooses a black background
     * for a new video and a transparent one for re-buffering.
     */
    private String old_videoUrl = null;
    /**
     * Set on completion and cleared on prepare or on a new URL. While set, buffering updates and
     * stall detection are skipped, so the reset seek bar and the hidden spinner stay as they are.
     */
    private boolean isPlayComplete = false;

    private AdBaseBean adbasebean;
    private VideoViewAdLayout ad_layout;
    private boolean needPlay = false;
    private boolean needPause = true;
    /**
     * Position in ms captured when playback pauses; onPrepared seeks to it when isonStop is set,
     * and completion or a new URL resets it to 0.
     */
    private long pause_time = 0;//暂停时间
    private boolean isonStop = false;
    private boolean isShowShareBtn = true;
    /**
     * Ticks of the 100 ms timer: every 10th tick (1 s) runs the stall check, and every 300th tick
     * (30 s) uploads a polling statistic.
     */
    private int timerCount = 0;
    private NetChangeReceiver mNetChangeReceiver;
    private Timer mVideoPlayTimer;

    /**
     * Stream name of the chosen rate; an empty string means no choice yet, which lets
     * setLiveChannelRateList default to the first rate.
     */
    private String currentRateType = "";

    private Timer mTimer;
    private boolean withError;

    /**
     * Casts the context to Activity, so this view must live in an Activity. The value is the
     * window override, which is -1 when the window follows the system brightness; callers clamp it
     * into 0.01 to 1.
     */
    public static float getLightness(Context context) {
        return ((Activity) context).getWindow().getAttributes().screenBrightness;
    }

    public long getmDuration() {
        return mDuration;
    }

    public void setmDuration(long mDuration) {
        this.mDuration = mDuration;
    }

    /**
     * All three constructors hand off to init, so a view built from code or from XML is set up the
     * same way.
     */
    public VideoViewLayout(Context context) {
        super(context);
        init(context);
    }

    public VideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The order matters. Views and animations must exist before onOrientationPortrait builds the
     * bottom bar and wires listeners, maxVolume must be read before any volume gesture, and
     * checkNetWork needs tip_tv and the animations.
     */
    private void init(Context context) {
        this.context = context;

        // Screenshot controls are enabled only when SDK_INT is above 21, that is from API 22
        // upward.
        if (Build.VERSION.SDK_INT > 21) {
            canShot = true;
        }

        shared = SharedPreferenceService.getInstance(context);
        // Inflating with a null parent drops the root element's layout_* attributes. addView then
        // gives the view FrameLayout's default match-parent params.
        View view = LayoutInflater.from(context).inflate(R.layout.video_typetwo_layout, null);
        videoviewlayout = (RelativeLayout) view.findViewById(R.id.videoviewlayout);
        video_container = (RelativeLayout) view.findViewById(R.id.video_container);
        send_danmu = (ImageView) view.findViewById(R.id.send_danmu);
        danmacontainer = (FrameLayout) view.findViewById(R.id.danmaView);
        tip_tv = (TextView) view.findViewById(R.id.tip_tv);
        video_view = (MyVideoView) view.findViewById(R.id.video_view);
        video_view_hide = view.findViewById(R.id.video_view_hide);
        loading_root_layout = (RelativeLayout) view.findViewById(R.id.loading_root_layout);
        logo = (ImageView) view.findViewById(R.id.logo);
        loading_layout = (LinearLayout) view.findViewById(R.id.loading_layout);
        controller_layout = (RelativeLayout) view.findViewById(R.id.controller_layout);
        top_bar = (RelativeLayout) view.findViewById(R.id.top_bar);
        back_btn = (ImageView) view.findViewById(R.id.back_btn);
        share_btn = (TextView) view.findViewById(R.id.share_btn);
        bottom_bar = (FrameLayout) view.findViewById(R.id.bottom_bar);
        interaction_layout = (LinearLayout) view.findViewById(R.id.interaction_layout);
        video_loading_icon = (ImageView) view.findViewById(R.id.video_loading_icon);
        seek_bar = (NoDragSeekBar) view.findViewById(R.id.seek_bar);
        screen_shot = (ImageView) view.findViewById(R.id.screen_shot);
        lock_screen = (ToggleButton) view.findViewById(R.id.lock_screen);
        new_volume_layout = (LinearLayout) view.findViewById(R.id.new_volume_layout);
        new_light_layout = (LinearLayout) view.findViewById(R.id.new_light_layout);
        new_progress_layout = (LinearLayout) view.findViewById(R.id.new_progress_layout);

        new_progress_icon = (ImageView) view.findViewById(R.id.new_progress_icon);
        new_progress_start = (TextView) view.findViewById(R.id.new_progress_current);
        new_progress_total = (TextView) view.findViewById(R.id.new_progress_total);

        new_volume_icon = (ImageView) view.findViewById(R.id.new_volume_icon);
        new_light_icon = (ImageView) view.findViewById(R.id.new_light_icon);
        new_volume_value = (TextView) view.findViewById(R.id.new_volume_value);
        new_light_value = (TextView) view.findViewById(R.id.new_light_value);
        share_btn = (TextView) view.findViewById(R.id.share_btn);
        video_drama = (TextView) view.findViewById(R.id.video_drama);
        new_share = (RelativeLayout) view.findViewById(R.id.new_share);
        new_share_tv = (TextView) view.findViewById(R.id.new_share_tv);
        open_danmu = (ToggleButton) view.findViewById(R.id.open_danmu);
        video_more_setting = (TextView) view.findViewById(R.id.video_more_setting);
        video_loading_icon = (ImageView) view.findViewById(R.id.video_loading_icon);
        channel_name = (TextView) view.findViewById(R.id.channel_name);

        addView(view);
        // The loading indicator is an animated PNG resource forced to a 35 dp square.
        ImageLoaderUtil.loadingApngImage(context, video_loading_icon, R.raw.video_loading_icon);
        video_loading_icon.setLayoutParams(new LinearLayout.LayoutParams(Util.toDip(35), Util.toDip(35)));

        shared.get("danmushowposition", 0);// 弹幕默认的显示位置为0 全不显示
        danmuMaxNum = shared.get("danmumaxnum", 20);//屏幕允许的最多的弹幕数目默认为20
        initAnim();

        mAM = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Read once; it is the volume seek bar's maximum, the upper clamp for volume gestures and
        // the 100% point of the volume overlay.
        maxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Builds the portrait bottom bar, binds its child views and attaches every listener.
        // Anything that touches pause_btn, seek_bar or switch_videorate depends on this call.
        onOrientationPortrait();
        registerNetChangeReceiver();
        checkNetWork();
        // The task runs immediately and then every 100 ms until onDestroy cancels the Timer; the
        // null check keeps a single timer per view.
        if (mVideoPlayTimer == null) {
            mVideoPlayTimer = new Timer();
            mVideoPlayTimer.schedule(new VideoPlayThread(), 0, 100);
        }
        // Shows the controller with the 5 s default, so it appears on creation and hides itself
        // through a HIDE_CONTROLBAR message.
        show();
    }

    /**
     * Only null versus non-null matters; the string content is not used. Danmu buttons appear only
     * in landscape, and the send button only while the controller is showing.
     */
    public void setDanmu(String danmu) {
        if (danmu == null) {
            hasDanmu = false;// 没有弹幕数据源
            Util.setVisibility(open_danmu, View.GONE);
            Util.setVisibility(send_danmu, View.GONE);
            return;
        } else {
            hasDanmu = true;// 有弹幕数据源
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Util.setVisibility(open_danmu, View.VISIBLE);
                if (isShow) {
                    Util.setVisibility(send_danmu, View.VISIBLE);
                }
            }
        }
        shared.get("danmushowposition", 0);// 弹幕默认的显示位置为0 全不显示
        danmuMaxNum = shared.get("danmumaxnum", 20);//屏幕允许的最多的弹幕数目默认为20
    }

    /**
     * Rebuilds the bottom bar for the current orientation. The old bar is removed, a new layout is
     * inflated, its children are rebound through findView, and setListeners is re-run, which also
     * replaces the video view's prepared, completion and error listeners on every rotation.
     */
    private void initViewByConfiguration() {
        bottom_bar.removeAllViewsInLayout();
        Configuration configuration = getResources().getConfiguration();
        View bottom_view = null;
        FrameLayout.LayoutParams bottomParams = null;
        // Landscape inflates the full-screen bar and restores the danmu toggle from the saved
        // danmuopen preference; both orientations use a 40 dp bar.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottom_view = LayoutInflater.from(context).inflate(R.layout.video_typetwo_bottom_full_layout, null);
            bottomParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(40));
            findView(bottom_view);

            danmuopen = shared.get("danmuopen", false);
            open_danmu.setChecked(danmuopen);
            if (hasDanmu) {
                Util.setVisibility(open_danmu, View.VISIBLE);
            } else {
                Util.setVisibility(open_danmu, View.GONE);
                Util.setVisibility(send_danmu, View.GONE);
            }

            if (hasDrama) {
                Util.setVisibility(video_drama, View.VISIBLE);
            } else {
                Util.setVisibility(video_drama, View.GONE);
            }
            Util.setVisibility(share_btn, View.GONE);
            Util.setVisibility(video_more_setting, View.VISIBLE);

            showTypeTwoController();
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            bottom_view = LayoutInflater.from(context).inflate(R.layout.video_typetwo_bottom_outfull_layout, null);
            findView(bottom_view);
            Util.setVisibility(switch_videorate, View.GONE);

            bottomParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(40));
            hideTypeTowController();
        }
        VideoPlayerUtil.setSeekBarBg(seek_bar);
        // Progress is stored in per-mille of the duration; for example 30 s into a 120 s video is
        // 250.
        seek_bar.setMax(1000);
        // Must follow findView, because the listeners dereference pause_btn, next_btn, full_screen
        // and seek_bar from the bar just inflated.
        setListeners();

        bottom_bar.addView(bottom_view, bottomParams);
    }

    /**
     * Re-points the bottom-bar fields at the children of the given bar, replacing the seek_bar
     * found in init and any bar from a previous orientation.
     */
    public void findView(View bottom_view) {
        pause_btn = (ImageView) bottom_view.findViewById(R.id.pause_btn);
        next_btn = (ImageView) bottom_view.findViewById(R.id.next_btn);
        seek_bar = (NoDragSeekBar) bottom_view.findViewById(R.id.seek_bar);

        cur_time = (TextView) bottom_view.findViewById(R.id.cur_time);
        end_time = (TextView) bottom_view.findViewById(R.id.end_time);
        switch_videorate = (CheckedTextView) bottom_view.findViewById(R.id.switch_videorate);
        volume_btn = (ImageView) bottom_view.findViewById(R.id.volume_btn);
        full_screen = (ImageView) bottom_view.findViewById(R.id.full_screen);
    }

    public void setShowTopBack(boolean isShow) {
        Util.setVisibility(back_btn, isShow ? View.VISIBLE : View.GONE);
    }

    public boolean isHasDanmu() {
        return hasDanmu;
    }

    /**
     * In portrait both danmu buttons are hidden whatever the flag is; in landscape the send button
     * also requires the controller to be showing.
     */
    public void setHasDanmu(boolean hasDanmu) {
        this.hasDanmu = hasDanmu;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (hasDanmu) {
                Util.setVisibility(open_danmu, View.VISIBLE);
                if (isShow) {
                    Util.setVisibility(send_danmu, View.VISIBLE);
                }
            }
        } else {
            Util.setVisibility(open_danmu, View.GONE);
            Util.setVisibility(send_danmu, View.GONE);
        }
    }

    public boolean isCanOffline() {
        return canOffline;
    }

    /**
     * The download entry needs both this flag and the global video-cache switch; showMoreLayout
     * applies the same rule each time the dialog opens.
     */
    public void setCanOffline(boolean canOffline) {
        this.canOffline = canOffline;
        if (!canOffline) {
            Util.setVisibility(download_layout, View.GONE);
        } else if (canOffline && Variable.VIDEOCACHE) {
            Util.setVisibility(download_layout, View.VISIBLE);
        }
    }

    public boolean isHasGift() {
        return hasGift;
    }

    public void setHasGift(boolean hasGift) {
        this.hasGift = hasGift;
    }

    /**
     * show, hide and showTip start these animations, so this must run before the first of those
     * calls.
     */
    private void initAnim() {
        anim_top_in = AnimationUtils.loadAnimation(context, R.anim.video_anim_top_in);
        anim_top_out = AnimationUtils.loadAnimation(context, R.anim.video_anim_top_out);
        anim_right_in = AnimationUtils.loadAnimation(context, R.anim.video_anim_right_in);
        anim_right_out = AnimationUtils.loadAnimation(context, R.anim.video_anim_right_out);
        anim_bottom_in = AnimationUtils.loadAnimation(context, R.anim.video_anim_bottom_in);
        anim_bottom_out = AnimationUtils.loadAnimation(context, R.anim.video_anim_bottom_out);
    }

    /**
     * Wires the controls of the current bottom bar and the player callbacks; it is called from
     * initViewByConfiguration after every bar rebuild.
     */
    private void setListeners() {
        tip_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidTip();
            }
        });

        pause_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
            }
        });

        // Only reports the request to the host. isFull changes when the host calls
        // onOrientationLandscape or onOrientationPortrait.
        full_screen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFull) {
                    if (mVideoLayoutListener != null) {
                        mVideoLayoutListener.back();
                    }
                } else {
                    if (mVideoLayoutListener != null) {
                        mVideoLayoutListener.fullScreen();
                    }
                }
            }
        });

        back_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoLayoutListener != null) {
                    mVideoLayoutListener.back();
                }
            }
        });

        // Each callback bails out while there is no duration yet or while dragging is disabled;
        // setProgress enables dragging after the first valid position.
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (video_view.getDuration() < 1) {
                    return;
                }
                if (!seek_bar.getDragEnable()) {
                    return;
                }
                // On release, the controller gets a fresh 5 s hide timer and periodic progress
                // updates resume after 1 s, so they do not snap the thumb back at once.
                show(DEFAULT_TIMEOUT);
                mHandler.removeMessages(PROGRESS_CHANGED);
                mDragging = false;
                mHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (video_view.getDuration() < 1) {
                    return;
                }
                if (!seek_bar.getDragEnable()) {
                    return;
                }
                // While dragging, the controller stays up for an hour and the progress loop stops,
                // so neither hides the bar nor overwrites the thumb mid-drag.
                mDragging = true;
                show(3600000);
                mHandler.removeMessages(PROGRESS_CHANGED);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int position, boolean fromuser) {
                if (video_view.getDuration() < 1) {
                    return;
                }
                if (!seek_bar.getDragEnable()) {
                    return;
                }
                if (!fromuser)
                    return;
                // Maps per-mille to ms and seeks on every user move; for example, progress 250 on
                // a 120000 ms video seeks to 30000.
                long newPosition = (mDuration * position) / 1000;
                video_view.seekTo((int) newPosition);
                String time = Util.generateTime(newPosition);
                if (cur_time != null) {
                    cur_time.setText(time);
                }
            }
        });

        // On prepare: record the frame size, apply the saved ratio in full screen, clear the ad
        // flag, start playback, and restore pause_time when isonStop is set.
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                isPlayComplete = false;
                if (isFull) {
                    int videoratio = shared.get("videoratio", Variable.DEFAULT_VIDEO_RATIO);
                    setVideoSize(videoratio);
                }

                if (ad_layout != null) {
                    ad_layout.setAdOn(false);
                }
                video_view.start();
                if (isonStop) {
                    video_view.seekTo((int) pause_time);
                    isonStop = false;
                }
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        if (isPlayComplete) return;
                        // Converts the buffered percentage to the seek bar's per-mille scale; for
                        // example, 40% becomes 400.
                        int secondProgress = seek_bar.getMax() * percent / 100;
                        seek_bar.setSecondaryProgress(secondProgress);
                    }
                });
                Util.setVisibility(video_view_hide, View.GONE);
            }
        });

        // On completion: reset the bar, mark the video complete and paused, and close open
        // dialogs. Then either load the end ad or, when episodes exist, ask for the next one after
        // 200 ms. The completion listener is notified in every case.
        video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                seek_bar.setProgress(0);
                seek_bar.setSecondaryProgress(0);
                cur_time.setText("00:00");
                isPlayComplete = true;
                pause_time = 0;
                isPause = true;
                hideDialog();
                if (ad_layout != null) {
                    hideAdImage();
                    // When an ad layout exists but adbasebean is null, neither the end ad nor the
                    // automatic next episode runs.
                    if (adbasebean != null) {
                        if (adbasebean.getEnd_bean() != null) {
                            ad_layout.loadAd(VideoViewAdLayout.AD_END);
                        } else {
                            if (dramaAdapter != null && dramaAdapter.getCount() > 0) {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mVideoLayoutListener.next();
                                    }
                                }, 200);
                            }
                        }
                    }
                } else {
                    if (dramaAdapter != null && dramaAdapter.getCount() > 0) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mVideoLayoutListener.next();
                            }
                        }, 200);
                    }
                }
                // The host's completion listener runs after the view's own handling, whichever
                // branch ran above.
                if (mVideoCompletionListener != null) {
                    mVideoCompletionListener.onCompletion(mp);
                }
            }
        });

        // Returning true tells MediaPlayer the error is handled, so it does not also call the
        // completion listener. Only an unknown error with a timed-out extra shows a toast.
        video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                    if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                        CustomToast.showToast(context, Util.getString(R.string.net_outof_time), 100);
                    }
                }
                return true;
            }
        });
        // The button opens the fixed four-row rate list built by initNewRatePop.
        switch_videorate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initNewRatePop();
            }
        });

        // Locking hides the controller and pins the current orientation; onTouchEvent ignores
        // touches while locked. Unlocking returns to sensor-driven rotation.
        lock_screen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                locked = isChecked;
                if (locked) {
                    hide();
                }

                setAutoRoate(!lock_screen.isChecked());
                if (autoRoate) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    if (VideoViewLayout.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }

        });

        // The listener must already be set; the screenshot folder is cleared before the next
        // episode.
        next_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mVideoLayoutListener.next();
                deletePicture();
            }
        });

        // Hides the controls, then gets the MediaProjectionManager (cached in a global after the
        // first lookup) and asks for screen-capture permission through the Activity.
        screen_shot.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View arg0) {
                hide();
                // Saved flag that decides whether a capture is also attempted; with it set, the
                // shot runs 100 ms after the permission request is issued.
                boolean permission = SharedPreferenceService.getInstance(context).get("screenpermission", false);
                MediaProjectionManager mgr = Variable.mMediaProjectionManager;
                if (mgr == null) {
                    mgr = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    Variable.mMediaProjectionManager = mgr;
                }
                if (!permission) {
                    Util.setVisibility(video_view_hide, View.GONE);
                    //获取权限
                    ((Activity) context).startActivityForResult(mgr.createScreenCaptureIntent(), Variable.REQUEST_MEDIA_PROJECTION);

                } else {
                    Util.setVisibility(video_view_hide, View.GONE);
                    if (Variable.CAPTUREINTENT == null) {
                        ((Activity) context).startActivityForResult(mgr.createScreenCaptureIntent(), Variable.REQUEST_MEDIA_PROJECTION);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // On success the controls stay up with no timeout, the screenshot
                                // count rises, and the first screenshot opens the share popup.
                                CaptureUtil.getInstance(context).shot(new CaptureUtil.ScreenShotCallBack() {
                                    @Override
                                    public void screenShotSucess(String path) {
                                        show(0);
                                        screenshottime = screenshottime + 1;
                                        showPictureSharePop(path);
                                        Util.setVisibility(shot_picture, View.VISIBLE);
                                    }
                                });
                            }
                        }, 100);
                    } else {
                        ((Activity) context).startActivityForResult(mgr.createScreenCaptureIntent(), Variable.REQUEST_MEDIA_PROJECTION);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CaptureUtil.getInstance(context).shot(new CaptureUtil.ScreenShotCallBack() {
                                    @Override
                                    public void screenShotSucess(String path) {
                                        show(0);
                                        Util.setVisibility(shot_picture, View.VISIBLE);
                                        screenshottime = screenshottime + 1;
                                        showPictureSharePop(path);
                                    }
                                });
                            }
                        }, 100);
                    }
                }
            }
        });

        send_danmu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {// 发送弹幕
                // An empty user token blocks sending: a toast is shown, and after 600 ms the
                // listener receives sendDanmu with a null bean.
                if (Variable.SETTING_USER_TOKEN.equals("")) {
                    CustomToast.showToast(context, Util.getString(R.string.please_to_login) + "!", 0);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mVideoLayoutListener.sendDanmu(null);
                        }
                    }, 600);
                    return;
                }
                // Hides the controller and toggles the soft keyboard before opening the send
                // dialog.
                hide();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                showSendDanmuLayout();
            }
        });

        video_drama.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                showDramaLayout();
            }
        });

        video_more_setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                showMoreLayout();
            }
        });
        // Shares every saved screenshot through the listener; with none saved, a toast prompts the
        // user to take one first.
        new_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final ArrayList<String> list = Util.getScreenShotPicture();
                if (list != null && list.size() > 0) {
                    mVideoLayoutListener.newShare(list);
                } else {
                    CustomToast.showToast(context, Util.getString(R.string.to_screenshot) + "!", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * The popup is built only for the first screenshot and only once, because picturePop stays
     * non-null afterwards. It also requires the file to exist on disk.
     */
    public void showPictureSharePop(String path) {
        if (screenshottime == 1 && picturePop == null) {
            show(DEFAULT_TIMEOUT);
            View view = LayoutInflater.from(context).inflate(R.layout.video_typetwo_picture_pop, null);
            ImageView share_picture = (ImageView) view.findViewById(R.id.video_share_picture);
            File file = new File(path);
            if (file.exists()) {
                ImageLoaderUtil.loadingImg(context, file, share_picture, ImageLoaderUtil.loading_400);
                // The popup is 180 dp wide. Its x offset is minus half that width minus the share
                // button's measured width, so it sits left of the button, 10 px below it.
                int Padding = new_share.getMeasuredWidth();
                picturePop = new PopupWindow(view, Util.toDip(180), Util.toDip(80),
                        true);
                picturePop.setFocusable(true);
                picturePop.setOutsideTouchable(true);
                // A non-null background is what makes outside touches dismiss a PopupWindow on
                // older platform versions.
                picturePop.setBackgroundDrawable(new BitmapDrawable());
                // Any touch inside the popup shares all saved screenshots and closes it.
                view.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (picturePop != null && picturePop.isShowing()) {
                            mVideoLayoutListener.newShare(Util.getScreenShotPicture());
                            picturePop.dismiss();
                        }
                        return true;
                    }
                });
                picturePop.setAnimationStyle(R.style.popAnimationFade);
                picturePop.showAsDropDown(new_share, -Util.toDip(180) / 2 - Padding, 10, Gravity.BOTTOM);
            }
        }
    }

    /**
     * 展示发送弹幕的对话框
     */
    public void showSendDanmuLayout() {
        // The first call builds the dialog; later calls only reload saved choices and clear the
        // input.
        if (null == danmudialog) {
            View view = LayoutInflater.from(context).inflate(R.layout.video_typetwo_send_danmu_layout, null);
            et_edit_danmu = (EditText) view.findViewById(R.id.et_edit_danmu);
            tv_danmu_text_size = (TextView) view.findViewById(R.id.tv_danmu_text_size);
            btn_send_danmu = (Button) view.findViewById(R.id.btn_send_danmu);


            rg_danmu_color = (RadioGroup) view.findViewById(R.id.rg_danmu_color);
            rg_danmu_font = (RadioGroup) view.findViewById(R.id.rg_danmu_font);
            rg_danmu_send_position = (RadioGroup) view.findViewById(R.id.rg_danmu_send_position);
            et_edit_danmu.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Shows how many of 40 characters remain; for example, 12 typed characters
                    // show 28. Past 40 the counter stops updating.
                    if (s.length() <= 40) {
                        tv_danmu_text_size.setText((40 - s.length()) + "");
                    }
                }
            });

            // Each choice is stored immediately as its numeric code, so the same value is restored
            // on the next open and shared with any code that reads these keys.
            rg_danmu_color.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_danmu_color_white) {
                        danmusendcolor = 1;
                        shared.put("danmusendcolor", danmusendcolor);
                    } else if (checkedId == R.id.rb_danmu_color_red) {
                        danmusendcolor = 2;
                        shared.put("danmusendcolor", danmusendcolor);
                    } else if (checkedId == R.id.rb_danmu_color_yellow) {
                        danmusendcolor = 3;
                        shared.put("danmusendcolor", danmusendcolor);
                    } else if (checkedId == R.id.rb_danmu_color_blue) {
                        danmusendcolor = 4;
                        shared.put("danmusendcolor", danmusendcolor);
                    } else if (checkedId == R.id.rb_danmu_color_green) {
                        danmusendcolor = 5;
                        shared.put("danmusendcolor", danmusendcolor);
                    }
                }
            });// 发送弹幕的颜色
            rg_danmu_font.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_danmu_small_text) {
                        danmusendfont = 1;
                        shared.put("danmusendfont", danmusendfont);
                    } else if (checkedId == R.id.rb_danmu_big_text) {
                        danmusendfont = 2;
                        shared.put("danmusendfont", danmusendfont);
                    }
                }
            });// 发送弹幕的字体
            rg_danmu_send_position.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_danmu_send_top) {
                        danmusendposition = 1;
                        shared.put("danmusendposition", danmusendposition);
                    } else if (checkedId == R.id.rb_danmu_send_scroll) {
                        danmusendposition = 2;
                        shared.put("danmusendposition", danmusendposition);
                    } else if (checkedId == R.id.rb_danmu_send_bottom) {
                        danmusendposition = 3;
                        shared.put("danmusendposition", danmusendposition);
                    }
                }
            });// 让弹幕显示在哪里
            // The listeners are attached before these checks, so restoring a selection fires them
            // and writes the same codes back. Codes outside the listed cases leave that group
            // unchanged.
            danmusendposition = shared.get("danmusendposition", 1);
            danmusendcolor = shared.get("danmusendcolor", 1);
            danmusendfont = shared.get("danmusendfont", 1);
            switch (danmusendcolor) {
                case 1:
                    rg_danmu_color.check(R.id.rb_danmu_color_white);
                    break;
                case 2:
                    rg_danmu_color.check(R.id.rb_danmu_color_red);
                    break;
                case 3:
                    rg_danmu_color.check(R.id.rb_danmu_color_yellow);
                    break;
                case 4:
                    rg_danmu_color.check(R.id.rb_danmu_color_blue);
                    break;
                case 5:
                    rg_danmu_color.check(R.id.rb_danmu_color_green);
                    break;
            }
            switch (danmusendfont) {
                case 1:
                    rg_danmu_font.check(R.id.rb_danmu_small_text);
                    break;
                case 2:
                    rg_danmu_font.check(R.id.rb_danmu_big_text);
                    break;
            }
            switch (danmusendposition) {
                case 1:
                    rg_danmu_send_position.check(R.id.rb_danmu_send_top);
                    break;
                case 2:
                    rg_danmu_send_position.check(R.id.rb_danmu_send_scroll);
                    break;
                case 3:
                    rg_danmu_send_position.check(R.id.rb_danmu_send_bottom);
                    break;
            }
            et_edit_danmu.setMaxEms(20);
            btn_send_danmu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!et_edit_danmu.getText().toString().equals("")) {
                        et_edit_danmu.setText("");
                    }
                    danmudialog.getDialog().dismiss();
                }
            });
            // The dialog is created only after every widget is wired, then shown at once with the
            // keyboard requested for the input.
            danmudialog = new CustomDialog(context, view,
                    R.style.myDialogTheme);
            danmudialog.showOfPopDialogView();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_edit_danmu, 0);
            // Keeps the soft keyboard visible whenever the dialog window takes focus.
            danmudialog.getDialog().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            // Reopen path: selections are reloaded from preferences, and the text and remaining
            // count are reset to empty and 40.
            danmusendposition = shared.get("danmusendposition", 1);
            danmusendcolor = shared.get("danmusendcolor", 1);
            danmusendfont = shared.get("danmusendfont", 1);
            switch (danmusendcolor) {
                case 1:
                    rg_danmu_color.check(R.id.rb_danmu_color_white);
                    break;
                case 2:
                    rg_danmu_color.check(R.id.rb_danmu_color_red);
                    break;
                case 3:
                    rg_danmu_color.check(R.id.rb_danmu_color_yellow);
                    break;
                case 4:
                    rg_danmu_color.check(R.id.rb_danmu_color_blue);
                    break;
                case 5:
                    rg_danmu_color.check(R.id.rb_danmu_color_green);
                    break;
            }
            switch (danmusendfont) {
                case 1:
                    rg_danmu_font.check(R.id.rb_danmu_small_text);
                    break;
                case 2:
                    rg_danmu_font.check(R.id.rb_danmu_big_text);
                    break;
            }
            switch (danmusendposition) {
                case 1:
                    rg_danmu_send_position.check(R.id.rb_danmu_send_top);
                    break;
                case 2:
                    rg_danmu_send_position.check(R.id.rb_danmu_send_scroll);
                    break;
                case 3:
                    rg_danmu_send_position.check(R.id.rb_danmu_send_bottom);
                    break;
            }
            et_edit_danmu.setText("");
            tv_danmu_text_size.setText("40");
            danmudialog.showOfPopDialogView();
        }
    }

    private TextView video_more_setting;

    /**
     * 展示更多选项的对话框
     */
    public void showMoreLayout() {
        // The first call builds the dialog, tints it with the configured scheme color and wires
        // every control; later calls re-sync volume, brightness, download visibility and danmu
        // areas before showing it.
        if (moredialog == null) {
            int themeColor = ConfigureUtils.getMultiColor(
                    ConfigureUtils.config_map, "attrs/colorScheme", "#03b6a7");
            View view = LayoutInflater.from(context).inflate(R.layout.video_typetwo_video_more, null);
            download_layout = (LinearLayout) view.findViewById(R.id.download_layout);
            share_layout = (LinearLayout) view.findViewById(R.id.share_layout);

            danmu_max_num_seekbar = (SeekBar) view.findViewById(R.id.danmu_max_num_seekbar);
            volumn_seekbar = (SeekBar) view.findViewById(R.id.volumn_seekbar);
            light_seekbar = (SeekBar) view.findViewById(R.id.light_seekbar);
            danmu_alpha_seekbar = (SeekBar) view.findViewById(R.id.danmu_alpha_seekbar);
            top = (ImageView) view.findViewById(R.id.danmu_position_top);
            scroll = (ImageView) view.findViewById(R.id.danmu_position_scroll);
            bottom = (ImageView) view.findViewById(R.id.danmu_position_bottom);
            top.setBackgroundColor(themeColor);
            scroll.setBackgroundColor(themeColor);
            bottom.setBackgroundColor(themeColor);
            danmu_max_num_seekbar.setProgressDrawable(ThemeUtil.getClipDrawable(ThemeUtil.getColorDrawable(themeColor), Gravity.LEFT, ClipDrawable.HORIZONTAL));
            volumn_seekbar.setProgressDrawable(ThemeUtil.getClipDrawable(ThemeUtil.getColorDrawable(themeColor), Gravity.LEFT, ClipDrawable.HORIZONTAL));
            danmu_alpha_seekbar.setProgressDrawable(ThemeUtil.getClipDrawable(ThemeUtil.getColorDrawable(themeColor), Gravity.LEFT, ClipDrawable.HORIZONTAL));
            light_seekbar.setProgressDrawable(ThemeUtil.getClipDrawable(ThemeUtil.getColorDrawable(themeColor), Gravity.LEFT, ClipDrawable.HORIZONTAL));

            video_screen_size = (RadioGroup) view.findViewById(R.id.video_screen_size);
            RadioButton video_50, video_75, video_100, video_full;
            // The four ratio buttons are read by child index, so the layout must keep them in the
            // order 50%, 75%, 100%, full.
            video_50 = (RadioButton) video_screen_size.getChildAt(0);
            video_75 = (RadioButton) video_screen_size.getChildAt(1);
            video_100 = (RadioButton) video_screen_size.getChildAt(2);
            video_full = (RadioButton) video_screen_size.getChildAt(3);
            int textColor = getResources().getColor(R.color.video_typetwo_screensize_unchecked);
            video_50.setTextColor(ShapeUtil.getTabTextColor(textColor, themeColor));
            video_75.setTextColor(ShapeUtil.getTabTextColor(textColor, themeColor));
            video_100.setTextColor(ShapeUtil.getTabTextColor(textColor, themeColor));
            video_full.setTextColor(ShapeUtil.getTabTextColor(textColor, themeColor));


            danmu_toggle_position_top = (ToggleButton) view.findViewById(R.id.danmu_toggle_position_top);
            danmu_toggle_position_scroll = (ToggleButton) view.findViewById(R.id.danmu_toggle_position_scroll);
            danmu_toggle_position_bottom = (ToggleButton) view.findViewById(R.id.danmu_toggle_position_bottom);
            if (canOffline && Variable.VIDEOCACHE) {
                Util.setVisibility(download_layout, View.VISIBLE);
            } else {
                Util.setVisibility(download_layout, View.GONE);
            }
            // Toggle listeners are attached before setHideDanmuPosition sets the toggles. Each
            // state change persists the position computed from the toggles at that moment, and the
            // last change writes the restored value.
            changeDanmuPosition();// 改变开关的切换

            int position = shared.get("danmushowposition", 0);// 弹幕默认的显示位置为0 全不显示
            danmuMaxNum = shared.get("danmumaxnum", 20);//屏幕允许的最多的弹幕数目默认为20
            // Alpha is kept on a 0 to 100 scale and divided by 100 for the renderer; for example,
            // 60 becomes 0.6.
            danmuAlpha = shared.get("danmualpha", 100);//弹幕透明度默认为100

            //设置弹幕的最大信号
            danmu_max_num_seekbar.setMax(40);
            // Up to 40 danmu on screen; the saved value defaults to 20.
            danmu_max_num_seekbar.setProgress(danmuMaxNum);

            danmu_alpha_seekbar.setProgress(danmuAlpha);

            hideDanmuPosition(position);
            setHideDanmuPosition(position);
            // Settings are pushed to the renderer only when one exists; later changes are pushed
            // from the seek bar callbacks.
            if (danmakuUtil != null) {
                danmakuUtil.setDanmaAlpha(danmuAlpha / 100f);
                danmakuUtil.setMaxVisiableInScreen(danmuMaxNum);
            }
            // Volume uses the stream's own step range (0 to maxVolume), and brightness uses 0 to
            // 255 to match the system setting.
            volumn_seekbar.setMax(maxVolume);
            light_seekbar.setMax(255);
            currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);// 拿到当前的音量值
            volumn_seekbar.setProgress(currentVolume);
            ContentResolver contentR = context.getContentResolver();
            try {
                // This is the system brightness setting, not the window override; if the setting
                // is missing, the bar keeps its layout default.
                light_seekbar.setProgress(Settings.System.getInt(contentR, Settings.System.SCREEN_BRIGHTNESS));
            } catch (Settings.SettingNotFoundException e) {
            }
            int ratio = shared.get("videoratio",
                    Variable.DEFAULT_VIDEO_RATIO);
            checkVideoRatio(ratio);

            // Each choice stores ratio code 0 to 3 and resizes the picture at once through
            // setVideoSize.
            video_screen_size.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group,
                                                     int checkedId) {
                            if (checkedId == R.id.video_50) {
                                shared.put("videoratio", 0);
                                setVideoSize(0);
                            } else if (checkedId == R.id.video_75) {
                                shared.put("videoratio", 1);
                                setVideoSize(1);
                            } else if (checkedId == R.id.video_100) {
                                shared.put("videoratio", 2);
                                setVideoSize(2);
                            } else {
                                shared.put("videoratio", 3);
                                setVideoSize(3);
                            }
                        }
                    });

            download_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoLayoutListener.download();
                }
            });

            share_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (mVideoLayoutListener != null) {
                        if (moredialog != null) {
                            CustomDialog.dissmissDialog(moredialog.getDialog());
                        }
                        mVideoLayoutListener.share();
                    }
                }
            });
            danmu_max_num_seekbar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            shared.put("danmumaxnum", seekBar.getProgress());
                            if (danmakuUtil != null) {
                                danmakuUtil.setMaxVisiableInScreen(seekBar.getProgress());
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                        }
                    });

            volumn_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar,
                                              int progress, boolean fromUser) {
                    // This runs for programmatic setProgress too, so opening the dialog re-applies
                    // the current volume. Progress 0 only records mute; any other value unmutes
                    // first.
                    if (progress == 0) {
                        isMute = true;
                    } else {
                        mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);// 取消静音模式
                        isMute = false;
                    }
                    mAM.setStreamVolume(AudioManager.STREAM_MUSIC, progress,
                            AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
            });
            light_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar arg0) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {

                }

                @Override
                public void onProgressChanged(SeekBar arg0, int progress,
                                              boolean fromUser) {
                    if (fromUser) {
                        WindowManager.LayoutParams params = ((Activity) context).getWindow()
                                .getAttributes();
                        // Maps 0 to 255 onto 0.01 to 1; for example, 128 gives about 0.502, and 0
                        // is raised to 0.01 so the window never goes fully dark.
                        float brightness = (1.0f * progress) / 255f;
                        if (brightness >= 1.0f) {
                            params.screenBrightness = 1.0f;
                        } else if (brightness < 0.01f) {
                            params.screenBrightness = 0.01f;
                        } else {
                            params.screenBrightness = brightness;
                        }
                        ((Activity) context).getWindow().setAttributes(params);
                    }
                }
            });
            danmu_alpha_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Alpha and the maximum count are saved only when the drag ends, not on every
                    // move.
                    shared.put("danmualpha", danmu_alpha_seekbar.getProgress());
                    if (danmakuUtil != null) {
                        danmakuUtil.setDanmaAlpha(danmu_alpha_seekbar.getProgress() / 100f);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }
            });

            // The dialog window is 70% of the display width and full height, pinned to the right
            // edge; on a 1920 px wide display that is 1344 px.
            moredialog = new CustomDialog(context, view,
                    R.style.myDialogTheme);
            Window dialogWindow = moredialog.getDialog().getWindow();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            params.width = (int) (dm.widthPixels * 0.7);// 宽度
            params.height = dm.heightPixels;// 高度
            dialogWindow.setAttributes(params);
            dialogWindow.setGravity(Gravity.RIGHT);
            moredialog.showOfTypeTwoView();
        } else {
            // Reopen path: values that may have changed elsewhere (volume, window brightness,
            // danmu areas) are read again.
            if (canOffline && Variable.VIDEOCACHE) {
                Util.setVisibility(download_layout, View.VISIBLE);
            } else {
                Util.setVisibility(download_layout, View.GONE);
            }
            currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);// 拿到当前的音量值
            volumn_seekbar.setProgress(currentVolume);
            // The window value is clamped before scaling; -1 (follow system) becomes 0.01, which
            // the bar shows as (int)(0.01*255) = 2.
            float light = getLightness(context);
            if (light >= 1) {
                light = 1;
            } else if (light <= 0.01f) {
                light = 0.01f;
            }
            int position = shared.get("danmushowposition", 0);// 弹幕默认的显示位置为0 全不显示
            setHideDanmuPosition(position);
            light_seekbar.setProgress((int) (light * 255));
            moredialog.showOfTypeTwoView();
        }
    }

    /**
     * All eight on/off combinations of the three toggles map to a code; with none checked the
     * result stays POSITION_NORMAL.
     */
    public int getDanmuPosition() {
        int position = POSITION_NORMAL;
        if (danmu_toggle_position_top.isChecked()
                || danmu_toggle_position_scroll.isChecked()
                || danmu_toggle_position_bottom.isChecked()) {
            if (danmu_toggle_position_top.isChecked()
                    && !danmu_toggle_position_scroll.isChecked()
                    && !danmu_toggle_position_bottom.isChecked()) {
                position = POSITION_TOP;
            } else if (!danmu_toggle_position_top.isChecked()
                    && danmu_toggle_position_scroll.isChecked()
                    && !danmu_toggle_position_bottom.isChecked()) {
                position = POSITION_SCROLL;
            } else if (!danmu_toggle_position_top.isChecked()
                    && !danmu_toggle_position_scroll.isChecked()
                    && danmu_toggle_position_bottom.isChecked()) {
                position = POSITION_BOTTOM;
            } else if (danmu_toggle_position_top.isChecked()
                    && danmu_toggle_position_scroll.isChecked()
                    && !danmu_toggle_position_bottom.isChecked()) {
                position = POSITION_TOP_SCROLL;
            } else if (danmu_toggle_position_top.isChecked()
                    && danmu_toggle_position_scroll.isChecked()
                    && danmu_toggle_position_bottom.isChecked()) {
                position = POSITION_TOP_SCROLL_BOTTOM;
            } else if (danmu_toggle_position_top.isChecked()
                    && !danmu_toggle_position_scroll.isChecked()
                    && danmu_toggle_position_bottom.isChecked()) {
                position = POSITION_TOP_BOTTOM;
            } else if (!danmu_toggle_position_top.isChecked()
                    && danmu_toggle_position_scroll.isChecked()
                    && danmu_toggle_position_bottom.isChecked()) {
                position = POSITION_SCROLL_BOTTOM;
            }
        }
        return position;
    }

    /**
     * Ratio codes 0 to 3 select the matching button; any other value leaves the group as it was.
     */
    public void checkVideoRatio(int ratio) {
        switch (ratio) {
            case 0:
                video_screen_size.check(R.id.video_50);
                break;
            case 1:
                video_screen_size.check(R.id.video_75);
                break;
            case 2:
                video_screen_size.check(R.id.video_100);
                break;
            case 3:
                video_screen_size.check(R.id.video_full);
                break;
        }
    }

    /**
     * Each toggle recomputes the combined code from all three toggles, persists it, shows or hides
     * its own indicator with INVISIBLE, and forwards the code to the renderer.
     */
    public void changeDanmuPosition() {
        danmu_toggle_position_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                int position = getDanmuPosition();
                top.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                shared.put("danmushowposition",
                        position);
                hideDanmuPosition(position);
            }
        });// 只在顶部显示开关的设置

        danmu_toggle_position_scroll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                int position = getDanmuPosition();
                shared.put("danmushowposition",
                        position);
                scroll.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                hideDanmuPosition(position);
            }
        });

        danmu_toggle_position_bottom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                int position = getDanmuPosition();
                bottom.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                shared.put("danmushowposition",
                        position);
                hideDanmuPosition(position);
            }
        });
    }

    /**
     * 隐藏某个区域的弹幕
     *
     * @param position
     */
    public void hideDanmuPosition(int position) {
        // Does nothing until a renderer exists.
        if (danmakuUtil != null) {
            danmakuUtil.hideDanmaPositon(position);
        }
    }

    /**
     * 设置展示 弹幕的位置
     * <p>
     * 0 无 1 顶部 2 滚动 3 底部的区域 4 顶部 中部 5 顶 中 底 6 顶 底
     * 7 中 底 其中 0对应着 normal(没有切换的按钮全部都是focuse 状态 1对应着 top 其他的都是normal) 2 对应着
     * scroll 3 对应着 bottom
     *
     * @param position
     */
    public void setHideDanmuPosition(int position) {
        // Unlike the toggle listeners, this uses GONE for hidden indicators; codes outside 0 to 7
        // leave toggles and images untouched.
        switch (position) {
            case POSITION_NORMAL:
                top.setVisibility(View.GONE);
                scroll.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(false);
                break;
            case POSITION_TOP:
                top.setVisibility(View.VISIBLE);
                scroll.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(false);
                break;
            case POSITION_SCROLL:
                top.setVisibility(View.GONE);
                scroll.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.GONE);
                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(false);
                break;
            case POSITION_BOTTOM:
                top.setVisibility(View.GONE);
                scroll.setVisibility(View.GONE);
                bottom.setVisibility(View.VISIBLE);
                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(true);
                break;
            case POSITION_TOP_SCROLL:
                top.setVisibility(View.VISIBLE);
                scroll.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.GONE);
                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(false);
                break;
            case POSITION_TOP_SCROLL_BOTTOM:
                top.setVisibility(View.VISIBLE);
                scroll.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(true);
                break;
            case POSITION_TOP_BOTTOM:
                top.setVisibility(View.VISIBLE);
                scroll.setVisibility(View.GONE);
                bottom.setVisibility(View.VISIBLE);
                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(true);
                break;
            case POSITION_SCROLL_BOTTOM:
                top.setVisibility(View.GONE);
                scroll.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(true);
                break;
        }
    }

    public BaseAdapter getDramaAdapter() {
        return dramaAdapter;
    }

    /**
     * hasDrama follows adapter presence only, while resetSetting later uses a count above 0.
     * Episode buttons show only in landscape.
     */
    public void setDramaAdapter(BaseAdapter adapter) {
        this.dramaAdapter = adapter;
        if (dramaAdapter == null) {
            hasDrama = false;
            Util.setVisibility(video_drama, View.GONE);
            Util.setVisibility(next_btn, View.GONE);
        } else {
            hasDrama = true;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Util.setVisibility(video_drama, View.VISIBLE);
                Util.setVisibility(next_btn, View.VISIBLE);
            } else {
                Util.setVisibility(video_drama, View.GONE);
                Util.setVisibility(next_btn, View.GONE);
            }
        }
    }

    /**
     * Same flags as setDramaAdapter, but the episode button is relabelled for related videos.
     */
    public void setAboutAdapter(BaseAdapter adapter) {
        this.dramaAdapter = adapter;
        if (dramaAdapter == null) {
            hasDrama = false;
            Util.setVisibility(video_drama, View.GONE);
            Util.setVisibility(next_btn, View.GONE);
        } else {
            hasDrama = true;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Util.setVisibility(video_drama, View.VISIBLE);
                Util.setVisibility(next_btn, View.VISIBLE);
            } else {
                Util.setVisibility(video_drama, View.GONE);
                Util.setVisibility(next_btn, View.GONE);
            }
            video_drama.setText(Util.getString(R.string.relative));
        }
    }

    /**
     * In full screen, Variable.HEIGHT is the landscape width and Variable.WIDTH the landscape
     * height, so every case sizes the picture against a rotated screen.
     */
    public void setVideoSize(int ratio) {
        // Before prepare, the frame size is unknown; using the screen size keeps the division in
        // case 2 from hitting zero.
        if (videoWidth == 0 || videoHeight == 0) {
            videoWidth = Variable.WIDTH;
            videoHeight = Variable.HEIGHT;
        }
        switch (ratio) {
            case 0:
                // Codes 0 and 1 scale the whole screen; for example, on 1920 by 1080, code 0 gives
                // 960 by 540 whatever the video's shape.
                video_view.setVideoSize((int) (Variable.HEIGHT * 0.5),
                        (int) (Variable.WIDTH * 0.5));
                break;
            case 1:
                video_view.setVideoSize((int) (Variable.HEIGHT * 0.75),
                        (int) (Variable.WIDTH * 0.75));
                break;
            case 2:
                // Fit to width: on a 1920 by 1080 screen a 1920 by 816 video gets height 816. A
                // 4:3 640 by 480 video computes 1440, which is at least 1080, so it fills the
                // screen.
                int with = Variable.HEIGHT;
                int hight = with * videoHeight / videoWidth;
                if (hight >= Variable.WIDTH) {
                    video_view.setVideoSize(Variable.HEIGHT, Variable.WIDTH);
                } else {
                    video_view.setVideoSize(Variable.HEIGHT, hight);
                }
                break;
            case 3:
                video_view.setVideoSize(Variable.HEIGHT, Variable.WIDTH);
                break;
        }
    }

    /**
     * 展示选集的对话框
     */
    public void showDramaLayout() {
        // The adapter is rebound on every open, so a replaced adapter is picked up.
        if (dramadialog == null) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.video_typetwo_video_drama, null);
            dramadialog = new CustomDialog(context, view,
                    R.style.myDialogTheme);
            dramaList = (ListView) view.findViewById(R.id.video_drama_list);
            dramaList.setAdapter(dramaAdapter);
            dramadialog.showOfTypeTwoView();
        } else {
            dramaList.setAdapter(dramaAdapter);
            dramadialog.showOfTypeTwoView();
        }
    }

    /**
     * 是否在拖动进度条
     *
     * @return
     */
    public boolean getDragState() {
        return mDragging;
    }

    /**
     * pause_btn is null until the first bottom bar is built.
     */
    private void updatePausePlay() {
        if (pause_btn == null) {
            return;
        }
        if (video_view.isPlaying()) {
            ThemeUtil.setImageResource(context, pause_btn, R.drawable.video_player_pause);
        } else {
            ThemeUtil.setImageResource(context, pause_btn, R.drawable.video_player_play);
        }
    }

    /**
     * Start time used by upLoadDataStatistics to compute stay_time.
     */
    private long _operationOccurTime;

    /**
     * Toggles playback. Pausing stops the danmu renderer, records pause_time and shows either the
     * pause ad or the controller with no timeout; resuming clears covers and the loading overlay
     * before starting.
     */
    protected void doPauseResume() {
        if (video_view.isPlaying()) {
            if (isMove) {
                return;
            }
            if (danmakuUtil != null) {
                danmakuUtil.pause();
                danmakuUtil.hide();
            }
            video_view.pause();
            pause_time = video_view.getCurrentPosition();
            // With an ad layout, the pause ad replaces the controller.
            if (ad_layout != null) {
                hide();
                ad_layout.loadAd(VideoViewAdLayout.AD_PAUSE);
            } else {
                show(0);
            }
            upLoadDataStatistics(VIDEO_PLAY_PAUSE);
            isPause = true;
        } else {
            // Every overlay that could hide the picture is cleared first, so the resumed frame is
            // visible.
            if (ad_layout != null)
                Util.setVisibility(ad_layout, View.GONE);
            Util.setVisibility(video_view_hide, View.GONE);
            Util.setVisibility(loading_layout, View.GONE);
            Util.setVisibility(loading_root_layout, View.GONE);
            Util.setVisibility(video_view, View.VISIBLE);
            video_view.start();
            upLoadDataStatistics(VIDEO_PLAY_PLAY);
            isPause = false;
        }
        updatePausePlay();
    }

    /**
     * Landscape only, and only when ad data exists.
     */
    public void showPauseAdImage(AdBean bean) {
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE || adbasebean == null || bean == null) {
            return;
        }
        // The dialog is created only after the image loads, so adpausedialog stays null until the
        // first successful load, and later calls reload until then.
        if (adpausedialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.video_typetwo_image_ad_pop, null);
            pop_pause_ad_image = (ImageView) view.findViewById(R.id.pop_ad_image);
            pop_pause_ad_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ad_layout != null) {
                        if (!ad_layout.getOutLink().equals("")) {
                            Go2Util.goTo(context, "", ad_layout.getOutLink(), "", null);
                            Util.setVisibility(ad_layout, View.GONE);
                            hideAdImage();
                        }
                    }
                }
            });
            resume_play = (LinearLayout) view.findViewById(R.id.resume_play);
            // Requested size is 70% of the long side by 70% times 0.618 of the short side; on 1920
            // by 1080 that is 1344 by 467 before Util.toDip.
            ImageLoaderUtil.loadingImg(context, bean.getMaterial(), pop_pause_ad_image, ImageLoaderUtil.loading_400, new LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T arg0) {
                    // Touching outside the ad does not close it; only the resume button or an
                    // opened out link does.
                    adpausedialog = new CustomDialog(context, view);
                    adpausedialog.getDialog().setCanceledOnTouchOutside(false);
                    adpausedialog.showOfAdDialogView();
                    resume_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Util.setVisibility(ad_layout, View.GONE);
                            hideAdImage();
                        }
                    });
                }

                @Override
                public void onLoadFailed() {
                }

            }, false, true, Util.toDip((int) (Variable.HEIGHT * 0.7)), Util.toDip((int) (Variable.WIDTH * 0.7 * 0.618)));
        } else {
            adpausedialog.showOfAdDialogView();
        }
    }

    /**
     * Builds the end ad once its image loads; when episodes exist, the next one is requested after
     * the ad's display time even without a tap.
     */
    public void showEndImageAdImage(AdBean bean) {
        if (adbasebean != null && bean != null) {
            if (adenddialog != null && adenddialog.getDialog() == null) {
                adpausedialog.showOfAdDialogView();
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.video_typetwo_end_ad, null);
                pop_end_ad_image = (ImageView) view.findViewById(R.id.pop_ad_image);
                pop_end_ad_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ad_layout != null) {
                            if (!ad_layout.getOutLink().equals("")) {
                                Go2Util.goTo(context, "", ad_layout.getOutLink(), "", null);
                                Util.setVisibility(ad_layout, View.GONE);
                                hideAdImage();
                            }
                        }
                    }
                });
                endresume = (LinearLayout) view.findViewById(R.id.resume_play);
                ImageLoaderUtil.loadingImg(context, bean.getMaterial(), pop_end_ad_image, ImageLoaderUtil.loading_400, new LoadingImageListener() {
                    @Override
                    public <T> void onResourceReady(T arg0) {
                        adenddialog = new CustomDialog(context, view);
                        adenddialog.getDialog().setCanceledOnTouchOutside(false);
                        adenddialog.showOfAdDialogView();
                        endresume.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                if (dramaAdapter != null && dramaAdapter.getCount() > 0) {
                                    mVideoLayoutListener.next();
                                }
                                Util.setVisibility(ad_layout, View.GONE);
                                hideAdImage();
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed() {
                    }

                }, false, true, Util.toDip((int) (Variable.HEIGHT * 0.7)), Util.toDip((int) (Variable.WIDTH * 0.7 * 0.618)));
            }
            // The delay comes from getTime, for example 5000 ms by default.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dramaAdapter != null && dramaAdapter.getCount() > 0) {
                        mVideoLayoutListener.next();
                        hideAdImage();
                    }
                }
            }, getTime(bean));
        }


    }

    public void hideEndImageAdImage() {
        if (adenddialog != null) {
            adenddialog.getDialog().dismiss();
        }
    }

    /**
     * Default 5000 ms. Values below 1000 are treated as seconds, so 5 becomes 5000 and 3000 stays
     * 3000; zero or negative results fall back to 5000. A NumberFormatException keeps the default.
     */
    public long getTime(AdBean bean) {
        long time = 5000;
        try {
            time = bean.getTime();
        } catch (NumberFormatException e) {
        }
        if (time < 1000) {
            time = time * 1000;
        }
        return time > 0 ? time : 5000;
    }

    public void hideAdImage() {
        if (adpausedialog != null) {
            CustomDialog.dissmissDialog(adpausedialog.getDialog());
        }
        if (adenddialog != null) {
            CustomDialog.dissmissDialog(adenddialog.getDialog());
        }
    }

    private static final int DEFAULT_TIMEOUT = 5000;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view. The Timer
     * task's messages therefore run on that thread, and onDestroy nulls this field.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_CONTROLBAR:
                    hide();
                    break;
                case PROGRESS_CHANGED:
                    // Progress loop: it reschedules itself aligned to the next whole second
                    // (position 12345 ms waits 655 ms) and stops while dragging or once hidden.
                    long pos = setProgress();
                    if (!mDragging && isShow) {
                        msg = obtainMessage(PROGRESS_CHANGED);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        updatePausePlay();
                    }
                    break;
                case VOLUME_CHANGED:
                    setVolume();
                    break;
                case HIDE_LOADING:
                    // Audio-only streams keep the root layout visible behind the hidden spinner,
                    // since there is no picture to show.
                    Util.setVisibility(loading_root_layout, is_audio ? View.VISIBLE : View.GONE);
                    Util.setVisibility(loading_layout, View.GONE);
                    break;
                case CHECK_VIDEO_POSITION:
                    break;
                case SHOW_LOADING:
                    // A paused player also keeps a constant position, so stall detection must not
                    // show the spinner then.
                    if (isPause) return;
                    if (loading_layout.getVisibility() == View.GONE) {
                        // A new URL gets a black background to cover the old frame; re-buffering
                        // the same URL stays transparent over the current frame.
                        if (!TextUtils.equals(old_videoUrl, videoUrl)) {
                            loading_root_layout.setBackgroundColor(Color.BLACK);
                        } else {
                            loading_root_layout.setBackgroundColor(Color.TRANSPARENT);
                        }
                        old_videoUrl = videoUrl;
                        Util.setVisibility(loading_root_layout, View.VISIBLE);
                        Util.setVisibility(loading_layout, View.VISIBLE);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private int maxVolume;
    private int currentVolume;
    private Animation anim_top_in, anim_top_out, anim_right_in, anim_right_out, anim_bottom_in, anim_bottom_out;

    /**
     * Event names sent as the event field of the statistics upload.
     */
    private static final String VIDEO_PLAY_PLAY = "playing";
    private static final String VIDEO_PLAY_PAUSE = "paused";
    private static final String VIDEO_PLAY_STOP = "stopped";
    private static final String VIDEO_PLAY_POLLING = "polling";

    private void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * A timeout of 0 keeps the controller up until hide is called. Any other value replaces a
     * pending hide with a new one after that many ms.
     */
    public void show(int timeout) {
        // The top area depends on mode: full screen uses top_bar, and portrait uses nothing with a
        // fixed action bar, otherwise the supplied action bar, otherwise top_bar.
        Util.setVisibility(actionBar, View.GONE);
        if (isFull) {
            Util.setVisibility(share_btn, isShowShareBtn && isOpenShare ? View.VISIBLE : View.GONE);
            Util.setVisibility(top_bar, View.VISIBLE);
            top_bar.startAnimation(anim_top_in);
        } else {
            if (hasFixedActionBar) {
                Util.setVisibility(top_bar, View.GONE);
            } else if (actionBar != null) {
                Util.setVisibility(top_bar, View.GONE);
                resetActionBar();
                Util.setVisibility(actionBar, View.VISIBLE);
                Util.startAnimation(actionBar, anim_top_in);
            } else {
                Util.setVisibility(top_bar, View.VISIBLE);
                top_bar.startAnimation(anim_top_in);
            }
        }

        Util.setVisibility(bottom_bar, View.VISIBLE);
        bottom_bar.startAnimation(anim_bottom_in);

        // Landscape-only controls are re-evaluated every show, so flags changed while hidden take
        // effect here.
        showTypeTwoController();

        isShow = true;
        updatePausePlay();
        mHandler.sendEmptyMessage(PROGRESS_CHANGED);
        if (timeout != 0) {
            mHandler.removeMessages(HIDE_CONTROLBAR);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(HIDE_CONTROLBAR), timeout);
        }
    }

    /**
     * Returns early when already hidden, so the out animations do not replay. It also stops the
     * progress loop and closes the rate popup.
     */
    protected void hide() {
        if (!isShow) return;
        Util.setVisibility(interaction_layout, View.GONE);
        if (isFull) {
            Util.setVisibility(top_bar, View.GONE);
            Util.startAnimation(top_bar, anim_top_out);
        } else {
            if (hasFixedActionBar) {
                Util.setVisibility(top_bar, View.GONE);
            } else if (!isFull && actionBar == null) {
                Util.setVisibility(top_bar, View.GONE);
                Util.startAnimation(top_bar, anim_top_out);
            } else if (!isFull && actionBar != null) {
                Util.setVisibility(actionBar, View.GONE);
                Util.startAnimation(actionBar, anim_top_out);
            }
        }

        if (isFull)
            Util.startAnimation(interaction_layout, anim_right_out);
        mHandler.removeMessages(PROGRESS_CHANGED);
        Util.setVisibility(new_volume_layout, View.GONE);
        Util.setVisibility(new_light_layout, View.GONE);
        Util.setVisibility(new_progress_layout, View.GONE);
        hideTypeTowController();
        bottom_bar.startAnimation(anim_bottom_out);
        Util.setVisibility(bottom_bar, View.GONE);
        // Unchecks the rate button so it no longer looks pressed after its popup is dismissed
        // here.
        switch_videorate.setChecked(false);
        if (switchrate_pop != null && switchrate_pop.isShowing()) {
            switchrate_pop.dismiss();
        }
        isShow = false;
    }

    /**
     * In landscape the danmu, episode, lock, screenshot and settings controls follow their flags;
     * in portrait all of them are hidden.
     */
    public void showTypeTwoController() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (hasDanmu) {
                Util.setVisibility(open_danmu, View.VISIBLE);
                Util.setVisibility(send_danmu, View.VISIBLE);
            } else {
                Util.setVisibility(send_danmu, View.GONE); // 没有弹幕的时候隐藏
                Util.setVisibility(open_danmu, View.GONE);
            }

            if (hasDrama) {
                Util.setVisibility(next_btn, View.VISIBLE);
                Util.setVisibility(video_drama, View.VISIBLE);
            } else {
                Util.setVisibility(next_btn, View.GONE);
                Util.setVisibility(video_drama, View.GONE);
            }

            Util.setVisibility(lock_screen, View.VISIBLE);
            // Screenshot and share controls appear only on API 22 and up; they are not re-hidden
            // here when canShot is false.
            if (canShot) {
                Util.setVisibility(screen_shot, View.VISIBLE);
                Util.setVisibility(new_share, View.VISIBLE);
                Util.setVisibility(new_share_tv, View.VISIBLE);
            }
            Util.setVisibility(video_more_setting, View.VISIBLE);
        } else {
            Util.setVisibility(open_danmu, View.GONE);
            Util.setVisibility(new_share, View.GONE);
            Util.setVisibility(video_drama, View.GONE);
            Util.setVisibility(send_danmu, View.GONE);
            Util.setVisibility(next_btn, View.GONE);
            Util.setVisibility(video_more_setting, View.GONE);
            Util.setVisibility(screen_shot, View.GONE);
            Util.setVisibility(switch_videorate, View.GONE);
        }
    }

    /**
     * The lock toggle stays visible while locked, so the user can still unlock with the rest of
     * the controller hidden.
     */
    public void hideTypeTowController() {
        if (lock_screen.isChecked()) {
            Util.setVisibility(lock_screen, View.VISIBLE);
        } else {
            Util.setVisibility(lock_screen, View.GONE);
        }
        Util.setVisibility(screen_shot, View.GONE);
        Util.setVisibility(send_danmu, View.GONE);
    }

    /**
     * Skips dismissal when the Activity is finishing.
     */
    public void hideDialog() {
        if (((Activity) context).isFinishing())
            return;
        if (moredialog != null) {
            CustomDialog.dissmissDialog(moredialog.getDialog());
        }
        if (dramadialog != null) {
            CustomDialog.dissmissDialog(dramadialog.getDialog());
        }
        if (danmudialog != null) {
            CustomDialog.dissmissDialog(danmudialog.getDialog());
        }
    }

    /**
     * While dragging it returns 0 and leaves the bar alone, so the thumb follows the finger.
     */
    private long setProgress() {
        if (mDragging) {
            return 0;
        }
        long position = video_view.getCurrentPosition();
        long duration = video_view.getDuration();
        if (duration > 0 && position > 0) {
            // 1000L forces long arithmetic; for example, 45000 ms of 180000 ms gives 250.
            int pos = (int) (1000L * position / duration);
            // A result of 0, such as the first 179 ms of a 180 s video, leaves the bar where it
            // is.
            if (pos > 0) {
                seek_bar.setProgress(pos);
            }
            mDuration = duration;
            if (end_time != null) {
                end_time.setText(Util.generateTime(duration));
            }
            if (cur_time != null) {
                cur_time.setText(Util.generateTime(position));
            }
            // Dragging is enabled only after a real position and duration are known, which is what
            // the seek bar callbacks check.
            seek_bar.setDragEnable(true);
        }
        return position;
    }


    /**
     * 设置音量
     */
    private void setVolume() {
        // Refreshes the cached volume on every 100 ms tick, so gestures and the dialog start from
        // the current stream volume.
        currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 注册网络状态监听
     */
    private void registerNetChangeReceiver() {
        // Registered on the host context in init and removed in onDestroy through
        // unregisterBroadcastReceiver.
        final IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        filter.setPriority(1000);
        mNetChangeReceiver = new NetChangeReceiver();
        context.registerReceiver(mNetChangeReceiver, filter);
    }

    /**
     * Any exception from unregistering, such as for a receiver that is no longer registered, is
     * swallowed.
     */
    private void unregisterNetChangeReceiver() {
        try {
            if (null != mNetChangeReceiver) {
                context.unregisterReceiver(mNetChangeReceiver);
                mNetChangeReceiver = null;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * 展示状态提示
     */
    private void showTip() {
        // Ignored while the tip is already showing, so only one hide timer runs.
        if (tip_tv == null) return;
        if (tip_tv.getVisibility() == View.VISIBLE) {
            return;
        }
        Util.setVisibility(tip_tv, View.VISIBLE);
        tip_tv.startAnimation(anim_top_in);
        // The tip hides itself 2 s after it appears.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                hidTip();

            }
        }, 2000);
    }

    /**
     * 隐藏状态提示
     */
    private void hidTip() {
        if (tip_tv == null) return;
        if (View.GONE == tip_tv.getVisibility()) return;
        Util.setVisibility(tip_tv, View.GONE);
        tip_tv.startAnimation(anim_top_out);
    }

    /**
     * 注销广播接收器
     */
    private void unregisterBroadcastReceiver() {
        unregisterNetChangeReceiver();
    }

    private List<Map<String, String>> switchratelist = new ArrayList<Map<String, String>>();

    /**
     * 检测网络连接方式
     */
    private void checkNetWork() {
        // No connection shows a network error tip, a non-Wi-Fi connection shows a mobile-data tip,
        // and Wi-Fi shows nothing.
        if (!Util.isConnected()) {
            tip_tv.setText(Util.getString(R.string.video_network_error));
            showTip();
        } else {
            if (!Util.isWifiActive(context)) {
                tip_tv.setText(Util.getString(R.string.video_use_mobile_network));
                showTip();
            }
        }
    }

    /**
     * 设置全屏和竖屏时出现的布局效果
     */
    private void setVideoLayout() {
        // Applies the size for the current mode to the container, the video view, the outer layout
        // and any ad layout; the action bar and top bar start hidden.
        Util.setVisibility(interaction_layout, isFull ? View.VISIBLE : View.GONE);
        Util.setVisibility(actionBar, View.GONE);
        Util.setVisibility(top_bar, View.GONE);
        if (isFull) {
            // Full screen fills the rotated screen: Variable.HEIGHT by Variable.WIDTH.
            videoViewWidth = Variable.HEIGHT;
            videoViewHight = Variable.WIDTH;
        } else {
            videoViewWidth = maxWidth;
            // Portrait derives height from the ratio; 1080 px at 16:9 gives 1080 * 9 / 16 = 607.
            videoViewHight = videoViewWidth * ratioHeight / ratioWidth;
        }
        video_container.getLayoutParams().width = videoViewWidth;
        video_container.getLayoutParams().height = videoViewHight;
        // Full screen applies the saved ratio choice; portrait fixes the surface to the container
        // size.
        if (isFull) {
            setVideoSize(shared.get("videoratio", Variable.DEFAULT_VIDEO_RATIO));
        } else {
            video_view.setVideoSize(videoViewWidth, videoViewHight);
            video_view.getHolder().setFixedSize(videoViewWidth, videoViewHight);
        }
        videoviewlayout.setLayoutParams(new RelativeLayout.LayoutParams(videoViewWidth, videoViewHight));


        // A size change also hides the controller and any ad images over the ad layout.
        if (ad_layout != null) {
            ad_layout.setAdVideoSize(videoViewWidth, videoViewHight);
            hide();
            hideAdImage();
        }
    }


    /**
     * 为播放视频设置必要的基础数据
     *
     * @param module_data 配置文件，主要用来获取分享的功能
     * @param width       视频宽度比例
     * @param height      视频高度比例
     * @param maxWidth    视频宽度
     * @return
     */
    public VideoViewLayout setVideoLayoutBaseData(Map<String, String> module_data, int width, int height, int maxWidth) {
        // Stores config data and the portrait geometry; it takes effect at the next
        // setVideoLayout, that is on the next orientation call.
        this.module_data = module_data;
        // A zero in either ratio part keeps the current ratio, which is 4:3 by default.
        if (width != 0 && height != 0) {
            this.ratioWidth = width;
            this.ratioHeight = height;
            LogUtil.d(Util.getString(R.string.video_aspect_ratio) + "：" + this.ratioWidth + "  " + this.ratioHeight);
        }
        // Sharing is enabled only when the config's isOpenShare value converts to true; the
        // fallback "0" keeps it off.
        this.isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), false);
        this.maxWidth = maxWidth;
        return this;
    }


    /**
     * Fields sent with every statistics upload; resetSetting clears the danmu and episode flags
     * for the new video.
     */
    public VideoViewLayout setUploadData(boolean isLiveVideo, String videoid, String name, String column_id, String column_name) {
        this.isLiveVideo = isLiveVideo;
        this.videoid = videoid;
        this.name = name;
        this.column_id = column_id;
        this.column_name = column_name;

        resetSetting();
        return this;
    }


    public VideoViewLayout setProgramName(String programName) {
        if (!Util.isEmpty(programName)) {
            channel_name.setText(programName);
        }
        return this;
    }

    public VideoViewLayout displayLogo(String logoUrl) {
        LogUtil.log("视频logo", logoUrl);
        if (!Util.isEmpty(logoUrl)) {
            Util.setVisibility(logo, View.VISIBLE);
            ImageLoaderUtil.loadingImg(context, logoUrl, logo, Util.toDip(100), Util.toDip(100));
        } else {
            Util.setVisibility(logo, View.GONE);
        }
        return this;
    }

    public VideoViewLayout setIs_audio(String is_audio) {
        this.is_audio = ConvertUtils.toBoolean(is_audio);
        return this;
    }

    /**
     * Records the URL without touching the player; the statistics, onResume and onStop guards all
     * test this field.
     */
    public VideoViewLayout setVideoUrlOnly(String url) {
        videoUrl = url;
        LogUtil.d("视频播放url："+url);
        return this;
    }

    /**
     * Resets the bar before loading, so no old progress shows while the new video prepares.
     */
    public VideoViewLayout setVideoUrl(String videoUrl) {
        seek_bar.setProgress(0);
        return setVideoUrl(videoUrl, 0);
    }

    public VideoViewLayout setVideoUrl(String videoUrl, int mLastPosition) {
        // An empty URL is ignored and returns the view unchanged.
        if (TextUtils.isEmpty(videoUrl)) return this;
        setVideoUrlOnly(videoUrl);
        try {
            pause_time = 0;
            this.currentUrl = videoUrl;
            isPause = false;
            isPlayComplete = false;
            // URLs ending in this file name disable danmu and offline download; every other URL
            // enables download.
            if (videoUrl.endsWith("m3u8File.m3u8")) {
                setHasDanmu(false);
                canOffline = false;
            } else {
                canOffline = true;
            }
            // setVideoPath only prepares; playback starts in the onPrepared listener. Exceptions
            // from this block are swallowed.
            video_view.setVideoPath(videoUrl);
            video_view.requestFocus();
            resetSetting();
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * Acts only when an ad layout exists, clearing it and the covers so the video is visible.
     */
    public void showVideoView() {
        if (ad_layout != null) {
            Util.setVisibility(ad_layout, View.GONE);
            Util.setVisibility(video_view_hide, View.GONE);
            Util.setVisibility(loading_root_layout, View.GONE);
            Util.setVisibility(video_view, View.VISIBLE);
        }
    }

    /**
     * Both branches clear hasDanmu. Episode controls show only in landscape with a non-empty
     * adapter, and the screenshot thumbnail is hidden for the new video.
     */
    public void resetSetting() {
        if (dramaAdapter != null && dramaAdapter.getCount() > 0) {
            hasDrama = true;
            hasDanmu = false;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Util.setVisibility(open_danmu, View.VISIBLE);
                Util.setVisibility(video_drama, View.VISIBLE);
                Util.setVisibility(next_btn, View.VISIBLE);
            } else {
                Util.setVisibility(open_danmu, View.GONE);
                Util.setVisibility(send_danmu, View.GONE);
                Util.setVisibility(video_drama, View.GONE);
                Util.setVisibility(next_btn, View.GONE);
                Util.setVisibility(switch_videorate, View.GONE);
            }
        } else {
            hasDrama = false;
            hasDanmu = false;
            Util.setVisibility(open_danmu, View.GONE);
            Util.setVisibility(send_danmu, View.GONE);
            Util.setVisibility(video_drama, View.GONE);
            Util.setVisibility(next_btn, View.GONE);
            Util.setVisibility(switch_videorate, View.GONE);
        }
        Util.setVisibility(shot_picture, View.GONE);
    }

    private String currentUrl;

    public String getCurrentUrl() {
        return currentUrl;
    }

    public VideoViewLayout setOnVideoLayoutListener(VideoLayoutListener videoLayoutListener) {
        this.mVideoLayoutListener = videoLayoutListener;
        return this;
    }

    public VideoViewLayout setTopShareBtnVisible(boolean visible) {
        this.isShowShareBtn = visible;
        return this;
    }

    public VideoViewLayout setPlay_position(long play_position) {
        this.play_position = play_position;
        return this;
    }

    public VideoViewLayout setAutoRoate(boolean isAutoRoate) {
        this.autoRoate = isAutoRoate;
        return this;
    }

    /**
     * When set, and neither full screen nor a fixed action bar is used, show and hide animate this
     * bar instead of top_bar.
     */
    public VideoViewLayout showWithActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
        return this;
    }

    private void resetActionBar() {
        if (actionBar != null) {
            actionBar.setBackgroundColor(Color.TRANSPARENT);
            actionBar.hideDivider();
        }
    }

    /**
     * When true, top_bar is never shown in portrait.
     */
    private boolean hasFixedActionBar;

    public VideoViewLayout setHasFixedActionBar(boolean hasFixed) {
        this.hasFixedActionBar = hasFixed;
        return this;
    }

    /**
     * isFull must be set first, because initViewByConfiguration, setVideoLayout and show all
     * branch on it.
     */
    public VideoViewLayout onOrientationLandscape() {
        isFull = true;
        hideSystemUI();
        initViewByConfiguration();
        setVideoLayout();
        show();
        if (ad_layout != null) {
            hideDialog();
        }
        if (autoRoate) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        ThemeUtil.setImageResource(context, full_screen, isFull ? R.drawable.video_outfull_btn_hover : R.drawable.video_full_btn_hover);
        return this;
    }

    /**
     * Closes the screenshot popup. When the configuration still reports landscape, it first runs
     * the landscape path, then continues with the portrait steps.
     */
    public VideoViewLayout onOrientationPortrait() {
        isFull = false;
        if (picturePop != null && picturePop.isShowing()) {
            picturePop.dismiss();
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onOrientationLandscape();
        }
        hideAdImage();
        showSystemUI();
        initViewByConfiguration();
        setVideoLayout();
        hide();
        hideDialog();

        if (autoRoate) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        ThemeUtil.setImageResource(context, full_screen, isFull ? R.drawable.video_outfull_btn_hover : R.drawable.video_full_btn_hover);
        return this;
    }

    /**
     * FLAG_FULLSCREEN hides the status bar; SYSTEM_UI_FLAG_HIDE_NAVIGATION hides the navigation
     * bar until the next user touch.
     */
    private void hideSystemUI() {
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  //隐藏状态栏
        ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Only the fullscreen flag is cleared.
     */
    private void showSystemUI() {
        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * Callbacks to the host. next, sendDanmu, download and newShare are called without null
     * checks, so the listener must be set before those controls can be used.
     */
    public interface VideoLayoutListener {
        void fullScreen();

        void back();

        void share();

        void download();

        void comment();

        void newShare(ArrayList<String> list);

        void next();

        void finish();

        void sendDanmu(DanmuBean bean);

        void loadVideoUrl(String videoUrl);
    }

    public void setOnCompletionListener(VideoCompletionListener videoCompletionListener) {
        this.mVideoCompletionListener = videoCompletionListener;
    }

    /**
     * Called after the view's own completion handling.
     */
    public interface VideoCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    private void screenShot() {
    }

    public int getVideoViewWidth() {
        return videoViewWidth;
    }

    public int getVideoViewHight() {
        return videoViewHight;
    }

    public boolean isFull() {
        return isFull;
    }

    /**
     * 获取播放器对象
     *
     * @return
     */
    public MyVideoView getVideoView() {
        return video_view;
    }

    /**
     * 获取播放位置
     *
     * @return
     */
    public long getCurrentPosition() {
        // Also called from the Timer thread. An IllegalStateException from the player is ignored.
        long position = 0;
        try {
            position = video_view.getCurrentPosition();
        } catch (IllegalStateException e) {
        }
        // A zero position falls back to the seek bar estimate; for example, progress 250 on 120000
        // ms gives 30000.
        if (position == 0 && seek_bar != null) {
            position = mDuration * seek_bar.getProgress() / 1000;
        }
        return position;
    }

    /**
     * 获取继续播放的进度
     *
     * @return
     */
    public long getResumeTime() {
        // Per-mille estimate from the bar, or 0 when the duration is unknown.
        return mDuration != 0 ? mDuration * seek_bar.getProgress() / 1000 : 0;
    }

    public ImageView getImageOnVideoView() {
        return video_view_img;
    }

    /**
     * 视频页面重新展示时界面的UI显示
     */
    public void onResume() {
        // Without a URL nothing happens. With an active ad, the ad resumes; otherwise the cover is
        // removed after 200 ms.
        if (TextUtils.isEmpty(videoUrl)) return;
        if (ad_layout != null && ad_layout.isAdOn()) {
            Util.setVisibility(video_view_hide, View.GONE);
            ad_layout.loadAd(VideoViewAdLayout.AD_RESUME);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Util.setVisibility(video_view_hide, View.GONE);
                }
            }, 200);
            // The seek needs both a saved position and a known duration; for example, 30000 of
            // 120000 ms puts the bar at 250. play_position returns to -1 so the seek runs once.
            if (play_position != -1 && mDuration != 0) {
                video_view.seekTo((int) play_position);
                seek_bar.setProgress((int) (play_position * 1000 / mDuration));
                video_view.start();
                if (isonStop) {
                    video_view.seekTo((int) getResumeTime());
                }
                Util.setVisibility(ad_layout, View.GONE);
                hideAdImage();
                play_position = -1;
            }
            upLoadDataStatistics(VIDEO_PLAY_PLAY);
        }
    }

    /**
     * 隐藏选集的Dialog
     */
    public void hideDramaDialog() {
        if (dramadialog != null) {
            CustomDialog.dissmissDialog(dramadialog.getDialog());
        }
    }

    /**
     * 退出当前的视频页面返回上一级页面状态的保存
     */
    public void onPause() {
        // The position saved here is what onPrepared restores when isonStop is set.
        video_view.pause();
        pause_time = video_view.getCurrentPosition();
    }

    /**
     * 视频画面不可见是的状态
     */
    public void onStop() {
        // Covers the picture, saves the position for onResume, and reports a pause.
        if (TextUtils.isEmpty(videoUrl)) return;
        if (ad_layout != null && ad_layout.isAdOn()) {
            ad_layout.loadAd(VideoViewAdLayout.PAUSE_AD);
        }

        Util.setVisibility(video_view_hide, View.VISIBLE);
        play_position = getCurrentPosition();
        try {
            // For URLs with this prefix, the watch position is also written to the download
            // database; any exception is only printed.
            if (videoUrl.startsWith("http://localhost:12345")) {
                DownloadDBHelper.getInstance(Util.getFinalDb(), context).updateWatchTime(videoUrl, play_position, context, Variable.PACKAGE_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        upLoadDataStatistics("paused");
    }

    /**
     * 销毁视频的时候回调用
     */
    public void onDestroy() {
        // Cancels both timers before nulling mHandler, because the Timer task posts to it. After
        // this, show, hide and the player callbacks must not be used.
        deletePicture();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mVideoPlayTimer != null) {
            mVideoPlayTimer.cancel();
            mVideoPlayTimer = null;
        }
        if (ad_layout != null) {
            ad_layout.onDestroy();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (danmakuUtil != null) {
            danmakuUtil.destroy();
        }
        // Stops the player before the stop event is uploaded and the connectivity receiver is
        // removed.
        video_view.stopPlayback();
        upLoadDataStatistics(VIDEO_PLAY_STOP);
        unregisterBroadcastReceiver();
    }

    /**
     * 屏蔽播放下一集的功能
     */
    public void banNextBtn() {
        // Disables the next button and swaps in its unavailable image; resetNextBtn reverses both.
        next_btn.setEnabled(false);
        ThemeUtil.setImageResource(next_btn, R.drawable.video_typetwo_next_btn);
    }

    /**
     * 恢复播放下一集的功能
     */
    public void resetNextBtn() {
        next_btn.setEnabled(true);
        ThemeUtil.setImageResource(next_btn, R.drawable.video_typetwo_play_next);
    }

    /**
     * Deletes the app's screenshot folder on external storage in an AsyncTask, off the UI thread;
     * the execute argument is not read.
     */
    public void deletePicture() {
        new AsyncTask<String, Void, Void>() {

            @Override
            protected Void doInBackground(String... params) {
                String path = Environment.getExternalStorageDirectory() + "/Android/data/" + Variable.PACKAGE_NAME + "/screenshot/";
                FileUtils.deleteFile(new File(path));
                return null;
            }
        }.execute("");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((ad_layout != null && ad_layout.isAdOn()) || locked) {
            return false;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                x1 = (int) event.getX();
                y1 = (int) event.getY();
                // Splits at half of Variable.HEIGHT, the landscape width; on 1920 px a touch at x
                // 1000 controls volume and one at 900 controls brightness.
                if ((int) event.getRawX() > Variable.HEIGHT / 2) {
                    position = 1;
                } else {
                    position = 0;
                }
                currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
                currentLigth = getLightness(context);
                // Snapshot of seek progress, volume and brightness at the start of the gesture.
                curPlayRate = seek_bar.getProgress();
                isMove = false;
                adjustlightorvolume = false;
                adjustprogress = false;
                break;
            case MotionEvent.ACTION_MOVE:
                x2 = (int) event.getX();
                y2 = (int) event.getY();
                int distanceY = Math.abs(y1 - y2);
                int distanceX = Math.abs(x1 - x2);
                // On the first move the last-applied points start at the down point, so the first
                // increment is measured from there.
                if (oldY == 0) {
                    oldY = y1;
                }
                if (oldX == 0) {
                    oldX = x1;
                }
                double yx = Math.toRadians(15);// 判断滑动方向的角度阈值
                // Once a mode is chosen it lasts until ACTION_UP, because the flags are reset only
                // on down and up; horizontal travel is checked first.
                if (distanceX > ACTION_DISTANCE) {
                    adjustprogress = true;
                } else if (distanceY > ACTION_DISTANCE) {
                    adjustlightorvolume = true;
                }
                if (adjustprogress) {
                    isMove = true;
                    show(0);
                    // Only moves within 15 degrees of the axis count (tan 15 is about 0.268); dx
                    // 200 with dy 40 gives 0.2 and seeks, while dy 60 gives 0.3 and is ignored.
                    // distanceX is above 150 here, so it is never zero.
                    double dou = (double) distanceY / distanceX;
                    if (dou < Math.tan(yx) && isFull) {
                        boolean isLeft = (oldX - x2) > 0 ? false : true;
                        // Passes the total horizontal offset since touch-down; adjustProgress adds
                        // it to the starting progress rather than accumulating steps.
                        adjustProgress(x2 - x1, isLeft);
                        oldX = x2;
                    }
                } else if (adjustlightorvolume) {
                    isMove = true;
                    show(0);
                    // Same 15 degree test for vertical moves; distanceY is above 150 here. Both
                    // gesture kinds act only in full screen.
                    double rate = (double) distanceX / distanceY;
                    if (rate < Math.tan(yx) && isFull) {
                        // oldY - y2 is positive when the finger moves up, which raises brightness
                        // or volume by one step per move event.
                        if (position == 0) {
                            lightAdjust(oldY - y2);
                        } else {
                            volumeAdjust(oldY - y2);
                        }
                        oldY = y2;
                    }


                }
                isMove = false;
                break;
            case MotionEvent.ACTION_UP:
                // A fast second tap toggles play or pause; otherwise the tap toggles the
                // controller. The ACTION_UP that ends a drag toggles the controller as well.
                if (Util.isFastDoubleClick()) {
                    doPauseResume();
                } else {
                    if (isShow) {
                        hide();
                    } else {
                        show();
                    }
                }
                // Clears the gesture state so the next touch starts fresh.
                oldX = 0;
                oldY = 0;
                adjustlightorvolume = false;
                adjustprogress = false;
                isMove = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 调整进度条播放
     *
     * @param delatY
     */
    private void adjustProgress(int delatY, boolean isLeft) {
        // The overlay is shown even when gestures are disabled globally; the seek runs only when
        // Variable.VIDEO_CAN_GESTURE is on.
        Util.setVisibility(new_progress_layout, View.VISIBLE);
        if (Variable.VIDEO_CAN_GESTURE) {
            new_progress_total.setText(Util.generateTime(mDuration));
            // A swipe across the full player width equals the whole video; for example, 480 px of
            // 1920 is 250 per-mille.
            double curScreen = delatY * (1000) * 1.0 / videoViewWidth;
            if (isLeft) {
                ThemeUtil.setImageResource(new_progress_icon, R.drawable.video_typetwo_left_to_right);
            } else {
                ThemeUtil.setImageResource(new_progress_icon, R.drawable.video_typetwo_right_to_left);
            }
            // From a starting progress of 400, plus 250, gives 650; on a 200000 ms video that
            // seeks to 130000 ms.
            int curPlayRate_current = (int) (curPlayRate + curScreen);
            if (curPlayRate_current <= 1000 && curPlayRate_current >= 0) {
                seek_bar.setProgress(curPlayRate_current);
                video_view.seekTo((int) (mDuration * curPlayRate_current / 1000L));
                new_progress_start.setText(Util.generateTime(mDuration * curPlayRate_current / 1000L));
            } else if (curPlayRate_current <= 0) {
                new_progress_start.setText(Util.generateTime(0l));
            } else if (curPlayRate_current == 1000) {
                new_progress_start.setText(Util.generateTime(mDuration));
            }
        }
    }


    /**
     * 调整音量
     *
     * @param delatY
     */
    public void volumeAdjust(int delatY) {
        // One volume step per move event in the drag direction; a zero delta changes nothing.
        int volume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (delatY > 0) {
            volume++;
            setVolume(volume);
        } else if (delatY < 0) {
            volume--;
            setVolume(volume);
        }
    }

    /**
     * 设置音量
     *
     * @param volume
     */
    public void setVolume(int volume) {
        // Clamps to 0 to maxVolume and shows a percentage; for example, step 7 of 15 shows 7 * 100
        // / 15 = 46.
        Util.setVisibility(new_volume_layout, View.VISIBLE);
        int maxVolume = this.maxVolume;
        if (Variable.VIDEO_CAN_GESTURE) {
            if (volume <= 0) {
                mAM.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                new_volume_value.setText("0");
                ThemeUtil.setImageResource(new_volume_icon, R.drawable.video_typetwo_more_left_volumn);
            } else if (volume >= maxVolume) {
                mAM.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                new_volume_value.setText("100");
                ThemeUtil.setImageResource(new_volume_icon, R.drawable.video_typetwo_more_right_volumn);
            } else {
                mAM.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                int volume_current = volume * 100 / maxVolume;
                new_volume_value.setText(volume_current + "");
                ThemeUtil.setImageResource(new_volume_icon, R.drawable.video_typetwo_more_right_volumn);
            }
        }
    }

    /**
     * 调整屏幕亮度
     *
     * @param delatY
     */
    private void lightAdjust(float delatY) {
        // The window value is clamped into 0.01 to 1 before stepping, so a window that follows the
        // system (-1) starts from 0.01.
        float currentLigth = VideoViewLayout.getLightness(context);
        if (currentLigth >= 1) {
            currentLigth = 1;
        } else if (currentLigth <= 0.01f) {
            currentLigth = 0.01f;
        }
        // Each move event changes brightness by 0.01; for example, 0.50 becomes 0.51.
        if (delatY > 0) {
            double ligth = currentLigth + 0.01;
            setLightness(context, (float) ligth);
        } else if (delatY < 0) {
            double ligth = currentLigth - 0.01;
            setLightness(context, (float) ligth);
        }
    }

    /**
     * 设置屏幕亮度
     *
     * @param context
     * @param transformatLight
     */
    public void setLightness(Context context, float transformatLight) {
        // The overlay shows a 0 to 100 label, for example 0.37 as "37", and the value is written
        // to the window attributes; any exception is swallowed.
        try {
            Util.setVisibility(new_light_layout, View.VISIBLE);
            if (Variable.VIDEO_CAN_GESTURE) {
                if (transformatLight <= 0) {
                    new_light_value.setText("0");
                    ThemeUtil.setImageResource(new_light_icon, R.drawable.video_typetwo_more_light_left);
                } else if (transformatLight >= 1) {
                    new_light_value.setText("100");
                    ThemeUtil.setImageResource(new_light_icon, R.drawable.video_typetwo_more_light_right);
                } else {
                    int lightValue = (int) (transformatLight * 100);
                    new_light_value.setText(lightValue + "");
                    ThemeUtil.setImageResource(new_light_icon, R.drawable.video_typetwo_more_light_right);
                }
            }
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.screenBrightness = transformatLight;
            ((Activity) context).getWindow().setAttributes(lp);
        } catch (Exception e) {

        }
    }

    /**
     * Hides the three gesture overlays with INVISIBLE, keeping their layout space.
     */
    public void hideMediaSetting() {
        Util.setVisibility(new_volume_layout, View.INVISIBLE);
        Util.setVisibility(new_light_layout, View.INVISIBLE);
        Util.setVisibility(new_progress_layout, View.INVISIBLE);
    }

    /**
     * 设置广告的数据明细和播放的视频地址
     *
     * @param adbasebean
     * @param videoUrl
     */
    public void initAdData(AdBaseBean adbasebean, String videoUrl) {
        // Without ad data this is a plain setVideoUrl. With ad data the URL is only recorded, and
        // the ad layout receives it together with this view and the listener.
        if (adbasebean == null) {
            setVideoUrl(videoUrl);
            return;
        }
        this.adbasebean = adbasebean;
        setVideoUrlOnly(videoUrl);
        hide();
        resetSetting();
        // The ad layout is found by its tag, so it is created and added only once per view.
        if (findViewWithTag("ADLAYOUT") == null) {
            ad_layout = new VideoViewAdLayout(context);
            ad_layout.setTag("ADLAYOUT");
            addView(ad_layout);
        }
        ad_layout.initAdLayout(adbasebean, videoUrl, this, mVideoLayoutListener);
        // Sized to the current player size from setVideoLayout, which init has already run through
        // onOrientationPortrait.
        ad_layout.setLayoutParams(new FrameLayout.LayoutParams(videoViewWidth, videoViewHight));
        ad_layout.initValue(ratioWidth, ratioHeight, maxWidth);

    }

    /**
     * Rates supplied for the current video, read by both rate popups and the URL lookup.
     */
    private ArrayList<VideoRateBean> mLiveChannelRateList;

    private String getCurrentRateType() {
        return currentRateType;
    }

    /**
     * With more than one rate: no chosen type returns the first rate's URL, a chosen type returns
     * its matching URL and sets the quality label, and no match returns initUrl.
     */
    public String getCurrentRateUrl(ArrayList<VideoRateBean> mLiveChannelRateList, String initUrl) {
        String url = initUrl;
        // With zero or one rate, initUrl is returned unchanged and the list is not stored.
        if (mLiveChannelRateList != null && mLiveChannelRateList.size() > 1) {
            String rateName = getCurrentRateType();
            if (TextUtils.isEmpty(rateName)) {
                url = mLiveChannelRateList.get(0).getM3u8();
            } else {
                for (VideoRateBean rateBean : mLiveChannelRateList) {
                    if (rateName.equals(rateBean.getStream_name())) {
                        url = rateBean.getM3u8();
                        video_quality = rateBean.getName() + "  " + rateBean.getStream_name();
                    }
                }
            }
            setLiveChannelRateList(mLiveChannelRateList);
        }
        return url;
    }

    /**
     * Stores the list; when no rate has been chosen yet, the first entry becomes the current type
     * and its name labels the button.
     */
    public void setLiveChannelRateList(ArrayList<VideoRateBean> videoRateBeanList) {
        this.mLiveChannelRateList = videoRateBeanList;
        if (!TextUtils.isEmpty(currentRateType))
            return;
        if (videoRateBeanList != null && videoRateBeanList.size() > 0) {
            VideoRateBean videoRateBean = videoRateBeanList.get(0);
            currentRateType = videoRateBean.getStream_name();
            switch_videorate.setText(videoRateBean.getName());
        }
    }

    /**
     * Toggles the popup. The row list is built once; a new PopupWindow is created on every open
     * and keeps the controller up for 10 s.
     */
    private void initNewRatePop() {
        if (switchrate_pop != null && switchrate_pop.isShowing()) {
            switchrate_pop.dismiss();
        } else {
            show(10000);
            if (video_pop_layout == null) {
                video_pop_layout = LayoutInflater.from(context).inflate(
                        R.layout.video_pop_layout, null, false);
                ListView listView = (ListView) video_pop_layout.findViewById(R.id.videoplayer_poplist);
                streamAdapter = new VideoStreamAdapter();
                streams = new ArrayList<VideoChannelBean>();
                // Row 3 (automatic) starts available, and rows 0 to 2 start unavailable until a
                // matching stream name is found.
                streams.add(new VideoChannelBean(Util.getString(R.string.video_high_definition), false));
                streams.add(new VideoChannelBean(Util.getString(R.string.video_sd), false));
                streams.add(new VideoChannelBean(Util.getString(R.string.video_fluent), false));
                streams.add(new VideoChannelBean(Util.getString(R.string.video_automic), true));
                streamAdapter.appendData(streams);
                if (mLiveChannelRateList != null) {
                    // The fixed list of four options is marked available according to the stream
                    // names present. The item click looks up the rate whose stream name matches
                    // the clicked row.
                    for (int position = 0; position < mLiveChannelRateList.size(); position++) {
                        VideoRateBean bean = mLiveChannelRateList.get(position);
                        if (bean.getStream_name().equals("720p")) {
                            streams.get(0).setState(true);
                        } else if (bean.getStream_name().equals("hd")) {
                            streams.get(1).setState(true);
                        } else if (bean.getStream_name().equals("sd")) {
                            streams.get(2).setState(true);
                        }
                    }
                }
                listView.setAdapter(streamAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Rows 0 to 2 look up the rate by stream name. Row 3 uses the fourth
                        // supplied rate, when at least four exist.
                        if (mLiveChannelRateList != null) {
                            VideoRateBean videoRateBean = null;
                            String[] rowStreamNames = {"720p", "hd", "sd"};
                            if (position < rowStreamNames.length) {
                                for (VideoRateBean bean : mLiveChannelRateList) {
                                    if (rowStreamNames[position].equals(bean.getStream_name())) {
                                        videoRateBean = bean;
                                        break;
                                    }
                                }
                            } else if (position < mLiveChannelRateList.size()) {
                                videoRateBean = mLiveChannelRateList.get(position);
                            }
                            // A row with no matching rate does nothing. Otherwise the type is
                            // saved, the host loads the new URL, and the label and highlight move
                            // to the row.
                            if (videoRateBean != null) {
                                currentRateType = videoRateBean.getStream_name();
                                mVideoLayoutListener.loadVideoUrl(videoRateBean.getM3u8());
                                switch_videorate.setText(streams.get(position).getStreamname());
                                switchrate_pop.dismiss();
                                streamAdapter.setType(position);
                            }
                        }
                    }
                });
            } else {
                streamAdapter.notifyDataSetChanged();
            }
            // The x offset centres the 52 dp popup under the button: minus 26 dp plus half the
            // button width; 4 rows of 38 dp set the height.
            int xOffset = switch_videorate.getMeasuredWidth();
            switchrate_pop = new PopupWindow(video_pop_layout, Util.toDip(52), Util.toDip(38) * 4, true);
            switchrate_pop.setFocusable(true);
            switchrate_pop.setOutsideTouchable(true);
            switchrate_pop.setBackgroundDrawable(new BitmapDrawable());
            switchrate_pop.setAnimationStyle(R.style.popAnimationFade);
            switchrate_pop.showAsDropDown(switch_videorate, -Util.toDip(52) / 2 + xOffset / 2, 10, Gravity.BOTTOM);
            switch_videorate.setChecked(true);
        }
    }


    /**
     * Builds rows from the supplied rate names instead of a fixed list; a click loads the rate at
     * the same index.
     */
    private void initRatePop() {
        if (mLiveChannelRateList != null && mLiveChannelRateList.size() != 0) {
            if (switchrate_pop != null && switchrate_pop.isShowing()) {
                switchrate_pop.dismiss();
            } else {
                switchratelist.clear();
                for (VideoRateBean bean : mLiveChannelRateList) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("title", bean.getName());
                    switchratelist.add(map);
                }
                if (video_pop_layout == null) {
                    video_pop_layout = LayoutInflater.from(context).inflate(R.layout.video_pop_layout, null, false);
                    ListView listView = (ListView) video_pop_layout.findViewById(R.id.videoplayer_poplist);
                    adapter = new SimpleAdapter(context, switchratelist, R.layout.video_pop_item, new String[]{"title"}, new int[]{R.id.videorate_type});
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            VideoRateBean bean = mLiveChannelRateList.get(position);
                            currentRateType = bean.getStream_name();
                            switch_videorate.setText(bean.getName());
                            switchrate_pop.dismiss();
                            if (mVideoLayoutListener != null) {
                                mVideoLayoutListener.loadVideoUrl(bean.getM3u8());
                            }
                        }
                    });
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Height grows with the list; for example, 3 rates give 3 times 25 dp.
                int width = Util.toDip(42);
                int height = Util.toDip(25) * switchratelist.size();
                switchrate_pop = CustomPopup.initPopupWindow(video_pop_layout, switch_videorate, Gravity.CENTER_HORIZONTAL, width, height, 0, null, new CustomPopup.PopTouchListener() {
                    @Override
                    public void setOnDismissListener() {
                        switch_videorate.setChecked(false);
                    }
                });
                switch_videorate.setChecked(true);
            }
        }
    }

    /**
     * Called from both the UI thread and the Timer thread; it returns without a URL and posts the
     * fields below asynchronously, only logging the response.
     */
    private void upLoadDataStatistics(String event) {
        if (TextUtils.isEmpty(videoUrl)) return;
        String req_url = ConfigureUtils.getUrl(Variable.STATCOLLECT_DOMAIN + "/log/v1/playerstat/", null);
        // stay_time is ms since _operationOccurTime, sent in whole seconds.
        int staytime = (int) (System.currentTimeMillis() - _operationOccurTime);
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_token", Util.getDeviceToken(context));
        map.put("customer_id", Variable.CUSTOMER_ID);
        map.put("appid", Variable.ANDROID_ID);
        map.put("member_id", Variable.SETTING_USER_ID);
        map.put("system", Build.VERSION.RELEASE);
        map.put("types", Build.MODEL);
        map.put("client_type", "android");
        map.put("program_version", Variable.APP_VERSION_NAME);
        map.put("program_name", Util.getProgramName(context));
        map.put("network", Util.isWifiActive(context) ? "WiFi" : "CellNetwork");
        map.put("event", event);
        map.put("isplaying", video_view.isPlaying() ? "1" : "0");
        map.put("type", isLiveVideo ? "live" : "vod");
        map.put("videoid", videoid);
        map.put("name", name);
        if (!isLiveVideo) {
            map.put("column_id", column_id);
            map.put("column_name", column_name);
        }
        // Duration is sent in whole seconds; for example, 185000 ms becomes 185. Column fields are
        // added only for on-demand video.
        map.put("duration", mDuration / 1000);
        map.put("video_quality", video_quality);
        map.put("stay_time", (staytime / 1000));
        map.put("fullscreen_state", isFull ? "1" : "0");

        DataRequestUtil.getInstance(context).post(req_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                LogUtil.i("上传视频信息：" + response);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String response) {
                LogUtil.e("上传视频信息：" + response);
            }
        }, map);
    }

    /**
     * Re-runs the network check on each connectivity broadcast, so a tip appears when the
     * connection drops or moves to mobile data.
     */
    private class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, CONNECTIVITY_CHANGE_ACTION)) {
                checkNetWork();
            }
        }
    }

    private String video_quality;

    /**
     * Host callbacks for paid-content actions.
     */
    public interface VideoPayListener {

        void vipOnClick();

        void movieOnClick();

        void goLoginOnClick();
    }

    /**
     * Lifecycle callbacks a host can implement to mirror this view's onPause, onResume and onStop.
     */
    public interface VideoLifeListener {
        void onPause();

        void onResume();

        void onStop();
    }

    /**
     * Video计时器
     */
    class VideoPlayThread extends TimerTask {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(VOLUME_CHANGED);
            mHandler.sendEmptyMessage(CHECK_VIDEO_POSITION);
            isShowLoading();
            stopAudioService();
            // Tick 0 also uploads, so a polling event goes out when the timer starts if a URL is
            // already set.
            if (timerCount % 300 == 0) {
                upLoadDataStatistics(VIDEO_PLAY_POLLING);
            }
            timerCount++;
        }

    }

    private boolean isPause;
    boolean isMove;

    /**
     * Compares positions 1 s apart; for example, 10000 then 10000 posts SHOW_LOADING, and a change
     * posts HIDE_LOADING.
     */
    private void isShowLoading() {
        if (timerCount % 10 == 0 && !isPlayComplete) {
            if (old_poaition == getCurrentPosition()) {// 播放位置未变化，显示加载中
                mHandler.sendEmptyMessage(SHOW_LOADING);
            } else {
                mHandler.sendEmptyMessage(HIDE_LOADING);
            }
            old_poaition = getCurrentPosition();
        }
    }

    /**
     * Runs every tick. While video plays and the audio service is running, the service is told to
     * pause when the float window service is running, and is stopped otherwise; exceptions are
     * ignored.
     */
    private void stopAudioService() {
        try {
            if (video_view != null && video_view.isPlaying() && Util.isServiceRunning(context, "com.zenbefen.android.factory.service.AudioService")) {
                if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
                    Intent intent = new Intent(context, AudioService.class);
                    intent.putExtra("state", "pause");
                    intent.putExtra("outLink", AudioService.outLink);
                    context.startService(intent);
                } else {
                    context.stopService(new Intent(context, AudioService.class));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Renders the fixed rate rows: the selected row gets the highlight color, available rows are
     * white and unavailable rows gray.
     */
    public class VideoStreamAdapter extends DataListAdapter {
        /**
         * Selected row index, starting at row 1; -1 would turn the highlight off.
         */
        private int index = 1;

        private void setType(int index) {
            this.index = index;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(VideoViewLayout.this.context).inflate(R.layout.video_typetwo_pop_item, null);
            }
            VideoChannelBean videoChannelBean = (VideoChannelBean) items.get(position);
            TextView tView = (TextView) ViewHolder.getView(convertView, R.id.videorate_type);
            tView.setText(videoChannelBean.getStreamname());
            if (index == position && index != -1) {
                tView.setTextColor(Color.parseColor("#FF19C06E"));
            } else {
                if (videoChannelBean.isState()) {
                    tView.setTextColor(Color.WHITE);
                } else if (!videoChannelBean.isState()) {
                    tView.setTextColor(Color.GRAY);
                }
            }
            return convertView;
        }
    }

    /**
     * Danmu renderer; every call on it in this class is guarded by a null check.
     */
    private DanmakuUtil danmakuUtil;
}
