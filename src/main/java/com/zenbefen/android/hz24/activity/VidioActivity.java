/*
 * Plays one video news item in a portrait player with a tap-toggled control bar and optional
 * landscape full screen, and lists a paged comment thread below it with like, collect, comment,
 * reply and share-card actions. onCreate reads the news id, binds views and listeners, then
 * initViews starts GetNewsDetailTask, whose result fills the text and calls play(), and
 * HasZanOrCollectedTask, which sets the like and collect state. The int field state tracks the
 * player (0 before the first play, 4 playing, 5 paused by play(), 9 after an error), while
 * mUIHandler polls the position every 200 ms to drive the seek bar and time labels. During
 * buffering and drag seeks a Timer samples received bytes once a second and posts the rate to
 * handler for display. Network calls run in AsyncTasks or one Retrofit call and update views from
 * their callbacks.
 */
package com.zenbefen.android.hz24.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.adapter.NewReplyAdapter;
import com.zenbefen.android.hz24.common.Constants;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.Comment;
import com.zenbefen.android.hz24.event.VideoPlayEvent;
import com.zenbefen.android.hz24.livefloat.LiveFloatingService;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.CollectionParam;
import com.zenbefen.android.hz24.net.data.GetCommentParam;
import com.zenbefen.android.hz24.net.data.GetCommentResult;
import com.zenbefen.android.hz24.net.data.GetInforCommentParams;
import com.zenbefen.android.hz24.net.data.GetNewsDetailParam;
import com.zenbefen.android.hz24.net.data.GetNewsDetailResult;
import com.zenbefen.android.hz24.net.data.HasZanOrCollectedResult;
import com.zenbefen.android.hz24.net.data.PublicCommentParam;
import com.zenbefen.android.hz24.net.data.ZanParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.EncodingUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.ResultHandler;
import com.zenbefen.android.hz24.util.SystemUtil;
import com.zenbefen.android.hz24.view.CommentDialog;
import com.zenbefen.android.hz24.view.CustomVideoView;
import com.zenbefen.android.hz24.view.MyListView;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.zenbefen.android.hz24.view.ReplyDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * checkLogin, addPoint, LoadHeadImage and the baiduTitle field are not declared here and come from
 * the superclass chain.
 */
public class VidioActivity extends BaseActivity {

	private ReplyDialog replayDialog;
	private RelativeLayout mTopRl;
	private LinearLayout card_save_ll;
	private LinearLayout card_share_ll;
	private RelativeLayout ll;
	private RelativeLayout shareRl;
	private ImageView card_back_iv;
	private ImageView card_iv;
	private TextView card_type_tv;
	private TextView card_title_tv;
	private TextView card_content_tv;
	private TextView card_time_tv;
	private ImageView cardQrcodeIv;
	/**
	 * Null until GetNewsDetailTask gets code 1; the share button and the share card both check it
	 * before reading the detail.
	 */
	private GetNewsDetailResult mGetNewsDetailResult;
	/**
	 * Like count shown in dianzan; HasZanOrCollectedTask sets it from the server and each
	 * successful ZanTask raises it by one locally without refetching.
	 */
	private long dianzannum = 0;

	private WindowManager windowManager;
	private View view;
	/**
	 * News id read from the intent; every request in this screen sends it, as id, newsid,
	 * relativeid or collectid.
	 */
	private String mNewsid;
	/**
	 * Like and collect flags from the server; the dianzan and ilike clicks read them to choose
	 * between liking, a toast, collecting and cancelling a collection.
	 */
	private boolean isDianzan;
	private boolean isColleted;
	private RelativeLayout rl_nowifi;
	private TextView time_nowifi;
	private TextView run_nowifi;
	private TextView dianzan;
	
	private static final String POWER_LOCK = "VideoActivity";

	private CustomVideoView videoView;


	private ImageView livePause;   // 播放
	private ImageView allScreen;    // 全屏

	private TextView downloadRateView, loadRateView;

	private TextView mCurrPostion,title_talk;
	private TextView title,createTime;
	private TextView mDuration;
	private TextView body;
	private TextView readTime;
	private TextView mNoCommentIv;
	private ProgressBar pb;
	private MyListView talk_list;
	private FrameLayout back;


	private AnimationDrawable animationDrawable;
	private RelativeLayout control_rl;
	private View mStatusBar;
	/**
	 * True while playback is held by the user, the lifecycle or the non-Wi-Fi overlay;
	 * BUFFERING_END resumes only when it is false and onResume restarts only when it is true.
	 */
	private boolean isOnPause;    // 当前是否暂停

	private ImageView ilike;
	private ImageView ivdianzan;
	private TextView add_comment;
	private RelativeLayout comment_layout;
	private CommentDialog commentDialog;
	private ImageView share;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private PublicCommentTask mCommentTask;
	private CommentAdapter mCommentAdapter;
	private MyLoadingDialog mProgressDialog;

	/**
	 * Backing list for CommentAdapter; setData replaces it on page 1 and appends on later pages.
	 */
	private List<Comment> mComments = new ArrayList<Comment>();
	/**
	 * Next comment page to request. Pull-down resets it to 1 and setData advances it after each
	 * page that carries a list.
	 */
	private int mPage = 1;
	private ImageView down;

	private boolean isPrepare = true; // 当前视频是否准备好
	private int showTime = 3000;  // 控制栏默认显示时间（ms）
	/**
	 * Playback position in ms saved by onPause; onResume seeks back to it, and play() seeks to it
	 * when positive and then resets it to 0.
	 */
	private int mLastPos = 0;
	private boolean turnLeft = false;  // 是否向左滑动快进
	private boolean turnRight = false;  // 是不否向右滑动快进
	private boolean isSeeking = false; // 是否是手拖动快进

	/**
	 * Values used: 0 before the first play(), 4 playing, 5 paused through play(), 9 after a player
	 * error; onPrepared moves 9 back to 4.
	 */
	int state = 0;  // 当前播放装态 

	private PowerManager.WakeLock mWakeLock = null;
	/**
	 * barShow mirrors the control bar's visibility and is the value a screen tap inverts.
	 */
	private boolean barShow = true, needResult = false;
	/**
	 * Id of the comment the reply dialog answers; set when a comment row is tapped and sent by the
	 * reply button.
	 */
	private String commentId;
	/**
	 * List position from the intent, -1 when absent; passed on in the VideoPlayEvent posted once
	 * the detail loads.
	 */
	private int position = -1;

	@Override
	protected void setBaiduTitle() {
		// Fills the inherited baiduTitle field with this screen's label.
		baiduTitle = "视频新闻播放";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A floating live stream playing in LiveFloatingService is paused first, as it is before
		// most calls to start in this class, so only this video plays.
		if (LiveFloatingService.isPlaying()) {
			LiveFloatingService.pause();

		}
		// On Lollipop and later, except for one device model, the window draws under a transparent
		// status bar with dark status-bar icons; findViews then sizes mStatusBar to fill that
		// space.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !SystemUtil.getSystemModel().equals("HUAWEI TAG-AL00")) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
		CommonUtils.sendLivePlayBroadcast(this, videoView, livePause);
		setContentView(R.layout.activity_vidio);
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// The order matters: the layout must be set before findViews, the listeners need the found
		// views, and initViews starts tasks whose callbacks touch those views.
		getIntentData();
		findViews();
		addListeners();
		initViews();
	}

