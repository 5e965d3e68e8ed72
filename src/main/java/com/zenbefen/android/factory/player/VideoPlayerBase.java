/*
 * Provides an abstract video player view. It inflates a layout supplied by the subclass, creates a
 * playback engine, and runs the controls, gestures, ads, quality switching, episode lists,
 * free-preview limits and orientation changes around that engine. New content enters through
 * setPlayBean, setVideoUrl or initAdData, each of which may first stop at a mobile-data tip;
 * videoState records which path hideTip must resume. A one-second Timer thread only posts messages
 * or reads player state, while a Handler on the constructing thread shows and hides loading,
 * refreshes progress and auto-hides the controller. The host must forward onResume, onPause,
 * onStop and onDestroy or onreset, which cancel timers, drop the Handler and unregister the
 * broadcast receivers registered during construction.
 */
package com.zenbefen.android.factory.player;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.LiveBaseBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.notification.RadioNotification;
import com.zenbefen.android.factory.player.ad.BaseVideoPlayerAdLayout;
import com.zenbefen.android.factory.player.adapter.VisualAngleAdapter;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.impl.VideoPayListener;
import com.zenbefen.android.factory.player.util.AirPlayUtil;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.util.GetVideoInfoListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;
import com.minminaya.widget.GeneralRoundFrameLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.util.videoprocess.VideoProcessUtil;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.WindowManager;
import com.zenbefen.android.factory.player.vip.BaseVideoPlayerOpenVipLayout;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.util.SizeUtils;
import java.io.File;
import android.content.res.Configuration;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.floattigerview.TigerFloatViewUtil;
import com.zenbefen.android.factory.views.floatwindow.util.MediaOpenFloat;
import com.zenbefen.android.util.file.FileUtils;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.BarUtils;
import android.widget.AdapterView;
import com.zenbefen.android.factory.videocache.DownloadDBHelper;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.factory.videocache.DownloadRequestCallBack;
import com.zenbefen.android.factory.videocache.DownloadService;
import com.zenbefen.android.factory.videocache.util.VideoCacheUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventAttributeType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.security.EncodeUtils;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.HashMap;
import com.zenbefen.android.factory.util.ViewHolder;

