package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.zenbefen.android.factory.bean.LiveBaseBean;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.player.ad.BaseVideoPlayerAdLayout;
import com.zenbefen.android.factory.player.impl.VideoPayListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.player.vip.BaseVideoPlayerOpenVipLayout;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.GetVideoInfoListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.SizeUtils;
import com.minminaya.widget.GeneralRoundFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class VideoPlayerBase extends FrameLayout implements
        IVideoPlayerLifeCycle,
        GetVideoInfoListener {

    protected BaseVideoPlayerAdLayout adLayout;
    protected String videoUrl;
    protected LinearLayout loading_layout;
    protected RelativeLayout loading_root_layout;
    protected ImageView video_view_img;
    protected ImageView video_loading_icon;
    protected RelativeLayout video_container;
    protected TextView current_time;
    protected TextView total_time;
    protected Handler handler;
    protected NoDragSeekBar seek_bar;
    protected RelativeLayout new_share;
    protected IVideoPlayer video_view;
    protected boolean onPause;
    protected boolean isComplete;
    protected long mDuration;
    protected boolean isFull;
    protected boolean videoIsVertical;
    protected boolean isStop;
    protected boolean isPause;
    protected boolean isLiveHidderSeekBar; //是否隐藏播放器播放条和时间
    protected Context mContext;
    protected String module_sign;
    protected Map<String, String> module_data;
    protected List<LiveBaseBean> channel_list;
    private boolean isLiveInteractive;
    protected long oldPosition;
    protected IVideoPlayAllStatusCallBack allStatusCallBack;
    protected int playerWidth;
    protected int playerHeight;
    protected boolean isPauseBySelf;
    protected boolean isVerticalFull;
    protected SharedPreferenceService shared;
    private long pos;
    private ImageView shot_picture_tip;
    boolean isMove;

    private PopupWindow picturePop;
    private String videoid, name, column_id, column_name, fee;

    private boolean isLiveVideo;

    private boolean removeTouchEvent;

    private ToggleButton open_gift_v;

    private boolean playerBack;
    private long play_position;
    private boolean is_audio;
    private boolean hideAudioLogo;
    private boolean hideloadingcolor; //不加载背景颜色
    protected int radius = 0;
    protected GeneralRoundFrameLayout generalRoundFrameLayout;
    private OnCompletionListener onCompletionListener;
    private RelativeLayout tip_layout;

    private RelativeLayout video_player_free_play_tip_layout;
    private TextView video_play_free_play_tip_bottom_tv;
    private VideoPayListener mVideoPayListener;
    private boolean vip_visible, buy_visible;

    public RelativeLayout getVideo_player_free_play_tip_layout() {
        return video_player_free_play_tip_layout;
    }

    private long free_time;

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setVip_visible(boolean vip_visible) {
        this.vip_visible = vip_visible;
    }

    public void setBuy_visible(boolean buy_visible) {
        this.buy_visible = buy_visible;
    }

    public void initFreePLayLayout() {
        try {
            video_play_free_play_tip_bottom_tv.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(22),
                    ColorUtil.getColor("#222322")));
            // free_time is in milliseconds and is shown as whole minutes; for example, 90000
            // becomes "1" and anything under 60000 becomes "0".
            String time = free_time / 1000 / 60 + "";
            SpannableString spanText;
            if (vip_visible && buy_visible) {
                video_play_free_play_tip_bottom_tv.setText(mContext.getResources().getString(R.string.video_player_take_time, time, fee));
                // Characters 0 to 4 of the text are replaced by a 20dp icon. The click ranges are
                // counted on the same text, so the icon must not change its length.
                spanText = VideoPlayerUtil.getImageSpannableString(video_play_free_play_tip_bottom_tv.getText().toString(),
                        SizeUtils.dp2px(20), SizeUtils.dp2px(20), getResources().getDrawable(R.drawable.
                                video_player_take_time), 0, 4);
                spanText.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#b56125"));
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View widget) {
                        if (mVideoPayListener != null) {
                            // This guard drops rapid repeat taps so the pay callback fires once
                            // per tap burst.
                            if (!Util.isFastDoubleClick()) {
                                mVideoPayListener.vipOnClick();
                            }
                        }
                    }
                }, time.length() + 12, time.length() + 19,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#b56125"));
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View widget) {
                        if (mVideoPayListener != null) {
                            if (!Util.isFastDoubleClick()) {
                                mVideoPayListener.movieOnClick();
                            }
                        }
                    }
                }, time.length() + 22, spanText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                video_play_free_play_tip_bottom_tv.setText(mContext.getResources().getString(R.string.video_player_take_time2, time, fee));
                spanText = VideoPlayerUtil.getImageSpannableString(video_play_free_play_tip_bottom_tv.getText().toString(),
                        SizeUtils.dp2px(20), SizeUtils.dp2px(20), getResources().getDrawable(R.drawable.
                                video_player_take_time), 0, 4);
                spanText.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#b56125"));
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View widget) {
                        if (mVideoPayListener != null) {
                            if (!Util.isFastDoubleClick()) {
                                mVideoPayListener.movieOnClick();
                            }
                        }
                    }
                }, time.length() + 12, spanText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // A transparent highlight stops the span from flashing a selection colour when it is
            // tapped.
            video_play_free_play_tip_bottom_tv.setHighlightColor(Color.TRANSPARENT);
            // ClickableSpan receives taps only when a LinkMovementMethod is installed.
            video_play_free_play_tip_bottom_tv.setMovementMethod(LinkMovementMethod.getInstance());
            video_play_free_play_tip_bottom_tv.setText(spanText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * vip_visible, buy_visible and fee must be set before this call, because both layouts read
     * them here. Each call adds another vip layout to the tip container without removing earlier
     * ones.
     */
    public void setFreePlayData(int free_time, VideoPayListener mVideoPayListener) {
        this.free_time = free_time;
        this.mVideoPayListener = mVideoPayListener;
        Util.setVisibility(video_player_free_play_tip_layout, GONE);
        Util.setVisibility(video_play_free_play_tip_bottom_tv, VISIBLE);
        initFreePLayLayout();
        initVipLayout();
    }

    private void initVipLayout() {
        try {
            BaseVideoPlayerOpenVipLayout mVipLayout = new BaseVideoPlayerOpenVipLayout(mContext,
                    module_data,
                    vip_visible, buy_visible, fee);
            mVipLayout.setVideoPayListener(mVideoPayListener);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.
                    MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // The view is added and not replaced, so repeated setup stacks several overlays.
            video_player_free_play_tip_layout.addView(mVipLayout, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toggleGift() {
        shared.put("giftopen", open_gift_v.isChecked());
    }

    public void setSeekUnEnable(long time) {
        if (seek_bar != null) {
            if (mDuration > 0) {
                // Progress is on a 0..1000 scale: time * 1000 / mDuration, so 30000 of 120000
                // gives 250. The long division runs before the float cast, so the fraction is
                // already truncated.
                seek_bar.setProgress((int) ((float) ((time * 1000) / mDuration)));
                seek_bar.setDragEnable(false);
                video_view.onpause();
                if (allStatusCallBack != null) {
                    allStatusCallBack.playerPaused();
                }
            }
        }
    }

    public void setSeekEnable(long time) {
        if (seek_bar != null) {
            if (mDuration > 0) {
                seek_bar.setProgress((int) ((float) ((time * 1000) / mDuration)));
                seek_bar.setDragEnable(true);
                video_view.seek(time);
                video_view.onresume();
                if (allStatusCallBack != null) {
                    allStatusCallBack.playerResumed();
                }
            }
        }
    }


    private void goSharePicEdit() {
        ArrayList<String> pictures = Util.getScreenShotPicture();
        if (pictures == null || pictures.size() == 0) {
            CustomToast.showToast(mContext, getResources().getString(R.string.video_screen_shot_tip), 0);
            return;
        }
        Bundle bundle = new Bundle();
        // The screenshot list is fetched a second time here, so the bundle may differ from the
        // list checked above.
        bundle.putSerializable("pictures", Util.getScreenShotPicture());
        Go2Util.startDetailActivity(mContext, module_sign, "PictureEdit", null, bundle);
    }


    public boolean isLiveInteractive() {
        return isLiveInteractive;
    }

    public VideoPlayerBase setLiveInteractive(boolean isliveInteractive) {
        this.isLiveInteractive = isliveInteractive;
        return this;
    }

    public void setPlayerBack(boolean playerBack) {
        this.playerBack = playerBack;
    }


    public boolean isFull() {
        return isFull;
    }

    public boolean getTouchEvent() {
        return removeTouchEvent;
    }


    public boolean isVerticalFull() {
        return isVerticalFull;
    }

    public void setVideoIsVertical(boolean isvertical) {
        this.videoIsVertical = isvertical;
    }

    public void setRadius(int radius) {
        // Negative radii are clamped to zero before reaching the rounded container.
        if (radius < 0) {
            radius = 0;
        }
        this.radius = radius;
        generalRoundFrameLayout.setCornerRadius(radius);
    }

    public boolean videoIsVertical() {
        return videoIsVertical;
    }


    public int getPlayerWidth() {
        return playerWidth;
    }

    public int getPlayerHeight() {
        return playerHeight;
    }


    public View getPlayer() {
        return video_view.getView();
    }

    public void onComplete() {
        // The report is sent first, while the position still reflects the end, before the player
        // is stopped.
        reportEnd();
        if (video_view != null) {
            video_view.onstop();
        }

        if (allStatusCallBack != null) {
            allStatusCallBack.playComplete();
        }

        if (onCompletionListener != null) {
            onCompletionListener.onComplement();
        }

        // Player type 2 keeps its bar when playback completes. Every other type resets both bars
        // to zero.
        if (video_view.getPlayerType() != 2) {
            seek_bar.setProgress(0);
            seek_bar.setSecondaryProgress(0);
        }
        if (adLayout != null) {
            adLayout.setlastPosition();
        }
    }

    private long setProgress() {
        long position = video_view.getCurrentPos();

        // The bar and times are updated only while playback is running, has a known length and
        // sits inside it. Otherwise the else branch shows the stored pos and a zero or current
        // time.
        if (!isComplete && mDuration > 0 && position > 0 && mDuration >= position) {

            // Integer division happens before the float widening, so pro is a whole per-mille
            // step; for example, 45000 of 180000 gives 250.
            float pro = position * 1000 / mDuration;
            if (isLiveHidderSeekBar) {
                Util.setVisibility(current_time, View.VISIBLE);
                Util.setVisibility(seek_bar, View.VISIBLE);
                Util.setVisibility(total_time, View.VISIBLE);
            }
            // A zero step is not written, so the bar keeps its last value until the position moves
            // past the first per-mille.
            if (pro > 0) {
                seek_bar.setProgress((int) pro);
            }

        } else {
            if (isLiveHidderSeekBar) {
                Util.setVisibility(current_time, View.INVISIBLE);
                Util.setVisibility(seek_bar, View.INVISIBLE);
                Util.setVisibility(total_time, View.INVISIBLE);
            }
            // pos is never assigned in this class, so the bar is set to its default value of zero
            // unless a subclass changes it.
            seek_bar.setProgress((int) pos);
            if (total_time != null) {
                total_time.setText(Util.generateTime(mDuration));
            }
            // current_time is null-checked here only as part of the condition, so a null
            // current_time still reaches the setText on the next line.
            if (isComplete || current_time == null || position <= 0) {
                current_time.setText(Util.generateTime(0));
            } else {
                current_time.setText(Util.generateTime(position));
            }
            return position;
        }

        if (total_time != null) {
            total_time.setText(Util.generateTime(mDuration));
        }
        if (current_time != null) {
            current_time.setText(Util.generateTime(position));
        }

        return position;
    }


    public void setmDuration(long mDuration) {
        this.mDuration = mDuration;
    }


    public long getDuration() {
        return mDuration;
    }


    public long getCurrentDuration() {
        return video_view.getCurrentPos();
    }


    private void hideSystemUI() {
        WindowManager.LayoutParams attr = ((Activity) mContext).getWindow().getAttributes();
        attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        ((Activity) mContext).getWindow().setAttributes(attr);
        if (Build.VERSION.SDK_INT >= 16) {
            // API 21 and later use sticky immersive mode with a hidden navigation bar. From API 16
            // up to that point, only the status bar is hidden.
            if (Build.VERSION.SDK_INT >= 21) {
                ((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                );
            } else {
                ((Activity) mContext).getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    private void showSystemUI() {
        WindowManager.LayoutParams attr = ((Activity) mContext).getWindow().getAttributes();
        attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        ((Activity) mContext).getWindow().setAttributes(attr);
        // From API 23, dark status bar icons are requested for a light background after leaving
        // fullscreen.
        if (Build.VERSION.SDK_INT >= 23) {
            ((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
        } else {
            ((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public void isShowLoading() {
        try {

            // This is a one-second poll. While playing, paused, stopped, finished, dragging or
            // showing an ad, it posts message 0, which hides the loading view. A stalled position
            // posts -1, which shows it.
            if (video_view.isplay() || isPause || isStop
                    || isComplete || isMove || (adLayout != null && adLayout.isAdPlay())) {
                sendMessageDelay(0);
            } else {
                // The position is narrowed to int milliseconds, which limits it to about 24.8
                // days.
                int mMediaPlayerPos = (int) video_view.getCurrentPos();
                // The position must advance past the last sample to count as playing. oldPosition
                // is only raised, so after a backward seek this keeps reporting loading until
                // playback passes the old value.
                if ((mMediaPlayerPos > oldPosition && mMediaPlayerPos > 0)
                        || onPause) {
                    oldPosition = mMediaPlayerPos;
                    sendMessageDelay(0);
                } else {
                    sendMessageDelay(-1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoading() {
        showLoadImage();
        video_container.setVisibility(View.GONE);
        sendMessage(-1);
        if (allStatusCallBack != null) {
            allStatusCallBack.loading();
        }
    }

    public void fisrtShowLoadingImg() {
        loading_root_layout.setBackgroundColor(Color.TRANSPARENT);
        Util.setVisibility(loading_root_layout, VISIBLE);
        Util.setVisibility(loading_layout, VISIBLE);
    }


    private void sendMessageDelay(int i) {
        if (handler != null) {
            // Every message is delayed by a fixed one second.
            Message msg = handler.obtainMessage(i);
            handler.sendMessageDelayed(msg, 1000);
        }
    }

    private void sendMessage(int i) {
        if (handler != null) {
            handler.sendEmptyMessage(i);
        }
    }


    public void hideLoadingColor(boolean hideloadingcolor) {
        this.hideloadingcolor = hideloadingcolor;
        if (hideloadingcolor) {
            loading_root_layout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public long getCurrentPosition() {
        long currentPos = 0;
        try {
            currentPos = video_view.getCurrentPos();
        } catch (IllegalStateException e) {

        }
        // When the player reports 0 or throws, the position is rebuilt from the per-mille bar; for
        // example, progress 500 of a 60000 duration gives 30000.
        if (currentPos == 0 && seek_bar != null) {
            currentPos = (mDuration * seek_bar.getProgress() / 1000);
        }
        return currentPos;
    }

    /*
     * 获取当前播放百分比。
     */
    public String getCurrentPercent() {
        long currentPos = 0;
        try {
            currentPos = video_view.getCurrentPos();
        } catch (IllegalStateException e) {

        }
        String percent = "";
        if (mDuration > 0) {
            // Whole percent truncated; for example, 59999 of 60000 is "99%".
            percent = (int) (currentPos * 100 / mDuration) + "%";
        } else {
            percent = 0 + "%";
        }
        return percent;
    }

    public boolean isPause() {
        return isPause;
    }

    public boolean isStop() {
        return isStop;
    }

    public boolean isPauseBySelf() {
        return isPauseBySelf;
    }

    public ImageView getImageOnVideoView() {
        return video_view_img;
    }

    public ImageView getVideoLoadingIcon() {
        return video_loading_icon;
    }

    public VideoPlayerBase setUploadData(boolean isLiveVideo, String videoid, String name,
                                         String column_id, String column_name) {
        this.isLiveVideo = isLiveVideo;
        this.videoid = videoid;
        this.name = name;
        this.column_id = column_id;
        this.column_name = column_name;
        return this;
    }

    private String channelname;

    public VideoPlayerBase setProgramName(String name) {
        this.channelname = name;
        return this;
    }

    public VideoPlayerBase setRelateChannleList(String category_id, List<LiveBaseBean> channel_list) {
        this.channel_list = channel_list;
        return this;
    }

    /*
     * 显示视频分享出来的图片
     */
    public void showPictureSharePop(String shareUrl) {
        Util.setVisibility(shot_picture_tip, View.VISIBLE);
        // The popup is built once and reused. Its touch opens the picture editor, but only if the
        // popup is still showing.
        if (picturePop == null) {
            show(5000);
            View pic = LayoutInflater.from(mContext).inflate(R.layout.video_typetwo_picture_pop, null);
            ImageView share_picture = (ImageView) pic.findViewById(R.id.video_share_picture);

            File shareFile = new File(shareUrl);
            // If the file is missing, no popup is created, so the next call tries to build it
            // again.
            if (shareFile.exists()) {
                ImageLoaderUtil.loadingImg(mContext, shareFile, share_picture, ImageLoaderUtil.loading_400);
                int move = new_share.getMeasuredWidth();
                picturePop = new PopupWindow(pic, Util.toDip(180), Util.toDip(80), true);
                picturePop.setFocusable(true);
                picturePop.setOutsideTouchable(true);
                picturePop.setBackgroundDrawable(new BitmapDrawable());
                pic.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (picturePop != null && picturePop.isShowing()) {
                            picturePop.dismiss();
                            goSharePicEdit();
                        }
                        return true;
                    }
                });
                picturePop.setAnimationStyle(R.style.popAnimationFade);
                // The x offset moves the popup left by half its own 180dp width plus the share
                // button's width, placing it under and left of the button.
                picturePop.showAsDropDown(new_share, -Util.toDip(180) / 2 - move, 10, Gravity.BOTTOM);
            }
        } else {
            int move = new_share.getMeasuredWidth();
            picturePop.showAsDropDown(new_share, -Util.toDip(180) / 2 - move, 10, Gravity.BOTTOM);
        }

        // Each call schedules its own two-second dismiss, independent of the five-second
        // show(5000) above.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (picturePop != null && picturePop.isShowing()) {
                    picturePop.dismiss();
                }
            }
        }, 2000);
    }

    public VideoPlayerBase displayLogo(String logo_url) {
        LogUtil.log("视频logo", logo_url);
        return this;
    }

    public VideoPlayerBase setPlay_position(long play_position) {
        this.play_position = play_position;
        return this;
    }


    public VideoPlayerBase setIs_audio(String is_audio) {
        this.is_audio = ConvertUtils.toBoolean(is_audio);
        if (this.is_audio) {
            initAudioLayut();
        } else {
            removeAudioLayout();
        }
        return this;
    }

    public boolean addMenuTo4GDialog(View menuView) {
        return addMenuTo4GDialog(menuView, null);
    }

    public boolean addMenuTo4GDialog(View menuView, ViewGroup.LayoutParams pl) {
        LinearLayout tip_right_layout = tip_layout.findViewById(R.id.tip_right_layout);
        // Returns false when the tip layout has no right-hand container, so the caller knows the
        // menu was not attached.
        if (tip_right_layout == null) {
            return false;
        }
        if (pl == null) {
            // The default menu item is wrap-content wide and 45dp tall.
            pl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(45));
        }
        tip_right_layout.addView(menuView, pl);
        return true;
    }

    public VideoPlayerBase setHideAudioLogo(boolean hildeAudioLogo) {
        this.hideAudioLogo = hildeAudioLogo;
        return this;
    }


    public VideoPlayerBase setVideoUrlOnly(String videoUrl) {
        this.videoUrl = videoUrl;
        LogUtil.d("视频播放url：" + videoUrl);
        return this;
    }


}
