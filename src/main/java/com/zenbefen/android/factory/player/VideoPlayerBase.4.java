package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.ad.BaseVideoPlayerAdLayout;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.impl.VideoPayListener;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.util.GetVideoInfoListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.videoprocess.VideoProcessUtil;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Base video player view: binds control clicks, touch, seek bar and player callbacks to playback,
 * ads, orientation and free-play state. Subclasses supply the abstract hooks used here.
 */
public abstract class VideoPlayerBase extends FrameLayout implements IVideoPlayerLifeCycle, GetVideoInfoListener {

    protected VideoPlayListener videoPlayListener;
    protected IVideoPlayAllStatusCallBack allStatusCallBack;
    protected Context mContext;
    protected PlayBean mPlayBean;
    protected BaseVideoPlayerAdLayout adLayout;
    protected Handler handler;

    protected ImageView back_btn, screen_shot, full_screen, play_next, close_video, right_close_video, video_shadow;
    protected RelativeLayout new_share;
    protected TextView video_more_setting, current_time, video_drama;
    protected ImageView play_start;
    protected NoDragSeekBar seek_bar;
    protected ToggleButton lock_screen;
    protected RelativeLayout bottom_bar, video_player;
    protected CheckedTextView switch_videorate;//分辨率

    protected long mDuration;
    protected long oldPosition;
    protected IVideoPlayer video_view;
    protected boolean onPause;
    protected boolean isPause, isComplete;
    boolean locked;
    protected boolean videoIsVertical, isFull;//视频是否是竖屏 ,是否已经全屏了
    protected boolean dlnaPause;//是否是dlna暂停
    private ImageView mLoadingChildView;
    protected boolean openRecordTime;//针对点播视频是否开启记忆播放功能的
    private boolean isAutoPlayNext;//是否自动播放下一集
    protected String videoUrl;
    private String className;
    protected int videoWidth = 0;
    protected int videoHeight = 0;
    private boolean mDragging;

    private VideoSeekListener seekListener;//视频拖动监听
    private VideoPlayerDramaAdapter dramaAdapter;
    protected OnGiftOPenListener mOnGiftOPenListener;
    private TimerTask liveAdTimerTask;

    private View dlnaQuit;
    private View dlnaView;
    private boolean removeTouchEvent;
    private ToggleButton open_gift_v;
    private TextView video_play_free_play_tip_bottom_tv;
    private boolean isLiveVideo;

    private String startAdOfVideoUrl;
    private ImageView video_tip_back;
    private Button play_resume_bt;
    private Button play_stop_bt;
    private RelativeLayout video_player_free_play_tip_layout;//付费弹层播放
    private VideoPayListener mVideoPayListener;

    private Animation anim_bottom_in;

    private Animation anim_bottom_out;
    private Timer liveAdTimer;
    private boolean isInit;

