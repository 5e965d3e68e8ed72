/*
 * One flag is checked on each touch event, so setDragEnable can switch dragging at any time and
 * the next touch sees the new value.
 */
package com.zenbefen.android.factory.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar whose dragging can be switched off: while drag is disabled it ignores touches and
 * only shows progress.
 */
public class NoDragSeekBar extends SeekBar {

    private boolean dragEnable = true;

    public NoDragSeekBar(Context context) {
        super(context);
    }

    public NoDragSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDragSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getDragEnable() {
        return dragEnable;
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling the superclass reports the event unhandled, so the thumb
        // never moves; progress set from code is still drawn.
        if (!dragEnable) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
