package com.zenbefen.android.hz24.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A dialog of the given style showing the given layout; the caller finds its views through
 * getContentView.
 */
public class MyDialog extends Dialog {

    private final View mContentView;

    public MyDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        mContentView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(mContentView);
    }

    public View getContentView() {
        return mContentView;
    }
}
