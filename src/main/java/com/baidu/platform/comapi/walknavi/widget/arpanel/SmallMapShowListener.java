/*
 * Acts only at the end of the animation it is set on; the start and repeat callbacks are empty.
 */
package com.baidu.platform.comapi.walknavi.widget.arpanel;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the small map shadow once the small map has come in.
 */
class SmallMapShowListener implements Animation.AnimationListener {
    final ArNavPanel panel;

    SmallMapShowListener(ArNavPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animation paramAnimation) {
        // Only VISIBLE is set here; nothing in this listener hides the shadow again.
        panel.smallMapShadow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public void onAnimationStart(Animation paramAnimation) {
    }
}
