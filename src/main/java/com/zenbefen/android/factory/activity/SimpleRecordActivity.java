/*
 * Records a video as up to nine separate segment files from a live camera preview, then passes
 * them to an editing screen. onCreate builds the views, the listeners and a resolution settings
 * popup, and every click is routed through onClick to the record, flash, camera, beauty,
 * resolution, delete and next actions. The recording state is shared through isRecording,
 * mStartRecordTime and the videos list. A segment can be stopped by the record button, by onPause,
 * by back, or by a delayed runnable once MAX_DURATION passes. doNext reads each file's size and
 * duration and sends the list to SimpleEditActivity.
 */
package com.zenbefen.android.factory.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.DialogUtil;
import com.zenbefen.android.factory.SimpleEditActivity;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.MediaTransmitBean;
import com.zenbefen.android.factory.camera.view.CameraView;
import com.zenbefen.android.factory.camera.view.DetectionLineView;
import com.zenbefen.android.factory.camera.view.FocusImageView;
import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.HogeVideoUtil;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.file.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可拍摄多段视频的录制界面
 * 可设置分辨率、美颜调节、闪光灯、翻转摄像头、缩放和触摸自动聚焦等功能
 */
public class SimpleRecordActivity extends BaseActivity implements View.OnClickListener, CameraView.OnZoomChangeListener {

    /**
     * Indices of the three resolution rows. setRatioSelectedState maps them to 540, 720 or 1080
     * for the camera, and setRatioSelectedIndex shows the check mark on the matching row.
     */
    private static final int VIDEO_RESOLUTION_540P = 0;
    private static final int VIDEO_RESOLUTION_720P = 1;
    private static final int VIDEO_RESOLUTION_1080P = 2;

    /**
     * Both values are in milliseconds. MAX_DURATION is enforced by posting mStopRecordRunnable
     * with this delay. MIN_DURATION is checked only when the user taps to stop, so onPause or back
     * can end a segment sooner.
     */
    public static final int MAX_DURATION = 60000; // 最多60秒
    public static final int MIN_DURATION = 4000; // 最少4秒
    /**
     * startRecord tests for equality with this value. That is enough because the list grows by
     * exactly one path per start.
     */
    private static final int MAX_PART_NUM = 9; // 多段录制的最大片段数

    private CameraView mCameraView;
    private FocusImageView mFocusView;
    private DetectionLineView mDetectionLineView;
    private ImageView mMenuIv, mSwitchIv, mBeautyIv, mFlashIv, mCloseIv, mDeleteIv, mRecordIv, mNextIv;
    private TextView mZoomTv, mRecordTv;
    private Chronometer mChronometer;
    private LinearLayout mTopFunLayout;
    private RelativeLayout mBottomLayout;

    /**
     * initPopupWindow marks this value's row in the popup, so it must hold one of the three index
     * constants.
     */
    private int mResolution = VIDEO_RESOLUTION_720P; // 默认录制720P分辨率的视频
    private boolean enableFullScreen; // 是否全屏
    /**
     * Created in onCreate, enabled in onResume only when the device can detect orientation, and
     * disabled in onPause.
     */
    private MyOrientationEventListener mOrientationEventListener; // 设备方向监听

