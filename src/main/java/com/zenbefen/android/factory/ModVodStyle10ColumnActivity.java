/*
 * Hosts a column detail screen that plays one item from a column, either as video in an embedded
 * player or as audio through AudioService, above a pager of program-list and chat fragments. On
 * create it reads the extra bundle and builds tab tags from module configuration. It then fetches
 * the column (getChannelData) and its item list (getCurrentProgram), which picks the item, decides
 * between audio and video and starts playback through loadVideoHandler. Audio commands go to
 * AudioService as intents through StateHandler, while local broadcasts for progress, state and
 * telephone drive the seek bar, play icon and a spinning logo back. Event bus messages swap the
 * current item, and lifecycle callbacks report page and play statistics.
 */
package com.zenbefen.android.factory;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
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
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AudioHistoryBean;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.fragment.VodChatFragment;
import com.zenbefen.android.factory.fragment.VodProgramFragment;
import com.zenbefen.android.factory.modvodstyle10.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.VodUtil;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.views.tab.FragmentPagerView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.bean.StatsPageType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

public class ModVodStyle10ColumnActivity extends BaseSimpleActivity implements VideoPlayListener {
    private LinearLayout vod10_video_layout;
    private LinearLayout vod10_video_tag_layout;
    private View vod10_video_tag_layout_view;
    private FrameLayout pager_layout;
    private FragmentPagerView mPagerView;
    /**
     * Fragment list rebuilt by every addFragments call and handed to mPagerView; the order follows
     * tagList.
     */
    private List views;

    private VideoPlayerBase live_video_play_layout;

    /**
     * id_2 holds the column id, taken from the bundle's id or from a passed vod_bean, and later
     * replaced by the id of the matched column; content_id selects one item inside that column;
     * start_time is the publish time of a passed vod_bean and is handed to the program fragment.
     */
    private String channel_name = "", program_name = "", content_url,
            logo, brief = "", play_id, id_2, content_id, start_time;
    private VodBean mCurrentVodBean;
    private VodBean mCurrentChannleBean;

    /**
     * Player aspect ratio, 4:3 until the chosen item supplies its own; initLayoutHeight turns it
     * into a pixel height, so ratioWidth must not be zero.
     */
    private int ratioWidth = 4;
    private int ratioHeight = 3;
    private boolean isShowPlayerBarrage;
    /**
     * True while the action bar and the audio control bar are visible; show and hide flip it, and
     * both delayed auto-hide paths only act while it is still true.
     */
    private boolean isShow = true;

    private MediaStateBroadcastReceiver stateReceiver;
    private TelephoneBroadcastReceiver telReceiver;
    private MyProgressBroadCastReceiver receiver;
    /**
     * Receives message 3, posted five seconds after show, to hide the control bar; it keeps only a
     * weak reference to the activity.
     */
    private Handler mHandler = new ControlBarHandler(ModVodStyle10ColumnActivity.this);
    /**
     * Serialises audio commands: what 0 starts a URL, 1 resumes, 2 pauses.
     */
    private StateHandler stateHandler = new StateHandler(ModVodStyle10ColumnActivity.this);
    private Animation anim_top_in;
    private Animation anim_bottom_in;
    private Animation anim_bottom_out;
    private Animation anim_top_out;

    private ImageView channel_logo;
    private NoDragSeekBar seekBar;
    private RelativeLayout audio_top_layout;
    private TextView endTime;
    private TextView curTime;
    private ImageView pauseBtn;
    private ImageView fullScreen;
    private LinearLayout controlLayout;

    /**
     * Last known audio state: "play", "playing", "pause" or "stop". Both the local commands and
     * MediaStateBroadcastReceiver set it. While it is null or holds any other value, the pause
     * button shows a prompt instead of sending a command.
     */
    private String play;

    private VodChatFragment mChatFragment;
    private VodProgramFragment mProgramFragment;
    /**
     * From the onlyShowProgram attribute; when true the tab row is hidden and paging is disabled,
     * so only the first fragment is reachable.
     */
    private boolean onlyShowProgram;

    private Bundle bundle;
    private boolean isAudio;

    private int checkedColor;
    private int defaultColor;

    /**
     * Last audio position in milliseconds from the progress broadcast; onStop reports it in
     * seconds for audio items.
     */
    private long audioTime;
    private List<VodBean> vod_list;
    private String indexPic;
    /**
     * Index of the current item in the drama list; set by the refresh_vod_current event and passed
     * with the next refresh_vod_List.
     */
    private int vod_current_pos = 0;

    /**
     * Handle of the one-shot watch-credit task; the null check in getCurrentProgram schedules it
     * at most once per activity, and onDestroy releases it.
     */
    private Future<String> mFuture;
    /**
     * Set when the share credit event arrives and consumed on the next onResume, so the credit is
     * granted once after returning from sharing.
     */
    private boolean goShare;

    private CloudStatisticsShareBean statisticsShareBean;

    /**
     * Tab tags parsed by loadTab; their sign values decide which fragments addFragments creates
     * and their titles label the tab buttons.
     */
    private ArrayList<TagBean> tagList = new ArrayList<>();

    private ColorStateList tabStateList;
    /**
     * Title views of the tab buttons, in tag order, so changeState can recolor them by pager
     * position.
     */
    private ArrayList<TextView> btn_list = new ArrayList<>();
    //音频
    private ObjectAnimator animator = null;
    /**
     * Pausable update listener for the logo rotation; created lazily by setAnimation and cleared
     * when a video item is shown.
     */
    private MyAnimatorUpdateListener animatorUpdateListener = null;
    /**
     * One-frame timer shared by every paused animation frame to reset the play time; created on
     * first pause, restarted on later frames and cancelled in onDestroy.
     */
    CountDownTimer timer = null;

    private void hideControlBar() {
        // Called from message 3; the isShow check keeps a bar the user already hid from being
        // hidden twice.
        if (isShow)
            hide();
    }

