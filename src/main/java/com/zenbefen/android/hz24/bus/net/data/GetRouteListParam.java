package com.zenbefen.android.hz24.bus.net.data;

import com.zenbefen.android.hz24.net.data.BaseParam;

/**
 * Search request for routes near a point, given as latitude and longitude strings and filtered by
 * an int type and a keyword string. Only type has a getter, so it is the one value callers can
 * read back.
 */
public class GetRouteListParam extends BaseParam {
    private String latitude;
    private String longitude;
    private int type;
    private String keywords;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
