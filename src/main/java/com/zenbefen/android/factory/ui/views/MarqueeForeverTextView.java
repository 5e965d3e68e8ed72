/*
 * Makes a single-line TextView scroll its text endlessly, even while another view holds focus.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that keeps scrolling (marquee) whether or not it has focus.
 */
public class MarqueeForeverTextView extends TextView {

    public MarqueeForeverTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeForeverTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 makes the marquee repeat without limit.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // TextView starts its marquee only when focused or selected, so answering true keeps it
        // scrolling.
        return true;
    }
}
