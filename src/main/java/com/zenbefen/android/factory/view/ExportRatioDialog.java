package com.zenbefen.android.factory.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks to start exporting the edited video.
 */
public class ExportRatioDialog extends Dialog {

    public interface OnExportRatioClickListener {
        void onClickStart();
    }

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
        Button start = new Button(context);
        start.setText("开始导出");
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
