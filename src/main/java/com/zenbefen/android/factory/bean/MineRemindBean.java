package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class MineRemindBean implements Serializable {

    private String mark;
    private String total;

    public String getMark() {
        return mark;
    }

    public String getTotal() {
        return total;
    }
}
