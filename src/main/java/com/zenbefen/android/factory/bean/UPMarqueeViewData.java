/*
 * Holds a title readable by its getter; no setter or constructor assigns it.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class UPMarqueeViewData implements Serializable {

    private String title;

    public String getTitle() {
        return title;
    }
}
