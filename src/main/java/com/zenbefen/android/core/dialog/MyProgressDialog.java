/*
 * A Dialog whose content is the progress_layout view, with one text line for the message and one
 * for a percentage. initView inflates the view during construction, and setMessage and setProgress
 * then write to the two text views.
 */
package com.zenbefen.android.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.lib.hgldialog.R;

public class MyProgressDialog extends Dialog {

    private View view;
    private TextView message;
    private TextView progress;
    /**
     * Set to true before any constructor body runs. The three-argument constructor assigns it
     * before calling initView, which reads it to hide the message.
     */
    private boolean show_text = true;

    public MyProgressDialog(Context context) {
        super(context);
        initView(context);
    }

    public MyProgressDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }
    
    public MyProgressDialog(Context context, int theme, boolean show_text) {
        super(context, theme);
        this.show_text = show_text;
        initView(context);
    }

    private void initView(Context context){
        view = LayoutInflater.from(context).inflate(R.layout.progress_layout, null);
        message = (TextView) view.findViewById(R.id.message);
        message.setVisibility(show_text ? View.VISIBLE : View.GONE);
        progress = (TextView) view.findViewById(R.id.progress);
        setContentView(view);
    }

    public void setMessage(String msg) {
        message.setText(msg);
    }
    
    /**
     * On first use this makes the percentage view visible. It writes the value followed by a space
     * and a percent sign, so 42 becomes "42 %", and the number isn't clamped.
     */
    public void setProgress(int progress){
		this.progress.setVisibility(View.VISIBLE);
    	this.progress.setText(progress+" %");
    }

}
