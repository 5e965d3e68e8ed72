/*
 * Pairs a stream name, fixed at construction because it has no setter, with a boolean state that
 * can be read and changed afterwards.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class VideoChannelBean implements Serializable {

    private String streamname;
    private boolean state;

    public VideoChannelBean(String streamname, boolean state) {
        this.streamname = streamname;
        this.state = state;
    }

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
