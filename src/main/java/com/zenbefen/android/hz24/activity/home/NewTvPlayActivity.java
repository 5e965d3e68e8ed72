/*
 * Plays a live TV channel passed in the intent as a ChannelInfoVo, with a 16:9 player area above a
 * list of that day's programmes. onCreate sets up the views and listeners. initData then starts
 * the channel's live URL through play, sorts each programme into aired, airing or upcoming against
 * the clock, and arms programmeEndHandler to rerun initData when the current programme ends or the
 * next begins. play is a small state machine over the int field state. The player's info, error
 * and prepared listeners handle buffering, a single reload after an error, and a Timer that
 * samples received kilobytes each second for the loading-rate text. mUIHandler polls the position
 * every 200 ms for the seek bar, and playback is held behind a mobile-data prompt unless Wi-Fi is
 * active or Constants.play3g is set.
 */
package com.zenbefen.android.hz24.activity.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.adapter.TvShowAdapter;
import com.zenbefen.android.hz24.common.Constants;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.ChannelInfoVo;
import com.zenbefen.android.hz24.data.NewVideoInfoVo;
import com.zenbefen.android.hz24.livefloat.LiveFloatingService;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.DateUtilLj;
import com.zenbefen.android.hz24.util.GsonTools;
import com.zenbefen.android.hz24.util.SystemUtil;
import com.zenbefen.android.hz24.util.videoutil.M3u8Server;
import com.zenbefen.android.hz24.view.CommonTitlebar;
import com.zenbefen.android.hz24.view.CustomVideoView;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import io.vov.vitamio.Vitamio;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 直播播放
 */
public class NewTvPlayActivity extends BaseActivity {

	private String mVideoId;
	private View mStatusBar;

	/**
	 * 显示时长3秒
	 */
	private int showTime = 3 * 1000;
	private CommonTitlebar titlebar;
	private CustomVideoView videoView; // 播放控件
	private TextView loadRateView;
	private TextView downloadRateView;
	private ProgressBar pb; // 缓冲进度
	private ImageView livePause;
	private ImageView allScreen;
	private ImageView backIv;
	private TextView mDuration, mCurrPostion, time_nowifi;
	private SeekBar mProgress;

	private RelativeLayout control_rl, rl_nowifi, mTopRl;
	private TextView run_nowifi;
	private ListView listView;
	private TvShowAdapter tvShowAdapter;
	private ChannelInfoVo channelInfoVo;
	private TextView title, createTime, readTime, body;

	private View view;
	private boolean barShow = true; // 底图是否显示

	/**
	 * The rate-sampling TimerTask, created lazily at seek start or buffering start and nulled
	 * together with timer, so a fresh pair is built next time; a cancelled TimerTask cannot be
	 * scheduled again.
	 */
	TimerTask task;

	private Timer timer;
	/** 是否准备完毕 **/
	private boolean isPrepare = true;

	/**
	 * mLastPos is a resume position in milliseconds that play seeks to once and then clears;
	 * position is the index of the airing programme, used to scroll the list.
	 */
	private int mLastPos = 0, position = 0;
	/** 用于判断是否是拖动进度条，如果拖动是需要先停止播放，滑动停止后再播放 **/
	private boolean turnLeft = false, turnRight = false, isSeeking = false,
			isOnPause;
	private boolean isBackground;

	/**
	 * Playback state read by play: 0 not started, 4 playing, 5 paused through play, 9 after a
	 * player error. play moves 0, 5 and 9 to 4, and 4 to 5.
	 */
	int state = 0;
	/** Set while a stream reloaded after an error has not prepared yet. */
	private boolean reloading;

	@Override
	protected void setBaiduTitle() {
		baiduTitle = "电视播放";
	}

	private Handler handler;
	/**
	 * endt is the epoch millisecond at which the programme list must be reclassified;
	 * remainingMillis is its distance from now, recomputed on each tick of programmeEndHandler.
	 */
	private long remainingMillis, endt;
	Handler programmeEndHandler;
	private MyLoadingDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The floating player and this screen would otherwise play at the same time, so it is
		// paused first; the same check comes before every start call below.
		if (LiveFloatingService.isPlaying()) {
			LiveFloatingService.pause();
		}

