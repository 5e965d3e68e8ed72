/*
 * Touch listener that swallows every touch event on its view.
 */
package com.baidu.platform.comapi.walknavi.widget.arpanel;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {
    final GuidancePanel listener;

    TouchConsumeListener(GuidancePanel guidancePanel) {
        listener = guidancePanel;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        // Returning true marks each event as handled, so the view's own click or touch handling
        // never receives it.
        return true;
    }
}
