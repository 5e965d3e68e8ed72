/*
 * An animation listener that does its work only when the animation ends, on the panel's closed-map
 * bottom bar; the start and repeat callbacks are empty.
 */
package com.baidu.platform.comapi.walknavi.widget.arpanel;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the closed-map bottom bar once it has faded away.
 */
class CloseBarFadeListener implements Animation.AnimationListener {
    final ArNavPanel panel;

    CloseBarFadeListener(ArNavPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animation paramAnimation) {
        // GONE also frees the bar's space in the layout.
        panel.smallMapCloseBottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public void onAnimationStart(Animation paramAnimation) {
    }
}
