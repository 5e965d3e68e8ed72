/*
 * Response with a list of events and a pageflg that is a string here, unlike the int pageflg in
 * GetNewsListResult and GetDynamicResult.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.EventInfo;
import java.util.List;

public class EventListResult extends BaseResult {
    private List<EventInfo> eventlist;
    private String pageflg;

    public List<EventInfo> getEventlist() {
        return eventlist;
    }

    public String getPageflg() {
        return pageflg;
    }
}
