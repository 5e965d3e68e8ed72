/*
 * Exposes an audio player to Weex script by turning script calls into Handler messages that start
 * AudioService with a "state" extra, while the module records its own state string. The service
 * answers through local broadcasts whose actions are the package name plus a suffix. The inner
 * receivers update the shared state, duration, position and progress fields and call the script
 * callbacks, which are kept alive across calls. initAudioPlayer has to run first because it sets
 * url and registers the receivers, and play returns early without a url. destory, which also runs
 * on activity destruction, stops the service and unregisters the receivers.
 */
package com.zenbefen.android.factory.extension.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.factory.modunimp.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CustomToast;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.json.JSONException;
import org.json.JSONObject;

public class HGUniAudioPlayerModule extends WXModule {

    /**
     * These ints are only Message.what codes for handler; the state field instead holds strings
     * such as "play", "playing", "pause", "stop", "init", whatever the service broadcasts, or ""
     * after completion.
     */
    private static final int STATE_PLAY = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;
    private static final int STATE_STOP = 3;
    private static final int STATE_INIT = 4;
    private String state;

    private MyProgressBroadCastReceiver progressReceiver;
    private TelephoneBroadcastReceiver telReceiver;
    private MediaStateBroadcastReceiver stateReceiver;
    private CompleteBroadCastReceiver completeReceiver;
    private InitBroadCastReceiver initReceiver;
    private PrepareCompleteReceiver prepareReceiver;
    /**
     * currentPosition is in seconds and currentProgress is a percentage, as set by the progress
     * receiver; seek's arithmetic treats duration in the same unit as currentPosition.
     */
    private long currentPosition;
    private int currentProgress;
    private int duration;
    private String url;
    private JSCallback initCallBack;
    private JSCallback progerssListener;
    private JSCallback completeListener;
    private JSCallback prepareCallBack;

