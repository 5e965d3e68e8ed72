/*
 * Decides per gesture whether the parent may steal the touch: on a press the parent is blocked, on
 * each move the block stays while horizontal travel is at least vertical travel, and on any other
 * action the parent is released.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal RecyclerView inside a vertical list: while the finger moves sideways the parent
 * may not take the touch.
 */
public class HotRecyclerView extends RecyclerView {

    private float mDownX;
    private float mDownY;

    public HotRecyclerView(Context context) {
        super(context);
    }

    public HotRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Blocked at once so the parent cannot intercept before the direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // Example: 30 px sideways and 10 px down keeps the block; 5 px sideways and 20 px
                // down hands the gesture to the parent.
                getParent().requestDisallowInterceptTouchEvent(dx >= dy);
                break;
            default:
                // Covers up, cancel and pointer actions alike, so no block outlives the gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
