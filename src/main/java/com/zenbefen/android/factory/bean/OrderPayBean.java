package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class OrderPayBean implements Serializable {

    private String uniqueid;
    private String title;
    private String brief;
    private String iS_BC;

    public String getUniqueid() {
        return uniqueid;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getIS_BC() {
        return iS_BC;
    }
}
