// Stand-in for the Baidu walking navigation SDK (com.baidu.platform.comapi.walknavi, not served):
// navigation is a device service, so this plain stand-in guides nobody; it keeps the navigation
// mode, the status of the navigation map and the preferences the AR panel writes.
package com.baidu.platform.comapi.walknavi;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.walknavi.model.WalkNaviDisplayOption;
import com.baidu.platform.comapi.wnplatform.WNaviModeManager;

import java.util.HashMap;
import java.util.Map;

public class WalkNaviManager {

    private static final WalkNaviManager INSTANCE = new WalkNaviManager();

    private final NaviMap naviMap = new NaviMap();
    private final Preferences preferences = new Preferences();

    private WalkNaviManager() {
    }

    public static WalkNaviManager getInstance() {
        return INSTANCE;
    }

    public NaviMap getNaviMap() {
        return naviMap;
    }

    /** No display option is ever given to the stand-in. */
    public WalkNaviDisplayOption getDisplayOption() {
        return null;
    }

    public void switchNaviMode(int modeFlags, boolean animate) {
        WNaviModeManager.getInstance().setModeFlags(modeFlags);
    }

    public Preferences getPreferences() {
        return preferences;
    }

    /** The map the navigation draws on: here only its status. */
    public static class NaviMap {
        private MapStatus mapStatus = new MapStatus.Builder().build();

        public MapStatus getMapStatus() {
            return mapStatus;
        }

        public void setMapStatus(MapStatus mapStatus) {
            this.mapStatus = mapStatus;
        }
    }

    /** The navigation's own settings, kept in memory. */
    public static class Preferences {
        private final Map<String, Boolean> values = new HashMap<>();

        public void putBoolean(String key, boolean value) {
            values.put(key, value);
        }
    }
}
