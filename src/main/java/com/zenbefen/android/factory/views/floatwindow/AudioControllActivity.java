/*
 * Shows a lock-screen audio control panel for the media mode given in the starting intent, with a
 * title read from shared preferences, a play/pause button, a progress bar and a music-volume bar.
 * Play and pause taps go through the Handler, which starts AudioService with the new state and the
 * outLink extra and updates the icon and playState at once. Progress and play state come back
 * through two local broadcasts and system volume changes through a regular broadcast, each
 * updating its view. Releasing the progress bar sends the chosen position out as a local
 * broadcast, and a mostly horizontal left-to-right swipe finishes the activity.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;
import com.makeramen.roundedimageview.RoundedImageView;

public class AudioControllActivity extends Activity {


    /**
     * Only STATE_PLAYING and STATE_PAUSE are sent to the handler in this class, as message codes.
     */
    private static final int STATE_PLAY = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;
    /**
     * Direction gates for the swipe handler; x1/y1 hold the touch-down point and x2/y2 the
     * touch-up point.
     */
    private boolean mCanR2L = true;
    private boolean mCanL2R = true;
    private int x1 = 0;
    private int y1 = 0;
    private int x2 = 0;
    private int y2 = 0;
    private MyProgressBroadCastReceiver progressReceiver;
    private MediaStateBroadcastReceiver stateReceiver;
    private VolumeReceiver volumeReceiver;
    private Context mContext;
    private ImageView ivUnlock;
    private RoundedImageView rivPic;
    private TextView tvAudioState;
    private TextView tvAudioTitle;
    /**
     * Compared against "play", "playing", "pause" and "stop"; it picks the play button's icon and
     * what a tap on it sends.
     */
    private String playState;
    private String outLink;
    private NoDragSeekBar progressSeek;
    private ImageView actionLast;
    private ImageView actionPlay;
    private ImageView actionNext;
    /**
     * Last position read from the progress broadcast.
     */
    private long audioTime;
    private SharedPreferenceService mSharedPreferenceService = null;
    private String mode;
    private AudioManager ams = null;
    private NoDragSeekBar volumeSeek;
    private LinearLayout controlSlipLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the activity window appear over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.audio_control_layout);
        getWindow().getAttributes().width = Variable.WIDTH;
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        if (getIntent() != null) {
            playState = getIntent().getStringExtra("state");
            outLink = getIntent().getStringExtra("outLink");
            mode = getIntent().getStringExtra("mode");
        }
        // mContext must be set before initView, which passes it to ThemeUtil.loadGif, and before
        // the listeners and receivers that use it.
        mContext = AudioControllActivity.this;
        // Views are looked up first because the listeners, receivers and showDataView all write to
        // them.
        initView();
        setListener();
        initReceiver();
        showDataView();
        ams = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The volume bar uses the raw music-stream range, 0 to the stream maximum, so its progress
        // can go straight to setStreamVolume.
        if (ams != null) {
            int maxVolume = ams.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volumeSeek.setMax(maxVolume);
            int currentVolume = ams.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeSeek.setProgress(currentVolume);
        }
    }

    /**
     * Chooses preference keys by mode: "audio" reads the same live keys as "live", and a mode that
     * matches none of the four leaves the title unchanged. The state label is the same fixed text
     * for every mode.
     */
    private void showDataView() {
        rivPic.setImageResource(R.drawable.app_logo);
        tvAudioState.setText("正在直播");
        if (mode.equals("vod")) {
            String vod_play_program = mSharedPreferenceService.get("vod_play_program", "");
            String vod_play_name = mSharedPreferenceService.get("vod_play_name", "");
            setTitleAndDesc(vod_play_program, vod_play_name);

        } else if (mode.equals("live")) {
            String live_play_program = mSharedPreferenceService.get("live_play_program", "");
            String live_play_name = mSharedPreferenceService.get("live_play_name", "");
            setTitleAndDesc(live_play_program, live_play_name);
        } else if (mode.equals("audio")) {
            String live_play_program = mSharedPreferenceService.get("live_play_program", "");
            String live_play_name = mSharedPreferenceService.get("live_play_name", "");
            setTitleAndDesc(live_play_program, live_play_name);
        } else if (mode.equals("music_center")) {
            String musiccenter_paly_name = mSharedPreferenceService.get("musiccenter_paly_name", "");
            String musiccenter_paly_singer = mSharedPreferenceService.get("musiccenter_paly_singer", "");
            setTitleAndDesc(musiccenter_paly_name, musiccenter_paly_singer);
        }
    }

    /**
     * Shows title, or name when title is null or empty; for example an empty program with the name
     * "News" shows "News". Otherwise name is not shown.
     */
    private void setTitleAndDesc(String title, String name) {
        String showTitle = TextUtils.isEmpty(title) ? name : title;
        tvAudioTitle.setText(showTitle);
    }

    private void initView() {
        rivPic = (RoundedImageView) findViewById(R.id.audio_pic);
        tvAudioState = (TextView) findViewById(R.id.audio_state);
        tvAudioTitle = (TextView) findViewById(R.id.audio_title);
        progressSeek = (NoDragSeekBar) findViewById(R.id.audio_progress_seek);
        actionLast = (ImageView) findViewById(R.id.audio_control_last);
        actionPlay = (ImageView) findViewById(R.id.audio_control_play);
        actionNext = (ImageView) findViewById(R.id.audio_control_next);
        volumeSeek = (NoDragSeekBar) findViewById(R.id.audio_volume_seek);
        controlSlipLayout = (LinearLayout) findViewById(R.id.audio_control_slip_layout);
        ivUnlock = (ImageView) findViewById(R.id.audio_unlock);
        ThemeUtil.loadGif(mContext, ivUnlock, R.drawable.audio_control_icon_unlock);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The icon shows the action a tap will take: pause while playing, play in any other state,
        // including null.
        if ("play".equals(playState) || "playing".equals(playState)) {
            ThemeUtil.setImageResource(mContext, actionPlay, R.drawable.audio_control_icon_pause);
        } else if ("pause".equals(playState)) {
            ThemeUtil.setImageResource(mContext, actionPlay, R.drawable.audio_control_icon_play);
        } else {
            ThemeUtil.setImageResource(mContext, actionPlay, R.drawable.audio_control_icon_play);
        }
    }

    private void setListener() {
        actionPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other state, such as "stop" or null, makes the tap do nothing.
                if ("play".equals(playState) || "playing".equals(playState)) {
                    handler.sendEmptyMessage(STATE_PAUSE);
                } else if ("pause".equals(playState)) {
                    handler.sendEmptyMessage(STATE_PLAYING);
                }
            }
        });

        progressSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends the bar's progress value, on the scale the progress receiver fills as a
                // percentage, under an action prefixed with the package name.
                Intent intent = new Intent();
                intent.setAction(mContext.getPackageName() + ".seekBar");
                intent.putExtra("seekBarPosition", seekBar.getProgress());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });
        volumeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the volume; programmatic setProgress calls from onCreate
                // and VolumeReceiver arrive with fromUser false, so they do not loop back into
                // setStreamVolume.
                if (fromUser) {
                    ams.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    // Snaps the bar to the volume the system actually applied.
                    seekBar.setProgress(ams.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        controlSlipLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every event consumes ACTION_DOWN, which is what lets this
                // listener receive the matching ACTION_UP.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mCanL2R = true;
                        x1 = (int) event.getX();
                        y1 = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = (int) event.getX();
                        y2 = (int) event.getY();
                        int absV = Math.abs(y1 - y2);
                        int absH = Math.abs(x1 - x2);
                        double angle = 15;
                        double tanA = Math.tan(Math.toRadians(angle));

                        // absV / absH is integer division, so against tan 15° (about 0.27) it
                        // passes only when absV < absH, and the absH check runs first. Example:
                        // down at (100, 200) and up at (400, 260) give absH 300 and absV 60, so 60
                        // / 300 = 0; if 300 exceeds LEFT_RIGHT_DISTANCE and x1 < x2, left2Right
                        // runs.
                        if (absH > Variable.LEFT_RIGHT_DISTANCE && absV / absH < tanA) {
                            if (x1 > x2 && mCanR2L) {
                                right2Left();
                            } else if (mCanL2R) {
                                left2Right();
                            }
                        }

                        break;
                }
                return true;

            }
        });
    }

    private class MyProgressBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            audioTime = intent.getLongExtra("position", 0);
            long total = intent.getLongExtra("total", 0);
            // The update is skipped while either value is 0 or less.
            if (total > 0 && audioTime > 0) {
                // Long arithmetic avoids overflow before the cast; a position of 30000 out of
                // 120000 gives 25.
                int pos = (int) (audioTime * 100 / total);
                progressSeek.setProgress(pos);
                progressSeek.invalidate();
            }
        }
    }

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores the new state so later taps and onResume act on it; "pause" and "stop" show
            // the play icon, "playing" shows the pause icon, and any other value leaves the icon
            // unchanged.
            playState = intent.getStringExtra("state");
            if (playState.equals("pause")) {
                ThemeUtil.setImageResource(mContext, actionPlay, R.drawable.audio_control_icon_play);
            }
            if (playState.equals("playing")) {
                ThemeUtil.setImageResource(mContext, actionPlay, R.drawable.audio_control_icon_pause);
            }
            if (playState.equals("stop")) {
                ThemeUtil.setImageResource(mContext, actionPlay, R.drawable.audio_control_icon_play);
            }
        }
    }

    /**
     * Each case starts AudioService with the requested state and outLink, then updates the icon
     * and playState right away instead of waiting for the state broadcast; other codes are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAYING:
                    Intent playingIntent = new Intent(mContext, AudioService.class);
                    playingIntent.putExtra("state", "playing");
                    playingIntent.putExtra("outLink", outLink);
                    mContext.startService(playingIntent);
                    ThemeUtil.setImageResource(mContext, actionPlay, R.drawable.audio_control_icon_pause);
                    playState = "playing";
                    break;
                case STATE_PAUSE:
                    Intent pauseIntent = new Intent(mContext, AudioService.class);
                    pauseIntent.putExtra("state", "pause");
                    pauseIntent.putExtra("outLink", outLink);
                    mContext.startService(pauseIntent);
                    ThemeUtil.setImageResource(mContext, actionPlay, R.drawable.audio_control_icon_play);
                    playState = "pause";
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Progress and state arrive through LocalBroadcastManager under package-prefixed actions. The
     * volume action is a system broadcast, so it is registered on the activity itself, and
     * onDestroy must unregister it the same way.
     */
    private void initReceiver() {
        progressReceiver = new MyProgressBroadCastReceiver();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(progressReceiver, new IntentFilter(mContext.getPackageName() + ".progress"));
        stateReceiver = new MediaStateBroadcastReceiver();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(stateReceiver, new IntentFilter(mContext.getPackageName() + ".media.state"));
        volumeReceiver = new VolumeReceiver();
        registerReceiver(volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    }


    /**
     * Keeps the volume bar in step with volume changes made elsewhere, such as with the hardware
     * keys.
     */
    private class VolumeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "android.media.VOLUME_CHANGED_ACTION")) {
                int currentVolume = ams.getStreamVolume(AudioManager.STREAM_MUSIC);
                volumeSeek.setProgress(currentVolume);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver is removed from the same place it was registered; the null checks cover an
        // activity destroyed before initReceiver ran.
        if (progressReceiver != null) {
            LocalBroadcastManager.getInstance(AudioControllActivity.this).unregisterReceiver(progressReceiver);
        }

        if (stateReceiver != null) {
            LocalBroadcastManager.getInstance(AudioControllActivity.this).unregisterReceiver(stateReceiver);
        }
        if (volumeReceiver != null) {
            // registered on the activity context, not on LocalBroadcastManager
            unregisterReceiver(volumeReceiver);
        }
    }

    /**
     * A right-to-left swipe has no action; only left2Right closes the panel.
     */
    private void right2Left() {

    }

    private void left2Right() {
        finish();
    }

    /**
     * The back key is consumed without calling super, so the panel stays open until the swipe
     * finishes it.
     */
    @Override
    public void onBackPressed() {

    }

}
