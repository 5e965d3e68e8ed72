/*
 * Runs the caption editing screen of the video editor. The user types text, which becomes a timed
 * caption starting at the playhead, then picks its style, color and size and watches it previewed
 * over its time range. Nearly all shared state lives on the host SimpleEditActivity and is read
 * live through the small accessors at the end: the composer handle, clip list, play time, playing
 * flag, caption view and stored size progress. Edits land first on CaptionObject instances in the
 * CaptionView and then reach native captions through VideoEditCore, where addCaption creates or
 * updates a native caption and adds it as an overlay. setAndPlay rebuilds the selected caption and
 * starts a preview between mPreviewStartTime and mPreviewEndTime, and that preview stops at its
 * end only when checkCaptionPreview is called. SectionSeekLayout callbacks turn timeline handle
 * drags into the selected caption's start and end times.
 */
package com.zenbefen.android.factory.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zenbefen.android.core.dialog.DialogUtil;
import com.zenbefen.android.factory.SimpleEditActivity;
import com.zenbefen.android.factory.adapter.CaptionColorAdapter;
import com.zenbefen.android.factory.adapter.CaptionStyleAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SimpleEditBean;
import com.zenbefen.android.factory.constants.OverlayEnum;
import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.CaptionTextDialogUtil;
import com.zenbefen.android.factory.utils.HogeVideoUtil;
import com.zenbefen.android.factory.view.SectionSeekLayout;
import com.zenbefen.android.factory.view.caption.CaptionObject;
import com.zenbefen.android.factory.view.caption.CaptionView;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.mediaedit.VideoEditCore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Handles clicks for its own buttons and item clicks from the style and color adapters. It keeps
 * only panel state and the chosen style and color indexes, and takes everything else from the host
 * activity.
 */
public class VideoCaptionFragment extends BaseSimpleFragment implements View.OnClickListener, CaptionStyleAdapter.OnClickCaptionStyleListener, CaptionColorAdapter.OnClickCaptionColorListener {

    private ImageView captionSizeIv, captionStyleIv, captionColorIv;
    public ImageView captionInputIv;
    private ImageView captionLeftIv, captionRightIv;
    public ImageView playStatusIv;
    private CommonTabLayout captionMainTabLayout;
    private View currentCaptionStyleView;
    public View captionStyleMainLayout;
    private View captionLayout, captionStyleLayout, captionColorLayout, captionSizeLayout;
    private CheckBox captionColorCb, captionSizeCb, captionStyleCb;

    private SimpleEditActivity mActivity;
    public SectionSeekLayout mSectionView;
    private RecyclerView captionStyleRv, captionColorRv;
    private CaptionStyleAdapter captionStyleAdapter;
    private CaptionColorAdapter captionColorAdapter;
    public TextView captionTotalTimeTv;
    public TextView chooseStyleTv;

    public SeekBar captionSizeSeekBar;
    private TextView captionSizeSeekBarTv;

    private float captionStartTime = 0f, captionEndTime = 0f;
    /**
     * Set by color clicks and by opening the style panel. It is reset to 0 after applying unless
     * "apply to all colors" was checked.
     */
    private int colorIndex = 0;// colorArray的下标
    /**
     * Index into captionStyleAdapter.getCaptionList(). setAndPlay, applyStyle and setCaption read
     * it to choose a caption style, so it must stay within that list's bounds.
     */
    private int styleIndex = 0;
    private ExecutorService mThreadPool;

    /**
     * Preview range in milliseconds. Opening the style panel sets the start to the current time,
     * and setAndPlay later replaces both values with the selected caption's start and end.
     */
    public long mPreviewStartTime, mPreviewEndTime;

    public boolean mPreviewing;//是否正在播放已编辑的视频

    /**
     * Counter that gives each new caption its timeline section id. It is post-incremented in
     * setCaption, so the first caption gets section 0.
     */
    public int captionIndex;//区间部分字幕下标

    /**
     * Packed ARGB color ints in Android Color form. They are split into channels with
     * Color.red/green/blue/alpha before they reach native code, and each caption stores its
     * position in this array as its color index.
     */
    private Integer[] colorArray = new Integer[]{-1, -3355444, -5723992, -10066330, -12566464, -16777216, -9104371, -4577766,
            -1428701, -3003079, -2859931, -2127745, -1357683, -2460252, -535841, -3759037, -736958, -533686, -135597,
            -3061469, -1351382, -1013709, -4815793, -807076, -799867, -467569, -200791, -459836, -12678362, -8405704,
            -4989627, -4993435, -6371202, -13734827, -12083070, -11422810, -9509690, -6947867, -3409166, -16311966,
            -13998651, -12479497, -7023877, -4528902, -3814405, -13236639, -9825914, -7179798, -5350426, -4162570,
            -6521418, -5989700, -3758403, -3358508, -1648399, -9810625, -5403276, -7438472, -4675680, -3225147, -659220};

    /**
     * Font file in the editor's Captions resource folder, passed to every setCaptionText call.
     */
    public static final String captionFont = HogeVideoUtil.getEditResFolder("Captions") + "/font.ttf";
    /**
     * The caption the style panel last worked on. It is kept when the selection is cleared during
     * preview playback, so tab switches and "apply" can still restore it. It stays null until
     * applyToVideo or OnClickCaptionStyle assigns it.
     */
    private CaptionObject tempCaptionObject;

