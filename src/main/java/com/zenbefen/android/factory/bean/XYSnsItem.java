/*
 * Pairs a config_key with a config_title, both strings stored and returned as given through plain
 * getters and setters, and null until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class XYSnsItem implements Serializable {

    private String config_key;
    private String config_title;

    public String getConfig_key() {
        return config_key;
    }

    public void setConfig_key(String config_key) {
        this.config_key = config_key;
    }

    public String getConfig_title() {
        return config_title;
    }

    public void setConfig_title(String config_title) {
        this.config_title = config_title;
    }
}
