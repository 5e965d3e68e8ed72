/*
 * Drives a video editing screen: it gathers clips from the launch arguments or a saved draft,
 * builds a VideoEditCore preview composer on the SurfaceView, and lets five bottom tabs (cut,
 * caption, transition, watermark, advanced) edit the clips and their overlays. Engine work such as
 * building and tearing down composers, seeks and overlay removal runs on one single-thread
 * executor, and results come back to the views through runOnUiThread. onStatus receives a status
 * and a tick and routes them either to the preview controls or, while isExporting is 2, to the
 * export progress dialog. Clip inserts, removals and trims go through updateDuration and
 * updateCaptionsDuration, which shift, clip or delete caption, pip, sticker and dub timings so
 * they stay on the same footage. A draft is saved as hand-assembled JSON keyed by bean class
 * names, and restoreDraft zeroes the stored ids so that the first startPreview creates every
 * engine object again.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zenbefen.android.core.dialog.DialogUtil;
import com.zenbefen.android.factory.activity.VideoDubActivity;
import com.zenbefen.android.factory.activity.VideoFrameAcitivty;
import com.zenbefen.android.factory.activity.VideoPipActivity;
import com.zenbefen.android.factory.activity.VideoStickerActivity;
import com.zenbefen.android.factory.adapter.SimpleEditCutAdapter;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.CaptionTransBean;
import com.zenbefen.android.factory.bean.DubBean;
import com.zenbefen.android.factory.bean.FrameBean;
import com.zenbefen.android.factory.bean.MediaTransmitBean;
import com.zenbefen.android.factory.bean.PipBean;
import com.zenbefen.android.factory.bean.SimpleEditBean;
import com.zenbefen.android.factory.bean.StickerBean;
import com.zenbefen.android.factory.bean.VideoEditDraftBean;
import com.zenbefen.android.factory.bean.VideoEditInfoBean;
import com.zenbefen.android.factory.bean.WaterMarkBean;
import com.zenbefen.android.factory.constants.OverlayEnum;
import com.zenbefen.android.factory.fragment.VideoAdvancedFragment;
import com.zenbefen.android.factory.fragment.VideoCaptionFragment;
import com.zenbefen.android.factory.fragment.VideoCutFragment;
import com.zenbefen.android.factory.fragment.VideoTransferFragment;
import com.zenbefen.android.factory.fragment.VideoWatermarkFragment;
import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.CaptionTextDialogUtil;
import com.zenbefen.android.factory.utils.DataFactory;
import com.zenbefen.android.factory.utils.HogeVideoUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.ExportProgressDialog;
import com.zenbefen.android.factory.view.ExportRatioDialog;
import com.zenbefen.android.factory.view.HogeVerticalSeekBar;
import com.zenbefen.android.factory.view.SectionSeekLayout;
import com.zenbefen.android.factory.view.SimpleImageControlView;
import com.zenbefen.android.factory.view.caption.CaptionObject;
import com.zenbefen.android.factory.view.caption.CaptionView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.file.FileUtils;
import com.zenbefen.android.util.json.CoreJsonUtil;
import com.zenbefen.mediaedit.JRecorder;
import com.zenbefen.mediaedit.VideoEditCore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the editing state in fields, many of them public, next to the engine handles
 * mVideoComposer and mRecoderComposer. A handle of 0 means no composer exists, and the create and
 * destroy paths test for 0 and reset to it.
 */
public class SimpleEditActivity extends BaseActivity {

    /**
     * Tab indices in the same order as mTitles and the fragments list, so index 3 is the watermark
     * tab.
     */
    private static final int CUT_POSITION = 0;
    private static final int CAPTION_POSITION = 1;
    private static final int TRANSFER_POSITION = 2;
    public static final int WATERMARK_POSITION = 3;
    private static final int ADVANCED_POSITION = 4;
    /**
     * One of the tab indices above, written by showBottomContent; it starts at the cut tab, and
     * the watermark control's canEdit compares it with 3.
     */
    public int currentBottomPosition = 0;

    private RelativeLayout mOperateLayout;
    private SurfaceHolder mSurfaceHolder;
    public CommonTabLayout slideLayout;
    private ImageView mTop_left_back;
    private TextView mTop_right_next, mTopDraftTv;
    public SurfaceView surfaceView;
    public RelativeLayout mSeekRl;
    public ImageView seekbar_to_pause;
    public TextView seekbar_left_tv;
    public SeekBar mPlayerSeekbar;
    private TextView seekbar_right_tv;
    private View loadingLayout;
    public RelativeLayout watermarkLayout;
    public SimpleImageControlView imageControlView;
    public RelativeLayout captionsLayout;
    public CaptionView captionView;

    /**
     * Engine handles for the on-screen preview composer and for the export composer; stopPreview
     * and stopExport set them back to 0 after destroying.
     */
    public int mVideoComposer = 0, mRecoderComposer = 0;
    private JRecorder mRecoder;

    //缓存数据
    public ArrayList<SimpleEditBean> videos = new ArrayList<>();
    private ArrayList<CaptionTransBean> captionTransBeanList;
    public WaterMarkBean waterMarkBean;
    private ArrayList<DubBean> dubBeanList;
    private ArrayList<StickerBean> stickerBeanList;
    private ArrayList<PipBean> pipBeanList;
    private FrameBean frameBean;

    private ExecutorService mThreadPool;

    //视频参数
    private static final int WIDTH = Variable.WIDTH;
    /**
     * Preview height at 16:9 of the screen width, using integer division; a WIDTH of 1080 gives
     * 1080 * 9 / 16 = 607. The operate layout and the preview composer are both sized WIDTH by
     * HEIGHT.
     */
    private static final int HEIGHT = Variable.WIDTH * 9 / 16;
    private static final int FRAME_RATE = 30;
    private static final int SAMPLERATE = 44100;
    /**
     * Audio bit rate passed to JRecorder.create when an export starts.
     */
    private static final int AUDIO_BIT_RATE = 0x10000;
    private static final int IFRAME_INTERVAL = 2;
    private static final int CALLBACK_PERIOD = 50;
    /**
     * Not final and static: setSelectedRatio overwrites it together with the export size, and
     * because it is static the last choice carries over to later instances of this activity in the
     * same process.
     */
    private static int VIDEO_BIT_RATE = 0x400000;

    /**
     * Request codes for the advanced screens; onEventMainThread picks one to start a screen and
     * onActivityResult uses it to decide which list comes back.
     */
    private static final int START_STICKER = 10;
    private static final int START_PIP = 11;
    private static final int START_DUB = 12;
    private static final int START_FRAME = 13;

    /**
     * Status values compared with what onStatus receives; at END the displayed progress goes back
     * to 0.
     */
    private static final int PAUSED = 0;
    private static final int PLAYING = 1;
    private static final int END = 2;

    private int player_state;
    private ButtonObserver buttonObserver;
    /**
     * Index into videos of the clip being edited; the re-timing methods add up the trimmed lengths
     * of the clips before it to find where it starts on the timeline.
     */
    public int playIndex = 0;
    public boolean isPlaying = false;
    public SimpleEditBean currentVideo;
    public long currentPlayTime = 0;
    /**
     * Pending requests that startPreview acts on only in its needRestoreState path, after the
     * preview is rebuilt; each flag is cleared once handled.
     */
    public boolean insertVideo, cutVideo;
    /**
     * Where insertVideo places the next clip; an index at or past the end of videos appends
     * instead.
     */
    public int tempInsertIndex;
    /**
     * init_time of the restored draft, 0 otherwise; saveDraft deletes the stored row with this
     * value before saving, so saving a restored draft again replaces its row.
     */
    private long initTime;
    public RelativeLayout topRl;

    // Bottom选择器
    private String[] mTitles = {"剪辑", "字幕", "转场", "水印", "高级"};
    /**
     * While true, seekToPlay records a short preview window and transferPreviewStateCheck halts
     * playback at its end.
     */
    public boolean showTransferSelector = false;
    private ArrayList<Fragment> fragments;

    // 操作相关数据
    public int seekBarProgress = 175;

    // 字幕
    private VideoCaptionFragment captionFragment;
    public float mWholeDuration;     // 视频总时长
    /**
     * Set after a draft is saved; back() then posts EDIT_FINISH before finishing.
     */
    private boolean draftSaved;

    //剪辑
    private VideoCutFragment cutFragment;

    //转场
    private VideoTransferFragment transferFragment;

    //水印
    private VideoWatermarkFragment watermarkFragment;

    //高级
    private VideoAdvancedFragment advancedFragment;

    //视频比例
    private int RATIO_WIDTH = 1280;
    /**
     * Export frame size, 1280 by 720 unless setSelectedRatio picks another preset.
     */
    private int RATIO_HEIGHT = 720;

    /**
     * True while the user drags the player seek bar, so updatePlayProgress does not move the thumb
     * under the finger.
     */
    private boolean m_isSeeking = false;

    private ExportProgressDialog mExportProgressDialog;
    private ExportRatioDialog mExportRatioDialog;
    private String mComposerPath;
    /**
     * Export phase: 0 idle, 1 set by showExportDialog while the export composer is being built, 2
     * once the engine is exporting, 3 after the END status arrives. onStatus drops ticks in phases
     * 1 and 3, and restoreVideoState adds frame and watermark only in phase 1.
     */
    private int isExporting = 0;
    /**
     * Play position captured in onPause; startPreview seeks back to it when needRestoreState is
     * set.
     */
    private long exitPlayerTime = 0;
    public RelativeLayout transferReplayRl;
    /**
     * Bounds of the transition preview window set by seekToPlay; the replay button restarts from
     * transferPlayStart.
     */
    private long transferPlayStart = 0, transferPlayEnd = 0;
    private ImageView transferReplayIv;

    private ImageView seekbarSoundIv;
    public View soundControlLayout;
    private HogeVerticalSeekBar soundControlSeekBar;
    private int maxVolume = 100;
    /**
     * Volume slider value out of maxVolume, applied as the gain currentVolume / maxVolume, so 60
     * gives 0.6; restoreVideoState reapplies it to every new composer.
     */
    private int currentVolume = 100;
    /**
     * Set in onPause; tells startPreview to return to exitPlayerTime instead of the start of
     * playIndex, and cleared when that restore finishes.
     */
    private boolean needRestoreState = false;

