/*
 * Provides a play/pause button that drives AudioService through startService intents carrying a
 * "state" extra, and mirrors the playback state that comes back through local broadcasts. A click
 * reads the string field state and posts a message to the handler. The handler sends the service
 * command, swaps the button drawable, records the new state and notifies the listener.
 * registerReceiver must be called to receive state and completion broadcasts, and
 * unregisterReceiver detaches them and either stops the service or leaves it running.
 */
package com.zenbefen.android.factory.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.CustomToast;

/**
 * 视见专用播放器
 */
public class CircuseeAudioViewLayout extends FrameLayout {
    /**
     * Shows the stop drawable while the state is play or playing, and the start drawable when it
     * is paused, stopped or complete.
     */
    private ImageView audio_circusee_btn;// 播放暂停键
    private Context context;
    /**
     * Each case sends its service command first, then updates the icon, the state field and the
     * listener, so the view reflects the command just issued rather than a confirmation from the
     * service.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY:
                    // Only the "play" command carries the url, so it is the one that tells the
                    // service which audio to start.
                    Intent play = new Intent(context, AudioService.class);
                    play.putExtra("state", "play");
                    play.putExtra("url", audioUrl);
                    context.startService(play);
                    audio_circusee_btn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.audio_play_circusee_stop));
                    state = "play";
                    if (listener != null) {
                        listener.isPlaying(true);
                    }
                    break;
                case STATE_PAUSE:
                    Intent pause = new Intent(context, AudioService.class);
                    pause.putExtra("state", "pause");
                    context.startService(pause);
                    audio_circusee_btn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.audio_play_circusee_start));
                    state = "pause";
                    if (listener != null) {
                        listener.isPlaying(false);
                    }
                    break;
                // Resumes without a url; the click handler uses it when the state is pause or
                // stop, so the service continues the audio it already holds.
                case STATE_PLAYING:
                    Intent playing = new Intent(context, AudioService.class);
                    playing.putExtra("state", "playing");
                    context.startService(playing);
                    audio_circusee_btn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.audio_play_circusee_stop));
                    state = "playing";
                    if (listener != null) {
                        listener.isPlaying(true);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public CircuseeAudioViewLayout(Context context) {
        super(context);
        initView(context);
    }

    public CircuseeAudioViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CircuseeAudioViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with a null parent and then added with addView, so the button exists before
        // setListener attaches its click handler.
        View root = LayoutInflater.from(context).inflate(R.layout.audio_circusee_layout, null);
        audio_circusee_btn = (ImageView) root.findViewById(R.id.audio_circusee_btn);
        setBackgroundColor(0xff404141);
        addView(root);
        setListener();
    }

    private String audioUrl;

    public void setAudioUrl(String audio_url) {
        this.audioUrl = audio_url;
    }

    private void setListener() {
        audio_circusee_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a url set, the next command depends on state: null or empty (first use or
                // after completion) starts with the url, play or playing pauses, and pause or stop
                // resumes. Any other string, which a state broadcast can store, shows a toast
                // instead.
                if (!TextUtils.isEmpty(audioUrl)) {
                    if (TextUtils.isEmpty(state)) {
                        handler.sendEmptyMessage(STATE_PLAY);
                    } else if (STATE_PLAY_STR.equals(state) || STATE_PLAYING_STR.equals(state)) {
                        handler.sendEmptyMessage(STATE_PAUSE);
                    } else if (STATE_PAUSE_STR.equals(state) || STATE_STOP_STR.equals(state)) {
                        handler.sendEmptyMessage(STATE_PLAYING);
                    } else {
                        CustomToast.showToast(context, "请选择要播放的音频", 100);
                    }
                } else {
                    CustomToast.showToast(context, "播放地址不存在", 100);
                }
            }
        });
    }

    /**
     * Sends a pause only when the state is play or playing, so calling it while paused or stopped
     * does nothing.
     */
    public void pausePlaying() {
        if (!TextUtils.isEmpty(audioUrl)) {
            if (STATE_PLAY_STR.equals(state) || STATE_PLAYING_STR.equals(state)) {
                handler.sendEmptyMessage(STATE_PAUSE);
            }
        }

    }

