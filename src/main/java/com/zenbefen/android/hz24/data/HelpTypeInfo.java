/*
 * Read-only type with a name, an integer color and a list of target strings that stays null unless
 * filled.
 */
package com.zenbefen.android.hz24.data;

import java.util.List;

public class HelpTypeInfo {
    private String name;
    private List<String> targetlist;
    private int color;

    public String getName() {
        return name;
    }

    public List<String> getTargetlist() {
        return targetlist;
    }

    public int getColor() {
        return color;
    }
}
