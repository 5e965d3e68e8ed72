/*
 * Records microphone audio into a preset file while the view is held down. ACTION_DOWN starts a
 * MediaRecorder and a polling thread and, when enabled, shows an indicator dialog. The thread maps
 * the recorder's peak amplitude to one of four microphone frames, and a Handler draws that frame
 * into the indicator image. ACTION_UP stops recording and then either reports the file or deletes
 * it as too short, while ACTION_CANCEL stops recording and deletes the file. setSavePath and the
 * start, touch-up and cancel listeners must all be set before touches arrive.
 */
package com.zenbefen.android.factory.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.io.File;
import java.io.IOException;

public class CommunityVoiceImageView extends ImageView {
    public static final int AAC = 3;
    public static final int DEFAULT_DELAY = 1000;
    private static final int MIN_INTERVAL_TIME = 2000;
    /**
     * mContext and view are static, so every instance shares them: the handler draws into the
     * indicator image from the latest press, using the context of the most recently initialised
     * instance.
     */
    private static Context mContext;
    /**
     * These are the microphone frames from quietest to loudest, indexed by the message's what
     * value, 0 to 3.
     */
    private static int[] res = {R.drawable.micro_loading_0_2x, R.drawable.micro_loading_1_2x, R.drawable.micro_loading_2_2x, R.drawable.micro_loading_3_2x};
    private static ImageView view;
    /**
     * clicktime holds the gap since the last accepted press; downTime stays 0 until a press is
     * accepted, so the first press is never throttled.
     */
    private long clicktime;
    private long downTime;
    private Dialog failureDialog;
    private OnFinishedRecordListener finishedListener;
    private String mFileName;
    private OnCancelListener onCancelListener;
    /**
     * Dismissing the indicator, whether by code or by the user, also stops the recorder; the
     * failure dialog is skipped because it only appears after recording has stopped.
     */
    private DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {
        public void onDismiss(DialogInterface dialogInterface) {
            if (dialogInterface == CommunityVoiceImageView.this.failureDialog) {
                return;
            }
            CommunityVoiceImageView.this.stopRecording();
        }
    };
    private OnStartListener onStartListener;
    private OnTouchUpListener onTouchUpListener;
    private Dialog recordIndicator;
    private long recordTime;
    private int recordType;
    private MediaRecorder recorder;
    private boolean showDialog = true;
    private long startTime;
    private ObtainDecibelThread thread;
    private Handler volumeHandler;

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String fileName);
    }

    public interface OnStartListener {
        void onStartRecord();
    }

    public interface OnTouchUpListener {
        void onTouchUp();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that runs init, so frames posted
     * from the polling thread are drawn on that thread.
     */
    static class ShowVolumeHandler extends Handler {
        ShowVolumeHandler() {
        }

        public void handleMessage(Message msg) {
            ThemeUtil.setImageResource(CommunityVoiceImageView.mContext, CommunityVoiceImageView.view, CommunityVoiceImageView.res[msg.what]);
        }
    }

    /**
     * Polls every 200 ms until exit() clears the volatile flag, which stopRecording does before it
     * releases the recorder.
     */
    private class ObtainDecibelThread extends Thread {
        private volatile boolean running;

        private ObtainDecibelThread() {
            this.running = true;
        }

        public void exit() {
            this.running = false;
        }

        public void run() {
            while (this.running) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                // The field is read once into a local, so the check and the calls below use the
                // same object even if stopRecording clears the field in the meantime.
                MediaRecorder rec = CommunityVoiceImageView.this.recorder;
                if (rec == null || !this.running) {
                    return;
                }
                if (CommunityVoiceImageView.this.showDialog) {
                    int amplitude;
                    try {
                        // A RuntimeException from getMaxAmplitude ends the polling loop instead of
                        // propagating.
                        amplitude = rec.getMaxAmplitude();
                    } catch (RuntimeException e) {
                        return;
                    }
                    if (amplitude != 0) {
                        // Computes ten times log10 of the peak, skipping 0 whose logarithm is
                        // negative infinity; an amplitude of 150 gives 21 and frame 0, 2000 gives
                        // 33 and frame 2, 20000 gives 43 and frame 3.
                        int db = (int) ((Math.log((double) amplitude) * 10.0d) / Math.log(10.0d));
                        if (db < 26) {
                            CommunityVoiceImageView.this.volumeHandler.sendEmptyMessage(0);
                        } else if (db < 32) {
                            CommunityVoiceImageView.this.volumeHandler.sendEmptyMessage(1);
                        } else if (db < 38) {
                            CommunityVoiceImageView.this.volumeHandler.sendEmptyMessage(2);
                        } else {
                            CommunityVoiceImageView.this.volumeHandler.sendEmptyMessage(3);
                        }
                    }
                }
            }
        }
    }

    public void setSavePath(String path) {
        this.mFileName = path;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener finishedListener) {
        this.finishedListener = finishedListener;
    }

    public long getRecordTime() {
        return this.recordTime;
    }

    public void setRecordType(int type) {
        this.recordType = type;
    }

    public void setOnStartListener(OnStartListener onStartListener) {
        this.onStartListener = onStartListener;
    }

    public void setOnTouchUpListener(OnTouchUpListener onTouchUpListener) {
        this.onTouchUpListener = onTouchUpListener;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public CommunityVoiceImageView(Context context) {
        super(context);
        init();
    }

    public CommunityVoiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommunityVoiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.volumeHandler = new ShowVolumeHandler();
        mContext = getContext();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Without a save path the touch is not consumed and nothing is recorded.
        if (this.mFileName == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The three listeners are called without null checks, so each must be set before
                // its matching touch action arrives.
                this.onStartListener.onStartRecord();
                this.clicktime = System.currentTimeMillis() - this.downTime;
                // A press within 1000 ms of the previous accepted press is consumed but records
                // nothing.
                if (this.clicktime < DEFAULT_DELAY) {
                    return true;
                }
                this.downTime = System.currentTimeMillis();
                this.startTime = System.currentTimeMillis();
                startRecording();
                if (this.showDialog) {
                    initDialogAndStartRecord();
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
                this.onTouchUpListener.onTouchUp();
                finishRecord();
                break;
            case MotionEvent.ACTION_CANCEL:
                this.onCancelListener.onCancel();
                cancelRecord();
                break;
        }
        return true;
    }

    private void initDialogAndStartRecord() {
        this.recordIndicator = new Dialog(getContext(), R.style.like_toast_dialog_style);
        view = new ImageView(getContext());
        ThemeUtil.setImageResource(getContext(), view, res[0]);
        this.recordIndicator.setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        this.recordIndicator.setOnDismissListener(this.onDismiss);
        this.recordIndicator.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        this.recordIndicator.show();
    }

    private void finishRecord() {
        // Dismissing the indicator fires onDismiss, which also calls stopRecording; the stop task
        // skips any field that is already null.
        if (this.recordIndicator != null) {
            this.recordIndicator.dismiss();
        }
        stopRecording();
        long intervalTime = System.currentTimeMillis() - this.startTime;
        // A hold under 2000 ms counts as failed: at 1500 ms the failure image shows, the file is
        // deleted and recordTime keeps its previous value.
        if (intervalTime < MIN_INTERVAL_TIME) {
            showFailureDialog();
            new File(this.mFileName).delete();
            return;
        }
        this.recordTime = intervalTime;
        if (this.finishedListener != null) {
            this.finishedListener.onFinishedRecord(this.mFileName);
        }
    }

    private void showFailureDialog() {
        this.failureDialog = new Dialog(getContext(), R.style.like_toast_dialog_style);
        ImageView failImageView = new ImageView(getContext());
        ThemeUtil.setImageResource(getContext(), failImageView, R.drawable.micro_failure_2x);
        this.failureDialog.setContentView(failImageView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        this.failureDialog.setOnDismissListener(this.onDismiss);
        this.failureDialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        this.failureDialog.show();
        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            public void run() {
                CommunityVoiceImageView.this.failureDialog.dismiss();
            }
        }, 1000);
    }

    private void cancelRecord() {
        stopRecording();
        if (this.recordIndicator != null) {
            this.recordIndicator.dismiss();
        }
        CustomToast.showToast(getContext(), "取消录音！", Toast.LENGTH_SHORT, 0);
        // The partial file is removed, and the finished listener is not called.
        new File(this.mFileName).delete();
    }

    private void startRecording() {
        this.recorder = new MediaRecorder();
        this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        this.recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        // Only AAC (3) selects the AAC encoder; 0 or any other type records AMR narrowband.
        if (this.recordType == AAC) {
            this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        } else {
            this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
        this.recorder.setOutputFile(this.mFileName);
        try {
            // If prepare fails, the recorder is released and cleared and no polling thread starts,
            // so later stop calls find nothing to stop.
            this.recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            this.recorder.release();
            this.recorder = null;
            return;
        }
        // start() runs only after prepare() succeeded.
        this.recorder.start();
        this.thread = new ObtainDecibelThread();
        this.thread.start();
    }

    private void stopRecording() {
        // MediaRecorder.stop throws when it is called too soon after start, so the stop is
        // deferred until 1000 ms after startTime; a release at 300 ms, for example, schedules it
        // 700 ms later.
        long elapsed = System.currentTimeMillis() - this.startTime;
        long delay = 0;
        if (elapsed < DEFAULT_DELAY) {
            delay = DEFAULT_DELAY - elapsed;
        }
        Runnable stopTask = new Runnable() {
            public void run() {
                try {
                    if (CommunityVoiceImageView.this.thread != null) {
                        // The polling thread is told to exit before the recorder is stopped and
                        // released, so it ends instead of polling a dead recorder.
                        CommunityVoiceImageView.this.thread.exit();
                        CommunityVoiceImageView.this.thread = null;
                    }
                    if (CommunityVoiceImageView.this.recorder != null) {
                        CommunityVoiceImageView.this.recorder.stop();
                        CommunityVoiceImageView.this.recorder.release();
                        CommunityVoiceImageView.this.recorder = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        if (delay == 0) {
            stopTask.run();
        } else {
            ThreadPoolUtil.executeScheduledThread(stopTask, delay);
        }
    }
}
