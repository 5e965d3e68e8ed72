/*
 * Response bundling three separate lists, of events, lotteries and external events, each returned
 * as stored through its own getter.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.EventInfo;
import com.zenbefen.android.hz24.data.ExternalEventVo;
import com.zenbefen.android.hz24.data.LotteryInfo;
import java.util.List;

public class CityWideEventResult extends BaseResult {
    private List<EventInfo> eventlist;
    private List<LotteryInfo> lotterylist;
    /**
     * Its getter keeps the underscored name, unlike the other two.
     */
    private List<ExternalEventVo> external_event_list;

    public List<EventInfo> getEventlist() {
        return eventlist;
    }

    public List<LotteryInfo> getLotterylist() {
        return lotterylist;
    }

    public List<ExternalEventVo> getExternal_event_list() {
        return external_event_list;
    }
}
