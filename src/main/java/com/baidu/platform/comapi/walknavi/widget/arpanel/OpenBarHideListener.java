/*
 * Acts only when the animation it is set on ends, and only on the panel's open-map bottom bar;
 * start and repeat are empty.
 */
package com.baidu.platform.comapi.walknavi.widget.arpanel;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the open-map bottom bar once it has gone out.
 */
class OpenBarHideListener implements Animation.AnimationListener {
    final ArNavPanel panel;

    OpenBarHideListener(ArNavPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animation paramAnimation) {
        // GONE also frees the bar's space in the layout.
        panel.smallMapOpenBottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public void onAnimationStart(Animation paramAnimation) {
    }
}
