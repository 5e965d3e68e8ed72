/*
 * Runs the live-broadcast screen with three tabs: watching video channels, listening to audio
 * channels, and browsing a programme schedule by column. onInitView binds the views, wires
 * listeners and clicks the look tab. The look and listen tabs fetch the channel list once with
 * GetChannelListTask and keep only channels whose type matches the field type. They play the first
 * channel through initLookData or initListenData, which mark each show ended, airing or upcoming
 * and then call initPaly. Playback state is shared through fields such as state, isOnPause,
 * barShow and endt, and endt drives a one-second check that rebuilds the show list when the airing
 * show ends. EventBus events from elsewhere pause, resume or hand playback to a floating service,
 * and this fragment posts ShowFloatMenuEvent, mostly with 1 beside a pause and 2 beside a start.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.home.NewTelecastPlayActivity;
import com.zenbefen.android.hz24.activity.home.NewTvPlayActivity;
import com.zenbefen.android.hz24.adapter.ProjectListAdapter;
import com.zenbefen.android.hz24.adapter.TvShowAdapter;
import com.zenbefen.android.hz24.common.Constants;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.ChannelInfoVo;
import com.zenbefen.android.hz24.data.NewVideoInfoVo;
import com.zenbefen.android.hz24.data.ProjectResult;
import com.zenbefen.android.hz24.event.HiddenViewEvent;
import com.zenbefen.android.hz24.event.HomeToggleEvent;
import com.zenbefen.android.hz24.event.ShowFloatMenuEvent;
import com.zenbefen.android.hz24.event.StopLookEvent;
import com.zenbefen.android.hz24.livefloat.LiveFloatingService;
import com.zenbefen.android.hz24.livefloat.home.HomeLiveFloatingService;
import com.zenbefen.android.hz24.net.data.GetChannelListResult;
import com.zenbefen.android.hz24.net.data.GetVideoDetailParam;
import com.zenbefen.android.hz24.params.GetUserInfoParams;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.DateUtilLj;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.SystemUtil;
import com.zenbefen.android.hz24.util.videoutil.M3u8Server;
import com.zenbefen.android.hz24.view.CustomVideoView;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import io.vov.vitamio.Vitamio;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 直播界面（包含观看，收听，节目单）
 */

public class Home4_TVFragment_2_1 extends BaseFragment {

    //-------------------顶部布局----------------
    //标题tag
    private TextView tv_look;
    private TextView tv_listen;
    private TextView tv_project;

    //$$$$$$$$$$$$$$$$$$$顶部布局$$$$$$$$$$$$$$$$$

    //--------------------观看组布局--------------
    //观看组（大布局）
    private View look_groups;
    //横向listview
    private RecyclerView h_lookfrom;
    //竖向listView
    private ListView listView;

    //$$$$$$$$$$$$$$$$$$$观看组布局$$$$$$$$$$$$$$$$$

    //--------------------节目单布局--------------
    private ListView project_list;
    /**
     * Filled in place by getProjectListData, which clears and refills it and then notifies
     * project_adapter; the field itself is only assigned once, in findViews.
     */
    private List<ProjectResult.Project2> project_data;
    private ProjectListAdapter project_adapter;
    private RecyclerView project_hlist;
    private View project_view;
    /**
     * Column tabs for the schedule. After each load or tab tap exactly one item is marked chosen,
     * and its programmes are the ones requested.
     */
    List<ProjectResult.Project1> topdata;
    TitleAdapter topadapter;
    //$$$$$$$$$$$$$$$$$$$节目单布局$$$$$$$$$$$$$$$$$

    private TextView body;
    private TextView createTime;
    private ImageView down;
    private String mVideoId;
    private TextView readTime;
    private TextView title;
    private PowerManager.WakeLock mWakeLock = null;

    /**
     * Called first from onInitView. It pauses the floating live player if that player is playing.
     * On Lollipop and later, except on one device model, it clears translucent-status mode, makes
     * the status bar transparent with dark icons, and lets the layout extend under it.
     */
    public void setPrepareOnSetView() {
        if (LiveFloatingService.isPlaying()) {
            LiveFloatingService.pause();
        }

        // The model check compares the exact model string, so any other model, including other
        // variants, takes this branch.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES
                .LOLLIPOP
                && !SystemUtil.getSystemModel().equals("HUAWEI TAG-AL00")) {
            Window window = getActivity().getWindow();
            //状态栏透明和间距处理
            window.clearFlags(WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View
                    .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //导航栏颜色也可以正常设置
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        }

        Vitamio.isInitialized(getActivity());
    }


