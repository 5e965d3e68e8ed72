/*
 * Resolves the colors and sizes of a module screen. The navigation bar colors are looked up in
 * three steps: the module's own map, then the app-wide ConfigureUtils.config_map, then a fixed
 * color. The button and list colors look only in the module map before falling back to a default
 * that the caller supplies.
 */
package com.zenbefen.android.factory.constants;

import android.text.TextUtils;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

/**
 * The colors and sizes of a module screen, from its configuration with the app's as fallback.
 */
public class ModuleData {

    public static int getMainColor() {
        return Variable.MAIN_COLOR;
    }

    /**
     * The height of the main screen's menu (tab bar).
     */
    public static int getMenuHeight() {
        // Reads attrs/menuHeight from the app map, defaulting to 49, and passes the number through
        // Util.toDip; for example, with nothing configured, 49 is converted.
        return Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 49));
    }

    public static int getNavBarBackground(Map<String, String> module_data) {
        // The inner lookup runs first and gives the app's value or "#ffffff"; that result is the
        // default for the module lookup. For example, if the module leaves it unset and the app
        // sets "#000000", the result is black.
        String color = ConfigureUtils.getMultiValue(module_data, "attrs/navBarBackground",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff"));
        return ConfigureUtils.parseColor(color);
    }

    public static int getNavBarTitleColor(Map<String, String> module_data) {
        String color = ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#333333"));
        return ConfigureUtils.parseColor(color);
    }

    public static int getButtonBgColor(Map<String, String> module_data, String defaultColor) {
        // The empty default shows when the value is unset or empty, and in that case defaultColor
        // is used; the app map is never consulted.
        String color = ConfigureUtils.getMultiValue(module_data, "attrs/button_backgroundcolor", "");
        return ConfigureUtils.parseColor(TextUtils.isEmpty(color) ? defaultColor : color);
    }

    public static int getListBgColor(Map<String, String> module_data) {
        return getListBgColor(module_data, "#ffffff");
    }

    public static int getListBgColor(Map<String, String> module_data, String defaultColor) {
        // Only the module map is checked here; the default is passed to getMultiColor as a string.
        return ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", defaultColor);
    }
}
