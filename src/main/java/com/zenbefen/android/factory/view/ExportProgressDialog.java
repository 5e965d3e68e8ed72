/*
 * A dialog built in code with no title: a state text, a horizontal progress bar and one button.
 * The caller sets the maximum, pushes progress while the export runs, then calls setProgressState
 * to change the text and the button label. The button only calls the listener, so closing the
 * dialog or stopping the export is left to the listener in every state.
 */
package com.zenbefen.android.factory.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress of a video export. Its button cancels while exporting and finishes once done
 * (setProgressState(true)); the listener decides which.
 */
public class ExportProgressDialog extends Dialog {

    public interface OnExportProgressListener {
        void onClick();
    }

    private final ProgressBar progressBar;
    private final TextView stateView;
    private final Button button;
    private OnExportProgressListener listener;

    public ExportProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps can't close it, so the only way out is the button, through
        // the listener.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        stateView = new TextView(context);
        stateView.setText("视频合成中...");
        layout.addView(stateView);
        // The horizontal style is needed because a plain ProgressBar is an indeterminate spinner
        // that shows no setMax or setProgress value.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        button = new Button(context);
        button.setText("取消");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press before setListener does nothing.
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        layout.addView(button);
        setContentView(layout);
    }

    public void setListener(OnExportProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Progress is read against this maximum: setMax(100) and then setProgress(50) fills half the
     * bar.
     */
    public void setMaxProgress(int max) {
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * true: the export is done; false: it failed.
     */
    public void setProgressState(boolean success) {
        // Only the labels change; the bar keeps its last progress.
        stateView.setText(success ? "视频合成完成" : "视频合成失败");
        button.setText(success ? "完成" : "关闭");
    }
}
