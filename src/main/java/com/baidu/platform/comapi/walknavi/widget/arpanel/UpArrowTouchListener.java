package com.baidu.platform.comapi.walknavi.widget.arpanel;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lifting the finger off the up arrow opens the small map; every touch is consumed.
 */
class UpArrowTouchListener implements View.OnTouchListener {
    final ArNavPanel panel;

    UpArrowTouchListener(ArNavPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
            panel.showSmallMap();
        }
        return true;
    }
}
