/*
 * Audio player strip that drives AudioService through intents and mirrors the service's state from
 * local broadcasts. A button click posts a message to a handler. The handler starts the service
 * with a "state" extra, plus the URL on first play, then swaps the button icon and records the
 * state string. Moving the seek bar broadcasts the chosen position back to the service. After
 * registerReceiver, progress, state and completion broadcasts update the seek bar, time labels,
 * icon and optional listener. unregisterReceiver removes those receivers and either stops the
 * service or leaves it playing. The shared field state holds the last known player state and
 * decides what the next click does.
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

public class AudioViewLayout extends FrameLayout {
    private Context context;
    private RelativeLayout optionAudioLayout;
    private ImageView audioBtn;
    private TextView audioStartText, audioEndText;
    private SeekBar audioSeekbar;
    /**
     * Null or empty means nothing has been started yet; otherwise it is "play", "playing", "pause"
     * or "stop", set either by the handler or by MediaStateBroadcastReceiver.
     */
    private String state;
    private String audioUrl;

    private MyProgressBroadCastReceiver progressReceiver;
    private MediaStateBroadcastReceiver stateReceiver;
    private CompleteBroadCastReceiver completeReceiver;

    /**
     * The time labels are updated by the receivers only after showPlayTime has been called.
     */
    private boolean showPlayTime = false;

    /**
     * These are handler message codes; the service itself receives the matching strings "play",
     * "playing" and "pause".
     */
    private static final int STATE_PLAY = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;

    public AudioViewLayout(Context context) {
        super(context);
        initView(context);
    }

    public AudioViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AudioViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The layout is inflated with no parent and then attached by addView, so its root layout
        // parameters are not applied against this frame.
        View view = LayoutInflater.from(context).inflate(R.layout.audio_layout, null);
        assignViews(view);
        setBackgroundColor(0xFF404141);
        addView(view);
        setListener();
    }

    private void assignViews(View view) {
        optionAudioLayout = (RelativeLayout) view.findViewById(R.id.option_audio_layout);
        audioBtn = (ImageView) view.findViewById(R.id.audio_btn);
        audioSeekbar = (SeekBar) view.findViewById(R.id.audio_seekbar);
        audioStartText = (TextView) view.findViewById(R.id.audio_start_text);
        audioEndText = (TextView) view.findViewById(R.id.audio_end_text);
    }

    public void setAudioUrl(String url) {
        this.audioUrl = url;
    }

    /**
     * The handler has no explicit looper, so it runs on the thread that constructed the view. Each
     * case sends the command and sets the icon and state at once, without waiting for the service
     * to confirm.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY:
                    // Only the first play passes the URL; the "playing" resume command carries
                    // none and relies on the service still holding the source.
                    Intent p = new Intent(context, AudioService.class);
                    p.putExtra("state", "play");
                    p.putExtra("url", audioUrl);
                    context.startService(p);
                    ThemeUtil.setImageResource(audioBtn, R.drawable.player_icon_pause_2x);
                    state = "play";
                    break;

                case STATE_PLAYING:
                    Intent i = new Intent(context, AudioService.class);
                    i.putExtra("state", "playing");
                    context.startService(i);
                    ThemeUtil.setImageResource(audioBtn, R.drawable.player_icon_pause_2x);
                    state = "playing";
                    break;

                case STATE_PAUSE:
                    Intent intent = new Intent(context, AudioService.class);
                    intent.putExtra("state", "pause");
                    context.startService(intent);
                    ThemeUtil.setImageResource(audioBtn, R.drawable.player_icon_play_2x);
                    state = "pause";
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void setListener() {
        audioBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Decision table for a click. A missing URL shows a toast. Empty state starts
                // playback. "play" or "playing" pauses. "pause" or "stop" resumes. Any other value
                // shows the select-audio toast.
                if (!TextUtils.isEmpty(audioUrl)) {
                    if (TextUtils.isEmpty(state)) {
                        handler.sendEmptyMessage(STATE_PLAY);
                    } else if ("play".equals(state) || "playing".equals(state)) {
                        handler.sendEmptyMessage(STATE_PAUSE);
                    } else if ("pause".equals(state) || "stop".equals(state)) {
                        handler.sendEmptyMessage(STATE_PLAYING);
                    } else {
                        CustomToast.showToast(context, Util.getString(R.string.select_play_audio), 100);
                    }
                } else {
                    CustomToast.showToast(context, Util.getString(R.string.no_play_address), 100);
                }
            }
        });

        audioSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                audioSeekbar.setProgress(seekBar.getProgress());

                // The position is sent in seek-bar units, which the progress receiver fills as a
                // percentage of the total. This action must match what the service listens for.
                Intent intent = new Intent(context.getPackageName() + ".seekBar");
                intent.setPackage(Variable.PACKAGE_NAME);
                intent.putExtra("seekBarPosition", seekBar.getProgress());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });
    }

    /**
     * 设置各项显示
     */
    public void showPlayTime(String totalTime) {
        // This also sets the flag that lets the receivers write the elapsed time. A null or empty
        // total keeps the end label's current text.
        showPlayTime = true;
        audioStartText.setVisibility(View.VISIBLE);
        audioEndText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(totalTime)) {
            audioEndText.setText(totalTime);
        }
    }

    /**
     * 设置显示时间文本颜色
     *
     * @param color
     */
    public void setTimeTextColor(int color) {
        audioStartText.setTextColor(color);
        audioEndText.setTextColor(color);
    }

    /**
     * 设置音频控件背景色
     *
     * @param bgColor
     */
    public void setAudioLayoutBg(int bgColor) {
        setBackgroundColor(bgColor);
    }

    /**
     * 转化时间显示
     *
     * @param position
     * @return
     */
    private String transPosition(long position) {
        // Example: 7000 ms gives second 7, which becomes "0:07". 65000 ms gives second 65 and
        // minute 1, which becomes "1:05".
        long second = position / 1000;
        long minute = second / 60;
        if (second < 60) {
            if (second < 10)
                return "0:0" + second;
            else
                return "0:" + second;
        } else if (minute >= 1 && minute < 60) {
            long newSecond = second % 60;
            if (newSecond < 10) {
                return minute + ":0" + newSecond;
            } else {
                return minute + ":" + newSecond;
            }
        } else {
            // Example: 3725000 ms gives hour 1, newMinute 2 and newSecond 5, which becomes
            // "1:2:5". Unlike the shorter forms, this branch does not zero-pad.
            long hour = minute / 60;
            long newSecond = second % 60;
            long newMinute = minute % 60;
            return hour + ":" + newMinute + ":" + newSecond;
        }
    }

    /**
     * 广播接收器 ,更新播放进度
     */
    private class MyProgressBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to 0. A total of 0 skips the seek-bar update, which avoids
            // dividing by zero, but the elapsed-time label and the listener are still updated.
            long position = intent.getLongExtra("position", 0);
            long total = intent.getLongExtra("total", 0);
            if (total > 0) {
                // The product is computed in long before the cast. For example, position 30000 and
                // total 120000 give 3000000 / 120000 = 25.
                int progress = (int) (position * 100 / total);
                audioSeekbar.setProgress(progress);
                audioSeekbar.invalidate();
            }
            if (showPlayTime) {
                audioStartText.setText(transPosition(position));
            }

            if (listener != null) {
                listener.onProgressChangedListener(position);
            }

        }
    }

    /**
     * 音频播放完成监听
     */
    private class CompleteBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resetting to empty makes the next click send STATE_PLAY again, which includes the
            // URL, rather than a resume.
            state = "";
            ThemeUtil.setImageResource(audioBtn, R.drawable.player_icon_play_2x);
            audioSeekbar.setProgress(0);
            if (showPlayTime) {
                audioStartText.setText("0:00");
            }
            if (listener != null) {
                listener.onCompleteListener();
            }
        }
    }

    /**
     * 播放状态接收(pause)
     */
    private class MediaStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "pause", "playing" and "stop" change the icon; any other value is still stored
            // in state and affects the next click.
            state = intent.getStringExtra("state");
            if (state.equals("pause")) {
                ThemeUtil.setImageResource(audioBtn, R.drawable.player_icon_play_2x);
            }
            if (state.equals("playing")) {
                ThemeUtil.setImageResource(audioBtn, R.drawable.player_icon_pause_2x);
            }
            if (state.equals("stop")) {
                ThemeUtil.setImageResource(audioBtn, R.drawable.player_icon_play_2x);
            }
        }
    }

    /**
     * The three actions are each prefixed with the package name and must match what the service
     * broadcasts. Each call creates new receiver objects and overwrites the fields, so
     * unregisterReceiver only removes the latest set.
     */
    public void registerReceiver() {
        progressReceiver = new MyProgressBroadCastReceiver();
        IntentFilter pf = new IntentFilter(context.getPackageName() + ".progress");
        LocalBroadcastManager.getInstance(context).registerReceiver(progressReceiver, pf);

        stateReceiver = new MediaStateBroadcastReceiver();
        IntentFilter sf = new IntentFilter(context.getPackageName() + ".media.state");
        LocalBroadcastManager.getInstance(context).registerReceiver(stateReceiver, sf);

        completeReceiver = new CompleteBroadCastReceiver();
        IntentFilter cf = new IntentFilter(context.getPackageName() + ".complete");
        LocalBroadcastManager.getInstance(context).registerReceiver(completeReceiver, cf);
    }

    /**
     * Receivers that were never created are skipped. With needPlayBack false the service is
     * stopped. With true it keeps running, and a tip is shown when Wi-Fi is inactive and
     * AudioService.playing is set.
     */
    public void unregisterReceiver(boolean needPlayBack) {
        if (progressReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(progressReceiver);
        }
        if (stateReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
        }
        if (completeReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(completeReceiver);
        }

        if (!needPlayBack) {
            context.stopService(new Intent(context, AudioService.class));
        } else {
            if (!Util.isWifiActive(context) && AudioService.playing) {
                CustomToast.showToast(context, context.getString(R.string.audio_playing_tip), 100);
            }
        }
    }

    /**
     * 一系列音频回掉监听
     */
    private AudioLayoutListener listener;

    public void setAudioLayoutListener(AudioLayoutListener l) {
        this.listener = l;
    }

    /**
     * Callbacks invoked from the completion and progress receivers; the progress callback receives
     * the raw position from the broadcast, not the percentage.
     */
    public interface AudioLayoutListener {
        /* 音频播放完成 */
        void onCompleteListener();

        /* 音频播放进度 条 回掉*/
        void onProgressChangedListener(long position);
    }

    public void onResume() {

    }
}