    //音频控制播放暂停
    private void statePlay(String url) {
        // Stores the playing item id under live_play_id and sets AudioService.MODE to "live"
        // before the start command, so both are in place when the service handles the intent.
        mSharedPreferenceService.put("live_play_id", play_id);
        AudioService.MODE = "live";

        Intent intent = new Intent(mContext, AudioService.class);
        // The play state carries the stream URL; the playing and pause commands below send no URL
        // and only change the state of what the service already holds.
        intent.putExtra("state", "play");
        intent.putExtra("url", url);
        intent.putExtra("outLink", Go2Util.join(sign, "", null));
        mContext.startService(intent);

        ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_pause);
        setAnimation(true);//logo旋转动画
        play = "play";
    }

    private void statePlaying() {
        // Resume command: same intent shape as statePlay without a URL, then the icon switches to
        // pause and the logo rotation continues from where it stopped.
        Intent intent = new Intent(mContext, AudioService.class);
        intent.putExtra("state", "playing");
        intent.putExtra("outLink", Go2Util.join(sign, "", null));
        mContext.startService(intent);

        ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_pause);
        play = "playing";
        setAnimation(true);//logo旋转动画
    }

    private void statePause() {
        // Pause command: the icon switches to play and the rotation listener freezes the logo at
        // its current angle instead of cancelling the animator.
        Intent intent = new Intent(mContext, AudioService.class);
        intent.putExtra("state", "pause");
        intent.putExtra("outLink", Go2Util.join(sign, "", null));
        mContext.startService(intent);

        ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_play);
        play = "pause";
        setAnimation(false);
    }

    @Override
    protected boolean notchAuto() {
        // Returns true for video content. When a column id came in the bundle, the bundle's
        // is_audio flag decides, counting a missing flag as video. Otherwise the initialPlayer
        // attribute decides, where "1" means audio.
        if (!TextUtils.isEmpty(id_2)) {
            return !ConvertUtils.toBoolean(bundle.getString("is_audio"), false);
        } else {
            return !ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/initialPlayer", "0"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在播放过程中屏幕一直亮着
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        View v = mLayoutInflater.inflate(R.layout.vod10_column_detail_layout, null);
        // initBundle must run before anything that reads bundle or id_2;
        // getIntent().getBundleExtra("extra") is read again below without a null check, so the
        // extra bundle is a precondition.
        initBundle();
        setContentView(v, false);

        assignViews();
        // Hides the tab row and its divider up front; onConfigurationChanged leaves them alone
        // afterwards when this flag is set.
        onlyShowProgram = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/onlyShowProgram", "0"));
        if (onlyShowProgram) {
            ResourceUtils.setVisibility(vod10_video_tag_layout, View.GONE);
            ResourceUtils.setVisibility(vod10_video_tag_layout_view, View.GONE);
        }
        live_video_play_layout = VideoPlayer.createVideoPlayer(mContext);
        vod10_video_layout.addView(live_video_play_layout);

        initBaseViews();
        // The initialPlayer attribute picks the first layout, audio when "1", and it stays until
        // the bundle or the fetched item decides otherwise.
        boolean initialPlayer = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/initialPlayer", "0"));
        isShowPlayerBarrage = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/is_show_player_barrage", "0"));
        //设置默认界面是视频和音频
        if (initialPlayer)
            showAudioLayout();
        else
            showVideoLayout();
        checkedColor = Color.WHITE;
        defaultColor = Color.parseColor("#646464");
        // When opened from the floating window, the channel and item saved earlier are restored
        // first, so initChannelBean keeps the restored channel and getCurrentProgram can keep the
        // running audio.
        if (getIntent().getBundleExtra("extra").getBoolean(FloatViewUtil.ISFromFloatView)) {
            mCurrentChannleBean = getSavedChannleBean();
            getSavedVodBean();
        }
        // Tags must be parsed before initView, because setActionBarTab builds one button per tag.
        loadTab();
        showContentView(false, v);
        initView();
        // Copies the canShowQuickEntry attribute from the global config into a static flag, so it
        // affects other screens too.
        FloatViewUtil.OPENSHOWQUICKENTRY = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/canShowQuickEntry", "0"));
        EventUtil.getInstance().register(this);
        // Only with a column id does the bundle's is_audio flag pick the layout right away; for
        // audio the video player is paused and the controls shown, and for video a running
        // AudioService is stopped and the rotation objects dropped.
        if (!Util.isEmpty(id_2)) {
            //音频 和 视频直播的默认判断
            isAudio = ConvertUtils.toBoolean(bundle.getString("is_audio"), false);
            if (isAudio) {
                live_video_play_layout.onPause();
                show();
                showAudioLayout();
            } else {
                showVideoLayout();
                if (Util.isServiceRunning("com.zenbefen.android.factory.service.AudioService")) {
                    Intent intentStop = new Intent(mContext, AudioService.class);
                    mContext.stopService(intentStop);
                }
                animator = null;
                animatorUpdateListener = null;
            }
            // Starts the network chain: column lookup, then item list, then playback.
            getChannelData();
            FloatViewUtil.ISAUDIO = isAudio;
        }
    }

    private void initChannelBean(String id) {
        // Builds the channel bean only when none exists, so a bean restored from the floating
        // window wins over the fetched one.
        if (mCurrentChannleBean == null) {
            mCurrentChannleBean = new VodBean();
            mCurrentChannleBean.setId(id);
            mCurrentChannleBean.setTitle(channel_name);
            mCurrentChannleBean.setIs_audio(bundle.getString("is_audio"));
        }
    }

    private VodBean getSavedChannleBean() {
        // Takes the first stored VodBean row, or null when the table is empty.
        List<VodBean> channelList = Util.getFinalDb().findAll(VodBean.class);
        if (channelList != null && channelList.size() > 0) {
            return channelList.get(0);
        }
        return null;
    }

    private void getSavedVodBean() {
        AudioHistoryBean mHistioryBean = null;
        // Rebuilds the current item from the first stored AudioHistoryBean row, copying ids and
        // the URL into the video field; with no row, mCurrentVodBean stays unchanged.
        List<AudioHistoryBean> vodList = Util.getFinalDb().findAll(AudioHistoryBean.class);
        if (vodList != null && vodList.size() > 0) {
            mHistioryBean = vodList.get(0);
        }
        if (mHistioryBean != null) {
            mCurrentVodBean = new VodBean();
            mCurrentVodBean.setId(mHistioryBean.getAudioid());
            mCurrentVodBean.setTitle(mHistioryBean.getTitle());
            mCurrentVodBean.setVideo(mHistioryBean.getUrl());
            mCurrentVodBean.setContent_id(mHistioryBean.getContent_id());
            mCurrentVodBean.setModule_id(mHistioryBean.getModule_id());
            mCurrentVodBean.setBundle_id(mHistioryBean.getBundle_id());
            mCurrentVodBean.setContent_fromid(mHistioryBean.getContent_fromid());
            mCurrentVodBean.setColumn_id(mHistioryBean.getColumn_id());
        }
    }

    protected void initBundle() {
        // With no intent, bundle stays null and later reads of it would throw.
        if (getIntent() == null) {
            return;
        }
        bundle = getIntent().getBundleExtra("extra");
        id_2 = bundle.getString("id");
        // A passed vod_bean overrides the bundle id with its column id and also supplies
        // content_id and start_time, which then pick the item inside the column.
        if (bundle.containsKey("vod_bean")) {
            VodBean itembean = (VodBean) bundle.getSerializable("vod_bean");
            id_2 = itembean.getColumn_id();
            content_id = itembean.getContent_id();
            start_time = itembean.getPublish_time();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setBackView(R.drawable.nav_back_video_2x);
        actionBar.setTitleColor(Color.WHITE);
        actionBar.hideDivider();
        // Adds the share menu with id 3, which onMenuClick maps to share; the padding is 12
        // converted through Util.toDip.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), true)) {
            int toDip = Util.toDip(12);
            ImageView live_detail_universal_share = new ImageView(mContext);
            live_detail_universal_share.setPadding(toDip, toDip, toDip, toDip);
            ThemeUtil.setImageResource(live_detail_universal_share, R.drawable.vod10_share_icon);
            actionBar.addMenu(3, live_detail_universal_share);
        }

    }

    @Override
    public void onMenuClick(int menuId, View v) {
        super.onMenuClick(menuId, v);
        if (menuId == 3) {
            share();
        }
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    private void assignViews() {
        vod10_video_layout = findViewById(R.id.vod10_video_layout);
        vod10_video_tag_layout = findViewById(R.id.vod10_video_tag_layout);
        vod10_video_tag_layout_view = findViewById(R.id.view);

        pager_layout = findViewById(R.id.pager_layout);
        audio_top_layout = findViewById(R.id.top_layout);
        channel_logo = findViewById(R.id.live3_detai_channel_logo);
        curTime = findViewById(R.id.cur_time);
        seekBar = findViewById(R.id.seek_bar);
        endTime = findViewById(R.id.end_time);
        pauseBtn = findViewById(R.id.pause_btn);
        fullScreen = findViewById(R.id.full_screen);
        controlLayout = findViewById(R.id.control_layout);
        // The full-screen button in the audio controls is always hidden; full screen is reached
        // through the video player callback instead.
        Util.setVisibility(fullScreen, View.GONE);
        // Animations are loaded here so show and hide have them once assignViews has run.
        VideoPlayerUtil.setSeekBarBg(seekBar);

        initAnim();
    }

    private void initReceiver() {
        receiver = new MyProgressBroadCastReceiver();
        // Each receiver listens on an action made of the package name plus a suffix: .progress for
        // position, .media.state for play state, .telephone for call interruptions. onDestroy
        // unregisters all three.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(mContext.getPackageName() + ".progress"));

        stateReceiver = new MediaStateBroadcastReceiver();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(stateReceiver, new IntentFilter(mContext.getPackageName() + ".media.state"));

        telReceiver = new TelephoneBroadcastReceiver();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(telReceiver, new IntentFilter(mContext.getPackageName() + ".telephone"));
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
                // Toggles by the last known state: play or playing sends pause (2), pause sends
                // resume (1), and any other value, including null before anything was loaded, only
                // shows a prompt.
                if ("play".equals(play) || "playing".equals(play)) {
                    stateHandler.sendEmptyMessage(2);
                } else if ("pause".equals(play)) {
                    stateHandler.sendEmptyMessage(1);
                } else {
                    showToast("请选择要播放的节目", Toast.LENGTH_SHORT);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the final position is sent, as the 0 to 100 progress value, on the
                // package's .seekBar local broadcast; no seek happens during the drag.
                Intent intent = new Intent(mContext.getPackageName() + ".seekBar");
                intent.putExtra("seekBarPosition", seekBar.getProgress());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        // Tapping the audio area toggles the action bar and control bar.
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
    }

    //控制显示隐藏音频界面
    private void show() {
        isShow = true;

        Util.setVisibility(actionBar, View.VISIBLE);
        // Views are made visible before the enter animations start, so the animation plays on
        // shown views.
        Util.startAnimation(actionBar, anim_top_in);

        Util.setVisibility(controlLayout, View.VISIBLE);
        Util.startAnimation(controlLayout, anim_bottom_in);

        // Two delayed hides are armed, a Runnable on the shared handler and message 3 on mHandler;
        // each one hides only if isShow is still true. Only message 3 is dropped first by
        // removeMessages, so earlier Runnables stay queued and can hide the bar sooner than five
        // seconds after a later show.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShow)
                    hide();
            }
        }, 5000);
        mHandler.removeMessages(3);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(3), 5000);
    }

    private void hide() {
        isShow = false;

        // Views go GONE before the exit animation starts.
        Util.setVisibility(actionBar, View.GONE);
        Util.startAnimation(actionBar, anim_top_out);

        Util.setVisibility(controlLayout, View.GONE);
        Util.startAnimation(controlLayout, anim_bottom_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts on every resume and is ended in onPause, so each visible span is
        // reported separately.
        trackPageStart();
        live_video_play_layout.onResume();

        //后台播放，回到详情页时
        if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.stopService(new Intent(mContext, FloatWindowService.class));
                }
            }, 100);
        }
        //分享积分
        if (goShare) {
            // Grants the share credit after the user comes back from the share screen; the flag is
            // set by the share_jifen event.
            CCMemberCreditUtil.creditOpration("share", null);
            goShare = false;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        live_video_play_layout.onStop();
        // Reports watch time in seconds: for audio the last progress position, for video the
        // player's current duration; 65400 ms becomes "65".
        VodUtil.onVodStatisticAction(mContext, statisticsShareBean, isAudio ? String.valueOf(audioTime / 1000) : String.valueOf(live_video_play_layout.getCurrentDuration() / 1000));
    }

    @Override
    public void onPause() {
        super.onPause();
        live_video_play_layout.onPause();
        // For audio, the current item and channel are saved before leaving, so a floating-window
        // return can restore them in onCreate.
        saveSharePre();
        trackPageEnd();
    }

    //获取栏目信息
    private void getChannelData() {
        // Requests the sub_column list for id_2 and plays the entry whose id equals id_2,
        // otherwise the first entry. An empty list only logs, while a parse exception or a network
        // error falls back to getCurrentProgram with the current id_2.
        final String url = ConfigureUtils.getUrl(api_data, "sub_column") + "&id=" + id_2;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        return;
                    }
                    ArrayList<VodBean> channelList = VodJsonParse.getVodList(response);
                    if (channelList.size() > 0) {
                        for (VodBean bean : channelList) {
                            if (TextUtils.equals(bean.getId(), id_2)) {
                                loadDetail(bean);
                                return;
                            }
                        }
                        VodBean bean = channelList.get(0);
                        loadDetail(bean);
                    } else {
                        LogUtil.e("接口信息获取失败: " + url);
                    }
                } catch (Exception e) {
                    getCurrentProgram();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                getCurrentProgram();
            }
        });
    }

    //获取当前节目信息后的操作
    private void loadDetail(VodBean bean) {
        // Adopts the matched column's id and content id, so a fallback to the first entry switches
        // the item lookup to that column.
        id_2 = bean.getId();
        content_id = bean.getContent_id();
        initChannelBean(id_2);
        channel_name = bean.getName();
        brief = bean.getBrief();
        actionBar.setTitle(channel_name);
        // getCurrentProgram runs addFragments synchronously, so mProgramFragment is already
        // created here when the tags include program.
        getCurrentProgram();

        if (mProgramFragment != null) {
            mProgramFragment.setVodProgramFragment(bean.getId(), brief, true, content_id, start_time);
        }

    }

    //获取当前节目的具体信息，视频直播源信息
    private void getCurrentProgram() {
        // Fragments are rebuilt before the connectivity check, so the tabs exist even when
        // offline.
        addFragments();

        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }

        //offset起始偏移，count 为1或20个
        String url = ConfigureUtils.getUrl(api_data, "vod");
        url += "&column_id=" + id_2 + "&offset=0";

        // Without a content id only the newest item is needed, count 1. With one, up to 20 items
        // are fetched so the target can be found; the offset is always 0.
        url = TextUtils.isEmpty(content_id) ? (url + "&count=1") : (url + "&count=20");

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {

                if (Util.isEmpty(response))
                    return;
                try {

                    // The parsed list is also kept in the field, because saveSharePre passes it to
                    // the floating window store.
                    List<VodBean> vod_list = VodJsonParse.getVodDetailList(response);
                    ModVodStyle10ColumnActivity.this.vod_list = vod_list;

                    if (vod_list.size() == 0) {
                        return;
                    }

                    // Picks the last item whose content id equals content_id, falling back to the
                    // first item when none matches or content_id is empty.
                    VodBean bean = vod_list.get(0);
                    for (VodBean item : vod_list) {
                        if (TextUtils.equals(item.getContent_id(), content_id)) {
                            bean = item;
                        }
                    }

                    content_url = bean.getContent_url();
                    logo = bean.getIndexpic();
                    program_name = bean.getTitle();
                    // The item's own ratio replaces the default; with 16 by 9 and a width of 1080
                    // the areas become 607 pixels high.
                    ratioWidth = bean.getRatioWidth();
                    ratioHeight = bean.getRatioHeight();
                    initLayoutHeight();
                    setProgramText(program_name);

                    // The item's is_audio flag only decides when the bundle carried none; an
                    // explicit bundle flag has already fixed isAudio in onCreate.
                    if (TextUtils.isEmpty(bundle.getString("is_audio"))) {
                        isAudio = ConvertUtils.toBoolean(bean.getIs_audio());
                        if (isAudio) {
                            live_video_play_layout.onPause();
                            show();
                            showAudioLayout();
                        } else {

                            showVideoLayout();
                            if (Util.isServiceRunning("com.zenbefen.android.factory.service.AudioService")) {
                                Intent intentStop = new Intent(mContext, AudioService.class);
                                mContext.stopService(intentStop);
                            }
                            // Switching to video stops the audio service and drops the rotation
                            // objects, so a later audio item builds a fresh animator.
                            if (animator != null) {
                                animator.cancel();
                            }
                            animator = null;
                            animatorUpdateListener = null;
                        }
                    }

                    if (isAudio) {
                        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(),
                                channel_logo, R.drawable.vod10_detail_channel_defimg,
                                Util.toDip(60), Util.toDip(60));

                        // For audio, playback restarts only when the stored channel id differs or
                        // no item was restored. For the same channel with a restored item, the
                        // existing playback is kept and the icon follows the stored
                        // audio_play_state.
                        if (!id_2.equals( mSharedPreferenceService.get("vod_play_chinnal_id",""))) {
                            mCurrentVodBean = bean;
                            loadVideoHandler(bean);
                        } else {
                            if (mCurrentVodBean != null) {
                                play_id = mCurrentVodBean.getId();
                                play = mSharedPreferenceService.get("audio_play_state", "");
                                if ("play".equals(play) || "playing".equals(play)) {
                                    ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_pause);
                                } else if ("pause".equals(play)) {
                                    ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_play);
                                }
                            } else {
                                mCurrentVodBean = bean;
                                loadVideoHandler(bean);
                            }
                        }
                        // Records this column as the one whose audio is playing, for the check on
                        // the next visit.
                        mSharedPreferenceService.put("vod_play_chinnal_id", id_2);

                    } else {

                        mCurrentVodBean = bean;
                        // Video path: the player gets ratio, upload data, logo and program name
                        // before loadVideoHandler hands it the stream.
                        live_video_play_layout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                                .setUploadData(true, id_2, channel_name, "", "")
                                .displayLogo(logo)
                                .setProgramName(channel_name + " " + bean.getTitle())
                                .onOrientationPortrait();

                        loadVideoHandler(bean);
                    }

                    if (mChatFragment != null) {
                        // The chat fragment gets the restored item when there is one, otherwise
                        // the chosen item.
                        mChatFragment.setLive3VodChatParams(mCurrentVodBean != null ? mCurrentVodBean : bean, true);
                    }
                    statisticsShareBean = VodUtil.getCloudBean(bean);

                    // Schedules the watch credit once, Variable.videoPlayEffectiveTime seconds
                    // after the first successful load.
                    if (mFuture == null)
                        mFuture = ThreadPoolUtil.executeScheduledThread(new MyTimeTask(mContext), Variable.videoPlayEffectiveTime * 1000);

                } catch (Exception e) {

                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    //音频部分的展示
    private void showAudioLayout() {

        // Each visibility change applies only when the view is in the opposite state, and null
        // views are skipped, so calls before assignViews do nothing.
        if (vod10_video_layout != null && vod10_video_layout.getVisibility() == View.VISIBLE)
            vod10_video_layout.setVisibility(View.GONE);

        if (audio_top_layout != null && audio_top_layout.getVisibility() == View.GONE)
            audio_top_layout.setVisibility(View.VISIBLE);
    }

    //视频部分的展示
    private void showVideoLayout() {
        if (vod10_video_layout != null && vod10_video_layout.getVisibility() == View.GONE)
            vod10_video_layout.setVisibility(View.VISIBLE);

        if (audio_top_layout != null && audio_top_layout.getVisibility() == View.VISIBLE)
            audio_top_layout.setVisibility(View.GONE);
    }
    //加载tab
    private void loadTab() {
        // The first entry of the setting is skipped. With the default
        // "channel=栏目:,program=节目单,chat=聊天室", splitting on commas gives three entries and the loop
        // keeps program and chat. Each kept entry must hold sign=title, because tabs[1] is read
        // without a check.
        String contentSet = "channel=栏目:,program=节目单,chat=聊天室";
        String tagsSet = ConfigureUtils.getMultiValue(module_data, "attrs/columnSet", contentSet);
        String[] tagsSets = tagsSet.split(",");
        for (int i = 1; i < tagsSets.length; i++) {
            String[] tabs = tagsSets[i].split("=");
            TagBean bean = new TagBean();
            bean.setSign(tabs[0]);
            bean.setTitle(tabs[1]);
            tagList.add(bean);
        }
    }

    private void initView() {
        // Sizes the areas with the current ratio, the 4:3 default at this point, before the player
        // is configured.
        initLayoutHeight();

        live_video_play_layout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                .setOnVideoPlayListener(this)
                .showWithActionBar(actionBar)
                .setTopShareBtnVisible(false)
                .onOrientationPortrait();

        if (isShowPlayerBarrage) {
            live_video_play_layout.hideDanmu();
        }

        // The pager's own tab bar is off; setActionBarTab builds the visible tab row in
        // vod10_video_tag_layout instead.
        mPagerView = new FragmentPagerView(mContext, R.layout.default_tag_pager_layout, module_data, null);
        mPagerView.setEnablePager(!onlyShowProgram);
        mPagerView.enableTabBar(false);
        mPagerView.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {

                Util.hideSoftInput(mPagerView);
                // Swiping pages recolors the custom tabs and closes the soft keyboard, for example
                // one opened by the chat input.
                changeState(position);
            }
        });
        setActionBarTab();
        // Receivers and listeners are attached last, after every view they touch exists.
        initReceiver();
        setListeners();

    }

    //设置根据比例设置宽高
    private void initLayoutHeight() {
        // Integer math: width times ratioHeight divided by ratioWidth, so 1080 at 4:3 gives 810.
        // The audio area gets exactly this height, while the video area gets it only as a minimum.
        int height = Variable.WIDTH * ratioHeight / ratioWidth;
        audio_top_layout.getLayoutParams().height = height;
        vod10_video_layout.setMinimumHeight(height);
    }

    //加载tab对应的fragment
    private void addFragments() {
        // Only tags with sign program or chat produce fragments; any other sign is skipped, so
        // fragment positions can differ from tag positions.
        views = new ArrayList();
        int size = tagList.size();
        for (int i = 0; i < size; i++) {
            TagBean bean = tagList.get(i);
            if (TextUtils.equals(bean.getSign(), "program")) {
                mProgramFragment = new VodProgramFragment(id_2, module_data, live_video_play_layout,content_id,start_time);
                views.add(mProgramFragment);
            } else if (TextUtils.equals(bean.getSign(), "chat")) {
                mChatFragment = new VodChatFragment(module_data);
                views.add(mChatFragment);
            }
        }

        mPagerView.setViews(views, getSupportFragmentManager());
        // Keeps two pages on each side alive, so both fragments survive paging.
        mPagerView.getViewPager().setOffscreenPageLimit(2);
        // Adds the pager view into pager_layout on every call.
        pager_layout.addView(mPagerView);
    }

    //加载标题的tab头
    private void setActionBarTab() {
        // Each tab is a third of the screen width and 40 dp high, so 1080 pixels gives 360-pixel
        // tabs whatever the tag count.
        int width = Variable.WIDTH / 3;

        tabStateList = ConfigureUtils.getTabTextColor(module_data);
        for (int i = 0; i < tagList.size(); i++) {
            final View btn = LayoutInflater.from(mContext).inflate(R.layout.vod10_video_tab_item, null);
            TextView title = btn.findViewById(R.id.vod10_video_tab_item_title);
            btn.setLayoutParams(new LinearLayout.LayoutParams(width, Util.toDip(40)));
            title.setText(tagList.get(i).getTitle());
            // The tag index stored on the button is the pager page it selects.
            btn.setTag(i);
            title.setTextColor(tabStateList);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPagerView.getViewPager().setCurrentItem((int) btn.getTag());
                }
            });
            vod10_video_tag_layout.addView(btn, i);
            btn_list.add(title);

        }
        // Highlights the first tab at start; later changes come from page selection.
        changeState(0);
    }

    private void changeState(int position) {

        // The tab at position gets white text on the selected background and every other tab grey
        // on transparent; a position outside the list leaves all unselected.
        for (int i = 0; i < btn_list.size(); i++) {
            if (i == position) {
                btn_list.get(i).setTextColor(checkedColor);
                btn_list.get(i).setBackgroundResource(R.drawable.vod10_choosed_background);
            } else {
                btn_list.get(i).setTextColor(defaultColor);
                btn_list.get(i).setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void loadVideoUrl(String videoUrl) {

        // Player callback for a resolved stream; empty URLs are ignored.
        if (TextUtils.isEmpty(videoUrl))
            return;

        live_video_play_layout.setVideoUrl(videoUrl);
    }

    public void loadVideoHandler(VodBean bean) {

        // Video goes straight to the player through initAdData with the item's stream and id.
        // Audio needs a connection and a non-empty URL before any command is sent.
        if (!isAudio) {
            PlayBean playBean = new PlayBean();
            playBean.setM3u8(bean.getVideo());
            playBean.setId(bean.getId());
            live_video_play_layout.initAdData(bean.getAd_basebean(), playBean);

        } else {
            if (!Util.isConnected()) {
                showToast(R.string.no_connection, 100);
                return;
            }

            if (TextUtils.isEmpty(bean.getVideo()))
                return;

            play_id = bean.getId();
            Message message = new Message();
            //相同的节目
            if (!Util.isEmpty(mSharedPreferenceService.get("vod_play_url", "")) && TextUtils.equals(mSharedPreferenceService.get("vod_play_url", ""), bean.getVideo())) {
                //已经播放或正在播放中
                if ("play".equals(play) || "playing".equals(play)) {
                    stateHandler.sendEmptyMessage(2);
                } else if ("pause".equals(play) || AudioService.playing) {//暂停
                    stateHandler.sendEmptyMessage(1);
                } else {
                    message.obj = bean.getVideo();
                    message.what = 0;
                    stateHandler.sendMessage(message);
                }
            } else {//不同的节目
                mSharedPreferenceService.put("vod_play_url", bean.getVideo());
                message.obj = bean.getVideo();
                message.what = 0;
                stateHandler.sendMessage(message);
            }
        }

    }

    //初始化athorbar标题
    public void setProgramText(String programName) {
        this.program_name = programName;
        // Audio stores channel, program and logo under the live_play keys in shared preferences;
        // video shows channel plus program in the player and the program in the action bar.
        if (isAudio) {
            mSharedPreferenceService.put("live_play_program", channel_name);
            mSharedPreferenceService.put("live_play_name", programName);
            mSharedPreferenceService.put("live_play_logo", logo);
        } else {
            live_video_play_layout.setProgramName(channel_name + " " + programName);
            actionBar.setTitle(programName);
        }
    }

    @Override
    public void comment() {

    }

    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides everything but the player and turns off mCanL2R; portrait restores them.
        // The tab row is only touched when it was not hidden by onlyShowProgram.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCanL2R = false;
            live_video_play_layout.onOrientationLandscape();
            pager_layout.setVisibility(View.GONE);

            if (!onlyShowProgram) {
                ResourceUtils.setVisibility(vod10_video_tag_layout, View.GONE);
                ResourceUtils.setVisibility(vod10_video_tag_layout_view, View.GONE);
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCanL2R = true;
            live_video_play_layout.onOrientationPortrait();
            pager_layout.setVisibility(View.VISIBLE);

            if (!onlyShowProgram) {
                ResourceUtils.setVisibility(vod10_video_tag_layout, View.VISIBLE);
                ResourceUtils.setVisibility(vod10_video_tag_layout_view, View.VISIBLE);
            }
        }
    }

    @Override
    public void share() {
        // Share text comes from module attributes: with prefix Watch and program News the title
        // becomes "Watch News", the suffix goes into share_from, and the program logo is sent as
        // the picture only when live_shareImage_isLogo is off.
        String live_shareCopy_prefix = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareCopy_prefix", "");
        String live_shareCopy_suffix = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareCopy_suffix", "");
        boolean live_shareImage_isLogo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/live_shareImage_isLogo", ""));

        String topic = program_name;
        if (!TextUtils.isEmpty(live_shareCopy_prefix)) {
            topic = live_shareCopy_prefix + " " + program_name;
        }
        Bundle b = new Bundle();
        // The share link is built from the current item, so sharing before an item is loaded
        // passes null to VodUtil.
        String videoUrl = VodUtil.getVideoShareUrl(mCurrentVodBean);
        b.putString("content", brief);
        b.putString("module", "common");
        if (!TextUtils.isEmpty(live_shareCopy_suffix))
            b.putString("share_from", live_shareCopy_suffix);
        if (!live_shareImage_isLogo)
            b.putString("pic_url", logo);
        b.putString("title", topic);
        b.putString("content_url", videoUrl);
        b.putSerializable("CloudStatisticsbean", statisticsShareBean);

        HashMap<String, Object> extrasdata = NewsReportExtraUtil.getTRSExtraParams("电视回顾详情页", "点击分享标识", "", "C01");
        b.putSerializable("Statitics_data_extras", extrasdata);
        Go2Util.goShareActivity(mContext, sign, b, null);
        //移动验计数上报提前设置一下标识
        HGLNewsReport.setExtraDatas(extrasdata);
        HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getContentDataByCode(this.mContext, "300001", statisticsShareBean, String.valueOf(StatsEventType.share)), "TianMuYun");
    }

    @Override
    public void back() {
        // In full screen, back only returns to portrait; the next back leaves the screen.
        if (live_video_play_layout.isFull())
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            goBack();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Every back key press is routed through back, so the full-screen check also applies to
        // the hardware key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 动画更新监听器，可以根据pause或者play操作真正实现暂停和继续
     */
    class MyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        /* 是否暂停动画 */
        private boolean isPause = false;
        /* 是否已经暂停了动画 */
        private boolean isPaused = false;
        /* 当前的进度 */
        private float fraction = 0;
        /* 当前播放的时间 */
        private long mCurrentPlayTime = 0;

        /**
         * 获取是否暂停动画的状态
         *
         * @return true表示暂停 , false表示不暂停
         */
        public boolean isPause() {
            return isPause;
        }

        /**
         * 暂停动画
         */
        public void pause() {
            // Only sets the request; the freeze happens on the next animation frame.
            isPause = true;
        }

        /**
         * 开始或者是继续动画
         */
        public void play() {
            // Clearing isPaused lets the next pause capture a fresh time and fraction.
            isPause = false;
            isPaused = false;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // On the first paused frame, the current play time and fraction are captured and a
            // constant interpolator returns that fraction, for example 0.25 at 5 seconds into the
            // 20-second turn, so the logo holds still at that angle.
            if (isPause) {
                // 在需要暂停动画时，保存当前的播放时间和进度值
                if (!isPaused) {
                    mCurrentPlayTime = animation.getCurrentPlayTime();
                    fraction = animation.getAnimatedFraction();

                    // 通过自定义的Interpolator，让动画停在当前的位置
                    animation.setInterpolator(new TimeInterpolator() {
                        @Override
                        public float getInterpolation(float input) {
                            return fraction;
                        }
                    });
                    // 标记已经暂停过了
                    isPaused = true;
                }
                // 在暂停过程中，延迟一帧后把播放时间重置为暂停时的位置
                if (timer == null) {
                    // The timer lasts one frame delay and on finish puts the animator back to the
                    // captured play time, so elapsed time does not build up while paused. It is
                    // created once and restarted on each later paused frame.
                    timer = new CountDownTimer(ValueAnimator.getFrameDelay(), ValueAnimator.getFrameDelay()) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (animator != null) {
                                if (animatorUpdateListener != null) {
                                    // 设置当前的播放时间，使其与暂停时的位置相同
                                    animator.setCurrentPlayTime(mCurrentPlayTime);
                                }
                            }
                        }
                    };
                    timer.start();
                } else {
                    timer.start();
                }
            } else {
                // 让动画继续
                animation.setInterpolator(null);
            }
        }
    }

    private void setAnimation(boolean isRotat) {
        // The first call creates and starts the animator whether isRotat is true or false; later
        // calls only pause or resume it through the listener.
        if (animatorUpdateListener == null) {
            animatorUpdateListener = new MyAnimatorUpdateListener();
        }
        //旋转动画
        if (animator == null) {
            // 设置从-1到359度旋转一周
            animator = ObjectAnimator.ofFloat(channel_logo, "rotation", -1f, 359f);
            // 设置动画的持续时间为20秒钟
            animator.setDuration(20000);
            // 设置动画的匀速插值器，使得动画匀速进行
            animator.setInterpolator(new LinearInterpolator());
            // 设置动画从开始到结束无线循环进行
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // 设置动画的重复模式为从新开始执行动画（比如第一次执行从0到100，那么第二次执行时任然从0到100，而不是从100到0）
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.addUpdateListener(animatorUpdateListener);
            animator.start();
        } else {
            if (isRotat) {
                // 启动旋转动画
                if (animatorUpdateListener.isPause) {
                    animatorUpdateListener.play();
                }
            } else {
                // 停止旋转动画
                animatorUpdateListener.pause();
            }
        }
    }
