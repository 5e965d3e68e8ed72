package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ChannelItem implements Serializable {

    private String name;
    private String module_id;

    public String getName() {
        return name;
    }

    public String getModule_id() {
        return module_id;
    }
}
