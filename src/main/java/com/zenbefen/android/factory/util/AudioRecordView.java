/*
 * A LinearLayout that records microphone audio to a caller-set file while the user holds a finger
 * on it, and reports the result through OnFinishedRecordListener. A press runs StartRecord, which
 * builds and starts a MediaRecorder and a polling thread. Lifting runs finishRecord and a
 * cancelled gesture runs cancelRecord, and both stop through stopRecording. The polling thread
 * reads the recorder's peak amplitude every 200 ms and sends a level index to ShowVolumeHandler,
 * which swaps the image in the inflated layout. setSavePath must be called first, because with no
 * path the view ignores touches.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenbefen.android.factory.modcontributebase.R;
import com.zenbefen.android.util.CustomToast;

import java.io.File;
import java.io.IOException;

public class AudioRecordView extends LinearLayout{
    /**
     * Recordings shorter than this many milliseconds are discarded by finishRecord.
     */
    private static final int MIN_INTERVAL_TIME = 2000;// 2s
    /**
     * Compared with recordType; any other value makes startRecording use AMR_NB.
     */
    public static final int AAC = MediaRecorder.AudioEncoder.AAC;
    /**
     * Used twice: as the minimum gap between accepted presses, and as the minimum time the
     * recorder runs before stopRecording stops it.
     */
    public static final int DEFAULT_DELAY = 1000;
    private MediaRecorder recorder;
    private long startTime;
    /**
     * Length in milliseconds of the last recording that met the minimum; a too-short recording
     * leaves the earlier value in place.
     */
    private long recordTime = 0;
    private View recordView;
    /**
     * Static so the static ShowVolumeHandler can reach it; each new instance's initView replaces
     * it with its own image.
     */
    private static ImageView recordImg;
    private Context mContext;
    private int recordType = 0;
    /**
     * Level images indexed by the message what values 0 to 2 sent from ObtainDecibelThread.
     */
    private static int[] res = {
            R.drawable.contribute_recording_01_2x,
            R.drawable.contribute_recording_02_2x,
            R.drawable.contribute_recording_03_2x};
    private String mFileName = null;
    private ShowVolumeHandler volumeHandler;

    /**
     * Time of the last accepted press; it starts at 0, so the first press always passes the gap
     * check.
     */
    private long downTime;
    private long clicktime;
    private ObtainDecibelThread thread;
    public interface OnFinishedRecordListener {
        public void onFinishedRecord(String audioPath);

        public void goFinish();
    }

    private OnFinishedRecordListener finishedListener;

    public AudioRecordView(Context context) {
        super(context);
        mContext = context;
        initView(context);
        volumeHandler = new ShowVolumeHandler();
    }

    private void initView(Context context) {
        recordView = LayoutInflater.from(context).inflate(R.layout.audio_record_layout, null);
        recordImg = recordView.findViewById(R.id.recordImg);
        this.addView(recordView);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a save path the touch is not consumed, so no recorder is ever set up.
        if (mFileName == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //禁止连续重复录音
                clicktime = System.currentTimeMillis() - downTime;
                // A press within DEFAULT_DELAY (1000 ms) of the previous accepted press is not
                // consumed, so the rest of its gesture is not delivered here either and a new
                // recorder is not created while the last one may still be awaiting its delayed stop.
                if (clicktime < DEFAULT_DELAY) {
                    return false;
                }
                downTime = System.currentTimeMillis();
                StartRecord();
                break;
            case MotionEvent.ACTION_UP: // 抬起

                finishRecord();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelRecord();
                break;
        }
        return true;
    }

    private void StartRecord() {
        startTime = System.currentTimeMillis(); // 开始时间
        startRecording();
    }

    private void finishRecord() {
        stopRecording();
        long intervalTime = System.currentTimeMillis() - startTime;
        // goFinish runs for every lift, before the length check, whether or not the recording is
        // kept.
        if (finishedListener != null) {
            finishedListener.goFinish();
        }
        // Example: a press held 1500 ms shows the toast, deletes the file and returns without
        // calling onFinishedRecord or changing recordTime.
        if (intervalTime < MIN_INTERVAL_TIME) {
            CustomToast.showToast(mContext, "录音时间过短，请重试", Toast.LENGTH_SHORT);
            File file = new File(mFileName);
            file.delete();// 删除录制的文件
            return;
        } else {
            recordTime = intervalTime;
        }
        if (finishedListener != null) {
            finishedListener.onFinishedRecord(mFileName);
        }
    }

    private void startRecording() {
        // Each press creates a fresh recorder in the shared field that the stop task and the
        // polling thread both read.
        recorder = new MediaRecorder();
        // 设置录音的声音来源
        // MediaRecorder.AudioSource.VOICE_UPLINK,通话时用上行
        // 场
        // MediaRecorder.AudioSource.VOICE_CALL,
        // 通话时上行下行
        // MediaRecorder.AudioSource.VOICE_DOWNLINK，通话时用下行
        // 场
        // MediaRecorder.AudioSource.VOICE_RECOGNITION,识别场景
        // MediaRecorder.AudioSource.VOICE_COMMUNICATION语音聊天
        // MediaRecorder.AudioSource.CAMCORDER,视频
        // MediaRecorder.AudioSource.MIC，手机
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 设置录音的输出格式
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        // recordType starts at 0, so AMR_NB is used unless setRecordType was given the AAC value.
        if (recordType == AAC) {
            recorder.setAudioEncoder(AAC);
        } else {
            // 设置音频的编码格式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }

        // 设置录音文件的保存位置
        recorder.setOutputFile(mFileName);
        // A prepare failure is printed and the recorder is released without being started.
        try {
            recorder.prepare();// 准备录制的最后一步调用
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }
        // 开始录音
        recorder.start();
        //开启更新音量图片线程
        thread = new ObtainDecibelThread();
        // The thread starts only after recorder.start(), so its first amplitude read is on a
        // started recorder.
        thread.start();
    }

    private void stopRecording() {
        // Example: a release 300 ms after the press gives a delay of 700 ms, so the recorder runs
        // until 1000 ms after start; a release at 1000 ms or later stops at once.
        long spaceTime = (System.currentTimeMillis() - startTime);
        long delay = 0;
        if (spaceTime < DEFAULT_DELAY) {
            delay = DEFAULT_DELAY - spaceTime;
        }
        // The task reads the fields when it runs, not when it is posted. The thread is told to
        // exit before the recorder is stopped and released, and exceptions from either step are
        // swallowed.
        Runnable stopTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (thread != null) {
                        thread.exit();
                        thread = null;
                    }
                    if (recorder != null) {
                        recorder.stop();
                        recorder.release();
                        recorder = null;
                    }
                } catch (Exception e) {
                }
            }
        };
        if (delay == 0) {
            stopTask.run();
        } else {
            Util.getHandler(mContext).postDelayed(stopTask, delay);
        }
    }

    /**
     * 取消录音
     */
    private void cancelRecord() {
        // Same stop path as a lift, but the file is left in place and onFinishedRecord is not
        // called.
        stopRecording();
        if (finishedListener != null) {
            finishedListener.goFinish();
        }
    }

    public void setSavePath(String path) {
        mFileName = path;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordType(int type) {
        recordType = type;
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        finishedListener = listener;
    }

    /**
     * 用来计算分贝
     */
    private class ObtainDecibelThread extends Thread {
        /**
         * volatile so a call to exit() from the stop task is seen by this loop without locking.
         */
        private volatile boolean running = true;
        public void exit() {
            running = false;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Copied to a local so the stop task nulling the field cannot change it between
                // the check and the read; an IllegalStateException from a released recorder ends
                // the loop.
                MediaRecorder current = recorder;
                if (current == null || !running) {
                    break;
                }
                //分贝计算
                int x;
                try {
                    x = current.getMaxAmplitude();
                } catch (IllegalStateException e) {
                    break;
                }
                // getMaxAmplitude returns the peak since the previous call and 0 when there is
                // none; zero is skipped because its log is not finite.
                if (x != 0) {
                    // f is ten times the base-10 log of the peak: x=100 gives 20 (image 0), x=500
                    // gives 26 (image 1) and x=10000 gives 40 (image 2).
                    int f = (int) (10 * Math.log(x) / Math.log(10));
                    if (f < 26) {
                        volumeHandler.sendEmptyMessage(0);
                    } else if (f < 38) {
                        volumeHandler.sendEmptyMessage(1);
                    } else {
                        volumeHandler.sendEmptyMessage(2);
                    }
                }
            }
        }
    }

    /**
     * 显示音量振动图片变化
     */
    static class ShowVolumeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler constructor binds to the looper of the thread that ran the
            // view constructor, so the image is set on that thread.
            recordImg.setImageResource(res[msg.what]);
        }
    }
}
