/*
 * Colours an activity window's status and navigation bars and reports the bars' pixel heights,
 * read once at construction. The status-bar colour is stored apart from the enabled switch, so
 * colour and switch can be set in either order and the window gets the colour once both are set.
 * The navigation-bar colour is applied at once.
 */
package com.zenbefen.android.factory.ui.views;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Window;

/**
 * Colours the status and navigation bars of an activity's window.
 */
public class SystemBarTintManager {

    /**
     * Sizes of the system bars.
     */
    public static class SystemBarConfig {
        private final int statusBarHeight;
        private final int navigationBarHeight;

        SystemBarConfig(Activity activity) {
            Resources res = activity.getResources();
            statusBarHeight = dimen(res, "status_bar_height");
            navigationBarHeight = dimen(res, "navigation_bar_height");
        }

        private static int dimen(Resources res, String name) {
            // Looks up the platform's own dimension by name; when the system lacks it,
            // getIdentifier gives 0 and the height is reported as 0.
            int id = res.getIdentifier(name, "dimen", "android");
            return id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        public int getNavigationBarHeight() {
            return navigationBarHeight;
        }
    }

    private final Window window;
    private final SystemBarConfig config;
    private boolean statusBarTintEnabled;
    private int statusBarColor;

    public SystemBarTintManager(Activity activity) {
        this.window = activity.getWindow();
        this.config = new SystemBarConfig(activity);
    }

    public SystemBarConfig getConfig() {
        return config;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        this.statusBarTintEnabled = enabled;
        if (enabled) {
            // Enabling applies the stored colour, which is 0 (fully transparent) if no colour was
            // set yet.
            window.setStatusBarColor(statusBarColor);
        }
    }

    public void setStatusBarTintColor(int color) {
        this.statusBarColor = color;
        if (statusBarTintEnabled) {
            window.setStatusBarColor(color);
        }
    }

    public void setNavigationBarTintColor(int color) {
        window.setNavigationBarColor(color);
    }
}
