package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveProgramBean implements Serializable {

    private ArrayList<VideoRateBean> channel_stream;

    public void setChannel_stream(ArrayList<VideoRateBean> channel_stream) {
        this.channel_stream = channel_stream;
    }
}
