package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.player.ad.BaseVideoPlayerAdLayout;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.util.GetVideoInfoListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.videoprocess.VideoProcessUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.DownloadDBHelper;
import com.zenbefen.android.factory.views.floatwindow.util.MediaOpenFloat;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class VideoPlayerBase extends FrameLayout implements IVideoPlayerLifeCycle, GetVideoInfoListener {

    protected Context mContext;



    //广告对象
    protected AdBaseBean adbasebean;
    //广告布局容器
    protected BaseVideoPlayerAdLayout adLayout;
    protected String videoUrl;
    protected IVideoPlayer video_view;
    protected boolean isPause, isStop;
    protected boolean isShow;
    protected boolean openRecordTime = false;
    private boolean isShowShareBtn;
    //屏幕是否锁定
    boolean locked = false;
    protected boolean isPauseBySelf;
    protected List<PlayBean> playBeans;

    private DataListAdapter mDataListAdapter;
    private boolean is_audio;
    protected HogeActionBar actionBar;
    protected PlayBean mPlayBean;
    private LinearLayout visual_angle_layout;
    //是否是正在直播的视频
    protected boolean isLive;
    protected boolean isLiveHidderSeekBar;//隐藏直播是的seekbar
    protected Map<String, String> module_data;

    private boolean usemobiledata;
    private boolean ignoredata = false;



    protected VideoPlayListener videoPlayListener;
    protected boolean dlnaPause;



    protected IVideoPlayAllStatusCallBack allStatusCallBack;


    public void initAdData(AdBaseBean adbasebean, PlayBean playBean) {
        this.adbasebean = adbasebean;
        mPlayBean = playBean;
        videoState = VideoState.Idle;

        // The main player is paused and the status callback told so before the new URL is set, so
        // the content video does not keep running under an ad or the network tip.
        video_view.onpause();
        if (allStatusCallBack != null) {
            allStatusCallBack.playerPaused();
        }
        setVideoUrlOnly(playBean.getUrl());

        // A previous ad layout is torn down before a new one is built: its live-ad timer and task
        // are cancelled first so they cannot fire against a layout that is being removed and
        // destroyed.
        if (adLayout != null) {
            if (liveAdTimer != null)
                liveAdTimer.cancel();
            if (liveAdTimerTask != null)
                liveAdTimerTask.cancel();
            adcontainer.removeView(adLayout);
            adLayout.onDestroy();
            adLayout = null;
        }

        long time = SharedPreferenceService.getInstance(mContext).get("NET_TIP_SHOW", 0L);

        // Shows the mobile-data tip instead of the ad or video only when the user has not chosen
        // to ignore it, the network is mobile data, and at least netTipTimeInterval ms have passed
        // since the time stored under NET_TIP_SHOW (0 when absent, so the first call always
        // qualifies when the other two hold).
        if (!ignoredata && usemobiledata && System.currentTimeMillis() - time >= netTipTimeInterval) {
            videoState = VideoState.WaitingAd;
            showTip();
        } else if (adbasebean != null) {
            videoState = VideoState.PlayAd;
            // Clearing isInit while an ad plays marks the player as not yet started on the content
            // video.
            isInit = false;
            adLayout = new BaseVideoPlayerAdLayout(mContext);
            adLayout.initAdLayout(adbasebean, mPlayBean, this, videoPlayListener);
            adLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adLayout.setAdVideoSize(getPlayerWidth(), getPlayerHeight());
            adLayout.setBackIconShow(isShowAdBack);
            adcontainer.addView(adLayout);
            // The adLayout null check repeats here because showWithActionBar can also apply this
            // setting; either order of the two calls ends with the top view moved when an action
            // bar exists.
            if (actionBar != null && adLayout != null) {
                adLayout.setTopViewLocation(true);
            }
            adcontainer.setVisibility(View.VISIBLE);
            setPlayBean(playBean);
        } else {
            setPlayBean(playBean);
            videoState = VideoState.PlayVideo;
        }
    }

    public AdBaseBean getAdbasebean() {
        return adbasebean;
    }




    protected TextView video_drama;
    private int ratePostion;
    private CustomDialog dramadialog;
    protected ListView dramaList;
    private VideoPlayerDramaAdapter dramaAdapter;
    protected boolean hasDrama;
    protected CheckedTextView switch_videorate;

    protected ImageView play_next;

    private ArrayList<VideoRateBean> mLiveChannelRateList;

    protected boolean isFull;//是否为全屏



    private String getCurrentRateType() {
        return currentRateType;
    }

    public DataListAdapter getDataListAdapter() {
        return mDataListAdapter;
    }

    public VideoPlayerDramaAdapter getDramaAdapter() {
        return dramaAdapter;
    }

    public void setDramaAdapter(DataListAdapter dramaAdapter) {
        // playBeans is emptied on every call, so a single-item or empty adapter leaves no drama
        // list behind; a null items list is treated the same as one item.
        playBeans.clear();
        mDataListAdapter = dramaAdapter;
        List items = dramaAdapter.getItems();
        // A drama list is only offered for two or more items; with exactly one there is nothing to
        // switch to.
        if (items != null && items.size() > 1) {
            hasDrama = true;
        } else {
            hasDrama = false;
        }
        if (hasDrama) {
            playBeans.addAll(items);

            if (isFull) {
                Util.setVisibility(video_drama, VISIBLE);
                Util.setVisibility(play_next, VISIBLE);
            }


            this.dramaAdapter = new VideoPlayerDramaAdapter(mContext, this, module_data);

            this.dramaAdapter.appendData((ArrayList) playBeans);

            // The selected index is copied from the adapter passed in, not from the newly built
            // VideoPlayerDramaAdapter, so the dialog opens on the same episode.
            this.dramaAdapter.setSelected(dramaAdapter.getSelected());
        } else {
            Util.setVisibility(video_drama, GONE);
            play_next.setVisibility(GONE);
        }


    }




    /**
     * The dialog and its list are inflated once and reused; each call re-binds the current
     * dramaAdapter because setDramaAdapter may have replaced it since the last show.
     */
    public void showDramaLayout() {
        if (dramadialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.video_typetwo_video_drama, null);
            dramadialog = new CustomDialog(mContext, view, R.style.myDialogTheme);
            dramaList = (ListView) view.findViewById(R.id.video_drama_list);

            dramaList.setAdapter(dramaAdapter);
            dramaList.setSelection(dramaAdapter.getSelected());

            dramadialog.showOfTypeTwoView();
        } else {
            dramaList.setAdapter(dramaAdapter);
            dramaList.setSelection(dramaAdapter.getSelected());
            dramadialog.showOfTypeTwoView();
        }
        dramaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                dramaAdapter.onClick(position);
                EventUtil.getInstance().post("vod", "drama_change", position);
                DataListAdapter dataListAdapter = mDataListAdapter;

            }
        });
    }

    public void setDramaText(String title) {
        if (video_drama != null) {
            video_drama.setText(title);
        }
    }

    public ListView getDramaList() {
        return dramaList;
    }
    public void banNextBtn() {
        play_next.setEnabled(false);
    }

    public void resetNextBtn() {
        play_next.setEnabled(true);
    }

    public VideoPlayerBase setTopShareBtnVisible(boolean visible) {
        this.isShowShareBtn = visible;
        return this;
    }

    public VideoPlayerBase setOpenShare(boolean openShare) {
        this.isOpenShare = openShare;
        this.isShowShareBtn = openShare;
        return this;
    }

    protected boolean isTopRight;

    public VideoPlayerBase setAirplayTopRight(boolean isTopRight) {
        this.isTopRight = isTopRight;
        return this;

    }

    public VideoPlayerBase setAllStatusCallBack(IVideoPlayAllStatusCallBack callBack) {
        allStatusCallBack = callBack;
        return this;
    }





    /**
     * 多码率时按当前码率类型取播放地址，并刷新码率列表
     *
     * @param list 码率列表
     * @param url  默认播放地址
     * @return 播放地址
     */

    public String getCurrentRateUrl(ArrayList<VideoRateBean> list, String url) {
        // A single rate needs no choice, so lists of zero or one entry return the given url
        // unchanged and leave the rate list as it was.
        if (list != null && list.size() > 1) {
            String type = getCurrentRateType();
            if (TextUtils.isEmpty(type)) {
                url = list.get(0).getM3u8();
            } else {
                // The loop does not break, so when several entries share the stream name the last
                // one wins; if none match, the default url passed in is kept.
                for (VideoRateBean streamBean : list) {
                    if (type.equals(streamBean.getStream_name())) {
                        url = streamBean.getM3u8();
                    }
                }
            }
            // The current rate type is reset and recomputed from the list after the url has been
            // chosen, so the url uses the previous selection while the button text shows the new
            // one.
            setLiveChannelRateList(list, type);
        }

        return url;
    }
    public void setLiveChannelRateList(ArrayList<VideoRateBean> list, String type) {
        currentRateType = "";
        mLiveChannelRateList = list;
        // The last entry flagged as main wins; when none is flagged the first entry is used, e.g.
        // three rates with none main give ratePostion 0 and its clarity.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                VideoRateBean streamBean = list.get(i);
                if (ConvertUtils.toBoolean(String.valueOf(streamBean.getIs_main()))) {
                    currentRateType = streamBean.getClarity();
                    ratePostion = i;
                    switch_videorate.setText(streamBean.getName());
                }
            }
            if (TextUtils.isEmpty(currentRateType)) {
                VideoRateBean streamBean = list.get(0);
                currentRateType = streamBean.getClarity();
                ratePostion = 0;
                switch_videorate.setText(streamBean.getName());
            }

        }
    }
    private PopupWindow switchrate_pop;

    private View video_pop_layout;    //弹窗容器
    private VideoStreamAdapter streamAdapter;
    private void initNewRatePop(){
        // Calling this while the popup is showing closes it, so the same control toggles the
        // popup.
        if (this.switchrate_pop != null && this.switchrate_pop.isShowing()) {
            this.switchrate_pop.dismiss();
            return;
        }
        if (this.video_pop_layout == null) {
            this.video_pop_layout = (LayoutInflater.from(this.mContext).inflate(R.layout.video_pop_layout, null,
                    false));
            ListView popListView = (ListView) this.video_pop_layout.findViewById(R.id.videoplayer_poplist);
            this.streamAdapter = new VideoPlayerBase.VideoStreamAdapter();
            this.streamAdapter.appendData(mLiveChannelRateList);
            this.streamAdapter.setType(ratePostion);
            popListView.setAdapter(this.streamAdapter);
        } else {
            this.streamAdapter.appendData(mLiveChannelRateList);
            this.streamAdapter.setType(ratePostion);
            this.streamAdapter.notifyDataSetChanged();
        }
        // The popup is recreated each time with a fixed width of 180 dp and the full height of
        // contentView, and is placed flush with the right edge of the player at the top of
        // contentView.
        this.switchrate_pop = new PopupWindow(this.video_pop_layout, Util.toDip(180.0f), contentView.getHeight(), true);

        this.switchrate_pop.setFocusable(true);
        this.switchrate_pop.setOutsideTouchable(true);
        this.switchrate_pop.setClippingEnabled(false);

        int[] parentlocation = new int[2];
        contentView.getLocationOnScreen(parentlocation);

        this.switchrate_pop.showAtLocation(contentView, Gravity.NO_GRAVITY, getPlayerWidth() - switchrate_pop
                .getWidth(), parentlocation[1]);

    }

    private View contentView;


    protected boolean autoRoate;

    public VideoPlayerBase setAutoRoate(boolean orate) {
        this.autoRoate = orate;
        return this;
    }

    /**
     * Sensor rotation is enabled only when auto-rotate is on and the player is in landscape;
     * otherwise the current requested orientation is written back, which freezes further sensor
     * changes.
     */
    protected void autoRoateSwitch(boolean land) {
        if (autoRoate && land) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            Util.setVisibility(lock_screen, isShow?VISIBLE:GONE);
        } else {
            ((Activity) mContext).setRequestedOrientation(((Activity) mContext)
                    .getRequestedOrientation());
            Util.setVisibility(lock_screen, GONE);
        }
    }

    public VideoPlayerBase lockScreen(boolean b) {
        locked = b;
        if (allStatusCallBack != null) {
            allStatusCallBack.lock(locked);
        }
        // Locking pins the screen to landscape (either side) and hides the controls; unlocking
        // returns to free sensor rotation and shows the lock button only in full screen or while
        // controls are visible.
        if (locked) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            hide();
        } else {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            if (isFull || isShow)
                Util.setVisibility(lock_screen, VISIBLE);
            else
                Util.setVisibility(lock_screen, GONE);
        }
        return this;
    }

    /**
     * Sets the locked flag without touching orientation, so controls stay hidden; restoreScreen
     * only clears the flag and does not show anything.
     */
    public VideoPlayerBase clearScreen() {
        locked = true;
        hide();
        Util.setVisibility(lock_screen, GONE);
        return this;

    }

    public VideoPlayerBase restoreScreen() {
        locked = false;
        return this;

    }

    public VideoPlayerBase showWithActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
        if (actionBar != null && adLayout != null) {
            adLayout.setTopViewLocation(true);

        }
        return this;
    }


    protected boolean playBackHidderSeekBar;

    public void hidderSeekBarPlayBack(boolean b) {
        this.playBackHidderSeekBar = b;
        Util.setVisibility(ll_control_seek_bar, b ? INVISIBLE : VISIBLE);
    }

    public void hidderSeekBarIsLive(boolean b) {
        isLiveHidderSeekBar = b;
    }

    private void resetActionBar() {
        if (actionBar != null) {
            actionBar.setBackgroundColor(Color.TRANSPARENT);
            actionBar.hideDivider();
        }
    }

    protected boolean hasFixedActionBar = false;

    public VideoPlayerBase setHasFixedActionBar(boolean hasFixedActionBar) {
        this.hasFixedActionBar = hasFixedActionBar;
        return this;
    }

    public void hidePlayStart(boolean hide) {
        Util.setVisibility(play_start, hide ? GONE : VISIBLE);
    }




    protected boolean isComplete;




    public VideoPlayerBase setPortrait() {
        Util.setVisibility(full_screen, GONE);
        Util.setVisibility(lock_screen, GONE);
        return this;
    }

    public boolean isPlaying() {
        return video_view.isplay();
    }
    public void doPauseOrResume() {
        // While a DLNA session holds playback, local pause and resume are ignored.
        if (dlnaPause) {
            return;
        }
        // The flag flips on every call, including the resume branch, so it tracks alternating user
        // taps and not the actual player state.
        isPauseBySelf = !isPauseBySelf;

        if (video_view.isplay()) {
            reportPause();
            video_view.onpause();
            if (allStatusCallBack != null) {
                allStatusCallBack.playerPaused();
            }

            upLoadDataStatistics("paused");

            //判断当前是否为广告播放状态
            isPause = true;
            if (adLayout != null && !adLayout.isAdPlay()) {
                adLayout.showPauseAd();
            }
            if (is_audio && audioLayout != null) {
                audioLayout.pause();
            }
        } else {

            reportPlay(true);
            // After completion, playback restarts from the beginning: player types 2 and 3 reload
            // the URL, other types seek to 0, and the seek bar is reset for every type but 2.
            if (isComplete) {
                oldPosition = -1;
                if (video_view.getPlayerType() == 2) {
                    MediaOpenFloat.closeFloatView(mContext);
                    MediaOpenFloat.stopBaiDuSpeechService(mContext);
                }
                if (video_view.getPlayerType() != 2) {
                    seek_bar.setProgress(0);
                    seek_bar.setSecondaryProgress(0);
                }
                if (current_time != null) {
                    current_time.setText(Util.generateTime(0L));
                }
                if (video_view.getPlayerType() == 2
                        || video_view.getPlayerType() == 3) {
                    video_view.setUrl(videoUrl);
                } else {
                    video_view.seek(0L);
                }
                isComplete = false;
            } else if (isStop && !isLive && video_view.getPlayerType() == 0) {
                isStop = false;
            } else if (video_view.getPlayerType() == 3) {
                isStop = false;
            }
            long currPosition = video_view.getCurrentPos();
            // If the saved position has reached or passed the known duration, playback restarts
            // from 0 instead of finishing immediately.
            if (mDuration > 0 && currPosition > 0 && mDuration <= currPosition) {
                video_view.seek(0L);
            }
            upLoadDataStatistics("playing");
            isPause = false;
            video_view.play();
            if (allStatusCallBack != null) {
                allStatusCallBack.playerResumed();
            }//需要在调用播放后调用，不然网络视屏在读取进度过程中会出现播放重复的情况

            if (adLayout != null) {
                adLayout.hidePauseAd();
            }
            if (is_audio && audioLayout != null) {
                audioLayout.resume();
            }
        }
        updatePausePlay();
        // A zero delay refreshes the controls at once after the state change.
        sendMessageDelay(0);
    }

    private long play_position;
    private boolean isLiveVideo;


    private int netTipTimeInterval;
    private void initListener() {
        // 广播事件
        registerNetChangeReceiver();
        // DLNA
        registerDLNAReceiver();

    }


    protected boolean onPause;
    //程序从后台切回前台调用
    @Override
    public void onResume() {
        if (dlnaPause) {
            return;
        }
        // When an ad is playing, resuming is left to the ad layout and the main video stays
        // paused.
        if (adLayout != null && adLayout.isAdPlay()) {
            adLayout.onResume();
        } else {
            isPause = false;
            resumePlay();
            upLoadDataStatistics("playing");
            if (adLayout != null) {
                adLayout.hidePauseAd();
            }
        }
        onPause = false;
        sendMessage(0);

    }

    public void resumePlay(){
        //先判断是否属于用户停止操作
        if (!isPause) {

            if (allStatusCallBack != null) {
                allStatusCallBack.playerResumed();
            }
            video_view.play();
            isPause = false;
            isStop = false;
        }
        // A position of -1 marks that no background position is pending.
        play_position = -1;
    }

    //切到后台时调用
    @Override
    public void onPause() {
        onPause = true;
        isPause = true;
        video_view.onpause();
        // The position is read after pausing so the stored value matches where playback stopped;
        // it is saved only for non-live videos when recording is enabled.
        play_position = getCurrentPosition();
        if (openRecordTime && !isLiveVideo) {
            VideoProcessUtil.saveVideoPosition(Util.getFinalDb(), videoUrl,
                    play_position);
        }
        if (allStatusCallBack != null) {
            allStatusCallBack.playerPaused();
        }

        visual_angle_layout.setVisibility(View.GONE);

        if (adLayout != null && adLayout.isAdPlay()) {

            adLayout.onPause();
        }


        try {
            // Only URLs served by the local server on port 12345 are treated as downloaded videos,
            // and their watch time is updated; failures there are printed and do not stop the
            // pause.
            if (videoUrl != null && videoUrl.startsWith("http://localhost:12345")) {
                DownloadDBHelper.getInstance(Util.getFinalDb(), mContext).updateWatchTime(videoUrl, play_position, mContext, Variable.PACKAGE_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    //当需要暂停播放器时调用
    @Override
    public void onStop() {
        visual_angle_layout.setVisibility(View.GONE);
        isStop = true;
        // The player is stopped only if it is playing, but the stopped callback and statistics are
        // always sent.
        if (video_view != null && video_view.isplay()) {
            video_view.onstop();
        }
        if (allStatusCallBack != null) {
            allStatusCallBack.playerStopped();
        }
        if (video_view != null && seek_bar != null) {
            video_view.saveToBackVideoDuration((int) getCurrentPosition());
        }
        upLoadDataStatistics("paused");
    }

    // 释放播放器、计时器与消息，并清理截图文件
    public void onreset() {
        video_view.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        resetVolume();
        FileUtils.deleteFile(new File(Util.getScreenShotPath()));
        unregisterNetChangeReceiver();
    }

    private String currentRateType;

    protected long mDuration;

    protected long oldPosition;//播放位置


    protected Handler handler;

    private Timer timer;
    private TimerTask timerTask;

    protected ToggleButton lock_screen;
    protected ImageView full_screen;
    protected NoDragSeekBar seek_bar;
    protected TextView current_time;
    //播放、暂停按钮
    protected ImageView play_start;
    private Timer liveAdTimer;
    private TimerTask liveAdTimerTask;

    private enum VideoState {
        Idle,            //默认状态
        WaitingAd,        //广告等待状态
        PlayAd,            //播放广告状态
        WatingPlayVideo,    //等待播放视频状态
        PlayVideo,        //播放视频状态
        Error            //播放出错状态
    }

    protected boolean isOpenShare;

    private VideoState videoState;
    protected boolean isShowAdBack;

    private boolean isInit;

    //音频相关布局
    private VideoPlayerAudioLayout audioLayout;

    protected LinearLayout ll_control_seek_bar;

    long position;
    protected RelativeLayout adcontainer;//广告容器
}
