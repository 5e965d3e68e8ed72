/*
 * Response type that adds one EventInfo payload, eventinfo, to BaseResult; it is null until it is
 * set.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.EventInfo;

public class EventDetailResult extends BaseResult {
    private EventInfo eventinfo;

    public EventInfo getEventinfo() {
        return eventinfo;
    }

    public void setEventinfo(EventInfo eventinfo) {
        this.eventinfo = eventinfo;
    }
}