public abstract class VideoPlayerBase extends FrameLayout implements
		IVideoPlayerLifeCycle, GetVideoInfoListener {

	/**
	 * Callback for sending a danmaku message, given the send button and the text; it is stored in
	 * sendDanMuMessageListener and this class never invokes it itself.
	 */
	public interface SendDanMuMessageListener {
		void sendDanMuMessage(Button send, String msg);
	}

	/**
	 * Registered through initListener for connectivity broadcasts. Each matching broadcast goes
	 * through checkNetWork, which reschedules netRunnable, so a burst of changes leads to one
	 * network check 500 ms after the last broadcast.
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

	// dlna改变监听
	private class DLNAReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only when the custom state-change action carries a state extra of 1; a missing
			// extra reads as 0 and is ignored. showDLNAView then pauses playback and sets
			// dlnaPause, which blocks doPauseOrResume and onResume until quitDLNAView runs.
			if (TextUtils.equals(intent.getAction(), DLNA_CHANGE_ACTION)
					&& intent.getIntExtra("state", 0) == 1) {
				showDLNAView();
			}
		}
	}

	/**
	 * Notified from open_gift_v's check listener after toggleGift has saved the new checked state
	 * under the giftopen preference, so a listener can read either the button or isGiftOpen.
	 */
	public interface OnGiftOPenListener {
		void onGiftOPenListener(ToggleButton giftButton);
	}

	/**
	 * Records which step is waiting behind the mobile-data tip. hideTip resumes the engine for
	 * PlayVideo, reruns initAdData for WaitingAd, and reruns setPlayBean or setVideoUrl for
	 * WatingPlayVideo; in showTip, PlayAd makes a running ad pause and go invisible.
	 */
	private enum VideoState {
		Idle, WaitingAd, PlayAd, WatingPlayVideo, PlayVideo, Error
	}

	/**
	 * Filled by getNetState: OffLine when not connected, Wifi when Wi-Fi is active, and G4 for any
	 * other connection, which is the only state that leads setPlayBean, setVideoUrl and
	 * netRunnable to the mobile-data tip.
	 */
	private enum NetState {
		OffLine, Wifi, G4
	}

	/**
	 * Handler message codes. sendMessage and sendMessageDelay are often called with raw ints: 0 is
	 * HIDE_LOADING, -1 is SHOW_LOADING, 3 is LIVE_PALY_AD and 4 is CHECK_VIDEO_POSITION. Changing
	 * a constant here without updating those literal calls would send codes that handleMessage
	 * ignores.
	 */
	private static final int CHECK_VIDEO_POSITION = 4;
	/**
	 * Same string as ConnectivityManager.CONNECTIVITY_ACTION, which registerNetChangeReceiver
	 * filters on, so the equality check in NetChangeReceiver matches every delivered broadcast.
	 */
	private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	protected final static int DEFAULT_TIMEOUT = 5 * 1000;
	private static final String DLNA_CHANGE_ACTION = "android.hoge.dlna.state.change";
	protected final static int HIDE_CONTROLBAR = 2;
	protected final static int HIDE_LOADING = 0;
	protected final static int LIVE_PALY_AD = 3;
	/**
	 * Preference key holding the System.currentTimeMillis() value of the last tip dismissal,
	 * written by hideTip. It is compared against netTipTimeInterval before the tip shows again;
	 * several methods use the literal key string instead of this constant.
	 */
	protected static final String NET_TIP_SHOW = "NET_TIP_SHOW";
	/**
	 * Player type values accepted by the constructors; NORMAL_PLAYER (12) is also what the
	 * AttributeSet constructor passes to init and what the no-argument setVideoView passes on.
	 */
	public static final int NORMAL_PLAYER = 12;
	protected final static int PROGRESS_CHANGED = 1;
	public static final int QINIU_PLAYER = 11;
	protected final static int SHOW_LOADING = -1;
	public static final int TENCENT_PLAYER = 13;
	/**
	 * Names of the statistics events; upLoadDataStatistics is called with the equal string
	 * literals "paused", "playing", "polling" and "stopped" rather than with these constants.
	 */
	final static String VIDEO_PLAY_PAUSE = "paused";
	final static String VIDEO_PLAY_PLAY = "playing";
	final static String VIDEO_PLAY_POLLING = "polling";
	final static String VIDEO_PLAY_STOP = "stopped";
	/**
	 * When viewModleType equals this value, setVisualangle keeps player_visual_angle_layout hidden
	 * even if viewing angles exist.
	 */
	public static final int VIEW_MODLE_TYPE1 = 101;

	/**
	 * Stamped at the end of init; upLoadDataStatistics reports the elapsed time since then, in
	 * whole seconds, as stay_time.
	 */
	private long _operationOccurTime;
	protected HogeActionBar actionBar;
	protected BaseVideoPlayerAdLayout adLayout;
	protected AdBaseBean adbasebean;
	protected RelativeLayout adcontainer;
	protected AirPlayUtil airPlayUtil;
	protected IVideoPlayAllStatusCallBack allStatusCallBack;
	private Animation anim_alpha_in;
	private Animation anim_bottom_in;
	private Animation anim_bottom_out;
	private Animation anim_right_in;
	private Animation anim_right_out;
	private Animation anim_top_in;
	private Animation anim_top_out;
	private VideoPlayerAudioLayout audioLayout;
	protected RelativeLayout audiocontainer;
	/**
	 * Allows sensor rotation. autoRoateSwitch(true) requests SCREEN_ORIENTATION_SENSOR only when
	 * this is set, and show and hide show the lock button only when it is true. initAudioLayut
	 * saves and clears it, and removeAudioLayout restores it.
	 */
	protected boolean autoRoate;
	protected ImageView back_btn;
	protected RelativeLayout bottom_bar;
	private LinearLayout bottom_bar_ex;
	private float brightness;
	private boolean buy_visible;
	protected List<LiveBaseBean> channel_list;
	protected ImageView channel_logo;
	protected TextView channel_name;
	private String channelname;
	protected ImageView close_video;
	private String column_id;
	private String column_name;
	private View contentView;
	int curPlayRate;
	private boolean currentAutoRotate;
	private int currentOrientation;
	private String currentRateType;
	private int currentVolume;
	protected TextView current_time;
	protected boolean dlnaPause;
	private View dlnaQuit;
	private DLNAReceiver dlnaReceiver;// dlna改变监听
	private View dlnaView;
	private VideoPlayerDramaAdapter dramaAdapter;
	protected ListView dramaList;
	private CustomDialog dramadialog;
	/**
	 * Price text placed in the free-preview notice and passed to the VIP layout; set it with
	 * setFee before setFreePlayData, which reads it.
	 */
	private String fee;
	/**
	 * True from onDown until the first onScroll of a gesture; that first scroll decides between
	 * seeking and volume or brightness for the rest of the gesture.
	 */
	private boolean firstTouch;
	/**
	 * Non-zero values from setFixSize replace the computed small-screen container width and height
	 * in setVideoLayout; zero keeps the screen-width and aspect-ratio calculation.
	 */
	private int fixHeight;
	private int fixWidth;
	protected ImageView full_screen;
	protected GeneralRoundFrameLayout generalRoundFrameLayout;
	protected String goDetailOutlink;
	protected boolean hasDrama;
	protected boolean hasFixedActionBar;
	private boolean hideAboutActionView;
	private boolean hideAudioLogo;
	protected boolean hideScreeShot;
	private boolean hideloadingcolor;
	/**
	 * Read from attrs/movieNext, which defaults on. On completion with more than one episode, true
	 * advances dramaAdapter; with a single episode or none, onComplete runs instead.
	 */
	private boolean isAutoPlayNext;
	protected boolean isComplete;
	private boolean isDissAnim;
	protected boolean isFull;
	protected boolean isListPLay;
	protected boolean isLive;
	protected boolean isLiveHidderSeekBar;
	/**
	 * When true, isShowLoading treats playback as healthy and hides loading; onTouchEvent resets
	 * it on ACTION_UP.
	 */
	boolean isMove;
	protected boolean isMuteTop;
	protected boolean isOpenAirPlay;
	protected boolean isOpenShare;
	protected boolean isOpenSmallScreenAirPlay;
	protected boolean isPause;
	protected boolean isShowChannelBtn;
	protected boolean isShowQuiet;
	private boolean isShowShareBtn;
	protected boolean isStop;
	protected boolean isTopRight;
	protected ImageView ivRightVolume;
	private LinearLayout landscape_screen_tools;
	protected LinearLayout left_layout;
	protected ImageView light_icon;
	protected LinearLayout light_layout;
	protected TextView light_value;
	private Timer liveAdTimer;
	private TimerTask liveAdTimerTask;
	protected LinearLayout live_interactivre_layout;
	protected LinearLayout ll_control_seek_bar;
	private int loadImgHeight;
	private int loadImgWidth;
	protected FrameLayout load_parent_layout;
	protected LinearLayout loading_layout;
	protected RelativeLayout loading_root_layout;
	protected ToggleButton lock_screen;
	private DataListAdapter mDataListAdapter;
	/**
	 * True while the user drags seek_bar; PROGRESS_CHANGED stops re-arming itself so the tick does
	 * not move the thumb under the finger.
	 */
	private boolean mDragging;
	/**
	 * Total length in milliseconds, refreshed from the engine in prepared and onDown. Zero or less
	 * is treated as live: dragging is disabled, the live ad timer starts, and seek-bar math is
	 * skipped.
	 */
	protected long mDuration;
	/* 存放码率的list */
	private ArrayList<VideoRateBean> mLiveChannelRateList;
	private ImageView mLoadingChildView;
	private NetChangeReceiver mNetChangeReceiver;
	protected OnGiftOPenListener mOnGiftOPenListener;
	protected PlayBean mPlayBean;
	private RadioNotification mRadioNotification;
	private LinearLayout mTitleContainer;
	private VideoPayListener mVideoPayListener;
	protected int mainColor;
	protected int maxHeight;
	protected int maxWidth;
	protected Map<String, String> module_data;
	protected String module_sign;
	private String name;
	/**
	 * Minimum gap in milliseconds between mobile-data tips, configured in minutes; the default 60
	 * gives 60 * 1000 * 60 = 3,600,000 ms.
	 */
	private int netTipTimeInterval;
	private long newPosition;
	protected RelativeLayout new_share;
	protected int oldVolume;
	private OnCompletionListener onCompletionListener;
	protected boolean onPause;
	protected boolean openRecordTime;
	protected ImageView open_airplay;
	protected ImageView open_airplay2;
	protected ToggleButton open_danmu;
	protected ToggleButton open_danmu_v;
	private ToggleButton open_gift_v;
	protected ToggleButton open_visual;
	private PopupWindow picturePop;
	protected boolean playBackHidderSeekBar;
	protected ImageView play_next;
	/**
	 * Position saved by onPause, also written to the record-time store for on-demand URLs when
	 * openRecordTime is on; resumePlay sets it to -1.
	 */
	private long play_position;
	private Button play_resume_bt;
	protected ImageView play_start;
	private Button play_stop_bt;
	protected int playerHeight;
	protected int playerWidth;
	protected LinearLayout player_visual_angle_layout;
	/**
	 * Engine position captured at onDown. onProgressSlide adds the swipe's share of mDuration to
	 * this value, so the whole gesture seeks relative to where it began instead of accumulating.
	 */
	long position;
	protected TextView progress_current;
	protected ImageView progress_icon;
	protected LinearLayout progress_layout;
	protected TextView progress_total;
	/**
	 * Index of the current quality in mLiveChannelRateList, chosen in setLiveChannelRateList or by
	 * a popup tap, and used to highlight the matching popup row.
	 */
	private int ratePostion;
	/**
	 * True while the seek bar is being dragged; exposed through getTouchEvent so a host can ignore
	 * other touch handling during the drag.
	 */
	private boolean removeTouchEvent;
	protected ImageView right_close_video;
	protected ImageView screen_shot;
	private VideoScrollListener scrollListener;
	private VideoSeekListener seekListener;
	protected NoDragSeekBar seek_bar;
	protected SendDanMuMessageListener sendDanMuMessageListener;
	private TextView share_btn;
	protected TextView share_screen;
	private ImageView shot_picture_tip;
	protected boolean showMuteBtn;
	private TextView show_visual;
	/**
	 * True while the mobile-data tip is visible. It blocks SHOW_LOADING, stops HIDE_LOADING from
	 * resuming danmaku, and makes onTouchEvent swallow every touch.
	 */
	private boolean showtip;
	/**
	 * Set by setModule_sign and used only to build the notification target in updatePausePlay;
	 * module_sign is a separate field.
	 */
	private String sign;
	/**
	 * URL whose start ad was last launched. prepared() starts the ad only when videoUrl differs,
	 * so re-preparing the same stream does not replay it; the end-ad callback clears it.
	 */
	private String startAdOfVideoUrl;
	private VideoStreamAdapter streamAdapter;
	protected CheckedTextView switch_videorate;
	private PopupWindow switchrate_pop;
	private View tapView;
	private Timer timer;
	private TimerTask timerTask;
	private int tipColor;
	private RelativeLayout tip_layout;
	protected TextView tip_tv;
	/**
	 * Swipe direction recorded by onScroll: true when the finger moved right of where the gesture
	 * started.
	 */
	private boolean toRight;
	/**
	 * Set on the first scroll of a gesture when horizontal movement is at least as large as
	 * vertical; it selects seeking over volume or brightness.
	 */
	private boolean toSeek;
	protected RelativeLayout top_bar;
	protected LinearLayout top_bar_ex;
	protected TextView total_time;
	protected String url;
	protected VideoOrientationPortraitFullListener verticalFullListener;
	protected boolean videoIsVertical;
	protected VideoPlayListener videoPlayListener;
	protected String videoUrl;
	protected RelativeLayout video_container;
	protected TextView video_drama;
	private ImageView video_floating;
	protected ImageView video_loading_icon;
	protected TextView video_more_setting;
	private TextView video_play_free_play_tip_bottom_tv;
	protected RelativeLayout video_player;
	private RelativeLayout video_player_free_play_tip_layout;
	private View video_pop_layout;
	protected ImageView video_shadow;
	private ImageView video_tip_back;
	/**
	 * Active playback engine, set once in init by setVideoView: either a dynamic proxy over a
	 * reflectively created player or a NormalPlayer.
	 */
	protected IVideoPlayer video_view;
	protected ImageView video_view_img;
	private String videoid;
	protected int videoratio;
	private boolean vip_visible;
	private VisualAngleAdapter visualAngleAdapter;
	private LinearLayout visual_angle_layout;
	private ListView visual_angle_list;
	private int volume;
	private boolean volumeControl;
	protected ImageView volume_icon;
	protected LinearLayout volume_layout;
	protected TextView volume_value;
	/**
	 * Aspect ratio used for layout. setVideoLayout replaces zeros with 4:3; real values come from
	 * the engine's getVideoSize callback or from setVideoLayoutBaseData.
	 */
	protected int videoWidth = 0;
	protected int videoHeight = 0;
	protected int radius = 0;
	protected boolean isShowAdBack = true;
	protected boolean isVerticalFull = false;
	/**
	 * Last position that isShowLoading saw advancing. -1 means no baseline, so the next positive
	 * position counts as progress and hides loading.
	 */
	protected long oldPosition = 0;
	protected List<PlayBean> playBeans = new ArrayList<>();
	protected boolean canOffline = true;
	protected boolean showOfflineBtn = false;
	protected boolean isShow = false;
	protected int viewModleType = 0;
	boolean isEnter = true;
	boolean locked = false;
	/**
	 * Created in a field initializer. Those run right after the FrameLayout constructor returns,
	 * so getContext() is already valid here.
	 */
	GestureDetector gesture = new GestureDetector(getContext(), new SimpleGestureHelper());
	/**
	 * Position returned by the last PROGRESS_CHANGED pass. It aligns the next tick to a whole
	 * second, and setProgress uses it as the bar value when the duration is unusable.
	 */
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
	/**
	 * Elapsed milliseconds of live playback passed to the ad layout; it grows by 1000 on each
	 * LIVE_PALY_AD tick while the engine is playing.
	 */
	private long liveTimes = 0;
	/**
	 * Free-preview limit, compared against the playback position in milliseconds; -1 means no
	 * limit. getVideoViewPosition checks it every second.
	 */
	private long free_time = -1;
	protected boolean isPauseBySelf = false;
	protected boolean smallplayer = false;
	protected boolean isShowSendDanmuIcon = true;
	/**
	 * When either flag is set, onTouchEvent returns false so touches fall through to parent views.
	 * With isBanSlide, addTouchView installs a tap-only target instead.
	 */
	private boolean isBanSlide = false;
	private boolean interceptTouch = false;
	private boolean isShowTitle = true;// 是否显示标题
	protected boolean isShowLastFrame = false;
	protected boolean closeVideoLocationIsLeft = true;

	// 检查网络状态：断网时提示，使用移动网络且超过提示间隔时显示流量提示
	private Runnable netRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs on the handler's thread 500 ms after the last connectivity broadcast and
			// refreshes netState first. Its outcome is kept in usemobiledata, which initAdData
			// later uses to decide whether the tip must come before an ad.
			getNetState();
			if (netState == NetState.OffLine) {
				CustomToast.showToast(mContext,
						getResources().getString(R.string.video_network_error), 0);
			} else {
				long lastTipTime = SharedPreferenceService.getInstance(mContext)
						.get(NET_TIP_SHOW, 0L);
				if (netState == NetState.G4 && !ignoredata
						&& System.currentTimeMillis() - lastTipTime > netTipTimeInterval) {
					Util.setText(tip_tv,
							getResources().getString(R.string.video_use_mobile_network));
					usemobiledata = true;
					showTip();
				} else {
					usemobiledata = false;
				}
			}
		}
	};

	/**
	 * Uses the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * builds the view, which must have one. Timer threads reach the UI only by posting here.
	 * onreset and onDestroy set it to null, after which sendMessage and sendMessageDelay do
	 * nothing.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Acts only when loading is hidden, playback is not paused and no tip is up, so
			// repeated -1 messages from the timer do not restart the view. While loading shows,
			// danmaku is paused and the controller is hidden.
			case SHOW_LOADING:
				if (loading_layout.getVisibility() == GONE && !isPause
						&& !showtip) {
					if (!hideloadingcolor) {
						loading_root_layout.setBackgroundColor(Color.TRANSPARENT);
					}
					Util.setVisibility(
							loading_root_layout,
							VISIBLE);
					Util.setVisibility(loading_layout, VISIBLE);
					pauseDanmu();
					hide();
				}
				break;
			case HIDE_LOADING:
				// In audio mode loading_root_layout stays visible rather than being hidden. The
				// video container is made visible again in every case, undoing showLoading.
				Util.setVisibility(loading_root_layout,is_audio ? VISIBLE : GONE);
				Util.setVisibility(loading_layout, GONE);
				Util.setVisibility(video_container, VISIBLE);
				if (!showtip)
					resumeDanmu();
				if (allStatusCallBack != null) {
					allStatusCallBack.hideLoading();
				}
				break;
			case HIDE_CONTROLBAR:
				hide();
				break;
			// Self-re-arming tick. While the controller is shown and nobody drags, the next tick
			// lands on the next whole second of playback: pos 12,345 ms gives a delay of 1000 -
			// 345 = 655 ms. hide() and a drag start remove pending ticks, which ends the loop
			// until show() sends a new one.
			case PROGRESS_CHANGED:
				pos = setProgress();
				if (!mDragging && isShow) {
					msg = obtainMessage(PROGRESS_CHANGED);
					sendMessageDelayed(msg, 1000L - (pos % 1000));
					updatePausePlay();
				}
				break;
			// Counts live playing time for the ad layout. Ticks while the engine is not playing
			// are skipped, so paused time is not credited.
			case LIVE_PALY_AD:
				if (video_view.isplay()) {
					adLayout.setAdShow(liveTimes);
					liveTimes = liveTimes + 1000;
				}
				break;
			// Posted by the one-second timer; it enforces the free-preview limit.
			case CHECK_VIDEO_POSITION:
				getVideoViewPosition();
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Shared by both cast buttons; it hands the current videoUrl to airPlayUtil.openDLNA.
	 */
	View.OnClickListener openAirplayListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			airPlayUtil.openDLNA(videoUrl);
		}
	};
	/**
	 * Set by hideCloseBackBtn or setForceHideTipBackBtn; when there is no action bar, it makes
	 * showTip keep video_tip_back hidden.
	 */
	private boolean forceHideTipBackBtn = false;
	/**
	 * Count of timer ticks. A "polling" statistic is sent whenever the count is a multiple of 60:
	 * on the first tick and then every sixtieth tick.
	 */
	private int timerCount = 0;
	private int effectiveTimerCount = 0;
	private int effectiveTimerCountTotal = 0;
	private boolean isEffective = false;
	String lastVideoUrl = null;
	protected boolean isClearPlayer = false;
	protected Context mContext;
	/**
	 * Starts true when connected without Wi-Fi and is updated by netRunnable. initAdData shows the
	 * tip before an ad only when this is true.
	 */
	private boolean usemobiledata;
	/**
	 * Canonical class name of the hosting context. The back and tip-back handlers check whether it
	 * contains VideoPlayerActivity to choose between finishing and rotating to portrait.
	 */
	private String className;
	protected AudioManager mAM; // 获取系统声音管理
	protected int maxVolume; // 最大声音
	protected SharedPreferenceService shared;
	/**
	 * Allows mobile data without a tip. It is loaded from IS_USE_4G; hideTip sets it for this
	 * instance only, while setIgnoredata also saves it.
	 */
	private boolean ignoredata;

	/**
	 * Programmatic constructor; all shared setup runs in setVideoPlay, including the final
	 * autoRoateSwitch(false), and modleType becomes viewModleType.
	 */
	public VideoPlayerBase(Context context, int playertype, int modleType) {
		super(context, null, 0);
		setVideoPlay(context, playertype, modleType, true);
	}

	/**
	 * Passes model type 0 and the given player type to setVideoPlay.
	 */
	public VideoPlayerBase(Context context, int playertype, boolean UserTencent) {
		super(context, null, 0);
		setVideoPlay(context, playertype, 0, UserTencent);
	}

    /**
     * Inflation path. It repeats setVideoPlay's steps inline with player type 12 (NORMAL_PLAYER)
     * but without autoRoateSwitch, and leaves viewModleType at 0.
     */
    public VideoPlayerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAnim();
        getNetState();
        // Initial value of the mobile-data flag; netRunnable refines it after later connectivity
        // broadcasts.
        usemobiledata = Util.isConnected() && !Util.isWifiActive(context);
        className = context.getClass().getCanonicalName();
        mAM = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        shared = SharedPreferenceService.getInstance(mContext);
        ignoredata = shared.get("IS_USE_4G", false);
        getConfig();
        initListener();
        init(mContext, 12);
        initTimer();
    }

    /**
     * Code-created default; it delegates to the AttributeSet constructor with a null AttributeSet,
     * which ends up using NORMAL_PLAYER.
     */
    public VideoPlayerBase(Context context) {
        this(context, null);
    }

    /**
     * Resolves to the (Context, int, int) constructor with model type 0.
     */
    public VideoPlayerBase(Context context, int playerType) {
        this(context, playerType, 0);
    }

    /**
     * Shared setup for the programmatic constructors. The order matters: animations and network
     * state first, configuration before init, receivers registered, layout inflated and engine
     * created, then the one-second timer. Calling it again would inflate and add a second layout
     * and start a second timer.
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
     * Reads the window's brightness override; the context must be an Activity or the cast fails.
     * The value is -1 when no override is set, which onBrightnessSlide treats as 0.5.
     */
    public static float getLightness(Context context) {
        return ((Activity) context).getWindow().getAttributes().screenBrightness;
    }

    /**
     * Inflates getLayoutId(), binds views by id, creates the engine inside video_container, and
     * wraps everything in a GeneralRoundFrameLayout so setRadius can round the corners.
     * setListener must run after setVideoView because it installs the player listener on
     * video_view. Only the cast buttons are null-checked; the other bound views are used directly
     * and must exist in the layout.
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
        // Uses mainColor, which getConfig has already filled; that is why every constructor path
        // calls getConfig before init.
        shot_picture_tip.setBackground(VideoPlayerUtil.getOvalDrawable(mainColor));
        /**
         * 更多
         */
        video_more_setting = (TextView) vv.findViewById(R.id.video_more_setting);
        open_gift_v = (ToggleButton) vv.findViewById(R.id.open_gift_v);
        this.live_interactivre_layout = (LinearLayout) vv.findViewById(R.id.live_interactivre_layout);
        // Restores the gift toggle from the giftopen preference; shared is assigned before init,
        // so isGiftOpen can be read here.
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
        // Edits the existing background in place. The layout must give switch_videorate a
        // GradientDrawable or this cast fails; it is recolored to Variable.MAIN_COLOR with a 20 px
        // radius and no stroke.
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
        // Wrapper that clips the whole layout to rounded corners; it starts at radius 0 and
        // changes only through setRadius.
        generalRoundFrameLayout = new GeneralRoundFrameLayout(mContext);
        generalRoundFrameLayout.setCornerRadius(0);
        generalRoundFrameLayout.addView(vv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(generalRoundFrameLayout);

        setListener();
        // The bar works in thousandths of the duration. Progress = position * 1000 / mDuration,
        // and a progress value maps back to mDuration / 1000 * progress milliseconds.
        seek_bar.setMax(1000);

        VideoPlayerUtil.setSeekBarBg(seek_bar);

        play_stop_bt.setBackground(VideoPlayerUtil.getTipShapeDrawable(tipColor, Util.toDip(18)));

        _operationOccurTime = System.currentTimeMillis();

        // A configured value of "0" hides the screenshot button and sets hideScreeShot, which the
        // later orientation and show() visibility updates respect.
        if (TextUtils.equals(Variable.moviePlayerShowScreenshot, "0")) {
            Util.setVisibility(screen_shot, GONE);
            hideScreeShot = true;
        }


        // Helper for DLNA casting, used by both cast buttons and openDLNA and released in
        // onDestroy through destoryDLNA.
        airPlayUtil = new AirPlayUtil(mContext);
        airPlayUtil.initDLNA();
    }

    public void openDLNA() {
        if (airPlayUtil != null) {
            airPlayUtil.openDLNA(videoUrl);
        }
    }

    /**
     * Reads player options from the global configuration map, except isOpenShare and
     * playBackHidderSeekBar, which come from module_data. module_data is still null during
     * construction; those two get their module values when setVideoLayoutBaseData stores the map
     * and calls this again.
     */
    protected void getConfig() {
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#03b6a7");
        String stopPlayColor = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
        // When the scheme value is exactly the string "#ffffffff", the tip color comes from a
        // color resource; otherwise it is the configured scheme color, with a different fallback
        // from mainColor.
        if (!TextUtils.isEmpty(stopPlayColor) && TextUtils.equals(stopPlayColor, "#ffffffff")) {
            tipColor = BaseApplication.getInstance().getResources().getColor(R.color.video_stop_play_color);
        } else {
            tipColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff6600");
        }
        openRecordTime = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/openRecordTime", "0"));
        isAutoPlayNext = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/movieNext", "1"));
        isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), false);
        playBackHidderSeekBar = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/playBackHidderSeekBar", "0"));
        isShowChannelBtn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isShowChannelBtn", "0"));
        isShowLastFrame = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isShowLastFrame", "0"));
        isOpenAirPlay = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isOpenAirpPlay", "0"), false);
        isOpenSmallScreenAirPlay = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isOpenSmallScreenAirPlay", "0"));
        showMuteBtn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/showMuteBtn", "0"));
        // Converts the configured minutes to milliseconds; for example, 30 gives 1,800,000.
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

    /**
     * Gift-panel state persisted by toggleGift; false when it was never set.
     */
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

    /**
     * Uses the side chosen by the last showVideoCloseBtn(boolean) call, which is the left side by
     * default.
     */
    public VideoPlayerBase showVideoCloseBtn() {
        return showVideoCloseBtn(closeVideoLocationIsLeft);
    }

    /**
     * Replaces the back button with the close button on the chosen side and remembers that side,
     * so showVideoBackBtn and hideCloseBackBtn later hide the same button.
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

    /**
     * Grows top_bar's height by top and applies the four values as padding, so the bar's content
     * area keeps its height. Each call adds top again. Nothing happens unless top_bar sits in a
     * RelativeLayout.
     */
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
     * Also hides the tip's back button and sets forceHideTipBackBtn, so showTip keeps it hidden
     * from then on.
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
        // Small mode hides both bars now. Later, show() skips the bars, onScroll ignores drags,
        // and single taps notify allStatusCallBack.smallplayerclick.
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

    /**
     * Side effect: switches top_bar to wrap_content height, so views a caller adds to the returned
     * container are not cut off by a fixed bar height.
     */
    public LinearLayout getTitleContainer() {
        top_bar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return mTitleContainer;
    }

    public TextView getChannel_name() {
        return channel_name;
    }


    /**
     * Installs a placeholder image at the given size. It is inserted at index 0, beneath the other
     * children of load_parent_layout, and only if it has no parent yet. Orientation changes later
     * resize it to screen size and back to this width and height.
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

    /**
     * Hides the placeholder container; the engine's info callback calls it when code 3 or 702
     * arrives.
     */
    private void clearLoadImage() {
        if (mLoadingChildView != null) {
            Util.setVisibility(load_parent_layout, View.GONE);
        }
    }

    public void setShowFloating(boolean isShowFloat) {
        Util.setVisibility(video_floating, isShowFloat ? VISIBLE : GONE);
    }

    public void setFloatingClicker(OnClickEffectiveListener onClickEffectiveListener) {
        if (video_floating != null && onClickEffectiveListener != null) {
            video_floating.setOnClickListener(onClickEffectiveListener);
        }
    }

    public void setVideoView() {
        setVideoView(12);
    }

    /**
     * Tries the optional engine classes by name in a fixed order and uses the first that loads; if
     * none loads, setNormal creates NormalPlayer directly. The chosen class needs a public
     * constructor taking Context. video_view becomes a dynamic IVideoPlayer proxy, so every call
     * on it goes through VideoPlayerHandler, which holds the real instance. Reflection failures
     * only print a stack trace.
     */
    public void setVideoView(int videoType) {
        //依次查找阿里云、腾讯、七牛播放器，都没有则使用默认播放器
        Class videoClass = null;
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
                InvocationHandler invocationHandler = new VideoPlayerHandler(realVideoView);
                video_view = (IVideoPlayer) Proxy.newProxyInstance(realVideoView.getClass().getClassLoader(), new Class[]{IVideoPlayer.class}, invocationHandler);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams  .addRule(RelativeLayout.END_OF);
                // The proxy supplies the engine's view through getView(); setNormal instead adds
                // the NormalPlayer object itself as the View.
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
     * Fallback engine. NormalPlayer is cast to View, so it must extend View.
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

    /**
     * Updates the netState field as well as returning it; netRunnable and the tip checks read the
     * field afterwards.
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
     * Starts a Timer whose task first runs after one second and then every second on the Timer's
     * own thread. It posts CHECK_VIDEO_POSITION, lets isShowLoading post a loading decision, asks
     * a running AudioService to pause while this player plays, and sends a polling statistic every
     * sixtieth tick. onreset and onDestroy cancel it.
     */
    public void initTimer() {
        timer = new Timer();
        ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/videoPlayEffectiveTime", "0");
        timerTask = new TimerTask() {
            @Override
            public void run() {
                sendMessage(4);
                isShowLoading();
                stopAudioService();// 停止音频播放服务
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

    /**
     * Wires every control; call it once, after video_view exists. The listeners read fields when
     * they fire, so later changes to flags such as isFull or videoIsVertical take effect without
     * rewiring.
     */
    public void setListener() {
        video_tip_back.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Vertical videos toggle vertical full screen instead. Otherwise, outside
                // VideoPlayerActivity and in full screen, back rotates to portrait; in every other
                // case it finishes the activity.
                if (videoIsVertical){
                    updateOrientationPortraitFull();
                }else {
                    if (!className.contains("VideoPlayerActivity") && isFull) {
                        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        ((Activity) mContext).finish();
                    }
                }
            }
        });
        // Continue on mobile data: hideTip records the consent and resumes whatever step
        // videoState says was waiting.
        play_resume_bt.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                hideTip();
            }
        });
        play_stop_bt.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                ((Activity) mContext).finish();
            }
        });
        lock_screen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                lockScreen(isChecked);
            }
        });
        screen_shot.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A successful capture goes first to allStatusCallBack and then to the share
                // thumbnail popup; failures are ignored.
                video_view.captureScreen(new VideoPlayerUtil.ICaptureCallBack() {
                    @Override
                    public void onSuccess(final String filePath) {
                        if (allStatusCallBack != null) {
                            allStatusCallBack.screenShot(filePath);
                        }
                        showPictureSharePop(filePath);
                    }

                    @Override
                    public void onFaild() {
                    }
                });
            }
        });
        video_view.setPlayerListener(new VideoPlayerListener() {
            @Override
            public void prepared() {
                // Hiding loading and refreshing mDuration come first, because the live branch
                // below, drag permission and the seekTime bound all read mDuration.
                if (null != allStatusCallBack) {
                    allStatusCallBack.playerPrepared();
                }
                sendMessage(0);
                mDuration = video_view.getTime();
                // onMergeAdData runs once per ad layout; initAdData resets isInit whenever it
                // builds a new layout.
                if (adLayout != null && !isInit) {
                    isInit = true;
                    adLayout.onMergeAdData();
                }
                // A duration of zero or less is treated as live. Live streams get a one-second
                // timer posting message 3, so the pre-roll ad length can be tracked without a
                // seekable duration. Each prepare with an ad layout cancels the previous Timer
                // and starts a new one.
                if (mDuration <= 0 && null != adLayout) {//播放直播视频
                    if (liveAdTimer != null) {
                        liveAdTimer.cancel();
                    }
                    liveAdTimer = new Timer();
                    liveAdTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            sendMessage(3);
                        }
                    };
                    liveAdTimer.schedule(liveAdTimerTask, 0, 1000);//每秒获取视频播放的时间，控制前贴片广告的播放时间
                } else {
                    // On-demand streams resume at the position onPause saved for this URL when
                    // record-time is enabled.
                    if (openRecordTime && !isLiveVideo) {
                        long position = VideoProcessUtil.queryPositionByVideoUrl(Util.getFinalDb(), videoUrl);
                        video_view.seek(position);
                    }
                }
                //判断是否能拖动进度条
                seek_bar.setDragEnable(mDuration <= 0 ? false : true);
                // The start ad is launched only for a URL that has not had it yet; the engine's
                // auto-play is turned off and a playing engine is paused so the ad runs first.
                // Otherwise playback starts unless the user had paused.
                if (adLayout != null && adLayout.getAdStartBean() != null && !TextUtils.equals(videoUrl, startAdOfVideoUrl)) {
                    startAdOfVideoUrl = videoUrl;
                    adLayout.startAdShow();
                    video_view.setAliAutoForPlay(false);
                    if (video_view.isplay()) {
                        video_view.onpause();
                        if (allStatusCallBack != null) {
                            allStatusCallBack.playerPaused();
                        }
                    }
                } else if (!isPause) {
                    video_view.play();
                    if (allStatusCallBack != null) {
                        allStatusCallBack.playerResumed();
                    }
                }
                if (null != video_shadow) {
                    video_shadow.setVisibility(GONE);
                }
                // A PlayBean seekTime is applied only when at least 500 ms remain after it: with
                // mDuration 60,000, a seekTime of 59,400 seeks, but 59,600 is ignored.
                long seekTime = mPlayBean != null ? mPlayBean.getSeekTime() : 0;
                if (seekTime > 0 && seekTime < (mDuration - 500)) {
                    video_view.seek(seekTime);
                }
            }

            @Override
            public void error(String s, int i, int i1) {
                if (null != allStatusCallBack) {
                    allStatusCallBack.error(i, s);
                }
            }

            @Override
            public void info(String s, int i, int i1) {
                // For on-demand playback, each info event also pushes the current position to the
                // ad layout so it can time its ads.
                if (null != adLayout && mDuration > 0) {//如果是点播
                    long time = video_view.getCurrentPos();
                    adLayout.setAdShow(time);
                }
                //隐藏加载动画
                if (null != mLoadingChildView && (i == 3 || i == 702)) {
                    clearLoadImage();
                }
            }

            @Override
            public void completed() {
                // Rewinds to 0 unless the engine type is 2. isComplete, set below, stops the
                // progress tick and buffering updates. After any end ad, the list advances when it
                // has more than one episode and auto-next is on; without a longer list, onComplete
                // runs.
                if (video_view.getPlayerType() != 2) {//seek 到0,重新播放
                    video_view.seek(0);
                    seek_bar.setProgress(0);
                    seek_bar.setSecondaryProgress(0);
                }

                if (null != adLayout) {
                    adLayout.setlastPosition();
                }

                if (current_time != null) {
                    current_time.setText(Util.generateTime(0));//进度条清零
                }
                if (null != video_shadow && !isShowLastFrame) {
                    video_shadow.setVisibility(View.VISIBLE);
                }
                isComplete = true;
                // Code -1 is SHOW_LOADING; it takes effect only when loading is hidden, playback
                // is not paused and no tip is up.
                sendMessage(-1);
                if (null != adLayout && null != adLayout.getAdEndBean()) {
                    video_shadow.setVisibility(GONE);
                    adLayout.endAdShow(new BaseVideoPlayerAdLayout.OnCompleteEndADListen() {
                        @Override
                        public void endADComplete() {
                            if (dramaAdapter != null && dramaAdapter.getCount() > 1) {
                                if (isAutoPlayNext)
                                    dramaAdapter.next();
                            } else {
                                onComplete();
                            }
                            // Cleared so the start ad can run again the next time this URL is
                            // prepared.
                            startAdOfVideoUrl = null;
                        }
                    });
                } else {
                    if (dramaAdapter != null && dramaAdapter.getCount() > 1) {
                        if (isAutoPlayNext)
                            dramaAdapter.next();
                    } else {
                        onComplete();
                    }
                }
            }

            @Override
            public void buffered(String s, int i) {
                // i is a percentage mapped onto the 1000-step bar: 45 gives 1000 * 45 / 100 = 450.
                // It is ignored after completion so a late callback cannot refill the bar.
                if (!isComplete) {
                    int progress = seek_bar.getMax() * i / 100;
                    seek_bar.setSecondaryProgress(progress);
                }
            }

            @Override
            public void getVideoSize(int w, int h) {
                // Zero sizes are skipped, so the configured ratio or the 4:3 default stays until
                // real dimensions arrive.
                if (w == 0 || h == 0) {
                    return;
                }
                videoWidth = w;
                videoHeight = h;
                setVideoLayout();
            }

            @Override
            public void seekCompleted() {

            }

            @Override
            public void close() {

            }
        });
        // Touches on the video area go to this view's onTouchEvent, which applies the
        // interception, lock, tip and gesture rules.
        video_player.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEvent(event);
            }
        });
        switch_videorate.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                initNewRatePop();
            }
        });
        video_drama.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showDramaLayout();
            }
        });
        new_share.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goSharePicEdit();
            }
        });
        back_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (videoIsVertical){
                    updateOrientationPortraitFull();
                }else {
                    // Finishes the activity when it is VideoPlayerActivity or not in full screen,
                    // and in every case also requests portrait, which leaves full screen when the
                    // activity stays open.
                    if ((className.contains("VideoPlayerActivity") || !isFull)) {
                        ((Activity) mContext).finish();
                    }
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        play_start.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                doPauseOrResume();
            }
        });
        // All three callbacks return at once when the duration is under 1 ms or dragging is
        // disabled, so live streams cannot be sought.
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (video_view.getTime() < 1 || !seek_bar.getDragEnable()) {
                    return;
                }
                // The subclass's seekTo() runs first. The engine seeks only when playback is
                // neither paused nor complete, to mDuration / 1000 * progress: 120,000 ms with
                // progress 250 gives 30,000 ms. Reports carry whole seconds.
                seekTo();
                if (!(isPause() || isComplete)) {
                    long newposition = mDuration / 1000 * seekBar.getProgress();
                    video_view.seek((int) newposition);
                    video_view.play();
                    if (allStatusCallBack != null) {
                        allStatusCallBack.playerResumed();
                    }
                    reportProgressTouch((newposition / 1000) + "");
                    if (null != seekListener) {
                        seekListener.onSeekFinish((newposition / 1000) + "");
                    }
                }
                // Resets the loading baseline so the next advancing position hides loading. It
                // then restarts the progress tick after 2 s for engine type 2 or 3 s otherwise,
                // and auto-hides the controller after 3 s.
                oldPosition = -1;
                mDragging = false;
                if (handler != null) {
                    handler.removeMessages(PROGRESS_CHANGED);
                    handler.sendEmptyMessageDelayed(PROGRESS_CHANGED, video_view.getPlayerType() == 2 ? 2000 : 3000);
                    handler.sendEmptyMessageDelayed(HIDE_CONTROLBAR, 3000);
                }
                removeTouchEvent = false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (video_view.getTime() < 1 || !seek_bar.getDragEnable()) {
                    return;
                }
                mDragging = true;
                if (handler != null) {
                    handler.removeMessages(PROGRESS_CHANGED);
                }
                removeTouchEvent = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (video_view.getTime() < 1 || !seek_bar.getDragEnable()) {
                    return;
                }
                if (!fromUser) {
                    // We're not interested in programmatically generated changes to
                    // the progress bar's position.
                    return;
                }
                // Only the time label follows the finger; the real seek waits for
                // onStopTrackingTouch. Auto-hide is cancelled here and re-armed on release.
                long newposition = mDuration / 1000 * progress;
                if (handler != null) {
                    handler.removeMessages(HIDE_CONTROLBAR);
                }
                String time = Util.generateTime(newposition);
                if (current_time != null) {
                    current_time.setText(time);
                }
                if (fromUser) {
                    removeTouchEvent = true;
                } else {
                    removeTouchEvent = false;
                }
            }
        });
        // Vertical videos toggle vertical full screen through verticalFullListener. Otherwise both
        // listeners are told, and the button rotates the activity itself only when
        // allStatusCallBack is absent.
        full_screen.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (videoIsVertical){
                    updateOrientationPortraitFull();
                }else {
                    if (videoPlayListener != null) {
                        videoPlayListener.fullScreen();
                    }
                    if (allStatusCallBack != null) {
                        allStatusCallBack.fullScreen();
                    } else {
                        if (!isFull) {
                            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                }
            }
        });
        play_next.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (null != dramaAdapter) {
                    dramaAdapter.next();
                }
            }
        });
        video_more_setting.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showMoreLayout();
            }
        });
        //离直播后关闭界面按钮
        close_video.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (null != videoPlayListener) {
                    videoPlayListener.back();
                }
                if (allStatusCallBack != null) {
                    allStatusCallBack.back();
                }
            }
        });
        //点播播放器关闭界面按钮
        if (null != right_close_video) {
            right_close_video.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (null != videoPlayListener) {
                        videoPlayListener.back();
                    }
                    if (allStatusCallBack != null) {
                        allStatusCallBack.back();
                    }
                }
            });
        }
        open_gift_v.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleGift();
                if (null != mOnGiftOPenListener) {
                    mOnGiftOPenListener.onGiftOPenListener(open_gift_v);
                }
            }
        });
        // When the bottom bar animates in, the free-preview notice is hidden and then re-anchored
        // above the bar. When the bar animates out, the notice moves to the parent's bottom. Both
        // re-show it only when a free time is set (neither -1 nor 0).
        anim_bottom_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Util.setVisibility(video_play_free_play_tip_bottom_tv, GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (free_time != -1 && free_time != 0) {
                    Util.setVisibility(video_play_free_play_tip_bottom_tv, VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) video_play_free_play_tip_bottom_tv.getLayoutParams();
                    params.addRule(RelativeLayout.ABOVE, bottom_bar.getId());
                    params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    video_play_free_play_tip_bottom_tv.setLayoutParams(params);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        anim_bottom_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Util.setVisibility(video_play_free_play_tip_bottom_tv, View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (free_time != -1 && free_time != 0) {
                    Util.setVisibility(video_play_free_play_tip_bottom_tv, VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) video_play_free_play_tip_bottom_tv.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.removeRule(RelativeLayout.ABOVE);
                    video_play_free_play_tip_bottom_tv.setLayoutParams(params);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * dlan ui
     */
    protected void showDLNAView() {
        // Views are looked up on first use; a layout without dlna_layout makes this a no-op.
        // onPause pauses and saves the position, and dlnaPause then keeps doPauseOrResume and
        // onResume inactive until quitDLNAView.
        if (dlnaView == null) {
            dlnaView = findViewById(R.id.dlna_layout);
            dlnaQuit = findViewById(R.id.dlna_quit);

            if (dlnaView == null)
                return;
            dlnaQuit.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    quitDLNAView();
                }
            });
        }
        onPause();
        dlnaPause = true;
        dlnaView.setVisibility(VISIBLE);
    }

    //退出dlna 后
    protected void quitDLNAView() {
        // dlnaPause is cleared before doPauseOrResume, which would otherwise return at once;
        // because onPause paused the engine, the toggle resumes playback.
        dlnaView.setVisibility(GONE);
        dlnaPause = false;
        doPauseOrResume();
    }

    /**
     * 通过视频宽高判断是否是竖屏视频
     */
    private boolean isVerticalVideo() {
        // Taller than wide counts as vertical; a square video does not.
        int vWidth = video_view.getVideoRealityWidth();
        int vHeight = video_view.getVideoRealityHeight();
        return vHeight > vWidth;
    }

    /**
     * Free-preview guard. Once the position reaches one second before free_time, it pauses and
     * shows the purchase layout; free_time 300,000 stops at 299,000 ms.
     */
    protected void getVideoViewPosition() {
        if (free_time != -1 && video_view != null) {
            if (video_view.isplay()) {
                if (getCurrentPosition() >= free_time - 1000) {
                    onPause();
                    Util.setVisibility(video_player_free_play_tip_layout, VISIBLE);
                }
            }

        }
    }

    public void resetFreePlayData() {
        free_time = -1;
        mVideoPayListener = null;
        video_player_free_play_tip_layout.removeAllViews();
        Util.setVisibility(video_player_free_play_tip_layout, GONE);
        Util.setVisibility(video_play_free_play_tip_bottom_tv, View.GONE);
    }

    public RelativeLayout getVideo_player_free_play_tip_layout() {
        return video_player_free_play_tip_layout;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setVip_visible(boolean vip_visible) {
        this.vip_visible = vip_visible;
    }

    public void setBuy_visible(boolean buy_visible) {
        this.buy_visible = buy_visible;
    }

    /**
     * Builds the clickable free-preview notice. free_time appears in whole minutes (300,000 ms
     * gives "5"). Click spans sit at fixed offsets after the minute text, so they depend on the
     * string resources' wording and on time.length(). With both VIP and purchase visible there are
     * two spans; otherwise one purchase span runs to the end. Exceptions only print a stack trace.
     */
    public void initFreePLayLayout() {
        try {
            video_play_free_play_tip_bottom_tv.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(22),
                    ColorUtil.getColor("#222322")));
            String time = free_time / 1000 / 60 + "";
            SpannableString spanText;
            if (vip_visible && buy_visible) {
                video_play_free_play_tip_bottom_tv.setText(mContext.getResources().getString(R.string.video_player_take_time, time, fee));
                spanText = VideoPlayerUtil.getImageSpannableString(video_play_free_play_tip_bottom_tv.getText().toString(),
                        SizeUtils.dp2px(20), SizeUtils.dp2px(20), getResources().getDrawable(R.drawable.
                                video_player_take_time), 0, 4);
                spanText.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#b56125"));
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View widget) {
                        // Clicks are dropped while Util.isFastDoubleClick() reports a rapid
                        // repeat, and when no pay listener is set.
                        if (mVideoPayListener != null) {
                            if (!Util.isFastDoubleClick()) {
                                mVideoPayListener.vipOnClick();
                            }
                        }
                    }
                }, time.length() + 12, time.length() + 19,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#b56125"));
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View widget) {
                        if (mVideoPayListener != null) {
                            if (!Util.isFastDoubleClick()) {
                                mVideoPayListener.movieOnClick();
                            }
                        }
                    }
                }, time.length() + 22, spanText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                video_play_free_play_tip_bottom_tv.setText(mContext.getResources().getString(R.string.video_player_take_time2, time, fee));
                spanText = VideoPlayerUtil.getImageSpannableString(video_play_free_play_tip_bottom_tv.getText().toString(),
                        SizeUtils.dp2px(20), SizeUtils.dp2px(20), getResources().getDrawable(R.drawable.
                                video_player_take_time), 0, 4);
                spanText.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#b56125"));
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View widget) {
                        if (mVideoPayListener != null) {
                            if (!Util.isFastDoubleClick()) {
                                mVideoPayListener.movieOnClick();
                            }
                        }
                    }
                }, time.length() + 12, spanText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            video_play_free_play_tip_bottom_tv.setHighlightColor(Color.TRANSPARENT);
            video_play_free_play_tip_bottom_tv.setMovementMethod(LinkMovementMethod.getInstance());
            video_play_free_play_tip_bottom_tv.setText(spanText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the limit and the pay listener, hides any earlier purchase layout, shows the bottom
     * notice and adds a new VIP layout to the purchase container, which resetFreePlayData clears.
     * Call setFee, setVip_visible and setBuy_visible first, because both builders read them.
     */
    public void setFreePlayData(int free_time, VideoPayListener mVideoPayListener) {
        this.free_time = free_time;
        this.mVideoPayListener = mVideoPayListener;
        Util.setVisibility(video_player_free_play_tip_layout, GONE);
        Util.setVisibility(video_play_free_play_tip_bottom_tv, VISIBLE);
        initFreePLayLayout();
        initVipLayout();
    }

    private void initVipLayout() {
        try {
            BaseVideoPlayerOpenVipLayout mVipLayout = new BaseVideoPlayerOpenVipLayout(mContext,
                    module_data,
                    vip_visible, buy_visible, fee);
            mVipLayout.setVideoPayListener(mVideoPayListener);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.
                    MATCH_PARENT, LayoutParams.MATCH_PARENT);
            video_player_free_play_tip_layout.addView(mVipLayout, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Persists the toggle's new state under giftopen, which isGiftOpen reads back when the
     * portrait layout is restored.
     */
    private void toggleGift() {
        shared.put("giftopen", open_gift_v.isChecked());
    }

    /**
     * Moves the thumb to time, disables dragging and pauses; nothing happens unless mDuration is
     * positive. Progress uses long division before the cast: 30,000 of 120,000 gives 250.
     */
    public void setSeekUnEnable(long time) {
        if (seek_bar != null) {
            if (mDuration > 0) {
                seek_bar.setProgress((int) ((float) ((time * 1000) / mDuration)));
                seek_bar.setDragEnable(false);
                video_view.onpause();
                if (allStatusCallBack != null) {
                    allStatusCallBack.playerPaused();
                }
            }
        }
    }

    /**
     * Counterpart of setSeekUnEnable: same thumb math, then dragging is re-enabled and the engine
     * seeks to time and resumes.
     */
    public void setSeekEnable(long time) {
        if (seek_bar != null) {
            if (mDuration > 0) {
                seek_bar.setProgress((int) ((float) ((time * 1000) / mDuration)));
                seek_bar.setDragEnable(true);
                video_view.seek(time);
                video_view.onresume();
                if (allStatusCallBack != null) {
                    allStatusCallBack.playerResumed();
                }
            }
        }
    }


    /**
     * Opens the picture editor with the saved screenshots; when there are none, it only shows a
     * hint toast.
     */
    private void goSharePicEdit() {
        ArrayList<String> pictures = Util.getScreenShotPicture();
        if (pictures == null || pictures.size() == 0) {
            CustomToast.showToast(mContext, getResources().getString(R.string.video_screen_shot_tip), Toast.LENGTH_SHORT);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("pictures", Util.getScreenShotPicture());
        Go2Util.startDetailActivity(mContext, module_sign, "PictureEdit", null, bundle);
    }


    public boolean isLiveInteractive() {
        return isLiveInteractive;
    }

    public VideoPlayerBase setLiveInteractive(boolean isliveInteractive) {
        this.isLiveInteractive = isliveInteractive;
        return this;
    }

    /**
     * Creates the notification once when enabled; updatePausePlay then refreshes it on every call.
     */
    public void setPlayerBack(boolean playerBack) {
        this.playerBack = playerBack;
        if (playerBack && mRadioNotification == null) {
            mRadioNotification = new RadioNotification(mContext);
        }
    }


    public boolean isFull() {
        return isFull;
    }

    public boolean getTouchEvent() {
        return removeTouchEvent;
    }


    public boolean isVerticalFull() {
        return isVerticalFull;
    }

    public void setVideoIsVertical(boolean isvertical) {
        this.videoIsVertical = isvertical;
    }

    /**
     * Negative values are clamped to 0 before they reach the rounded wrapper.
     */
    public void setRadius(int radius) {
        if (radius < 0) {
            radius = 0;
        }
        this.radius = radius;
        generalRoundFrameLayout.setCornerRadius(radius);
    }

    public boolean videoIsVertical() {
        return videoIsVertical;
    }


    public int getPlayerWidth() {
        return playerWidth;
    }

    public int getPlayerHeight() {
        return playerHeight;
    }


    public View getPlayer() {
        return video_view.getView();
    }

    /**
     * reportEnd runs before the engine stops, so its progress fields still read the live position.
     * Both listeners are then notified, the bar is cleared unless the engine type is 2, and the ad
     * layout records the last position.
     */
    public void onComplete() {
        reportEnd();
        if (video_view != null) {
            video_view.onstop();
        }

        if (allStatusCallBack != null) {
            allStatusCallBack.playComplete();
        }

        if (onCompletionListener != null) {
            onCompletionListener.onComplement();
        }

        if (video_view.getPlayerType() != 2) {
            seek_bar.setProgress(0);
            seek_bar.setSecondaryProgress(0);
        }
        if (adLayout != null) {
            adLayout.setlastPosition();
        }
    }

    /**
     * Refreshes the bar and the time labels from the engine. With a known duration and a position
     * inside it, progress follows the 1000-step mapping, and a zero result leaves the bar alone.
     * Otherwise (live, complete or position 0), live mode can hide the bar and the labels show the
     * duration and 0 or the position. Returns the raw position for tick alignment.
     */
    private long setProgress() {
        long position = video_view.getCurrentPos();

        if (!isComplete && mDuration > 0 && position > 0 && mDuration >= position) {

            // The division happens in long arithmetic before the float conversion, so pro is
            // always a whole number.
            float pro = position * 1000 / mDuration;
            if (isLiveHidderSeekBar) {
                Util.setVisibility(current_time, View.VISIBLE);
                Util.setVisibility(seek_bar, View.VISIBLE);
                Util.setVisibility(total_time, View.VISIBLE);
            }
            if (pro > 0) {
                seek_bar.setProgress((int) pro);
            }

        } else {
            if (isLiveHidderSeekBar) {
                Util.setVisibility(current_time, View.INVISIBLE);
                Util.setVisibility(seek_bar, View.INVISIBLE);
                Util.setVisibility(total_time, View.INVISIBLE);
            }
            // In this branch the bar is set from pos, the value returned by the previous tick.
            seek_bar.setProgress((int) pos);
            if (total_time != null) {
                total_time.setText(Util.generateTime(mDuration));
            }
            if (isComplete || current_time == null || position <= 0) {
                current_time.setText(Util.generateTime(0));
            } else {
                current_time.setText(Util.generateTime(position));
            }
            return position;
        }

        if (total_time != null) {
            total_time.setText(Util.generateTime(mDuration));
        }
        if (current_time != null) {
            current_time.setText(Util.generateTime(position));
        }

        return position;
    }


    public void setmDuration(long mDuration) {
        this.mDuration = mDuration;
    }


    public long getDuration() {
        return mDuration;
    }


    /**
     * Despite the name, this returns the engine's current playback position in milliseconds.
     */
    public long getCurrentDuration() {
        return video_view.getCurrentPos();
    }


    /**
     * Enters full screen in two layers: the window FULLSCREEN flag, plus decor flags. API 21 and
     * above also hide the navigation bar with sticky immersive mode and a stable layout; API 16 to
     * 20 hide only the status bar. The context must be an Activity.
     */
    private void hideSystemUI() {
        WindowManager.LayoutParams attr = ((Activity) mContext).getWindow().getAttributes();
        attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        ((Activity) mContext).getWindow().setAttributes(attr);
        if (Build.VERSION.SDK_INT >= 16) {
            if (Build.VERSION.SDK_INT >= 21) {
                ((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                );
            } else {
                ((Activity) mContext).getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Undoes hideSystemUI by clearing the FULLSCREEN flag while keeping content laid out behind
     * the status bar; from API 23 it also requests dark status-bar icons.
     */
    private void showSystemUI() {
        WindowManager.LayoutParams attr = ((Activity) mContext).getWindow().getAttributes();
        attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        ((Activity) mContext).getWindow().setAttributes(attr);
        if (Build.VERSION.SDK_INT >= 23) {
            ((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
        } else {
            ((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Called each second from the timer thread; it posts HIDE_LOADING or SHOW_LOADING with a
     * one-second delay. Playing, paused, stopped, complete, moving or ad states count as healthy.
     * Otherwise loading hides only when the position passed oldPosition or the host is paused:
     * with oldPosition -1, position 2,000 hides it and stores 2,000; still 2,000 next tick shows
     * loading.
     */
    public void isShowLoading() {
        try {

            if (video_view.isplay() || isPause || isStop
                    || isComplete || isMove || (adLayout != null && adLayout.isAdPlay())) {
                sendMessageDelay(0);
            } else {
                int mMediaPlayerPos = (int) video_view.getCurrentPos();
                if ((mMediaPlayerPos > oldPosition && mMediaPlayerPos > 0)
                        || onPause) {
                    oldPosition = mMediaPlayerPos;
                    sendMessageDelay(0);
                } else {
                    sendMessageDelay(-1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Explicit loading: shows the placeholder and hides the video container until HIDE_LOADING
     * brings it back, then tells allStatusCallBack.
     */
    public void showLoading() {
        showLoadImage();
        video_container.setVisibility(View.GONE);
        sendMessage(-1);
        if (allStatusCallBack != null) {
            allStatusCallBack.loading();
        }
    }

    /**
     * Shows the spinner directly, bypassing SHOW_LOADING's pause and tip checks and leaving the
     * controller as it is.
     */
    public void fisrtShowLoadingImg() {
        loading_root_layout.setBackgroundColor(Color.TRANSPARENT);
        Util.setVisibility(loading_root_layout, VISIBLE);
        Util.setVisibility(loading_layout, VISIBLE);
    }


    /**
     * Posts after one second rather than at once, so timer-driven loading decisions lag by about a
     * second; nothing happens once the handler is gone.
     */
    private void sendMessageDelay(int i) {
        if (handler != null) {
            Message msg = handler.obtainMessage(i);
            handler.sendMessageDelayed(msg, 1000);
        }
    }

    private void sendMessage(int i) {
        if (handler != null) {
            handler.sendEmptyMessage(i);
        }
    }


    public void hideLoadingColor(boolean hideloadingcolor) {
        this.hideloadingcolor = hideloadingcolor;
        if (hideloadingcolor) {
            loading_root_layout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Asks the engine first. An IllegalStateException or a 0 result falls back to the bar,
     * mDuration * progress / 1000; 120,000 and 250 give 30,000. A true position of 0 is therefore
     * reported from the bar.
     */
    public long getCurrentPosition() {
        long currentPos = 0;
        try {
            currentPos = video_view.getCurrentPos();
        } catch (IllegalStateException e) {

        }
        if (currentPos == 0 && seek_bar != null) {
            currentPos = (mDuration * seek_bar.getProgress() / 1000);
        }
        return currentPos;
    }

    /*
     * 获取当前播放百分比。
     */
    public String getCurrentPercent() {
        // Whole-number percentage of the duration: 30,000 of 120,000 gives "25%"; with no duration
        // it is "0%".
        long currentPos = 0;
        try {
            currentPos = video_view.getCurrentPos();
        } catch (IllegalStateException e) {

        }
        String percent = "";
        if (mDuration > 0) {
            percent = (int) (currentPos * 100 / mDuration) + "%";
        } else {
            percent = 0 + "%";
        }
        return percent;
    }

    public boolean isPause() {
        return isPause;
    }

    public boolean isStop() {
        return isStop;
    }

    public boolean isPauseBySelf() {
        return isPauseBySelf;
    }

    public ImageView getImageOnVideoView() {
        return video_view_img;
    }

    public ImageView getVideoLoadingIcon() {
        return video_loading_icon;
    }

    /**
     * Identifiers sent with every statistics post. isLiveVideo also turns off record-time saving
     * and restoring and drops the column fields from statistics.
     */
    public VideoPlayerBase setUploadData(boolean isLiveVideo, String videoid, String name,
                                         String column_id, String column_name) {
        this.isLiveVideo = isLiveVideo;
        this.videoid = videoid;
        this.name = name;
        this.column_id = column_id;
        this.column_name = column_name;
        return this;
    }

    public VideoPlayerBase setProgramName(String name) {
        this.channelname = name;
        return this;
    }

    public VideoPlayerBase setRelateChannleList(String category_id, List<LiveBaseBean> channel_list) {
        this.channel_list = channel_list;
        return this;
    }

    /*
     * 显示视频分享出来的图片
     */
    public void showPictureSharePop(String shareUrl) {
        // Shows a thumbnail popup for a new screenshot under the share button. The popup is built
        // once, on the first call whose file exists, and that call also shows the controller for 5
        // s; later calls reuse it without reloading the image. Each call dismisses it after 2 s,
        // and touching it opens the picture editor.
        Util.setVisibility(shot_picture_tip, View.VISIBLE);
        if (picturePop == null) {
            show(5000);
            View pic = LayoutInflater.from(mContext).inflate(R.layout.video_typetwo_picture_pop, null);
            ImageView share_picture = (ImageView) pic.findViewById(R.id.video_share_picture);

            File shareFile = new File(shareUrl);
            if (shareFile.exists()) {
                ImageLoaderUtil.loadingImg(mContext, shareFile, share_picture, ImageLoaderUtil.loading_400);
                int move = new_share.getMeasuredWidth();
                picturePop = new PopupWindow(pic, Util.toDip(180), Util.toDip(80), true);
                picturePop.setFocusable(true);
                picturePop.setOutsideTouchable(true);
                picturePop.setBackgroundDrawable(new BitmapDrawable());
                pic.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (picturePop != null && picturePop.isShowing()) {
                            picturePop.dismiss();
                            goSharePicEdit();
                        }
                        return true;
                    }
                });
                picturePop.setAnimationStyle(R.style.popAnimationFade);
                // The x offset is minus half the popup width minus the share button's measured
                // width, so the popup sits to the left of the button.
                picturePop.showAsDropDown(new_share, -Util.toDip(180) / 2 - move, 10, Gravity.BOTTOM);
            }
        } else {
            int move = new_share.getMeasuredWidth();
            picturePop.showAsDropDown(new_share, -Util.toDip(180) / 2 - move, 10, Gravity.BOTTOM);
        }

        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (picturePop != null && picturePop.isShowing()) {
                    picturePop.dismiss();
                }
            }
        }, 2000);
    }

    /**
     * Only logs the URL; no logo is loaded here.
     */
    public VideoPlayerBase displayLogo(String logo_url) {
        LogUtil.log("视频logo", logo_url);
        return this;
    }

    public VideoPlayerBase setPlay_position(long play_position) {
        this.play_position = play_position;
        return this;
    }


    /**
     * Turns audio mode on or off from a string flag; initAudioLayut and removeAudioLayout carry
     * the orientation side effects.
     */
    public VideoPlayerBase setIs_audio(String is_audio) {
        this.is_audio = ConvertUtils.toBoolean(is_audio);
        if (this.is_audio) {
            initAudioLayut();
        } else {
            removeAudioLayout();
        }
        return this;
    }

    public boolean addMenuTo4GDialog(View menuView) {
        return addMenuTo4GDialog(menuView, null);
    }

    /**
     * Adds a host view to the right side of the mobile-data tip and returns false when the layout
     * has no tip_right_layout. Without layout params, the view is wrap-content wide and 45 dp
     * tall.
     */
    public boolean addMenuTo4GDialog(View menuView, ViewGroup.LayoutParams pl) {
        LinearLayout tip_right_layout = tip_layout.findViewById(R.id.tip_right_layout);
        if (tip_right_layout == null) {
            return false;
        }
        if (pl == null) {
            pl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(45));
        }
        tip_right_layout.addView(menuView, pl);
        return true;
    }

    public VideoPlayerBase setHideAudioLogo(boolean hildeAudioLogo) {
        this.hideAudioLogo = hildeAudioLogo;
        return this;
    }


    /**
     * Stores the URL without touching the engine, the tip or statistics; setVideoUrl and
     * setPlayBean call it after their own bookkeeping.
     */
    public VideoPlayerBase setVideoUrlOnly(String videoUrl) {
        this.videoUrl = videoUrl;
        LogUtil.d("视频播放url：" + videoUrl);
        return this;
    }

    public void setBanSlide(boolean banSlides) {
        this.isBanSlide = banSlides;
        addTouchView();
    }

    public void setInterceptTouch(boolean isIntercept) {
        interceptTouch = isIntercept;
    }

    /**
     * With sliding banned, gestures are off, so a plain tap target takes over: a centered 120 dp
     * square in small mode, or the whole area minus 50 dp margins in full screen. Taps close the
     * tip or toggle the controller. The target is created once and resized by each setVideoLayout.
     */
    protected void addTouchView() {
        if (!isBanSlide) return;

        if (null == tapView) {
            tapView = new View(mContext);
            tapView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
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

    /**
     * Plain-URL path. It clears the bar even for an empty url, which then returns with nothing
     * else changed. It resets completion and pause flags, deletes the previous screenshot file,
     * and either parks the URL behind the mobile-data tip or hands it to the engine. Unlike
     * setPlayBean, it sends no play report and sets no live flag.
     */
    public VideoPlayerBase setVideoUrl(String url) {
        seek_bar.setProgress(0);
        seek_bar.setSecondaryProgress(0);
        if (TextUtils.isEmpty(url)) return this;
        videoUrl = url;
        isComplete = false;
        isPause = false;
        oldPosition = -1;
        Util.setVisibility(shot_picture_tip, GONE);
        FileUtils.deleteFile(new File(Util.getScreenShotPath()));
        setVideoUrlOnly(url);
        long last = SharedPreferenceService.getInstance(mContext).get("NET_TIP_SHOW", 0l);
        // The tip shows only on a mobile network when data use is not already allowed and the last
        // dismissal is older than netTipTimeInterval. hideTip then replays through setPlayBean if
        // a PlayBean is set, or through this method otherwise.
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
        // Rereads configuration now that module_data is known, applies the play-back seek-bar
        // option, and stores the ratio and maximum width that setVideoLayout uses; it does not
        // relayout by itself.
        this.module_data = module_data;
        this.module_sign = module_sign;
        getConfig();
        hidderSeekBarPlayBack(playBackHidderSeekBar);
        videoWidth = aspectRatioW;
        videoHeight = aspectRatioH;
        maxWidth = aspectRatioMax;
        return this;
    }//最大高度

    public VideoPlayerBase setVideoLayoutBaseData(String module_sign, Map<String, String> module_data, int aspectRatioW, int aspectRatioH, int aspectRatioWMax, int aspectRatioHMax) {
        setVideoLayoutBaseData(module_sign, module_data, aspectRatioW, aspectRatioH, aspectRatioWMax);
        this.maxHeight = aspectRatioHMax;
        return this;
    }

    /**
     * Main entry for a new item; it does nothing when playBean is null or has no m3u8. It resets
     * progress and flags, hides the controller and sets the title, then either parks the item
     * behind the mobile-data tip or starts it. The "playing" statistic and autoRoateSwitch(true)
     * run in both cases.
     */
    public VideoPlayerBase setPlayBean(PlayBean playBean) {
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
            video_view.setLive(isLive);
            video_view.setUrl(videoUrl);
            lastVideoUrl = videoUrl;
            videoState = VideoState.PlayVideo;
            reportPlay(false);
        }
        upLoadDataStatistics("playing");
        autoRoateSwitch(true);
        return this;
    }

    /**
     * 设置多视角数据
     */
    public void setVisualangle(List<PlayBean> visualangles) {
        // Copies the list, creates the adapter on first use and selects the first angle. The angle
        // button shows when angles exist, unless viewModleType is VIEW_MODLE_TYPE1.
        this.visualangles.clear();
        this.visualangles.addAll(visualangles);
        if (visualAngleAdapter == null) {
            visualAngleAdapter = new VisualAngleAdapter(mContext, this, viewModleType);
            visual_angle_list.setAdapter(visualAngleAdapter);
        }
        visualAngleAdapter.clearData();
        if (this.visualangles.size() > 0) {
            // The cast applies to the caller's list, not the copy, so callers must pass an
            // ArrayList.
            visualAngleAdapter.appendData((ArrayList) visualangles);
            visualAngleAdapter.setSelected(0);
            if (viewModleType == VIEW_MODLE_TYPE1) {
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

    /**
     * Sizes the container and the engine view. The container fills the screen in vertical full,
     * swaps Variable.WIDTH and HEIGHT in landscape full, and in small mode uses fixed sizes or
     * Variable.WIDTH with the height from the ratio (1080 at 16:9 gives 607). Full modes size the
     * engine through setVideoSize; small mode fits maxWidth to the ratio.
     */
    public void setVideoLayout(boolean isFromFullBtn) {
        /*容器区域大小*/
        int width;
        int height;
        // Without a known ratio 4:3 is assumed, so a 1080-wide screen gets an 810-high container.
        if (videoWidth == 0 || videoHeight == 0) {
            videoWidth = 4;
            videoHeight = 3;
        }

        if (isVerticalFull) {
            height = Variable.HEIGHT;
            width = Variable.WIDTH;
        } else if (isFull) {
            height = Variable.WIDTH;
            width = Variable.HEIGHT;
        } else {
            width = fixWidth == 0 ? Variable.WIDTH : fixWidth;
            height = fixHeight == 0 ? (Variable.WIDTH * videoHeight / videoWidth) : fixHeight;
        }
        playerWidth = width;
        playerHeight = height;

        if (adLayout != null) {
            adLayout.setAdVideoSize(playerWidth, playerHeight);
        }
        video_container.getLayoutParams().width = width;
        video_container.getLayoutParams().height = height;
        // Vertical full returns here, skipping the maxHeight rule and addTouchView.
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
                // Portrait-shaped source: the height comes from maxWidth and the ratio, the width
                // from the source shape. maxWidth 1080 at 16:9 gives 607 high, and a 720x1280
                // source gives 720 * 607 / 1280 = 341 wide. This path is skipped when the call
                // comes from the full-screen button.
                int vh = video_view.getVideoHeight();
                int w = maxWidth;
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
                // maxHeight cap: maxWidth 1080 at 4:3 gives 810, so with maxHeight 600 the view
                // becomes 4 * 600 / 3 = 800 by 600.
                if (maxHeight > 0 && height_limit > maxHeight) {
                    w = videoWidth * maxHeight / videoHeight;
                    height_limit = maxHeight;
                }
                h = height_limit;

                video_view.setParams(new RelativeLayout.LayoutParams(w, h));
            }
        }

        // With a maxHeight set, the container always takes that height, even when the computed
        // height is smaller.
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
        // Zero dimensions are replaced with 4:3 and the call returns without resizing. Cases 0 and
        // 1 use half or three quarters of Variable.WIDTH as height and take the width from the
        // ratio (1080 at 16:9, case 0: 540 high, 960 wide). Case 2 uses the full width as height
        // and caps the width at Variable.HEIGHT. Cases 3 and 4 fill the screen in each
        // orientation.
        if (videoWidth == 0 || videoHeight == 0) {
            videoWidth = 4;
            videoHeight = 3;
            return;
        }
        switch (type) {
            case 0:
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

    /**
     * The icon follows the engine's real state rather than isPause, so it stays correct after
     * pauses made outside doPauseOrResume.
     */
    protected void updatePausePlay() {

        if (video_view.isplay()) {
            ThemeUtil.setImageResource(play_start, R.drawable.video_player_pause);
            if (playerBack) {
                // Code 0 is shown while playing and 1 while paused. This needs mRadioNotification,
                // which is created in setPlayerBack or setPlayBean.
                mRadioNotification.showSpot(mContext, 0, "live", sign + "/ModSpotStyle6LiveDetail2");
            }

        } else {
            ThemeUtil.setImageResource(play_start, R.drawable.video_player_play);
            if (playerBack) {
                mRadioNotification.showSpot(mContext, 1, "live", sign + "/ModSpotStyle6LiveDetail2");
            }
        }
    }

    /**
     * Clears the back-key interception set by vertical full screen. On the first call after
     * construction, a device still in landscape gets the landscape layout and isEnter is cleared;
     * later calls always go portrait.
     */
    public void onOrientationPortrait() {
        Variable.InterceptSystemBackAction = false;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && isEnter) {
            onOrientationLandscape();
            isEnter = false;
            return;
        }
        orientationPortrait();
    }

    /**
     * Leaves full screen. isFull is cleared before setVideoLayout so the small size is used. It
     * restores system UI, hides bars and landscape-only buttons, and closes the quality popup and
     * episode dialog. open_visual is rewired to swap the angle list with the interactive panel,
     * the floating view returns, and the change is reported.
     */
    public void orientationPortrait() {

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
        Util.setVisibility(switch_videorate, mLiveChannelRateList != null && mLiveChannelRateList.size() > 1 ? View.VISIBLE : GONE);
        if (switchrate_pop != null && switchrate_pop.isShowing()) {
            switchrate_pop.dismiss();
        }
        // 有透视数据，则显示按钮
        Util.setVisibility(player_visual_angle_layout, visualAngleAdapter != null && visualAngleAdapter.getCount() > 0 ? View.VISIBLE : GONE);

        // isFull was just cleared, so this always picks the enter-full-screen icon.
        ThemeUtil.setImageResource(full_screen, isFull ? R.drawable.video_outfull_btn_hover : R.drawable.video_full_btn_hover);


        hide();
        hideDialog();
        if (isLiveInteractive() && isShow) {//小屏且为互动模式，才显示送礼布局
            live_interactivre_layout.setVisibility(VISIBLE);
            open_gift_v.setChecked(isGiftOpen());
        } else {
            live_interactivre_layout.setVisibility(GONE);
        }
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

    /**
     * Besides hiding the buttons, the flag stops show() from bringing back the top bar or action
     * bar in small mode and keeps hide() from animating the action bar.
     */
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
        // Flips isVerticalFull only when a listener is set; without verticalFullListener the
        // vertical-video back and full-screen buttons change nothing.
        if (verticalFullListener != null) {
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

    /**
     * Lays out vertical full screen: setVideoLayout sees isVerticalFull and fills the screen.
     * fullScreen adds a 24 dp top margin to video_player, and isFitSystemWindows also hides system
     * UI. Variable.InterceptSystemBackAction is set here and cleared by onOrientationPortrait.
     */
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
        layoutParams.setMargins(0, fullScreen ? SizeUtils.dp2px(24) : 0, 0, 0);
        video_player.setLayoutParams(layoutParams);
        if ((actionBar != null && adLayout != null)) {
            adLayout.setTopViewLocation(false);
        }
        ThemeUtil.setImageResource(full_screen, R.drawable.video_outfull_btn_hover);
    }

    /**
     * Enters landscape full screen. isFull is set before setVideoLayout; system UI hides, the bars
     * give way to the landscape tools, and next shows only with an episode list. open_visual is
     * rewired to swap angles with the landscape tools. Inside VideoPlayerActivity the full-screen
     * and lock buttons are hidden. The placeholder takes the swapped screen size, the floating
     * view hides, and the change is reported.
     */
    public void onOrientationLandscape() {
        isFull = true;
        hideSystemUI();
        setVideoLayout();
        if (mContext.getClass().getCanonicalName().toString().contains("VideoPlayerActivity")) {
            Util.setVisibility(full_screen, View.GONE);
            Util.setVisibility(lock_screen, View.GONE);
        }

        //竖屏右边视角选择
        Util.setVisibility(visual_angle_layout, View.GONE);
        Util.setVisibility(player_visual_angle_layout, visualAngleAdapter != null && visualAngleAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);

        Util.setVisibility(top_bar, View.GONE);
        Util.setVisibility(bottom_bar, View.GONE);
        Util.setHideActionBar(actionBar, true);
        Util.setVisibility(actionBar, View.GONE);
        Util.setVisibility(screen_shot, View.GONE);
        Util.setVisibility(top_bar_ex, View.VISIBLE);
        Util.setVisibility(new_share, hideScreeShot ? View.GONE : View.VISIBLE);
        Util.setVisibility(play_next, dramaAdapter != null ? View.VISIBLE : View.GONE);
        Util.setVisibility(lock_screen, (locked || isShow) ? View.VISIBLE : View.GONE);
        Util.setVisibility(switch_videorate, mLiveChannelRateList != null && mLiveChannelRateList.size() > 1 ? View.VISIBLE : View.GONE);

        ThemeUtil.setImageResource(mContext, full_screen, isFull ? R.drawable.video_outfull_btn_hover : R.drawable.video_full_btn_hover);

        hide();
        hideDialog();
        live_interactivre_layout.setVisibility(View.GONE);
        open_visual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    Util.setVisibility(landscape_screen_tools, View.GONE);
                    visual_angle_layout.setVisibility(View.VISIBLE);
                } else {
                    visual_angle_layout.setVisibility(View.GONE);
                    Util.setVisibility(landscape_screen_tools, View.VISIBLE);
                }
            }
        });
        if (adLayout != null) {
            adLayout.onViewChanged();
        }
        if (mLoadingChildView != null) {
            mLoadingChildView.getLayoutParams().width = Variable.HEIGHT;
            mLoadingChildView.getLayoutParams().height = Variable.WIDTH;
        }
        if (video_tip_back.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) video_tip_back.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
        }

        if (actionBar != null && adLayout != null) {
            adLayout.setTopViewLocation(false);
        }
        TigerFloatViewUtil.isHideTigerFloatView = true;
        TigerFloatViewUtil.setFloatViewVisibility(mContext, false);

        reportIsFullScreen(isFull);
    }

    /**
     * Checks run in order. interceptTouch or isBanSlide lets the event through, while a lock or a
     * visible tip swallows it; then the GestureDetector gets it. On ACTION_UP the slide overlays
     * close, the loading baseline resets, and a horizontal swipe on a live stream with channel
     * buttons calls scollChangeChannelPos. Moves not consumed by the detector return false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (interceptTouch || isBanSlide) return false;
        if (locked) {
            return true;
        } else if (showtip) {// 视频提示信息时，只响应视频提示键的操作
            return true;
        }
        if (gesture.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                hideSettingLayout();
                isMove = false;
                oldPosition = -1;
                if (toSeek && isLive && isShowChannelBtn) {
                    scollChangeChannelPos(toRight);
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * The volume is the onDown volume plus the swipe's share of the maximum, clamped to 0..max;
     * because percent is measured from the gesture start, it does not accumulate. Max 15, start 5
     * and 0.2 give 3 + 5 = 8, shown as 53%. Flag 0 shows no system volume UI.
     */
    private void onVolumeSlide(float percent) {
        Util.setVisibility(volume_layout, View.VISIBLE);
        if (volume < 0) {
            volume = 0;
        }
        // 变更声音
        int index = (int) (percent * maxVolume) + volume;
        if (index > maxVolume) {
            index = maxVolume;
        } else if (index < 0) {
            index = 0;
        }
        // 变更进度条
        double tmpIndex = index * 1.0;
        double tmpMax = maxVolume * 1.0;
        int i = (int) (tmpIndex / tmpMax * 100);
        String s = i + "%";
        mAM.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        volume_value.setText(s);
    }

    /**
     * Seeks continuously during the swipe to the onDown position plus mDuration * percent, clamped
     * to 0..mDuration: 60,000 + 600,000 * 0.1 = 120,000. Reaching 0 starts the start ad again.
     */
    private void onProgressSlide(float percent) {
        Util.setVisibility(progress_layout, View.VISIBLE);
        newPosition = (long) (position + mDuration * percent);
        if (newPosition > mDuration) {
            newPosition = mDuration;
        } else if (newPosition <= 0) {
            newPosition = 0;
        }

        if (percent > 0) {
            ThemeUtil.setImageResource(progress_icon, R.drawable.video_typetwo_left_to_right);
        } else {
            ThemeUtil.setImageResource(progress_icon, R.drawable.video_typetwo_right_to_left);
        }
        LogUtil.i("newPosition  " + newPosition);
        video_view.seek((int) newPosition);
        progress_current.setText(Util.generateTime(newPosition));
        progress_total.setText(Util.generateTime(mDuration));
        if (newPosition == 0 && adLayout != null) {
            adLayout.startAdShow();
        }
    }

    /**
     * Brightness is the onDown value plus the swipe share, recomputed from the gesture start each
     * call. An unset override (-1) or 0 starts from 0.5. Results above 1 clamp to 1, and results
     * below 0.01 drop to 0; 0.5 + 0.1 shows 60%.
     */
    private void onBrightnessSlide(float percent) {
        Util.setVisibility(light_layout, View.VISIBLE);
        if (brightness <= 0) {
            this.brightness = .5f;
        } else if (brightness < 0.01f) {
            brightness = .01f;
        }

        WindowManager.LayoutParams lpa = ((Activity) mContext).getWindow().getAttributes();
        lpa.screenBrightness = this.brightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0f;
        }
        ((Activity) mContext).getWindow().setAttributes(lpa);
        int value = (int) (lpa.screenBrightness * 100);
        light_value.setText(value + "%");
    }

    public void hideSettingLayout() {
        Util.setVisibility(progress_layout, View.GONE);
        Util.setVisibility(light_layout, View.GONE);
        Util.setVisibility(volume_layout, View.GONE);
    }

    public VideoPlayerBase setLive(boolean isLive) {
        this.isLive = isLive;
        return this;
    }

    public void setClearPlayer(boolean isClear) {
        this.isClearPlayer = isClear;
    }


    /**
     * Clean mode for subclasses: a transparent, always-visible top bar with the right icon. In
     * portrait the bar is pushed down by the status-bar height; in full screen it has no margin.
     * The screenshot, cast and extended top tools are hidden.
     */
    protected void setClearUI() {
        top_bar.setBackground(getResources().getDrawable(R.drawable.transparence));
        Util.setVisibility(top_bar, View.VISIBLE);
        Util.setVisibility(ivRightVolume, View.VISIBLE);
        if (isFull) { //全屏状态
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top_bar.getLayoutParams();
            LogUtil.e("hoge", "状态栏高度：" + BarUtils.getStatusBarHeight(mContext));
            params.setMargins(0, 0, 0, 0);
        } else {// 竖屏状态
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top_bar.getLayoutParams();
            LogUtil.e("hoge", "状态栏高度：" + BarUtils.getStatusBarHeight(mContext));
            params.setMargins(0, BarUtils.getStatusBarHeight(mContext), 0, 0);
        }

        Util.setVisibility(top_bar_ex, View.GONE);
        Util.setVisibility(screen_shot, View.GONE);
        Util.setVisibility(open_airplay2, View.GONE);
        Util.setVisibility(open_airplay, View.GONE);
        Util.setVisibility(screen_shot, View.GONE);
    }

    public void setRightIconListener(int rid, OnClickEffectiveListener clickEffectiveListener) {
        ThemeUtil.setImageResource(ivRightVolume, rid);
        ivRightVolume.setOnClickListener(clickEffectiveListener);
        Util.setVisibility(ivRightVolume, View.VISIBLE);
    }

    public VideoPlayerBase setHideScreeShot(boolean hideScreeShot) {
        this.hideScreeShot = hideScreeShot;
        return this;
    }

    public void showOrHideController() {
        if (isShow) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Uses a five-second auto-hide.
     */
    public void show() {
        show(5000);
    }

    /**
     * Shows the controller for duration ms, or until hidden when duration is 0. The angle/tools
     * swap runs even when locked; the lock stops the rest. Full screen shows the top bar, episode
     * buttons, screenshot and, with auto-rotate, the lock. Small mode uses the action bar if
     * present, else the top bar, unless action views are suppressed. Last, the bottom bar animates
     * in and the progress tick starts.
     */
    public void show(int duration) {
        if (open_visual.getVisibility() == View.VISIBLE && open_visual.isChecked()) {
            Util.setVisibility(visual_angle_layout, View.VISIBLE);
            Util.setVisibility(landscape_screen_tools, View.GONE);
        } else {
            Util.setVisibility(visual_angle_layout, View.GONE);
            Util.setVisibility(landscape_screen_tools, View.VISIBLE);
        }

        if (locked)
            return;
        if (handler != null) {
            handler.removeMessages(HIDE_CONTROLBAR);
        }
        isShow = true;
        if (isFull) {

            live_interactivre_layout.setVisibility(View.GONE);
            Util.setVisibility(open_airplay, View.GONE);
            Util.setVisibility(open_airplay2, View.GONE);

            if (hasDrama) {
                Util.setVisibility(video_drama, View.VISIBLE);

            }
            if (hasDrama) {
                Util.setVisibility(play_next, View.VISIBLE);
            }
            if (!smallplayer) {
                Util.setVisibility(top_bar, View.VISIBLE);
                Util.startAnimation(top_bar, anim_top_in);
            }
            Util.setVisibility(share_btn, View.GONE);
            Util.setVisibility(screen_shot, hideScreeShot ? View.GONE : View.VISIBLE);
            Util.setVisibility(lock_screen, autoRoate ? View.VISIBLE : View.GONE);
        } else {
            if (isLiveInteractive()) {
                if (isShow && !open_visual.isChecked()) {
                    live_interactivre_layout.setVisibility(View.VISIBLE);
                    visual_angle_layout.setVisibility(View.GONE);
                } else {
                    live_interactivre_layout.setVisibility(View.GONE);
                    visual_angle_layout.setVisibility(View.VISIBLE);
                }
            }
            Util.setVisibility(screen_shot, View.GONE);
            Util.setVisibility(lock_screen, (autoRoate && locked) ? View.VISIBLE : View.GONE);
            Util.setVisibility(open_airplay, !isTopRight && isOpenSmallScreenAirPlay);
            Util.setVisibility(open_airplay2, isTopRight && isOpenSmallScreenAirPlay);
            if (!hideAboutActionView) {
                if (actionBar != null) {
                    resetActionBar();
                    Util.setVisibility(top_bar, View.GONE);
                    Util.setVisibility(actionBar, View.VISIBLE);
                    Util.startAnimation(actionBar, anim_top_in);
                    if (isShowTitle) {
                        if (mPlayBean != null && !Util.isEmpty(mPlayBean.getTitle())) {
                            // Titles may carry a "&setTitle" suffix; only the part before it is
                            // shown. A title that is only the marker blanks the bar, and an empty
                            // prefix leaves the previous title in place.
                            if (mPlayBean.getTitle().contains("&setTitle")) {
                                String[] split_2 = mPlayBean.getTitle().split("&setTitle");
                                if (split_2.length > 0) {
                                    if (!Util.isEmpty(split_2[0])) {
                                        actionBar.setTitle(split_2[0]);
                                    }
                                } else {
                                    actionBar.setTitle("");
                                }
                            } else {
                                actionBar.setTitle(mPlayBean.getTitle());
                            }
                        }
                    } else {
                        actionBar.setTitle("");
                    }
                } else if (!hasFixedActionBar) {
                    Util.setVisibility(share_btn, isShowShareBtn && isOpenShare ? View.VISIBLE : View.GONE);
                    if (!smallplayer) {
                        Util.setVisibility(top_bar, View.VISIBLE);
                        Util.startAnimation(top_bar, anim_top_in);
                    }
                }
            }
            // Announces the controller state on the event bus under module_sign; hide() posts the
            // matching hide event.
            EventUtil.getInstance().post(module_sign, "", "liveinteractive_show");
        }

        if (!smallplayer) {
            Util.setVisibility(bottom_bar, View.VISIBLE);
            bottom_bar.startAnimation(anim_bottom_in);
        }
        updatePausePlay();
        if (handler != null) {
            handler.sendEmptyMessage(PROGRESS_CHANGED);
            if (duration != 0) {
                // 超时后隐藏控制栏
                Message msg = handler.obtainMessage(HIDE_CONTROLBAR);
                handler.sendMessageDelayed(msg, duration);
            }
        }
    }

    /**
     * Hides every overlay and stops the progress tick and any pending auto-hide. In full screen
     * the top bar animates out. In small mode the action bar is hidden, with animation, unless
     * isDissAnim or hideAboutActionView is set. The lock button stays only when auto-rotate is on
     * and the screen is locked.
     */
    public void hide() {
        Util.setVisibility(live_interactivre_layout, View.GONE);
        Util.setVisibility(visual_angle_layout, View.GONE);
        Util.setVisibility(open_airplay, View.GONE);
        Util.setVisibility(open_airplay2, View.GONE);

        isShow = false;
        if (isFull) {
            if (top_bar.getVisibility() == View.VISIBLE) {
                Util.setVisibility(top_bar, View.GONE);
                Util.startAnimation(top_bar, anim_top_out);
            }
        } else {
            if (actionBar != null && !isDissAnim && !hideAboutActionView) {
                Util.setVisibility(top_bar, View.GONE);
                Util.setHideActionBar(actionBar, true);
                Util.setVisibility(actionBar, View.GONE);
                Util.startAnimation(actionBar, anim_top_out);
            } else {
                if (hasFixedActionBar) {
                    Util.setVisibility(top_bar, View.GONE);
                } else {
                    Util.setVisibility(top_bar, View.GONE);
                    if (top_bar.getVisibility() == View.VISIBLE) {
                        Util.startAnimation(top_bar, anim_top_out);
                    }
                }
            }
            EventUtil.getInstance().post(module_sign, "", "liveinteractive_hide");
        }

        if (bottom_bar.getVisibility() == View.VISIBLE) {
            Util.setVisibility(bottom_bar, View.GONE);
            bottom_bar.startAnimation(anim_bottom_out);
        }

        if (handler != null) {
            handler.removeMessages(PROGRESS_CHANGED);
            handler.removeMessages(HIDE_CONTROLBAR);
        }

        Util.setVisibility(lock_screen, autoRoate && locked ? View.VISIBLE : View.GONE);
        Util.setVisibility(landscape_screen_tools, View.GONE);
    }

    public void hideDialog() {
        if (dramadialog != null) {
            CustomDialog.dissmissDialog(dramadialog.getDialog());
        }
    }

    public void openVisual(boolean visual) {
        if (visual) {
            open_visual.setChecked(true);
            Util.setVisibility(live_interactivre_layout, View.GONE);
            visual_angle_layout.setVisibility(View.VISIBLE);
        } else {
            open_visual.setChecked(false);
            visual_angle_layout.setVisibility(View.GONE);
            Util.setVisibility(live_interactivre_layout, View.VISIBLE);
        }
    }

    public VideoPlayerBase setModule_sign(String module_sign) {
        this.sign = module_sign;
        return this;
    }

    public void setDissActionbarAnim(boolean isDiss) {
        isDissAnim = isDiss;
    }

    /**
     * Replaces the episode list and builds a fresh adapter that selects the first item. An empty
     * or null list hides the episode and next buttons. The completion auto-next and the next
     * button use this adapter.
     */
    public void setDramaDataList(List<PlayBean> playBeans) {
        this.playBeans.clear();
        if (playBeans != null && playBeans.size() > 0) {
            hasDrama = true;
        } else {
            hasDrama = false;
        }
        if (hasDrama) {// “选集”功能开放了
            this.playBeans.addAll(playBeans);
            if (isFull) {
                Util.setVisibility(video_drama, View.VISIBLE);
                Util.setVisibility(play_next, View.VISIBLE);
            }

            dramaAdapter = new VideoPlayerDramaAdapter(mContext, this, module_data);
            dramaAdapter.appendData((ArrayList<PlayBean>) this.playBeans);
            dramaAdapter.setSelected(0);
        } else {
            Util.setVisibility(video_drama, View.GONE);
            play_next.setVisibility(View.GONE);
        }
    }

    /**
     * Same as the one-argument version, but selects position when it is inside the list; an
     * out-of-range position leaves the adapter's default selection.
     */
    public void setDramaDataList(List<PlayBean> playBeans, int position) {
        this.playBeans.clear();
        if (playBeans != null && playBeans.size() > 0) {
            hasDrama = true;
        } else {
            hasDrama = false;
        }
        if (hasDrama) {// “选集”功能开放了
            this.playBeans.addAll(playBeans);
            if (isFull) {
                Util.setVisibility(video_drama, View.VISIBLE);
                Util.setVisibility(play_next, View.VISIBLE);
            }

            dramaAdapter = new VideoPlayerDramaAdapter(mContext, this, module_data);
            dramaAdapter.appendData((ArrayList<PlayBean>) this.playBeans);
            if (position < playBeans.size()) {
                dramaAdapter.setSelected(position);
            }
        } else {
            Util.setVisibility(video_drama, View.GONE);
            play_next.setVisibility(View.GONE);
        }
    }

    /**
     * Audio mode: saves autoRoate and the requested orientation, disables rotation and forces
     * portrait. Once per container, tracked by the AUDIOLAYOUT tag, it adds the audio view and
     * hides the full-screen button. Set the logo-hiding flag before this call.
     */
    public void initAudioLayut() {
        currentAutoRotate = autoRoate;
        autoRoate = false;
        currentOrientation = ((Activity) mContext).getRequestedOrientation();
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (audiocontainer.findViewWithTag("AUDIOLAYOUT") == null) {
            audioLayout = new VideoPlayerAudioLayout(mContext);
            if (hideAudioLogo) {
                Util.setVisibility(getAudioLogo(), View.GONE);
            }
            audiocontainer.addView(audioLayout);
            audioLayout.setTag("AUDIOLAYOUT");
            Util.setVisibility(full_screen, View.GONE);
        }
    }

    public ImageView getAudioLogo() {
        if (audioLayout != null) {
            return audioLayout.getCircleImageView();
        }
        return null;
    }

    public VideoPlayerBase setAudioLogo(String imgUrl) {
        if (getAudioLogo() != null) {
            ImageLoaderUtil.loadingImg(mContext, imgUrl, getAudioLogo());
        }
        return this;
    }

    /**
     * 隐藏全屏按钮
     */
    public VideoPlayerBase hideFullScreenBtn() {
        Util.setVisibility(full_screen, View.GONE);
        return this;
    }

    /**
     * Restores autoRoate. If the saved orientation was SENSOR, it requests portrait rather than
     * SENSOR. The audio view is removed only when it is actually in the container.
     */
    public void removeAudioLayout() {
        is_audio = false;
        autoRoate = currentAutoRotate;
        if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (audiocontainer.findViewWithTag("AUDIOLAYOUT") != null && audioLayout != null) {
            audiocontainer.removeView(audioLayout);
            Util.setVisibility(full_screen, View.VISIBLE);
        }
    }

    /**
     * Wraps a bare URL in a PlayBean with id "1" for the full initAdData path.
     */
    public void initAdData(AdBaseBean adbase, String adurl) {
        PlayBean playBean = new PlayBean();
        playBean.setM3u8(adurl);
        playBean.setUrl(adurl);
        playBean.setId("1");

        initAdData(adbase, playBean);
    }


    /**
     * Starts an item that may carry ads. It pauses the engine and tears down any previous ad
     * layout and its live timer. Then it waits behind the tip (WaitingAd, replayed by hideTip),
     * builds an ad layout and calls setPlayBean (PlayAd), or plays directly. The layout must exist
     * before setPlayBean so prepared() can merge and start its ads. This gate reads usemobiledata
     * and compares with >=.
     */
    public void initAdData(AdBaseBean adbasebean, PlayBean playBean) {
        this.adbasebean = adbasebean;
        mPlayBean = playBean;
        videoState = VideoState.Idle;

        video_view.onpause();
        if (allStatusCallBack != null) {
            allStatusCallBack.playerPaused();
        }
        setVideoUrlOnly(playBean.getUrl());

        if (adLayout != null) {
            if (liveAdTimer != null)
                liveAdTimer.cancel();
            if (liveAdTimerTask != null)
                liveAdTimerTask.cancel();
            adcontainer.removeView(adLayout);
            adLayout.onDestroy();
            adLayout = null;
        }

        long time = SharedPreferenceService.getInstance(mContext).get("NET_TIP_SHOW", 0L);

        if (!ignoredata && usemobiledata && System.currentTimeMillis() - time >= netTipTimeInterval) {
            videoState = VideoState.WaitingAd;
            showTip();
        } else if (adbasebean != null) {
            videoState = VideoState.PlayAd;
            // Clearing isInit lets prepared() call onMergeAdData once for this new layout.
            isInit = false;
            adLayout = new BaseVideoPlayerAdLayout(mContext);
            adLayout.initAdLayout(adbasebean, mPlayBean, this, videoPlayListener);
            adLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adLayout.setAdVideoSize(getPlayerWidth(), getPlayerHeight());
            adLayout.setBackIconShow(isShowAdBack);
            adcontainer.addView(adLayout);
            if (actionBar != null && adLayout != null) {
                adLayout.setTopViewLocation(true);
            }
            adcontainer.setVisibility(View.VISIBLE);
            setPlayBean(playBean);
        } else {
            setPlayBean(playBean);
            videoState = VideoState.PlayVideo;
        }
    }

    public AdBaseBean getAdbasebean() {
        return adbasebean;
    }//是否为全屏



    private String getCurrentRateType() {
        return currentRateType;
    }

    public DataListAdapter getDataListAdapter() {
        return mDataListAdapter;
    }

    public VideoPlayerDramaAdapter getDramaAdapter() {
        return dramaAdapter;
    }

    /**
     * Adopts the items of a host DataListAdapter. Unlike setDramaDataList, it needs more than one
     * item before enabling episodes, and it copies the host adapter's current selection.
     */
    public void setDramaAdapter(DataListAdapter dramaAdapter) {
        playBeans.clear();
        mDataListAdapter = dramaAdapter;
        List items = dramaAdapter.getItems();
        if (items != null && items.size() > 1) {
            hasDrama = true;
        } else {
            hasDrama = false;
        }
        if (hasDrama) {
            playBeans.addAll(items);

            if (isFull) {
                Util.setVisibility(video_drama, VISIBLE);
                Util.setVisibility(play_next, VISIBLE);
            }


            this.dramaAdapter = new VideoPlayerDramaAdapter(mContext, this, module_data);

            this.dramaAdapter.appendData((ArrayList) playBeans);

            this.dramaAdapter.setSelected(dramaAdapter.getSelected());
        } else {
            Util.setVisibility(video_drama, GONE);
            play_next.setVisibility(GONE);
        }


    }




    /**
     * Creates the dialog and list on the first call. Each call rebinds the current adapter,
     * scrolls to the selected episode and installs a click listener that switches episodes through
     * the adapter and posts a drama_change event. dramaAdapter must already be set.
     */
    public void showDramaLayout() {
        if (dramadialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.video_typetwo_video_drama, null);
            dramadialog = new CustomDialog(mContext, view, R.style.myDialogTheme);
            dramaList = (ListView) view.findViewById(R.id.video_drama_list);

            dramaList.setAdapter(dramaAdapter);
            dramaList.setSelection(dramaAdapter.getSelected());

            dramadialog.showOfTypeTwoView();
        } else {
            dramaList.setAdapter(dramaAdapter);
            dramaList.setSelection(dramaAdapter.getSelected());
            dramadialog.showOfTypeTwoView();
        }
        dramaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                dramaAdapter.onClick(position);
                EventUtil.getInstance().post("vod", "drama_change", position);
                DataListAdapter dataListAdapter = mDataListAdapter;

            }
        });
    }

    public void setDramaText(String title) {
        if (video_drama != null) {
            video_drama.setText(title);
        }
    }

    public ListView getDramaList() {
        return dramaList;
    }
    public void banNextBtn() {
        play_next.setEnabled(false);
    }

    public void resetNextBtn() {
        play_next.setEnabled(true);
    }

    public VideoPlayerBase setTopShareBtnVisible(boolean visible) {
        this.isShowShareBtn = visible;
        return this;
    }

    /**
     * Sets both share flags; the small-screen share button appears only when both are true.
     */
    public VideoPlayerBase setOpenShare(boolean openShare) {
        this.isOpenShare = openShare;
        this.isShowShareBtn = openShare;
        return this;
    }

    public VideoPlayerBase setAirplayTopRight(boolean isTopRight) {
        this.isTopRight = isTopRight;
        return this;

    }

    public VideoPlayerBase setAllStatusCallBack(IVideoPlayAllStatusCallBack callBack) {
        allStatusCallBack = callBack;
        return this;
    }





    /**
     * 多码率时按当前码率类型取播放地址，并刷新码率列表
     *
     * @param list 码率列表
     * @param url  默认播放地址
     * @return 播放地址
     */

    public String getCurrentRateUrl(ArrayList<VideoRateBean> list, String url) {
        // With at least two rates, this picks the URL whose stream_name equals the remembered type
        // (the last match wins), or the first entry's URL when no type is remembered, then
        // refreshes the list. With zero or one rate, url comes back unchanged.
        if (list != null && list.size() > 1) {
            String type = getCurrentRateType();
            if (TextUtils.isEmpty(type)) {
                url = list.get(0).getM3u8();
            } else {
                for (VideoRateBean streamBean : list) {
                    if (type.equals(streamBean.getStream_name())) {
                        url = streamBean.getM3u8();
                    }
                }
            }
            setLiveChannelRateList(list, type);
        }

        return url;
    }
    /**
     * Stores the list and selects the entry whose is_main converts to true, the last one if
     * several do, or else the first entry; it sets currentRateType, ratePostion and the button
     * label. An empty or null list leaves currentRateType empty.
     */
    public void setLiveChannelRateList(ArrayList<VideoRateBean> list, String type) {
        currentRateType = "";
        mLiveChannelRateList = list;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                VideoRateBean streamBean = list.get(i);
                if (ConvertUtils.toBoolean(String.valueOf(streamBean.getIs_main()))) {
                    currentRateType = streamBean.getClarity();
                    ratePostion = i;
                    switch_videorate.setText(streamBean.getName());
                }
            }
            if (TextUtils.isEmpty(currentRateType)) {
                VideoRateBean streamBean = list.get(0);
                currentRateType = streamBean.getClarity();
                ratePostion = 0;
                switch_videorate.setText(streamBean.getName());
            }

        }
    }
    /**
     * Toggles the quality popup: a second tap dismisses it. The content view and adapter are
     * created once and refilled on each open. The popup is 180 dp wide and as tall as the player
     * layout, placed at x = playerWidth - popup width and at the layout's top on screen. Clipping
     * is off, so it may extend past the window edge.
     */
    private void initNewRatePop(){
        if (this.switchrate_pop != null && this.switchrate_pop.isShowing()) {
            this.switchrate_pop.dismiss();
            return;
        }
        if (this.video_pop_layout == null) {
            this.video_pop_layout = (LayoutInflater.from(this.mContext).inflate(R.layout.video_pop_layout, null,
                    false));
            ListView popListView = (ListView) this.video_pop_layout.findViewById(R.id.videoplayer_poplist);
            this.streamAdapter = new VideoPlayerBase.VideoStreamAdapter();
            this.streamAdapter.appendData(mLiveChannelRateList);
            this.streamAdapter.setType(ratePostion);
            popListView.setAdapter(this.streamAdapter);
        } else {
            this.streamAdapter.appendData(mLiveChannelRateList);
            this.streamAdapter.setType(ratePostion);
            this.streamAdapter.notifyDataSetChanged();
        }
        this.switchrate_pop = new PopupWindow(this.video_pop_layout, Util.toDip(180.0f), contentView.getHeight(), true);

        this.switchrate_pop.setFocusable(true);
        this.switchrate_pop.setOutsideTouchable(true);
        this.switchrate_pop.setClippingEnabled(false);

        int[] parentlocation = new int[2];
        contentView.getLocationOnScreen(parentlocation);

        this.switchrate_pop.showAtLocation(contentView, Gravity.NO_GRAVITY, getPlayerWidth() - switchrate_pop
                .getWidth(), parentlocation[1]);

    }

    public VideoPlayerBase setAutoRoate(boolean orate) {
        this.autoRoate = orate;
        return this;
    }

    /**
     * With autoRoate and land both set, orientation follows the sensor and the lock button shows
     * only while the controller is visible. Otherwise the current requested orientation is
     * requested again, which leaves it unchanged, and the lock hides.
     */
    protected void autoRoateSwitch(boolean land) {
        if (autoRoate && land) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            Util.setVisibility(lock_screen, isShow?VISIBLE:GONE);
        } else {
            ((Activity) mContext).setRequestedOrientation(((Activity) mContext)
                    .getRequestedOrientation());
            Util.setVisibility(lock_screen, GONE);
        }
    }

    /**
     * Locking pins the screen to sensor landscape and hides the controller; onTouchEvent then
     * swallows touches and show() returns early. Unlocking restores free sensor rotation and keeps
     * the lock button visible in full screen or while the controller shows.
     */
    public VideoPlayerBase lockScreen(boolean b) {
        locked = b;
        if (allStatusCallBack != null) {
            allStatusCallBack.lock(locked);
        }
        if (locked) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            hide();
        } else {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            if (isFull || isShow)
                Util.setVisibility(lock_screen, VISIBLE);
            else
                Util.setVisibility(lock_screen, GONE);
        }
        return this;
    }

    /**
     * Uses the lock flag to hide and block the controller, but hides the lock button and leaves
     * orientation alone. restoreScreen only clears the flag, so controls return on the next
     * show().
     */
    public VideoPlayerBase clearScreen() {
        locked = true;
        hide();
        Util.setVisibility(lock_screen, GONE);
        return this;

    }

    public VideoPlayerBase restoreScreen() {
        locked = false;
        return this;

    }

    public VideoPlayerBase showWithActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
        if (actionBar != null && adLayout != null) {
            adLayout.setTopViewLocation(true);

        }
        return this;
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space in the layout. The flag also stops
     * horizontal swipes from seeking in onScroll.
     */
    public void hidderSeekBarPlayBack(boolean b) {
        this.playBackHidderSeekBar = b;
        Util.setVisibility(ll_control_seek_bar, b ? INVISIBLE : VISIBLE);
    }

    /**
     * Makes setProgress hide the time labels and bar while no usable duration exists, and show
     * them again once there is one.
     */
    public void hidderSeekBarIsLive(boolean b) {
        isLiveHidderSeekBar = b;
    }

    private void resetActionBar() {
        if (actionBar != null) {
            actionBar.setBackgroundColor(Color.TRANSPARENT);
            actionBar.hideDivider();
        }
    }

    public VideoPlayerBase setHasFixedActionBar(boolean hasFixedActionBar) {
        this.hasFixedActionBar = hasFixedActionBar;
        return this;
    }

    public void hidePlayStart(boolean hide) {
        Util.setVisibility(play_start, hide ? GONE : VISIBLE);
    }




    public VideoPlayerBase setPortrait() {
        Util.setVisibility(full_screen, GONE);
        Util.setVisibility(lock_screen, GONE);
        return this;
    }

    public boolean isPlaying() {
        return video_view.isplay();
    }
    /**
     * Toggles based on the engine's real state; it does nothing while casting. Pausing reports,
     * pauses, sets isPause, shows the pause ad when no ad runs, and pauses audio mode. Resuming
     * reports and restarts a completed item, reloading the URL for engine types 2 and 3 or seeking
     * to 0 otherwise. isPauseBySelf flips on every call, in either direction.
     */
    public void doPauseOrResume() {
        if (dlnaPause) {
            return;
        }
        isPauseBySelf = !isPauseBySelf;

        if (video_view.isplay()) {
            reportPause();
            video_view.onpause();
            if (allStatusCallBack != null) {
                allStatusCallBack.playerPaused();
            }

            upLoadDataStatistics("paused");

            //判断当前是否为广告播放状态
            isPause = true;
            if (adLayout != null && !adLayout.isAdPlay()) {
                adLayout.showPauseAd();
            }
            if (is_audio && audioLayout != null) {
                audioLayout.pause();
            }
        } else {

            reportPlay(true);
            if (isComplete) {
                oldPosition = -1;
                if (video_view.getPlayerType() == 2) {
                    MediaOpenFloat.closeFloatView(mContext);
                    MediaOpenFloat.stopBaiDuSpeechService(mContext);
                }
                if (video_view.getPlayerType() != 2) {
                    seek_bar.setProgress(0);
                    seek_bar.setSecondaryProgress(0);
                }
                if (current_time != null) {
                    current_time.setText(Util.generateTime(0L));
                }
                if (video_view.getPlayerType() == 2
                        || video_view.getPlayerType() == 3) {
                    video_view.setUrl(videoUrl);
                } else {
                    video_view.seek(0L);
                }
                isComplete = false;
            } else if (isStop && !isLive && video_view.getPlayerType() == 0) {
                isStop = false;
            } else if (video_view.getPlayerType() == 3) {
                isStop = false;
            }
            // A position at or past the end rewinds before play: position 120,000 with duration
            // 120,000 seeks to 0.
            long currPosition = video_view.getCurrentPos();
            if (mDuration > 0 && currPosition > 0 && mDuration <= currPosition) {
                video_view.seek(0L);
            }
            upLoadDataStatistics("playing");
            isPause = false;
            video_view.play();
            if (allStatusCallBack != null) {
                allStatusCallBack.playerResumed();
            }//需要在调用播放后调用，不然网络视屏在读取进度过程中会出现播放重复的情况

            if (adLayout != null) {
                adLayout.hidePauseAd();
            }
            if (is_audio && audioLayout != null) {
                audioLayout.resume();
            }
        }
        updatePausePlay();
        sendMessageDelay(0);
    }
    /**
     * Registers both receivers on mContext. onDestroy unregisters both; onreset unregisters only
     * the network receiver.
     */
    private void initListener() {
        // 广播事件
        registerNetChangeReceiver();
        // DLNA
        registerDLNAReceiver();

    }
    //程序从后台切回前台调用
    @Override
    public void onResume() {
        // Host lifecycle hook; it does nothing while casting. A running ad is resumed instead of
        // the video; otherwise isPause is cleared and playback resumes. In both cases onPause is
        // cleared and loading is hidden.
        if (dlnaPause) {
            return;
        }
        if (adLayout != null && adLayout.isAdPlay()) {
            adLayout.onResume();
        } else {
            isPause = false;
            resumePlay();
            upLoadDataStatistics("playing");
            if (adLayout != null) {
                adLayout.hidePauseAd();
            }
        }
        onPause = false;
        sendMessage(0);

    }

    /**
     * Plays only when isPause is false. onResume clears isPause just before calling, so from there
     * it always plays; play_position becomes -1 either way.
     */
    public void resumePlay(){
        //先判断是否属于用户停止操作
        if (!isPause) {

            if (allStatusCallBack != null) {
                allStatusCallBack.playerResumed();
            }
            video_view.play();
            isPause = false;
            isStop = false;
        }
        play_position = -1;
    }

    //切到后台时调用
    @Override
    public void onPause() {
        // Host lifecycle hook. It pauses the engine and records the position, which is also saved
        // per URL for on-demand video when record-time is on. A running ad pauses. For URLs
        // starting with a fixed local address, the watch time goes into the download database.
        onPause = true;
        isPause = true;
        video_view.onpause();
        play_position = getCurrentPosition();
        if (openRecordTime && !isLiveVideo) {
            VideoProcessUtil.saveVideoPosition(Util.getFinalDb(), videoUrl,
                    play_position);
        }
        if (allStatusCallBack != null) {
            allStatusCallBack.playerPaused();
        }

        visual_angle_layout.setVisibility(View.GONE);

        if (adLayout != null && adLayout.isAdPlay()) {

            adLayout.onPause();
        }


        try {
            if (videoUrl != null && videoUrl.startsWith("http://localhost:12345")) {
                DownloadDBHelper.getInstance(Util.getFinalDb(), mContext).updateWatchTime(videoUrl, play_position, mContext, Variable.PACKAGE_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    //当需要暂停播放器时调用
    @Override
    public void onStop() {
        // Stops the engine only if it is playing. It sets isStop, which doPauseOrResume clears for
        // some engine types, and hands the current position to the engine through
        // saveToBackVideoDuration.
        visual_angle_layout.setVisibility(View.GONE);
        isStop = true;
        if (video_view != null && video_view.isplay()) {
            video_view.onstop();
        }
        if (allStatusCallBack != null) {
            allStatusCallBack.playerStopped();
        }
        if (video_view != null && seek_bar != null) {
            video_view.saveToBackVideoDuration((int) getCurrentPosition());
        }
        upLoadDataStatistics("paused");
    }

    // 释放播放器、计时器与消息，并清理截图文件
    public void onreset() {
        // Teardown that destroys the engine, cancels the main timer, clears and drops the handler,
        // unmutes, deletes the screenshot file and unregisters the network receiver.
        video_view.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        resetVolume();
        FileUtils.deleteFile(new File(Util.getScreenShotPath()));
        unregisterNetChangeReceiver();
    }

    /**
     * Subclasses supply the danmaku send UI; nothing in this class calls this method.
     */
    public abstract void showSendDanmuLayout();

    public abstract void showMoreLayout();

    /**
     * Called by the handler when loading shows; resumeDanmu is its counterpart on HIDE_LOADING,
     * skipped while the tip is up.
     */
    public abstract void pauseDanmu();

    public abstract void resumeDanmu();

    /**
     * Runs when the user releases the seek bar, before the engine seek, and even when the seek
     * itself is skipped for a paused or completed item.
     */
    public abstract void seekTo();

    public void setDanMuUseWebSocket(boolean useWebSocket) {

    }
//断开 webSocket
    public void disconnectWebSocket() {
    }

    /**
     * Empty by default. onTouchEvent calls it after a horizontal swipe on a live stream with
     * channel buttons, passing true for a rightward swipe.
     */
    public void scollChangeChannelPos(boolean up) {

    }

    public abstract DanmakuUtil getDanmakuUtil();
    //////////////////////////////////////////////////////////////////////////////
    //
    //                          控制生命周期和播放
    //
    //////////////////////////////////////////////////////////////////////////////
    public abstract int getLayoutId();

    /**
     * Full teardown: ads, then the engine (stopped first if playing), all timers, the handler, the
     * status listener, danmaku, volume, the screenshot file, both receivers, a final "stopped"
     * statistic and the cast helper. The view must not be used afterwards.
     */
    @Override
    public void onDestroy() {
        if (adLayout != null) adLayout.onDestroy();//广告销毁
        if (video_view != null) {
            if (video_view.isplay()) {//退出播放
                video_view.onstop();
            }
            video_view.onDestroy();
        }
        if (timer != null) timer.cancel();
        if (timerTask != null) timerTask.cancel();
        if (liveAdTimer != null) liveAdTimer.cancel();
        if (liveAdTimerTask != null) liveAdTimerTask.cancel();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (allStatusCallBack != null) {//播放器销毁
            allStatusCallBack.playerDestroyed();
        }
        if (getDanmakuUtil() != null) {
            getDanmakuUtil().destroy();
        }
        resetVolume();
//      删除截屏文件
        FileUtils.deleteFile(new File(Util.getScreenShotPath()));
        unregisterNetChangeReceiver();
        unregisterDLNAReceiver();
        upLoadDataStatistics("stopped");
        if (airPlayUtil != null)
            airPlayUtil.destoryDLNA();
    }

    /**
     * Runs on the timer thread each second. While this player plays and AudioService is running,
     * it sends the service a pause command so two sources do not play at once. Exceptions are
     * swallowed.
     */
    public void  stopAudioService(){
        try{
            if(video_view.isplay() && Util.isServiceRunning(mContext,"com.zenbefen.android.factory.service.AudioService")) {//停止音频播放
                Intent intent = new Intent(mContext, AudioService.class);
                intent.putExtra("state", "pause");
                intent.putExtra("outLink", AudioService.outLink);
                intent.putExtra("continue_play", false);
                mContext.startService(intent);
            }
        }catch (Exception e){
        }
    }

    /**
     * Posts a player event with device, app and video details to the statistics endpoint; it is
     * skipped when no URL is set. stay_time is in seconds since init, so 95,000 ms gives 95.
     * Column fields go only with on-demand video. Responses are only logged.
     */
    private void upLoadDataStatistics(String action) {
        if (TextUtils.isEmpty(videoUrl))
            return;
        String url = ConfigureUtils.getUrl(Variable.STATCOLLECT_DOMAIN + "/log/v1/playerstat/", null);
        int _lastPlayTime = (int) (System.currentTimeMillis() - _operationOccurTime);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("device_token", Util.getDeviceToken(mContext));
        params.put("customer_id", Variable.CUSTOMER_ID);
        params.put("appid", Variable.ANDROID_ID);
        params.put("member_id", Variable.SETTING_USER_ID);
        params.put("system", Build.VERSION.RELEASE);
        params.put("types", Build.MODEL);
        params.put("client_type", "android");
        params.put("program_version", Variable.APP_VERSION_NAME);
        params.put("program_name", Util.getProgramName(mContext));
        params.put("network", Util.isWifiActive(mContext) ? "WiFi" : "CellNetwork");
        params.put("event", action);
        params.put("isplaying", video_view.isplay() ? "1" : "0");
        params.put("type", isLiveVideo ? "live" : "vod");
        params.put("videoid", videoid);
        params.put("name", name);
        if (!isLiveVideo) {
            params.put("column_id", column_id);
            params.put("column_name", column_name);
        }
        params.put("duration", mDuration / 1000);
        params.put("video_quality", video_quality);
        params.put("stay_time", _lastPlayTime / 1000);
        params.put("fullscreen_state", isFull ? "1" : "0");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String responseInfo) {
                LogUtil.d("上传视频信息：" + responseInfo);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                LogUtil.e("上传视频信息：" + msg);
            }
        }, params);
    }

    /**
     * The action string matches DLNA_CHANGE_ACTION checked in DLNAReceiver; high priority asks for
     * early delivery among ordered receivers.
     */
    private void registerDLNAReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.hoge.dlna.state.change");
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        dlnaReceiver = new DLNAReceiver();
        mContext.registerReceiver(dlnaReceiver, filter);
    }

    private void unregisterDLNAReceiver() {
        try {
            if (dlnaReceiver != null) {
                mContext.unregisterReceiver(dlnaReceiver);
                dlnaReceiver = null;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }


    private void registerNetChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        mNetChangeReceiver = new NetChangeReceiver();
        mContext.registerReceiver(mNetChangeReceiver, filter);
    }

    private void unregisterNetChangeReceiver() {
        try {
            if (mNetChangeReceiver != null) {
                mContext.unregisterReceiver(mNetChangeReceiver);
                mNetChangeReceiver = null;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }


    /* NetWork end *//* Tip */
    private void showTip() {
        // Shows the mobile-data tip and pauses everything behind it. The right-hand menu is hidden
        // in full screen; this runs even when the tip is already visible, and the call then
        // returns. In PlayAd a running ad is paused and made invisible; the engine is paused in
        // every case.
        if (tip_layout == null) {
            return;
        }
        View right_layout = tip_layout.findViewById(R.id.tip_right_layout);
        if (right_layout != null) {
            if (isFull) {
                right_layout.setVisibility(GONE);
            } else {
                right_layout.setVisibility(VISIBLE);
            }
        }
        if (tip_layout.getVisibility() == View.VISIBLE) {
            return;
        }
        showtip = true;
        sendMessage(0);
        Util.setVisibility(tip_layout, View.VISIBLE);
        if (actionBar == null) {
            Util.setVisibility(video_tip_back, forceHideTipBackBtn ? GONE : VISIBLE);
        } else {
            Util.setVisibility(video_tip_back, View.GONE);
        }
        tip_layout.startAnimation(anim_alpha_in);
        if (videoState == VideoState.PlayAd) {
            if (adLayout != null && adLayout.isAdPlay()) {
                adLayout.onPause();
                adLayout.setVisibility(INVISIBLE);
            }
        } else if (videoState == VideoState.PlayVideo) {
            updatePausePlay();
        }
        video_view.onpause();
        if (allStatusCallBack != null) allStatusCallBack.playerPaused();
    }

    private void hideTip() {
        // Dismissing the tip counts as consent. Data use is allowed for this instance and the time
        // is stored under NET_TIP_SHOW, but IS_USE_4G is not written; only setIgnoredata saves
        // that. The waiting step then resumes according to videoState.
        if (tip_layout == null) {
            return;
        }
        if (View.GONE == tip_layout.getVisibility()) {
            return;
        }
        showtip = false;
        Util.setVisibility(tip_layout, View.GONE);
        isPause = false;
        ignoredata = true;
        SharedPreferenceService.getInstance(mContext).put("NET_TIP_SHOW", System.currentTimeMillis());
        if (videoState == VideoState.PlayVideo) {
            if (!video_view.isplay()) {
                video_view.onresume();
                if (allStatusCallBack != null) allStatusCallBack.playerResumed();
            }
            updatePausePlay();
        } else if (videoState == VideoState.WaitingAd) {
            if (mPlayBean != null)
                initAdData(adbasebean, mPlayBean);
        } else if (videoState == VideoState.WatingPlayVideo) {
            if (mPlayBean != null)
                setPlayBean(mPlayBean);
            else
                setVideoUrl(videoUrl);

        }

    }

    /**
     * Reloads the persisted preference, dropping any consent that hideTip granted only for this
     * instance.
     */
    public void getIgnoredataAgain() {
        ignoredata = shared.get("IS_USE_4G", false);
    }

    public void setIgnoredata(boolean ignoredata) {
        shared.put("IS_USE_4G", ignoredata);
        this.ignoredata = ignoredata;
    }

    /**
     * Queues the current item for offline caching. The target folder is named by the MD5 of the
     * m3u8 URL; if it exists, the item counts as cached and only a toast shows. A missing id
     * becomes "1", and an unparsable duration is left unset.
     */
    public void download() {
        if (mPlayBean != null) {
            DownloadManager downloadManager = DownloadService.getDownloadManager(BaseApplication.getInstance(), Util.getFinalDb(), R.drawable.app_logo);
            String id = mPlayBean.getId();
            if (Util.isEmpty(id))
                id = "1";
            final String targetPath = VideoCacheUtil.getPath(mContext, Variable.PACKAGE_NAME) + EncodeUtils.md5(mPlayBean.getM3u8()) + "/";
            File destDir = new File(targetPath);
            if (!destDir.exists()) {
                destDir.mkdirs();
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setDownloadUrl(mPlayBean.getM3u8());
                downloadInfo.setAutoRename(true);
                downloadInfo.setAutoResume(true);
                downloadInfo.setFileName(mPlayBean.getTitle());
                downloadInfo.setFileSavePath(targetPath);
                downloadInfo.setVideo_id(Integer.parseInt(id));
                downloadInfo.setIndexpic(mPlayBean.getImg());
                downloadInfo.setCreate_time(System.currentTimeMillis() + "");
                try {
                    downloadInfo.setDuration(Long.parseLong(mPlayBean.getDuration()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                DownloadRequestCallBack callback = new DownloadRequestCallBack();
                downloadManager.addNewDownload(mContext, downloadInfo, callback);
            } else {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.video_cache_tip), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Accumulates daily watch credit in the vod_effect preference, resetting the counter and total
     * on a new day. When effectiveTimerCountTotal is non-zero, 30 is added. At 180 or more a
     * credit operation fires, the remainder goes into the total and the stored counter resets: 150
     * + 30 = 180 fires with remainder 0.
     */
    private void saveEffectiveTime() {
        if (!MXUTimeFormatUtil.isToday(SharedPreferenceService.getInstance(mContext).get("vod_effecttime", 0l))) {
            effectiveTimerCountTotal = 0;
            SharedPreferenceService.getInstance(mContext).put("vod_effect", 0);
            SharedPreferenceService.getInstance(mContext).put("vod_effecttime", System.currentTimeMillis());
        }
        int effectiveTime = SharedPreferenceService.getInstance(mContext).get("vod_effect", 0);
        if (effectiveTimerCountTotal != 0) {
            effectiveTime = effectiveTime + 30;
        }
        if (effectiveTime >= 180) {
            CCMemberCreditUtil.creditOpration("vod_effect", null);
            effectiveTimerCountTotal = effectiveTime % 180;
            SharedPreferenceService.getInstance(mContext).put("vod_effect", 0);
        } else {
            SharedPreferenceService.getInstance(mContext).put("vod_effect", effectiveTime);
        }
    }
    //////////////////////////////////////////////////////////////////////////////
    //
    //                          暂停、播放、跳转、退出
    //
    //////////////////////////////////////////////////////////////////////////////

    private void unregisterBroadcastReceiver() {
        unregisterNetChangeReceiver();
    }

    /**
     * Debounces connectivity broadcasts: each one removes the pending check and schedules a new
     * one 500 ms later on the handler.
     */
    private void checkNetWork() {
        if (handler != null) {
            handler.removeCallbacks(netRunnable);
            handler.postDelayed(netRunnable, 500);
        }
    }

    /**
     * Casts to int before seeking, so positions above Integer.MAX_VALUE milliseconds wrap.
     */
    public void seekTo(long position) {
        int current_mill = (int) position;
        video_view.seek(current_mill);
    }

    //////////////////////////////////////////////////////////////////////////////
    //
    //                          声音设置
    //
    //////////////////////////////////////////////////////////////////////////////
    public void quiet() {
        // Only records the current music volume in oldVolume; muting itself is left to subclasses.
        oldVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Takes the engine out of mute mode; called from onreset and onDestroy.
     */
    public void resetVolume() {
        if (video_view != null) {
            video_view.setVolumeMuteMode(false);
        }
    }

    public TextView getDuration_time() {
        return null;
    }

    public void hideGift() {
        open_gift_v.setVisibility(View.GONE);
    }

    public void showGift() {
        open_gift_v.setVisibility(View.VISIBLE);
    }

    /**
     * Also persists danmaku as off under danmuopen.
     */
    public void hideDanmu() {
        Util.setVisibility(open_danmu_v, View.GONE);
        Util.setVisibility(open_danmu, View.GONE);
        shared.put("danmuopen", false);
    }

    /**
     * Shows the danmaku toggles only when Variable.HASDANMU is 1.
     */
    public void showDanmu() {
        if (Variable.HASDANMU == 1) {
            Util.setVisibility(open_danmu_v, View.VISIBLE);
            Util.setVisibility(open_danmu, View.VISIBLE);
        } else {
            Util.setVisibility(open_danmu_v, View.GONE);
            Util.setVisibility(open_danmu, View.GONE);
        }
    }

    public void hideLiveInteractivreLayout() {
        live_interactivre_layout.setVisibility(View.GONE);
    }

    public void showLiveInteractivreLayout() {
        live_interactivre_layout.setVisibility(View.VISIBLE);
    }

    public void setOnGiftOPenListener(OnGiftOPenListener mOnGiftOPenListener) {
        this.mOnGiftOPenListener = mOnGiftOPenListener;
    }

    public void setSendDanMuMessageListener(SendDanMuMessageListener sendDanMuMessageListener) {
        this.sendDanMuMessageListener = sendDanMuMessageListener;
    }

    /**
     * Seconds rounded half-up to two places, so 65,432 ms gives 65.43; if BigDecimal throws, whole
     * seconds are returned.
     */
    @Override
    public double getPosition() {
        try {
            BigDecimal bigDecimal = new BigDecimal((double) getCurrentPosition() / 1000);
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            return getCurrentPosition() / 1000;
        }
    }

    /**
     * Fixed values returned for the interface contract; no real bitrate or frame rate is measured.
     */
    @Override
    public int getBitrate() {
        return 1;
    }

    @Override
    public int getFramesPerSecond() {
        return 0;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void showSwitchVideoRate(boolean canSwitchVideoRate) {
        Util.setVisibility(switch_videorate, canSwitchVideoRate ? VISIBLE : GONE);
    }

    /**
     * Builds the common statistics payload; it needs mPlayBean, which every caller checks first.
     * Title and column fall back between name and title, and between channel and column names.
     * percent is position over duration through NumberFormat's percent instance: 30,000 of 120,000
     * gives 25%. Callers then overwrite some keys.
     */
    private HashMap<String, Object> getPlayParams() {
        HashMap<String, Object> playParams = new HashMap<>();

        long current_position = getCurrentPosition();
        playParams.put("module_id", mPlayBean.getModuleId());
        playParams.put("data_module_sign", module_sign);
        playParams.put("event_page_tag", mPlayBean.getPageTag());
        //频道名称 栏目
        playParams.put("data_column_name", TextUtils.isEmpty(mPlayBean.getChannel_name()) ? mPlayBean.getColumnName() : mPlayBean.getChannel_name());
        //内容发布时间
        playParams.put("data_publish_time", mPlayBean.getPublishtime());
        //内容 id
        playParams.put("data_content_id", mPlayBean.getId());
        //栏目id
        playParams.put("data_column_id", mPlayBean.getColumn_id());
        //内容标题
        playParams.put("data_title", TextUtils.isEmpty(mPlayBean.getName()) ? mPlayBean.getTitle() : mPlayBean.getName());
        //视频总时长 单位 秒
        playParams.put("data_duration", mDuration / 1000);
        //播放进度%
        double percent = current_position * 1. / mDuration;
        playParams.put("percent", NumberFormat.getPercentInstance().format(percent));
        //当前播放进度 单位 秒
        playParams.put("current_progress", current_position / 1000);
        //是否直播 视频/直播中...
        playParams.put("status", mPlayBean.isLive() ? "直播中" : "");

        return playParams;
    }

    /**
     * 播放上报
     */
    private void reportPlay(boolean websocket) {
        // Play report. websocket false goes through sendNewsReportWithDict; true goes through
        // sendNewsReportByPlat with InterfacesStatistics. doPauseOrResume passes true and
        // setPlayBean passes false. module_id and the column fields replace the common values.
        if (mPlayBean == null)
            return;

        HashMap<String, Object> playParams = getPlayParams();
        playParams.put("op_type", EventTrackNameUtil.EventTrackOpType.startPlay.name());
        //操作类型，standard、click 填写值为 StatsEventType
        playParams.put("op_hoge_type", StatsEventType.click.getValue());
        //详情模块 id
        playParams.put("module_id", module_sign);
        //所属栏目id
        playParams.put("data_column_id", mPlayBean.getColumn_id());
        //所属栏目名称
        playParams.put("data_column_name", mPlayBean.getColumnName());
        playParams.put("operate_attribute", StatsEventAttributeType.video_play.getValue());

        if (!websocket)
            HGLNewsReport.sendNewsReportWithDict(playParams);
        else
            HGLNewsReport.sendNewsReportByPlat(playParams, "InterfacesStatistics");
    }

    /**
     * 暂停上报
     */
    private void reportPause() {
        // Pause report, sent before the engine pauses, so its progress reflects the moment of the
        // tap.
        if (mPlayBean == null)
            return;
        HashMap<String, Object> playParams = getPlayParams();
        playParams.put("op_type", EventTrackNameUtil.EventTrackOpType.stopPlay.name());
        //操作类型，standard、click 填写值为 StatsEventType
        playParams.put("op_hoge_type", StatsEventType.click.getValue());
        //详情模块 id
        playParams.put("module_id", module_sign);
        //所属栏目id
        playParams.put("data_column_id", mPlayBean.getColumn_id());
        //所属栏目名称
        playParams.put("data_column_name", mPlayBean.getColumnName());
        playParams.put("operate_attribute", StatsEventAttributeType.video_suspend.getValue());
        HGLNewsReport.sendNewsReportWithDict(playParams);
    }

    /**
     * 播放结束上报
     */
    private void reportEnd() {
        // End report: the common fields plus the end op type, without the click-type fields the
        // other reports add.
        if (mPlayBean == null)
            return;
        HashMap<String, Object> playParams = getPlayParams();
        playParams.put("op_type", EventTrackNameUtil.EventTrackOpType.endPlay.name());
        HGLNewsReport.sendNewsReportWithDict(playParams);
    }

    /**
     * 进度条拖拽上报
     */
    private void reportProgressTouch(String consume_time) {
        // consume_time is the seek target in whole seconds, as a string.
        if (mPlayBean == null)
            return;
        HashMap<String, Object> playParams = getPlayParams();
        //操作类型，standard、click 填写值为 StatsEventType
        playParams.put("op_hoge_type", StatsEventType.click.getValue());
        //详情模块 id
        playParams.put("module_id", module_sign);
        playParams.put("operate_attribute", StatsEventAttributeType.video_progress.getValue());
        playParams.put("consume_time", consume_time);
        HGLNewsReport.sendNewsReportWithDict(playParams);
    }

    /**
     * 全屏上报
     */
    private void reportIsFullScreen(boolean isFull) {
        // Sends one of two attributes depending on whether the player entered or left full screen.
        if (mPlayBean == null)
            return;
        HashMap<String, Object> playParams = getPlayParams();
        //操作类型，standard、click 填写值为 StatsEventType
        playParams.put("op_hoge_type", StatsEventType.click.getValue());
        //详情模块 id
        playParams.put("module_id", module_sign);
        playParams.put("operate_attribute", (isFull ? StatsEventAttributeType.video_screen : StatsEventAttributeType.video_screen_out).getValue());
        HGLNewsReport.sendNewsReportWithDict(playParams);
    }

    /**
     * Gesture handling for onTouchEvent. onDown snapshots duration, position, volume and
     * brightness; onScroll turns the drag into seek, volume or brightness relative to that
     * snapshot; a double tap toggles playback; a single tap toggles the controller.
     */
    public class SimpleGestureHelper extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Keeps parent scroll containers from taking the gesture; onSingleTapUp releases the
            // hold.
            if (getParent() != null)
                getParent().requestDisallowInterceptTouchEvent(true);
            firstTouch = true;
            mDuration = video_view.getTime();
            position = video_view.getCurrentPos();
            volume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
            brightness = ((Activity) mContext).getWindow().getAttributes().screenBrightness;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (smallplayer) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            float oldX = e1.getX();
            float oldY = e1.getY();
            float deltaY = oldY - e2.getY();
            float deltaX = oldX - e2.getX();
            LogUtil.i(Variable.HEIGHT + "");
            // The direction is fixed on the first scroll event, and mostly horizontal means seek.
            // In full screen the screen width is Variable.HEIGHT, so the left/right split uses it;
            // the right half controls volume and the left half brightness.
            if (firstTouch) {
                toSeek = Math.abs(distanceX) >= Math.abs(distanceY);
                if (isFull) {
                    volumeControl = oldX > Variable.HEIGHT * 0.5f;
                } else {
                    volumeControl = oldX > Variable.WIDTH * 0.5f;
                }
                firstTouch = false;
            }
            // Horizontal swipes are scaled by Variable.HEIGHT and measured from the gesture start:
            // 200 px right with HEIGHT 1920 gives 200 / 1920 = 0.104 of the duration. Live streams
            // and hidden seek bars skip the seek but still record the direction.
            if (toSeek) {
                LogUtil.i(deltaX / Variable.HEIGHT + "");
                if (!isLive && !playBackHidderSeekBar) {
                    onProgressSlide(-deltaX / Variable.HEIGHT);
                }
                toRight = deltaX < 0;
            } else {
                // Vertical swipes are scaled by Variable.WIDTH; an upward swipe makes deltaY
                // positive, raising volume or brightness.
                if (isFull || isVerticalFull) {
                    float percent = deltaY / Variable.WIDTH;
                    if (volumeControl) {
                        onVolumeSlide(percent);
                    } else {
                        onBrightnessSlide(percent);
                    }
                } else {
                    // 非全屏时把纵向滑动交给外部处理
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(true);
                    if (scrollListener != null)
                        scrollListener.deltaY(deltaY);
                    // The parent is told not to intercept, so scrollListener rather than a scroll
                    // container receives the drag.
                    return false;
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            doPauseOrResume();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (getParent() != null)
                getParent().requestDisallowInterceptTouchEvent(false);
            showOrHideController();
            if (smallplayer && allStatusCallBack != null) {
                // In small-player mode allStatusCallBack, when set, is told about the tap.
                allStatusCallBack.smallplayerclick();
            }
            return true;
        }
    }

    /**
     * Rows for the quality popup. index marks the highlighted row; it starts at 1 until setType
     * applies ratePostion.
     */
    public class VideoStreamAdapter extends DataListAdapter {
        private int index = 1;

        @Override
        public void appendData(ArrayList dataList) {
            // Clears first, so refilling on every popup open does not duplicate rows.
            items.clear();
            super.appendData(dataList);
        }

        private void setType(int index) {
            this.index = index;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Reuses convert views, highlights the row at index with the main color, and clears
            // the background on other rows.
            final View mView;
            if (view == null) {
                mView = LayoutInflater.from(mContext).inflate(R.layout
                        .video_typetwo_pop_item, null);
            } else {
                mView = view;
            }
            final VideoRateBean bean = (VideoRateBean) items.get(position);
            final TextView videorate_type = (TextView) ViewHolder.getView(mView, R.id
                    .videorate_type);
            videorate_type.setText(bean.getName());
            if (index == position) {
                ThemeUtil.setSolideBgWithoutPush(videorate_type, Variable.MAIN_COLOR, Util.toDip
                        (15f));
            } else {
                videorate_type.setBackground(null);
            }
            mView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    // Tapping the current row does nothing. Otherwise the choice goes into the
                    // adapter, ratePostion and currentRateType, so getCurrentRateUrl picks it
                    // later, and setVideoUrl loads the new stream, which may stop at the
                    // mobile-data tip.
                    if (position == index) {
                        return;
                    }
                    index = position;
                    ratePostion = position;
                    currentRateType = bean.getClarity();
                    switchrate_pop.dismiss();
                    switch_videorate.setText(bean.getName());
                    // The position is read before the new URL is set and then sought to, so
                    // playback resumes at about the same time in the new stream.
                    long time = getCurrentDuration();
                    setVideoUrl(bean.getM3u8());
                    notifyDataSetChanged();
                    video_view.seek(time);
                }
            });
            return mView;
        }
    }
}
