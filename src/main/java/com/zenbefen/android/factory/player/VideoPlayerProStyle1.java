/*
 * Adds a bullet-comment (danmaku) overlay and two dialogs to the base video player: one dialog
 * sends danmaku, the other is a right-side settings panel for danmaku, volume, brightness, aspect
 * ratio, download, share and casting. init must run first because it creates danmakuUtil, which
 * most methods then use without a null check. Whether danmaku are on is kept only in the shared
 * store under danmuopen; the toggles, show, the orientation handlers and setPlayBean all read that
 * key and restart, hide or reload the overlay to match it. Live items get danmaku through a
 * websocket held in liveDataUtil, while on-demand items load them over HTTP through
 * DanmakuDataUtil. Both dialogs are built on their first opening and reused after that.
 */
package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.andview.refreshview.utils.LogUtils;
import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.danma.DanmakuLiveDataUtil;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.DanmakuDataUtil;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DanmuUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.DownloadDBHelper;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

/**
 * Fields such as shared, mPlayBean, video_view, seek_bar, isFull, isPause, isLive and mainColor
 * belong to VideoPlayerBase and are used directly. Most overrides call the super implementation
 * first and then adjust the overlay.
 */
public class VideoPlayerProStyle1 extends VideoPlayerBase {


    private ImageView show_send_danmu_layout;
    private TextView video_more_setting;
    private FrameLayout danmu_container;
    private RadioGroup video_screen_size;//调节视频尺寸比例
    private EditText et_edit_danmu;
    /**
     * Holds the checked state of the one small-screen toggle that init wires up:
     * open_danmu_control when viewModleType is 101, otherwise open_danmu_v. toggleDanmu(1) reads
     * this field instead of reading a button.
     */
    private boolean isOpenDanmu_v;
    /**
     * Created in init and never set back to null in this class, so later methods can call it
     * without a guard. Any call made before init would fail.
     */
    private DanmakuUtil danmakuUtil;

    private LinearLayout video_danmu_more_setting_view, opr_more_layout, download_layout, share_layout, airplay_layout;

    /**
     * Refreshed from AudioManager's music stream each time the more panel is built or reopened.
     */
    private int currentVolume;
    private SeekBar danmu_max_num_seekbar, volumn_seekbar, light_seekbar, danmu_alpha_seekbar;
    private ToggleButton danmu_toggle_position_top, danmu_toggle_position_scroll, danmu_toggle_position_bottom;
    private CustomDialog danmudialog, moredialog;
    private Button btn_send_danmu;
    private LinearLayout ll_danmu_style;

    protected TextView duration_time;

    private LinearLayout ll_control_seek_bar;
    /**
     * Holds the open live websocket, or null when none is open. Every path that opens a socket
     * first disconnects and nulls the previous one, so at most one connection is held at a time.
     * sendDanmu checks whether this is non-null to choose between the socket and HTTP.
     */
    private DanmakuLiveDataUtil liveDataUtil;


    private LinearLayout player_danmu_control_layout;
    protected ToggleButton open_danmu_control;

    protected View bottom_bar_shadow;

    /**
     * Codes for lane-toggle combinations. getDanmuPosition computes them from the three toggles,
     * they are stored under danmushowposition, and they are passed to hideDanmaPositon. Values 0
     * to 7 cover all eight on/off combinations of top, scroll and bottom.
     */
    private static final int POSITION_NORMAL = 0;
    private static final int POSITION_TOP = 1;
    private static final int POSITION_SCROLL = 2;
    private static final int POSITION_BOTTOM = 3;
    private static final int POSITION_TOP_SCROLL = 4;
    private static final int POSITION_TOP_SCROLL_BOTTOM = 5;
    private static final int POSITION_TOP_BOTTOM = 6;
    private static final int POSITION_SCROLL_BOTTOM = 7;

    /**
     * Defaults only. showMoreLayout overwrites both of these from shared when it builds the panel.
     */
    private int danmuMaxNum = 40;
    private int danmuAlpha = 100;
    /**
     * Send-style codes, all stored in shared. Position: scroll 1, top 2, bottom 3. Color: white 1,
     * red 2, yellow 3, blue 4, green 5. Font: small 1, big 2. The position codes here follow the
     * send radio buttons, not the POSITION_* lane codes.
     */
    private int danmusendposition = POSITION_TOP;
    private int danmusendcolor = 1;
    private int danmusendfont = 1;
    private int danmuPositin = 0;


    private RadioButton rb_danmu_small_text;
    private RadioButton rb_danmu_big_text;
    private RadioButton rb_danmu_show_top;
    private RadioButton rb_danmu_show_scroll;
    private RadioButton rb_danmu_show_bottom;

    private RadioGroup rg_danmu_color;
    private RadioGroup rg_danmu_font;
    private RadioGroup rg_danmu_send_position;

    private TextView tv_danmu_text_size;


    public VideoPlayerProStyle1(Context context) {
        super(context);
    }

    public VideoPlayerProStyle1(Context context, int viewModel) {
        super(context, viewModel);
    }

    public VideoPlayerProStyle1(Context context, int viewModel, boolean currentTencent) {
        super(context, viewModel, currentTencent);
    }

    public VideoPlayerProStyle1(Context context, int playertype, int viewModleType) {
        super(context, playertype, viewModleType);
    }

    /**
     * Loads stored danmaku for the current item from getDanmuUrl. A new instance is created each
     * time danmaku are switched on for an on-demand item, and onDestroy cancels the most recent
     * one.
     */
    private DanmakuDataUtil mDanmakuDataUtil;

    /**
     * Set when onStop dismisses a showing send dialog, so its dismiss listener does not restart
     * playback on a stopped screen.
     */
    private boolean danmuDialogStopped = false;


