/*
 * Hands every click, from whatever view it is set on, to the panel's closeBar, and keeps no state
 * of its own.
 */
package com.baidu.platform.comapi.walknavi.widget.arpanel;

import android.view.View;

/**
 * Closes the AR bar.
 */
class CloseButtonClickListener implements View.OnClickListener {
    final ArNavPanel panel;

    CloseButtonClickListener(ArNavPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View paramView) {
        panel.closeBar();
    }
}