    /**
     * Mirrors the last state sent to the camera. Switching to the front camera clears it without
     * telling the camera.
     */
    private boolean isTorchOn = false; // 默认闪光灯关闭
    private boolean isBeautyFilterOn = true; // 默认美颜开启
    /**
     * Chooses the branch in prepareRecord and decides whether the runnable, onPause and back need
     * to call stopRecord.
     */
    private boolean isRecording = false; // 当前是不是在录制
    /**
     * Wall-clock time in milliseconds, subtracted from System.currentTimeMillis in prepareRecord
     * to enforce MIN_DURATION.
     */
    private long mStartRecordTime; // 录制开始的时间
    private String mRecordPath; // 本次录制视频的完整路径
    /**
     * A path is appended when recording starts, so the segment in progress is already the last
     * entry. deleteLastVideo removes from the end, and doNext reads every entry in order.
     */
    private ArrayList<String> videos = new ArrayList<>(); // 存储已录制片段的视频路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_record_layout);
        setFullScreen(true);
        keepScreenOn();
        // initView must run before setListener, and initPopupWindow before setPopupListener,
        // because each listener step uses views found by the step before it.
        initView();
        setListener();
        initPopupWindow();
        setPopupListener();
        // Only created here. It starts reporting in onResume.
        mOrientationEventListener = new MyOrientationEventListener(mContext, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * 录制过程中保持屏幕常亮
     */
    protected void keepScreenOn() {
        // The flag stays set for the life of the window, not just while a segment is recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 录制过程中全屏显示
     *
     * @param fullscreen
     */
    protected void setFullScreen(boolean fullscreen) {
        // A false argument only records the flag and leaves the window unchanged.
        enableFullScreen = fullscreen;
        if (fullscreen) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            // Lets the window lay out past the screen decorations so the preview can fill the
            // display.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private void initView() {
        mCameraView = (CameraView) findViewById(R.id.camera_view);
        mFocusView = (FocusImageView) findViewById(R.id.focus_view);
        // The camera view is handed the focus indicator so it can draw touch-to-focus feedback.
        mCameraView.setFocusView(mFocusView);
        mDetectionLineView = (DetectionLineView) findViewById(R.id.orientation_line);
        mTopFunLayout = (LinearLayout) findViewById(R.id.top_function_rl);
        mCloseIv = (ImageView) findViewById(R.id.btn_close);
        mFlashIv = (ImageView) findViewById(R.id.btn_flash);
        mSwitchIv = (ImageView) findViewById(R.id.btn_switch_cam);
        mMenuIv = (ImageView) findViewById(R.id.btn_menu);
        mChronometer = (Chronometer) findViewById(R.id.chronometer);
        mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_rl);
        mBeautyIv = (ImageView) findViewById(R.id.record_beauty);
        mDeleteIv = (ImageView) findViewById(R.id.btn_delete);
        mRecordIv = (ImageView) findViewById(R.id.btn_record);
        mRecordTv = (TextView) findViewById(R.id.btn_record_tv);
        mNextIv = (ImageView) findViewById(R.id.btn_next);
        mZoomTv = (TextView) findViewById(R.id.tv_zoom);
    }

    private void setListener() {
        mCloseIv.setOnClickListener(this);
        mFlashIv.setOnClickListener(this);
        mSwitchIv.setOnClickListener(this);
        mMenuIv.setOnClickListener(this);
        mBeautyIv.setOnClickListener(this);
        mDeleteIv.setOnClickListener(this);
        mRecordIv.setOnClickListener(this);
        mNextIv.setOnClickListener(this);
        // Zoom gestures on the preview call back onZoomChange and onZoomChangeEnd below.
        mCameraView.setZoomChangeListener(this);
    }

    private PopupWindow mPop;
    private LinearLayout mPopRootLayout, mResolutionExpandLayout;
    private RelativeLayout mResolutionLayout, mResolutionChildLayout, mResolutionSelectedLayout, mResolutionSelectedLayout2, mResolutionSelectedLayout3;
    private ImageView mResolutionSelectedIv, mResolutionSelectedIv2, mResolutionSelectedIv3;

    private void initPopupWindow() {
        // 初始化分辨率选择弹窗
        View layout = LayoutInflater.from(mContext).inflate(R.layout.simple_record_settings, null, false);
        mPop = new PopupWindow(mContext);
        mPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.setContentView(layout);
        mPop.setTouchable(true);
        // Outside-touchable together with a background drawable makes a touch outside the popup
        // dismiss it.
        mPop.setOutsideTouchable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 分辨率选项
        mPopRootLayout = (LinearLayout) layout.findViewById(R.id.pop_root_layout);
        mResolutionLayout = (RelativeLayout) layout.findViewById(R.id.ratio_rl);
        mResolutionExpandLayout = (LinearLayout) layout.findViewById(R.id.ratio_ll);
        mResolutionChildLayout = (RelativeLayout) layout.findViewById(R.id.ratio_rl_child);
        mResolutionSelectedLayout = (RelativeLayout) layout.findViewById(R.id.ratio1_selected_rl);
        mResolutionSelectedLayout2 = (RelativeLayout) layout.findViewById(R.id.ratio2_selected_rl);
        mResolutionSelectedLayout3 = (RelativeLayout) layout.findViewById(R.id.ratio3_selected_rl);
        mResolutionSelectedIv = (ImageView) layout.findViewById(R.id.ratio1_selected);
        mResolutionSelectedIv2 = (ImageView) layout.findViewById(R.id.ratio2_selected);
        mResolutionSelectedIv3 = (ImageView) layout.findViewById(R.id.ratio3_selected);

        // The popup starts on its top-level menu with the resolution list collapsed, and the
        // current resolution is marked.
        hideResolutionPopView();
        setRatioSelectedIndex(mResolution);
    }

    private void setPopupListener() {
        // 设置监听器
        mResolutionLayout.setOnClickListener(this);
        mResolutionChildLayout.setOnClickListener(this);
        mResolutionSelectedLayout.setOnClickListener(this);
        mResolutionSelectedLayout2.setOnClickListener(this);
        mResolutionSelectedLayout3.setOnClickListener(this);
        // Any dismissal collapses the popup back to its top level and restores the unpressed menu
        // icon set by showPopView.
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideResolutionPopView();
                ThemeUtil.setImageResource(mMenuIv, R.drawable.record_icon_menu);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCameraView.onResume();
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A segment still in progress is stopped when the activity leaves the foreground, so it
        // can end shorter than MIN_DURATION.
        mCameraView.onPause();
        mOrientationEventListener.disable();
        if (isRecording) {
            stopRecord();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The camera view is released before the base class tears down the activity.
        mCameraView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Activity buttons and popup rows share this single listener, so dispatch is by view id.
        int id = v.getId();
        if (id == R.id.btn_close) {
            back();
        } else if (id == R.id.btn_record) {
            prepareRecord();
        } else if (id == R.id.btn_menu) {
            showPopView();
        } else if (id == R.id.btn_flash) {
            toggleTorch();
        } else if (id == R.id.btn_switch_cam) {
            switchCamera();
        } else if (id == R.id.btn_delete) {
            deleteLastVideo();
        } else if (id == R.id.btn_next) {
            doNext();
        } else if (id == R.id.record_beauty) {
            toggleBeautyFilter();
        } else if (id == R.id.ratio_rl) {
            showResolutionPopView();
        } else if (id == R.id.ratio_rl_child) {
            hideResolutionPopView();
        } else if (id == R.id.ratio1_selected_rl) {
            setRatioSelectedState(VIDEO_RESOLUTION_540P);
        } else if (id == R.id.ratio2_selected_rl) {
            setRatioSelectedState(VIDEO_RESOLUTION_720P);
        } else if (id == R.id.ratio3_selected_rl) {
            setRatioSelectedState(VIDEO_RESOLUTION_1080P);
        }
    }

    /**
     * 点击“下一步”进入视频编辑
     */
    private void doNext() {
        // Builds one MediaTransmitBean per segment, in recording order. Any file that cannot be
        // opened, or that lacks width, height or duration, aborts with a toast and no navigation.
        // The next button is hidden while the list is empty (see updateBottomState).
        Bundle extras = new Bundle();
        List<MediaTransmitBean> data = new ArrayList<>();
        for (String path : videos) {
            MediaMetadataRetriever mr = new MediaMetadataRetriever();
            try {
                mr.setDataSource(path);
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
                showToast("视频录制异常，请删除后重新录制", 0);
                return;
            }
            String widthStr = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String durationStr = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (widthStr == null || heightStr == null || durationStr == null) {
                showToast("视频录制异常，请删除后重新录制", 0);
                return;
            }
            // The metadata values are decimal strings, for example "1280", "720" and "5043", the
            // last being milliseconds.
            int width = Integer.valueOf(widthStr);
            int height = Integer.valueOf(heightStr);
            long duration = Long.valueOf(durationStr);
            LogUtil.e("width: " + width + ", height: " + height + ", duration: " + duration);
            data.add(new MediaTransmitBean(path, "", false, width, height, duration));
        }

        // The cast holds because data was created as an ArrayList.
        extras.putParcelableArrayList("MEDIA_LIST", (ArrayList<MediaTransmitBean>) data);

        Intent intent = new Intent(this, SimpleEditActivity.class);
        // The list is nested one level deep, so the receiver must read the "extra" Bundle first
        // and then "MEDIA_LIST".
        intent.putExtra("extra", extras);
        startActivity(intent);
        // This screen is finished, so going back from the editor does not return here.
        finish();
    }

    @Override
    public void onBackPressed() {
        // 监听返回键
        back();
    }

    /**
     * startRecord posts this and stopRecord removes it. The isRecording check skips a stop that
     * has already happened.
     */
    private Runnable mStopRecordRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRecording) {
                stopRecord();
            }
        }
    };

    /**
     * Toggles recording. For example, a tap 3000 ms after the start gives 3000 < 4000, shows the
     * toast and keeps recording, while a tap at 4500 ms stops the segment.
     */
    private void prepareRecord() {
        if (isRecording) {
            // 停止录制
            if (System.currentTimeMillis() - mStartRecordTime < MIN_DURATION) {
                showToast("每段视频不少于4秒", 0);
                return;
            }
            stopRecord();
            mMenuIv.setClickable(true);
            mMenuIv.setAlpha(1.0f);
        } else {
            // 开始录制
            startRecord();
            // 录制中无法点击分辨率设置
            mMenuIv.setClickable(false);
            mMenuIv.setAlpha(0.5f);
        }
    }

    private void startRecord() {
        if (isRecording) {
            return;
        }
        // With nine paths already stored, a tap only shows the toast.
        if (videos.size() == MAX_PART_NUM) {
            showToast("最多录制" + MAX_PART_NUM + "段视频", 0);
            return;
        }
        // Each segment file is named by the current epoch milliseconds with an .mp4 suffix, inside
        // the shared record folder.
        mRecordPath = HogeVideoUtil.getRecordFileFolder() + "/" + System.currentTimeMillis() + ".mp4";
        mCameraView.setSavePath(mRecordPath);
        mCameraView.startRecord();
        mStartRecordTime = System.currentTimeMillis();
        // Schedules the automatic stop 60000 ms after this start.
        mHandler.postDelayed(mStopRecordRunnable, MAX_DURATION);

        isRecording = true;
        // isRecording is set before updateBottomState so the count, delete and next controls are
        // hidden while recording.
        videos.add(mRecordPath);
        // Drawable level 2 switches the button image to its recording state, and stopRecord sets
        // it back to level 1.
        mRecordIv.getDrawable().setLevel(2);
        updateBottomState();

        // Resetting the base makes the chronometer count from zero for each segment.
        mChronometer.setBase(SystemClock.elapsedRealtime()); // 重置基准时间
        mChronometer.start();
        mChronometer.setTextColor(Color.RED);
    }

    private void stopRecord() {
        // Cancels the pending automatic stop so it cannot fire during a later segment.
        mHandler.removeCallbacks(mStopRecordRunnable);

        isRecording = false;
        // The record button stays disabled while the camera finalizes the segment.
        mRecordIv.setEnabled(false); // 停止录制期间禁止点击录制按钮
        mCameraView.stopRecord();
        mRecordIv.setEnabled(true);
        mRecordIv.getDrawable().setLevel(1);
        mMenuIv.setClickable(true);
        mMenuIv.setAlpha(1.0f);

        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.stop();
        mChronometer.setTextColor(Color.WHITE);

        // Runs after isRecording is cleared, so the segment count, delete and next controls
        // reappear.
        updateBottomState();
    }

    private void showPopView() {
        // The menu button toggles the popup. A second tap dismisses it, which also restores the
        // icon through the dismiss listener.
        if (mPop.isShowing()) {
            mPop.dismiss();
            return;
        }
        mPop.showAsDropDown(mMenuIv);
        ThemeUtil.setImageResource(mMenuIv, R.drawable.record_icon_menu_pre);
    }

    /**
     * The expanded resolution list and the top-level menu swap places, so exactly one of them is
     * visible.
     */
    private void showResolutionPopView() {
        ResourceUtils.setVisibility(mResolutionExpandLayout, View.VISIBLE);
        ResourceUtils.setVisibility(mPopRootLayout, View.GONE);
    }

    private void hideResolutionPopView() {
        ResourceUtils.setVisibility(mPopRootLayout, View.VISIBLE);
        ResourceUtils.setVisibility(mResolutionExpandLayout, View.GONE);
    }

    private void setRatioSelectedState(int state) {
        // Choosing the current resolution again does not reconfigure the camera.
        if (mResolution == state) {
            return;
        }

        mResolution = state;
        // 720 is kept when the state matches none of the three cases.
        int cameraResolution = 720;
        switch (state) {
            case VIDEO_RESOLUTION_540P:
                cameraResolution = 540;
                break;
            case VIDEO_RESOLUTION_720P:
                cameraResolution = 720;
                break;
            case VIDEO_RESOLUTION_1080P:
                cameraResolution = 1080;
                break;
        }
        // The camera is reconfigured first, then the check mark moves to the chosen row.
        mCameraView.changeResolution(cameraResolution);
        setRatioSelectedIndex(state);
    }

    private void setRatioSelectedIndex(int state) {
        // Shows only the chosen row's indicator. An unknown state changes nothing.
        switch (state) {
            case VIDEO_RESOLUTION_540P:
                mResolutionSelectedIv.setVisibility(View.VISIBLE);
                mResolutionSelectedIv2.setVisibility(View.INVISIBLE);
                mResolutionSelectedIv3.setVisibility(View.INVISIBLE);
                break;
            case VIDEO_RESOLUTION_720P:
                mResolutionSelectedIv2.setVisibility(View.VISIBLE);
                mResolutionSelectedIv.setVisibility(View.INVISIBLE);
                mResolutionSelectedIv3.setVisibility(View.INVISIBLE);
                break;
            case VIDEO_RESOLUTION_1080P:
                mResolutionSelectedIv3.setVisibility(View.VISIBLE);
                mResolutionSelectedIv.setVisibility(View.INVISIBLE);
                mResolutionSelectedIv2.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void toggleTorch() {
        // 闪光灯
        if (mCameraView.isFrontCamera()) {
            // 前置摄像头不支持闪光灯
            isTorchOn = false;
            return;
        }
        isTorchOn = !isTorchOn;
        mCameraView.toggleTorch(isTorchOn);
    }

    private void switchCamera() {
        // 翻转摄像头
        mCameraView.switchCamera();
        // Clearing the flag means the next tap after returning to the back camera turns the torch
        // on.
        if (isTorchOn && mCameraView.isFrontCamera()) {
            // 前置摄像头不支持闪光灯
            isTorchOn = false;
        }
    }

    private void deleteLastVideo() {
        // Nothing is removed until the user confirms. The last segment's file and its list entry
        // are then removed, and an empty list only refreshes the controls.
        DialogUtil.showCustomDialog(mContext, "", "您确定删除最后拍摄的视频？", "确定", new DialogUtil.OnDialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                if (videos.size() > 0) {
                    int lastIndex = videos.size() - 1;
                    FileUtils.deleteFile(videos.get(lastIndex));
                    videos.remove(lastIndex);
                }
                updateBottomState();
            }
        }, true, "取消", null, 0);
    }

    /**
     * Three cases: while recording, all three controls are hidden; when idle with segments, the
     * count, delete and next are shown; when idle with none, all three are hidden.
     */
    private void updateBottomState() {
        if (isRecording) {
            ResourceUtils.setVisibility(mRecordTv, View.GONE);
            ResourceUtils.setVisibility(mDeleteIv, View.GONE);
            ResourceUtils.setVisibility(mNextIv, View.GONE);
        } else {
            if (videos.size() > 0) {
                ResourceUtils.setVisibility(mDeleteIv, View.VISIBLE);
                ResourceUtils.setVisibility(mNextIv, View.VISIBLE);
                // Shows the number of stored segments, for example "3".
                mRecordTv.setText(videos.size() + "");
                ResourceUtils.setVisibility(mRecordTv, View.VISIBLE);
            } else {
                ResourceUtils.setVisibility(mRecordTv, View.GONE);
                ResourceUtils.setVisibility(mDeleteIv, View.GONE);
                ResourceUtils.setVisibility(mNextIv, View.GONE);
            }
        }
    }

    private void toggleBeautyFilter() {
        // 美颜开关
        isBeautyFilterOn = !isBeautyFilterOn;
        // Beauty level 3 is sent when on and 0 when off.
        if (isBeautyFilterOn) {
            ThemeUtil.setImageResource(mBeautyIv, R.drawable.record_icon_filter_on);
            mCameraView.changeBeautyLevel(3);
        } else {
            ThemeUtil.setImageResource(mBeautyIv, R.drawable.record_icon_filter_off);
            mCameraView.changeBeautyLevel(0);
        }
    }


    private void back() {
        // 返回键
        if (isRecording) {
            stopRecord();
        }
        DialogUtil.showCustomDialog(mContext, "", "视频未制作，是否确定返回？", "确认", new DialogUtil.OnDialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                mChronometer.stop();
                mChronometer.setTextColor(Color.WHITE);
                isRecording = false;
                finish();
            }
        }, true, "取消", null, 0);

    }

    @Override
    public void onZoomChange(float zoom) {
        ResourceUtils.setVisibility(mZoomTv, View.VISIBLE);
        // The zoom factor is formatted into the localized label and shown only while zooming.
        mZoomTv.setText(String.format(getString(R.string.video_edit_record_settings_zoom), zoom));
    }

    @Override
    public void onZoomChangeEnd() {
        // 改变焦距结束
        ResourceUtils.setVisibility(mZoomTv, View.GONE);
    }

    @Override
    public void left2Right() {
        // 禁止右划返回
    }

    private class MyOrientationEventListener extends OrientationEventListener {

        public MyOrientationEventListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Returned when the device lies flat, in which case the line keeps its last state.
            if (orientation == ORIENTATION_UNKNOWN) return;
            // 偏离竖直方向超过10度时显示红线
            if (orientation <= 350 && orientation >= 10) {
                mDetectionLineView.setLineColor(Color.RED);
            } else {
                mDetectionLineView.setLineColor(Color.GREEN);
            }
            // The angle is negated so the line turns against the device tilt.
            mDetectionLineView.setAngle(-orientation);
        }
    }
}
