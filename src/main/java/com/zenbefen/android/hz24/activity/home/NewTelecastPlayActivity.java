/*
 * Plays a channel's stream in a video view, lists the channel's programmes as ended, airing or
 * upcoming, and hands playback to a floating-window service when the user leaves. onCreate sets up
 * the dialog, reads the channel from the intent, finds and wires the views, then calls initData.
 * initData starts the live URL through play and begins a one-second programmeEndHandler tick that
 * calls initData again when the airing programme ends. Playback state is shared through state (0,
 * 4, 5, 9), isOnPause, isLive and mLastPos, which play, the media listeners and the lifecycle
 * callbacks all read and write. Buffering and seek drags share one Timer/TimerTask pair that
 * samples received kilobytes each second and posts them to handler for the loading text.
 * mUIHandler runs a 200 ms progress refresh and the delayed hideControlBar.
 */
package com.zenbefen.android.hz24.activity.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.adapter.TvShowAdapter;
import com.zenbefen.android.hz24.data.ChannelInfoVo;
import com.zenbefen.android.hz24.data.NewVideoInfoVo;
import com.zenbefen.android.hz24.livefloat.HomeListener;
import com.zenbefen.android.hz24.livefloat.LiveFloatingService;
import com.zenbefen.android.hz24.util.DateUtilLj;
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

/**
 * 视频播放
 */
public class NewTelecastPlayActivity extends BaseActivity {


    private String titleName;
    private TextView createTime;
    private TextView body;
    private TextView readTime;
    private TextView title;
    private CustomVideoView videoView;
    private ImageView down;
    private ListView listView;

