package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class VideoChannelBean implements Serializable {

    private String streamname;
    private boolean state;

    public String getStreamname() {
        return streamname;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
