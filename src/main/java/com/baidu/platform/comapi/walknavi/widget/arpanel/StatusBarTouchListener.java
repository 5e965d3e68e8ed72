package com.baidu.platform.comapi.walknavi.widget.arpanel;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch on the status bar, so it never reaches the map underneath.
 */
class StatusBarTouchListener implements View.OnTouchListener {
    final ArNavPanel panel;

    StatusBarTouchListener(ArNavPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        return true;
    }
}
