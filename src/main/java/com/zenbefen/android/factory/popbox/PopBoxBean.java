/*
 * Serializable data holder for one pop box entry: index, type id, jump link and icon path, with
 * plain getters and setters.
 */
package com.zenbefen.android.factory.popbox;

import com.zenbefen.android.factory.bean.BaseBean;

import java.io.Serializable;

/**
 * Serializable lets instances travel in an Intent or Bundle; BaseBean's fields are serialized only
 * if BaseBean is Serializable too.
 */
public class PopBoxBean extends BaseBean implements Serializable {
    private int idx;
    private String typeId;
    private String jumpLink;
    private String iconPath;

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }
}