    /**
     * Binds the controls and sets the initial danmuopen value from the feature flags. It then
     * wires the toggles, builds the overlay from the saved display settings and sets up the send
     * icon, which goes through login when no user token is present.
     */
    @Override
    public void init(final Context mContext, int playerType) {
        // The base setup runs first because the code below reads base fields such as shared,
        // seek_bar, mainColor and viewModleType.
        super.init(mContext, playerType);

        open_danmu_v = (ToggleButton) findViewById(R.id.open_danmu_v);
        danmu_container = (FrameLayout) findViewById(R.id.danmu_container);
        show_send_danmu_layout = (ImageView) findViewById(R.id.show_send_danmu_layout);
        video_more_setting = (TextView) findViewById(R.id.video_more_setting);
        open_danmu = (ToggleButton) findViewById(R.id.open_danmu);
        duration_time = (TextView) findViewById(R.id.duration_time);
        ll_control_seek_bar = (LinearLayout) findViewById(R.id.ll_control_seek_bar);
        player_danmu_control_layout = (LinearLayout) findViewById(R.id.player_danmu_control_layout);
        open_danmu_control = (ToggleButton) findViewById(R.id.open_danmu_control);
        bottom_bar_shadow = findViewById(R.id.bottom_bar_shadow);
        // When the feature flag is 0, the toggles are hidden and danmuopen is forced to false, so
        // isDanmaOpen returns false until something writes the key again.
        if (Variable.HASDANMU == 0) {
            open_danmu_v.setChecked(false);
            open_danmu.setChecked(false);
            Util.setVisibility(open_danmu_v, View.GONE);
            Util.setVisibility(open_danmu, View.GONE);
            shared.put("danmuopen", false);
        } else {
            Util.setVisibility(open_danmu_v, View.VISIBLE);
            Util.setVisibility(open_danmu, View.VISIBLE);
            // This overwrites any previously saved danmuopen on every init, so the default state
            // wins over the last choice each time a player is built.
            if (Variable.DANMUDEFAULTSTATE == 0) {
                open_danmu_v.setChecked(false);
                open_danmu.setChecked(false);
                shared.put("danmuopen", false);
            } else {//默认显示，需要记录状态
                open_danmu_v.setChecked(true);
                open_danmu.setChecked(true);
                shared.put("danmuopen", true);
            }
        }

        // Mode 101 shows the dedicated danmaku bar with its shadow and hides the visual-angle
        // layout; other modes do the reverse. Only one of the two small-screen toggles gets a
        // listener.
        if (viewModleType == 101) {
            seek_bar.setThumb(ThemeUtil.getDrawable(R.drawable.video_player_thumb01));
            Util.setVisibility(bottom_bar_shadow, View.VISIBLE);
            Util.setVisibility(player_danmu_control_layout, View.VISIBLE);
            Util.setVisibility(player_visual_angle_layout, View.GONE);
            // The toggle is synced from shared before its listener is registered, so this
            // setChecked call does not trigger toggleDanmu during init.
            open_danmu_control.setChecked(isDanmaOpen());
            isOpenDanmu_v = open_danmu_control.isChecked();
            open_danmu_control.setBackgroundDrawable(getLiveDanmuCornerDrawable(Util.dip2px(10.0f), mainColor));
            open_danmu_control.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    isOpenDanmu_v = open_danmu_control.isChecked();
                    // Position 1 makes toggleDanmu take its on/off state from isOpenDanmu_v rather
                    // than from the full-screen toggle.
                    toggleDanmu(1);
                }
            });
        } else {
            seek_bar.setThumb(ThemeUtil.getDrawable(R.drawable.video_player_thumb));
            Util.setVisibility(bottom_bar_shadow, View.GONE);
            Util.setVisibility(player_danmu_control_layout, View.GONE);
            Util.setVisibility(player_visual_angle_layout, View.VISIBLE);

            open_danmu_v.setChecked(isDanmaOpen());
            isOpenDanmu_v = open_danmu_v.isChecked();
            open_danmu_v.setBackgroundDrawable(VideoPlayerUtil.getLiveCornerDrawable(Util.dip2px(10.0f), mainColor));
            open_danmu_v.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    isOpenDanmu_v = open_danmu_v.isChecked();
                    toggleDanmu(1);
                }
            });
        }
        // At init the send icon depends only on the view being shown and on the base flag.
        // toggleDanmu and show later also require full screen and danmaku being on.
        Util.setVisibility(show_send_danmu_layout, ((isShown() && isShowSendDanmuIcon) ? View.VISIBLE : View.GONE));
        // As above, the full-screen toggle is synced before its listener exists, so init does not
        // fire toggleDanmu(0).
        open_danmu.setChecked(isDanmaOpen());
        open_danmu.setBackgroundDrawable(VideoPlayerUtil.getCornerDrawable(Util.dip2px(10.0f), mainColor));
        open_danmu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Position 0 makes the full-screen open_danmu button the source of the on/off
                // state.
                toggleDanmu(0);
            }
        });
        video_more_setting.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showMoreLayout();
            }
        });
        danmakuUtil = new DanmakuUtil(mContext);
        // Reads the saved lane code (default 0, no lane toggles checked), the maximum visible
        // count (default 40) and the alpha percent (default 100). Alpha is kept as 0 to 100 and
        // scaled to 0 to 1, so 60 becomes 0.6f.
        int danmushowposition = shared.get("danmushowposition", 0);
        int danmumaxnum = shared.get("danmumaxnum", 40);
        int danmualpha = shared.get("danmualpha", 100);
        danmakuUtil.init(danmushowposition, danmumaxnum);
        danmakuUtil.setDanmaAlpha(danmualpha / (float) 100);
        // The overlay view is added once here and stays in danmu_container for the player's
        // lifetime. Later code only starts, hides, clears or seeks it.
        danmu_container.addView(danmakuUtil.getDanmakuView());
        //发弹幕
        show_send_danmu_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // An empty SETTING_USER_TOKEN sends the user through login. On success, isPause
                // and isStop are cleared and the full-screen toggle state is reapplied through
                // toggleDanmu(0) before the dialog opens.
                if (Variable.SETTING_USER_TOKEN.equals("")) {
                    LoginUtil.getInstance(mContext).goLogin(module_sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            isPause = false;
                            isStop = false;
                            toggleDanmu(0);
                            showSendDanmuLayout();
                        }
                    });
                } else {
                    showSendDanmuLayout();
                }
            }
        });
        // With canOffline false, showMoreLayout takes the showOfflineBtn branch to decide whether
        // the download entry is visible.
        canOffline = false;
    }

    /**
     * Calling this getter switches the bar to text-only: the duration label is shown and the
     * seek-bar row is hidden before the label is returned.
     */
    @Override
    public TextView getDuration_time() {
        Util.setVisibility(duration_time, View.VISIBLE);
        Util.setVisibility(ll_control_seek_bar, View.GONE);
        return duration_time;
    }

    /**
     * Saves the chosen state to danmuopen, drops any live socket and then, if danmaku are on,
     * restarts the overlay. Live items restart it at 0 and reconnect the socket if that is
     * allowed. On-demand items seek to the video time, clear the overlay and reload danmaku over
     * HTTP. When danmaku are off the overlay is only hidden. With no play bean, the overlay is
     * started but nothing is loaded.
     */
    public void toggleDanmu(int position) {
        shared.put("danmuopen", position == 0 ? open_danmu.isChecked() : isOpenDanmu_v);

        // The send icon needs all four conditions: danmaku on, full screen, the view shown and the
        // base flag.
        Util.setVisibility(show_send_danmu_layout, (((position == 0 ? open_danmu.isChecked() : isOpenDanmu_v) && isFull &&
                isShown() && isShowSendDanmuIcon) ? View.VISIBLE : View.GONE));
        // The old socket is dropped before anything else, so turning danmaku on twice never leaves
        // two connections, and turning them off always closes the feed.
        if (liveDataUtil != null) {
            liveDataUtil.disconnect();
            liveDataUtil = null;
        }
        if ((position == 0 && open_danmu.isChecked()) || (position == 1 && isOpenDanmu_v)) {
            danmakuUtil.start();
            if (null != getPlayBean()) {
                if (getPlayBean().isLive()) {
                    LogUtils.e("live current " + danmakuUtil.getCurrentPosition());
                    if (danmakuUtil != null) {
                        danmakuUtil.seekto(0);
                    }
                    // connectWebSocket starts true and only disconnectWebSocket clears it. After
                    // that call, live items show the overlay with no socket attached.
                    if (connectWebSocket) {
                        liveDataUtil = new DanmakuLiveDataUtil(mContext, this, shared);
                        // The URL is the configured comment_live_barrage value with the play bean
                        // id appended directly, for example the base followed by 42.
                        String url = ConfigureUtils.getSingleValue(ConfigureUtils.config_map, "baseset/comment_live_barrage", "") + getPlayBean().getId();
                        liveDataUtil.connect(url);
                    }
                    danmakuUtil.show();
                } else {
                    LogUtils.e("not live current " + danmakuUtil.getCurrentPosition());
                    // The overlay clock is aligned to the video position before clearing, so the
                    // danmaku loaded next are placed against the current playback time.
                    danmakuUtil.seekto(video_view.getCurrentPos());
                    danmakuUtil.clear();
                    mDanmakuDataUtil = new DanmakuDataUtil(mContext, this, getDanmuUrl());
                    mDanmakuDataUtil.start();
                    danmakuUtil.show();
                }
            }
        } else {
            danmakuUtil.hide();
        }
    }

    /**
     * connectWebSocket controls whether live items open a socket. danMuUseWebSocket affects only
     * the send dialog: when true it shows the style row and sends through sendDanmu; when false it
     * hides the row and passes the text to sendDanMuMessageListener.
     */
    private boolean connectWebSocket = true;
    private boolean danMuUseWebSocket = true;

    @Override
    public void setDanMuUseWebSocket(boolean danMuUseWebSocket) {
        this.danMuUseWebSocket = danMuUseWebSocket;
    }

    @Override
    public void disconnectWebSocket() {
        connectWebSocket = false;
    }

    @Override
    public void pauseDanmu() {
        danmakuUtil.pause();
    }

    /**
     * Resumes the overlay only when the player is not paused and the overlay is paused, so calling
     * this while playback is paused leaves the overlay frozen.
     */
    @Override
    public void resumeDanmu() {
        if (!isPause && danmakuUtil.isPaused()) {
            danmakuUtil.resume();
        }
    }

    /**
     * Reads the position from video_view, so call it after the video itself has moved to the new
     * time.
     */
    @Override
    public void seekTo() {
        danmakuUtil.seekto(video_view.getCurrentPos());
    }

    /**
     * In full screen, the full-screen toggle and the send icon are re-synced from shared.
     * Otherwise the send icon is hidden and, for live-interactive content, the small-screen toggle
     * is re-synced. Because the listeners from init are attached, a setChecked call that changes
     * the state runs toggleDanmu.
     */
    @Override
    public void show(int timeout) {
        super.show(timeout);
        if (isFull) {
            open_danmu.setChecked(isDanmaOpen());
            Util.setVisibility(show_send_danmu_layout, (isDanmaOpen() && isShown() && isShowSendDanmuIcon) ? View.VISIBLE : View.GONE);
        } else {
            Util.setVisibility(show_send_danmu_layout, View.GONE);
            if (isLiveInteractive()) {
                if (viewModleType == 101) {
                    open_danmu_control.setChecked(isDanmaOpen());
                    isOpenDanmu_v = open_danmu_control.isChecked();
                } else {
                    open_danmu_v.setChecked(isDanmaOpen());
                    isOpenDanmu_v = open_danmu_v.isChecked();
                }
            }
        }
    }

    @Override
    public void hide() {
        super.hide();
        Util.setVisibility(show_send_danmu_layout, View.GONE);
    }

    @Override
    public VideoPlayerBase setLiveInteractive(boolean isLiveInteractive) {
        return super.setLiveInteractive(isLiveInteractive);
    }

    /**
     * Does nothing while dlnaPause is set. After the base flips isPause, the overlay follows: it
     * resumes on play and pauses on pause.
     */
    @Override
    public void doPauseOrResume() {
        if (dlnaPause) {
            return;
        }
        super.doPauseOrResume();
        if (!isPause) {
            danmakuUtil.resume();
            // Pressing play after completion replays from the start: the overlay and the video
            // seek to 0, both seek-bar progress values reset, and isComplete is cleared so the
            // next press is an ordinary pause.
            if (isComplete) {
                oldPosition = -1;
                danmakuUtil.seekto(0);
                video_view.seek(0);
                video_view.play();
                seek_bar.setProgress(0);
                seek_bar.setSecondaryProgress(0);
                isComplete = false;
            }
        } else {
            danmakuUtil.pause();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_player_professional;
    }

    /**
     * Each new item clears the overlay and drops any live socket. If danmaku are on, live items
     * restart the overlay and open a socket when allowed. Non-live items enable seek-bar dragging
     * and load danmaku over HTTP only in live-interactive mode; otherwise the overlay is hidden.
     * Finally, the seek-bar row is made invisible for live streams.
     */
    @Override
    public VideoPlayerBase setPlayBean(PlayBean mPlayBean) {
        super.setPlayBean(mPlayBean);
        // With a null bean, only the base call runs: the overlay is not cleared and the socket is
        // kept.
        if (mPlayBean == null) return this;
        danmakuUtil.seekto(0);
        danmakuUtil.clear();
        if (liveDataUtil != null) {
            liveDataUtil.disconnect();
            liveDataUtil = null;
        }
        if (isDanmaOpen()) {
            if (mPlayBean.isLive()) {
                danmakuUtil.start();
                if (connectWebSocket) {
                    liveDataUtil = new DanmakuLiveDataUtil(mContext, this, shared);
                    String url = ConfigureUtils.getSingleValue(ConfigureUtils.config_map, "baseset/comment_live_barrage", "") + getPlayBean().getId();
                    liveDataUtil.connect(url);
                }
                danmakuUtil.show();
            } else {
                seek_bar.setDragEnable(true);
                if (isLiveInteractive()) {
                    danmakuUtil.start();
                    mDanmakuDataUtil = new DanmakuDataUtil(mContext, this, getDanmuUrl());
                    mDanmakuDataUtil.start();
                    danmakuUtil.show();
                } else {
                    danmakuUtil.hide();
                }
            }
        }
        // INVISIBLE, unlike GONE, keeps the row's space in the layout for live streams.
        ResourceUtils.setVisibility(ll_control_seek_bar, isLive ? View.INVISIBLE : View.VISIBLE);
        return this;
    }

    /**
     * Builds the comment_get_barrage query using the isLive field rather than mPlayBean.isLive().
     * For live, original_content_id is the channel id and source_id is the channel id, an
     * underscore and the item id; channel 7 and id 42 give source_id=7_42. For on-demand,
     * original_content_id is the item id and source_bundle is its bundle id. Requires a non-null
     * mPlayBean.
     */
    public String getDanmuUrl() {
        return isLive ? ConfigureUtils.getUrl(ConfigureUtils.config_map, "baseset/comment_get_barrage") + "&group_bundle=app" + "&original_content_id=" + mPlayBean.getChannel_id() + "&source_id=" + mPlayBean.getChannel_id() + "_" + mPlayBean.getId() + "&source_bundle=live" : ConfigureUtils.getUrl(ConfigureUtils.config_map, "baseset/comment_get_barrage") + "&group_bundle=app&original_content_id=" + mPlayBean.getId() + "&source_bundle=" + mPlayBean.getBundle_id();
    }

    /**
     * The overlay is reset after the base sets the new URL, so danmaku from the previous video do
     * not carry over.
     */
    @Override
    public VideoPlayerBase setVideoUrl(String videoUrl) {
        VideoPlayerBase playerBase = super.setVideoUrl(videoUrl);
        danmakuUtil.seekto(0);
        danmakuUtil.clear();
        return playerBase;
    }

    /**
     * Pauses the video and the overlay, then shows the send dialog. The first call builds the
     * dialog: views, tinted buttons, listeners, the saved style choices and the keyboard. Later
     * calls restore the saved choices, empty the text, reset the counter to 40 and show the same
     * dialog again.
     */
    @Override
    public void showSendDanmuLayout() {
        // isPause is set first so resumeDanmu leaves the overlay paused while the user types.
        isPause = true;
        video_view.onpause();
        danmakuUtil.pause();
        if (danmudialog == null) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.video_player_send_danmu_layout, null);
            ll_danmu_style = (LinearLayout) contentView.findViewById(R.id.ll_danmu_style);
            et_edit_danmu = (EditText) contentView.findViewById(R.id.et_edit_danmu);
            et_edit_danmu.setTextColor(Color.BLACK);
            tv_danmu_text_size = (TextView) contentView.findViewById(R.id.tv_danmu_text_size);
            btn_send_danmu = (Button) contentView.findViewById(R.id.btn_send_danmu);
            btn_send_danmu.setBackground(VideoPlayerUtil.getShapeDrawable(mainColor, Util.toDip(5.0f)));


            rg_danmu_color = (RadioGroup) contentView.findViewById(R.id.rg_danmu_color);
            rg_danmu_font = (RadioGroup) contentView.findViewById(R.id.rg_danmu_font);
            rg_danmu_send_position = (RadioGroup) contentView.findViewById(R.id.rg_danmu_send_position);


            rb_danmu_small_text = (RadioButton) contentView.findViewById(R.id.rb_danmu_small_text);
            rb_danmu_big_text = (RadioButton) contentView.findViewById(R.id.rb_danmu_big_text);
            rb_danmu_show_top = (RadioButton) contentView.findViewById(R.id.rb_danmu_send_top);
            rb_danmu_show_scroll = (RadioButton) contentView.findViewById(R.id.rb_danmu_send_scroll);
            rb_danmu_show_bottom = (RadioButton) contentView.findViewById(R.id.rb_danmu_send_bottom);
            Drawable smallTextDrawable = VideoPlayerUtil.getDrawable(mContext, R.drawable.video_typetwo_small_font_unselected, mainColor);
            Drawable bigTextDrawable = VideoPlayerUtil.getDrawable(mContext, R.drawable.video_typetwo_big_font_unselected, mainColor);
            Drawable topDrawable = VideoPlayerUtil.getDrawable(mContext, R.drawable.video_typetwo_danmu_top, mainColor);
            Drawable scrollDrawable = VideoPlayerUtil.getDrawable(mContext, R.drawable.video_typetwo_danmu_scroll, mainColor);
            Drawable bottomDrawable = VideoPlayerUtil.getDrawable(mContext, R.drawable.video_typetwo_danmu_bottom, mainColor);
            rb_danmu_small_text.setBackground(smallTextDrawable);
            rb_danmu_big_text.setBackground(bigTextDrawable);
            rb_danmu_show_top.setBackground(topDrawable);
            rb_danmu_show_scroll.setBackground(scrollDrawable);
            rb_danmu_show_bottom.setBackground(bottomDrawable);
            if (danMuUseWebSocket) {
                //如果使用内部websocket 需要设置弹幕样式

                ll_danmu_style.setVisibility(View.VISIBLE);
            } else {
                ll_danmu_style.setVisibility(View.GONE);
            }
            et_edit_danmu.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The label shows how many of the 40 characters are left; typing 12 shows 28.
                    // Beyond 40 the label stops updating instead of going negative. This watcher
                    // does not limit the input length.
                    if (s.length() <= 40) {
                        tv_danmu_text_size.setText((40 - s.length()) + "");
                    }
                }
            });
            rg_danmu_color.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each choice stores its code under danmusendcolor. sendDanmu reads the stored
                    // code from shared, not this field, when it builds the danmaku.
                    if (checkedId == R.id.rb_danmu_color_white) {
                        danmusendcolor = 1;
                        shared.put("danmusendcolor", danmusendcolor);
                        et_edit_danmu.setTextColor(ContextCompat.getColor(mContext, R.color.black));

                    } else if (checkedId == R.id.rb_danmu_color_red) {
                        danmusendcolor = 2;
                        shared.put("danmusendcolor", danmusendcolor);
                        et_edit_danmu.setTextColor(Color.BLACK);

                    } else if (checkedId == R.id.rb_danmu_color_yellow) {
                        danmusendcolor = 3;
                        shared.put("danmusendcolor", danmusendcolor);
                        et_edit_danmu.setTextColor(Color.BLACK);

                    } else if (checkedId == R.id.rb_danmu_color_blue) {
                        danmusendcolor = 4;
                        shared.put("danmusendcolor", danmusendcolor);
                        et_edit_danmu.setTextColor(Color.BLACK);

                    } else if (checkedId == R.id.rb_danmu_color_green) {
                        danmusendcolor = 5;
                        shared.put("danmusendcolor", danmusendcolor);
                        et_edit_danmu.setTextColor(Color.BLACK);

                    }


                }
            });
            rg_danmu_font.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The stored code is 1 or 2. sendDanmu turns it into a drawing size of 14 or
                    // 16, and it is also written into the bean.
                    if (checkedId == R.id.rb_danmu_small_text) {
                        danmusendfont = 1;
                        shared.put("danmusendfont", danmusendfont);
                    } else if (checkedId == R.id.rb_danmu_big_text) {
                        danmusendfont = 2;
                        shared.put("danmusendfont", danmusendfont);
                    }
                }
            });
            rg_danmu_send_position.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Top stores 2, scroll stores 1 and bottom stores 3. sendDanmu passes the
                    // stored value unchanged to addDanmaku and to the bean's model field.
                    if (checkedId == R.id.rb_danmu_send_top) {
                        danmusendposition = 2;
                        shared.put("danmusendposition", danmusendposition);
                    } else if (checkedId == R.id.rb_danmu_send_scroll) {
                        danmusendposition = 1;
                        shared.put("danmusendposition", danmusendposition);
                    } else if (checkedId == R.id.rb_danmu_send_bottom) {
                        danmusendposition = 3;
                        shared.put("danmusendposition", danmusendposition);
                    }
                }
            });

            // The saved choices are restored after the listeners are attached, so check() fires
            // them and they store the same values again. Defaults are top (2), white (1) and small
            // (1). A stored code that matches no case leaves that group as it was.
            danmusendposition = shared.get("danmusendposition", 2);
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
                    rg_danmu_send_position.check(R.id.rb_danmu_send_scroll);
                    break;
                case 2:
                    rg_danmu_send_position.check(R.id.rb_danmu_send_top);
                    break;
                case 3:
                    rg_danmu_send_position.check(R.id.rb_danmu_send_bottom);
                    break;
            }


            // setMaxEms limits the field's width in ems, not the number of characters.
            et_edit_danmu.setMaxEms(20);
            // Empty text only closes the dialog. Non-empty text is sent through sendDanmu or the
            // external listener, and then the field is cleared. The dialog is dismissed in every
            // case, and its dismiss listener resumes playback.
            btn_send_danmu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!et_edit_danmu.getText().toString().equals("")) {
                        if (danMuUseWebSocket) {
                            sendDanmu(true, et_edit_danmu.getText().toString());
                        } else {
                            if (sendDanMuMessageListener != null) {
                                sendDanMuMessageListener.sendDanMuMessage(btn_send_danmu, et_edit_danmu.getText().toString());
                            } else {
                                // With no external listener, the text is dropped and only the
                                // button's clickable state is restored.
                                btn_send_danmu.setClickable(true);
                            }
                        }
                        et_edit_danmu.setText("");
                    }
                    danmudialog.getDialog().dismiss();
                }
            });

            // The dialog is shown before its dismiss listener is attached; the listener then
            // applies to every later dismissal of this reused dialog.
            danmudialog = new CustomDialog(mContext, contentView, R.style.myDialogTheme);
            danmudialog.showOfPopDialogView();
            danmudialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // A dismissal caused by onStop clears the flag and leaves playback paused. Any
                    // other dismissal clears isPause and resumes both the video and the overlay.
                    // hideDialog then also closes the more panel.
                    if (danmuDialogStopped) {
                        danmuDialogStopped = false;
                    } else {
                        isPause = false;
                        video_view.play();
                        danmakuUtil.resume();
                    }
                    hideDialog();
                }
            });
            //开启软键盘
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is requested right away and the window is set to keep it visible, so
            // the input is ready as soon as the dialog opens.
            imm.showSoftInput(et_edit_danmu, 0);
            danmudialog.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            danmusendposition = shared.get("danmusendposition", 2);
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
                    rg_danmu_send_position.check(R.id.rb_danmu_send_scroll);
                    break;
                case 2:
                    rg_danmu_send_position.check(R.id.rb_danmu_send_top);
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


    /**
     * Builds a DanmuBean from the saved style codes and the current playback state. If a live
     * socket is open, the bean goes over the socket. Otherwise the danmaku is drawn locally at
     * once and the bean is posted over HTTP.
     */
    public void sendDanmu(boolean useWebsocket, String danmuContent) {
        int showPosiont = shared.get("danmusendposition", 2);
        int showColor = shared.get("danmusendcolor", 1);
        int showFont = shared.get("danmusendfont", 1);
        // Color code 2 gives Color.RED and the hex string FF0000. An unknown code keeps the white
        // defaults. The hex string goes into the bean and the int goes to the local overlay.
        int color = Color.WHITE;
        String concert = "FFFFFF";
        switch (showColor) {
            case 1:
                color = Color.WHITE;
                concert = "FFFFFF";
                break;
            case 2:
                color = Color.RED;
                concert = "FF0000";
                break;
            case 3:
                color = Color.YELLOW;
                concert = "FFFF00";
                break;
            case 4:
                color = Color.BLUE;
                concert = "0000FF";
                break;
            case 5:
                color = Color.GREEN;
                concert = "00FF00";
                break;
        }
        // Font code 1 draws at 14 and code 2 at 16. The bean stores the code itself, 1 or 2, not
        // the size.
        int font = 14;
        switch (showFont) {
            case 1:
                font = 14;
                break;
            case 2:
                font = 16;
                break;
        }
        //发送弹幕
        DanmuBean danmuBean = new DanmuBean();
        danmuBean.setContent(danmuContent);
        danmuBean.setColor(concert);
        // The creation time is the current epoch milliseconds as a string. The play time is taken
        // from the overlay clock, not from the video.
        danmuBean.setCreatetime(System.currentTimeMillis() + "");
        danmuBean.setFontsize(showFont + "");
        danmuBean.setModel(showPosiont + "");
        danmuBean.setBundle_id(mPlayBean == null ? "" : mPlayBean.getBundle_id());
        danmuBean.setPlaytime(danmakuUtil.getCurrentPosition() + "");
        danmuBean.setOriginal_content_title(mPlayBean == null ? "" : mPlayBean.getTitle());
        danmuBean.setProgram_start_time(mPlayBean == null ? "" : mPlayBean.getStart_time());
        danmuBean.setProgram_end_time(mPlayBean == null ? "" : mPlayBean.getEnd_time());
        // An open socket takes precedence whatever isLive says. The bean is tagged as live with a
        // source_id of the channel id, an underscore and the item id. The button is re-enabled
        // immediately because no reply is awaited.
        if (liveDataUtil != null) {
            //websocket 直播发送
            danmuBean.setSource_bundle("live");
            danmuBean.setSource_title("直播");
            danmuBean.setSource_id(mPlayBean == null ? "" : (mPlayBean.getChannel_id() + "_" + mPlayBean.getId()));
            danmuBean.setOriginal_content_id(mPlayBean == null ? "" : mPlayBean.getChannel_id());

            liveDataUtil.sendMessage(danmuBean);
            btn_send_danmu.setClickable(true);
        } else {
            //接口发送
            if (isLive) {
                danmuBean.setSource_bundle("live");
                danmuBean.setSource_id(mPlayBean == null ? "" : (mPlayBean.getChannel_id() + "_" + mPlayBean.getId()));
                danmuBean.setOriginal_content_id(mPlayBean == null ? "" : mPlayBean.getChannel_id());
            } else {
                danmuBean.setSource_bundle(danmuBean.getBundle_id());
                danmuBean.setOriginal_content_id(mPlayBean == null ? "" : mPlayBean.getId());
            }
            danmuBean.setSource_title("点播");

            // The message is echoed into the overlay at getCurrentPosition() + 200 before the
            // request is made, so it appears whatever the network result. Success and error both
            // re-enable the send button.
            danmakuUtil.addDanmaku(danmuContent, showPosiont, Util.toDip(5.0f), true, false, danmakuUtil.getCurrentPosition() + 200, font, color);
            // The query string comes from DanmuUtil.getDanmuParams and is appended to the
            // comment_barrage_create URL.
            String url = ConfigureUtils.getUrl(ConfigureUtils.config_map, "baseset/comment_barrage_create") + DanmuUtil.getDanmuParams(danmuBean);
            DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    btn_send_danmu.setClickable(true);
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    btn_send_danmu.setClickable(true);
                }
            });
        }
    }


    /**
     * Builds the rounded background for the mode-101 toggle. The checked state adds a 1dp stroke
     * in the given color over the same fill. The empty state set is added last because
     * StateListDrawable uses the first entry that matches, so it serves as the fallback.
     */
    public static Drawable getLiveDanmuCornerDrawable(int radius, int color) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable[] drawable = new Drawable[2];
        GradientDrawable drawableNormal = new GradientDrawable();
        drawableNormal.setColor(Color.parseColor("#999999"));
        drawableNormal.setCornerRadius(radius);
        drawable[0] = drawableNormal;

        GradientDrawable drawableCheck = new GradientDrawable();
        drawableCheck.setColor(Color.parseColor("#999999"));
        drawableCheck.setStroke(Util.dip2px(1.0f), color);
        drawableCheck.setCornerRadius(radius);
        drawable[0] = drawableNormal;
        drawable[1] = drawableCheck;
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, drawable[1]);
        stateListDrawable.addState(new int[]{}, drawable[0]);
        return stateListDrawable;
    }

    /**
     * The first call builds the right-side panel and wires all its controls. Later calls refresh
     * only the download entry, the volume, the brightness and the lane toggles before showing the
     * same dialog.
     */
    @Override
    public void showMoreLayout() {
        if (moredialog == null) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.video_typetwo_video_more, null);
            download_layout = (LinearLayout) contentView.findViewById(R.id.download_layout);
            share_layout = (LinearLayout) contentView.findViewById(R.id.share_layout);
            airplay_layout = (LinearLayout) contentView.findViewById(R.id.airplay_layout);
            video_danmu_more_setting_view = (LinearLayout) contentView.findViewById(R.id.video_danmu_more_setting_view);
            opr_more_layout = (LinearLayout) contentView.findViewById(R.id.opr_more_layout);
            danmu_max_num_seekbar = (SeekBar) contentView.findViewById(R.id.danmu_max_num_seekbar);
            volumn_seekbar = (SeekBar) contentView.findViewById(R.id.volumn_seekbar);
            light_seekbar = (SeekBar) contentView.findViewById(R.id.light_seekbar);
            danmu_alpha_seekbar = (SeekBar) contentView.findViewById(R.id.danmu_alpha_seekbar);
            if (Variable.HASDANMU == 0) {
                Util.setVisibility(video_danmu_more_setting_view, View.GONE);
            } else {
                // The danmaku settings section follows the visibility of open_danmu_v, which init
                // set from HASDANMU.
                if (open_danmu_v.getVisibility() == View.VISIBLE) {
                    Util.setVisibility(video_danmu_more_setting_view, View.VISIBLE);
                } else {
                    Util.setVisibility(video_danmu_more_setting_view, View.GONE);
                }
            }
            VideoPlayerUtil.setSeekBarColor(danmu_max_num_seekbar, mainColor);
            VideoPlayerUtil.setSeekBarColor(volumn_seekbar, mainColor);
            VideoPlayerUtil.setSeekBarColor(danmu_alpha_seekbar, mainColor);
            VideoPlayerUtil.setSeekBarColor(light_seekbar, mainColor);
            video_screen_size = (RadioGroup) contentView.findViewById(R.id.video_screen_size);
            RadioButton rb_video_50 = (RadioButton) video_screen_size.getChildAt(0);
            RadioButton rb_video_75 = (RadioButton) video_screen_size.getChildAt(1);
            RadioButton rb_video_100 = (RadioButton) video_screen_size.getChildAt(2);
            RadioButton rb_video_full = (RadioButton) video_screen_size.getChildAt(3);
            int backgroundColor = getResources().getColor(R.color.video_typetwo_screensize_unchecked);
            rb_video_50.setTextColor(ShapeUtil.getTabTextColor(backgroundColor, mainColor));
            rb_video_75.setTextColor(ShapeUtil.getTabTextColor(backgroundColor, mainColor));
            rb_video_100.setTextColor(ShapeUtil.getTabTextColor(backgroundColor, mainColor));
            rb_video_full.setTextColor(ShapeUtil.getTabTextColor(backgroundColor, mainColor));

            danmu_toggle_position_top = (ToggleButton) contentView.findViewById(R.id.danmu_toggle_position_top);
            danmu_toggle_position_scroll = (ToggleButton) contentView.findViewById(R.id.danmu_toggle_position_scroll);
            danmu_toggle_position_bottom = (ToggleButton) contentView.findViewById(R.id.danmu_toggle_position_bottom);
            Drawable danmuTop = VideoPlayerUtil.getDrawable(mContext, R.drawable.video_typetwo_danmu_top, mainColor);
            Drawable danmuBottom = VideoPlayerUtil.getDrawable(mContext, R.drawable.video_typetwo_danmu_bottom, mainColor);
            Drawable danmuScroll = VideoPlayerUtil.getDrawable(mContext, R.drawable.video_typetwo_danmu_scroll, mainColor);
            danmu_toggle_position_top.setBackgroundDrawable(danmuTop);
            danmu_toggle_position_scroll.setBackgroundDrawable(danmuScroll);
            danmu_toggle_position_bottom.setBackgroundDrawable(danmuBottom);
            if (canOffline && Variable.VIDEOCACHE) {
                Util.setVisibility(download_layout, View.VISIBLE);
            } else {
                if (showOfflineBtn) {
                    // The download entry is hidden once the item is in the download database. This
                    // reads mPlayBean.getId(), so a play bean must be set.
                    DownloadDBHelper dbHelper = DownloadDBHelper.getInstance(Util.getFinalDb(), mContext);
                    boolean isDownload = dbHelper.isHaveDownload(mPlayBean.getId());
                    Util.setVisibility(download_layout, isDownload ? View.GONE : View.VISIBLE);
                } else {
                    Util.setVisibility(download_layout, View.GONE);
                }
            }
            if (isOpenShare) {
                Util.setVisibility(share_layout, View.VISIBLE);
            } else {
                Util.setVisibility(share_layout, View.GONE);
            }
            if (isOpenAirPlay) {
                Util.setVisibility(airplay_layout, View.VISIBLE);
            } else {
                Util.setVisibility(airplay_layout, View.GONE);
            }
            Util.setVisibility(opr_more_layout, isListPLay ? View.GONE : View.VISIBLE);
            // The lane listeners are attached before setHideDanmuPosition restores the saved code.
            // Setting the three toggles one at a time writes intermediate codes, but the last
            // change sees the final combination, so the stored code ends up equal to the saved
            // one.
            changeDanmuPosition();
            int danmuPosition = shared.get("danmushowposition", 0);
            danmuMaxNum = shared.get("danmumaxnum", 20);
            danmuAlpha = shared.get("danmualpha", 100);

            // The count bar runs from 0 to 40. The alpha bar's progress is read as a percent and
            // divided by 100 wherever it is applied.
            danmu_max_num_seekbar.setMax(40);
            danmu_max_num_seekbar.setProgress(danmuMaxNum);
            danmu_alpha_seekbar.setProgress(danmuAlpha);
            hideDanmuPosition(danmuPosition);
            setHideDanmuPosition(danmuPosition);
            if (danmakuUtil != null) {
                danmakuUtil.setDanmaAlpha(danmuAlpha / (float) 100);
                danmakuUtil.setMaxVisiableInScreen(danmuMaxNum);
            }
            volumn_seekbar.setMax(maxVolume);
            light_seekbar.setMax(255);
            currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumn_seekbar.setProgress(currentVolume);
            ContentResolver resolver = mContext.getContentResolver();
            try {
                // The light bar, 0 to 255, starts at the system brightness setting. If that
                // setting is missing, the bar keeps its layout default.
                int systemScreenBrightnessMode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
                light_seekbar.setProgress(systemScreenBrightnessMode);
            } catch (Settings.SettingNotFoundException e) {

            }
            // Saved ratio codes 0 to 3 map to video_50, video_75, video_100 and video_full. The
            // check runs before the listener is attached, so opening the panel does not call
            // setVideoSize.
            videoratio = shared.get("videoratio", Variable.DEFAULT_VIDEO_RATIO);

            switch (videoratio) {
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
            video_screen_size.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int id) {
                    // Any id other than the first three is treated as full screen and stored as 3.
                    if (id == R.id.video_50) {
                        shared.put("videoratio", 0);
                        setVideoSize(0);
                    } else if (id == R.id.video_75) {
                        shared.put("videoratio", 1);
                        setVideoSize(1);
                    } else if (id == R.id.video_100) {
                        shared.put("videoratio", 2);
                        setVideoSize(2);
                    } else {
                        shared.put("videoratio", 3);
                        setVideoSize(3);
                    }
                }
            });
            download_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    download();
                    hideDialog();
                }
            });
            share_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoPlayListener.share();
                    if (allStatusCallBack != null) {
                        allStatusCallBack.share();
                    }
                    hideDialog();
                }
            });
            airplay_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    airPlayUtil.openDLNA(videoUrl);
                }
            });

            danmu_max_num_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The count is stored and applied only when the finger lifts, not on every
                    // progress step.
                    shared.put("danmumaxnum", seekBar.getProgress());
                    if (danmakuUtil != null) {
                        danmakuUtil.setMaxVisiableInScreen(seekBar.getProgress());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Applied on every progress change, including a programmatic setProgress with
                    // the current volume. The flag stops the system from playing a sound or
                    // vibrating on each step.
                    mAM.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
            });
            light_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags change the brightness, and only this activity window's
                    // brightness, not the system setting. progress divided by 255 is clamped to
                    // the range 0.01 to 1: 0 gives 0.01 and 128 gives about 0.502. mContext must
                    // be an Activity.
                    if (fromUser) {
                        Activity activity = (Activity) mContext;
                        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                        float brightness = progress / (float) 255;
                        if (brightness >= 1.0f) {
                            lp.screenBrightness = 1.0f;
                        } else if (brightness < 0.01f) {
                            lp.screenBrightness = 0.01f;
                        } else {
                            lp.screenBrightness = brightness;
                        }
                        ((Activity) mContext).getWindow().setAttributes(lp);
                    }

                }
            });
            danmu_alpha_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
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
            // The panel is sized to 70% of the screen width and the full height and anchored to
            // the right; a 1920 px wide screen gives 1344 px.
            moredialog = new CustomDialog(mContext, contentView, R.style.myDialogTheme);
            Window window = moredialog.getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕宽、高
            params.width = (int) (d.widthPixels * 0.7); // 宽度为屏幕的70%
            params.height = d.heightPixels;
            window.setAttributes(params);
            window.setGravity(Gravity.RIGHT); // 显示在右侧
            moredialog.showOfTypeTwoView();
        } else {

            // Like the first build, the reopen path honors showOfflineBtn and the downloaded
            // check.
            if (canOffline && Variable.VIDEOCACHE) {
                Util.setVisibility(download_layout, View.VISIBLE);
            } else if (showOfflineBtn) {
                DownloadDBHelper dbHelper = DownloadDBHelper.getInstance(Util.getFinalDb(), mContext);
                boolean isDownload = dbHelper.isHaveDownload(mPlayBean.getId());
                Util.setVisibility(download_layout, isDownload ? View.GONE : View.VISIBLE);
            } else {
                Util.setVisibility(download_layout, View.GONE);
            }

            currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumn_seekbar.setProgress(currentVolume);

            // The base getLightness value is clamped to the range 0.01 to 1 and scaled to 0 to
            // 255; 0.5 gives 127 after truncation.
            float brightness = getLightness(mContext);
            if (brightness >= 1.0f) {
                brightness = 1.0f;
            } else if (brightness <= 0.01f) {
                brightness = 0.01f;
            }

            // Only the lane toggles are re-synced on reopen. The count and alpha bars keep the
            // values they had when the panel was last used.
            int danmuPosition = shared.get("danmushowposition", 0);
            setHideDanmuPosition(danmuPosition);

            light_seekbar.setProgress((int) (brightness * 255));
            moredialog.showOfTypeTwoView();
        }
    }

    @Override
    protected void quitDLNAView() {
        // Casting is stopped before the base leaves its casting view.
        airPlayUtil.stopDLNA();
        super.quitDLNAView();
    }

    @Override
    public DanmakuUtil getDanmakuUtil() {
        return danmakuUtil;
    }

    /**
     * 获取弹幕显示位置 0 全屏 1顶部 2 滚动 3 底部 4 顶部滚动 5 顶部滚动底部 6 顶部底部 7 滚动底部
     */
    public int getDanmuPosition() {
        // All three unchecked gives 0. Each of the other seven combinations matches exactly one
        // branch below.
        int Position = 0;
        if (!danmu_toggle_position_top.isChecked() && !danmu_toggle_position_scroll.isChecked() && !danmu_toggle_position_bottom.isChecked()) {
            Position = 0;
        } else {
            if (danmu_toggle_position_top.isChecked() && !danmu_toggle_position_scroll.isChecked() && !danmu_toggle_position_bottom.isChecked()) {
                Position = 1;
            } else if (!danmu_toggle_position_top.isChecked() && danmu_toggle_position_scroll.isChecked() && !danmu_toggle_position_bottom.isChecked()) {
                Position = 2;
            } else if (!danmu_toggle_position_top.isChecked() && !danmu_toggle_position_scroll.isChecked() && danmu_toggle_position_bottom.isChecked()) {
                Position = 3;
            } else if (danmu_toggle_position_top.isChecked() && danmu_toggle_position_scroll.isChecked() && !danmu_toggle_position_bottom.isChecked()) {
                Position = 4;
            } else if (danmu_toggle_position_top.isChecked() && danmu_toggle_position_scroll.isChecked() && danmu_toggle_position_bottom.isChecked()) {
                Position = 5;
            } else {
                // Top and bottom checked with scroll unchecked gives 6; scroll and bottom checked
                // with top unchecked gives 7.
                if (danmu_toggle_position_top.isChecked() && !danmu_toggle_position_scroll.isChecked() && danmu_toggle_position_bottom.isChecked()) {
                    Position = 6;
                } else if (!danmu_toggle_position_top.isChecked() && danmu_toggle_position_scroll.isChecked() && danmu_toggle_position_bottom.isChecked()) {
                    Position = 7;
                }
            }
        }
        return Position;
    }

    //监听三个按钮的事件
    public void changeDanmuPosition() {
        // All three listeners recompute the code from the full set of toggles, so each click
        // stores the combined state, not only the button that was clicked.
        danmu_toggle_position_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                int clickPosition = getDanmuPosition();
                shared.put("danmushowposition", clickPosition);
                hideDanmuPosition(clickPosition);
            }
        });
        danmu_toggle_position_scroll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                int clickPosition = getDanmuPosition();
                shared.put("danmushowposition", clickPosition);
                hideDanmuPosition(clickPosition);
            }
        });
        danmu_toggle_position_bottom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                int clickPosition = getDanmuPosition();
                shared.put("danmushowposition", clickPosition);
                hideDanmuPosition(clickPosition);
            }
        });
    }

    //隐藏弹幕
    public void hideDanmuPosition(int position) {
        // Guarded against a missing overlay, although init always creates one.
        if (danmakuUtil != null) {
            danmakuUtil.hideDanmaPositon(position);
        }
    }

    //首次加载设置默认显示哪几个按钮
    public void setHideDanmuPosition(int mPosition) {
        // This is the inverse of getDanmuPosition. A code outside 0 to 7 leaves the toggles
        // unchanged. Once changeDanmuPosition has run, each setChecked that changes a toggle fires
        // its listener.
        switch (mPosition) {
            case POSITION_NORMAL:
                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(false);
                break;
            case POSITION_TOP:
                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(false);
                break;
            case POSITION_SCROLL:
                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(false);
                break;
            case POSITION_BOTTOM:
                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(true);
                break;
            case POSITION_TOP_SCROLL:
                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(false);
                break;
            case POSITION_TOP_SCROLL_BOTTOM:
                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(true);
                break;
            case POSITION_TOP_BOTTOM:
                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(true);
                break;
            case POSITION_SCROLL_BOTTOM:
                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(true);
                break;

        }
    }

    /**
     * In portrait the send icon is always hidden. The overlay stays visible only for
     * live-interactive content with danmaku on. The small-screen toggle is re-synced only while
     * the controls are showing.
     */
    @Override
    public void onOrientationPortrait() {
        super.onOrientationPortrait();

        boolean isOpen = shared.get("danmuopen", false);
        Util.setVisibility(show_send_danmu_layout, View.GONE);
        if (isOpen && isLiveInteractive()) {
            danmakuUtil.show();
        } else {
            danmakuUtil.hide();
        }

        if (isLiveInteractive() && isShow) {
            if (viewModleType == 101) {
                open_danmu_control.setChecked(isDanmaOpen());
                isOpenDanmu_v = open_danmu_control.isChecked();
            } else {
                open_danmu_v.setChecked(isDanmaOpen());
                isOpenDanmu_v = open_danmu_v.isChecked();
            }
        }
    }

    /**
     * The full-screen toggle is synced from shared, and a change here can fire toggleDanmu through
     * its listener. Non-interactive content also gets an explicit toggleDanmu(0) to start and load
     * the overlay. Because toggleDanmu drops the socket first, a double call still leaves one
     * connection.
     */
    @Override
    public void onOrientationLandscape() {
        super.onOrientationLandscape();

        boolean isOpen = shared.get("danmuopen", false);
        open_danmu.setChecked(isOpen);
        Util.setVisibility(show_send_danmu_layout, View.GONE);
        if (isOpen) {
            if (!isLiveInteractive()) {
                toggleDanmu(0);
            }
            danmakuUtil.show();
        } else {
            danmakuUtil.hide();
        }
    }

    /**
     * Dismissing the send dialog here runs its dismiss listener, which resumes playback unless
     * onStop set the flag.
     */
    @Override
    public void hideDialog() {
        super.hideDialog();
        if (moredialog != null) {
            moredialog.getDialog().dismiss();
        }
        if (danmudialog != null) {
            danmudialog.getDialog().dismiss();
        }
    }

    /**
     * The shared key is the only record of the on/off state; the buttons are synced from it.
     * Defaults to false.
     */
    public boolean isDanmaOpen() {
        return shared.get("danmuopen", false);
    }

    @Override
    public boolean isGiftOpen() {
        return shared.get("giftopen", false);
    }


    /**
     * The flag is set only if the send dialog is actually showing, so a dismissal while stopped
     * does not restart playback. The more panel is closed with no such handling.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (moredialog != null) {
            CustomDialog.dissmissDialog(moredialog.getDialog());
        }
        if (danmudialog != null) {
            if (danmudialog.getDialog().isShowing()) {
                danmuDialogStopped = true;
            }
            CustomDialog.dissmissDialog(danmudialog.getDialog());
        }
    }

    /**
     * Closes the live socket and cancels the most recent on-demand load after the base teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (liveDataUtil != null) {
            liveDataUtil.disconnect();
            liveDataUtil = null;
        }
        if (mDanmakuDataUtil != null) {
            mDanmakuDataUtil.cancel();
        }
    }
}
