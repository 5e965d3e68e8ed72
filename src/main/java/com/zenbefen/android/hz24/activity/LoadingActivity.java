/*
 * Runs the app's launch screen: it shows a cached splash ad (a still image, a GIF or a muted
 * video), logs the stored user back in, then moves on to MenuActivityNew. onCreate reads the
 * first-run flag and calls doRequest, which picks a display routine from the cached ad JSON,
 * starts a TimeCount countdown and then calls doLoginTask. When a login task finishes, it calls
 * skipPage directly if skip was pressed; otherwise it starts a polling Timer that calls skipPage
 * once mIsAnimaComplete is true. On the very first run, skipPage shows a ViewPager of intro images
 * instead of the menu. An ad click sets navState to 1, which stops the automatic finish paths;
 * onResume then forwards to the menu when the user comes back.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.google.gson.Gson;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.home.LiveBookActivity;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.net.data.GetLoadingImageParam;
import com.zenbefen.android.hz24.net.data.LoginParams;
import com.zenbefen.android.hz24.net.data.LoginResult;
import com.zenbefen.android.hz24.net.data.NewLoadingResult;
import com.zenbefen.android.hz24.net.data.ThirdLaginParam;
import com.zenbefen.android.hz24.net.data.ThirdLaginResult;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.PermissionUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class LoadingActivity extends BaseActivity {
	private Handler handler = new Handler();
	/**
	 * Becomes true once the display delay has passed. The polling timer from startTask calls
	 * skipPage only while this is true, and skipPage resets it to false on the first-run path so
	 * the pager is built just once.
	 */
	private boolean mIsAnimaComplete = false;
	private ThirdLaginTask mThirdLaginTask;
	private LoginTask mLoginTask;
	/**
	 * Chosen on the UI thread in doLoginTask and read by ThirdLaginTask on its background thread,
	 * so they must be set before execute().
	 */
	private String mThirdId, mType;
	private ImageView mImageView;
	private SharedPreferences myShared;
	private SharedPreferences.Editor myEdit;
	/**
	 * Read from the "FirstLoading" preferences; false means first launch, and skipPage then shows
	 * the intro pager instead of the menu.
	 */
	private Boolean opened;
	private TimerTask mTimerTask;
	private Timer mTimer;
	/**
	 * Set by the skip button. After that, a finishing login task calls skipPage at once instead of
	 * starting the polling timer.
	 */
	private Boolean isSkip = false;
	/**
	 * Milliseconds shared by the countdown, the fade-in duration and the timer's first delay. It
	 * is 5000 for images and GIFs, and the ad's seconds times 1000 for video.
	 */
	private int timeDelay = 3000;
	/**
	 * True only while a cached ad has been parsed and its file was found. The image and video
	 * click handlers do nothing while it is false.
	 */
	private boolean isClick = false;
	private ViewPager myFirstLoadingVp;
	private LinearLayout vpContainer;
	private TextView skipBtn;
	private TextView bottomButton;

	private RelativeLayout rl;
	TimeCount timeCount;
	private VideoView videoView;
	/**
	 * Holds the real screen height in pixels measured in loadVideo. It stays 0 unless a video ad
	 * is shown.
	 */
	private int dpi = 0;
	private int navState = 0;// 0加载完成，1跳转中
	/**
	 * Set to 2 by loadVideo. onPause and onResume check it to pause playback and then resume it at
	 * the right position.
	 */
	private int playMode = 0;// 2为视频
	/**
	 * Remaining seconds shown on the skip button. It starts at 5 for images or at the ad's seconds
	 * for video, goes down by one on each tick, and is also used to work out where to resume the
	 * video.
	 */
	int countdown=0;
	private String loadingImageUrl;
	/**
	 * The cached ad parsed from preferences; it is null when there is no cache.
	 */
	private NewLoadingResult.LoadingBean toastObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_layout);
		ScreenUtil.initScreenProperties(this);
		findViews();
		addListener();
		// Clears the module ids on the shared user object, but only when that object exists.
		if (AppApplication.mUserInfo != null) {
			AppApplication.mUserInfo.setMoudleId(0);
			AppApplication.mUserInfo.setPreMoudleId(0);
		}

		myShared = getSharedPreferences("FirstLoading", Activity.MODE_PRIVATE);
		opened = myShared.getBoolean("Opened", false);
		// Asks for storage permissions with request code 1. The ad display and login below start
		// without waiting for the answer.
		PermissionUtils.checkAndRequestMorePermissions(this,
				PermissionUtils.PERMISSIONS_STORAGE, 1);
		// Starts showing the ad and the login in one step, so the countdown is already running
		// while the permission prompt is on screen.
		doRequest();
	}

	@Override
	public void initStatusBar() {
		hideStatusBar();
		immersionBar.init();
	}

	private void findViews() {
		mImageView = (ImageView) findViewById(R.id.loading_imageview);
		rl=findViewById(R.id.rl);
		videoView = (VideoView) findViewById(R.id.loading_video);
		vpContainer = (LinearLayout) findViewById(R.id.first_loading_layout);
		skipBtn = (TextView) findViewById(R.id.skip_btn);
		bottomButton = (TextView) findViewById(R.id.bottom_button);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// navState 1 means a click has already opened an ad target from this screen; when the user
		// comes back, go straight on to the main menu instead of showing the ad again.
		if (navState == 1) {
			if (MenuActivityNew.mMenuActivity == null) {
				startActivity(new Intent(LoadingActivity.this,
						MenuActivityNew.class));
			}
			finish();
		}
		//如果是视频，从暂停界面返回可以继续播放
		if(playMode==2)
		{
			// Resumes from the elapsed time. For example, a 10-second ad with countdown at 6 seeks
			// to (10-6)*1000 = 4000 ms.
			videoView.seekTo((toastObj.getSecond()-countdown)*1000);
			videoView.start();
		}

	}

	/**
	 * Wires three controls: the skip button, clicks on the ad (image or video), and the finish
	 * button at the end of the intro pager.
	 */
	private void addListener() {
		skipBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isSkip = true;
				if(toastObj!=null)
				{
					// Reports the skip with addType 3. Whatever the response (success, error or
					// failure), its callback finishes this activity unless navState is 1.
					getLoadingCount(String.valueOf(toastObj.getId()),3);
				}
				// The menu is started only when its static instance reference is null, so a second
				// copy is not stacked. This handler does not call finish itself.
				if (MenuActivityNew.mMenuActivity == null) {
					Intent intent = new Intent(LoadingActivity.this,
							MenuActivityNew.class);
					startActivity(intent);
				}
			}
		});

		mImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ad type 0 sends no click report and does not change navState. Any other type
				// sets navState to 1 first, so the addType 2 report does not finish the screen and
				// onResume can forward to the menu later.
				if (isClick) {
					if(toastObj!=null&&toastObj.getType()!=0)
					{
						navState = 1;
						getLoadingCount(String.valueOf(toastObj.getId()),2);
					}
					// Picks a target from the ad type. Type 1 opens VidioActivity when is_video is
					// 1, otherwise InformationDetailActivity. Type 4 opens a news subject, type 3
					// opens LiveHZActivity or LiveBookActivity by is_live, type 5 opens a web
					// page, and type 2 opens HelpActivity.
					switch (toastObj.getType()) {
						case 1:
							if (1 == toastObj.getIs_video()) {
								startActivity(new Intent(LoadingActivity.this, VidioActivity.class).putExtra("showNum", 0).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("EXTRA_COMMENT_ID", toastObj.getContent()));
							} else{
								startActivity(new Intent(LoadingActivity.this,
										InformationDetailActivity.class).putExtra(
										"EXTRA_COMMENT_ID", toastObj.getContent()));
							}
							break;
						case 4:
							startActivity(new Intent(LoadingActivity.this,
									NewsSubjectActivity.class).putExtra(
									"SUBJECT_NEWS_ID", toastObj.getContent()));
							break;
						case 3:
							if (toastObj.getIs_live() == 0)
								startActivity(new Intent(LoadingActivity.this,
										LiveHZActivity.class).putExtra("showNum", 0).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra(
										"liveId", CommonUtils.parseLong(toastObj.getContent())));
							else if (1 == toastObj.getIs_live()) {
								startActivity(new Intent(LoadingActivity.this, LiveBookActivity.class).putExtra(
										"liveId", CommonUtils.parseLong(toastObj.getContent())));
							}
							break;
						case 5:
							String url = toastObj.getContent();
							// A login check is made only when is_login is 1; otherwise the user
							// counts as logged in.
							boolean isLogin = 1 == toastObj.getIs_login() ? CommonUtils
									.checkLogin(LoadingActivity.this) : true;
							if (isLogin) {
								// Adds the encrypted user id with '&' when the content already has
								// a query string, so "page?a=1" becomes "page?a=1&userid=...".
								// Otherwise it uses '?'.
								if (url.contains("?"))
									url += "&userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
								else
									url += "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
								navState = 1;

								// Stops both login tasks and the polling timer so that none of
								// them calls skipPage and leaves while the web page is open.
								if (mLoginTask != null) {
									mLoginTask.stop();
								}
								if (mThirdLaginTask != null) {
									mThirdLaginTask.stop();
								}
								if (mTimer != null) {
									mTimer.cancel();
								}
								// The URL goes under "url" when is_share is 0 and under
								// "vedio_url_myhelp" otherwise. needShare is true for any is_share
								// value other than 0.
								startActivity(new Intent(LoadingActivity.this,
												BannerWebView.class)
												.putExtra(toastObj.getIs_share() == 0 ? "url" : "vedio_url_myhelp", url)
												.putExtra("titleString", toastObj.getShare_title())
												.putExtra("subTitleString", toastObj.getShare_intro())
												.putExtra("picUrl",  toastObj.getShare_pic())
												.putExtra("shareUrl", toastObj.getShare_url())
												.putExtra("needShare", toastObj.getIs_share() ==0?false:true));
							} else {
								// Without a login, LoginActivity gets the page and share details
								// plus "toWeb", so it can open the page after the user signs in.
								startActivity(new Intent(LoadingActivity.this,
										LoginActivity.class).putExtra("toWeb",
										true)
										.putExtra("is_share", toastObj.getIs_share())
										.putExtra("url", url)
										.putExtra("titleString", toastObj.getShare_title())
										.putExtra("subTitleString", toastObj.getShare_intro())
										.putExtra("picUrl",  toastObj.getShare_pic())
										.putExtra("shareUrl", toastObj.getShare_url())
										.putExtra("needShare", toastObj.getIs_share() ==0?false:true));
							}
							break;
						case 2:
							startActivity(new Intent(LoadingActivity.this,
									com.zenbefen.android.hz24.activity.fragment.home.HelpActivity.class));
							break;

					}

				}
			}
		});
		// Gives video ads the same click routing as the image handler above.
		videoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isClick) {
					if(toastObj!=null&&toastObj.getType()!=0)
					{
						navState = 1;
						getLoadingCount(String.valueOf(toastObj.getId()),2);
					}
					switch (toastObj.getType()) {
						case 1:
							if (1 == toastObj.getIs_video())
								startActivity(new Intent(LoadingActivity.this, VidioActivity.class).putExtra("showNum", 0).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("EXTRA_COMMENT_ID", toastObj.getContent()));
							else
								startActivity(new Intent(LoadingActivity.this,
										InformationDetailActivity.class).putExtra(
										"EXTRA_COMMENT_ID", toastObj.getContent()));
							break;
						case 4:
							startActivity(new Intent(LoadingActivity.this,
									NewsSubjectActivity.class).putExtra(
									"SUBJECT_NEWS_ID", toastObj.getContent()));
							break;
						case 3:
							if (toastObj.getIs_live() == 0)
								startActivity(new Intent(LoadingActivity.this,
										LiveHZActivity.class).putExtra("showNum", 0).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra(
										"liveId", CommonUtils.parseLong(toastObj.getContent())));
							else if (1 == toastObj.getIs_live()) {
								startActivity(new Intent(LoadingActivity.this, LiveBookActivity.class).putExtra(
										"liveId", CommonUtils.parseLong(toastObj.getContent())));
							}
							break;
						case 5:
							String url = toastObj.getContent();
							boolean isLogin = 1 == toastObj.getIs_login() ? CommonUtils
									.checkLogin(LoadingActivity.this) : true;
							if (isLogin) {
								if (url.contains("?"))
									url += "&userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
								else
									url += "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
								navState = 1;

								if (mLoginTask != null) {
									mLoginTask.stop();
								}
								if (mThirdLaginTask != null) {
									mThirdLaginTask.stop();
								}
								if (mTimer != null) {
									mTimer.cancel();
								}
								startActivity(new Intent(LoadingActivity.this,
										BannerWebView.class)
										.putExtra(toastObj.getIs_share() == 0 ? "url" : "vedio_url_myhelp", url)
										.putExtra("titleString", toastObj.getShare_title())
										.putExtra("subTitleString", toastObj.getShare_intro())
										.putExtra("picUrl",  toastObj.getShare_pic())
										.putExtra("shareUrl", toastObj.getShare_url())
										.putExtra("needShare", toastObj.getIs_share() ==0?false:true));
							} else {
								startActivity(new Intent(LoadingActivity.this,
										LoginActivity.class).putExtra("toWeb",
										true)
										.putExtra("is_share", toastObj.getIs_share())
										.putExtra("url", url)
										.putExtra("titleString", toastObj.getShare_title())
										.putExtra("subTitleString", toastObj.getShare_intro())
										.putExtra("picUrl",  toastObj.getShare_pic())
										.putExtra("shareUrl", toastObj.getShare_url())
										.putExtra("needShare", toastObj.getIs_share() ==0?false:true));
							}
							break;
						case 2:
							startActivity(new Intent(LoadingActivity.this,
									com.zenbefen.android.hz24.activity.fragment.home.HelpActivity.class));
							break;

					}

				}

			}
		});

		// This button is visible only on the pager's third page. It cancels any pending login,
		// opens the menu if it is not already running, and closes this screen.
		bottomButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mThirdLaginTask != null) {
					mThirdLaginTask.cancel(true);
					mThirdLaginTask = null;
				}
				if (mLoginTask != null) {
					mLoginTask.cancel(true);
					mLoginTask = null;
				}
				if (MenuActivityNew.mMenuActivity == null) {
					Intent intent = new Intent(LoadingActivity.this,
							MenuActivityNew.class);
					startActivity(intent);
				}
				finish();

			}
		});

	}
	/**
	 * A Retrofit form POST that sends the ad id and an addType code. The code is 1 when the cached
	 * ad is shown, 2 on click and 3 on skip.
	 */
	private interface GetHomeHotData {
		@FormUrlEncoded
		@POST("ihangzhou-web-manage/api/other/addStartCount")
		Call<NewLoadingResult> getData(@retrofit2.http.Field("id") String param,@retrofit2.http.Field("addType") int addType);
	}
	/**
	 * Sends the report asynchronously. For addType 1 the outcome is ignored. For any other code,
	 * every outcome (success, net error, server error or failure) finishes the activity unless
	 * navState is 1.
	 */
	private void getLoadingCount(String id,int addType) {
		Retrofit retrofit = CommonUtils.buildRetrofit("https://app-host.example/");
		GetHomeHotData getHomeHotData = retrofit.create(GetHomeHotData.class);
		GetLoadingImageParam param = new GetLoadingImageParam();
		param.setResolution(Settings.DISPLAY_WIDTH+""+dpi);
		param.setSign(CommonUtils.getMapParams(param));
		Call<NewLoadingResult> data = getHomeHotData.getData(id,addType);
		data.enqueue(new Callback<NewLoadingResult>() {
			@Override
			public void onResponse(Call<NewLoadingResult> call, Response<NewLoadingResult> response) {
				OkhttpResultHandler.Handle(LoadingActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<NewLoadingResult>() {


					@Override
					public void onSuccess(NewLoadingResult data) {
						if (addType == 1){
							return;
						}
						if (navState == 1){
							return;
						}
						finish();
					}

					@Override
					public void onNetError() {
						if (addType == 1){
							return;
						}
						if (navState == 1){
							return;
						}
						finish();
					}

					@Override
					public void onError(String code, String error) {
						if (addType == 1){
							return;
						}
						if (navState == 1){
							return;
						}
						finish();
					}

				});
			}

			@Override
			public void onFailure(Call<NewLoadingResult> call, Throwable t) {
				if (addType == 1){
					return;
				}
				if (navState == 1){
					return;
				}
				finish();
			}
		});
	}

	/**
	 * Decides what to show from the "PrefsFile" cache: no cache, a cached ad whose file exists, or
	 * a cached ad whose file is missing. Each branch starts its own countdown, and the login is
	 * started in every case.
	 */
	private void doRequest() {
		SharedPreferences saved_values = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
		Editor editor = saved_values.edit();
		String loadingRes = saved_values.getString("loadingresult", "");
		//解析
		if (loadingRes.isEmpty()) {
			toastObj = null;
			isClick = false;
			Log.e("tete", "无启动页缓存");
			loadingImageUrl = null;
			timeDelay=5000;
			timeCount = new TimeCount(timeDelay, 1000);
			timeCount.start();
			// 设置图片显示动画
			setAnim();

		} else {
			//有缓存，展示广告
			Gson gson = new Gson();
			toastObj = gson.fromJson(loadingRes, NewLoadingResult.LoadingBean.class);
			isClick = true;
			// Reports the display with addType 1 as soon as the cache is parsed, before the file
			// is checked.
			getLoadingCount(String.valueOf(toastObj.getId()),1);
			//图片地址
			File imgFile = new File(saved_values.getString("loadingpath",""));
			if (imgFile.exists()) {
				//文件存在
				Log.e("tete", "存在" + saved_values.getString("loadingpath", ""));
				loadingImageUrl = saved_values.getString("loadingpath", "");
				// fileType 0 is a still image with a fade-in, 1 is a GIF played once, and any
				// other value is a video.
				if (toastObj.getFileType() == 0) {
					timeDelay=5000;
					timeCount = new TimeCount(timeDelay, 1000);
					timeCount.start();
					// 设置图片显示动画
					setAnim();
				} else if (toastObj.getFileType() == 1) {
					timeDelay=5000;
					timeCount = new TimeCount(timeDelay, 1000);
					timeCount.start();
					setAnim1();

				} else {
					// 设置video
					loadVideo();
				}
			} else {
				Log.e("tete", "不存在" + saved_values.getString("loadingpath", ""));
				// Clears both cache keys so the next launch takes the no-cache branch. toastObj
				// stays set here, but isClick blocks clicks.
				editor.putString("loadingpath", "");
				editor.putString("loadingresult","");
				editor.commit();
				isClick = false;
				loadingImageUrl = null;
				timeDelay=5000;
				timeCount = new TimeCount(timeDelay, 1000);
				timeCount.start();
				// 设置图片显示动画
				setAnim();
			}
		}
		// Runs in every branch, so the login happens alongside the ad.
		doLoginTask();
	}

	private void doLoginTask() {
		// Without a saved password, the user is treated as third-party. The ids are tried in
		// order: QQ (type "1"), Xinlang (type "2"), then WeChat (type "5").
		if (TextUtils.isEmpty(AppApplication.mUserInfo.getPassword())) {
			if (!TextUtils.isEmpty(AppApplication.mUserInfo.getQq_id())) {
				mThirdId = AppApplication.mUserInfo.getQq_id();
				mType = "1";
			} else if (!TextUtils.isEmpty(AppApplication.mUserInfo
					.getXinlang_id())) {
				mThirdId = AppApplication.mUserInfo.getXinlang_id();
				mType = "2";
			} else {
				mThirdId = AppApplication.mUserInfo.getWx_id();
				mType = "5";
			}
			if (!TextUtils.isEmpty(mThirdId)) {
				// 第三方登录
				mThirdLaginTask = new ThirdLaginTask();
				mThirdLaginTask.execute();
			} else {
				// With no third-party id either, there is nothing to log in, so the screen moves
				// on directly or through the polling timer.
				if (isSkip) {
					skipPage();
				} else {
					startTask();

				}
			}
		} else {
			mLoginTask = new LoginTask();
			// Users with a password log in through LoginTask instead.
			mLoginTask.execute(new LoginParams[] {});
		}
	}

	private void skipPage() {
		// After the first run, the menu is opened unless an ad click has already taken over
		// navigation (navState 1).
		if (opened) {
			if (navState == 1)
				return;
			if (MenuActivityNew.mMenuActivity == null) {
				startActivity(new Intent(LoadingActivity.this,
						MenuActivityNew.class));
			}
			finish();

		} else {// 第一次启动
			// Resetting the flag stops the 100 ms polling timer from calling skipPage again.
			// Otherwise it would rebuild the pager on every tick, because the in-memory opened
			// value stays false.
			mIsAnimaComplete = false;
			myEdit = myShared.edit();
			myEdit.putBoolean("Opened", true);
			myEdit.commit();
			startViewpager();
		}
	}

	/**
	 * The TimerTask runs on the Timer's own thread: first after timeDelay, then every 100 ms. It
	 * posts to the UI thread and calls skipPage only once mIsAnimaComplete is true. onPause
	 * cancels the timer.
	 */
	private void startTask() {
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						if (mIsAnimaComplete) {

							skipPage();

						}
					}
				});
			}
		};
		mTimer = new Timer();
		mTimer.schedule(mTimerTask, timeDelay, 100);
	}

	/**
	 * With an image, the fade-in lasts timeDelay (5000 ms) and the flag is raised 3000 ms after it
	 * ends, about 8 s in total. The TimeCount started earlier finishes at 5 s.
	 */
	private void setAnim() {
		if (loadingImageUrl != null) {
			loadLoadingImage(this,loadingImageUrl,mImageView);
			countdown=5;
			skipBtn.setText(countdown+"  跳过");
			skipBtn.setVisibility(View.VISIBLE);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			alphaAnimation.setDuration(timeDelay);
			alphaAnimation.setFillAfter(true);
			alphaAnimation.setInterpolator(new DecelerateInterpolator());
			alphaAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mIsAnimaComplete = true;
						}
					}, 3000);

				}
			});
			mImageView.startAnimation(alphaAnimation);
		} else {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mIsAnimaComplete = true;
				}
			}, timeDelay);
		}

	}
	/**
	 * For a GIF with a URL, leaving happens through the play-once callback, the countdown or the
	 * skip button. mIsAnimaComplete is not set on this path, so the polling timer never calls
	 * skipPage.
	 */
	private void setAnim1() {
		if (loadingImageUrl != null) {
			loadOneTimeGif(this,loadingImageUrl,mImageView,1,new GifListener() {
				@Override
				public void gifPlayComplete() {
					Log.e("tete","gif播放完成");
					//自己做跳转操作
					if (MenuActivityNew.mMenuActivity == null) {
						Intent intent = new Intent(LoadingActivity.this,
								MenuActivityNew.class);
						startActivity(intent);
					}
					finish();
				}
			});
			// No number is shown for GIFs; onTick also keeps the plain text while fileType is 1.
			skipBtn.setText("跳过");
			skipBtn.setVisibility(View.VISIBLE);
		} else {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mIsAnimaComplete = true;
				}
			}, timeDelay);
		}

	}
	/**
	 * Finds out how long one pass of the GIF lasts by summing each frame's delay, then posts the
	 * listener after that total. For example, 20 frames of 100 ms give a 2000 ms callback.
	 */
	public static void loadOneTimeGif(Context context, Object path, ImageView imageView, final int loopCount,final GifListener gifListener) {
		Glide.with(context).asGif().load(path).listener(new RequestListener<GifDrawable>() {
			@Override
			public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
				return false;
			}

			@Override
			public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
				// Uses reflection to walk Glide's private fields, from the drawable's state to its
				// frame loader to its decoder, to reach getDelay(int). If any of these members is
				// missing, the exception is printed and the callback is never posted.
				try {
					//获取源码中GifDrawable里面的GifState
					Field gifStateField = GifDrawable.class.getDeclaredField("state");
					gifStateField.setAccessible(true);
					//获取源码中GifState里面的GifFrameLoader
					Class GifStateClass = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
					Field gifFrameLoaderField = GifStateClass.getDeclaredField("frameLoader");
					gifFrameLoaderField.setAccessible(true);
					//获取源码中GifFrameLoader里面的GifDecoder
					Class GifFrameLoaderClass = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
					final Field gifDecoderField = GifFrameLoaderClass.getDeclaredField("gifDecoder");
					gifDecoderField.setAccessible(true);

					//获取源码中GifDecoder里面的getDelay（）方法，延时时间方法
					Class GifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
					Object gifDecoder = gifDecoderField.get(gifFrameLoaderField.get(gifStateField.get(resource)));
					Method getDelayMethod = GifDecoderClass.getDeclaredMethod("getDelay", int.class);
					getDelayMethod.setAccessible(true);
					// Sets the drawable to play loopCount times, so the animation stops when the
					// callback fires.
					resource.setLoopCount(loopCount);
					int duration = 0;
					//计算动画时长
					for (int i = 0, len = resource.getFrameCount(); i < len; i++) {
						//getDelay(i) 获取每一帧对应的延时时间
						duration += (int) getDelayMethod.invoke(gifDecoder, i);
					}
					//播放一次完成后回调
					imageView.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (gifListener != null) {
								gifListener.gifPlayComplete();
							}
						}
					}, duration);
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				// Returning false lets Glide still set the drawable into the ImageView.
				return false;
			}
		}).into(imageView);
	}

	/**
	 * Sizes the video to fill the screen like center-crop: the side that overflows is enlarged,
	 * the other matches the screen, and the skip button is moved back inside the visible area.
	 */
	private void loadVideo() {
		playMode = 2;
		videoView.setVisibility(View.VISIBLE);
		mImageView.setVisibility(View.INVISIBLE);
		//设置全屏，使用surfaceview填充屏幕，多余的裁剪
		// 面板高度
		dpi = 0;
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		Class c;
		try {
			// getRealMetrics is called through reflection to get the full display height including
			// system bars. If the call fails, Settings.DISPLAY_HEIGHT is used instead.
			c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
			dpi = dm.heightPixels;
		} catch (Exception e) {
			dpi = Settings.DISPLAY_HEIGHT;
			e.printStackTrace();
		}
		float sw = Settings.DISPLAY_WIDTH * 1.0f;
		float sh = dpi * 1.0f;
		float w = toastObj.getWidth() * 1.0f;
		float h = toastObj.getHeight() * 1.0f;
		Log.e("tete", "sw" + sw);
		Log.e("tete", "sh" + sh);
		Log.e("tete", "w" + w);
		Log.e("tete", "h" + h);
		//视屏宽高与屏幕高宽比例
		float endw = 0;
		float endh = 0;
		// Compares aspect ratios. For a 1080x2340 screen and a 1080x1920 video, 0.46 < 0.56, so
		// the height is matched and endw = (2340/1920)*1080 - 1080 ≈ 236. The view becomes
		// 1316x2340.
		if (sw / sh < w / h) {//视频比屏幕宽，按高度缩放，宽度溢出
			endw = (sh / h) * w - Settings.DISPLAY_WIDTH * 1.0f;
		} else {
			endh = (sw / w) * h - dpi * 1.0f;
		}

		Log.e("tete", "endw" + endw);
		Log.e("tete", "endh" + endh);
		Log.e("tete", "width" + Settings.DISPLAY_WIDTH + endw);
		Log.e("tete", "height" + dpi + endh);
		ViewGroup.LayoutParams layoutParams = rl.getLayoutParams();
		layoutParams.width = Settings.DISPLAY_WIDTH + (int) endw;
		layoutParams.height = dpi + (int) endh;
		rl.setLayoutParams(layoutParams);
		// 动态设置videoview的大小
		ViewGroup.LayoutParams viewparam = videoView.getLayoutParams();
		viewparam.width = Settings.DISPLAY_WIDTH + (int) endw;
		viewparam.height = dpi + (int) endh;
		videoView.setLayoutParams(viewparam);
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) skipBtn.getLayoutParams();
		// Shifts the skip button by half of the overflow, because the centered video hangs off
		// each side by that much. The top also gets 60 extra pixels.
		layout.topMargin+=(int)endh/2+60;
		layout.rightMargin+=(int)endw/2;
		skipBtn.setLayoutParams(layout);


		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Mutes the ad and lets the player crop the video to fill the enlarged view.
				mp.setVolume(0,0);
				mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);

			}
		});
		videoView.setOnCompletionListener(
				new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
					}
				});
		SharedPreferences saved_values = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
		Editor editor = saved_values.edit();
		File imgFile = new File(saved_values.getString("loadingpath", ""));
		if (imgFile.exists()) {
			Log.e("tete", "存在" + saved_values.getString("loadingpath", ""));
		}else {
			Log.e("tete", "不存在" + saved_values.getString("loadingpath", ""));
		}
		// Plays the cached file from "loadingpath" whether or not the check above found it.
		videoView.setVideoURI(Uri.fromFile(imgFile));
		videoView.start();
		skipBtn.setVisibility(View.VISIBLE);

		// A video's countdown and display length come from the ad's seconds value, not from the
		// fixed 5000 ms used for images.
		timeDelay = toastObj.getSecond() * 1000;
		countdown = toastObj.getSecond();
		skipBtn.setText((timeDelay) + "  跳过");
		Log.e("tete111", toastObj.getSecond() + "");

		timeCount = new TimeCount(timeDelay, 1000);
		timeCount.start();

	}

	@Override
	protected void onDestroy() {
		// Stops the login tasks, the polling timer and the countdown so that none of them starts
		// the menu or calls finish after the activity is gone.
		if (mLoginTask != null) {
			mLoginTask.stop();
		}
		if (mThirdLaginTask != null) {
			mThirdLaginTask.stop();
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void setBaiduTitle() {
		baiduTitle = "Loading加载页面";
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the polling timer and clears it; the next finishing login task or startTask call
		// builds a new one.
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		//如果是视频播放，暂停视频
		if(playMode==2)
			videoView.pause();
	}

	/**
	 * A countdown that runs for the length of the ad. When it ends, it opens the menu (unless one
	 * already exists) and closes this screen, except after an ad click has set navState to 1.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			if (navState == 1)
				return;
			if (MenuActivityNew.mMenuActivity == null) {
				Intent intent = new Intent(LoadingActivity.this,
						MenuActivityNew.class);
				startActivity(intent);
			}
			finish();

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// With no cached ad, countdown starts at 0, so the first tick makes it -1 and only the
			// plain skip text is shown.
			countdown--;
			if (countdown > 0&&toastObj.getFileType()!=1)
				skipBtn.setText(countdown + "  跳过");
			else {
				skipBtn.setText("跳过");
			}
		}
	}
	/** 点击返回键 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so this launch screen cannot be closed with it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void startViewpager() {
		// Four pages. The last one is only a background shape that the user drags toward to leave
		// the intro.
		final int[] loadingImage = { R.drawable.first_loading,
				R.drawable.second_loading, R.drawable.third_loading,
				R.drawable.loading_bg_shape };
		final List<View> data = new ArrayList<View>();
		for (int i = 0; i <= loadingImage.length - 1; i++) {
			ImageView image = new ImageView(this);
			image.setScaleType(ScaleType.CENTER_CROP);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			image.setLayoutParams(params);
			image.setImageResource(loadingImage[i]);
			data.add(image);
		}
		myFirstLoadingVp = new ViewPager(this);
		vpContainer.addView(myFirstLoadingVp);
		PagerAdapter pager = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return data.size();

			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}

			// Each page view is created once and added or removed here as the pager scrolls, so
			// the same views are reused.
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(data.get(position));
				return data.get(position);
			}
		};
		myFirstLoadingVp.setAdapter(pager);
		myFirstLoadingVp
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						Log.d("ceshi", "position;" + position);
						// The finish button appears only on the third page (index length-2, which
						// is 2).
						if (position == loadingImage.length - 2) {
							bottomButton.setVisibility(View.VISIBLE);
						} else {
							bottomButton.setVisibility(View.GONE);
						}
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						// Dragging from the third page more than 5% toward the fourth leaves for
						// the menu, so the fourth page is never really settled on.
						if (position == loadingImage.length -2 && positionOffset > 0.05) {
							if (mThirdLaginTask != null) {
								mThirdLaginTask.cancel(true);
								mThirdLaginTask = null;
							}
							if (mLoginTask != null) {
								mLoginTask.cancel(true);
								mLoginTask = null;
							}
							if (MenuActivityNew.mMenuActivity == null) {
								Intent intent = new Intent(
										LoadingActivity.this,
										MenuActivityNew.class);
								startActivity(intent);
							}
							finish();

						}
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
	}

	/**
	 * Logs in with the saved third-party id and type. Like LoginTask, it then moves the screen on
	 * through skipPage or the polling timer.
	 */
	private class ThirdLaginTask extends
			AsyncTask<Void, Void, ThirdLaginResult> {

		JSONAccessor accessor = new JSONAccessor(LoadingActivity.this,
				1);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ThirdLaginResult doInBackground(Void... params) {
			accessor.enableJsonLog(true);
			ThirdLaginParam thirdParams = new ThirdLaginParam();
			thirdParams.setAction("ThirdPartLogin");
			thirdParams.setThird_part_id(mThirdId);
			thirdParams.setType(mType);
			return accessor.execute(
					"https://app-host.example/ihangzhou/user", thirdParams,
					ThirdLaginResult.class);
		}

		@Override
		protected void onPostExecute(ThirdLaginResult result) {
			super.onPostExecute(result);
			stop();
			if (result != null) {
				if (result.getCode() == 1) {
					AppApplication.mUserInfo.saveUserInfo(result.getUser());
					CommonUtils.uploadPush(LoadingActivity.this);
				} else {
					AppApplication.mUserInfo.delUserInfo();
				}
			} else {
				AppApplication.mUserInfo.delUserInfo();
			}

			if (isSkip) {
				skipPage();
			} else {
				startTask();

			}
		}

		/**
		 * Stops the HTTP accessor and clears the activity's task field. It is called both after
		 * completion and from the ad and destroy paths.
		 */
		private void stop() {
			if (accessor != null) {
				accessor.stop();
				accessor = null;
			}
			if (mThirdLaginTask != null) {
				mThirdLaginTask.cancel(true);
				mThirdLaginTask = null;
			}
		}
	}

	/**
	 * Re-logs in by mobile and password, adding the app version and, when present, the uid.
	 */
	private class LoginTask extends AsyncTask<LoginParams, Void, LoginResult> {

		JSONAccessor accessor = new JSONAccessor(LoadingActivity.this,
				1);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected LoginResult doInBackground(LoginParams... params) {
			// Without a stored mobile number, no request is made; the null result leads
			// onPostExecute to clear the user.
			if (AppApplication.mUserInfo.getMobile() == null
					|| AppApplication.mUserInfo.getMobile().equals("")) {
				return null;
			}
			LoginParams loginParams = new LoginParams();
			loginParams.setAction("LOGIN");
			loginParams.setVersion(AppApplication
					.getAppVersionCode(LoadingActivity.this));
			loginParams.setUsername(AppApplication.mUserInfo.getMobile());
			loginParams.setPassword(AppApplication.mUserInfo.getPassword());
			if (AppApplication.mUserInfo.getUid() != null) {
				loginParams.setUid(AppApplication.mUserInfo.getUid());
			}

			LoginResult result = new LoginResult();

			result = accessor.execute(
					"https://app-host.example/ihangzhou/user", loginParams,
					LoginResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(LoginResult result) {
			super.onPostExecute(result);
			stop();
			if (result != null) {
				if (result.getCode() == 1) {
					AppApplication.mUserInfo.saveUserInfo(result.getUser());
					CommonUtils.uploadPush(LoadingActivity.this);
				} else {
					AppApplication.mUserInfo.delUserInfo();
				}
			} else {
				AppApplication.mUserInfo.delUserInfo();
			}

			if (isSkip) {
				skipPage();
			} else {
				startTask();

			}
		}

		/**
		 * Unlike ThirdLaginTask.stop, this keeps the accessor reference after stopping it. It
		 * clears the activity's mLoginTask field.
		 */
		private void stop() {
			if (accessor != null)
				accessor.stop();
			if (mLoginTask != null) {
				mLoginTask.cancel(true);
				mLoginTask = null;
			}
		}

	}



	/**
	 * Callback that loadOneTimeGif calls once the GIF has played through its set loop count.
	 */
	public interface GifListener {
		/**
		 * gif一次播放完成
		 */
		void gifPlayComplete();
	}

}
