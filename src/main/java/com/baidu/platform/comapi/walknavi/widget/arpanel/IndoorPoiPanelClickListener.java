package com.baidu.platform.comapi.walknavi.widget.arpanel;

import android.view.View;

/**
 * A click on the indoor POI panel outside its content slides the panel out.
 */
class IndoorPoiPanelClickListener implements View.OnClickListener {
    final IndoorPoiClickListener owner;

    IndoorPoiPanelClickListener(IndoorPoiClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View paramView) {
        owner.arPanel.hideIndoorPoiPanel();
    }
}
