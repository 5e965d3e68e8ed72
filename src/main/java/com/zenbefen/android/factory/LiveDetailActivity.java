/*
 * Shows one live channel: it fetches the channel record by id, then sets up either an embedded
 * video player or an audio bar that drives the separate AudioService, and builds a day-tabbed
 * pager of program schedules. Each schedule page is keyed by a zone offset where 0 is today, -1
 * yesterday and 1 tomorrow. A page loads when it is selected, first from the local cache and then
 * from the network. The audio state is kept in the field play and in shared preferences so a
 * return visit can restore it, while local broadcasts from the service update the seek bar and
 * play button. Cloud statistics are sent when data loads and on each stop and restart.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.ProgramAdapter;
import com.zenbefen.android.factory.adapter.ProgramBaseAdapter;
import com.zenbefen.android.factory.adapter.ProgramTwoAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.constants.LiveUtil;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlivebase.R;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveDetailActivity extends BaseSimpleActivity implements
		VideoPlayListener {

	/**
	 * Default 4:3 video aspect, replaced by the channel's own ratio once channel data arrives in
	 * initLiveDate.
	 */
	private int ratioWidth = 4;
	private int ratioHeight = 3;

	private FrameLayout mPagerLayout;
	private SimplePagerView mPagerView;

	private String id_2 = "";
	private String channel_name = "";
	private String program_name = "";
	private String content_url = "";
	private String logo = "";

	private TextView mProgramName;
	private String save_time;
	private VideoPlayerBase mVideoViewLayout;
	private String m3u8;
	private String brief;
	private LinearLayout mAudioLayout;
	private LinearLayout live_video_detail_video_layout;
	private ImageView mPlayBtn;
	private SeekBar mSeekBar;
	private boolean isFirst = true;

	private boolean isBundleAudio;

	private boolean isAudio = false;
	private LinearLayout live_detail_layout;

	private LiveChannelBean mLiveChannelBean;
	private Map<String, String> sharemap;

	/**
	 * These three maps share the zone key (0 today, negative past days, 1 tomorrow), filled in
	 * setTagData for the lists and spinners and in setProgramData for the adapters.
	 */
	private SparseArray<XListView> mListMap = new SparseArray<XListView>();
	private SparseArray<ProgramBaseAdapter> mAdapterMap = new SparseArray<ProgramBaseAdapter>();
	private SparseArray<LinearLayout> mRequestLayoutMap = new SparseArray<LinearLayout>();

	/**
	 * Localized weekday labels from resources, indexed by i % 7 in setTagData for tabs that are
	 * not yesterday, today or tomorrow.
	 */
	private String[] week;
	/**
	 * Zone of the audio program currently chosen; restored from preferences in onResume and
	 * compared with each loaded zone in setProgramData.
	 */
	private int day = 0;
	/**
	 * Number of day tabs, always 3 to 7 after setTagData; the last three tabs are yesterday, today
	 * and tomorrow.
	 */
	private int num;
	private int begin;
	/**
	 * Zero-based weekday with Sunday as 0, since Calendar.DAY_OF_WEEK starts at 1 for Sunday.
	 */
	private int dayOfWeek;
	/**
	 * Last known audio state: empty before anything plays, then "play", "playing", "pause", or
	 * whatever the media state broadcast sends; the play button branches on it.
	 */
	private String play = "";

	/**
	 * Row index of the audio program being played within its zone's list, or -1 before one is
	 * known.
	 */
	private int nowPosition = -1;
	/**
	 * The adapter and row last highlighted, so the highlight can be cleared when another row,
	 * possibly on another day page, is chosen.
	 */
	private ProgramBaseAdapter oldAdapter;
	private int oldPosition;

	private ProgramBaseAdapter adapter;

	private MediaStateBroadcastReceiver stateReceiver;
	private MyProgressBroadCastReceiver receiver;
	private TelephoneBroadcastReceiver telReceiver;
	private AdBaseBean adbasebeab;

	private PlayBean currentProgram;

	private boolean isNewliveDetailStyle;//新的详情页样式
	private String live_shareImage_isLogo;
	private String shareUrl;

	private CloudStatisticsShareBean statisticsBean;
	private ScheduledExecutorService mScheduledExecutorService;
	/**
	 * Last audio position in milliseconds from the progress broadcast, used in place of the player
	 * position for duration statistics in audio mode.
	 */
	private long auidoCurPosition;

	public void setDanmu() {
	}

	/**
	 * Views are built before listeners are attached, and the channel id is read before
	 * loadChannelData because the request URL needs it; the event bus registration receives the
	 * player's drama_change events.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FloatViewUtil.OPENSHOWQUICKENTRY = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/canShowQuickEntry", "0"));
		isBundleAudio = ConvertUtils.toBoolean(bundle.getString("isAudio"));
		setContentView(R.layout.live_detail_layout);
		((Activity) mContext).getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		week = getResources().getStringArray(R.array.live_week);

		initBaseViews();
		getViews();
		setListeners();

		id_2 = bundle.getString("id");

		EventUtil.getInstance().register(this);
		loadChannelData();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		isNewliveDetailStyle = ConvertUtils.toBoolean(LiveUtil.LoadLiveDetailStyle(module_data));
		if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenComment", "0"))) {
			menuNum++;
			if (isNewliveDetailStyle) {
				actionBar.addMenu(4, R.drawable.live_icon_detail_comment);
			} else {
				actionBar.addMenu(4, R.drawable.photo_comment_selector);
			}
		}

		if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"))) {
			menuNum++;
			if (isNewliveDetailStyle) {
				actionBar.addMenu(3, R.drawable.live_icon_detail_share);
			} else {
				actionBar.addMenu(3, R.drawable.photo_share_selector);
			}
		}
	}

	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		switch (mid) {
			case 3:
				goShare();
				break;
			case 4:
				goComment();
				break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (receiver != null) {
			LocalBroadcastManager.getInstance(LiveDetailActivity.this).unregisterReceiver(receiver);
		}
		if (telReceiver != null) {
			LocalBroadcastManager.getInstance(LiveDetailActivity.this).unregisterReceiver(telReceiver);
		}
		if (stateReceiver != null) {
			LocalBroadcastManager.getInstance(LiveDetailActivity.this).unregisterReceiver(stateReceiver);
		}
		receiver = new MyProgressBroadCastReceiver();
		IntentFilter filter = new IntentFilter((getPackageName() + ".progress"));
		LocalBroadcastManager.getInstance(LiveDetailActivity.this).registerReceiver(receiver, filter);
		telReceiver = new TelephoneBroadcastReceiver();
		IntentFilter filter2 = new IntentFilter((getPackageName() + ".telephone"));
		LocalBroadcastManager.getInstance(LiveDetailActivity.this).registerReceiver(telReceiver, filter2);
		stateReceiver = new MediaStateBroadcastReceiver();
		IntentFilter filter3 = new IntentFilter((getPackageName() + ".media.state"));
		LocalBroadcastManager.getInstance(LiveDetailActivity.this).registerReceiver(stateReceiver, filter3);
		// onStop sets videoState to -1, so this resends the start-of-view statistics only on a
		// restart; on the first start initLiveDate sends them after the channel data arrives.
		if (videoState == -1) {
			onStatisticsDuration();
		}
	}

	private void onStatisticsDuration() {
		// Does nothing until initLiveDate has built statisticsBean; the returned executor keeps
		// sending online statistics until onStatisticsDisConnAction releases it.
		if (statisticsBean != null) {
			CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, String.valueOf(CloudEvent.click));
			mScheduledExecutorService = CloudStatisticsUtil.sendLiveOnlineContent(mContext, statisticsBean);
		}
	}

	private void onStatisticsClick() {
		// Relies on statisticsBean already being set, which holds because initLiveDate assigns it
		// just before calling this.
		initShareUrl();
		statisticsBean.setShareUrl(shareUrl);
		HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getLiveContentParams(mContext, statisticsBean, StatsEventType.click.getValue()));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A running floating window service is stopped after a 100 ms delay once this page is back
		// in the foreground.
		if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
			Util.getHandler(mContext).postDelayed(new Runnable() {

				@Override
				public void run() {
					mContext.stopService(new Intent(mContext, FloatWindowService.class));
				}
			}, 100);

		}

		// For audio, the playing state, zone and row are reread from preferences, since the audio
		// service may have changed them while this page was hidden.
		if (isAudio) {
			play = mSharedPreferenceService.get("audio_play_state", "");
			day = mSharedPreferenceService.get("live_play_zone", 0);
			nowPosition = mSharedPreferenceService.get("live_play_position", -1);

			if ("play".equals(play) || "playing".equals(play)) {
				ThemeUtil.setImageResource(mPlayBtn, R.drawable.player_icon_pause_2x);
			} else if ("pause".equals(play)) {
				ThemeUtil.setImageResource(mPlayBtn, R.drawable.player_icon_play_2x);
			} else {
				ThemeUtil.setImageResource(mPlayBtn, R.drawable.player_icon_play_2x);
			}
		}
		mVideoViewLayout.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mVideoViewLayout.onStop();
		onStatisticsDisConnAction();
	}

	private void onStatisticsDisConnAction() {
		// Marks the page as stopped so the next onStart resends the start statistics.
		videoState = -1;
		if (statisticsBean != null) {
			long currentPosition = isAudio ? auidoCurPosition : mVideoViewLayout.getCurrentPosition();
			// The position is in milliseconds and is sent as whole seconds, e.g. 125400 ms becomes
			// "125".
			statisticsBean.setData_num(ConvertUtils.toString(currentPosition / 1000));
			CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, String.valueOf(CloudEvent.duration));
			CloudStatisticsUtil.sendLiveOnDisContent(mContext, statisticsBean);
		}
		if (mScheduledExecutorService != null) {
			ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
			mScheduledExecutorService = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mVideoViewLayout.onPause();
		saveSharePre();
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		}
		if (telReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(telReceiver);
		}
		if (stateReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
		}
		// Warns the user that audio keeps playing through AudioService when leaving without Wi-Fi.
		if (!Util.isWifiActive(mContext) && AudioService.playing) {
			showToast(mContext.getString(R.string.audio_playing_tip), 100);
		}
		mVideoViewLayout.onDestroy();
		EventUtil.getInstance().unregister(this);
		super.onDestroy();
	}

	private void getViews() {
		live_shareImage_isLogo = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareImage_isLogo", "");

		live_detail_layout = (LinearLayout) findViewById(R.id.live_detail_layout);
		mPagerLayout = (FrameLayout) findViewById(R.id.live_detail_pager_layout);
		// The pager view is fed its tabs and pages later by setTagData, once the channel's
		// save_time is known.
		mPagerView = new SimplePagerView(this,R.layout.default_tag_pager_layout,module_data,actionBar);
		mPagerView.enableTabBar(true);
		mPagerLayout.addView(mPagerView);
		mAudioLayout = (LinearLayout) findViewById(R.id.live_detail_audio_layout);
		mProgramName = (TextView) findViewById(R.id.live_audio_detail_program_name);
		mPlayBtn = (ImageView) findViewById(R.id.footer_left_btn);
		mSeekBar = (SeekBar) findViewById(R.id.footer_seekbar);
		live_video_detail_video_layout = (LinearLayout) findViewById(R.id.live_video_detail_video_layout);
		mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext);
		live_video_detail_video_layout.addView(mVideoViewLayout);

		mPagerLayout.setBackgroundColor(LiveUtil.ColorListbackgroundColor(module_data));
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Sends the chosen progress to the audio service as a ".seekBar" broadcast; the
			// progress receiver fills the bar as a percentage of the total.
			public void onStopTrackingTouch(SeekBar seekBar) {
				mSeekBar.setProgress(seekBar.getProgress());
				Intent intent = new Intent(getPackageName() + ".seekBar");
				intent.setPackage(Variable.PACKAGE_NAME);
				intent.putExtra("seekBarPosition", seekBar.getProgress());
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				mCanL2R = false;
			}
		});
	}

	private int menuNum = 0;
	/**
	 * 0 on creation and -1 after each onStop, read by onStart to decide whether to resend start
	 * statistics.
	 */
	private int videoState = 0;
	private static final int STATE_PLAY = 0;
	private static final int STATE_PLAYING = 1;
	private static final int STATE_PAUSE = 2;

	/**
	 * Audio commands on the main thread: STATE_PLAY starts the service with the URL in msg.obj,
	 * STATE_PLAYING resumes, STATE_PAUSE pauses. Each also passes an outLink that reopens this
	 * channel and updates the button icon and the play field to match.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case STATE_PLAY:
					// Records which channel owns the audio, so initLiveDate can tell on a return
					// visit whether playback already belongs to this channel.
					mSharedPreferenceService.put("live_play_id", id_2);
					AudioService.MODE = "live";
					Intent intent = new Intent(LiveDetailActivity.this, AudioService.class);
					intent.putExtra("state", "play");
					intent.putExtra("url", msg.obj + "");
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", id_2);
					intent.putExtra("outLink",
							Go2Util.join(sign, "LiveDetail", map));
					startService(intent);
					ThemeUtil.setImageResource(mPlayBtn, R.drawable.player_icon_pause_2x);
					play = "play";
					break;
				case STATE_PLAYING:
					intent = new Intent(LiveDetailActivity.this,
							AudioService.class);
					intent.putExtra("state", "playing");
					map = new HashMap<String, String>();
					map.put("id", id_2);
					intent.putExtra("outLink",
							Go2Util.join(sign, "LiveDetail", map));
					startService(intent);
					ThemeUtil.setImageResource(mPlayBtn, R.drawable.player_icon_pause_2x);
					play = "playing";
					break;
				case STATE_PAUSE:
					intent = new Intent(LiveDetailActivity.this,
							AudioService.class);
					intent.putExtra("state", "pause");
					map = new HashMap<String, String>();
					map.put("id", id_2);
					intent.putExtra("outLink",
							Go2Util.join(sign, "LiveDetail", map));
					startService(intent);
					ThemeUtil.setImageResource(mPlayBtn, R.drawable.player_icon_play_2x);
					play = "pause";
					break;
			}
			super.handleMessage(msg);
		}
	};

	private int current;

	/**
	 * Message.what carries the zone key, which may be negative, and is loaded after the delay set
	 * in onPageSelected.
	 */
	private Handler mLoadDataHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			current = msg.what;
			getProgramDataFromDB(msg.what);
		}
	};

	/**
	 * With no connection only a toast is shown; an empty URL is ignored; otherwise the bar is
	 * reset to 0 before the play message is posted.
	 */
	private void loadAudioHandler(String audioUrl) {
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, 100);
		} else {
			if (TextUtils.isEmpty(audioUrl)) {
				return;
			}
			mSeekBar.setProgress(0);
			Message msg = new Message();
			msg.what = STATE_PLAY;
			msg.obj = audioUrl;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Also hides the inherited request spinner layout, since the content view replaces it once
	 * channel data is shown.
	 */
	private void showVideoLayout() {
		if (live_video_detail_video_layout != null) {
			if (live_video_detail_video_layout.getVisibility() == View.GONE) {
				live_video_detail_video_layout.setVisibility(View.VISIBLE);
			}
		}
		if (mAudioLayout != null) {
			if (mAudioLayout.getVisibility() == View.VISIBLE) {
				mAudioLayout.setVisibility(View.GONE);
			}
		}
		if (mRequestLayout.getVisibility() == View.VISIBLE) {
			mRequestLayout.setVisibility(View.GONE);
		}
	}

	private void showAudioLayout() {
		if (live_video_detail_video_layout != null) {
			if (live_video_detail_video_layout.getVisibility() == View.VISIBLE) {
				live_video_detail_video_layout.setVisibility(View.GONE);
			}
		}
		if (mAudioLayout != null) {
			if (mAudioLayout.getVisibility() == View.GONE) {
				mAudioLayout.setVisibility(View.VISIBLE);
			}
		}
		if (mRequestLayout.getVisibility() == View.VISIBLE) {
			mRequestLayout.setVisibility(View.GONE);
		}

	}

	public void loadVideoUrl(String m3u8) {
		mVideoViewLayout.setProgramName(channel_name + " " + program_name);
		mVideoViewLayout.setVideoUrl(m3u8);
	}


	/**
	 * On failure the failure container is shown; tapping it (see setListeners) calls this again.
	 */
	private void loadChannelData() {
		showProgressView(false, live_detail_layout);

		String url = ConfigureUtils.getUrl(api_data,
				"channel_detail")
				+ "&channel_id=" + id_2 + "&ad_group=mobile";
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String json) {
				initLiveDate(json);
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String errorMsg) {
				showLoadingFailureContainer(false, live_detail_layout);
			}
		});
	}

	private void initLiveDate(String json) {
		// An empty parse result counts as a load failure, so mLiveChannelBean is never set from an
		// empty list.
		if (LiveJsonParse.getChannelData(json).size() == 0) {
			showLoadingFailureContainer(false, live_detail_layout);
			return;
		}
		showContentView(false, live_detail_layout);
		mLiveChannelBean = LiveJsonParse.getChannelData(json).get(0);
		save_time = mLiveChannelBean.getSave_time();
		channel_name = mLiveChannelBean.getName();
		m3u8 = mLiveChannelBean.getM3u8();
		isAudio = ConvertUtils.toBoolean(mLiveChannelBean.getAudio_only());
		content_url = mLiveChannelBean.getContent_url();
		// Share links fall back to share_url when the channel has no content_url.
		if (TextUtils.isEmpty(content_url)) {
			content_url = mLiveChannelBean.getShare_url();
		}
		brief = mLiveChannelBean.getBrief();
		sharemap = mLiveChannelBean.getShareMap();
		setTagData(save_time);

		// With both comment and share menus present, less room is left for the title, so the
		// length-limited setter is used.
		if (menuNum >= 2) {
			actionBar.setTitleWithLength(channel_name);
		} else {
			actionBar.setTitle(channel_name);
		}

		if (isAudio) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			showAudioLayout();
			// A different stored channel id means this channel is not the one playing, so playback
			// starts afresh at zone 0; otherwise the button only reflects the stored state and
			// nothing restarts.
			if (!id_2.equals(mSharedPreferenceService.get("live_play_id", ""))) {
				isFirst = true;
				loadAudioHandler(m3u8);
				day = 0;
			} else {
				String temp = mSharedPreferenceService.get("audio_play_state", "");
				if (TextUtils.equals("play", temp) || TextUtils.equals("playing", temp)) {
					ThemeUtil.setImageResource(mPlayBtn, R.drawable.player_icon_pause_2x);
				} else {
					ThemeUtil.setImageResource(mPlayBtn, R.drawable.player_icon_play_2x);
				}
				play = temp;
			}
		} else {
			showVideoLayout();
			// Chooses a stream URL from the channel's stream list, falling back to the plain m3u8.
			m3u8 = mVideoViewLayout.getCurrentRateUrl(mLiveChannelBean.getChannel_stream(), m3u8);
			logo = mLiveChannelBean.getLogo();
			ratioWidth = mLiveChannelBean.getRatioWidth();
			ratioHeight = mLiveChannelBean.getRatioHeight();
			mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
					.setOnVideoPlayListener(LiveDetailActivity.this)
					.displayLogo(logo).setAutoRoate(true)
					.setHasFixedActionBar(true)
					.setUploadData(true, id_2, channel_name, "", "")
					.onOrientationPortrait();
			adbasebeab = mLiveChannelBean.getAdbean();
			mVideoViewLayout.initAdData(adbasebeab, m3u8);
		}
		statisticsBean = LiveUtil.getCloudShareBean(mLiveChannelBean);
		onStatisticsDuration();
		onStatisticsClick();
	}

	/**
	 * Worked example: save_time "120" gives 120/24 = 5 tabs; empty or below 72 gives 3; above 168
	 * is capped at 7. On a Wednesday (dayOfWeek 3) with 5 tabs, begin = (7+3-5+2)%7 = 0, so i runs
	 * 0..4 and i = 3 is today.
	 */
	private void setTagData(String time) {
		if (TextUtils.isEmpty(time)) {
			num = 3;
		} else {
			num = Integer.parseInt(time) / 24;
			if (num < 3) {
				num = 3;
			}
		}
		num = num > 7 ? 7 : num;

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		// begin is the weekday of the first tab, chosen so that the second-to-last tab lands on
		// today.
		begin = (7 + dayOfWeek - num + 2) % 7;

		List<View> views = new ArrayList<>();
		ArrayList<TabData> tags = new ArrayList<>();
		int dimension = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnHeight", "35"));
		dimension = Util.toDip(dimension);

		// i can pass 6 (begin up to 6 plus up to 7 tabs), which is why labels use i % 7.
		for (int i = begin; i < begin + num; i++) {
			TabData tab;
			if (i == begin + num - 3) {
				tab = new TabData(Util.getString(R.string.yesterday_str), Util.getString(R.string.yesterday_str));
			} else if (i == begin + num - 2) {
				tab = new TabData(Util.getString(R.string.today_str), getString(R.string.today_str));
			} else if (i == begin + num - 1) {
				tab = new TabData(getString(R.string.tomorrow_str), getString(R.string.tomorrow_str));
			} else {
				tab = new TabData(week[i % 7], week[i % 7]);
			}

			tags.add(tab);
			View view = mLayoutInflater.inflate(R.layout.live_detail_pager, null);
			XListView xlistView = (XListView) view.findViewById(R.id.list_view);
			xlistView.init(dimension, 0);
			LinearLayout request_Layout = (LinearLayout) view.findViewById(R.id.request_layout);
			ConfigureUtils.getLoadingGifView(mContext, request_Layout);
			views.add(view);

			// zone key: 0 is today, -1 yesterday, 1 tomorrow
			mListMap.put(i - begin - num + 2, xlistView);
			mRequestLayoutMap.put(i - begin - num + 2, request_Layout);
		}

		mPagerView.getCompColumnBarBase().setBackgroundColor(Color.parseColor("#f4f4f4"));
		mPagerView.getCompColumnBarBase().setTagsList(tags).showColunmBar();
		mPagerView.setViews(views);
		// Opens on today's tab, page num - 2; num is at least 3, so this is never page 0, and the
		// change fires onPageSelected and loads today's schedule.
		Util.getHandler(mContext).postDelayed(new Runnable() {

			@Override
			public void run() {
				mPagerView.getViewPager().setCurrentItem(num - 2);
			}
		}, 100);
	}

	private void setListeners() {
		mPagerView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mPagerView.getCompColumnBarBase().updatePosition(position, false);

				// Example: with 5 tabs, page 3 gives 2 - 5 + 3 = 0, today's zone.
				int index = 2 - num + position;
				if (mAdapterMap.get(index) == null) {
					mLoadDataHandler.sendEmptyMessageDelayed(index, 500);
				} else {
					// When the page already holds the highlighted adapter, the list is scrolled
					// back to the highlighted row.
					if (oldAdapter != null && oldAdapter == mAdapterMap.get(index)) {
						if (mListMap.get(index) != null) {
							mListMap.get(index).setSelection(oldPosition);
						}
					}
				}


			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mPagerView.getCompColumnBarBase().move(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mPlayBtn.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				// Empty play state means nothing has been started yet, so the user is asked to
				// pick a program.
				if ("play".equals(play) || "playing".equals(play)) {
					handler.sendEmptyMessage(STATE_PAUSE);
				} else if ("pause".equals(play)) {
					handler.sendEmptyMessage(STATE_PLAYING);
				} else {
					showToast(getString(R.string.live_select_program), 100);
				}
			}
		});
		mLoadingFailureLayout.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				loadChannelData();
			}
		});
	}

	/**
	 * A cached list, if found, is shown at once, and the network request always follows and
	 * redraws the same page with fresh data.
	 */
	private void getProgramDataFromDB(int day) {
		String url = ConfigureUtils.getUrl(api_data,
				"program")
				+ "&channel_id=" + id_2 + "&zone=" + day;
		DBListBean bean = Util.find(fdb, DBListBean.class, url);
		LinearLayout request_Layout = mRequestLayoutMap.get(day);
		if (bean != null) {
			request_Layout.setVisibility(View.GONE);
			setProgramData(bean.getData(), day);
		}
		getProgramData(day);
	}

	private void getProgramData(final int day) {
		final String url = ConfigureUtils.getUrl(api_data,
				"program")
				+ "&channel_id=" + id_2 + "&zone=" + day;
		final LinearLayout request_Layout = mRequestLayoutMap.get(day);
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

					@Override
					public void successResponse(String json) {
						request_Layout.setVisibility(View.GONE);
						// Each response is cached under its request URL, which
						// getProgramDataFromDB looks up on the next visit.
						Util.save(fdb, DBListBean.class, json, url);
						setProgramData(json, day);
					}
				},
				new HGLNet.ErrorResponseListener() {

					@Override
					public void errorResponse(String errorMsg) {
						request_Layout.setVisibility(View.GONE);

					}
				});
	}

	/**
	 * Parse errors are swallowed, leaving programTemp null, so no adapter is set and that zone
	 * stays unloaded in mAdapterMap; the tag and click listener are still attached.
	 */
	private void setProgramData(String json, final int day) {
		final XListView mListView = mListMap.get(day);
		ArrayList<PlayBean> programTemp = null;
		try {
			programTemp = LiveJsonParse.parseJsonData2(json);
		} catch (Exception e) {
		}
		if (programTemp != null && programTemp.size() > 0) {
			if (isNewliveDetailStyle) {
				adapter = new ProgramTwoAdapter(mContext, programTemp, module_data);
			} else {
				adapter = new ProgramAdapter(mContext, programTemp, module_data);
			}
			mAdapterMap.put(day, adapter);
			mListView.setAdapter(adapter);
			mListView.setPullLoadEnable(false);
			mListView.setPullRefreshEnable(false);
			if (isAudio) {
				// Only the first list loaded stores the parser's current row, together with
				// this.day, as the audio playing position.
				if (isFirst) {
					nowPosition = LiveJsonParse.nowPosition;
					isFirst = false;
					mSharedPreferenceService.put("live_play_position", nowPosition);
					mSharedPreferenceService.put("live_play_zone", this.day);
				}
				// Highlights the row only when this page is the playing zone and this channel is
				// the one AudioService was started for.
				if (day == this.day && id_2.equals(mSharedPreferenceService.get("live_play_id", ""))) {
					setAdapterPoition(adapter, day, nowPosition);
					mListView.setSelection(nowPosition);
					if (LiveJsonParse.nowPosition < programTemp.size()) {
						PlayBean liveTemp = programTemp.get(LiveJsonParse.nowPosition);
						if (liveTemp != null) {
							program_name = liveTemp.getTheme();
							mProgramName.setText(getString(R.string.live_playing) + "：" + program_name);
							mSharedPreferenceService.put("live_play_program", mProgramName.getText().toString());
							mSharedPreferenceService.put("live_play_name", program_name);
						}
					}
				}
			} else {
				// For video, today's current program is highlighted once and today's adapter is
				// handed to the player.
				if (day == 0 && isFirst && LiveJsonParse.nowPosition < programTemp.size()) {
					PlayBean liveTemp = programTemp.get(LiveJsonParse.nowPosition);
					if (liveTemp != null) {
						program_name = liveTemp.getTheme();
						setAdapterPoition(adapter, day, LiveJsonParse.nowPosition);
						mListView.setSelection(LiveJsonParse.nowPosition);
						mVideoViewLayout.setDramaAdapter(mAdapterMap.get(0));
					}
				}
			}
		}

		mListView.setTag(programTemp);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// The first two list positions are not program rows, so position 2 is item 0 and
				// anything below it is ignored.
				int tempPosition = position - 2;
				if (tempPosition < 0) return;

				// The list is read from the view tag so the listener always uses the data set by
				// the latest render of this page.
				ArrayList<PlayBean> mTempList = (ArrayList<PlayBean>) mListView.getTag();
				if (mTempList != null && tempPosition < mTempList.size()) {

					PlayBean temp = mTempList.get(tempPosition);
					if (temp == null)
						return;

					currentProgram = temp;

					String date = temp.getDates() + " " + temp.getStart_time();
					// A row is playable only when its display flag is not "0" and the
					// DataConvertUtil.compareTime check of its start time against the current
					// minute returns false; other taps do nothing.
					if (!"0".equals(temp.getDisplay())
							&& !DataConvertUtil.compareTime(DataConvertUtil.formatTime(date, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")
					) {
						if (isAudio) {
							String m3u8 = temp.getM3u8();
							mProgramName.setText(getString(R.string.live_playing) + "：" + temp.getTheme());
							program_name = temp.getTheme();
							mSharedPreferenceService.put("live_play_program", mProgramName.getText().toString());
							loadAudioHandler(m3u8);
							mSharedPreferenceService.put("live_play_name", temp.getTheme());

							setAdapterPoition(mAdapterMap.get(day), day, tempPosition);
							// The zone and row of the new audio program are saved so onResume and
							// later page loads restore the same highlight.
							LiveDetailActivity.this.day = day;
							nowPosition = tempPosition;
							mSharedPreferenceService.put("live_play_position", nowPosition);
							mSharedPreferenceService.put("live_play_zone", LiveDetailActivity.this.day);
						} else {
							program_name = temp.getTheme();
							// Video switches streams by re-initialising the player with the ad
							// data and the chosen program's stream URL.
							mVideoViewLayout.initAdData(adbasebeab, mVideoViewLayout.getCurrentRateUrl(temp.getChannel_stream(), temp.getM3u8()));
							setAdapterPoition(mAdapterMap.get(day), day, tempPosition);
							isFirst = false;
						}
						if (!isAudio) {
							mVideoViewLayout.setDramaAdapter(mAdapterMap.get(day));
						}
					}
				}
			}
		});
	}

	/**
	 * Clears the highlight in the previous adapter first, which may be on another day page, so
	 * only one row across all pages is highlighted.
	 */
	private void setAdapterPoition(ProgramBaseAdapter adapter, int day, int position) {
		if (oldAdapter != null) {
			oldAdapter.setSelectedItem(-1);
		}
		adapter.setSelectedItem(position);
		this.oldAdapter = adapter;
		this.oldPosition = position;
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBean eventBean) {
		super.onEventMainThread(eventBean);
		// drama_change carries the row the player switched to; it is applied only when the
		// highlighted adapter has items and at least that many of them.
		if (EventUtil.isEvent(eventBean, "vod", "drama_change")) {
			int position = (Integer) eventBean.object;
			if (oldAdapter != null && oldAdapter.getItems() != null && oldAdapter.getItems().size() > 0 && oldAdapter.getItems().size() >= position) {
				adapter.setSelectedItem(position);
				this.oldPosition = position;
			}

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Audio pages are locked to portrait in initLiveDate, so rotation changes are ignored
		// here.
		if (isAudio) {
			return;
		}

		// Landscape hands the whole screen to the player by hiding the schedule pager and action
		// bar; portrait brings both back.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mVideoViewLayout.onOrientationLandscape();
			mPagerLayout.setVisibility(View.GONE);
			actionBar.setHide_actionBar(true);
			actionBar.setVisibility(View.GONE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mVideoViewLayout.onOrientationPortrait();
			mPagerLayout.setVisibility(View.VISIBLE);
			actionBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void fullScreen() {
		if (!isAudio) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	public void share() {
		// "1" tells the share page that sharing started from full-screen video.
		goShare(mVideoViewLayout.isFull() ? "1" : "");
	}

	@Override
	public void comment() {
		goComment();
	}

	@Override
	protected void left2Right() {
	}

	private void goShare() {
		goShare("");
	}

	/**
	 * Computed once and then reused; the configured default link wins over content_url. If both
	 * are empty shareUrl stays unset and is retried on the next call.
	 */
	private void initShareUrl() {
		if (TextUtils.isEmpty(shareUrl)) {
			if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
				if (!Util.isEmpty(content_url)) {
					// Parameters are appended with "&" when content_url already has a query
					// string, otherwise with "?".
					if (content_url.contains("?")) {
						shareUrl = content_url + "&_hgOutLink=live/livedetail&channel_id=" + id_2;
					} else {
						shareUrl = content_url + "?_hgOutLink=live/livedetail&channel_id=" + id_2;
					}
				}
			} else {
				shareUrl = Variable.SHARE_Default_Link + "pages/live/index.html?id=" + id_2;
			}
		}
	}

	private void goShare(String full_video) {
		initShareUrl();
		String shareCopy_prefix = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareCopy_prefix", "");
		String shareCopy_suffix = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareCopy_suffix", "");

		// A configured prefix replaces the default title entirely; the configured suffix is sent
		// as share_from.
		String title = getString(R.string.live_share_live) + ": " + program_name + getString(R.string.live_hot_play);
		if(!TextUtils.isEmpty(shareCopy_prefix)){
			title=shareCopy_prefix+" "+program_name;
		}
		Bundle b = new Bundle();
		b.putString("content", brief);
		// The channel logo is left out of the share when live_shareImage_isLogo is "1".
		if(!TextUtils.equals("1",live_shareImage_isLogo)){
			b.putString("pic_url", logo);
		}
		b.putString("module","common");
		if(!TextUtils.isEmpty(shareCopy_suffix)){
			b.putString("share_from",shareCopy_suffix);
		}
		b.putString("title", title);
		b.putString("content_url", shareUrl);
		if (!TextUtils.isEmpty(full_video)) {
			b.putString("from_full_video", full_video);
		}
		b.putSerializable("CloudStatisticsbean", statisticsBean);
		Go2Util.goShareActivity(mContext, sign, b, null);
	}

	private void goComment() {
		Bundle bundle = new Bundle();
		// The channel id serves as both the comment id and the content id.
		bundle.putString("cid", id_2);
		bundle.putString("content_id", id_2);
		bundle.putString("content_title", channel_name);
		bundle.putString("mod_uniqueid", "live");
		bundle.putString("app_uniqueid", "live");
		bundle.putSerializable("CloudStatisticsbean", statisticsBean);
		Go2Util.goToComment(mContext, sign, false, bundle);
	}

	/**
	 * In video landscape, back first returns to portrait instead of leaving the page.
	 */
	public void back() {
		if (!isAudio) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				goBack();
			}
		} else {
			goBack();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here so that back() decides between rotating and leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Variable.REQUEST_MEDIA_PROJECTION) {
			// The screen capture grant is stored once in static fields; later results are ignored
			// while one is held.
			if (resultCode == Activity.RESULT_OK && Variable.CAPTUREINTENT == null) {
				Variable.CAPTUREINTENT = data;
				Variable.CAPTURERESULT = resultCode;
				mSharedPreferenceService.put("screenpermission", true);
			}
		}
	}

	private class MyProgressBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Example: position 30000 of total 120000 gives progress 25; a total of 0 sets 0 and
			// avoids dividing by zero.
			auidoCurPosition = intent.getLongExtra("position", 0);
			long total = intent.getLongExtra("total", 0);
			if (total > 0) {
				int progress = (int) (auidoCurPosition * 100 / total);
				mSeekBar.setProgress(progress);
				mSeekBar.invalidate();
			} else {
				mSeekBar.setProgress(0);
				mSeekBar.invalidate();
			}
		}
	}

	/**
	 * Called from onPause; skipped when no audio program name has been stored, otherwise saves
	 * that name with the logo through FloatViewUtil.
	 */
	public void saveSharePre() {
		String title = mSharedPreferenceService.get("live_play_name", "");
		if (!TextUtils.isEmpty(title)){
			VodBean temp = new VodBean();
			temp.setTitle(title);
			temp.setIndexpic(logo);
			FloatViewUtil.saveMusic2DBTask(mContext, temp, null, null, true);
		}
	}


	/********
	 * 音频接电话停止音频播放
	 *******/
	private class TelephoneBroadcastReceiver extends BroadcastReceiver {

		/**
		 * Setting play to "pause" makes the next button tap send STATE_PLAYING and resume.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			ThemeUtil.setImageResource(mPlayBtn, R.drawable.player_icon_play_2x);
			play = "pause";
		}
	}

	private class MediaStateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A "stop" state shows the play icon, but since "stop" is neither play nor pause, the
			// next button tap only shows the pick-a-program toast.
			play = intent.getStringExtra("state");
			if (play.equals("pause")) {
				ThemeUtil.setImageResource(mPlayBtn, R.drawable.player_icon_play_2x);
			}
			if (play.equals("playing")) {
				ThemeUtil.setImageResource(mPlayBtn, R.drawable.player_icon_pause_2x);
			}
			if (play.equals("stop")) {
				ThemeUtil.setImageResource(mPlayBtn, R.drawable.player_icon_play_2x);
			}
		}

	}

}
