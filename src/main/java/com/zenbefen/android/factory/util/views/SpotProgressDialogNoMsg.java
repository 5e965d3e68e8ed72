/*
 * A progress dialog whose content view comes from progress_layout, with a message field and a
 * percentage field.
 */
package com.zenbefen.android.factory.util.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.Util;

public class SpotProgressDialogNoMsg extends Dialog {

    private View view;
    private TextView message;
    private TextView progress;

    public SpotProgressDialogNoMsg(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    public SpotProgressDialogNoMsg(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.progress_layout, null);
        message = view.findViewById(R.id.message);
        // The message view starts hidden, and setMessage only changes its text, so a message set
        // here stays invisible.
        Util.setVisibility(message, View.GONE);
        progress = view.findViewById(R.id.progress);
        setContentView(view);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    /**
     * Makes the progress text visible on first use and shows the value followed by " %", so 42
     * becomes "42 %".
     */
    public void setProgress(int pro) {
        Util.setVisibility(progress, View.VISIBLE);
        progress.setText(pro + " %");
    }
}