    private String mVideoId;
    private TextView loadRateView;
    private TextView downloadRateView;
    private MyLoadingDialog mProgressDialog;
    private CommonTitlebar titlebar;
    private boolean isPrepare = true;
    private TvShowAdapter tvShowAdapter;
    /**
     * Index of the programme whose window contains now, set in initData and used to scroll the
     * list there; the last match wins and it stays at its previous value when nothing is airing.
     */
    private int position;
    /**
     * Read from the "channelVo" extra; initData dereferences it without a check, so the extra must
     * be present.
     */
    private ChannelInfoVo channelInfoVo;
    /**
     * Milliseconds the control bar stays up after each interaction before hideControlBar runs.
     */
    private int showTime = 3000;
    /**
     * End time in epoch milliseconds of the airing programme, written only when dealTimeStr
     * returns 1. While nothing airs it keeps its old value, 0 at first, so the tick finds no time
     * remaining and reruns initData every second.
     */
    private long endt;
    /**
     * Position in milliseconds handed to the floating service and consumed by play's seek; it is 0
     * for live playback and reset to 0 after each seek.
     */
    private int mLastPos = 0;
    private boolean turnLeft = false;
    private boolean turnRight = false;
    /**
     * Set when a drag is released and cleared once the refresh sees the player reach the thumb, so
     * the bar does not snap back to the old position meanwhile.
     */
    private boolean isSeeking = false;
    /**
     * Play state machine code, documented on play; 0 until the first play call.
     */
    int state=0;
    private PowerManager.WakeLock mWakeLock = null; // 电源管理的设置，CPU不休眠
    private static final String POWER_LOCK = "VideoActivity";
    /**
     * True while playback was paused by the button or a lifecycle pause; buffering end checks it
     * so it does not resume a paused stream.
     */
    private boolean isOnPause;

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "电台播放";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Vitamio.isInitialized(this);
        setContentView(R.layout.activity_new_telecast_play);
        // Pressing home hands the stream to the floating service but keeps this screen alive;
        // listening starts in onResume and stops in onPause.
        mHomeListen = new HomeListener(this);
        mHomeListen.setInterface(new HomeListener.KeyFun() {
            @Override
            public void recent() {
                Log.d("mHomeListen","recent");
            }

            @Override
            public void longHome() {
                Log.d("mHomeListen","longHome");
            }

            @Override
            public void home() {
                Log.d("mHomeListen","home");
                startLiveFloatingService(false);

            }
        });
        // The order matters: addListener and initViews dereference views that findViews assigns,
        // and doRequest reads channelInfoVo, which getIntentData sets.
        initDialog();
        getIntentData();
        findViews();
        addListener();
        initViews();
        doRequest();
    }

    private void doRequest() {
        initData();
    }

    private void initDialog() {
        mProgressDialog = new MyLoadingDialog(this);
        mProgressDialog.setMessage("加载中...");
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Outside touches are disabled, so a cancel comes from the back key and closes the whole
        // screen instead of leaving a blank player.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                NewTelecastPlayActivity.this.finish();
            }
        });
    }

    private void getIntentData() {
        channelInfoVo = (ChannelInfoVo) getIntent().getSerializableExtra("channelVo");
    }

    private void findViews() {
        livePause = (ImageView) findViewById(R.id.live_parse_icon);
        titlebar = (CommonTitlebar) findViewById(R.id.titlebar);
        listView = (ListView) findViewById(R.id.tv_show_list);
        listView.setSelected(true);
        videoView = (CustomVideoView) findViewById(R.id.live_view);
        progressBar = (ProgressBar) findViewById(R.id.probar);
        downloadRateView = (TextView) findViewById(R.id.download_rate);
        loadRateView = (TextView) findViewById(R.id.load_rate);
        mProgress = (SeekBar) findViewById(R.id.media_progress);
        mDuration = (TextView) findViewById(R.id.time_total);
        mCurrPostion = (TextView) findViewById(R.id.time_current);
        control_rl =(RelativeLayout) findViewById(R.id.control_rl);
        run_nowifi=(TextView) findViewById(R.id.run_nowifi);
    }

    private void initViews() {

        // The seek bar starts hidden because the first stream is the live URL; only a past
        // programme can show it.
        mProgress.setVisibility(View.GONE);
        tvShowAdapter = new TvShowAdapter(this);
        listView.setAdapter(tvShowAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only programmes with status 0, which dealTimeStr gives to ended ones, react to
                // taps; airing and upcoming items are ignored.
                if (tvShowAdapter.getData().get(position).getStatus() == 0) {
                    tvShowAdapter.setStatus(position);
                    showDialog();
                    // Storing the URL here lets the floating service and the error reload carry on
                    // with the chosen programme instead of the live URL.
                    liveUrl = tvShowAdapter.getData().get(position).getUrl();
                    initMediaPlayer(tvShowAdapter.getData().get(position).getUrl());
                    // A programme whose window contains the current clock time is treated as live:
                    // no seek bar, and the pause button forced visible.
                    if(isLive(tvShowAdapter.getData().get(position).getStart(), tvShowAdapter
                            .getData().get(position).getEnd())){
                        mProgress.setVisibility(View.GONE);
                        isLive=true;
                        livePause.setVisibility(View.VISIBLE);
                    }else{
                        mProgress.setVisibility(View.VISIBLE);
                        isLive=false;
                    }

                }
            }
        });
    }
    /**
     * Compares the current hour and minute with "H:m" strings, inclusive at both ends to the
     * minute. With 08:30 to 09:15, at 09:15 it returns true, at 09:16 false and at 08:29 false.
     * Strings without a colon make the index or parse throw.
     */
    private boolean isLive(String startT,String endT){

        Calendar cal = Calendar.getInstance();
        //当前日期的小时数
        int currentH = cal.get(Calendar.HOUR_OF_DAY);
        //当前日期的分钟数
        int currentM = cal.get(Calendar.MINUTE);

        String[] start=startT.split(":");
        String[] end=endT.split(":");

        if(currentH<Integer.parseInt(start[0])){
            return false;
        }
        if(currentH == Integer.parseInt(start[0]) && currentM < Integer.parseInt(start[1])){
            return false;
        }
        if(currentH>Integer.parseInt(end[0])){
            return false;
        }
        if(currentH == Integer.parseInt(end[0]) && currentM > Integer.parseInt(end[1])){
            return false;
        }

        return true;
    }
    /**
     * Shows only when not already showing, so repeated calls while loading are harmless.
     */
    private void showDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new MyLoadingDialog(this);
            mProgressDialog.setMessage("加载中...");
        }
        if (!mProgressDialog.isShowing())
            mProgressDialog.show();
    }

    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void addListener() {
        titlebar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // 注册监听器
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                // A successful reload after an error returns to the playing state, so the next
                // play call pauses and a later error may reload again.
                if (state == 9) {
                    state = 4;
                }
                progressBar.setVisibility(View.GONE);
                dismissDialog();
                // Preparation ends any loading, so the rate sampler that a drag or buffering
                // started is stopped and its text hidden.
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
            public void onClick(View view) {
                // Every tap on the button restarts the hide countdown from the full showTime.
                mUIHandler.removeCallbacks(hideControlBar);
                mUIHandler.postDelayed(hideControlBar, showTime);
                // Toggles pause and play and swaps the icon; isOnPause records the user's choice
                // for buffering end and the lifecycle callbacks.
                if (!isOnPause) {
                    if (isPrepare) {
                        videoView.pause();
                        isOnPause = true;
                        livePause.setImageResource(R.drawable.icon_running);
                    }
                } else {
                    if (isPrepare)
                        videoView.start();
                    livePause.setImageResource(R.drawable.icon_stop);
                    isOnPause = false;
                }
            }

        });

        // 控制条显示和隐藏
        findViewById(R.id.screen_click_layout).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A press shorter than 400 ms counts as a tap and toggles the bar; for example
                // down at t and up at t+250 toggles, up at t+600 does nothing. All events are
                // consumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTouchTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    long detla = System.currentTimeMillis() - mTouchTime;
                    if (detla < 400) {
                        updateControlBar(!barShow);
                        if (barShow)
                            mUIHandler.postDelayed(hideControlBar, showTime);
                    }
                }

                return true;
            }
        });

        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags restart the hide countdown; the refresh loop's setProgress calls
                // arrive with fromUser false.
                if (fromUser) {
                    mUIHandler.removeCallbacks(hideControlBar);
                    mUIHandler.postDelayed(hideControlBar, showTime);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


                // Starting a drag reuses any task and timer already running from buffering and
                // otherwise creates them, so only one sampler pair exists.
                if (task == null) {
                    task = new TimerTask() {
                        public void run() {

                            // Runs on the Timer thread; the difference between two one-second
                            // readings is the kilobytes received in that second, for example 52000
                            // then 52150 gives 150. It posts to handler because views can only be
                            // touched on the main thread.
                            new_KB = getUidRxBytes() - old_KB;

                            old_KB = getUidRxBytes();
                            System.out.println("++++++++++++++++++++++++++++" + s_KB);
                            Message message = new Message();

                            message.what = 0;
                            message.obj = new_KB;
                            handler.sendMessage(message);
                        }
                    };
                }
                if (timer == null) {


                    timer = new Timer();
                    old_KB = getUidRxBytes();
                    // The baseline is taken just before scheduling, so the first sample one second
                    // later measures a full second.
                    timer.schedule(task, 1000, 1000);
                }

                // Stops the refresh loop so the thumb does not jump under the finger during the
                // drag.
                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // On release the thumb value is milliseconds, because the refresh sets the bar's
                // max to the duration; the spinner stays until seek completion, and the refresh
                // loop removed at drag start is restarted.
                if (turnLeft || turnRight) {
                    return;
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    int pos = seekBar.getProgress();
                    isSeeking = true;
                    videoView.seekTo(pos);

                    mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
                }


            }
        };
        mProgress.setOnSeekBarChangeListener(seekBarListener);
    }

    private final int EVENT_PLAY = 0; // 播放事件
    private final int UI_EVENT_UPDATE_CURRPOSITION = 1; // 更新进度条
    private TextView mCurrPostion; // 当前播放时间
    private TextView mDuration; // 总时间
    private TextView run_nowifi;//wif状态显示
    private RelativeLayout control_rl;
    private boolean barShow = true;


    /**
     * Live playback resumes from 0 and anything else from the current position. From API 23 the
     * overlay permission is needed; without it the settings screen opens with request code 0, and
     * onActivityResult completes the hand-off.
     */
    public void startLiveFloatingService(boolean finishAfter) {
        mLastPos = isLive ? 0 : videoView.getCurrentPosition();
        // 6.0之前不需要悬浮窗权限,6.0及以上版本需要申请悬浮窗权限
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "当前无权限，请授权", Toast.LENGTH_SHORT).show();
                Log.e("测试流程3","测试流程3");
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())), 0);
            } else {
                Log.e("测试流程4","测试流程4");
                startService(new Intent(NewTelecastPlayActivity.this, LiveFloatingService.class)
                        .putExtra("liveUrl", liveUrl).putExtra("position", mLastPos).setAction(android.telephony.TelephonyManager.ACTION_RESPOND_VIA_MESSAGE));
                // Back passes true so the screen closes once the service has the stream; home
                // passes false.
                if (finishAfter) {
                    finish();
                }
            }
        } else {
            startService(new Intent(NewTelecastPlayActivity.this, LiveFloatingService.class)
                    .putExtra("liveUrl", liveUrl).putExtra("position", mLastPos).setAction(android.telephony.TelephonyManager.ACTION_RESPOND_VIA_MESSAGE));
            if (finishAfter) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the overlay settings screen; the service starts only if permission is
        // now held, and the screen finishes either way.
        if (requestCode == 0) {
            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
                Log.e("测试流程5","测试流程5");
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
            } else {
                Log.e("测试流程6","测试流程6");
                Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
                startService(new Intent(NewTelecastPlayActivity.this, LiveFloatingService.class)
                        .putExtra("liveUrl", liveUrl).putExtra("position", mLastPos).setAction(android.telephony.TelephonyManager.ACTION_RESPOND_VIA_MESSAGE));
            }
            finish();
        }
    }

    /**
     * True for the live URL and for programmes airing now; it hides the seek bar, leaves the
     * control bar's views alone and makes the floating service start at 0.
     */
    private boolean isLive=true;
    @Override
    public void onBackPressed() {
        // Back while playing moves playback to the floating window instead of simply closing.
        if (videoView.isPlaying()) {
            startLiveFloatingService(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending tick and refresh stops initData and the view updates from running
        // after the screen is gone.
        programmeEndHandler.removeCallbacksAndMessages(null);
        mUIHandler.removeCallbacksAndMessages(null);
        stopRateSampler();
        handler.removeCallbacksAndMessages(null);
        M3u8Server.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing marks isOnPause so a buffering end during the pause does not restart the stream.
        if (videoView.isPlaying()) {
            isOnPause = true;
            videoView.pause();
        }
        mHomeListen.stopListen();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoView.isPlaying()) {
            isOnPause = true;
            videoView.pause();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming starts the player whenever it is not playing and clears isOnPause, including
        // after a pause made with the button.
        if (!videoView.isPlaying()) {
            videoView.start();
            isOnPause = false;
        }
        mHomeListen.startListen();
        // Takes playback back from the floating window if its service is running.
        if (LiveFloatingService.isStarted) {
            LiveFloatingService.stop();
        }
    }
    /**
     * 更新时间显示
     */
    private void updateTextViewWithTimeFormat(TextView view, int millis) {
        // Whole seconds split into hours, minutes and seconds; 3725000 ms gives "01:02:05", and
        // 65000 ms gives "01:05" because the hour part is dropped when zero.
        int second = millis / 1000;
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
     * Same formatting with a "播放时长" prefix, and it makes the view visible; the boolean only
     * selects this overload.
     */
    private void updateTextViewWithTimeFormat(TextView view, int millis, boolean longminderFlag) {
        int second = millis / 1000;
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
     * Progress refresh loop: each handled message posts the next one 200 ms later. Play's pause
     * branch, drag start and onError remove it, and play and drag release send it again.
     */
    Handler mUIHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {


            if (msg.what == UI_EVENT_UPDATE_CURRPOSITION) {
                int currentPosition = videoView.getCurrentPosition();
                int duration = videoView.getDuration();
                updateTextViewWithTimeFormat(mDuration, duration);
                // Setting the max to the duration every tick keeps the bar's units in
                // milliseconds.
                mProgress.setMax(duration);
                if (videoView.isPlaying()) { //播放中开启进度条拖动不刷新进度
                    // The bar is only refreshed while playing, not while turning, and after a seek
                    // only once the position is within 8 ms of the thumb or has passed it.
                    if (!turnLeft && !turnRight && (!isSeeking || Math.abs(mProgress.getProgress() - currentPosition) < 8 || currentPosition > mProgress.getProgress())) {
                        int position = currentPosition;
                        // Positions above the threshold are shifted down by the constant before
                        // display, so 9433300 is shown as 102.
                        if (position > 9433100) {
                            position = position - 9433198;
                        }
                        mProgress.setProgress(position);
                        isSeeking = false;
                    }
                }
                mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 200);
            }
        }
    };

    /**
     * 屏幕控制条
     */
    Runnable hideControlBar = new Runnable() {
        @Override
        public void run() {
            updateControlBar(false);
        }
    };
    private ImageView livePause;
    private ProgressBar progressBar;
    private SeekBar mProgress; // 进度条拖动
    private Timer timer;
    private String liveUrl;

    /**
     * 控制菜单栏显示
     */
    public void updateControlBar(boolean show) {
        barShow = show;
        if (isLive)
            return;
        if (show) {
            livePause.setVisibility(View.VISIBLE);
        } else {
            livePause.setVisibility(View.GONE);
        }
    }
    private HomeListener mHomeListen = null;
    /**
     * Kilobyte baseline from the previous sample; new_KB holds the last difference and s_KB the
     * value last shown.
     */
    private long old_KB;
    private long new_KB;
    private long s_KB;
    /**
     * Shared with timer: created by drag start or buffering start, and cancelled by onPrepared or
     * stopRateSampler.
     */
    TimerTask task;
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Runs on the main thread; rates under 10000 K/s are written as text, for example 150
            // gives "视频加载中(150K/S)...", and larger ones leave the old text.
            if (msg.what == 0) {
                // KB
                s_KB = (Long) msg.obj;

                System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" + s_KB);
                if (s_KB < 10000) {

                    downloadRateView.setText("视频加载中(" + s_KB + "K/S)...");
                }

            }

        }

    };
    /**
     * Looks up the package's uid and leaves it at 0 if the lookup fails. It returns 0 when per-uid
     * statistics are unsupported for that uid; otherwise it returns device-wide received bytes
     * divided by 1024, so 10485760 bytes gives 10240.
     */
    public long getUidRxBytes() {
        android.content.pm.PackageManager packageManager = getPackageManager(); // 获取packagemanager
        ApplicationInfo applicationInfo = null; // 含有应用程序的信息
        try {
            applicationInfo = packageManager.getApplicationInfo("com.zenbefen.android.hz24", PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int uid = 0;
        if (applicationInfo != null)
            uid = applicationInfo.uid;
        return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
    }

    /** Stops the download-rate timer and its task, as a seek's end and the screen's destroy do. */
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
     * Uses reflection on the platform VideoView's private mMediaPlayer field to hide the progress
     * spinner and stop the rate timer when a seek finishes. If the field is missing or not a
     * MediaPlayer, nothing is attached and both are left to onPrepared or the info listener.
     */
    private void setSeekCompleteListener() {
        Field field ;
        try {
            field = VideoView.class.getDeclaredField("mMediaPlayer");
            field.setAccessible(true);
            Object obj = field.get(videoView);
            if(obj instanceof MediaPlayer){
                ((MediaPlayer)obj).setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mediaPlayer) {
                        progressBar.setVisibility(View.GONE);
                        dismissDialog();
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
     * A small state machine. 0 means first play, 4 playing, 5 paused and 9 recovering from an
     * error. Each call moves one step: 0->4, 4->5, 5->4, and 9 reloads and plays. After the first
     * call, repeated calls toggle between pause and play rather than restarting.
     */
    public void play(String liveUrl) {
        // The URL is stored on every call so the floating service and a later reload use the
        // latest one.
        this.liveUrl = liveUrl;
        if (state == 0) { // 第一次执行播放
            // The keep-screen-on flag is added only on first play and is not cleared here.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 在播放时保持屏幕常亮
            initMediaPlayer(liveUrl);
            state = 4;
            // Set the path first, then seek, then start, so a pending position is applied to the
            // new source.
            if (mLastPos > 0) {
                videoView.seekTo(mLastPos); // 设置视频位置
                mLastPos = 0;
            }

            videoView.start();
            mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
        } else if (state == 4) { // 正在播放，执行暂停
            state = 5;
            videoView.pause();
            mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION); // 移除更新进度
        } else if (state == 5) { // 重新开始播放
            state = 4;
            if (mLastPos > 0) {
                videoView.seekTo(mLastPos); // 设置视频位置
                mLastPos = 0;
            }
            videoView.start();
            mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
        } else if (state == 9) { // 出错后重新播放
            // State stays 9 during the reload; onPrepared moves it to 4.
            videoView.setVideoPath(liveUrl);
            if (mLastPos > 0) {
                // 一定要先设置路径，然后再seekTo，否则seekTo无效
                videoView.seekTo(mLastPos); // 设置视频位置
                mLastPos = 0;
            }
            videoView.start();
            mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
        }
        // Every call, whatever the branch, restarts the hide countdown.
        mUIHandler.removeCallbacks(hideControlBar);
        mUIHandler.postDelayed(hideControlBar, showTime);
    }

    /**
     * 初始化MediaPlayer
     */
    private void initMediaPlayer(final String path) {
        // Every call registers the listeners again; the error listener captures path, so a reload
        // replays the URL that failed.
        videoView.setVideoPath(path);
        setSeekCompleteListener();
        // The info listener is registered only on API 17 and later, so older devices show no
        // buffering spinner or rate text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            // 视频缓冲，播放器提供的接口
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                    // Buffering start pauses playback and starts a one-second tick that reports
                    // the bytes received as a KB/s rate. Buffering end stops that tick and resumes
                    // playback unless the user paused. The same timer and task fields are shared
                    // with the seek bar and onPrepared, so whichever runs first creates them and
                    // the others reuse or cancel them.
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            // 开始缓存数据
                            if (videoView.isPlaying()) {
                                // A new timer is made only when none runs, so a sampler already
                                // started by a drag keeps going.
                                if (timer == null) {
                                    if (task == null) {
                                        task = new TimerTask() {
                                            public void run() {

                                                new_KB = getUidRxBytes() - old_KB;
                                                old_KB = getUidRxBytes();
                                                System.out.println("++++++++++++++++++++++++++++" + s_KB);
                                                Message message = new Message();
                                                message.what = 0;
                                                message.obj = new_KB;
                                                handler.sendMessage(message);
                                            }
                                        };
                                    }
                                    old_KB = getUidRxBytes();
                                    timer = new Timer();
                                    timer.schedule(task, 1000, 1000);

                                }
                                // Only acts while playing, so buffering reported while paused
                                // shows no spinner.
                                videoView.pause();
                                progressBar.setVisibility(View.VISIBLE);
                                downloadRateView.setText("");
                                loadRateView.setText("");
                                downloadRateView.setVisibility(View.VISIBLE);
                                loadRateView.setVisibility(View.VISIBLE);
                            }
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            // 结束缓存数据
                            dismissDialog();
                            stopRateSampler();
                            if (!isOnPause) {
                                videoView.start();
                            }
                            progressBar.setVisibility(View.GONE);
                            downloadRateView.setVisibility(View.GONE);
                            loadRateView.setVisibility(View.GONE);
                            break;
                    }
                    return true;
                }
            });
        // 播放完毕
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                dismissDialog();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Sets state 9 before calling play so play takes the reload branch instead of
                // toggling pause. Returning true marks the error as handled, so the completion
                // listener is not called for it. A stream that fails again before its reload has
                // prepared is not reloaded once more.
                boolean reloaded = state == 9;
                state = 9;
                // The failed player is stopped and reset before play sets the path again.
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
     * 是否连接WiFi
     */
    public boolean isWifi(Context mContext) {
        // Only an active network of the Wi-Fi type counts; no active network or any other type
        // gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
    /**
     * Called again from programmeEndHandler whenever the current programme ends, so everything here must
     * tolerate repeated calls. It plays the live URL on the first call only, recomputes every
     * status and re-posts the one-second tick.
     */
    private void initData() {

        // The title is left unchanged when the channel has no name.
        if (channelInfoVo.getName() != null) {
            titlebar.setCenterText(channelInfoVo.getName());
        }
        // Later runs from the tick skip play, so playback is not restarted when a programme ends.
        if (state == 0) {
            play(channelInfoVo.getLive_url());
        }
        // dealTimeStr codes become statuses: 0 ended, 1 airing, 2 upcoming; a result of -1 leaves
        // the item's status unchanged.
        if (channelInfoVo.getList() != null && channelInfoVo.getList().size() != 0) {
            for (int i = 0; i < channelInfoVo.getList().size(); i++) {
                NewVideoInfoVo newVideoInfoVo = channelInfoVo.getList().get(i);
                if (dealTimeStr(newVideoInfoVo.getStart(), newVideoInfoVo.getEnd()) == 0) {
                    newVideoInfoVo.setStatus(0);
                } else if (dealTimeStr(newVideoInfoVo.getStart(), newVideoInfoVo.getEnd()) == 1) {
                    position = i;
                    newVideoInfoVo.setStatus(1);
                } else if (dealTimeStr(newVideoInfoVo.getStart(), newVideoInfoVo.getEnd()) == 2) {
                    newVideoInfoVo.setStatus(2);
                }

            }
            // The adapter is reset on every run, so the list redraws with fresh statuses and
            // scrolls the airing item to 220 px from the top.
            tvShowAdapter.setData(channelInfoVo.getList());
            listView.setAdapter(tvShowAdapter);
            if (Build.VERSION.SDK_INT >= 8)
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothScrollToPositionFromTop(position, 220);
                    }
                });
            else
                listView.setSelection(position);
        }
        // Exactly one tick is pending at a time: the handler either posts the next tick or calls
        // initData, which posts it here.
        programmeEndHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Builds today's date plus "HH:mm:00" for each bound and compares with now. For 08:00 to 09:00
     * at 08:30 it returns 1 and stores 09:00 today in endt; before 08:00 it returns 2, and after
     * 09:00 it returns 0. It returns -1 only when now equals the end to the millisecond.
     */
    private int dealTimeStr(String startTime, String endTime) {

        long curTime = new Date().getTime();
        String start = DateUtilLj.getCurrentTimeString(7) + " " + startTime + ":00";
        String end = DateUtilLj.getCurrentTimeString(7) + " " + endTime + ":00";
        long startTimeMill = DateUtilLj.stringToMilliseconds(2, start);
        long endTimeMill = DateUtilLj.stringToMilliseconds(2, end);

        if (startTimeMill <= curTime && endTimeMill > curTime) {
            endt = endTimeMill;
            return 1;
        } else if (startTimeMill > curTime) {
            return 2;
        } else if (curTime > endTimeMill) {
            return 0;
        }
        return -1;

    }

    private long remainingMillis;
    Handler programmeEndHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            long currentTime = new Date().getTime();


            remainingMillis = endt - currentTime;

            // Within a second of the end, or past it, initData recomputes the list; for example,
            // with the end at 09:00:00.000 a tick at 08:59:59.400 leaves 600 ms and refreshes.
            if (remainingMillis <= 1000) {
                initData();
            } else {
                programmeEndHandler.sendEmptyMessageDelayed(1, 1000);
            }

        }

    };
    /**
     * Time of the last ACTION_DOWN, compared on ACTION_UP against the 400 ms tap limit.
     */
    private long mTouchTime; // 记录屏幕touch的时间，用于判断单击


}
