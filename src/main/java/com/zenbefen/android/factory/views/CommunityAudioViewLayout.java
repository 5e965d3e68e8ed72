/*
 * Shows a tappable audio button with a time label and drives playback through AudioService. A
 * click or setPlayClick picks the next step from the state string and posts it to the handler. The
 * handler sends an intent to the service, animates the button and records the new state. Each
 * instance gets its own id, and the one that last started playback becomes the active one. Two
 * local broadcast receivers, registered at construction, update the active view from service
 * broadcasts and reset the others; unregisterReceiver ends this and may stop the service.
 */
package com.zenbefen.android.factory.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CustomToast;

public class CommunityAudioViewLayout extends FrameLayout {

    private RelativeLayout communityAudioLayout;
    private ImageView communityAudioBtn;
    private TextView communityAudioTime;
    /**
     * 状态
     */
    private String state;
    private String audioUrl;
    /**
     * Bumped once per instance so that every view gets a distinct viewId.
     */
    private static int sNextId;
    /**
     * Holds the viewId of the view that last sent a play or replay intent; the state receiver
     * updates only that view.
     */
    private static int sActiveId;
    private final int viewId = ++sNextId;

    private final static int STATE_PLAY = 0;    //播放
    private final static int STATE_PLAYING = 1; //重播
    private final static int STATE_PAUSE = 2;   //暂停
    private final static int STATE_STOP = 3;    //停止

    /**
     * Animation frames; index 2 doubles as the idle icon in the pause, stop and receiver paths, so
     * this array needs at least three entries.
     */
    private int[] res = {R.drawable.audio_player_one_icon, R.drawable.audio_player_two_icon, R.drawable.audio_player_three_icon};

    private Context context;
    private View view;
    private AnimationDrawable animation;
    private IPlayCallBack playListener;
    private MediaStateBroadcastReceiver stateReceiver;
    private CompleteBroadCastReceiver completeReceiver;
    private AudioLayoutListener listener;

    public CommunityAudioViewLayout(Context context) {
        super(context);
        initView(context);
    }

    public CommunityAudioViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommunityAudioViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void stopAudioService() {
        Intent intent = new Intent(context, AudioService.class);
        context.stopService(intent);
    }

