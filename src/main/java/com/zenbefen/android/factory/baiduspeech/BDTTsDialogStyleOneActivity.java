/*
 * Shows the first dialog style: it inflates activity_bdtts_dialog, widens the window, wires the
 * inherited listeners and then restores every setting. Its initViewState extends the base restore
 * by repainting the voice and start-mode views with the same selector-versus-white scheme the base
 * onClick uses, so the highlighted views match the stored static values.
 */
package com.zenbefen.android.factory.baiduspeech;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

public class BDTTsDialogStyleOneActivity extends BDTTsDialogActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, RadioGroup.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the base onCreate sets the voice from configuration, the layout must
        // exist before initView looks up views, and initViewState needs those references.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bdtts_dialog);
        setFullScreen();
        initView();
        initViewState();
    }

    @Override
    public void initViewState(){
        super.initViewState();

        if(Speech_State.equals("男")){
            male_speech_tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_right_btn_bg));
            female_speech_tv.setBackground(ContextCompat.getDrawable(mContext, R.color.white));
        }else{
            female_speech_tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_right_btn_bg));
            male_speech_tv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }

        // "more_start" does not end with "one_start", so only the single-start value takes this
        // branch.
        if(Start_State.endsWith("one_start")){
            one_start_tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_right_btn_bg));
            more_start_tv.setBackground(ContextCompat.getDrawable(mContext, R.color.white));
        }else{
            more_start_tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_right_btn_bg));
            one_start_tv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
    }
}