    /**
     * Builds a new manager on each call because a RecyclerView LayoutManager can be attached to
     * only one RecyclerView, and two lists use this.
     */
    private RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return layoutManager;
    }

    public static VideoCaptionFragment newInstance(Bundle params) {
        VideoCaptionFragment fragment = new VideoCaptionFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is a SimpleEditActivity. Every
        // accessor below depends on this reference.
        mActivity = (SimpleEditActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach always runs before onCreate, so mActivity is already set when the thread pool
        // is fetched.
        mThreadPool = mActivity.getThreadPool();
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Views are looked up in initViews before setListener attaches callbacks that use them.
        mContentView = (ViewGroup) inflater.inflate(R.layout.simple_edit_caption, null);

        initViews();

        actionBar.setHide_actionBar(true);//隐藏标题栏
        actionBar.setVisibility(View.GONE);

        setListener();

        return mContentView;
    }

    /**
     * Positions 0, 1 and 2 are the style, color and size tabs, matching the switch in
     * showCaptionStyleView.
     */
    private int[] tabCheckedIcons = new int[]{R.drawable.caption_style_checked, R.drawable.caption_color_checked, R.drawable.caption_size_checked};
    private int[] tabUncheckedIcons = new int[]{R.drawable.caption_style_normal, R.drawable.caption_color_normal, R.drawable.caption_size_normal};

    private void initViews() {

        // Makes one icon-only tab per icon pair. Titles are empty, and the loop index is copied
        // into a final local so the anonymous entry can read it.
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        for (int i = 0; i < tabCheckedIcons.length; i++) {
            final int index = i;
            tabs.add(new CustomTabEntity() {
                @Override
                public int getTabSelectedIcon() {
                    return tabCheckedIcons[index];
                }

                @Override
                public int getTabUnselectedIcon() {
                    return tabUncheckedIcons[index];
                }

                @Override
                public String getTabTitle() {
                    return "";
                }
            });
        }

        mSectionView = (SectionSeekLayout) mContentView.findViewById(R.id.session_layout);
        captionTotalTimeTv = (TextView) mContentView.findViewById(R.id.caption_total_time);

        captionStyleRv = (RecyclerView) mContentView.findViewById(R.id.caption_style_rv);
        captionStyleRv.setLayoutManager(getLayoutManager());
        captionStyleAdapter = new CaptionStyleAdapter(mContext);
        captionStyleAdapter.setOnClickCaptionStyleListener(this);
        captionStyleAdapter.initCaptions(HogeVideoUtil.getEditResFolder("Captions"));
        captionStyleRv.setAdapter(captionStyleAdapter);

        captionColorRv = (RecyclerView) mContentView.findViewById(R.id.caption_color_rv);
        captionColorRv.setLayoutManager(getLayoutManager());
        captionColorAdapter = new CaptionColorAdapter(mContext, Arrays.asList(colorArray));
        captionColorAdapter.setOnClickCaptionColorListener(this);
        captionColorRv.setAdapter(captionColorAdapter);

        playStatusIv = (ImageView) mContentView.findViewById(R.id.play_status_iv);
        playStatusIv.getDrawable().setLevel(1);// 1播放，2暂停
        playStatusIv.setOnClickListener(this);

        chooseStyleTv = (TextView) mContentView.findViewById(R.id.choose_style_tv);
        chooseStyleTv.setOnClickListener(this);


        captionLayout = mContentView.findViewById(R.id.caption_layout);
        captionStyleMainLayout = mContentView.findViewById(R.id.caption_style_main_layout);
        captionStyleLayout = mContentView.findViewById(R.id.caption_style_layout);
        captionColorLayout = mContentView.findViewById(R.id.caption_color_layout);
        captionSizeLayout = mContentView.findViewById(R.id.caption_size_layout);

        captionStyleCb = (CheckBox) mContentView.findViewById(R.id.caption_style_cb);
        captionColorCb = (CheckBox) mContentView.findViewById(R.id.caption_color_cb);
        captionSizeCb = (CheckBox) mContentView.findViewById(R.id.caption_size_cb);
        // Sizes each checkbox's compound drawable to 13 dp square.
        ResourceUtils.setCompoundDrawables(captionStyleCb, Util.dip2px(13), Util.dip2px(13), 2);
        ResourceUtils.setCompoundDrawables(captionColorCb, Util.dip2px(13), Util.dip2px(13), 2);
        ResourceUtils.setCompoundDrawables(captionSizeCb, Util.dip2px(13), Util.dip2px(13), 2);

        // Must be set before showCaptionStyleView(0), which starts by hiding
        // currentCaptionStyleView.
        currentCaptionStyleView = captionStyleLayout;

        captionMainTabLayout = (CommonTabLayout) mContentView.findViewById(R.id.caption_main_tab_layout);
        captionMainTabLayout.setTabData(tabs);
        showCaptionStyleView(0);

        captionStyleIv = (ImageView) mContentView.findViewById(R.id.caption_style_iv);
        captionColorIv = (ImageView) mContentView.findViewById(R.id.caption_color_iv);
        captionSizeIv = (ImageView) mContentView.findViewById(R.id.caption_size_iv);
        captionStyleIv.setOnClickListener(this);
        captionColorIv.setOnClickListener(this);
        captionSizeIv.setOnClickListener(this);

        captionSizeSeekBarTv = (TextView) mContentView.findViewById(R.id.caption_size_seekbar_tv);
        captionSizeSeekBar = (SeekBar) mContentView.findViewById(R.id.caption_size_seekbar);
        // Progress runs 0..375. The label shows progress + 25 (25..400), and the caption scale is
        // (progress + 25) / 200, which gives 0.125..2.0.
        captionSizeSeekBar.setMax(25 * 15);//25 - 400%

        captionInputIv = (ImageView) mContentView.findViewById(R.id.caption_input_iv);
        captionLeftIv = (ImageView) mContentView.findViewById(R.id.caption_left_iv);
        captionRightIv = (ImageView) mContentView.findViewById(R.id.caption_right_iv);
        // Needs mActivity, which onAttach has set by now.
        updateLeftRightStatus();

        captionInputIv.setOnClickListener(this);
        captionLeftIv.setOnClickListener(this);
        captionRightIv.setOnClickListener(this);
    }

    private void setListener() {

        captionMainTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showCaptionStyleView(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mSectionView.setOnSectionSeekListener(new SectionSeekLayout.OnSectionSeekListener() {
            @Override
            public void onRangeChanged(int section, long startTime, long endTime) {
                // The new range is clamped to the video before it is stored. For example, start
                // -120 and end 9000 with a whole duration of 8000 become 0..8000. The fields
                // update even when nothing is selected.
                float wholeDuration = getWholeDuration();
                CaptionView captionView = getCaptionView();
                captionStartTime = Math.max(0, startTime);
                //对范围重新计算
                captionEndTime = Math.min(endTime, wholeDuration);
                CaptionObject selected = captionView.getSelected();
                if (selected == null)
                    return;
                selected.setTime(captionStartTime, captionEndTime);
                selected.setSelected(false);
                captionView.invalidate();
                LogUtil.e("onRangeChanged");
            }

            @Override
            public void onPausePreview() {
                // Leaving preview mode here stops checkCaptionPreview from acting on a later
                // playhead position.
                mPreviewing = false;
                if (isPlaying()) {
                    LogUtil.e("onPausePreview");
                    pause();
                }
            }

            @Override
            public void onSeekTo(long time, boolean rightSeek) {
                // Seeks are dropped while the activity is loading.
                if (isLoading())
                    return;
                HogeVideoUtil.asyncSeek(getComposer(), time, false, mThreadPool);
                // A right-side seek skips the scroll flag but refreshes caption view status. Both
                // paths pass true for the music flag.
                updateStatus(time, !rightSeek, rightSeek, true);
                LogUtil.e("onSeekTo");
            }

            @Override
            public void onStartSeek() {
                // Completes any pending range calculation before a new drag starts.
                if (mSectionView.isSeeking()) {
                    mSectionView.calculateRange();
                }
                LogUtil.e("onStartSeek");
            }

            @Override
            public void onSeekFrontChange(long time) {
                LogUtil.e("onSeekFrontChange");
                float wholeDuration = getWholeDuration();
                CaptionView captionView = getCaptionView();
                // Dragging the front handle moves the caption's end time, and the video seeks to
                // the handle so its frame is shown.
                captionEndTime = Math.min(time, wholeDuration);
                CaptionObject selected = captionView.getSelected();
                if (selected == null)
                    return;
                selected.setEndTime(captionEndTime);
                HogeVideoUtil.asyncSeek(getComposer(), time, true, mThreadPool);
                updateStatus(time, false, false, false);
            }

            @Override
            public void onSeekRearChange(long time) {
                LogUtil.e("onSeekRearChange");
                CaptionView captionView = getCaptionView();
                // Dragging the rear handle moves the caption's start time, clamped at 0.
                captionStartTime = Math.max(0, time);
                CaptionObject selected = captionView.getSelected();
                if (selected == null)
                    return;
                selected.setStartTime(captionStartTime);
                HogeVideoUtil.asyncSeek(getComposer(), time, true, mThreadPool);
                updateStatus(time, false, false, false);
            }

            @Override
            public void onSeekBodyChange(long time) {
                LogUtil.e("onSeekBodyChange");
                // A body drag only seeks the video. The caption times are changed elsewhere, by
                // onRangeChanged.
                HogeVideoUtil.asyncSeek(getComposer(), time, true, mThreadPool);
                LogUtil.e("onSeekBodyChange");
                updateStatus(time, false, true, false);
            }

            @Override
            public void removeSticker(int section) {

            }
        });

        captionSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.e("progress: " + progress);
                // While the style panel is hidden, the stored progress is reset to 175, which is
                // scale (175 + 25) / 200 = 1, and the label is left as it is. Otherwise the stored
                // progress and the label follow the bar.
                if (captionStyleMainLayout.getVisibility() == View.GONE) {
                    //不是处于滑竿的展示，而是在结果集的选择，恢复默认大小
                    setSeekBarProgress(25 * 7);//scale: 1
                } else {
                    setSeekBarProgress(progress);
                    setSeekBarText(progress);
                }
                // Programmatic setProgress calls, such as the one in showCaptionStyleView, only
                // sync the stored value and the label and never rescale a caption.
                if (!fromUser)
                    return;

                CaptionView captionView = getCaptionView();
                if (captionView == null)
                    return;
                CaptionObject selected = captionView.getSelected();
                if (selected == null)
                    return;
                // Worked example: progress 175 gives scale 1.0, and progress 375 gives 2.0.
                selected.setScale((progress + 25) / 200.0f);
                getCaptionView().invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void showCaptionStyleView(int position) {
        // Hides the previous panel first. A position outside 0..2 leaves currentCaptionStyleView
        // unchanged, so the same panel is shown again.
        ResourceUtils.setVisibility(currentCaptionStyleView, View.GONE);
        switch (position) {
            case 0:
                currentCaptionStyleView = captionStyleLayout;
                break;
            case 1:
                currentCaptionStyleView = captionColorLayout;
                break;
            case 2:
                currentCaptionStyleView = captionSizeLayout;
                break;
        }
        ResourceUtils.setVisibility(currentCaptionStyleView, View.VISIBLE);

        if (currentCaptionStyleView == captionSizeLayout) {
            // After 50 ms the bar is restored from the activity's stored progress. setSeekBarText
            // places the label using the progress drawable's bounds, and setProgress fires
            // onProgressChanged with fromUser false.
            captionSizeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int progress = getSeekBarProgress();
                    captionSizeSeekBar.setProgress(progress);
                    setSeekBarText(progress);
                    LogUtil.e("setProgress:" + progress);
                }
            }, 50);
        }

        // The color and size tabs stop a running preview and return to its start, with
        // tempCaptionObject shown and selected and its top icon hidden. This path dereferences
        // tempCaptionObject whenever playback is running.
        if (position == 1 || position == 2) {
            mPreviewing = false;
            if (isPlaying()) {
                pause();
                tempCaptionObject.setShow(true);
                tempCaptionObject.setSelected(true);
                tempCaptionObject.setShowTopIcon(false);
                HogeVideoUtil.asyncSeek(getComposer(), mPreviewStartTime, false, mThreadPool);
                updateStatus(mPreviewStartTime, true, true, true);
                tempCaptionObject.setSelected(true);
                getCaptionView().invalidate();
            }
        }
    }

    /**
     * The label text is progress + 25. Its x position scales with progress across the drawable
     * width plus an 80 dp offset, using integer math, for example 750 * 175 / 375 = 350 px.
     */
    public void setSeekBarText(int progress) {
        captionSizeSeekBarTv.setText(progress + 25 + "");
        captionSizeSeekBarTv.setX(captionSizeSeekBar.getProgressDrawable().getBounds().width() * progress / captionSizeSeekBar.getMax() + Util.dip2px(80));
    }

    public synchronized void updateLeftRightStatus() {
        if (mActivity == null)
            return;
        // Posted to the UI thread because it changes drawable levels. It uses level 2 for an arrow
        // at either end of the clip list and level 1 otherwise.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<SimpleEditBean> videos = getVideos();
                float currentTime = getCurrentTime();
                int videoSize = videos.size();
                // Start tick of the last clip, or 0 when there is a single clip.
                long lastVideoStartTime = videoSize > 1 ? VideoEditCore.getStartTick(videos.get(videoSize - 1).getDemuxer()) : 0;
                // Uses a 50 ms tolerance, so a playhead at 10030 with the last clip starting at
                // 10000 counts as already on the last clip.
                if (videoSize == 1 || Math.abs(currentTime - lastVideoStartTime) <= 50) {
                    captionRightIv.getDrawable().setLevel(2);
                } else {
                    captionRightIv.getDrawable().setLevel(1);
                }
                if (videoSize == 1 || currentTime <= 50) {
                    captionLeftIv.getDrawable().setLevel(2);
                } else {
                    captionLeftIv.getDrawable().setLevel(1);
                }
            }
        });
    }

    /**
     * 字幕和时间单位（流）贴合到一起
     */
    private void setAndPlay() {
        // Rebuilds the selected caption's native object and previews it. It returns without action
        // if nothing is selected.
        int composer = getComposer();
        CaptionObject selected = getCaptionView().getSelected();
        RelativeLayout captionsLayout = getCaptionsLayout();
        if (selected == null)
            return;

        // Settles the timeline range first so the selected caption's times are final before they
        // are read below.
        if (mSectionView != null && mSectionView.isSeeking()) {
            mSectionView.calculateRange();
        }

        int itemId = selected.getItemId();
        // The overlay is removed before the old native caption is destroyed. Destruction runs
        // asynchronously, while the replacement is created synchronously and its id stored at
        // once.
        if (selected.isOverlay()) {
            HogeVideoUtil.asyncRemoveOverlay(composer, itemId, mThreadPool);
            selected.setOverlay(false);
        }
        HogeVideoUtil.asyncDestroyCaption(itemId, mThreadPool);
        itemId = VideoEditCore.createCaption(selected.getJsonPath());
        selected.setItemId(itemId);
        selected.setSelected(false);
        selected.setShow(false);
        int width = captionsLayout.getMeasuredWidth();
        int height = captionsLayout.getMeasuredHeight();
        // Redraws the caption bitmap with the current styleIndex at the captions layout's measured
        // size.
        selected.updateSrcBm(captionStyleAdapter.getCaptionList().get(styleIndex), width, height);

        //新加一个字幕结束后，就从新的字幕时间开始播放
        captionPlay(mPreviewStartTime, false);

        mActivity.seekbar_to_pause.getDrawable().setLevel(2);
        playStatusIv.getDrawable().setLevel(2);

        // captionPlay above has already used the old mPreviewStartTime to re-add captions covering
        // that instant. Only after that does the preview range become the selected caption's own
        // times.
        mPreviewStartTime = (long) selected.getStartTime();
        mPreviewEndTime = (long) selected.getEndTime();

        mPreviewing = true;

        // Seeks to the caption start and plays. The timeline starts its preview, and the
        // activity's playing flag is set directly.
        VideoEditCore.seek(composer, (long) selected.getStartTime(), false);
        VideoEditCore.play(composer);
        mSectionView.startPreview();
        LogUtil.e("VideoEditCore.play");
        mActivity.isPlaying = true;
    }


    public void checkCaptionPreview() {
        // Acts only in preview mode, within 100 ms of the preview end. For example, end 7000
        // triggers at any time from 6900 to 7100.
        if (mPreviewing && Math.abs(getCurrentTime() - mPreviewEndTime) <= 100) {
            pause();
            mPreviewing = false;
            // While the style panel is open, playback returns to the preview start with the
            // caption reselected. Otherwise status is refreshed where playback stopped.
            if (captionStyleMainLayout.getVisibility() == View.VISIBLE) {
                //预览区间播放完后，回到起始点
                VideoEditCore.seek(getComposer(), mPreviewStartTime, false);
                updateStatus(mPreviewStartTime, true, true, true);
                tempCaptionObject.setSelected(true);
                getCaptionView().invalidate();
            } else {
                updateStatus(getCurrentTime(), true, true, true);
            }
        }
    }

    private void captionPlay(long currentPlayTime, boolean rightSeek) {
        CaptionView captionView = getCaptionView();
        // Syncs the main seek bar to the time. The timeline auto-scrolls only when rightSeek is
        // set.
        mActivity.mPlayerSeekbar.setProgress((int) currentPlayTime);

        if (rightSeek) {
            mSectionView.scrollAuto(currentPlayTime);
        }

        String leftTvString = HogeVideoUtil.getPlayTime(currentPlayTime);
        // The same time is formatted twice: the default format for the activity label and
        // "mm:ss.S" for the current/total caption label.
        String leftPlayTime = HogeVideoUtil.getPlayTime(currentPlayTime, "mm:ss.S");
        String rightPlayTime = HogeVideoUtil.getPlayTime((int) getWholeDuration(), "mm:ss.S");

        mActivity.seekbar_left_tv.setText(leftTvString);
        captionTotalTimeTv.setText(leftPlayTime + "/" + rightPlayTime);
        // When paused, both play icons go to level 1 and the caption input button is shown.
        if (!isPlaying()) {
            mActivity.seekbar_to_pause.getDrawable().setLevel(1);
            playStatusIv.getDrawable().setLevel(1);

            ResourceUtils.setVisibility(captionInputIv, View.VISIBLE);
        }
        if (captionView == null)
            return;

        List<CaptionObject> captionObjectList = captionView.getCaptionObjectList();
        // Each caption whose range includes the time is hidden from the edit view and deselected.
        // It is pushed to the composer unless it is already an overlay, so it is never added
        // twice.
        for (CaptionObject captionObject : captionObjectList) {
            float captionStartTime = captionObject.getStartTime();
            float captionEndTime = captionObject.getEndTime();
            //找到播放点为当前点
            if (captionStartTime <= currentPlayTime && captionEndTime >= currentPlayTime) {
                captionObject.setShow(false);
                captionObject.setSelected(false);
                if (!captionObject.isOverlay()) {
                    addCaption(captionObject, getComposer());
                }
            }
        }

        captionView.invalidate();
        // The style button is visible exactly when the timeline section tools are visible.
        ResourceUtils.setVisibility(chooseStyleTv, mSectionView.mSectionTools.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }


    /**
     * 增加字幕，可以用来回复字幕
     */
    public void addCaption(CaptionObject captionObject, int composer) {
        // Item id 0 means no native caption exists yet, so one is created from the caption's JSON
        // path.
        int textId = captionObject.getItemId();
        if (textId == 0) {
            textId = VideoEditCore.createCaption(captionObject.getJsonPath());
        }
        int textColor = captionObject.getTextColor();// 0xAARRGGBB
        // Red, green, blue and alpha are passed as separate channels together with the shared
        // font.
        VideoEditCore.setCaptionText(textId, captionObject.getTextContent(), captionFont,
                Color.red(textColor), Color.green(textColor), Color.blue(textColor), Color.alpha(textColor));
        VideoEditCore.setStartTick(textId, (long) captionObject.getStartTime());
        // Duration is end minus start, truncated to long. For example, 3000.0 to 7000.0 gives 4000
        // ms.
        VideoEditCore.setDuration(textId, (long) (captionObject.getEndTime() - captionObject.getStartTime()));
        LogUtil.i("增加字幕->缩放:" + captionObject.getRealScale() + " xx : " + captionObject.getTranslateX() + "  yy : " + captionObject.getTranslateY());
        // Uses the caption's real scale and on-screen translation as its native position.
        VideoEditCore.setPosition(textId, 0, captionObject.getRealScale(), 0, captionObject.getTranslateX(), captionObject.getTranslateY());
        VideoEditCore.setLevel(textId, OverlayEnum.Caption.getLevel());
        VideoEditCore.addOverlay(composer, textId);
        // Marks the caption as an overlay and stores its id, so later calls reuse the native
        // caption instead of adding another.
        captionObject.setOverlay(true);
        captionObject.setItemId(textId);
    }


    /**
     * 当前字幕应用到视频上
     */
    private void applyToVideo() {
        // Returns only when nothing is selected and nothing is playing. During preview playback
        // the selection has been cleared, so tempCaptionObject is used instead.
        CaptionObject selected = getCaptionView().getSelected();
        if (selected == null && !isPlaying())
            return;
        tempCaptionObject = selected == null ? tempCaptionObject : selected;
        tempCaptionObject.setShowTopIcon(true);
        tempCaptionObject.setSelected(true);
        // If any "apply to all" box is checked, the confirmation flow in applyToAll takes over.
        // Otherwise the panel closes and only this caption is rebuilt and previewed.
        if (captionStyleCb.isChecked() || captionColorCb.isChecked() || captionSizeCb.isChecked()) {
            applyToAll();
        } else {
            ResourceUtils.setVisibility(captionLayout, View.VISIBLE);
            ResourceUtils.setVisibility(captionStyleMainLayout, View.GONE);
            ResourceUtils.setVisibility(getSlideLayout(), View.VISIBLE);

            setAndPlay();

            // After a single apply, style, color and size go back to their defaults (index 0 and
            // progress 175, scale 1) for the next caption.
            styleIndex = 0;
            colorIndex = 0;

            //直接使用时候的默认size为{200}
            setSeekBarProgress(25 * 7);
        }

        ResourceUtils.setVisibility(getTopRl(), View.VISIBLE);
    }

    /**
     * Sets the stored value, label and bar together. setProgress also fires onProgressChanged with
     * fromUser false.
     */
    private void setSizeProgress(int progress) {
        setSeekBarProgress(progress);
        setSeekBarText(progress);
        captionSizeSeekBar.setProgress(progress);
    }

    private void applyToAll() {
        // If playing, the preview is stopped and the temp caption restored at the preview start,
        // so the dialog opens on a static frame.
        mPreviewing = false;
        CaptionView captionView = getCaptionView();
        if (isPlaying()) {
            pause();
            tempCaptionObject.setShow(true);
            tempCaptionObject.setSelected(true);
            tempCaptionObject.setShowTopIcon(false);
            VideoEditCore.seek(getComposer(), mPreviewStartTime, false);
            updateStatus(mPreviewStartTime, true, true, true);
            tempCaptionObject.setSelected(true);
            captionView.invalidate();
        }
        // Read after the possible pause, so it is the caption that will be kept marked once the
        // changes are applied.
        CaptionObject currentCaptionObject = captionView.getSelected();

        StringBuilder stringBuilder = new StringBuilder();

        // The prompt names only the checked properties, for example "确定应用 样式 大小 到所有字幕吗？".
        stringBuilder.append("确定应用 ");
        if (captionStyleCb.isChecked())
            stringBuilder.append("样式 ");
        if (captionColorCb.isChecked())
            stringBuilder.append("颜色 ");
        if (captionSizeCb.isChecked())
            stringBuilder.append("大小 ");

        stringBuilder.append("到所有字幕吗？");

        DialogUtil.showCustomDialog(mContext, false, "",
                stringBuilder.toString(), "确定",
                new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        DialogUtil.showProgress(mContext, "正在应用到所有字幕。。。", false);

                        // Runs style, then color, then size. Each returns at once if its checkbox
                        // is unchecked.
                        applyStyle();
                        applyColor();
                        applySize();

                        DialogUtil.dismissProgress();

                        ResourceUtils.setVisibility(captionLayout, View.VISIBLE);
                        ResourceUtils.setVisibility(captionStyleMainLayout, View.GONE);
                        ResourceUtils.setVisibility(getSlideLayout(), View.VISIBLE);

                        currentCaptionObject.setShowTopIcon(true);

                        setAndPlay();

                        // Only indexes that were not applied to all are reset. Checked ones stay
                        // as defaults for further captions.
                        if (!captionStyleCb.isChecked()) {
                            styleIndex = 0;
                        }

                        if (!captionColorCb.isChecked()) {
                            colorIndex = 0;
                        }

                        if (!captionSizeCb.isChecked()) {
                            //直接使用时候的默认size为{200}
                            setSeekBarProgress(25 * 7);
                        }
                    }
                },
                true, "取消", null, 0);
    }

    private void applyStyle() {
        if (!captionStyleCb.isChecked())
            return;

        // Every caption gets the chosen style image, bitmap and index. The style string is read
        // once, outside the loop.
        List<CaptionObject> captionObjectList = getCaptionView().getCaptionObjectList();
        String captionStyle = captionStyleAdapter.getCaptionList().get(styleIndex);
        RelativeLayout captionsLayout = getCaptionsLayout();
        for (CaptionObject captionObject : captionObjectList) {
            int itemId = captionObject.getItemId();
            int width = captionsLayout.getMeasuredWidth();
            int height = captionsLayout.getMeasuredHeight();
            captionObject.setImagePath(captionStyle);
            captionObject.updateSrcBm(captionStyle, width, height);
            captionObject.setStyleIndex(styleIndex);
            // Same rebuild as in setAndPlay: remove the overlay, destroy the old native caption
            // asynchronously, then create and store a new one. Captions are re-added as overlays
            // only when addCaption next runs for them.
            if (captionObject.isOverlay()) {
                HogeVideoUtil.asyncRemoveOverlay(getComposer(), itemId, mThreadPool);
                captionObject.setOverlay(false);
            }
            HogeVideoUtil.asyncDestroyCaption(itemId, mThreadPool);
            itemId = VideoEditCore.createCaption(captionObject.getJsonPath());
            captionObject.setItemId(itemId);
        }
    }

    private void applyColor() {
        if (!captionColorCb.isChecked())
            return;
        // Gives all captions the same color and rewrites each native caption's text in place under
        // its existing id.
        for (CaptionObject captionObject : getCaptionView().getCaptionObjectList()) {
            int itemId = captionObject.getItemId();
            int textColor = colorArray[colorIndex];
            captionObject.setTextColor(textColor);
            captionObject.setColorIndex(colorIndex);
            VideoEditCore.setCaptionText(itemId, captionObject.getTextContent(), captionFont,
                    Color.red(textColor), Color.green(textColor), Color.blue(textColor), Color.alpha(textColor));
        }
    }

    private void applySize() {
        if (!captionSizeCb.isChecked())
            return;
        CaptionView captionView = getCaptionView();
        // The selected caption's real scale is copied to all captions, each keeping its own
        // translation. This needs a selection, because selected is dereferenced in the loop.
        CaptionObject selected = captionView.getSelected();
        for (CaptionObject captionObject : captionView.getCaptionObjectList()) {
            int itemId = captionObject.getItemId();
            float scale = selected.getRealScale();// 图片缩放

            captionObject.setRealScale(scale);
            VideoEditCore.setPosition(itemId, 0, scale, 0,
                    captionObject.getTranslateX(), captionObject.getTranslateY());
        }
    }

    private void setCaption(String captionStyle, String text) {
        // Playback is paused first so getCurrentTime is stable for the new caption's start.
        if (isPlaying()) {
            pause();
        }

        // Rejects a start within 2000 ms of the end. For example, with a whole duration of 10000,
        // a current time of 8000 or later is refused.
        if (getWholeDuration() - getCurrentTime() <= 2000) {
            showToast("不能添加小于2秒的字幕");
            return;
        }

        if (mSectionView != null && mSectionView.isSeeking()) {
            mSectionView.calculateRange();
        }

        captionStartTime = getCurrentTime();// 毫秒
        // The caption lasts at most 4000 ms. For example, current 3000 with whole 10000 gives
        // 3000..7000.
        captionEndTime = captionStartTime + Math.min(getWholeDuration(), 4000);
        LogUtil.d("startPlayTime: " + captionStartTime);
        LogUtil.d("endPlayTime: " + captionEndTime);

        int width = getCaptionsLayout().getMeasuredWidth();
        int height = getCaptionsLayout().getMeasuredHeight();
        CaptionView captionView = getCaptionView();
        //在播放界面和时间轴上添加新字幕
        CaptionObject captionObject = captionView.getCaptionObject(captionStyle, text, width, height, 5, 0, 0);
        captionObject.setTextColor(colorArray[colorIndex]);
        captionObject.setStyleIndex(styleIndex);
        captionObject.setColorIndex(colorIndex);
        // New captions use the stored size progress. The default progress 175 gives scale 1.
        captionObject.setScale((getSeekBarProgress() + 25) / 200.0f);
        captionObject.setSectionId(captionIndex);
        // The caption's section id equals the index the timeline starts seeking with, after which
        // the counter advances.
        mSectionView.startSeek(captionIndex++);
        captionView.addItem(captionObject);

        //添加新字幕后立即预览这个字幕
        int itemId = VideoEditCore.createCaption(captionObject.getJsonPath());
        // The native caption is created now but not added as an overlay. addCaption does that once
        // captionPlay reaches its time range.
        captionObject.setItemId(itemId);
        captionObject.setTime(captionStartTime, captionEndTime);

        ResourceUtils.setVisibility(chooseStyleTv, View.VISIBLE);
    }

    /**
     * Changes only the edit-view text. The native text is written by the next addCaption for this
     * caption.
     */
    public void setCaptionContent(String text) {
        CaptionView captionView = getCaptionView();
        CaptionObject selected = captionView.getSelected();
        if (null != selected) {
            selected.setTextContent(text);
            captionView.invalidate();
        }
    }


    private int getCurrentVideoIndex() {
        // Returns the first clip i where the current time is at or before clip i+1's start tick,
        // or else the last clip. With starts 0, 5000 and 12000, time 7000 gives 1. An empty list
        // gives 0.
        ArrayList<SimpleEditBean> videos = getVideos();
        int videoSize = videos.size();
        int videoIndex = 0;
        for (int i = 0; i < videoSize; i++) {
            if (i == videoSize - 1) {
                videoIndex = i;
                break;
            }
            long startTime = VideoEditCore.getStartTick(videos.get(i + 1).getDemuxer());
            if (getCurrentTime() <= startTime) {
                videoIndex = i;
                break;
            }
        }
        return videoIndex;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Completes any in-progress range calculation so the timeline keeps consistent values
        // while the fragment is paused.
        if (mSectionView.isSeeking()) {
            mSectionView.calculateRange();
        }
    }

    @Override
    public void onDestroy() {
        // The activity reference is dropped first. After this, updateLeftRightStatus returns
        // early, while the other accessors would dereference null.
        mActivity = null;
        try {
            // Releases every frame retriever the timeline holds. An IOException is logged and
            // stops releasing the rest.
            for (MediaMetadataRetriever mediaMetadataRetriever : mSectionView.getRetrieverList()) {
                mediaMetadataRetriever.release();
            }
        } catch (IOException e) {
            LogUtil.d(e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        ArrayList<SimpleEditBean> videos = getVideos();
        if (i == R.id.choose_style_tv) {
            if (isPlaying()) {
                pause();
            }

            // The preview start becomes the paused playhead, which applyToAll,
            // showCaptionStyleView and checkCaptionPreview return to.
            mPreviewStartTime = getCurrentTime();

            CaptionView captionView = getCaptionView();
            CaptionObject selected = captionView.getSelected();

            if (mSectionView != null && mSectionView.isSeeking()) {
                mSectionView.calculateRange();
            }

            if (selected != null) {
                selected.setShow(true);
                selected.setSelected(true);
                selected.setShowTopIcon(false);

                styleIndex = selected.getStyleIndex();
                colorIndex = selected.getColorIndex();

                captionStyleAdapter.setIndex(styleIndex);
                // Passes the flat color index as a quotient and an even/odd flag. For example,
                // index 5 gives (2, false).
                captionColorAdapter.setIndex(colorIndex / 2, (colorIndex % 2 == 0));
                // Inverts the scale formula. Scale 1.5 gives 300 - 25 = 275, and the label then
                // shows 300.
                setSizeProgress((int) (selected.getScale() * 200) - 25);

                captionView.invalidate();
            }

            // Swaps to the style panel, hides the timeline, tabs and top bar, and clears all
            // "apply to all" boxes.
            ResourceUtils.setVisibility(captionStyleMainLayout, View.VISIBLE);
            ResourceUtils.setVisibility(captionLayout, View.GONE);
            ResourceUtils.setVisibility(getSlideLayout(), View.GONE);
            ResourceUtils.setVisibility(getTopRl(), View.INVISIBLE);
            captionStyleCb.setChecked(false);
            captionColorCb.setChecked(false);
            captionSizeCb.setChecked(false);

        } else if (i == R.id.caption_style_iv) {
            applyToVideo();

        } else if (i == R.id.caption_color_iv) {
            applyToVideo();

        } else if (i == R.id.caption_size_iv) {
            applyToVideo();

        } else if (i == R.id.caption_input_iv) {
            if (isPlaying()) {
                pause();
            }
            CaptionTextDialogUtil.showCaptionDailog(mContext, "", new DialogUtil.OnEditDialogClickListener() {
                @Override
                public void onClick(String s) {
                    // Empty input adds nothing. Any other text becomes a caption in the current
                    // style.
                    if (TextUtils.isEmpty(s))
                        return;
                    setCaption(captionStyleAdapter.getCaptionList().get(styleIndex), s);
                }
            });

        } else if (i == R.id.caption_left_iv) {
            // With one clip, both arrows do nothing.
            if (videos.size() == 1) {
                return;
            }
            // Moves to the previous or next clip, clamped to 0..size-1, at offset 0 within that
            // clip.
            int index = getCurrentVideoIndex() - 1;
            seekTo(index >= 0 ? index : 0, 0);

        } else if (i == R.id.caption_right_iv) {
            if (videos.size() == 1) {
                return;
            }
            int index = getCurrentVideoIndex() + 1;
            seekTo(index > videos.size() - 1 ? videos.size() - 1 : index, 0);

        } else if (i == R.id.play_status_iv) {
            // Toggles between pausing with a full status refresh and replaying through the
            // activity.
            if (isPlaying()) {
                pause();
                updateStatus(getCurrentTime(), true, true, true);
            } else {
                replay();
            }

        }
    }

    @Override
    public void OnClickCaptionStyle(int position) {
        RelativeLayout captionsLayout = getCaptionsLayout();
        CaptionObject selected = getCaptionView().getSelected();
        // styleIndex is stored even on the early return, so the next new caption uses the tapped
        // style.
        styleIndex = position;
        if (selected == null && !isPlaying())
            return;

        tempCaptionObject = selected == null ? tempCaptionObject : selected;

        String captionStyle = captionStyleAdapter.getCaptionList().get(position);
        int width = captionsLayout.getMeasuredWidth();
        int height = captionsLayout.getMeasuredHeight();
        tempCaptionObject.updateSrcBm(captionStyle, width, height);
        tempCaptionObject.setSelected(true);
        tempCaptionObject.setStyleIndex(position);
        // setAndPlay reads styleIndex, now equal to position, and redraws the bitmap again while
        // rebuilding the native caption.
        setAndPlay();
    }

    @Override
    public void OnClickCaptionColor(int position) {
        CaptionView captionView = getCaptionView();
        CaptionObject selected = captionView.getSelected();
        // Only the edit-view color changes here. The native color is written by addCaption or
        // applyColor.
        colorIndex = position;
        if (selected == null)
            return;
        selected.setTextColor(colorArray[position]);
        selected.setColorIndex(colorIndex);

        captionView.invalidate();
    }

    /**
     * Accessors that read activity fields live on each call, so the fragment never holds stale
     * copies. Each one dereferences mActivity.
     */
    private int getComposer() {
        return mActivity.mVideoComposer;
    }

    private ArrayList<SimpleEditBean> getVideos() {
        return mActivity.videos;
    }

    private float getWholeDuration() {
        return mActivity.mWholeDuration;
    }

    private long getCurrentTime() {
        return mActivity.currentPlayTime;
    }

    private boolean isPlaying() {
        return mActivity.isPlaying;
    }

    private void pause() {
        mActivity.pause();
    }

    private void replay(){
        mActivity.replay();
    }

    private CaptionView getCaptionView() {
        return mActivity.captionView;
    }

    private boolean isLoading() {
        return mActivity.isLoading();
    }

    /**
     * The size progress is kept on the activity and shared by this fragment's seek bar, setCaption
     * and the style panel.
     */
    private int getSeekBarProgress() {
        return mActivity.seekBarProgress;
    }

    private void setSeekBarProgress(int seekBarProgress) {
        mActivity.seekBarProgress = seekBarProgress;
    }

    private RelativeLayout getCaptionsLayout() {
        return mActivity.captionsLayout;
    }

    private RelativeLayout getTopRl() {
        return mActivity.topRl;
    }

    private CommonTabLayout getSlideLayout() {
        return mActivity.slideLayout;
    }

    /**
     * Forwards to the activity, which refreshes the play UI for the given time according to the
     * three flags.
     */
    private void updateStatus(long currentPlayTime, boolean rightSeek, boolean setCaptionViewStatus, boolean playMusic) {
        mActivity.updateStatus(currentPlayTime, rightSeek, setCaptionViewStatus, playMusic);
    }

    /**
     * Forwards clip-based seeking to the activity: videoIndex selects the clip and offset the
     * position inside it.
     */
    private void seekTo(int videoIndex, int offset) {
        mActivity.seekTo(videoIndex, offset);
    }
}
