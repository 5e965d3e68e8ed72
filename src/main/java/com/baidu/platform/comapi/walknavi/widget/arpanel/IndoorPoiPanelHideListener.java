/*
 * Acts only when the slide-out animation ends; the start and repeat callbacks do nothing.
 */
package com.baidu.platform.comapi.walknavi.widget.arpanel;

import android.view.View;
import android.view.animation.Animation;

/**
 * Takes the indoor POI panel off the container once it has slid out.
 */
class IndoorPoiPanelHideListener implements Animation.AnimationListener {
    final ArNavPanel panel;

    IndoorPoiPanelHideListener(ArNavPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animation paramAnimation) {
        // The finished animation is cleared before the panel leaves the container; showing the
        // panel again means adding it back to the container.
        panel.indoorPoiPanel.clearAnimation();
        panel.container.removeView(panel.indoorPoiPanel);
    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public void onAnimationStart(Animation paramAnimation) {
    }
}
