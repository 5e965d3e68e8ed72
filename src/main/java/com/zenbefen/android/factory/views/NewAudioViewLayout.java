/*
 * Shows one audio clip as a play/pause button, title, remaining-time label and either a circular
 * progress bar or a seek bar, and drives playback by sending intents to AudioService. Button
 * clicks go through a Handler whose three message codes start, resume or pause the service and
 * swap the icon. The `state` string is shared by the click listener, the Handler and the broadcast
 * receivers. After registerReceiver, local broadcasts from the service update progress, remaining
 * time and state, and the state receiver resets this view when the URL stored under "vod_play_url"
 * is not its own. Name, time, URL and progress are mirrored into AudioSharedPreference, and
 * unregisterReceiver detaches the receivers and decides whether the service keeps running.
 */
package com.zenbefen.android.factory.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.HoloCircularProgressBar;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.AudioSharedPreference;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VideoDownloadIcon;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SharedPreferenceService;

public class NewAudioViewLayout extends RelativeLayout {
    private ImageView audioImg;
    public TextView audioName;
    private TextView audioTime;

    private String url;
    private String state;
    private Context context;
    private SeekBar audioSeekbar;
    /**
     * True while the user drags the seek bar or after removeTouchEvent(); programmatic progress
     * updates clear it, and callers read it through getTouchEvent.
     */
    private boolean removeTouchEvent;
    protected HoloCircularProgressBar holo_cpb;
    protected CircleImageView civ_index;
    public String detail_id;
    protected RelativeLayout audioNewLayout;
    /**
     * Background colour read from the "attrs/colorScheme" config entry, defaulting to #03b6a7;
     * setBackground and resetBg apply it and setBg overrides it with a translucent grey.
     */
    protected int maincolor;

    private TelephoneBroadcastReceiver telReceiver;
    private MediaStateBroadcastReceiver stateReceiver;
    private CompleteBroadCastReceiver completeReceiver;
    private MyProgressBroadCastReceiver progressReceiver;
    /**
     * audio_on is shown whenever playback is idle, paused or finished and audio_off while it
     * plays; both are protected so subclasses can swap the drawables before the views are built.
     */
    protected int audio_on = R.drawable.audio_on;
    protected int audio_off = R.drawable.audio_off;

    private boolean isFirst = true;
    private boolean isStop = false;

    /**
     * Message codes for the Handler: STATE_PLAY starts the clip from its URL, STATE_PLAYING
     * resumes and STATE_PAUSE pauses.
     */
    private static final int STATE_PLAY = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;
    private VideoDownloadIcon download;
    private boolean cacheAudio;
    private DownLoadCallBack downLoadCallBack;

    private AudioSharedPreference audioSharedPreference = null;
    private SharedPreferenceService mSharedPreferenceService = null;
    public static String AUDIO_ID = "audio_id";
    public static String AUDIO_CLOSE = "audio_close";
    public static String AUDIO_NAME = "audio_name";
    public static String AUDIO_TIME = "audio_time";
    public static String AUDIO_STATE = "audio_state";
    public static String AUDIO_URL = "audio_url";
    public static String AUDIO_PROGRESS = "audio_progress";


    public NewAudioViewLayout(Context context) {
        super(context);
        audioSharedPreference = AudioSharedPreference.getInstance(context);
        mSharedPreferenceService = SharedPreferenceService.getInstance(context);
        init(context);
    }

