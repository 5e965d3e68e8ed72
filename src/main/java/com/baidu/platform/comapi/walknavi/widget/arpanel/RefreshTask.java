/*
 * TimerTask that hands the panel's pendingUpdate to applyUpdate each time it runs.
 */
package com.baidu.platform.comapi.walknavi.widget.arpanel;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
    final GuidancePanel panel;

    RefreshTask(GuidancePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // pendingUpdate is read when the task runs, not when it is created.
        panel.applyUpdate(panel.pendingUpdate);
    }

}
