/*
 * A full-screen dimmed notice that is built entirely in the constructor, so its views exist before
 * show. setRules can therefore fill the message text early. Outside touches are disabled, leaving
 * btn_know as the on-screen way to close it.
 */
package com.zenbefen.android.hz24.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;

public class DialogSignSuccess extends Dialog {


    public DialogSignSuccess(Context context) {
        super(context, R.style.dim_dialog);
        // Inflating here rather than in onCreate lets setRules call findViewById right after
        // construction.
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Calling this again re-inflates the layout and rebinds the button, discarding any text set
     * earlier by setRules.
     */
    public void initViews() {
        setContentView(R.layout.dialog_sign_success);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;//窗口宽度是窗口和屏幕宽度相同
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.5f;//设置背景透明度 半透明
        window.setAttributes(params);


        ((Button) findViewById(R.id.btn_know)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void setRules(String desc) {
        TextView dialogRules = (TextView) findViewById(R.id.tv_loginday);
        // Null and the empty string both end up as blank text, e.g. setRules(null) shows nothing
        // instead of throwing.
        if (desc != null && !desc.equals("")) {
            dialogRules.setText(desc);
        } else {
            dialogRules.setText("");
        }
    }


}