    public NewAudioViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        audioSharedPreference = AudioSharedPreference.getInstance(context);
        mSharedPreferenceService = SharedPreferenceService.getInstance(context);
        init(context);
    }

    /**
     * Takes the caller's SharedPreferenceService and detail id; the other constructors use the
     * app's SharedPreferenceService, which the play path, setName, unregisterReceiver and the
     * state receiver all read.
     */
    public NewAudioViewLayout(Context context, SharedPreferenceService mSharedPreferenceService, String detail_id) {
        super(context);
        audioSharedPreference = AudioSharedPreference.getInstance(context);
        this.mSharedPreferenceService = mSharedPreferenceService;
        this.detail_id = detail_id;
        init(context);
    }

    /**
     * Subclasses change the layout through getResId and bind extra views in assignCustomViews,
     * which runs before assignViews so that a subclass that sets holo_cpb there makes assignViews
     * skip the seek bar lookup.
     */
    public void init(Context context) {
        this.context = context;
        maincolor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#03b6a7");
        View view = LayoutInflater.from(context).inflate(getResId(), null);
        if (getResId() != 0) {
            assignCustomViews(view);
            assignViews(view);
        }
    }

    public void assignCustomViews(View rootView) {

    }

    private void assignViews(View rootView) {
        audioNewLayout = (RelativeLayout) rootView.findViewById(R.id.audio_new_layout);
        audioImg = (ImageView) rootView.findViewById(R.id.audio_img);
        audioName = (TextView) rootView.findViewById(R.id.audio_name);
        audioTime = (TextView) rootView.findViewById(R.id.audio_time);
        // With a circular bar present, audioSeekbar stays null and every progress method below
        // falls through to holo_cpb only.
        if (holo_cpb == null) {
            audioSeekbar = (SeekBar) rootView.findViewById(R.id.audio_seekbar);
        }
        download = (VideoDownloadIcon) rootView.findViewById(R.id.download);


        initProgress();
        setBackground();
        ThemeUtil.setImageResource(context, audioImg, audio_on);
        if (audioSeekbar != null) {
            // The layout params object is edited in place, so the zero margins take effect when
            // rootView is attached by addView below.
            MarginLayoutParams params = (MarginLayoutParams) audioSeekbar.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
        }
        addView(rootView);
        // Listeners are attached only after the views exist, since initData dereferences audioImg
        // without a null check.
        initData();
    }

    protected void setBackground() {
        audioNewLayout.setBackgroundColor(maincolor);
    }

    protected int getResId() {
        return R.layout.view_new_audio;
    }

    public VideoDownloadIcon getDownloadIcon() {
        return download;
    }

    /**
     * Download clicks reach the callback only while this flag is true, so hiding the icon and
     * disabling the callback go together.
     */
    public void setCacheAudio(boolean cacheAudio) {
        this.cacheAudio = cacheAudio;
        download.setVisibility(cacheAudio ? VISIBLE : GONE);
    }

    public void setDownload(DownLoadCallBack downLoadCallBack) {
        this.downLoadCallBack = downLoadCallBack;
    }

    public void initData() {
        if (audioSeekbar != null) {
            audioSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // seekTo ignores 0, so releasing the thumb at the very start sends no seek
                    // broadcast.
                    seekTo(seekBar.getProgress());
                    removeTouchEvent = false;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    removeTouchEvent = true;
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Updates pushed by the progress receiver arrive with fromUser false and
                    // therefore clear the flag.
                    if (fromUser) {
                        removeTouchEvent = true;
                    } else {
                        removeTouchEvent = false;
                    }
                }
            });
        }

        audioImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A missing URL ends with a toast before the global play flag or state is touched.
                if (url == null || TextUtils.isEmpty(url)) {
                    CustomToast.showToast(context, Util.getString(R.string.no_play_address), 100);
                    return;
                }
                Variable.newsAudioPlay = true;
                // Transitions: empty or "stop" starts the clip from its URL, "play" or "playing"
                // pauses, "pause" resumes, and any other state value only shows a toast.
                if (TextUtils.isEmpty(state)) {
                    handler.sendEmptyMessage(STATE_PLAY);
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
        if (download != null) {
            download.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (cacheAudio && downLoadCallBack != null) {
                        downLoadCallBack.download(url);
                    }
                }
            });
        }
    }

    /**
     * Created during construction, so it is bound to the looper of the thread that builds the
     * view; clicks and play() post to it rather than starting the service directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY:
                    // The stored URL marks this view as the owner of the current clip; the state
                    // receiver and unregisterReceiver compare against it.
                    mSharedPreferenceService.put("vod_play_url", url);
                    Intent startIntent = new Intent(context, AudioService.class);
                    AudioService.MODE = "audio";
                    startIntent.putExtra("state", "play");
                    startIntent.putExtra("url", url);
                    startIntent.putExtra("outLink", detail_id);
                    context.startService(startIntent);
                    ThemeUtil.setImageResource(context, audioImg, audio_off);
                    state = "play";
                    break;
                case STATE_PLAYING:
                    // A resume intent carries only the state, no URL or detail id.
                    Intent startIntent1 = new Intent(context, AudioService.class);
                    startIntent1.putExtra("state", "playing");
                    context.startService(startIntent1);
                    ThemeUtil.setImageResource(context, audioImg, audio_off);
                    state = "playing";
                    break;
                case STATE_PAUSE:
                    Intent intent = new Intent(context, AudioService.class);
                    intent.putExtra("state", "pause");
                    context.startService(intent);
                    ThemeUtil.setImageResource(context, audioImg, audio_on);
                    state = "pause";
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Also saved to AudioSharedPreference so the clip's URL sits beside its name, time and
     * progress.
     */
    public void setUrl(String url) {
        this.url = url;
        if (audioSharedPreference != null) {
            audioSharedPreference.putString(AUDIO_URL, url);
        }
    }

    public void removeTouchEvent() {
        removeTouchEvent = true;
    }

    public boolean getTouchEvent() {
        return removeTouchEvent;
    }

    public void setParams(int height) {

    }

    public void resetBg() {
        audioNewLayout.setBackgroundColor(maincolor);
    }

    public void setBg() {
        audioNewLayout.setBackgroundColor(Color.parseColor("#99909090"));
    }

    public void setName(String name) {
        if (audioName != null) {
            audioName.setText(name);
            if (audioSharedPreference != null) {
                // This is guarded by audioSharedPreference rather than mSharedPreferenceService,
                // which every constructor sets.
                mSharedPreferenceService.put("live_play_program", name);
                audioSharedPreference.putString(AUDIO_NAME, name);
            }
        }
    }

    public void setTime(String audio_time) {
        if (audio_time != null) {
            audioTime.setText(audio_time);
            if (audioSharedPreference != null) {
                // A null time leaves both the label and the stored value unchanged.
                audioSharedPreference.putString(AUDIO_TIME, audio_time);
            }
        }
    }

    /**
     * Starts from the beginning regardless of the current state, unlike a click, which may pause
     * or resume instead.
     */
    public void play() {
        if (url == null || TextUtils.isEmpty(url)) {
            CustomToast.showToast(context, Util.getString(R.string.select_play_audio), 100);
            return;
        }
        Variable.newsAudioPlay = true;
        handler.sendEmptyMessage(STATE_PLAY);
    }

    /**
     * Only "playing" shows audio_off; every other value, including "play", shows audio_on.
     */
    public void setState(String state) {
        this.state = state;
        if (TextUtils.equals(state, "playing")) {
            ThemeUtil.setImageResource(context, audioImg, audio_off);
        } else {
            ThemeUtil.setImageResource(context, audioImg, audio_on);
        }
    }

    public void showSeekbar() {
        if (holo_cpb != null) {
            holo_cpb.setVisibility(View.VISIBLE);
        } else if (audioSeekbar != null) {
            audioSeekbar.setVisibility(View.VISIBLE);
        }
    }

    public void initProgress() {
        if (holo_cpb != null) {
            holo_cpb.setProgress(0);
        } else if (audioSeekbar != null) {
            audioSeekbar.setProgress(0);
        }
    }


    /**
     * Sets the bar only; playback is left to the service, so a progress update does not restart it.
     */
    public void setProgress(int progress) {
        // An empty URL shows a toast and leaves the bar unchanged.
        if (url == null || TextUtils.isEmpty(url)) {
            CustomToast.showToast(context, Util.getString(R.string.select_play_audio), 100);
            return;
        }
        if (holo_cpb != null) {
            holo_cpb.setProgress(progress);
        } else if (audioSeekbar != null) {
            audioSeekbar.setProgress(progress);
        }
    }

    public void seekTo(int percent) {
        if (percent == 0) {
            return;
        }
        // The action is the app package name plus ".seekBar", sent through LocalBroadcastManager
        // so only in-process receivers see the percent.
        Intent intent = new Intent(context.getPackageName() + ".seekBar");
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.putExtra("seekBarPosition", percent);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void onResume() {

    }

    /**
     * Each action is prefixed with the package name; the three receivers drive progress, playback
     * state and completion until unregisterReceiver removes them.
     */
    public void registerReceiver() {
        progressReceiver = new MyProgressBroadCastReceiver();
        final IntentFilter filter = new IntentFilter(context.getPackageName() + ".progress");
        LocalBroadcastManager.getInstance(context).registerReceiver(progressReceiver, filter);

        stateReceiver = new MediaStateBroadcastReceiver();
        final IntentFilter filter0 = new IntentFilter(context.getPackageName() + ".media.state");
        LocalBroadcastManager.getInstance(context).registerReceiver(stateReceiver, filter0);

        completeReceiver = new CompleteBroadCastReceiver();
        final IntentFilter filter1 = new IntentFilter(context.getPackageName() + ".complete");
        LocalBroadcastManager.getInstance(context).registerReceiver(completeReceiver, filter1);
    }

    public void unregisterReceiver(boolean needPlayBack) {
        if (progressReceiver != null)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(progressReceiver);
        if (telReceiver != null)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(telReceiver);
        if (stateReceiver != null)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
        if (completeReceiver != null)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(completeReceiver);
        // Playback survives when the caller asks for it or when another view's URL is the stored
        // current one; in that case the views are removed without stopping the service, e.g.
        // needPlayBack false with a matching URL falls through to stopService.
        if (needPlayBack || !TextUtils.equals(url, mSharedPreferenceService.get("vod_play_url", ""))) {
            // The warning appears only when playback continues over a non-Wi-Fi connection.
            if (!Util.isWifiActive(context) && AudioService.playing) {
                CustomToast.showToast(context, context.getString(R.string.audio_playing_tip), 100);
            }
            removeAllViews();
            return;
        }
        context.stopService(new Intent(context, AudioService.class));
    }

    /**
     * Forces the paused look and state without telling the service.
     */
    private class TelephoneBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ThemeUtil.setImageResource(context, audioImg, audio_on);
            state = "pause";
        }
    }

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The service's state is adopted first, then cleared when it belongs to a different
            // URL so the next click starts this clip afresh.
            state = intent.getStringExtra("state");
            if (!TextUtils.equals(url, mSharedPreferenceService.get("vod_play_url", ""))) {
                state = "";
                ThemeUtil.setImageResource(context, audioImg, audio_on);
                initProgress();
            } else {
                if (state.equals("pause")) {
                    ThemeUtil.setImageResource(context, audioImg, audio_on);
                }
                if (state.equals("playing")) {
                    ThemeUtil.setImageResource(context, audioImg, audio_off);
                }
                // "stop" shows the same icon as "playing".
                if (state.equals("stop")) {
                    ThemeUtil.setImageResource(context, audioImg, audio_off);
                }
            }
        }

    }

    private class CompleteBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing the state makes the next click start the clip again from its URL.
            state = "";
            ThemeUtil.setImageResource(audioImg, audio_on);
            initProgress();
        }

    }

    private class MyProgressBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long position = intent.getLongExtra("position", 0);
            long total = intent.getLongExtra("total", 0);
            // A zero or missing total skips the update, which also avoids dividing by zero.
            if (total > 0) {
                // Computed in long before narrowing: position 30000 and total 120000 give 25, the
                // label gets the remaining 90000 formatted as "mm:ss", and the circular bar gets
                // 0.25 while the seek bar gets 25.
                int percent = (int) (100L * position / total);
                audioTime.setText(DataConvertUtil.timestampToString(total - position, "mm:ss"));
                audioSharedPreference.putInt(AUDIO_PROGRESS, percent);
                if (holo_cpb != null) {
                    holo_cpb.setProgress(percent / 100.0F);
                } else if (audioSeekbar != null) {
                    audioSeekbar.setProgress(percent);
                    audioSeekbar.invalidate();
                }
            }
        }
    }

    /**
     * Callback invoked to download the audio at the given url.
     */
    public interface DownLoadCallBack {
        void download(String url);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stops a scrolling parent from taking over drags, so seek-bar gestures stay with this
        // view.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