    /**
     * Each handler drops all pending messages and runnables so no delayed end check, position poll
     * or rate update runs after the fragment is destroyed. The rate timer is stopped afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        programmeEndHandler.removeCallbacksAndMessages(null);
        mUIHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        stopRateSampler();
        M3u8Server.finish();
    }

    /** Stops the download-rate timer and its task, as the buffering end and the fragment's destroy do. */
    private void stopRateSampler() {
        // Nulling both lets the next buffering start or seek create new ones; a cancelled
        // java.util.Timer or TimerTask cannot be scheduled again.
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
     * Playback is paused on leaving the screen only in look mode (type 0). In listen mode (type 1)
     * this method leaves the player running. The pause steps match the pause branch of the
     * livePause button, so the bar stays up and the play icon is shown.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoView.isPlaying() && type == 0) {
            isOnPause = true;
            videoView.pause();
            EventBus.getDefault().post(new ShowFloatMenuEvent(1));
            updateControlBar(true);
            livePause.setImageResource(R.mipmap.player_start);
        }
    }

    /**
     * Repeats the onPause check. If onPause already paused the video, isPlaying is false here and
     * nothing runs a second time.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (videoView.isPlaying() && type == 0) {
            isOnPause = true;
            videoView.pause();
            EventBus.getDefault().post(new ShowFloatMenuEvent(1));
            updateControlBar(true);
            livePause.setImageResource(R.mipmap.player_start);
        }
    }

    /**
     * initPaly calls this on the very first load so the first channel opens paused with the
     * control bar showing. Unlike the livePause button, it does not check isPrepare.
     */
    public void pauseLook() {
        isOnPause = true;
        videoView.pause();
        EventBus.getDefault().post(new ShowFloatMenuEvent(1));
        updateControlBar(true);
        livePause.setImageResource(R.mipmap.player_start);
    }

    /**
     * position indexes channellist as filtered for the current type, so it must be within that
     * list's size.
     */
    private void getLookContentList(int position) {
        programVo = channellist.get(position);
        initLookData();
    }

    /**
     * Same lookup as getLookContentList, but builds the listen-mode list, which leaves each show's
     * url unchanged.
     */
    private void getListenContentList(int position) {
        programVo = channellist.get(position);
        initListenData();
    }

    /**
     * Plays the selected channel's live url and marks each show ended, airing or upcoming. It then
     * scrolls the list to the airing show and, while one is airing, starts the one-second
     * end-of-show check.
     */
    private void initListenData() {
        // Reset so that, when no show is airing, dealTimeStr never sets it and the end check at
        // the bottom is not queued.
        endt = 0;
        initPaly(programVo.getLive_url());
        if (programVo.getList() != null && programVo.getList().size() != 0) {
            // dealTimeStr is called up to three times per show and reads the clock on each call.
            // Example: at 09:30 a show "09:00" to "10:00" gets 1, becomes position, and sets endt
            // to 10:00 today. If several shows overlap now, the last one in the list sets both.
            for (int i = 0; i < programVo.getList().size(); i++) {
                NewVideoInfoVo infoVo = programVo.getList().get(i);
                if (dealTimeStr(infoVo.getStart(), infoVo.getEnd()) == 0) {
                    infoVo.setStatus(0);//已结束
                } else if (dealTimeStr(infoVo.getStart(), infoVo.getEnd()) == 1) {
                    // Stored in the field, not a local, because the posted Runnable below reads it
                    // after layout.
                    position = i;
                    infoVo.setStatus(1);//正在播出
                } else if (dealTimeStr(infoVo.getStart(), infoVo.getEnd()) == 2) {
                    infoVo.setStatus(2);//即将播出
                }
            }
            tvShowAdapter.setData(programVo.getList());
            listView.setAdapter(tvShowAdapter);
            // post defers the scroll until the list has laid out the rows of the new adapter. The
            // second argument of smoothScrollToPositionFromTop is a pixel offset from the top of
            // the list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                listView.post(new Runnable() {
                    public void run() {
                        // 滚动到正在播出的节目
                        listView.smoothScrollToPositionFromTop(position, 220);
                    }
                });
            } else {
                listView.setSelection(position);
            }
        }
        // Removing first keeps at most one end check queued when channels are switched repeatedly.
        programmeEndHandler.removeMessages(1);
        if (endt > 0) {
            programmeEndHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Look-mode counterpart of initListenData, and the method the end check calls. It also gives
     * the airing show the channel's live url.
     */
    private void initLookData() {
        // The empty-list path still plays. The check is scheduled only while a show is airing.
        // The null check guards only programVo itself.
        if (programVo == null) return;
        endt = 0;
        initPaly(programVo.getLive_url());
        if (programVo.getList() != null && programVo.getList().size() != 0) {
            for (int i = 0; i < programVo.getList().size(); i++) {
                NewVideoInfoVo infoVo = programVo.getList().get(i);
                if (dealTimeStr(infoVo.getStart(), infoVo.getEnd()) == 0) {
                    infoVo.setStatus(0);//已结束
                } else if (dealTimeStr(infoVo.getStart(), infoVo.getEnd()) == 1) {
                    position = i;
                    infoVo.setStatus(1);//正在播出
                    infoVo.setUrl(programVo.getLive_url());
                } else if (dealTimeStr(infoVo.getStart(), infoVo.getEnd()) == 2) {
                    infoVo.setStatus(2);//即将播出
                }
            }
            tvShowAdapter.setData(programVo.getList());
            listView.setAdapter(tvShowAdapter);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                listView.post(new Runnable() {
                    public void run() {
                        // 滚动到正在播出的节目
                        listView.smoothScrollToPositionFromTop(position, 220);
                    }
                });
            } else {
                listView.setSelection(position);
            }
        }
        programmeEndHandler.removeMessages(1);
        if (endt > 0) {
            programmeEndHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    //返回 0 已结束，1 正在播出，2 即将播出，-1 其他
    private int dealTimeStr(String start, String end) {
        // Prefixes each "HH:mm" bound with today's date string from DateUtilLj and ":00" seconds,
        // converts both to milliseconds, and compares them with now. The start is inclusive and
        // the end exclusive. At exactly the end instant none of the tests holds: end > now, start
        // > now and now > end are all false, so -1 is returned and the caller leaves that show's
        // status unchanged.
        long now = new Date().getTime();
        String startStr = DateUtilLj.getCurrentTimeString(7) + " " + start + ":00";
        String endStr = DateUtilLj.getCurrentTimeString(7) + " " + end + ":00";
        long startMillis = DateUtilLj.stringToMilliseconds(2, startStr);
        long endMillis = DateUtilLj.stringToMilliseconds(2, endStr);
        if (startMillis <= now && endMillis > now) {
            // Side effect: every airing match overwrites endt, which initLookData and
            // initListenData then use to queue the end check.
            endt = endMillis;
            return 1;
        }
        if (startMillis > now) return 2;
        if (now > endMillis) return 0;
        return -1;
    }

    private static final String POWER_LOCK = "VideoActivity";
    private CustomVideoView videoView;
    private ImageView livePause, allScreen;
    private RelativeLayout control_rl, rl_nowifi;
    private ProgressBar pb;
    private SeekBar mProgress;
    private TextView time_nowifi, run_nowifi;
    /**
     * Channels of the current type only, rebuilt by initProgrammelist. Both strip adapters and the
     * content loaders index into it.
     */
    private List<ChannelInfoVo> channellist = new ArrayList<>();

    private TvShowAdapter tvShowAdapter;

    /**
     * Set true at the end of findViews. setSelect asks for the column tabs again only after that.
     */
    private boolean onInit = false;

    private MyLoadingDialog mProgressDialog;


    private long remainingMillis;
    /**
     * End time, in epoch milliseconds, of the show last found airing by dealTimeStr, or 0 when
     * none is airing.
     */
    private long endt;
    /**
     * This handler runs once a second. remainingMillis is the time left until endt, the end of the show marked
     * as airing. Within 1000 ms of that end, the look data is rebuilt so the next show becomes
     * "airing"; otherwise it polls again.
     */
    Handler programmeEndHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Date date = new Date();
            long currentTime = date.getTime();

            remainingMillis = endt - currentTime;
            // If no show was airing, endt is 0 and this check is not scheduled at all.
            if (remainingMillis <= 1000) {
                // initLookData sets endt again and requeues this check if a show is airing. The
                // rebuild can run up to a second before endt, so the same show may still count as
                // airing. endt is then unchanged, and the next tick, now past endt, rebuilds
                // again. Each rebuild also reloads the stream through initPaly.
                initLookData();
            } else {
                programmeEndHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };
    private TextView mDuration;
    private TextView mCurrPostion;
    private boolean isPrepare = true;
    /**
     * Delay in milliseconds before hideControlBar runs after the bar is shown.
     */
    private int showTime = 3000;
    private RelativeLayout mTopRl;
    private View view;
    /**
     * Set by initview just before the look tab is clicked, so the first initPaly opens paused;
     * initPaly clears it.
     */
    private boolean isFristIn;
    private HLooksAdapter hLooksAdapter;
    private ImageView backIv;
    /**
     * Time of ACTION_DOWN on the screen overlay, used to tell a tap under 400 ms from a longer
     * press.
     */
    private long mTouchTime;
    /**
     * When above 0, initPaly and playLook seek to this position after loading a stream and then
     * reset it to 0.
     */
    private int mLastPos = 0;
    private boolean turnLeft = false;
    private boolean turnRight = false;
    /**
     * True from a user seek until the polled position is within 8 ms of the seek bar. This keeps
     * the poller from pulling the thumb back to the old position while the player catches up.
     */
    private boolean isSeeking = false;

    /**
     * findViews passes the whole fragment layout, not only look_groups. The player area is sized
     * to 16:9 of the display width; for example, a width of 1080 gives a height of 1080*9/16 = 607
     * after integer division. The video is centred inside it.
     */
    private void findLookGroupsViews(View lookgroups) {
        h_lookfrom = (RecyclerView) lookgroups.findViewById(R.id.h_lookfrom);
        // One span laid out horizontally makes a single-row channel strip that scrolls sideways.
        h_lookfrom.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        hLooksAdapter = new HLooksAdapter();
        h_lookfrom.setAdapter(hLooksAdapter);

        listView = (ListView) lookgroups.findViewById(R.id.tv_show_list);
        listView.setSelected(true);
        videoView = (CustomVideoView) lookgroups.findViewById(R.id.live_view);
        view = lookgroups.findViewById(R.id.screen_click_layout);
        pb = (ProgressBar) lookgroups.findViewById(R.id.probar);
        downloadRateView = (TextView) lookgroups.findViewById(R.id.download_rate);
        loadRateView = (TextView) lookgroups.findViewById(R.id.load_rate);
        livePause = (ImageView) lookgroups.findViewById(R.id.live_parse_icon);
        allScreen = (ImageView) lookgroups.findViewById(R.id.all_screen_icon);
        mProgress = (SeekBar) lookgroups.findViewById(R.id.media_progress);
        mDuration = (TextView) lookgroups.findViewById(R.id.time_total);
        mCurrPostion = (TextView) lookgroups.findViewById(R.id.time_current);
        control_rl = (RelativeLayout) lookgroups.findViewById(R.id.control_rl);
        rl_nowifi = (RelativeLayout) lookgroups.findViewById(R.id.without_wifi);
        time_nowifi = (TextView) lookgroups.findViewById(R.id.time_nowifi);
        run_nowifi = (TextView) lookgroups.findViewById(R.id.run_nowifi);
        mTopRl = (RelativeLayout) lookgroups.findViewById(R.id.live_layout);
        imgBg = lookgroups.findViewById(R.id.img_bg_listen);
        mTopRl.getLayoutParams().height = Settings.DISPLAY_WIDTH * 9 / 16;
        mTopRl.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(params);
        backIv = (ImageView) lookgroups.findViewById(R.id.back);
    }

    private View imgBg;

    /**
     * Restores the 16:9 player area and shows the controls and full-screen button. Through
     * initViews it installs a fresh TvShowAdapter and the look-mode list click handler.
     */
    public void clickLookView() {
        mTopRl.getLayoutParams().height = Settings.DISPLAY_WIDTH * 9 / 16;
        mTopRl.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(params);
        control_rl.setVisibility(View.VISIBLE);
        initViews();
        videoView.setVisibility(View.VISIBLE);
        allScreen.setVisibility(View.VISIBLE);
    }

    /**
     * Shrinks the player area to a 70 dp strip, stretches the video view to fill it, and hides the
     * controls and full-screen button. initMp4 then shows the background image and installs
     * listen-mode list handling.
     */
    public void clickListenView() {
        mTopRl.getLayoutParams().height = DensityUtils.dp2px(getActivity(), 70);
        mTopRl.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(params);
        control_rl.setVisibility(View.GONE);
        allScreen.setVisibility(View.GONE);

        initMp4();
    }

    /**
     * Called once from findViews, after findLookGroupsViews has bound every view used here.
     */
    private void addLookGroupsListener(View lookgroups) {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow reuses the full-screen toggle, which returns to portrait when the
                // requested orientation is already landscape.
                allScreen.performClick();
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // State 9 marks a stream reloaded after an error. Once it prepares, the state
                // moves back to 4, so a later error triggers another reload.
                if (state == 9) {
                    state = 4;
                }
                pb.setVisibility(View.GONE);
                dissmissDialog();
                // The rate text is hidden only when a timer was running; the task is cancelled
                // separately because either may exist without the other.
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
                // Each press cancels the pending auto-hide. Resuming schedules a new one, while
                // pausing keeps the bar showing.
                mUIHandler.removeCallbacks(hideControlBar);
                if (!isOnPause) {
                    if (isPrepare) {
                        videoView.pause();
                        isOnPause = true;
                        livePause.setImageResource(R.mipmap.player_start);
                        updateControlBar(true);
                        EventBus.getDefault().post(new ShowFloatMenuEvent(1));
                    }
                } else {
                    mUIHandler.postDelayed(hideControlBar, showTime);
                    if (isPrepare) {
                        videoView.start();
                        EventBus.getDefault().post(new ShowFloatMenuEvent(2));
                    }
                    livePause.setImageResource(R.drawable.icon_stop);
                    isOnPause = false;
                }
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A release within 400 ms of the press toggles the bar, and a newly shown bar gets
                // an auto-hide after showTime. Returning true consumes every touch, so the overlay
                // swallows events for the views beneath it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTouchTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    long tag = System.currentTimeMillis() - mTouchTime;
                    if (tag < 400) {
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
                // Dragging restarts the auto-hide countdown so the bar stays visible while the
                // user seeks. The time label follows the thumb for both user drags and poller
                // updates.
                if (fromUser) {
                    mUIHandler.removeCallbacks(hideControlBar);
                    mUIHandler.postDelayed(hideControlBar, showTime);
                }
                updateTextViewWithTimeFormat(mCurrPostion, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (task == null) {
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            // new_KB is the kilobytes received during the last second. The
                            // TimerTask runs on the Timer's own thread, so the value goes to
                            // handler by message and not straight to a view.
                            new_KB = getUidRxBytes() - old_KB;
                            old_KB = getUidRxBytes();
                            System.out.println("++++++++++++++++++++++++++++" + s_KB);
                            Message message = new Message();
                            message.what = EVENT_PLAY;
                            message.obj = new_KB;
                            handler.sendMessage(message);
                        }
                    };
                }
                if (timer == null) {
                    timer = new Timer();
                    old_KB = getUidRxBytes();
                    timer.schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次
                }
                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // turnLeft and turnRight are only read in this code, never set, so this early
                // return stays inactive while both are false.
                if (turnLeft || turnRight) {
                    return;
                }
                // The spinner stays up until the seek-complete listener from
                // setSeekCompleteListener or a buffering end hides it. Polling restarts so the
                // label and thumb follow the new position.
                pb.setVisibility(View.VISIBLE);
                int pos = seekBar.getProgress();
                isSeeking = true;
                videoView.seekTo(pos);
                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
            }
        };
        mProgress.setOnSeekBarChangeListener(listener);

        // Toggles between landscape full-screen and portrait by requested orientation. The layout
        // changes for each orientation are made in onConfigurationChanged when it is delivered.
        allScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    getActivity().setRequestedOrientation(ActivityInfo
                            .SCREEN_ORIENTATION_LANDSCAPE);
                    getActivity().getWindow().setFlags(WindowManager
                                    .LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo
                            .SCREEN_ORIENTATION_PORTRAIT);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams
                            .FLAG_FULLSCREEN);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the show list and the top tab bar, posts HiddenViewEvent(true), shows
        // the back arrow, and lets the player area fill the screen. Portrait reverses each step
        // and restores the 16:9 height.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            listView.setVisibility(View.GONE);
            backIv.setVisibility(View.VISIBLE);
            mTopRl.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            mTopRl.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            EventBus.getDefault().post(new HiddenViewEvent(true));
            ll_top_view.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(params);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            EventBus.getDefault().post(new HiddenViewEvent(false));
            ll_top_view.setVisibility(View.VISIBLE);
            mTopRl.getLayoutParams().height = Settings.DISPLAY_WIDTH * 9 / 16;
            mTopRl.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(params);
            listView.setVisibility(View.VISIBLE);
            backIv.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the current hour and minute with "HH:mm" bounds, inclusive at both ends to the
     * minute. Example: at 10:00 a show "09:00" to "10:00" is live, because only minutes after
     * 10:00 fail the last test. At the same instant dealTimeStr already gives -1, not 1.
     */
    private boolean isLive(String start, String end) {
        Calendar calendar = Calendar.getInstance();
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        String[] ss = start.split(":");
        String[] es = end.split(":");
        if (h < Integer.parseInt(ss[0])) return false;
        if (h == Integer.parseInt(ss[0]) && m < Integer.parseInt(ss[1])) return false;
        if (h > Integer.parseInt(es[0])) return false;
        if (h == Integer.parseInt(es[0]) && m > Integer.parseInt(es[1])) return false;
        return true;
    }

    /**
     * Listen-mode setup. It hides the seek bar, shows the background image over the player, and
     * installs a new adapter whose rows replay only ended shows.
     */
    public void initMp4() {
        mProgress.setVisibility(View.GONE);
        imgBg.setVisibility(View.VISIBLE);
        videoView.resume();
        tvShowAdapter = new TvShowAdapter(getActivity());
        listView.setAdapter(tvShowAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only rows with status 0 react to taps, so airing and upcoming shows are ignored.
                // The row's own url is played. The seek bar appears only when isLive says the show
                // is outside its live window, and the pause button is shown again.
                if (tvShowAdapter.getData().get(position).getStatus() == 0) {
                    tvShowAdapter.setStatus(position);
                    showDialog();
                    initPaly(tvShowAdapter.getData().get(position).getUrl());
                    if (isLive(tvShowAdapter.getData().get(position).getStart(), tvShowAdapter.getData().get(position).getEnd())) {
                        mProgress.setVisibility(View.GONE);
                        livePause.setVisibility(View.VISIBLE);
                    } else {
                        mProgress.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Look-mode setup. The seek bar is INVISIBLE, not GONE, so it keeps its space in the layout,
     * and the channel strip is refreshed.
     */
    private void initViews() {
        imgBg.setVisibility(View.GONE);
        mProgress.setVisibility(View.INVISIBLE);
        videoView.resume();
        tvShowAdapter = new TvShowAdapter(getActivity());
        listView.setAdapter(tvShowAdapter);
        hLooksAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Same rule as in initMp4: only ended shows replay, and the seek bar is shown for
                // shows outside the live window.
                if (tvShowAdapter.getData().get(position).getStatus() == 0) {
                    tvShowAdapter.setStatus(position);
                    showDialog();
                    initPaly(tvShowAdapter.getData().get(position).getUrl());
                    Log.e("ceshi", "NewTVPlayActivity:播放地址：" + tvShowAdapter.getData().get(position).getUrl());
                    Log.e("ceshi", "NewTVPlayActivity:直播id：" + tvShowAdapter.getData().get(position).getId());
                    if (isLive(tvShowAdapter.getData().get(position).getStart(), tvShowAdapter.getData().get(position).getEnd())) {
                        mProgress.setVisibility(View.GONE);
                    } else {
                        mProgress.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private GetChannelListResult getChannelListResult;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 0 is the overlay-permission screen opened by startLiveFloatingService. On
        // return the permission is checked again, and HomeLiveFloatingService is started only if
        // it is granted. With no channel selected nothing happens.
        switch (requestCode) {
            case 0:
                if (programVo == null) return;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && !android.provider.Settings.canDrawOverlays(getActivity())) {
                    Log.e("测试流程5", "测试流程5");
                    // SYSTEM_ALERT_WINDOW permission not granted
                    Toast.makeText(getActivity(), "授权失败", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("测试流程6", "测试流程6");
                    Toast.makeText(getActivity(), "授权成功", Toast.LENGTH_SHORT).show();
                    getActivity().startService(new Intent(getActivity(), HomeLiveFloatingService.class).setAction(android.telephony.TelephonyManager.ACTION_RESPOND_VIA_MESSAGE));
                }
                break;
            default:
                break;
        }
    }

    /**
     * On Android 6.0 and later the floating player needs the draw-over-other-apps permission. If
     * it is missing, the settings screen for this package opens and onActivityResult finishes the
     * start. Earlier versions start the service at once. All three start paths use the same intent
     * and action.
     */
    public void startLiveFloatingService() {
        if (programVo == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!android.provider.Settings.canDrawOverlays(getActivity())) {
                Toast.makeText(getActivity(), "当前无权限，请授权", Toast.LENGTH_SHORT).show();
                startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName())), 0);
            } else {
                getActivity().startService(new Intent(getActivity(), HomeLiveFloatingService.class).setAction(android.telephony.TelephonyManager.ACTION_RESPOND_VIA_MESSAGE));
            }
        } else {
            getActivity().startService(new Intent(getActivity(), HomeLiveFloatingService.class).setAction(android.telephony.TelephonyManager.ACTION_RESPOND_VIA_MESSAGE));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onInitView(LayoutInflater mInflater, ViewGroup container) {
        // The order matters. findViews must bind views before addListeners sets the tab handlers,
        // and initview clicks the look tab, which needs those handlers to load channels. The
        // EventBus registration here pairs with the unregister in onDestroyView.
        setPrepareOnSetView();
        EventBus.getDefault().register(this);
        View mview = mInflater.inflate(R.layout.frag4, container, false);
        findViews(mview);
        addListeners();
        initview();
        return mview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StopLookEvent event) {
        if (event != null && event.isPause()) {
            if (type == 0) {
                pausePaly();
            } else if (type == 1) {
                if (!isOnPause) {
                    startLiveFloatingService();
                }
            }
        } else {
            if (HomeLiveFloatingService.isStarted) {
                HomeLiveFloatingService.stop();
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThreadByHomeToggleEvent(HomeToggleEvent event) {
        if (event != null && event.getIsPause() == 0) {
            if (!isOnPause) {
                EventBus.getDefault().post(new ShowFloatMenuEvent(1));
            } else {
                EventBus.getDefault().post(new ShowFloatMenuEvent(2));
            }
            livePause.performClick();
        } else if (event != null && event.getIsPause() == 1) {
            EventBus.getDefault().post(new ShowFloatMenuEvent(1));
            livePause.performClick();
            mUIHandler.removeCallbacks(hideControlBar);
            if (isPrepare) {
                videoView.pause();
                EventBus.getDefault().post(new ShowFloatMenuEvent(1));
                isOnPause = true;
                livePause.setImageResource(R.mipmap.player_start);
                updateControlBar(true);
            }
        } else if (event != null && event.getIsPause() == 2) {
            EventBus.getDefault().post(new ShowFloatMenuEvent(2));
            mUIHandler.removeCallbacks(hideControlBar);
            mUIHandler.postDelayed(hideControlBar, showTime);
            if (isPrepare) {
                videoView.start();
                EventBus.getDefault().post(new ShowFloatMenuEvent(2));
            }
            livePause.setImageResource(R.drawable.icon_stop);
            isOnPause = false;
        } else if (event != null && event.getIsPause() == 3) {
            EventBus.getDefault().post(new ShowFloatMenuEvent(3));
            mUIHandler.removeCallbacks(hideControlBar);

            if (isPrepare) {
                videoView.pause();
                EventBus.getDefault().post(new ShowFloatMenuEvent(1));
                isOnPause = true;
                livePause.setImageResource(R.mipmap.player_start);
                updateControlBar(true);
            }
        }
    }

    private View ll_top_view;

    /**
     * Binds the tab bar, then the look/listen group with its listeners and initial look-mode
     * setup, and then the schedule views with empty lists and adapters. It ends by setting onInit
     * and requesting the column tabs.
     */
    private void findViews(View view) {
        //顶部title
        ll_top_view = view.findViewById(R.id.ll_top_view);
        tv_look = (TextView) view.findViewById(R.id.tv_look);
        tv_listen = (TextView) view.findViewById(R.id.tv_listen);
        tv_project = (TextView) view.findViewById(R.id.tv_project);
        //观看组
        look_groups = view.findViewById(R.id.look_groups);
        findLookGroupsViews(view);
        CommonUtils.sendLivePlayBroadcast(getActivity(), videoView, livePause);
        addLookGroupsListener(view);
        // initViews needs videoView, imgBg and hLooksAdapter, which findLookGroupsViews has just
        // set.
        initViews();
        //节目单
        project_list = (ListView) view.findViewById(R.id.project_list);
        project_view = view.findViewById(R.id.project_view);
        project_hlist = (RecyclerView) view.findViewById(R.id.my_title_view);
        project_hlist.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        project_data = new ArrayList<>();
        project_adapter = new ProjectListAdapter(project_data, getActivity());
        project_list.setAdapter(project_adapter);
        topdata = new ArrayList<>();
        topadapter = new TitleAdapter();
        project_hlist.setAdapter(topadapter);
        onInit = true;
        getTopData();
    }

    /**
     * Shows or hides the network error view of the host's dynamic fragment to match the current
     * connectivity. Any exception, for example a host activity of another type, is printed and
     * ignored.
     */
    public void checkNetWork() {
        try {
            if (((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView != null) {
                if (!CommonUtils.checkNetworkState(getActivity())) {
                    ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView.setVisibility(View.VISIBLE);
                } else {
                    ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSelect() {
        super.setSelect();
        // If the column strip or the schedule list is empty, the network is checked again, look
        // mode reopens, and, once views exist, the columns are fetched again. Otherwise only the
        // error view is hidden.
        if (topadapter.getItemCount() == 0 || project_adapter.getCount() == 0) {
            checkNetWork();
            initview();
            if (onInit) {
                getTopData();
            }
        } else {
            ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView.setVisibility(View.GONE);
        }

    }

    private void initview() {
        // isFristIn makes the first initPaly triggered by this click open paused.
        isFristIn = true;
        tv_look.performClick();
    }

    private void addListeners() {
        tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_look.setTextColor(getResources().getColor(R.color.civic_center_orange));
                tv_listen.setTextColor(getResources().getColor(R.color.char_gray2));
                tv_project.setTextColor(getResources().getColor(R.color.char_gray2));
                // type must be set before channels load, because initProgrammelist keeps only
                // channels whose type equals it.
                type = 0;
                look_groups.setVisibility(View.VISIBLE);
                project_list.setVisibility(View.GONE);
                project_hlist.setVisibility(View.GONE);
                project_view.setVisibility(View.GONE);
                clickLookView();
                // The channel list is fetched once and cached in getChannelListResult; later tab
                // switches only filter it again.
                if (getChannelListResult != null && getChannelListResult.getChannellist() != null && getChannelListResult.getChannellist().size() != 0) {
                    initProgrammelist(getChannelListResult);
                } else {
                    new GetChannelListTask().execute();
                }
            }
        });

        tv_listen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_listen.setTextColor(getResources().getColor(R.color.civic_center_orange));
                tv_look.setTextColor(getResources().getColor(R.color.char_gray2));
                tv_project.setTextColor(getResources().getColor(R.color.char_gray2));
                type = 1;
                look_groups.setVisibility(View.VISIBLE);
                clickListenView();
                if (getChannelListResult != null && getChannelListResult.getChannellist() != null && getChannelListResult.getChannellist().size() != 0) {
                    initProgrammelist(getChannelListResult);
                } else {
                    new GetChannelListTask().execute();
                }
                project_list.setVisibility(View.GONE);
                project_hlist.setVisibility(View.GONE);
                project_view.setVisibility(View.GONE);
            }
        });
        tv_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the schedule pauses the player but leaves type unchanged, so look
                // or listen mode stays current underneath.
                videoView.pause();
                EventBus.getDefault().post(new ShowFloatMenuEvent(1));
                tv_listen.setTextColor(getResources().getColor(R.color.char_gray2));
                tv_look.setTextColor(getResources().getColor(R.color.char_gray2));
                tv_project.setTextColor(getResources().getColor(R.color.civic_center_orange));
                look_groups.setVisibility(View.GONE);
                project_list.setVisibility(View.VISIBLE);
                project_hlist.setVisibility(View.VISIBLE);
                project_view.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Filters the cached channels for the current type into channellist, marks the first one
     * chosen, and plays it through the look or listen path. Example: types [0, 1, 0] with type 1
     * keep one channel. If none match, the strip is refreshed empty and nothing plays.
     */
    private void initProgrammelist(GetChannelListResult dataList) {
        if (dataList.getChannellist() != null) {
            channellist.clear();
            for (int i = 0; i < dataList.getChannellist().size(); i++) {
                if (dataList.getChannellist().get(i).getType() == type) {
                    channellist.add(dataList.getChannellist().get(i));
                }
            }
            if (channellist.size() > 0) {
                for (int i = 0; i < channellist.size(); i++) {

                    channellist.get(i).setChoose(false);
                }
                channellist.get(0).setChoose(true);
                if (type == 0) {
                    getLookContentList(0);
                }
                if (type == 1) {
                    getListenContentList(0);
                }
            }
            hLooksAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Vertical channel-list adapter. Each row opens NewTvPlayActivity for type 0 channels and
     * NewTelecastPlayActivity for any other type, passing the channel as the "channelVo" extra.
     */
    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return channellist.size();
        }

        @Override
        public ChannelInfoVo getItem(int position) {
            return channellist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are reused through the holder stored in the view tag, so each inflated row has
            // its child views looked up only once.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.look_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) view.findViewById(R.id.item_icon);
                holder.title = (TextView) view.findViewById(R.id.item_title);
                holder.now = (TextView) view.findViewById(R.id.item_now);
                holder.time = (TextView) view.findViewById(R.id.item_time);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.title.setText(channellist.get(position).getName());
            holder.now.setText(channellist.get(position).getLive_time());
            holder.time.setText(channellist.get(position).getLive_time());
            // Glide failures, for example on a destroyed activity, are ignored so the row still
            // shows its text.
            try {
                Glide.with(getActivity()).load(channellist.get(position).getLogo_url()).error(R.drawable.newslist_audioclass_136x136).into(holder.icon);
            } catch (Exception e) {
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelInfoVo vo = channellist.get(position);
                    if (vo.getType() == 0) {
                        startActivity(new Intent(getActivity(), NewTvPlayActivity.class).putExtra("channelVo", vo));
                    } else {
                        startActivity(new Intent(getActivity(), NewTelecastPlayActivity.class).putExtra("channelVo", vo));
                    }
                }
            });

            return view;
        }

        private class ViewHolder {
            ImageView icon;
            TextView title;
            TextView now;
            TextView time;
        }
    }

    /**
     * Requests the broadcast columns through Retrofit with a signed form body. Only code 1 is
     * acted on, and errors and failures are ignored, which leaves the previous tabs in place.
     */
    private void getTopData() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://media.example/");
        TopData topData = retrofit.create(TopData.class);
        GetUserInfoParams params = new GetUserInfoParams();
        // The sign is derived from params, so every field must be set on params before this call.
        params.setSign(CommonUtils.getMapParams(params));
        Call<ProjectResult> call = topData.getUserInfo(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<ProjectResult>() {
            @Override
            public void onResponse(Call<ProjectResult> call, Response<ProjectResult> response) {
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<ProjectResult>() {
                    @Override
                    public void onSuccess(ProjectResult result) {
                        if (result.getCode() == 1) {
                            topdata.clear();
                            // An empty column list still clears topdata and notifies the adapter,
                            // emptying the strip, but leaves project_data as it was.
                            if (result.getList().size() > 0) {
                                for (int i = 0; i < result.getList().size(); i++) {
                                    result.getList().get(i).setChoose(false);
                                }
                                result.getList().get(0).setChoose(true);
                                topdata.addAll(result.getList());
                                getProjectListData(0);
                            }
                            topadapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<ProjectResult> call, Throwable t) {

            }
        });
    }

    /**
     * i indexes topdata and must be in range; column_id is set before the sign so the sign covers
     * it. On code 1 the schedule list is replaced in place.
     */
    private void getProjectListData(int i) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://media.example/");
        ProjectListData projectListData = retrofit.create(ProjectListData.class);
        GetUserInfoParams params = new GetUserInfoParams();
        params.setColumn_id(topdata.get(i).getColumn_id());
        params.setSign(CommonUtils.getMapParams(params));
        Call<ProjectResult> call = projectListData.getUserInfo(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<ProjectResult>() {
            @Override
            public void onResponse(Call<ProjectResult> call, Response<ProjectResult> response) {
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<ProjectResult>() {
                    @Override
                    public void onSuccess(ProjectResult result) {
                        if (result.getCode() == 1) {
                            project_data.clear();
                            project_data.addAll(result.getProgramList());
                            project_adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<ProjectResult> call, Throwable t) {

            }
        });
    }


    /**
     * old_KB holds the cumulative received kilobytes at the last sample, new_KB the difference
     * over the last second, and s_KB the value last handled.
     */
    private long old_KB;
    private long new_KB;
    private Timer timer;
    private long s_KB;
    private final int EVENT_PLAY = 0x00;
    TimerTask task;
    /**
     * Receives each one-second sample on the thread that created the fragment and shows rates
     * below 10000 KB/s. Larger values leave the label unchanged. Example: a difference of 350
     * shows "数据加载中(350K/S)...".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_PLAY:
                    s_KB = (long) msg.obj;
                    System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" + s_KB);
                    if (s_KB < 10000) {
                        downloadRateView.setText("数据加载中(" + s_KB + "K/S)...");
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Looks up this package's uid and returns 0 when per-uid counting is unsupported. Otherwise it
     * returns TrafficStats.getTotalRxBytes()/1024, all bytes received since boot in kilobytes.
     * Example: 52,428,800 bytes gives 51200. The sampler subtracts two readings taken one second
     * apart.
     */
    public long getUidRxBytes() {
        ApplicationInfo applicationInfo;
        PackageManager pm = getActivity().getPackageManager();
        try {
            applicationInfo = pm.getApplicationInfo("com.zenbefen.android.hz24", PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
            e.printStackTrace();
        }
        int uid = applicationInfo != null ? applicationInfo.uid : 0;
        long value = TrafficStats.getUidRxBytes(uid);
        if (value == TrafficStats.UNSUPPORTED) {
            return 0;
        } else {
            return (TrafficStats.getTotalRxBytes() / 1024);
        }
    }

    private TextView downloadRateView, loadRateView;

    /**
     * 0 is the look tab and 1 the listen tab. Tab clicks set it, and it selects channels,
     * lifecycle pauses and event handling.
     */
    int type = 0;


    /**
     * Used for a StopLookEvent pause in look mode. It leaves the control bar showing and marks the
     * player paused, so a buffering end does not resume it.
     */
    public void pausePaly() {
        if (videoView != null) {
            videoView.pause();
            EventBus.getDefault().post(new ShowFloatMenuEvent(1));
        }
        isOnPause = true;
        updateControlBar(true);
        livePause.setImageResource(R.mipmap.player_start);
    }

    /**
     * Whether the control bar is showing. An overlay tap toggles it from this value.
     */
    private boolean barShow = true;

    /**
     * Column tab strip. The chosen column is drawn in the highlight colour. A tap loads that
     * column's programmes and moves the highlight.
     */
    private class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.MyViewHolder> {

        @Override
        public int getItemCount() {
            return topdata == null ? 0 : topdata.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(getActivity()).
                    inflate(R.layout.info_title_gridview_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.tv.setText(topdata.get(position).getName().trim());
            if (topdata.get(position).isChoosen()) {
                holder.tv.setTextColor(Color.parseColor("#ff3800"));
            } else {
                holder.tv.setTextColor(Color.parseColor("#414141"));
            }
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time. notifyDataSetChanged rebinds every row,
                    // so the captured positions stay current after the highlight moves.
                    getProjectListData(position);
                    for (int i = 0; i < topdata.size(); i++) {
                        topdata.get(i).setChoose(false);
                    }
                    topdata.get(position).setChoose(true);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv = (TextView) itemView.findViewById(R.id.title_gv_item_tv);
            }
        }
    }

    /**
     * Retrofit endpoint for the column list. The relative path is resolved against the base url
     * passed to buildRetrofit.
     */
    private interface TopData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/getBroadcastColumn")
        Call<ProjectResult> getUserInfo(@FieldMap Map<String, Object> params);
    }

    /**
     * Retrofit endpoint for the programmes of one column, selected by the column_id in the signed
     * form fields.
     */
    private interface ProjectListData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/getBroadcastProgram")
        Call<ProjectResult> getUserInfo(@FieldMap Map<String, Object> params);
    }

    private void showDialog() {
    }

    private void dissmissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    /**
     * Position poller. It reposts itself every 200 ms and stops only when its message is removed:
     * at seek start, on pause in initPaly or playLook, on error, or in onDestroy. Each tick
     * updates the total-time labels and the seek bar maximum.
     */
    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UI_EVENT_UPDATE_CURRPOSITION) {
                int pos = videoView.getCurrentPosition();
                int total = videoView.getDuration();
                updateTextViewWithTimeFormat(mDuration, total);
                updateTextViewWithTimeFormat(time_nowifi, total, true);
                mProgress.setMax(total);
                // The thumb moves only while the video is playing, and during a seek only once the
                // reported position is within 8 ms of the thumb.
                if (videoView.isPlaying() && !turnLeft && !turnRight) {
                    if (!isSeeking || Math.abs(mProgress.getProgress() - pos) < 8) {
                        if (pos > 9433100) {
                            pos = pos - 9433198;
                        }
                        mProgress.setProgress(pos);
                        updateTextViewWithTimeFormat(mCurrPostion, pos);
                        isSeeking = false;
                    }
                }
                mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 200);
            }
        }

    };

    /**
     * Takes milliseconds despite the parameter name and shows mm:ss, or hh:mm:ss from one hour up,
     * after the duration label, and also makes the view visible. Example: 3,725,000 ms becomes
     * 3725 s, 1 h, 2 min, 5 s, shown as 01:02:05.
     */
    private void updateTextViewWithTimeFormat(TextView view, int second, boolean label) {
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
     * Same formatting with no label and no change of visibility. Example: 65,000 ms shows as
     * 01:05.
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
     * show=true always shows the bar. show=false hides it only while playing and keeps it up while
     * paused. The back arrow appears with the bar only when the requested orientation is
     * landscape.
     */
    public void updateControlBar(boolean show) {
        barShow = show;
        if (show) {
            control_rl.setVisibility(View.VISIBLE);
            livePause.setVisibility(View.VISIBLE);
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                backIv.setVisibility(View.VISIBLE);
            }
        } else {
            if (isOnPause) {
                control_rl.setVisibility(View.VISIBLE);
                livePause.setVisibility(View.VISIBLE);
                if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    backIv.setVisibility(View.VISIBLE);
                }
            } else {
                control_rl.setVisibility(View.GONE);
                livePause.setVisibility(View.GONE);
                backIv.setVisibility(View.GONE);
                barShow = false;
            }
        }
    }


    /**
     * Posted after showTime. Callers remove any pending copy before posting again, so normally one
     * hide is pending at a time.
     */
    Runnable hideControlBar = new Runnable() {
        @Override
        public void run() {
            updateControlBar(false);
        }
    };

    private final int UI_EVENT_UPDATE_CURRPOSITION = 1;


    /**
     * Fetches all channels in the background with the action "getChannelList". Any exception is
     * replaced by a new empty result object, so onPostExecute always receives a non-null result.
     */
    private class GetChannelListTask extends AsyncTask<Void, Void, GetChannelListResult> {
        JSONAccessor accessor;

        public GetChannelListTask() {
            accessor = new JSONAccessor(getActivity(), 1);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected GetChannelListResult doInBackground(Void... params) {
            GetChannelListResult result = null;
            accessor.enableJsonLog(true);
            GetVideoDetailParam param = new GetVideoDetailParam();
            param.setAction("getChannelList");
            try {
                result = accessor.execute("https://media.example/ihangzhou/media", param, GetChannelListResult.class);
            } catch (Exception e) {
                result = new GetChannelListResult();
            }
            return result;
        }

        @Override
        protected void onPostExecute(GetChannelListResult result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }
            // On code 1 the result is cached for later tab switches and filtered for the current
            // type. Other codes show the server message as a toast.
            if (result.getCode() == 1) {
                stop();
                getChannelListResult = result;
                initProgrammelist(result);
            } else {
                Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        private void stop() {
            if (accessor != null) {
                accessor.stop();
            }
        }
    }

    /**
     * Horizontal channel strip. The chosen channel gets the filled background and white text. A
     * tap moves the choice and plays that channel in the current mode.
     */
    private class HLooksAdapter extends RecyclerView.Adapter<HLooksAdapter.MyViewHolder> {

        @Override
        public int getItemCount() {
            return channellist == null ? 0 : channellist.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(getActivity()).
                    inflate(R.layout.item_looks_h, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.tv_name.setText(channellist.get(position).getName().trim());
            if (channellist.get(position).isChoose()) {
                Log.e("onBindViewHolder", "onBindViewHolder: " + position);
                holder.item_look.setBackgroundResource(R.drawable.look_circle_circle_icon);
                holder.tv_name.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.item_look.setBackgroundResource(R.drawable.look_circle_circle_icon_2);

                holder.tv_name.setTextColor(Color.parseColor("#222222"));

            }
            try {
                Glide.with(getActivity()).
                        load(channellist.get(position).getLogo_url())
                        .into(holder.img_logo);
            } catch (Exception e) {
            }
            holder.item_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag before setting one keeps exactly one channel marked
                    // chosen; notifyDataSetChanged then redraws the whole strip.
                    for (int i = 0; i < channellist.size(); i++) {
                        channellist.get(i).setChoose(false);
                    }
                    channellist.get(position).setChoose(true);
                    notifyDataSetChanged();
                    if (type == 0) {
                        getLookContentList(position);
                    }
                    if (type == 1) {
                        getListenContentList(position);
                    }
                }
            });

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name;
            ImageView img_logo;
            View item_look;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                img_logo = (ImageView) itemView.findViewById(R.id.img_logo);
                item_look = itemView.findViewById(R.id.item_look);
            }
        }
    }

    /**
     * True while playback has been paused by the user, lifecycle, an event or the mobile-data
     * prompt. A buffering end leaves the video paused when this is set, and the pause button uses
     * it to decide which way to toggle.
     */
    private boolean isOnPause;

    /**
     * The channel that was last played. It stays null until a channel is chosen, and the
     * floating-service paths do nothing while it is null.
     */
    private ChannelInfoVo programVo;

    /**
     * Playback state shared by initPaly, playLook and the prepared and error listeners: 0 initial,
     * 4 playing, 5 paused by playLook, 9 reloading after an error.
     */
    int state = 0;
    /**
     * Index of the airing show, read by the posted scroll Runnable. It keeps its old value when no
     * show is airing.
     */
    private int position = 0;

    /**
     * Loads url and sets state 4. The first load, with isFristIn set, ends paused through
     * pauseLook. Later loads start playback, begin position polling and schedule the auto-hide. On
     * mobile data, unless Constants.play3g is already set, look mode pauses and shows the no-wifi
     * prompt; its button resumes and sets play3g.
     */
    public void initPaly(String url) {
        // A stream that is playing is paused and its polling stopped before the source changes.
        if (state == 4) {
            //点击暂停播放
            state = 5;
            videoView.pause();
            EventBus.getDefault().post(new ShowFloatMenuEvent(1));
            livePause.setImageResource(R.mipmap.player_start);
            mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        }

        // FLAG_KEEP_SCREEN_ON keeps the display awake while this window is visible.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initMediaPlayer(url);
        state = 4;
        if (mLastPos > 0) {
            videoView.seekTo(mLastPos);
            mLastPos = 0;
        }
        if (LiveFloatingService.isPlaying()) {
            LiveFloatingService.pause();
        }

        if (isFristIn) {
            isFristIn = false;
            pauseLook();
        } else {
            videoView.start();
            EventBus.getDefault().post(new ShowFloatMenuEvent(2));
            livePause.setImageResource(R.drawable.icon_stop);
            mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
            mUIHandler.removeCallbacks(hideControlBar);
            updateControlBar(true);
            mUIHandler.postDelayed(hideControlBar, showTime);
            // In listen mode the check only hides the prompt, and playback continues on mobile
            // data.
            if (!isWifi(getActivity()) && !Constants.play3g) {
                if (type == 0) {
                    //点击暂停播放
                    videoView.pause();
                    EventBus.getDefault().post(new ShowFloatMenuEvent(1));
                    isOnPause = true;
                    updateControlBar(true);
                    livePause.setImageResource(R.mipmap.player_start);
                    rl_nowifi.setVisibility(View.VISIBLE);
                    run_nowifi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rl_nowifi.setVisibility(View.GONE);
                            videoView.start();
                            EventBus.getDefault().post(new ShowFloatMenuEvent(2));
                            isOnPause = false;
                            livePause.setImageResource(R.drawable.icon_stop);
                            Constants.play3g = true;
                        }
                    });
                } else {
                    rl_nowifi.setVisibility(View.GONE);
                }
            }
        }


    }

    /**
     * Handles a play request by state. 0 loads and starts, 4 pauses and moves to 5, and 5 resumes
     * and moves to 4. 9 sets the same url again without changing state, leaving onPrepared to move
     * it to 4. The mobile-data check runs in every state, and in listen mode the prompt stays
     * hidden.
     */
    public void playLook(String url) {

        if (state == 0) {
            //初始状态，直接点击播放
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            initMediaPlayer(url);
            state = 4;
            if (mLastPos > 0) {
                videoView.seekTo(mLastPos);
                mLastPos = 0;
            }
            videoView.start();
            EventBus.getDefault().post(new ShowFloatMenuEvent(2));
            livePause.setImageResource(R.drawable.icon_stop);
            mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
        } else if (state == 4) {
            //点击暂停播放
            state = 5;
            videoView.pause();
            EventBus.getDefault().post(new ShowFloatMenuEvent(1));
            livePause.setImageResource(R.mipmap.player_start);
            mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        } else if (state == 5) {
            //播放暂停中
            state = 4;
            if (mLastPos > 0) {
                videoView.seekTo(mLastPos);
                mLastPos = 0;
            }
            videoView.start();
            EventBus.getDefault().post(new ShowFloatMenuEvent(2));
            livePause.setImageResource(R.drawable.icon_stop);
            mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
        } else if (state == 9) {
            //出错,重新播放
            videoView.setVideoPath(url);
            if (mLastPos > 0) {
                videoView.seekTo(mLastPos);
                mLastPos = 0;
            }
            videoView.start();
            EventBus.getDefault().post(new ShowFloatMenuEvent(2));
            livePause.setImageResource(R.drawable.icon_stop);
            mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);

        }
        mUIHandler.removeCallbacks(hideControlBar);
        updateControlBar(true);
        // The auto-hide is skipped after a pause so the bar stays up with the play icon.
        if (state != 5)
            mUIHandler.postDelayed(hideControlBar, showTime);

        if (!isWifi(getActivity()) && !Constants.play3g) {
            //点击暂停播放
            videoView.pause();
            EventBus.getDefault().post(new ShowFloatMenuEvent(1));
            isOnPause = true;
            updateControlBar(true);
            livePause.setImageResource(R.mipmap.player_start);
            if (type != 1) {
                rl_nowifi.setVisibility(View.VISIBLE);
            }
            run_nowifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_nowifi.setVisibility(View.GONE);
                    videoView.start();
                    EventBus.getDefault().post(new ShowFloatMenuEvent(2));
                    isOnPause = false;
                    livePause.setImageResource(R.drawable.icon_stop);
                    Constants.play3g = true;
                }
            });
        }
    }

    /**
     * Reads VideoView's private mMediaPlayer field by reflection to hook seek completion and hide
     * the spinner. If the field is null or not a MediaPlayer, nothing is hooked. A missing or
     * inaccessible field is only printed.
     */
    private void setSeekCompleteListener() {
        try {
            Field field = VideoView.class.getDeclaredField("mMediaPlayer");
            field.setAccessible(true);
            Object object = field.get(videoView);
            if (object instanceof MediaPlayer) {
                ((MediaPlayer) object).setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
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
     * Sets the source, clears isOnPause, and installs info, completion and error listeners that
     * keep this url. initPaly and the state-0 branch of playLook call it.
     */
    private void initMediaPlayer(final String url) {
        Log.d("ceshi", "NewTvPlay:" + url);
        videoView.setVideoPath(url);
        isOnPause = false;
        setSeekCompleteListener();

        // VideoView.setOnInfoListener exists only from API 17, so older versions get no buffering
        // feedback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    switch (what) {
                        // While playing, it starts the one-second rate sampler if none is running,
                        // pauses the video, and shows the spinner and empty rate labels. The
                        // BUFFERING_END case restarts playback.
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:

                            //显示 下载速度
                            if (videoView.isPlaying()) {
                                if (timer == null) {
                                    if (task == null) {
                                        task = new TimerTask() {
                                            @Override
                                            public void run() {
                                                new_KB = getUidRxBytes() - old_KB;
                                                old_KB = getUidRxBytes();
                                                System.out.println("++++++++++++++++++++++++++++" + s_KB);
                                                Message message = new Message();
                                                message.what = EVENT_PLAY;
                                                message.obj = new_KB;
                                                handler.sendMessage(message);
                                            }
                                        };

                                    }
                                    old_KB = getUidRxBytes();
                                    timer = new Timer();
                                    timer.schedule(task, 1000, 1000);
                                }
                                videoView.pause();
                                EventBus.getDefault().post(new ShowFloatMenuEvent(1));
                                pb.setVisibility(View.VISIBLE);
                                downloadRateView.setText("");
                                loadRateView.setText("");
                                downloadRateView.setVisibility(View.VISIBLE);
                                loadRateView.setVisibility(View.VISIBLE);
                            }
                            break;
                        // When buffering ends, the rate timer is always stopped, and playback is
                        // restarted unless the user had paused.
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            //隐藏 下载速度
                            stopRateSampler();
                            if (!isOnPause) {
                                videoView.start();
                                EventBus.getDefault().post(new ShowFloatMenuEvent(2));
                            }
                            pb.setVisibility(View.GONE);
                            dissmissDialog();
                            downloadRateView.setVisibility(View.GONE);
                            loadRateView.setVisibility(View.GONE);
                            break;
                    }
                    // Returning true marks every info event as handled.
                    return true;
                }
            });
        }

        videoView.setOnCompletionListener(new MediaPlayer
                .OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The previous state is read before it is overwritten, so the error that follows a
                // reload can be recognised.
                boolean reloaded = state == 9;
                state = 9;
                mp.stop();
                mp.reset();
                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
                // An error from the reloaded stream comes back here. A stream that fails again
                // before its reload has prepared is not reloaded once more.
                if (!reloaded) {
                    playLook(url);
                }
                // Returning true marks the error handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
    }

    /**
     * True only when an active network exists and is Wi-Fi. With no network this returns false, so
     * an offline device also gets the mobile-data pause and prompt.
     */
    public boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

}
