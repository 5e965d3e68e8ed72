/*
 * Records microphone audio to an AAC ADTS file through a MediaRecorder held by one process-wide
 * instance. startRecord names the file after the start time and sets isRecording once prepare
 * succeeds. finishRecord stops the recorder, stores the elapsed time and hands the file path to
 * the registered listener. isRecording guards both ends: repeated starts are ignored, and a finish
 * without a recording reports a null path.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import com.zenbefen.android.util.StorageUtils;

import java.io.File;
import java.io.IOException;

public class WebAudioRecordUtil {

    public static final int DEFAULT_DELAY = 0;

    private static final String TAG = "AudioRecordUtil";
    public static final int AAC = 3;

    private MediaRecorder recorder;

    private static WebAudioRecordUtil mInstance;
    private long startTime;
    private static final int MIN_INTERVAL_TIME = 0;
    private long recordTime = 0;
    private Context mContext;

    private int recordType = 0;
    private String mFileName = null;
    private boolean isRecording = false;

    private WebAudioRecordUtil(Context c) {
        this.mContext = c;
    }

    /**
     * Only the first call's Context is used, reduced to the application context. Later arguments
     * are ignored until destroy or release clears the instance.
     */
    public static WebAudioRecordUtil getInstance(Context c) {
        if (mInstance == null) {
            c = c.getApplicationContext();
            mInstance = new WebAudioRecordUtil(c);
        }
        return mInstance;
    }

    public void startRecord() {
        if (isRecording) {
            return;
        }

        File finalPath = new File(StorageUtils.getPath(mContext));
        if (!finalPath.exists()) {
            finalPath.mkdirs();
        }
        startTime = System.currentTimeMillis();
        // For example, startTime 12345 gives "<dir>/12345.aac", so each start in a different
        // millisecond writes its own file.
        mFileName = finalPath.getAbsolutePath() + "/" + startTime + ".aac";
        recordType = AAC;
        startRecording();
    }

    public void finishRecord() {
        // A null path tells the listener nothing was recorded, for example after prepare failed.
        if (!isRecording) {
            if (finishedListener != null)
                finishedListener.onFinishedRecord(null);
            return;
        }
        stopRecording();

        // Elapsed milliseconds. getRecordTime divides by 1000, so 2,500 ms reads as 2.
        long intervalTime = System.currentTimeMillis() - startTime;
        if (finishedListener != null) {
            finishedListener.goFinish();
        }
        this.recordTime = intervalTime;
        if (finishedListener != null) {
            // Without a delay the stop has already run at this point; a delayed stop may not have
            // finalized the file yet when the listener receives the path.
            finishedListener.onFinishedRecord(mFileName);
        }
    }

    private void startRecording() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        // Records at a 44.1 kHz sample rate and 96 kbit/s.
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioEncodingBitRate(96000);
        if (recordType == AAC) {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        } else {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
        recorder.setOutputFile(mFileName);
        try {
            // If prepare fails, the recorder is released and nulled and isRecording stays false,
            // so a later finishRecord reports null.
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }
        isRecording = true;
        recorder.start();

    }

    private void stopRecording() {
        long intervalTime = System.currentTimeMillis() - startTime;
        long delayTime = 0;
        // The delay is positive only when elapsed time is negative. With DEFAULT_DELAY 0, an
        // elapsed -200 ms gives a 200 ms delay; otherwise the stop runs at once.
        if (intervalTime < 0) {
            delayTime = DEFAULT_DELAY - intervalTime;
            if (delayTime < 0)
                delayTime = 0;
        }
        // With a delay, new Handler() binds to the calling thread's Looper, so this method must run
        // on a thread that has one. isRecording stays true until the runnable has run.
        Runnable stopTask = new Runnable() {
            public void run() {
                try {
                    if (recorder != null) {
                        // Exceptions from stop are ignored so that release and the flag reset in
                        // finally still run.
                        recorder.stop();
                    }

                } catch (Exception e) {
                } finally {
                    if (recorder != null) {
                        recorder.release();
                        recorder = null;
                    }
                    isRecording = false;
                }

            }
        };
        if (delayTime > 0) {
            new Handler().postDelayed(stopTask, delayTime);
        } else {
            stopTask.run();
        }
    }

    private void cancelRecord() {
        stopRecording();
        if (finishedListener != null) {
            finishedListener.goFinish();
        }
    }

    /**
     * Clears the singleton and the listener, so the next getInstance builds a new object. A stop
     * still pending on a Handler runs against this old one.
     */
    public void destroy() {
        if (isRecording) {
            stopRecording();
        }
        mInstance = null;
        finishedListener = null;
    }

    public long getRecordTime() {
        return recordTime / 1000;
    }

    public void setRecordType(int type) {
        this.recordType = type;
    }

    public interface OnFinishedRecordListener {
        public void onFinishedRecord(String audioPath);

        public void goFinish();
    }

    private OnFinishedRecordListener finishedListener;

    public void setOnFinishedRecordListener(
            OnFinishedRecordListener finishedListener) {
        this.finishedListener = finishedListener;
    }

    /**
     * Stops and drops the singleton like destroy, but leaves the listener set on this object.
     */
    public void release() {
        if (isRecording) {
            stopRecording();
        }
        if (mInstance != null) {
            mInstance = null;
        }
    }
}
