/*
 * Plays the video whose URL arrives in the "videoUrl" intent extra in a full-screen
 * CustomVideoView, with a tap-toggled control bar that hides itself after showTime ms. The int
 * field state drives play(): 0 means not loaded, 4 playing, 5 paused, and 9 reloading after a
 * player error. mUIHandler re-posts itself every 200 ms to keep the seek bar and time labels in
 * step with the player. A Timer samples received traffic once a second while a seek or buffering
 * is in progress, and handler shows that rate on the main thread. Playback is held behind an
 * overlay when the active network is not Wi-Fi, unless the shared Constants.play3g flag is set.
 */
package com.zenbefen.android.hz24.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.common.Constants;
import com.zenbefen.android.hz24.view.CustomVideoView;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class PlayVideoActivity extends BaseActivity {

    private ImageView livePause;// 视频暂停
    private CustomVideoView videoView;
    /**
     * True once the user, a lifecycle callback or the no-Wi-Fi overlay has paused playback. The
     * buffering-end callback reads it to decide whether to resume, and the pause button reads it
     * to choose between pause and start.
     */
    private boolean isOnPause;
    private ProgressBar pb;// 加载视频的progressbar
    private FrameLayout back;// 左上角返回键

    /**
     * Starts true and is only read in this class, so the pause button's isPrepare checks always
     * pass.
     */
    private boolean isPrepare = true;
    private TextView loadRateView;
    /**
     * Mirrors the visibility last set by updateControlBar, so a quick tap can flip it.
     */
    private boolean barShow = true;

    private TextView downloadRateView;
    /**
     * The values come from getUidRxBytes, in KB. new_KB is the difference between two readings a
     * second apart, and s_KB holds the last sample handler received.
     */
    private long s_KB, old_KB, new_KB;// 每秒新增的流量，上一秒末的总流量，本秒新增的流量；
    /**
     * timer and task are created together when a drag or buffering starts, and cleared together by
     * stopRateSampler or onPrepared. Null means no sampler is running, and the creation paths
     * check for that before starting another.
     */
    private Timer timer;// 启动Timer
    TimerTask task;// task实例
    private RelativeLayout rl_nowifi;
    private TextView run_nowifi;

    @Override
    protected void setBaiduTitle() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        findViews();
        addListeners();
        initViews();
        Intent intent = getIntent();
        String videoUrl = intent.getStringExtra("videoUrl");
        play(videoUrl);//播放视频
    }

    private RelativeLayout control_rl;
    private TextView mDuration;
    private TextView time_nowifi;// 显示时长
    private SeekBar mProgress;
    private TextView mCurrPostion;

    /**
     * Besides binding views, replaces the video view's layout params with MATCH_PARENT aligned to
     * all four parent edges, so the video fills the whole layout whatever the XML set.
     */
    private void findViews() {
        videoView = (CustomVideoView) findViewById(R.id.live_view);
        livePause = (ImageView) findViewById(R.id.live_parse_icon);
        rl_nowifi = (RelativeLayout) findViewById(R.id.without_wifi);
        run_nowifi = (TextView) findViewById(R.id.run_nowifi);
        pb = (ProgressBar) findViewById(R.id.probar);
        downloadRateView = (TextView) findViewById(R.id.download_rate);
        loadRateView = (TextView) findViewById(R.id.load_rate);
        control_rl = (RelativeLayout) findViewById(R.id.control_rl);
        mDuration = (TextView) findViewById(R.id.time_total);
        time_nowifi = (TextView) findViewById(R.id.time_nowifi);
        mProgress = (SeekBar) findViewById(R.id.media_progress);
        mCurrPostion = (TextView) findViewById(R.id.time_current);
        back = (FrameLayout) findViewById(R.id.back);// 左上角返回键
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoView.setLayoutParams(layoutParams);
    }

    private void addListeners() {
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A reload that has prepared moves state from 9 back to 4, so later play() calls toggle
        // pause again. The seek listener is attached again to the player the view holds now, and
        // any running rate sampler is stopped inline.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (state == 9) {
                    state = 4;
                }
                pb.setVisibility(View.GONE);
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
        livePause.setOnClickListener(new OnClickListener() {//播放暂停事件
            @Override
            public void onClick(View v) {
                // Each tap restarts the hide countdown from the full showTime, so the bar stays
                // visible while the user works it.
                mUIHandler.removeCallbacks(hideControlBar);
                mUIHandler.postDelayed(hideControlBar, showTime);
                // This button drives videoView directly and leaves state alone, so pause tracked
                // by isOnPause and pause tracked by play() can differ.
                if (!isOnPause) {
                    if (isPrepare) {
                        videoView.pause();
                        isOnPause = true;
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

        findViewById(R.id.screen_click_layout).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press counts as a tap only if fewer than 400 ms pass between ACTION_DOWN and
                // ACTION_UP. Returning true consumes ACTION_DOWN, which is needed for this view to
                // receive the matching ACTION_UP.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTouchTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if ((System.currentTimeMillis() - mTouchTime) < 400) {
                        updateControlBar(!barShow);
                        if (barShow) {
                            mUIHandler.postDelayed(hideControlBar, showTime);
                        }


                    }
                }
                return true;
            }
        });

        android.widget.SeekBar.OnSeekBarChangeListener mSeekListener = new android.widget.SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                if (turnLeft || turnRight) {
                    return;
                }

                // The spinner stays until onSeekComplete or a buffering end hides it. Setting
                // isSeeking keeps the 200 ms loop from snapping the bar back to the old position
                // before the player catches up.
                pb.setVisibility(View.VISIBLE);

                int progress = seekBar.getProgress();
                isSeeking = true;
                videoView.seekTo(progress);
                // Restarts the update loop that onStartTrackingTouch stopped.
                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                // Starting a drag also starts the rate sampler, so a speed shows while the seek
                // buffers. The null checks keep a running sampler rather than stacking a second
                // timer.
                if (task == null) {
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            // Example: if the last reading was 5000 and this one is 5120, new_KB
                            // is 120. getUidRxBytes is read twice, so anything received between
                            // the two reads is counted in the next sample.
                            new_KB = getUidRxBytes() - old_KB;// 本秒新增流量 = 当前总流量 -
                            // 上一秒末的总流量；
                            old_KB = getUidRxBytes();// 更新上一秒末的总流量，用于下一次使用;
                            System.out.println("++++++++++++++++++++++++++++" + s_KB);
                            Message message = new Message();
                            message.what = 0;
                            message.obj = new_KB;
                            // run() executes on the Timer's own thread, so the value is handed to
                            // handler, which was created with the activity and updates the label
                            // on the main thread.
                            handler.sendMessage(message);
                        }
                    };
                }

                if (timer == null) {
                    timer = new Timer();

                    // The baseline is taken just before scheduling, so the first sample one second
                    // later covers about one second of traffic.
                    old_KB = getUidRxBytes();// long型，KB为单位，当前总共接收的流量
                    timer.schedule(task, 1000, 1000);
                }

                // Stops the periodic update so the bar does not move under the user's thumb during
                // the drag.
                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
            }

            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags restart the hide countdown. The loop's own setProgress calls
                // also reach this method, and they only refresh the current-time text.
                if (fromUser) {
                    mUIHandler.removeCallbacks(hideControlBar);
                    mUIHandler.postDelayed(hideControlBar, showTime);
                }
                updateTextViewWithTimeFormat(mCurrPostion, progress);
            }
        };

        mProgress.setOnSeekBarChangeListener(mSeekListener);

    }

    private long mTouchTime;
    private boolean turnLeft = false;
    private boolean turnRight = false;
    private boolean isSeeking = false;

    private final int UI_EVENT_UPDATE_CURRPOSITION = 1;

    Runnable hideControlBar = new Runnable() {
        @Override
        public void run() {
            updateControlBar(false);

        }
    };

    /**
     * Created at field initialisation on the main thread, so the loop and the view updates it
     * makes run on the UI thread.
     */
    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UI_EVENT_UPDATE_CURRPOSITION) {
                int msec = videoView.getCurrentPosition();
                int duration = videoView.getDuration();
                updateTextViewWithTimeFormat(mDuration, duration);// 全程时长
                // The three-argument overload adds the label prefix and also makes time_nowifi
                // visible.
                updateTextViewWithTimeFormat(time_nowifi, duration, true);// 用于显示3G切换按钮时需要显示的全程时长

                // The max is the duration in milliseconds, so progress is a position in
                // milliseconds, the same unit onStopTrackingTouch passes to seekTo.
                mProgress.setMax(duration);


                if (videoView.isPlaying() && !turnLeft && !turnRight) {
                    // While a seek is in flight, the periodic update does not move the bar. This
                    // stops it jumping back to the old position. It only resumes once the player
                    // position is within 8 ms of where the user dropped the thumb, or once the
                    // seek-complete callback clears isSeeking.
                    if (!isSeeking || (isSeeking && Math.abs(mProgress.getProgress() - msec) < 8)) {
                        // 位置超过阈值时减去固定偏移
                        if (msec > 9433100) {
                            msec = msec - 9433198;
                        }
                        mProgress.setProgress(msec);
                        updateTextViewWithTimeFormat(mCurrPostion, msec);
                        isSeeking = false;
                    }
                }
                // This handler re-posts itself every 200 ms. It stops when play() pauses, the
                // error path removes the pending message, or the screen is destroyed.
                mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 200);
            }

        }
    };


    private void initViews() {
        // Constants.play3g is a static flag, so once the user accepts mobile data here, later
        // checks in play() and on other screens that read it skip the overlay.
        if (!isWifi(PlayVideoActivity.this) && !Constants.play3g) {
            videoView.pause();
            isOnPause = true;
            livePause.setImageResource(R.drawable.icon_running);
            rl_nowifi.setVisibility(View.VISIBLE);
            run_nowifi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_nowifi.setVisibility(View.GONE);
                    videoView.start();
                    isOnPause = false;
                    livePause.setImageResource(R.drawable.icon_stop);
                    Constants.play3g = true;
                }
            });
        } else {
            // On Wi-Fi, or with play3g already set, this start runs before play() has given the
            // view a path.
            if (isOnPause || !videoView.isPlaying()) {
                videoView.start();
            }
        }

    }


    /**
     * Same arithmetic as the two-argument overload, but adds a label prefix and makes the view
     * visible. isCicl is not read. Example: 3725000 ms becomes 3725 s, which is 1 h, 2 min and 5
     * s, shown as 01:02:05.
     */
    private void updateTextViewWithTimeFormat(TextView view, int second, boolean isCicl) {
        second /= 1000;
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
     * Shows or hides the bar and the pause icon together, so the icon never stays visible on its
     * own.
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

    private void updateTextViewWithTimeFormat(TextView view, int second) {
        // Example: 65000 ms becomes 65 s and shows as 01:05. Hours appear only when they are not
        // zero.
        second /= 1000;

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
     * Handles only what == 0. A sample of 10000 KB or more leaves the previous text showing.
     */
    private Handler handler = new Handler() {// handler异步处理网络消息
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    s_KB = (Long) msg.obj;// 消息内容即新增流量值
                    System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" + s_KB);
                    if (s_KB < 10000) {
                        downloadRateView.setText("视频加载中(" + s_KB + "K/S)...");
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * A resume position in milliseconds. Each play() branch seeks to it only when it is positive,
     * then resets it to 0 so it is used once.
     */
    private int mLastPos = 0;
    /**
     * Delay in milliseconds before hideControlBar runs.
     */
    private int showTime = 3000;
    int state = 0;


    /**
     * The first call, with state 0, loads the path and starts playback. Later calls toggle between
     * 4 and 5, and state 9 reloads the same path. Whatever the branch, the bar is shown with a
     * fresh hide countdown, and the no-Wi-Fi gate is checked again afterwards.
     */
    public void play(String path) {
        if (state == 0) {
            // Keeps the display awake while this window is showing.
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
        } else {
            if (state == 4) {
                state = 5;
                videoView.pause();
                livePause.setImageResource(R.drawable.icon_running);
                // Stopping the loop while paused means the bar does not change until playback
                // resumes.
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
                // state stays 9 here until onPrepared sets 4, so an error during the reload
                // reaches the error listener with its reloaded flag true.
                videoView.setVideoPath(path);
                if (mLastPos > 0) {
                    videoView.seekTo(mLastPos);
                    mLastPos = 0;
                }
                videoView.start();
                livePause.setImageResource(R.drawable.icon_stop);
                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
            }
        }
        mUIHandler.removeCallbacks(hideControlBar);
        updateControlBar(true);
        mUIHandler.postDelayed(hideControlBar, showTime);

        // Checked after every branch, so even a resume toggle is held back by the overlay when the
        // network is not Wi-Fi and play3g is not set.
        if (!isWifi(PlayVideoActivity.this) && !Constants.play3g) {
            videoView.pause();
            isOnPause = true;
            livePause.setImageResource(R.drawable.icon_running);
            rl_nowifi.setVisibility(View.VISIBLE);
            run_nowifi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_nowifi.setVisibility(View.GONE);
                    videoView.start();
                    isOnPause = false;
                    livePause.setImageResource(R.drawable.icon_stop);
                    Constants.play3g = true;
                }
            });
        }
    }

    /**
     * Called only from the state-0 branch of play(). It sets the path first, then registers the
     * listeners. The info listener is attached only on API 17 and above.
     */
    private void initMediaPlayer(final String path) {
        videoView.setVideoPath(path);
        setSeekCompleteListener();
        if (Build.VERSION.SDK_INT >= 17) {
            videoView.setOnInfoListener(new OnInfoListener() {

                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            // Buffering is handled only while the video is playing. The video is
                            // paused, a sampler is started if none is running, and the spinner and
                            // empty rate labels are shown until data arrives.
                            if (videoView.isPlaying()) {
                                if (timer == null) {
                                    if (task == null) {
                                        task = new TimerTask() {
                                            @Override
                                            public void run() {
                                                new_KB = getUidRxBytes() - old_KB;// 本秒新增流量
                                                // = 当前总流量 -
                                                // 上一秒末的总流量；
                                                old_KB = getUidRxBytes();// 更新上一秒末的总流量，用于下一次使用;
                                                System.out.println("++++++++++++++++++++++++++++" + s_KB);
                                                Message message = new Message();
                                                message.what = 0;
                                                message.obj = new_KB;
                                                handler.sendMessage(message);
                                            }
                                        };
                                    }
                                    // Sets a fresh baseline before scheduling, even when an
                                    // existing task object is reused.
                                    old_KB = getUidRxBytes();// long型，KB为单位，当前总共接收的流量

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
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            // The sampler stops first, and playback resumes only if the user had
                            // not paused. A user pause during buffering is therefore kept.
                            stopRateSampler();
                            if (!isOnPause) {
                                videoView.start();
                            }
                            pb.setVisibility(View.GONE);
                            downloadRateView.setVisibility(View.GONE);
                            loadRateView.setVisibility(View.GONE);
                            break;
                    }
                    // Returns true for every info code, including those this switch ignores.
                    return true;
                }
            });
        }

        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the icon changes. state and isOnPause keep their values.
                livePause.setImageResource(R.drawable.icon_running);
            }
        });

        videoView.setOnErrorListener(new OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Setting state 9 before calling play() makes play() take the reload branch rather
                // than toggling pause. Returning true marks the error handled, so VideoView does
                // not show its own error dialog or call the completion listener. A stream that
                // fails again before its reload has prepared is not reloaded once more.
                boolean reloaded = state == 9;
                state = 9;
                // stop() followed by reset() returns the player to its idle state before play()
                // sets the path again.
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


    @Override
    protected void onPause() {
        // Only a playing video is paused, and isOnPause is set so a buffering-end callback will
        // not restart it. Playback resumes only through the pause button or the no-Wi-Fi overlay.
        super.onPause();
        if (videoView.isPlaying()) {
            isOnPause = true;
            videoView.pause();
            livePause.setImageResource(R.drawable.icon_running);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing everything ends the 200 ms loop and any pending hide, so nothing touches the
        // views after the screen is destroyed. stopRateSampler then ends the timer thread.
        mUIHandler.removeCallbacksAndMessages(null);
        stopRateSampler();
    }

    @Override
    protected void onStop() {
        // Does the same as onPause for a video that is still playing at this point.
        super.onStop();
        if (videoView.isPlaying()) {
            isOnPause = true;
            videoView.pause();
            livePause.setImageResource(R.drawable.icon_running);
        }
    }

    /** Stops the download-rate timer and its task, as a seek's end and the screen's destroy do. */
    private void stopRateSampler() {
        // A cancelled Timer cannot schedule again, so both fields are cleared and the next drag or
        // buffering start builds new ones.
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
     * VideoView does not expose its MediaPlayer, so the private field "mMediaPlayer" is read by
     * reflection to attach a seek-complete listener. The instanceof check also skips a null field
     * when no player exists yet. The listener also stops the rate timer a drag started. If the
     * field cannot be found or read, the stack trace is printed and the spinner is hidden only by
     * the prepared or buffering-end callbacks.
     */
    private void setSeekCompleteListener() {
        try {
            Field field = VideoView.class.getDeclaredField("mMediaPlayer");
            field.setAccessible(true);
            Object object = field.get(videoView);
            if (object instanceof MediaPlayer) {
                ((MediaPlayer) object).setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mediaPlayer) {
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
     * With no active network, getActiveNetworkInfo returns null and the method reports false, so
     * being offline also brings up the no-Wi-Fi overlay.
     */
    public boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI)
            return true;
        return false;
    }


    /**
     * Looks up this app's uid by package name; if that fails, uid 0 is used. The per-uid count
     * only decides whether traffic stats are supported. The value returned is the device-wide
     * total of received bytes divided by 1024, or 0 when unsupported. Example: 2048000 bytes
     * returns 2000.
     */
    public long getUidRxBytes() {
        PackageManager pm = getPackageManager();// 获得PackageManager对象
        ApplicationInfo ai = null;
        try {
            // 通过传入应用程序的包名，获得该应用程序的ApplicationInfo
            ai = pm.getApplicationInfo("com.zenbefen.android.hz24", PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        long rxBytes = TrafficStats.getUidRxBytes(ai != null ? ai.uid : 0);// 本应用到现在总共接收的流量

        // Integer division discards any partial KB, so traffic below 1024 bytes within a second
        // can show as 0.
        long totalRxBytes = TrafficStats.getTotalRxBytes() / 1024;
        if (rxBytes == TrafficStats.UNSUPPORTED) {
            return 0;
        } else {
            return totalRxBytes;
        }

    }
}
