/*
 * Holds one menu entry's icon path, name and index as plain Serializable fields; idx has a setter
 * but no getter, and it reads 0 until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class AssistMenuBean implements Serializable {

    private String iconPath;
    private String name;
    private int idx;

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }
}
