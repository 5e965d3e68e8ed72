/*
 * Holds a list of LiveChannelInfo without extending BaseResult, so it carries no fields beyond
 * that list.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.LiveChannelInfo;

import java.util.List;

public class LiveResponseData {
    private List<LiveChannelInfo> liveList;

    public List<LiveChannelInfo> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<LiveChannelInfo> liveList) {
        this.liveList = liveList;
    }
}
