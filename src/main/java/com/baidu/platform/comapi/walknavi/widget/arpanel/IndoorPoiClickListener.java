/*
 * Shows the indoor POI panel when the search button is tapped. The first tap inflates the panel,
 * makes it fill the container, adds it there and places its skin switch panel. Later taps re-add
 * the same instance, so the panel is inflated only once for each ArNavPanel. The panel is stored
 * in ArNavPanel.indoorPoiPanel, where hideIndoorPoiPanel uses it.
 */
package com.baidu.platform.comapi.walknavi.widget.arpanel;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.bikenavi.R;
import com.baidu.platform.comapi.wnplatform.util.ScreenUtil;

class IndoorPoiClickListener implements View.OnClickListener {
    final ArNavPanel arPanel;

    IndoorPoiClickListener(ArNavPanel arNavPanel) {
        arPanel = arNavPanel;
    }

    public void onClick(View paramView) {
        if (arPanel.indoorPoiPanel == null) {
            // The layout is inflated with a null parent, so full-size layout params are set by
            // hand before it is added.
            arPanel.indoorPoiPanel = (RelativeLayout) LayoutInflater
                    .from(arPanel.context).inflate(
                            R.layout.wsdk_layout_indoor_poi_panel,
                            null);
            RelativeLayout.LayoutParams indoorPoiPanelParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            arPanel.indoorPoiPanel.setLayoutParams(indoorPoiPanelParams);
            arPanel.container.addView(arPanel.indoorPoiPanel);
            arPanel.indoorPoiPanel.setOnClickListener(new IndoorPoiPanelClickListener(this));
            // 设置切换皮肤和关闭界面的位置
            RelativeLayout layout = (RelativeLayout) arPanel.indoorPoiPanel
                    .findViewById(R.id.ar_indoor_poi_skin_switch_panel);
            RelativeLayout.LayoutParams skinPanelParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtil.dipToPx(arPanel.context, 270));
            // The bottom margin centres the 270 dp skin panel on the screen's vertical middle. For
            // example, on a 2000 px screen where 270 dp is 810 px: 1000 - 405 = 595 px. The side
            // margins are 7 dp.
            int margin = (int) (ScreenUtil.getScreenHeight(arPanel.context) * 0.5)
                    - (int) (ScreenUtil.dipToPx(arPanel.context, 270) * 0.5);
            skinPanelParams.setMargins(ScreenUtil.dipToPx(arPanel.context, 7), 0,
                    ScreenUtil.dipToPx(arPanel.context, 7), margin);
            skinPanelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layout.setLayoutParams(skinPanelParams);
        } else {
            // Android's addView throws IllegalStateException if the view already has a parent, so
            // the panel is detached first. Adding it again puts it last among the container's
            // children, which draws it on top.
            if (arPanel.indoorPoiPanel.getParent() != null) {
                arPanel.container.removeView(arPanel.indoorPoiPanel);
            }
            arPanel.container.addView(arPanel.indoorPoiPanel);
        }
    }
}