	/**
	 * Binds the player, control and comment views and creates the comment and reply dialogs;
	 * addListeners and initViews rely on these fields being set.
	 */
	private void findViews() {
		back = (FrameLayout) findViewById(R.id.back);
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
		comment_layout = (RelativeLayout) findViewById(R.id.comment_layout);
		mTopRl = (RelativeLayout) findViewById(R.id.live_layout);
		down = (ImageView) findViewById(R.id.imageView2);

		title = (TextView) findViewById(R.id.live_compere_name);
		createTime = (TextView) findViewById(R.id.time);
		body = (TextView) findViewById(R.id.live_intro_tv);
		readTime = (TextView) findViewById(R.id.readtimes);
		// The play-count label is shown only when showNum is 0; getIntentData runs before
		// findViews, so showNum already holds AppApplication.showVideo here.
		readTime.setVisibility(showNum == 0?View.VISIBLE: View.GONE);
		mNoCommentIv = (TextView) findViewById(R.id.iv_no_comment);
		title_talk = (TextView) findViewById(R.id.title_talk);
		talk_list = (MyListView) findViewById(R.id.comment_list_view);
		share = (ImageView) findViewById(R.id.iv_share);
		dianzan = (TextView) findViewById(R.id.dian_zan_number);
		ivdianzan = (ImageView) findViewById(R.id.iv_dian_zan);
		ilike = (ImageView) findViewById(R.id.iv_ilike);
		add_comment = (TextView) findViewById(R.id.et_add_comment);

		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.all_scrollview);
		commentDialog = new CommentDialog(this);
		mStatusBar = findViewById(R.id.my_status_bar);
		// The spacer takes the status bar height so content starts below the transparent bar. It
		// is transparent from M on and sb_color on Lollipop, where the dark-icon flag set in
		// onCreate has no effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
			params.height = DensityUtils.getStatusBarHeight(this);
			mStatusBar.setLayoutParams(params);
			mStatusBar.setVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				mStatusBar.setBackgroundColor(getResources().getColor(R.color.transparent));
			} else {
				mStatusBar.setBackgroundColor(getResources().getColor(R.color.sb_color));
			}
		} else {
			mStatusBar.setVisibility(View.GONE);
		}
		replayDialog = new ReplyDialog(this);

	}
	private int showNum;
	public void getIntentData() {
		// This extra carries the value stored as mNewsid, the news id used by every request in
		// this screen.
		mNewsid = getIntent().getStringExtra("EXTRA_COMMENT_ID");
		Log.d("ceshi",   "newsId" +  mNewsid);
		needResult = getIntent().getBooleanExtra("needResult", false);
		position = getIntent().getIntExtra("position", -1);
        showNum = AppApplication.showVideo;
	}

	/**
	 * Starts the detail and like/collect-status requests, attaches the comment adapter, puts the
	 * list into its refreshing state and applies the mobile-data check.
	 */
	private void initViews() {
		new GetNewsDetailTask().execute();
		mCommentAdapter = new CommentAdapter();
		talk_list.setAdapter(mCommentAdapter);
		// Comments are loaded by VoteTask from the refresh listener set in addListeners; pull-down
		// resets mPage to 1 first.
		pullToRefreshScrollView.setRefreshing();

		new HasZanOrCollectedTask().execute();

		// 非WiFi网络下需确认后才播放
		boolean isWifi = isWifi(this);
		// On a non-Wi-Fi connection, unless mobile playback was already accepted in this process
		// (the static Constants.play3g), playback is held behind the rl_nowifi overlay; its button
		// starts the video and sets play3g, so later checks, including the one in play(), skip the
		// overlay.
		if (!isWifi && !Constants.play3g) {
			videoView.pause();
			isOnPause = true;
			livePause.setImageResource(R.drawable.icon_running);
			rl_nowifi.setVisibility(View.VISIBLE);
			run_nowifi.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rl_nowifi.setVisibility(View.GONE);
					if (LiveFloatingService.isPlaying()) {
						LiveFloatingService.pause();
					}
					videoView.start();
					VidioActivity.this.isOnPause = false;
					VidioActivity.this.livePause.setImageResource(R.drawable.icon_stop);
					Constants.play3g = true;
				}
			});


		} else {
			// On Wi-Fi, or once play3g is set, playback starts right away when it is not already
			// running.
			if (isOnPause || !videoView.isPlaying()) {
				if (LiveFloatingService.isPlaying()) {
					LiveFloatingService.pause();
				}
				videoView.start();
			}

		}

	}


	private void addListeners() {
		videoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// A prepare after an error reload returns state from 9 to playing (4), which lets
				// onError reload again on a later error.
				if (state == 9) {
					state = 4;
				}
				pb.setVisibility(View.GONE);
				// Preparing ends any buffering or seek rate sampler: the spinner and rate label
				// are hidden, and the Timer and TimerTask are cancelled and nulled so the next
				// buffering start creates fresh ones.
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


		livePause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each press restarts the auto-hide countdown; removing the pending hide first
				// keeps a single hide scheduled, showTime (3000 ms) after the last press.
				mUIHandler.removeCallbacks(hideControlBar);
				mUIHandler.postDelayed(hideControlBar, showTime);
				// Toggles between resume and pause. When isPrepare is false, a resume only flips
				// the icon and the flag, and a pause does nothing.
				if (isOnPause) {
					if (isPrepare) {
						if (LiveFloatingService.isPlaying()) {
							LiveFloatingService.pause();

						}
						videoView.start();
					}
					livePause.setImageResource(R.drawable.icon_stop);
					isOnPause = false;
				} else {
					if (isPrepare) {
						videoView.pause();
						isOnPause = true;
						livePause.setImageResource(R.drawable.icon_running);
					}
				}

			}
		});

		// 全屏
		allScreen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Switches to landscape with a full-screen window, or back to portrait without it;
				// the resizing for each orientation is in onConfigurationChanged.
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
			}
		});

		down.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The intro starts at 2 lines when initData finds more than 2; the arrow toggles
				// between 2 lines and 1000 lines, used as no limit.
				if (body.getMaxLines() == 2) {
					body.setMaxLines(1000);
					down.setImageResource(R.drawable.appiont_down_icon);
				} else {
					body.setMaxLines(2);
					down.setImageResource(R.drawable.appiont_up_icon);
				}
			}
		});


		// A touch counts as a tap when ACTION_UP comes less than 400 ms after ACTION_DOWN; a tap
		// toggles the control bar and, if it is now shown, schedules its hide. Returning true,
		// including for ACTION_DOWN, is needed to receive the matching ACTION_UP.
		findViewById(R.id.screen_click_layout).setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mTouchTime = System.currentTimeMillis();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (System.currentTimeMillis() - mTouchTime < 400) {
						updateControlBar(!barShow);
						if (barShow) {
							mUIHandler.postDelayed(hideControlBar, showTime);
						}
					}
				}
				return true;
			}
		});


		SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags restart the hide timer; progress set by the position poll also
				// lands here and keeps the current-time label in step.
				if (fromUser) {
					mUIHandler.removeCallbacks(hideControlBar);
					mUIHandler.postDelayed(hideControlBar, showTime);
				}
				updateTextViewWithTimeFormat(mCurrPostion, progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Dragging the seek bar starts the same rate sampler as buffering. The sampler is
				// stopped when the seek completes, buffering ends or the player is prepared.
				if (task == null) {
					task = new TimerTask() {
						@Override
						public void run() {
							new_KB = getUidRxBytes() - old_KB;   //使用totalRX可以获得包括WIFI和GPRS的网速
							old_KB = getUidRxBytes();
							System.out.println("++++++++++++++++++++++++++++" + s_KB);

							Message msg = new Message();
							msg.what = 0;
							msg.obj = new_KB;
							handler.sendMessage(msg);

						}
					};
				}
				if (timer == null) {
					timer = new Timer();
					old_KB = getUidRxBytes();
					timer.schedule(task, 1000, 1000);

				}
				// The position poll is stopped while dragging so it cannot move the thumb under
				// the finger; onStopTrackingTouch restarts it.
				mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// On release, unless a left or right swipe is in progress, the player seeks to the
				// thumb's millisecond value and the spinner shows until the seek-complete listener
				// hides it.
				if (!turnLeft && !turnRight) {
					pb.setVisibility(View.VISIBLE);
					int pos = seekBar.getProgress();
					isSeeking = true;
					videoView.seekTo(pos);
					mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
				}
			}
		};

		mProgress.setOnSeekBarChangeListener(listener);


		ilike.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// checkLogin gates collecting and liking; isColleted chooses between adding and
				// cancelling the collection.
				if (checkLogin("gotoLogin")) {
					if (!isColleted) {
						new CollectionTask().execute();
					} else {
						new CancleCelloctTask().execute();

					}

				}
			}
		});
		dianzan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkLogin("gotoLogin")) {
					// A second like is refused locally with a toast and is not sent.
					if (!isDianzan) {
						new ZanTask().execute();
					} else {
						Toast.makeText(VidioActivity.this, "你已经点过赞了", Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing waits for the detail; it records the content id and share type 1 on
				// AppApplication, then passes title, brief, images and the share link to
				// Share1Activity.
				if (mGetNewsDetailResult == null) {
					return;
				}
				AppApplication.contentID = mGetNewsDetailResult.getNewsdetail().getId() + "";
				AppApplication.shareType = 1;
				Intent intent = new Intent(VidioActivity.this, Share1Activity.class);
				if (mGetNewsDetailResult != null && mGetNewsDetailResult.getNewsdetail() != null) {
					intent.putExtra("shareinfo", "https://share.news24.example/ihangzhou/iVideo.do?id=" + mGetNewsDetailResult.getNewsdetail().getId());
					intent.putExtra("sharetitle", mGetNewsDetailResult.getNewsdetail().getTitle());
					intent.putExtra("shareContent", mGetNewsDetailResult.getNewsdetail().getBrief());
					intent.putExtra("sharepic", mGetNewsDetailResult.getNewsdetail().getImg_data());
					intent.putExtra("sharePicUrl", mGetNewsDetailResult.getNewsdetail().getPicurl());
					intent.putExtra("sharefrom", "Live");
				}
				startActivity(intent);
			}
		});

		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down restarts at page 1 so setData replaces the list; pull-up requests the
				// page in mPage, which setData appends.
				mPage = 1;
				new VoteTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new VoteTask().execute();
			}
		});


		add_comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkLogin("gotoLogin")) {
					// The send listener is set again on each open; it ignores empty text, closes
					// the dialog and runs PublicCommentTask, kept in mCommentTask so the progress
					// dialog's cancel can stop it.
					commentDialog.releseBtn().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!TextUtils.isEmpty(commentDialog.getCommentInfo())) {
								if (commentDialog.isShowing()) {
									commentDialog.dismiss();
								}
								mCommentTask = new PublicCommentTask();
								mCommentTask.execute();
							} else {
								Toast.makeText(VidioActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
							}
						}
					});
					commentDialog.show();
				}
			}
		});


		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In landscape the back button leaves full screen through the full-screen button's
				// own handler instead of closing.
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					onBackPressed();
				} else {
					allScreen.performClick();
				}
			}
		});


		// Sends the reply for the comment whose id was stored when its row was tapped.
		replayDialog.getSendButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!TextUtils.isEmpty(replayDialog.getReplayInfo())) {
					if (replayDialog.isShowing()) {
						replayDialog.dismiss();
					}
					replayCommont(replayDialog.getReplayInfo(), commentId);
				} else {
					Toast.makeText(VidioActivity.this, "请输入回复内容", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Back first leaves landscape. When this is the only activity in AppApplication.mActivityList,
	 * the menu is started before finishing so the task still has a screen.
	 */
	@Override
	public void onBackPressed() {
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			if (AppApplication.mActivityList.size() == 1) {
				startActivity(new Intent(this, MenuActivityNew.class));
			}
			finish();
		}
	}


	/**
	 * 回复评论
	 */
	private void replayCommont(String content, String commentId) {

		// Posts the reply through Retrofit; the absolute URL on GetData's @POST replaces the base
		// URL, and getPostMap turns the params into form fields. Unlike PublicCommentTask it also
		// sets commentid.
		Retrofit retrofit = CommonUtils.buildRetrofit("https://api.news24.example/");
		GetData getData = retrofit.create(GetData.class);
		PublicCommentParam params = new PublicCommentParam();
		params.setAction("PUBLISHCOMMENT");
		params.setUserid(AppApplication.mUserInfo.getUserid());
		params.setRelativetype("1");
		params.setRelativeid(mNewsid);
		params.setContent(content);
		params.setCommentid(commentId);
		// Creates mProgressDialog, which each callback path below dismisses.
		initProgressDialog();
		Call<BaseResult> resultBaseCall = getData.getData(CommonUtils.getPostMap(params));
		resultBaseCall.enqueue(new Callback<BaseResult>() {
			@Override
			public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
				// OkhttpResultHandler routes the body to success, network-error or error
				// callbacks. Code 1 awards points with addPoint(4), sets RESULT_OK for the caller
				// and puts the list back into its refreshing state; other codes show the server
				// message.
				OkhttpResultHandler.Handle(VidioActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
					@Override
					public void onSuccess(BaseResult result) {
						mProgressDialog.dismiss();
						if (result != null) {
							if (result.getCode() == 1) {
								addPoint(4);
								setResult(RESULT_OK);
								replayDialog.dismiss();
								Toast.makeText(VidioActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
								pullToRefreshScrollView.setRefreshing();
							} else {
								Toast.makeText(VidioActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(VidioActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onNetError() {
						mProgressDialog.dismiss();
						Toast.makeText(VidioActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(String errorCode, String errorMsg) {
						mProgressDialog.dismiss();
					}
				});
			}

			@Override
			public void onFailure(Call<BaseResult> call, Throwable t) {
				mProgressDialog.dismiss();
				Toast.makeText(VidioActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}
		});
	}


	/**
	 * Stops the rate sampler and the position poll so neither keeps posting to a destroyed screen,
	 * and clears showcard so onResume does not rebuild the share card on the next open.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopRateSampler();
		mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		SharedPreferences prefs = getSharedPreferences(
				"PrefsFile", MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean("showcard", false);
		ed.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Undoes onPause: seeks back to mLastPos and restarts, unless the non-Wi-Fi overlay is
		// still waiting for the user. isOnPause is also true after a manual pause, so that case
		// restarts too.
		if (isOnPause && rl_nowifi.getVisibility() != View.VISIBLE) {
			isOnPause = false;
			VidioActivity.this.livePause.setImageResource(R.drawable.icon_stop);
			videoView.seekTo(mLastPos);

			if (LiveFloatingService.isPlaying()) {
				LiveFloatingService.pause();
			}

			videoView.start();
		}
			SharedPreferences prefs = getSharedPreferences(
					"PrefsFile", MODE_PRIVATE);
			// When the showcard preference is set and the detail has loaded, builds and shows a
			// share card with cover image, title, brief, trimmed publish time and a QR code of the
			// share link, plus save and share actions.
			boolean showCard = prefs.getBoolean("showcard", false);
			if (showCard && mGetNewsDetailResult != null) {
				cardQrcodeIv = (ImageView) findViewById(R.id.qrcode_iv);
				shareRl = (RelativeLayout) findViewById(R.id.share_rl);
				card_back_iv = (ImageView) findViewById(R.id.card_back_iv);
				card_iv = (ImageView) findViewById(R.id.card_iv);
				card_type_tv = (TextView) findViewById(R.id.card_type_tv);
				card_title_tv = (TextView) findViewById(R.id.card_title_tv);
				card_content_tv = (TextView) findViewById(R.id.card_content_tv);
				card_time_tv = (TextView) findViewById(R.id.card_time_tv);
				card_save_ll = (LinearLayout) findViewById(R.id.save_ll);
				card_share_ll = (LinearLayout) findViewById(R.id.share_ll);
				ll = (RelativeLayout) findViewById(R.id.ll);
				Glide.with(this).load(mGetNewsDetailResult.getNewsdetail().getImg_data()).centerCrop().into(card_iv);
				card_title_tv.setText("          " + mGetNewsDetailResult.getNewsdetail().getTitle());
				card_type_tv.setText("新闻");
				card_type_tv.setTextColor(Color.parseColor("#ff4f1e"));
				card_type_tv.setBackgroundResource(R.drawable.shape_oval_orange);
				// The last three characters of the publish time are dropped. The card branch runs
				// only once mGetNewsDetailResult is loaded.
				card_time_tv.setText(mGetNewsDetailResult.getNewsdetail().getPublish_time_format().substring(0, mGetNewsDetailResult.getNewsdetail().getPublish_time_format().length() - 3));
				card_content_tv.setText(mGetNewsDetailResult.getNewsdetail().getBrief());
				Bitmap mLogoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_icon);
				// QR code of the share link, 60 dp square, with the loading icon passed as the
				// logo.
				cardQrcodeIv.setImageBitmap(EncodingUtils.createQRCode(
						"https://share.news24.example/ihangzhou/iVideo.do?id=" + mGetNewsDetailResult.getNewsdetail().getId(), DensityUtils.dp2px(this, 60), DensityUtils.dp2px(this, 60), mLogoBitmap));
				// The empty listener makes the overlay clickable, so taps on it are consumed
				// instead of reaching the page beneath.
				shareRl.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				// Closing the card also clears showcard, so the next onResume does not rebuild it.
				card_back_iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						shareRl.setVisibility(View.GONE);
						SharedPreferences.Editor ed = prefs.edit();
						ed.putBoolean("showcard", false);
						ed.commit();
					}
				});
				card_save_ll.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//0.获取需要截屏的布局
						ll.buildDrawingCache();     //开启截图开关
						Bitmap drawingCache = ll.getDrawingCache();    //得到截屏图片
						// The card layout's drawing cache goes through getNewBitmap with 750 by
						// 1056 before saving; the share action below does the same.
						Bitmap screenBitmap = EncodingUtils.getNewBitmap(drawingCache, 750, 1056);
						//1.将获取的bitmap变成jpg并存储在本地
						saveImageToGallery(VidioActivity.this, screenBitmap);
					}
				});
				card_share_ll.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ll.buildDrawingCache();
						Bitmap drawingCache = ll.getDrawingCache();    //得到截屏图片
						Bitmap screenBitmap = EncodingUtils.getNewBitmap(drawingCache, 750, 1056);
						// The rendered card goes to the menu activity when one exists; the extras
						// sent to ShareActivity match those of the plain share button.
						if (MenuActivityNew.mMenuActivity != null) {
							MenuActivityNew.mMenuActivity.setBitmap(screenBitmap);
						}
						AppApplication.contentID = mGetNewsDetailResult.getNewsdetail().getId() + "";
						AppApplication.shareType = 1;
						Intent intent = new Intent(VidioActivity.this, ShareActivity.class);
						if (mGetNewsDetailResult != null && mGetNewsDetailResult.getNewsdetail() != null) {
							intent.putExtra("shareinfo", "https://share.news24.example/ihangzhou/iVideo.do?id=" + mGetNewsDetailResult.getNewsdetail().getId());
							intent.putExtra("sharetitle", mGetNewsDetailResult.getNewsdetail().getTitle());
							intent.putExtra("shareContent", mGetNewsDetailResult.getNewsdetail().getBrief());
							intent.putExtra("sharepic", mGetNewsDetailResult.getNewsdetail().getImg_data());
							intent.putExtra("sharePicUrl", mGetNewsDetailResult.getNewsdetail().getPicurl());
							intent.putExtra("sharefrom", "Live");
						}
						startActivity(intent);
					}
				});
				shareRl.setVisibility(View.VISIBLE);
				// Card width is the display width minus 30 dp and height 1.408 times that, the
				// same ratio as 750 by 1056 (1056 / 750 = 1.408). For 1080 px at density 3: 1080 -
				// 90 = 990 wide, 990 × 1.408 = 1393.92, truncated to 1393 high.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll.getLayoutParams();
				params.width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(this, 30);
				params.height = (int) ((Settings.DISPLAY_WIDTH - DensityUtils.dp2px(this, 30)) * 1.408F);
				ll.setLayoutParams(params);
			}
	}

	/**
	 * Only a playing video is paused here; its position goes into mLastPos for onResume, while a
	 * paused video keeps the stored value.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (videoView.isPlaying()) {
			isOnPause = true;
			mLastPos = videoView.getCurrentPosition();
			videoView.pause();
			livePause.setImageResource(R.drawable.icon_running);

		}
	}

	/**
	 * Repeats the pause for a video still playing at stop, without saving the position.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (videoView.isPlaying()) {
			isOnPause = true;
			videoView.pause();
			livePause.setImageResource(R.drawable.icon_running);
		}
	}

	/**
	 * Shows the count in the header when it is non-zero, and swaps the list for the empty label
	 * when it is zero. A page of 10 or more comments enables pull-up for more; a shorter page
	 * allows only pull-down.
	 */
	private void setData(GetCommentResult result) {
		if(result.getCommentnum() != 0) {
			title_talk.setText("评论区(" + result.getCommentnum() + ")");
		}
		if (result.getCommentnum() == 0) {
			talk_list.setVisibility(View.GONE);
			mNoCommentIv.setVisibility(View.VISIBLE);
		} else {
			talk_list.setVisibility(View.VISIBLE);
			mNoCommentIv.setVisibility(View.GONE);
		}
		if (result.getCommentlist() != null) {
			if (result.getCommentlist().size() >= 10) {
				pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			// Page 1 replaces the list and later pages append; either way the list height is
			// recomputed after the data change and mPage moves on. With no list in the result,
			// mPage and the mode stay as they were.
			if (mPage == 1) {
				mComments.clear();
				mComments.addAll(result.getCommentlist());
				mCommentAdapter.notifyDataSetChanged();
				CommonUtils.setListViewHeightBasedOnChildren(talk_list);
			} else {
				mComments.addAll(result.getCommentlist());
				mCommentAdapter.notifyDataSetChanged();
				CommonUtils.setListViewHeightBasedOnChildren(talk_list);
			}
			mPage += 1;
		}
	}

	/**
	 * 详情内容
	 * 获取新闻详情
	 */
	private class GetNewsDetailTask extends AsyncTask<Void, Void, GetNewsDetailResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected GetNewsDetailResult doInBackground(Void... params) {
			// JSONAccessor returns the parsed result directly on the background thread.
			JSONAccessor accessor = new JSONAccessor(VidioActivity.this, 1);
			accessor.enableJsonLog(true);
			GetNewsDetailParam param = new GetNewsDetailParam();
			param.setAction("GETDETAIL");
			param.setId(mNewsid);
			return accessor.execute("https://api.news24.example/ihangzhou/news", param, GetNewsDetailResult.class);

		}

		@Override
		protected void onPostExecute(GetNewsDetailResult result) {
			super.onPostExecute(result);
			// Code 1 stores the result, fills the page and starts playback through initData,
			// enables the like and collect views, posts VideoPlayEvent(2, position) on the default
			// EventBus and awards points with addPoint(2). Any other code, or a null result, shows
			// a message and disables those views.
			if (result != null) {
				if (result.getCode() == 1) {
					mGetNewsDetailResult = result;
					initData();
					ivdianzan.setEnabled(true);
					dianzan.setEnabled(true);
					ilike.setEnabled(true);
					EventBus.getDefault().post(new VideoPlayEvent(2, position));
					addPoint(2);
				} else {
					Toast.makeText(VidioActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					ivdianzan.setEnabled(false);
					dianzan.setEnabled(false);
					ilike.setEnabled(false);
				}
			} else {
				Toast.makeText(VidioActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
				ivdianzan.setEnabled(false);
				dianzan.setEnabled(false);
				ilike.setEnabled(false);
			}
		}

		/**
		 * Records the item in history as type 2, fills title, time, play count and intro, then
		 * starts the video.
		 */
		private void initData() {
			if (mGetNewsDetailResult != null) {
				AppApplication.addHistory(getApplicationContext(), 2, mGetNewsDetailResult.getNewsdetail().getTitle(), mNewsid + "");
				title.setText(mGetNewsDetailResult.getNewsdetail().getTitle());
				createTime.setText(mGetNewsDetailResult.getNewsdetail().getPublish_time_format());
				readTime.setText(mGetNewsDetailResult.getNewsdetail().getPv() + "次播放");
				body.setText(Html.fromHtml("<font color=black>简介：</font>" + mGetNewsDetailResult.getNewsdetail().getBrief()));
				// The intro's line count is known only after layout, so a one-shot pre-draw
				// listener checks it; more than 2 lines collapses it to 2 and shows the expand
				// arrow. Returning false cancels that drawing pass so the frame is drawn with the
				// new limit.
				body.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						body.getViewTreeObserver().removeOnPreDrawListener(this);
						if (body.getLineCount() > 2) {
							down.setVisibility(View.VISIBLE);
							body.setMaxLines(2);
						} else {
							down.setVisibility(View.INVISIBLE);
						}
						return false;
					}
				});
				play(mGetNewsDetailResult.getNewsdetail().getVideourl());
			}


		}


		/**
		 * Steps the state: 0 keeps the screen on, sets the path and starts (to 4); 4 pauses (to
		 * 5); 5 resumes (to 4); 9 sets the same path again and restarts, leaving onPrepared to set
		 * 4. Each start seeks to mLastPos first when it is positive and clears it.
		 */
		public void play(final String path) {
			if (LiveFloatingService.isPlaying()) {
				LiveFloatingService.pause();
			}
			if (state == 0) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				initMediaPlayer(path);
				state = 4;
				if (mLastPos > 0) {
					videoView.seekTo(mLastPos);
					mLastPos = 0;
				}
				videoView.start();
				livePause.setImageResource(R.drawable.icon_stop);
				mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
			} else if (state == 4) {
				state = 5;
				videoView.pause();
				livePause.setImageResource(R.drawable.icon_running);

				mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
			} else if (state == 5) {
				state = 4;

				if (mLastPos > 0) {
					videoView.seekTo(mLastPos);
					mLastPos = 0;
				}
				videoView.start();
				livePause.setImageResource(R.drawable.icon_stop);
				mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
			} else if (state == 9) {
				videoView.setVideoPath(path);
				if (mLastPos > 0) {
					videoView.seekTo(mLastPos);
					mLastPos = 0;
				}
				videoView.start();
				livePause.setImageResource(R.drawable.icon_stop);
				mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
			}

			// Every call shows the control bar and schedules its hide showTime later.
			mUIHandler.removeCallbacks(hideControlBar);
			updateControlBar(true);
			mUIHandler.postDelayed(hideControlBar, showTime);

			// 非WiFi网络下需确认后才播放
			boolean isWifi = isWifi(VidioActivity.this);
			// The same mobile-data check as initViews, applied again because play() also runs
			// after the detail loads and after an error reload.
			if (!isWifi && !Constants.play3g) {
				videoView.pause();
				isOnPause = true;
				livePause.setImageResource(R.drawable.icon_running);
				rl_nowifi.setVisibility(View.VISIBLE);
				run_nowifi.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						rl_nowifi.setVisibility(View.GONE);

						videoView.start();
						VidioActivity.this.isOnPause = false;
						VidioActivity.this.livePause.setImageResource(R.drawable.icon_stop);
						Constants.play3g = true;
					}
				});

			}

		}

		/**
		 * Sets the path and attaches the seek-complete, info (API 17 and later), completion and
		 * error listeners. play() calls it only from state 0, which is never set again, so this
		 * runs once per screen.
		 */
		private void initMediaPlayer(final String path) {
			if (LiveFloatingService.isPlaying()) {
				LiveFloatingService.pause();
			}
			videoView.setVideoPath(path);

			// The seek-complete listener goes straight onto the MediaPlayer inside VideoView,
			// found by reflection.
			setSeekCompleteListener();

			if (Build.VERSION.SDK_INT >= 17) {
				videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
					/**
					 * Callback to be invoked to communicate some info and/or warning about the media or its playback.
					 */
					@Override
					public boolean onInfo(MediaPlayer mp, int what, int extra) {
						boolean result = true;
						switch (what) {
							// Buffering while playing starts the rate sampler if none is running,
							// pauses the view and shows the spinner and blank rate labels until
							// BUFFERING_END.
							case MediaPlayer.MEDIA_INFO_BUFFERING_START:
								if (videoView.isPlaying()) {
									if (timer == null) {
										if (task == null) {
											task = new TimerTask() {
												@Override
												public void run() {
													new_KB = getUidRxBytes() - old_KB;   //使用totalRX可以获得包括WIFI和GPRS的网速
													old_KB = getUidRxBytes();
													System.out.println("++++++++++++++++++++++++++++" + s_KB);

													Message msg = new Message();
													msg.what = 0;
													msg.obj = new_KB;
													handler.sendMessage(msg);

												}
											};
										}
										// old_KB is read just before scheduling so the first
										// sample, one second later, covers one second of traffic.
										old_KB = getUidRxBytes();
										timer = new Timer();
										timer.schedule(task, 1000, 1000);
									}
									videoView.pause();
									pb.setVisibility(View.VISIBLE);
									downloadRateView.setText("");
									loadRateView.setText("");
									downloadRateView.setVisibility(View.VISIBLE);
									loadRateView.setVisibility(View.VISIBLE);
								}
								break;
							// Buffering end stops the sampler, resumes only if the user has not
							// paused, and hides the spinner and labels.
							case MediaPlayer.MEDIA_INFO_BUFFERING_END:
								stopRateSampler();
								if (!isOnPause) {
									videoView.start();
								}
								pb.setVisibility(View.GONE);
								downloadRateView.setVisibility(View.GONE);
								loadRateView.setVisibility(View.GONE);
								break;
							default:
								result = true;
						}
						return result;
					}
				});
			}

			// At the end only the icon switches to the play image; state is left unchanged.
			videoView.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					livePause.setImageResource(R.drawable.icon_running);

				}
			});

			videoView.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// State 9 marks a playback error. play() handles state 9 by setting the same
					// path again and restarting from mLastPos. A stream that fails again before its
					// reload has prepared is not reloaded once more.
					boolean reloaded = state == 9;
					state = 9;     // 播放出错
					// The player is stopped and reset before play() sets the path again, and the
					// position poll is stopped until the reload restarts it.
					mp.stop();
					mp.reset();

					mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
					if (!reloaded) {
						play(path);
					}
					return true;
				}
			});
		}

	}

	/**
	 * Latest sampled rate in KB per second, written by handler on the UI thread.
	 */
	private long s_KB;
	/********************************* 计算网速 *******************************************/
	private long new_KB;
	/**
	 * Reading at the previous sample; each TimerTask run subtracts it from a fresh reading to get
	 * new_KB, the KB received over that one-second interval.
	 */
	private long old_KB;
	/**
	 * Timer and task of the rate sampler. Both are nulled when stopped because a cancelled Timer
	 * or TimerTask cannot be scheduled again, and the code that starts them checks for null.
	 */
	private Timer timer;
	TimerTask task;


	/**
	 * Receives samples from the Timer thread, which must not touch views, and writes the rate
	 * label on the UI thread. Readings of 10000 K/s or more leave the label unchanged. Example:
	 * readings 52000 then 52350 give 350, shown as 视频加载中(350K/S)...
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {


				s_KB = ((Long) msg.obj).longValue();
				System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" + s_KB);
				if (s_KB < 10000) {
					downloadRateView.setText("视频加载中(" + s_KB + "K/S)...");
				}
			}
		}
	};

	/**
	 * 评论列表
	 */
	private class VoteTask extends AsyncTask<GetInforCommentParams, Void, GetCommentResult> {
		JSONAccessor accessor;

		public VoteTask() {
			super();
			accessor = new JSONAccessor(VidioActivity.this, 1);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected GetCommentResult doInBackground(GetInforCommentParams... params) {
			// Requests whatever page mPage holds when the task runs, with relativetype 1 as in the
			// comment and reply requests.
			accessor.enableJsonLog(true);
			GetCommentParam getVoteParams = new GetCommentParam();
			getVoteParams.setAction("COMMENTLIST");
			getVoteParams.setRelativeid(mNewsid);
			getVoteParams.setRelativetype("1");
			getVoteParams.setPage(mPage);
			return accessor.execute("https://api.news24.example/ihangzhou/common", getVoteParams, GetCommentResult.class);
		}

		@Override
		protected void onPostExecute(GetCommentResult result) {
			super.onPostExecute(result);
			// The refresh state ends before the result is handled, so it also ends when the
			// request fails; ResultHandler calls setData only through resultCodeOk.
			pullToRefreshScrollView.onRefreshComplete();
			new ResultHandler<GetCommentResult>(VidioActivity.this, result, new ResultHandler.ResultCodeListener<GetCommentResult>() {
				@Override
				public void resultCodeOk(GetCommentResult result) {
					setData(result);
				}
			});
		}
	}

	/**
	 * 加载滚动条
	 */
	private void initProgressDialog() {
		// Each call creates a new dialog and replaces mProgressDialog; back can cancel it, a touch
		// outside cannot.
		mProgressDialog = new MyLoadingDialog(this);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage("提交中...");
	}

	private class PublicCommentTask extends AsyncTask<PublicCommentParam, Void, BaseResult> {
		JSONAccessor accessor = new JSONAccessor(VidioActivity.this, 1);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			initProgressDialog();
			// Cancelling the dialog stops the accessor and cancels the task held in mCommentTask.
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					stop();
				}
			});

			if (!mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}


		@Override
		protected BaseResult doInBackground(PublicCommentParam... params) {
			PublicCommentParam commentParam = new PublicCommentParam();
			commentParam.setAction("PUBLISHCOMMENT");
			commentParam.setUserid(AppApplication.mUserInfo.getUserid());
			commentParam.setRelativetype("1");
			commentParam.setRelativeid(mNewsid);
			// The comment text is read from the dialog on the background thread, after the send
			// button has closed it.
			commentParam.setContent(commentDialog.getCommentInfo());
			return accessor.execute("https://api.news24.example/ihangzhou/common", commentParam, BaseResult.class);
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			if (result != null) {
				// Code 1 adds points, sets RESULT_OK and returns the list to its refreshing state;
				// otherwise the server message or the network-error text is shown.
				if (result.getCode() == 1) {
					addPoint(4);
					setResult(RESULT_OK);
					commentDialog.dismiss();
					Toast.makeText(VidioActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
					pullToRefreshScrollView.setRefreshing();
				} else {
					Toast.makeText(VidioActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(VidioActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}
		}

		private void stop() {
			accessor.stop();
			if (mCommentTask != null) {
				mCommentTask.cancel(true);
				mCommentTask = null;
			}

		}
	}

	/**
	 * Landscape hides the status spacer, the comment bar and the scroll view, lets the player area
	 * fill the screen and stretches the video top to bottom, centred. Portrait restores them and
	 * sets the player height to 9/16 of the display width: 1080 px gives 1080 × 9 / 16 = 607
	 * (607.5 truncated).
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mStatusBar.getVisibility() == View.VISIBLE)
				mStatusBar.setVisibility(View.GONE);
			mTopRl.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			mTopRl.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			videoView.setLayoutParams(layoutParams);

			comment_layout.setVisibility(View.GONE);
			pullToRefreshScrollView.setVisibility(View.GONE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				mStatusBar.setVisibility(View.VISIBLE);
			}
			mTopRl.getLayoutParams().height = Settings.DISPLAY_WIDTH * 9 / 16;
			mTopRl.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			videoView.setLayoutParams(layoutParams);

			comment_layout.setVisibility(View.VISIBLE);
			pullToRefreshScrollView.setVisibility(View.VISIBLE);
		}
	}

	/********************************** 控制条 ********************************************/
	private SeekBar mProgress;
	private long mTouchTime;   // 记录按下时间

	private final int EVENT_PLAY = 0, UI_EVENT_UPDATE_CURRPOSITION = 1;


	/**
	 * Position poll: each message reads position and duration, updates the total-time label, the
	 * overlay's play-length text and the seek bar's max, moves the thumb while playing, then posts
	 * the next message 200 ms later. Sending the message starts the loop and removeMessages stops
	 * it.
	 */
	Handler mUIHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case UI_EVENT_UPDATE_CURRPOSITION:


					int currPosition = videoView.getCurrentPosition();
					int duration = videoView.getDuration();
					updateTextViewWithTimeFormat(mDuration, duration);
					updateTextViewWithTimeFormat(time_nowifi, duration, true);
				mProgress.setMax(duration);
					if (videoView.isPlaying() && !turnLeft && !turnRight) {
						// After a drag seek, isSeeking keeps the bar at the dragged spot. The bar
						// only follows the player again once the seek completes or the player's
						// position is within 8 ms of it. This stops the thumb jumping back to the old position while the
						// seek is still pending.
						if (!isSeeking || (isSeeking && Math.abs(mProgress.getProgress() - currPosition) < 8)) {
							if (currPosition > 9433100) {
								currPosition -= 9433198;
							}
							mProgress.setProgress(currPosition);
							updateTextViewWithTimeFormat(mCurrPostion, currPosition);
							isSeeking = false;
						}
					}

					mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 200);
					break;

			}
		}
	};

	/**
	 * Formats milliseconds as mm:ss, or hh:mm:ss from one hour up; the value is divided by 1000
	 * first. Example: 3725000 ms is 3725 s, giving hh 1, mm 2, ss 5 and 01:02:05; 125000 ms gives
	 * 02:05.
	 */
	private void updateTextViewWithTimeFormat(TextView view, int second) {

		second = second / 1000;
		int hh = second / 3600;
		int mm = second % 3600 / 60;
		int ss = second % 60;
		String strTemp = null;
		if (0 != hh) {
			strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
		} else {
			strTemp = String.format("%02d:%02d", mm, ss);
		}
		view.setText(strTemp);

	}

	/**
	 * Same formatting with 播放时长 in front; it also makes the view visible, so the first poll
	 * reveals the overlay's play-length label.
	 */
	private void updateTextViewWithTimeFormat(TextView view, int second, boolean isShow) {

		second = second / 1000;
		int hh = second / 3600;
		int mm = second % 3600 / 60;
		int ss = second % 60;
		String strTemp = null;
		if (0 != hh) {
			strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
		} else {
			strTemp = String.format("%02d:%02d", mm, ss);
		}
        view.setText("播放时长" + strTemp);
        view.setVisibility(View.VISIBLE);

	}


	/**
	 * Shows or hides the bottom bar and the centre play/pause icon together and records the result
	 * in barShow.
	 */
	public void updateControlBar(boolean show) {
		if (show) {
			control_rl.setVisibility(View.VISIBLE);
			livePause.setVisibility(View.VISIBLE);
		} else {
			control_rl.setVisibility(View.GONE);
			livePause.setVisibility(View.GONE);
		}
		barShow = show;
	}


	/**
	 * Posted showTime after each interaction and removed before each new post, so the bar hides 3
	 * s after the last one.
	 */
	Runnable hideControlBar = new Runnable() {
		@Override
		public void run() {
			updateControlBar(false);
		}
	};


	/**
	 * Returns the device-wide received total in KB (TrafficStats.getTotalRxBytes / 1024), or 0
	 * when per-UID stats for this app report UNSUPPORTED; a failed package lookup checks UID 0
	 * instead. The sampler uses only differences between readings.
	 */
	public long getUidRxBytes() {
		PackageManager pm = getPackageManager();
		ApplicationInfo ai = null;
		try {
			ai = pm.getApplicationInfo("com.zenbefen.android.hz24", PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}


		return (TrafficStats.getUidRxBytes(ai == null ? 0 : ai.uid) == TrafficStats.UNSUPPORTED) ? 0 : (TrafficStats.getTotalRxBytes() / 1024);// 转为KB
	}

	/**
	 * Cancels and nulls both so the next start builds a new Timer and TimerTask; called on
	 * buffering end, seek completion and destroy.
	 */
	private void stopRateSampler() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	/**
	 * Reads VideoView's private mMediaPlayer field by reflection, as VideoView exposes no
	 * seek-complete listener, and attaches one that hides the spinner, clears isSeeking and stops
	 * the sampler. If the field is missing or holds no MediaPlayer, nothing is attached and
	 * exceptions are only printed.
	 */
	private void setSeekCompleteListener() {
		try {
			Field mPlayerField = VideoView.class.getDeclaredField("mMediaPlayer");
			mPlayerField.setAccessible(true);
			Object mplayer = mPlayerField.get(videoView);
			if (mplayer instanceof MediaPlayer) {
				((MediaPlayer) mplayer).setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
					@Override
					public void onSeekComplete(MediaPlayer mp) {
						pb.setVisibility(View.GONE);
						isSeeking = false;
						stopRateSampler();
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
	 * 赞
	 */
	private class ZanTask extends AsyncTask<ZanParam, Void, BaseResult> {
		JSONAccessor accessor = new JSONAccessor(VidioActivity.this, 1);
		MyLoadingDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new dialog per like, shown while the request runs and dismissed in onPostExecute
			// whatever the result.
			progressDialog = new MyLoadingDialog(VidioActivity.this);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setTitle(getString(R.string.app_name));
			progressDialog.setMessage("加载...");
			progressDialog.show();
		}

		@Override
		protected BaseResult doInBackground(ZanParam... params) {
			ZanParam zanParam = new ZanParam();
			zanParam.setAction("clickOnLike");
			zanParam.setUserid(AppApplication.mUserInfo.getUserid());
			zanParam.setNewsid(mNewsid);
			return accessor.execute("https://api.news24.example/ihangzhou/news", zanParam, BaseResult.class);
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			accessor.stop();
			progressDialog.dismiss();
			if (result != null) {

				// On success the count goes up by one locally and is formatted by
				// CommonUtils.doMellion, with an empty label set to 0 first. The like animation
				// plays for 200 ms before its view is hidden, and the label's icon switches to the
				// liked one. A null result shows no message.
				if (result.getCode() == 1) {

					if (dianzan.getText().equals("")) {
						dianzan.setText("0");
					}
					dianzannum += 1;
					dianzan.setText(CommonUtils.doMellion(dianzannum));
					isDianzan = true;
					Toast.makeText(VidioActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
					ivdianzan.setVisibility(View.VISIBLE);
					ivdianzan.setImageResource(R.drawable.zan_show_35);
					animationDrawable = (AnimationDrawable) ivdianzan.getDrawable();
					animationDrawable.start();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ivdianzan.setVisibility(View.GONE);
						}
					}, 200);
					Drawable dr = getResources().getDrawable(R.drawable.haszan_icon);
					dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
					dianzan.setCompoundDrawables(dr, null, null, null);
				} else {
					Toast.makeText(VidioActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	/**
	 * 取消收藏
	 */
	private class CancleCelloctTask extends AsyncTask<CollectionParam, Void, BaseResult> {
		JSONAccessor accessor = new JSONAccessor(VidioActivity.this, 1);

		@Override
		protected BaseResult doInBackground(CollectionParam... params) {
			accessor.enableJsonLog(true);
			CollectionParam param = new CollectionParam();
			param.setAction("cancelCollect");
			param.setUserid(AppApplication.mUserInfo.getUserid());
			param.setCollectid(mNewsid);
			param.setType(1);
			return accessor.execute("https://api.news24.example/ihangzhou/user", param, BaseResult.class);
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			accessor.stop();
			if (result != null) {
				// Code 1 clears the collected flag, sets the empty-star icon and RESULT_OK; other
				// codes keep it collected without a message, and a null result changes nothing.
				if (result.getCode() == 1) {

					Toast.makeText(VidioActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
					ilike.setImageDrawable(getResources().getDrawable(R.drawable.white_star_big));
					isColleted = false;
					setResult(RESULT_OK);
				} else {
					isColleted = true;

				}
			}

		}
	}


	/**
	 * 收藏
	 */
	private class CollectionTask extends AsyncTask<CollectionParam, Void, BaseResult> {
		JSONAccessor accessor = new JSONAccessor(VidioActivity.this, 1);

		@Override
		protected BaseResult doInBackground(CollectionParam... params) {
			accessor.enableJsonLog(true);
			CollectionParam param = new CollectionParam();
			param.setAction("addcollection");
			param.setUserid(AppApplication.mUserInfo.getUserid());
			param.setCollectid(mNewsid);
			param.setType(1);
			return accessor.execute("https://api.news24.example/ihangzhou/user", param, BaseResult.class);
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			accessor.stop();
			if (result != null) {
				// Code 1 marks it collected with the filled icon. Other codes show the server
				// message, or a fallback when it is null, and reset the flag and icon to not
				// collected.
				if (result.getCode() == 1) {
					Toast.makeText(VidioActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
					ilike.setImageDrawable(getResources().getDrawable(R.drawable.has_celect_icon));
					isColleted = true;


				} else {
					Toast.makeText(VidioActivity.this, result.getMessage() != null ? result.getMessage() : "收藏失败", Toast.LENGTH_SHORT).show();

					ilike.setImageDrawable(getResources().getDrawable(R.drawable.white_star_big));
					isColleted = false;


				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 判断是否被收藏,点赞
	 */
	private class HasZanOrCollectedTask extends AsyncTask<ZanParam, Void, HasZanOrCollectedResult> {
		JSONAccessor accessor = new JSONAccessor(VidioActivity.this, 1);

		@Override
		protected HasZanOrCollectedResult doInBackground(ZanParam... params) {
			accessor.enableJsonLog(true);
			ZanParam param = new ZanParam();
			param.setAction("isLikeOrCollect");
			// A missing or empty user id is sent as 0, so the status is requested even without a
			// login.
			if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
				param.setUserid(AppApplication.mUserInfo.getUserid());
			} else {
				param.setUserid("0");
			}
			param.setNewsid(mNewsid);
			return accessor.execute("https://api.news24.example/ihangzhou/news", param, HasZanOrCollectedResult.class);
		}

		@Override
		protected void onPostExecute(HasZanOrCollectedResult result) {
			super.onPostExecute(result);
			accessor.stop();

			// Sets the collect icon, the like icon on the label's left and both flags from the "1"
			// strings, then shows the server like count; a null result leaves the views untouched.
			if (result != null) {
				if (result.getIscollect() != null && result.getIscollect().equals("1")) {
					ilike.setImageResource(R.drawable.has_celect_icon);
					isColleted = true;
				} else {
					ilike.setImageResource(R.drawable.celect_icon);
					isColleted = false;
				}
				if (result.getIsLike() != null && result.getIsLike().equals("1")) {
					Drawable dr = getResources().getDrawable(R.drawable.haszan_icon);
					dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
					dianzan.setCompoundDrawables(dr, null, null, null);
					isDianzan = true;
				} else {
					Drawable dr = getResources().getDrawable(R.drawable.zan_icon);
					dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
					dianzan.setCompoundDrawables(dr, null, null, null);
					isDianzan = false;
				}
				dianzannum = result.getLikenum();
				dianzan.setText(CommonUtils.doMellion(dianzannum));
			}


		}
	}


	/**
	 * 评论列表adapter
	 */

	class CommentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mComments == null ? 0 : mComments.size();
		}

		@Override
		public Object getItem(int position) {
			return mComments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are reused through the ViewHold tag. A row with replies gets a new
			// LinearLayoutManager and NewReplyAdapter on each bind; a row without replies hides
			// its RecyclerView so a recycled row shows none of another comment's replies.
			ViewHold hold = null;
			View view = null;
			if (convertView == null) {
				hold = new ViewHold();
				view = View.inflate(VidioActivity.this, R.layout.infor_comment_item, null);
				hold.mHeadIv = (ImageView) view.findViewById(R.id.iv_head);
				hold.mNameTv = (TextView) view.findViewById(R.id.tv_name);
				hold.mTimeTv = (TextView) view.findViewById(R.id.tv_time);
				hold.mContentTv = (TextView) view.findViewById(R.id.tv_content);
				hold.recyclerView = (RecyclerView) view.findViewById(R.id.reply_recycler);

				view.setTag(hold);
			} else {
				view = convertView;
				hold = (ViewHold) view.getTag();
			}
			if (mComments.get(position) != null) {
				final Comment comment = mComments.get(position);
				// Portraits load at 27 dp square; a null portrait sets the default icon, replacing
				// a recycled row's old image.
				if (comment.getUserportrait() != null) {
					LoadHeadImage(getApplicationContext(), comment.getUserportrait(),
							DensityUtils.dp2px(VidioActivity.this, 27),
							DensityUtils.dp2px(VidioActivity.this, 27), hold.mHeadIv);
				} else {
					hold.mHeadIv.setImageResource(R.drawable.infor_comment_default_icon);
				}
				hold.mNameTv.setText(comment.getUsername());
				hold.mTimeTv.setText(caculTime(comment.getCreatetime()));
				hold.mContentTv.setText(comment.getContent());
				if (comment.getCommentlist() != null && comment.getCommentlist().size() > 0) {
					hold.recyclerView.setVisibility(View.VISIBLE);
					hold.recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
					NewReplyAdapter replyAdapter = new NewReplyAdapter(R.layout.item_reply, comment.getCommentlist());
					hold.recyclerView.setAdapter(replyAdapter);
				} else {
					hold.recyclerView.setVisibility(View.GONE);
				}

			}

			// With a user id, a tap opens the reply dialog addressed to that comment's author and
			// stores its id for the send button; without one it opens login.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
						replayDialog.show();
						replayDialog.setName(mComments.get(position).getUsername());
						commentId = "" + mComments.get(position).getId();
					} else {
						Intent intent = new Intent(getBaseContext(), LoginActivity.class);
						startActivity(intent);
					}
				}
			});
			return view;
		}

		/**
		 * Views of one comment row, kept in the row's tag for reuse.
		 */
		class ViewHold {
			private ImageView mHeadIv;
			private TextView mNameTv;
			private TextView mTimeTv;
			private TextView mContentTv;
			private RecyclerView recyclerView;
		}

	}


	/**
	 * 计算时间差
	 */
	@SuppressLint("SimpleDateFormat")
	private String caculTime(String createTime) {
		long days = 0;
		long hours = 0;
		long minutes = 0;
		long seconds = 0;
		// Parses yyyy-MM-dd HH:mm:ss in the default time zone; a parse failure or null input is
		// caught and yields an empty string, as does a time in the future.
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		Date date;
		String timeText = "";

		try {
			date = format.parse(createTime);
			long diff = System.currentTimeMillis() - date.getTime();
			if (diff > 0) {

				// Splits the elapsed ms into days, hours and minutes: under a minute gives 刚刚,
				// under an hour N分钟前, under a day N小时前, 1 to 7 days N天前, and later the first 10
				// characters, the date part. Example: 3 h 20 min gives 3小时前; 8 days gives the
				// date.
				days = diff / (1000 * 60 * 60 * 24);
				hours = (diff - days * (1000 * 60 * 60 * 24))
						/ (1000 * 60 * 60);
				minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
						* (1000 * 60 * 60))
						/ (1000 * 60);
				seconds = (diff - days * (1000 * 60 * 60 * 24) - hours
						* (1000 * 60 * 60) - minutes * (1000 * 60)) / (1000);
				if (hours < 1 && days < 1) {
					if (minutes == 0) {
						timeText = "刚刚";
					} else {
						timeText = minutes + "分钟前";
					}
				} else if (hours >= 1 && days < 1) {
					timeText = hours + "小时前";
				} else if (days >= 1 && days <= 7) {
					timeText = days + "天前";
				} else {
					timeText = createTime.substring(0, 10);
				}
			} else {
				timeText = "";
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return timeText;
	}


	/**
	 * True only when an active network exists and is Wi-Fi; no network and mobile data both return
	 * false, which the mobile-data check treats alike.
	 */
	public boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {

			return true;

		} else {

			return false;
		}
	}

	/**
	 * 保存图片到图库
	 */
	public static void saveImageToGallery(Context context, Bitmap bmp) {
		// 首先保存图片
		if (bmp != null) {
			// Each save gets a unique name from a random UUID.
			String fileName = "ihangzhou" + UUID.randomUUID().toString();
			// Before Android Q the file goes to DCIM/Camera on shared storage; from Q on it goes
			// to this app's external pictures directory.
			String storePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				storePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
			}

			FileOutputStream fos = null;
			File file;
			String path = "";
			try {
				file = new File(storePath, fileName + ".jpg");
				fos = new FileOutputStream(file.toString());
				path = file.toString();
				// JPEG at quality 90. A failure opening or writing the file closes the stream,
				// shows a permission hint and returns before the gallery steps.
				bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.getStackTrace();
				try {
					if (fos != null)
						fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				Toast.makeText(context, "保存失败，请打开系统相册权限", Toast.LENGTH_SHORT).show();
				return;
			}

			// 通知系统相册刷新
			MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, path, null);
			// After the MediaStore insert above, the file is announced to the media scanner both
			// by this broadcast and by scanFile.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(file);
			intent.setData(uri);
			context.sendBroadcast(intent);
			MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
			Toast.makeText(context, R.string.prompt_saved, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "图片下载失败", Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * Retrofit interface for replayCommont: one form-encoded POST of the given field map to an
	 * absolute URL, parsed as BaseResult.
	 */
	private interface GetData {
		@FormUrlEncoded
		@POST("https://api.news24.example/ihangzhou/common")
		Call<BaseResult> getData(@FieldMap Map<String, Object> map);
	}

	/**
	 * Empty override that does not call super, so the superclass's status-bar handling does not
	 * run; onCreate and findViews set up the status bar instead.
	 */
	@Override
	public void initStatusBar() {

	}
}