    public void setAudioLayoutBg(int colorInt) {
        setBackgroundColor(colorInt);
    }

    // 将毫秒位置格式化为时间文本
    private String transPosition(long position) {
        // For example, 75000 ms gives position 75, ss 15 and mm 1, so "1:15"; 5000 ms gives
        // "0:05". For 3725000 ms, mm is 62, so the hour branch yields "1:2:5" with no zero
        // padding.
        position = position / 1000;
        long ss = position % 60;
        long mm = position / 60;
        String temp = "";
        if (position < 60) {
            if (position < 10) {
                temp = "0:0" + position;
            } else {
                temp = "0:" + position;
            }
        } else if (mm >= 1 && mm < 60) {
            if (ss < 10) {
                temp = mm + ":0" + ss;
            } else {
                temp = mm + ":" + ss;
            }
        } else {
            temp = mm / 60 + ":" + mm % 60 + ":" + ss;
        }
        return temp;
    }

    private MediaStateBroadcastReceiver stateReceiver;
    private CompleteBroadCastReceiver completeReceiver;
    private final static int STATE_PLAY = 0;
    private final static int STATE_PLAYING = 1;
    private final static int STATE_PAUSE = 2;
    private AudioLayoutListener listener;
    /**
     * Null until the first action and empty after a completion broadcast; otherwise it holds one
     * of the constants below or whatever string the state broadcast carried.
     */
    private String state;

    /**
     * Both action names are prefixed with the app package name, so the sender must build the same
     * strings; pair this with unregisterReceiver.
     */
    public void registerReceiver() {
        stateReceiver = new MediaStateBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(context.getPackageName() + ".media.state");
        LocalBroadcastManager.getInstance(context).registerReceiver(stateReceiver, intentFilter);

        completeReceiver = new CompleteBroadCastReceiver();
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(context.getPackageName() + ".complete");
        LocalBroadcastManager.getInstance(context).registerReceiver(completeReceiver, intentFilter2);
    }

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores the broadcast value as sent. The icon changes only for pause, playing and
            // stop, so "play" keeps the current icon.
            state = intent.getStringExtra("state");
            if (state.equals(STATE_PAUSE_STR)) {
                audio_circusee_btn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.audio_play_circusee_start));
            }
            if (state.equals(STATE_PLAYING_STR)) {
                audio_circusee_btn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.audio_play_circusee_stop));
            }
            if (state.equals(STATE_STOP_STR)) {
                audio_circusee_btn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.audio_play_circusee_start));
            }
        }
    }

    private class CompleteBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing state makes the next click send STATE_PLAY with the url, so playback starts
            // over instead of resuming.
            state = "";
            ThemeUtil.setImageResource(audio_circusee_btn, R.drawable.audio_play_circusee_start);
            if (listener != null) {
                listener.onCompleteListener();
                listener.isPlaying(false);
            }

        }
    }


    /**
     * When playbackWhenExit is false, the service is stopped. When it is true, the service keeps
     * running, and a toast warns only when Wi-Fi is inactive and AudioService.playing is true.
     */
    public void unregisterReceiver(boolean playbackWhenExit) {
        if (stateReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
        }

        if (completeReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(completeReceiver);
        }
        if (playbackWhenExit == false) {
            context.stopService(new Intent(context, AudioService.class));
        } else {
            if (!Util.isWifiActive(context) && AudioService.playing) {
                CustomToast.showToast(context, context.getString(R.string.audio_playing_tip), 100);
            }
        }

    }

    /**
     * The handler and the completion receiver call isPlaying, and the completion receiver calls
     * onCompleteListener before isPlaying(false).
     */
    public interface AudioLayoutListener {
        void onProgressChangedListener(long progress);

        void isPlaying(boolean is);

        void onCompleteListener();
    }

    public void setAudioLayoutListener(AudioLayoutListener audioLayoutListener) {
        listener = audioLayoutListener;
    }

    public void onResume() {
    }

    /**
     * These values are compared with the state field, which is set both by the handler and by the
     * service's state broadcasts.
     */
    private static final String STATE_PLAY_STR = "play";
    private static final String STATE_PLAYING_STR = "playing";
    private static final String STATE_PAUSE_STR = "pause";
    private static final String STATE_STOP_STR = "stop";
}
