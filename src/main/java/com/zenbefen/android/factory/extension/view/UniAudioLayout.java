/*
 * A playback control bar that drives AudioService with start-service intents and shows what the
 * service reports back through local broadcasts. The constructor inflates the layout, wires the
 * click and seek listeners, and routes play, pause and resume through a Handler whose messages
 * each send one "state" extra to the service and update the string field state. Progress, state,
 * completion, duration and prepare-complete updates come back only after registerReceiver has run,
 * and unregisterReceiver undoes that registration. Seeks and speed changes are sent as local
 * broadcasts scoped to the package. The fields state, currentPosition and duration are shared by
 * the click handlers, seekTo and the receivers.
 */
package com.zenbefen.android.factory.extension.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.factory.modunimp.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.AudioSharedPreference;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.SharedPreferenceService;

public class UniAudioLayout extends RelativeLayout {
    public static String AUDIO_NAME = "audio_name";
    public static String AUDIO_ID = "audio_id";
    public static String AUDIO_TIME = "audio_time";

    /**
     * AUDIO_URL is the AudioSharedPreference key compared in initDuration; AUDIO_STATE is the
     * SharedPreferenceService key read in onResume.
     */
    public static String AUDIO_URL = "audio_url";
    public static String AUDIO_CLOSE = "audio_close";
    public static String AUDIO_STATE = "audio_play_state";
    //当前播放进度
    public static String AUDIO_PROGRESS = "audio_progress";

    /**
     * Sent to the service as the "outLink" extra when playback starts.
     */
    public String detail_id;

    private Context context;
    /**
     * In the same unit as duration, which is seconds times 1000, so skips of 15 * 1000 move it 15
     * seconds.
     */
    private long currentPosition;
    private int currentProgress;
    /**
     * Stays 0 until initDuration finds a stored value or the init broadcast arrives.
     */
    private int duration;
    private String url;
    /**
     * Mirrors the service with "", "init", "play", "playing", "pause" or "stop"; the play button's
     * click branch depends on it.
     */
    private String state;
    private boolean isFirst = true;
    private boolean isStop = false;
    private AudioSharedPreference audioSharedPreference = null;
    private SharedPreferenceService mSharedPreferenceService;
    private float[] speeds = {1.0f, 1.5f, 2.0f};
    /**
     * Starts at 1, so the first tap sends 1.5, the second 2.0, and the third wraps to index 0 and
     * sends 1.0.
     */
    private int speedPosition = 1;


    /**
     * Message codes read by handler; each one picks the "state" extra sent to the service.
     */
    private static final int STATE_PLAY = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;
    private static final int STATE_INIT = 4;
    private RelativeLayout playLayout;
    private ImageView preImg, nextImg, audioImg;
    private SeekBar audioSeekbar;
    private TextView currentPositionTv, durationTv, speedNum;
    private LinearLayout speedImg;

    public UniAudioLayout(Context context) {
        super(context);
        audioSharedPreference = AudioSharedPreference.getInstance(context);
        mSharedPreferenceService = SharedPreferenceService.getInstance(context);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // Inflated with no parent, so the layout params set below replace the root's own.
        View view = LayoutInflater.from(context).inflate(R.layout.weex_audio, null);
        assignViews(view);
    }

    private void assignViews(View view) {
        currentPositionTv = (TextView) view.findViewById(R.id.current_position);
        audioImg = (ImageView) view.findViewById(R.id.audio_state);
        durationTv = (TextView) view.findViewById(R.id.duration_tv);
        preImg = (ImageView) view.findViewById(R.id.pre_img);
        nextImg = (ImageView) view.findViewById(R.id.next_img);
        playLayout = (RelativeLayout) view.findViewById(R.id.play_layout);
        audioSeekbar = (SeekBar) view.findViewById(R.id.audio_seekbar);
        speedImg = (LinearLayout) view.findViewById(R.id.speed_layout);
        speedNum = (TextView) view.findViewById(R.id.speed_num);
        audioSeekbar.setProgress(0);
        playLayout.setBackgroundResource(R.drawable.weex_audio_pause);
        // This cast needs the seek bar's parent in the layout to give it margin params.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) audioSeekbar
                .getLayoutParams();
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(Variable.WIDTH, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp2);
        addView(view);

        // Must come after the findViewById calls, because the listeners attach to the fields set
        // there.
        initData();
    }

