/*
 * Wraps a list of LiveChannelInfo on top of BaseResult, the same element type that
 * LiveResponseData holds under liveList.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.LiveChannelInfo;

import java.util.List;

public class LiveResult extends BaseResult
{
    private List<LiveChannelInfo> livelist;

    public List<LiveChannelInfo> getLivelist()
    {
        return livelist;
    }

    public void setLivelist(List<LiveChannelInfo> livelist)
    {
        this.livelist = livelist;
    }
}