    public void setListener() {
        video_tip_back.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (videoIsVertical){
                    // Vertical videos use their own full-screen handling in place of the rotation
                    // logic.
                    updateOrientationPortraitFull();
                }else {
                    // When this view is not hosted by VideoPlayerActivity and is full screen, back
                    // returns to portrait instead of closing the activity.
                    if (!className.contains("VideoPlayerActivity") && isFull) {
                        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        ((Activity) mContext).finish();
                    }
                }
            }
        });
        play_resume_bt.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                hideTip();
            }
        });
        play_stop_bt.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                ((Activity) mContext).finish();
            }
        });
        lock_screen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                lockScreen(isChecked);
            }
        });
        screen_shot.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                video_view.captureScreen(new VideoPlayerUtil.ICaptureCallBack() {
                    @Override
                    public void onSuccess(final String filePath) {
                        if (allStatusCallBack != null) {
                            allStatusCallBack.screenShot(filePath);
                        }
                        showPictureSharePop(filePath);
                    }

                    @Override
                    public void onFaild() {
                    }
                });
            }
        });
        video_view.setPlayerListener(new VideoPlayerListener() {
            @Override
            public void prepared() {
                if (null != allStatusCallBack) {
                    allStatusCallBack.playerPrepared();
                }
                sendMessage(0);
                mDuration = video_view.getTime();
                // Ad data is merged only on the first prepare of this view. isInit is never reset
                // here.
                if (adLayout != null && !isInit) {
                    isInit = true;
                    adLayout.onMergeAdData();
                }
                // A duration of zero or less is treated as live. Live streams get a one-second
                // timer posting message 3, so the pre-roll ad length can be tracked without a
                // seekable duration. Each prepare with an ad layout creates a new Timer.
                if (mDuration <= 0 && null != adLayout) {//播放直播视频
                    liveAdTimer = new Timer();
                    liveAdTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            sendMessage(3);
                        }
                    };
                    liveAdTimer.schedule(liveAdTimerTask, 0, 1000);//每秒获取视频播放的时间，控制前贴片广告的播放时间
                } else {
                    // Resume-from-memory applies only to on-demand content. It uses the position
                    // stored for this URL and runs before the bean's own seek time below, so a
                    // valid seek time wins.
                    if (openRecordTime && !isLiveVideo) {
                        long position = VideoProcessUtil.queryPositionByVideoUrl(Util.getFinalDb(), videoUrl);
                        video_view.seek(position);
                    }
                }
                //判断是否能拖动进度条
                seek_bar.setDragEnable(mDuration <= 0 ? false : true);
                // The pre-roll ad is shown once per URL. startAdOfVideoUrl remembers the URL it
                // ran for, so a re-prepare of the same URL skips it. It is cleared after the end
                // ad, which lets the pre-roll show again.
                if (adLayout != null && adLayout.getAdStartBean() != null && !TextUtils.equals(videoUrl, startAdOfVideoUrl)) {
                    startAdOfVideoUrl = videoUrl;
                    adLayout.startAdShow();
                    // While the pre-roll ad runs, auto-play is disabled and any started playback
                    // is paused. Listeners are told the player paused.
                    video_view.setAliAutoForPlay(false);
                    if (video_view.isplay()) {
                        video_view.onpause();
                        if (allStatusCallBack != null) {
                            allStatusCallBack.playerPaused();
                        }
                    }
                } else if (!isPause) {
                    video_view.play();
                    if (allStatusCallBack != null) {
                        allStatusCallBack.playerResumed();
                    }
                }
                if (null != video_shadow) {
                    video_shadow.setVisibility(GONE);
                }
                // A requested start offset is applied only when it is positive and at least 500 ms
                // before the end. This avoids seeking onto or past the last frame. For example,
                // with a 60000 ms duration the seek time must lie below 59500.
                long seekTime = mPlayBean.getSeekTime();
                if (seekTime > 0 && seekTime < (mDuration - 500)) {
                    video_view.seek(seekTime);
                }
            }

            @Override
            public void error(String s, int i, int i1) {
                if (null != allStatusCallBack) {
                    allStatusCallBack.error(i, s);
                }
            }

            @Override
            public void info(String s, int i, int i1) {
                // Ad timing is driven by the playback position only for on-demand content with a
                // known duration.
                if (null != adLayout && mDuration > 0) {//如果是点播
                    long time = video_view.getCurrentPos();
                    adLayout.setAdShow(time);
                }
                //隐藏加载动画
                if (null != mLoadingChildView && (i == 3 || i == 702)) {
                    clearLoadImage();
                }
            }

            @Override
            public void completed() {
                // For every player type except 2, the player is rewound to 0 and the bars are
                // reset on completion, so replay starts from the beginning.
                if (video_view.getPlayerType() != 2) {//seek 到0,重新播放
                    video_view.seek(0);
                    seek_bar.setProgress(0);
                    seek_bar.setSecondaryProgress(0);
                }

                if (null != adLayout) {
                    adLayout.setlastPosition();
                }

                if (current_time != null) {
                    current_time.setText(Util.generateTime(0));//进度条清零
                }
                // The cover image is shown again after completion unless the last frame should
                // stay visible.
                if (null != video_shadow && !isShowLastFrame) {
                    video_shadow.setVisibility(View.VISIBLE);
                }
                isComplete = true;
                // isComplete must be set before later buffered callbacks, which stop updating
                // secondary progress once it is true.
                sendMessage(-1);
                // If an end ad exists, the next-episode or complete handling runs only after that
                // ad finishes. Otherwise it runs right away.
                if (null != adLayout && null != adLayout.getAdEndBean()) {
                    video_shadow.setVisibility(GONE);
                    adLayout.endAdShow(new BaseVideoPlayerAdLayout.OnCompleteEndADListen() {
                        @Override
                        public void endADComplete() {
                            // With more than one episode, the next one is played only when
                            // auto-play-next is on. Otherwise nothing happens, and onComplete is
                            // not called either.
                            if (dramaAdapter != null && dramaAdapter.getCount() > 1) {
                                if (isAutoPlayNext)
                                    dramaAdapter.next();
                            } else {
                                onComplete();
                            }
                            startAdOfVideoUrl = null;
                        }
                    });
                } else {
                    if (dramaAdapter != null && dramaAdapter.getCount() > 1) {
                        if (isAutoPlayNext)
                            dramaAdapter.next();
                    } else {
                        onComplete();
                    }
                }
            }

            @Override
            public void buffered(String s, int i) {
                if (!isComplete) {
                    // Buffer percent is scaled to the bar's max. For example, with a max of 1000
                    // and 40 percent, the secondary progress is 400.
                    int progress = seek_bar.getMax() * i / 100;
                    seek_bar.setSecondaryProgress(progress);
                }
            }

            @Override
            public void getVideoSize(int w, int h) {
                // Zero sizes are ignored so the layout is never computed with an empty dimension.
                if (w == 0 || h == 0) {
                    return;
                }
                videoWidth = w;
                videoHeight = h;
                setVideoLayout();
            }

            @Override
            public void seekCompleted() {

            }

            @Override
            public void close() {

            }
        });
        video_player.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEvent(event);
            }
        });
        switch_videorate.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                initNewRatePop();
            }
        });
        video_drama.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showDramaLayout();
            }
        });
        new_share.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goSharePicEdit();
            }
        });
        back_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (videoIsVertical){
                    updateOrientationPortraitFull();
                }else {
                    // The activity is finished here, but the orientation request below still runs
                    // either way.
                    if ((className.contains("VideoPlayerActivity") || !isFull)) {
                        ((Activity) mContext).finish();
                    }
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        play_start.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                doPauseOrResume();
            }
        });
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // These seek bar callbacks do nothing when there is no duration of at least 1 or
                // when dragging is disabled.
                if (video_view.getTime() < 1 || !seek_bar.getDragEnable()) {
                    return;
                }
                seekTo();
                // Seeking only happens while the video is playing. A paused or completed video
                // just ends the drag without moving.
                if (!(isPause() || isComplete)) {
                    // Progress maps to position as mDuration / 1000 * progress, so a max of 1000
                    // is assumed. With a duration of 120000 ms and progress 250 this gives 120 *
                    // 250 = 30000 ms. The integer division drops the sub-second part of the
                    // duration before the multiply.
                    long newposition = mDuration / 1000 * seekBar.getProgress();
                    video_view.seek((int) newposition);
                    video_view.play();
                    if (allStatusCallBack != null) {
                        allStatusCallBack.playerResumed();
                    }
                    reportProgressTouch((newposition / 1000) + "");
                    if (null != seekListener) {
                        seekListener.onSeekFinish((newposition / 1000) + "");
                    }
                }
                // The -1 position and the cleared drag flag reset the drag state. Message 1 is
                // re-posted after 2 s for player type 2 and after 3 s otherwise, and message 2
                // after 3 s.
                oldPosition = -1;
                mDragging = false;
                if (handler != null) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, video_view.getPlayerType() == 2 ? 2000 : 3000);
                    handler.sendEmptyMessageDelayed(2, 3000);
                }
                removeTouchEvent = false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (video_view.getTime() < 1 || !seek_bar.getDragEnable()) {
                    return;
                }
                // Pending message 1 is cancelled while dragging so it cannot fire mid-drag.
                mDragging = true;
                if (handler != null) {
                    handler.removeMessages(1);
                }
                removeTouchEvent = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (video_view.getTime() < 1 || !seek_bar.getDragEnable()) {
                    return;
                }
                if (!fromUser) {
                    // We're not interested in programmatically generated changes to
                    // the progress bar's position.
                    return;
                }
                // Same mapping as the seek on release: only the time label is updated while
                // dragging, and the player itself is not moved until the touch ends.
                long newposition = mDuration / 1000 * progress;
                if (handler != null) {
                    handler.removeMessages(2);
                }
                String time = Util.generateTime(newposition);
                if (current_time != null) {
                    current_time.setText(time);
                }
                if (fromUser) {
                    removeTouchEvent = true;
                } else {
                    removeTouchEvent = false;
                }
            }
        });
        full_screen.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (videoIsVertical){
                    updateOrientationPortraitFull();
                }else {
                    if (videoPlayListener != null) {
                        videoPlayListener.fullScreen();
                    }
                    if (allStatusCallBack != null) {
                        // When an all-status callback is set, it owns the full-screen change. Only
                        // without one does the view rotate the activity itself.
                        allStatusCallBack.fullScreen();
                    } else {
                        if (!isFull) {
                            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                }
            }
        });
        play_next.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (null != dramaAdapter) {
                    dramaAdapter.next();
                }
            }
        });
        video_more_setting.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showMoreLayout();
            }
        });
        //离直播后关闭界面按钮
        close_video.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (null != videoPlayListener) {
                    videoPlayListener.back();
                }
                if (allStatusCallBack != null) {
                    allStatusCallBack.back();
                }
            }
        });
        //点播播放器关闭界面按钮
        if (null != right_close_video) {
            right_close_video.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (null != videoPlayListener) {
                        videoPlayListener.back();
                    }
                    if (allStatusCallBack != null) {
                        allStatusCallBack.back();
                    }
                }
            });
        }
        open_gift_v.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleGift();
                if (null != mOnGiftOPenListener) {
                    mOnGiftOPenListener.onGiftOPenListener(open_gift_v);
                }
            }
        });
        anim_bottom_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Util.setVisibility(video_play_free_play_tip_bottom_tv, GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The free-play tip is shown only while a free-time limit is active, where -1 and
                // 0 mean none. It is placed above the bottom bar when the bar slides in.
                if (free_time != -1 && free_time != 0) {
                    Util.setVisibility(video_play_free_play_tip_bottom_tv, VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) video_play_free_play_tip_bottom_tv.getLayoutParams();
                    params.addRule(RelativeLayout.ABOVE, bottom_bar.getId());
                    params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    video_play_free_play_tip_bottom_tv.setLayoutParams(params);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        anim_bottom_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Util.setVisibility(video_play_free_play_tip_bottom_tv, View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the bottom bar slides out, the tip moves back to the parent's bottom edge.
                if (free_time != -1 && free_time != 0) {
                    Util.setVisibility(video_play_free_play_tip_bottom_tv, VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) video_play_free_play_tip_bottom_tv.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.removeRule(RelativeLayout.ABOVE);
                    video_play_free_play_tip_bottom_tv.setLayoutParams(params);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * dlan ui
     */
    protected void showDLNAView() {
        // DLNA views are looked up once and cached. If the layout lacks them, the method returns
        // without pausing.
        if (dlnaView == null) {
            dlnaView = findViewById(R.id.dlna_layout);
            dlnaQuit = findViewById(R.id.dlna_quit);

            if (dlnaView == null)
                return;
            dlnaQuit.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    quitDLNAView();
                }
            });
        }
        // Entering DLNA pauses local playback. dlnaPause marks that this pause came from DLNA
        // rather than the user.
        onPause();
        dlnaPause = true;
        dlnaView.setVisibility(VISIBLE);
    }

    //退出dlna 后
    protected void quitDLNAView() {
        dlnaView.setVisibility(GONE);
        dlnaPause = false;
        // Leaving DLNA toggles playback through the normal pause/resume path.
        doPauseOrResume();
    }

    /**
     * 通过视频宽高判断是否是竖屏视频
     */
    private boolean isVerticalVideo() {
        int vWidth = video_view.getVideoRealityWidth();
        int vHeight = video_view.getVideoRealityHeight();
        // Only video taller than wide counts as vertical. A square video is treated as horizontal.
        return vHeight > vWidth;
    }


    /**
     * Free-play limit in milliseconds. A value of -1 means no limit.
     */
    private long free_time;
    protected boolean isShowLastFrame;

    protected void getVideoViewPosition() {
        if (free_time != -1 && video_view != null) {
            if (video_view.isplay()) {
                // Playback is stopped one second before the free limit, and the pay prompt is
                // shown. For example, a 30000 ms limit triggers at 29000 ms.
                if (getCurrentPosition() >= free_time - 1000) {
                    onPause();
                    Util.setVisibility(video_player_free_play_tip_layout, VISIBLE);
                }
            }

        }
    }

    /**
     * Clears the free-play limit, the pay listener and the prompt views, so the next video plays
     * without restriction.
     */
    public void resetFreePlayData() {
        free_time = -1;
        mVideoPayListener = null;
        video_player_free_play_tip_layout.removeAllViews();
        Util.setVisibility(video_player_free_play_tip_layout, GONE);
        Util.setVisibility(video_play_free_play_tip_bottom_tv, View.GONE);
    }

}
