/*
 * Forwards a tap on the attached view to the owning GuidancePanel's onPanelClick.
 */
package com.baidu.platform.comapi.walknavi.widget.arpanel;

import android.view.View;

class SmallMapClickListener implements View.OnClickListener {

    final GuidancePanel listener;

    SmallMapClickListener(GuidancePanel guidancePanel) {
        listener = guidancePanel;
    }

    @Override
    public void onClick(View paramView) {
        listener.onPanelClick();
    }
}
