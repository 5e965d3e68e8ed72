package com.zenbefen.android.hz24.swipemenulistview;

import android.content.Context;

/**
 * A button of a row's swipe menu: its background picture and width.
 */
public class SwipeMenuItem {

    private final Context mContext;
    private int mBackground;
    private int mWidth;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(int resId) {
        mBackground = resId;
    }

    int getBackground() {
        return mBackground;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    int getWidth() {
        return mWidth;
    }
}
