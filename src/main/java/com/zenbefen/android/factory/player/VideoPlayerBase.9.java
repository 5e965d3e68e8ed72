package com.zenbefen.android.factory.player;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.player.ad.BaseVideoPlayerAdLayout;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.AirPlayUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.GetVideoInfoListener;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.factory.videocache.DownloadRequestCallBack;
import com.zenbefen.android.factory.videocache.DownloadService;
import com.zenbefen.android.factory.videocache.util.VideoCacheUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventAttributeType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.file.FileUtils;
import com.zenbefen.android.util.security.EncodeUtils;

import java.io.File;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public abstract class VideoPlayerBase extends FrameLayout implements IVideoPlayerLifeCycle, GetVideoInfoListener {

    private enum VideoState {
        Idle,
        WaitingAd,
        PlayAd,
        WatingPlayVideo,
        PlayVideo,
        Error
    }

    public abstract void showSendDanmuLayout();

    public abstract void showMoreLayout();

    public abstract void pauseDanmu();

    public abstract void resumeDanmu();

    public abstract void seekTo();

    public void setDanMuUseWebSocket(boolean useWebSocket) {

    }
//断开 webSocket
    public void disconnectWebSocket() {
    }

    public void scollChangeChannelPos(boolean up) {

    }

    public abstract DanmakuUtil getDanmakuUtil();

    protected HogeActionBar actionBar;
    protected Context mContext;
    protected boolean isPause;
    protected boolean isFull;
    protected String videoUrl;
    protected String module_sign;
    private RelativeLayout tip_layout;
    private int effectiveTimerCountTotal;
    private boolean showtip, ignoredata;
    protected Handler handler;
    protected BaseVideoPlayerAdLayout adLayout;
    protected AdBaseBean adbasebean;
    protected IVideoPlayAllStatusCallBack allStatusCallBack;
    private Animation anim_alpha_in;
    private Timer timer;
    private TimerTask timerTask;
    private Timer liveAdTimer;
    private TimerTask liveAdTimerTask;
    protected PlayBean mPlayBean;
    protected int oldVolume;
    private ImageView video_tip_back;
    protected IVideoPlayer video_view;
    private VideoState videoState;
    private Runnable netRunnable;
    private boolean forceHideTipBackBtn;
    protected AudioManager mAM;
    protected SharedPreferenceService shared;
    //////////////////////////////////////////////////////////////////////////////
    //
    //                          控制生命周期和播放
    //
    //////////////////////////////////////////////////////////////////////////////
    public abstract int getLayoutId();

    /**
     * Teardown order matters here. Playback is stopped before the view is destroyed. Timers and
     * handler callbacks are cancelled so nothing posts into the destroyed player. The handler is
     * set to null, which also makes checkNetWork a no-op. The final "stopped" statistic still
     * reads video_view, so video_view must stay assigned after its onDestroy.
     */
    @Override
    public void onDestroy() {
        if (adLayout != null) adLayout.onDestroy();//广告销毁
        if (video_view != null) {
            if (video_view.isplay()) {//退出播放
                video_view.onstop();
            }
            video_view.onDestroy();
        }
        if (timer != null) timer.cancel();
        if (timerTask != null) timerTask.cancel();
        if (liveAdTimer != null) liveAdTimer.cancel();
        if (liveAdTimerTask != null) liveAdTimerTask.cancel();
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (allStatusCallBack != null) {//播放器销毁
            allStatusCallBack.playerDestroyed();
        }
        if (getDanmakuUtil() != null) {
            getDanmakuUtil().destroy();
        }
        resetVolume();
//      删除截屏文件
        FileUtils.deleteFile(new File(Util.getScreenShotPath()));
        unregisterNetChangeReceiver();
        unregisterDLNAReceiver();
        upLoadDataStatistics("stopped");
        if (airPlayUtil != null)
            airPlayUtil.destoryDLNA();
    }
    private String videoid, name;
    protected long mDuration;
    private String column_name, column_id, video_quality;
    private boolean isLiveVideo;

    /**
     * Pauses the background audio service only while this player is playing, so the two don't play
     * at once. Any exception, including a null video_view, is swallowed.
     */
    public void  stopAudioService(){
        try{
            if(video_view.isplay() && Util.isServiceRunning(mContext,"com.zenbefen.android.factory.service.AudioService")) {//停止音频播放
                Intent intent = new Intent(mContext, AudioService.class);
                intent.putExtra("state", "pause");
                intent.putExtra("outLink", AudioService.outLink);
                intent.putExtra("continue_play", false);
                mContext.startService(intent);
            }
        }catch (Exception e){
        }
    }
    private long _operationOccurTime;

    /**
     * Sends one player statistics event. This is skipped when no video URL has been set. stay_time
     * is the time since _operationOccurTime, truncated to whole seconds. Example: 65432 ms is sent
     * as 65. duration is also sent in whole seconds. video_view must be non-null.
     */
    private void upLoadDataStatistics(String action) {
        if (TextUtils.isEmpty(videoUrl))
            return;
        String url = ConfigureUtils.getUrl(Variable.STATCOLLECT_DOMAIN + "/log/v1/playerstat/", null);
        // The millisecond difference is cast to int, so the time span is assumed to fit in an int.
        int _lastPlayTime = (int) (System.currentTimeMillis() - _operationOccurTime);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("device_token", Util.getDeviceToken(mContext));
        params.put("customer_id", Variable.CUSTOMER_ID);
        params.put("appid", Variable.ANDROID_ID);
        params.put("member_id", Variable.SETTING_USER_ID);
        params.put("system", Build.VERSION.RELEASE);
        params.put("types", Build.MODEL);
        params.put("client_type", "android");
        params.put("program_version", Variable.APP_VERSION_NAME);
        params.put("program_name", Util.getProgramName(mContext));
        params.put("network", Util.isWifiActive(mContext) ? "WiFi" : "CellNetwork");
        params.put("event", action);
        params.put("isplaying", video_view.isplay() ? "1" : "0");
        params.put("type", isLiveVideo ? "live" : "vod");
        params.put("videoid", videoid);
        params.put("name", name);
        // Column fields are sent only for on-demand video, not for live video.
        if (!isLiveVideo) {
            params.put("column_id", column_id);
            params.put("column_name", column_name);
        }
        params.put("duration", mDuration / 1000);
        params.put("video_quality", video_quality);
        params.put("stay_time", _lastPlayTime / 1000);
        params.put("fullscreen_state", isFull ? "1" : "0");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String responseInfo) {
                LogUtil.d("上传视频信息：" + responseInfo);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                LogUtil.e("上传视频信息：" + msg);
            }
        }, params);
    }

    protected SendDanMuMessageListener sendDanMuMessageListener;

    public interface SendDanMuMessageListener {
        void sendDanMuMessage(Button button, String type);
    }

    //////////////////////////////////////////////////////////////////////////////
    //
    //                          注册和反注册广播接收器
    //
    //////////////////////////////////////////////////////////////////////////////

    private DLNAReceiver dlnaReceiver;
    private NetChangeReceiver mNetChangeReceiver;

    /**
     * Listens for DLNA state broadcasts at high priority. Must be paired with
     * unregisterDLNAReceiver, which onDestroy calls.
     */
    private void registerDLNAReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.hoge.dlna.state.change");
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        dlnaReceiver = new DLNAReceiver();
        mContext.registerReceiver(dlnaReceiver, filter);
    }

    /**
     * Safe to call more than once. The field is cleared after unregistering, and an exception from
     * unregistering a receiver that is not registered is swallowed.
     */
    private void unregisterDLNAReceiver() {
        try {
            if (dlnaReceiver != null) {
                mContext.unregisterReceiver(dlnaReceiver);
                dlnaReceiver = null;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private class DLNAReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "android.hoge.dlna.state.change")) {
                int state = intent.getIntExtra("state", 0);
                // Only state 1 shows the DLNA view. Other states are ignored.
                if (state == 1) {
                    showDLNAView();
                }
            }
        }
    }


    /**
     * Connectivity broadcasts are routed to the debounced checkNetWork rather than handled right
     * away.
     */
    private void registerNetChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        mNetChangeReceiver = new NetChangeReceiver();
        mContext.registerReceiver(mNetChangeReceiver, filter);
    }

    private void unregisterNetChangeReceiver() {
        try {
            if (mNetChangeReceiver != null) {
                mContext.unregisterReceiver(mNetChangeReceiver);
                mNetChangeReceiver = null;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                checkNetWork();
            }
        }
    }


    /* NetWork end *//* Tip */
    private void showTip() {
        if (tip_layout == null) {
            return;
        }
        View right_layout = tip_layout.findViewById(R.id.tip_right_layout);
        if (right_layout != null) {
            // The right-hand part of the tip is hidden in full screen and shown otherwise.
            if (isFull) {
                right_layout.setVisibility(GONE);
            } else {
                right_layout.setVisibility(VISIBLE);
            }
        }
        if (tip_layout.getVisibility() == View.VISIBLE) {
            return;
        }
        showtip = true;
        sendMessage(0);
        Util.setVisibility(tip_layout, View.VISIBLE);
        // The tip's own back button is shown only when there is no action bar, and
        // forceHideTipBackBtn can suppress it even then.
        if (actionBar == null) {
            Util.setVisibility(video_tip_back, forceHideTipBackBtn ? GONE : VISIBLE);
        } else {
            Util.setVisibility(video_tip_back, View.GONE);
        }
        tip_layout.startAnimation(anim_alpha_in);
        // A playing ad is paused and made invisible rather than removed, so it can be brought back
        // later.
        if (videoState == VideoState.PlayAd) {
            if (adLayout != null && adLayout.isAdPlay()) {
                adLayout.onPause();
                adLayout.setVisibility(INVISIBLE);
            }
        } else if (videoState == VideoState.PlayVideo) {
            updatePausePlay();
        }
        // The video view is paused in every state, including ad states.
        video_view.onpause();
        if (allStatusCallBack != null) allStatusCallBack.playerPaused();
    }

    /**
     * Dismissing the tip counts as the user accepting the network. ignoredata is set to true and
     * the dismissal time is stored under "NET_TIP_SHOW". Playback then resumes according to the
     * state it was in when interrupted.
     */
    private void hideTip() {
        if (tip_layout == null) {
            return;
        }
        if (View.GONE == tip_layout.getVisibility()) {
            return;
        }
        showtip = false;
        Util.setVisibility(tip_layout, View.GONE);
        isPause = false;
        ignoredata = true;
        SharedPreferenceService.getInstance(mContext).put("NET_TIP_SHOW", System.currentTimeMillis());
        if (videoState == VideoState.PlayVideo) {
            // Resumes only if the video is not already playing, so playerResumed is not reported
            // twice.
            if (!video_view.isplay()) {
                video_view.onresume();
                if (allStatusCallBack != null) allStatusCallBack.playerResumed();
            }
            updatePausePlay();
        } else if (videoState == VideoState.WaitingAd) {
            if (mPlayBean != null)
                initAdData(adbasebean, mPlayBean);
        } else if (videoState == VideoState.WatingPlayVideo) {
            if (mPlayBean != null)
                setPlayBean(mPlayBean);
            else
                setVideoUrl(videoUrl);

        }

    }

    /**
     * Reloads ignoredata from the saved "IS_USE_4G" flag, which defaults to false.
     */
    public void getIgnoredataAgain() {
        ignoredata = shared.get("IS_USE_4G", false);
    }

    /**
     * The flag is saved as well as kept in the field, so getIgnoredataAgain can restore it later.
     */
    public void setIgnoredata(boolean ignoredata) {
        shared.put("IS_USE_4G", ignoredata);
        this.ignoredata = ignoredata;
    }

    /**
     * Queues an offline download of the bean's m3u8 stream. The target folder name is the MD5 of
     * the stream URL, and an existing folder is treated as meaning "already cached", which shows a
     * toast instead. This does nothing when there is no bean.
     */
    public void download() {
        if (mPlayBean != null) {
            DownloadManager downloadManager = DownloadService.getDownloadManager(BaseApplication.getInstance(), Util.getFinalDb(), R.drawable.app_logo);
            String id = mPlayBean.getId();
            // An empty bean id falls back to "1" so that parseInt has a number. A non-numeric id
            // would still throw.
            if (Util.isEmpty(id))
                id = "1";
            final String targetPath = VideoCacheUtil.getPath(mContext, Variable.PACKAGE_NAME) + EncodeUtils.md5(mPlayBean.getM3u8()) + "/";
            File destDir = new File(targetPath);
            if (!destDir.exists()) {
                destDir.mkdirs();
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setDownloadUrl(mPlayBean.getM3u8());
                downloadInfo.setAutoRename(true);
                downloadInfo.setAutoResume(true);
                downloadInfo.setFileName(mPlayBean.getTitle());
                downloadInfo.setFileSavePath(targetPath);
                downloadInfo.setVideo_id(Integer.parseInt(id));
                downloadInfo.setIndexpic(mPlayBean.getImg());
                downloadInfo.setCreate_time(System.currentTimeMillis() + "");
                // A duration that cannot be parsed leaves the download's duration unset, and the
                // download still goes ahead.
                try {
                    downloadInfo.setDuration(Long.parseLong(mPlayBean.getDuration()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                DownloadRequestCallBack callback = new DownloadRequestCallBack();
                downloadManager.addNewDownload(mContext, downloadInfo, callback);
            } else {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.video_cache_tip), 0);
            }
        }
    }

    /**
     * Adds watch credit in 30-unit steps and grants one "vod_effect" credit each time the stored
     * daily total reaches 180. The stored total restarts at 0 on the first call of a new day.
     * Example: a stored 150 plus this call's 30 gives 180, so the credit is granted, the in-memory
     * total becomes 180 % 180 = 0 and the stored total goes back to 0.
     */
    private void saveEffectiveTime() {
        if (!MXUTimeFormatUtil.isToday(SharedPreferenceService.getInstance(mContext).get("vod_effecttime", 0l))) {
            effectiveTimerCountTotal = 0;
            SharedPreferenceService.getInstance(mContext).put("vod_effect", 0);
            SharedPreferenceService.getInstance(mContext).put("vod_effecttime", System.currentTimeMillis());
        }
        int effectiveTime = SharedPreferenceService.getInstance(mContext).get("vod_effect", 0);
        // The 30 is added only when effectiveTimerCountTotal is non-zero. After a day change or a
        // credit grant it has just been set to 0, so that call adds nothing.
        if (effectiveTimerCountTotal != 0) {
            effectiveTime = effectiveTime + 30;
        }
        if (effectiveTime >= 180) {
            CCMemberCreditUtil.creditOpration("vod_effect", null);
            // Keeps any overshoot past 180 for the next round. Example: 210 leaves 30 here, while
            // the stored value is still written as 0.
            effectiveTimerCountTotal = effectiveTime % 180;
            SharedPreferenceService.getInstance(mContext).put("vod_effect", 0);
        } else {
            SharedPreferenceService.getInstance(mContext).put("vod_effect", effectiveTime);
        }
    }
    //////////////////////////////////////////////////////////////////////////////
    //
    //                          暂停、播放、跳转、退出
    //
    //////////////////////////////////////////////////////////////////////////////

    private void unregisterBroadcastReceiver() {
        unregisterNetChangeReceiver();
    }

    /**
     * Debounces bursts of connectivity broadcasts. Each call drops the pending check and schedules
     * a new one 500 ms later, so only the last change in a burst runs netRunnable. This does
     * nothing once onDestroy has cleared the handler.
     */
    private void checkNetWork() {
        if (handler != null) {
            handler.removeCallbacks(netRunnable);
            handler.postDelayed(netRunnable, 500);
        }
    }

    /**
     * The position is cast to int, so positions beyond the int range would wrap around.
     */
    public void seekTo(long position) {
        int current_mill = (int) position;
        video_view.seek(current_mill);
    }

    //////////////////////////////////////////////////////////////////////////////
    //
    //                          声音设置
    //
    //////////////////////////////////////////////////////////////////////////////
    public void quiet() {
        oldVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Unmutes through the video view rather than restoring oldVolume.
     */
    public void resetVolume() {
        if (video_view != null) {
            video_view.setVolumeMuteMode(false);
        }
    }

    public TextView getDuration_time() {
        return null;
    }

    //////////////////////////////////////////////////////////////////////////////
    //
    //                         礼物
    //
    //////////////////////////////////////////////////////////////////////////////

    private ToggleButton open_gift_v;

    public void hideGift() {
        open_gift_v.setVisibility(View.GONE);
    }

    public void showGift() {
        open_gift_v.setVisibility(View.VISIBLE);
    }

    //////////////////////////////////////////////////////////////////////////////
    //
    //                         弹幕
    //
    //////////////////////////////////////////////////////////////////////////////

    protected ToggleButton open_danmu_v, open_danmu;

    /**
     * Also saves danmaku as closed, which hides the toggles and persists the off state.
     */
    public void hideDanmu() {
        Util.setVisibility(open_danmu_v, View.GONE);
        Util.setVisibility(open_danmu, View.GONE);
        shared.put("danmuopen", false);
    }

    /**
     * The danmaku toggles are shown only when Variable.HASDANMU is 1. Otherwise they are hidden.
     */
    public void showDanmu() {
        if (Variable.HASDANMU == 1) {
            Util.setVisibility(open_danmu_v, View.VISIBLE);
            Util.setVisibility(open_danmu, View.VISIBLE);
        } else {
            Util.setVisibility(open_danmu_v, View.GONE);
            Util.setVisibility(open_danmu, View.GONE);
        }
    }
    //////////////////////////////////////////////////////////////////////////////
    //
    //                         互动
    //
    //////////////////////////////////////////////////////////////////////////////


    protected OnGiftOPenListener mOnGiftOPenListener;
    protected LinearLayout live_interactivre_layout;
    protected CheckedTextView switch_videorate;
    protected AirPlayUtil airPlayUtil;

    public void hideLiveInteractivreLayout() {
        live_interactivre_layout.setVisibility(View.GONE);
    }

    public void showLiveInteractivreLayout() {
        live_interactivre_layout.setVisibility(View.VISIBLE);
    }

    public interface OnGiftOPenListener {
        void onGiftOPenListener(ToggleButton button);
    }

    public void setOnGiftOPenListener(OnGiftOPenListener mOnGiftOPenListener) {
        this.mOnGiftOPenListener = mOnGiftOPenListener;
    }

    public void setSendDanMuMessageListener(SendDanMuMessageListener sendDanMuMessageListener) {
        this.sendDanMuMessageListener = sendDanMuMessageListener;
    }

    @Override
    public double getPosition() {
        try {
            // Converts milliseconds to seconds rounded half-up to two places. Example: 12345 ms
            // becomes 12.35.
            BigDecimal bigDecimal = new BigDecimal((double) getCurrentPosition() / 1000);
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            // This fallback uses integer division, so 12345 ms gives 12.0 and the fraction is
            // lost.
            return getCurrentPosition() / 1000;
        }
    }

    @Override
    public int getBitrate() {
        return 1;
    }

    @Override
    public int getFramesPerSecond() {
        return 0;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void showSwitchVideoRate(boolean canSwitchVideoRate) {
        Util.setVisibility(switch_videorate, canSwitchVideoRate ? VISIBLE : GONE);
    }

    /**
     * Builds the fields shared by every playback report. Callers may overwrite keys afterwards.
     * mPlayBean must be non-null, and every report method checks that first.
     */
    private HashMap<String, Object> getPlayParams() {
        HashMap<String, Object> playParams = new HashMap<>();

        long current_position = getCurrentPosition();
        playParams.put("module_id", mPlayBean.getModuleId());
        playParams.put("data_module_sign", module_sign);
        playParams.put("event_page_tag", mPlayBean.getPageTag());
        //频道名称 栏目
        playParams.put("data_column_name", TextUtils.isEmpty(mPlayBean.getChannel_name()) ? mPlayBean.getColumnName() : mPlayBean.getChannel_name());
        //内容发布时间
        playParams.put("data_publish_time", mPlayBean.getPublishtime());
        //内容 id
        playParams.put("data_content_id", mPlayBean.getId());
        //栏目id
        playParams.put("data_column_id", mPlayBean.getColumn_id());
        //内容标题
        playParams.put("data_title", TextUtils.isEmpty(mPlayBean.getName()) ? mPlayBean.getTitle() : mPlayBean.getName());
        //视频总时长 单位 秒
        playParams.put("data_duration", mDuration / 1000);
        //播放进度%
        double percent = current_position * 1. / mDuration;
        // The output of the default-locale percent formatter depends on the device locale.
        playParams.put("percent", NumberFormat.getPercentInstance().format(percent));
        //当前播放进度 单位 秒
        playParams.put("current_progress", current_position / 1000);
        //是否直播 视频/直播中...
        playParams.put("status", mPlayBean.isLive() ? "直播中" : "");

        return playParams;
    }

    /**
     * 播放上报
     */
    private void reportPlay(boolean websocket) {
        if (mPlayBean == null)
            return;

        HashMap<String, Object> playParams = getPlayParams();
        playParams.put("op_type", EventTrackNameUtil.EventTrackOpType.startPlay.name());
        //操作类型，standard、click 填写值为 StatsEventType
        playParams.put("op_hoge_type", StatsEventType.click.getValue());
        //详情模块 id
        playParams.put("module_id", module_sign);
        //所属栏目id
        playParams.put("data_column_id", mPlayBean.getColumn_id());
        //所属栏目名称
        playParams.put("data_column_name", mPlayBean.getColumnName());
        playParams.put("operate_attribute", StatsEventAttributeType.video_play.getValue());

        // The websocket flag chooses the reporting path: the dictionary sender, or the platform
        // sender tagged "InterfacesStatistics".
        if (!websocket)
            HGLNewsReport.sendNewsReportWithDict(playParams);
        else
            HGLNewsReport.sendNewsReportByPlat(playParams, "InterfacesStatistics");
    }

    /**
     * 暂停上报
     */
    private void reportPause() {
        if (mPlayBean == null)
            return;
        HashMap<String, Object> playParams = getPlayParams();
        playParams.put("op_type", EventTrackNameUtil.EventTrackOpType.stopPlay.name());
        //操作类型，standard、click 填写值为 StatsEventType
        playParams.put("op_hoge_type", StatsEventType.click.getValue());
        //详情模块 id
        playParams.put("module_id", module_sign);
        //所属栏目id
        playParams.put("data_column_id", mPlayBean.getColumn_id());
        //所属栏目名称
        playParams.put("data_column_name", mPlayBean.getColumnName());
        playParams.put("operate_attribute", StatsEventAttributeType.video_suspend.getValue());
        HGLNewsReport.sendNewsReportWithDict(playParams);
    }

    /**
     * 播放结束上报
     */
    private void reportEnd() {
        if (mPlayBean == null)
            return;
        HashMap<String, Object> playParams = getPlayParams();
        playParams.put("op_type", EventTrackNameUtil.EventTrackOpType.endPlay.name());
        HGLNewsReport.sendNewsReportWithDict(playParams);
    }

    /**
     * 进度条拖拽上报
     */
    private void reportProgressTouch(String consume_time) {
        if (mPlayBean == null)
            return;
        HashMap<String, Object> playParams = getPlayParams();
        //操作类型，standard、click 填写值为 StatsEventType
        playParams.put("op_hoge_type", StatsEventType.click.getValue());
        //详情模块 id
        playParams.put("module_id", module_sign);
        playParams.put("operate_attribute", StatsEventAttributeType.video_progress.getValue());
        playParams.put("consume_time", consume_time);
        HGLNewsReport.sendNewsReportWithDict(playParams);
    }

    /**
     * 全屏上报
     */
    private void reportIsFullScreen(boolean isFull) {
        if (mPlayBean == null)
            return;
        HashMap<String, Object> playParams = getPlayParams();
        //操作类型，standard、click 填写值为 StatsEventType
        playParams.put("op_hoge_type", StatsEventType.click.getValue());
        //详情模块 id
        playParams.put("module_id", module_sign);
        playParams.put("operate_attribute", (isFull ? StatsEventAttributeType.video_screen : StatsEventAttributeType.video_screen_out).getValue());
        HGLNewsReport.sendNewsReportWithDict(playParams);
    }
}