/***************************************************音频相关********************************************************/

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast state replaces the local play value even for states not handled below.
            // Pause and stop show the play icon and freeze the logo, while playing shows the pause
            // icon and resumes it.
            play = intent.getStringExtra("state");

            if (play.equals("pause")) {
                ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_play);
                setAnimation(false);//停止logo旋转动画
            }

            if (play.equals("playing")) {
                ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_pause);
                setAnimation(true);
            }

            if (play.equals("stop")) {
                ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_play);
                setAnimation(false);//停止logo旋转动画
            }
        }
    }

    private class TelephoneBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any telephone broadcast marks audio as paused and swaps the icon, without sending a
            // command or stopping the rotation.
            ThemeUtil.setImageResource(pauseBtn, R.drawable.video_typetwo_play_btn_hover);
            play = "pause";
        }
    }

    private class MyProgressBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Position and total come in milliseconds. With both positive, progress is position
            // times 100 over total, so 30000 of 120000 gives 25; the multiplication is done in
            // long, so it does not overflow int.
            audioTime = intent.getLongExtra("position", 0);
            long duration = intent.getLongExtra("total", 0);
            if (duration > 0 && audioTime > 0) {

                int mSeekBarProgress = (int) (audioTime * 100 / duration);
                seekBar.setProgress(mSeekBarProgress);
                seekBar.invalidate();
                String currentTime = Util.generateTime(audioTime);
                curTime.setText(currentTime);
                String durationStr = Util.generateTime(duration);
                endTime.setText(durationStr);

            } else {
                // When position or total is zero, the end label shows the current wall-clock time
                // and the current label resets to 00:00.
                if (endTime != null)
                    endTime.setText(DataConvertUtil.getNowTime("HH:mm:ss"));
                if (curTime != null)
                    curTime.setText("00:00");
            }
        }

    }

    /***************************************************音频相关********************************************************/


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releasing the player and unregistering the receivers first keeps late broadcasts from
        // touching released views.
        if (live_video_play_layout != null) {
            live_video_play_layout.onDestroy();
            live_video_play_layout = null;
        }

        if (receiver != null)
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        if (telReceiver != null)
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(telReceiver);
        if (stateReceiver != null)
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(stateReceiver);

        // Warns when audio keeps playing after leaving while the device is not on Wi-Fi.
        if (isAudio && !Util.isWifiActive(mContext)) {
            if (AudioService.playing) {
                showToast(mContext.getString(R.string.audio_playing_tip), 100);
            }
        }

        if (stateHandler != null) {
            // Drops pending audio commands, so none reach the service after destroy.
            stateHandler.removeCallbacksAndMessages(null);
            stateHandler = null;
        }

        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        anim_top_in = null;
        anim_bottom_in = null;
        anim_bottom_out = null;
        anim_top_out = null;
        EventUtil.getInstance().unregister(this);
        // Releases the watch-credit task, so it does not fire after the screen is gone.
        if (mFuture != null) {
            ThreadPoolUtil.releaseThreadPool(mFuture);
            mFuture = null;
        }
        System.gc();
    }

    @Override
    public void onEventMainThread(EventBean eventbean) {
        super.onEventMainThread(eventbean);
        // The share credit event is handled before the sign filter, since it may carry another
        // sign or no object.
        if (EventUtil.isEvent(eventbean, "share_jifen", "share_jifen")) {
            goShare = true;
        }
        // All other events need an object and this screen's sign; everything else stops here.
        if (eventbean.object == null || !sign.equals(eventbean.sign))
            return;

        super.onEventMainThread(eventbean);

        //更新直播视频的视频地址或者其他数据
        if (eventbean.action.equals("refresh_vod_bean")) {
            // Reports watch time for the item being replaced, then restarts page tracking only
            // when the new item's id differs from the current one.
            VodUtil.onVodStatisticAction(mContext, statisticsShareBean, String.valueOf(live_video_play_layout.getCurrentDuration() / 1000));
            VodBean bean = (VodBean) eventbean.object;
            LogUtil.e("视频地址：" + bean.getVideo());
            if (mCurrentVodBean != null && bean != null) {
                if (!TextUtils.equals(mCurrentVodBean.getId(), bean.getId())) {
                    trackPageEnd();
                    trackPageStart();
                }
            }
            mCurrentVodBean = bean;
            content_url = bean.getContent_url();
            logo = bean.getIndexpic();

            ImageLoaderUtil.loadingImg(mContext, logo,
                    channel_logo, R.drawable.vod10_detail_channel_defimg,
                    Util.toDip(60), Util.toDip(60));

            program_name = bean.getTitle();
            actionBar.setTitle(program_name);
            if (mProgramFragment != null) {
                mProgramFragment.setBriefTextView(bean.getBrief());
            }
            if (mChatFragment != null) {
                mChatFragment.setLive3VodChatParams(bean, true);
            }

            // Switches playback to the new item, through the audio toggle or by handing the video
            // player the new stream.
            if (bean != null)
                loadVideoHandler(bean);

            statisticsShareBean = VodUtil.getCloudBean(bean);
            onStatisticsEnterAction(bean);
        }

        if (eventbean.action.equals("refresh_vod_current")) {
            // Only stores the position; it takes effect with the next refresh_vod_List, so the
            // position event must come before the list event.
            vod_current_pos = (int) eventbean.object;
        }

        if (eventbean.action.equals("refresh_vod_List")) {
            vod_list = (List<VodBean>) eventbean.object;
            // Hands the player the whole list as play beans with the current index.
            live_video_play_layout.setDramaDataList(VodJsonParse.getVodPlaybeanList((ArrayList) vod_list), vod_current_pos);
        }

    }

    private void saveSharePre() {
        // Only audio with a current item is saved, together with the item list and channel, for
        // later restoring from the floating window.
        if (isAudio && mCurrentVodBean != null) {
            FloatViewUtil.saveMusic2DBTask(mContext, mCurrentVodBean, vod_list, indexPic, false);//保存当前播放歌曲的本地信息
            FloatViewUtil.saveCurrentChannleBean(mContext,mCurrentChannleBean);
        }
    }

    /**
     * Static with a weak reference, so queued messages do not keep a finished activity alive;
     * messages that arrive after it is collected are dropped.
     */
    private static class ControlBarHandler extends Handler {
        private final WeakReference<ModVodStyle10ColumnActivity> activityWeakReference;

        public ControlBarHandler(ModVodStyle10ColumnActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (activityWeakReference.get() == null) {
                return;
            }
            ModVodStyle10ColumnActivity activity = activityWeakReference.get();

            // Only message 3 is handled; other codes are ignored.
            switch (msg.what) {
                case 3:
                    activity.hideControlBar();
                    break;
            }

        }
    }

    private static class StateHandler extends Handler {
        private final WeakReference<ModVodStyle10ColumnActivity> activityWeakReference;

        public StateHandler(ModVodStyle10ColumnActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (activityWeakReference.get() == null) {
                return;
            }
            ModVodStyle10ColumnActivity activity = activityWeakReference.get();

            // Maps codes to audio commands: 0 starts msg.obj as a URL, 1 resumes, 2 pauses.
            switch (msg.what) {
                case 0:
                    activity.statePlay(String.valueOf(msg.obj));
                    break;
                case 1:
                    activity.statePlaying();
                    break;
                case 2:
                    activity.statePause();
                    break;

            }

        }
    }

    /**
     * Runs on a pool thread after the effective watch time and posts the watch_vod credit to the
     * UI thread of the context it was given, which must be an Activity.
     */
    private class MyTimeTask implements Runnable {

        private Context context;

        private MyTimeTask(Context mContext) {
            context = mContext;
        }

        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CCMemberCreditUtil.creditOpration("watch_vod", null);
                }
            });

        }

    }

    /**
     * Sends a click report for a newly selected item; a null item sends nothing.
     */
    private void onStatisticsEnterAction(VodBean bean) {
        if (bean != null) {
            CloudStatisticsShareBean cloudStatisticsShareBean = getCloudStatiticsBean(bean);
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext, cloudStatisticsShareBean, String.valueOf(StatsEventType.click)));
        }

    }

    /**
     * Returns null for a null item, otherwise copies ids, titles and counters into a statistics
     * bean marked as content from the news detail page. The audio flag is set only when is_audio
     * is exactly "1".
     */
    public CloudStatisticsShareBean getCloudStatiticsBean(VodBean vodBean) {
        CloudStatisticsShareBean bean = null;
        if (vodBean != null) {
            bean = new CloudStatisticsShareBean();
            bean.setSite_id(vodBean.getSite_id());
            bean.setBundle_id(vodBean.getBundle_id());
            bean.setColumn_id(vodBean.getColumn_id());
            bean.setColumn_name(vodBean.getColumn_name());
            bean.setContent_fromid(vodBean.getContent_fromid());
            bean.setContent_id(vodBean.getContent_id());
            bean.setPublish_time(vodBean.getPublish_time());
            bean.setTitle(vodBean.getTitle());
            bean.setModule_id(vodBean.getModule_id());
            bean.setContent_type(String.valueOf(StatsContentType.content));
            bean.setId(vodBean.getId());
            bean.setShareUrl(vodBean.getContent_url());
            bean.setPraise_num(vodBean.getPraise_count());
            bean.setTrsThirdId(vodBean.getTrsThirdId());
            bean.setAuthor(vodBean.getAuthor());
            bean.setKeywords(vodBean.getKeywords());
            if (TextUtils.equals("1", vodBean.getIs_audio())) {
                bean.setIsAudio(true);
            }
            bean.setComeFromWhichPage(String.valueOf(StatsPageType.news_detail));
        }
        return bean;
    }

    private void trackPageStart() {
        // Page start reports the news detail page as the source; trackPageEnd pairs with it.
        HashMap<String, Object> extraDic = new HashMap<String, Object>();
        extraDic.put("come_from_which_pages", String.valueOf(StatsPageType.news_detail));
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageStartParams(sign, "新闻详情页", extraDic));
    }

    private void trackPageEnd() {
        // Page end carries the current item's statistics data and extra parameters, so it
        // describes the item that was being watched.
        HashMap<String, Object> conentDataDic = NewsReportDataUtil.getContentDataParams(mContext, statisticsShareBean, "");
        conentDataDic.putAll(NewsReportExtraUtil.getTRSExtraParams("稿件详情页", "", "", "C01"));

        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageEndParams(sign, "稿件详情页", conentDataDic));
    }
}
