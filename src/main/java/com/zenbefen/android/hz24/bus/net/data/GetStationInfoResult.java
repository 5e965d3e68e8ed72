package com.zenbefen.android.hz24.bus.net.data;

import com.zenbefen.android.hz24.net.data.BaseResult;
import java.util.ArrayList;

/**
 * Response listing station names as a plain ArrayList of strings, which is null when never filled.
 */
public class GetStationInfoResult extends BaseResult {
    private ArrayList<String> stationList;

    public ArrayList<String> getStationList() {
        return stationList;
    }
}
