/*
 * Overlays an advertisement on a video player at three points: before the content (pre-roll), on
 * pause and at the end. It shows either an image loaded by ImageLoaderUtil or a clip in its own
 * MyVideoView, with a countdown, a skip button, a mute toggle and a link that a touch opens.
 * initAdLayout must run first: it stores the ad beans, the content URL, the host layout and its
 * listener, wires the callbacks, and starts the pre-roll through loadAd(AD_START). Later calls to
 * loadAd record the slot in action and the kind of ad in adType. The countdowns, skip, prepared
 * and completion callbacks read these fields to decide whether to load the content, show it again
 * or move to the next episode. pauseTime and totalTime are shared between the countdowns and the
 * pause and resume methods, so a paused ad continues where it stopped.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.ui.views.MyVideoView;
import com.zenbefen.android.factory.util.CountDownTimer;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.LogUtil;

public class VideoViewAdLayout extends FrameLayout {

	/**
	 * State codes passed to loadAd. The first three also become the value of action, which every
	 * end-of-ad path compares. AD_RESUME and PAUSE_AD act on the ad already set up and leave
	 * action unchanged.
	 */
	public static final int AD_START = 0;
	public static final int AD_PAUSE = 1;
	public static final int AD_END = 2;
	public static final int AD_RESUME = 3;
	public static final int PAUSE_AD = 4;
	public static final int START = 0;
	public static final int PAUSE = 1;
	public static final int END = 2;
	
	private FrameLayout ad_layout;
	private RelativeLayout new_ad_layout;
	private MyVideoView video_ad;
	private ImageView ad_img;
	private ImageView video_ad_fullscreen;
	private TextView ad_time;
	private LinearLayout volumn_layout;
	private ToggleButton ad_volume;
	private TextView skip_ad;
	private ProgressBar ad_progressbar;
	private View adview_layout;
	private TextView video_cover;

	private Context context;
	private VideoViewLayout mVideoViewLayout;
	private VideoViewLayout.VideoLayoutListener mVideoLayoutListener;
	private ImageAdCount imageAdCount;
	private VideoAdCount videoAdCount;
	private CustomDialog adImageDialog;
	private ImageView adImageView;
	private AudioManager mAM;

	/**
	 * videoUrl is handed to loadVideoUrl when a pre-roll ends. The portrait ad height is maxWidth
	 * * ratioHeight / ratioWidth in integer arithmetic: 1080 with 16:9 gives 9720 / 16 = 607.
	 */
	private String videoUrl;
	private int maxWidth, ratioWidth, ratioHeight;
	private AdBaseBean adbasebean;
	private long count_time = 5 * 1000;
	private boolean skip = false;
	/**
	 * Music stream volume saved by loadAd. The mute toggle, skip, finish and completion paths
	 * write it back; skip, the prepared shortcut and the video countdown write it only when it is
	 * non-zero.
	 */
	private int current = 0;

	/**
	 * Milliseconds into the current ad. The prepared listener seeks to it, and both countdowns run
	 * for totalTime - pauseTime. Each new slot and each skip reset it to 0.
	 */
	private long pauseTime = 0;
	private long totalTime = 0;

	/**
	 * action stays -1 until loadAd receives a slot state. adType picks the image path (0) or the
	 * video path (1) for pause, resume, skip and touch.
	 */
	private int action = -1;
	private int adType = 0;///0 image  1 video
	/**
	 * While this is empty, a touch does nothing except being consumed.
	 */
	private String outLink = "";
	/**
	 * True only while a pre-roll is set up. playImageAd uses it to pick its branch and to decide
	 * whether a failed image load starts the content.
	 */
	private boolean isStart = false;
	//广告是否正在播放
	private boolean isAdOn;


	private LinearLayout resumePlay;

	/**
	 * Every constructor inflates the ad layout and looks up its children, so the view fields are
	 * set before initAdLayout uses them.
	 */
	public VideoViewAdLayout(Context context) {
		super(context);
		init(context);
	}

	public VideoViewAdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VideoViewAdLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void assignViews() {
		ad_layout = (FrameLayout) findViewById(R.id.ad_layout);
		new_ad_layout = (RelativeLayout) findViewById(R.id.new_ad_layout);
		video_ad = (MyVideoView) findViewById(R.id.video_ad);
		ad_img = (ImageView) findViewById(R.id.ad_img);
		ad_time = (TextView) findViewById(R.id.ad_time);
		volumn_layout = (LinearLayout) findViewById(R.id.volumn_layout);
		ad_volume = (ToggleButton) findViewById(R.id.ad_volume);
		skip_ad = (TextView) findViewById(R.id.skip_ad);
		video_ad_fullscreen = (ImageView) findViewById(R.id.video_ad_fullscreen);
		ad_progressbar = (ProgressBar) findViewById(R.id.ad_progressbar);
	}

	private void init(Context context) {
		this.context = context;
		// Inflating with this as root attaches the children to this view. assignViews must come
		// after, because findViewById only searches views already attached.
		adview_layout = LayoutInflater.from(context).inflate(
				R.layout.ad_layout, this);
		assignViews();
	}

	public boolean isAdOn() {
		return isAdOn;
	}

	public void setAdOn(boolean isAdOn) {
		this.isAdOn = isAdOn;
	}

	/**
	 * The order matters: mAM is fetched before loadAd, which reads the stream volume from it. The
	 * listeners are attached after the pre-roll has been started.
	 */
	public void initAdLayout(AdBaseBean adbasebean, final String url,
			final VideoViewLayout mVideoViewLayout,
			final VideoViewLayout.VideoLayoutListener mVideoLayoutListener) {
		this.videoUrl = url;
		this.adbasebean = adbasebean;
		this.mVideoViewLayout = mVideoViewLayout;
		this.mVideoLayoutListener = mVideoLayoutListener;

		// The ad panel and the countdown stay hidden until playVideoAd, playImageAd or a countdown
		// shows them.
		Util.setVisibility(new_ad_layout, View.GONE);
		Util.setVisibility(ad_time, View.GONE);
		mAM = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		loadAd(AD_START);

		video_ad_fullscreen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the host is not full screen, the ad container is stretched to fill its
				// parent and the listener switches to full screen. Otherwise the ad video is set
				// back to the portrait size and the listener goes back.
				if (!mVideoViewLayout.isFull()) {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					ad_layout.setLayoutParams(lp);
					mVideoLayoutListener.fullScreen();
				} else {
					// For example, maxWidth 1080 at a 16:9 ratio gives a 1080 x 607 video.
					video_ad.setVideoSize(maxWidth, maxWidth
							* ratioHeight / ratioWidth);
					mVideoLayoutListener.back();

				}

			}
		});
		// Skipping cancels the running countdown (through pauseImageAd or pauseVideoAd), hides the
		// overlay and continues by slot. A pre-roll loads the content, a pause ad shows the video
		// view again, and an end ad shows it and starts the next episode.
		skip_ad.setOnClickListener(new OnClickListener() {// 跳过广告

							@Override
							public void onClick(View v) {

								isAdOn = false;
								pauseTime = 0;
								if (adType == 0) {
									pauseImageAd();
								} else {
									pauseVideoAd();
								}
								Util.setVisibility(video_ad, View.GONE);
								Util.setVisibility(new_ad_layout, View.GONE);
								VideoViewAdLayout.this.setVisibility(View.GONE);
								if (action == AD_START) {
									mVideoLayoutListener
											.loadVideoUrl(videoUrl);
								} else if (action == AD_PAUSE) {
									mVideoViewLayout.showVideoView();
								} else if (action == AD_END) {
									mVideoViewLayout.showVideoView();
									mVideoLayoutListener.next();//开始下一集
								}
								if (current != 0) {

									mAM.setStreamVolume(AudioManager.STREAM_MUSIC, current, 8);
								 

								}
							}
						});
		// When checked, the music stream is set to 0 and the quiet icon is shown. When unchecked,
		// the volume saved in current comes back. loadAd resets the icon for each new ad.
		ad_volume.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mAM.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 8);
					ad_volume
							.setBackgroundResource(R.drawable.video_player_ad_quiet);
				}else {
					ad_volume
							.setBackgroundResource(R.drawable.video_player_ad_volume);
					mAM.setStreamVolume(AudioManager.STREAM_MUSIC, current, 8);
				}
				
			}
		});
		// Playback starts, then seeks to pauseTime: 0 for a fresh ad, or the saved point after a
		// pause. Any running countdown is replaced by one for the time left; for example,
		// totalTime 15000 and pauseTime 4000 give 11000 ms. When 1000 ms or less is left, the ad
		// ends at once, exactly as the skip button ends it.
		video_ad.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				video_ad.start();
				video_ad.seekTo((int) pauseTime);
				if (videoAdCount != null) {
					videoAdCount.cancel();
				}
				logAd("prepared  totalTime= " + totalTime + "  pauseTime = "
						+ pauseTime);
				if (totalTime - pauseTime > 1000) {
					videoAdCount = new VideoAdCount(totalTime - pauseTime, 1000);
					videoAdCount.start();
					Util.setVisibility(ad_time, View.VISIBLE);
					Util.setVisibility(ad_progressbar, View.GONE);
					Util.setVisibility(video_cover, View.GONE);
				} else {

					isAdOn = false;
					pauseTime = 0;
					if (adType == 0) {
						pauseImageAd();
					} else {
						pauseVideoAd();
					}
					Util.setVisibility(video_ad, View.GONE);
					Util.setVisibility(new_ad_layout, View.GONE);
					VideoViewAdLayout.this.setVisibility(View.GONE);
					if (action == AD_START) {
						mVideoLayoutListener.loadVideoUrl(videoUrl);

					} else if (action == AD_PAUSE) {
						mVideoViewLayout.showVideoView();
					} else if (action == AD_END) {
						mVideoViewLayout.showVideoView();
						mVideoLayoutListener.next();
					}
					if (current != 0) {
				 
						mAM.setStreamVolume(AudioManager.STREAM_MUSIC, current, 8);
					 
					}
				}
			}
		});
		// On a playback error the overlay is hidden and the content view is shown, whatever the
		// slot. No content URL is loaded here. The handler returns false.
		video_ad.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				isAdOn = false;
				Util.setVisibility(video_ad, View.GONE);
				Util.setVisibility(new_ad_layout, View.GONE);
				VideoViewAdLayout.this.setVisibility(GONE);
				mVideoViewLayout.showVideoView();
				return false;
			}

		});
		// Restores the saved volume even when it is 0, unlike the skip and countdown paths. An ad that
		// ends before its time stops the countdown, so its onFinish does not end the ad again.
		video_ad.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			// Continuing after a pause ad also calls show(0). After an end ad, the next episode
			// starts only when a drama adapter exists and has items. With an empty or missing
			// adapter, the overlay is just hidden.
			@Override
			public void onCompletion(MediaPlayer mp) {
				isAdOn = false;
				if (videoAdCount != null) {
					videoAdCount.cancel();
				}
				video_ad.pause();
				mAM.setStreamVolume(AudioManager.STREAM_MUSIC, current, 8);
				Util.setVisibility(video_ad, View.GONE);
				Util.setVisibility(new_ad_layout, View.GONE);
				VideoViewAdLayout.this.setVisibility(GONE);
				if (action == AD_START) {
					mVideoLayoutListener.loadVideoUrl(videoUrl);
				} else if (action == AD_PAUSE) {
					mVideoViewLayout.show(0);
					mVideoViewLayout.showVideoView();
				} else if (action == AD_END) {
					if (mVideoViewLayout.getDramaAdapter() != null
							&& mVideoViewLayout.getDramaAdapter().getCount() != 0) {
						mVideoViewLayout.showVideoView();
						mVideoLayoutListener.next();
					} else if (mVideoViewLayout.getDramaAdapter() != null
							&& mVideoViewLayout.getDramaAdapter().getCount() == 0) {
					}
				}
			}
		});
	}

	/**
	 * Single entry point for every ad state. The z-order calls are made before any slot plays, on
	 * each call.
	 */
	public void loadAd(int state) {
		video_ad.setZOrderOnTop(true);
		video_ad.setZOrderMediaOverlay(true);
		// Saves the music volume before the ad so the mute toggle, skip and finish paths can
		// restore it. Resume and pause keep it, as the ad they act on may be muted.
		if (state != AD_RESUME && state != PAUSE_AD) {
			current = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		// The volume row is hidden and its icon reset; playVideoAd shows the row again for video
		// ads.
		volumn_layout.setVisibility(View.GONE);
		ad_volume
				.setBackgroundResource(R.drawable.video_player_ad_volume);
		// With no ad bean nothing further happens, not even loading the content for AD_START.
		if (adbasebean != null) {
			isStart = false;
			final AdBean start_bean = adbasebean.getStart_bean();
			//暂停广告
			final AdBean pause_bean = adbasebean.getPause_bean();
			//结束广告
			final AdBean end_bean = adbasebean.getEnd_bean();
			// Each slot case stores the ad's link and duration (through getTime) and its type. A
			// missing start bean loads the content straight away; a missing pause or end bean does
			// nothing.
			switch (state) {
			case AD_START: {
				action = AD_START;
				isStart = true;
				pauseTime = 0;
				if (start_bean != null) {
					outLink = start_bean.getLink();
					totalTime = getTime(start_bean);
					overAd(start_bean);
					// Only the type string "video" selects the video path; any other value is
					// treated as an image.
					if (start_bean.getType().equals("video")) {
						adType = 1;
						//播放
						playVideoAd(start_bean);
					} else {
						adType = 0;
						isStart = true;
						playImageAd(start_bean);
					}
				} else {
					mVideoLayoutListener.loadVideoUrl(videoUrl);
				}
				break;
			}
			case AD_PAUSE: {
				action = AD_PAUSE;
				pauseTime = 0;
				if (pause_bean != null) {
					outLink = pause_bean.getLink();
					totalTime = getTime(pause_bean);
					//显示对应得按钮
					overAd(pause_bean);
					if (pause_bean.getType().equals("video")) {
						//设置广告视频资源并播放
						playVideoAd(pause_bean);
						adType = 1;
					} else {
						// Image pause ads are not drawn by this view. The host shows them, and
						// only in landscape; in portrait no image appears, though adType is still
						// set to 0.
						adType = 0;
						//显示广告图片
						if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
							mVideoViewLayout.showPauseAdImage(pause_bean);
						}
						}
				}
				break;
			}
			// The end slot does not call overAd, so the skip button keeps the visibility set by
			// the previous ad.
			case AD_END: {
			
				action = AD_END;
				pauseTime = 0;
				if (end_bean != null) {
					outLink = end_bean.getLink();
					totalTime = getTime(end_bean);
					if (end_bean.getType().equals("video")) {
						adType = 1;
						playVideoAd(end_bean);
					} else {
						adType = 0;
						//显示广告
						if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
							mVideoViewLayout.showEndImageAdImage(end_bean);
						}
					}
				}
				break;
			}
			// Resume and pause act on whichever kind of ad the last slot set up.
			case AD_RESUME: {
				if (adType == 0) {
					resumeImageAd();
				} else {
					resumeVideoAd();
				}
				break;
			}
			case PAUSE_AD: {
				if (adType == 0) {
					pauseImageAd();
				} else if (adType == 1) {
					pauseVideoAd();
				}
				break;
			}
			default:
				break;
			}
		}
	}
	/***
	 * 播放广告(视频)
	 * 
	 * @param adBean
	 */
	public void playVideoAd(final AdBean adBean) {
		// The overlay is shown with the buffering spinner and the ad source is set. The countdown
		// is not started here: only the prepared listener creates a VideoAdCount.
		isAdOn = true;
		//暂停video视图显示
		mVideoViewLayout.hide();
		//视频封面
		Util.setVisibility(video_cover, View.VISIBLE);
		Util.setVisibility(ad_volume, View.VISIBLE);
		Util.setVisibility(ad_img, View.GONE);
		//广告视频
		Util.setVisibility(video_ad, View.VISIBLE);
		//广告视图
		Util.setVisibility(new_ad_layout, VISIBLE);
		//缓冲图标
		Util.setVisibility(ad_progressbar, View.VISIBLE);
		Util.setVisibility(ad_img, View.GONE);
		volumn_layout.setVisibility(View.VISIBLE);
		this.setVisibility(View.VISIBLE);
		//广告视频地址
		video_ad.setVideoPath(adBean.getMaterial());
		//广告播放时间
		long time = getTime(adBean);
		// Integer division drops the fraction, so 15500 ms shows as 15 seconds.
		long t = time/1000;
		ad_time.setText(Html.fromHtml("<font color='#ff0000'>" + t
				+ "</font><font color='#ffffff'> 秒</font>"));
	}

	/**
	 * The video parts are hidden and the spinner is shown. The label is built from getTime in
	 * whole seconds, and the image is loaded at the host video view's width and height. The
	 * countdown starts only once the image is ready.
	 */
	public void playImageAd(final AdBean adBean) {
		//是否播放广告
		isAdOn = true;
		mVideoViewLayout.hide();
		Util.setVisibility(volumn_layout, View.GONE);
		Util.setVisibility(video_ad, View.GONE);
		Util.setVisibility(new_ad_layout, View.GONE);
		Util.setVisibility(ad_progressbar, View.VISIBLE);
		Util.setVisibility(volumn_layout, View.GONE);
		VideoViewAdLayout.this.setVisibility(View.VISIBLE);
		final StringBuilder sb = new StringBuilder();
		sb.append("<font color='#ff0000'>").append(getTime(adBean) / 1000)
				.append("</font>")
				.append("<font color='#ffffff'> " + Util.getString(R.string.video_second) + "</font>");
		if (isStart) {
			// The later call wins, so in the pre-roll branch the countdown text and the mute
			// toggle end hidden.
			Util.setVisibility(ad_time, View.VISIBLE);
			Util.setVisibility(ad_time, View.GONE);
			Util.setVisibility(ad_volume, View.GONE);
			ad_time.setText(Html.fromHtml(sb.toString()));
			//加载广告图片
			ImageLoaderUtil.loadingImg(context, adBean.getMaterial(), ad_img,
					ImageLoaderUtil.loading_50, new LoadingImageListener() {

						// If the image fails to load, the overlay is hidden, the content is
						// loaded, and the host is shown with an argument of 5000.
						@Override
						public void onLoadFailed() {
							VideoViewAdLayout.this.setVisibility(View.GONE);
							if (mVideoLayoutListener != null) {
								mVideoLayoutListener.loadVideoUrl(videoUrl);
							}
							mVideoViewLayout.show(5000);
						}

						@Override
						public <T> void onResourceReady(T t) {
							// loadAd set pauseTime to 0 for this slot, so the countdown covers the
							// whole duration, e.g. 5000 ms when the bean gives no time.
							Util.setVisibility(ad_progressbar, View.GONE);
							imageAdCount = new ImageAdCount(getTime(adBean) - pauseTime,1000);
							imageAdCount.start();
						}
					}, false, false, mVideoViewLayout.getVideoViewWidth(), mVideoViewLayout.getVideoViewHight());
		} else {
			ad_time.setText(Html.fromHtml(sb.toString()));
			// Here the later call leaves the countdown text visible.
			Util.setVisibility(ad_time, View.GONE);
			Util.setVisibility(ad_time, View.VISIBLE);
			ImageLoaderUtil.loadingImg(context, adBean.getMaterial(), ad_img,
					ImageLoaderUtil.loading_50, new LoadingImageListener() {

						@Override
						public void onLoadFailed() {
							// This failure handler loads the content only while isStart is set,
							// but always calls show(5000) when a listener exists.
							VideoViewAdLayout.this.setVisibility(View.GONE);
							if (mVideoLayoutListener != null) {
								if (isStart)
									mVideoLayoutListener
											.loadVideoUrl(videoUrl);
								mVideoViewLayout.show(5000);
							}
						}

						@Override
						public <T> void onResourceReady(T t) {
							Util.setVisibility(ad_progressbar, View.GONE);
							imageAdCount = new ImageAdCount(getTime(adBean) - pauseTime, 1000);
							imageAdCount.start();
						}
					}, false, false, mVideoViewLayout.getVideoViewWidth(), mVideoViewLayout.getVideoViewHight());
		}
	}

	/**
	 * The timer is cancelled and cleared, so resumeImageAd builds a fresh one. With no timer
	 * running this does nothing.
	 */
	public void pauseImageAd() {
		if (imageAdCount != null) {
			imageAdCount.cancel();
			imageAdCount = null;
			logAd("pauseImageAd totalTime= " + totalTime + "  pauseTime = "
					+ pauseTime);
		}
	}

	/**
	 * The clip is paused even when no countdown exists, for example before the player has
	 * prepared.
	 */
	public void pauseVideoAd() {
		if (videoAdCount != null) {
			videoAdCount.cancel();
			videoAdCount = null;
			// totalTime and pauseTime are kept, so the resumed ad seeks to pauseTime and counts down
			// what was left. E.g. totalTime 15000 paused at pauseTime 4000 leaves 11000.
			logAd("pauseVideoAd totalTime= " + totalTime + "  pauseTime = "
					+ pauseTime);
		}
		video_ad.pause();
	}

	/**
	 * The volume row is shown again, playback resumes and seeks to pauseTime. No countdown is
	 * started here.
	 */
	public void resumeVideoAd() {
		volumn_layout.setVisibility(View.VISIBLE);
		video_ad.resume();
		video_ad.seekTo((int) pauseTime);
		logAd("resumeVideoAd totalTime= " + totalTime + "  pauseTime = "
				+ pauseTime);
	}

	public void resumeImageAd() {
		// Calling this without a pause still starts a countdown, because pauseImageAd never clears
		// pauseTime.
		Util.setVisibility(ad_time, View.VISIBLE);
		// Runs for totalTime - pauseTime. pauseImageAd leaves both unchanged, as pauseVideoAd does.
		imageAdCount = new ImageAdCount(totalTime - pauseTime, 1000);
		imageAdCount.start();
		logAd("resumeImageAd totalTime= " + totalTime + "  pauseTime = "
				+ pauseTime);
	}

	/**
	 * A value below 1000 is read as seconds and scaled: 15 becomes 15000, while 1500 stays 1500
	 * ms. Zero or a negative value falls back to 5000 (for example -3 becomes -3000, then 5000). A
	 * NumberFormatException from the bean keeps the 5000 default.
	 */
	public long getTime(AdBean bean) {
		long time = 5000;
		try {
			time = bean.getTime();
		} catch (NumberFormatException e) {
		}
		if (time < 1000)
			time = time * 1000;
		return time > 0 ? time : 5000;
	}

	/**
	 * In landscape, Variable.HEIGHT is passed as the width and Variable.WIDTH as the height. In
	 * portrait, the height comes from the stored ratio.
	 */
	public void initValue(int ratio_w, int ratio_h, int maxWidth) {
		this.ratioWidth = ratio_w;
		this.ratioHeight = ratio_h;
		this.maxWidth = maxWidth;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setAdVideoSize(Variable.HEIGHT, Variable.WIDTH);
		} else {
			setAdVideoSize(maxWidth, ratioHeight * maxWidth / ratioWidth);
		}
	}

	/**
	 * The same size goes to the ad container, the inner panel, the video surface and this view.
	 * The two containers get RelativeLayout and LinearLayout params, matching their parents. If
	 * this view has no params yet, new ones are created.
	 */
	public void setAdVideoSize(int w, int h) {
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(w, h);
		ad_layout.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(w, h);
		new_ad_layout.setLayoutParams(lp0);
		video_ad.setVideoSize(w, h);

		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(w, h);
		} else {
			params.width = w;
			params.height = h;
		}
		setLayoutParams(params);
	}

	/**
	 * Last slot started, or -1 before the first slot.
	 */
	public int getAction() {
		return action;
	}

	public String getOutLink() {
		return outLink;
	}

	/**
	 * The skip button is shown when is_over is "1" or cannot be parsed; Integer.parseInt also
	 * throws NumberFormatException for null. Any other number hides it.
	 */
	public void overAd(AdBean adBean) {
		String is_over = adBean.getIs_over();
		int skip = 1;
		try {
			skip = Integer.parseInt(is_over);
		} catch (NumberFormatException e) {

		}
		if (skip == 1) {
			skip_ad.setVisibility(View.VISIBLE);
		} else {
			skip_ad.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// On a press, when the ad has a link, the current ad's countdown (and clip) is paused
		// before the link opens through Go2Util. Returning true consumes every touch, so nothing
		// under the overlay receives it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!outLink.equals("")) {
				if (adType == 0) {
					pauseImageAd();
				} else {
					pauseVideoAd();
				}
			 
					Go2Util.goTo(context, "", outLink, "", null);
				 
			}
		}
		return true;
	}
	
	/**
	 * Both timers are cancelled and ad playback is stopped. The fields keep their references.
	 */
	public void onDestroy(){
		if(imageAdCount!=null){
			imageAdCount.cancel();
		}
		if(videoAdCount!=null){
			videoAdCount.cancel();
		}
		if(video_ad!=null){
			video_ad.stopPlayback();
		}
	}
	/**
	 * Countdown for image ads. Creating one also switches the overlay to image mode: the video is
	 * hidden, and the image and the panel are shown.
	 */
	private class ImageAdCount extends CountDownTimer {

		public ImageAdCount(final long millisInFuture,
							final long countDownInterval) {
			super(millisInFuture, countDownInterval);
			Util.setVisibility(video_ad, View.GONE);
			Util.setVisibility(ad_img, View.GONE);
			Util.setVisibility(ad_img, View.VISIBLE);
			Util.setVisibility(new_ad_layout, View.VISIBLE);
		}

		/**
		 * Continues by slot in the same way as skip, except that a pause ad also calls show(5000).
		 * The volume is not restored here.
		 */
		public void onFinish() {
			isAdOn = false;
			Util.setVisibility(ad_img, View.GONE);
			Util.setVisibility(ad_time, View.GONE);
			Util.setVisibility(new_ad_layout, View.GONE);
			VideoViewAdLayout.this.setVisibility(View.GONE);
			if (action == AD_START) {
				mVideoLayoutListener.loadVideoUrl(videoUrl);
			} else if (action == AD_PAUSE) {
				mVideoViewLayout.show(5000);
				mVideoViewLayout.showVideoView();

			} else if (action == AD_END) {
				mVideoViewLayout.showVideoView();
				mVideoLayoutListener.next();
			}

		}

		public void onTick(final long millisUntilFinished) {

			// Rounded up, so 14300 ms left shows as 15 and 300 ms shows as 1.
			final int remaining = (int) Math.ceil(millisUntilFinished / (float) 1000);
			final String sb = "<font color='#ffffff'> " + Util.getString(R.string.video_second) + "</font>";
			ad_time.setText(Html.fromHtml("<font color='#ff0000'>" + remaining + "</font>" + sb));
			// Records the time shown of the whole ad (this count ends at totalTime) rounded up to
			// the next whole second and never below 1000. With totalTime 15000: 14700 left gives
			// 1000, 12700 left (elapsed 2300) gives 3000, and exactly 2000 elapsed also gives 3000.
			// Resuming then restarts from this point rather than the exact one.
			pauseTime = ((totalTime - millisUntilFinished) <= 0 || (totalTime - millisUntilFinished) >= 1000) ? (((totalTime - millisUntilFinished) / 1000) + 1) * 1000
					: 1000;
			logAd("imageAdCount totalTime= " + totalTime + "  pauseTime = "
					+ pauseTime);
		}
	}

	/**
	 * Countdown for video ads, created only by the prepared listener with the time left to play.
	 */
	private class VideoAdCount extends CountDownTimer {

		public VideoAdCount(final long millisInFuture,
							final long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Shows 0 seconds, pauses the clip, restores a non-zero saved volume, hides the overlay
		 * and then continues by slot.
		 */
		public void onFinish() {

			isAdOn = false;
			ad_time.setText("0" + Util.getString(R.string.video_second));
			video_ad.pause();
			Util.setVisibility(video_ad, View.GONE);
			Util.setVisibility(new_ad_layout, View.GONE);
			if (current != 0) {
			 
					mAM.setStreamVolume(AudioManager.STREAM_MUSIC, current,8);
			 
			}
			VideoViewAdLayout.this.setVisibility(View.GONE);
			if (action == AD_START) {
				mVideoLayoutListener.loadVideoUrl(videoUrl);
			} else if (action == AD_PAUSE) {
				mVideoViewLayout.show(5000);
				mVideoViewLayout.showVideoView();
			} else if (action == AD_END) {
				mVideoViewLayout.showVideoView();
				mVideoLayoutListener.next();
			}

		}

		public void onTick(final long millisUntilFinished) {
			// Same rounding up as the image countdown: 9001 ms left shows 10.
			final int remaining = (int) Math.ceil(millisUntilFinished / (float) 1000);
			final String sb = "<font color='#ffffff'> " + Util.getString(R.string.video_second) + "</font>";
			ad_time.setText(Html.fromHtml("<font color='#ff0000'>" + remaining + "</font>" + sb));
			// Same rounding as the image countdown, on the time played of the whole ad (this count
			// ends at totalTime), so the value is the seek target on resume.
			pauseTime = ((totalTime - millisUntilFinished) <= 0 || (totalTime - millisUntilFinished) >= 1000) ? (((totalTime - millisUntilFinished) / 1000) + 1) * 1000
					: 1000;
			logAd("videoAdCount totalTime= " + totalTime + "  pauseTime = "
					+ pauseTime);
		}
	}

	/**
	 * The prepared listener, the pause and resume methods and both countdowns trace totalTime and
	 * pauseTime through this method.
	 */
	public void logAd(String content) {
		LogUtil.i(content);
	}

}
