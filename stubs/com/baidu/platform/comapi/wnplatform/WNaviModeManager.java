// Stand-in for the Baidu walking navigation SDK (com.baidu.platform.comapi.wnplatform, not served):
// navigation is a device service, so this plain stand-in only keeps the mode flags (1 normal, 2 AR);
// it starts in normal mode, and indoor place search is off.
package com.baidu.platform.comapi.wnplatform;

public class WNaviModeManager {

    private static final WNaviModeManager INSTANCE = new WNaviModeManager();

    private int modeFlags = 1;

    private WNaviModeManager() {
    }

    public static WNaviModeManager getInstance() {
        return INSTANCE;
    }

    public synchronized int getModeFlags() {
        return modeFlags;
    }

    public synchronized void setModeFlags(int modeFlags) {
        this.modeFlags = modeFlags;
    }

    public synchronized boolean isArEnabled() {
        return (modeFlags & 2) != 0;
    }

    public boolean isSearchPoiEnabled() {
        return false;
    }
}
