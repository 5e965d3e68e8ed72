// Stand-in for the Baidu walking navigation SDK (com.baidu.mapapi.walknavi, not served): navigation is
// a device service, so this is a plain stand-in; the display options of the navigation screen, all off.
package com.baidu.mapapi.walknavi.model;

public class WalkNaviDisplayOption {
    private boolean customWNaviRgBarLayout;
    private boolean showBottomSmallMapUI;

    public boolean getIsCustomWNaviRgBarLayout() {
        return customWNaviRgBarLayout;
    }

    public boolean getIsShowBottomSmallMapUI() {
        return showBottomSmallMapUI;
    }
}
