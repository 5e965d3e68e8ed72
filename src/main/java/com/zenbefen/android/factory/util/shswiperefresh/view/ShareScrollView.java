/*
 * A ScrollView with no behaviour of its own: each of the three constructors hands its arguments to
 * the matching ScrollView constructor, so layout, scrolling and attributes are ScrollView's.
 */
package com.zenbefen.android.factory.util.shswiperefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling content of a pull-to-refresh layout.
 */
public class ShareScrollView extends ScrollView {

    public ShareScrollView(Context context) {
        super(context);
    }

    public ShareScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