    /**
     * Call after setUrl. If url matches the last stored one, the stored duration in seconds is
     * reused (for example 180 gives 180000). Otherwise the service gets an "init" request and
     * duration waits for the init broadcast.
     */
    public void initDuration() {
        if (TextUtils.equals(url, audioSharedPreference.getString(AUDIO_URL, ""))) {
            duration = audioSharedPreference.getInt("audio_duration", 0) * 1000;
            durationTv.setText(MXUTimeFormatUtil
                    .getDuration(duration + ""));
        } else {
            handler.sendEmptyMessage(STATE_INIT);
            if (null != audioSharedPreference) {
                audioSharedPreference.putString(AUDIO_URL, url);
            }
        }
    }

    public void initData() {

        // Only the release of a drag sends a seek; seekTo reads the bar value as a percent of
        // duration.
        audioSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                seekTo(progress, 0);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });

        playLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (url == null || TextUtils.isEmpty(url)) {
                    CustomToast.showToast(context, Util.getString(R.string.no_play_address), 100);
                    return;
                }
                // From empty or "init" it starts playback and shows a loading gif; "play" or
                // "playing" pauses; "pause" resumes as "playing"; "stop" plays again; any other
                // value only shows a toast.
                if (TextUtils.isEmpty(state) || state.equals("init")) {
                    //初始状态，直接播放
                    handler.sendEmptyMessage(STATE_PLAY);
                    playLayout.setBackgroundResource(R.drawable.weex_audio_play_btn);
                    Util.setVisibility(audioImg, View.VISIBLE);
                    // The gif is hidden again by PrepareCompleteReceiver.
                    HGLImageLoader.loadingGifImg(context, R.drawable.weex_loading, audioImg);
                } else if ("play".equals(state) || "playing".equals(state)) {
                    handler.sendEmptyMessage(STATE_PAUSE);
                } else if ("pause".equals(state)) {
                    handler.sendEmptyMessage(STATE_PLAYING);
                } else if ("stop".equals(state)) {
                    handler.sendEmptyMessage(STATE_PLAY);
                } else {
                    CustomToast.showToast(context, Util.getString(R.string.select_play_audio), 100);
                }
            }
        });

        preImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A nonzero offset makes seekTo ignore the progress argument and move 15 seconds
                // back.
                seekTo(0, -1 * 15 * 1000);
            }
        });
        nextImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                seekTo(0, 15 * 1000);
            }
        });

        speedImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                speed();
            }
        });
    }


    /**
     * Bound to the looper of the thread that builds the view, so messages run after the click
     * handler returns.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Intent intent = null;
            switch (msg.what) {
                case STATE_PLAY:
                    intent = new Intent(context, com.zenbefen.android.factory.service.AudioService.class);
                    // A static value on the service class, set before each start request.
                    AudioService.MODE = "vod";
                    intent.putExtra("state", "play");
                    intent.putExtra("url", url);
                    intent.putExtra("outLink", detail_id);
                    context.startService(intent);
                    state = "play";
                    break;
                case STATE_PLAYING:
                    intent = new Intent(context, com.zenbefen.android.factory.service.AudioService.class);
                    intent.putExtra("state", "playing");
                    context.startService(intent);
                    playLayout.setBackgroundResource(R.drawable.weex_audio_playing);
                    state = "playing";
                    break;
                case STATE_PAUSE:
                    intent = new Intent(context, com.zenbefen.android.factory.service.AudioService.class);
                    intent.putExtra("state", "pause");
                    context.startService(intent);
                    playLayout.setBackgroundResource(R.drawable.weex_audio_pause);
                    state = "pause";
                    break;
                // Sends url without outLink. Execution continues into default, which only breaks.
                case STATE_INIT:
                    intent = new Intent(context, com.zenbefen.android.factory.service.AudioService.class);
                    AudioService.MODE = "vod";
                    intent.putExtra("state", "init");
                    intent.putExtra("url", url);
                    context.startService(intent);
                    state = "init";
                default:
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    /**
     * Only stores the address; nothing reaches the service until a play or init request.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void play() {
        if (url != null && !TextUtils.isEmpty(url)) {
            handler.sendEmptyMessage(STATE_PLAY);
        } else {
            CustomToast.showToast(context, Util.getString(R.string.select_play_audio), 100);
        }
    }

    /**
     * Changes only the field and the button image; no intent is sent to the service.
     */
    public void setState(String state) {
        this.state = state;
        if (TextUtils.equals(state, "playing")) {
            playLayout.setBackgroundResource(R.drawable.weex_audio_pause);
        } else {
            playLayout.setBackgroundResource(R.drawable.weex_audio_playing);
        }
    }

    public void showSeekbar() {
        audioSeekbar.setVisibility(View.VISIBLE);
    }

    public void initProgress() {
        if (audioSeekbar != null) {
            audioSeekbar.setProgress(0);
        }
    }

    /**
     * The play message is only queued, so the bar moves before the play intent goes out.
     */
    public void setProgress(int progress) {
        if (url != null && !TextUtils.isEmpty(url)) {
            if (audioSeekbar != null) {
                handler.sendEmptyMessage(STATE_PLAY);
                audioSeekbar.setProgress(progress);
            }
        } else {
            CustomToast.showToast(context, Util.getString(R.string.select_play_audio), 100);
        }
    }

    /**
     * While state is "play" or "playing", the bar is left to the service's progress broadcasts.
     * Otherwise it is computed here, with no clamping. With duration 200000 and currentPosition
     * 30000, an offset of -15000 gives 15000 and progress 7. A percent of 50 gives position
     * 100000.
     */
    public void seekTo(int progress, int seekBarOffset) {

        if (TextUtils.equals(state, "play") || TextUtils.equals(state, "playing")) {

        } else {
            if (seekBarOffset != 0) {
                currentPosition = currentPosition + seekBarOffset;
                // If duration is 0, the float division gives infinity or NaN, and the int cast
                // turns that into an extreme int or 0.
                currentProgress = (int) (currentPosition * 1.0f / duration * 100);
            } else {
                currentProgress = progress;
                // This int product exceeds int range once duration passes about 21474836.
                currentPosition = progress * duration / 100;
            }
            audioSeekbar.setProgress(currentProgress);
            currentPositionTv.setText(MXUTimeFormatUtil.getDuration(String.valueOf(currentPosition)));
        }

        // Sent in every state, carrying both the raw percent and the offset.
        Intent intent = new Intent(context.getPackageName() + ".seekBar");
        intent.setPackage(context.getPackageName());
        intent.putExtra("seekBarPosition", progress);
        intent.putExtra("seekBarOffset", seekBarOffset);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * speedPosition always points at the next speed to send, so the wrap check comes before
     * indexing.
     */
    public void speed() {
        if (speedPosition >= speeds.length) {
            speedPosition = 0;
        }
        Intent intent = new Intent(context.getPackageName() + ".speed");
        intent.setPackage(context.getPackageName());
        intent.putExtra("speed", speeds[speedPosition]);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        speedNum.setText(speeds[speedPosition] + "");
        speedPosition++;
    }

    /**
     * 注册广播接收者
     */
    public void registerReceiver() {
        // Each action is prefixed with the package name so it matches what this app broadcasts
        // locally; the update receivers below run only after this call.
        progressReceiver = new MyProgressBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter(context.getPackageName() + ".progress");
        LocalBroadcastManager.getInstance(context).registerReceiver(progressReceiver, intentFilter);

        stateReceiver = new MediaStateBroadcastReceiver();
        IntentFilter stateFilter = new IntentFilter(context.getPackageName() + ".media.state");
        LocalBroadcastManager.getInstance(context).registerReceiver(stateReceiver, stateFilter);

        completeReceiver = new CompleteBroadCastReceiver();
        IntentFilter completeFilter = new IntentFilter(context.getPackageName() + ".complete");
        LocalBroadcastManager.getInstance(context).registerReceiver(completeReceiver, completeFilter);

        initReceiver = new InitBroadCastReceiver();
        IntentFilter initFilter = new IntentFilter(context.getPackageName() + ".init");
        LocalBroadcastManager.getInstance(context).registerReceiver(initReceiver, initFilter);

        prepareCompleteReceiver = new PrepareCompleteReceiver();
        IntentFilter preperateFilter = new IntentFilter(context.getPackageName() + ".prepare.complete");
        LocalBroadcastManager.getInstance(context).registerReceiver(prepareCompleteReceiver, preperateFilter);
    }

    private MyProgressBroadCastReceiver progressReceiver;
    private TelephoneBroadcastReceiver telReceiver;
    private MediaStateBroadcastReceiver stateReceiver;
    private CompleteBroadCastReceiver completeReceiver;
    private InitBroadCastReceiver initReceiver;
    private PrepareCompleteReceiver prepareCompleteReceiver;

    /**
     * 注销广播接收者
     */
    public void unregisterReceiver(boolean needPlayBack) {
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
        if (prepareCompleteReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(prepareCompleteReceiver);
        }

        if (!needPlayBack) {
            context.stopService(new Intent(context, com.zenbefen.android.factory.service.AudioService.class));
        } else {
            if (!Util.isWifiActive(context)) {
                if (com.zenbefen.android.factory.service.AudioService.playing) {
                    CustomToast.showToast(context, context.getString(R.string.audio_playing_tip), 100);
                }
            }
            removeAllViews();
        }
    }

    public void onResume() {
        // Defaults to "", so an unset value leads the next click down the initial play path.
        state = mSharedPreferenceService.get(AUDIO_STATE, "");
        if ("play".equals(state) || "playing".equals(state)) {
            playLayout.setBackgroundResource(R.drawable.weex_audio_playing);
        } else if ("pause".equals(state)) {
            playLayout.setBackgroundResource(R.drawable.weex_audio_pause);
        } else {
            playLayout.setBackgroundResource(R.drawable.weex_audio_pause);
        }
    }


    /**
     * 电话广播接收者
     */
    private class TelephoneBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Sets only local state and the button image; no intent is sent to the service.
            playLayout.setBackgroundResource(R.drawable.weex_audio_playing);
            state = "pause";
        }
    }

    /**
     * 进度条广播接收者
     */
    private class MyProgressBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Position and total share the service's unit, so only their ratio matters.
            long position = intent.getLongExtra("position", 0);
            long total = intent.getLongExtra("total", 0);
            // A total of 0 is ignored, which avoids dividing by zero.
            if (total > 0) {
                // Long arithmetic; for example 45000 * 100 / 180000 gives 25.
                int progress = (int) ((position * 100) / total);

                currentPosition = position;
                currentProgress = progress;
                audioSeekbar.setProgress(progress);
                currentPositionTv.setText(MXUTimeFormatUtil.getDuration(position + ""));
                //刷新进度
                audioSharedPreference.putInt(AUDIO_PROGRESS, progress);
                audioSeekbar.invalidate();
            }

        }
    }


    private class MediaStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects a non-null "state" extra, since equals is then called on it.
            state = intent.getStringExtra("state");
            if (state.equals("pause")) {
                playLayout.setBackgroundResource(R.drawable.weex_audio_pause);
            }
            if (state.equals("playing")) {
                playLayout.setBackgroundResource(R.drawable.weex_audio_playing);
            }
            if (state.equals("stop")) {
                playLayout.setBackgroundResource(R.drawable.weex_audio_pause);
            }
        }
    }

    private class CompleteBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing state sends the next click down the initial path, which restarts playback
            // with the loading gif.
            state = "";
            playLayout.setBackgroundResource(R.drawable.weex_audio_pause);
            audioSeekbar.setProgress(0);
        }
    }


    private class InitBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


            // The extra is in seconds; multiplying by 1000 puts it in the unit seekTo and the
            // progress text use.
            duration = intent.getIntExtra("duration", 0) * 1000;
            durationTv.setText(MXUTimeFormatUtil
                    .getDuration(duration + ""));
        }
    }

    private class PrepareCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ends the loading gif started by the first play click.
            Util.setVisibility(audioImg, View.GONE);
            playLayout.setBackgroundResource(R.drawable.weex_audio_playing);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every event, so a scrolling parent cannot take over seek bar drags or button
        // presses.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
