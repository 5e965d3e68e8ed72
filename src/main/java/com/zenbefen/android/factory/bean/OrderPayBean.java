/*
 * Holds an order's uniqueid, title, brief and IS_BC as Serializable text fields with plain getters
 * and setters.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class OrderPayBean implements Serializable {

    private String uniqueid;
    private String title;
    private String brief;
    /**
     * Stored as a String, not a boolean, so any test of this value has to compare text; null means
     * the setter was never called.
     */
    private String IS_BC;

    public String getUniqueid() {
        return uniqueid;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIS_BC() {
        return IS_BC;
    }

    public void setIS_BC(String IS_BC) {
        this.IS_BC = IS_BC;
    }
}
