/*
 * Every click goes to the panel's hideSmallMap, the same call the down arrow makes on release.
 */
package com.baidu.platform.comapi.walknavi.widget.arpanel;

import android.view.View;

/**
 * Closes the small map.
 */
class SmallMapCloseClickListener implements View.OnClickListener {
    final ArNavPanel panel;

    SmallMapCloseClickListener(ArNavPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View paramView) {
        panel.hideSmallMap();
    }
}
