/*
 * A GridView as tall as all its rows, so it never scrolls itself.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of third-party login buttons, as tall as its rows.
 */
public class LoginGridView extends GridView {

    public LoginGridView(Context context) {
        super(context);
    }

    public LoginGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 fits the size bits beside a MeasureSpec's mode; AT_MOST then lets every
        // row be measured.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
