/*
 * Hosts a text-to-speech settings dialog whose choices live in static fields, so every dialog
 * instance in the process reads and writes the same voice, start mode, timer and speed values.
 * Subclasses inflate a layout, then call initView to look up views and attach this class as click,
 * seek-bar and radio-group listener, and only afterwards call initViewState to push the stored
 * values back into the widgets. Each user change updates the matching static field and posts an
 * event through EventUtil under the tag "BDTTsDialogActivity". The event key names the setting,
 * and for timer and speed the new value travels with it. onCreate seeds the voice from
 * configuration before any view exists.
 */
package com.zenbefen.android.factory.baiduspeech;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;

/**
 * Holds only view references per instance; the settings themselves are the static fields below,
 * shared by every subclass.
 */
public class BDTTsDialogActivity extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, RadioGroup.OnCheckedChangeListener {

    //朗读类型
    protected static String Speech_State = "女";
    /**
     * Either "one_start" or "more_start"; the subclasses treat any value ending in "one_start" as
     * the single-start choice.
     */
    protected static String Start_State = "one_start";
    /**
     * Holds "close", "15", "30", "60" or "90", matching the five timer radio buttons; if any other
     * value is stored, initViewState checks none of them.
     */
    protected static String Timer_State = "close";
    /**
     * Last seek-bar progress, starting at 5 and restored with setProgress each time a dialog
     * opens.
     */
    protected static int Source_State = 5;

    protected TextView male_speech_tv, female_speech_tv;
    protected SeekBar speed_sb;
    protected TextView one_start_tv, more_start_tv;
    protected RadioGroup time_rg;
    protected RadioButton time_rb_close, time_rb_15, time_rb_30, time_rb_60, time_rb_90;
    protected TextView close_rb_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads attrs/baiDuSpeechType with "1" as the default; a true conversion selects "男",
        // otherwise "女". This overwrites any voice chosen earlier in the process every time a
        // dialog is created.
        String typestr = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/baiDuSpeechType", "1");
        Speech_State = ConvertUtils.toBoolean(typestr) ? "男" : "女";
    }

    /**
     * Must run after setContentView. The voice and start-mode views are wired only when the layout
     * has them, while the seek bar, timer group and close view are used without a null check, so
     * the layout must contain them.
     */
    public void initView() {
        male_speech_tv = (TextView) findViewById(R.id.male_speech_tv);
        if (male_speech_tv != null) {
            male_speech_tv.setOnClickListener(this);
        }
        female_speech_tv = (TextView) findViewById(R.id.female_speech_tv);
        if (female_speech_tv != null) {
            female_speech_tv.setOnClickListener(this);
        }

        speed_sb = (SeekBar) findViewById(R.id.speed_sb);
        speed_sb.setOnSeekBarChangeListener(this);

        one_start_tv = (TextView) findViewById(R.id.one_start_tv);
        if (one_start_tv != null) {
            one_start_tv.setOnClickListener(this);
        }
        more_start_tv = (TextView) findViewById(R.id.more_start_tv);
        if (more_start_tv != null) {
            more_start_tv.setOnClickListener(this);
        }

        time_rg = (RadioGroup) findViewById(R.id.time_rg);
        time_rg.setOnCheckedChangeListener(this);

        close_rb_tv = (TextView) findViewById(R.id.close_rb_tv);
        close_rb_tv.setOnClickListener(this);

        time_rb_close = (RadioButton) findViewById(R.id.time_rb_close);
        time_rb_15 = (RadioButton) findViewById(R.id.time_rb_15);
        time_rb_30 = (RadioButton) findViewById(R.id.time_rb_30);
        time_rb_60 = (RadioButton) findViewById(R.id.time_rb_60);
        time_rb_90 = (RadioButton) findViewById(R.id.time_rb_90);
    }

    public void initViewState() {
        // setProgress can fire onProgressChanged, which reposts the "source" event with the
        // restored value because that callback ignores fromUser.
        speed_sb.setProgress(Source_State);

        // Checking a radio button inside time_rg fires onCheckedChanged, so restoring the timer
        // also reposts its "Timer" event.
        if (Timer_State.equals("close")) {
            time_rb_close.setChecked(true);
        } else if (Timer_State.equals("15")) {
            time_rb_15.setChecked(true);
        } else if (Timer_State.equals("30")) {
            time_rb_30.setChecked(true);
        } else if (Timer_State.equals("60")) {
            time_rb_60.setChecked(true);
        } else if (Timer_State.equals("90")) {
            time_rb_90.setChecked(true);
        }
    }

    /**
     * Each choice highlights the tapped view with the selector drawable, paints its partner white,
     * stores the choice and posts an event with a null value.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.male_speech_tv) {
            male_speech_tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_right_btn_bg));
            female_speech_tv.setBackground(ContextCompat.getDrawable(mContext, R.color.white));

            Speech_State = "男";
            EventUtil.getInstance().post("BDTTsDialogActivity", "speech_man", null);
        } else if (view.getId() == R.id.female_speech_tv) {
            female_speech_tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_right_btn_bg));
            male_speech_tv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

            Speech_State = "女";
            EventUtil.getInstance().post("BDTTsDialogActivity", "speech_female", null);
        } else if (view.getId() == R.id.one_start_tv) {
            one_start_tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_right_btn_bg));
            more_start_tv.setBackground(ContextCompat.getDrawable(mContext, R.color.white));

            Start_State = "one_start";
            EventUtil.getInstance().post("BDTTsDialogActivity", "one_start", null);
        } else if (view.getId() == R.id.more_start_tv) {
            more_start_tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_right_btn_bg));
            one_start_tv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

            Start_State = "more_start";
            EventUtil.getInstance().post("BDTTsDialogActivity", "more_start", null);
        } else if (view.getId() == R.id.close_rb_tv) {
            finish();
        }
    }

    /**
     * Timer events carry the stored string as their value; for example, choosing 30 posts key
     * "Timer" with "30". Ids outside the five buttons fall through without effect, which lets
     * subclasses route other groups through this method.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.time_rb_close) {
            Timer_State = "close";
            EventUtil.getInstance().post("BDTTsDialogActivity", "Timer", "close");
        } else if (checkedId == R.id.time_rb_15) {
            Timer_State = "15";
            EventUtil.getInstance().post("BDTTsDialogActivity", "Timer", "15");
        } else if (checkedId == R.id.time_rb_30) {
            Timer_State = "30";
            EventUtil.getInstance().post("BDTTsDialogActivity", "Timer", "30");
        } else if (checkedId == R.id.time_rb_60) {
            Timer_State = "60";
            EventUtil.getInstance().post("BDTTsDialogActivity", "Timer", "60");
        } else if (checkedId == R.id.time_rb_90) {
            Timer_State = "90";
            EventUtil.getInstance().post("BDTTsDialogActivity", "Timer", "90");
        }
    }

    /**
     * Fires for user drags and programmatic setProgress alike, posting one "source" event with the
     * new progress for every change the seek bar reports.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        EventUtil.getInstance().post("BDTTsDialogActivity", "source", progress);

        Source_State = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Adds the fullscreen flag and stretches the window width to the display's pixel width,
     * leaving the height as the window had it.
     */
    protected void setFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = dm.widthPixels;
        getWindow().setAttributes(p);
    }
}
