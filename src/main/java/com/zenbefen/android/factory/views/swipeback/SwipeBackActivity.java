/*
 * Closes the screen when a touch starts within 24 dp of the left edge and is lifted after moving
 * far enough right. Every event still reaches the views, except the up that closes the screen,
 * which is consumed.
 */
package com.zenbefen.android.factory.views.swipeback;

import android.view.MotionEvent;

import com.zenbefen.android.factory.base.BaseSimpleActivity;

/**
 * A screen that closes when swiped to the right from its left edge.
 */
public class SwipeBackActivity extends BaseSimpleActivity {

    /**
     * Edge x of the current gesture, or -1 when it began outside the edge or was cancelled.
     */
    private float downX = -1;
    private float downY;

    private float edgeWidth() {
        return 24 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX() <= edgeWidth() ? ev.getX() : -1;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (downX >= 0) {
                    float dx = ev.getX() - downX;
                    float dy = Math.abs(ev.getY() - downY);
                    int width = getWindow().getDecorView().getWidth();
                    downX = -1;
                    // With density 2 the edge is 48 px, and on a 1080 px window the finger must
                    // move over 360 px right, e.g. dx 400 with dy 150 closes.
                    if (dx > width / 3f && dx > dy * 2) {
                        finish();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                downX = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
