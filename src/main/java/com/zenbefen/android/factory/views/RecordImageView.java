/*
 * Records audio from the microphone into one file while the view is held down. onTouchEvent starts
 * a MediaRecorder on ACTION_DOWN and stops it on ACTION_UP or ACTION_CANCEL. The recorder field is
 * the shared state: it is non-null only while a recording runs, so a second press or a stray
 * release does nothing. setSavePath must be called before a press, or no recording starts. The
 * listener is told only after an ACTION_UP whose stop succeeded; a cancel still releases the
 * recorder and updates recordTime.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

/**
 * A hold-to-record button: recording (from the microphone, to the save path) runs while it is
 * pressed; on release the listener gets the file. recordType 3 records AAC, any other AMR.
 */
public class RecordImageView extends ImageView {

    /**
     * Told the path of a finished recording.
     */
    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath);
    }

    /**
     * Non-null only between a successful start and the next stop; both the failure path and
     * stopRecording release it and set it back to null.
     */
    private MediaRecorder recorder;
    private String savePath;
    /**
     * 3 picks AAC in an ADTS stream; every other value picks AMR narrowband.
     */
    private int recordType = 3;
    private long startTime;
    /**
     * Whole seconds, truncated: 2999 ms elapsed gives 2.
     */
    private long recordTime;
    private OnFinishedRecordListener onFinishedRecordListener;

    public RecordImageView(Context context) {
        super(context);
    }

    public RecordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.onFinishedRecordListener = listener;
    }

    /**
     * Length of the last recording, in seconds.
     */
    public long getRecordTime() {
        return recordTime;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopRecording(event.getAction() == MotionEvent.ACTION_UP);
                break;
            default:
                break;
        }
        // Returning true whatever super says keeps this view as the gesture's target, so the
        // matching UP or CANCEL reaches it.
        super.onTouchEvent(event);
        return true;
    }

    private void startRecording() {
        // A null path leaves nowhere to write. A live recorder means a recording already runs, so
        // a repeated DOWN cannot create a second recorder.
        if (savePath == null || recorder != null) {
            return;
        }
        File file = new File(savePath);
        // Creates any missing parent directories so prepare can create the file; a bare file name
        // has no parent and is left as is.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, format, encoder, output file, prepare, start. On
        // any failure the half-set recorder is released and the field cleared, so the later
        // release finds no recorder and no listener call happens.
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
            // Read only after start succeeds, so recordTime measures from the real start.
            startTime = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
        }
    }

    private void stopRecording(boolean deliver) {
        if (recorder == null) {
            return;
        }
        boolean ok = true;
        try {
            // stop throws when no valid data was captured, for example after a very short press;
            // the file is then not delivered, but the recorder is still released.
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        recorder.release();
        recorder = null;
        recordTime = (SystemClock.elapsedRealtime() - startTime) / 1000;
        if (ok && deliver && onFinishedRecordListener != null) {
            onFinishedRecordListener.onFinishedRecord(savePath);
        }
    }
}
