/*
 * Shows a live channel's detail page: a top area that is either an embedded video player or an
 * audio panel with a rotating channel logo and its own control bar, and a tabbed pager underneath.
 * Tabs are built from module configuration, or from a network request that falls back to a
 * database copy. A "refresh_live_bean" event hands a channel to startPlay, which picks the audio
 * or video path from the channel's audio-only flag. Audio is driven by Intents sent to
 * AudioService through StateHandler messages. The service reports back through local broadcasts
 * that update the seek bar, the play button and the shared `play` state string. Lifecycle
 * callbacks pause or resume the player and send online and duration statistics.
 */
package com.zenbefen.android.factory;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.constants.LiveUtil;
import com.zenbefen.android.factory.fragment.Live10Chat2Fragment;
import com.zenbefen.android.factory.fragment.Live10NoticeFragment;
import com.zenbefen.android.factory.fragment.Live10ProgramFragment;
import com.zenbefen.android.factory.interfaces.LiveInteractiveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlivestyle10.R;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.util.ReflectResourceUtil;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Acts as the VideoPlayListener of the embedded player and as the LiveInteractiveListener that the
 * program tab calls to load streams and titles.
 */
public class ModLiveStyle10Fragment extends BaseSimpleFragment implements VideoPlayListener, LiveInteractiveListener {

    private ImageView guide_live_details;
    private ImageView channel_logo;
    private TextView endTime;// 总时长
    private TextView curTime;
    private NoDragSeekBar seekBar;
    private ImageView pauseBtn;
    private ImageView fullScreen;
    private LinearLayout live_video_layout;
    private FrameLayout pager_layout;
    private RelativeLayout audio_top_layout;
    private RelativeLayout main_layout;
    private VideoPlayerBase live_video_play_layout;
    private FragmentStatePagerView mPagerView;
    /**
     * Both values are converted from dp to pixels once, when the fragment is constructed.
     * initTabView uses them for tab widths and heights, and setTabsDataToView uses them for
     * paddings.
     */
    private int tabPadding = SizeUtils.dp2px(30);
    private int tabHeight = SizeUtils.dp2px(40);
    private TextView live10_video_watch_num;
    private LinearLayout controlLayout;

    /**
     * Tab fragments are created by setTabsDataToView only when a tag with the matching sign
     * exists. Otherwise they stay null, so startPlay checks each one before passing it channel
     * data.
     */
    Live10NoticeFragment mLive10NoticeFragment;
    Live10ProgramFragment mLiverogramFragment;
    Live10Chat2Fragment mLivechatFragment, mLiveImpresarioFragment;
    private LinearLayout seek_layout;
    /**
     * Read from configuration in getContentView before assignViews runs, because assignViews uses
     * it to hide or show seek_layout.
     */
    private boolean playBackHidderSeekBar;
    private boolean showClickNum;

    /**
     * Set from the channel's audio_only flag in startPlay. It chooses between the audio-service
     * branch and the video-player branch in loadVideoHandler, setProgramText and the lifecycle
     * callbacks.
     */
    private boolean isAudio;
    private boolean isLive;
    /**
     * True between onPause and onResume. If a channel arrives while the user is away,
     * showVideoLayout uses it to pause the freshly configured player at once, then clears it.
     */
    private boolean isleft;
    private String logo;
    /**
     * Set by the "share_jifen" event and consumed once in onResume, so a share is credited only
     * after the user returns to this screen.
     */
    private boolean goShare;
    private String brief;     // 在线直播，简介
    private String content_url;
    private String click_num;
    /**
     * id_2 is the current channel id. It starts from the "id" argument and is replaced each time a
     * refresh_live_bean event carries a different channel.
     */
    private String id_2, sign_of_listcontainer;
    private String play_id;
    private CloudStatisticsShareBean statisticsBean;
    /**
     * Returned by sendLiveOnlineContent. It is released before a new one is stored, so at most one
     * online-statistics timer belongs to this fragment at a time.
     */
    private ScheduledExecutorService mScheduledExecutorService;

    private boolean isFirst;
    /**
     * Last known audio state: "play", "playing", "pause", "stop", or whatever is stored under
     * "audio_play_state". The pause button and loadVideoHandler branch on it to decide between
     * pausing, resuming and starting.
     */
    private String play;
    private long auidoCurPosition;
    /**
     * Message codes: STATE_PLAY starts a new URL, STATE_PLAYING resumes, STATE_PAUSE pauses (all
     * on stateHandler), and HIDE_CONTROLBAR goes to controlBarHandler.
     */
    private static final int STATE_PLAY = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;
    private static final int HIDE_CONTROLBAR = 3;
    /**
     * Caps the number of visible tab slots. It is also the pager's offscreen limit and the divisor
     * for tab width once four or more tabs exist.
     */
    private final static int TAB_MAX_COUNT = 4;

    private Animation anim_top_in, anim_top_out, anim_bottom_in, anim_bottom_out; // 播放器顶部条，底部工具栏显示动画
    private MyProgressBroadCastReceiver receiver;
    private TelephoneBroadcastReceiver telReceiver;
    private MediaStateBroadcastReceiver stateReceiver;

    private String mCurrentProgramStartTime, mCurrentProgramEndTime;

    /**
     * Default 16:9 aspect ratio, used in initView before any channel is loaded. startPlay
     * overwrites it with the channel's own ratio.
     */
    private int ratioWidth = 16, ratioHeight = 9;
    /**
     * Tracks whether the action bar and the audio control bar are showing. show() and hide() keep
     * it in step, and the delayed auto-hide acts only while it is still true.
     */
    private boolean isShow = true;
    private ArrayList<TagBean> tagList = new ArrayList<>();
    /**
     * Makes only the first program fragment ever created receive autoplay = true. Later tab
     * reloads create their program fragment with false.
     */
    private boolean isAutoPlaySet = false;
    private ColorStateList tabStateList;
    /**
     * Set to -1 by onStatisticsDisConnAction in onStop. onStart then re-sends the click statistics
     * and restarts the online timer only after such a disconnect.
     */
    private int videoState = 0;
    /**
     * Menu height in dp, applied as bottom padding of the pager. It stays 0 for "more" modules.
     */
    private int menuHeight = 0;
    private boolean topIsVideo = false;
    private boolean isCurrentRunningForeground = true;
    /**
     * Both handlers hold the fragment only through a WeakReference, so queued messages do not keep
     * a destroyed fragment alive.
     */
    private Handler controlBarHandler = new ControlBarHandler(this);
    private Handler stateHandler = new StateHandler(this);
    /**
     * One-shot credit task. startPlay schedules it only while it is null, so switching channels
     * never schedules a second one. onDestroy releases it.
     */
    private Future<String> mFuture;
    /**
     * When the fragment is embedded in a list container, tab loading waits until the page becomes
     * visible, and status bar tinting and notch handling are skipped.
     */
    private boolean isFromListContainer = false;
    public boolean tabIsLoad = false;
    private boolean isFirstVisible = true;
    private int checkedColor, defaultColor;
    /**
     * Tab title views in creation order. changeState colours them by list index, treating the
     * index as the pager position.
     */
    private ArrayList<TextView> btn_list = new ArrayList<>();
    private List<Fragment> tabViews;
    private ArrayList<TabData> tabDataList;

