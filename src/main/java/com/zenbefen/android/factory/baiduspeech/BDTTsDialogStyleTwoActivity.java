/*
 * Shows the second dialog style, where voice and start mode are RadioGroups and every option is
 * drawn in code as a segmented control in the main color. onCreate inflates news_speech_set_layout
 * and runs the inherited initView. It then looks up the extra groups, restores state, and builds
 * backgrounds and text colors. Timer and start-mode changes both arrive in the overridden
 * onCheckedChanged, which lets the base class handle timer ids first, while voice changes go to an
 * anonymous listener that initViewState installs.
 */
package com.zenbefen.android.factory.baiduspeech;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

public class BDTTsDialogStyleTwoActivity extends BDTTsDialogActivity{

    private RadioGroup speech_layout,start_layout;
    private RadioButton male_tv,fmale_tv,one_start,more_start;
    /**
     * Corner radius in pixels from Util.dip2px(17), computed when the instance is built. The
     * arrays below are x and y radius pairs in the order top-left, top-right, bottom-right,
     * bottom-left, as setCornerRadii expects.
     */
    private int corner = Util.dip2px(17);
    private float[] leftCorner = new float[]{corner, corner, 0, 0, 0, 0, corner, corner};
    private float[] rightCorner = new float[]{0, 0, corner, corner, corner, corner, 0, 0};
    /**
     * No rounding, for middle segments; allCorner rounds the whole outline of a group.
     */
    private float[] midCorner = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    private float[] allCorner = new float[]{corner, corner, corner, corner, corner, corner, corner, corner};
    /**
     * Main color read at construction, used for checked fills, group outlines and unchecked text.
     */
    private int defaultColor = Variable.MAIN_COLOR;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_speech_set_layout);
        setFullScreen();
        initView();
        speech_layout = (RadioGroup)findViewById(R.id.speech_layout);
        male_tv = (RadioButton)findViewById(R.id.male_tv);
        fmale_tv = (RadioButton)findViewById(R.id.fmale_tv);
        start_layout = (RadioGroup)findViewById(R.id.start_layout);
        one_start = (RadioButton)findViewById(R.id.one_start);
        more_start = (RadioButton)findViewById(R.id.more_start);
        // Both groups start on this activity's onCheckedChanged; initViewState later replaces the
        // voice group's listener.
        speech_layout.setOnCheckedChangeListener(this);
        start_layout.setOnCheckedChangeListener(this);
        initViewState();
        setWidgetofSolid();
    }

    /**
     * Replaces the base restore instead of calling super, repeating its seek-bar and timer steps
     * against the radio buttons of this layout.
     */
    @Override
    public void initViewState(){

        // The voice group still points at this activity here, and no branch there matches male_tv
        // or fmale_tv, so restoring the voice posts nothing; restoring the start mode does post
        // one_start or more_start.
        if(Speech_State.equals("男")){
            male_tv.setChecked(true);
        }else{
            fmale_tv.setChecked(true);
        }

        if(Start_State.endsWith("one_start")){
            one_start.setChecked(true);
        }else{
            more_start.setChecked(true);
        }

        speed_sb.setProgress(Source_State);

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

        // Installed after the checks above, so only later voice choices post speech_man or
        // speech_female.
        speech_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.male_tv){
                    Speech_State = "男";
                    EventUtil.getInstance().post("BDTTsDialogActivity", "speech_man", null);
                }else if(checkedId == R.id.fmale_tv){
                    Speech_State = "女";
                    EventUtil.getInstance().post("BDTTsDialogActivity", "speech_female", null);
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // time_rg and start_layout both report here. The base call handles the five timer ids and
        // ignores the rest, and the branches below match only the start-mode ids, so each id is
        // handled once.
        super.onCheckedChanged(radioGroup,checkedId);
        if(checkedId==R.id.one_start){
            Start_State = "one_start";
            EventUtil.getInstance().post("BDTTsDialogActivity", "one_start", null);
        }else if(checkedId==R.id.more_start){
            Start_State = "more_start";
            EventUtil.getInstance().post("BDTTsDialogActivity", "more_start", null);
        }
    }

    /**
     * Position 1 rounds the left end, 2 keeps the middle square and 3 rounds the right end, so
     * close through 90 form one pill-shaped row and each two-button group becomes a left half and
     * a right half.
     */
    private void setWidgetofSolid() {
        male_tv.setBackgroundDrawable(getModuleIconSelector(1));
        fmale_tv.setBackgroundDrawable(getModuleIconSelector(3));
        one_start.setBackgroundDrawable(getModuleIconSelector(1));
        more_start.setBackgroundDrawable(getModuleIconSelector(3));

        time_rb_close.setBackgroundDrawable(getModuleIconSelector(1));
        time_rb_15.setBackgroundDrawable(getModuleIconSelector(2));
        time_rb_30.setBackgroundDrawable(getModuleIconSelector(2));
        time_rb_60.setBackgroundDrawable(getModuleIconSelector(2));
        time_rb_90.setBackgroundDrawable(getModuleIconSelector(3));


        //修改半透明背景

        time_rg.setBackground(getModuleIconSelector());
        speech_layout.setBackground(getModuleIconSelector());
        start_layout.setBackground(getModuleIconSelector());

        // ColorStateList uses the first matching state, so checked buttons get white text on their
        // filled background and all others fall through to the empty state set and use the main
        // color.
        int[] colors = new int[]{Color.WHITE, defaultColor};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_checked};
        states[1] = new int[]{};
        ColorStateList colorStateList = new ColorStateList(states, colors);

        male_tv.setTextColor(colorStateList);
        fmale_tv.setTextColor(colorStateList);
        one_start.setTextColor(colorStateList);
        more_start.setTextColor(colorStateList);
        time_rb_close.setTextColor(colorStateList);
        time_rb_15.setTextColor(colorStateList);
        time_rb_30.setTextColor(colorStateList);
        time_rb_60.setTextColor(colorStateList);
        time_rb_90.setTextColor(colorStateList);

    }

    /**
     * Builds a two-state background for one segment: filled with defaultColor when checked or
     * selected, transparent otherwise, both shaped by the corners chosen from the position. A
     * position other than 1, 2 or 3 leaves both shapes without corner radii.
     */
    public StateListDrawable getModuleIconSelector(int positon) {
        GradientDrawable localNoDrawable = new GradientDrawable();
        if (positon == 1) {
            localNoDrawable.setCornerRadii(leftCorner);//左上角和左下角为1个圆角
        } else if (positon == 2) {
            localNoDrawable.setCornerRadii(midCorner);
        } else if (positon == 3) {
            localNoDrawable.setCornerRadii(rightCorner);//右上角和右下角为1个圆角
        }
        localNoDrawable.setShape(GradientDrawable.RECTANGLE);// 绘制的是矩形
        localNoDrawable.setColor(Color.TRANSPARENT);

        GradientDrawable localDrawable = new GradientDrawable();
        if (positon == 1) {
            localDrawable.setCornerRadii(leftCorner);
        } else if (positon == 2) {
            localDrawable.setCornerRadii(midCorner);
        } else if (positon == 3) {
            localDrawable.setCornerRadii(rightCorner);
        }
        localDrawable.setShape(GradientDrawable.RECTANGLE);
        localDrawable.setColor(defaultColor); //颜色

        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_checked}, localDrawable);
        bg.addState(new int[]{android.R.attr.state_selected}, localDrawable);
        // The empty state set matches every state, so it must be added last or it would hide the
        // checked and selected entries.
        bg.addState(new int[]{}, localNoDrawable);

        return bg;
    }

	// 半透明背景
	public GradientDrawable getModuleIconSelector() {
		// Outline for a whole group: fully rounded, stroked in the main color with a width from
		// Util.toDip(1), and transparent inside so the segment fills show through.
		GradientDrawable localNoDrawable = new GradientDrawable();
		localNoDrawable.setCornerRadii(allCorner);

		localNoDrawable.setShape(GradientDrawable.RECTANGLE);// 绘制的是矩形
		localNoDrawable.setStroke(Util.toDip(1), defaultColor);// 边框宽度和颜色
		localNoDrawable.setColor(Color.TRANSPARENT);// 内部填充颜色

		return localNoDrawable;
	}

   /**
    * Only the close view is handled here; the voice and start-mode views that initView may have
    * registered for clicks get no reaction in this style.
    */
   @Override
   public void onClick(View v) {
       if (v.getId() == R.id.close_rb_tv) {
           finish();
        }
    }
}
