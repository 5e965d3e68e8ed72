/*
 * Lets the user choose start and end points for trimming a video, previews it on a SurfaceView and
 * returns the chosen range to the calling activity. The video arrives as a SimpleEditBean under
 * "CUT_VIDEO" inside the "extra" bundle, and the activity finishes at once if either is missing.
 * Preview setup and teardown run on a single-thread executor when the surface is created and
 * destroyed, building a demuxer and composer through VideoEditCore; onStatus receives a player
 * state and tick and drives the seek bar and play icon. Range bar callbacks update cutRangeStart
 * and cutRangeEnd, the slider labels and the preview position, and confirm checks the range length
 * before returning it.
 */
package com.zenbefen.android.factory.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.adapter.SimpleCutThumbnailAdapter;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.SimpleEditBean;
import com.zenbefen.android.factory.constants.VideoEditProConstants;
import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.utils.HogeVideoUtil;
import com.zenbefen.android.factory.utils.SimpleVideoThumbUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.HogeVerticalSeekBar;
import com.zenbefen.android.factory.view.videorange.HorizontalListView;
import com.zenbefen.android.factory.view.videorange.VideoRangeSeekBar;
import com.zenbefen.android.factory.view.videorange.VideoThumbnailInfo;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.mediaedit.VideoEditCore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as its own surface callback, click listener and range bar listener, so every view event
 * ends in one of the methods below and they all share the fields declared here.
 */
public class VideoCutActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener, VideoRangeSeekBar.OnVideoMaskScrollListener, VideoRangeSeekBar.OnRangeBarChangeListener {
    /**
     * Minimum trimmed length in milliseconds; startPreview turns it into range-bar units for the
     * range bar's minimum, and confirm rejects shorter ranges.
     */
    private static final int MIN_DURATION = 2000;
    /**
     * Player states compared against the status passed to onStatus.
     */
    private static final int PAUSED = 0;
    private static final int PLAYING = 1;
    private static final int END = 2;
    /**
     * Preview height for a 16:9 frame at screen width, e.g. a width of 1080 gives 1080 * 9 / 16 =
     * 607 after integer division; used for both operateLayout and the composer output size.
     */
    private static final int HEIGHT = Variable.WIDTH * 9 / 16;
    private static final int WIDTH = Variable.WIDTH;
    /**
     * Passed to createComposer as the status callback period.
     */
    private static final int CALLBACK_PERIOD = 50;
    private static final int FRAME_RATE = 30;
    /**
     * Set by pause and replay and by onStatus, so it follows both user actions and reported player
     * state.
     */
    public boolean isPlaying = false;
    /**
     * True until the first startPreview finishes; after that a recreated surface seeks back to
     * exitPlayTime instead of resetting the seek bar.
     */
    private boolean initial = true;
    public RelativeLayout seekRl;
    public ImageView pauseIv;
    public TextView leftTv;
    public SeekBar seekBar;
    private ImageView seekbarSoundIv;
    private TextView rightTv;
    public View soundControlLayout;

    private SimpleEditBean videoBean;
    private TextView cutTv;

    private HogeVerticalSeekBar soundControlSeekBar;
    private HorizontalListView horizontalListView;

    private SurfaceHolder mSurfaceHolder;
    private ExecutorService mThreadPool;
    private SimpleCutThumbnailAdapter thumbnailAdapter;
    private VideoRangeSeekBar videoRangeSeekBar;
    private View loadingView;
    private TextView sliderStartTv;
    private TextView sliderEndTv;
    private SurfaceView surfaceView;
    private ImageView sliderEndLeftIv;
    private ImageView sliderEndRightIv;
    private View sliderEndLayout;
    private ImageView sliderStartLeftIv;
    private ImageView sliderStartRightIv;
    private RelativeLayout operateLayout;
    private View sliderStartLayout;

    private View confirmView;
    /**
     * Handles returned by VideoEditCore; stopPreview resets composer to 0 after destroying it.
     */
    private int composer;
    private int demuxer;
    /**
     * Last reported tick or seek bar position, in the seek bar's millisecond units; replay resumes
     * from here.
     */
    private long currentPlayTime;
    private int maxVolume = 100;
    /**
     * Position captured in onPause so the next startPreview can seek back to it.
     */
    private long exitPlayTime;
    /**
     * True while the user drags the seek bar, so status updates do not move the thumb under the
     * finger.
     */
    private boolean isSeeking = false;
    /**
     * Volume slider value from 0 to maxVolume; converted to a 0 to 1 gain for the composer.
     */
    private int currentVolume = maxVolume;

