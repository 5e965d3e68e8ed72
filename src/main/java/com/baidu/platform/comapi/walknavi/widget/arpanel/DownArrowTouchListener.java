package com.baidu.platform.comapi.walknavi.widget.arpanel;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lifting the finger off the down arrow closes the small map; every touch is consumed.
 */
class DownArrowTouchListener implements View.OnTouchListener {
    final ArNavPanel panel;

    DownArrowTouchListener(ArNavPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
            panel.hideSmallMap();
        }
        return true;
    }
}