    /**
     * Empty options do nothing, and malformed JSON is printed and ignored, so no receivers get
     * registered; a missing playUrl yields "" from optString, which later makes play return early.
     */
    @JSMethod
    public void initAudioPlayer(String options, JSCallback callBack) {
        if (!TextUtils.isEmpty(options)) {
            try {
                JSONObject json = new JSONObject(options);
                url = json.optString("playUrl");
                registerReceiver();
                initCallBack = callBack;
                handler.sendEmptyMessage(STATE_INIT);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JSMethod
    public void play() {
        if (TextUtils.isEmpty(url)){
            return;
        }
        // After a pause, play sends STATE_PLAYING so the service is told "playing" without a url
        // and resumes instead of restarting.
        if (TextUtils.equals(state, "pause")) {
            resume();
        } else {
            handler.sendEmptyMessage(STATE_PLAY);
        }
    }

    @JSMethod
    public void isPlaying(JSCallback callback){
        if (callback != null){
            // Reports 1 only for "play" or "playing" and 0 for everything else, including null
            // before any message has been handled.
            callback.invokeAndKeepAlive(TextUtils.equals(state, "play") || TextUtils.equals(state, "playing") ? 1 : 0);
        }
    }

    @JSMethod
    public void readyToPlay(JSCallback callback){
        // PrepareCompleteReceiver invokes this callback with true each time the service broadcasts
        // prepare complete.
        prepareCallBack = callback;
    }

    @JSMethod
    public void seek(int percentage, int seconds){
        int offset;
        Intent bindIntent;
        // While not playing, the service sends no progress, so the module computes and reports
        // progress itself. With seconds 10, currentPosition 30 and duration 200, the position
        // becomes 40 and progress 20. With seconds 0, percentage 25 and duration 199, integer
        // division gives a position of 4975/100 = 49.
        if (!TextUtils.equals(state, "play") && !TextUtils.equals(state, "playing")) {
            if (progerssListener != null){
                //当播放器暂停或停止时拖动seek bar, 要单独做回调 否则无法实时更新seek bar
                if (seconds != 0){
                    currentPosition += seconds;
                    int total = duration;
                    currentProgress = (int) (currentPosition*1f/total*100);
                }else{
                    currentProgress = percentage;
                    currentPosition = duration*percentage/100;
                }
                progerssListener.invokeAndKeepAlive(callBackProgress(currentProgress, currentPosition));
            }
        }
        // The broadcast is sent in every state, and it carries both the percentage and the offset
        // converted to milliseconds, for example 10 s becomes 10000.
        offset = seconds*1000;//传入的为秒 转为毫秒
        // The action uses the same package-name prefix as the receivers registered below, and
        // setPackage keeps it within this app.
        bindIntent = new Intent(mWXSDKInstance.getContext().getPackageName() + ".seekBar");
        bindIntent.setPackage(mWXSDKInstance.getContext().getPackageName());
        bindIntent.putExtra("seekBarPosition",percentage);
        bindIntent.putExtra("seekBarOffset",offset);
        LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).sendBroadcast(bindIntent);
    }

    @JSMethod
    public void resume(){
        handler.sendEmptyMessage(STATE_PLAYING);
    }

    @JSMethod
    public void pause(){
        handler.sendEmptyMessage(STATE_PAUSE);
    }

    @JSMethod
    public void stop(){
        handler.sendEmptyMessage(STATE_STOP);
    }

    @JSMethod
    public void destory(){
        // Queued messages are dropped, then handleMessage is called directly so the stop intent
        // goes out at once, before unregisterReceiver(false) stops the service itself.
        handler.removeCallbacksAndMessages(null);
        handler.handleMessage(handler.obtainMessage(STATE_STOP));
        unregisterReceiver(false);
    }

    @JSMethod
    public void setOnCompleteListener(JSCallback listener){
        completeListener = listener;
    }

    @JSMethod
    public void setProgressListener(JSCallback listener){
        progerssListener = listener;
    }

    /**
     * Builds a JSON string {"progress": p, "second": s}; the progress receiver and seek both use
     * it, so script sees one format.
     */
    private String callBackProgress(int progress, long second){
        JSONObject json = new JSONObject();
        try {
            json.put("progress", progress);
            json.put("second", second);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the module. Each
     * case starts AudioService with a state extra and then records the matching string in state.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY: {//播放，第一次进入时初始化
                    Intent bindIntent = new Intent(mWXSDKInstance.getContext(),
                            AudioService.class);
                    // AudioService.MODE is a static field on the service, set to "audio" only for
                    // play and init.
                    AudioService.MODE = "audio";
                    bindIntent.putExtra("state", "play");
                    bindIntent.putExtra("url", url);
                    mWXSDKInstance.getContext().startService(bindIntent);
                    state = "play";
                }
                break;
                case STATE_PLAYING: {//继续
                    Intent bindIntent = new Intent(mWXSDKInstance.getContext(),
                            AudioService.class);
                    bindIntent.putExtra("state", "playing");
                    mWXSDKInstance.getContext().startService(bindIntent);
                    state = "playing";
                }
                break;
                case STATE_PAUSE: {//暂停
                    Intent bindIntent = new Intent(mWXSDKInstance.getContext(),
                            AudioService.class);
                    bindIntent.putExtra("state", "pause");
                    mWXSDKInstance.getContext().startService(bindIntent);
                    state = "pause";
                }
                break;
                case STATE_STOP: {//停止
                    Intent bindIntent = new Intent(mWXSDKInstance.getContext(),
                            AudioService.class);
                    bindIntent.putExtra("state", "stop");
                    mWXSDKInstance.getContext().startService(bindIntent);
                    state = "stop";
                }
                break;
                case STATE_INIT: {//进页面初始化
                    // Init sends the url just as play does; the service answers through the
                    // ".init" broadcast with the duration.
                    Intent bindIntent = new Intent(mWXSDKInstance.getContext(),
                            AudioService.class);
                    AudioService.MODE = "audio";
                    bindIntent.putExtra("state", "init");
                    bindIntent.putExtra("url", url);
                    mWXSDKInstance.getContext().startService(bindIntent);
                    state = "init";
                }
                break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * All six receivers go through LocalBroadcastManager, so only broadcasts from inside this
     * process reach them; each action is the package name plus a suffix.
     */
    public void registerReceiver() {
        Context context = mWXSDKInstance.getContext();
//进度
        progressReceiver = new MyProgressBroadCastReceiver();
        IntentFilter filter = new IntentFilter(mWXSDKInstance.getContext().getPackageName() + ".progress");
        LocalBroadcastManager.getInstance(context).registerReceiver(progressReceiver, filter);
//电话
        telReceiver = new TelephoneBroadcastReceiver();
        filter = new IntentFilter(mWXSDKInstance.getContext().getPackageName() + ".telephone");
        LocalBroadcastManager.getInstance(context).registerReceiver(telReceiver, filter);
//状态-由播放服务发送
        stateReceiver = new MediaStateBroadcastReceiver();
        filter = new IntentFilter(mWXSDKInstance.getContext().getPackageName() + ".media.state");
        LocalBroadcastManager.getInstance(context).registerReceiver(stateReceiver, filter);
//播放完毕
        completeReceiver = new CompleteBroadCastReceiver();
        filter = new IntentFilter(mWXSDKInstance.getContext().getPackageName() + ".complete");
        LocalBroadcastManager.getInstance(context).registerReceiver(completeReceiver, filter);
//初始化
        initReceiver = new InitBroadCastReceiver();
        filter = new IntentFilter(mWXSDKInstance.getContext().getPackageName() + ".init");
        LocalBroadcastManager.getInstance(context).registerReceiver(initReceiver, filter);
        //准备完毕
        prepareReceiver = new PrepareCompleteReceiver();
        filter = new IntentFilter(mWXSDKInstance.getContext().getPackageName() + ".prepare.complete");
        LocalBroadcastManager.getInstance(context).registerReceiver(prepareReceiver, filter);
    }

    private class PrepareCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (prepareCallBack != null) {
                prepareCallBack.invokeAndKeepAlive(true);
            }
        }
    }


    private class InitBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra leaves duration at 0; script receives {"duration": d} as a string.
            duration = intent.getIntExtra("duration", 0);
            if (initCallBack != null) {
                JSONObject data = new JSONObject();
                try {
                    data.put("duration", duration);
                    initCallBack.invokeAndKeepAlive(data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * With isRemove false the service is stopped, which is what destory passes. With true the
     * service keeps running, and a toast is shown when Wi-Fi is inactive and AudioService reports
     * it is playing.
     */
    public void unregisterReceiver( boolean isRemove) {
        Context context = mWXSDKInstance.getContext();
        if (progressReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(progressReceiver);
        }
        if (telReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(telReceiver);
        }
        if (stateReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
        }
        if (completeReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(completeReceiver);
        }
        if (initReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(initReceiver);
        }
        if (prepareReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(prepareReceiver);
        }
        if (!isRemove) {
            mWXSDKInstance.getContext().stopService(new Intent(mWXSDKInstance.getContext(), AudioService.class));
        } else if (!Util.isWifiActive(mWXSDKInstance.getContext()) && AudioService.playing) {
            CustomToast.showToast(mWXSDKInstance.getContext(), mWXSDKInstance.getContext().getString(R.string.audio_playing_tip), 100);
        }
    }

    private class MyProgressBroadCastReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // Position and total arrive in milliseconds and are cut to whole seconds. For example,
            // position 45000 and total 180000 give 45 s and progress 45*100/180 = 25. A total
            // below 1000 ms makes the divisor 0 and throws ArithmeticException.
            long second = intent.getLongExtra("position", 0) / 1000;
            int progress = (int) (second * 100 / (intent.getLongExtra("total", 0) / 1000));
            currentPosition = second;
            currentProgress = progress;
            if (progerssListener != null) {
                progerssListener.invokeAndKeepAlive(callBackProgress(progress, second));
            }
        }
    }

    private class TelephoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the state string changes and no message is sent, so a later play() calls resume
            // rather than restarting.
            state = "pause";
        }
    }

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // state takes whatever string the service reports, so play and isPlaying follow the
            // service's view of playback.
            state = intent.getStringExtra("state");
            state.equals("pause");
            state.equals("playing");
            state.equals("stop");
        }
    }

    private class CompleteBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing state to "" makes the next play send STATE_PLAY with the url, which starts
            // playback over.
            state = "";
            if (completeListener != null) {
                completeListener.invokeAndKeepAlive(true);
            }
        }
    }


    /**
     * Destruction of the host activity runs the same teardown as the script-facing destory.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        destory();
    }
}