    /**
     * The content view is built only once and reused. Each call still keeps the screen on, sets a
     * dark status bar, re-registers for events, closes the floating window and, outside list
     * containers, schedules tab loading.
     */
    @Override
    protected View getContentView(LayoutInflater inflater) {
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams
                .FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.live10_video_layout, null);
            // Must be read before assignViews, which uses it to decide whether seek_layout is
            // visible.
            playBackHidderSeekBar = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,
                    "attrs/playBackHidderSeekBar", "0"));
            assignViews(mContentView);
            // The player view is created in code and placed inside live_video_layout, not inflated
            // from the layout.
            live_video_play_layout = VideoPlayer.createVideoPlayer(mContext);
            live_video_layout.addView(live_video_play_layout);
            initBaseViews(mContentView);

            if (getArguments() != null) {
                if (getArguments().getBoolean("NORMAL_LOAD")) {
                    actionBar.setPadding(0, -10, 0, 0);
                }
            }
            if (getArguments() != null) {
                id_2 = getArguments().getString("id", "");
                sign_of_listcontainer = getArguments().getString("sign_of_listcontainer", "");
            }
            // initialPlayer set to true starts with the audio panel on top, otherwise with the
            // video layout. topIsVideo records the choice.
            boolean isInitialPlayer = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,
                    "attrs/initialPlayer", "0"));
            showClickNum = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showClickNum",
                    "0"));
            if (isInitialPlayer) {
                this.topIsVideo = false;
                showAudioLayout();
            } else {
                this.topIsVideo = true;
                showVideoLayout();
            }
            checkedColor = Color.WHITE;
            defaultColor = Util.getColor(mContext, R.color.live10_unchecked_color);
            // Tapping the failure screen retries the whole tab load.
            mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTab();
                }
            });
            menuHeight = 0;
            // Only non-"more" modules reserve room for the bottom menu. menuActualHeight is
            // preferred, menuHeight is the fallback, then 0.
            if (!ConfigureUtils.isMoreModule(sign)) {
                menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map,
                        "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map,
                                "attrs/menuHeight", 0));
            }
            initView();
        }
        SystemBarTintUtil.StatusBarDarkMode(mActivity);
        // A view that still has a parent cannot be returned and attached again, so a reused view
        // is first detached from the container it had.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        EventUtil.getInstance().register(this);
        FloatViewUtil.closeFloatViewAndSerivce(mContext);

        // Outside a list container, tabs load 500 ms after the view is returned. Inside one,
        // setUserVisibleHint loads them when the page becomes visible.
        if (!isFromListContainer) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                public void run() {
                    loadTab();
                }
            }, 500);
        }

        return mContentView;
    }

    private void assignViews(View mContentView) {
        main_layout = (RelativeLayout) mContentView.findViewById(R.id.main_layout);
        live_video_layout = (LinearLayout) mContentView.findViewById(R.id.live_video_layout);
        pager_layout = (FrameLayout) mContentView.findViewById(R.id.pager_layout);
        audio_top_layout = (RelativeLayout) mContentView.findViewById(R.id.top_layout);
        channel_logo = (ImageView) mContentView.findViewById(R.id.live_detai_channel_logo);
        curTime = (TextView) mContentView.findViewById(R.id.cur_time);
        seekBar = (NoDragSeekBar) mContentView.findViewById(R.id.seek_bar);
        endTime = (TextView) mContentView.findViewById(R.id.end_time);
        pauseBtn = (ImageView) mContentView.findViewById(R.id.pause_btn);
        fullScreen = (ImageView) mContentView.findViewById(R.id.full_screen);
        controlLayout = (LinearLayout) mContentView.findViewById(R.id.control_layout);
        seek_layout = (LinearLayout) mContentView.findViewById(R.id.seek_layout);
        live10_video_watch_num = (TextView) mContentView.findViewById(R.id.live10_video_watch_num);
        live10_video_watch_num.setTextColor(Color.WHITE);
        int dp_10 = SizeUtils.dp2px(10);
        // Rounded background with a 10 dp radius in translucent black, whose alpha byte 0xb2 gives
        // about 70% opacity, keeps white visitor-count text readable over video.
        live10_video_watch_num.setBackground(ShapeUtil.getDrawable(dp_10, 0xb2000000));
        Util.setVisibility(seek_layout, playBackHidderSeekBar ? View.GONE : View.VISIBLE);
        Util.setVisibility(fullScreen, View.GONE);//直播横屏不支持
        VideoPlayerUtil.setSeekBarBg(seekBar);

        if (audio_top_layout.getLayoutParams() != null) {
            // The audio panel is 0.57 of the screen width tall, for example (int)(1080 × 0.57) =
            // 615 px on a 1080 px wide screen.
            audio_top_layout.getLayoutParams().height = (int) (Variable.WIDTH * 0.57);
        }

        initAnim();

        guide_live_details = (ImageView) mContentView.findViewById(R.id.guide_live_details);
        int resId = ReflectResourceUtil.getDrawableId(mContext, "guide_1080_1920_live_details");
        String is_first_open = mSharedPreferenceService.get("is_first_open_live_details", "1");
        // The guide image shows only once: the drawable must exist and the preference flag must
        // still be "1". The flag is then set to "0", so later openings skip it.
        if (resId != 0 && TextUtils.equals("1", is_first_open)) {
            guide_live_details.setVisibility(View.VISIBLE);
            guide_live_details.setImageResource(resId);
            mSharedPreferenceService.put("is_first_open_live_details", "0");
        }
    }

    private void initView() {
        // The player starts in portrait, without auto rotation, with its own share button hidden
        // and tied to this fragment's action bar.
        live_video_play_layout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable
                .WIDTH)
                .setOnVideoPlayListener(this)
                .showWithActionBar(actionBar)
                .setTopShareBtnVisible(false)
                .setAutoRoate(false)
                .onOrientationPortrait();

        mPagerView = new FragmentStatePagerView(mContext, R.layout.default_tag_pager_layout, module_data, null);
        mPagerView.setEnablePager(true);
        mPagerView.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                Util.hideSoftInput(mPagerView);
                changeState(position);
            }
        });
        // An offscreen limit equal to the tab cap keeps every tab fragment alive while paging, so
        // chat and program tabs keep their state.
        mPagerView.getViewPager().setOffscreenPageLimit(TAB_MAX_COUNT);
        pager_layout.addView(mPagerView);
        pager_layout.setPadding(0, 0, 0, SizeUtils.dp2px(menuHeight));
        initReceiver();
        setListeners();
    }

    /**
     * isFromListContainer is true only when the "isFromListContainer" argument equals 1. A missing
     * argument reads as 0.
     */
    @Override
    protected void getModuleData() {
        super.getModuleData();
        tabStateList = ConfigureUtils.getTabTextColor(module_data);
        if (getArguments() != null) {
            this.isFromListContainer = getArguments().getInt("isFromListContainer")==1;
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackgroundColor(0x00000000);
        // A custom back icon appears only for a "more" module hosted outside MainTabActivity.
        // Otherwise the player's own close/back button is hidden, if the player exists yet.
        if (ConfigureUtils.isMoreModule(sign) && !TextUtils.equals(getActivity().getClass()
                .getSimpleName(), "MainTabActivity")) {
            actionBar.setBackView(R.drawable.live10_nav_back_icon);
        } else if (live_video_play_layout != null) {
            live_video_play_layout.hideCloseBackBtn();
        }
        actionBar.hideDivider();
        actionBar.setTitle("");
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), true)) {
            int padding = SizeUtils.dp2px(12);
            ImageView view = new ImageView(mContext);
            view.setPadding(padding, padding, padding, padding);
            ThemeUtil.setImageResource(view, R.drawable.live10_share_icon);
            // Menu id 3 must match the case in onMenuClick that starts share().
            actionBar.addMenu(3, view);
        }
    }

    @Override
    protected void setTintManager() {
        // Status bar tinting and notch adaptation are left to the hosting list container when
        // embedded.
        if (!isFromListContainer){
            super.setTintManager();
        }
    }

    @Override
    protected boolean notchAuto() {
        return !isFromListContainer;
    }

    @Override
    public void onMenuClick(int id, View v) {
        super.onMenuClick(id, v);
        switch (id) {
            case 3:
                share();
                break;
        }
    }

    /**
     * All three actions are the package name plus a suffix, sent through LocalBroadcastManager.
     * onDestroy unregisters each receiver.
     */
    private void initReceiver() {
        receiver = new MyProgressBroadCastReceiver();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter
                (mContext.getPackageName() + ".progress"));

        stateReceiver = new MediaStateBroadcastReceiver();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(stateReceiver, new IntentFilter
                (mContext.getPackageName() + ".media.state"));

        telReceiver = new TelephoneBroadcastReceiver();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(telReceiver, new IntentFilter
                (mContext.getPackageName() + ".telephone"));

    }


    private void initAnim() {
        anim_top_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_top_in);
        anim_top_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_top_out);
        anim_bottom_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_in);
        anim_bottom_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_out);
    }

    private void setListeners() {
        pauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "play" and "playing" both count as sounding and are paused. "pause" is resumed.
                // Any other value, such as empty before anything was chosen, only shows a toast.
                if ("play".equals(play) || "playing".equals(play)) {
                    stateHandler.sendEmptyMessage(STATE_PAUSE);
                } else if ("pause".equals(play)) {
                    stateHandler.sendEmptyMessage(STATE_PLAYING);
                } else {
                    showToast("请选择要播放的节目", 0);
                }
            }
        });


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar t) {
                // Only the final position is sent, when the user lifts the finger. The value is on
                // the same percentage scale the progress receiver writes into the seek bar.
                Intent intent = new Intent(mContext.getPackageName() + ".seekBar");
                intent.setPackage(Variable.PACKAGE_NAME);
                intent.putExtra("seekBarPosition", t.getProgress());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        // Tapping the audio panel toggles the action bar and the control bar.
        audio_top_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    hide();
                } else {
                    show();
                }
            }
        });

        guide_live_details.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                guide_live_details.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Auto-hide after 5 s is scheduled two ways: a runnable on the shared handler and a
     * HIDE_CONTROLBAR message. Removing the pending message first restarts the message timer on
     * each show. Both paths hide only while isShow is still true.
     */
    private void show() {
        isShow = true;
        Util.setVisibility(actionBar, View.VISIBLE);
        Util.startAnimation(actionBar, anim_top_in);
        Util.setVisibility(controlLayout, View.VISIBLE);
        Util.startAnimation(controlLayout, anim_bottom_in);
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    hide();
                }
            }
        }, 5000);
        controlBarHandler.removeMessages(HIDE_CONTROLBAR);
        controlBarHandler.sendMessageDelayed(controlBarHandler.obtainMessage(HIDE_CONTROLBAR), 5000);
    }

    private void hide() {
        isShow = false;
        Util.setVisibility(actionBar, View.GONE);
        Util.startAnimation(actionBar, anim_top_out);
        Util.setVisibility(controlLayout, View.GONE);
        Util.startAnimation(controlLayout, anim_bottom_out);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Lazy tab loading for list containers runs once, only after the content view exists and
        // the page becomes visible. tabIsLoad blocks repeats.
        if (isFromListContainer && isVisibleToUser && mContentView != null && !tabIsLoad) {
            loadTab();
        }
        // The player is null before the view is created and after onDestroy, so visibility changes
        // are ignored then.
        if (live_video_play_layout == null) {
            return;
        }

        if (isVisibleToUser) {
            // Only the first visible call resumes the player and, for audio with a stored play
            // state, asks the service to resume.
            if (isFirstVisible) {
                isFirstVisible = false;
                live_video_play_layout.onResume();
                this.play = mSharedPreferenceService.get("audio_play_state", "");
                if (isAudio && stateHandler != null && !TextUtils.isEmpty(play)) {
                    stateHandler.sendEmptyMessage(STATE_PLAYING);
                }
            }
        } else {
            live_video_play_layout.onPause();
            isCurrentRunningForeground = BaseApplication.getInstance().isForegroundRunning();
            // Audio pauses on hide only while the app is still in the foreground, meaning the user
            // moved to another page in the app. Backgrounding the app leaves playback running.
            if (isAudio && isCurrentRunningForeground && stateHandler != null) {
                stateHandler.sendEmptyMessage(STATE_PAUSE);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        isleft = false;
        if (mSharedPreferenceService != null) {
            // Refreshes the play state from preferences, because the service may have changed it
            // while this screen was away. Video resumes here only in a "more" module whose content
            // view has focus.
            this.play = mSharedPreferenceService.get("audio_play_state", "");
            if (!isAudio && ConfigureUtils.isMoreModule(sign) && mContentView.hasFocus()) {
                live_video_play_layout.onResume();
            }
        }

        if (goShare)//分享积分
        {
            CCMemberCreditUtil.creditOpration("share", null);
            goShare = false;
        }
    }

    @Override
    public void setDynamicBundle(Bundle bundle) {
        super.setDynamicBundle(bundle);
        // In audio mode, a new dynamic bundle closes the floating window and pauses the service.
        if (isAudio) {
            FloatViewUtil.closeFloatView(mContext);
            if (stateHandler != null) {
                stateHandler.sendEmptyMessage(STATE_PAUSE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returning after onStop re-sends click statistics and restarts the online timer.
        if (videoState == -1) { //连接状态
            onStatisticsAction();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        live_video_play_layout.onStop();
        onStatisticsDisConnAction();
        isCurrentRunningForeground = BaseApplication.getInstance().isForegroundRunning();
        // Audio pauses on stop only when all of these hold: audio mode, not a "more" module, the
        // app still in the foreground, and no floating-window service running.
        if (isAudio && !ConfigureUtils.isMoreModule(sign) && isCurrentRunningForeground
                && !Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
            stateHandler.sendEmptyMessage(STATE_PAUSE);
        }
    }

    /**
     * 统计动作
     */
    private void onStatisticsAction() {
        // Sends a click event, then replaces the online timer. The previous executor is released
        // first, so channel switches never leave two timers running.
        if (statisticsBean != null) {
            CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, String.valueOf(CloudEvent.click));
            //上传定时统计播放时长
            if (mScheduledExecutorService != null) {
                ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            }
            mScheduledExecutorService = CloudStatisticsUtil.sendLiveOnlineContent(mContext, statisticsBean);
        }
    }

    /**
     * 统计动作
     */
    private void onStatisticsDisConnAction() {
        // Marks the disconnected state that onStart checks.
        videoState = -1;
        if (statisticsBean != null) {
            long auditCur = auidoCurPosition;
            if (!isAudio) {
                auditCur = live_video_play_layout.getCurrentPosition();
            }
            // Positions are in milliseconds and are sent as whole seconds, for example 95 400 ms
            // becomes "95". Video takes the player's position, audio takes auidoCurPosition.
            statisticsBean.setData_num(ConvertUtils.toString(auditCur / 1000));
            CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, String.valueOf(CloudEvent.duration));
            CloudStatisticsUtil.sendLiveOnDisContent(mContext, statisticsBean);
        }
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isleft = true;
        live_video_play_layout.onPause();
        // In a "more" module, audio writes the current title and logo through FloatViewUtil on
        // pause.
        if (isAudio) {
            if (ConfigureUtils.isMoreModule(sign)) {
                saveSharePre();
            }
        }
        System.gc();
    }

    public void saveSharePre() {
        VodBean indexItem = new VodBean();
        // The title comes from "live_play_name", which setProgramText writes in audio mode.
        indexItem.setTitle(mSharedPreferenceService.get("live_play_name", ""));//program_name
        indexItem.setIndexpic(logo);
        FloatViewUtil.saveMusic2DBTask(mContext, indexItem, null, null, true);

    }

    /**
     * The channel most recently passed to startPlay. share() reads its share bean, and the event
     * handler reads its name for reports.
     */
    private LiveChannelBean channelBean;
    private String channel_name = "", program_name = "";

    /**
     * Copies the channel's display and stream fields, switches the top area to audio or video,
     * then passes the channel to the program and chat tabs and rebuilds the statistics bean. An
     * exception anywhere ends the method silently, keeping only the fields set up to that point.
     */
    private void startPlay(LiveChannelBean data) {
        try {
            channelBean = data;
            channel_name = channelBean.getName();
            logo = channelBean.getLogo_square();

            content_url = channelBean.getContent_url();
            ratioWidth = channelBean.getRatioWidth();
            ratioHeight = channelBean.getRatioHeight();
            click_num = channelBean.getClick_num();
            isAudio = ConvertUtils.toBoolean(channelBean.getAudio_only());
            // The stream-rate list is replaced only when the channel supplies a non-empty one. Its
            // first entry's clarity becomes the initial selection.
            if (data.getChannel_stream() != null && data.getChannel_stream().size() > 0) {
                mLiveChannelRateList = data.getChannel_stream();
                live_video_play_layout.setLiveChannelRateList(mLiveChannelRateList, mLiveChannelRateList.get(0).getClarity());
            }
            setClickNumView();
            if (isAudio) {
                actionBar.setTitle(channel_name);
                live_video_play_layout.onPause();
                showAudioLayout(channelBean);
            } else {
                // Moving to a video channel pauses the audio service if it is running in a "more"
                // module.
                if (Util.isServiceRunning("com.zenbefen.android.factory.service.AudioService") &&
                        ConfigureUtils.isMoreModule(sign)) {
                    stateHandler.sendEmptyMessage(STATE_PAUSE);
                }
                // The rotation animator is cancelled and dropped so that the next audio channel
                // builds a fresh one in setAnimation.
                if (animator != null) {
                    animator.cancel();
                }
                animator = null;
                showVideoLayout(channelBean);
            }

            if (mLiverogramFragment != null) {
                mLiverogramFragment.setProgramParams(channelBean, nowPosition, isFirst, isAudio, day, true);
            }
            // The statistics bean is rebuilt for every channel before the chat tabs and
            // onStatisticsAction use it.
            statisticsBean = LiveUtil.getCloudShareBean(channelBean);
            statisticsBean.setModuleSign(sign);
            statisticsBean.setEventTrackPageTag(getEventTrackingPageTag());
            if (mLivechatFragment != null) {
                mLivechatFragment.setlive5Chat2Params(id_2, channel_name, statisticsBean, true);
            }
            if (mLiveImpresarioFragment!= null) {
                mLiveImpresarioFragment.setlive5Chat2Params(id_2, channel_name, statisticsBean, true);
            }

            FloatViewUtil.ISAUDIO = isAudio;
            onStatisticsAction();
            if (mFuture == null) {
                // Scheduled once per fragment. The delay is Variable.videoPlayEffectiveTime
                // multiplied by 1000, for example 30 gives 30 000.
                mFuture = ThreadPoolUtil.executeScheduledThread(new MyTimeTask(mContext),
                        Variable.videoPlayEffectiveTime * 1000);
            }
        } catch (Exception e) {

        }

    }

    private void showAudioLayout() {
        // Each visibility flag changes only when it is currently in the opposite state.
        if (live_video_layout != null && live_video_layout.getVisibility() == View.VISIBLE) {
            live_video_layout.setVisibility(View.GONE);
        }
        if (audio_top_layout != null && audio_top_layout.getVisibility() == View.GONE) {
            audio_top_layout.setVisibility(View.VISIBLE);
        }
    }

    private void showVideoLayout() {
        if (live_video_layout != null && live_video_layout.getVisibility() == View.GONE) {
            live_video_layout.setVisibility(View.VISIBLE);
        }
        if (audio_top_layout != null && audio_top_layout.getVisibility() == View.VISIBLE) {
            audio_top_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the audio panel with the logo at 60 × 60 dp. When the channel id differs from the one
     * stored under "live_play_chinnal_id", it builds a live PlayBean and sends it through
     * loadVideoHandler, which takes the audio branch because isAudio is already true.
     */
    private void showAudioLayout(LiveChannelBean channelBean) {
        show();
        ImageLoaderUtil.loadingImg(mContext, logo, channel_logo, R.drawable.live10_detail_channel_defimg,
                SizeUtils.dp2px(60), SizeUtils.dp2px(60));
        showAudioLayout();
        setClickNumView();
        if (!id_2.equals(mSharedPreferenceService.get("live_play_chinnal_id", ""))) {
            isFirst = true;
            // day is reset to 0 for a new channel, and startPlay hands it to the program tab.
            day = 0;
            PlayBean bean = new PlayBean();
            bean.setM3u8(channelBean.getM3u8());
            bean.setId(channelBean.getId());
            bean.setLive(true);
            loadVideoHandler(bean);
            setProgramText(channel_name, program_name);
        }
    }

    // 初始化video
    private void showVideoLayout(LiveChannelBean channelBean) {
        showVideoLayout();
        // The player is configured again with the channel's aspect ratio, logo and title, because
        // initView ran before any channel was known.
        live_video_play_layout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable
                .WIDTH)
                .setUploadData(true, id_2, channel_name, "", "")
                .displayLogo(logo)
                .showVideoBackBtn()
                .setLive(true)
                .setProgramName(channel_name + " " + channelBean.getCur_program_name())
                .onOrientationPortrait();

        // New ad and play data are built only when the channel differs from "live_play_id", which
        // handleStatePlay stores for audio. Reopening the stored channel keeps the current player
        // content.
        if (!id_2.equals(mSharedPreferenceService.get("live_play_id", ""))) {
            isFirst = true;
            PlayBean playBean = new PlayBean();
            playBean.setCanplay(true);
            playBean.setLive(true);
            playBean.setM3u8(channelBean.getM3u8());
            playBean.setId(channelBean.getId());
            playBean.setChannel_name(channelBean.getName());
            playBean.setPublishtime(MXUTimeFormatUtil.getDateNow("MM.dd"));
            playBean.setName(channelBean.getCur_program_name());

            live_video_play_layout.initAdData(channelBean.getAdbean(), playBean);
            live_video_play_layout.hidderSeekBarPlayBack(true);
            day = 0;
        }
        if (isleft) {
            live_video_play_layout.onPause();
            isleft = false;
        }
    }

    /**
     * The count is shown only when showClickNum is on and click_num is not empty. A bare number
     * gets the label prefix, for example "1200" becomes "<label>:1200". Text that already contains
     * the label is shown as it is.
     */
    private void setClickNumView() {
        if (showClickNum && !Util.isEmpty(click_num)) {
            if (!click_num.contains(Util.getString(R.string.live10_text_visitor_count))) {
                Util.setText(live10_video_watch_num, Util.getString(R.string.live10_text_visitor_count) + ":" +
                        click_num);
            } else {
                Util.setText(live10_video_watch_num, click_num);
            }
            Util.setVisibility(live10_video_watch_num, View.VISIBLE);
        } else {
            Util.setVisibility(live10_video_watch_num, View.GONE);
        }
    }

    private ArrayList<VideoRateBean> mLiveChannelRateList;

    private void loadTabFromConfig() {
        // The format is comma-separated "sign=title" pairs. The default yields four tags: channel,
        // program, chat and impresario. A pair without "=" makes a[1] throw
        // ArrayIndexOutOfBoundsException. Tags are appended, so callers clear tagList first.
        String configString = ConfigureUtils.getMultiValue(module_data, "attrs/columnSet",
                "channel=频道,program=回看,chat=聊天室,impresario=@主持人");
        String[] arr = configString.split(",");
        for (String s : arr) {
            String[] a = s.split("=");
            TagBean bean = new TagBean();
            bean.setSign(a[0]);
            bean.setTitle(a[1]);
            tagList.add(bean);
        }
    }

    // 加载栏目，配置或接口获取
    private void loadTab() {
        // Shows the progress view, clears old tags and marks tabs as loaded before either the
        // configuration or the network path runs.
        showProgressView(false, main_layout);
        tagList.clear();
        tabIsLoad = true;
        boolean isRequestColumnName = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,
                "attrs/isRequestColumnName", "0"), false);
        if (!isRequestColumnName) {
            loadTabFromConfig();
            setTabsDataToView();
        } else {
            final String url = ConfigureUtils.getUrl(api_data, "channel_kantv_node_new");
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                        @Override
                        public void successResponse(String response) {
                            // An empty response returns at once, leaving the progress view on
                            // screen.
                            if (Util.isEmpty(response)) {
                                return;
                            }
                            // The raw response is cached under the URL. On error, the cached copy's
                            // tabs are used, and the config tabs only when no cached copy exists.
                            Util.save(fdb, DBListBean.class, response, url);
                            // Valid data is parsed into tags. Invalid data falls back to the
                            // configured tags.
                            if (ValidateHelper.isHogeValidData(mContext, response)) {
                                tagList = LiveJsonParse.parseLiveTabList(response);
                                setTabsDataToView();
                            } else {
                                loadTabFromConfig();
                                setTabsDataToView();
                            }
                        }
                    },
                    new HGLNet.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String error) {
                            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
                            if (dbListBean == null) {
                                loadTabFromConfig();
                            } else {
                                tagList = LiveJsonParse.parseLiveTabList(dbListBean.getData());
                            }
                            setTabsDataToView();
                        }
                    });
        }
    }

    private void setTabsDataToView() {
        // No tags shows the failure screen, whose click handler retries loadTab.
        if (tagList.size() == 0) {
            showLoadingFailureContainer(false, main_layout);
            return;
        }
        if (tabViews == null) {
            tabViews = new ArrayList<>();
        }
        tabViews.clear();
        if (tabDataList == null) {
            tabDataList = new ArrayList<>();
        }
        tabDataList.clear();
        for (int i = 0, len = tagList.size(); i < len; i++) {
            TagBean tag = tagList.get(i);
            TabData data = new TabData(tag.getTitle(), tag);
            tabDataList.add(data);
            // Each sign maps to one fragment type. A sign with no matching branch still gets a
            // TabData entry but no fragment.
            if (TextUtils.equals(tag.getSign(), "program")) {
                mLiverogramFragment = new Live10ProgramFragment(module_data, id_2, tag.getId(),
                        !isAutoPlaySet);
                isAutoPlaySet = true;
                mLiverogramFragment.setLiveInteractiveListener(this);
                tabViews.add(mLiverogramFragment);
            } else if (TextUtils.equals(tag.getSign(), "chat")) {
                mLivechatFragment = new Live10Chat2Fragment(module_data, false,
                        live_video_play_layout, null);
                tabViews.add(mLivechatFragment);
            } else if (TextUtils.equals(tag.getSign(), "impresario")) {
                mLiveImpresarioFragment = new Live10Chat2Fragment(module_data, true,
                        live_video_play_layout, null);
                tabViews.add(mLiveImpresarioFragment);
            } else if (TextUtils.equals(tag.getSign(), "notice")) {
                mLive10NoticeFragment = new Live10NoticeFragment(module_data, id_2);
                tabViews.add(mLive10NoticeFragment);
            }
        }
        // The tab bar shows only with two or more tabs. The pager's top padding then equals
        // tabHeight, otherwise 0.
        boolean enableTabBar = tabDataList.size() < 2 ? false : true;
        mPagerView.enableTabBar(enableTabBar);

        mPagerView.getViewPager().setPadding(0, enableTabBar ? tabHeight : 0, 0, 0);
        if (tabDataList.size() < TAB_MAX_COUNT) {// tabPadding * 2外的距离分配给每一个Tab
            mPagerView.getCompColumnBarBase().setPadding(tabPadding, 0, tabPadding, 0);
        } else {
            mPagerView.getCompColumnBarBase().setPadding(0, 0, 0, 0);
        }
        mPagerView.setColumnHeight(50);
        mPagerView.getCompColumnBarBase().setMaxCount(TAB_MAX_COUNT).showDriver(false).setTagsList(tabDataList)
                .setIColumnBarItem(new CompColumnBarBase.IColumnBarItem() {
                    @Override
                    public View getItemView(int position, TabData bean) {
                        return initTabView(position, bean);
                    }
                }).setIColumnBarCursor(new CompColumnBarBase.IColumnBarCursor() {
            @Override
            public View getCursorView() {
                View cursor = LayoutInflater.from(mContext)
                        .inflate(R.layout.comp_columnbar_cursor, null);
                // The cursor line is 10 dp by 2 dp in the same red that changeState uses for the
                // selected title.
                cursor.findViewById(R.id.comp_columnbar_cursorline).getLayoutParams().width =
                        SizeUtils.dp2px(10);
                cursor.findViewById(R.id.comp_columnbar_cursorline).getLayoutParams().height =
                        SizeUtils.dp2px(2);
                cursor.findViewById(R.id.comp_columnbar_cursorline).setBackgroundColor(Color.parseColor
                        ("#EB2B25"));
                return cursor;
            }
        }).showColunmBar();
        mPagerView.setViews(tabViews, getChildFragmentManager());
        showContentView(false, main_layout);
        // Highlights the first tab, since the pager starts on page 0.
        changeState(0);
    }

    private int nowPosition = 0;
    private int day = 0;

    private View initTabView(final int position, TabData bean) {
        int width;
        // With fewer than four tags, the width left after tabPadding on both sides is shared
        // equally: 1080 px wide at 3× density gives (1080 − 180) / 3 = 300 px. With four or more,
        // each tab gets a quarter of the width, 270 px.
        if (tagList.size() < TAB_MAX_COUNT) {
            width = (Variable.WIDTH - tabPadding * 2) / tagList.size();
        } else {
            width = Variable.WIDTH / TAB_MAX_COUNT;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.live10_video_tab_item, null);
        TextView textview = (TextView) view.findViewById(R.id.live5_video_tab_item_title);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, tabHeight);
        params.weight = 1;
        view.setLayoutParams(params);
        textview.setText(bean.getTitle());
        view.setTag(index);

        textview.setTextColor(tabStateList);

        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a title moves the pager. The page listener then recolours the titles
                // through changeState.
                mPagerView.getViewPager().setCurrentItem(position);
            }
        });
        btn_list.add(textview);
        return view;
    }

    private void changeState(int position) {
        // The selected index gets red #EB2B25, every other title gets defaultColor.
        for (int i = 0; i < btn_list.size(); i++) {
            if (i == position) {
                btn_list.get(i).setTextColor(Color.parseColor("#EB2B25"));
            } else {
                btn_list.get(i).setTextColor(defaultColor);
            }
        }
    }

    /**
     * 设置播放的URL
     *
     * @param url
     */
    @Override
    public void loadVideoHandler(String url, String isLive, ArrayList<VideoRateBean> mLiveChannelRateList) {
        // Used by the program tab in video mode only. isLive equal to "1" hides the playback seek
        // bar before the URL is handed to the player with the current ad data.
        if (!isAudio) {
            live_video_play_layout.hidderSeekBarPlayBack(TextUtils.equals("1", isLive));
            live_video_play_layout.initAdData(live_video_play_layout.getAdbasebean(), url);
        }
    }

    /**
     * 设置播放的节目
     *
     * @param bean
     */
    @Override
    public void loadVideoHandler(PlayBean bean) {
        // In video mode the bean goes to the player with the current ad data. Live beans hide the
        // playback seek bar.
        if (!isAudio) {
            live_video_play_layout.hidderSeekBarPlayBack(bean.isLive());
            ///打开广告
            live_video_play_layout.initAdData(live_video_play_layout.getAdbasebean(), bean);
        } else {
            // Audio needs a network connection and a non-empty m3u8. Otherwise it stops, and only
            // the missing connection shows a toast.
            if (!Util.isConnected()) {
                showToast(R.string.no_connection, 100);
                return;
            }
            if (TextUtils.isEmpty(bean.getM3u8())) {
                return;
            }
            play_id = bean.getId();
            Message msg = new Message();
            isLive = bean.isLive();
            // Live audio cannot seek, so the seek bar is disabled. Playback of recorded audio
            // enables it.
            if (isLive) {
                seekBar.setEnabled(false);
            } else {
                seekBar.setEnabled(true);
            }
            // The same URL as the last audio URL acts as a toggle: sounding pauses, paused or
            // service-playing resumes, anything else starts it. A different URL is stored and
            // started fresh.
            if (!Util.isEmpty(mSharedPreferenceService.get("vod_play_url", "")) && TextUtils.equals
                    (mSharedPreferenceService.get("vod_play_url", ""), bean.getM3u8())) {
                if ("play".equals(play) || "playing".equals(play)) {
                    stateHandler.sendEmptyMessage(STATE_PAUSE);
                } else if ("pause".equals(play) || AudioService.playing) {
                    stateHandler.sendEmptyMessage(STATE_PLAYING);
                } else {
                    msg.obj = bean.getM3u8();
                    msg.what = STATE_PLAY;
                    stateHandler.sendMessage(msg);
                }
            } else {
                mSharedPreferenceService.put("vod_play_url", bean.getM3u8());
                msg.obj = bean.getM3u8();
                msg.what = STATE_PLAY;
                stateHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 设置标题
     *
     * @param name
     */
    @Override
    public void setProgramText(String channelname, String name) {
        // Audio mode stores channel, program and logo in preferences, where saveSharePre and other
        // screens read them. Video mode puts "channel program" in the player title.
        channel_name = channelname;
        program_name = name;
        if (isAudio) {
            actionBar.setTitle(channelname);
            mSharedPreferenceService.put("live_play_program", channelname);
            mSharedPreferenceService.put("live_play_name", name);
            mSharedPreferenceService.put("live_play_logo", logo);
        } else {
            live_video_play_layout.setProgramName(channelname + " " + name);
        }
    }

    /**
     * 更新视频地址
     *
     * @param url
     */
    @Override
    public void loadVideoUrl(String url) {
        // Empty URLs are ignored, so the player keeps its current source.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        live_video_play_layout.setVideoUrl(url);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape gives the screen to the player: the pager is hidden and events with value 2
        // ask the main tab bar, and any list container, to hide. Portrait reverses this with value
        // 1. mCanL2R is false in landscape and true in portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCanL2R = false;
            live_video_play_layout.onOrientationLandscape();
            pager_layout.setVisibility(View.GONE);
            EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 2);
            if (!TextUtils.isEmpty(sign_of_listcontainer)) {
                EventUtil.getInstance().post(sign_of_listcontainer, "video_play_action", 2);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCanL2R = true;
            live_video_play_layout.onOrientationPortrait();
            pager_layout.setVisibility(View.VISIBLE);
            EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
            if (!TextUtils.isEmpty(sign_of_listcontainer)) {
                EventUtil.getInstance().post(sign_of_listcontainer, "video_play_action", 1);
            }
        }
    }

    @Override
    public void share() {
        String shareTitleCopy = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareCopy_prefix", "");
        String formSource = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareCopy_suffix", "");
        boolean logoImage = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/live_shareImage_isLogo", ""));

        // A configured prefix replaces the default title text. Either way the current program name
        // is included.
        String share_tittle = "直播分享: " + program_name + " 正在热播";
        if (!TextUtils.isEmpty(shareTitleCopy)) {
            share_tittle = shareTitleCopy + " " + program_name;
        }

        Bundle bundle = new Bundle();
        String shareLink = "";
        // Without a default share link, the link is built from content_url. The query part is
        // added after a "?" only when content_url has none, so the text after the "?" changes
        // accordingly. An empty content_url leaves the link empty.
        if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            if (!Util.isEmpty(content_url)) {
                if (content_url.contains("?")) {
                    shareLink = content_url + "_hgOutLink=live/livedetail&channel_id=" + id_2;
                } else {
                    shareLink = content_url + "?_hgOutLink=live/livedetail&channel_id=" + id_2;
                }
            }
        } else {
            shareLink = Variable.SHARE_Default_Link + "pages/live/index.html?=" + id_2;
        }

        bundle.putString("content", brief);
        bundle.putString("module", "common");
        if (!TextUtils.isEmpty(formSource)) {
            bundle.putString("share_from", formSource);
        }
        // The channel logo is sent as the share picture unless live_shareImage_isLogo is set.
        if (!logoImage) {
            bundle.putString("pic_url", logo);
        }
        bundle.putString("title", share_tittle);
        bundle.putString("content_url", shareLink);
        bundle.putSerializable("CloudStatisticsbean", statisticsBean);
        if (channelBean != null) {
            if (channelBean.getShareBean() != null) {
                bundle.putSerializable("mxushare_bean", channelBean.getShareBean());
            }
        }
        Go2Util.goShareActivity(mContext, sign, bundle, null);
        statisticsBean.setModuleSign(sign);
        reportShare();
    }

    private void reportShare() {
        // The share report's time_period joins the current program's start and end times, which
        // the last refresh_live_bean event stored.
        HashMap<String, String> sparams = NewsReportDataUtil.getContentShareParams(mContext, statisticsBean,
                null);
        sparams.put("time_period", mCurrentProgramStartTime + "-" + mCurrentProgramEndTime);
        HGLNewsReport.sendNewsReportWithDict(sparams);
    }

    @Override
    public void back() {
        // In landscape, back only returns the screen to portrait. It leaves the page only in
        // portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void comment() {

    }

    @Override
    public void finish() {
    }

    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private ObjectAnimator animator = null;

    /**
     * The first call always builds and starts a 20 s linear, endlessly restarting rotation from
     * −1° to 359°, whatever isRotat is. Later calls start or pause it. ObjectAnimator.start()
     * begins again from the initial angle rather than continuing from a pause.
     */
    private void setAnimation(boolean isRotat) {
        try {
            if (animator == null) {
                // 台标匀速循环旋转
                animator = ObjectAnimator.ofFloat(channel_logo, "rotation", -1, 359f);
                animator.setDuration(20000);
                animator.setInterpolator(new LinearInterpolator());
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.start();
            } else if (isRotat) {
                animator.start();
            } else {
                animator.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (stateHandler != null) {
            stateHandler.sendEmptyMessage(STATE_PAUSE);
        }
        // The player is destroyed and nulled, and receivers are unregistered, so broadcasts and
        // player callbacks stop reaching this fragment.
        if (live_video_play_layout != null) {
            live_video_play_layout.onDestroy();
            live_video_play_layout = null;
        }
        if (receiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        }
        if (telReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(telReceiver);
        }
        if (stateReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(stateReceiver);
        }
        // When audio is still playing without Wi-Fi on exit, a tip tells the user that playback
        // continues.
        if (isAudio && !Util.isWifiActive(mContext)) { // 电台播放时切换wifi
            if (AudioService.playing) {
                showToast(mContext.getString(R.string.audio_playing_tip), 100);
            }
        }

        // Pending state messages are dropped and the handler is nulled. Later callers that check
        // for null then skip their pause requests.
        if (stateHandler != null) {
            stateHandler.removeCallbacksAndMessages(null);
            stateHandler = null;
        }

        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        anim_top_in = null;
        anim_bottom_in = null;
        anim_bottom_out = null;
        anim_top_out = null;
        if (mFuture != null) {
            ThreadPoolUtil.releaseThreadPool(mFuture);
            mFuture = null;
        }
        EventUtil.getInstance().unregister(this);
        System.gc();
    }

    @Override
    protected String getReportPageName() {
        return "直播详情页";
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    /**
     * Translates message codes into the fragment's play, pause and resume methods. Messages that
     * arrive after the fragment has been collected are ignored.
     */
    private static class StateHandler extends Handler {

        private WeakReference<ModLiveStyle10Fragment> outerClass;

        public StateHandler(ModLiveStyle10Fragment target) {
            outerClass = new WeakReference<>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            ModLiveStyle10Fragment outerClassObj = outerClass.get();
            if (outerClassObj != null) {
                switch (msg.what) {
                    case STATE_PLAY:
                        outerClassObj.handleStatePlay(msg);
                        break;
                    case STATE_PAUSE:
                        outerClassObj.handleStatePause();
                        break;
                    case STATE_PLAYING:
                        outerClassObj.handleStatePlaying();
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }

    // 隐藏显示栏的Handler
    private static class ControlBarHandler extends Handler {

        private WeakReference<ModLiveStyle10Fragment> outerClass;

        public ControlBarHandler(ModLiveStyle10Fragment target) {
            outerClass = new WeakReference<>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_CONTROLBAR:
                    ModLiveStyle10Fragment fragment = outerClass.get();
                    if (fragment != null) {
                        fragment.hideControlbar();
                    }
                    break;
            }
        }
    }

    /**
     * Hides only if the bars are still showing, so it does nothing when the user has already
     * hidden them.
     */
    private void hideControlbar() {
        if (isShow) {
            hide();
        }
    }

    private void handleStatePlay(Message msg) {
        // Stores play_id as "live_play_id", the key showVideoLayout compares, then starts the
        // service in "live" mode with the URL taken from the message.
        mSharedPreferenceService.put("live_play_id", play_id);
        AudioService.MODE = "live";
        Intent intent = new Intent(mContext, AudioService.class);
        intent.putExtra("state", "play");
        intent.putExtra("url", msg.obj + "");
        intent.putExtra("outLink", Go2Util.join(sign, "", null));
        mContext.startService(intent);
        ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_pause);
        setAnimation(true);
        play = "play";
    }

    private void handleStatePlaying() {
        // Resumes without a URL, so the service continues its current stream. The statistics bean
        // travels with the request.
        Intent intent = new Intent(mContext, AudioService.class);
        intent.putExtra("state", "playing");
        intent.putExtra("outLink", Go2Util.join(sign, "", null));
        intent.putExtra("static", statisticsBean);
        mContext.startService(intent);
        ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_pause);
        play = "playing";
        setAnimation(true);
    }

    private void handleStatePause() {
        // Pauses with continue_play set to false and switches the button to its play icon. The
        // logo rotation pauses as well.
        Intent intent = new Intent(mContext, AudioService.class);
        intent.putExtra("state", "pause");
        intent.putExtra("continue_play", false);
        Map<String, String> outLinkParam = new HashMap<>();
        intent.putExtra("outLink", Go2Util.join(sign, "", null));
        intent.putExtra("static", statisticsBean);
        mContext.startService(intent);
        ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_play);
        play = "pause";
        setAnimation(false);
    }

    private class MyProgressBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras default to 0. Only a positive position and duration update the bar, for
            // example 30 000 of 120 000 ms gives 100 × 30 000 / 120 000 = 25%. Otherwise the
            // stream is treated as live: the end label shows the current clock time and the
            // current label shows "00:00".
            long pos = intent.getLongExtra("position", 0);
            long duration = intent.getLongExtra("total", 0);
            if (duration > 0 && pos > 0) {
                int process = (int) (100 * pos / duration);

                seekBar.setProgress(process);
                seekBar.invalidate();
                curTime.setText(Util.generateTime(pos));
                endTime.setText(Util.generateTime(duration));
            } else {
                if (endTime != null) {
                    endTime.setText(DataConvertUtil.getNowTime("HH:mm:ss"));
                }
                if (curTime != null) {
                    curTime.setText("00:00");
                }
            }
        }
    }

    private class TelephoneBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A telephone broadcast only marks the state as paused and swaps the icon. No request
            // is sent to the service.
            ThemeUtil.setImageResource(pauseBtn, R.drawable.video_typetwo_play_btn_hover);
            play = "pause";
        }
    }

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The service's reported state becomes the fragment's play state. "pause" and "stop"
            // show the play icon and stop the rotation, "playing" does the opposite, and any other
            // value leaves the icon alone.
            play = intent.getStringExtra("state");
            if (play.equals("pause")) {
                ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_play);
                setAnimation(false);
            }
            if (play.equals("playing")) {
                ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_pause);
                setAnimation(true);
            }
            if (play.equals("stop")) {
                ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_play);
                setAnimation(false);
            }
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // The share-credit flag is checked before the null-object test, so it is set even for
        // events without a payload.
        if (EventUtil.isEvent(eventBean, "share_jifen", "share_jifen")) {
            goShare = true;
        }

        if (eventBean.object == null) {
            return;
        }

        // In audio mode, switching main tabs pauses playback unless the floating-window service is
        // running to carry it.
        if (isAudio && EventUtil.isEvent(eventBean, "main_tab_change_sign", "main_tab_change_action") &&
                !Util
                        .isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
            stateHandler.sendEmptyMessage(STATE_PAUSE);
            return;
        }
        // Only events for this module's sign go further.
        if (!sign.equals(eventBean.sign)) {
            return;
        }
        super.onEventMainThread(eventBean);

        if (eventBean.action.equals("refresh_live_bean")) {
            if (eventBean.object instanceof LiveChannelBean) {
                LiveChannelBean data = (LiveChannelBean) eventBean.object;
                // A channel with the same id is ignored, so repeated events never restart
                // playback. A new id updates the program fields first, because startPlay and
                // share() read them.
                if (data != null && !TextUtils.equals(id_2, data.getId())) {
                    id_2 = data.getId();
                    program_name = data.getCur_program_name();
                    click_num = data.getClick_num();
                    mCurrentProgramStartTime = data.getCur_program_time();
                    mCurrentProgramEndTime = data.getNext_program_time();
                    startPlay(data);

                    String moduleName = module_data != null ? module_data.get("name") : "";
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext, moduleName, channelBean != null ? channelBean.getName() : ""));
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getColumnSwitchParams(mContext, sign, channelBean.getName()));
                }
            }
        }
    }

    private class MyTimeTask implements Runnable {

        private Context context;

        private MyTimeTask(Context context) {
            this.context = context;
        }

        /**
         * Runs on the scheduler's thread and posts the credit call to the UI thread. isAudio is
         * read when it runs, so the credit type follows the channel playing at that moment.
         */
        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CCMemberCreditUtil.creditOpration(isAudio ? "listen_gb" : "live", null);
                }
            });
        }
    }

}