		// From API 21 the layout extends under a transparent status bar with dark icons, except on
		// one device model matched by name; findViews gives the mStatusBar spacer the height of
		// that gap.
		if (Build.VERSION.SDK_INT >= 21) {
			if (!SystemUtil.getSystemModel().equals("HUAWEI TAG-AL00")) {
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.TRANSPARENT);
			}
		}

		Vitamio.isInitialized(this);
		setContentView(R.layout.new_tv_play_layout);

		// Order matters: the dialog must exist before anything shows it, channelInfoVo must be
		// read before initData uses it, and views and listeners must be set up before initData
		// calls play.
		initDialog();

		getIntentData();

		findViews();

		CommonUtils.sendLivePlayBroadcast(this, videoView, livePause);

		addListener();

		initViews();

		doRequest();
	}

	private void doRequest() {
		initData();
	}

	private void initDialog() {
		// 加载框
		mProgressDialog = new MyLoadingDialog(this);
		mProgressDialog.setMessage("加载中...");
		mProgressDialog.setCanceledOnTouchOutside(false);
		// Cancelling the loading dialog, for example with the back key, closes the whole screen
		// instead of leaving an unloaded player behind it.
		mProgressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
	}

	private void getIntentData() {
		// channelInfoVo is not null-checked here, and initData dereferences it, so the intent must
		// carry a ChannelInfoVo under "channelVo".
		channelInfoVo = (ChannelInfoVo) getIntent().getSerializableExtra(
				"channelVo");
		Log.d("ceshi", "NewTvPlayActivity:" + GsonTools.createGsonString(channelInfoVo));
	}

	private void findViews() {
		titlebar = (CommonTitlebar) findViewById(R.id.titlebar);
		listView = (ListView) findViewById(R.id.tv_show_list);
		listView.setSelected(true);
		videoView = (CustomVideoView) findViewById(R.id.live_view);
		view = findViewById(R.id.screen_click_layout);
		pb = (ProgressBar) findViewById(R.id.probar);
		downloadRateView = (TextView) findViewById(R.id.download_rate);
		loadRateView = (TextView) findViewById(R.id.load_rate);
		livePause = (ImageView) findViewById(R.id.live_parse_icon);
		allScreen = (ImageView) findViewById(R.id.all_screen_icon);
		mProgress = (SeekBar) findViewById(R.id.media_progress);
		mDuration = (TextView) findViewById(R.id.time_total);
		mCurrPostion = (TextView) findViewById(R.id.time_current);

		control_rl = (RelativeLayout) findViewById(R.id.control_rl);
		rl_nowifi = (RelativeLayout) findViewById(R.id.without_wifi);
		time_nowifi = (TextView) findViewById(R.id.time_nowifi);
		run_nowifi = (TextView) findViewById(R.id.run_nowifi);
		mTopRl = (RelativeLayout) findViewById(R.id.live_layout);
		// Portrait player height is 9/16 of the display width; for example, 1080 px gives
		// 1080*9/16 = 607 with integer division. onConfigurationChanged repeats this on return to
		// portrait.
		mTopRl.getLayoutParams().height = Settings.DISPLAY_WIDTH * 9 / 16;
		mTopRl.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		// The video view is wrap-width, full-height and centred, so it takes the box height and
		// sits in the middle horizontally.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.videoView.setLayoutParams(params);

		backIv = (ImageView) findViewById(R.id.back);

		mStatusBar = findViewById(R.id.my_status_bar);
		if (Build.VERSION.SDK_INT >= 21) {
			RelativeLayout.LayoutParams sb = (RelativeLayout.LayoutParams) mStatusBar
					.getLayoutParams();
			sb.height = DensityUtils.getStatusBarHeight(this);
			mStatusBar.setLayoutParams(sb);
			mStatusBar.setVisibility(View.VISIBLE);

			// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR set in onCreate only takes effect from API 23, so
			// below that the spacer gets a solid colour instead of staying transparent.
			if(Build.VERSION.SDK_INT >= 23){
				mStatusBar.setBackgroundColor(getResources().getColor(R.color.transparent));

			}else{
				mStatusBar.setBackgroundColor(getResources().getColor(R.color.sb_color));
			}
		} else {
			mStatusBar.setVisibility(View.GONE);
		}
		
	}

	private void initViews() {
		// Hidden until a finished programme is picked from the list; the live stream started by
		// initData has no seek bar.
		mProgress.setVisibility(View.INVISIBLE);
		tvShowAdapter = new TvShowAdapter(this);


		listView.setAdapter(tvShowAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only status 0 entries, programmes that dealTimeStr found already ended, respond
				// to a tap; airing and upcoming rows are ignored. The loading dialog stays up
				// until onPrepared or the end of buffering dismisses it.
				if (tvShowAdapter.getData().get(position).getStatus() == 0) {
					tvShowAdapter.setStatus(position);
					showDialog();
					initMediaPlayer(tvShowAdapter.getData().get(position).getUrl());
					Log.e("ceshi", "NewTVPlayActivity:播放地址："+tvShowAdapter.getData().get(position).getUrl());
					Log.e("ceshi", "NewTVPlayActivity:直播id："+tvShowAdapter.getData().get(position).getId());

					// The seek bar is hidden when the programme's HH:mm window contains the
					// current time and is shown otherwise.
					if (isLive(tvShowAdapter.getData().get(position).getStart(), tvShowAdapter.getData().get(position).getEnd())) {
						mProgress.setVisibility(View.GONE);
					}else {
						mProgress.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * 判断当前时间是否在直播时间内
	 * @param start
	 * @param end
	 * @return
	 */
	private boolean isLive(String start, String end) {
		// Compares hour and minute only against "HH:mm" strings, with both ends inclusive to the
		// minute. For 08:30-09:00, 08:45 and 09:00 give true, while 08:29 and 09:01 give false. A
		// window crossing midnight such as 23:00-01:00 gives false at every time, because the hour
		// cannot be both at least 23 and at most 1.
		Calendar calendar = Calendar.getInstance();
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int currentMimute = calendar.get(Calendar.MINUTE);
		String[] startTime = start.split(":");
		String[] endTime = end.split(":");
		if (currentHour < Integer.parseInt(startTime[0])) {
			return false;
		}else if (currentHour == Integer.parseInt(startTime[0]) && currentMimute < Integer.parseInt(startTime[1])) {
			return false;
		}else if (currentHour > Integer.parseInt(endTime[0])) {
			return false;
		}else if (currentHour == Integer.parseInt(endTime[0]) && currentMimute > Integer.parseInt(endTime[1])) {
			return false;
		}else {
			return true;
		}
	}

	private void showDialog() {
		// The dialog is created if missing and shown only when not already visible, so repeated
		// calls still show a single dialog.
		if (mProgressDialog == null) {
			mProgressDialog = new MyLoadingDialog(this);
			mProgressDialog.setMessage("加载中");
		}

		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	private void dissmissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	private void addListener() {
		titlebar.setLeftTextOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In landscape the on-video back arrow acts as the full-screen toggle, which
				// returns to portrait.
				allScreen.performClick();
			}
		});
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// Once the stream is ready, the reload guard is cleared so a later failure may
				// retry again. The loading UI and any running rate sampler are then torn down.
				reloading = false;
				pb.setVisibility(View.GONE);
				dissmissDialog();
				if (timer != null) {
					timer.cancel();
					timer = null;
					downloadRateView.setVisibility(View.GONE);
				}
				if (task != null) {
					task.cancel();
					task = null;
				}
			}
		});
		livePause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 因为暂停后不是立刻隐藏，所以要移除
				mUIHandler.removeCallbacks(hideControlBar);
				mUIHandler.postDelayed(hideControlBar,
						showTime);
				// isOnPause records the user's pause; onResume and the end of buffering check it
				// so they do not restart a stream the user paused.
				if (!isOnPause) {
					if (isPrepare) {
						videoView.pause();
						isOnPause = true;
						livePause
								.setImageResource(R.drawable.icon_running);
					}
				} else {
					if (isPrepare) {
						if (LiveFloatingService.isPlaying()) {
							LiveFloatingService.pause();
						}
						videoView.start();
					}
					livePause.setImageResource(R.drawable.icon_stop);
					isOnPause = false;
				}

			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press under 400 ms counts as a tap: down at t and up at t+300 toggles the bar,
				// while a 500 ms hold does nothing. The listener consumes every event.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mTouchTime = System.currentTimeMillis();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					long mConsumeTime = System.currentTimeMillis() - mTouchTime;
					if (mConsumeTime < 400) {
						updateControlBar(!barShow);
						// 如果此时是显示的状态,则设置handler隐藏控制杆
						if (barShow) {
							mUIHandler.postDelayed(hideControlBar, showTime);
						}
					}
				}
				return true;
			}
		});
		/**
		 * 设置监听事件
		 */
		SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					// 移除旧的
					mUIHandler.removeCallbacks(hideControlBar);
					mUIHandler.postDelayed(hideControlBar,
							showTime);
				}
				// 更新当前播放时长文本
				updateTextViewWithTimeFormat(mCurrPostion, progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// 判断网速的线程每一秒执行一次
				if (task == null) {
					// Each tick takes the kilobytes received since the previous tick and passes
					// them to handler. The Timer runs on its own thread and cannot touch views.
					task = new TimerTask() {

						@Override
						public void run() {
							new_KB = getUidRxBytes() - old_KB;// 当前流量 除去 刚进去时候的流量
							old_KB = getUidRxBytes();

							System.out.println("++++++++++++++++++++++++++++"
									+ s_KB);
							Message msg = new Message();
							msg.what = 0;
							msg.obj = new_KB;
							handler.sendMessage(msg);
						}
					};

				}
				// Scheduling only when no timer exists keeps a single sampler running; the
				// baseline is taken just before the first tick, one second later.
				if (timer == null) {
					timer = new Timer();
					// 当前流量
					old_KB = getUidRxBytes();
					// 开启一个定时器，每个一秒发送一惯消息
					timer.schedule(task, 1000, 1000);
				}
				// 移除更新当前播放时长消息
				mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// If either turn flag is set, the release is ignored, and position updates stay
				// stopped as onStartTrackingTouch left them.
				if (turnLeft || turnRight) {
					return;
				}
				pb.setVisibility(View.VISIBLE);
				int position = seekBar.getProgress();
				// isSeeking makes mUIHandler hold the bar at the chosen spot until the reported
				// position is within 8 ms of it, so the thumb does not jump back while the seek
				// completes. pb is hidden again by the seek-complete listener.
				isSeeking = true;
				videoView.seekTo(position);
				// 重新更新当前播放时长文本
				mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
			}
		};
		// 设置监听事件
		mProgress.setOnSeekBarChangeListener(seekBarChangeListener);

		allScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Landscape is paired with a fullscreen window and portrait with the flag cleared,
				// the same pairing onBackPressed uses when leaving landscape.
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					NewTvPlayActivity.this
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				} else {
					NewTvPlayActivity.this
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back first leaves landscape full screen; only a back press in portrait reaches the base
		// class and finishes.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Checks the orientation of the screen
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mStatusBar.getVisibility() == View.VISIBLE) {
				mStatusBar.setVisibility(View.GONE);
			}
			titlebar.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			backIv.setVisibility(View.VISIBLE);
			mTopRl.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			mTopRl.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			this.videoView.setLayoutParams(params);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// The spacer is only brought back where findViews gave it a height, that is from API
			// 21.
			if (Build.VERSION.SDK_INT >= 21){
				mStatusBar.setVisibility(View.VISIBLE);
			}
			mTopRl.getLayoutParams().height = Settings.DISPLAY_WIDTH * 9 / 16;
			mTopRl.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			this.videoView.setLayoutParams(params);
			titlebar.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			backIv.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every pending message and runnable is dropped from the three handlers so none runs after
		// destroy; otherwise programmeEndHandler would keep calling initData each second. The rate
		// sampler is then cancelled.
		M3u8Server.finish();
		mUIHandler.removeCallbacksAndMessages(null);
		handler.removeCallbacksAndMessages(null);
		programmeEndHandler.removeCallbacksAndMessages(null);
		stopRateSampler();
	}

	/** Stops the download-rate timer and its task, as the buffering end and the screen's destroy do. */
	private void stopRateSampler() {
		// Both are nulled so the next buffering or seek start builds a new pair, since a cancelled
		// Timer or TimerTask cannot be reused.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isBackground stops the end-of-buffering handler from restarting playback while the
		// screen is not in front.
		isBackground = true;
		// A playing stream is paused and recorded as paused, which makes onResume start it again
		// on return.
		if (videoView.isPlaying()) {
			isOnPause = true;
			videoView.pause();
			livePause.setImageResource(R.drawable.icon_running);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (videoView.isPlaying()) {
			isOnPause = true;
			videoView.pause();
			livePause.setImageResource(R.drawable.icon_running);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isBackground = false;
		// Wi-Fi or an earlier consent to mobile data allows playback; anything else, including no
		// network, pauses and shows the no-wifi overlay.
		if (isWifi(NewTvPlayActivity.this) || Constants.play3g) {
			// Every case other than already playing and not paused starts playback, so a stream
			// paused by onPause resumes on return.
			if (!isOnPause && videoView.isPlaying()) {
				// 如果不是暂停的话继续播放。第一次进来要播放
			} else {
				if (LiveFloatingService.isPlaying()) {
					LiveFloatingService.pause();
				}
				videoView.start();
				isOnPause = false;
				livePause.setImageResource(R.drawable.icon_stop);
			}
		} else {
			videoView.pause();
			isOnPause = true;
			livePause.setImageResource(R.drawable.icon_running);
			rl_nowifi.setVisibility(View.VISIBLE);
			run_nowifi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rl_nowifi.setVisibility(View.GONE);

					if (LiveFloatingService.isPlaying()) {
						LiveFloatingService.pause();
					}
					videoView.start();
					isOnPause = false;
					livePause.setImageResource(R.drawable.icon_stop);
					// Consent is stored in the static Constants.play3g, so later resumes and play
					// calls skip the prompt.
					Constants.play3g = true;
				}
			});

		}
	}

	// 正在加载时更新网速
	private long old_KB, new_KB, s_KB;

	/**
	 * 根据时间更新文本 00:00:00
	 * 
	 * @param view
	 * @param timeMs
	 */
	private void updateTextViewWithTimeFormat(TextView view, int timeMs) {
		// For example, 3725000 ms is 3725 s, giving hh=1, mm=2, ss=5 and "01:02:05"; 65000 ms
		// gives "01:05" because a zero hour is left out.
		int second = timeMs / 1000;
		int hh = second / 3600;
		int mm = second % 3600 / 60;
		int ss = second % 60;
		String str = null;
		if (hh != 0) {
			str = String.format("%02d:%02d:%02d", hh, mm, ss);
		} else {
			str = String.format("%02d:%02d", mm, ss);
		}
		view.setText(str);
	}
	/**
	 * 根据时间更新文本 00:00:00
	 *
	 * @param view
	 * @param timeMs
	 */
	private void updateTextViewWithTimeFormat(TextView view, int timeMs, boolean hasTime) {
		int second = timeMs / 1000;
		int hh = second / 3600;
		int mm = second % 3600 / 60;
		int ss = second % 60;
		String str = null;
		if (hh != 0) {
			str = String.format("%02d:%02d:%02d", hh, mm, ss);
		} else {
			str = String.format("%02d:%02d", mm, ss);
		}
		// Formats as the two-argument version, then adds the 播放时长 label and makes the view
		// visible; mUIHandler uses it for the programme length shown in the no-wifi overlay.
		str = "播放时长" + str;
		view.setText(str);
		view.setVisibility(View.VISIBLE);
	}
	/**
	 * 隐藏或者显示底部控制栏
	 * 
	 * @param isShowBar
	 *            true表示立即显示，false表示立即隐藏
	 */
	public void updateControlBar(boolean isShowBar) {
		if (isShowBar) {
			control_rl.setVisibility(View.VISIBLE);
			livePause.setVisibility(View.VISIBLE);
			// The back arrow only reappears with the bar in landscape, but hiding the bar hides it
			// in either orientation.
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				backIv.setVisibility(View.VISIBLE);
			}
		} else {
			control_rl.setVisibility(View.GONE);
			livePause.setVisibility(View.GONE);
			backIv.setVisibility(View.GONE);
		}
		barShow = isShowBar;
	}

	/*
	 * 获取设备接收的总流量(KB)，当前应用 UID 不支持统计时返回0
	 */
	public long getUidRxBytes() {
		// Looks up this package's uid, falling back to uid 0 if the lookup fails. When per-uid
		// stats are unsupported the result is 0; otherwise it is the device-wide received total
		// divided by 1024. For example, 5,242,880 bytes gives 5120, so the per-second difference
		// counts traffic from every app.
		ApplicationInfo applicationInfo = null;
		PackageManager pManager = getPackageManager();
		try {
			applicationInfo = pManager.getApplicationInfo(
					"com.zenbefen.android.hz24", PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return (TrafficStats.getUidRxBytes(applicationInfo == null ? 0
				: applicationInfo.uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats
				.getTotalRxBytes() / 1024));// 转为KB
	}

	private final int EVENT_PLAY = 0;
	/** 更新当前播放时长 **/
	private final int UI_EVENT_UPDATE_CURRPOSITION = 1;

	/**
	 * 使用reflect来配置
	 */
	private void setSeekCompleteListener() {
		// Reads the platform VideoView's private mMediaPlayer field by reflection to attach a
		// listener that hides pb after a seek. If the field is missing, inaccessible, or null or
		// not a MediaPlayer, nothing is attached and playback goes on.
		Class<?> mVideoView = VideoView.class;
		try {
			Field declaredField = mVideoView.getDeclaredField("mMediaPlayer");
			declaredField.setAccessible(true);
			Object object = null;
			// 如果获取引用
			object = declaredField.get(videoView);
			if (object instanceof MediaPlayer) {
				MediaPlayer mp = (MediaPlayer) object;
				mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
					@Override
					public void onSeekComplete(MediaPlayer mediaPlayer) {
						pb.setVisibility(View.GONE);
					}
				});
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新控制栏
	 **/
	private Runnable hideControlBar = new Runnable() {

		@Override
		public void run() {
			updateControlBar(false);
		}
	};
	/**
	 * 触摸屏幕的时间
	 */
	private long mTouchTime;

	Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Reschedules itself every 200 ms once started by play or a seek release, until
			// removed by pause through play, seek start, a player error or destroy.
			case UI_EVENT_UPDATE_CURRPOSITION:
				int currentPosition = videoView.getCurrentPosition();
				int duration = videoView.getDuration();
				updateTextViewWithTimeFormat(mDuration, duration);
				updateTextViewWithTimeFormat(time_nowifi, duration,true);
				mProgress.setMax(duration);
				// The bar follows playback only while playing and not turning. During a seek it
				// waits until the reported position is within 8 ms of the chosen progress, then
				// clears isSeeking.
				if (videoView.isPlaying() && !turnLeft && !turnRight
						&& (!isSeeking || Math.abs(mProgress.getProgress() - currentPosition) < 8)) {
					if (currentPosition > 9433100) {
						currentPosition = currentPosition - 9433198;
					}
					mProgress.setProgress(currentPosition);
					updateTextViewWithTimeFormat(mCurrPostion, currentPosition);
					isSeeking = false;
				}
				mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION,
						200);
				break;
			}
		}
	};

	public void play(final String path) {
		// First call: keep the screen on, load the path with its listeners and start. mLastPos, if
		// set, is applied once and cleared.
		if (state == 0) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			initMediaPlayer(path);
			state = 4;
			if (mLastPos > 0) {
				videoView.seekTo(mLastPos);
				mLastPos = 0;
			}
			if (LiveFloatingService.isPlaying()) {
				LiveFloatingService.pause();
			}
			videoView.start();
			livePause.setImageResource(R.drawable.icon_stop);
			// 添加更新当前播放时长的消息
			mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
		} else if (state == 4) {
			// Pausing through play also stops the position polling, which the resume branch
			// restarts.
			state = 5;
			videoView.pause();
			livePause.setImageResource(R.drawable.icon_running);
			// 移除更新当前播放时长的消息
			mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		} else if (state == 5) {
			state = 4;
			if (mLastPos > 0) {
				videoView.seekTo(mLastPos);
				mLastPos = 0;
			}
			if (LiveFloatingService.isPlaying()) {
				LiveFloatingService.pause();
			}
			videoView.start();
			livePause.setImageResource(R.drawable.icon_stop);
			// 添加更新当前播放时长的消息
			mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
		} else if (state == 9) {
			// After an error reset, the path is set again directly instead of through
			// initMediaPlayer, so the listeners attached earlier are kept; playback then starts as
			// in the other branches.
			state = 4;
			videoView.setVideoPath(path);
			if (mLastPos > 0) {
				videoView.seekTo(mLastPos);
				mLastPos = 0;
			}
			if (LiveFloatingService.isPlaying()) {
				LiveFloatingService.pause();
			}
			videoView.start();
			livePause.setImageResource(R.drawable.icon_stop);
			// 添加更新当前播放时长的消息
			mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
		}
		// 移除旧的
		mUIHandler.removeCallbacks(hideControlBar);
		// Every call shows the controls and rearms the hide after showTime.
		updateControlBar(true);
		mUIHandler.postDelayed(hideControlBar, showTime);

		// The network check runs after start, so on mobile data without consent the stream is
		// started and paused at once behind the overlay.
		if (isWifi(NewTvPlayActivity.this) || Constants.play3g) {
			// wifi或已允许使用流量时，继续播放
		} else {
			// 如果不是wifi，暂停
			videoView.pause();
			isOnPause = true;
			livePause.setImageResource(R.drawable.icon_running);
			rl_nowifi.setVisibility(View.VISIBLE);
			run_nowifi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rl_nowifi.setVisibility(View.GONE);
					if (LiveFloatingService.isPlaying()) {
						LiveFloatingService.pause();
					}
					videoView.start();
					isOnPause = false;
					livePause.setImageResource(R.drawable.icon_stop);
					Constants.play3g = true;
				}
			});
		}
	}

	private void initMediaPlayer(final String path) {
		Log.d("ceshi", "NewTvPlay:" + path);
		// Each call replaces the listeners below, so the path captured by the error listener is
		// the one loaded most recently through this method.
		videoView.setVideoPath(path);
		setSeekCompleteListener();
		// The info listener is attached only from API 17; below that, buffering shows no loading
		// UI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer mediaPlayer, int what,
						int extra) {
					switch (what) {
					case MediaPlayer.MEDIA_INFO_BUFFERING_START:
						// A buffering start while not playing is consumed without showing the
						// loading UI.
						if (!videoView.isPlaying()) {
							return true;
						}
						// The sampler is built only when no timer runs, reusing a pending task, so
						// a timer started by a seek is kept.
						if (timer == null) {
							if ((task == null)) {
								task = new TimerTask() {

									@Override
									public void run() {
										new_KB = getUidRxBytes() - old_KB;// 当前流量
																			// 除去
																			// 刚进去时候的流量
										old_KB = getUidRxBytes();

										System.out
												.println("++++++++++++++++++++++++++++"
														+ s_KB);
										Message msg = new Message();
										msg.what = 0;
										msg.obj = new_KB;
										handler.sendMessage(msg);
									}
								};
							}
							old_KB = getUidRxBytes();// 当前流量
							timer = new Timer();

							// 开启一个定时器，每个一秒发送一惯消息
							timer.schedule(task, 1000, 1000);
						}
						// Playback is paused while buffering and resumed at BUFFERING_END; the
						// rate texts are emptied so no old rate shows before the first tick.
						videoView.pause();
						pb.setVisibility(View.VISIBLE);
						downloadRateView.setText("");
						loadRateView.setText("");
						downloadRateView.setVisibility(View.VISIBLE);
						loadRateView.setVisibility(View.VISIBLE);

						break;
					case MediaPlayer.MEDIA_INFO_BUFFERING_END:
						// 如果可以开始播放，就将线程停止。并将相应的值改回来
						stopRateSampler();
						// Resumes only when the user has not paused and the screen is in front, so
						// buffering that ends in the background leaves the stream paused.
						if (!isOnPause && !isBackground) {
							if (LiveFloatingService.isPlaying()) {
								LiveFloatingService.pause();
							}
							videoView.start();
						}
						pb.setVisibility(View.GONE);
						dissmissDialog();
						downloadRateView.setVisibility(View.GONE);
						loadRateView.setVisibility(View.GONE);
						break;
					}
					// Every info event is reported as handled.
					return true;
				}
			});
		}
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				// reloaded records whether this failure came during a reload, and the flag is set
				// before play so a second error before onPrepared sees it. For example: error,
				// reload, error again before prepared, and no further reload happens; the player
				// stays reset in state 9.
				boolean reloaded = reloading;
				reloading = true;
				state = 9;
				// stop and reset return the MediaPlayer to its idle state, so play's state-9
				// branch can set the path again.
				mediaPlayer.stop();
				mediaPlayer.reset();
				mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
				// The same path is retried once. A stream that fails again before its reload has
				// prepared is not reloaded once more.
				if (!reloaded) {
					play(path);
				}
				// Returning true keeps MediaPlayer from going on to call the completion listener
				// for this error.
				return true;
			}
		});
	}

	/**
	 * 判断是否是wifi
	 * 
	 * @param context
	 * @return true wifi false 无网络和非wifi
	 */
	public boolean isWifi(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only TYPE_WIFI counts; any other active network type is treated like mobile data.
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	@Override
	public void initStatusBar() {
	}

	private void initData() {
		if (channelInfoVo.getName() != null) {
			titlebar.setCenterText(channelInfoVo.getName());
		}
		Log.e("videoPath", channelInfoVo.getLive_url());
		// state becomes 4 once play has started, so a rerun from programmeEndHandler does not restart the
		// live stream.
		if ((state != 4)) {
			play(channelInfoVo.getLive_url());
		}
		// endt is cleared before the scan, so only programmes seen in this pass can set it.
		endt = 0;
		if (channelInfoVo.getList() != null
				&& channelInfoVo.getList().size() != 0) {
			// Each entry is sorted by dealTimeStr into 0 aired, 1 airing or 2 upcoming. The airing
			// one gets the channel's live URL and its index is kept for scrolling; a later airing
			// entry would overwrite position.
			for (int i = 0; i < channelInfoVo.getList().size(); i++) {
				if (dealTimeStr(channelInfoVo.getList().get(i).getStart(),
						channelInfoVo.getList().get(i).getEnd()) == 0) {
					channelInfoVo.getList().get(i).setStatus(0);
				} else if (dealTimeStr(channelInfoVo.getList().get(i)
						.getStart(), channelInfoVo.getList().get(i).getEnd()) == 1) {
					position = i;
					channelInfoVo.getList().get(i).setStatus(1);
					channelInfoVo.getList().get(i)
							.setUrl(channelInfoVo.getLive_url());
				} else if (dealTimeStr(channelInfoVo.getList().get(i)
						.getStart(), channelInfoVo.getList().get(i).getEnd()) == 2) {
					channelInfoVo.getList().get(i).setStatus(2);
				}
			}
			// Setting the adapter again after setData redraws the list with the new statuses.
			tvShowAdapter.setData(channelInfoVo.getList());
			listView.setAdapter(tvShowAdapter);
			if (Build.VERSION.SDK_INT >= 8) {
				// Posted so it runs after the list is laid out, scrolling the airing programme to
				// 220 px from the top.
				listView.post(new Runnable() {

					@Override
					public void run() {
						listView.smoothScrollToPositionFromTop(position, 220);
					}
				});
			} else {
				listView.setSelection(position);
			}
		}
		// Starts the once-a-second check in programmeEndHandler against endt. endt is set by dealTimeStr to
		// the end of the airing programme or the next start; with neither, no check is scheduled.
		if (endt > new Date().getTime()) {
			programmeEndHandler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	/**
	 * Prefixes each HH:mm bound with the DateUtilLj string for code 7 plus seconds, parses both
	 * and compares with now. For example, at 10:15 the entry 10:00-11:00 returns 1 and sets endt
	 * to 11:00, 11:00-12:00 returns 2, and 09:00-10:00 returns 0.
	 */
	private int dealTimeStr(String startT, String endT) {

		// 获取当前时间
		// 1 播放 0 已播放 2 未播放
		long nt = new Date().getTime();

		String startTime = DateUtilLj.getCurrentTimeString(7) + " " + startT
				+ ":00";
		String endTime = DateUtilLj.getCurrentTimeString(7) + " " + endT
				+ ":00";

		long mst = DateUtilLj.stringToMilliseconds(2, startTime);
		long met = DateUtilLj.stringToMilliseconds(2, endTime);
		if (mst <= nt && met > nt) {
			// This records the end of the airing programme for programmeEndHandler. If several entries
			// overlap, the last one in the list wins.
			endt = met;
			return 1;
		} else if (mst > nt) {
			// An upcoming start becomes endt when endt is unset or past, or earlier than the
			// current endt. For example, at 10:15 with starts 12:00 then 11:00, endt goes to 12:00
			// and then 11:00.
			if (endt <= nt || mst < endt) {
				endt = mst;
			}
			return 2;
		} else if (nt > met) {
			return 0;
		}
		return -1;
	}

	{
		// Both handlers are built when the activity object is constructed, bound to the
		// constructing thread's Looper, so they exist before onCreate runs; this one only shows
		// rate samples sent by the TimerTask.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					s_KB = (Long) msg.obj;

					System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" + s_KB);
					// Samples of 10000 K/s or more are not shown, leaving the previous text in
					// place.
					if (s_KB < 10000) {
						// 获取缓冲速度
						downloadRateView.setText("视频加载中(" + s_KB + "K/S)...");
					}
				}
			}
		};

		programmeEndHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				long currentTime = new Date().getTime();
				remainingMillis = endt - currentTime;
				// Within a second of endt, initData reruns. For example, with endt 11:00:00, a
				// tick at 10:59:59.4 leaves 600 ms, so the list is sorted again and a new check is
				// armed if a later boundary exists.
				if (remainingMillis <= 1000) {
					initData();
				} else {
					programmeEndHandler.sendEmptyMessageDelayed(1, 1000);
				}
			}
		};
	}

}
