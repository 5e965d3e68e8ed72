/*
 * Response type that adds one String, eventchannelname, to BaseResult.
 */
package com.zenbefen.android.hz24.net.data;

public class GetDynamicResultTest4 extends BaseResult {
    private String eventchannelname;

    public String getEventchannelname() {
        return eventchannelname;
    }

    public void setEventchannelname(String eventchannelname) {
        this.eventchannelname = eventchannelname;
    }
}