    private int playerState;
    /**
     * Composer length in the same milliseconds as MIN_DURATION; sets the seek bar maximum and the
     * range bar's minimum range.
     */
    private float wholeDuration;

    private SimpleVideoThumbUtil thumbUtil;
    /**
     * Trim points in range-bar units, not milliseconds; they are converted with value /
     * getTotalRange() * video duration wherever a time is needed.
     */
    private float cutRangeEnd;
    private float cutRangeStart;
    /**
     * Bound to the main looper so thumbnail results posted from any thread update the adapter on
     * the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // thumbnails loaded by SimpleVideoThumbUtil
            if (msg.what == VideoEditProConstants.UPDATE_CUT_LIST) {
                VideoThumbnailInfo[] info = (VideoThumbnailInfo[]) msg.obj;
                // Clearing first makes a reload replace the strip instead of adding to it.
                thumbnailAdapter.clear();
                thumbnailAdapter.appendData(info);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoedit_cut_layout);
        Bundle bundle = getIntent().getBundleExtra("extra");
        if (bundle == null) {
            finish();
            return;
        }
        videoBean = bundle.getParcelable("CUT_VIDEO");
        if (videoBean == null) {
            finish();
            return;
        }
        // One worker thread means startPreview, stopPreview and the async seeks run strictly in
        // submission order, so teardown never overlaps setup.
        mThreadPool = Executors.newSingleThreadExecutor();
        thumbUtil = new SimpleVideoThumbUtil();
        keepScreenOn();
        initView();
        setListener();
        // Thumbnail width comes from the range bar. The strip width is the screen width minus 20
        // dp padding on each side. Results arrive as UPDATE_CUT_LIST on mainHandler.
        thumbUtil.init((int) videoRangeSeekBar.getRangeThumbWidth(), (Variable.WIDTH - SizeUtils.dp2px(20) * 2)).setHandler(mainHandler);
        // Must come after initView and thumbUtil.init, because it uses the range bar, the adapter
        // and the thumbnail loader.
        cutShow();
    }

    protected void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback before the surface goes away and saves the position that startPreview
        // restores later.
        if (isPlaying) {
            pause();
        }
        exitPlayTime = currentPlayTime;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // shutdown still runs tasks already queued, such as a stopPreview submitted from
        // surfaceDestroyed, but accepts no new ones.
        if (mThreadPool != null) {
            mThreadPool.shutdown();
            thumbUtil.onDestory();
        }
        super.onDestroy();
    }

    private void initView() {
        operateLayout = (RelativeLayout) findViewById(R.id.operate_layout);
        seekRl = (RelativeLayout) findViewById(R.id.seek_rl);
        pauseIv = (ImageView) findViewById(R.id.hoge_seekbar_click_to_pause);
        // Level 1 is the icon state used while paused and level 2 while playing, as set in
        // onStatus, updatePlayProgress and replay.
        pauseIv.getDrawable().setLevel(1);
        leftTv = (TextView) findViewById(R.id.hoge_seekbar_left_tv);
        seekBar = (SeekBar) findViewById(R.id.hoge_seekbar_video_seekbar);
        rightTv = (TextView) findViewById(R.id.hoge_seekbar_right_tv);

        soundControlLayout = findViewById(R.id.sound_control_layout);
        soundControlSeekBar = (HogeVerticalSeekBar) findViewById(R.id.sound_control_seekbar);
        soundControlSeekBar.setMax(maxVolume);

        seekbarSoundIv = (ImageView) findViewById(R.id.hoge_seekbar_sound_iv);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        // Sizes the preview container to WIDTH by HEIGHT, matching the composer output passed in
        // startPreview.
        ViewGroup.LayoutParams params = operateLayout.getLayoutParams();
        params.width = WIDTH;
        params.height = HEIGHT;
        operateLayout.setLayoutParams(params);
        loadingView = findViewById(R.id.loading_layout);
        cutTv = (TextView) findViewById(R.id.cut_tv);
        horizontalListView = (HorizontalListView) findViewById(R.id.hlistview);
        thumbnailAdapter = new SimpleCutThumbnailAdapter(mContext);
        horizontalListView.setAdapter(thumbnailAdapter);
        videoRangeSeekBar = (VideoRangeSeekBar) findViewById(R.id.seekbar);
        sliderEndLayout = findViewById(R.id.slider_end_layout);
        sliderStartLayout = findViewById(R.id.slider_start_layout);
        sliderEndLeftIv = (ImageView) findViewById(R.id.slider_end_left_iv);
        sliderEndRightIv = (ImageView) findViewById(R.id.slider_end_right_iv);
        sliderStartLeftIv = (ImageView) findViewById(R.id.slider_start_left_iv);
        sliderStartRightIv = (ImageView) findViewById(R.id.slider_start_right_iv);
        sliderStartTv = (TextView) findViewById(R.id.slider_start_tv);
        sliderEndTv = (TextView) findViewById(R.id.slider_end_tv);
        confirmView = findViewById(R.id.bottom_cut_confirm);
    }

    private void setListener() {
        surfaceView.getHolder().addCallback(this);
        sliderStartLeftIv.setOnClickListener(this);
        sliderStartRightIv.setOnClickListener(this);
        sliderEndLeftIv.setOnClickListener(this);
        sliderEndRightIv.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        videoRangeSeekBar.setOnVideoMaskScrollListener(this);
        videoRangeSeekBar.setOnRangeBarChangeListener(this);
        pauseIv.setOnClickListener(this);
        seekbarSoundIv.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        soundControlSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                currentVolume = progress;
                // Maps the slider to a gain, e.g. progress 50 of 100 gives 0.5.
                VideoEditCore.setOutputVolumeGain(composer, currentVolume * 1.0f / maxVolume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        // The loading view is shown before setup is queued, and isLoading blocks play, pause and
        // seeking until startPreview hides it.
        loadingShow();
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                startPreview();
            }
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder and queueing stopPreview behind any pending startPreview keeps
        // create and destroy in order on the worker thread.
        mSurfaceHolder = null;
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                stopPreview();
            }
        });
    }

    /**
     * Stores the state and tick first, then makes all view changes through runOnUiThread so they
     * happen on the UI thread.
     */
    public void onStatus(int status, long tick) {
        playerState = status;
        currentPlayTime = tick;
        LogUtil.e("status: " + status);
        LogUtil.e("tick: " + tick);
        if (playerState == PLAYING) {
            isPlaying = true;
            updatePlayProgress(currentPlayTime);
        } else if (playerState == PAUSED) {
            isPlaying = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pauseIv.getDrawable().setLevel(1);
                }
            });
        } else if (playerState == END) {
            // On END the bar and time label show 0, while currentPlayTime keeps the tick stored
            // above.
            updatePlayProgress(0);
        }
    }

    /**
     * Posts to the UI thread; while the user is dragging, the bar position is left alone but the
     * time label still updates.
     */
    private void updatePlayProgress(final long time) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isSeeking) {
                    seekBar.setProgress((int) time);
                }
                String playTime = HogeVideoUtil.getPlayTime(time);
                leftTv.setText(playTime);
                if (playerState == PLAYING) {
                    pauseIv.getDrawable().setLevel(2);
                }
            }
        });
    }

    private void loadingShow() {
        ResourceUtils.setVisibility(loadingView, View.VISIBLE);
    }

    private void loadingHide() {
        // Posts the change so callers on any thread can hide the loading view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ResourceUtils.setVisibility(loadingView, View.GONE);
            }
        });
    }

    /**
     * Restores a previously saved range from the bean, where an end of 0 means the full length;
     * e.g. with a total range of 100 and a 10000 ms video, a start of 20 shows as 2000 ms.
     */
    private void cutShow() {
        thumbnailAdapter.setVideo(videoBean);
        cutRangeStart = videoBean.getCutRangeStart();
        // An end of 0 stands for an untrimmed video, so the range bar's maximum is used instead.
        cutRangeEnd = videoBean.getCutRangeEnd() == 0 ? videoRangeSeekBar.getMaxRange() : videoBean.getCutRangeEnd();
        thumbUtil.loadThumbnailData(videoBean, true);
        videoRangeSeekBar.setRangeStart(cutRangeStart);
        videoRangeSeekBar.setRangeEnd(cutRangeEnd);
        videoRangeSeekBar.setLeftThumbWidth();
        videoRangeSeekBar.setRightThumbWidth();
        int startMs = (int) (cutRangeStart / videoRangeSeekBar.getTotalRange() * videoBean.getVideoDuration());
        String mmsStart = HogeVideoUtil.getPlayTime(startMs, "mm:ss.S");
        sliderStartTv.setText(mmsStart);
        // At position 0 the start handle's left arrow is set to level 2, which onClick treats as
        // disabled.
        if (cutRangeStart != 0) {
            sliderStartLeftIv.getDrawable().setLevel(1);
        } else {
            sliderStartLeftIv.getDrawable().setLevel(2);
        }
        int endMs = (int) (cutRangeEnd / videoRangeSeekBar.getTotalRange() * videoBean.getVideoDuration());
        String mmsEnd = HogeVideoUtil.getPlayTime(endMs, "mm:ss.S");
        sliderEndTv.setText(mmsEnd);
        // Posted so the range bar has been laid out before its handle positions are read for the
        // labels.
        videoRangeSeekBar.post(new Runnable() {
            @Override
            public void run() {
                float maxRangeWidth = videoRangeSeekBar.getMaxRangeWidth(cutRangeStart);
                sliderStartLayout.setX(maxRangeWidth);
                sliderStartTv.setX(maxRangeWidth);
                float rx = videoRangeSeekBar.getRangeEndX();
                sliderEndLayout.setX(rx);
                sliderEndTv.setX(rx);
            }
        });
        String cutMs = HogeVideoUtil.getPlayTime(endMs - startMs, "mm:ss.S");
        cutTv.setText("裁剪后时长：" + cutMs);
        if (cutRangeEnd != videoRangeSeekBar.getMaxRange()) {
            sliderEndRightIv.getDrawable().setLevel(1);
        } else {
            sliderEndRightIv.getDrawable().setLevel(2);
        }
        // Both slider labels stay hidden until a handle is touched.
        ResourceUtils.setVisibility(sliderEndLayout, View.GONE);
        ResourceUtils.setVisibility(sliderStartLayout, View.GONE);
    }

    /**
     * Moves one handle by 500 ms expressed in range units, e.g. a total range of 100 and a 10000
     * ms video give 100 * 500 / 10000 = 5 units per tap, clamped to 0 through getMaxRange before
     * tweak applies it.
     */
    private void moveByStep(boolean isStart, boolean isLeft) {
        float ratio = videoRangeSeekBar.getTotalRange() * 500 / videoBean.getVideoDuration();
        float stepRatio = isLeft ? -ratio : ratio;
        float rangeValue = (isStart ? videoRangeSeekBar.getRangeStart() : videoRangeSeekBar.getRangeEnd()) + stepRatio;
        if (rangeValue < 0) {
            rangeValue = 0;
        } else if (rangeValue > videoRangeSeekBar.getMaxRange()) {
            rangeValue = videoRangeSeekBar.getMaxRange();
        }
        videoRangeSeekBar.tweak(isStart, rangeValue);
    }

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Changes are ignored while the preview loads; programmatic updates only store the
            // time, while user drags also refresh the label and queue a seek on the worker thread.
            if (!isLoading()) {
                currentPlayTime = progress;
                if (fromUser) {
                    if (isLoading()) {
                        return;
                    }
                    updatePlayProgress(currentPlayTime);
                    HogeVideoUtil.asyncSeek(composer, currentPlayTime, true, mThreadPool);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Playback pauses during the drag so frames do not fight the seek requests.
            isSeeking = true;
            if (isPlaying) {
                pause();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isSeeking = false;
            if (isPlaying) {
                pauseIv.getDrawable().setLevel(2);
                VideoEditCore.play(composer);
            }
        }
    };

    /**
     * Runs on the worker thread and needs mSurfaceHolder set by surfaceCreated, since the composer
     * renders to its surface.
     */
    private void startPreview() {
        demuxer = VideoEditCore.createDemuxer(videoBean.getVideoPath(), 0.0, 1.0, 1.0, false, false, false);
        if (demuxer == 0) {
            LogUtil.e("m_nve.createDemuxer fail");
        } else {
            LogUtil.e("m_nve.createDemuxer success");
        }
        VideoEditCore.setVideoBkgEffect(demuxer, 2);
        composer = VideoEditCore.createComposer(WIDTH, HEIGHT, 333333, this, CALLBACK_PERIOD, mSurfaceHolder.getSurface(), null);
        //设置编辑视频输出大小
        if (composer == 0) {
            LogUtil.d("run: VideoEditCore.createComposer fail");
        } else {
            LogUtil.d("run: VideoEditCore.createComposer success");
        }
        VideoEditCore.addItem(composer, demuxer);
        // Read after addItem so the duration covers the added clip.
        wholeDuration = VideoEditCore.getComposerDuration(composer);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Converts the 2 s minimum to range units, e.g. a 10000 ms video with a total
                // range of 100 gives 20 units.
                videoRangeSeekBar.setMinRange(MIN_DURATION / wholeDuration * videoRangeSeekBar.getTotalRange());
                // The first run sets up the seek bar and labels; later runs, after the surface was
                // recreated, seek back to where onPause left off.
                if (initial) {
                    String rightTvStr = HogeVideoUtil.getPlayTime((int) wholeDuration);
                    seekBar.setMax((int) wholeDuration);
                    seekBar.setSecondaryProgress((int) wholeDuration);
                    leftTv.setText("00:00");
                    rightTv.setText(rightTvStr);
                    initial = false;
                } else {
                    HogeVideoUtil.asyncSeek(composer, exitPlayTime, false, mThreadPool);
                }
                loadingHide();
            }
        });
    }

    private void stopPreview() {
        // Zeroing the handle marks the composer as released.
        if (composer != 0) {
            VideoEditCore.destroyComposer(composer);
            composer = 0;
        }
        VideoEditCore.destroyDemuxer(demuxer);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.slider_start_left_iv) {
            // Each arrow at level 2 is disabled, so the click is ignored; the levels are set in
            // cutShow and onIndexChangeListener.
            if (sliderStartLeftIv.getDrawable().getLevel() == 2) {
                return;
            }
            moveByStep(true, true);
        } else if (id == R.id.slider_start_right_iv) {
            if (sliderStartRightIv.getDrawable().getLevel() == 2) {
                return;
            }
            moveByStep(true, false);
        } else if (id == R.id.slider_end_left_iv) {
            if (sliderEndLeftIv.getDrawable().getLevel() == 2) {
                return;
            }
            moveByStep(false, true);
        } else if (id == R.id.slider_end_right_iv) {
            if (sliderEndRightIv.getDrawable().getLevel() == 2) {
                return;
            }
            moveByStep(false, false);
        } else if (id == R.id.bottom_cut_confirm) {
            confirm();
        } else if (id == R.id.hoge_seekbar_click_to_pause) {
            pauseOrPlaying();
        } else if (id == R.id.hoge_seekbar_sound_iv) {
            if (soundControlLayout.getVisibility() == View.VISIBLE) {
                ResourceUtils.setVisibility(soundControlLayout, View.GONE);
            } else {
                ResourceUtils.setVisibility(soundControlLayout, View.VISIBLE);
            }
            // Syncs the slider to the stored volume each time the panel is toggled.
            soundControlSeekBar.setProgress(currentVolume);
        }
    }

    @Override
    public void onBackPressed() {
        // Back also goes through confirm, so a range shorter than 2 s keeps the user on this
        // screen with a toast.
        confirm();
    }

    private void confirm() {
        // Same conversion as elsewhere, e.g. a start of 20 and an end of 60 out of 100 on a 10000
        // ms video give 2000 and 6000 ms, a 4000 ms cut that passes the check.
        int startMs = (int) (cutRangeStart / videoRangeSeekBar.getTotalRange() * videoBean.getVideoDuration());
        int endMs = (int) (cutRangeEnd / videoRangeSeekBar.getTotalRange() * videoBean.getVideoDuration());
        int diff = endMs - startMs;
        if (diff < MIN_DURATION) {
            showToast("裁剪后的视频不可低于2秒", Toast.LENGTH_SHORT);
            return;
        }
        Bundle bundle = new Bundle();
        // Returns raw range-bar values, not milliseconds, so the caller must convert them with the
        // same total range.
        bundle.putFloat("CUT_START", cutRangeStart);
        bundle.putFloat("CUT_END", cutRangeEnd);
        Intent intent = new Intent();
        intent.putExtra("extra", bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
        // Passing 0, 0 replaces the closing animation with none.
        overridePendingTransition(0, 0);
    }

    public void pauseOrPlaying() {
        // Play and pause are ignored while the preview is still being set up.
        if (isLoading()) {
            return;
        }
        if (isPlaying) {
            //暂停播放
            pause();
        } else {
            //继续播放
            replay();
        }
    }

    public void pause() {
        isPlaying = false;
        VideoEditCore.pause(composer);
    }

    public void replay() {
        isPlaying = true;
        pauseIv.getDrawable().setLevel(2);
        // Seeks first so playback resumes from the seek bar position, which may have been moved by
        // a drag or a handle change.
        VideoEditCore.seek(composer, currentPlayTime, false);
        VideoEditCore.play(composer);
        LogUtil.e("VideoEditCore.play");
    }

    public boolean isLoading() {
        // The loading view's visibility doubles as the flag that the preview is ready.
        return loadingView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onVideoMaskScrollListener(VideoRangeSeekBar rangeBar, MotionEvent ev) {
        // Forwards touches on the range bar's mask to the thumbnail list so the strip scrolls
        // under it.
        horizontalListView.dispatchTouchEvent(ev);
    }

    @Override
    public void onIndexChangeListener(VideoRangeSeekBar rangeBar, float rangeStart, float rangeEnd, int type, float left, float right) {
        if (isPlaying) {
            pause();
        }
        int startMs = (int) (rangeStart / videoRangeSeekBar.getTotalRange() * videoBean.getVideoDuration());
        int endMs = (int) (rangeEnd / videoRangeSeekBar.getTotalRange() * videoBean.getVideoDuration());
        String pickStartTime = HogeVideoUtil.getPlayTime(startMs, "mm:ss.S");
        String pickEndTime = HogeVideoUtil.getPlayTime(endMs, "mm:ss.S");
        if (type == 1) {
            cutRangeStart = rangeStart;
            ResourceUtils.setVisibility(sliderEndLayout, View.GONE);
            ResourceUtils.setVisibility(sliderStartLayout, View.VISIBLE);
            sliderStartLayout.setX(left);
            sliderStartTv.setText(pickStartTime);
            sliderStartTv.setX(left);
            if (rangeStart != 0) {
                sliderStartLeftIv.getDrawable().setLevel(1);
            } else {
                sliderStartLeftIv.getDrawable().setLevel(2);
            }
            // The inward arrow is disabled once the range is at the minimum, e.g. start 3000 ms
            // and end 5000 ms give 2000, which is not greater than MIN_DURATION, so level 2.
            if (endMs - startMs > MIN_DURATION) {
                sliderStartRightIv.getDrawable().setLevel(1);
            } else {
                sliderStartRightIv.getDrawable().setLevel(2);
            }
            // Seeks to the new start and moves the seek bar there so the preview shows the frame
            // at the handle.
            HogeVideoUtil.asyncSeek(composer, startMs, true, mThreadPool);
            updatePlayProgress(startMs);
            LogUtil.e("rangeStart: " + rangeStart);
        } else if (type == 2) {
            cutRangeEnd = rangeEnd;
            ResourceUtils.setVisibility(sliderEndLayout, View.VISIBLE);
            ResourceUtils.setVisibility(sliderStartLayout, View.GONE);
            sliderEndLayout.setX(right);
            sliderEndTv.setText(pickEndTime);
            sliderEndTv.setX(right);
            // The outward arrow is disabled when the end sits at the range bar's maximum.
            if (rangeEnd != videoRangeSeekBar.getMaxRange()) {
                sliderEndRightIv.getDrawable().setLevel(1);
            } else {
                sliderEndRightIv.getDrawable().setLevel(2);
            }
            if (endMs - startMs > MIN_DURATION) {
                sliderEndLeftIv.getDrawable().setLevel(1);
            } else {
                sliderEndLeftIv.getDrawable().setLevel(2);
            }
            // Seeks to the new end so the preview shows the last kept frame.
            HogeVideoUtil.asyncSeek(composer, endMs, true, mThreadPool);
            updatePlayProgress(endMs);
            LogUtil.e("rangeEnd: " + rangeEnd);
        } else {
            // Both ends are stored and both labels are positioned, but both stay hidden.
            cutRangeStart = rangeStart;
            ResourceUtils.setVisibility(sliderEndLayout, View.GONE);
            sliderStartLayout.setX(left);
            sliderStartTv.setText(pickStartTime);
            sliderStartTv.setX(left);
            cutRangeEnd = rangeEnd;
            ResourceUtils.setVisibility(sliderStartLayout, View.GONE);
            sliderEndLayout.setX(right);
            sliderEndTv.setText(pickEndTime);
            sliderEndTv.setX(right);
        }
        // Shows the trimmed length for whichever case ran above.
        String cutMs = HogeVideoUtil.getPlayTime(endMs - startMs, "mm:ss.S");
        cutTv.setText("裁剪后时长：" + cutMs);
    }

    @Override
    public void onStartDown() {
        ResourceUtils.setVisibility(sliderEndLayout, View.GONE);
        ResourceUtils.setVisibility(sliderStartLayout, View.VISIBLE);
    }

    @Override
    public void onEndDown() {
        ResourceUtils.setVisibility(sliderEndLayout, View.VISIBLE);
        ResourceUtils.setVisibility(sliderStartLayout, View.GONE);
    }

    @Override
    public void onActionUp() {

    }

    @Override
    public void left2Right() {

    }
}
