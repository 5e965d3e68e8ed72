/*
 * A dialog built in code with no title: one radio button per RATIOS entry and a start button. Each
 * button's tag holds its index, and checking a button reports that index through onClickRatio. The
 * start button closes the dialog and then calls onClickStart. The dialog keeps no choice itself,
 * so the listener must remember the last index it received.
 */
package com.zenbefen.android.factory.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Asks for the size of the exported video (positions 0, 1, 2: 360p, 720p, 1080p; 720p at first)
 * and to start exporting it.
 */
public class ExportRatioDialog extends Dialog {

    public interface OnExportRatioClickListener {
        void onClickStart();

        void onClickRatio(int position);
    }

    /**
     * The index in this array is the position passed to onClickRatio, and each entry adds one
     * button.
     */
    private static final String[] RATIOS = {"360P", "720P", "1080P"};

    private OnExportRatioClickListener listener;

    public ExportRatioDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("导出视频");
        layout.addView(title);
        RadioGroup ratioGroup = new RadioGroup(context);
        ratioGroup.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < RATIOS.length; i++) {
            RadioButton button = new RadioButton(context);
            // RadioGroup tracks the checked button by view id. Each button therefore needs its own
            // generated id, both for exclusive checking and for findViewById in the change
            // listener.
            button.setId(View.generateViewId());
            button.setText(RATIOS[i]);
            button.setTag(i);
            ratioGroup.addView(button);
            // This button is checked before the change listener is attached, so the first 720P
            // choice is never reported. A listener that hears no onClickRatio should treat
            // position 1 as chosen.
            if (i == 1) {
                button.setChecked(true);
            }
        }
        ratioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View checked = group.findViewById(checkedId);
                if (checked != null && listener != null) {
                    // The tag was set from an int and boxed as an Integer, so this cast holds.
                    listener.onClickRatio((Integer) checked.getTag());
                }
            }
        });
        layout.addView(ratioGroup);
        Button start = new Button(context);
        start.setText("开始导出");
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it closes even when no listener is set.
                dismiss();
                if (listener != null) {
                    listener.onClickStart();
                }
            }
        });
        layout.addView(start);
        setContentView(layout);
    }

    public void setListener(OnExportRatioClickListener listener) {
        this.listener = listener;
    }
}
