/*
 * Every click takes the panel's status bar out of the layout with GONE, whatever view was clicked;
 * nothing here shows it again.
 */
package com.baidu.platform.comapi.walknavi.widget.arpanel;

import android.view.View;

/**
 * Closes the status bar.
 */
class StatusCloseClickListener implements View.OnClickListener {
    final ArNavPanel panel;

    StatusCloseClickListener(ArNavPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View paramView) {
        panel.arStatusBar.setVisibility(View.GONE);
    }
}