    //边框
    private ImageView frameIv;
    /**
     * True until the first startPreview has created the draft's transitions, captions, stickers,
     * pips and dubs; later rebuilds go through restoreVideoState instead.
     */
    private boolean initial = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine is initialized before any demuxer or composer is made; a failed initialize is
        // only logged and the screen carries on.
        VideoEditCore.setLog(0);
        if (!VideoEditCore.initialize(mContext)) {
            LogUtil.e("VideoEditCore.initialize fail");
        }
        // Clears the caption, sticker and frame resource folders and starts refilling them before
        // any view exists.
        loadData();
        setContentView(R.layout.simple_edit);
        // Clips arrive as a single path under "url" and as the MEDIA_LIST of the "extra" bundle;
        // each is measured with getVideoTime and appended to videos in arrival order.
        String videoPath = bundle.getString("url");
        if (!Util.isEmpty(videoPath)) {
            int duration = HogeVideoUtil.getVideoTime(videoPath);
            videos.add(new SimpleEditBean(videoPath, "", duration, 0, duration, 0));
        }
        Bundle extra = bundle.getBundle("extra"); // the recorder's takes, the picker's videos
        // A missing extra bundle leaves clips null, and the loop condition stops before any
        // access.
        ArrayList<MediaTransmitBean> clips = extra == null ? null : extra.<MediaTransmitBean>getParcelableArrayList("MEDIA_LIST");
        for (int i = 0; clips != null && i < clips.size(); i++) {
            int duration = HogeVideoUtil.getVideoTime(clips.get(i).getMediaPath());
            videos.add(new SimpleEditBean(clips.get(i).getMediaPath(), clips.get(i).getThumbPath(), duration, 0, duration, 0));
        }
        // restoreDraft assigns videos from the draft, so any clips added above are replaced when
        // VIDEO_DRAFT is present.
        if (bundle.getSerializable("VIDEO_DRAFT") != null) {
            restoreDraft();
        }
        // A single-thread executor runs startPreview, stopPreview, asynchronous seeks and overlay
        // removal one at a time in submission order, off the UI thread.
        mThreadPool = Executors.newSingleThreadExecutor();
        mRecoder = new JRecorder();
        buttonObserver = new ButtonObserver();
        keepScreenOn();
        initViews();
        initFragments();
        // The frame image is restored after initViews so that frameIv exists.
        restoreDraftFrame();
        // Selects the first clip without seeking; no composer exists until the surface is created,
        // and startPreview then seeks to playIndex itself.
        playWithIndex(0, true, false);
        // Tab fragments are attached 300 ms later; until captionFragment has its views,
        // getSectionView can return null, and several callers check for that.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showFragments();
            }
        }, 300);
        setListener();
        // Registration is undone in onPause when the activity is finishing, not in onDestroy.
        EventUtil.getInstance().register(this);
    }

    /**
     * FLAG_KEEP_SCREEN_ON keeps the display awake while this window is shown.
     */
    protected void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Deletes the three resource folders synchronously, then copies them again from assets on a
     * cached background thread, so the folders can still be filling while the editor is already in
     * use.
     */
    private void loadData() {
        FileUtils.deleteDir(HogeVideoUtil.getEditResFolder("Captions"));
        FileUtils.deleteDir(HogeVideoUtil.getEditResFolder("Stickers"));
        FileUtils.deleteDir(HogeVideoUtil.getEditResFolder("Frames"));
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                HogeVideoUtil.copyFilesFromAssets(mContext, "Captions", HogeVideoUtil.getEditResFolder("Captions"));
                HogeVideoUtil.copyFilesFromAssets(mContext, "Stickers", HogeVideoUtil.getEditResFolder("Stickers"));
                HogeVideoUtil.copyFilesFromAssets(mContext, "Frames", HogeVideoUtil.getEditResFolder("Frames"));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing through pauseOrPlaying keeps isPlaying and the timeline preview in step; it does
        // nothing while the loading overlay is visible.
        if (player_state == PLAYING) {
            pauseOrPlaying();
        }
        // A finished export (phase 3) only needs its engine objects released; one still running is
        // aborted through hideExportDialog, which deletes the partial file and rebuilds the
        // preview.
        if (isExporting != 0) {
            if (isExporting == 3) {
                stopExport();
            } else {
                hideExportDialog(false, false);
            }
        }
        // Remembered so the next startPreview, run when the surface comes back, returns to the
        // same position.
        needRestoreState = true;
        exitPlayerTime = currentPlayTime;
        // Final cleanup happens only when finishing: the executor stops taking new work, the
        // preview composer and all demuxers and overlay items are destroyed, the adapter's static
        // bitmapMap is cleared, and the engine is uninitialized last, after everything that uses
        // it.
        if (isFinishing()) {
            if (mThreadPool != null)
                mThreadPool.shutdown();
            stopPreview(true);
            SimpleEditCutAdapter.bitmapMap.clear();
            EventUtil.getInstance().unregister(this);
            VideoEditCore.uninitialize();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        loadingLayout = findViewById(R.id.loading_layout);
        slideLayout = (CommonTabLayout) findViewById(R.id.sliding_layout);
        watermarkLayout = (RelativeLayout) findViewById(R.id.image_layout_water);
        // Posted so restoreDraftWatermark runs after layout, when watermarkLayout has measured
        // sizes to give the control view.
        watermarkLayout.post(new Runnable() {
            @Override
            public void run() {
                restoreDraftWatermark();
            }
        });
        topRl = (RelativeLayout) findViewById(R.id.top_rl);
        mTop_left_back = (ImageView) findViewById(R.id.top_left_back);
        mTop_left_back.setOnClickListener(buttonObserver);
        mTop_right_next = (TextView) findViewById(R.id.top_right_next);
        mTop_right_next.setOnClickListener(buttonObserver);
        mTopDraftTv = (TextView) findViewById(R.id.top_right_draft);
        mTopDraftTv.setOnClickListener(buttonObserver);

        mOperateLayout = (RelativeLayout) findViewById(R.id.operate_layout);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        // The operate layout is forced to WIDTH by HEIGHT so the on-screen overlay area matches
        // the preview composer's size.
        ViewGroup.LayoutParams params = mOperateLayout.getLayoutParams();
        params.width = WIDTH;
        params.height = HEIGHT;
        mOperateLayout.setLayoutParams(params);

        mSeekRl = (RelativeLayout) findViewById(R.id.seek_rl);
        seekbar_to_pause = (ImageView) findViewById(R.id.hoge_seekbar_click_to_pause);
        // Level 1 is the icon used while paused; replay and updatePlayProgress switch it to 2
        // while playing.
        seekbar_to_pause.getDrawable().setLevel(1);
        seekbar_to_pause.setOnClickListener(buttonObserver);
        seekbar_left_tv = (TextView) findViewById(R.id.hoge_seekbar_left_tv);
        mPlayerSeekbar = (SeekBar) findViewById(R.id.hoge_seekbar_video_seekbar);
        mPlayerSeekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        seekbar_right_tv = (TextView) findViewById(R.id.hoge_seekbar_right_tv);
        soundControlLayout = findViewById(R.id.sound_control_layout);
        soundControlSeekBar = (HogeVerticalSeekBar) findViewById(R.id.sound_control_seekbar);
        soundControlSeekBar.setMax(maxVolume);
        seekbarSoundIv = (ImageView) findViewById(R.id.hoge_seekbar_sound_iv);
        seekbarSoundIv.setOnClickListener(buttonObserver);

        captionsLayout = (RelativeLayout) findViewById(R.id.image_layout_captions);
        // CaptionView needs the container's measured size, so it is created in a posted runnable;
        // captionView stays null until then.
        captionsLayout.post(new Runnable() {
            @Override
            public void run() {
                initCaptionView();
            }
        });
        transferReplayRl = (RelativeLayout) findViewById(R.id.layout_transfer_icon);
        transferReplayIv = (ImageView) findViewById(R.id.transfer_replay);
        frameIv = (ImageView) findViewById(R.id.frame_iv);
    }

    /**
     * Fragment order must match the tab indices, since showFragments pairs fragments.get(i) with
     * mTitles[i].
     */
    private void initFragments() {
        cutFragment = VideoCutFragment.newInstance(null);
        captionFragment = VideoCaptionFragment.newInstance(null);
        transferFragment = VideoTransferFragment.newInstance(null);
        watermarkFragment = VideoWatermarkFragment.newInstance(null);
        advancedFragment = VideoAdvancedFragment.newInstance(null);

        fragments = new ArrayList<>();
        fragments.add(cutFragment);
        fragments.add(captionFragment);
        fragments.add(transferFragment);
        fragments.add(watermarkFragment);
        fragments.add(advancedFragment);
    }

    /**
     * Builds one text-only tab per title, with icon ids of 0, and hands the titles and the
     * fragments list, in matching order, to CommonTabLayout with bottom_fl as the container.
     */
    private void showFragments() {
        ArrayList<CustomTabEntity> sliderTitles = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            // Final copy of i so the anonymous tab entity can read its own title.
            final int index = i;
            sliderTitles.add(new CustomTabEntity() {

                @Override
                public String getTabTitle() {
                    return mTitles[index];
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });

        }
        slideLayout.setTabData(sliderTitles, this, R.id.bottom_fl, fragments);
    }

    /**
     * Creates the CaptionView that draws editable captions over the preview and wires its
     * callbacks to captionFragment and the section timeline.
     */
    private void initCaptionView() {
        int containsW = captionsLayout.getMeasuredWidth();
        int containsH = captionsLayout.getMeasuredHeight();
        LogUtil.e("width: " + containsW + ", height: " + containsH);
        captionView = new CaptionView(this, containsW, containsH);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(containsW, containsH);
        captionView.setLayoutParams(params);
        captionsLayout.addView(captionView);
        captionView.setMultiAdd(true);
        captionView.setOnCaptionListener(new CaptionView.OnCaptionListener() {
            @Override
            public void onClick(final CaptionObject captionObject) {
                // Edits the text of the tapped caption; empty input is ignored and input longer
                // than 10 characters is refused with a toast, leaving the caption unchanged.
                CaptionTextDialogUtil.showCaptionDailog(mContext, captionObject.getTextContent(), new DialogUtil.OnEditDialogClickListener() {
                    @Override
                    public void onClick(String content) {
                        if (TextUtils.isEmpty(content))
                            return;
                        if (content.length() > 10) {
                            showToast("最多输入10个文字", Toast.LENGTH_SHORT);
                            return;
                        }
                        captionFragment.setCaptionContent(content);
                    }
                });
            }

            @Override
            public void onScale(CaptionObject captionObject, float scale) {
                // Maps the caption's scaled pixel height to the size slider: a real height of 100
                // at scale 1.5 gives 150, so progress becomes 125.
                int captionH = (int) (captionObject.getRealHeight() * scale);
                seekBarProgress = captionH - 25;
                LogUtil.e("seekBarProgress: " + seekBarProgress);
                captionFragment.captionSizeSeekBar.setProgress(seekBarProgress);
            }

            @Override
            public void onDelete(CaptionObject captionObject) {
                int itemId = captionObject.getItemId();
                // Only a caption already added to the composer as an overlay needs removing there;
                // both calls are queued on mThreadPool, so they run after engine work already
                // waiting.
                if (captionObject.isOverlay()) {
                    HogeVideoUtil.asyncRemoveOverlay(mVideoComposer, itemId, mThreadPool);
                }
                HogeVideoUtil.asyncDestroyCaption(itemId, mThreadPool);
                getSectionView().delete(captionObject.getSectionId());
                List<CaptionObject> captionObjectList = captionView.getCaptionObjectList();
                // With captions left, caption state is recomputed at the current time; with none,
                // the style button has nothing to act on and is hidden.
                if (captionObjectList != null && !captionObjectList.isEmpty()) {
                    updateStatus(currentPlayTime, false, true, true);
                } else {
                    ResourceUtils.setVisibility(captionFragment.chooseStyleTv, View.GONE);
                }
            }

            @Override
            public void onConfirm(CaptionObject captionObject) {
                SectionSeekLayout sectionSeekLayout = getSectionView();
                // A section still being dragged is committed with calculateRange before the style
                // button is hidden.
                if (sectionSeekLayout.isSeeking()) {
                    sectionSeekLayout.calculateRange();
                }
                ResourceUtils.setVisibility(captionFragment.chooseStyleTv, View.GONE);
            }

            @Override
            public void onSelect(CaptionObject captionObject) {
                ResourceUtils.setVisibility(captionFragment.chooseStyleTv, View.VISIBLE);
                // The top icon is hidden while the style panel is open and shown otherwise; the
                // caption's timeline section then enters seek mode.
                if (captionFragment.captionStyleMainLayout.getVisibility() == View.VISIBLE) {
                    captionObject.setShowTopIcon(false);
                } else {
                    captionObject.setShowTopIcon(true);
                }
                captionView.invalidate();
                getSectionView().startSeek(captionObject.getSectionId());
            }
        });
    }

    /**
     * Receives a status and tick. In export phase 2 they only feed updateExportProgress, and in
     * phases 1 and 3 they are dropped; otherwise the state and tick are stored, the transition
     * preview window is checked, and the controls follow. View changes here are wrapped in
     * runOnUiThread.
     */
    public void onStatus(int status, long tick) {
        if (isExporting == 1 || isExporting == 3) {
            return;
        }

        if (isExporting == 2) {
            updateExportProgress(status, tick);
            return;
        }

        player_state = status;
        currentPlayTime = tick;
        LogUtil.e("status: " + status);
        LogUtil.e("tick: " + tick);
        // When the transition preview window has ended, playback is paused there and the usual
        // progress update is skipped.
        if (transferPreviewStateCheck(tick)) {
            return;
        }
        if (player_state == PLAYING) {
            isPlaying = true;
            updatePlayProgress(currentPlayTime);
        } else if (player_state == PAUSED) {
            isPlaying = false;
            captionFragment.updateLeftRightStatus();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HogeVideoUtil.setDrawableLevel(seekbar_to_pause, 1);
                    HogeVideoUtil.setDrawableLevel(captionFragment.playStatusIv, 1);
                    ResourceUtils.setVisibility(captionFragment.captionInputIv, View.VISIBLE);
                }
            });
        } else if (player_state == END) {
            // At END the display returns to 0, while currentPlayTime keeps the last tick.
            updatePlayProgress(0);
        }
    }

    private void setListener() {
        // The surface callback drives the preview lifecycle: a composer is built when the surface
        // appears and destroyed when it goes away.
        surfaceView.getHolder().addCallback(surfaceviewCallback);
        slideLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showBottomContent(position);
            }

            @Override
            public void onTabReselect(int position) {
                LogUtil.e("Reselect：" + position);
            }
        });
        // Replays the transition preview from its recorded start and hides the replay icon.
        transferReplayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResourceUtils.setVisibility(transferReplayIv, View.GONE);
                currentPlayTime = transferPlayStart;
                replay();
            }
        });
        soundControlSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Gain is the slider fraction, so 30 of 100 gives 0.3; it is applied to the
                // preview composer at once.
                currentVolume = progress;
                VideoEditCore.setOutputVolumeGain(mVideoComposer, currentVolume * 1.0f / maxVolume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Rebuilds in-memory state from the VIDEO_DRAFT entry: the draft JSON is parsed into
     * VideoEditInfoBean, then clips, dubs and pips whose files are gone are dropped, and so is a
     * watermark whose image is gone. A missing draft or an empty clip list finishes the activity;
     * if the file checks empty the list, startPreview finishes it instead.
     */
    private void restoreDraft() {
        VideoEditDraftBean videoEditDraftBean = (VideoEditDraftBean) bundle.getSerializable("VIDEO_DRAFT");
        if (videoEditDraftBean == null) {
            finish();
            return;
        }
        // Kept so saveDraft can replace this draft's stored row.
        initTime = videoEditDraftBean.getInit_time();
        VideoEditInfoBean videoEditInfoBean = CoreJsonUtil.getJsonBean(videoEditDraftBean.getData(), VideoEditInfoBean.class);
        videos = CoreJsonUtil.getJsonList(videoEditInfoBean.getSimpleEditBean(), SimpleEditBean.class);
        if (videos == null || videos.size() == 0) {
            finish();
            return;
        }
        //校验videos里的地址是否存在
        for (int i = videos.size() - 1; i >= 0; i--) {
            // Walks backwards so removing index i does not shift entries still to be visited.
            // Surviving clips get demuxer and transition ids of 0, so startPreview and
            // restoreDraftTransfer create new ones instead of reusing stored numbers.
            SimpleEditBean videoBean = videos.get(i);
            File file = new File(videoBean.getVideoPath());
            if (!file.exists()) {
                videos.remove(i);
            } else {
                videoBean.setDemuxer(0);
                videoBean.setTransferId(0);
            }
        }
        captionTransBeanList = CoreJsonUtil.getJsonList(videoEditInfoBean.getCaptionTransBean(), CaptionTransBean.class);
        // Caption ids are zeroed here; restoreDraftCaptionShow assigns fresh ones when the preview
        // is first built.
        for (CaptionTransBean bean : captionTransBeanList) {
            bean.setItemId(0);
        }
        //校验水印
        waterMarkBean = CoreJsonUtil.getJsonBean(videoEditInfoBean.getWaterMarkBean(), WaterMarkBean.class);
        // A watermark whose image file is missing is dropped, so restoreDraftWatermark shows
        // nothing.
        if (waterMarkBean != null) {
            File file = new File(waterMarkBean.getImagePath());
            if (!file.exists()) {
                waterMarkBean = null;
            }
        }
        //校验音频
        dubBeanList = CoreJsonUtil.getJsonList(videoEditInfoBean.getDubBean(), DubBean.class);
        if (dubBeanList != null && dubBeanList.size() > 0) {
            // Same backward removal as for clips; a zero id makes restoreDraftDub create the dub.
            for (int i = dubBeanList.size() - 1; i >= 0; i--) {
                DubBean bean = dubBeanList.get(i);
                File file = new File(bean.getAudioPath());
                if (!file.exists()) {
                    dubBeanList.remove(i);
                } else {
                    bean.setItemId(0);
                }
            }
        }
        stickerBeanList = CoreJsonUtil.getJsonList(videoEditInfoBean.getStickerBean(), StickerBean.class);
        // Zero ids let restoreDraftSticker recreate each sticker; sticker files are not checked.
        for (StickerBean bean : stickerBeanList) {
            bean.setItemId(0);
        }
        //校验画中画
        pipBeanList = CoreJsonUtil.getJsonList(videoEditInfoBean.getPipBean(), PipBean.class);
        if (pipBeanList != null && pipBeanList.size() > 0) {
            // Same backward removal for pips; survivors get id 0 so restoreDraftPip recreates
            // them.
            for (int i = pipBeanList.size() - 1; i >= 0; i--) {
                PipBean bean = pipBeanList.get(i);
                File file = new File(bean.getMediaPath());
                if (!file.exists()) {
                    pipBeanList.remove(i);
                } else {
                    bean.setItemId(0);
                }
            }
        }
        // The frame is kept without a file check; restoreDraftFrame derives the 16:9 image path
        // from it.
        frameBean = CoreJsonUtil.getJsonBean(videoEditInfoBean.getFrameBean(), FrameBean.class);
    }

    /**
     * Shows the saved frame over the preview. The path is turned into its 16:9 variant by
     * replacing s.png with _16x9.png, so a path ending in frame2s.png loads frame2_16x9.png;
     * restoreVideoState and onActivityResult apply the same rule.
     */
    private void restoreDraftFrame() {
        if (frameBean == null) {
            return;
        }
        String path = frameBean.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        path = path.replace("s.png", "_16x9.png");
        ImageLoaderUtil.loadingImg(mContext, new File(path), frameIv, R.color.transparent);
        ResourceUtils.setVisibility(frameIv, View.VISIBLE);
    }

    /**
     * Recreates the draggable watermark from the draft inside watermarkLayout using its measured
     * size, restores the saved size and translation, and then confirms it, as
     * dismissWaterEditState does when leaving the watermark tab.
     */
    private void restoreDraftWatermark() {
        if (waterMarkBean == null) {
            return;
        }
        String path = waterMarkBean.getImagePath();
        // Clears any earlier control so only one watermark view exists.
        watermarkLayout.removeAllViews();
        imageControlView = new SimpleImageControlView(mContext);
        imageControlView.setOnActionListener(new SimpleImageControlView.ImageControlCallBack() {

            @Override
            public void onCancel(SimpleImageControlView controlView) {
                if (watermarkLayout.getChildCount() > 0)
                    watermarkLayout.removeView(controlView);
            }

            @Override
            public void onConfirm() {

            }

            // Edits are allowed only while the watermark tab, index 3, is selected.
            @Override
            public boolean canEdit() {
                return currentBottomPosition == 3;
            }
        });
        imageControlView.setParentParam(watermarkLayout.getMeasuredWidth(), watermarkLayout.getMeasuredHeight());
        watermarkLayout.addView(imageControlView);
        // If the image cannot be set, the view is removed and no watermark is shown.
        if (imageControlView.setImagePath(path)) {
            int width = waterMarkBean.getWidth();
            int height = waterMarkBean.getHeight();
            int translateX = waterMarkBean.getTranslationX();
            int translateY = waterMarkBean.getTranslationY();
            imageControlView.restoreStatus(width, height, translateX, translateY);
            imageControlView.confirm();
        } else {
            watermarkLayout.removeView(imageControlView);
        }
    }

    /**
     * Adds an on-screen CaptionObject for each draft caption at the given size. It runs after
     * restoreDraftCaptionShow, so the item ids it copies are the newly created ones.
     */
    private void restoreDraftCaptionControl(int width, int height) {
        if (captionTransBeanList != null && captionTransBeanList.size() > 0) {
            List<CaptionObject> captionObjectList = captionView.getCaptionObjectList();
            for (CaptionTransBean bean : captionTransBeanList) {
                CaptionObject captionObject = captionView.getCaptionObject(bean.getImagePath(), bean.getTextContent(), width, height, 5, 0, 0);
                captionObject.setSectionId(bean.getSectionId());
                captionObject.setItemId(bean.getItemId());
                LogUtil.e("itemId: " + bean.getItemId());
                captionObject.setTextColor(bean.getTextColor());
                // A non-zero id means the engine created this caption and it is already on the
                // composer, so it is marked as an overlay.
                captionObject.setOverlay(bean.getItemId() != 0);
                captionObject.setTime(bean.getStartTime(), bean.getEndTime());
                captionObject.setPointXY(bean.getPointX(), bean.getPointY());
                captionObject.setRotation(bean.getRotation());
                captionObject.setScale(bean.getScale());
                captionObject.setStyleIndex(bean.getStyleIndex());
                captionObject.setColorIndex(bean.getColorIndex());
                captionObjectList.add(captionObject);
            }
        }
    }

    /**
     * Creates each draft caption in the engine from its JSON path, sets its text and colour split
     * into red, green, blue and alpha, its start, length and placement, and adds it to the
     * composer at the caption level. The new id is written back into the bean for
     * restoreDraftCaptionControl.
     */
    private void restoreDraftCaptionShow(int videoComposer) {
        if (captionTransBeanList == null || captionTransBeanList.size() == 0)
            return;
        for (CaptionTransBean bean : captionTransBeanList) {
            int itemId = VideoEditCore.createCaption(bean.getJsonPath());
            bean.setItemId(itemId);
            int textColor = bean.getTextColor();
            VideoEditCore.setCaptionText(itemId, bean.getTextContent(), VideoCaptionFragment.captionFont, Color.red(textColor),
                    Color.green(textColor), Color.blue(textColor), Color.alpha(textColor));
            VideoEditCore.setStartTick(itemId, bean.getStartTime());
            // Length comes from the stored range, so 2000 to 5000 gives 3000.
            VideoEditCore.setDuration(itemId, bean.getEndTime() - bean.getStartTime());
            VideoEditCore.setPosition(itemId, 0, bean.getRealScale(), 0, bean.getTranslateX(), bean.getTranslateY());
            VideoEditCore.setLevel(itemId, OverlayEnum.Caption.getLevel());
            VideoEditCore.addOverlay(videoComposer, itemId);
            LogUtil.e("itemId: " + itemId);
        }
    }

    /**
     * Creates and places each sticker whose id is still 0, so stickers that already exist are not
     * added twice.
     */
    private void restoreDraftSticker(int videoComposer) {
        if (stickerBeanList == null || stickerBeanList.size() == 0)
            return;
        for (StickerBean bean : stickerBeanList) {
            if (bean.getItemId() != 0) {
                continue;
            }
            // The engine image drops the s of s.png, so a path ending in sticker1s.png becomes
            // sticker1.png.
            int itemId = VideoEditCore.createSticker(bean.getPath().replace("s.png", ".png"), 0, 1.0);
            bean.setItemId(itemId);
            VideoEditCore.setStartTick(itemId, bean.getStartTime());
            VideoEditCore.setDuration(itemId, bean.getEndTime() - bean.getStartTime());
            VideoEditCore.setPosition(itemId, 0, bean.getRealScale(), bean.getRealRotation(), bean.getTranslateX(), bean.getTranslateY());
            VideoEditCore.setLevel(itemId, OverlayEnum.Sticker.getLevel());
            VideoEditCore.addOverlay(videoComposer, itemId);
        }
    }

    /**
     * Creates each pip whose id is still 0; images and videos use different create calls, and
     * destroyRes and deletePip pick the matching destroy call by isImage.
     */
    private void restoreDraftPip(int videoComposer) {
        if (pipBeanList == null || pipBeanList.size() == 0)
            return;
        for (PipBean bean : pipBeanList) {
            if (bean.getItemId() != 0) {
                continue;
            }
            int videoItem;
            if (bean.isImage()) {
                videoItem = VideoEditCore.createPipByImage(bean.getMediaPath());
            } else {
                videoItem = VideoEditCore.createPipByVideo(bean.getMediaPath(), 0.0, 1.0, 1.0, false, false, false);
            }
            bean.setItemId(videoItem);
            VideoEditCore.setStartTick(videoItem, bean.getStartTime());
            VideoEditCore.setDuration(videoItem, bean.getEndTime() - bean.getStartTime());
            VideoEditCore.setPosition(videoItem, 0, bean.getRealScale(), 0, bean.getTranslateX(), bean.getTranslateY());
            VideoEditCore.setLevel(videoItem, OverlayEnum.Pip.getLevel());
            VideoEditCore.addOverlay(videoComposer, videoItem);
        }
    }

    /**
     * Dubs get only a start tick, no duration, before being added to the composer.
     */
    private void restoreDraftDub(int videoComposer) {
        if (dubBeanList == null || dubBeanList.size() == 0)
            return;
        for (DubBean bean : dubBeanList) {
            if (bean.getItemId() != 0) {
                continue;
            }
            int itemId = VideoEditCore.createDub(bean.getAudioPath(), 0, 1.0);
            bean.setItemId(itemId);
            VideoEditCore.setStartTick(itemId, bean.getStartTime());
            VideoEditCore.addOverlay(videoComposer, itemId);
        }
    }

    /**
     * Transitions sit on clips 0 to size - 2, each between clip i and i + 1, so 3 clips allow 2. A
     * transferIndex of 0 means no transition and is skipped, as is a clip that already has a
     * transition id.
     */
    private void restoreDraftTransfer(int videoComposer) {
        int transCount = videos.size() - 1;
        for (int i = 0; i < transCount; i++) {
            SimpleEditBean bean = videos.get(i);
            if (bean.getTransferId() != 0 || bean.getTransferIndex() == 0) {
                continue;
            }
            int trans = VideoEditCore.createTransition();
            bean.setTransferId(trans);
            // The stored index selects the mode from DataFactory.IMG_TRANSFER_MODULE.
            VideoEditCore.setTransitionMode(bean.getTransferId(), DataFactory.IMG_TRANSFER_MODULE[bean.getTransferIndex()]);
            VideoEditCore.setTransition(videoComposer, i, bean.getTransferId());
        }
    }

    /**
     * Packs the full edit state into an "extra" bundle for the sticker, pip, dub or frame screen
     * and starts it for a result. Captions are converted from CaptionObject to CaptionTransBean,
     * and each list is added only when it has items.
     */
    private void startAdvancedActivity(Class<?> clazz, int requestCode) {
        Intent intent = new Intent(this, clazz);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("VIDEO_LIST", videos);
        List<CaptionTransBean> captionTransBeanList;
        if (captionView.getCaptionObjectList().size() > 0) {
            captionTransBeanList = new ArrayList<>();
            for (CaptionObject captionObject : captionView.getCaptionObjectList()) {
                CaptionTransBean bean = new CaptionTransBean(captionObject.getImagePath(), captionObject.getSectionId(),
                        captionObject.getItemId(), captionObject.getTextColor(), captionObject.getTextContent(),
                        VideoCaptionFragment.captionFont, (long) captionObject.getStartTime(), (long) captionObject.getEndTime(),
                        captionObject.getScale(), 0, captionObject.getPoint().x, captionObject.getPoint().y,
                        captionObject.getRealScale(), captionObject.getTranslateX(), captionObject.getTranslateY(),
                        captionObject.getStyleIndex(), captionObject.getColorIndex());
                captionTransBeanList.add(bean);
            }
            bundle.putParcelableArrayList("CAPTION_LIST", (ArrayList<CaptionTransBean>) captionTransBeanList);
        }
        // A watermark view exists only when watermarkLayout has a child; its current size and
        // translation are copied into waterMarkBean first, so the bean sent reflects drags made on
        // screen.
        if (watermarkLayout.getChildCount() > 0) {
            int width = imageControlView.getWidth();
            int height = imageControlView.getHeight();
            int translationX = (int) imageControlView.getTranslationX();
            int translationY = (int) imageControlView.getTranslationY();
            waterMarkBean.setWidth(width);
            waterMarkBean.setHeight(height);
            waterMarkBean.setTranslationX(translationX);
            waterMarkBean.setTranslationY(translationY);
            bundle.putSerializable("WATERMARK", waterMarkBean);
        }
        if (dubBeanList != null && dubBeanList.size() > 0) {
            bundle.putParcelableArrayList("DUB_LIST", dubBeanList);
        }
        if (pipBeanList != null && pipBeanList.size() > 0) {
            bundle.putParcelableArrayList("PIP_LIST", pipBeanList);
        }
        if (stickerBeanList != null && stickerBeanList.size() > 0) {
            bundle.putParcelableArrayList("STICKER_LIST", stickerBeanList);
        }
        if (frameBean != null) {
            bundle.putParcelable("FRAME", frameBean);
        }
        intent.putExtra("extra", bundle);
        // onActivityResult replaces the matching list from the returned bundle.
        startActivityForResult(intent, requestCode);
    }

    /**
     * Does nothing while the loading overlay is visible, which is from surfaceCreated or an
     * aborted export until seekToPlay or the restore path hides it.
     */
    public void pauseOrPlaying() {
        if (isLoading())
            return;
        if (isPlaying) {
            pause();
        } else {
            replay();
        }
    }

    /**
     * Starts playback from currentPlayTime: commits a dragged section, switches the play icons to
     * level 2, hands captions that are not yet overlays to the composer and hides their handles,
     * then seeks and plays. Unlike seekTo, the seek runs synchronously on the calling thread.
     */
    public void replay() {
        SectionSeekLayout sectionView = captionFragment.mSectionView;
        if (sectionView != null && sectionView.isSeeking()) {
            sectionView.calculateRange();
        }
        isPlaying = true;
        seekbar_to_pause.getDrawable().setLevel(2);
        if (captionFragment.playStatusIv != null)
            captionFragment.playStatusIv.getDrawable().setLevel(2);
        // captionView is null until its posted creation has run, so captions are only pushed once
        // it exists.
        if (captionView != null) {
            addCaptionsToVideo();
            captionView.hideAllCaptionObject();
        }
        VideoEditCore.seek(mVideoComposer, currentPlayTime, false);
        VideoEditCore.play(mVideoComposer);
        LogUtil.e("VideoEditCore.play");
        if (sectionView != null)
            sectionView.startPreview();

    }

    public void seekToPlay(final int position, int duration) {
        LogUtil.e("seekToPlay " + position);
        loadingHide();
        // 时间容错
        long time = VideoEditCore.getStartTick(videos.get(position).getDemuxer()) + 50 - duration;
        currentPlayTime = time;
        if (time < 0)
            time = 0;
        currentPlayTime = time;
        // 转场预览时间
        if (showTransferSelector) {
            transferPlayStart = time;
            transferPlayEnd = Math.min(time + 4000, (long) mWholeDuration);
        }
        replay();
    }

    /**
     * Moves to a clip without playing: pauses first, commits a dragged section, computes the same
     * offset as seekToPlay, queues the seek on mThreadPool and refreshes the controls with
     * scrolling and caption state.
     */
    public void seekTo(int position, int duration) {
        if (isPlaying) {
            pause();
        }
        SectionSeekLayout sectionView = captionFragment.mSectionView;
        if (sectionView.isSeeking()) {
            sectionView.calculateRange();
        }
        // 时间容错
        long time = VideoEditCore.getStartTick(videos.get(position).getDemuxer()) + 50 - duration;
        currentPlayTime = time;
        if (time < 0)
            time = 0;
        currentPlayTime = time;
        HogeVideoUtil.asyncSeek(mVideoComposer, time, false, mThreadPool);
        updateStatus(currentPlayTime, true, true, true);
    }

    /**
     * Reads the composer's total length after clips change and resizes the seek bar, time labels,
     * caption timeline and export dialog maximum to it. It posts to the UI thread because
     * startPreview calls it from the worker.
     */
    public void resetPlaySeekBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SectionSeekLayout sectionView = captionFragment.mSectionView;
                LogUtil.i("resetPlaySeekBar");
                // 复位 SeekBar
                mWholeDuration = VideoEditCore.getComposerDuration(mVideoComposer);
                String rightText = HogeVideoUtil.getPlayTime((int) mWholeDuration);
                mPlayerSeekbar.setMax((int) mWholeDuration);
                mPlayerSeekbar.setSecondaryProgress((int) mWholeDuration);
                seekbar_left_tv.setText("00:00");
                String detailTotalTime = HogeVideoUtil.getPlayTime((int) mWholeDuration, "mm:ss.S");
                seekbar_right_tv.setText(rightText);
                if (captionFragment != null && captionFragment.captionTotalTimeTv != null) {
                    captionFragment.captionTotalTimeTv.setText("00:00.0/" + detailTotalTime);
                }
                if (sectionView != null) {
                    sectionView.init((long) mWholeDuration, videos);
                }
                LogUtil.i("editdebug", "sectionView值是" + sectionView);
                // The export dialog is built lazily by showExportDialog, so it may not exist yet.
                if (mExportProgressDialog == null)
                    return;
                mExportProgressDialog.setMaxProgress((int) mWholeDuration);

            }
        });


    }

    /**
     * Maps the ratio choice to an export preset: 0 is 640x360 at 0x100000, 1 is 1280x720 at
     * 0x400000 and 2 is 1920x1080 at 0x800000; any other position keeps the previous values.
     */
    private void setSelectedRatio(int position) {
        switch (position) {
            case 0:
                RATIO_WIDTH = 640;
                RATIO_HEIGHT = 360;
                VIDEO_BIT_RATE = 0x100000;
                break;
            case 1:
                RATIO_WIDTH = 1280;
                RATIO_HEIGHT = 720;
                VIDEO_BIT_RATE = 0x400000;
                break;
            case 2:
                RATIO_WIDTH = 1920;
                RATIO_HEIGHT = 1080;
                VIDEO_BIT_RATE = 0x800000;
                break;
        }
    }

    /**
     * The dialog and its listener are created once and reused for every export.
     */
    private void showRatioSelectorDialog() {
        if (mExportRatioDialog == null) {
            mExportRatioDialog = new ExportRatioDialog(mContext);
            mExportRatioDialog.setListener(new ExportRatioDialog.OnExportRatioClickListener() {
                @Override
                public void onClickStart() {
                    // The preview composer is destroyed on the worker, keeping demuxers and
                    // overlays, and only then is startExport posted to the UI thread, so the
                    // preview composer is gone before the export composer is created.
                    mThreadPool.submit(new Runnable() {
                        @Override
                        public void run() {
                            stopPreview(false);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startExport();
                                }
                            });
                        }
                    });
                }

                @Override
                public void onClickRatio(int position) {
                    setSelectedRatio(position);
                }
            });
        }
        mExportRatioDialog.show();
    }

    /**
     * Builds a second composer that renders into the JRecorder input surface at the chosen size
     * and starts the export. showExportDialog sets phase 1 before restoreVideoState so frame and
     * watermark are added, and phase 2 is set only once the recorder has started, so earlier
     * status callbacks are dropped. Each failure calls hideExportDialog(false, true), which shows
     * the failure toast and rebuilds the preview.
     */
    private void startExport() {
        // A caption still selected is committed to its section and saved before export.
        if (captionView.getSelected() != null) {
            SectionSeekLayout sectionView = captionFragment.mSectionView;
            if (sectionView.isSeeking()) {
                sectionView.calculateRange();
            }
            captionView.save();
        }
        mComposerPath = HogeVideoUtil.getEditFileFolder();
        LogUtil.e("合成路径：" + mComposerPath);
        File myCaptureFile = new File(mComposerPath);
        // Creates the output folder when missing; the file name is V_ followed by
        // System.currentTimeMillis().
        if (!myCaptureFile.exists()) {
            myCaptureFile.mkdirs();
        }
        mComposerPath += "/" + "V_" + System.currentTimeMillis() + ".mp4";

        int size = videos.size();
        for (int i = 0; i < size; i++) {
            SimpleEditBean videoBean = videos.get(i);
            int demuxer = videoBean.getDemuxer();
            // Demuxers kept by stopPreview(false) are reused; missing ones are created with start
            // and end as fractions of the clip length, so ticks 1000 to 4000 of a 10000 clip give
            // 0.1 and 0.4.
            if (demuxer == 0) {
                demuxer = VideoEditCore.createDemuxer(videoBean.getVideoPath(),
                        (double) videoBean.getStartTick() / videoBean.getVideoDuration(), (double) videoBean.getEndTick() / videoBean.getVideoDuration(), 1.0, false, false, false);
                videoBean.setDemuxer(demuxer);
                VideoEditCore.setVideoBkgEffect(demuxer, 2);
                VideoEditCore.setPosition(demuxer, 0, 1, videoBean.getRotateAngle(), 0, 0);
            }
        }
        showExportDialog();
        if (!mRecoder.create(mComposerPath, RATIO_WIDTH, RATIO_HEIGHT, VIDEO_BIT_RATE,
                FRAME_RATE, IFRAME_INTERVAL, SAMPLERATE, AUDIO_BIT_RATE)) {// 画面宽度，画面高度，视频码率，视频帧率，关键帧间隔，声音采样率，声音码率
            // The recorder could not be created, so the export is abandoned before any composer
            // exists.
            hideExportDialog(false, true);
            return;
        }
        mRecoderComposer = VideoEditCore.createComposer(RATIO_WIDTH, RATIO_HEIGHT, 333333, this, CALLBACK_PERIOD,
                mRecoder.getInputSurface(), mRecoder);
        if (mRecoderComposer == 0) {
            hideExportDialog(false, true);
            return;
        }
        // Only clips with a demuxer go into the export, in list order.
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getDemuxer() != 0)
                VideoEditCore.addItem(mRecoderComposer, videos.get(i).getDemuxer());
        }
        // isExporting is 1 here, so the frame and watermark are composited into the export as
        // well.
        restoreVideoState(mRecoderComposer);
        if (!mRecoder.start()) {
            LogUtil.e("start recoder fail");
            hideExportDialog(false, true);
            return;
        }
        isExporting = 2;
        // From here ticks go to updateExportProgress until the END status arrives.
        VideoEditCore.startExport(mRecoderComposer);
    }

    /**
     * Releases the export composer and the recorder whenever an export phase is set; it leaves
     * isExporting unchanged, and hideExportDialog resets it on failure.
     */
    private void stopExport() {
        if (isExporting != 0) {
            VideoEditCore.stopExport(mRecoderComposer);
            VideoEditCore.destroyComposer(mRecoderComposer);
            mRecoderComposer = 0;
            mRecoder.stop();
            mRecoder.destroy();
        }
    }

    /**
     * Destroys the preview composer; with isDestroy it also frees demuxers and overlay items
     * through destroyRes. Surface loss and export pass false, so the same demuxers and overlays
     * can be attached to the next composer.
     */
    private void stopPreview(boolean isDestroy) {
        if (mVideoComposer != 0) {
            LogUtil.d("destroyComposer start");
            VideoEditCore.destroyComposer(mVideoComposer);
            LogUtil.d("destroyComposer end");
            mVideoComposer = 0;
        }
        if (!isDestroy) {
            return;
        }
        destroyRes();
    }

    /**
     * Serialises the edit as one JSON object assembled by hand: each part is a "ClassName":value
     * pair from list2json or bean2json followed by a comma, empty parts are skipped, and the final
     * comma becomes the closing brace. The result is stored as a VideoEditDraftBean with initTime,
     * the current time and the total duration.
     */
    private void saveDraft() {
        if (isPlaying)
            pause();
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        String videoJson = list2json(videos);
        sb.append(videoJson);
        sb.append(",");

        // Captions are rebuilt from the on-screen objects, so the draft holds their current text,
        // timing and placement.
        List<CaptionTransBean> captionTransBeanList = new ArrayList<>();
        for (CaptionObject captionObject : captionView.getCaptionObjectList()) {
            CaptionTransBean bean = new CaptionTransBean(captionObject.getImagePath(), captionObject.getSectionId(),
                    captionObject.getItemId(), captionObject.getTextColor(), captionObject.getTextContent(),
                    VideoCaptionFragment.captionFont, (long) captionObject.getStartTime(), (long) captionObject.getEndTime(),
                    captionObject.getScale(), 0, captionObject.getPoint().x, captionObject.getPoint().y,
                    captionObject.getRealScale(), captionObject.getTranslateX(), captionObject.getTranslateY(),
                    captionObject.getStyleIndex(), captionObject.getColorIndex());
            captionTransBeanList.add(bean);
        }
        String captionTransJson = list2json(captionTransBeanList);
        if (!TextUtils.isEmpty(captionTransJson)) {
            sb.append(captionTransJson);
            sb.append(",");
        }

        // Watermark geometry is refreshed from the view before serialising, as in
        // startAdvancedActivity.
        if (watermarkLayout.getChildCount() > 0) {
            int width = imageControlView.getWidth();
            int height = imageControlView.getHeight();
            int translationX = (int) imageControlView.getTranslationX();
            int translationY = (int) imageControlView.getTranslationY();
            waterMarkBean.setWidth(width);
            waterMarkBean.setHeight(height);
            waterMarkBean.setTranslationX(translationX);
            waterMarkBean.setTranslationY(translationY);
        }
        String waterMarkJson = bean2json(waterMarkBean);
        if (!TextUtils.isEmpty(waterMarkJson)) {
            sb.append(waterMarkJson);
            sb.append(",");
        }

        String dubBeanJson = list2json(dubBeanList);
        if (!TextUtils.isEmpty(dubBeanJson)) {
            sb.append(dubBeanJson);
            sb.append(",");
        }

        String stickBeanJson = list2json(stickerBeanList);
        if (!TextUtils.isEmpty(stickBeanJson)) {
            sb.append(stickBeanJson);
            sb.append(",");
        }

        String pipBeanJson = list2json(pipBeanList);
        if (!TextUtils.isEmpty(pipBeanJson)) {
            sb.append(pipBeanJson);
            sb.append(",");
        }

        String frameBeanJson = bean2json(frameBean);
        if (!TextUtils.isEmpty(frameBeanJson)) {
            sb.append(frameBeanJson);
            sb.append(",");
        }

        // Replaces the trailing comma, so {A,B, becomes {A,B}.
        sb.setCharAt(sb.length() - 1, '}');
        String jsonStr = sb.toString();

        VideoEditDraftBean draftBean = new VideoEditDraftBean(initTime, System.currentTimeMillis(), (long) mWholeDuration, 0, jsonStr);
        // A restored draft has a non-zero initTime; its old row is deleted first so saving again
        // keeps one row for that draft.
        if (initTime > 0) {
            fdb.deleteByWhere(VideoEditDraftBean.class, new String[]{"init_time"}, new String[]{String.valueOf(initTime)});
        }
        fdb.save(draftBean);
        LogUtil.e("jsonStr: " + jsonStr);
        showToast("已保存为草稿", Toast.LENGTH_SHORT);
        draftSaved = true;
    }

    /**
     * Returns an empty string for a null or empty list; otherwise the key is the simple class name
     * of the first element, so two SimpleEditBean items give "SimpleEditBean":[{...},{...}].
     */
    private String list2json(List<?> list) {
        if (list == null || list.size() == 0)
            return "";
        String name = list.get(0).getClass().getSimpleName();
        StringBuilder sb = new StringBuilder();
        sb.append("\"" + name + "\"" + ":[");
        for (Object videoBean : list) {
            String videoJson = CoreJsonUtil.getJsonString(videoBean);
            sb.append(videoJson);
            sb.append(",");
        }
        // The comma after the last element becomes the closing bracket.
        sb.setCharAt(sb.length() - 1, ']');
        return sb.toString();
    }

    /**
     * Same key rule for a single bean; null yields an empty string, which saveDraft skips.
     */
    private String bean2json(Object bean) {
        if (bean == null)
            return "";
        return "\"" + bean.getClass().getSimpleName() + "\"" + ":" + CoreJsonUtil.getJsonString(bean);
    }

    /**
     * Frees the engine objects the activity holds: clip demuxers are destroyed and reset to 0,
     * then dubs, pips (by image or by video, as they were created), stickers and on-screen
     * captions by item id.
     */
    private void destroyRes() {
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getDemuxer() != 0) {
                VideoEditCore.destroyDemuxer(videos.get(i).getDemuxer());
                videos.get(i).setDemuxer(0);
            }
        }
        if (dubBeanList != null && dubBeanList.size() > 0) {
            for (DubBean bean : dubBeanList) {
                VideoEditCore.destroyDub(bean.getItemId());
            }
        }
        if (pipBeanList != null && pipBeanList.size() > 0) {
            for (PipBean bean : pipBeanList) {
                if (bean.isImage()) {
                    VideoEditCore.destroyPipByImage(bean.getItemId());
                } else {
                    VideoEditCore.destroyPipByVideo(bean.getItemId());
                }
            }
        }
        if (stickerBeanList != null && stickerBeanList.size() > 0) {
            for (StickerBean bean : stickerBeanList) {
                VideoEditCore.destroySticker(bean.getItemId());
            }
        }
        if (captionView != null) {
            for (CaptionObject captionObject : captionView.getCaptionObjectList()) {
                VideoEditCore.destroyCaption(captionObject.getItemId());
            }
        }
    }

    /**
     * Runs on mThreadPool after the surface appears. It creates demuxers for clips lacking one,
     * builds the preview composer on the surface and adds the clips, then takes one of three
     * paths: the first run restores draft overlays, a rebuild after a pause returns to
     * exitPlayerTime, and any other rebuild reapplies state and plays from playIndex. An empty
     * clip list finishes the activity.
     */
    public void startPreview() {
        LogUtil.e("mVideoComposer: " + mVideoComposer);
        try {
            int size = videos.size();
            if (size == 0) {
                finish();
                return;
            }
            SimpleEditBean videoBean = null;
            LogUtil.d("createDemuxer start");
            for (int i = 0; i < size; i++) {
                videoBean = videos.get(i);
                int demuxer = videoBean.getDemuxer();
                // Clips kept from an earlier composer already have demuxers and are not recreated;
                // a failed create leaves 0, which the addItem loop below skips.
                if (demuxer == 0) {
                    try {
                        demuxer = VideoEditCore.createDemuxer(videoBean.getVideoPath(),
                                (double) videoBean.getStartTick() / videoBean.getVideoDuration(), (double) videoBean.getEndTick() / videoBean.getVideoDuration(), 1.0, false, false, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    videoBean.setDemuxer(demuxer);
                    if (demuxer == 0) {
                        LogUtil.e("VideoEditCore.createDemuxer fail");
                    } else {
                        LogUtil.e("VideoEditCore.createDemuxer success");
                    }
                    VideoEditCore.setVideoBkgEffect(demuxer, 2);
                    VideoEditCore.setPosition(demuxer, 0, 1, videoBean.getRotateAngle(), 0, 0);
                }
            }
            LogUtil.d("createDemuxer end");
            LogUtil.d("createComposer start");
            mVideoComposer = VideoEditCore.createComposer(WIDTH, HEIGHT, 333333, this, CALLBACK_PERIOD,
                    mSurfaceHolder.getSurface(), null);
            LogUtil.d("createComposer end");
            if (mVideoComposer == 0) {
                LogUtil.d("createComposer fail");
            } else {
                LogUtil.d("createComposer success");
            }
            LogUtil.d("addItem start");
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i).getDemuxer() != 0)
                    VideoEditCore.addItem(mVideoComposer, videos.get(i).getDemuxer());
            }
            LogUtil.d("addItem end");
            // An index past the end leaves the composer built but skips restoring state and
            // starting playback.
            if (playIndex >= videos.size()) {
                return;
            }
            if (initial) {
                // Order matters here: captions are created in the engine before
                // restoreDraftCaptionControl copies their ids into the on-screen objects.
                restoreDraftTransfer(mVideoComposer);
                restoreDraftCaptionShow(mVideoComposer);
                restoreDraftCaptionControl(WIDTH, HEIGHT);
                restoreDraftSticker(mVideoComposer);
                restoreDraftPip(mVideoComposer);
                restoreDraftDub(mVideoComposer);
                initial = false;
                resetPlaySeekBar();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first build starts playing from the current clip at once.
                        seekToPlay(playIndex, 0);
                    }
                });
            } else {
                // A rebuild without a pause, such as after an aborted export, reapplies state and
                // restarts playback at the current clip.
                if (!needRestoreState) {
                    restoreVideoState(mVideoComposer);
                    resetPlaySeekBar();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            seekToPlay(playIndex, 0);
                        }
                    });
                } else {
                    restoreVideoState(mVideoComposer);
                    resetPlaySeekBar();
                    // Restore after a pause: seek back to where onPause left off, refresh the
                    // controls there with caption state only on the caption tab, then act on any
                    // pending insert or cut.
                    VideoEditCore.seek(mVideoComposer, exitPlayerTime, false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingHide();
                            currentPlayTime = exitPlayerTime;
                            updatePlayProgress(currentPlayTime);
                            updateStatus(exitPlayerTime, false, currentBottomPosition == 1, true);
                            if (insertVideo) {
                                playWithIndex(tempInsertIndex, true, true);
                                insertVideo = false;
                            }
                            if (cutVideo) {
                                seekToPlay(playIndex, 0);
                                cutVideo = false;
                            }
                            needRestoreState = false;
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands each caption not yet marked as an overlay to captionFragment.addCaption on the preview
     * composer; captions already marked are left alone.
     */
    private void addCaptionsToVideo() {
        List<CaptionObject> captionObjectList = captionView.getCaptionObjectList();
        for (CaptionObject captionObject : captionObjectList) {
            if (!captionObject.isOverlay()) {
                captionFragment.addCaption(captionObject, mVideoComposer);
            }
        }
    }

    /**
     * Reapplies the edit to a newly built composer, either the preview or the export one: clip
     * rotations, transitions, captions, volume, dubs, pips and stickers with their layer levels,
     * and in export phase 1 the frame and watermark too.
     */
    private void restoreVideoState(int videoComposer) {
        int size = videos.size();
        for (int i = 0; i < size; i++) {
            SimpleEditBean videoBean = videos.get(i);
            if (videoBean.getDemuxer() != 0) {
                // A rotation of 0 needs no call here, since new demuxers already get their
                // rotation when created.
                if (videoBean.getRotateAngle() != 0) {
                    VideoEditCore.setPosition(videoBean.getDemuxer(), 0, 1, videoBean.getRotateAngle(), 0, 0);
                }
            }
        }
        int transCount = videos.size() - 1;
        for (int i = 0; i < transCount; i++) {
            SimpleEditBean bean = videos.get(i);
            if (bean.getTransferId() == 0)
                continue;
            // An existing transition whose index was set back to 0 is cleared from slot i by
            // passing 0.
            if (bean.getTransferIndex() != 0) {
                VideoEditCore.setTransitionMode(bean.getTransferId(), DataFactory.IMG_TRANSFER_MODULE[bean.getTransferIndex()]);
                VideoEditCore.setTransition(videoComposer, i, bean.getTransferId());
            } else {
                VideoEditCore.setTransition(videoComposer, i, 0);
            }
        }
        List<CaptionObject> captionObjectList = captionView.getCaptionObjectList();
        if (captionView != null) {
            // Every caption is added here, overlay or not, because the new composer starts without
            // them.
            for (CaptionObject captionObject : captionObjectList) {
                captionFragment.addCaption(captionObject, videoComposer);
            }
        }
        // Volume uses the same fraction as the slider, so 100 of 100 gives full gain.
        VideoEditCore.setOutputVolumeGain(videoComposer, currentVolume * 1.0f / maxVolume);
        if (dubBeanList != null && dubBeanList.size() > 0) {
            for (DubBean bean : dubBeanList) {
                VideoEditCore.addOverlay(videoComposer, bean.getItemId());
            }
        }
        if (pipBeanList != null && pipBeanList.size() > 0) {
            for (PipBean bean : pipBeanList) {
                int itemId = bean.getItemId();
                // Levels are set again before adding, so pips and stickers keep their stacking
                // order on each new composer.
                VideoEditCore.setLevel(itemId, OverlayEnum.Pip.getLevel());
                VideoEditCore.addOverlay(videoComposer, itemId);
            }
        }
        if (stickerBeanList != null && stickerBeanList.size() > 0) {
            for (StickerBean bean : stickerBeanList) {
                int itemId = bean.getItemId();
                VideoEditCore.setLevel(itemId, OverlayEnum.Sticker.getLevel());
                VideoEditCore.addOverlay(videoComposer, itemId);
            }
        }
        // 边框和水印只在导出时合成
        if (frameBean != null && frameBean.getIndex() != 0) {
            if (isExporting != 1) {
                return;
            }
            // Returning outside phase 1 also skips the watermark block, which needs phase 1 as
            // well; both the frame and the watermark span the whole composer length from tick 0.
            long duration = VideoEditCore.getComposerDuration(videoComposer);
            String path = frameBean.getPath().replace("s.png", "_16x9.png");
            int itemId = VideoEditCore.createFrame(path);
            VideoEditCore.setStartTick(itemId, 0);
            VideoEditCore.setDuration(itemId, duration);
            VideoEditCore.setPosition(itemId, 0, 1, 0, 0, 0);
            VideoEditCore.setLevel(itemId, OverlayEnum.Frame.getLevel());
            VideoEditCore.addOverlay(videoComposer, itemId);
        }
        if (watermarkLayout.getChildCount() > 0 && isExporting == 1) {
            long duration = VideoEditCore.getComposerDuration(videoComposer);
            String imagePath = waterMarkBean.getImagePath();
            int itemId = VideoEditCore.createWatermark(imagePath);
            VideoEditCore.setStartTick(itemId, 0);
            VideoEditCore.setDuration(itemId, duration);
            // Placement uses the control view's scale and centre, so the export matches what was
            // dragged on screen.
            VideoEditCore.setPosition(itemId, 0, imageControlView.getScale(), 0,
                            imageControlView.getCenterX(),
                            imageControlView.getCenterY());
            VideoEditCore.setLevel(itemId, OverlayEnum.WaterMark.getLevel());
            VideoEditCore.addOverlay(videoComposer, itemId);
        }
    }

    /**
     * Moves the seek bar, timeline and labels to the given tick on the UI thread; the thumb is
     * left alone while the user drags it. While playing it shows the playing icon and hides the
     * caption input and style controls.
     */
    private void updatePlayProgress(final long playerPlugin) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!m_isSeeking)
                    mPlayerSeekbar.setProgress((int) playerPlugin);
                if (getSectionView() != null)
                    getSectionView().scrollAuto(playerPlugin);
                String leftText = HogeVideoUtil.getPlayTime((int) playerPlugin);
                String detailCurrentTime = HogeVideoUtil.getPlayTime((int) playerPlugin, "mm:ss.S");
                String detailTotalTime = HogeVideoUtil.getPlayTime((int) mWholeDuration, "mm:ss.S");
                seekbar_left_tv.setText(leftText);
                if (captionFragment.captionTotalTimeTv != null)
                    captionFragment.captionTotalTimeTv.setText(detailCurrentTime + "/" + detailTotalTime);

                if (player_state == PLAYING) {
                    // 设置点击播放按钮
                    seekbar_to_pause.getDrawable().setLevel(2);
                    if (captionFragment.playStatusIv != null)
                        captionFragment.playStatusIv.getDrawable().setLevel(2);
                    ResourceUtils.setVisibility(captionFragment.captionInputIv, View.GONE);
                    ResourceUtils.setVisibility(captionFragment.chooseStyleTv, View.GONE);
                }
                // Lets the caption fragment react to the new position on every tick.
                captionFragment.checkCaptionPreview();


            }
        });
    }

    /**
     * Handles ticks during export: status 2, END, sets phase 3 before calling
     * hideExportDialog(true, true), so later callbacks are dropped here and in onStatus; other
     * statuses move the progress dialog to the tick.
     */
    private void updateExportProgress(final int status, final long playerPlugin) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isExporting == 3)
                    return;
                if (status == 2) {
                    isExporting = 3;
                    hideExportDialog(true, true);
                } else {
                    if (mExportProgressDialog == null)
                        return;
                    mExportProgressDialog.setProgress((int) playerPlugin);
                }
            }
        });
    }

    /**
     * The loading overlay doubles as a busy flag that blocks playing, pausing and seeking.
     */
    public boolean isLoading() {
        return loadingLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Creates the progress dialog once, shows it and enters export phase 1. Its button means
     * finish after a completed export and cancel otherwise.
     */
    private void showExportDialog() {
        if (mExportProgressDialog == null) {
            mExportProgressDialog = new ExportProgressDialog(mContext);
            mExportProgressDialog.setListener(new ExportProgressDialog.OnExportProgressListener() {
                @Override
                public void onClick() {
                    if (isExporting == 3) {//合成完成点击完成触发
                        LogUtil.i("editdebug", "合成");
                        // After completion both events carry the output path, and the activity
                        // finishes.
                        EventUtil.getInstance().post("edit", "EDIT_FINISH", mComposerPath);
                        EventUtil.getInstance().post("edit", "EXPORT_COMPLETED", mComposerPath);
                        finish();
                    } else {// 合成中取消按钮触发
                        mExportProgressDialog.cancel();
                        // Cancelling asks first: confirming aborts the export without the failure
                        // toast, while declining shows the progress dialog again.
                        DialogUtil.showCustomDialog(mContext, "", "确定取消视频合成？", "确定", new DialogUtil.OnDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                hideExportDialog(false, false);
                            }
                        }, true, "取消", new DialogUtil.OnDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                mExportProgressDialog.show();
                            }
                        }, Gravity.NO_GRAVITY);
                    }
                }
            });
            // The maximum is taken from the current total length; resetPlaySeekBar updates it when
            // clips change.
            mExportProgressDialog.setMaxProgress((int) mWholeDuration);
        }
        mExportProgressDialog.show();
        isExporting = 1;
    }

    /**
     * Ends an export on the UI thread. Engine objects are released either way; on success the
     * dialog shows its finished state and phase 3 stays set, while on failure or cancel the phase
     * returns to 0, the partial file is deleted, audio chooses whether the failure toast appears,
     * and the preview is rebuilt on mThreadPool behind the loading overlay.
     */
    private void hideExportDialog(final boolean success, final boolean audio) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopExport();
                if (success) {
                    if (mExportProgressDialog != null) {
                        mExportProgressDialog.setProgressState(true);
                    }
                } else {
                    isExporting = 0;
                    if (mExportProgressDialog != null) {
                        mExportProgressDialog.setProgressState(false);
                    }
                    FileUtils.deleteFile(mComposerPath);
                    if (audio) {
                        showToast("视频合成失败", Toast.LENGTH_SHORT);
                    }
                    loadingShow();
                    mThreadPool.submit(new Runnable() {
                        @Override
                        public void run() {
                            startPreview();
                        }
                    });
                }
            }
        });
    }

    public void loadingShow() {
        ResourceUtils.setVisibility(loadingLayout, View.VISIBLE);
    }


    /**
     * Always posted to the UI thread, so callers on any thread can use it.
     */
    private void loadingHide() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ResourceUtils.setVisibility(loadingLayout, View.GONE);
            }
        });
    }

    /**
     * Pauses the composer and the timeline preview; the icons change when the PAUSED status
     * reaches onStatus.
     */
    public void pause() {
        isPlaying = false;
        VideoEditCore.pause(mVideoComposer);
        getSectionView().stopPreview();
    }

    /**
     * Inserts at tempInsertIndex when that lies inside the list, and only then can updateDuration
     * shift later overlays by the new clip's trimmed length; appending at the end moves nothing.
     * The new clip then becomes playIndex.
     */
    public void insertVideo(SimpleEditBean newVideo, boolean isSeekTo, boolean isUpdateDuration) {
        if (newVideo == null)
            return;
        if (tempInsertIndex < videos.size()) {
            videos.add(tempInsertIndex, newVideo);
            if (isUpdateDuration)
                updateDuration(newVideo);
        } else {
            videos.add(newVideo);
        }
        captionFragment.updateLeftRightStatus();
        playWithIndex(tempInsertIndex, true, isSeekTo);
    }

    /**
     * After confirmation, removes the current clip from the list and the composer, refreshes the
     * length displays, cuts the removed span out of overlay timings and returns to the first clip.
     */
    public void removeVideo() {
        DialogUtil.showCustomDialog(mContext, "", "确定移除此片段视频？", "确定", new DialogUtil.OnDialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                int demuxer = videos.get(playIndex).getDemuxer();
                SimpleEditBean removeBean = videos.remove(playIndex);
                VideoEditCore.removeItem(mVideoComposer, demuxer);
                VideoEditCore.update(mVideoComposer);
                resetPlaySeekBar();
                // Runs after the removal, so its sum over clips before playIndex still covers only
                // the clips before the removed one.
                updateDuration(removeBean, true);
                playWithIndex(0, true, true);
            }
        }, true, "取消", null, Gravity.NO_GRAVITY);
    }

    /**
     * Makes a clip current; a position at or past the end still sets playIndex but keeps the
     * previous currentVideo and skips the seek.
     */
    public void playWithIndex(int position, boolean refreshAdapter, boolean seekTo) {
        playIndex = position;
        if (position < videos.size()) {
            currentVideo = videos.get(playIndex);
            if (seekTo)
                seekToPlay(position, 0);
        }
        if (refreshAdapter)
            updateAdapterData();
    }

    /**
     * Sets the seek bar, timeline and labels to current on the calling thread, then with
     * isUpdateCaptionState shows the captions whose range contains current and hides the rest. A
     * visible caption that was a composer overlay is removed there and drawn by captionView until
     * replay adds it back. When paused with exactly one visible caption, canSelect selects it and
     * opens its section.
     */
    public void updateStatus(long current, boolean isNeedScroll, boolean isUpdateCaptionState, boolean canSelect) {
        mPlayerSeekbar.setProgress((int) current);
        SectionSeekLayout sectionView = getSectionView();

        if (isNeedScroll)
            sectionView.scrollAuto(current);

        String leftText = HogeVideoUtil.getPlayTime((int) current);
        String currentDetailTime = HogeVideoUtil.getPlayTime((int) current, "mm:ss.S");
        String totalDetailTime = HogeVideoUtil.getPlayTime((int) mWholeDuration, "mm:ss.S");

        seekbar_left_tv.setText(leftText);
        captionFragment.captionTotalTimeTv.setText(currentDetailTime + "/" + totalDetailTime);
        if (player_state == PAUSED) {
            seekbar_to_pause.getDrawable().setLevel(1);
            captionFragment.playStatusIv.getDrawable().setLevel(1);
            ResourceUtils.setVisibility(captionFragment.captionInputIv, View.VISIBLE);
        }
        if (!isUpdateCaptionState)
            return;
        if (captionView == null)
            return;

        List<CaptionObject> captionObjectList = captionView.getCaptionObjectList();
        int showCaptionSize = 0;
        CaptionObject currentCaptionObject = null;
        for (int i = 0; i < captionObjectList.size(); i++) {
            CaptionObject captionObject = captionObjectList.get(i);
            float captionStart = captionObject.getStartTime();
            float captionEnd = captionObject.getEndTime();
            // Inclusive at both ends: a caption from 2000 to 4000 shows at 2000 and at 4000.
            if (captionStart <= current && captionEnd >= current) {
                showCaptionSize++;
                captionObject.setShow(true);
                if (captionObject.isOverlay()) {
                    HogeVideoUtil.asyncRemoveOverlay(mVideoComposer, captionObject.getItemId(), mThreadPool);
                    captionObject.setOverlay(false);
                }
                currentCaptionObject = captionObject;
            } else {
                captionObject.setShow(false);
            }
            captionObject.setSelected(false);
        }
        // Two or more visible captions leave all of them unselected.
        if (player_state == PAUSED && showCaptionSize == 1 && canSelect) {
            currentCaptionObject.setSelected(true);
            sectionView.startSeek(currentCaptionObject.getSectionId());
        }
        captionView.invalidate();
        LogUtil.e("updateCaptionsState");
        // The style button follows the visibility of the section tools.
        ResourceUtils.setVisibility(captionFragment.chooseStyleTv,
                sectionView.mSectionTools.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * 更改绝对时间
     */
    private void updateDuration(SimpleEditBean insertBean) {
        // Shifts timings after a clip is inserted at tempInsertIndex: absoluteTime is where the
        // new clip starts and dur its trimmed length. Items ending before absoluteTime stay, items
        // crossing it are stretched by dur, and items starting at or after it move by dur. With
        // clips of 3000 and 5000 and a 2000 clip inserted at 1, absoluteTime is 3000; a caption at
        // 2500–4000 becomes 2500–6000 and one at 5000–6000 becomes 7000–8000.
        List<CaptionObject> captionObjectList = captionView.getCaptionObjectList();
        int start = insertBean.getStartTick();
        int end = insertBean.getEndTick();
        int dur = end - start;
        long absoluteTime = 0;
        // videos already holds the new clip at tempInsertIndex, so the sum covers only the clips
        // before it.
        for (int i = 0; i < tempInsertIndex; i++) {
            absoluteTime += (videos.get(i).getEndTick() - videos.get(i).getStartTick());
        }
        SectionSeekLayout sectionView = getSectionView();
        for (CaptionObject captionObject : captionObjectList) {
            float captionStart = captionObject.getStartTime();
            float captionEnd = captionObject.getEndTime();
            if (captionStart < absoluteTime) {
                if (captionEnd < absoluteTime)
                    continue;
                float newEndTime = captionEnd + dur;
                captionObject.setEndTime(newEndTime);
                sectionView.setCaptionEndTime(captionObject.getSectionId(), (long) newEndTime);
                resetCaptionTime(captionObject);
            } else {
                float newStartTime = captionStart + dur;
                captionObject.setStartTime(newStartTime);
                float newEndTime = captionEnd + dur;
                captionObject.setEndTime(newEndTime);
                sectionView.setCaptionTime(captionObject.getSectionId(), (long) newStartTime, (long) newEndTime);
                resetCaptionTime(captionObject);
            }
        }
        // Pips, stickers and dubs follow the same three cases with long times, and each change is
        // pushed to the engine by its reset method.
        if (pipBeanList != null && pipBeanList.size() > 0) {
            for (PipBean pipBean : pipBeanList) {
                long startTime = pipBean.getStartTime();
                long endTime = pipBean.getEndTime();
                if (startTime < absoluteTime) {
                    if (endTime < absoluteTime)
                        continue;
                    pipBean.setEndTime(endTime + dur);
                    resetPipTime(pipBean);
                } else {
                    pipBean.setStartTime(startTime + dur);
                    pipBean.setEndTime(endTime + dur);
                    resetPipTime(pipBean);
                }
            }
        }
        if (stickerBeanList != null && stickerBeanList.size() > 0) {
            for (StickerBean stickerBean : stickerBeanList) {
                long startTime = stickerBean.getStartTime();
                long endTime = stickerBean.getEndTime();
                if (startTime < absoluteTime) {
                    if (endTime < absoluteTime)
                        continue;
                    stickerBean.setEndTime(endTime + dur);
                    resetStickerTime(stickerBean);
                } else {
                    stickerBean.setStartTime(startTime + dur);
                    stickerBean.setEndTime(endTime + dur);
                    resetStickerTime(stickerBean);
                }
            }
        }
        if (dubBeanList != null && dubBeanList.size() > 0) {
            for (DubBean dubBean : dubBeanList) {
                long startTime = dubBean.getStartTime();
                long endTime = dubBean.getEndTime();
                if (startTime < absoluteTime) {
                    if (endTime < absoluteTime)
                        continue;
                    dubBean.setEndTime(endTime + dur);
                    resetDubTime(dubBean);
                } else {
                    dubBean.setStartTime(startTime + dur);
                    dubBean.setEndTime(endTime + dur);
                    resetDubTime(dubBean);
                }
            }
        }

    }

    /**
     * Cuts the removed clip's span, absoluteTime to absoluteTime + duration, out of overlay
     * timings; absoluteTime sums the clips before playIndex in the list after removal. Items
     * ending before the span stay, items reaching into it are clipped or shifted back by duration,
     * and items left too short are deleted. Lists are walked backwards because deleting removes
     * from them; isDelete false does nothing.
     */
    private void updateDuration(SimpleEditBean removeBean, boolean isDelete) {
        if (!isDelete)
            return;

        int start = removeBean.getStartTick();
        int end = removeBean.getEndTick();
        int duration = end - start;
        long absoluteTime = 0;
        for (int i = 0; i < playIndex; i++) {
            absoluteTime += (videos.get(i).getEndTick() - videos.get(i).getStartTick());
        }
        List<CaptionObject> captionObjectList = captionView.getCaptionObjectList();
        SectionSeekLayout sectionView = getSectionView();
        for (int i = captionObjectList.size() - 1; i >= 0; i--) {
            CaptionObject captionObject = captionObjectList.get(i);
            float captionStart = captionObject.getStartTime();
            float captionEnd = captionObject.getEndTime();
            // With a removed span of 3000–7000, a caption at 2000–5000 is clipped to end at 3000
            // and one at 2000–9000 ends at 5000, each unless too short.
            if (captionStart < absoluteTime) {
                if (captionEnd < absoluteTime)
                    continue;
                if (captionEnd < absoluteTime + duration) {
                    if (isDeleteCaption(captionObject.getStartTime(), absoluteTime, captionObject)) {
                        deleteCaption(captionObject);
                    } else {
                        captionObject.setEndTime(absoluteTime);
                        sectionView.setCaptionEndTime(captionObject.getSectionId(), absoluteTime);
                        resetCaptionTime(captionObject);
                    }
                    continue;
                }
                float startTime = captionObject.getStartTime();
                float newEndTime = captionEnd - duration;
                if (isDeleteCaption(startTime, newEndTime, captionObject)) {
                    deleteCaption(captionObject);
                } else {
                    captionObject.setEndTime(newEndTime);
                    sectionView.setCaptionEndTime(captionObject.getSectionId(), (long) newEndTime);
                    resetCaptionTime(captionObject);
                }

            } else {
                // With the same span, 8000–9000 moves to 4000–5000, 4000–6000 lies inside and is
                // deleted, and 5000–9000 becomes 3000–5000.
                if (captionStart >= absoluteTime + duration) {
                    float newStartTime = captionStart - duration;
                    float newEndTime = captionEnd - duration;
                    if (isDeleteCaption(newStartTime, newEndTime, captionObject)) {
                        deleteCaption(captionObject);
                    } else {
                        captionObject.setStartTime(newStartTime);
                        captionObject.setEndTime(newEndTime);
                        sectionView.setCaptionTime(captionObject.getSectionId(), (long) newStartTime, (long) newEndTime);
                        resetCaptionTime(captionObject);
                    }
                } else {
                    if (captionEnd < absoluteTime + duration) {
                        deleteCaption(captionObject);
                    } else {
                        float newEndTime = captionEnd - duration;
                        if (isDeleteCaption(absoluteTime, newEndTime, captionObject)) {
                            deleteCaption(captionObject);
                        } else {
                            captionObject.setStartTime(absoluteTime);
                            captionObject.setEndTime(newEndTime);
                            sectionView.setCaptionTime(captionObject.getSectionId(), absoluteTime, (long) newEndTime);
                            resetCaptionTime(captionObject);
                        }
                    }
                }
            }
        }
        // Pips, stickers and dubs repeat the caption cases with isNeedDelete's 1000-tick minimum.
        if (pipBeanList != null && pipBeanList.size() > 0) {
            for (int i = pipBeanList.size() - 1; i >= 0; i--) {
                PipBean pipBean = pipBeanList.get(i);
                long startTime = pipBean.getStartTime();
                long endTime = pipBean.getEndTime();
                if (startTime < absoluteTime) {
                    if (endTime < absoluteTime)
                        continue;
                    if (endTime < absoluteTime + duration) {
                        if (isNeedDelete(pipBean.getStartTime(), absoluteTime)) {
                            deletePip(pipBean);
                        } else {
                            pipBean.setEndTime(absoluteTime);
                            resetPipTime(pipBean);
                        }
                        continue;
                    }
                    long newEndTime = endTime - duration;
                    if (isNeedDelete(pipBean.getStartTime(), newEndTime))
                        deletePip(pipBean);
                    else {
                        pipBean.setEndTime(newEndTime);
                        resetPipTime(pipBean);
                    }
                } else {
                    if (startTime >= absoluteTime + duration) {
                        long newStartTime = startTime - duration;
                        long newEndTime = endTime - duration;
                        if (isNeedDelete(newStartTime, newEndTime))
                            deletePip(pipBean);
                        else {
                            pipBean.setStartTime(newStartTime);
                            pipBean.setEndTime(newEndTime);
                            resetPipTime(pipBean);
                        }
                    } else {
                        if (endTime < absoluteTime + duration) {
                            deletePip(pipBean);
                        } else {
                            long newEndTime = endTime - duration;
                            if (isNeedDelete(absoluteTime, newEndTime))
                                deletePip(pipBean);
                            else {
                                pipBean.setStartTime(absoluteTime);
                                pipBean.setEndTime(newEndTime);
                                resetPipTime(pipBean);
                            }
                        }
                    }
                }
            }

        }

        if (stickerBeanList != null && stickerBeanList.size() > 0) {
            for (int i = stickerBeanList.size() - 1; i >= 0; i--) {
                StickerBean stickerBean = stickerBeanList.get(i);
                long startTime = stickerBean.getStartTime();
                long endTime = stickerBean.getEndTime();
                if (startTime < absoluteTime) {
                    if (endTime < absoluteTime)
                        continue;
                    if (endTime < absoluteTime + duration) {
                        if (isNeedDelete(stickerBean.getStartTime(), absoluteTime)) {
                            deleteSticker(stickerBean);
                        } else {
                            stickerBean.setEndTime(absoluteTime);
                            resetStickerTime(stickerBean);
                        }
                        continue;
                    }
                    long newEndTime = endTime - duration;
                    if (isNeedDelete(stickerBean.getStartTime(), newEndTime))
                        deleteSticker(stickerBean);
                    else {
                        stickerBean.setEndTime(newEndTime);
                        resetStickerTime(stickerBean);
                    }
                } else {
                    if (startTime >= absoluteTime + duration) {
                        long newStartTime = startTime - duration;
                        long newEndTime = endTime - duration;
                        if (isNeedDelete(newStartTime, newEndTime))
                            deleteSticker(stickerBean);
                        else {
                            stickerBean.setStartTime(newStartTime);
                            stickerBean.setEndTime(newEndTime);
                            resetStickerTime(stickerBean);
                        }
                    } else {
                        if (endTime < absoluteTime + duration) {
                            deleteSticker(stickerBean);
                        } else {
                            long newEndTime = endTime - duration;
                            if (isNeedDelete(absoluteTime, newEndTime))
                                deleteSticker(stickerBean);
                            else {
                                stickerBean.setStartTime(absoluteTime);
                                stickerBean.setEndTime(newEndTime);
                                resetStickerTime(stickerBean);
                            }
                        }
                    }
                }
            }
        }

        if (dubBeanList != null && dubBeanList.size() > 0) {
            for (int i = dubBeanList.size() - 1; i >= 0; i--) {
                DubBean dubBean = dubBeanList.get(i);
                long startTime = dubBean.getStartTime();
                long endTime = dubBean.getEndTime();
                if (startTime < absoluteTime) {
                    if (endTime < absoluteTime)
                        continue;
                    if (endTime < absoluteTime + duration) {
                        if (isNeedDelete(dubBean.getStartTime(), absoluteTime)) {
                            deleteDub(dubBean);
                        } else {
                            dubBean.setEndTime(absoluteTime);
                            resetDubTime(dubBean);
                        }
                        continue;
                    }
                    long newEndTime = endTime - duration;
                    if (isNeedDelete(dubBean.getStartTime(), newEndTime))
                        deleteDub(dubBean);
                    else {
                        dubBean.setEndTime(newEndTime);
                        resetDubTime(dubBean);
                    }
                } else {
                    if (startTime >= absoluteTime + duration) {
                        long newStartTime = startTime - duration;
                        long newEndTime = endTime - duration;
                        if (isNeedDelete(newStartTime, newEndTime))
                            deleteDub(dubBean);
                        else {
                            dubBean.setStartTime(newStartTime);
                            dubBean.setEndTime(newEndTime);
                            resetDubTime(dubBean);
                        }
                    } else {
                        if (endTime < absoluteTime + duration) {
                            deleteDub(dubBean);
                        } else {
                            long newEndTime = endTime - duration;
                            if (isNeedDelete(absoluteTime, newEndTime))
                                deleteDub(dubBean);
                            else {
                                dubBean.setStartTime(absoluteTime);
                                dubBean.setEndTime(newEndTime);
                                resetDubTime(dubBean);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * This re-times overlays after the current clip's trim changes from [tempStart, tempEnd] to
     * its new start and end ticks. deltaDuration is the amount the clip got shorter, and
     * deltaPosition is how far the trim start moved forward. Example: a trim going from 0–5000 to
     * 1000–4000 gives duration 3000, tempDuration 5000, deltaDuration 2000 and deltaPosition
     * 1000.
     */
    public void updateCaptionsDuration(int tempStart, int tempEnd) {
        int start = currentVideo.getStartTick();
        int end = currentVideo.getEndTick();
        int duration = end - start;
        int tempDuration = tempEnd - tempStart;
        int deltaDuration = tempDuration - duration;
        int deltaPosition = start - tempStart;
        // absoluteTime is where the current clip starts on the timeline: the sum of trimmed
        // lengths of the clips before playIndex.
        long absoluteTime = 0;
        for (int i = 0; i < playIndex; i++) {
            absoluteTime += (videos.get(i).getEndTick() - videos.get(i).getStartTick());
        }
        // Nothing moves when both ticks are unchanged.
        if (start == tempStart && end == tempEnd)
            return;
        List<CaptionObject> captionObjectList = captionView.getCaptionObjectList();
        SectionSeekLayout sectionView = getSectionView();
        for (int i = captionObjectList.size() - 1; i >= 0; i--) {
            CaptionObject captionObject = captionObjectList.get(i);
            float captionStart = captionObject.getStartTime();
            float captionEnd = captionObject.getEndTime();
            // Items starting before the clip: those ending before it stay, those ending inside its
            // new length are clipped to end at absoluteTime, and those running past it lose
            // deltaDuration from their end.
            if (captionStart < absoluteTime) {
                if (captionEnd < absoluteTime)
                    continue;
                if (captionEnd < absoluteTime + duration) {
                    if (isDeleteCaption(captionStart, absoluteTime, captionObject)) {
                        deleteCaption(captionObject);
                    } else {
                        captionObject.setEndTime(absoluteTime);
                        sectionView.setCaptionEndTime(captionObject.getSectionId(), absoluteTime);
                        resetCaptionTime(captionObject);
                    }
                    continue;
                }
                float newEndTime = captionEnd - deltaDuration;
                if (isDeleteCaption(captionStart, newEndTime, captionObject)) {
                    deleteCaption(captionObject);
                } else {
                    captionObject.setEndTime(newEndTime);
                    sectionView.setCaptionEndTime(captionObject.getSectionId(), (long) newEndTime);
                    resetCaptionTime(captionObject);
                }
            } else {
                // With the javadoc's numbers and absoluteTime 3000, a caption at 9000–10000,
                // starting after 3000 + 3000, moves to 7000–8000.
                if (captionStart > absoluteTime + duration) {
                    float newStartTime = captionStart - deltaDuration;
                    captionObject.setStartTime(newStartTime);
                    float newEndTime = captionEnd - deltaDuration;
                    captionObject.setEndTime(newEndTime);
                    sectionView.setCaptionTime(captionObject.getSectionId(), (long) newStartTime, (long) newEndTime);
                    resetCaptionTime(captionObject);
                } else {
                    // Items inside the clip move by deltaPosition and are clamped to the clip's
                    // old span: 4000–5000 becomes max(5000, 3000) to min(6000, 8000), that is
                    // 5000–6000, unless too short.
                    if (captionEnd < absoluteTime + duration) {
                        float maxStartTime = Math.max(captionStart + deltaPosition, absoluteTime);
                        float minEndTime = Math.min(captionEnd + deltaPosition, absoluteTime + tempDuration);

                        if (isDeleteCaption(maxStartTime, minEndTime, captionObject)) {
                            deleteCaption(captionObject);
                        } else {
                            captionObject.setStartTime(maxStartTime);
                            captionObject.setEndTime(minEndTime);
                            sectionView.setCaptionTime(captionObject.getSectionId(), (long) maxStartTime, (long) minEndTime);
                            resetCaptionTime(captionObject);
                        }
                    } else {
                        long newStartTime = absoluteTime + tempDuration;
                        float newEndTime = captionEnd - deltaDuration;
                        if (isDeleteCaption(newStartTime, newEndTime, captionObject)) {
                            deleteCaption(captionObject);
                        } else {
                            captionObject.setStartTime(newStartTime);
                            captionObject.setEndTime(newEndTime);
                            sectionView.setCaptionTime(captionObject.getSectionId(), newStartTime, (long) newEndTime);
                            resetCaptionTime(captionObject);
                        }
                    }
                }
            }
        }
        // Pips, stickers and dubs repeat the caption cases with isNeedDelete's 1000-tick minimum,
        // walking backwards because deletion removes from the list.
        if (pipBeanList != null && pipBeanList.size() > 0) {
            for (int i = pipBeanList.size() - 1; i >= 0; i--) {
                PipBean pipBean = pipBeanList.get(i);
                long startTime = pipBean.getStartTime();
                long endTime = pipBean.getEndTime();
                if (startTime < absoluteTime) {
                    if (endTime < absoluteTime)
                        continue;
                    if (endTime < absoluteTime + duration) {
                        if (isNeedDelete(startTime, absoluteTime))
                            deletePip(pipBean);
                        else {
                            pipBean.setEndTime(absoluteTime);
                            resetPipTime(pipBean);
                        }
                        continue;
                    }
                    long newEndTime = endTime - deltaDuration;
                    if (isNeedDelete(startTime, newEndTime))
                        deletePip(pipBean);
                    else {
                        pipBean.setEndTime(newEndTime);
                        resetPipTime(pipBean);
                    }
                } else {
                    if (startTime > absoluteTime + duration) {
                        long newStartTime = startTime - deltaDuration;
                        pipBean.setStartTime(newStartTime);
                        long newEndTime = endTime - deltaDuration;
                        pipBean.setEndTime(newEndTime);
                        resetPipTime(pipBean);
                    } else {
                        if (endTime < absoluteTime + duration) {
                            long maxStartTime = Math.max(startTime + deltaPosition, absoluteTime);
                            long minEndTime = Math.min(endTime + deltaPosition, absoluteTime + tempDuration);
                            if (isNeedDelete(maxStartTime, minEndTime))
                                deletePip(pipBean);
                            else {
                                pipBean.setStartTime(maxStartTime);
                                pipBean.setEndTime(minEndTime);
                                resetPipTime(pipBean);
                            }
                        } else {
                            long newStartTime = absoluteTime + tempDuration;
                            long newEndTime = endTime - deltaDuration;
                            if (isNeedDelete(newStartTime, newEndTime))
                                deletePip(pipBean);
                            else {
                                pipBean.setStartTime(newStartTime);
                                pipBean.setEndTime(newEndTime);
                                resetPipTime(pipBean);
                            }
                        }
                    }
                }
            }

        }

        if (stickerBeanList != null && stickerBeanList.size() > 0) {
            for (int i = stickerBeanList.size() - 1; i >= 0; i--) {
                StickerBean stickerBean = stickerBeanList.get(i);
                long startTime = stickerBean.getStartTime();
                long endTime = stickerBean.getEndTime();
                if (startTime < absoluteTime) {
                    if (endTime < absoluteTime)
                        continue;
                    if (endTime < absoluteTime + duration) {
                        if (isNeedDelete(startTime, absoluteTime))
                            deleteSticker(stickerBean);
                        else {
                            stickerBean.setEndTime(absoluteTime);
                            resetStickerTime(stickerBean);
                        }
                        continue;
                    }
                    long newEndTime = endTime - deltaDuration;
                    if (isNeedDelete(startTime, newEndTime))
                        deleteSticker(stickerBean);
                    else {
                        stickerBean.setEndTime(newEndTime);
                        resetStickerTime(stickerBean);
                    }
                } else {
                    if (startTime > absoluteTime + duration) {
                        long newStartTime = startTime - deltaDuration;
                        stickerBean.setStartTime(newStartTime);
                        long newEndTime = endTime - deltaDuration;
                        stickerBean.setEndTime(newEndTime);
                        resetStickerTime(stickerBean);
                    } else {
                        if (endTime < absoluteTime + duration) {
                            long maxStartTime = Math.max(startTime + deltaPosition, absoluteTime);
                            long minEndTime = Math.min(endTime + deltaPosition, absoluteTime + tempDuration);
                            if (isNeedDelete(maxStartTime, minEndTime))
                                deleteSticker(stickerBean);
                            else {
                                stickerBean.setStartTime(maxStartTime);
                                stickerBean.setEndTime(minEndTime);
                                resetStickerTime(stickerBean);
                            }
                        } else {
                            long newStartTime = absoluteTime + tempDuration;
                            long newEndTime = endTime - deltaDuration;
                            if (isNeedDelete(newStartTime, newEndTime))
                                deleteSticker(stickerBean);
                            else {
                                stickerBean.setStartTime(newStartTime);
                                stickerBean.setEndTime(newEndTime);
                                resetStickerTime(stickerBean);
                            }
                        }
                    }
                }
            }

        }

        if (dubBeanList != null && dubBeanList.size() > 0) {
            for (int i = dubBeanList.size() - 1; i >= 0; i--) {
                DubBean dubBean = dubBeanList.get(i);
                long startTime = dubBean.getStartTime();
                long endTime = dubBean.getEndTime();
                if (startTime < absoluteTime) {
                    if (endTime < absoluteTime)
                        continue;
                    if (endTime < absoluteTime + duration) {
                        if (isNeedDelete(startTime, absoluteTime))
                            deleteDub(dubBean);
                        else {
                            dubBean.setEndTime(absoluteTime);
                            resetDubTime(dubBean);
                        }
                        continue;
                    }
                    long newEndTime = endTime - deltaDuration;
                    if (isNeedDelete(startTime, newEndTime))
                        deleteDub(dubBean);
                    else {
                        dubBean.setEndTime(newEndTime);
                        resetDubTime(dubBean);
                    }
                } else {
                    if (startTime > absoluteTime + duration) {
                        long newStartTime = startTime - deltaDuration;
                        dubBean.setStartTime(newStartTime);
                        long newEndTime = endTime - deltaDuration;
                        dubBean.setEndTime(newEndTime);
                        resetDubTime(dubBean);
                    } else {
                        if (endTime < absoluteTime + duration) {
                            long maxStartTime = Math.max(startTime + deltaPosition, absoluteTime);
                            long minEndTime = Math.min(endTime + deltaPosition, absoluteTime + tempDuration);
                            if (isNeedDelete(maxStartTime, minEndTime))
                                deleteDub(dubBean);
                            else {
                                dubBean.setStartTime(maxStartTime);
                                dubBean.setEndTime(minEndTime);
                                resetDubTime(dubBean);
                            }
                        } else {
                            long newStartTime = absoluteTime + tempDuration;
                            long newEndTime = endTime - deltaDuration;
                            if (isNeedDelete(newStartTime, newEndTime))
                                deleteDub(dubBean);
                            else {
                                dubBean.setStartTime(newStartTime);
                                dubBean.setEndTime(newEndTime);
                                resetDubTime(dubBean);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Takes back the list edited by an advanced screen; a missing list becomes an empty one rather
     * than null. A returned frame with index 0, or no frame, hides the frame image; otherwise the
     * 16:9 variant is shown. Cancelled results and results without the extra bundle change
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == START_STICKER) {
            Bundle extra = data.getBundleExtra("extra");
            if (extra == null)
                return;
            stickerBeanList = extra.getParcelableArrayList("STICKER_LIST");
            if (stickerBeanList == null)
                stickerBeanList = new ArrayList<>();
        } else if (requestCode == START_PIP) {
            Bundle extra = data.getBundleExtra("extra");
            if (extra == null)
                return;
            pipBeanList = extra.getParcelableArrayList("PIP_LIST");
            if (pipBeanList == null)
                pipBeanList = new ArrayList<>();
        } else if (requestCode == START_DUB) {
            Bundle extra = data.getBundleExtra("extra");
            if (extra == null)
                return;
            dubBeanList = extra.getParcelableArrayList("DUB_LIST");
            if (dubBeanList == null)
                dubBeanList = new ArrayList<>();
        } else if (requestCode == START_FRAME) {
            Bundle extra = data.getBundleExtra("extra");
            if (extra == null)
                return;
            frameBean = extra.getParcelable("FRAME");
            if (frameBean != null) {
                if (frameBean.getIndex() == 0) {
                    ResourceUtils.setVisibility(frameIv, View.GONE);
                } else {
                    String path = frameBean.getPath().replace("s.png", "_16x9.png");
                    ImageLoaderUtil.loadingImg(mContext, new File(path), frameIv, R.color.transparent);
                    ResourceUtils.setVisibility(frameIv, View.VISIBLE);
                }
            } else {
                ResourceUtils.setVisibility(frameIv, View.GONE);
            }
        }
    }

    /**
     * A caption is too short when its new length is under its head time plus tail time plus 250;
     * with head and tail of 300 each, anything under 850 is removed.
     */
    private boolean isDeleteCaption(float startTime, float destTime, CaptionObject captionObject) {
        return (destTime - startTime) < captionObject.getHeadTime() + captionObject.getTailTime() + 250;
    }

    /**
     * Other overlays are removed when shorter than 1000 ticks, so 3000 to 3900 is deleted.
     */
    private boolean isNeedDelete(long startTime, long destTime) {
        return (destTime - startTime) < 1000;
    }

    /**
     * Removes a caption from its timeline section, the on-screen list and the composer before
     * destroying the engine object.
     */
    private void deleteCaption(CaptionObject captionObject) {
        int itemId = captionObject.getItemId();
        getSectionView().delete(captionObject.getSectionId());
        captionView.getCaptionObjectList().remove(captionObject);
        VideoEditCore.removeOverlay(mVideoComposer, itemId);
        VideoEditCore.destroyCaption(itemId);
    }

    /**
     * The destroy call matches how the pip was created, by image or by video, and the overlay is
     * removed from the composer first.
     */
    private void deletePip(PipBean pipBean) {
        int itemId = pipBean.getItemId();
        pipBeanList.remove(pipBean);
        VideoEditCore.removeOverlay(mVideoComposer, itemId);
        if (pipBean.isImage()) {
            VideoEditCore.destroyPipByImage(itemId);
        } else {
            VideoEditCore.destroyPipByVideo(itemId);
        }
    }

    private void deleteSticker(StickerBean stickerBean) {
        int itemId = stickerBean.getItemId();
        stickerBeanList.remove(stickerBean);
        VideoEditCore.removeOverlay(mVideoComposer, itemId);
        VideoEditCore.destroySticker(itemId);
    }

    private void deleteDub(DubBean dubBean) {
        int itemId = dubBean.getItemId();
        dubBeanList.remove(dubBean);
        VideoEditCore.removeOverlay(mVideoComposer, itemId);
        VideoEditCore.destroyDub(itemId);
    }

    /**
     * Pushes start and length to the engine, truncating the float times: 1500.7 to 3200.2 gives
     * start 1500 and length 1699.
     */
    private void resetCaptionTime(CaptionObject captionObject) {
        int itemId = captionObject.getItemId();
        VideoEditCore.setStartTick(itemId, (long) captionObject.getStartTime());
        VideoEditCore.setDuration(itemId, (long) (captionObject.getEndTime() - captionObject.getStartTime()));
    }

    private void resetPipTime(PipBean pipBean) {
        int itemId = pipBean.getItemId();
        VideoEditCore.setStartTick(itemId, pipBean.getStartTime());
        VideoEditCore.setDuration(itemId, pipBean.getEndTime() - pipBean.getStartTime());
    }

    private void resetStickerTime(StickerBean stickerBean) {
        int itemId = stickerBean.getItemId();
        VideoEditCore.setStartTick(itemId, stickerBean.getStartTime());
        VideoEditCore.setDuration(itemId, stickerBean.getEndTime() - stickerBean.getStartTime());
    }

    private void resetDubTime(DubBean dubBean) {
        int itemId = dubBean.getItemId();
        VideoEditCore.setStartTick(itemId, dubBean.getStartTime());
        VideoEditCore.setDuration(itemId, dubBean.getEndTime() - dubBean.getStartTime());
    }

    /**
     * Asks the cut and transition fragments to refresh after the clip list or current clip
     * changes.
     */
    public void updateAdapterData() {
        cutFragment.updateAdapterData();
        transferFragment.updateAdapterData();
    }

    /**
     * Acts only while the transition selector is shown. At or past transferPlayEnd it pauses,
     * shows the replay button and returns true so onStatus skips its normal update; before that it
     * hides the replay container and returns false.
     */
    private boolean transferPreviewStateCheck(long playTime) {
        if (showTransferSelector) {
            if (playTime >= transferPlayEnd) {
                if (isPlaying)
                    pause();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ResourceUtils.setVisibility(transferReplayRl, View.VISIBLE);
                        ResourceUtils.setVisibility(transferReplayIv, View.VISIBLE);
                    }
                });
                return true;
            } else
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ResourceUtils.setVisibility(transferReplayRl, View.GONE);
                    }
                });
        }
        return false;
    }

    /**
     * Confirming the watermark control ends its editing state; the control is null until a
     * watermark exists.
     */
    private void dismissWaterEditState() {
        if (imageControlView != null)
            imageControlView.confirm();
    }

    /**
     * Switches tabs: commits a dragged section, returns captions to the composer and hides their
     * handles, hides the seek row on the caption tab, and confirms the watermark on every tab
     * except the watermark one. Only the caption tab goes further, seeking to the start of the
     * first clip and, once, rebuilding draft caption sections.
     */
    private void showBottomContent(int index) {
        SectionSeekLayout sectionView = getSectionView();
        if (sectionView != null && sectionView.isSeeking()) {
            sectionView.calculateRange();
        }
        if (captionView != null) {
            addCaptionsToVideo();
            captionView.hideAllCaptionObject();
        }
        ResourceUtils.setVisibility(mSeekRl, index == CAPTION_POSITION ? View.INVISIBLE : View.VISIBLE);
        // 记录选择器状态
        switch (index) {
            case CUT_POSITION:
                dismissWaterEditState();
                currentBottomPosition = CUT_POSITION;
                break;
            case CAPTION_POSITION:
                dismissWaterEditState();
                currentBottomPosition = CAPTION_POSITION;
                break;
            case TRANSFER_POSITION:
                dismissWaterEditState();
                currentBottomPosition = TRANSFER_POSITION;
                break;
            case WATERMARK_POSITION:
                currentBottomPosition = WATERMARK_POSITION;
                break;
            case ADVANCED_POSITION:
                dismissWaterEditState();
                currentBottomPosition = ADVANCED_POSITION;
                break;
            default:
                break;
        }
        if (currentBottomPosition != CAPTION_POSITION) {
            return;
        }
        ResourceUtils.setVisibility(soundControlLayout, View.GONE);
        seekTo(0, 0);
        if (captionTransBeanList == null || captionTransBeanList.size() == 0) {
            return;
        }
        // 恢复草稿中的字幕区间
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Converts draft times to timeline pixels: the strip is (second - 2) * dp2px(40)
                // wide, with second = total / 2000 + 2. For a total of 10000 and dp2px(40) of 120
                // the strip is 600, so a caption at 2000–4000 starts at Variable.WIDTH / 2 + 120
                // and is 120 wide.
                int second = (int) (mWholeDuration / 2000) + 2;
                int width = (second - 2) * SizeUtils.dp2px(40);
                int index = 0;
                for (CaptionTransBean captionTransBean : captionTransBeanList) {
                    int sectionId = captionTransBean.getSectionId();
                    long startTime = captionTransBean.getStartTime();
                    long endTime = captionTransBean.getEndTime();
                    int startPosition = Variable.WIDTH / 2 + (int) (startTime * width / mWholeDuration);
                    int sectionWidth = (int) ((endTime - startTime) * width / mWholeDuration);
                    getSectionView().restoreInfo(sectionId, startPosition, sectionWidth, startTime, endTime);
                    index++;
                }
                // The next caption index follows the last restored section id; clearing the list
                // makes this restore run only once.
                captionFragment.captionIndex = captionTransBeanList.get(index - 1).getSectionId() + 1;
                captionTransBeanList.clear();
            }
        }, 100);

    }

    // region 属性访问

    private SectionSeekLayout getSectionView() {
        return captionFragment.mSectionView;
    }

    @Override
    public void left2Right() {
    }

    //endregion

    @Override
    public void onBackPressed() {
        // Back is ignored in every export phase, including a finished export whose dialog is still
        // open.
        if (isExporting != 0)
            return;
        back();
    }

    /**
     * Confirms leaving; EDIT_FINISH with no payload is posted only when a draft was saved.
     */
    private void back() {
        DialogUtil.showCustomDialog(mContext, "", "退出视频编辑后，当前已编辑内容将会丢失，是否继续？", "确定", new DialogUtil.OnDialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                if (draftSaved) {
                    EventUtil.getInstance().post("edit", "EDIT_FINISH", null);
                }
                finish();
            }
        }, true, "取消", null, Gravity.NO_GRAVITY);
    }


    // region ButtonObserver

    public class ButtonObserver implements View.OnClickListener {
        /**
         * Dispatches top-bar and seek-row clicks by view id: back, draft saving after
         * confirmation, export after pausing, play or pause, and toggling the volume popup with
         * its slider set to currentVolume.
         */
        @Override
        public void onClick(View v) {
            int viewID = v.getId();
            if (viewID == R.id.top_left_back) {
                back();
            } else if (viewID == R.id.top_right_draft) {
                if (isPlaying)
                    pause();
                DialogUtil.showCustomDialog(mContext, "提示", "是否将当前制作保存为草稿？", "确定", new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        saveDraft();
                    }
                }, true, "取消", null, Gravity.NO_GRAVITY);
            } else if (viewID == R.id.top_right_next) {
                // Export pauses playback first and then asks for the ratio; the preview is torn
                // down only when the export actually starts.
                if (isPlaying)
                    pauseOrPlaying();
                showRatioSelectorDialog();
            } else if (viewID == R.id.hoge_seekbar_click_to_pause) {
                pauseOrPlaying();
            } else if (viewID == R.id.hoge_seekbar_sound_iv) {
                if (soundControlLayout.getVisibility() == View.VISIBLE) {
                    ResourceUtils.setVisibility(soundControlLayout, View.GONE);
                } else {
                    ResourceUtils.setVisibility(soundControlLayout, View.VISIBLE);
                }
                soundControlSeekBar.setProgress(currentVolume);
            }
        }
    }
    //endregion

    //region 监听

    public SurfaceHolder.Callback surfaceviewCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Each new surface gets a fresh preview composer built on the worker; the loading
            // overlay blocks play and seek until it is ready.
            mSurfaceHolder = holder;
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
            // The composer is destroyed but demuxers and overlays are kept for the next surface.
            mSurfaceHolder = null;
            mThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    stopPreview(false);
                }
            });
        }
    };

    /**
     * Opens an advanced screen for ADVANCED/START events: 0 sticker, 1 pip, 2 dub, 3 frame; other
     * values do nothing. The payload must be an Integer for the cast to work.
     */
    @Override
    public void onEventMainThread(EventBean bean) {
        super.onEventMainThread(bean);
        if (bean == null) {
            return;
        }
        if (TextUtils.equals(bean.sign, "ADVANCED") && TextUtils.equals(bean.action, "START")) {
            switch ((Integer) bean.object) {
                case 0:
                    startAdvancedActivity(VideoStickerActivity.class, START_STICKER);
                    break;
                case 1:
                    startAdvancedActivity(VideoPipActivity.class, START_PIP);
                    break;
                case 2:
                    startAdvancedActivity(VideoDubActivity.class, START_DUB);
                    break;
                case 3:
                    startAdvancedActivity(VideoFrameAcitivty.class, START_FRAME);
                    break;
            }
        }
    }

    /**
     * Length of the current clip as reported for its demuxer, so currentVideo must have one.
     */
    public long getCurVideoDuration() {
        return VideoEditCore.getDuration(currentVideo.getDemuxer());
    }

    public ExecutorService getThreadPool() {
        return mThreadPool;
    }

    /**
     * Player seek bar listener: dragging pauses and sets m_isSeeking, each user move queues a seek
     * and refreshes the controls without caption state, and release clears the flag and resumes
     * only if isPlaying is true at that moment.
     */
    public SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == mPlayerSeekbar) {
                if (isLoading())
                    return;
                // currentPlayTime follows every progress change, including ones set by code, but
                // only user moves seek the engine.
                currentPlayTime = progress;
                if (fromUser) {
                    if (isLoading()) {
                        return;
                    }
                    HogeVideoUtil.asyncSeek(mVideoComposer, currentPlayTime, true, mThreadPool);
                    updateStatus(currentPlayTime, true, false, false);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (seekBar == mPlayerSeekbar) {
                m_isSeeking = true;
                if (isPlaying) {
                    pause();
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar == mPlayerSeekbar) {
                if (isLoading())
                    return;
                m_isSeeking = false;
                if (isPlaying) {
                    seekbar_to_pause.getDrawable().setLevel(2);
                    captionFragment.playStatusIv.getDrawable().setLevel(2);
                    VideoEditCore.play(mVideoComposer);
                    getSectionView().startPreview();
                }
            }
        }
    };

    //endregion


}
