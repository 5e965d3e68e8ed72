/*
 * Hosts a full-screen video surface obtained from VideoPlayer inside an inflated layout and drives
 * its controls: a bottom bar with a 0–1000 seek bar and time labels, a play/pause toggle, a center
 * pause sign, a close button and an optional cover image. A Handler polls the player once a second
 * through the progress runnable to update the bar, the current-time label, the loading spinner and
 * an auto-hide countdown. Player callbacks arrive through the VideoPlayerListener methods, update
 * this view, and are then passed on to the listener set by setPlayListener. Lifecycle calls from
 * the owner go to onResume, onPause, onStop and onDestroy.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.ResourceUtils;

public class FullVideoPlayer extends FrameLayout implements IVideoPlayerLifeCycle, VideoPlayerListener {
    private Context context;
    private View contentView;
    private RelativeLayout full_video_container;
    private LinearLayout full_video_bottom_layout;
    private ImageView full_video_loading_icon;
    private TextView full_video_total_time;
    private TextView full_video_current_time;
    private ImageView full_video_cover;
    private ImageView full_video_close;
    private NoDragSeekBar full_video_seekbar;
    private ImageView full_video_center_sign_img;
    private ImageView full_video_control_img;
    private boolean withCover;//是否有封面

    /**
     * Total length reported by the player in prepared, treated as milliseconds by generateTime; it
     * stays zero until then, which keeps dragging disabled.
     */
    private long mDuration;
    /**
     * Position saved in onPause and sought back to in onResume for player type 0.
     */
    private long lastPosition;
    /**
     * Pause state chosen by the user through doPauseOrResume; read by showOrHide, the seek bar and
     * the loading check.
     */
    private boolean isPause;
    /**
     * True between onPause and onResume; while set, the loading check hides the spinner.
     */
    private boolean onPause;

    private PlayBean playbean;
    private IVideoPlayer video_view;

    private VideoPlayerListener listener;

    /**
     * Counts poll ticks while the controls are shown; touches reset it, and it is reset again each
     * time it reaches five.
     */
    private int flag = 0;
    /**
     * Last position seen advancing; the spinner shows when the position has not passed it.
     */
    private long oldPosition = 0;
    /**
     * True while the user holds the seek bar thumb; suppresses progress updates and auto-hide.
     */
    private boolean mDragging = false;
    /**
     * Tracks whether the bottom bar was last shown by show or hidden by hide.
     */
    private boolean isShow = false;

    private Handler handler = new Handler();
    private Animation anim_bottom_in, anim_bottom_out;

    /**
     * Runs 200 ms after doPauseOrResume, so rapid toggles collapse into one player call; it
     * applies the latest isPause, keeping the controls visible while paused and hiding them on
     * resume.
     */
    private Runnable showOrHide = new Runnable() {
        @Override
        public void run() {
            if (isPause) {
                show();
                video_view.onpause();
                return;
            }
            hide();
            video_view.play();
        }

    };

    public FullVideoPlayer(Context context) {
        this(context, null);
    }

    public FullVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; the order matters because setListener and setTimer use the views
     * and the player created in init.
     */
    public FullVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
        initAnim();
        setListener();
        setTimer();
    }

    private void setTimer() {
        // Starts the one-second polling loop; getCurrentPosition reposts progress on each tick.
        handler.postDelayed(progress, 1000);
    }


    private void init() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.full_videoplayer_layout, null);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        full_video_container = (RelativeLayout) contentView.findViewById(R.id.full_video_container);
        full_video_bottom_layout = (LinearLayout) contentView.findViewById(R.id.full_video_bottom_layout);
        full_video_loading_icon = (ImageView) contentView.findViewById(R.id.full_video_loading_icon);
        full_video_total_time = (TextView) contentView.findViewById(R.id.full_video_total_time);
        full_video_current_time = (TextView) contentView.findViewById(R.id.full_video_current_time);
        full_video_cover = (ImageView) contentView.findViewById(R.id.full_video_cover);
        full_video_close = (ImageView) contentView.findViewById(R.id.full_video_close);
        full_video_seekbar = (NoDragSeekBar) contentView.findViewById(R.id.full_video_seekbar);
        full_video_center_sign_img = (ImageView) contentView.findViewById(R.id.full_video_center_sign_img);
        full_video_control_img = (ImageView) contentView.findViewById(R.id.full_video_control_img);

        ImageLoaderUtil.loadingApngImage(context, full_video_loading_icon, R.raw.video_loading_icon);
        // The player view is sized to Variable.WIDTH by Variable.HEIGHT and added to the
        // container; this view registers as its listener, so prepared, completed and the other
        // callbacks arrive here.
        video_view = VideoPlayer.getVideoView(getContext());
        video_view.setParams(new RelativeLayout.LayoutParams(Variable.WIDTH, Variable.HEIGHT));
        full_video_container.addView(video_view.getView());

        // The bar uses a 0–1000 scale; progress maps to time as (mDuration / 1000) * progress.
        full_video_seekbar.setMax(1000);
        video_view.setPlayerListener(this);
    }

    public void initAnim() {
        anim_bottom_in = AnimationUtils.loadAnimation(getContext(), R.anim.video_anim_bottom_in);
        anim_bottom_out = AnimationUtils.loadAnimation(getContext(), R.anim.video_anim_bottom_out);
    }

    public void setListener() {
        full_video_control_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The toggle's selected state means paused, so a click asks for the opposite of
                // the current state.
                doPauseOrResume(!full_video_control_img.isSelected());
            }
        });

        full_video_center_sign_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The center sign is visible only while paused, so tapping it resumes.
                doPauseOrResume(false);
            }
        });

        full_video_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
                // Ignored before the player reports a duration or while prepared has left dragging
                // disabled.
                if (video_view.getTime() < 1 || !full_video_seekbar.getDragEnable()) {
                    return;
                }
                // Resetting oldPosition to -1 makes the next tick count any position as progress,
                // so the spinner does not show right after the seek.
                oldPosition = -1;
                mDragging = false;
                if (!isPause) {
                    // For example, a 120000 ms video with the thumb at 500 gives 120 * 500 = 60000
                    // ms, shown as 01:00.
                    long time = (mDuration / 1000) * seekBar.getProgress();
                    video_view.seek((int) time);
                    if (full_video_current_time != null) {
                        full_video_current_time.setText(generateTime(time));
                    }
                    video_view.play();
                    // The poll is removed and reposted with a two-second delay, so only one poll
                    // chain stays active after the seek.
                    handler.removeCallbacks(progress);
                    handler.postDelayed(progress, 2000);

                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                if (video_view.getTime() < 1 || !full_video_seekbar.getDragEnable()) {
                    return;
                }
                mDragging = true;

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (video_view.getTime() < 1 || !full_video_seekbar.getDragEnable()) {
                    return;
                }
                // Only user drags seek; setProgress calls from the poll also land here and must
                // not seek the player back.
                if (!fromUser) {
                    return;
                }

                // Seeks continuously while dragging so the picture follows the thumb;
                // onStopTrackingTouch then seeks once more to the final spot.
                long time = (mDuration / 1000) * progress;
                video_view.seek((int) time);
                if (full_video_current_time != null) {
                    full_video_current_time.setText(generateTime(time));
                }

            }
        });

        full_video_close.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                close();
            }
        });
    }

    public void setPlayListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    private Runnable progress = new Runnable() {
        @Override
        public void run() {
            getCurrentPosition();
        }
    };

    /**
     * Returns nothing; it is the body of each poll tick.
     */
    public void getCurrentPosition() {
        long position = video_view.getCurrentPos();
        if (!mDragging) {
            // Only a position within a known duration moves the bar; otherwise the label reads
            // 00:00 and the bar keeps its last value.
            if (mDuration > 0 && position > 0 && mDuration >= position) {
                // Per-mille of the duration, for example 30000 of 120000 gives 250; a result of
                // zero leaves the bar untouched.
                float per = position * 1000L / mDuration;
                if (per > 0) {
                    full_video_seekbar.setProgress((int) per);
                }
                if (full_video_current_time != null) {
                    full_video_current_time.setText(generateTime(position));
                }
            } else {
                if (full_video_current_time != null) {
                    full_video_current_time.setText(generateTime(0));
                }
            }
        }
        // Reposted on every tick, so the loop runs until onDestroy clears the handler.
        handler.postDelayed(progress, 1000);
        // auto-hide the controls after five ticks without interaction
        if (!mDragging && isShow) {
            // onTouchEvent resets flag, so any touch restarts the five-tick count.
            if (++flag % 5 == 0) {
                hide();
                flag = 0;
            }
        }
        // While the player is not playing and the user has not paused, the spinner shows unless
        // the position advanced since the last tick or the host is paused; in every other case it
        // is hidden.
        if (!video_view.isplay() && !isPause) {
            if ((position > oldPosition && position > 0) || onPause) {
                oldPosition = position;
                full_video_loading_icon.setVisibility(View.GONE);
            } else {
                full_video_loading_icon.setVisibility(View.VISIBLE);
            }
        } else {
            full_video_loading_icon.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        flag = 0;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showOrHide();
        }
        return true;
    }

    /**
     * isChecked true means pause; the icons change at once, while the player call is delayed
     * through showOrHide.
     */
    public void doPauseOrResume(boolean isChecked) {
        isPause = isChecked;
        handler.removeCallbacks(showOrHide);
        handler.postDelayed(showOrHide, 200);

        if (!isChecked) {
            full_video_control_img.setSelected(false);
            full_video_center_sign_img.setVisibility(View.GONE);
        } else {
            full_video_control_img.setSelected(true);
            full_video_center_sign_img.setVisibility(View.VISIBLE);
        }
    }

    public void showOrHide() {
        if (full_video_bottom_layout.getVisibility() == View.VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Both hide and show act only when visibility actually changes, so repeated calls do not
     * replay the animation or flip isShow.
     */
    public void hide() {
        if (full_video_bottom_layout.getVisibility() == View.VISIBLE) {
            isShow = false;
            full_video_bottom_layout.setAnimation(anim_bottom_out);
            full_video_bottom_layout.setVisibility(View.GONE);
            full_video_close.setVisibility(View.GONE);
        }
    }

    public void show() {

        if (full_video_bottom_layout.getVisibility() == View.GONE) {
            isShow = true;
            full_video_bottom_layout.setAnimation(anim_bottom_in);
            full_video_bottom_layout.setVisibility(View.VISIBLE);
            full_video_close.setVisibility(View.VISIBLE);
        }

    }

    /**
     * playbean is dereferenced at once, so a non-null bean is required.
     */
    public void setPlayBean(PlayBean playbean) {
        this.playbean = playbean;
        // The cover is loaded only when getImg is not empty, using getImg as the image source.
        playbean.setM3u8(playbean.getM3u8());
        video_view.setUrl(playbean.getM3u8());
        if (!TextUtils.isEmpty(playbean.getImg())) {
            full_video_cover.setVisibility(VISIBLE);
            ImageLoaderUtil.loadingImg(getContext(), playbean.getImg(), full_video_cover, new LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T t) {
                    // Recorded so prepared and completed hide and reshow the cover only when an
                    // image actually loaded.
                    withCover = true;
                }

                @Override
                public void onLoadFailed() {
                    full_video_cover.setVisibility(GONE);
                }
            }, Variable.WIDTH, Variable.HEIGHT);
        }
    }

    /**
     * Starts playback and removes the cover right away instead of waiting for prepared.
     */
    public void play() {
        video_view.play();
        ResourceUtils.setVisibility(full_video_cover, GONE);
    }

    @Override
    public void onResume() {
        // A user pause survives a trip to the background; otherwise playback restarts and, for
        // player type 0, jumps back to the position saved in onPause.
        if (!isPause) {
            video_view.play();
            if (video_view.getPlayerType() == 0) {
                video_view.seek(lastPosition);
            }
        }
        onPause = false;
    }

    @Override
    public void onPause() {
        // The position is captured before pausing so onResume can restore it.
        lastPosition = video_view.getCurrentPos();
        video_view.onpause();
        onPause = true;
    }

    @Override
    public void onStop() {
        video_view.onstop();
    }

    @Override
    public void onDestroy() {
        if (video_view.isplay()) video_view.onstop();
        if (video_view != null) video_view.onDestroy();
        // Removes the pending poll and delayed showOrHide runnables so the one-second loop stops.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void prepared() {
        // A zero duration disables dragging, which also makes the seek bar listener ignore input.
        mDuration = video_view.getTime();
        full_video_seekbar.setDragEnable(mDuration > 0);
        full_video_total_time.setText(FullVideoPlayer.generateTime(video_view.getTime()));
        // Preparing leaves the view in the resumed state, so the play toggle and the center sign
        // are reset.
        doPauseOrResume(false);
        if (withCover) {
            full_video_cover.setVisibility(GONE);
        }
        if (listener != null) {
            listener.prepared();
        }
        video_view.getVideoWidth();
        video_view.getVideoHeight();

    }

    public static String generateTime(long time) {
        // Truncates to whole seconds, and hours appear only when nonzero: 3725000 gives 01:02:05,
        // and 65000 gives 01:05.
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * error, info, seekCompleted and close only pass the call on to the listener, if one is set.
     */
    @Override
    public void error(String playerId, int error_code, int extra) {
        if (listener != null) {
            listener.error(playerId, error_code, extra);
        }
    }

    @Override
    public void info(String playerId, int type, int value) {
        if (listener != null) {
            listener.info(playerId, type, value);
        }
    }

    @Override
    public void completed() {
        // On completion the view pauses, rewinds the bar and the player to the start, restores the
        // cover if one loaded, and then notifies the listener.
        doPauseOrResume(true);
        full_video_seekbar.setProgress(0);
        full_video_seekbar.setSecondaryProgress(0);
        video_view.seek(0l);
        if (withCover) {
            full_video_cover.setVisibility(VISIBLE);
        }
        full_video_current_time.setText("00:00");
        if (listener != null) {
            listener.completed();
        }
    }

    @Override
    public void seekCompleted() {
        if (listener != null) {
            listener.seekCompleted();
        }
    }

    @Override
    public void buffered(String playerId, int percent) {
        // The buffer percent is scaled by 10 to fit the 0–1000 bar.
        full_video_seekbar.setSecondaryProgress(percent * 10);
        if (listener != null) {
            listener.buffered(playerId, percent);
        }
    }

    @Override
    public void close() {
        if (listener != null) {
            listener.close();
        }
    }

    /**
     * Size reports from the player are ignored here.
     */
    @Override
    public void getVideoSize(int width, int height) {

    }
}
