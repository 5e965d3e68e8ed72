/*
 * A serializable dialog item that holds a hide flag, a title and an integer type, read through
 * getters.
 */
package com.zenbefen.android.core.dialog.bean;

import java.io.Serializable;

public class DialogItemBean implements Serializable {

    private boolean hide;
    private String title;
    private int type;

    public boolean isHide() {
        return hide;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
