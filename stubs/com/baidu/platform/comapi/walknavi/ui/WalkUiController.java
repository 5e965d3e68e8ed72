// Stand-in for the Baidu walking navigation SDK (com.baidu.platform.comapi.walknavi, not served):
// navigation is a device service, so this plain stand-in shows no navigation screen: it has no AR
// panel and only keeps the last mode it was told of.
package com.baidu.platform.comapi.walknavi.ui;

import com.baidu.platform.comapi.walknavi.widget.arpanel.ArNavPanel;
import com.baidu.platform.comapi.wnplatform.ui.BaseUiController;

public class WalkUiController extends BaseUiController {

    private int mode;

    public ArNavPanel getArNavPanel() {
        return null;
    }

    public void onModeChanged(int mode) {
        this.mode = mode;
    }
}
