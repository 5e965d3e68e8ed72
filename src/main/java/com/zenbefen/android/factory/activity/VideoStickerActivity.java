/*
 * Lets the user place image stickers over a live preview of a sequence of video clips, set when
 * each sticker shows, and hand the result back as a STICKER_LIST in the result bundle. The
 * incoming bundle carries the clips, captions, dubs, picture-in-picture items, watermark, frame
 * and any earlier stickers. When the surface is created, the single-thread executor builds the
 * native demuxers and composer, attaches the existing overlays, and then sets up the seek strip on
 * the UI thread. While paused, stickers are editable objects drawn by StickerView. play() pushes
 * each one into the composer as an overlay, and updateStatus pulls out the ones covering the
 * current position so they can be edited again. The composer reports progress through onStatus,
 * which keeps playState and currentPlayTime current for every other method.
 */
package com.zenbefen.android.factory.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.core.dialog.DialogUtil;
import com.zenbefen.android.factory.adapter.VideoEditStickerAdapter;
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
import com.zenbefen.android.factory.view.sticker.StickerObject;
import com.zenbefen.android.factory.view.sticker.StickerView;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.mediaedit.VideoEditCore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoStickerActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private RelativeLayout operateLayout;
    private View loadingView;
    private SurfaceView surfaceView;
    private RelativeLayout overlayLayout;
    private ImageView frameIv;
    private RelativeLayout watermarkLayout;
    private ImageView topLeftIv;
    private ImageView topRightIv;
    private TextView topCenterTv;
    private ImageView playStatusIv;
    private SectionSeekLayout sectionView;
    private TextView totalTimeTv;
    private ImageView bottomLeftIv;
    private ImageView bottomRightIv;
    private ImageView bottomCenterIv;
    private View stickerBottom;
    private View stickerBottomShow;
    private RecyclerView stickerShowRv;
    private ImageView stickerConfirmIv;

    /**
     * Status codes that the composer passes to onStatus, compared against playState.
     */
    private static final int PAUSED = 0x00;
    private static final int PLAYING = 0x01;
    private static final int END = 0x02;

    private static final String TAG = "appplant";
    /**
     * Last status reported through onStatus. updateStatus reads it to decide whether the paused
     * icon level and auto-selection apply.
     */
    private int playState;
    /**
     * Set by play() and pause() right away, and overwritten by every onStatus report, so it
     * follows the composer once callbacks arrive.
     */
    private boolean isPlaying = false;

    private VideoEditStickerAdapter stickerAdapter;

    private ArrayList<SimpleEditBean> videoList;
    private ArrayList<CaptionTransBean> captionList;
    private WaterMarkBean waterMarkBean;
    private ArrayList<DubBean> dubBeanList;
    private ArrayList<PipBean> pipBeanList;
    private ArrayList<StickerBean> stickerBeanList;
    private FrameBean frameBean;

    /**
     * Total composer length, read in startPreview after every clip has been added; it stays 0
     * until then. The existing comments treat 1000 of these units as one second.
     */
    private long wholeDuration;
    private long currentPlayTime = 0;
    private StickerView stickerView;
    /**
     * Section id for the next new sticker. setSticker post-increments it, and startPreview sets it
     * to the last restored bean's section id plus one so ids don't collide.
     */
    private int stickerIndex;
    /**
     * Preview window of the sticker being placed. setSticker sets it from the current position,
     * e.g. at 5000 with a 60000 total the window is 5000 to 7000; picker actions rewind to
     * startPlayTime.
     */
    private long startPlayTime;
    private long endPlayTime;
    /**
     * Position saved in onPause. startPreview seeks back to it when the surface is rebuilt after
     * the first time.
     */
    private long exitPlayTime;
    /**
     * True only while a picker-started preview is running; updatePlayProgress uses it to stop near
     * endPlayTime.
     */
    private boolean mPreviewing = false;

    private static final int WIDTH = Variable.WIDTH;
    /**
     * Fixed 16:9 preview height, with integer division, e.g. width 1080 gives 1080 * 9 / 16 = 607.
     */
    private static final int HEIGHT = Variable.WIDTH * 9 / 16;
    /**
     * Native composer handle, 0 when none exists. It is created in startPreview and cleared in
     * stopPreview, both on mThreadPool.
     */
    private int composer;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Single worker thread, so seeks, overlay removals, sticker destruction and composer creation
     * and teardown run in the order they were submitted.
     */
    private ExecutorService mThreadPool;
    /**
     * Snapshot of the stickers flagged as overlays, taken on the UI thread in surfaceCreated and
     * read on the worker by restoreVideoState. It is null when the sticker view didn't exist yet.
     */
    private List<StickerObject> overlayStickers;

    private static final int FRAME_RATE = 30;
    private static final int CALLBACK_PERIOD = 50;

    /**
     * True until the first startPreview has initialised the seek strip. Later surface rebuilds
     * only seek back to exitPlayTime.
     */
    private boolean initial = true;
    /**
     * Reset to true each time the picker opens. The first tap there creates a new sticker, and
     * later taps swap the image of the showing or selected one.
     */
    private boolean firstShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.videoedit_sticker_layout);

        // Without the "extra" bundle the activity finishes before the executor or any view exists,
        // which is why onDestroy checks mThreadPool for null.
        Bundle bundle = getIntent().getBundleExtra("extra");
        if (bundle == null) {
            finish();
            return;
        }

        videoList = bundle.getParcelableArrayList("VIDEO_LIST");
        captionList = bundle.getParcelableArrayList("CAPTION_LIST");
        waterMarkBean = (WaterMarkBean) bundle.getSerializable("WATERMARK");
        dubBeanList = bundle.getParcelableArrayList("DUB_LIST");
        pipBeanList = bundle.getParcelableArrayList("PIP_LIST");
        stickerBeanList = bundle.getParcelableArrayList("STICKER_LIST");
        frameBean = bundle.getParcelable("FRAME");

        // Created before setListener registers the surface callback, because surfaceCreated and
        // surfaceDestroyed submit work to it.
        mThreadPool = Executors.newSingleThreadExecutor();
        keepScreenOn();
        initView();
        setListener();
        restoreFrame();
    }

    protected void keepScreenOn() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void initView() {
        operateLayout = (RelativeLayout) findViewById(R.id.operate_layout);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        // The preview container is forced to WIDTH by HEIGHT so it matches the size passed to
        // createComposer.
        ViewGroup.LayoutParams params = operateLayout.getLayoutParams();
        params.width = WIDTH;
        params.height = HEIGHT;
        operateLayout.setLayoutParams(params);
        loadingView = findViewById(R.id.loading_layout);
        overlayLayout = (RelativeLayout) findViewById(R.id.overlay_layout);
        // Posted so that overlayLayout has been laid out; its measured size, used to size the
        // StickerView, is 0 before the first layout pass.
        overlayLayout.post(new Runnable() {
            @Override
            public void run() {
                initStickerView();
            }
        });

        frameIv = (ImageView) findViewById(R.id.frame_iv);

        watermarkLayout = (RelativeLayout) findViewById(R.id.watermark_layout);
        // Posted for the same reason: restoreWatermark reads the layout's measured size.
        watermarkLayout.post(new Runnable() {
            @Override
            public void run() {
                restoreWatermark();
            }
        });

        topLeftIv = (ImageView) findViewById(R.id.top_left_iv);
        topRightIv = (ImageView) findViewById(R.id.top_right_iv);
        topCenterTv = (TextView) findViewById(R.id.top_center_tv);

        playStatusIv = (ImageView) findViewById(R.id.play_status_iv);
        // Level 1 is the level pause() and updateStatus set; play() and updatePlayProgress set
        // level 2.
        playStatusIv.getDrawable().setLevel(1);

        sectionView = (SectionSeekLayout) findViewById(R.id.session_layout);
        totalTimeTv = (TextView) findViewById(R.id.total_time_tv);

        bottomLeftIv = (ImageView) findViewById(R.id.bottom_left_iv);
        bottomRightIv = (ImageView) findViewById(R.id.bottom_right_iv);
        bottomCenterIv = (ImageView) findViewById(R.id.bottom_center_iv);

        stickerBottom = findViewById(R.id.sticker_bottom);
        stickerBottomShow = findViewById(R.id.sticker_bottom_show);
        stickerShowRv = (RecyclerView) findViewById(R.id.sticker_show_rv);
        stickerShowRv.setLayoutManager(getLayoutManager());
        stickerAdapter = new VideoEditStickerAdapter(mContext);
        // The picker lists the images found in the "Stickers" edit resource folder.
        stickerAdapter.initStickers(HogeVideoUtil.getEditResFolder("Stickers"));
        stickerShowRv.setAdapter(stickerAdapter);

        stickerConfirmIv = (ImageView) findViewById(R.id.sticker_confirm_iv);
    }

    /**
     * Builds the StickerView at the overlay's measured size, wires its callbacks to the seek strip
     * and composer, and recreates the stickers passed in by the caller.
     */
    private void initStickerView() {
        int width = overlayLayout.getMeasuredWidth();
        int height = overlayLayout.getMeasuredHeight();
        stickerView = new StickerView(this, width, height);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        stickerView.setLayoutParams(layoutParams);
        overlayLayout.addView(stickerView);
        stickerView.setMultiAdd(true);
        stickerView.setOnStickerListener(new StickerView.OnStickerListener() {
            @Override
            public void onDelete(final StickerObject mStickerObject) {
                // A deleted sticker that is currently in the composer is removed from it on the
                // worker. Its strip section is then dropped, and visibility is recomputed at the
                // current position.
                int itemId = mStickerObject.getItemId();
                if (mStickerObject.isOverlay()) {
                    HogeVideoUtil.asyncRemoveOverlay(composer, itemId, mThreadPool);
                }
                sectionView.delete(mStickerObject.getSectionId());
                updateStatus(currentPlayTime, false, true, true);
                if (stickerBottomShow.getVisibility() == View.VISIBLE) {
                    stickerAdapter.resetIndex();
                }
            }

            @Override
            public void onConfirm(StickerObject mStickerObject) {
                // Selecting or confirming another sticker first closes any range edit still open
                // on the strip.
                if (sectionView.isSeeking()) {
                    sectionView.calculateRange();
                }
            }

            @Override
            public void onSelect(StickerObject mStickerObject) {
                stickerView.invalidate();
                // Section body limits are one to two seconds, clamped to the total, e.g. a total
                // of 1500 gives a minimum of 1000 and a maximum of 1500.
                long showMin = Math.min(wholeDuration, 1000);   // 1秒
                long showMax = Math.min(wholeDuration, 2000);   // 2秒
                long showDuration = wholeDuration;
                sectionView.setBodyWidth(showMin, showMax, showDuration);
                sectionView.startSeek(mStickerObject.getSectionId());
            }

            @Override
            public void onClick(StickerObject mStickerObject) {
            }

            @Override
            public void onScale(StickerObject mStickerObject, float scale) {

            }
        });

        // Restored stickers count as overlays when they carry a native item id. With id 0 they
        // stay editable, and play() creates their native item later.
        if (stickerBeanList != null && stickerBeanList.size() > 0) {
            List<StickerObject> stickerObjectList = stickerView.getStickerObjectList();
            StickerObject stickerObject;
            for (StickerBean bean : stickerBeanList) {
                stickerObject = stickerView.getStickerObject(bean.getPath(), width, height, 5, 0, 0);
                stickerObject.setSectionId(bean.getSectionId());
                stickerObject.setItemId(bean.getItemId());
                stickerObject.setOverlay(bean.getItemId() != 0);
                stickerObject.setTime(bean.getStartTime(), bean.getEndTime());
                stickerObject.setPointXY(bean.getPointX(), bean.getPointY());
                stickerObject.setRotation(bean.getRotation());
                stickerObject.setScale(bean.getScale());
                stickerObjectList.add(stickerObject);
            }
        }
    }

    private void setListener() {
        surfaceView.getHolder().addCallback(this);
        topLeftIv.setOnClickListener(this);
        topRightIv.setOnClickListener(this);
        playStatusIv.setOnClickListener(this);
        bottomLeftIv.setOnClickListener(this);
        bottomRightIv.setOnClickListener(this);
        bottomCenterIv.setOnClickListener(this);
        stickerConfirmIv.setOnClickListener(this);

        // A tap in the picker during playback first stops and rewinds to the preview start, so the
        // new or swapped sticker is placed while paused.
        stickerAdapter.setOnClickStickerListener(new VideoEditStickerAdapter.OnClickStickerListener() {
            @Override
            public void onClickSticker(int position) {
                LogUtil.e("onClickSticker");
                if (playState == PLAYING) {
                    pause();
                    mPreviewing = false;
                    HogeVideoUtil.asyncSeek(composer, startPlayTime, false, mThreadPool);
                    updateStatus(startPlayTime, true, true, true);
                }
                if (firstShow) {
                    firstShow = false;
                    setSticker(position);
                } else {
                    updateSticker(position);
                }
            }

            @Override
            public void onClickStickerState(int position, boolean stickerState) {
                LogUtil.e("onClickStickerState");
                if (stickerState) {
                    mPreviewing = true;
                    HogeVideoUtil.asyncSeek(composer, startPlayTime, false, mThreadPool);
                    updateStatus(startPlayTime, true, false, false);
                    play();
                } else {
                    pause();
                    mPreviewing = false;
                    HogeVideoUtil.asyncSeek(composer, startPlayTime, false, mThreadPool);
                    updateStatus(startPlayTime, true, true, true);
                }
            }
        });

        sectionView.setOnSectionSeekListener(new SectionSeekLayout.OnSectionSeekListener() {
            @Override
            public void onSeekTo(long position, boolean run) {
                HogeVideoUtil.asyncSeek(composer, position, false, mThreadPool);
                updateStatus(position, !run, run, true);
                LogUtil.e("onSeekTo");
            }

            @Override
            public void onStartSeek() {
                //如果开始seek之前就已经有一个处于seek状态的，则结束上一个的状态
                if (sectionView.isSeeking()) {
                    sectionView.calculateRange();
                }
                LogUtil.e("onStartSeek");
            }

            @Override
            public void onSeekFrontChange(long position) {
                LogUtil.e("onSeekFrontChange");
                // Dragging either edge of a section only moves the picture and time label; sticker
                // visibility is left untouched during the drag.
                HogeVideoUtil.asyncSeek(composer, position, true, mThreadPool);
                updateStatus(position, false, false, false);
            }

            @Override
            public void onSeekRearChange(long position) {
                LogUtil.e("onSeekRearChange");
                HogeVideoUtil.asyncSeek(composer, position, true, mThreadPool);
                updateStatus(position, false, false, false);
            }

            @Override
            public void onSeekBodyChange(long position) {
                LogUtil.e("onSeekBodyChange");
                // Dragging a whole section also recomputes which stickers cover the position, but
                // without selecting any.
                HogeVideoUtil.asyncSeek(composer, position, true, mThreadPool);
                updateStatus(position, false, true, false);
            }

            @Override
            public void onPausePreview() {
                if (isPlaying) {
                    LogUtil.e("onPausePreview");
                    pause();
                }
            }

            @Override
            public void removeSticker(int sectionId) {

            }

            // Clamps the new range to the timeline before applying it, e.g. -120 to 1800 on a
            // 60000 total becomes 0 to 1800.
            @Override
            public void onRangeChanged(int sectionId, long startPos, long endPos) {
                if (startPos < 0) {
                    startPos = 0;
                }
                if (endPos > wholeDuration) {
                    endPos = wholeDuration;
                }

                // The range goes to the sticker currently selected in StickerView; sectionId isn't
                // used to look it up, and with nothing selected the change is dropped.
                final StickerObject object = stickerView.getSelected();
                if (object == null) {
                    return;
                }

                LogUtil.d("startTime: " + startPos + ", endTime: " + endPos);
                object.setTime(startPos, endPos);

                // Applying the range ends the selection, so the sticker no longer shows edit
                // handles.
                object.setSelected(false);
                stickerView.invalidate();
            }
        });

    }

    private void restoreFrame() {
        if (frameBean == null) {
            return;
        }

        String imagePath = frameBean.getPath();
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        // Loads the 16:9 variant of the frame image by replacing every "s.png" in the path, e.g.
        // "frame1s.png" becomes "frame1_16x9.png".
        String path = imagePath.replace("s.png", "_16x9.png");
        File file = new File(path);
        ImageLoaderUtil.loadingImg(mContext, file, frameIv, R.color.transparent);
        ResourceUtils.setVisibility(frameIv, View.VISIBLE);
    }

    private void restoreWatermark() {
        if (waterMarkBean == null) {
            return;
        }

        String imagePath = waterMarkBean.getImagePath();
        // Any earlier watermark view is cleared first, so a repeated call leaves at most one.
        watermarkLayout.removeAllViews();

        final SimpleImageControlView controlView = new SimpleImageControlView(mContext);
        // The watermark is shown for reference only. If its image doesn't load, the empty view is
        // removed again; otherwise it gets the saved size and offset.
        controlView.setEnableEdit(false);
        controlView.setParentParam(watermarkLayout.getMeasuredWidth(), watermarkLayout.getMeasuredHeight());
        watermarkLayout.addView(controlView);
        boolean loaded = controlView.setImagePath(imagePath);
        if (loaded) {
            controlView.restoreStatus(waterMarkBean.getWidth(), waterMarkBean.getHeight(), waterMarkBean.getTranslationX(), waterMarkBean.getTranslationY());
            controlView.confirm();
        } else {
            watermarkLayout.removeView(controlView);
        }
    }

    /**
     * Creates a new sticker at the current position that lasts up to two seconds. For example, at
     * 3000 with a 1500 total the window is 3000 to 4500, because the length is capped at the
     * total.
     */
    private void setSticker(int index) {
        if (isPlaying) {
            pause();
        }

        startPlayTime = currentPlayTime;
        endPlayTime = currentPlayTime + Math.min(wholeDuration, 2000);

        LogUtil.d("startPlayTime: " + startPlayTime);
        LogUtil.d("endPlayTime: " + endPlayTime);

        String path = stickerAdapter.getStickerList().get(index);
        // The native sticker uses the full-size image whose name drops the "s" before ".png", e.g.
        // "hearts.png" becomes "heart.png", while the picker and view keep the small one.
        int itemId = VideoEditCore.createSticker(path.replace("s.png", ".png"), 0.0, 1.0);
        StickerObject object = stickerView.getStickerObject(path, 5, 0, 0);
        // The section id comes from stickerIndex and is post-incremented, so the strip opens range
        // editing for this sticker and the next one gets a fresh id. The sticker isn't flagged as
        // an overlay, so play() will add it to the composer.
        object.setSectionId(stickerIndex);
        object.setItemId(itemId);
        object.setTime(startPlayTime, endPlayTime);
        long showMin = Math.min(wholeDuration, 1000);   // 1秒
        long showMax = Math.min(wholeDuration, 2000);   // 2秒
        long showDuration = wholeDuration;
        sectionView.setBodyWidth(showMin, showMax, showDuration);
        sectionView.startSeek(stickerIndex++);
        stickerView.addItem(object);
    }

    /**
     * Swaps the image of the selected sticker, or else the one showing, keeping its time range and
     * placement. With neither present, nothing happens.
     */
    private void updateSticker(int index) {
        StickerObject object = stickerView.getShowing();
        StickerObject selected = stickerView.getSelected();
        if (selected != null) {
            object = selected;
        }

        if (object == null) {
            return;
        }

        if (isPlaying) {
            pause();
        }

        String path = stickerAdapter.getStickerList().get(index);
        final int itemId = object.getItemId();

        // The old native item is taken out of the composer before it is destroyed. Both run on the
        // single worker in that order.
        if (object.isOverlay()) {
            HogeVideoUtil.asyncRemoveOverlay(composer, itemId, mThreadPool);
            object.setOverlay(false);
        }

        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                VideoEditCore.destroySticker(itemId);
            }
        });

        int width = overlayLayout.getMeasuredWidth();
        int height = overlayLayout.getMeasuredHeight();

        // The replacement native item is created right away on the UI thread and stored on the
        // object. Because the overlay flag is now false, the next play() adds it to the composer.
        int id = VideoEditCore.createSticker(path.replace("s.png", ".png"), 0.0, 1.0);
        object.setItemId(id);

        object.updateSrcBm(path, width, height);
        stickerView.invalidate();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops when leaving, and the position is kept so startPreview can return to it
        // once the surface is rebuilt.
        if (isPlaying) {
            pause();
        }
        exitPlayTime = currentPlayTime;
    }

    @Override
    protected void onDestroy() {
        if (mThreadPool != null) {
            // shutdown lets queued tasks, such as the stopPreview from surfaceDestroyed, still
            // run, but accepts no new ones.
            mThreadPool.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void loadingShow() {
        ResourceUtils.setVisibility(loadingView, View.VISIBLE);
    }

    private void loadingHide() {
        // Posted to the UI thread because it is reached from work that starts on the executor.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ResourceUtils.setVisibility(loadingView, View.GONE);
            }
        });
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        return layoutManager;
    }

    @Override
    public void left2Right() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_iv) {
            back();
        } else if (id == R.id.top_right_iv) {
            if (sectionView != null && sectionView.isSeeking()) {
                sectionView.calculateRange();
            }

            Intent data = new Intent();
            Bundle bundle = new Bundle();
            List<StickerObject> stickerObjectList = stickerView.getStickerObjectList();
            stickerBeanList = new ArrayList<>();
            // Stickers not yet in the composer get their start, duration and placement written to
            // their native item and are flagged as overlays; they aren't attached to the composer
            // here. Every sticker, flagged or not, is saved with both its view values (scale,
            // rotation, point) and its composer values (real scale, real rotation, translation).
            for (StickerObject stickerObject : stickerObjectList) {
                if (!stickerObject.isOverlay()) {
                    int itemId = stickerObject.getItemId();
                    VideoEditCore.setStartTick(itemId, (long) stickerObject.getStartTime());
                    VideoEditCore.setDuration(itemId, (long) (stickerObject.getEndTime() - stickerObject.getStartTime()));
                    VideoEditCore.setPosition(itemId, 0, stickerObject.getRealScale(), stickerObject.getRealRotation(), stickerObject.getTranslateX(), stickerObject.getTranslateY());
                    stickerObject.setOverlay(true);
                }

                StickerBean stickerBean = new StickerBean(stickerObject.getMediaPath(), stickerObject.getSectionId(), stickerObject.getItemId(),
                        (long) stickerObject.getStartTime(), (long) stickerObject.getEndTime(), stickerObject.getScale(), stickerObject.getRotation(),
                        stickerObject.getPoint().x, stickerObject.getPoint().y, stickerObject.getRealScale(), stickerObject.getRealRotation(),
                        stickerObject.getTranslateX(), stickerObject.getTranslateY());

                stickerBeanList.add(stickerBean);
            }
            // Returned under the same key that onCreate reads, so the caller can pass the list
            // back in on a later visit.
            bundle.putParcelableArrayList("STICKER_LIST", stickerBeanList);
            data.putExtra("extra", bundle);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else if (id == R.id.play_status_iv) {
            if (isPlaying) {
                pause();
                updateStatus(currentPlayTime, true, true, true);
            } else {
                play();
            }
        } else if (id == R.id.bottom_left_iv) {
            int size = videoList.size();
            if (size == 1) {
                return;
            }
            int seekVideo = getCurrentVideoIndex() - 1;
            seekVideo = seekVideo < 0 ? 0 : seekVideo;
            seekTo(seekVideo, 0);
        } else if (id == R.id.bottom_right_iv) {
            int size = videoList.size();
            if (size == 1) {
                return;
            }
            // Next clip, clamped to the last index, so from the last clip it seeks to that clip's
            // start.
            int seekVideo = getCurrentVideoIndex() + 1;
            seekVideo = seekVideo > videoList.size() - 1 ? videoList.size() - 1 : seekVideo;
            seekTo(seekVideo, 0);
        } else if (id == R.id.bottom_center_iv) {
            // Opening the picker sets firstShow so the next tap creates a new sticker. The top
            // buttons are hidden until the picker is closed.
            stickerAdapter.resetIndex();

            firstShow = true;
            ResourceUtils.setVisibility(stickerBottomShow, View.VISIBLE);
            ResourceUtils.setVisibility(stickerBottom, View.GONE);
            ResourceUtils.setVisibility(topLeftIv, View.GONE);
            ResourceUtils.setVisibility(topRightIv, View.GONE);
            topCenterTv.setText("选择贴纸");
        } else if (id == R.id.sticker_confirm_iv) {
            ResourceUtils.setVisibility(stickerBottom, View.VISIBLE);
            ResourceUtils.setVisibility(stickerBottomShow, View.GONE);
            ResourceUtils.setVisibility(topLeftIv, View.VISIBLE);
            ResourceUtils.setVisibility(topRightIv, View.VISIBLE);
            topCenterTv.setText("编辑贴纸");
        }
    }

    /**
     * Stops playback and commits any range edit before moving. The target is the clip's start tick
     * plus 50 minus diff, clamped at 0, e.g. a start of 12000 with diff 0 gives 12050.
     */
    private void seekTo(int video, int diff) {
        if (isPlaying) {
            pause();
        }

        if (sectionView.isSeeking()) {
            sectionView.calculateRange();
        }

        long tick = VideoEditCore.getStartTick(videoList.get(video).getDemuxer()) + 50 - diff;
        currentPlayTime = tick;
        tick = tick < 0 ? 0 : tick;
        currentPlayTime = tick;

        HogeVideoUtil.asyncSeek(composer, tick, false, mThreadPool);
        updateStatus(currentPlayTime, true, true, true);
    }

    /**
     * Returns the first clip i whose next clip starts at or after currentPlayTime, or the last
     * clip. For example, with starts 0, 10000 and 25000, a time of 10000 gives 0, 10050 gives 1
     * and 30000 gives 2; this is why seekTo adds 50 past a start. An empty list gives 0.
     */
    private int getCurrentVideoIndex() {
        int size = videoList.size();
        int index = 0;
        long time;

        for (int i = 0; i < size; i++) {
            if (i == size - 1) {
                index = i;
                break;
            }
            time = VideoEditCore.getStartTick(videoList.get(i + 1).getDemuxer());

            if (currentPlayTime <= time) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * scroll moves the strip to position, and the time label is always refreshed. show recomputes
     * sticker visibility, and selected lets a single covering sticker be selected for editing
     * while paused.
     */
    private void updateStatus(long position, boolean scroll, boolean show, boolean selected) {
        if (scroll) {
            sectionView.scrollAuto(position);
        }
        String seekTime = HogeVideoUtil.getPlayTime((int) position, "mm:ss.S");
        String totalTime = HogeVideoUtil.getPlayTime((int) wholeDuration, "mm:ss.S");
        totalTimeTv.setText(seekTime + "/" + totalTime);
        if (playState == PAUSED) {
            playStatusIv.getDrawable().setLevel(1);
        }

        if (!show) {
            return;
        }

        StickerObject stickerObjectShow = null;
        if (stickerView == null) {
            return;
        }

        int count = 0;
        List<StickerObject> stickerObjectList = stickerView.getStickerObjectList();

        float startTime;
        float endTime;
        for (int i = 0; i < stickerObjectList.size(); i++) {
            StickerObject stickerObject = stickerObjectList.get(i);
            startTime = stickerObject.getStartTime();
            endTime = stickerObject.getEndTime();

            // Stickers whose range contains position are shown and taken out of the composer so
            // they appear only as editable objects; all others are hidden. Every sticker is
            // deselected first.
            if (startTime <= position && endTime >= position) {
                count++;
                stickerObjectShow = stickerObject;
                stickerObject.setShow(true);
                if (stickerObject.isOverlay()) {
                    HogeVideoUtil.asyncRemoveOverlay(composer, stickerObject.getItemId(), mThreadPool);
                    stickerObject.setOverlay(false);
                }
            } else {
                stickerObject.setShow(false);
            }

            stickerObject.setSelected(false);
        }

        if (playState == PAUSED) {
            // Auto-selection happens only when exactly one sticker covers the position. For
            // example, with 1000 to 3000 and 2000 to 4000, position 2500 selects none, and
            // position 3500 selects the second.
            if (count == 1 && selected) {
                stickerObjectShow.setSelected(true);
                long showMin = Math.min(wholeDuration, 1000);   // 1秒
                long showMax = Math.min(wholeDuration, 2000);   // 2秒
                long showDuration = wholeDuration;
                sectionView.setBodyWidth(showMin, showMax, showDuration);
                sectionView.startSeek(stickerObjectShow.getSectionId());
            }
        }
        stickerView.invalidate();
    }

    private void pause() {
        isPlaying = false;
        VideoEditCore.pause(composer);
        sectionView.stopPreview();
        LogUtil.e("VideoEditCore.pause");
        playStatusIv.getDrawable().setLevel(1);
    }

    /**
     * Stops range editing only while the picker is hidden. In picker preview the open edit for the
     * new sticker is left running.
     */
    private void play() {
        //如果开始play之前就已经有一个处于seek状态的，则结束上一个的状态
        if (stickerBottom.getVisibility() == View.VISIBLE && sectionView != null) {
            if (sectionView.isSeeking()) {
                sectionView.calculateRange();
            }
        }

        isPlaying = true;
        playStatusIv.getDrawable().setLevel(2);

        if (stickerView == null) {
            return;
        }
        for (StickerObject stickerObject : stickerView.getStickerObjectList()) {
            // Each sticker not yet in the composer gets a native item (created here if its id is
            // 0), its timing, where the duration is end minus start (e.g. 5000 to 7000 gives
            // 2000), its placement and sticker level, and is then attached.
            if (!stickerObject.isOverlay()) {
                int itemId = stickerObject.getItemId();
                if (itemId == 0) {
                    itemId = VideoEditCore.createSticker(stickerObject.getMediaPath().replace("s.png", ".png"), 0.0,
                            1.0);
                    stickerObject.setItemId(itemId);
                }
                VideoEditCore.setStartTick(itemId, (long) stickerObject.getStartTime());
                VideoEditCore.setDuration(itemId, (long) (stickerObject.getEndTime() - stickerObject.getStartTime()));
                VideoEditCore.setPosition(itemId, 0, stickerObject.getRealScale(),
                        stickerObject.getRealRotation(), stickerObject.getTranslateX(), stickerObject.getTranslateY());
                VideoEditCore.setLevel(itemId, OverlayEnum.Sticker.getLevel());
                VideoEditCore.addOverlay(composer, itemId);
                stickerObject.setOverlay(true);
            }
        }

        // The editable copies are hidden, so during playback stickers are drawn only by the
        // composer.
        stickerView.hideAllStickerObject();
        VideoEditCore.play(composer);
        LogUtil.e("VideoEditCore.play");
        sectionView.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The overlay snapshot is taken here on the UI thread, before the worker reads it.
        // startPreview then runs on the worker while the loading view is shown.
        mSurfaceHolder = holder;
        loadingShow();
        overlayStickers = collectOverlayStickers();
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                startPreview();
            }
        });
    }

    private List<StickerObject> collectOverlayStickers() {
        if (stickerView == null) {
            return null;
        }
        List<StickerObject> list = new ArrayList<>();
        for (StickerObject stickerObject : stickerView.getStickerObjectList()) {
            if (stickerObject.isOverlay()) {
                list.add(stickerObject);
            }
        }
        return list;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        // Teardown is queued behind any pending seeks or removals on the same worker.
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                stopPreview();
            }
        });
    }

    /**
     * Called by the composer, which receives this activity in createComposer, about every
     * CALLBACK_PERIOD. UI changes are posted with runOnUiThread.
     */
    public void onStatus(int status, long tick) {
        this.playState = status;
        this.currentPlayTime = tick;

        LogUtil.d("status: " + status);
        LogUtil.d("tick: " + tick);

        if (playState == PLAYING) {
            isPlaying = true;
            updatePlayProgress();
        } else if (playState == PAUSED) {
            isPlaying = false;
            updateLeftRightStatus();
        } else if (playState == END) {
            // At the end of playback the display resets to 0 without seeking the composer.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playStatusIv.getDrawable().setLevel(1);
                    sectionView.scrollAuto(0);
                    String seekTime = HogeVideoUtil.getPlayTime(0, "mm:ss.S");
                    String totalTime = HogeVideoUtil.getPlayTime((int) wholeDuration, "mm:ss.S");
                    totalTimeTv.setText(seekTime + "/" + totalTime);
                }
            });
        }
    }

    private void updatePlayProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sectionView.scrollAuto(currentPlayTime);
                String currentTime = HogeVideoUtil.getPlayTime((int) currentPlayTime, "mm:ss.S");
                String totalTime = HogeVideoUtil.getPlayTime((int) wholeDuration, "mm:ss.S");
                totalTimeTv.setText(currentTime + "/" + totalTime);
                playStatusIv.getDrawable().setLevel(2);
                // The picker button is hidden during playback; updateLeftRightStatus shows it
                // again on pause.
                ResourceUtils.setVisibility(bottomCenterIv, View.GONE);

                // Ends a picker preview once the tick comes within 100 of endPlayTime, e.g. 6920
                // against 7000. It then rewinds, refreshes visibility and redraws the picker.
                if (mPreviewing && Math.abs(currentPlayTime - endPlayTime) <= 100) {
                    pause();
                    mPreviewing = false;
                    HogeVideoUtil.asyncSeek(composer, startPlayTime, false, mThreadPool);
                    updateStatus(startPlayTime, true, true, true);
                    stickerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void updateLeftRightStatus() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ResourceUtils.setVisibility(bottomCenterIv, View.VISIBLE);
                int videoLength = videoList.size();
                long startTick;
                if (videoLength > 1) {
                    startTick = VideoEditCore.getStartTick(videoList.get(videoLength - 1).getDemuxer());
                } else {
                    startTick = 0;
                }

                // The next-clip icon gets level 2 when there is a single clip or the position is
                // within 50 of the last clip's start. The previous-clip icon gets level 2 for a
                // single clip or a position of 50 or less.
                if (videoLength == 1 || Math.abs(currentPlayTime - startTick) <= 50) {
                    bottomRightIv.getDrawable().setLevel(2);
                } else {
                    bottomRightIv.getDrawable().setLevel(1);
                }

                if (videoLength == 1 || currentPlayTime <= 50) {
                    bottomLeftIv.getDrawable().setLevel(2);
                } else {
                    bottomLeftIv.getDrawable().setLevel(1);
                }
            }
        });
    }

    /**
     * Reattaches everything the caller had already created to a newly built composer: clip
     * transitions, captions, dubs, picture-in-picture items and stickers.
     */
    private void restoreVideoState() {
        int videoLength = videoList.size();
        SimpleEditBean videoBean;

        // Handles each junction between clip i and i + 1, so the loop stops before the last clip.
        // A transition with a non-zero index gets its mode from the table and is attached; index 0
        // clears the junction with 0.
        for (int i = 0; i < videoLength - 1; i++) {
            videoBean = videoList.get(i);

            if (videoBean.getTransferId() != 0) {
                if (videoBean.getTransferIndex() != 0) {
                    VideoEditCore.setTransitionMode(videoBean.getTransferId(), DataFactory.IMG_TRANSFER_MODULE[videoBean.getTransferIndex()]);// 转场
                    VideoEditCore.setTransition(composer, i, videoBean.getTransferId());
                } else {
                    VideoEditCore.setTransition(composer, i, 0);
                }
            }
        }

        if (captionList != null && captionList.size() > 0) {
            for (CaptionTransBean bean : captionList) {
                int itemId = bean.getItemId();
                VideoEditCore.setLevel(itemId, OverlayEnum.Caption.getLevel());
                VideoEditCore.addOverlay(composer, itemId);
            }
        }

        if (dubBeanList != null && dubBeanList.size() > 0) {
            for (DubBean bean : dubBeanList) {
                int itemId = bean.getItemId();
                // Dub items are attached without setting a level, unlike the other overlays.
                VideoEditCore.addOverlay(composer, itemId);
            }
        }

        if (pipBeanList != null && pipBeanList.size() > 0) {
            for (PipBean bean : pipBeanList) {
                int itemId = bean.getItemId();
                VideoEditCore.setLevel(itemId, OverlayEnum.Pip.getLevel());
                VideoEditCore.addOverlay(composer, itemId);
            }
        }

        // Overlays are attached again on every new composer, because destroying the old composer
        // drops them. Stickers currently marked as overlays are attached here to match that flag;
        // before the sticker view exists, the incoming list is used instead.
        if (overlayStickers != null) {
            for (StickerObject stickerObject : overlayStickers) {
                int itemId = stickerObject.getItemId();
                VideoEditCore.setLevel(itemId, OverlayEnum.Sticker.getLevel());
                VideoEditCore.addOverlay(composer, itemId);
            }
        } else if (stickerBeanList != null && stickerBeanList.size() > 0) {
            for (StickerBean bean : stickerBeanList) {
                int itemId = bean.getItemId();
                VideoEditCore.setLevel(itemId, OverlayEnum.Sticker.getLevel());
                VideoEditCore.addOverlay(composer, itemId);
            }
        }
    }

    /**
     * Runs on the worker from surfaceCreated. It builds any missing demuxers, creates the composer
     * on the current surface, adds the clips, reattaches overlays and reads the total length
     * before the UI is updated.
     */
    private void startPreview() {
        LogUtil.e("m_composer: " + composer);
        // 创建demuxer
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).getDemuxer() == 0) {
                // Trim points are passed as fractions of the clip length, e.g. start 2000 and end
                // 8000 of 10000 give 0.2 and 0.8. A failed demuxer stores 0, so it is retried on
                // the next surface and skipped when adding items.
                int demuxer = VideoEditCore.createDemuxer(videoList.get(i).getVideoPath(), (double) videoList.get(i).getStartTick() / videoList.get(i).getVideoDuration(), (double) videoList.get(i).getEndTick() / videoList.get(i).getVideoDuration(),
                        1.0, false, false, false);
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

        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).getDemuxer() != 0) {
                // 加入demuxer
                VideoEditCore.addItem(composer, videoList.get(i).getDemuxer());
            }
        }

        restoreVideoState();
        // Read only after every clip and transition is in place, because the total depends on
        // them.
        wholeDuration = VideoEditCore.getComposerDuration(composer);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (initial) {
                    sectionView.init(wholeDuration, videoList);
                    if (stickerBeanList != null && stickerBeanList.size() > 0) {
                        // showNeedTime is the strip's pixel width for the whole timeline, (total /
                        // 2000) * 40dp, e.g. 30 * 40dp for 60000. A sticker from 6000 to 12000
                        // then gets a body of 3 * 40dp and starts half a screen plus 3 * 40dp from
                        // the left edge.
                        int showMax = (int) (wholeDuration / 2000) + 2;
                        int showMin = 2;
                        int showNeedTime = (showMax - showMin) * SizeUtils.dp2px(40);
                        int length = stickerBeanList.size();
                        for (StickerBean bean : stickerBeanList) {
                            int sectionId = bean.getSectionId();
                            long startTime = bean.getStartTime();
                            long endTime = bean.getEndTime();
                            int sectionBodyLength = (int) ((endTime - startTime) * showNeedTime / wholeDuration);
                            int startMargin = Variable.WIDTH / 2 + (int) (startTime * showNeedTime / wholeDuration);
                            sectionView.restoreInfo(sectionId, startMargin, sectionBodyLength, startTime, endTime);
                        }
                        // Assumes the beans are ordered so that the last one has the highest
                        // section id.
                        stickerIndex = stickerBeanList.get(length - 1).getSectionId() + 1;
                    }
                    String seekTime = HogeVideoUtil.getPlayTime((int) currentPlayTime, "mm:ss.S");
                    String totalTime = HogeVideoUtil.getPlayTime((int) wholeDuration, "mm:ss.S");
                    totalTimeTv.setText(seekTime + "/" + totalTime);
                    initial = false;
                } else {
                    // On later surfaces the strip is already set up, so only the position from
                    // before onPause is restored.
                    HogeVideoUtil.asyncSeek(composer, exitPlayTime, false, mThreadPool);
                }
                loadingHide();
            }
        });
    }

    private void stopPreview() {
        // Resetting to 0 makes a repeated call do nothing, and every other native call sees that
        // no composer exists.
        if (composer != 0) {
            long start = SystemClock.uptimeMillis();
            VideoEditCore.destroyComposer(composer);
            LogUtil.d("destroyComposer duration: " + (SystemClock.uptimeMillis() - start));
            composer = 0;
        }
    }

    private void back() {
        // Confirming finishes without calling setResult, so the caller gets RESULT_CANCELED and no
        // STICKER_LIST.
        DialogUtil.showCustomDialog(mContext, "退出确认", "确定放弃此次编辑的贴纸？", "确定", new DialogUtil.OnDialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                finish();
            }
        }, true, "取消", null, 0);
    }

}
