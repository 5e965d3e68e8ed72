/*
 * Exposes one GetDynamicResult.LiveInfo on top of BaseResult; the field is public, so callers need
 * not go through the accessors.
 */
package com.zenbefen.android.hz24.net.data;

public class LiveDetailResult extends BaseResult
{
    public GetDynamicResult.LiveInfo liveinfo;

    public GetDynamicResult.LiveInfo getLiveinfo() {
        return liveinfo;
    }

    public void setLiveinfo(GetDynamicResult.LiveInfo liveinfo) {
        this.liveinfo = liveinfo;
    }

}
