/*
 * Shows a bottom-docked dialog, which the back key cannot close, for picking one of four font
 * sizes, 0 to 3. The reader drags a seek bar, taps one of four radio labels or presses step-down
 * and step-up icons. Each of these ends in setFontSize, which moves both controls to the matching
 * position, hands the size to the callback, posts a news_font_size event tagged with sign, and
 * passes the size to Util.save. The fontSize field is the state the step buttons read, and show
 * sets it before displaying. dismiss drops the dialog, so the next show inflates the view and
 * builds the dialog again.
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
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

import net.tsz.afinal.db.FinalDb;

public class FontPopWindow {

    private Context mContext;
    private NewsDetailUtil.INewsDetailCallBack listener;
    private View childView;
    private SeekBar seek_bar;
    private RadioButton font_label_0, font_label_1, font_label_2, font_label_3;
    private ImageView font_down, font_up;
    private RadioGroup font_text_layout;
    private LinearLayout.LayoutParams textLp;
    private RelativeLayout.LayoutParams seekLp;
    private int fontSize;
    private Dialog dialog;
    /**
     * Tag for both posted events; it stays null when the three-argument constructor is used.
     */
    private String sign;
    private TextView font_cancle;
    private FinalDb fdb;

    public FontPopWindow(Context context, FinalDb fdb, NewsDetailUtil.INewsDetailCallBack listener) {
        this.mContext = context;
        this.listener = listener;
        this.fdb = fdb;
        initChildView();
        initPop();
    }

    public FontPopWindow(Context context, FinalDb fdb, NewsDetailUtil.INewsDetailCallBack listener, String sign) {
        this.mContext = context;
        this.listener = listener;
        this.fdb = fdb;
        this.sign = sign;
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
        textLp = (LinearLayout.LayoutParams) font_text_layout.getLayoutParams();

        // The seek bar takes 70% of the screen width and the label group four thirds of that, so a
        // Variable.WIDTH of 1080 gives about 756 and 1008 pixels.
        seekLp.width = (int) (Variable.WIDTH * 0.7);
        textLp.width = (int) (Variable.WIDTH * 0.7 * 4 / 3f);
        seek_bar.setLayoutParams(seekLp);
        font_text_layout.setLayoutParams(textLp);
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps the released thumb to the nearest of the positions 0, 33, 66 and 100 that
                // setFontSize uses. The cut points 17, 51 and 83 lie near the midpoints, so a
                // release at 40 gives size 1 and the bar jumps to 33. Only the release is handled,
                // so no size applies until the finger lifts.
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
                // When the new size differs from the checked label, the setChecked call inside
                // setFontSize fires the radio listener, which calls setFontSize again with the
                // same size. The second setChecked finds the button already checked and fires
                // nothing, so the chain stops there.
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
        font_text_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                // Any checked id other than the first three labels is treated as the largest size.
                if (checkId == R.id.font_label_0) {
                    fontSize = 0;
                } else if (checkId == R.id.font_label_1) {
                    fontSize = 1;
                } else if (checkId == R.id.font_label_2) {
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
                // Clamps at the smallest size; a press at 0 does nothing, not even a callback.
                if (fontSize != 0) {
                    fontSize--;
                    setFontSize(fontSize);
                }
            }
        });
        font_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamps at 3, the largest size.
                if (fontSize != 3) {
                    fontSize++;
                    setFontSize(fontSize);
                }
            }
        });

        font_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing also sets dialog to null, so the next show rebuilds the view.
                dismiss();
                EventUtil.getInstance().post(sign, "news_cancel_font_mode", "");
            }
        });
    }

    private void initPop() {
        dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setContentView(childView);
        // The back key cannot close the dialog; only the cancel label or a call to dismiss does.
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full screen width, and with bottom gravity the panel sits along the bottom edge.
        lp.width = Variable.WIDTH;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
    }

    public void setFontSize(int size) {
        switch (size) {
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
            // Sizes outside 0 to 3 show as size 1 on the controls, but the raw value is still
            // passed to the callback, posted and saved below.
            default:
                seek_bar.setProgress(33);
                font_label_1.setChecked(true);
                break;
        }
        if (listener != null) {
            listener.setFontSize(size);
        }
        EventUtil.getInstance().post(sign, "news_font_size", size);

        // The size goes to Util.save as a string, with the key myFontUrl and DBDetailBean as the
        // type.
        Util.save(fdb, DBDetailBean.class, "" + size, "myFontUrl");
    }

    public void show(int fontSize) {
        // Stored first so the step buttons start from the shown size.
        this.fontSize = fontSize;
        // True only after dismiss; the constructors already built the dialog once.
        if (dialog == null) {
            initChildView();
            initPop();
        }
        dialog.show();
        // Called after show so the controls match the size. This also notifies the callback, posts
        // the event and saves again, even when the size did not change.
        setFontSize(fontSize);
    }

    public void dismiss() {
        // Clearing dialog makes show inflate fresh views, which replaces every view field.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
