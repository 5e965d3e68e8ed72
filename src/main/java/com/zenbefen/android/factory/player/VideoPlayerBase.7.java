package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.ad.BaseVideoPlayerAdLayout;
import com.zenbefen.android.factory.player.adapter.VisualAngleAdapter;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.GetVideoInfoListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floattigerview.TigerFloatViewUtil;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.BarUtils;
import com.zenbefen.android.util.LogUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base view for the video player: owns the control bars, the gesture-driven volume, brightness and
 * seek overlays, the episode list and the audio-only layout. Handler message 1 is sent on every
 * show and message 2 is the delayed auto-hide; hide removes both.
 */
public abstract class VideoPlayerBase extends FrameLayout
        implements IVideoPlayerLifeCycle, GetVideoInfoListener {

    protected IVideoPlayer video_view;
    protected Context mContext;
    protected long mDuration;

    /**
     * 避免在滑动时，触发seek操作
     */
    boolean isMove;

    protected boolean isLive;
    private String sign;
    boolean locked;
    protected boolean isFull;
    protected boolean isTopRight;// 流转到视频右侧
    private boolean currentAutoRotate;
    protected boolean autoRoate;
    private int currentOrientation;
    private long newPosition;
    private boolean isLiveInteractive;// 直播互动
    protected boolean isShow;// 控制栏是否显示
    private boolean is_audio;// 是否为纯音频播放
    protected String module_sign;
    private VideoPlayerAudioLayout audioLayout;
    protected boolean hideScreeShot;
    private TextView share_btn;
    private boolean isDissAnim;
    protected boolean smallplayer;// 流转过来的，且在视频右侧的播放器
    protected BaseVideoPlayerAdLayout adLayout;
    protected boolean isOpenShare;
    protected boolean isOpenSmallScreenAirPlay;
    protected boolean isClearPlayer;
    private boolean isShowShareBtn;
    protected boolean isShowChannelBtn;

    protected HogeActionBar actionBar;
    protected boolean hasFixedActionBar;
    private boolean hideAboutActionView;
    private boolean hideAudioLogo;
    private ImageView video_tip_back;
    protected boolean hasDrama;
    protected Map<String, String> module_data;
    private VideoPlayerDramaAdapter dramaAdapter;
    private CustomDialog dramadialog;
    private boolean showtip;
    private boolean isBanSlide;
    private boolean interceptTouch;
    private boolean isShowTitle;
    private boolean toSeek;
    private boolean toRight;

    protected LinearLayout player_visual_angle_layout;// 添加在播放器上的，5种视角切换
    private LinearLayout visual_angle_layout;// 互动项-竖屏切换镜头
    private LinearLayout landscape_screen_tools;// 横屏工具
    protected LinearLayout live_interactivre_layout;// 互动项
    protected LinearLayout progress_layout;// 视频播放快进或快退时的提示View
    protected RelativeLayout bottom_bar;// 底部控制条
    protected LinearLayout top_bar_ex;// 全屏模式下的topbar
    protected RelativeLayout top_bar;// 竖屏时的topbar
    protected LinearLayout volume_layout;
    protected LinearLayout light_layout;
    protected ImageView progress_icon;// 视频播放快进或快退时的提示标签
    protected ImageView screen_shot;// 截屏按钮
    protected RelativeLayout new_share;
    protected ImageView open_airplay;// 小屏播放时，右上角的投屏按钮
    protected ImageView open_airplay2;// 在最右侧的投屏按钮
    protected ImageView play_next;// 下一集
    protected ImageView full_screen;// 返回按钮/全屏按钮
    protected TextView video_drama;// 选集
    protected ToggleButton lock_screen;// 锁屏按钮
    protected ImageView ivRightVolume;
    protected ToggleButton open_visual;// 横屏时视角切换选项
    protected CheckedTextView switch_videorate;// 清晰度切换
    protected TextView progress_current;
    protected TextView progress_total;
    protected TextView volume_value;// 音量值
    protected TextView light_value;// 亮度比
    private VisualAngleAdapter visualAngleAdapter;
    private ImageView mLoadingChildView;

    protected Handler handler;
    protected List<PlayBean> playBeans;
    protected PlayBean mPlayBean;
    private ArrayList<VideoRateBean> mLiveChannelRateList;
    protected AudioManager mAM;
    protected int maxVolume;
    long position;
    protected long oldPosition;
    private int volume;// 滑动时的起始音量

    private Animation anim_top_in, anim_top_out, anim_bottom_in, anim_bottom_out;

    private float brightness;

    protected RelativeLayout audiocontainer;
    GestureDetector gesture;

    public void onOrientationLandscape() {
        isFull = true;
        hideSystemUI();
        setVideoLayout();
        if (mContext.getClass().getCanonicalName().toString().contains("VideoPlayerActivity")) {
            Util.setVisibility(full_screen, View.GONE);
            Util.setVisibility(lock_screen, View.GONE);
        }

        //竖屏右边视角选择
        Util.setVisibility(visual_angle_layout, View.GONE);
        // The five-angle picker on the player only appears when the adapter exists and has at
        // least one item; an empty adapter keeps it hidden.
        Util.setVisibility(player_visual_angle_layout, visualAngleAdapter != null && visualAngleAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);

        Util.setVisibility(top_bar, View.GONE);
        Util.setVisibility(bottom_bar, View.GONE);
        Util.setHideActionBar(actionBar, true);
        Util.setVisibility(actionBar, View.GONE);
        Util.setVisibility(screen_shot, View.GONE);
        Util.setVisibility(top_bar_ex, View.VISIBLE);
        Util.setVisibility(new_share, hideScreeShot ? View.GONE : View.VISIBLE);
        Util.setVisibility(play_next, dramaAdapter != null ? View.VISIBLE : View.GONE);
        Util.setVisibility(lock_screen, (locked || isShow) ? View.VISIBLE : View.GONE);
        Util.setVisibility(switch_videorate, mLiveChannelRateList != null && mLiveChannelRateList.size() > 1 ? View.VISIBLE : View.GONE);

        // isFull was set to true at the top of this method, so this always picks the
        // exit-fullscreen icon here.
        ThemeUtil.setImageResource(mContext, full_screen, isFull ? R.drawable.video_outfull_btn_hover : R.drawable.video_full_btn_hover);

        hide();
        hideDialog();
        live_interactivre_layout.setVisibility(View.GONE);
        // A new listener is installed on every switch to landscape and replaces the previous one,
        // so checking the toggle swaps the landscape tools for the angle list and unchecking swaps
        // them back.
        open_visual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    Util.setVisibility(landscape_screen_tools, View.GONE);
                    visual_angle_layout.setVisibility(View.VISIBLE);
                } else {
                    visual_angle_layout.setVisibility(View.GONE);
                    Util.setVisibility(landscape_screen_tools, View.VISIBLE);
                }
            }
        });
        if (adLayout != null) {
            adLayout.onViewChanged();
        }
        if (mLoadingChildView != null) {
            // Width and height are crossed on purpose: in landscape the loading view takes the
            // screen height as its width and the screen width as its height.
            mLoadingChildView.getLayoutParams().width = Variable.HEIGHT;
            mLoadingChildView.getLayoutParams().height = Variable.WIDTH;
        }
        if (video_tip_back.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) video_tip_back.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
        }

        if (actionBar != null && adLayout != null) {
            adLayout.setTopViewLocation(false);
        }
        TigerFloatViewUtil.isHideTigerFloatView = true;
        TigerFloatViewUtil.setFloatViewVisibility(mContext, false);

        reportIsFullScreen(isFull);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while touches are intercepted or sliding is banned lets the event go to
        // views below this one.
        if (interceptTouch || isBanSlide) return false;
        // When locked, or while a video tip is shown, the touch is consumed but ignored, so no
        // gesture can change volume, brightness or position.
        if (locked) {
            return true;
        } else if (showtip) {// 视频提示信息时，只响应视频提示键的操作
            return true;
        }
        if (gesture.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            // Lifting the finger ends a slide. It hides the overlays, clears isMove and resets
            // oldPosition to -1, and in live mode with channel buttons a recorded horizontal swipe
            // changes channel instead of seeking.
            case MotionEvent.ACTION_UP:
                hideSettingLayout();
                isMove = false;
                oldPosition = -1;
                if (toSeek && isLive && isShowChannelBtn) {
                    scollChangeChannelPos(toRight);
                }
                break;
            // Any action other than down or up, such as a move, is reported as unhandled here;
            // moves are processed by the gesture detector above.
            default:
                return false;
        }
        return true;
    }

    /**
     * percent is a fraction of the full volume range added to the volume at slide start. For
     * example, with maxVolume 15, start volume 5 and percent 0.4, the index is 6 + 5 = 11, shown
     * as 73%. The result is clamped to 0..maxVolume.
     */
    private void onVolumeSlide(float percent) {
        Util.setVisibility(volume_layout, View.VISIBLE);
        // A negative start volume is treated as 0 so the offset starts from silence.
        if (volume < 0) {
            volume = 0;
        }
        // 变更声音
        int index = (int) (percent * maxVolume) + volume;
        if (index > maxVolume) {
            index = maxVolume;
        } else if (index < 0) {
            index = 0;
        }
        // 变更进度条
        double tmpIndex = index * 1.0;
        double tmpMax = maxVolume * 1.0;
        // If maxVolume is 0 this is a double division by zero, which gives NaN, and the int cast
        // turns it into 0 rather than throwing.
        int i = (int) (tmpIndex / tmpMax * 100);
        String s = i + "%";
        mAM.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        volume_value.setText(s);
    }

    /**
     * Moves the position by percent of the whole duration from the slide start and seeks at once,
     * clamped to 0..mDuration. For example, 60000 ms plus 0.1 of 600000 ms gives 120000 ms.
     */
    private void onProgressSlide(float percent) {
        Util.setVisibility(progress_layout, View.VISIBLE);
        newPosition = (long) (position + mDuration * percent);
        if (newPosition > mDuration) {
            newPosition = mDuration;
        } else if (newPosition <= 0) {
            newPosition = 0;
        }

        // A positive percent means a forward seek and shows the left-to-right icon; zero or
        // negative shows the backward icon.
        if (percent > 0) {
            ThemeUtil.setImageResource(progress_icon, R.drawable.video_typetwo_left_to_right);
        } else {
            ThemeUtil.setImageResource(progress_icon, R.drawable.video_typetwo_right_to_left);
        }
        LogUtil.i("newPosition  " + newPosition);
        video_view.seek((int) newPosition);
        progress_current.setText(Util.generateTime(newPosition));
        progress_total.setText(Util.generateTime(mDuration));
        // Landing at position 0 starts the ad again.
        if (newPosition == 0 && adLayout != null) {
            adLayout.startAdShow();
        }
    }

    /**
     * Adds percent to the stored brightness and writes the result to the window. An unset or
     * non-positive stored value is taken as 0.5, so the first slide starts from mid brightness.
     * This requires mContext to be an Activity.
     */
    private void onBrightnessSlide(float percent) {
        Util.setVisibility(light_layout, View.VISIBLE);
        if (brightness <= 0) {
            this.brightness = .5f;
        } else if (brightness < 0.01f) {
            brightness = .01f;
        }

        WindowManager.LayoutParams lpa = ((Activity) mContext).getWindow().getAttributes();
        lpa.screenBrightness = this.brightness + percent;
        // Results below 0.01 are stored as 0 and values are capped at 1.0, so the label reads 0 to
        // 100%.
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0f;
        }
        ((Activity) mContext).getWindow().setAttributes(lpa);
        int value = (int) (lpa.screenBrightness * 100);
        light_value.setText(value + "%");
    }

    public void hideSettingLayout() {
        Util.setVisibility(progress_layout, View.GONE);
        Util.setVisibility(light_layout, View.GONE);
        Util.setVisibility(volume_layout, View.GONE);
    }

    public VideoPlayerBase setLive(boolean isLive) {
        this.isLive = isLive;
        return this;
    }

    public void setClearPlayer(boolean isClear) {
        this.isClearPlayer = isClear;
    }


    /**
     * Transparent top bar mode. In portrait the top bar is pushed below the status bar by a top
     * margin equal to its height; in fullscreen the margin is removed.
     */
    protected void setClearUI() {
        top_bar.setBackground(getResources().getDrawable(R.drawable.transparence));
        Util.setVisibility(top_bar, View.VISIBLE);
        Util.setVisibility(ivRightVolume, View.VISIBLE);
        if (isFull) { //全屏状态
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top_bar.getLayoutParams();
            LogUtil.e("hoge", "状态栏高度：" + BarUtils.getStatusBarHeight(mContext));
            params.setMargins(0, 0, 0, 0);
        } else {// 竖屏状态
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top_bar.getLayoutParams();
            LogUtil.e("hoge", "状态栏高度：" + BarUtils.getStatusBarHeight(mContext));
            params.setMargins(0, BarUtils.getStatusBarHeight(mContext), 0, 0);
        }

        Util.setVisibility(top_bar_ex, View.GONE);
        Util.setVisibility(screen_shot, View.GONE);
        Util.setVisibility(open_airplay2, View.GONE);
        Util.setVisibility(open_airplay, View.GONE);
        Util.setVisibility(screen_shot, View.GONE);
    }

    public void setRightIconListener(int rid, OnClickEffectiveListener clickEffectiveListener) {
        ThemeUtil.setImageResource(ivRightVolume, rid);
        ivRightVolume.setOnClickListener(clickEffectiveListener);
        Util.setVisibility(ivRightVolume, View.VISIBLE);
    }

    public VideoPlayerBase setHideScreeShot(boolean hideScreeShot) {
        this.hideScreeShot = hideScreeShot;
        return this;
    }

    public void showOrHideController() {
        if (isShow) {
            hide();
        } else {
            show();
        }
    }

    public void show() {
        // The controls hide themselves after 5000 ms by default.
        show(5000);
    }

    /**
     * Shows the control bars for duration ms; a duration of 0 keeps them shown until hide is
     * called. The angle and tool panels are updated before the lock check, so they follow the
     * toggle even while locked.
     */
    public void show(int duration) {
        if (open_visual.getVisibility() == View.VISIBLE && open_visual.isChecked()) {
            Util.setVisibility(visual_angle_layout, View.VISIBLE);
            Util.setVisibility(landscape_screen_tools, View.GONE);
        } else {
            Util.setVisibility(visual_angle_layout, View.GONE);
            Util.setVisibility(landscape_screen_tools, View.VISIBLE);
        }

        if (locked)
            return;
        // Removes any pending auto-hide first so that calling show again restarts the timeout
        // instead of hiding early.
        if (handler != null) {
            handler.removeMessages(2);
        }
        isShow = true;
        if (isFull) {

            live_interactivre_layout.setVisibility(View.GONE);
            Util.setVisibility(open_airplay, View.GONE);
            Util.setVisibility(open_airplay2, View.GONE);

            if (hasDrama) {
                Util.setVisibility(video_drama, View.VISIBLE);

            }
            if (hasDrama) {
                Util.setVisibility(play_next, View.VISIBLE);
            }
            if (!smallplayer) {
                Util.setVisibility(top_bar, View.VISIBLE);
                Util.startAnimation(top_bar, anim_top_in);
            }
            Util.setVisibility(share_btn, View.GONE);
            Util.setVisibility(screen_shot, hideScreeShot ? View.GONE : View.VISIBLE);
            // In fullscreen the lock button appears only when auto-rotation is on.
            Util.setVisibility(lock_screen, autoRoate ? View.VISIBLE : View.GONE);
        } else {
            if (isLiveInteractive()) {
                if (isShow && !open_visual.isChecked()) {
                    live_interactivre_layout.setVisibility(View.VISIBLE);
                    visual_angle_layout.setVisibility(View.GONE);
                } else {
                    live_interactivre_layout.setVisibility(View.GONE);
                    visual_angle_layout.setVisibility(View.VISIBLE);
                }
            }
            Util.setVisibility(screen_shot, View.GONE);
            Util.setVisibility(lock_screen, (autoRoate && locked) ? View.VISIBLE : View.GONE);
            Util.setVisibility(open_airplay, !isTopRight && isOpenSmallScreenAirPlay);
            Util.setVisibility(open_airplay2, isTopRight && isOpenSmallScreenAirPlay);
            if (!hideAboutActionView) {
                if (actionBar != null) {
                    resetActionBar();
                    Util.setVisibility(top_bar, View.GONE);
                    Util.setVisibility(actionBar, View.VISIBLE);
                    Util.startAnimation(actionBar, anim_top_in);
                    if (isShowTitle) {
                        if (mPlayBean != null && !Util.isEmpty(mPlayBean.getTitle())) {
                            // A title may carry an "&setTitle" marker; only the text before the
                            // first marker is shown, and an empty prefix leaves the current title
                            // unchanged.
                            if (mPlayBean.getTitle().contains("&setTitle")) {
                                String[] split_2 = mPlayBean.getTitle().split("&setTitle");
                                if (split_2.length > 0) {
                                    if (!Util.isEmpty(split_2[0])) {
                                        actionBar.setTitle(split_2[0]);
                                    }
                                } else {
                                    actionBar.setTitle("");
                                }
                            } else {
                                actionBar.setTitle(mPlayBean.getTitle());
                            }
                        }
                    } else {
                        actionBar.setTitle("");
                    }
                } else if (!hasFixedActionBar) {
                    Util.setVisibility(share_btn, isShowShareBtn && isOpenShare ? View.VISIBLE : View.GONE);
                    if (!smallplayer) {
                        Util.setVisibility(top_bar, View.VISIBLE);
                        Util.startAnimation(top_bar, anim_top_in);
                    }
                }
            }
            // Tells other parts of the module that the portrait controls were shown, using this
            // player's module sign as the event key.
            EventUtil.getInstance().post(module_sign, "", "liveinteractive_show");
        }

        if (!smallplayer) {
            Util.setVisibility(bottom_bar, View.VISIBLE);
            bottom_bar.startAnimation(anim_bottom_in);
        }
        updatePausePlay();
        if (handler != null) {
            // Message 1 is sent right away each time the controls are shown, before the delayed
            // auto-hide is queued.
            handler.sendEmptyMessage(1);
            if (duration != 0) {
                // 超时后隐藏控制栏
                Message msg = handler.obtainMessage(2);
                handler.sendMessageDelayed(msg, duration);
            }
        }
    }

    public void hide() {
        Util.setVisibility(live_interactivre_layout, View.GONE);
        Util.setVisibility(visual_angle_layout, View.GONE);
        Util.setVisibility(open_airplay, View.GONE);
        Util.setVisibility(open_airplay2, View.GONE);

        isShow = false;
        if (isFull) {
            if (top_bar.getVisibility() == View.VISIBLE) {
                Util.setVisibility(top_bar, View.GONE);
                Util.startAnimation(top_bar, anim_top_out);
            }
        } else {
            if (actionBar != null && !isDissAnim && !hideAboutActionView) {
                Util.setVisibility(top_bar, View.GONE);
                Util.setHideActionBar(actionBar, true);
                Util.setVisibility(actionBar, View.GONE);
                Util.startAnimation(actionBar, anim_top_out);
            } else {
                if (hasFixedActionBar) {
                    Util.setVisibility(top_bar, View.GONE);
                } else {
                    Util.setVisibility(top_bar, View.GONE);
                    // The bar was set to GONE on the line above, so this visibility check is false
                    // and the out animation does not start on this path.
                    if (top_bar.getVisibility() == View.VISIBLE) {
                        Util.startAnimation(top_bar, anim_top_out);
                    }
                }
            }
            EventUtil.getInstance().post(module_sign, "", "liveinteractive_hide");
        }

        if (bottom_bar.getVisibility() == View.VISIBLE) {
            Util.setVisibility(bottom_bar, View.GONE);
            bottom_bar.startAnimation(anim_bottom_out);
        }

        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
        }

        // The lock button stays visible after hiding only when auto-rotation is on and the screen
        // is locked, so the user can still unlock.
        Util.setVisibility(lock_screen, autoRoate && locked ? View.VISIBLE : View.GONE);
        Util.setVisibility(landscape_screen_tools, View.GONE);
    }

    public void hideDialog() {
        if (dramadialog != null) {
            CustomDialog.dissmissDialog(dramadialog.getDialog());
        }
    }

    public void openVisual(boolean visual) {
        if (visual) {
            open_visual.setChecked(true);
            Util.setVisibility(live_interactivre_layout, View.GONE);
            visual_angle_layout.setVisibility(View.VISIBLE);
        } else {
            open_visual.setChecked(false);
            visual_angle_layout.setVisibility(View.GONE);
            Util.setVisibility(live_interactivre_layout, View.VISIBLE);
        }
    }

    public VideoPlayerBase setModule_sign(String module_sign) {
        this.sign = module_sign;
        return this;
    }

    public void setDissActionbarAnim(boolean isDiss) {
        isDissAnim = isDiss;
    }

    /**
     * Replaces the episode list. A null or empty list turns the episode feature off and hides its
     * buttons. Otherwise a new adapter is built with the first episode selected.
     */
    public void setDramaDataList(List<PlayBean> playBeans) {
        this.playBeans.clear();
        if (playBeans != null && playBeans.size() > 0) {
            hasDrama = true;
        } else {
            hasDrama = false;
        }
        if (hasDrama) {// “选集”功能开放了
            this.playBeans.addAll(playBeans);
            if (isFull) {
                Util.setVisibility(video_drama, View.VISIBLE);
                Util.setVisibility(play_next, View.VISIBLE);
            }

            dramaAdapter = new VideoPlayerDramaAdapter(mContext, this, module_data);
            // This cast needs playBeans to be an ArrayList; any other List type throws
            // ClassCastException here.
            dramaAdapter.appendData((ArrayList<PlayBean>) this.playBeans);
            dramaAdapter.setSelected(0);
        } else {
            Util.setVisibility(video_drama, View.GONE);
            play_next.setVisibility(View.GONE);
        }
    }

    /**
     * Same as the single-argument version, but selects the given position. An index that is too
     * large leaves the adapter's default selection. A negative index is not checked.
     */
    public void setDramaDataList(List<PlayBean> playBeans, int position) {
        this.playBeans.clear();
        if (playBeans != null && playBeans.size() > 0) {
            hasDrama = true;
        } else {
            hasDrama = false;
        }
        if (hasDrama) {// “选集”功能开放了
            this.playBeans.addAll(playBeans);
            if (isFull) {
                Util.setVisibility(video_drama, View.VISIBLE);
                Util.setVisibility(play_next, View.VISIBLE);
            }

            dramaAdapter = new VideoPlayerDramaAdapter(mContext, this, module_data);
            dramaAdapter.appendData((ArrayList<PlayBean>) this.playBeans);
            if (position < playBeans.size()) {
                dramaAdapter.setSelected(position);
            }
        } else {
            Util.setVisibility(video_drama, View.GONE);
            play_next.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to audio-only playback. The current auto-rotate flag and requested orientation are
     * saved so removeAudioLayout can restore them, and the screen is forced to portrait. The view
     * tag keeps the audio layout from being added twice.
     */
    public void initAudioLayut() {
        currentAutoRotate = autoRoate;
        autoRoate = false;
        currentOrientation = ((Activity) mContext).getRequestedOrientation();
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (audiocontainer.findViewWithTag("AUDIOLAYOUT") == null) {
            audioLayout = new VideoPlayerAudioLayout(mContext);
            // The audio layout was just created, so getAudioLogo returns its image here.
            if (hideAudioLogo) {
                Util.setVisibility(getAudioLogo(), View.GONE);
            }
            audiocontainer.addView(audioLayout);
            audioLayout.setTag("AUDIOLAYOUT");
            Util.setVisibility(full_screen, View.GONE);
        }
    }

    public ImageView getAudioLogo() {
        if (audioLayout != null) {
            return audioLayout.getCircleImageView();
        }
        return null;
    }

    public VideoPlayerBase setAudioLogo(String imgUrl) {
        if (getAudioLogo() != null) {
            ImageLoaderUtil.loadingImg(mContext, imgUrl, getAudioLogo());
        }
        return this;
    }

    /**
     * 隐藏全屏按钮
     */
    public VideoPlayerBase hideFullScreenBtn() {
        Util.setVisibility(full_screen, View.GONE);
        return this;
    }

    /**
     * Undoes initAudioLayut. Auto-rotation is restored from the saved value, and the orientation
     * is forced to portrait only if the saved orientation was sensor-based.
     */
    public void removeAudioLayout() {
        is_audio = false;
        autoRoate = currentAutoRotate;
        if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (audiocontainer.findViewWithTag("AUDIOLAYOUT") != null && audioLayout != null) {
            audiocontainer.removeView(audioLayout);
            Util.setVisibility(full_screen, View.VISIBLE);
        }
    }

    /**
     * Wraps a bare ad URL as both the m3u8 and the plain URL of a play item with id "1", then
     * hands it to the PlayBean overload.
     */
    public void initAdData(AdBaseBean adbase, String adurl) {
        PlayBean playBean = new PlayBean();
        playBean.setM3u8(adurl);
        playBean.setUrl(adurl);
        playBean.setId("1");

        initAdData(adbase, playBean);
    }

}
