/*
 * Runs the picture-in-picture editing screen of a video editor. It reads clips, captions,
 * watermark, dubs, pips, stickers and a frame from the "extra" bundle, rebuilds a preview composer
 * on a SurfaceView, and lets the user add, place and time pip overlays on a section timeline.
 * Surface callbacks queue composer creation and destruction on a single-thread executor, which
 * also runs seeks and overlay removals, so engine calls run in the order they were submitted. A
 * pip is either an editable object drawn by PipView while paused, or an engine overlay: play()
 * attaches it, and updateStatus detaches it when a paused time falls inside its range. The confirm
 * button writes every pip's timing and placement to the engine and returns the pip list as the
 * activity result.
 */
package com.zenbefen.android.factory.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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

import com.zenbefen.android.core.dialog.DialogUtil;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.CaptionTransBean;
import com.zenbefen.android.factory.bean.DubBean;
import com.zenbefen.android.factory.bean.FrameBean;
import com.zenbefen.android.factory.bean.MediaTransmitBean;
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
import com.zenbefen.android.factory.view.pip.PipObject;
import com.zenbefen.android.factory.view.pip.PipView;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.mediaedit.VideoEditCore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 视频编辑之画中画编辑类
 */
public class VideoPipActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private static final String TAG = "appplant";
    private static final int FRAME_RATE = 30;                //播放的帧率
    /**
     * Passed to createComposer as the status callback interval, and reused as a tolerance in ms by
     * seekTo and updateLeftRightStatus.
     */
    private static final int CALLBACK_PERIOD = 50;           //Sdk回调的时间间隔，单位ms
    /**
     * Play states match the status values given to onStatus; the play button drawable level is
     * always the state plus one, so paused shows level 1 and playing shows level 2.
     */
    private static final int PLAYING = 1;                   //播放中
    private static final int PAUSED = 0;                    //暂停
    private static final int END = 2;                       //非循环播放，播完自动停止
    /**
     * Used both for the on-screen operate layout and for the composer's output size, so the
     * preview and the rendered video share one 16:9 box.
     */
    private static final int WIDTH = Variable.WIDTH;
    //16:9 裁剪
    private static final int HEIGHT = Variable.WIDTH * 9 / 16;
    /**
     * Request code for the media selector opened by the bottom center button; onActivityResult
     * handles no other code.
     */
    private static final int GET_PIP = 301;

    //视频数据列表
    private ArrayList<SimpleEditBean> videoList;
    //字幕数据列表
    private ArrayList<CaptionTransBean> captionList;
    //水印数据
    private WaterMarkBean waterMarkBean;
    //音频数据列表
    private ArrayList<DubBean> dubBeanList;
    //画中画数据列表
    private ArrayList<PipBean> pipBeanList;
    //贴纸数据列表
    private ArrayList<StickerBean> stickerBeanList;
    //边框数据
    private FrameBean frameBean;
    //布局控件
    private RelativeLayout operateLayout;
    private View loadingView;
    private SurfaceView surfaceView;
    private RelativeLayout overlayLayout;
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

    /**
     * Set by the surface callbacks and read on the executor in startPreview to get the output
     * surface; null after surfaceDestroyed.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * Created only once overlayLayout has been measured, so it stays null until the posted
     * initPipView runs; updateStatus, play and collectOverlayPips check for that.
     */
    private PipView pipView;
    /**
     * Section id for the next added pip, advanced by one per add; startPreview sets it one past
     * the section id of the last restored pip bean.
     */
    private int pipIndex;

    //SurfaceView合成器
    private int composer;
    //状态：播放中、暂停、播放完成
    private int playState;
    //是否播放
    private boolean isPlaying = false;
    //当前的播放时间戳
    private long currentPlayTime = 0;
    //离开页面时的播放时间戳
    private long exitPlayTime;
    //是否初始进入
    private boolean initial = true;
    //视频总时长
    private long wholeDuration;

    /**
     * One worker thread, so createComposer, seeks, overlay removals and destroyComposer never
     * overlap and run in submission order.
     */
    private ExecutorService mThreadPool;
    /**
     * Pips already attached as engine overlays, captioned on the UI thread in surfaceCreated and
     * read by restoreVideoState on the executor to attach them to the new composer.
     */
    private List<PipObject> overlayPips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoedit_pip_layout);
        // A missing bundle ends the screen before any view is set up; the caption, dub, pip and
        // sticker lists are null-checked where they are used.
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

        // Created before the surface exists, because surfaceCreated submits startPreview to it.
        mThreadPool = Executors.newSingleThreadExecutor();

        //保持屏幕常亮
        keepScreenOn();
        // Views must be looked up before setListener registers listeners on them and before
        // restoreFrame loads into frameIv.
        initView();
        setListener();
        restoreFrame();
    }

    /**
     * 保持屏幕常亮
     */
    protected void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void initView() {
        operateLayout = (RelativeLayout) findViewById(R.id.operate_layout);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        // Forces the edit area to WIDTH by WIDTH*9/16 with integer division; for a WIDTH of 1080
        // this gives 1080 by 607.
        ViewGroup.LayoutParams lp = operateLayout.getLayoutParams();
        lp.width = WIDTH;
        lp.height = HEIGHT;
        operateLayout.setLayoutParams(lp);

        loadingView = findViewById(R.id.loading_layout);

        overlayLayout = (RelativeLayout) findViewById(R.id.overlay_layout);
        // Posting defers the work until after layout, so getMeasuredWidth and getMeasuredHeight
        // return the real overlay size instead of zero.
        overlayLayout.post(new Runnable() {
            @Override
            public void run() {
                initPipView();
            }
        });
        frameIv = (ImageView) findViewById(R.id.frame_iv);
        watermarkLayout = (RelativeLayout) findViewById(R.id.watermark_layout);
        // Deferred for the same reason: restoreWatermark sizes the watermark view from the
        // measured layout.
        watermarkLayout.post(new Runnable() {
            @Override
            public void run() {
                restoreWatermark();
            }
        });

        topLeftIv = (ImageView) findViewById(R.id.top_left_iv);
        topRightIv = (ImageView) findViewById(R.id.top_right_iv);
        playStatusIv = (ImageView) findViewById(R.id.play_status_iv);
        // Level PAUSED + 1, which is 1, shows the paused icon until playback starts.
        playStatusIv.getDrawable().setLevel(PAUSED + 1);

        sectionView = (SectionSeekLayout) findViewById(R.id.session_layout);
        totalTimeTv = (TextView) findViewById(R.id.total_time_tv);
        bottomLeftIv = (ImageView) findViewById(R.id.bottom_left_iv);
        bottomRightIv = (ImageView) findViewById(R.id.bottom_right_iv);
        bottomCenterIv = (ImageView) findViewById(R.id.bottom_center_iv);
    }

    private void initPipView() {
        int width = overlayLayout.getMeasuredWidth();
        int height = overlayLayout.getMeasuredHeight();
        // PipView is sized to the overlay layout so pip coordinates share the overlay's pixel
        // space.
        pipView = new PipView(VideoPipActivity.this, width, height);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        pipView.setLayoutParams(lp);
        overlayLayout.addView(pipView);
        pipView.setMultiAdd(true);
        pipView.setOnPipListener(new PipView.OnPipListener() {

            @Override
            public void onDelete(PipObject object) {
                // A pip that is an engine overlay has its removal queued on the executor; in both
                // cases its timeline section is deleted and the status refreshed at the current
                // time without scrolling the timeline.
                int itemId = object.getItemId();
                if (object.isOverlay()) {
                    HogeVideoUtil.asyncRemoveOverlay(composer, itemId, mThreadPool);
                }
                sectionView.delete(object.getSectionId());
                updateStatus(currentPlayTime, false, true, true);
            }

            @Override
            public void onConfirm(PipObject object) {
                // A pending range edit on the timeline is committed when a pip is confirmed, which
                // ends in onRangeChanged.
                if (sectionView.isSeeking()) {
                    sectionView.calculateRange();
                }
            }

            @Override
            public void onClick(PipObject object) {

            }

            @Override
            public void onSelect(PipObject object) {
                pipView.invalidate();
                // Timeline bar limits in ms, each capped by the whole duration: 1000 default, 4000
                // or the clip length to start, and the whole timeline for images or the clip
                // length for videos at most. With a 3000 ms timeline, an image gets 1000, 3000 and
                // 3000, and a 5000 ms video gets 1000, 3000 and 3000.
                long defaultLength = Math.min(wholeDuration, 1000);
                long initialLength = Math.min(wholeDuration, object.isImage() ? 4000 : object.getDuration());
                long maxLength = Math.min(wholeDuration, object.isImage() ? wholeDuration : object.getDuration());
                sectionView.setBodyWidth(defaultLength, initialLength, maxLength);
                sectionView.startSeek(object.getSectionId());
            }

            @Override
            public void onScale(PipObject object, float scale) {

            }
        });

        //初始化画中画列表
        if (pipBeanList != null && pipBeanList.size() > 0) {
            List<PipObject> list = pipView.getPipObjectList();
            for (PipBean bean : pipBeanList) {
                PipObject pipObject = pipView.getPipObject(bean.getMediaPath(), bean.getThumbPath(), bean.isImage(),
                        width, height, 5, 0, 0);
                pipObject.setSectionId(bean.getSectionId());
                pipObject.setItemId(bean.getItemId());
                pipObject.setDuration(bean.getDuration());
                pipObject.setOverlay(bean.getItemId() == 0 ? false : true);
                pipObject.setTime(bean.getStartTime(), bean.getEndTime());
                pipObject.setPointXY(bean.getPointX(), bean.getPointY());
                pipObject.setScale(bean.getScale());
                list.add(pipObject);
            }
        }
    }

    private void setListener() {
        // The activity receives surface lifecycle callbacks, which drive startPreview and
        // stopPreview.
        surfaceView.getHolder().addCallback(this);
        topLeftIv.setOnClickListener(this);
        topRightIv.setOnClickListener(this);
        playStatusIv.setOnClickListener(this);
        bottomLeftIv.setOnClickListener(this);
        bottomRightIv.setOnClickListener(this);
        bottomCenterIv.setOnClickListener(this);

        sectionView.setOnSectionSeekListener(new SectionSeekLayout.OnSectionSeekListener() {
            @Override
            public void onStartSeek() {
                // Commits a pending range edit before a new seek session begins.
                if (sectionView.isSeeking()) {
                    sectionView.calculateRange();
                }
                LogUtil.e("onStartSeek");
            }

            @Override
            public void onSeekTo(long time, boolean isIntercept) {
                // A plain seek scrolls the timeline unless intercepted; when intercepted, it
                // re-evaluates which pips are visible and may auto-select one.
                HogeVideoUtil.asyncSeek(VideoPipActivity.this.composer, time, false, mThreadPool);
                updateStatus(time, !isIntercept, isIntercept, true);
                LogUtil.e("onSeekTo");
            }

            @Override
            public void onSeekFrontChange(long time) {
                LogUtil.e("onSeekFrontChange");
                // While a section's front edge is dragged, the seek passes true and only the time
                // label is refreshed, so visibility and selection of the pip being edited stay as
                // they are.
                HogeVideoUtil.asyncSeek(VideoPipActivity.this.composer, time, true, mThreadPool);
                updateStatus(time, false, false, false);
            }

            @Override
            public void onSeekRearChange(long time) {
                LogUtil.e("onSeekRearChange");
                HogeVideoUtil.asyncSeek(VideoPipActivity.this.composer, time, true, mThreadPool);
                updateStatus(time, false, false, false);
            }

            @Override
            public void onSeekBodyChange(long time) {
                LogUtil.e("onSeekBodyChange");
                // Dragging the whole section updates pip visibility but passes false for
                // auto-selection, so the edited section is not restarted.
                HogeVideoUtil.asyncSeek(VideoPipActivity.this.composer, time, true, mThreadPool);
                updateStatus(time, false, true, false);
            }

            @Override
            public void onRangeChanged(int mode, long start, long end) {
                // The range is clamped to 0 through wholeDuration; a start of -120 becomes 0. If
                // no pip is selected, the range is dropped.
                if (start < 0) {
                    start = 0;
                }
                if (end > wholeDuration) {
                    end = wholeDuration;
                }
                PipObject pipObject = pipView.getSelected();
                if (pipObject == null) {
                    return;
                }
                // The new range is stored on the pip, and the pip is deselected, ending its edit
                // on the overlay.
                pipObject.setTime(start, end);
                pipObject.setSelected(false);
                pipView.invalidate();
            }

            @Override
            public void onPausePreview() {
                // Only an active playback is paused, so repeated callbacks do not send extra pause
                // calls to the engine.
                if (isPlaying) {
                    LogUtil.e("onPausePreview");
                    pause();
                }
            }

            @Override
            public void removeSticker(int id) {

            }
        });
    }

    /**
     * 恢复边框
     */
    private void restoreFrame() {
        // Returns with frameIv left hidden when there is no frame bean or its path is empty.
        if (frameBean == null) {
            return;
        }
        String framePath = frameBean.getPath();
        if (TextUtils.isEmpty(framePath)) {
            return;
        }
        // Replaces "s.png" with "_16x9.png" in the path, so a name ending "frames.png" loads
        // "frame_16x9.png", the variant matching the 16:9 preview box.
        framePath = framePath.replace("s.png", "_16x9.png");
        ImageLoaderUtil.loadingImg(mContext, new File(framePath), frameIv, R.color.transparent);
        ResourceUtils.setVisibility(frameIv, View.VISIBLE);
    }

    /**
     * 恢复水印
     */
    private void restoreWatermark() {
        // Runs after layout, so the parent size handed to the view is measured. Old views are
        // removed first so a repeated call does not stack watermarks.
        if (waterMarkBean == null) {
            return;
        }
        String imagePath = waterMarkBean.getImagePath();
        watermarkLayout.removeAllViews();
        SimpleImageControlView view = new SimpleImageControlView(mContext);
        // The watermark is shown only as a preview here; editing is switched off and the saved
        // size and translation are applied as they are.
        view.setEnableEdit(false);
        int parentWidth = watermarkLayout.getMeasuredWidth();
        int parentHeight = watermarkLayout.getMeasuredHeight();
        view.setParentParam(parentWidth, parentHeight);
        watermarkLayout.addView(view);
        if (view.setImagePath(imagePath)) {
            view.restoreStatus(waterMarkBean.getWidth(), waterMarkBean.getHeight(),
                    waterMarkBean.getTranslationX(), waterMarkBean.getTranslationY());
            view.confirm();
        } else {
            // If the image cannot be set, the empty view is taken back out so no blank control
            // remains.
            watermarkLayout.removeView(view);
        }
    }

    /**
     * 添加一个画中画
     */
    private void setPip(String mediaPath, String thumbPath, boolean isImage, long duration) {
        // Playback is paused and any pending range committed before the new pip takes the
        // timeline's edit session.
        if (isPlaying) {
            pause();
        }
        if (sectionView != null && sectionView.isSeeking()) {
            sectionView.calculateRange();
        }
        // The engine item is created at once, but attaching it to the composer is left to play()
        // and the confirm button, which both act on pips whose overlay flag is unset.
        int itemId = 0;
        if (isImage) {
            itemId = VideoEditCore.createPipByImage(mediaPath);
        } else {
            itemId = VideoEditCore.createPipByVideo(mediaPath, 0, 1, 1, false, false, false);
        }
        PipObject pipObject = pipView.getPipObject(mediaPath, thumbPath, isImage, 5, 0, 0);
        pipObject.setSectionId(pipIndex);
        pipObject.setItemId(itemId);
        pipObject.setDuration(duration);
        // Same length rules as onSelect; e.g. a 6000 ms video on a 20000 ms timeline starts at
        // 6000 and can grow to 6000.
        long defaultLength = Math.min(wholeDuration, 1000);
        long initialLength = Math.min(wholeDuration, isImage ? 4000 : duration);
        long maxLength = Math.min(wholeDuration, isImage ? wholeDuration : duration);
        sectionView.setBodyWidth(defaultLength, initialLength, maxLength);
        // Post-increment: this pip gets the current index and the next pip the one after, so with
        // restored sections 0 to 2 the new pip is 3.
        sectionView.startSeek(pipIndex++);
        pipView.addItem(pipObject);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The playhead is saved so that, when the surface is recreated, startPreview seeks back to
        // exitPlayTime instead of rebuilding the timeline.
        if (isPlaying) {
            pause();
        }
        exitPlayTime = currentPlayTime;
    }

    @Override
    protected void onDestroy() {
        // shutdown still runs already queued tasks, such as stopPreview from surfaceDestroyed, but
        // refuses new ones.
        if (mThreadPool != null) {
            mThreadPool.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation; see back().
        back();
    }

    private void loadingShow() {
        // Shown before startPreview is queued and hidden at the end of its UI-thread runnable.
        ResourceUtils.setVisibility(loadingView, View.VISIBLE);
    }

    private void loadingHide() {
        // Posted to the UI thread so the call is valid from any thread.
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
            // Commits a range still being dragged, so the last edit is included in the returned
            // list.
            if (sectionView != null && sectionView.isSeeking()) {
                sectionView.calculateRange();
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            List<PipObject> list = pipView.getPipObjectList();
            pipBeanList = new ArrayList<PipBean>();
            // Each pip not yet attached gets its start, length and placement written to its engine
            // item and is flagged as an overlay; every pip is then copied into a bean carrying
            // both the view values and the engine placement.
            for (PipObject object : list) {
                if (!object.isOverlay()) {
                    int itemId = object.getItemId();
                    VideoEditCore.setStartTick(itemId, (long) object.getStartTime());
                    VideoEditCore.setDuration(itemId, (long) (object.getEndTime() - object.getStartTime()));
                    VideoEditCore.setPosition(itemId, 0, object.getRealScale(), 0, object.getTranslateX(), object.getTranslateY());
                    object.setOverlay(true);
                }
                PipBean bean = new PipBean(object.getMediaPath(), object.getThumbPath(), object.getSectionId(), object.getItemId(),
                        object.isImage(), (long) object.getStartTime(), (long) object.getEndTime(), object.getDuration(), object.getScale(),
                        object.getPoint().x, object.getPoint().y, object.getRealScale(), object.getTranslateX(), object.getTranslateY());
                pipBeanList.add(bean);
            }
            // The caller gets a new list under "PIP_LIST" in an "extra" bundle, the same key and
            // shape this screen reads in onCreate.
            bundle.putParcelableArrayList("PIP_LIST", pipBeanList);
            intent.putExtra("extra", bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.play_status_iv) {
            if (isPlaying) {
                // After pausing, the status update asks for selection, so a single pip under the
                // playhead becomes editable again.
                pause();
                updateStatus(currentPlayTime, true, true, true);
            } else {
                play();
            }
        } else if (id == R.id.bottom_left_iv) {
            //只有一个片段时不轮询
            if (videoList.size() == 1) {
                return;
            }
            // Steps back one clip, clamped at 0; from the first clip it seeks to that clip's own
            // start.
            int index = getCurrentVideoIndex() - 1;
            index = index < 0 ? 0 : index;
            seekTo(index, 0);
        } else if (id == R.id.bottom_right_iv) {
            //只有一个片段时不轮询
            if (videoList.size() == 1) {
                return;
            }
            int index = getCurrentVideoIndex() + 1;
            // Steps forward one clip, clamped at the last index; from the last clip it seeks back
            // to the start of that clip.
            index = index > videoList.size() - 1 ? videoList.size() - 1 : index;
            seekTo(index, 0);
        } else if (id == R.id.bottom_center_iv) {
            Intent intent = new Intent(this, VideoSelectorActivity.class);
            intent.putExtra("ADD_MEDIA", true);
            intent.putExtra("SHOW_CONTENT", 102);
            // The pick comes back in onActivityResult under GET_PIP.
            startActivityForResult(intent, GET_PIP);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the screen unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case GET_PIP:
                Bundle bundle = data.getBundleExtra("extra");
                ArrayList<MediaTransmitBean> list = bundle.getParcelableArrayList("MEDIA_LIST");
                // Only the first picked item is used; an empty list adds nothing.
                if (list.size() == 0) {
                    return;
                }
                MediaTransmitBean mediaTransmitBean = list.get(0);
                String mediaPath = mediaTransmitBean.getMediaPath();
                String thumbPath = mediaTransmitBean.getThumbPath();
                boolean isImage = mediaTransmitBean.isImage();
                long duration = mediaTransmitBean.getDuration();
                // A video needs both a media path and a thumbnail, while an image only needs its
                // media path.
                if (TextUtils.isEmpty(mediaPath) || (TextUtils.isEmpty(thumbPath) && !isImage)) {
                    return;
                }

                LogUtil.e("MediaPath: " + mediaPath + ", image: " + isImage + ", width: " + mediaTransmitBean.getWidth() +
                        ", height: " + mediaTransmitBean.getHeight() + ", duration: " + mediaTransmitBean.getDuration());
                setPip(mediaPath, thumbPath, isImage, duration);
                break;
        }
    }

    /**
     * Pauses and commits any range edit first, then jumps to the start of the clip at index. flag
     * is subtracted from the target; every shown caller passes 0.
     */
    private void seekTo(int index, int flag) {
        if (isPlaying) {
            pause();
        }
        if (sectionView.isSeeking()) {
            sectionView.calculateRange();
        }
        //在片段起点基础上偏移一个回调周期
        long startTick = VideoEditCore.getStartTick(videoList.get(index).getDemuxer()) +
                CALLBACK_PERIOD - flag;
        currentPlayTime = startTick;
        startTick = startTick < 0 ? 0 : startTick;
        currentPlayTime = startTick;
        HogeVideoUtil.asyncSeek(VideoPipActivity.this.composer, startTick, false, mThreadPool);
        updateStatus(currentPlayTime, true, true, true);
    }

    /**
     * Linear scan: clip i is current while the playhead is not past the start of clip i+1, and the
     * last clip takes everything beyond. With clip starts 0, 4000 and 9000, a time of 4000 gives
     * 0, 4050 gives 1 and 12000 gives 2; one clip always gives 0.
     */
    private int getCurrentVideoIndex() {
        int count = videoList.size();
        int currentIndex = 0;
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {
                currentIndex = i;
                break;
            }
            if (currentPlayTime > VideoEditCore.getStartTick(videoList.get(i + 1).getDemuxer())) {
                continue;
            }
            currentIndex = i;
            break;
        }
        return currentIndex;
    }

    /**
     * 更新界面状态
     */
    private void updateStatus(long currentTime, boolean needPreview, boolean needSelect, boolean durgSelect) {
        if (needPreview) {
            sectionView.scrollAuto(currentTime);
        }
        // Times are cast to int before formatting, so values above Integer.MAX_VALUE ms would
        // wrap.
        String currentPlayTimeStr = HogeVideoUtil.getPlayTime((int) currentTime, "mm:ss.S");
        String wholeDurationStr = HogeVideoUtil.getPlayTime((int) wholeDuration, "mm:ss.S");
        totalTimeTv.setText(currentPlayTimeStr + "/" + wholeDurationStr);
        if (playState == PAUSED) {
            playStatusIv.getDrawable().setLevel(PAUSED + 1);
        }
        if (!needSelect) {
            return;
        }
        if (pipView == null) {
            return;
        }
        PipObject selected = null;
        int showCount = 0;
        List<PipObject> list = pipView.getPipObjectList();
        for (int i = 0; i < list.size(); i++) {
            PipObject pipObject = list.get(i);
            float startTime = pipObject.getStartTime();
            float endTime = pipObject.getEndTime();
            // Ranges are inclusive at both ends. A pip under the playhead that is an engine
            // overlay is detached on the executor and its flag is cleared, so the editable copy
            // drawn by PipView takes its place.
            if (startTime <= currentTime && endTime >= currentTime) {
                showCount++;
                pipObject.setShow(true);
                selected = pipObject;
                if (pipObject.isOverlay()) {
                    HogeVideoUtil.asyncRemoveOverlay(composer, pipObject.getItemId(), mThreadPool);
                    pipObject.setOverlay(false);
                }
            } else {
                pipObject.setShow(false);
            }
            // Every pip is deselected, so at most the one chosen below stays selected.
            pipObject.setSelected(false);
        }
        // Auto-selection needs the paused state and exactly one visible pip. With two overlapping
        // pips nothing is selected, and selected is guaranteed non-null here.
        if (playState == PAUSED && showCount == 1 && durgSelect) {
            selected.setSelected(true);
            long defaultLength = Math.min(wholeDuration, 1000);
            long initialLength = Math.min(wholeDuration, selected.isImage() ? 4000 : selected.getDuration());
            long maxLength = Math.min(wholeDuration, selected.isImage() ? wholeDuration : selected.getDuration());
            sectionView.setBodyWidth(defaultLength, initialLength, maxLength);
            sectionView.startSeek(selected.getSectionId());
        }
        pipView.invalidate();
        LogUtil.e("updateCaptionsState");
    }

    /**
     * 暂停画面的播放
     */
    private void pause() {
        // isPlaying is cleared at once rather than waiting for the PAUSED status from onStatus, so
        // a quick second tap acts on the new state.
        isPlaying = false;
        VideoEditCore.pause(VideoPipActivity.this.composer);
        sectionView.stopPreview();
        LogUtil.e("VideoEditCore.pause");
        playStatusIv.getDrawable().setLevel(PAUSED + 1);
    }

    /**
     * 播放图像
     */
    private void play() {
        // A range still being dragged is committed before playback, so its times are the ones
        // written to the engine below.
        if (sectionView != null && sectionView.isSeeking()) {
            sectionView.calculateRange();
        }
        isPlaying = true;
        playStatusIv.getDrawable().setLevel(PLAYING + 1);
        if (pipView == null) {
            return;
        }

        // Each pip not yet attached gets an engine item if it lacks one, its start tick, its
        // length as end minus start (2000 to 5000 gives 3000), its position, the pip layer, and is
        // added to the composer and flagged.
        List<PipObject> list = pipView.getPipObjectList();
        for (PipObject object : list) {
            if (object.isOverlay()) {
                continue;
            }
            int itemId = object.getItemId();
            if (itemId == 0) {
                if (object.isImage()) {
                    itemId = VideoEditCore.createPipByImage(object.getMediaPath());
                } else {
                    itemId = VideoEditCore.createPipByVideo(object.getMediaPath(), 0, 1, 1, false, false, false);
                }
                object.setItemId(itemId);
            }
            VideoEditCore.setStartTick(itemId, (long) object.getStartTime());
            VideoEditCore.setDuration(itemId, (long) (object.getEndTime() - object.getStartTime()));
            VideoEditCore.setPosition(itemId, 0, object.getRealScale(), 0, object.getTranslateX(), object.getTranslateY());
            VideoEditCore.setLevel(itemId, OverlayEnum.Pip.getLevel());
            VideoEditCore.addOverlay(composer, itemId);
            object.setOverlay(true);
        }
        // Editable copies are hidden during playback, since the composer now renders the pips
        // itself.
        pipView.hideAllPipObject();
        VideoEditCore.play(VideoPipActivity.this.composer);
        LogUtil.e("VideoEditCore.play");
        sectionView.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The holder is stored before startPreview is queued, because startPreview reads its
        // surface on the executor.
        mSurfaceHolder = surfaceHolder;
        loadingShow();
        // The list of attached pips is captured here on the UI thread, so restoreVideoState on the
        // executor reads a snapshot instead of PipView's live list.
        overlayPips = collectOverlayPips();
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                startPreview();
            }
        });
    }

    private List<PipObject> collectOverlayPips() {
        // Null while PipView does not exist yet, which makes restoreVideoState fall back to the
        // incoming pip beans.
        if (pipView == null) {
            return null;
        }
        List<PipObject> list = new ArrayList<>();
        for (PipObject object : pipView.getPipObjectList()) {
            if (object.isOverlay()) {
                list.add(object);
            }
        }
        return list;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        mSurfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The composer is destroyed on the executor, after any seek or preview start already
        // queued.
        mSurfaceHolder = null;
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                stopPreview();
            }
        });
    }

    /**
     * 播放状态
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
            // On END the button and label return to zero, while currentPlayTime keeps the tick
            // that was reported.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playStatusIv.getDrawable().setLevel(PAUSED + 1);
                    sectionView.scrollAuto(0);
                    String currentPlayTime = HogeVideoUtil.getPlayTime(0L, "mm:ss.S");
                    String wholeDurationStr = HogeVideoUtil.getPlayTime((int) wholeDuration, "mm:ss.S");
                    totalTimeTv.setText(currentPlayTime + "/" + wholeDurationStr);
                }
            });
        }
    }

    /**
     * 更新SeekBar及当前时间
     */
    private void updatePlayProgress() {
        // Scrolls the timeline and refreshes the label for each PLAYING status, about every
        // CALLBACK_PERIOD ms.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                sectionView.scrollAuto(currentPlayTime);
                String currentPlayTimeStr = HogeVideoUtil.getPlayTime((int) currentPlayTime, "mm:ss.S");
                String wholeDurationStr = HogeVideoUtil.getPlayTime((int) wholeDuration, "mm:ss.S");
                totalTimeTv.setText(currentPlayTimeStr + "/" + wholeDurationStr);
                if (playState == PLAYING) {
                    playStatusIv.getDrawable().setLevel(PLAYING + 1);
                }
            }
        });
    }

    /**
     * 更新上一个、下一个剪辑状态
     */
    private void updateLeftRightStatus() {
        // Right button level 2 when there is one clip or the playhead is within CALLBACK_PERIOD of
        // the last clip's start, else 1; with the last clip at 9000, a time of 9040 gives 2 and
        // 9100 gives 1. Left button level 2 only for one clip or a time of 50 or less.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int count = videoList.size();
                long lastTime = 0;
                if (count > 1) {
                    lastTime = VideoEditCore.getStartTick(videoList.get(count - 1).getDemuxer());
                }
                if (count == 1 || Math.abs(currentPlayTime - lastTime) <= CALLBACK_PERIOD) {
                    bottomRightIv.getDrawable().setLevel(2);
                } else {
                    bottomRightIv.getDrawable().setLevel(1);
                }
                if (count == 1 || currentPlayTime <= CALLBACK_PERIOD) {
                    bottomLeftIv.getDrawable().setLevel(2);
                } else {
                    bottomLeftIv.getDrawable().setLevel(1);
                }
            }
        });
    }

    /**
     * 恢复转场、字幕、音乐、画中画、贴纸
     */
    private void restoreVideoState() {
        // A transition sits between clip i and i+1, so only the first count-1 clips are read; 3
        // clips give indices 0 and 1. A transfer id of 0 is skipped, and a transfer index of 0
        // clears the transition at that joint.
        int count = videoList.size();
        SimpleEditBean editBean = null;
        for (int i = 0; i < count - 1; i++) {
            editBean = videoList.get(i);
            if (editBean.getTransferId() == 0) {
                continue;
            }
            int transIndex = editBean.getTransferIndex();
            if (transIndex != 0) {
                VideoEditCore.setTransitionMode(editBean.getTransferId(), DataFactory.IMG_TRANSFER_MODULE[transIndex]);
                VideoEditCore.setTransition(composer, i, editBean.getTransferId());
            } else {
                VideoEditCore.setTransition(composer, i, 0);
            }
        }

        // Captions and stickers are put on their own layers before being attached; dubs are
        // attached without a layer.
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
                VideoEditCore.addOverlay(composer, itemId);
            }
        }

        // Pips currently marked as overlays are attached again; before the pip view exists, the
        // incoming list is used instead.
        if (overlayPips != null) {
            for (PipObject object : overlayPips) {
                int itemId = object.getItemId();
                VideoEditCore.setLevel(itemId, OverlayEnum.Pip.getLevel());
                VideoEditCore.addOverlay(composer, itemId);
            }
        } else if (pipBeanList != null && pipBeanList.size() > 0) {
            for (PipBean bean : pipBeanList) {
                int itemId = bean.getItemId();
                VideoEditCore.setLevel(itemId, OverlayEnum.Pip.getLevel());
                VideoEditCore.addOverlay(composer, itemId);
            }
        }

        if (stickerBeanList != null && stickerBeanList.size() > 0) {
            for (StickerBean bean : stickerBeanList) {
                int itemId = bean.getItemId();
                VideoEditCore.setLevel(itemId, OverlayEnum.Sticker.getLevel());
                VideoEditCore.addOverlay(composer, itemId);
            }
        }
    }

    /**
     * 创建合成器并初始化预览
     */
    private void startPreview() {
        // Runs on the executor. Only clips whose demuxer is 0 get a new one, so after the surface
        // is recreated the clips reuse the demuxers they already have.
        LogUtil.e("m_composer: " + composer);
        //创建视频解码器
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).getDemuxer() != 0) {
                continue;
            }
            //设置视频的裁剪参数，将视频按0-1的比例裁剪
            int newDecoder = VideoEditCore.createDemuxer(videoList.get(i).getVideoPath(),
                    (double) videoList.get(i).getStartTick() / videoList.get(i).getVideoDuration(),
                    (double) videoList.get(i).getEndTick() / videoList.get(i).getVideoDuration(), 1f, false, false, false);
            // A failed demuxer is still stored as 0; the add loop below skips it, and the next
            // startPreview tries to create it again.
            videoList.get(i).setDemuxer(newDecoder);
            if (newDecoder == 0) {
                LogUtil.e(TAG, "VideoEditCore.createDemuxer fail");
            } else {
                LogUtil.e(TAG, "VideoEditCore.createDemuxer success");
            }
            VideoEditCore.setVideoBkgEffect(newDecoder, 2);
        }
        //创建视频合成器
        composer = VideoEditCore.createComposer(WIDTH, HEIGHT, 333333, this, CALLBACK_PERIOD, mSurfaceHolder.getSurface(), null);
        if (composer == 0) {
            LogUtil.e(TAG, "run: VideoEditCore.createComposer fail");
        } else {
            LogUtil.e(TAG, "run: VideoEditCore.createComposer success");
        }
        //添加片源到合成器
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).getDemuxer() != 0) {
                VideoEditCore.addItem(composer, videoList.get(i).getDemuxer());
            }
        }
        // Overlays must be restored after all clips are added and before the duration is read.
        restoreVideoState();
        wholeDuration = VideoEditCore.getComposerDuration(composer);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //首次是否初始播放进度
                if (initial) {
                    //初始化进度
                    sectionView.init(wholeDuration, videoList);
                    //更新画中画位置
                    if (pipBeanList != null && pipBeanList.size() > 0) {
                        // The net unit count is wholeDuration / 2000, one 40dp unit per 2 s. For
                        // 10000 ms that is 5 units; if 40dp is 120 px, bodyWidth is 600, and a pip
                        // from 2000 to 5000 sits at WIDTH/2 + 120 with a width of 180.
                        int width = (int) (wholeDuration / 2000) + 2;
                        width -= 2;
                        int bodyUnitWidth = SizeUtils.dp2px(40);
                        int bodyWidth = width * bodyUnitWidth;
                        int localTranslationX;
                        int localWidth;
                        long startTime;
                        long endTime;
                        int layoutIndex;
                        int size = pipBeanList.size();
                        for (PipBean bean : pipBeanList) {
                            layoutIndex = bean.getSectionId();
                            startTime = bean.getStartTime();
                            endTime = bean.getEndTime();
                            localTranslationX = Variable.WIDTH / 2 + (int) (startTime * bodyWidth / wholeDuration);
                            localWidth = (int) ((endTime - startTime) * bodyWidth / wholeDuration);
                            sectionView.restoreInfo(layoutIndex, localTranslationX, localWidth, startTime, endTime);
                        }
                        // Taken from the last bean in the list, so new pips are numbered after it.
                        pipIndex = pipBeanList.get(size - 1).getSectionId() + 1;
                    }
                    String currentPlayTimeStr = HogeVideoUtil.getPlayTime((int) currentPlayTime, "mm:ss.S");
                    String wholeDurationStr = HogeVideoUtil.getPlayTime((int) wholeDuration, "mm:ss.S");
                    totalTimeTv.setText(currentPlayTimeStr + "/" + wholeDurationStr);
                    initial = false;
                } else {
                    HogeVideoUtil.asyncSeek(VideoPipActivity.this.composer, exitPlayTime, false, mThreadPool);
                }
                loadingHide();
            }
        });
    }

    /**
     * 销毁合成器
     */
    private void stopPreview() {
        // composer is reset to 0 so later calls see that no composer exists; clip demuxers are
        // left in videoList for reuse.
        if (composer != 0) {
            VideoEditCore.destroyComposer(composer);
            composer = 0;
        }
    }

    private void back() {
        // Confirming finishes without setResult, so the caller receives RESULT_CANCELED and the
        // pip edits are discarded.
        DialogUtil.showCustomDialog(mContext, "退出确认", "确定放弃此次编辑的画中画？", "确定", new DialogUtil.OnDialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                finish();
            }
        }, true, "取消", null, 0);
    }

    @Override
    public void left2Right() {

    }
}
