/*
 * Builds its whole content in code: a grey message over a tappable reload label, centred in a
 * white vertical layout. Taps on the label are passed to the listener set through
 * setOnReloadClickListener, if any.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown in place of a page when the network is missing: a message and a reload button.
 */
public class NetWorkErrView extends LinearLayout {

    public interface OnReloadClickListener {
        void onReload();
    }

    private OnReloadClickListener mListener;

    public NetWorkErrView(Context context) {
        // Routes through the two-argument constructor so both build the same children.
        this(context, null);
    }

    public NetWorkErrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        TextView message = new TextView(context);
        message.setText("网络不给力，请检查网络设置");
        message.setTextColor(Color.GRAY);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(message);
        TextView reload = new TextView(context);
        reload.setText("重新加载");
        reload.setTextColor(Color.DKGRAY);
        reload.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Twelve dp turned into pixels for the current screen, e.g. 36 px at density 3, which
        // widens the tappable area around the label.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        reload.setPadding(pad, pad, pad, pad);
        reload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set or replaced after
                // construction; with none set a tap does nothing.
                if (mListener != null) {
                    mListener.onReload();
                }
            }
        });
        addView(reload);
    }

    public void setOnReloadClickListener(OnReloadClickListener listener) {
        mListener = listener;
    }
}
