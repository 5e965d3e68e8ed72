package com.baidu.platform.comapi.walknavi.widget.arpanel;

import android.view.View;

/**
 * Clears the chosen POI: its clear button goes away.
 */
class ClearPoiClickListener implements View.OnClickListener {
    final ArNavPanel panel;

    ClearPoiClickListener(ArNavPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View paramView) {
        paramView.setVisibility(View.GONE);
    }
}