    private void initView(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.community_audio_layout, null);
        assignViews(view);
        this.addView(view);
        // Receivers are live from construction until unregisterReceiver is called, so each
        // instance hears every state and completion broadcast meanwhile.
        registerReceiver();//注册广播
        setListener();
    }

    private void assignViews(View view) {
        communityAudioLayout = view.findViewById(R.id.community_audio_layout);
        communityAudioBtn = view.findViewById(R.id.community_audio_btn);
        communityAudioTime = view.findViewById(R.id.community_audio_time);
    }

    /**
     * 宽或高传0时保持原尺寸
     */
    public void resetViewSize(int width, int height) {
        // The cast assumes the inner layout sits in a RelativeLayout; if no layout params exist
        // yet, the call does nothing.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) communityAudioLayout.getLayoutParams();
        if (null != layoutParams) {
            if (width != 0) {
                layoutParams.width = width;
            }
            if (height != 0) {
                layoutParams.height = height;
            }
            communityAudioLayout.setLayoutParams(layoutParams);
        }
    }

    /***设置播放按钮动画*/
    public void startAnim() {
        // A new drawable is built on each call, replacing the one the receivers later stop; three
        // frames at 500 ms give a 1.5 s loop.
        animation = new AnimationDrawable();
        for (int i = 0; i < res.length; i++) {
            animation.addFrame(context.getResources().getDrawable(res[i]), 500);
        }
        animation.setOneShot(false);// 设置动画重复播放
        communityAudioBtn.setImageDrawable(animation);
        animation.start();
    }

    public void showPlayTime(String end_time) {
        communityAudioTime.setText(end_time);
    }

    public void setTextColor() {
        communityAudioTime.setTextColor(Color.parseColor("#999999"));
    }

    public TextView getTextTimeView() {
        return communityAudioTime;
    }

    public void setResIds(int[] resIds) {
        res = resIds;
        // The icon switches to the idle frame only when the new array has a third entry; a shorter
        // array is still stored.
        if (res.length > 2)
            communityAudioBtn.setImageResource(res[2]);
    }

    public void setAudioBackground(int color) {
        communityAudioLayout.setBackgroundColor(color);
    }

    public void setAudioUrl(String audio_url) {
        audioUrl = audio_url;
    }

    private void setListener() {
        // With a URL set, the listener first gets the handler. Then an empty state starts
        // playback, "play"/"playing" pauses, "pause"/"stop" replays, and any other value only
        // shows a toast. Without a URL a toast is shown and nothing is sent.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(audioUrl)) {
                    if (playListener != null)
                        playListener.playListener(handler);
                    if (TextUtils.isEmpty(state)) {
                        handler.sendEmptyMessage(STATE_PLAY);
                    } else if ("play".equals(state) || "playing".equals(state)) {//播放
                        handler.sendEmptyMessage(STATE_PAUSE);
                    } else if ("pause".equals(state) || "stop".equals(state)) {//重播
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
     * Runs the same decision as a tap on the view, for callers that trigger playback from code.
     */
    public void setPlayClick() {
        if (!TextUtils.isEmpty(audioUrl)) {
            if (playListener != null)
                playListener.playListener(handler);
            if (TextUtils.isEmpty(state)) {
                handler.sendEmptyMessage(STATE_PLAY);
            } else if ("play".equals(state) || "playing".equals(state)) {//播放
                handler.sendEmptyMessage(STATE_PAUSE);
            } else if ("pause".equals(state) || "stop".equals(state)) {//重播
                handler.sendEmptyMessage(STATE_PLAYING);
            } else {
                CustomToast.showToast(context, "请选择要播放的音频", 100);
            }
        } else {
            CustomToast.showToast(context, "播放地址不存在", 100);
        }
    }

    public void pausePlayer() {
        // Posts a pause even when nothing is playing; the service gets the intent and the icon is
        // reset.
        handler.sendEmptyMessage(STATE_PAUSE);
    }

    /**
     * 回调
     */
    public void setPlayListener(IPlayCallBack playListener) {
        this.playListener = playListener;
    }

    /**
     * Hands the caller this view's handler before each click is handled, so it can post state
     * messages to this view itself.
     */
    public interface IPlayCallBack {
        void playListener(Handler audioHandler);
    }

    /**
     * Messages run later on the looper of the thread that built the view, so state changes only
     * after the click handler has returned. Only play and replay claim sActiveId, so a pause
     * leaves the active view unchanged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message inputMessage) {
            switch (inputMessage.what) {
                case STATE_PLAY: //播放
                    sActiveId = viewId;
                    startAnim();
                    Intent playIntent = new Intent(context, AudioService.class);
                    playIntent.putExtra("state", "play");
                    playIntent.putExtra("url", audioUrl);
                    playIntent.putExtra("stopmedia", true);
                    context.startService(playIntent);
                    state = "play";
                    break;
                case STATE_PLAYING: //重播
                    sActiveId = viewId;
                    startAnim();
                    Intent playingIntent = new Intent(context, AudioService.class);
                    playingIntent.putExtra("state", "playing");
                    playingIntent.putExtra("url", audioUrl);
                    playingIntent.putExtra("stopmedia", true);
                    context.startService(playingIntent);
                    state = "playing";
                    break;
                case STATE_PAUSE: //暂停
                    Intent pauseIntent = new Intent(context, AudioService.class);
                    pauseIntent.putExtra("state", "pause");
                    pauseIntent.putExtra("stopmedia", true);
                    context.startService(pauseIntent);
                    communityAudioBtn.setImageResource(res[2]);
                    state = "pause";
                    break;
                case STATE_STOP: //暂停
                    Intent stopIntent = new Intent(context, AudioService.class);
                    // Sends "pause" without the stopmedia extra and stores "pause", so the next
                    // tap replays.
                    stopIntent.putExtra("state", "pause");
                    context.startService(stopIntent);
                    communityAudioBtn.setImageResource(res[2]);
                    state = "pause";
                    break;
            }
            super.handleMessage(inputMessage);
        }
    };

    public void setTimeText(String mPlayPostion) {
        if (!TextUtils.isEmpty(mPlayPostion)) {
            try {
                // The text is read as seconds and rounded, for example "75.4" gives 75 and shows
                // 1'15"; text that does not parse leaves the label unchanged.
                String time = getTime(Math.round(Double.parseDouble(mPlayPostion)));
                communityAudioTime.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void registerReceiver() {
        stateReceiver = new MediaStateBroadcastReceiver();
        // Action names are built from the package name, and LocalBroadcastManager delivers only
        // broadcasts sent inside this process.
        IntentFilter filter = new IntentFilter(context.getPackageName() + ".media.state");//statechanged
        LocalBroadcastManager.getInstance(context).registerReceiver(stateReceiver, filter);
        completeReceiver = new CompleteBroadCastReceiver();
        IntentFilter completeFilter = new IntentFilter(context.getPackageName() + ".complete");//complete
        LocalBroadcastManager.getInstance(context).registerReceiver(completeReceiver, completeFilter);
    }

    /**
     * With needPlayBack false the service is stopped. Otherwise it keeps running, and a tip is
     * shown only off Wi-Fi while AudioService reports playing.
     */
    public void unregisterReceiver(boolean needPlayBack) {
        if (stateReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
        }
        if (completeReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(completeReceiver);
        }
        if (!needPlayBack) {//是否需要后台播放
            Intent intent = new Intent(context, AudioService.class);
            context.stopService(intent);
        } else {//判断是否是wifi网络
            if (!Util.isWifiActive(context)) {
                if (AudioService.playing) {
                    CustomToast.showToast(context, context.getString(R.string.audio_playing_tip), 100);
                }
            }
        }
    }

    public void setAudioLayoutListener(AudioLayoutListener listener) {
        this.listener = listener;
    }

    public interface AudioLayoutListener {
        void onProgressChangedListener(long position);

        void onCompleteListener();
    }

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra("state");
            // A view that is not the active one clears any state it still had and returns to the
            // idle icon. This way only one view shows playback at a time.
            if (viewId != sActiveId) {
                if (!TextUtils.isEmpty(CommunityAudioViewLayout.this.state)) {
                    CommunityAudioViewLayout.this.state = "";
                    if (animation != null && animation.isRunning()) {
                        animation.stop();
                    }
                    communityAudioBtn.setImageResource(res[2]);
                }
                return;
            }
            // The active view adopts the broadcast state as is, so the next tap decides from what
            // the service reported.
            CommunityAudioViewLayout.this.state = state;
            if (state.equals("pause")) {
                if (animation != null && animation.isRunning()) {
                    animation.stop();
                }
                communityAudioBtn.setImageResource(res[2]);
            }
            if (state.equals("playing")) {
                startAnim();
            }
            if (state.equals("stop")) {
                if (animation != null && animation.isRunning()) {
                    animation.stop();
                }
                communityAudioBtn.setImageResource(res[2]);
            }
        }
    }

    private class CompleteBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs for every registered view, active or not; clearing the state makes the next tap
            // send a fresh play.
            state = "";
            if (animation != null && animation.isRunning()) {
                animation.stop();
            }
            communityAudioBtn.setImageResource(res[2]);
            if (listener != null) {
                listener.onCompleteListener();
            }
        }
    }

    /**
     * Formats whole seconds: 0 gives 0", 45 gives 45", and 125 gives 2'5", with no zero padding on
     * the seconds.
     */
    private String getTime(long time) {
        if (time == 0) {
            return "0\"";
        } else if (time < 60) {
            return time + "\"";
        } else {
            long i = time % 60;
            long j = time / 60;
            String min = "";
            if (j > 0) {
                min = j + "'";
            }
            if (i >= 0) {
                return min + i + "\"";
            } else {
                return min;
            }
        }
    }
}
