package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class XYSnsItem implements Serializable {

    private String config_key;
    private String config_title;

    public String getConfig_key() {
        return config_key;
    }

    public String getConfig_title() {
        return config_title;
    }
}
