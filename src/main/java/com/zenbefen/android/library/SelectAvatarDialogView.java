package com.zenbefen.android.library;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The media picker's choice sheet: a title, two choices (pictures: album or camera; videos:
 * album or recording) and cancel.
 */
public class SelectAvatarDialogView extends LinearLayout {

    public interface OnItemSelectListener {
        void onAvatarSelect(int index);

        void goFinish();
    }

    private final TextView titleView;
    private OnItemSelectListener listener;

    public SelectAvatarDialogView(Context context, int type) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        titleView = row(context, "", false);
        titleView.setVisibility(GONE);
        addView(titleView);
        String[] choices = type == 2 ? new String[]{"从相册选择视频", "录像"} : new String[]{"从相册选择", "拍照"};
        for (int i = 0; i < choices.length; i++) {
            final int index = i;
            TextView row = row(context, choices[i], true);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAvatarSelect(index);
                        listener.goFinish();
                    }
                }
            });
            addView(row);
        }
        TextView cancel = row(context, "取消", true);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goFinish();
                }
            }
        });
        addView(cancel);
    }

    private static TextView row(Context context, String text, boolean clickable) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#333333"));
        int h = (int) (50 * context.getResources().getDisplayMetrics().density);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, h));
        tv.setClickable(clickable);
        return tv;
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    public void setOnAvatarSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
