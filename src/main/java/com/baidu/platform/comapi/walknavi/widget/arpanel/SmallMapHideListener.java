/*
 * Ends the small-map slide-out that hideSmallMap starts. Only the end event does work; the start
 * and repeat events are ignored.
 */
package com.baidu.platform.comapi.walknavi.widget.arpanel;

import android.view.View;
import android.view.animation.Animation;

class SmallMapHideListener implements Animation.AnimationListener {
    final ArNavPanel panel;

    SmallMapHideListener(ArNavPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animation paramAnimation) {
        // The arc is set to GONE only here, after the slide-out, so it stays visible while it
        // animates away.
        panel.smallMapArcLayout.setVisibility(View.GONE);
        if (panel.listener != null) {
            panel.listener.onSmallMapHidden();
        }
    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public void onAnimationStart(Animation paramAnimation) {
    }
}
