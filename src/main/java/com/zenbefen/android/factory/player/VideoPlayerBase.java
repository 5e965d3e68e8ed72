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

public abstract class VideoPlayerBase extends FrameLayout implements
		IVideoPlayerLifeCycle, GetVideoInfoListener {

	public interface SendDanMuMessageListener {
		void sendDanMuMessage(Button send, String msg);
	}

	private class NetChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			// Reacts only to the connectivity broadcast; other actions delivered to this receiver
			// are dropped.
			if (TextUtils.equals(action, CONNECTIVITY_CHANGE_ACTION)) {

				checkNetWork();

			}
		}
	}

	// dlna改变监听
	private class DLNAReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only state 1 opens the DLNA view; any other state, or an intent without the extra
			// (read as 0), is ignored.
			if (TextUtils.equals(intent.getAction(), DLNA_CHANGE_ACTION)
					&& intent.getIntExtra("state", 0) == 1) {
				showDLNAView();
			}
		}
	}

	public interface OnGiftOPenListener {
		void onGiftOPenListener(ToggleButton giftButton);
	}

	/**
	 * Lifecycle of one playback: an optional pre-roll ad (WaitingAd, PlayAd) runs before the video
	 * (WatingPlayVideo, PlayVideo). Error is terminal until playback is restarted.
	 */
	private enum VideoState {
		Idle, WaitingAd, PlayAd, WatingPlayVideo, PlayVideo, Error
	}

	/**
	 * G4 stands for any non-Wi-Fi connection that is online; netRunnable treats it as metered.
	 */
	private enum NetState {
		OffLine, Wifi, G4
	}

	/**
	 * Message codes for handler; they must stay distinct. SHOW_LOADING is -1 so it cannot collide
	 * with the non-negative codes.
	 */
	private static final int CHECK_VIDEO_POSITION = 4;
	private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	protected final static int DEFAULT_TIMEOUT = 5 * 1000;
	private static final String DLNA_CHANGE_ACTION = "android.hoge.dlna.state.change";
	protected final static int HIDE_CONTROLBAR = 2;
	protected final static int HIDE_LOADING = 0;
	protected final static int LIVE_PALY_AD = 3;
	protected static final String NET_TIP_SHOW = "NET_TIP_SHOW";
	public static final int NORMAL_PLAYER = 12;
	protected final static int PROGRESS_CHANGED = 1;
	public static final int QINIU_PLAYER = 11;
	protected final static int SHOW_LOADING = -1;
	public static final int TENCENT_PLAYER = 13;
	final static String VIDEO_PLAY_PAUSE = "paused";
	final static String VIDEO_PLAY_PLAY = "playing";
	final static String VIDEO_PLAY_POLLING = "polling";
	final static String VIDEO_PLAY_STOP = "stopped";
	public static final int VIEW_MODLE_TYPE1 = 101;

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
	private String fee;
	private boolean firstTouch;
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
	private boolean isAutoPlayNext;
	protected boolean isComplete;
	private boolean isDissAnim;
	protected boolean isFull;
	protected boolean isListPLay;
	protected boolean isLive;
	protected boolean isLiveHidderSeekBar;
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
	private boolean mDragging;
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
	private long play_position;
	private Button play_resume_bt;
	protected ImageView play_start;
	private Button play_stop_bt;
	protected int playerHeight;
	protected int playerWidth;
	protected LinearLayout player_visual_angle_layout;
	long position;
	protected TextView progress_current;
	protected ImageView progress_icon;
	protected LinearLayout progress_layout;
	protected TextView progress_total;
	private int ratePostion;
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
	private boolean showtip;
	private String sign;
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
	private boolean toRight;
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
	protected int videoWidth = 0;
	protected int videoHeight = 0;
	protected int radius = 0;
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
	/**
	 * Built while fields are initialised, so getContext() is the context passed to super.
	 */
	GestureDetector gesture = new GestureDetector(getContext(), new SimpleGestureHelper());
	private long pos = 0;
	private boolean isLiveInteractive = false;
	private int screenshottime = 0;
	private boolean is_audio = false;
	private List<PlayBean> visualangles = new ArrayList<>();
	/**
	 * Starts in PlayVideo rather than Idle, so code that checks the state treats a player without
	 * an ad as already playing.
	 */
	private VideoState videoState = VideoState.PlayVideo;
	private boolean playerBack = false;
	/**
	 * Assumed to be mobile data until getNetState runs, so the first check errs toward showing the
	 * data tip.
	 */
	private NetState netState = NetState.G4;
	private boolean isLiveVideo = false;
	private String video_quality = "";
	private boolean isInit = false;
	private long liveTimes = 0;
	/**
	 * -1 marks that no free-preview limit has been set.
	 */
	private long free_time = -1;
	protected boolean isPauseBySelf = false;
	protected boolean smallplayer = false;
	protected boolean isShowSendDanmuIcon = true;
	private boolean isBanSlide = false;
	private boolean interceptTouch = false;
	private boolean isShowTitle = true;// 是否显示标题
	protected boolean isShowLastFrame = false;
	protected boolean closeVideoLocationIsLeft = true;

	// 检查网络状态：断网时提示，使用移动网络且超过提示间隔时显示流量提示
	private Runnable netRunnable = new Runnable() {
		@Override
		public void run() {
			// Refreshes netState first; the branches below read only the freshly computed value.
			getNetState();
			if (netState == NetState.OffLine) {
				CustomToast.showToast(mContext,
						getResources().getString(R.string.video_network_error), 0);
			} else {
				long lastTipTime = SharedPreferenceService.getInstance(mContext)
						.get(NET_TIP_SHOW, 0L);
				// The mobile-data tip appears at most once per netTipTimeInterval, measured from
				// the time saved under NET_TIP_SHOW; a missing entry reads as 0, so the first
				// check on mobile data always shows it unless ignoredata is set.
				if (netState == NetState.G4 && !ignoredata
						&& System.currentTimeMillis() - lastTipTime > netTipTimeInterval) {
					Util.setText(tip_tv,
							getResources().getString(R.string.video_use_mobile_network));
					// usemobiledata records whether the tip was raised on this check; it is
					// cleared on Wi-Fi or when the interval has not yet passed.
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
			case SHOW_LOADING:
				// Loading is shown only when it is not already visible, playback is not paused by
				// the user and no tip overlay is up; otherwise a spinner would cover a paused
				// frame or the network tip.
				if (loading_layout.getVisibility() == GONE && !isPause
						&& !showtip) {
					// The transparent background is applied unless hideloadingcolor is set, in
					// which case the layout keeps whatever background it already has.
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
				// For audio content the loading root stays visible after loading ends, since it
				// also serves as the audio backdrop; for video it is removed so the picture shows.
				Util.setVisibility(loading_root_layout,is_audio ? VISIBLE : GONE);
				Util.setVisibility(loading_layout, GONE);
				Util.setVisibility(video_container, VISIBLE);
				// Danmu resumes only when no tip is showing, matching SHOW_LOADING which pauses
				// it; resuming under the tip would scroll comments over it.
				if (!showtip)
					resumeDanmu();
				if (allStatusCallBack != null) {
					allStatusCallBack.hideLoading();
				}
				break;
			case HIDE_CONTROLBAR:
				hide();
				break;
			case PROGRESS_CHANGED:
				pos = setProgress();
				// Only PROGRESS_CHANGED reposts itself; every other message is one-shot and must
				// be sent again by whoever needs it repeated.
				if (!mDragging && isShow) {
					msg = obtainMessage(PROGRESS_CHANGED);
					// Reschedules itself aligned to the next whole second of playback: at pos 3250
					// ms the delay is 1000 - 250 = 750 ms, so the next update lands near 4000. The
					// loop stops once the user is dragging the seek bar or the controls are
					// hidden, so it must be restarted when they show again.
					sendMessageDelayed(msg, 1000L - (pos % 1000));
					updatePausePlay();
				}
				break;
			case LIVE_PALY_AD:
				// Ad time only advances while the video is actually playing, so a paused or
				// buffering live stream does not use up the ad schedule. Each tick adds 1000 ms,
				// which assumes this message is sent about once a second.
				if (video_view.isplay()) {
					adLayout.setAdShow(liveTimes);
					liveTimes = liveTimes + 1000;
				}
				break;
			case CHECK_VIDEO_POSITION:
				getVideoViewPosition();
				break;
			}
			// The base Handler is still called after each case, so unknown codes fall through to
			// its default handling.
			super.handleMessage(msg);
		}

	};

	/**
	 * Casts the current videoUrl when clicked, so it always sends the URL set at that moment
	 * rather than the one set when the listener was made.
	 */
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
	protected AudioManager mAM; // 获取系统声音管理
	protected int maxVolume; // 最大声音
	protected SharedPreferenceService shared;
	private boolean ignoredata;

	/**
	 * Uses the Tencent flag as true, with the given view-model type.
	 */
	public VideoPlayerBase(Context context, int playertype, int modleType) {
		super(context, null, 0);
		setVideoPlay(context, playertype, modleType, true);
	}

	/**
	 * Uses view-model type 0, the default layout.
	 */
	public VideoPlayerBase(Context context, int playertype, boolean UserTencent) {
		super(context, null, 0);
		setVideoPlay(context, playertype, 0, UserTencent);
	}
}
