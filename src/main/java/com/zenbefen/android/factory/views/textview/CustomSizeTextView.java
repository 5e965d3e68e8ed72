package com.zenbefen.android.factory.views.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tab title text whose size is set by its adapter; it keeps to one line.
 */
public class CustomSizeTextView extends TextView {

    public CustomSizeTextView(Context context) {
        super(context);
        setSingleLine();
    }

    public CustomSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }
}
