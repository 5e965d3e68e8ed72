/*
 * Shows a bottom-anchored dialog for choosing one of four font levels, 0 to 3, through a seek bar,
 * four radio buttons, and down and up buttons. Every control funnels into setFontSize. It moves
 * the seek bar and the radio group to the level, passes the level to the INewsDetailCallBack and
 * stores it in FinalDb and SharedPreferenceService under "myFontUrl". The cancel text dismisses
 * the dialog and drops it, so the next show inflates the views and builds the dialog again.
 */
package com.zenbefen.android.factory.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.callbacks.INewsDetailCallBack;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * 字体popwindow
 */

public class X5FontPopWindow {

    private Context mContext;
    private Dialog dialog;
    private View childView;
    private SeekBar seek_bar;
    private RadioGroup font_text_layout;
    private RadioButton font_label_0, font_label_1, font_label_2, font_label_3;
    private ImageView font_down, font_up;
    private TextView font_cancle;
    private RelativeLayout.LayoutParams seekLp;
    private LinearLayout.LayoutParams textLp;
    /**
     * The current level, 0 to 3. The down and up buttons step from it.
     */
    private int fontSize;
    private INewsDetailCallBack listener;

    /**
     * initChildView must run before initPop because the dialog takes childView as its content.
     */
    public X5FontPopWindow(Context mContext, INewsDetailCallBack listener) {
        this.mContext = mContext;
        this.listener = listener;
        initChildView();
        initPop();
    }

    private void initChildView() {
        childView = LayoutInflater.from(mContext).inflate(R.layout.font_view, null);
        font_text_layout = (RadioGroup) childView.findViewById(R.id.font_text_layout);
        font_label_0 = (RadioButton) childView.findViewById(R.id.font_label_0);
        font_label_1 = (RadioButton) childView.findViewById(R.id.font_label_1);
        font_label_2 = (RadioButton) childView.findViewById(R.id.font_label_2);
        font_label_3 = (RadioButton) childView.findViewById(R.id.font_label_3);
        font_down = (ImageView) childView.findViewById(R.id.font_down);
        seek_bar = (SeekBar) childView.findViewById(R.id.seek_bar);
        font_up = (ImageView) childView.findViewById(R.id.font_up);
        font_cancle = (TextView) childView.findViewById(R.id.font_cancle);
        seekLp = (RelativeLayout.LayoutParams) seek_bar.getLayoutParams();
        textLp = (LinearLayout.LayoutParams) font_text_layout
                .getLayoutParams();
        // With WIDTH 1080 the seek bar is 756 px and the radio row 1008 px, so the row is 4/3 of
        // the bar's width.
        seekLp.width = (int) (Variable.WIDTH * 0.7);
        textLp.width = (int) (Variable.WIDTH * 0.7 * 4f / 3);
        seek_bar.setLayoutParams(seekLp);
        font_text_layout.setLayoutParams(textLp);
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps the release point to the nearest of 0, 33, 66 and 100: under 17 gives 0,
                // 17–50 gives 1, 51–82 gives 2, and 83 or more gives 3. Releasing at 40 gives
                // level 1, and setFontSize then moves the thumb to 33.
                int progress = seekBar.getProgress();
                if (progress < 17) {
                    fontSize = 0;
                } else if (progress < 51) {
                    fontSize = 1;
                } else if (progress < 83) {
                    fontSize = 2;
                } else {
                    fontSize = 3;
                }
                setFontSize(fontSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
        font_text_layout
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Any id other than the first three buttons maps to level 3.
                        if (checkedId == R.id.font_label_0) {
                            fontSize = 0;
                        } else if (checkedId == R.id.font_label_1) {
                            fontSize = 1;
                        } else if (checkedId == R.id.font_label_2) {
                            fontSize = 2;
                        } else {
                            fontSize = 3;
                        }
                        setFontSize(fontSize);

                    }
                });
        font_down.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Together with the check at the up button, this keeps fontSize within 0 to 3.
                if (fontSize == 0)
                    return;
                fontSize--;
                setFontSize(fontSize);
            }
        });
        font_up.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fontSize == 3)
                    return;
                fontSize++;
                setFontSize(fontSize);
            }
        });
        font_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nulling the dialog makes show rebuild both the views and the dialog.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    private void initPop() {
        dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setContentView(childView);
        // Back presses do not close it, so the cancel text is the way out.
        dialog.setCancelable(false);
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        // The window spans the full Variable.WIDTH.
        wl.width = Variable.WIDTH;
        win.setAttributes(wl);
        win.setWindowAnimations(R.style.AnimBottom);

    }

    /**
     * Any size other than 0, 2 or 3, for example 5, displays as level 1. The raw value is still
     * passed to the listener and stored.
     */
    public void setFontSize(int size) {
        // Checking a different radio button fires the group listener, which calls setFontSize
        // again with the same level. That nested call changes no checked state, so it stops there,
        // but the callback and both stores run twice.
        switch (size) {
            case 0:
                seek_bar.setProgress(0);
                font_label_0.setChecked(true);
                break;
            case 2:
                seek_bar.setProgress(66);
                font_label_2.setChecked(true);
                break;
            case 3:
                seek_bar.setProgress(100);
                font_label_3.setChecked(true);
                break;
            default:
                seek_bar.setProgress(33);
                font_label_1.setChecked(true);
                break;
        }
        if (listener != null)
            listener.setFontSize(size);


        // FinalDb gets the level as a string, while the preferences get it as an int.
        Util.save(Util.getFinalDb(), DBDetailBean.class, "" + size, "myFontUrl");
        SharedPreferenceService.getInstance(mContext).put("myFontUrl", size);
    }

    public void show(int size) {
        // Set before any rebuild so that the up and down buttons step from the level being shown.
        fontSize = size;
        if (dialog == null) {
            initChildView();
            initPop();
        }
        dialog.show();
        setFontSize(size);
    }

}
