/*
 * Click handler that tells its GuidancePanel to select the entry at index 1 whenever the attached
 * view is tapped.
 */
package com.baidu.platform.comapi.walknavi.widget.arpanel;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final GuidancePanel panel;

    ActionClickListener(GuidancePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View paramView) {
        panel.selectItem(1);
    }
}
