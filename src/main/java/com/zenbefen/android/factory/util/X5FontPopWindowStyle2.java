/*
 * A dialog anchored to the bottom of the screen lets the reader pick one of four font levels, 0 to
 * 3, using either a seek bar or a row of radio buttons. The constructor inflates and sizes the
 * controls, then wraps them in the dialog. Both control listeners turn their input into a level
 * and pass it to setFontSize. That method moves both controls to the level, reports it to the
 * callback and stores it under "myFontUrl". show records the level, rebuilds the dialog if it is
 * null, shows it and then applies the level.
 */
package com.zenbefen.android.factory.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.callbacks.INewsDetailCallBack;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * 字体调整弹窗2
 */
public class X5FontPopWindowStyle2 {
    private Dialog dialog;
    private View childView;
    private Context mContext;
    private INewsDetailCallBack listener;
    private RadioGroup font_text_layout;
    /**
     * Level shared by show and both listeners; the listeners overwrite it before each call to
     * setFontSize.
     */
    private int fontSize;
    private RadioButton font_label_0, font_label_1, font_label_2, font_label_3;
    private LinearLayout.LayoutParams textLp, seekLp;
    /**
     * Width given to labels 0 to 2 only; label 3 keeps its layout width.
     */
    private int width;
    private SeekBar seek_bar;

    public X5FontPopWindowStyle2(Context mContext, INewsDetailCallBack listener) {
        this.mContext = mContext;
        this.listener = listener;
        initChildView();
        initPop();
    }

    private void initChildView() {
        childView = LayoutInflater.from(mContext).inflate(R.layout.font_view_style2, null);
        font_text_layout = childView.findViewById(R.id.font_text_layout);
        font_label_0 = childView.findViewById(R.id.font_label_0);
        font_label_1 = childView.findViewById(R.id.font_label_1);
        font_label_2 = childView.findViewById(R.id.font_label_2);
        font_label_3 = childView.findViewById(R.id.font_label_3);
        seek_bar = childView.findViewById(R.id.seek_bar);
        seekLp = (LinearLayout.LayoutParams) seek_bar.getLayoutParams();
        textLp = (LinearLayout.LayoutParams) font_text_layout.getLayoutParams();
        // The seek bar spans Variable.WIDTH less twice Util.toDip(33.0F), and the label row is 4/3
        // of that; the multiply runs before the integer divide, so a bar of 900 gives a row of
        // 1200.
        seekLp.width = Variable.WIDTH - Util.toDip(33.0F) * 2;
        textLp.width = seekLp.width * 4 / 3;
        // Each of the first three labels gets a third of the bar width less Util.toDip(34.0F); if
        // that call returned 30, a bar of 900 gives (900 - 30) / 3 = 290.
        width = (Variable.WIDTH - Util.toDip(33.0F) * 2 - Util.toDip(34.0F)) / 3;
        font_label_0.getLayoutParams().width = width;
        font_label_1.getLayoutParams().width = width;
        font_label_2.getLayoutParams().width = width;
        seek_bar.setLayoutParams(seekLp);
        font_text_layout.setLayoutParams(textLp);
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // A level is picked only when a drag is released; setProgress calls from setFontSize
            // do not reach this callback.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Progress is split at 17, 51 and 83. A release at 40 gives level 1, and
                // setFontSize then snaps the bar to 33.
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
        });
        font_text_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than labels 0 to 2 falls through to level 3.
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
    }

    private void initPop() {
        dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setContentView(childView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // With bottom gravity, y lifts the dialog Util.toDip(10.0F) above the bottom edge, and its
        // width is Util.toDip(20.0F) less than Variable.WIDTH.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Variable.WIDTH - Util.toDip(20.0F);
        lp.y = Util.toDip(10.0F);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.AnimBottom);
    }

    /**
     * 设置字体
     */
    public void setFontSize(int fontSize) {
        // Each level moves the bar to 0, 33, 66 or 100 and checks the matching label. Checking a
        // label that was not already checked fires the radio listener, which calls back here once
        // with the same level and then stops, because the label is by then checked.
        switch (fontSize) {
            case 0:
                seek_bar.setProgress(0);
                font_label_0.setChecked(true);
                break;
            case 1:
                seek_bar.setProgress(33);
                font_label_1.setChecked(true);
                break;
            case 2:
                seek_bar.setProgress(66);
                font_label_2.setChecked(true);
                break;
            case 3:
                seek_bar.setProgress(100);
                font_label_3.setChecked(true);
                break;
            // Any other value shows level 1 on the controls, but the raw value still goes to the
            // callback and to storage.
            default:
                seek_bar.setProgress(33);
                font_label_1.setChecked(true);
                break;
        }
        if (listener != null) {
            listener.setFontSize(fontSize);
        }
        // 保存字体的大小到数据库
        Util.save(Util.getFinalDb(), DBDetailBean.class, fontSize + "", "myFontUrl");
        // The database copy holds the level as a string, while preferences hold it as an int under
        // the same key.
        SharedPreferenceService.getInstance(mContext).put("myFontUrl", fontSize);
    }

    public void show(int fontSize) {
        // The level is stored before showing; setFontSize runs after show, so each time the dialog
        // opens the controls match and the callback and storage receive the level.
        this.fontSize = fontSize;
        if (dialog == null) {
            initChildView();
            initPop();
        }
        dialog.show();
        setFontSize(fontSize);
    }
}
