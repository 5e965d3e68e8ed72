/*
 * Close button on the guidance panel that also closes the AR bar. It runs only when the walk
 * controller has an ArNavPanel.
 */
package com.baidu.platform.comapi.walknavi.widget.arpanel;

import android.view.View;

import com.baidu.platform.comapi.walknavi.ui.WalkUiController;
import com.baidu.platform.comapi.wnplatform.ui.BaseUiController;

class NavCloseClickListener implements View.OnClickListener {
    final GuidancePanel owner;
    final BaseUiController navListener;

    NavCloseClickListener(GuidancePanel guidancePanel,
                          BaseUiController controller) {
        this.owner = guidancePanel;
        this.navListener = controller;
    }

    @Override
    public void onClick(View paramView) {
        // navListener is cast to WalkUiController to fetch the AR panel; when that panel is null,
        // the tap does nothing.
        ArNavPanel bgNavPanel = ((WalkUiController) navListener).getArNavPanel();
        if (bgNavPanel != null) {
            // Hides the owner's entry button, runs the AR panel's closeBar mode switch, then
            // reports mode 0 to the controller.
            owner.entryButton.setVisibility(View.GONE);
            bgNavPanel.closeBar();
            if (navListener instanceof WalkUiController) {
                WalkUiController walkController = (WalkUiController) navListener;
                walkController.onModeChanged(0);
            }
        }
    }

}
