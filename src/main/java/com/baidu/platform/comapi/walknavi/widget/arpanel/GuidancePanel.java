package com.baidu.platform.comapi.walknavi.widget.arpanel;

import android.os.Bundle;
import android.view.View;

/**
 * The guidance panel of the walk navigation: it keeps the item chosen and the last guidance update
 * applied. The walk navigation here is a stand-in, so nothing is drawn from them.
 */
class GuidancePanel {

    View entryButton;

    Bundle pendingUpdate;

    private int selectedItem = -1;

    private Bundle shownUpdate;

    void selectItem(int item) {
        selectedItem = item;
    }

    void applyUpdate(Bundle update) {
        shownUpdate = update;
    }

    void onPanelClick() {
        // the stand-in navigation has no small map to open
    }
}
