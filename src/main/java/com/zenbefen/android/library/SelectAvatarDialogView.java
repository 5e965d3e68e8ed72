/*
 * Builds its rows in code as a vertical stack on a white rounded background: a hidden title, the
 * album row, the camera row and a cancel row, each full width and 50 dp tall. The album and camera
 * rows report their index and then ask the listener to finish, while cancel only asks it to
 * finish. Every click checks for a listener first, so with none set a click does nothing.
 */
package com.zenbefen.android.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.library.mediaselector.R;

/**
 * The content of the picker dialog: an optional title, "album" (index 0), "camera" (index 1)
 * and "cancel". Style 1 is a bottom sheet, style 2 a centred box. A choice is told to the
 * listener, then the listener is asked to close the dialog.
 */
public class SelectAvatarDialogView extends LinearLayout {

    /**
     * onAvatarSelect gets 0 for album and 1 for camera; goFinish follows every choice and is the
     * only call made on cancel.
     */
    public interface OnItemSelectListener {
        void onAvatarSelect(int index);

        void goFinish();
    }

    private final TextView titleView;
    private OnItemSelectListener listener;

    public SelectAvatarDialogView(Context context, int style) {
        super(context);
        setOrientation(VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // Style 2 gets 8 dp corners; every other style value gets 4 dp.
        bg.setCornerRadius(dp(style == 2 ? 8 : 4));
        setBackground(bg);

        titleView = item(R.string.media_selector_title_default, 14, Color.GRAY);
        // GONE keeps the title out of the layout until setTitle shows it, so the default text is
        // never seen.
        titleView.setVisibility(GONE);
        addView(titleView);
        addView(choice(R.string.media_selector_album, 0));
        addView(choice(R.string.media_selector_camera, 1));
        TextView cancel = item(R.string.media_selector_cancel, 16, Color.DKGRAY);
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

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    /**
     * The listener is read at click time, so it can be set after the view is built.
     */
    public void setOnAvatarSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    private TextView choice(int textRes, final int index) {
        TextView view = item(textRes, 16, Color.BLACK);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarSelect(index);
                    listener.goFinish();
                }
            }
        });
        return view;
    }

    private TextView item(int textRes, int textSizeSp, int color) {
        TextView view = new TextView(getContext());
        view.setText(textRes);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dp(50)));
        return view;
    }

    /**
     * The cast truncates: 4 dp at a density of 2.75 gives 11 px, and 50 dp at 1.5 gives 75 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
