package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class InterestTagBean implements Serializable {

    private boolean group;

    public void setGroup(boolean group) {
        this.group = group;
    }
}
