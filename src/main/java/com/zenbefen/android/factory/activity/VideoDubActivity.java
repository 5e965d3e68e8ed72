/*
 * Records voice-over dubs on top of a preview of an edited video. Once the surface exists, a
 * background pool builds a VideoEditCore composer from one demuxer per clip, adds the caption,
 * pip, sticker and existing dub overlays, and restores each clip's transition. onStatus then keeps
 * currentPlayTime in step with the status and tick it is given. A long press runs a two-second
 * countdown on the main-thread handler, then mutes playback, starts it and records microphone PCM
 * on a second single-thread executor. Stopping queues a WAV conversion behind the writer loop, and
 * the handler turns the result into a dub overlay and a DubBean.
 */
package com.zenbefen.android.factory.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.core.dialog.DialogUtil;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.CaptionTransBean;
import com.zenbefen.android.factory.bean.DubBean;
import com.zenbefen.android.factory.bean.FrameBean;
import com.zenbefen.android.factory.bean.PipBean;
import com.zenbefen.android.factory.bean.SimpleEditBean;
import com.zenbefen.android.factory.bean.StickerBean;
import com.zenbefen.android.factory.bean.WaterMarkBean;
import com.zenbefen.android.factory.constants.OverlayEnum;
import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.DataFactory;
import com.zenbefen.android.factory.utils.HogeVideoUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.SectionSeekLayout;
import com.zenbefen.android.factory.view.SimpleImageControlView;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.file.FileUtils;
import com.zenbefen.android.util.rom.PermissionUtil;
import com.zenbefen.mediaedit.VideoEditCore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoDubActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    private static final int WIDTH = Variable.WIDTH;
    /**
     * Keeps the preview at 16:9 of the screen width with integer division; a width of 1080 gives
     * 9720 / 16 = 607.
     */
    private static final int HEIGHT = Variable.WIDTH * 9 / 16;
    /**
     * PLAYING, END and PAUSED are compared against the status passed to onStatus, which is stored
     * in playState.
     */
    private static final int PLAYING = 1;
    private static final int END = 2;
    private static final int PAUSED = 0;
    private static final int MSG_INT = 0x3E8;
    /**
     * Sent from the recording thread to the main-thread handler to report how a take ended.
     */
    private static final int RECORD_FAIL = 1001;
    private static final int RECORD_SUCCESS = 1002;
    private static final int RECORD_TOO_SHORT = 1003;
    // 音频采样率
    private static final int SAMPLE_RATE = 44100;
    private static final String TAG = "appplant";
    /**
     * Also used as a millisecond tolerance when comparing the playhead with dub and clip
     * boundaries.
     */
    private static final int CALLBACK_PERIOD = 50;// 回调间隔
    private static final int FRAME_RATE = 30; //视频帧率

    private RelativeLayout operateLayout;
    private SurfaceView surfaceView;
    private View loadingView;
    private ImageView frameIv;
    private RelativeLayout watermarkLayout;
    private ImageView topLeftIv;
    private ImageView topRightIv;
    private ImageView playStatusIv;
    private SectionSeekLayout sectionView;
    private TextView totalTimeTv;
    private ImageView bottomLeftIv;
    private ImageView bottomRightIv;
    private ImageView bottomCenterIv;
    private TextView bottomTv;
    private TextView promptTv;
    //配音相关变量
    private volatile boolean isRecording;  //是否正在录制音频
    private boolean isCancel; //是否取消配音操作
    /**
     * True only between ACTION_DOWN and ACTION_UP on the centre button, so a long press starts the
     * countdown only while the finger is still down.
     */
    private boolean isTouch;
    private AudioRecord mAudioRecord;
    /**
     * Used for the AudioRecord buffer, for each read and again as a parameter to pcmToWav.
     */
    private int minBufferSize;
    /**
     * A single thread, so a take's WAV conversion always runs after that take's writer loop has
     * returned.
     */
    private ExecutorService mExecutorService;
    private String mFilePath;
    private File mPcmFile;
    private File mWavFile;

    /**
     * Serializes seeks with composer creation and destruction, so a seek never runs while
     * startPreview or stopPreview is rebuilding the composer.
     */
    private ExecutorService mThreadPool; //手动调整播放时间的线程池

    private boolean isPlaying = false;
    private int playState;
    /**
     * Restored by a seek when the surface is created again after the first preview.
     */
    private long exitPlayTime;//用于退出暂停时记录当前播放
    private long currentPlayTime = 0;
    private long wholeDuration;

    /**
     * Native composer handle; 0 means none exists, and stopPreview resets it to 0 after destroying
     * it.
     */
    private int composer;
    private SurfaceHolder mSurfaceHolder;

    private ArrayList<SimpleEditBean> videoList;
    private ArrayList<CaptionTransBean> captionList;
    private WaterMarkBean waterMarkBean;
    private ArrayList<DubBean> dubBeanList;
    private ArrayList<PipBean> pipBeanList;
    private ArrayList<StickerBean> stickerBeanList;
    private FrameBean frameBean;

    /**
     * The dub under the playhead, chosen by updateStatus; releasing the centre button at level 2
     * deletes this dub.
     */
    private DubBean currentBean;

    /**
     * Only the first startPreview builds the section timeline; later ones just seek back to
     * exitPlayTime.
     */
    private boolean initial = true;
    /**
     * Set only by confirming the back dialog; stopPreview then destroys the native dub objects as
     * well.
     */
    private boolean destroyDubs;//退出界面时销毁配音

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoedit_dub_layout);
        Bundle extra = getIntent().getBundleExtra("extra");
        if (extra == null) {
            finish();
        }
        // Two separate executors, so the blocking record loop cannot hold up seeks or composer
        // setup.
        mExecutorService = Executors.newSingleThreadExecutor();
        mThreadPool = Executors.newSingleThreadExecutor();
        mFilePath = HogeVideoUtil.getEditResFolder("AudioRecord");
        videoList = extra.getParcelableArrayList("VIDEO_LIST");
        captionList = extra.getParcelableArrayList("CAPTION_LIST");
        waterMarkBean = (WaterMarkBean) extra.getSerializable("WATERMARK");
        dubBeanList = extra.getParcelableArrayList("DUB_LIST");
        // Defaults to an empty list so the later loops and add calls work when the caller passed
        // no dubs.
        if (dubBeanList == null) {
            dubBeanList = new ArrayList<>();
        }

        pipBeanList = extra.getParcelableArrayList("PIP_LIST");
        stickerBeanList = extra.getParcelableArrayList("STICKER_LIST");
        frameBean = extra.getParcelable("FRAME");

        keepScreenOn();// 保持屏幕高亮，不能锁屏
        initView();
        setListener();
        restoreFrame();
        // Permission denial closes the screen; a grant needs no action because recording starts
        // only on a later long press.
        requestPermission(1, PermissionUtil.getAudioPermission(), new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
            }

            @Override
            public void permissionsDenied() {
                finish();
            }
        });
    }

    /**
     * 保持屏幕处于高亮状态
     */
    protected void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void left2Right() {
        super.left2Right();
    }

    private void initView() {
        operateLayout = (RelativeLayout) findViewById(R.id.operate_layout);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        ViewGroup.LayoutParams params = operateLayout.getLayoutParams();
        params.width = WIDTH;
        params.height = HEIGHT;
        operateLayout.setLayoutParams(params);

        loadingView = findViewById(R.id.loading_layout);
        frameIv = (ImageView) findViewById(R.id.frame_iv);
        watermarkLayout = (RelativeLayout) findViewById(R.id.watermark_layout);
        // Posted so restoreWatermark runs after layout, when the container's measured width and
        // height are known.
        watermarkLayout.post(new Runnable() {
            @Override
            public void run() {
                restoreWatermark();
            }
        });
        topLeftIv = (ImageView) findViewById(R.id.top_left_iv);
        topRightIv = (ImageView) findViewById(R.id.top_right_iv);

        playStatusIv = (ImageView) findViewById(R.id.play_status_iv);
        // Level 1 is the stopped state of the play button; play sets level 2 and pause sets level
        // 1 again.
        playStatusIv.getDrawable().setLevel(1);
        sectionView = (SectionSeekLayout) findViewById(R.id.session_layout);
        totalTimeTv = (TextView) findViewById(R.id.total_time_tv);

        bottomLeftIv = (ImageView) findViewById(R.id.bottom_left_iv);
        bottomRightIv = (ImageView) findViewById(R.id.bottom_right_iv);
        bottomCenterIv = (ImageView) findViewById(R.id.bottom_center_iv);
        // On the centre button, level 1 means record and level 2 means the playhead sits inside a
        // saved dub, where a release deletes it.
        bottomCenterIv.getDrawable().setLevel(1);
        bottomTv = (TextView) findViewById(R.id.bottom_tv);

        promptTv = (TextView) findViewById(R.id.dub_prompt_tv);
    }

    private void setListener() {
        surfaceView.getHolder().addCallback(this);
        topLeftIv.setOnClickListener(this);
        topRightIv.setOnClickListener(this);
        playStatusIv.setOnClickListener(this);
        bottomLeftIv.setOnClickListener(this);
        bottomRightIv.setOnClickListener(this);
        sectionView.setOnSectionSeekListener(new SectionSeekLayout.OnSectionSeekListener() {
            @Override
            public void onPausePreview() {
                // A drag on the timeline during a take stops and keeps the take rather than just
                // pausing.
                if (isRecording) {
                    stopRecord();
                } else if (isPlaying) {
                    LogUtil.e("onPausePreview");
                    pause();
                }
            }

            @Override
            public void onSeekTo(long targetTick, boolean bStop) {
                // Scrolls the timeline only when bStop is false, and refreshes the dub selection
                // only when bStop is true.
                HogeVideoUtil.asyncSeek(composer, targetTick, false, mThreadPool);
                updateStatus(targetTick, !bStop, bStop);
                LogUtil.e("onSeekTo");
            }

            @Override
            public void onSeekFrontChange(long duration) {
                LogUtil.e("onSeekFrontChange");
                // Front and rear edge changes seek with the true flag and neither scroll the
                // timeline nor change the selected dub.
                HogeVideoUtil.asyncSeek(composer, duration, true, mThreadPool);
                updateStatus(duration, false, false);
            }

            @Override
            public void onSeekRearChange(long duration) {
                LogUtil.e("onSeekRearChange");
                HogeVideoUtil.asyncSeek(composer, duration, true, mThreadPool);
                updateStatus(duration, false, false);
            }

            @Override
            public void onSeekBodyChange(long duration) {
                LogUtil.e("onSeekBodyChange");
                HogeVideoUtil.asyncSeek(composer, duration, true, mThreadPool);
                // A body drag also refreshes the selected dub, because the playhead may now fall
                // inside a different one.
                updateStatus(duration, false, true);
            }

            @Override
            public void removeSticker(int id) {
            }

            @Override
            public void onRangeChanged(int id, long start, long end) {
            }

            @Override
            public void onStartSeek() {
                LogUtil.e("onStartSeek");
            }

        });

        bottomCenterIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the view still handles the events itself and the long-click
                // listener can fire.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTouch = true;
                        LogUtil.e("ACTION_DOWN: " + event.getRawX());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        LogUtil.e("ACTION_MOVE: " + "rawx: " + event.getRawX() + " x: " + event.getX());
                        break;
                    case MotionEvent.ACTION_UP:
                        LogUtil.e("ACTION_UP: " + event.getRawX());
                        isTouch = false;
                        // Removes the dub from the composer, destroys the native dub, deletes its
                        // audio file, timeline section and list entry, then sets the button back
                        // to record.
                        if (bottomCenterIv.getDrawable().getLevel() == 2 && currentBean != null) {
                            int itemId = currentBean.getItemId();
                            VideoEditCore.removeOverlay(composer, itemId);
                            VideoEditCore.destroyDub(itemId);
                            File file = new File(currentBean.getAudioPath());
                            if (file.exists()) {
                                file.delete();
                            }
                            sectionView.delete(currentBean.getSectionId());
                            bottomCenterIv.getDrawable().setLevel(1);
                            dubBeanList.remove(currentBean);
                        } else if(isCountdowning()){
                            ResourceUtils.setVisibility(promptTv, View.GONE);
                            promptTv.setText("即将开始配音\n" + "2s");
                        } else if (isRecording && event.getRawX() > SizeUtils.dp2px(20)
                                && event.getX() < -SizeUtils.dp2px(50)
                                && event.getY() > -SizeUtils.dp2px(20)
                                && event.getY() < SizeUtils.dp2px(70)) {
                            cancelRecord();
                        } else if (isRecording) {
                            stopRecord();
                        }
                        break;
                }
                return false;
            }
        });

        bottomCenterIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Starts the countdown only while the finger is still down and the button is not
                // in delete mode; returning true consumes the long click.
                if (isTouch && bottomCenterIv.getDrawable().getLevel() != 2) {
                    LogUtil.e("onLongClick");
                    countdownTime = 2;
                    ResourceUtils.setVisibility(promptTv, View.VISIBLE);
                    //send the 2s countdown message
                    handler.sendEmptyMessage(MSG_INT);
                }
                return true;
            }
        });
    }

    private int countdownTime = 2;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INT:
                    if(!isCountdowning()) return;
                    // The post-decrement shows 2s, then 1s, then 0s, about one second apart. When
                    // countdownTime drops from 0 to -1, recording starts.
                    promptTv.setText("即将开始配音\n" + countdownTime--  + "s");
                    if (countdownTime >= 0) {
                        handler.sendEmptyMessageDelayed(MSG_INT, 1000);
                    } else {
                        // The prompt is hidden before startRecord, which also stops later
                        // countdown messages, and its text is reset for the next press.
                        ResourceUtils.setVisibility(promptTv, View.GONE);
                        ResourceUtils.setVisibility(bottomLeftIv, View.GONE);
                        ResourceUtils.setVisibility(bottomRightIv, View.GONE);
                        ResourceUtils.setVisibility(bottomTv, View.VISIBLE);
                        promptTv.setText("即将开始配音\n" + "2s");
                        startRecord();
                    }
                    break;
                // Removes the section for this take, deletes its files and seeks back to where the
                // take started.
                case RECORD_FAIL:
                    showToast("配音失败", Toast.LENGTH_SHORT);
                    isCancel = true;
                    sectionView.delete(dubIndex);
                    FileUtils.deleteFile(mPcmFile);
                    FileUtils.deleteFile(mWavFile);
                    HogeVideoUtil.asyncSeek(composer, startTime, false, mThreadPool);
                    updateStatus(startTime, true, false);
                    break;
                case RECORD_SUCCESS:
                    showToast("配音完成", Toast.LENGTH_SHORT);
                    // The dub starts at startTime. The bean's end is currentPlayTime at the moment
                    // this message is handled.
                    int itemId = VideoEditCore.createDub(mWavFile.getAbsolutePath(), 0.0d, 1.0d);
                    VideoEditCore.setStartTick(itemId, startTime);
                    VideoEditCore.addOverlay(composer, itemId);
                    DubBean bean = new DubBean(mWavFile.getAbsolutePath(), startTime, currentPlayTime, dubIndex, itemId);
                    dubBeanList.add(bean);
                    break;
                // Handled like a failure: the section and files for the take are removed and the
                // playhead goes back to startTime.
                case RECORD_TOO_SHORT:
                    showToast("配音时长必须大于1s", Toast.LENGTH_SHORT);
                    isCancel = true;
                    sectionView.delete(dubIndex);
                    FileUtils.deleteFile(mPcmFile);
                    FileUtils.deleteFile(mWavFile);
                    HogeVideoUtil.asyncSeek(composer, startTime, false, mThreadPool);
                    updateStatus(startTime, true, false);
                    break;
            }
        }
    };

    private void restoreFrame() {
        if (frameBean == null) {
            return;
        }
        String path = frameBean.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Loads the 16:9 variant of the frame image; for example "frame1s.png" becomes
        // "frame1_16x9.png".
        String framePath = path.replace("s.png", "_16x9.png");
        ImageLoaderUtil.loadingImg(mContext, new File(framePath), frameIv, R.color.transparent);
        ResourceUtils.setVisibility(frameIv, View.VISIBLE);
    }

    private void restoreWatermark() {
        if (waterMarkBean == null) {
            return;
        }
        String imagePath = waterMarkBean.getImagePath();
        watermarkLayout.removeAllViews();
        SimpleImageControlView view = new SimpleImageControlView(mContext);
        view.setEnableEdit(false);
        // Needs the container's measured size, which is why this runs from a post in initView.
        view.setParentParam(watermarkLayout.getMeasuredWidth(), watermarkLayout.getMeasuredHeight());
        watermarkLayout.addView(view);
        // If the image cannot be set, the view is removed and no watermark is shown.
        if (view.setImagePath(imagePath)) {
            view.restoreStatus(waterMarkBean.getWidth(), waterMarkBean.getHeight(),
                    waterMarkBean.getTranslationX(), waterMarkBean.getTranslationY());
            view.confirm();
        } else {
            watermarkLayout.removeView(view);
        }
    }

    private boolean isCountdowning() {
        // The prompt's visibility doubles as the countdown flag, so showing or hiding the prompt
        // starts or ends the countdown.
        return promptTv.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen keeps a take in progress, and the position is kept for when the
        // surface comes back.
        if (isRecording) {
            stopRecord();
        } else if (isPlaying) {
            pause();
        }
        exitPlayTime = currentPlayTime;
    }

    @Override
    protected void onDestroy() {
        // shutdown still runs tasks already queued, such as a stopPreview, while shutdownNow on
        // the recording executor drops queued tasks that have not started.
        mThreadPool.shutdown();
        mExecutorService.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * 加载
     */
    private void loadingShow() {
        ResourceUtils.setVisibility(loadingView, View.VISIBLE);
    }

    /**
     * 加载
     */
    private void loadingHide() {
        // Posted to the UI thread so it can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ResourceUtils.setVisibility(loadingView, View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_iv) {
            back();
        } else if (id == R.id.top_right_iv) {
            // Confirms the edit by returning the dub list to the caller under the same "extra" and
            // "DUB_LIST" keys it was read from.
            Intent intent = new Intent();
            Bundle extras = new Bundle();
            extras.putParcelableArrayList("DUB_LIST", dubBeanList);
            intent.putExtra("extra", extras);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.play_status_iv) {
            if (isRecording) {
                stopRecord();
            } else if (isPlaying) {
                pause();
                updateStatus(currentPlayTime, true, true);
            } else {
                play();
            }
        } else if (id == R.id.bottom_left_iv) {
            // Jumps to the previous or next clip's start, clamped to the first and last clip; with
            // one clip there is nowhere to jump.
            if (videoList.size() == 1) {
                return;
            }
            int index = getCurrentVideoIndex();
            index--;
            if (index < 0) {
                index = 0;
            }
            seekTo(index, 0);
        } else if (id == R.id.bottom_right_iv) {
            if (videoList.size() == 1) {
                return;
            }
            int index = getCurrentVideoIndex();
            index++;
            if (index > videoList.size() - 1) {
                index = videoList.size() - 1;
            }
            seekTo(index, 0);
        }
    }

    private void seekTo(int index, int offset) {
        if (isPlaying) {
            pause();
        }
        // The extra 50 ms puts the position past the clip's start tick, which getCurrentVideoIndex
        // needs because it uses a strict greater-than. A clip starting at 10000 is sought to
        // 10050.
        currentPlayTime = VideoEditCore.getStartTick(videoList.get(index).getDemuxer()) + 50 - offset;
        currentPlayTime = Math.max(0, currentPlayTime);
        HogeVideoUtil.asyncSeek(composer, currentPlayTime, false, mThreadPool);
        updateStatus(currentPlayTime, true, true);
    }

    /**
     * Returns the first clip whose next clip starts at or after currentPlayTime, or the last clip.
     * With starts at 0, 5000 and 9000 and a time of 6000, i=0 continues because 6000 > 5000, and
     * i=1 returns 1.
     */
    private int getCurrentVideoIndex() {
        int index = 0;
        int size = videoList.size();
        for (int i = 0; i < size; i++) {
            if (i != size - 1) {
                long startTick = VideoEditCore.getStartTick(videoList.get(i + 1).getDemuxer());
                if (currentPlayTime > startTick) {
                    continue;
                } else {
                    index = i;
                    break;
                }
            } else {
                index = i;
            }
        }
        return index;
    }

    /**
     * scroll moves the timeline to the time; needDrag also re-selects which dub lies under the
     * playhead.
     */
    private void updateStatus(long currentPlayTime, boolean scroll, boolean needDrag) {
        if (scroll) {
            sectionView.scrollAuto(currentPlayTime);
        }
        String startTime = HogeVideoUtil.getPlayTime((int) currentPlayTime, "mm:ss.S");
        String endTime = HogeVideoUtil.getPlayTime((int) wholeDuration, "mm:ss.S");
        totalTimeTv.setText(startTime + "/" + endTime);
        // The record button is shown again only when the composer last reported PAUSED.
        if (playState == PAUSED) {
            playStatusIv.getDrawable().setLevel(1);
            ResourceUtils.setVisibility(bottomCenterIv, View.VISIBLE);
        }
        if (!needDrag) {
            return;
        }
        // The first dub spanning the time becomes currentBean and sets delete mode. Each dub
        // checked before a match resets the level to record. With an empty list the level is left
        // unchanged, and currentBean keeps its old value when nothing matches.
        for (DubBean bean : dubBeanList) {
            long start = bean.getStartTime();
            long end = bean.getEndTime();
            if (start <= currentPlayTime && end >= currentPlayTime) {
                currentBean = bean;
                bottomCenterIv.getDrawable().setLevel(2);
                break;
            }
            bottomCenterIv.getDrawable().setLevel(1);
        }
    }

    private void pause() {
        isPlaying = false;
        VideoEditCore.pause(composer);
        sectionView.stopPreview();
        LogUtil.e("VideoEditCore.videoedit_pause");
        playStatusIv.getDrawable().setLevel(1);
    }

    /**
     * Dubs with item id 0 have no native object yet, so one is created, placed at the dub's start
     * and added before playback.
     */
    private void play() {
        isPlaying = true;
        playStatusIv.getDrawable().setLevel(2);
        for (DubBean bean : dubBeanList) {
            if (bean.getItemId() == 0) {
                int itemId = VideoEditCore.createDub(bean.getAudioPath(), 0.0d, 1.0d);
                bean.setItemId(itemId);
                VideoEditCore.setStartTick(itemId, bean.getStartTime());
                VideoEditCore.addOverlay(composer, itemId);
            }
        }
        VideoEditCore.play(composer);
        LogUtil.e("VideoEditCore.play");
        sectionView.startPreview();
    }

    /**
     * 录音文件操作
     */
    private void releaseRecorder() {
        // Releases any recorder left from an earlier take before recordOperation creates a new
        // one.
        if (mAudioRecord != null) {//先释放资源再创建
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }

    /**
     * Runs on mExecutorService and blocks until isRecording turns false. Files are named from the
     * current time, with a .pcm and a .wav path sharing one base name.
     */
    private void recordOperation() {
        minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        //参数1:为要录制的声源,参数2:采样率,参数3:录制声道,参数4:采样大小,参数5:缓冲区大小
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
        byte[] buffer = new byte[minBufferSize];
        String fileName = mFilePath + "/"
                + HogeVideoUtil.getPlayTime(System.currentTimeMillis(), "yyyyMMdd_HHmmss", false);
        mPcmFile = new File(fileName + ".pcm");
        mWavFile = new File(fileName + ".wav");
        if (!mPcmFile.getParentFile().exists()) {
            mPcmFile.getParentFile().mkdirs();
        }
        mAudioRecord.startRecording();

        FileOutputStream os;
        try {
            // If the file cannot be opened, mPcmFile is set to null, so the conversion that
            // stopRecord queues later returns without doing anything.
            os = new FileOutputStream(mPcmFile);
        } catch (FileNotFoundException e) {
            LogUtil.e(e.getMessage());
            mPcmFile = null;
            handler.sendEmptyMessage(RECORD_FAIL);
            return;
        }
        //r如果为true，就向文件中写数据。应该在其他线程中将此值置为false，以便停止此循环。
        boolean r = true;
        // Each pass reads up to minBufferSize bytes and appends the buffer to the PCM file. The
        // loop exits on the first check after isRecording is cleared.
        while (r) {
            if (isRecording) {
                // AudioRecord.ERROR_INVALID_OPERATION : 录制参数设置错误，原因可能是与用户没有录制权限
                // AudioRecord.ERROR_BAD_VALUE : 录音的结果或缓冲（array）为null，或requested size不是帧大小（2 byte）的整数倍
                // AudioRecord.ERROR : 其他错误
                if (AudioRecord.ERROR_INVALID_OPERATION != mAudioRecord.read(buffer, 0, minBufferSize)) {
                    try {
                        os.write(buffer);
                    } catch (IOException e) {
                        LogUtil.e(e.getMessage());
                    }
                }
            } else {
                r = false;
            }
        }
        try {
            os.close();
        } catch (IOException e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * startTime is the playhead tick when the current take began. dubIndex is the timeline section
     * id of the latest take and goes up by one per take.
     */
    private long startTime = 0L;
    private int dubIndex;

    /**
     * 开始录音
     */
    private void startRecord() {
        setMute(true);
        dubIndex++;
        showToast("开始录音...", Toast.LENGTH_SHORT);
        // Set before submitting, so the writer loop does not see false and exit at once.
        isRecording = true;
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                releaseRecorder();
                recordOperation();
            }
        });
        // 获取开始时间
        startTime = currentPlayTime;
        play();
    }

    /**
     * Unlike stopRecord, queues no conversion: the take's section and PCM file are dropped and
     * playback pauses.
     */
    private void cancelRecord() {
        setMute(false);
        showToast("配音取消", Toast.LENGTH_SHORT);
        if (mAudioRecord != null) {
            mAudioRecord.stop();
        }
        isCancel = true;
        ResourceUtils.setVisibility(bottomLeftIv, View.VISIBLE);
        ResourceUtils.setVisibility(bottomRightIv, View.VISIBLE);
        ResourceUtils.setVisibility(bottomTv, View.GONE);
        pause();
        isRecording = false;
        sectionView.delete(dubIndex);
        if (mPcmFile.exists()) {
            mPcmFile.delete();
        }
    }

    /**
     * 结束录音
     */
    private void stopRecord() {
        setMute(false);
        // Clearing the flag first makes the writer loop exit and close the file before the queued
        // conversion runs.
        isRecording = false;
        if (mAudioRecord != null) {
            mAudioRecord.stop();
        }

        // Uses the playhead, not wall time. A take that starts at 3000 and stops at 3900 gives
        // 900, which is not above 1000, so it is reported as too short.
        final boolean longEnough = currentPlayTime - startTime > 1000;
        // Runs on the recording thread after the writer loop has closed the pcm file.
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                if (mPcmFile == null) {
                    return;
                }
                if (longEnough) {
                    HogeVideoUtil.pcmToWav(mPcmFile.getAbsolutePath(), mWavFile.getAbsolutePath(), SAMPLE_RATE, 1, minBufferSize);
                    FileUtils.deleteFile(mPcmFile);
                    handler.sendEmptyMessage(RECORD_SUCCESS);
                } else {
                    handler.sendEmptyMessage(RECORD_TOO_SHORT);
                }
            }
        });

        ResourceUtils.setVisibility(bottomLeftIv, View.VISIBLE);
        ResourceUtils.setVisibility(bottomRightIv, View.VISIBLE);
        ResourceUtils.setVisibility(bottomTv, View.GONE);

        pause();
    }
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The composer is built off the UI thread, and the loading view stays up until
        // startPreview hides it.
        mSurfaceHolder = surfaceHolder;
        loadingShow();
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                startPreview();
            }
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        mSurfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        mSurfaceHolder = null;
        // Queued on the same pool as seeks, so teardown waits for any pending seek.
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                stopPreview();
            }
        });
    }

    /**
     * Stores the status and tick as playState and currentPlayTime, which all time-based logic
     * reads. UI work is then posted through runOnUiThread.
     */
    public void onStatus(int status, long tick) {
        playState = status;
        currentPlayTime = tick;
        LogUtil.e("status: " + status);
        LogUtil.e("tick: " + tick);
        if (playState == PLAYING) {
            isPlaying = true;
            updatePlayProgress();
        } else if (playState == PAUSED) {
            isPlaying = false;
            updateLeftRightStatus();
        } else if (playState == END) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playStatusIv.getDrawable().setLevel(1);
                    sectionView.scrollAuto(0);
                    String startTime =  HogeVideoUtil.getPlayTime(0L, "mm:ss.S");
                    String endTime = HogeVideoUtil.getPlayTime((int) wholeDuration, "mm:ss.S");
                    totalTimeTv.setText(startTime + "/" + endTime);
                }
            });
        }
    }

    private void updatePlayProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isRecording) {
                    boolean isStopRecord = false;
                    // Recording stops when the playhead is within 2 * 50 + 50 = 150 ms of the end;
                    // with a duration of 20000 this happens at tick 19850.
                    if (currentPlayTime + 2 * CALLBACK_PERIOD + 50 >= wholeDuration) {
                        isStopRecord = true;
                    }
                    if(!isStopRecord) {
                        for (DubBean bean : dubBeanList) {
                            // Recording also stops when the playhead comes within one callback
                            // period of an existing dub's start and is still before that dub's
                            // end, so takes do not overlap.
                            if (Math.abs(currentPlayTime - bean.getStartTime()) <= CALLBACK_PERIOD && currentPlayTime < bean.getEndTime()) {
                                isStopRecord = true;
                                break;
                            }
                        }
                    }
                    if(isStopRecord) {
                        stopRecord();
                    } else {
                        // Otherwise the current take's section on the timeline is extended to the
                        // new position.
                        sectionView.updateRange(dubIndex);
                    }
                }
                sectionView.scrollAuto(currentPlayTime);
                String startTime =  HogeVideoUtil.getPlayTime((int) currentPlayTime, "mm:ss.S");
                String endTime = HogeVideoUtil.getPlayTime((int) wholeDuration, "mm:ss.S");
                totalTimeTv.setText(startTime + "/" + endTime);
                if (playState == PLAYING) {
                    if(!isRecording) {
                        ResourceUtils.setVisibility(bottomCenterIv, View.GONE);
                    }
                    playStatusIv.getDrawable().setLevel(2);
                }
            }
        });
    }

    private void updateLeftRightStatus() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int size = videoList.size();
                long lastStartTime = 0;
                if (size > 1) {
                    lastStartTime = VideoEditCore.getStartTick(videoList.get(size - 1).getDemuxer());
                }
                // The right button gets level 2 when there is one clip or the playhead is within
                // 50 ms of the last clip's start. The left button gets level 2 when there is one
                // clip or the playhead is within the first 50 ms.
                if (size == 1 || Math.abs(currentPlayTime - lastStartTime) <= CALLBACK_PERIOD) {
                    bottomRightIv.getDrawable().setLevel(2);
                } else {
                    bottomRightIv.getDrawable().setLevel(1);
                }
                if (size == 1 || currentPlayTime <= CALLBACK_PERIOD) {
                    bottomLeftIv.getDrawable().setLevel(2);
                } else {
                    bottomLeftIv.getDrawable().setLevel(1);
                }
            }
        });
    }

    private void restoreVideoState() {
        // Transitions are applied for every clip except the last. A nonzero transfer index selects
        // a mode from IMG_TRANSFER_MODULE, index 0 passes 0 to setTransition, and a transfer id of
        // 0 leaves the clip unchanged.
        int size = videoList.size() - 1;
        for (int i = 0; i < size; i++) {
            SimpleEditBean bean = videoList.get(i);
            if (bean.getTransferId() != 0) {
                if (bean.getTransferIndex() != 0) {
                    VideoEditCore.setTransitionMode(bean.getTransferId(),
                            DataFactory.IMG_TRANSFER_MODULE[bean.getTransferIndex()]);
                    VideoEditCore.setTransition(composer, i, bean.getTransferId());
                } else {
                    VideoEditCore.setTransition(composer, i, 0);
                }
            }
        }
        if (captionList != null && captionList.size() > 0) {
            for (CaptionTransBean bean : captionList) {
                int id = bean.getItemId();
                VideoEditCore.setLevel(id, OverlayEnum.Caption.getLevel());
                VideoEditCore.addOverlay(composer, id);
            }
        }
        // Existing dubs are added without a setLevel call, unlike captions, pips and stickers.
        for (DubBean bean : dubBeanList) {
            int id = bean.getItemId();
            VideoEditCore.addOverlay(composer, id);
        }

        if (pipBeanList != null && pipBeanList.size() > 0) {
            for (PipBean bean : pipBeanList) {
                int id = bean.getItemId();
                VideoEditCore.setLevel(id, OverlayEnum.Pip.getLevel());
                VideoEditCore.addOverlay(composer, id);
            }
        }

        if (stickerBeanList != null && stickerBeanList.size() > 0) {
            for (StickerBean bean : stickerBeanList) {
                int id = bean.getItemId();
                VideoEditCore.setLevel(id, OverlayEnum.Sticker.getLevel());
                VideoEditCore.addOverlay(composer, id);
            }
        }
    }

    /**
     * Runs on mThreadPool. Clips without a demuxer get one trimmed by fractions of their length; a
     * clip from 2000 to 8000 of 10000 passes 0.2 and 0.8.
     */
    private void startPreview() {
        LogUtil.e("m_composer: " + composer);
        int video_count = videoList.size();
        for (int i = 0; i < video_count; i++) {
            if (videoList.get(i).getDemuxer() == 0) {
                int demuxer = VideoEditCore.createDemuxer(videoList.get(i).getVideoPath(),
                        (videoList.get(i).getStartTick() / (double) videoList.get(i).getVideoDuration()),
                        (videoList.get(i).getEndTick() / (double) videoList.get(i).getVideoDuration()), 1.0d, false, false, false);
                videoList.get(i).setDemuxer(demuxer);
                if (demuxer == 0) {
                    LogUtil.e(TAG, "VideoEditCore.createDemuxer fail");
                } else {
                    LogUtil.e(TAG, "VideoEditCore.createDemuxer success");
                }
                VideoEditCore.setVideoBkgEffect(demuxer, 2);
            }
        }

        composer = VideoEditCore.createComposer(WIDTH, HEIGHT, 333333,
                this, CALLBACK_PERIOD, mSurfaceHolder.getSurface(), null);

        if (composer == 0) {
            LogUtil.e(TAG, "run: VideoEditCore.createComposer fail");

        } else {
            LogUtil.e(TAG, "run: VideoEditCore.createComposer success");
        }
        // Only clips with a nonzero demuxer are added, so a clip whose demuxer failed is left out
        // of the composition.
        for (int i = 0; i < video_count; i++) {
            if (videoList.get(i).getDemuxer() != 0) {
                VideoEditCore.addItem(composer, videoList.get(i).getDemuxer());
            }
        }
        //设置转场效果
        restoreVideoState();
        // Read after all items and overlays are added, because the timeline and time labels depend
        // on it.
        wholeDuration = VideoEditCore.getComposerDuration(composer);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (initial) {
                    sectionView.init(wholeDuration, videoList);
                    if (dubBeanList != null && dubBeanList.size() > 0) {
                        // The timeline gives one 40 dp slot per 2 s. For 9000 ms, count is 6 and
                        // sum is 160 dp, so a dub from 4500 to 6750 starts 80 dp past the screen
                        // centre and is 40 dp wide.
                        int count = (int) (wholeDuration / 2000) + 2;
                        int width = SizeUtils.dp2px(40);
                        int sum = (count - 2) * width;
                        int index = 0;
                        for (DubBean bean : dubBeanList) {
                            int id = bean.getSectionId();
                            long startTime = bean.getStartTime();
                            long endTime = bean.getEndTime();
                            int startX = Variable.WIDTH / 2 + ((int) (startTime * sum / wholeDuration));
                            int btWidth = (int) ((endTime - startTime) * sum / wholeDuration);
                            sectionView.restoreInfo(id, startX, btWidth, startTime, endTime);
                            index++;
                        }
                        // New takes continue numbering from the last restored dub's section id.
                        dubIndex = dubBeanList.get(index -1).getSectionId();
                    }
                    String startTime =  HogeVideoUtil.getPlayTime((int) currentPlayTime, "mm:ss.S");
                    String endTime = HogeVideoUtil.getPlayTime((int) wholeDuration, "mm:ss.S");
                    totalTimeTv.setText(startTime + "/" + endTime);
                    initial = false;
                } else {
                    HogeVideoUtil.asyncSeek(composer, exitPlayTime, false, mThreadPool);
                }
                loadingHide();
            }
        });

    }

    private void stopPreview() {
        // Native dubs are destroyed only after the back dialog is confirmed; otherwise they stay
        // alive for the caller to use.
        if (destroyDubs && dubBeanList != null && dubBeanList.size() > 0) {
            for (DubBean bean : dubBeanList) {
                VideoEditCore.removeOverlay(composer, bean.getItemId());
                VideoEditCore.destroyDub(bean.getItemId());
            }
        }
        if (composer != 0) {
            VideoEditCore.destroyComposer(composer);
            composer = 0;
        }
    }

    private void back() {
        // Closes only after the user confirms giving up the dubs, which also sets destroyDubs for
        // stopPreview.
        DialogUtil.showCustomDialog(mContext, "退出确认", "确定放弃此次编辑的配音？", "确定",
                new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        destroyDubs = true;
                        finish();
                    }
                }, true, "取消", null, 0);
    }

    private void setMute(boolean isMute) {
        // Used to silence composer output during a take and to restore full volume afterwards.
        float gain = isMute ? 0f : 1.0f;//传入0.0f为静音，1.0f，正常播放
        VideoEditCore.setOutputVolumeGain(composer, gain);
    }
}
