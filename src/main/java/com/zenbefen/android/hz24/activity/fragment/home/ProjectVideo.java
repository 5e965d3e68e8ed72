/*
 * Plays one video stream named in the launching intent, with a tap-toggled control bar, a seek
 * bar, a fullscreen orientation switch, a prompt before playing on mobile data, and share and save
 * actions built around a share card. onCreate reads the extras, binds the views, installs the
 * listeners, starts playback through play() and reports a view count to the server. Playback is
 * tracked by the integer state together with isOnPause, pausedInOnPause and mLastPos; play() moves
 * between IDLE, PLAY, PAUSE and ERROR, and the lifecycle callbacks and player listeners feed it.
 * mUIHandler polls the player every 200 ms to drive the seek bar and time labels, while during
 * buffering a Timer samples received kilobytes each second and posts the rate through handler.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.Share1Activity;
import com.zenbefen.android.hz24.activity.ShareActivity;
import com.zenbefen.android.hz24.common.Constants;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.GetNewsDetailResult;
import com.zenbefen.android.hz24.params.PVCountParams;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.EncodingUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.view.CustomVideoView;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import io.vov.vitamio.Vitamio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ProjectVideo extends BaseActivity {

    private FrameLayout back;
    private CustomVideoView videoView;
    private View view;
    private ProgressBar pb;
    private TextView downloadRateView, loadRateView;
    private ImageView livePause;
    private ImageView allScreen;
    private SeekBar mProgress;
    private TextView mDuration;
    private TextView mCurrPostion;
    private RelativeLayout control_rl, rl_nowifi;
    private TextView time_nowifi, run_nowifi;
    private String title, time;
    private TextView tvTitle, tvTime;
    private boolean isPrepare = true;
    /**
     * Delay in milliseconds before the control bar hides itself after it is shown or touched;
     * every interaction removes the pending hideControlBar and posts it again, so the bar stays up
     * for 3000 ms after the last touch.
     */
    private int showTime = 3000;
    private ImageView mWxFrendShare, mFriendslayout, mSinalayout, mQQFriendsShare, mQQZoneShare;
    private WindowManager windowManager;
    private RelativeLayout mTopRl;
    private int screenWidth;
    private String url;
    private ImageView ivBack;
    private String contentId;
    /**
     * Share fields copied unchanged from the launching intent and forwarded as extras by setShare
     * and the card's share button.
     */
    private String mShareAvatar, mShareContent, mShareFrom, mShareUsername, mShareComm, mShareLike, mShareLocate, mShareTime, mShareUrl, mShareCommentNum;
    private String mNewsid;

    private GetNewsDetailResult mGetNewsDetailResult;
    private MyLoadingDialog mProgressDialog;
    private String shareInfo;
    private View mStatusBar, bottomView;
    private ImageView card_iv, cardQrcodeIv;
    private LinearLayout cardLl;
    private RelativeLayout shareRl;
    private TextView card_title_tv, card_type_tv, card_time_tv, card_content_tv;
    private ImageView card_back_iv;
    private RelativeLayout ll;
    private LinearLayout card_save_ll, card_share_ll;
    private String mSharePic, mSharePicUrl;
    private Bitmap shareBitmap;
    @Override
    protected void setBaiduTitle() {
        baiduTitle = "栏目视频播放";

    }

    @Override
    public void initStatusBar() {
        hideStatusBar();
        immersionBar.init();
    }

    /**
     * The call order matters: the extras must be read before initViews plays url and shows title
     * and time, the views must be bound before addListeners attaches to them, and putPVCount needs
     * contentId from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Vitamio.isInitialized(getApplicationContext());

        // Screen size is read from the default display in pixels before the layout is inflated;
        // layout sizing elsewhere uses Settings.DISPLAY_WIDTH.
        Display display = this.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        setContentView(R.layout.activity_project_video);

        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        getIntentData();
        findViews();
        addListeners();
        initViews();
        putPVCount();

    }

    private void findViews() {
        back = findViewById(R.id.back);
        videoView = findViewById(R.id.live_view);
        view = findViewById(R.id.screen_click_layout);
        pb = (ProgressBar) findViewById(R.id.probar);
        downloadRateView = findViewById(R.id.download_rate);
        loadRateView = findViewById(R.id.load_rate);
        livePause = findViewById(R.id.live_parse_icon);
        allScreen = findViewById(R.id.all_screen_icon);
        mProgress = findViewById(R.id.media_progress);
        mDuration = findViewById(R.id.time_total);
        mCurrPostion = findViewById(R.id.time_current);
        control_rl = findViewById(R.id.control_rl);
        rl_nowifi = findViewById(R.id.without_wifi);
        time_nowifi = findViewById(R.id.time_nowifi);
        run_nowifi = findViewById(R.id.run_nowifi);
        mWxFrendShare = findViewById(R.id.weixin_friend);
        mFriendslayout = findViewById(R.id.share_friends);
        mSinalayout = findViewById(R.id.share_sina);
        mQQFriendsShare = findViewById(R.id.qq_friend);
        mQQZoneShare = findViewById(R.id.qq_zone);
        mTopRl = findViewById(R.id.live_layout);

        mStatusBar = findViewById(R.id.my_status_bar);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTime = findViewById(R.id.time);
        bottomView = findViewById(R.id.bottom_view);
        cardLl = findViewById(R.id.card_ll);
    }

    /**
     * Any extra the caller leaves out becomes null here; later code calls time.substring and title
     * in the card, so those two must be present before the card is opened.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        url = getIntent().getStringExtra("url");
        contentId = getIntent().getStringExtra("content_id");
        mNewsid = intent.getStringExtra("EXTRA_COMMENT_ID");
        title = intent.getStringExtra("title");
        time = intent.getStringExtra("time");

        mShareUrl = intent.getStringExtra("shareinfo");
        mShareContent = intent.getStringExtra("sharetitle");
        mSharePic = intent.getStringExtra("sharepic");
        mShareAvatar = intent.getStringExtra("shareavatar");
        mShareFrom = intent.getStringExtra("sharefrom");
        mShareUsername = intent.getStringExtra("shareusername");
        mShareComm = intent.getStringExtra("sharecomm");
        mShareLike = intent.getStringExtra("sharelike");
        mShareLocate = intent.getStringExtra("sharelocate");
        mShareTime = intent.getStringExtra("sharetime");
        mShareCommentNum = intent.getStringExtra("sharecommentnum");
        mSharePicUrl = intent.getStringExtra("sharePicUrl");
        shareInfo = getIntent().getStringExtra("shareContent");
    }

    /**
     * Reports one view of the program to the server, fire and forget: the result is only logged,
     * and network failures are ignored.
     */
    private void putPVCount() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.service.example/");
        IPVCount iApp = retrofit.create(IPVCount.class);
        PVCountParams params = new PVCountParams();
        params.setProgram_id(contentId);
        // The sign is computed from the map built before sign is set, then getMapParams is called
        // again so the posted form carries program_id together with its sign.
        params.setSign(CommonUtils.getMapParams(params));
        Call<BaseResult> call = iApp.putPVCount(CommonUtils.getMapParams(params));
        call.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // OkhttpResultHandler routes the body to onSuccess, onError or onNetError; only
                // the first two write a log line.
                OkhttpResultHandler.Handle(ProjectVideo.this, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        Log.e("ceshi", "result:" + data.getCode());
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Log.e("ceshi", "resultError:" + errorCode);
                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

    /**
     * Playback starts right away with state still IDLE, so play() takes its first branch and opens
     * the stream.
     */
    private void initViews() {
        tvTitle.setText(title);
        tvTime.setText(time);
        play(url);
    }

    /**
     * Wires every control: the share card, back buttons, player callbacks, pause button,
     * fullscreen toggle, tap area, seek bar and the five share buttons.
     */
    private void addListeners() {
        // The card views are looked up on each tap rather than in findViews, and all their
        // listeners are installed again each time the card opens.
        cardLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardQrcodeIv = findViewById(R.id.qrcode_iv);
                shareRl = findViewById(R.id.share_rl);
                card_back_iv = findViewById(R.id.card_back_iv);
                card_iv = findViewById(R.id.card_iv);
                card_type_tv = findViewById(R.id.card_type_tv);
                card_title_tv = findViewById(R.id.card_title_tv);
                card_content_tv = findViewById(R.id.card_content_tv);
                card_time_tv = findViewById(R.id.card_time_tv);
                card_save_ll = findViewById(R.id.save_ll);
                card_share_ll = findViewById(R.id.share_ll);
                ll = findViewById(R.id.ll);
                Glide.with(ProjectVideo.this)
                        .load(mSharePic)
                        .centerCrop()
                        .into(card_iv);
                // Ten leading spaces are placed before the title in the card's title text.
                card_title_tv.setText("          " + title);
                card_type_tv.setText("新闻");
                card_type_tv.setTextColor(Color.parseColor("#ff4f1e"));
                card_type_tv.setBackgroundResource(R.drawable.shape_oval_green);
                // Drops the last three characters of time, for example "12:30:45" becomes "12:30";
                // time must be non-null with at least three characters or substring throws.
                card_time_tv.setText(time.substring(0, time.length() - 3));
                card_content_tv.setText("");
                Bitmap qrCodeBm = BitmapFactory.decodeResource(getResources(), R.drawable.loading_icon);
                // Encodes mShareUrl as a QR code sized 60 dp square, passing the decoded
                // loading_icon bitmap along to createQRCode.
                cardQrcodeIv.setImageBitmap(EncodingUtils.createQRCode(mShareUrl, DensityUtils.dp2px(ProjectVideo.this, 60), DensityUtils.dp2px(ProjectVideo.this, 60), qrCodeBm));
                // An empty click listener makes the overlay clickable, so taps on it are consumed
                // and do not reach the player views underneath.
                shareRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // Closing the card also stores showcard=false in PrefsFile; commit writes
                // synchronously before returning.
                card_back_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareRl.setVisibility(View.GONE);
                        SharedPreferences.Editor editor = getSharedPreferences("PrefsFile", MODE_PRIVATE).edit();
                        editor.putBoolean("showcard", false);
                        editor.commit();

                    }
                });
                card_save_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The card layout is drawn into its drawing cache and scaled to 750 by
                        // 1056 pixels, the same 1.408 ratio used to size ll below (750 * 1.408 =
                        // 1056).
                        ll.buildDrawingCache();
                        Bitmap bm = EncodingUtils.getNewBitmap(ll.getDrawingCache(), 750, 1056);
                        saveImageToGallery(ProjectVideo.this,bm);
                    }
                });
                card_share_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll.buildDrawingCache();
                        Bitmap bm = EncodingUtils.getNewBitmap(ll.getDrawingCache(), 750, 1056);
                        // The card bitmap is handed over through the static
                        // MenuActivityNew.mMenuActivity, only when that instance exists; the share
                        // screen gets only text and picture extras.
                        if (MenuActivityNew.mMenuActivity != null) {
                            MenuActivityNew.mMenuActivity.setBitmap(bm);
                        }
                        // contentID and shareType 3 are set on AppApplication before the share
                        // screen starts, as setShare does.
                        AppApplication.contentID = contentId + "";
                        AppApplication.shareType = 3;
                        Intent intent = new Intent(ProjectVideo.this, ShareActivity.class);
                        intent.putExtra("shareinfo", mShareUrl);
                        intent.putExtra("sharetitle", mShareContent);
                        intent.putExtra("shareContent", shareInfo);
                        intent.putExtra("sharepic", mSharePic);
                        intent.putExtra("sharePicUrl", mSharePicUrl);
                        intent.putExtra("sharefrom", "Live");
                        startActivity(intent);
                    }
                });
                shareRl.setVisibility(View.VISIBLE);
                shareRl.setVisibility(View.VISIBLE);
                // Sizes the card to the display width minus 30 dp and keeps height at 1.408 times
                // width; with DISPLAY_WIDTH 1080 and 30 dp = 90 px, width is 990 and height is
                // (int) 1393.92 = 1393.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll.getLayoutParams();
                params.width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(ProjectVideo.this, 30);
                params.height = (int) ((Settings.DISPLAY_WIDTH - DensityUtils.dp2px(ProjectVideo.this, 30)) * 1.408f);
                ll.setLayoutParams(params);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Once the player is prepared, a reload after an error counts as playing again, the
        // spinner and traffic sampling stop, and the seek-complete listener is attached now that
        // the inner player exists.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (state == ERROR) {
                    state = PLAY;
                }
                pb.setVisibility(View.GONE);
                // Called again here because setSeekCompleteListener can only attach once VideoView
                // holds a MediaPlayer.
                setSeekCompleteListener();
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

        // Toggles between pause and resume using isOnPause; pausing records the position in
        // mLastPos and sets state PAUSE, while resuming starts the player in place without seeking
        // and leaves state as it was.
        livePause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUIHandler.removeCallbacks(hideControlBar);
                mUIHandler.postDelayed(hideControlBar, showTime);
                if (!isOnPause) {
                    if (isPrepare) {
                        videoView.pause();
                        isOnPause = true;
                        mLastPos = videoView.getCurrentPosition();
                        state = PAUSE;
                        livePause.setImageResource(R.drawable.icon_running);
                    }
                } else {
                    if (isPrepare) {
                        videoView.start();

                    }
                    livePause.setImageResource(R.drawable.icon_stop);
                    isOnPause = false;
                }
            }
        });

        // Switches the requested orientation and the fullscreen window flag together; the layout
        // change itself happens in onConfigurationChanged, and the back buttons reuse this toggle
        // through performClick.
        allScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        });

        // Treats a press shorter than 400 ms as a tap that flips the control bar; when the flip
        // shows the bar, hiding is scheduled after showTime. For example, down at 1000 ms and up
        // at 1250 ms toggles, while a 600 ms hold does nothing.
        findViewById(R.id.screen_click_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTouchTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    long time = System.currentTimeMillis();
                    if (time - mTouchTime < 400) {
                        updateControlBar(!barShow);
                        if (barShow) {
                            mUIHandler.postDelayed(hideControlBar, showTime);
                        }
                    }
                }
                // Returning true consumes every touch on this layer, including moves and long
                // presses.
                return true;
            }
        });

        // Dragging the bar pauses the 200 ms poller so it cannot overwrite the thumb, and
        // releasing it seeks and restarts the poller.
        SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // While turnLeft or turnRight is set, releasing the bar performs no seek and
                // leaves the poller stopped.
                if (turnLeft || turnRight) {

                } else {
                    pb.setVisibility(View.VISIBLE);
                    int progress = seekBar.getProgress();
                    isSeeking = true;
                    // isSeeking makes the refresher skip updates until the seek completes or the
                    // reported position lands within 8 ms of the target. Without it, the bar would
                    // jump back to the old position while the seek is in flight.
                    videoView.seekTo(progress);
                    mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
                }
            }

            // Starts the one-second traffic sampler, reusing an existing task and timer, and stops
            // the position poller for the duration of the drag.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (task == null) {
                    task = new TimerTask() {

                        @Override
                        public void run() {
                            // new_KB is the kilobytes received since the previous sample; with a
                            // one-second period it reads as KB/s, for example 52350 - 52000 = 350.
                            new_KB = getUidRxBytes() - old_KB;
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
                    // old_KB is seeded just before scheduling so the first sample, one second
                    // later, measures only that second.
                    old_KB = getUidRxBytes();
                    timer.schedule(task, 1000, 1000);
                }

                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
            }

            // Only user drags refresh the auto-hide delay, but every change, including the
            // poller's, updates the current-time label.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mUIHandler.removeCallbacks(hideControlBar);
                    mUIHandler.postDelayed(hideControlBar, showTime);
                }
                updateTextViewWithTimeFormat(mCurrPostion, progress);
            }
        };

        mProgress.setOnSeekBarChangeListener(mSeekListener);

        // In landscape the top-left back button leaves fullscreen instead of closing the screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    allScreen.performClick();
                } else {
                    onBackPressed();
                }
            }
        });
        // Each share button calls setShare with its own number: 1 for weixin_friend, 2 for
        // share_friends, 3 for share_sina, 4 for qq_friend and 5 for qq_zone.
        mWxFrendShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setShare(1);
            }
        });
        mFriendslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShare(2);
            }
        });
        mSinalayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShare(3);
            }
        });
        mQQFriendsShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShare(4);
            }
        });
        mQQZoneShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShare(5);
            }
        });

    }

    /**
     * Opens Share1Activity with the chosen number as the type extra and the share fields from the
     * intent; AppApplication.contentID and shareType are set first.
     */
    private void setShare(int i) {
        AppApplication.contentID = contentId + "";
        AppApplication.shareType = 3;
        Intent intent = new Intent(ProjectVideo.this, Share1Activity.class);
        intent.putExtra("type", i);
        intent.putExtra("shareinfo", mShareUrl);
        intent.putExtra("sharetitle", mShareContent);
        intent.putExtra("shareContent", shareInfo);
        intent.putExtra("sharepic", mSharePic);
        intent.putExtra("sharePicUrl", mSharePicUrl);
        intent.putExtra("sharefrom", "Live");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        //如果任务栈中只剩自己这一个Activity，直接创建MainActivity，避免了重复创建MainActivity的问题
        if (AppApplication.mActivityList.size() == 1) {
            startActivity(new Intent(ProjectVideo.this, MenuActivityNew.class));
        }
        // In landscape, back only leaves fullscreen through the allScreen toggle; a second back
        // press in portrait finishes.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            finish();
        } else {
            allScreen.performClick();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only what onPause paused, identified by isOnPause and pausedInOnPause. The Wi-Fi
        // check below runs afterwards, so on mobile data it pauses again right away.
        if (isOnPause && pausedInOnPause) {
            pausedInOnPause = false;
            isOnPause = false;
            livePause.setImageResource(R.drawable.icon_stop);
            state = PLAY;
            videoView.seekTo(mLastPos);
            videoView.start();
        }

        // Without Wi-Fi and before the user has allowed mobile playback, the video is paused, its
        // position saved and the overlay shown; tapping run sets Constants.play3g so later checks
        // pass while the flag stays true.
        if (!isWifi(this) && !Constants.play3g) {
            videoView.pause();
            state = PAUSE;
            isOnPause = true;
            mLastPos = videoView.getCurrentPosition();
            livePause.setImageResource(R.drawable.icon_running);
            rl_nowifi.setVisibility(View.VISIBLE);
            run_nowifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_nowifi.setVisibility(View.GONE);
                    videoView.start();
                    state = PAUSE;
                    isOnPause = false;
                    livePause.setImageResource(R.drawable.icon_stop);
                    Constants.play3g = true;
                }
            });
        }
    }

    /**
     * Only a video that is actually playing is paused here, and pausedInOnPause marks it so
     * onResume restarts it; a video the user paused stays paused on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            isOnPause = true;
            pausedInOnPause = true;
            mLastPos = videoView.getCurrentPosition();
            videoView.pause();
            state = PAUSE;
            livePause.setImageResource(R.drawable.icon_running);
        }
    }

    /**
     * Stops the position poller, the pending hide, the traffic timer and queued rate messages so
     * none of them touch views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        mUIHandler.removeCallbacks(hideControlBar);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeMessages(0);
    }

    /**
     * Acts as the play and pause toggle keyed on state. END matches no branch, so after completion
     * only the control bar refresh and network check below run.
     */
    public void play(final String path) {
        if (state == IDLE) {
            // The keep-screen-on flag is added when the stream is first opened.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            initMediaPlayer(path);
            {
                state = PLAY;
                // mLastPos is consumed once: it is used for the seek, then reset to 0 so a later
                // start does not jump back there.
                if (mLastPos > 0) {
                    videoView.seekTo(mLastPos);
                    mLastPos = 0;
                }
                videoView.start();
                livePause.setImageResource(R.drawable.icon_stop);
                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
            }
        } else if (state == PLAY) {
            state = PAUSE;
            videoView.pause();
            livePause.setImageResource(R.drawable.icon_running);
            mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        } else if (state == PAUSE) {
            state = PLAY;
            if (mLastPos > 0) {
                videoView.seekTo(mLastPos);
                mLastPos = 0;
            }
            videoView.start();
            livePause.setImageResource(R.drawable.icon_stop);
            mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
        } else if (state == ERROR) {
            videoView.setVideoPath(path);
            if (mLastPos > 0) {
                videoView.seekTo(mLastPos);
                mLastPos = 0;
            }
            videoView.start();
            livePause.setImageResource(R.drawable.icon_stop);
            mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
        }

        // Every call shows the control bar and restarts its hide timer, whatever branch ran.
        mUIHandler.removeCallbacks(hideControlBar);
        updateControlBar(true);
        mUIHandler.postDelayed(hideControlBar, showTime);

        // The same mobile-data gate as onResume; it runs after starting, so playback is paused
        // again right away.
        if (!isWifi(this) && !Constants.play3g) {
            videoView.pause();
            isOnPause = true;
            mLastPos = videoView.getCurrentPosition();
            livePause.setImageResource(R.drawable.icon_running);
            rl_nowifi.setVisibility(View.VISIBLE);
            run_nowifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_nowifi.setVisibility(View.GONE);
                    videoView.start();
                    isOnPause = false;
                    livePause.setImageResource(R.drawable.icon_stop);
                    Constants.play3g = true;
                }
            });
        }
    }

    private PowerManager.WakeLock mWakeLock = null;
    private static final String POWER_LOCK = "VideoActivity";

    /**
     * TimerTask and Timer cannot be scheduled again once cancelled, so every cancel also sets them
     * to null and the next start builds new ones.
     */
    TimerTask task;

    private Timer timer;
    private long new_KB;
    private long s_KB;
    private long old_KB;
    /**
     * The sampler runs on the Timer's thread, so it posts what=0 messages here and this handler
     * updates the rate text on the thread that created it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                s_KB = (long) msg.obj;
                System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" + s_KB);
                // A rate of 10000 KB/s or more leaves the previous text in place.
                if (s_KB < 10000) {
                    downloadRateView.setText("视频加载中(" + (s_KB) + "K/S)...");
                }
            }
        }
    };

    /**
     * Sets the source and installs buffering, completion and error listeners; path is captured so
     * the error listener can reopen the same stream.
     */
    private void initMediaPlayer(final String path) {
        videoView.setVideoPath(path);
        setSeekCompleteListener();
        // The buffering listener is installed only on API 17 and later, so older devices show no
        // buffering spinner or rate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                    switch (what) {
                        // Buffering that starts while playing starts the traffic sampler, pauses
                        // the player and shows the spinner and empty rate labels.
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            if (videoView.isPlaying()) {
                                if (timer == null) {

                                    if (task == null) {
                                        task = new TimerTask() {

                                            @Override
                                            public void run() {
                                                new_KB = getUidRxBytes() - old_KB;
                                                old_KB = getUidRxBytes();
                                                System.out.println("++++++++++++++++++++++++++++" + s_KB);
                                                Message msg = new Message();
                                                msg.what = 0;
                                                msg.obj = new_KB;
                                                handler.sendMessage(msg);
                                            }
                                        };
                                    }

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
                        // When buffering ends the sampler stops and playback resumes only if the
                        // user has not paused.
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            if (task != null) {
                                task.cancel();
                                task = null;
                            }
                            if (!isOnPause) {
                                videoView.start();
                            }
                            pb.setVisibility(View.GONE);
                            downloadRateView.setVisibility(View.GONE);
                            loadRateView.setVisibility(View.GONE);
                            break;
                    }
                    return true;
                }
            });
        }
        // Completion only sets state to END; the poller keeps running and play() has no branch for
        // END.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = END;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // A stream that fails again before its reload has prepared is not reloaded once more.
                boolean reloaded = state == ERROR;
                state = ERROR;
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

    /**
     * isOnPause means the video is paused, whether by the user, buffering, lifecycle or the
     * network gate; pausedInOnPause narrows it to a pause made by onPause.
     */
    private boolean isOnPause;
    private boolean pausedInOnPause;
    /**
     * Playback states held in state; only their identity matters, the values themselves are
     * compared with == and never ordered.
     */
    private static final int IDLE = 0;
    private static final int PLAY = 4;
    private static final int PAUSE = 5;
    private static final int ERROR = 9;
    private static final int END = 8;
    int state = IDLE;
    private long mTouchTime;
    private boolean barShow = true;
    /**
     * Position in milliseconds saved when pausing; play() seeks to it when it is above 0 and then
     * clears it.
     */
    private int mLastPos = 0;
    private final int EVENT_PLAY = 0;
    private final int UI_EVENT_UPDATE_CURRPOSITION = 1;
    /**
     * Both flags start false and are only read here, by the seek release and the poller.
     */
    private boolean turnLeft = false, turnRight = false;
    private boolean isSeeking = false;

    /**
     * Posted with showTime delay to hide the control bar; callers remove it first so only one hide
     * is pending.
     */
    Runnable hideControlBar = new Runnable() {
        @Override
        public void run() {
            updateControlBar(false);
        }
    };

    private void updateTextViewWithTimeFormat(TextView view, int millis) {
        // The argument is in milliseconds. 3725000 gives hh=1, mm=2, ss=5 and
        // shows "01:02:05"; 65000 gives hh=0 and shows "01:05" without an hour field.
        int hh = millis / 1000 / 3600;
        int mm = millis / 1000 % 3600 / 60;
        int ss = millis / 1000 % 60;
        String strTemp = null;
        if (0 != hh) {
            strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            strTemp = String.format("%02d:%02d", mm, ss);
        }
        view.setText(strTemp);
    }

    /**
     * Same formatting as the two-argument version, but the text is prefixed with "播放时长" and the
     * view is made visible; it is used for the no-Wi-Fi overlay's duration.
     */
    private void updateTextViewWithTimeFormat(TextView view, int millis, boolean show) {
        int hh = millis / 1000 / 3600;
        int mm = millis / 1000 % 3600 / 60;
        int ss = millis / 1000 % 60;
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
     * Runs every 200 ms once started: refreshes the total duration labels and seek bar maximum
     * each time, and the current position only when the guard below allows. The loop keeps
     * rescheduling itself until its message is removed.
     */
    Handler mUIHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == UI_EVENT_UPDATE_CURRPOSITION) {
                int currentPos = videoView.getCurrentPosition();

                int duration = videoView.getDuration();

                updateTextViewWithTimeFormat(mDuration, duration);

                updateTextViewWithTimeFormat(time_nowifi, duration, true);

                mProgress.setMax(duration);

                // while seeking, only update once playback has caught up with the seek target
                if (videoView.isPlaying() && !turnLeft && !turnRight
                        && (!isSeeking || Math.abs(mProgress.getProgress() - currentPos) < 8)) {
                    if (currentPos > 9433100) {
                        currentPos = currentPos - 9433198;
                    }
                    mProgress.setProgress(currentPos);
                    updateTextViewWithTimeFormat(mCurrPostion, currentPos);
                    isSeeking = false;
                }
                // The next tick is queued even when the position was not updated, so the loop
                // keeps running while paused or seeking.
                mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 200);
            }
        }
    };

    /**
     * Shows or hides the bottom controls and the pause icon together and records the result in
     * barShow, which the tap handler inverts.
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
     * Looks up this package's uid and asks TrafficStats for its received bytes; if that is
     * UNSUPPORTED it returns 0, otherwise it returns the device-wide received total in KB, for
     * example 5242880 bytes gives 5120.
     */
    public long getUidRxBytes() {
        PackageManager pm = this.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo("com.zenbefen.android.hz24", PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed package lookup leaves ai null and the query falls back to uid 0.
        int uid = ai != null ? ai.uid : 0;
        long rx = TrafficStats.getUidRxBytes(uid);
        return (rx == TrafficStats.UNSUPPORTED) ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
    }

    private int screenHeight;

    /**
     * Reaches VideoView's private mMediaPlayer by reflection to register a seek-complete callback
     * that clears isSeeking and hides the spinner.
     */
    private void setSeekCompleteListener() {
        try {
            final Field field = VideoView.class.getDeclaredField("mMediaPlayer");
            field.setAccessible(true);
            final Object object = field.get(videoView);
            // A null field value fails instanceof, so nothing is registered until the player
            // exists; reflection errors are only printed.
            if (object instanceof MediaPlayer) {
                final MediaPlayer mediaPlayer = (MediaPlayer) object;
                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    public void onSeekComplete(final MediaPlayer mediaPlayer) {
                        isSeeking = false;
                        pb.setVisibility(View.GONE);
                    }
                });
            }
        } catch (final NoSuchFieldException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares a cancelable loading dialog that stays open on outside touches, with a "提交中..."
     * message.
     */
    private void initProgressDialog() {
        mProgressDialog = new MyLoadingDialog(this);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("提交中...");
    }

    /**
     * Applies the layout for the new orientation: landscape hides the status bar and bottom view
     * and stretches the player to fill its parent, portrait restores them.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mStatusBar.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            mTopRl.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
            mTopRl.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            RelativeLayout.LayoutParams just = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            just.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            just.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            just.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            just.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            videoView.setLayoutParams(just);
            mTopRl.requestLayout();
            videoView.requestLayout();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mStatusBar.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            // Portrait height keeps a 16:9 frame from the display width, for example 1080 * 9 / 16
            // = 9720 / 16 = 607 pixels.
            mTopRl.getLayoutParams().height = Settings.DISPLAY_WIDTH * 9 / 16;  // 也可以具体dp值硬编码，代码控制横竖屏切换的时候，参数的变化
            mTopRl.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            RelativeLayout.LayoutParams just = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            just.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(just);
        }
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" time into relative text; a parse failure or a time not in the
     * past yields "".
     */
    @SuppressLint("SimpleDateFormat")
    private String caculTime(String content_time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStr = "";
        try {
            Date dt = formatter.parse(content_time);
            long time = System.currentTimeMillis() - dt.getTime();
            if (time > 0) {
                // Splits the elapsed milliseconds into days, hours and minutes by subtracting each
                // unit; for 3 h 20 min ago, day is 0 and hour is 3, giving "3小时前".
                long day = time / (1000 * 60 * 60 * 24);
                time -= day * (1000 * 60 * 60 * 24);
                long hour = time / (1000 * 60 * 60);
                time -= hour * (1000 * 60 * 60);
                long min = time / (1000 * 60);
                time -= min * (1000 * 60);
                long s = time / 1000;
                // Under one minute gives "刚刚", 90 seconds gives "1分钟前", and 1 to 7 whole days
                // gives "N天前".
                if (hour < 1 && day < 1) {
                    timeStr = min == 0 ? "刚刚" : min + "分钟前";
                } else if (hour >= 1 && day < 1) {
                    timeStr = hour + "小时前";
                } else if (day >= 1 && day <= 7) {
                    timeStr = day + "天前";
                } else {
                    // Older times show the first ten characters of the input, its yyyy-MM-dd part.
                    timeStr = content_time.substring(0, 10);
                }
            } else {
                timeStr = "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return timeStr;

    }

    /**
     * 判断网络是否是wifi
     */
    public boolean isWifi(Context context) {
        // Only an active network of TYPE_WIFI counts; mobile data or no active network at all
        // returns false, which triggers the mobile-data prompt.
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            result = true;
        }
        return result;
    }


    /**
     * Retrofit interface for the view count: a form-encoded POST whose fields come from the map
     * built in putPVCount.
     */
    private interface IPVCount {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/news/programread")
        Call<BaseResult> putPVCount(@FieldMap Map<String, String> params);
    }

    /**
     * 保存图片到相册
     *
     * @param mContext
     * @param bmp
     */
    public static void saveImageToGallery(Context mContext, Bitmap bmp) {
        // A null bitmap shows a failure toast and saves nothing.
        if (bmp == null) {
            Toast.makeText(mContext, "图片下载失败", Toast.LENGTH_LONG).show();
            return;
        }
        // 首先保存图片
        String fileName = "ihangzhou" + UUID.randomUUID().toString();
        // Files go to DCIM/Camera on external storage, or to the app's own Pictures directory from
        // Android 10 on; each name gets a random UUID, so saves never overwrite each other.
        String Pathfile = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //适配android10
            Pathfile = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
        }
        FileOutputStream fos = null;
        File file = null;
        String fileNameStr = null;
        try {
            file = new File(Pathfile, fileName + ".jpg");
            fileNameStr = file.toString();
            fos = new FileOutputStream(fileNameStr);
            // Writes the bitmap as JPEG at quality 90; any exception while opening or writing
            // closes the stream, shows a permission toast and returns before the gallery steps.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.getStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            Toast.makeText(mContext, "保存失败，请打开系统相册权限", Toast.LENGTH_SHORT).show();
            return;
        }
        // 其次把文件插入到系统图库
        MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bmp, fileNameStr, null);
        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // insertImage above stores the bitmap in the media store as its own entry; the broadcast
        // and scanFile then ask the media scanner to index the written file as well.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        mContext.sendBroadcast(intent);
        MediaScannerConnection.scanFile(mContext, new String[]{fileNameStr}, null, null);
        Toast.makeText(mContext, R.string.prompt_saved, Toast.LENGTH_SHORT).show();
    }
}
