/*
 * A hold-to-talk button built on a TextView whose label follows the gesture. ACTION_DOWN calls
 * start, which sets up and starts a MediaRecorder and reports onStart or onFailure. ACTION_MOVE
 * tracks whether the finger is inside the view's bounds and reports only changes. ACTION_UP sends
 * only when the finger is still inside; ACTION_CANCEL never sends. finish stops and releases the
 * recorder, then reports onFinish with the path and whole seconds, or onFailure; reset lets the
 * owner drop a recording without any callback.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

/**
 * A hold-to-talk button: press to record, slide off the button to cancel, release to send. The
 * listener is told the start, whether the finger is still on the button, and the finished file
 * with its length in seconds (or that it failed or was cancelled).
 */
public class RecordImageViewWXStyle extends TextView {

    /**
     * onMove fires only when inside/outside flips, not on every move. onFailure covers a failed
     * start, a failed stop, a cancel, a release off the button and recordings shorter than one
     * second.
     */
    public interface OnStateChangedListener {
        void onStart();

        void onMove(boolean onView);

        void onFinish(String path, long second);

        void onFailure();
    }

    private MediaRecorder recorder;
    private String savePath;
    private int recordType = 3;
    private long startTime;
    /**
     * True while the last known finger position lies within the view; start and reset set it back
     * to true, so a new press begins in the "send" state.
     */
    private boolean onView = true;
    private OnStateChangedListener onStateChangedListener;

    public RecordImageViewWXStyle(Context context) {
        super(context);
        setText("按住 说话");
    }

    public RecordImageViewWXStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.onStateChangedListener = listener;
    }

    /**
     * Drops any recording under way and shows the idle state.
     */
    public void reset() {
        // stop may throw when nothing was recorded; the throw is ignored because the recording is
        // being dropped anyway, and release must still run.
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            recorder.release();
            recorder = null;
        }
        onView = true;
        setText("按住 说话");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start();
                break;
            case MotionEvent.ACTION_MOVE:
                // Event coordinates are relative to this view, so inside means x in 0..width and y
                // in 0..height; with width 300, x = -5 counts as outside.
                boolean inside = event.getX() >= 0 && event.getY() >= 0
                        && event.getX() <= getWidth() && event.getY() <= getHeight();
                if (inside != onView) {
                    onView = inside;
                    setText(inside ? "松开 结束" : "松开 取消");
                    if (onStateChangedListener != null) {
                        onStateChangedListener.onMove(inside);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // onView holds the last state seen by ACTION_MOVE; with no move since DOWN it is
                // still true from start.
                finish(onView);
                break;
            case MotionEvent.ACTION_CANCEL:
                finish(false);
                break;
            default:
                break;
        }
        return true;
    }

    private void start() {
        // With no save path nothing starts and no callback fires; a recorder already running makes
        // a repeated DOWN do nothing.
        if (savePath == null || recorder != null) {
            return;
        }
        File file = new File(savePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            if (recordType == 3) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            } else {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }
            recorder.setOutputFile(savePath);
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
            onView = true;
            setText("松开 结束");
            if (onStateChangedListener != null) {
                onStateChangedListener.onStart();
            }
        } catch (IOException | RuntimeException e) {
            // Clearing the field makes the later UP find no recorder, so finish returns without a
            // second callback.
            recorder.release();
            recorder = null;
            if (onStateChangedListener != null) {
                onStateChangedListener.onFailure();
            }
        }
    }

    private void finish(boolean send) {
        if (recorder == null) {
            return;
        }
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        recorder.release();
        recorder = null;
        setText("按住 说话");
        // Truncated to whole seconds: 999 ms gives 0, which the check below treats as too short.
        long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
        // The label and recorder are already reset at this point, so without a listener the view
        // still returns to idle.
        if (onStateChangedListener == null) {
            return;
        }
        // All three must hold: released inside after 1500 ms gives 1 second and onFinish; after
        // 900 ms it gives 0 and onFailure. The file is not deleted in either case.
        if (ok && send && seconds >= 1) {
            onStateChangedListener.onFinish(savePath, seconds);
        } else {
            onStateChangedListener.onFailure();
        }
    }
}
