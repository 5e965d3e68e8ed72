/*
 * Runs the clip-editing panel of the simple editor. It shows a horizontal strip of clips and
 * buttons that trim, split, rotate or delete the current clip. Nearly all shared state sits on the
 * host SimpleEditActivity: the clip list, play index, current clip, composer handle and several
 * views. The private wrappers at the bottom read and call that state directly. Trimming and adding
 * clips go out to VideoCutActivity or VideoSelectorActivity and come back through
 * onActivityResult. Split and rotate instead swap the bottom panel in place, then commit or roll
 * back on their confirm and cancel buttons.
 */
package com.zenbefen.android.factory.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.zenbefen.android.factory.SimpleEditActivity;
import com.zenbefen.android.factory.activity.VideoCutActivity;
import com.zenbefen.android.factory.activity.VideoSelectorActivity;
import com.zenbefen.android.factory.adapter.SimpleCutThumbnailAdapter;
import com.zenbefen.android.factory.adapter.SimpleEditCutAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MediaTransmitBean;
import com.zenbefen.android.factory.bean.SimpleEditBean;
import com.zenbefen.android.factory.constants.VideoEditProConstants;
import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.HogeVideoUtil;
import com.zenbefen.android.factory.utils.SimpleVideoThumbUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.SimpleCutSelectBar;
import com.zenbefen.android.factory.view.videorange.HorizontalListView;
import com.zenbefen.android.factory.view.videorange.VideoThumbnailInfo;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.mediaedit.VideoEditCore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class VideoCutFragment extends BaseSimpleFragment implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult; GET_VIDEO is also sent to the selector as its
     * SHOW_CONTENT extra.
     */
    private static final int GET_VIDEO = 100;
    private static final int CUT_VIDEO = 101;
    /**
     * Set in onAttach and cleared in onDestroy; every wrapper below dereferences it, so they must
     * not run outside that window.
     */
    private SimpleEditActivity mActivity;
    private ExecutorService mThreadPool;

    private RecyclerView cutRv;
    private SimpleEditCutAdapter cutAdapter;
    private TextView cutTv, splitTv, rotateTv, deleteTv;
    private View bottomCutParent;
    private HorizontalListView mSplitThumbnailList;
    private SimpleCutThumbnailAdapter splitThumbnailAdapter;
    private View splitSureView, splitCancelView;
    private TextView splitTimeRightTv, splitTimeLeftTv;
    private SimpleCutSelectBar cutSplitSelectBar;
    private View bottomSplitParent;
    private View bottomRotateParent;
    private TextView rotateCcwTv, rotateCwTv;
    private View rotateConfirmView;
    private int rangeBarLeftMargin, rangeBarRightMargin, rangeBarWidth;

    // 裁剪
    private float cutRangeStart = 0;
    /**
     * Last trim bounds returned by VideoCutActivity, on a 0–3599 scale where 3599 stands for the
     * whole source duration; onActivityResult converts them to ticks.
     */
    private float cutRangeEnd = 3599;

    // 分割
    private final int splitTotal = Variable.WIDTH - SizeUtils.dp2px(23f * 2);
    private SimpleVideoThumbUtil thumbUtil;
    /**
     * Length in ms of the clip being split; select-bar positions 0..splitTotal (screen width minus
     * 23dp on each side) map linearly onto it.
     */
    private long splitDuration = 0;
    private int tempSplitTick = 0;
    /**
     * Last reported select-bar position; starts at the bar's centre and is reset there each time
     * the split panel opens.
     */
    private int tempSplitIndex = splitTotal / 2;

    // 旋转
    private int rotateAngle = 0;

    /**
     * Bound to the main looper so thumbnails produced by SimpleVideoThumbUtil replace the split
     * strip's contents on the UI thread; each message clears the adapter before appending, so a
     * later batch overwrites an earlier one.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // thumbnails loaded by SimpleVideoThumbUtil
            if (msg.what == VideoEditProConstants.UPDATE_SPLIT_LIST) {
                VideoThumbnailInfo[] bitmaps = (VideoThumbnailInfo[]) msg.obj;
                splitThumbnailAdapter.clear();
                splitThumbnailAdapter.appendData(bitmaps);
            }
        }
    };

    public static VideoCutFragment newInstance(Bundle bundle) {
        VideoCutFragment fragment = new VideoCutFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if hosted by any other activity; onCreate relies on this field
        // already being set.
        this.mActivity = ((SimpleEditActivity) context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity's executor for the asynchronous seeks issued while dragging the
        // split bar.
        mThreadPool = mActivity.getThreadPool();
        int margin = Util.dip2px(23);
        rangeBarLeftMargin = rangeBarRightMargin = margin;
        // Same width as splitTotal in pixels, used so loaded thumbnails fill the split strip
        // exactly.
        rangeBarWidth = Variable.WIDTH - rangeBarRightMargin - rangeBarLeftMargin;

        thumbUtil = new SimpleVideoThumbUtil();
        // The handler is attached here, so thumbnail results are only delivered after onCreate has
        // run.
        thumbUtil.init(SizeUtils.dp2px(27 / 2f), rangeBarWidth).setHandler(mainHandler);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflated without a parent, so layout params from the XML root are not applied against a
        // container here.
        mContentView = (ViewGroup) inflater.inflate(R.layout.simple_edit_cut, null);
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);

        initViews();
        setListener();
        return mContentView;
    }

    private void initViews() {
        // 主要布局
        bottomCutParent = mContentView.findViewById(R.id.bottom_cut_parent);
        cutRv = mContentView.findViewById(R.id.cut_recycler);
        cutRv.setLayoutManager(getLayoutManager());
        cutAdapter = new SimpleEditCutAdapter(mContext, false, new SimpleEditCutAdapter.CutAdapterClickListener() {
            @Override
            public void insert(boolean transferAnim, int insertIndex) {
                // The insert position is recorded in every case, but the selector is only launched
                // when transferAnim is false; the chosen clip is inserted later at this index in
                // onActivityResult.
                setTempInsertIndex(insertIndex);
                if (!transferAnim) {
                    Intent intent = new Intent(mContext, VideoSelectorActivity.class);
                    intent.putExtra("ADD_MEDIA", true);
                    intent.putExtra("SHOW_CONTENT", GET_VIDEO);
                    startActivityForResult(intent, GET_VIDEO);
                }
            }

            @Override
            public void play(final int position, SimpleEditBean bean) {
                playWithIndex(position, false, true);
            }
        });
        // Runs before setAdapter so the adapter already holds the activity's clip list and
        // selected index when it is first attached.
        updateAdapterData();
        cutRv.setAdapter(cutAdapter);
        cutTv = mContentView.findViewById(R.id.cut_caijian);
        splitTv = mContentView.findViewById(R.id.cut_split);
        rotateTv = mContentView.findViewById(R.id.cut_rotate);
        deleteTv = mContentView.findViewById(R.id.cut_delete);
        ResourceUtils.setCompoundDrawables(cutTv, SizeUtils.dp2px(22), SizeUtils.dp2px(22), 1);
        ResourceUtils.setCompoundDrawables(splitTv, SizeUtils.dp2px(22), SizeUtils.dp2px(22), 1);
        ResourceUtils.setCompoundDrawables(rotateTv, SizeUtils.dp2px(22), SizeUtils.dp2px(22), 1);
        ResourceUtils.setCompoundDrawables(deleteTv, SizeUtils.dp2px(22), SizeUtils.dp2px(22), 1);

        // 分割
        bottomSplitParent = mContentView.findViewById(R.id.bottom_split_parent);
        mSplitThumbnailList = (HorizontalListView) mContentView.findViewById(R.id.cut_split_hlistview);
        splitThumbnailAdapter = new SimpleCutThumbnailAdapter(mContext);
        mSplitThumbnailList.setAdapter(splitThumbnailAdapter);

        splitSureView = mContentView.findViewById(R.id.cut_split_btn_sure);
        splitCancelView = mContentView.findViewById(R.id.cut_split_btn_cancel);

        splitTimeRightTv = mContentView.findViewById(R.id.split_time_right);
        splitTimeLeftTv = mContentView.findViewById(R.id.split_time_left);
        cutSplitSelectBar = mContentView.findViewById(R.id.cut_split_selectBar);

        // 旋转
        bottomRotateParent = mContentView.findViewById(R.id.bottom_rotate_parent);
        rotateConfirmView = mContentView.findViewById(R.id.cut_rotate_confirm);
        rotateCcwTv = mContentView.findViewById(R.id.cut_rotate_anticlockwise);
        ResourceUtils.setCompoundDrawables(rotateCcwTv, Util.dip2px(15), Util.dip2px(15), 0);
        rotateCwTv = mContentView.findViewById(R.id.cut_rotate_clockwise);
        ResourceUtils.setCompoundDrawables(rotateCwTv, Util.dip2px(15), Util.dip2px(15), 0);
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        return linearLayoutManager;
    }

    private void setListener() {
        cutTv.setOnClickListener(this);
        splitTv.setOnClickListener(this);
        rotateTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        splitSureView.setOnClickListener(this);
        splitCancelView.setOnClickListener(this);
        rotateConfirmView.setOnClickListener(this);
        rotateCcwTv.setOnClickListener(this);
        rotateCwTv.setOnClickListener(this);

        cutSplitSelectBar.setOnMoveListener(new SimpleCutSelectBar.OnMoveLisener() {
            @Override
            public void onMove(int index) {
                // Converts the bar position to an offset inside the clip and seeks the composer to
                // the clip's demuxer start tick plus that offset. Example: splitTotal 1000,
                // splitDuration 10000, index 250 gives offset 2500 ms. The product is computed in
                // long because splitDuration is long.
                long firstVideoStartTick = VideoEditCore.getStartTick(getVideos().get(getPlayIndex()).getDemuxer());
                int percent = (int) (index * splitDuration / splitTotal);
                if (percent < 0) {
                    percent = 0;
                }
                // The seek runs on the thread pool, while updateStatus and the time labels update
                // immediately on the UI thread.
                HogeVideoUtil.asyncSeek(getComposer(), firstVideoStartTick + percent, true, mThreadPool);
                mActivity.updateStatus(firstVideoStartTick + percent, false, false, false);
                splitTimeLeftTv.setText(HogeVideoUtil.getPlayTime((long) percent, "mm:ss.S"));
                splitTimeRightTv.setText(HogeVideoUtil.getPlayTime((int) (splitDuration - percent), "mm:ss.S"));
                // Saved so that confirming the split in splitHide uses the last dragged position.
                tempSplitIndex = index;
            }
        });
    }

    public void splitShow() {
        // Playback is paused first so the seeks made by the select bar are not overridden by the
        // running player.
        if (isPlaying()) {
            pause();
        }
        SimpleEditBean video = getCurrentVideo();
        splitThumbnailAdapter.setVideo(video);
        SimpleEditBean temp = getVideos().get(getPlayIndex());
        splitDuration = temp.getEndTick() - temp.getStartTick();
        // Initial labels match the bar's centre position; for a 10000 ms clip both sides read five
        // seconds.
        int percent = (int) ((splitTotal / 2) * splitDuration / splitTotal);
        if (percent < 0) {
            percent = 0;
        }
        splitTimeLeftTv.setText(HogeVideoUtil.getPlayTime((long) percent, "mm:ss.S"));
        splitTimeRightTv.setText(HogeVideoUtil.getPlayTime((int) (splitDuration - percent), "mm:ss.S"));

        // Thumbnails load asynchronously and arrive through mainHandler.
        thumbUtil.loadThumbnailData(video, false);

        ResourceUtils.setVisibility(bottomCutParent, View.GONE);
        ResourceUtils.setVisibility(bottomSplitParent, View.VISIBLE);
        ResourceUtils.setVisibility(getTopRl(), View.INVISIBLE);
        ResourceUtils.setVisibility(getSoundControlLayout(), View.GONE);
        ResourceUtils.setVisibility(getSlideLayout(), View.GONE);

        // The bar and tempSplitIndex are both put back at the centre, so a confirm without
        // dragging splits the clip in half.
        cutSplitSelectBar.resetPostion();
        tempSplitIndex = splitTotal / 2;
    }

    private void splitHide(boolean isTrue) {
        if (isTrue) {
            SimpleEditBean video = getCurrentVideo();
            int endTick = video.getEndTick();
            // Example: tempSplitIndex at the centre of a 10000 ms clip gives tempSplitTick 5000; a
            // tick of 1500 or 8500 is rejected because one side would be under two seconds.
            tempSplitTick = (int) (tempSplitIndex * splitDuration / splitTotal);
            LogUtil.e("时间 ： " + HogeVideoUtil.getPlayTime(tempSplitTick));
            // tempSplitTick is relative to the clip start, so compare against the clip length
            if (tempSplitTick < 2 * 1000 || tempSplitTick > endTick - video.getStartTick() - 2 * 1000) {
                showToast("分割后的视频片段不可低于2秒，请重新选取分割位置");
                return;
            }

            if (isPlaying()) {
                pause();
            }

            String videoPath = video.getVideoPath();
            String thumbPath = video.getThumbPath();
            int videoDuration = video.getVideoDuration();
            int rotateAngle = video.getRotateAngle();
            // The old end tick becomes the second half's end, and the first half now ends at clip
            // start plus the split offset. Example: clip 0–20000, tick 8000 gives halves 0–8000
            // and 8000–20000.
            int startTick = endTick;
            endTick = video.getStartTick() + tempSplitTick;
            // The current demuxer handle is kept aside and the bean's handle is cleared to 0
            // before the second half is inserted; the kept handle is destroyed only after the
            // insert.
            int demuxer = video.getDemuxer();
            video.setDemuxer(0);
            video.setEndTick(endTick);
            float prevCutRangeEnd = video.getCutRangeEnd();
            // Maps the new end tick back to the 0–3599 range scale against the full source
            // duration. Example: 8000 ms of a 20000 ms source gives 1439.64.
            float cutRangeEnd = endTick * 3599f / videoDuration;
            video.setCutRangeEnd(cutRangeEnd);

            // Places the second half directly after the clip currently playing.
            setTempInsertIndex(getPlayIndex() + 1);
            // Constructor order is path, thumb, duration, start tick, end tick, rotation. The
            // locals are named from the first half's view, so endTick here is the second half's
            // start and startTick its end.
            SimpleEditBean simpleEditBean = new SimpleEditBean(videoPath, thumbPath, videoDuration, endTick, startTick, rotateAngle);
            // The second half begins on the cut-range scale exactly where the first half ends and
            // runs to where the original clip ended.
            simpleEditBean.setCutRangeStart(cutRangeEnd);
            simpleEditBean.setCutRangeEnd(prevCutRangeEnd);
            insertVideo(simpleEditBean, false, false);

            // The surface is hidden while the old demuxer is destroyed and the loading state is
            // shown, then made visible again.
            getSurfaceView().setVisibility(View.GONE);
            VideoEditCore.destroyDemuxer(demuxer);
            loadingShow();
            getSurfaceView().setVisibility(View.VISIBLE);
        }
        // Both confirm and cancel restore the main cut panel; only confirm changes the clip list.
        ResourceUtils.setVisibility(bottomCutParent, View.VISIBLE);
        ResourceUtils.setVisibility(getSlideLayout(), View.VISIBLE);
        ResourceUtils.setVisibility(bottomSplitParent, View.GONE);
        ResourceUtils.setVisibility(getTopRl(), View.VISIBLE);
    }

    public void rotateShow() {
        if (isPlaying()) {
            pause();
        }
        // Starts from the angle already stored on the clip, so rotations accumulate on top of
        // earlier confirmed ones.
        rotateAngle = getCurrentVideo().getRotateAngle();

        ResourceUtils.setVisibility(bottomRotateParent, View.VISIBLE);
        ResourceUtils.setVisibility(bottomCutParent, View.GONE);
        ResourceUtils.setVisibility(getTopRl(), View.INVISIBLE);
        ResourceUtils.setVisibility(getSlideLayout(), View.GONE);
        ResourceUtils.setVisibility(getSeekRl(), View.GONE);
    }

    private void rotate(int angle) {
        // Steps of ±90 kept within -270..270, with a full turn folding back to 0. Example: 270 +
        // 90 = 360 becomes 0.
        rotateAngle += angle;
        if (rotateAngle == 360 || rotateAngle == -360) {
            rotateAngle = 0;
        }
        // Applies the preview rotation to the clip's demuxer directly, then seeks to the clip
        // start so the new orientation is rendered.
        VideoEditCore.setPosition(getCurrentVideo().getDemuxer(), 0, 1f, rotateAngle, 0, 0);
        seekTo(getPlayIndex(), 0);
    }

    private void rotateHide(boolean isTrue) {
        SimpleEditBean video = getCurrentVideo();
        // On cancel the angle stored on the bean is pushed back to the demuxer, undoing previews;
        // on confirm only the bean is updated, since the demuxer already shows the new angle.
        if (!isTrue) {
            int rotate = video.getRotateAngle();
            VideoEditCore.setPosition(video.getDemuxer(), 0, 1f, rotate, 0, 0);
        } else {
            video.setRotateAngle(rotateAngle);
        }

        ResourceUtils.setVisibility(bottomCutParent, View.VISIBLE);
        ResourceUtils.setVisibility(bottomRotateParent, View.GONE);
        ResourceUtils.setVisibility(getTopRl(), View.VISIBLE);
        ResourceUtils.setVisibility(getSeekRl(), View.VISIBLE);
        ResourceUtils.setVisibility(getSlideLayout(), View.VISIBLE);
        // Cleared so the next rotateShow reloads the angle from the clip.
        rotateAngle = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result leaves the clip list untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == GET_VIDEO) {
            // The insert flag is set before the checks below, so it stays set even when the
            // selection turns out empty.
            setInsertVideo(true);
            // Only the first selected item is used.
            ArrayList<MediaTransmitBean> arrayList = data.getBundleExtra("extra").getParcelableArrayList("MEDIA_LIST");
            if (arrayList.size() == 0) {
                return;
            }
            String filePath = arrayList.get(0).getMediaPath();
            String thumbPath = arrayList.get(0).getThumbPath();
            // Returns only when both the media path and the thumbnail path are empty.
            if (TextUtils.isEmpty(filePath) && TextUtils.isEmpty(thumbPath)) {
                return;
            }
            int endTick = HogeVideoUtil.getVideoTime(filePath);
            // A new clip spans its whole length: start tick 0 and end tick equal to the measured
            // duration.
            SimpleEditBean temp = new SimpleEditBean(filePath, thumbPath, endTick, 0, endTick, 0);
            insertVideo(temp, false, true);
        } else if (requestCode == CUT_VIDEO) {
            SimpleEditBean video = getCurrentVideo();
            // As with the insert flag, this is set before the bundle null check and stays set if
            // the method returns early.
            setCutVideo(true);
            Bundle cutBundle = data.getBundleExtra("extra");
            if (cutBundle == null) {
                return;
            }
            cutRangeStart = cutBundle.getFloat("CUT_START");
            cutRangeEnd = cutBundle.getFloat("CUT_END");
            // Ticks are derived from range values in proportion to the full source length.
            // Example: duration 60000 ms, CUT_START 599.8 and CUT_END 2999.2 give start 10000 and
            // end 50000.
            int startTick = (int) (cutRangeStart / 3599f * video.getVideoDuration());
            int endTick = (int) (cutRangeEnd / 3599f * video.getVideoDuration());

            loadingShow();
            ResourceUtils.setVisibility(getTopRl(), View.VISIBLE);

            // Caption durations are updated with the new bounds before the bean itself changes.
            mActivity.updateCaptionsDuration(startTick, endTick);
            // The demuxer handle is cleared to 0 before the new ticks are written.
            video.setDemuxer(0);
            video.setStartTick(startTick);
            video.setEndTick(endTick);
            video.setCutRangeStart(cutRangeStart);
            video.setCutRangeEnd(cutRangeEnd);

            updateAdapterData();
            resetPlaySeekBar();
        }
    }

    @Override
    public void onDestroy() {
        mActivity = null;

        // The thumbnail loader is shut down before the media retrievers held by the clip adapter
        // are released.
        thumbUtil.onDestory();

        // 释放视频资源
        try {
            // release() on MediaMetadataRetriever declares IOException; if one retriever throws,
            // the loop stops and the rest are not released.
            for (MediaMetadataRetriever retriever : cutAdapter.getRetrieverList()) {
                retriever.release();
            }
        } catch (IOException e) {
            LogUtil.d(e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cut_caijian) {
            // Trimming needs more than two seconds of clip.
            if (getCurVideoDuration() <= 2000) {
                showToast("当前视频时长过短无法裁剪");
            } else {
                SimpleEditBean curVideo = getCurrentVideo();
                Bundle cutBundle = new Bundle();
                // Sends a copy of the current clip with its ticks and range bounds;
                // VideoCutActivity works on that copy, and the result is written back to the clip
                // in onActivityResult.
                SimpleEditBean simpleEditBean = new SimpleEditBean(curVideo.getVideoPath(), curVideo.getThumbPath(),
                        curVideo.getVideoDuration(), curVideo.getStartTick(), curVideo.getEndTick(), curVideo.getRotateAngle());
                simpleEditBean.setCutRangeStart(curVideo.getCutRangeStart());
                simpleEditBean.setCutRangeEnd(curVideo.getCutRangeEnd());
                cutBundle.putParcelable("CUT_VIDEO", simpleEditBean);

                Intent cutIntent = new Intent(mContext, VideoCutActivity.class);
                cutIntent.putExtra("extra", cutBundle);
                startActivityForResult(cutIntent, CUT_VIDEO);
                // Disables the transition animation when the trim screen opens.
                mActivity.overridePendingTransition(0, 0);
            }
        } else if (id == R.id.cut_split) {
            // Splitting needs more than four seconds, since splitHide requires at least two
            // seconds on each side.
            if (getCurVideoDuration() <= 4 * 1000) {
                showToast("当前视频时长过短无法分割");
            } else {
                splitShow();
            }
        } else if (id == R.id.cut_rotate) {
            rotateShow();
        } else if (id == R.id.cut_delete) {
            // The last remaining clip can never be deleted.
            if (getVideos().size() < 2) {
                showToast("至少保留一个素材");
            } else {
                mActivity.removeVideo();
            }
        } else if (id == R.id.cut_split_btn_sure) {
            splitHide(true);
        } else if (id == R.id.cut_split_btn_cancel) {
            splitHide(false);
        } else if (id == R.id.cut_rotate_confirm) {
            rotateHide(true);
        } else if (id == R.id.cut_rotate_clockwise) {
            // Clockwise subtracts 90 and anticlockwise adds 90 from the stored angle.
            rotate(-90);
        } else if (id == R.id.cut_rotate_anticlockwise) {
            rotate(90);
        }
    }

    private ArrayList<SimpleEditBean> getVideos() {
        return mActivity.videos;
    }

    private void setTempInsertIndex(int insertIndex) {
        mActivity.tempInsertIndex = insertIndex;
    }

    private int getPlayIndex() {
        return mActivity.playIndex;
    }

    private void playWithIndex(final int position, boolean isPlay, boolean isChange) {
        mActivity.playWithIndex(position, isPlay, isChange);
    }

    public void updateAdapterData() {
        // Guards calls made before initViews has created the adapter, since the method is public.
        if (cutAdapter == null) {
            return;
        }
        cutAdapter.setData(getVideos(), getPlayIndex());
    }

    private int getComposer() {
        return mActivity.mVideoComposer;
    }

    private SimpleEditBean getCurrentVideo() {
        return mActivity.currentVideo;
    }

    private RelativeLayout getTopRl() {
        return mActivity.topRl;
    }

    private View getSoundControlLayout() {
        return mActivity.soundControlLayout;
    }

    private CommonTabLayout getSlideLayout() {
        return mActivity.slideLayout;
    }

    private RelativeLayout getSeekRl() {
        return mActivity.mSeekRl;
    }

    private SurfaceView getSurfaceView() {
        return mActivity.surfaceView;
    }

    private void insertVideo(SimpleEditBean bean, boolean autoCut, boolean isAnim) {
        mActivity.insertVideo(bean, autoCut, isAnim);
    }

    private void setInsertVideo(boolean insertVideo) {
        mActivity.insertVideo = insertVideo;
    }

    private void loadingShow() {
        mActivity.loadingShow();
    }

    private void pause() {
        mActivity.pause();
    }

    private boolean isPlaying() {
        return mActivity.isPlaying;
    }

    private void startPreview() {
        mActivity.startPreview();
    }

    private void seekTo(int position, int offsetTime) {
        mActivity.seekTo(position, offsetTime);
    }

    private void resetPlaySeekBar() {
        mActivity.resetPlaySeekBar();
    }

    /**
     * Duration in ms of the current clip as reported by the activity; onClick compares it against
     * the 2000 and 4000 ms limits.
     */
    private float getCurVideoDuration() {
        return mActivity.getCurVideoDuration();
    }

    private void setCutVideo(boolean cutVideo) {
        mActivity.cutVideo = cutVideo;
    }

}
